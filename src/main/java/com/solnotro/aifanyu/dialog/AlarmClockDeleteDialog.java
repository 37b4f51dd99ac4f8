/*
 * Confirmation dialog whose delete and cancel buttons both forward to one listener supplied by the
 * caller, so that listener has to tell them apart by view id.
 */
package com.solnotro.aifanyu.dialog;

import android.view.View;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public class AlarmClockDeleteDialog extends BaseDialogFragment {

    public TextView tv_delete;
    public TextView tv_cancel;
    public View.OnClickListener clickListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alarm_clock_delete;
    }

    @Override
    public void initView(View view) {
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setEvent() {
        tv_delete.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
    }

    /**
     * Takes effect only if called before setEvent runs, since setEvent reads the field once.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
