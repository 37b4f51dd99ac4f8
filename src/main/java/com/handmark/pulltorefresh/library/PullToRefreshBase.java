package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.extra.RefreshView;

/**
 * Header loading layout, the refreshable view and a footer loading layout in a LinearLayout. The
 * header and footer lie outside the view (negative padding) and a pull scrolls them in; releasing
 * past their content size starts a refresh, which lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // The content moves half the distance the finger does.
    static final float FRICTION = 2.0f;

    /**
     * DISABLED makes both touch methods return false, so the child gets every touch.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Dragging moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Release leads to REFRESHING
     * or RESET, and onRefreshComplete() ends REFRESHING.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    T mRefreshableView;
    private LoadingLayoutBase mHeaderLayout;
    private LoadingLayoutBase mFooterLayout;
    private View mSecondFooterLayout;
    // The layouts set no mode attribute, so both directions pull until setMode narrows them.
    private Mode mMode = Mode.BOTH;
    // Direction of the pull in progress.
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final boolean mVertical;
    private final int mTouchSlop;
    /**
     * 0 until the posted size runnable has run; until then setHeaderScroll clamps every scroll to
     * 0.
     */
    private int mLoadingSize;
    private float mLastMotionX, mLastMotionY, mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor before subclass fields are set, so it must not read them.
        mVertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(mVertical ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new RefreshView(context, Mode.PULL_FROM_START);
        mFooterLayout = new RefreshView(context, Mode.PULL_FROM_END);
        // Also runs inside this constructor, while the subclass's own fields are still unset.
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The loading layouts start at size 0; onSizeChanged gives them their real size.
        addView(mHeaderLayout, loadingParams(0));
        // The weight gives the refreshable view exactly this view's size.
        addView(wrapper, mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(mFooterLayout, loadingParams(0));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    public abstract boolean isReadyForPullStart();

    public abstract boolean isReadyForPullEnd();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Read at each touch, so a change applies from the next gesture.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only one listener kind is kept: setting either one clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Ends a refresh started by a pull and scrolls the loading layout away.
     */
    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running, so extra calls are ignored.
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    /**
     * Shows a view at the end of this layout, after the refreshable view.
     */
    public void setSecondFooterLayout(View view) {
        if (mSecondFooterLayout != null) {
            removeView(mSecondFooterLayout);
        }
        mSecondFooterLayout = view;
        // Inserted before the footer loading layout, so that one stays last and hidden by the
        // negative padding.
        addView(view, indexOfChild(mFooterLayout));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the size along the pull axis. A 1000 px high view gives 500 px loading layouts and
        // a scroll range of -500 to 500.
        final int size = Math.round((mVertical ? h : w) / FRICTION);
        // Layout params may not change during layout, so the loading sizes are set afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                mLoadingSize = size;
                mHeaderLayout.setLayoutParams(loadingParams(size));
                mFooterLayout.setLayoutParams(loadingParams(size));
                if (mVertical) {
                    // Negative padding equal to the loading size puts header and footer just
                    // outside the visible area.
                    setPadding(getPaddingLeft(), -size, getPaddingRight(), -size);
                } else {
                    setPadding(-size, getPaddingTop(), -size, getPaddingBottom());
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getAction();
        // Returning false lets the child still receive the up or cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionX = mInitialMotionX = event.getX();
            mLastMotionY = mInitialMotionY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            startDragIfPulled(event);
        }
        // Returning true takes the rest of the gesture from the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. over an empty list.
                if (mState != State.REFRESHING && isReadyForPull()) {
                    mLastMotionX = mInitialMotionX = event.getX();
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // With no listener nobody would be told of the refresh, so the pull springs
                    // back instead.
                    if (mState == State.RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    private void startDragIfPulled(MotionEvent event) {
        // No new pull while a refresh is running.
        if (mState == State.REFRESHING) {
            return;
        }
        // The last position only changes once dragging starts, so this is the distance since touch
        // down.
        float diff = mVertical ? event.getY() - mLastMotionY : event.getX() - mLastMotionX;
        float oppositeDiff = mVertical ? event.getX() - mLastMotionX : event.getY() - mLastMotionY;
        // The move must pass the touch slop and run more along the pull axis than across it, so
        // cross swipes stay with the child.
        if (Math.abs(diff) <= mTouchSlop || Math.abs(diff) <= Math.abs(oppositeDiff)) {
            return;
        }
        // A positive diff is a finger moving down or right, towards the header.
        if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mIsBeingDragged = true;
        // pullEvent measures from the initial down point, so the first scroll includes the slop.
        mLastMotionX = event.getX();
        mLastMotionY = event.getY();
    }

    private void pullEvent() {
        float initial = mVertical ? mInitialMotionY : mInitialMotionX;
        float last = mVertical ? mLastMotionY : mLastMotionX;
        int newScroll;
        LoadingLayoutBase layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Footer scrolls are positive and never below 0. Down at 800 and now at 600 gives 200
            // / 2 = 100.
            newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
            layout = mFooterLayout;
        } else {
            // Header scrolls are negative. Down at 100 and now at 400 gives -300 / 2 = -150.
            newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
            layout = mHeaderLayout;
        }
        setHeaderScroll(newScroll);
        // Back at the start the state is left as it was; releasing there still resets.
        if (newScroll == 0) {
            return;
        }
        int itemDimension = layout.getContentSize();
        // getContentSize() must be positive here, or the scale is infinite and every pull counts
        // as past it.
        layout.onPull(Math.abs(newScroll) / (float) itemDimension);
        if (itemDimension >= Math.abs(newScroll)) {
            // Each state method is called once per change, not on every move.
            if (mState != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH);
            }
        } else if (mState != State.RELEASE_TO_REFRESH) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    private void setState(State state) {
        mState = state;
        LoadingLayoutBase layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // Keep the loading content in view while refreshing.
                int size = layout.getContentSize();
                // A positive scroll shows the footer and a negative one the header, each by its
                // full content size.
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void setHeaderScroll(int value) {
        // Clamps to the loading size either way, so the scroll never goes past the hidden layouts.
        value = Math.min(mLoadingSize, Math.max(-mLoadingSize, value));
        if (mVertical) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void smoothScrollTo(int value) {
        // Cancelled first so a running scroll and the new one do not both move the view.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(mVertical ? getScrollY() : getScrollX(), value);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated values go through the same clamp as drag scrolls.
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private LayoutParams loadingParams(int size) {
        return mVertical ? new LayoutParams(LayoutParams.MATCH_PARENT, size)
                : new LayoutParams(size, LayoutParams.MATCH_PARENT);
    }
}
