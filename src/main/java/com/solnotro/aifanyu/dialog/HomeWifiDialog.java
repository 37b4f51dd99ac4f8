/*
 * Dialog with cancel and confirm buttons that both forward to one listener set through
 * setClickListener.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public final class HomeWifiDialog extends BaseDialogFragment {
    public View.OnClickListener clickListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_wifi;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void setEvent() {
        // The buttons are looked up from the root view here, not in initView, and they get
        // whichever listener is set when setEvent runs.
        this.getView().findViewById(R.id.tv_cancel).setOnClickListener(this.clickListener);
        this.getView().findViewById(R.id.tv_confirm).setOnClickListener(this.clickListener);
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
