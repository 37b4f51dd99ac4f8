/*
 * Shows a non-cancelable waiting dialog whose progress bar spins with the base library's progress
 * animation, set to a linear interpolator.
 */
package com.solnotro.aifanyu.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import basicinfo.R;
import basicinfo.base.BaseDialogFragment;

/**
 * 等待弹窗
 */
public final class WaitingDialog extends BaseDialogFragment {

    /**
     * Assigned in initData, so any value set before then is replaced there.
     */
    public Animation rotAnimation;

    public final Animation getRotAnimation() {
        return rotAnimation;
    }

    public final void setRotAnimation(Animation rotAnimation) {
        this.rotAnimation = rotAnimation;
    }

    @Override
    public int getLayoutId() {
        return com.solnotro.aifanyu.R.layout.dialog_waiting;
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void initData() {
        // The animation comes from the base library's R, while the layout and view id come from
        // the app's R, hence the fully qualified names.
        this.rotAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.progress);
        // The linear interpolator keeps the rotation speed even, with no easing at its start or
        // end.
        LinearInterpolator lir = new LinearInterpolator();
        Animation animation = this.rotAnimation;
        if (animation != null) {
            animation.setInterpolator(lir);
        }

        // getView must already return the inflated layout here. The animation is attached to the
        // bar and then started directly.
        ProgressBar waiting_progress = this.getView().findViewById(com.solnotro.aifanyu.R.id.waiting_progress);
        waiting_progress.setAnimation(this.rotAnimation);
        animation = this.rotAnimation;
        if (animation != null) {
            animation.start();
        }
    }


    @Override
    public void setEvent() {
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the waiting dialog
                // cannot be closed with back.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // With the key listener above, these keep the dialog up until code dismisses it.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
    }


}
