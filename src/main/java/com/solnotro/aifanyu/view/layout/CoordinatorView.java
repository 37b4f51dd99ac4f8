/*
 * Wraps an inflated coordinator card layout in a FrameLayout and exposes its children (tab bar,
 * pager, auto-polling header list, cover image, audio view, top state bar, app bar) through public
 * fields and getters. Every constructor ends in init, which inflates the layout, finds the
 * children, sizes the top bar and header list, and starts recording the app bar's collapse offset.
 * The children can be read once construction returns, and getVerticalOffset returns the latest
 * offset the app bar reported.
 */
package com.solnotro.aifanyu.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.view.AudioView;
import com.solnotro.aifanyu.view.AutoPollRecyclerView;

public class CoordinatorView extends FrameLayout {

    public AppBarLayout appbar;
    public ImageView coverView;
    public TabLayout tlTab;
    public ViewPager vpContent;
    public AutoPollRecyclerView recyclerView;
    public AudioView audioView;
    public View stateView;

    public AutoPollRecyclerView getRecyclerView() {
        return recyclerView;
    }
    public View getStateView(){
        return stateView;
    }
    public AppBarLayout getAppBarLayout() {
        return appbar;
    }

    public AudioView getAudioView() {
        return audioView;
    }

    public TabLayout getTabLayout() {
        return tlTab;
    }

    public ViewPager getViewPager() {
        return vpContent;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public CoordinatorView(Context context) {
        this(context,null);
    }

    public CoordinatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CoordinatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the XML root's own layout params are dropped; the next
        // lines give it MATCH_PARENT params before adding it.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.coordinator_card_layout,null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        tlTab = view.findViewById(R.id.tl_tab);
        vpContent = view.findViewById(R.id.vp_content);
        recyclerView = view.findViewById(R.id.head);
        coverView = view.findViewById(R.id.cover);
        audioView = view.findViewById(R.id.audio_view);
        stateView = view.findViewById(R.id.main_statue_parent);
        appbar = view.findViewById(R.id.appbar);

        //手动把状态栏高度加入到顶部高度
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        int titleHeight= getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        // Top bar height is status bar plus title bar, e.g. 24 px plus 48 px gives 72 px, so its
        // content sits below the status bar.
        stateView.getLayoutParams().height=statusBarHeight+titleHeight;
        stateView.requestLayout();
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Stores each reported offset: 0 when fully expanded, negative as the app bar
                // collapses.
                mVerticalOffset=verticalOffset;
            }
        });
        //宽度设为屏幕宽度的三分之二
        int screenWidthPx = ScreenUtils.screenWidth();
        // The division runs first, so a 1080 px screen gives 1080/3 = 360, then 720; 1081 px also
        // gives 720.
        recyclerView.getLayoutParams().width=screenWidthPx/3*2;
        recyclerView.requestLayout();
    }
    /**
     * Holds -1 until the app bar reports its first offset.
     */
    public int mVerticalOffset=-1;

    public int getVerticalOffset() {
        return mVerticalOffset;
    }
}
