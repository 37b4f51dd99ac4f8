/*
 * Shows a follow prompt dialog: its cancel button only dismisses it, and its confirm button runs a
 * listener that the caller supplies.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

/**
 * 星粉圈用户关注提示
 */
public final class StarFollowDialog extends BaseDialogFragment {

    /**
     * Set this before setEvent runs. setEvent reads it once, so a later change never reaches the
     * confirm button, and a null value leaves confirm with no click action.
     */
    public View.OnClickListener clickListener=null;

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setEvent() {
        // Cancel closes the dialog without calling clickListener, so the caller hears nothing on
        // cancel.
        this.getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StarFollowDialog.this.dismiss();
            }
        });
        this.getView().findViewById(R.id.tv_confirm).setOnClickListener(this.clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_star_attention;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
    }

}
