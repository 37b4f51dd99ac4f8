/*
 * Produces a tick about once per second. startTiming runs a HandlerThread whose handler re-sends
 * itself a delayed message every TIME_INTERVAL ms. Each message posts mTimeCountRunnable to the UI
 * handler, which adds the interval to passTime and hands the total to the TimingAfterBack
 * callback. stopTiming and destroy remove pending messages and callbacks and quit the thread.
 */
package com.solnotro.aifanyu.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class RunTimer {

    public static final int TIME_INTERVAL = 1000;
    public static final int MSG_TIMING = 0x110;

    /**
     * This becomes true on the first tick, one interval after startTiming. Both startTiming and
     * stopTiming return early depending on it.
     */
    public boolean startTiming;
    public long    passTime;
    public Handler mUiHandler;
    public Handler mChildHandler;
    public HandlerThread mHandlerThread;
    public TimingAfterBack<Long> mTimingAfterBack;


    public RunTimer(Handler uiHandler) {
        if (uiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        } else {
            mUiHandler = uiHandler;
        }
    }

    public Runnable mTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI handler's thread. With startTiming(0), the callback receives 1000,
            // then 2000, and so on.
            passTime = passTime + TIME_INTERVAL;

            if (mTimingAfterBack != null) {
                mTimingAfterBack.timingAfter(passTime);
            }
        }
    };

    private void timing() {
        mUiHandler.post(mTimeCountRunnable);
    }

    public void destroy() {
        if (mChildHandler != null) {
            mChildHandler.removeMessages(MSG_TIMING);
            mHandlerThread.quit();

            // Nulling the handler stops a handleMessage that is already running from rescheduling
            // itself.
            mChildHandler = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacks(mTimeCountRunnable);
        }
    }

    public long getPassTime() {
        return passTime;
    }



    public void setTimingAfterBack(TimingAfterBack<Long> timingAfterBack) {
        mTimingAfterBack = timingAfterBack;
    }

    public interface TimingAfterBack<T> {
        void timingAfter(T time);
    }

    public void startTiming(long psTime) {
        if (startTiming) {
            return;
        }
        if (psTime < 0) {
            // Negative start values are rejected; 0 is allowed.
            throw  new IllegalArgumentException("psTime must greater than '0 '");
        }
        passTime = psTime;
        mHandlerThread = new HandlerThread("timing");
        mHandlerThread.start();

        mChildHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!startTiming) {
                    startTiming = true;
                }
                timing();

                if (mChildHandler != null) {
                    mChildHandler.sendEmptyMessageDelayed(MSG_TIMING, TIME_INTERVAL);
                }
            }
        };

        // The first tick arrives after one interval, not immediately.
        mChildHandler.sendEmptyMessageDelayed(MSG_TIMING, TIME_INTERVAL);

    }

    public void stopTiming() {
        if (!startTiming) {
            return;
        }
        startTiming = false;
        if (mChildHandler != null) {
            mChildHandler.removeMessages(MSG_TIMING);
            mHandlerThread.quit();
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacks(mTimeCountRunnable);
        }
    }
}
