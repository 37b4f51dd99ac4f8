/*
 * Hosts coordinator_card_layout2 inside a FrameLayout, with a plain RecyclerView body in place of
 * tabs and a pager, plus the header list, cover, audio view, top state bar and app bar. All
 * constructors chain to init, which inflates the layout, finds the children, fixes the top bar
 * height and header list width, and records app bar offsets. Getters return the found children,
 * and getVerticalOffset returns the last recorded offset.
 */
package com.solnotro.aifanyu.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.view.AudioView;
import com.solnotro.aifanyu.view.AutoPollRecyclerView;

public class CoordinatorView2 extends FrameLayout {

    public AppBarLayout appbar;
    public ImageView coverView;
    public AutoPollRecyclerView recyclerView;
    public RecyclerView listView;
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

    public ImageView getCoverView() {
        return coverView;
    }

    public CoordinatorView2(Context context) {
        this(context,null);
    }

    public CoordinatorView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public CoordinatorView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The null parent means the root's XML layout params are ignored, which is why
        // MATCH_PARENT params are attached before addView.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.coordinator_card_layout2,null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        recyclerView = view.findViewById(R.id.head);
        coverView = view.findViewById(R.id.cover);
        audioView = view.findViewById(R.id.audio_view);
        stateView = view.findViewById(R.id.main_statue_parent);
        appbar = view.findViewById(R.id.appbar);
        listView = view.findViewById(R.id.list_view);

        //手动把状态栏高度加入到顶部高度
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        int titleHeight= getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        // Height becomes status bar plus title bar height, e.g. 25 px plus 50 px gives 75 px.
        stateView.getLayoutParams().height=statusBarHeight+titleHeight;
        stateView.requestLayout();
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets are 0 when the app bar is expanded and grow more negative as it
                // collapses.
                mVerticalOffset=verticalOffset;
            }
        });
        //宽度设为屏幕宽度的三分之二
        int screenWidthPx = ScreenUtils.screenWidth();
        // Integer math truncates before doubling: 720 px gives 240 then 480, and 721 px also gives
        // 480.
        recyclerView.getLayoutParams().width=screenWidthPx/3*2;
        recyclerView.requestLayout();
    }
    /**
     * Stays -1 until the first offset callback arrives.
     */
    public int mVerticalOffset=-1;

    public int getVerticalOffset() {
        return mVerticalOffset;
    }
}
