/*
 * Handles title bar clicks for WebActivity. The left button goes back in web history or, with no
 * history, finishes the activity. The right button shows a share dialog that is built from the
 * activity's share info on first use and reused after that. Title and double clicks do nothing.
 */
package com.solnotro.aifanyu.activity;

import android.webkit.WebView;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.dialog.ShareDialog;

public final class WebTitleClickListener extends CommonTitle.TitleBarClickListener {
    @Override
    public void leftClick() {
        // A missing web view throws here.
        WebView webView = (WebView)this.activity.findViewById(R.id.run_web_layout);
        if(webView == null) {
            throw new NullPointerException();
        }

        if(webView.canGoBack()) {
            webView = (WebView)this.activity.findViewById(R.id.run_web_layout);
            if(webView == null) {
                throw new NullPointerException();
            }

            webView.goBack();
        } else {
            this.activity.finish();
        }

    }

    @Override
    public void rightClick() {
        // Nothing happens until the bridge has stored share info.
        if(this.activity.shareInfo != null) {
            // The dialog is built and configured only on the first click. Later clicks show the
            // same dialog with the share info it was given then, even if the activity's share info
            // has changed since.
            if(this.activity.shareDialog == null) {
                this.activity.shareDialog = new ShareDialog();
                ShareDialog dialog = this.activity.shareDialog;
                if(dialog != null) {
                    dialog.setShareInfo(this.activity.shareInfo);
                }

                dialog = this.activity.shareDialog;
                if(dialog != null) {
                    dialog.setSaveFlag(false);
                }

                dialog = this.activity.shareDialog;
                if(dialog != null) {
                    dialog.setShareCallBack(new WebShareCallBack(this));
                }
            }

            ShareDialog shownDialog = this.activity.shareDialog;
            if(shownDialog != null) {
                // Shown through the activity's fragment manager under the tag "web_share".
                shownDialog.show(this.activity.getSupportFragmentManager(), "web_share");
            }
        }

    }

    @Override
    public void titleClick() {
    }

    @Override
    public void doubleClick() {
    }

    public WebTitleClickListener(WebActivity activity) {
        this.activity = activity;
    }

    public final WebActivity activity;
}
