/*
 * Shows a picture and plays an audio clip together, then closes itself once both have finished.
 * setData must supply the picture path and audio source before the dialog is shown, since
 * showWelcome reads both when initData runs. The isFinish flag is a two-party latch shared by the
 * animation and the player callbacks: whichever finishes first sets it, and whichever finishes
 * second sees it set and dismisses. A player error also sets the flag, so the animation's end then
 * closes the dialog. Tapping the root layout dismisses at any time.
 */
package com.solnotro.aifanyu.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import basicinfo.base.BaseDialogFragment;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.io.IOException;

public class PaintedEggshellDialog extends BaseDialogFragment {

    public ImageView iv;
    public RelativeLayout rl;

    public String pic;
    public String audio;

    /**
     * Starts false; set by the first of animation end, audio completion or audio error, and
     * checked by the second of animation end or audio completion to trigger dismiss.
     */
    public boolean isFinish = false;
    public MediaPlayer mediaPlayer = new MediaPlayer();

    private void showWelcome(){
        // Checks only the last three characters, so pic must be non-null and at least three long
        // or substring throws; "a.gif" loads as an animated GIF, while "a.GIF" or "a.png" fall to
        // the static branch.
        if (pic.substring(pic.length() - 3).contains("gif")) {
            Glide.with(this)
                    .asGif()
                    .load(pic)
                    .apply(CommonUtils.getOptions())
                    .into(iv);
        }else {
            Glide.with(this)
                    .load(pic)
                    .apply(CommonUtils.getOptions())
                    .into(iv);
        }


        // Setting a duration on the set applies it to every child, so the scale and fade-in run
        // together for 2500 ms and the fade-out then takes another 2500 ms, about 5000 ms in all.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0.5f, 1.3f, 1.0f, 1.05f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0.5f, 1.3f, 1.0f, 1.05f, 1.0f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(iv, "alpha", 0, 1, 1, 1);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(iv, "alpha", 1, 0);
        animatorSet.play(scaleX).with(scaleY).with(alpha1).before(alpha2);

        animatorSet.setDuration(2500);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Second finisher: audio already completed or failed, so the dialog can close now.
                if (isFinish) {
                    dismiss();
                }else {
                    isFinish = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        try {
            // If setDataSource throws, no player callback is registered, so only the animation
            // sets isFinish and the dialog stays until the root is tapped.
            mediaPlayer.setDataSource(audio);
            mediaPlayer.prepareAsync();

            //准备完毕时，预先不播放音频，让onPrepared执行
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });


            // 完成时，释放音频资源
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Tests the outer field, not the callback's player argument; the player is
                    // released here, so it cannot be started again.
                    if (null == mediaPlayer) return;
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    if (isFinish) {

                        dismiss();
                    }else {
                        isFinish = true;
                    }
                }
            });

            //播放音频时，可能发生错误
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener next, which
                    // then sees isFinish set and dismisses straight away.
                    isFinish = true;
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initData() {
        showWelcome();
    }

    @Override
    public void initView(View view) {
        rl = view.findViewById(R.id.rl_root);
        iv = view.findViewById(R.id.iv_pic);
    }

    @Override
    public void setEvent() {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_welcome;
    }

    /**
     * Must be called before the dialog is shown; no copy or check is made.
     */
    public void setData(String pic, String audio){
        this.pic = pic;
        this.audio = audio;
    }
}
