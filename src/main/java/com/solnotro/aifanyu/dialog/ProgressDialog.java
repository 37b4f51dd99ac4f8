/*
 * A modal loading spinner that the user cannot close. The back key is swallowed, and both
 * cancel-on-back and cancel-on-outside-touch are off. An image rotates using the progress
 * animation until the dialog is dismissed, and the animation is then cancelled.
 */
package com.solnotro.aifanyu.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import basicinfo.R;
import basicinfo.base.BaseDialogFragment;

public class ProgressDialog extends BaseDialogFragment{

    public Animation rotAnimation;

    @Override
    public void initData() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the down and up events of the back key; every other key returns
                // false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView(View view) {
        ImageView image_pr = view.findViewById(R.id.image_pr);
        rotAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress);// 读取动画文件
        // A linear interpolator keeps the rotation speed constant, so each loop of the spinner has
        // no visible ease-in or ease-out.
        LinearInterpolator interpolator = new LinearInterpolator();// 设定匀速插值器
        rotAnimation.setInterpolator(interpolator);
        image_pr.setAnimation(rotAnimation);// 添加动画
        rotAnimation.start();// 运行动画
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Guards against a dismiss that comes before initView has created the animation.
        if (rotAnimation != null){
            rotAnimation.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.progress;
    }

}
