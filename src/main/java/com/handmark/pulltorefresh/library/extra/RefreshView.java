/*
 * Provides a pull-to-refresh loading layout that shows only a frame animation. It inflates its
 * layout, then pins the inner container to the top for PULL_FROM_END and to the bottom for every
 * other mode. The animation starts on release and while refreshing, and stops on reset. Label
 * setters, pull progress and pullToRefresh are ignored, and the reported content size is the inner
 * container's height.
 */
package com.handmark.pulltorefresh.library.extra;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class RefreshView extends LoadingLayoutBase {

    public ImageView loadingImage;
    public LinearLayout headerContainer;

    public AnimationDrawable loadingAnimation;

    public RefreshView(Context context) {
        // Defaults to PULL_FROM_START, which places the content at the bottom.
        this(context, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public RefreshView(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh, this);
        headerContainer = (LinearLayout) findViewById(R.id.fl_inner);
        loadingImage = (ImageView) findViewById(R.id.loading_lv);
        // The cast requires the image's drawable to be an AnimationDrawable, or construction
        // throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // The cast assumes the container sits inside a FrameLayout in the inflated layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        // 上拉刷新时靠顶部，其余情况靠底部
        lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
        // Runs last because reset needs loadingAnimation already set, and it leaves the animation
        // stopped at first.
        reset();
    }

    // 停止加载动画
    @Override
    public void reset() {
        loadingAnimation.stop();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    @Override
    public void onPull(float scaleOfLayout) {

    }

    // 开始加载动画
    @Override
    public void releaseToRefresh() {
        loadingAnimation.start();
    }

    // 开始加载动画
    @Override
    public void refreshing() {
        loadingAnimation.start();
    }


    @Override
    public void pullToRefresh() {

    }

    @Override
    public int getContentSize() {
        // Reads 0 until the container has been laid out.
        return headerContainer.getHeight();
    }
}
