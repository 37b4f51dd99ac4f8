/*
 * Shows a text value in a dialog that closes when either its button or its root layout is tapped.
 * The caller must assign path before the dialog is shown, since initData copies it into the text
 * view. A null path sets null text, so the text view appears empty.
 */
package com.solnotro.aifanyu.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public class SoundSetDialog extends BaseDialogFragment {

    public ConstraintLayout cl;
    public Button btn;
    public TextView tv_content;
    public  String path;

    @Override
    public void initData() {
        // Uses tv_content from initView, so initView must already have run or this throws.
        tv_content.setText(path);
    }

    @Override
    public void initView(View view) {
        cl = view.findViewById(R.id.cl_root);
        tv_content = view.findViewById(R.id.tv_content);
        // Both views found here are later wired to dismiss, so a tap on the button or the
        // background closes the dialog.
        btn = view.findViewById(R.id.btn_cancel);
    }

    @Override
    public void setEvent() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.sound_set_dialog;
    }

}
