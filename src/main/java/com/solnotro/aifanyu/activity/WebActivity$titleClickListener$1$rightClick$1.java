package com.solnotro.aifanyu.activity;

import basicinfo.utils.BaseUtils;

import com.solnotro.aifanyu.dialog.ShareDialog;

public final class WebActivity$titleClickListener$1$rightClick$1 implements ShareDialog.ShareCallBack {
    public final WebActivity$titleClickListener$1 this$0;

    @Override
    public void success(String name) {
        BaseUtils.showToast(this.this$0.activity.getContext(), name);
    }

    @Override
    public void error() {
    }

    public WebActivity$titleClickListener$1$rightClick$1(
            WebActivity$titleClickListener$1 listener) {
        this.this$0 = listener;
    }
}
