package com.solnotro.aifanyu.activity;

import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.dialog.ShareDialog;

public final class WebShareCallBack implements ShareDialog.ShareCallBack {
    public final WebTitleClickListener this$0;

    @Override
    public void success(String name) {
        BaseUtils.showToast(this.this$0.activity.getContext(), name);
    }

    @Override
    public void error() {
    }

    public WebShareCallBack(
            WebTitleClickListener listener) {
        this.this$0 = listener;
    }
}
