/*
 * A share dialog callback that shows the given name as a toast through the listener's activity,
 * and ignores errors.
 */
package com.solnotro.aifanyu.activity;

import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.dialog.ShareDialog;

public final class WebShareCallBack implements ShareDialog.ShareCallBack {
    public final WebTitleClickListener listener;

    @Override
    public void success(String name) {
        BaseUtils.showToast(this.listener.activity.getContext(), name);
    }

    @Override
    public void error() {
    }

    public WebShareCallBack(
            WebTitleClickListener listener) {
        this.listener = listener;
    }
}
