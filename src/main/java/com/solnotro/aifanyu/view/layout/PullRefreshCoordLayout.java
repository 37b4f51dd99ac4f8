package com.solnotro.aifanyu.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh around a CoordinatorView; a pull starts only while its app bar is fully
 * expanded.
 */
public class PullRefreshCoordLayout extends PullToRefreshBase<CoordinatorView> {

    public PullRefreshCoordLayout(Context context) {
        super(context);
    }

    public PullRefreshCoordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Vertical, so the library reads a downward drag from the top as the pull.
        return Orientation.VERTICAL;
    }

    @Override
    protected CoordinatorView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs apply to this wrapper; the inner view gets only the context.
        return new CoordinatorView(context);
    }

    @Override
    public boolean isReadyForPullStart() {
        // AppBarLayout reports offset 0 when fully expanded.
        return getRefreshableView().getVerticalOffset() == 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        // A pull from the bottom never starts, so only pull-down refresh exists.
        return false;
    }
}
