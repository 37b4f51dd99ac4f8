/*
 * Click listener that forwards to onMultiClick only if at least MIN_CLICK_DELAY_TIME milliseconds
 * have passed since the last forwarded click.
 */
package com.solnotro.aifanyu.impl;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The field is static, so the 1000 ms window is shared by every instance. A click at t=0 on
     * one view blocks a click at t=500 on any other view. Dropped clicks don't update it, so the
     * window never stretches.
     */
    public static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
