/*
 * A delete menu whose three views (root, delete and cancel) all share one caller-supplied click
 * listener. That listener must tell the views apart by id and must dismiss the dialog itself,
 * because nothing here calls dismiss. The listener is read in setEvent, so setMenuClickListener
 * must be called before then; null leaves all three views with no click handling.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public class StarCommentDeleteDialog extends BaseDialogFragment {

    public View.OnClickListener clickListener;

    public RelativeLayout rl;
    public TextView tv_delete, tv_cancel;

    public void setMenuClickListener(View.OnClickListener click) {
        clickListener = click;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        rl = view.findViewById(R.id.rl_root);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    @Override
    public void setEvent() {
        rl.setOnClickListener(clickListener);
        tv_delete.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_state_delete_layout;
    }

}
