/*
 * A transient status dialog that closes itself one second after it is shown. Only the
 * show(FragmentManager, String) override starts the countdown timer; onTick does nothing, so the
 * 500 ms interval has no effect.
 */
package com.solnotro.aifanyu.dialog;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.View;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public final class SendStateDialog extends BaseDialogFragment {

    /**
     * One timer per dialog instance: 1000 ms total, and the tick callback is empty.
     */
    public final SendStateDialog.Timer timer = new SendStateDialog.Timer(1000L, 500L);

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Started after super.show, so the countdown runs from the moment the dialog is queued for
        // display.
        this.timer.start();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public void setEvent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_send_pic_layout;
    }

    public final class Timer extends CountDownTimer {

        @Override
        public void onFinish() {

            // The screen may have been left (state saved) within the second.
            SendStateDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        public Timer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }
    }
}
