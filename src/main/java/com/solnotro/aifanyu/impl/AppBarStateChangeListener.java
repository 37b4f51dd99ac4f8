/*
 * Turns an AppBarLayout's vertical offset into one of three coarse states and calls the subclass's
 * onStateChanged only when the new state differs from the last one. The last state is kept in
 * mCurrentState, which is updated after the callback returns, so inside onStateChanged it still
 * holds the previous state.
 */
package com.solnotro.aifanyu.impl;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,      //展开状态
        COLLAPSED,    //折叠状态
        IDLE         //中间状态
    }

    /**
     * Starting at IDLE means a first offset that lands mid-way reports nothing, while a first
     * offset of 0 reports EXPANDED.
     */
    public State mCurrentState = State.IDLE;       // 默认为IDLE

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);  // 修改状态标记为折叠
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);    // 修改状态标记为中间
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
