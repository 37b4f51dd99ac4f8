/*
 * A delete menu where the root, delete and cancel views all share one caller-supplied listener.
 * setMenuClickListener must be called before setEvent runs, because that is when the listener is
 * attached. The listener has to check view ids and dismiss the dialog, since no dismiss happens
 * here. A null listener leaves all three views without click handling.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public class StarCommentDeleteWindow extends BaseDialogFragment {

    public View.OnClickListener clickListener;

    public RelativeLayout rl;
    public TextView tv_delete, tv_cancel;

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

    public void setMenuClickListener(View.OnClickListener click) {
        clickListener = click;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_state_delete_layout;
    }

}
