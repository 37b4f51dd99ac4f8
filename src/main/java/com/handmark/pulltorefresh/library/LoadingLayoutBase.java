package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Header or footer shown while pulling; PullToRefreshBase drives it through the state methods.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /**
     * Height (or width) of the visible content; a pull past it releases to refresh.
     */
    public abstract int getContentSize();

    /**
     * Called on every move of a pull; the scale is the pulled distance over getContentSize().
     */
    public abstract void onPull(float scaleOfLayout);

    /**
     * Called once as a pull enters or falls back within getContentSize(), not on every move.
     */
    public abstract void pullToRefresh();

    /**
     * Called once as the pull passes getContentSize().
     */
    public abstract void releaseToRefresh();

    public abstract void refreshing();

    /**
     * Called on header and footer together whenever a pull or a refresh ends.
     */
    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
