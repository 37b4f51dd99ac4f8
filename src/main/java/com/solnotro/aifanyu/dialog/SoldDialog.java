/*
 * A transient notice that closes itself two seconds after being shown. The countdown is started
 * only by the show(FragmentManager, String) override. onTick is empty, so the 500 ms interval has
 * no effect.
 */
package com.solnotro.aifanyu.dialog;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.View;

import basicinfo.base.BaseDialogFragment;

import com.solnotro.aifanyu.R;

public final class SoldDialog extends BaseDialogFragment {

    /**
     * 2000 ms total; the dialog closes in onFinish.
     */
    public final SoldDialog.Timer timer = new SoldDialog.Timer(2000L, 500L);

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Started after super.show, so the two seconds count from the show call.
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
        return R.layout.dialog_sold;
    }

    public final class Timer extends CountDownTimer {

        @Override
        public void onFinish() {
            // The screen may have been left (state saved) within the two seconds.
            SoldDialog.this.dismissAllowingStateLoss();
        }


        @Override
        public void onTick(long millisUntilFinished) {
        }

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
}
