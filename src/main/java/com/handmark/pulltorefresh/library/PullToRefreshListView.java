package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets this view's XML attributes, including any id, which setId then replaces.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The library's list starts with its own header row, so item click positions begin at 1
        // and callers subtract it. It is 1px high: the list drops an empty row from its layout,
        // and canScrollList needs it in place to tell when the list is at the top.
        FrameLayout header = new FrameLayout(context);
        header.setMinimumHeight(1);
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // An empty list cannot scroll either way, so both ends count as ready. canScrollList needs
        // API 19.
        return !mRefreshableView.canScrollList(-1);
    }

    @Override
    public boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollList(1);
    }
}
