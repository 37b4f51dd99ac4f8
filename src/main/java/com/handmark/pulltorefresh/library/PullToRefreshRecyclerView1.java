/*
 * Fits a RecyclerView into the pull-to-refresh base by creating the list, fixing pulls to the
 * vertical axis, and telling the base when a pull may begin at either end. Both readiness checks
 * treat a missing or empty adapter as ready. Otherwise they find the adapter position of the first
 * or last attached child and compare that child's edge with the RecyclerView's matching edge, so a
 * pull is allowed only when the end item is fully in view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PullToRefreshRecyclerView1 extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecyclerView1(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when there is no adapter or it has no items. Otherwise it is true only if the
     * first attached child is adapter position 0 and its top is at or below the list's top value.
     * For example, a child top of 0 against a list top of 0 gives true, but once the list scrolls
     * so the child top is -20, it gives false.
     */
    public final boolean isFirstItemVisible() {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if ((adapter == null || adapter.getItemCount() == 0)) {
            return true;
        }

        if (getFirstVisiblePosition() == 0) {
            // Child 0 exists here because getFirstVisiblePosition returns -1, not 0, when no child
            // is attached.
            return mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getTop();
        } else {
            return false;
        }

    }

    /**
     * Returns -1 when no child is attached, and -1 never passes the == 0 test in
     * isFirstItemVisible.
     */
    private int getFirstVisiblePosition() {
        View firstVisibleChild = mRefreshableView.getChildAt(0);
        if (firstVisibleChild != null) {
            return mRefreshableView.getChildAdapterPosition(firstVisibleChild);
        }
        return -1;
    }

    private int getLastVisiblePosition() {
        // With no attached children the index is -1, for which ViewGroup.getChildAt returns null,
        // so the method returns -1.
        View lastVisibleChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        if (lastVisibleChild != null) {
            return mRefreshableView.getChildAdapterPosition(lastVisibleChild);
        }
        return -1;
    }

    public final boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = getRefreshableView().getAdapter();

        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            // With 5 items the last attached child must be at position 4 or later, and a -1 from
            // an empty layout fails this test.
            if (getLastVisiblePosition() >= mRefreshableView.getAdapter().getItemCount() - 1) {
                // Last Item is visible, return the bottom of the View
                return mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1)
                        .getBottom() <= mRefreshableView.getBottom();

            } else {
                return false;
            }
        }
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    @Override
    public boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Gives the list a fixed resource id so it can be found again by that id.
        recyclerView.setId(R.id.pullRecyclerView);
        return recyclerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setSecondFooterLayout(View view) {
        super.setSecondFooterLayout(view);
    }
}
