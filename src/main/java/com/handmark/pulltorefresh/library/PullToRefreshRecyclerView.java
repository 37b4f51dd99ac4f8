package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Replaces any id taken from the XML attributes passed above.
        recyclerView.setId(R.id.pullRecyclerView);
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // -1 checks the top and 1 the bottom; an empty list is ready at both ends.
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }
}
