/*
 * Shows the home page feed as a pull-to-refresh list with a banner header, filled from the home
 * page API answer. initView sets up a transparent list without scroll bars, inflates the banner
 * header and attaches the adapter. initData, which also runs on each pull, requests the home page.
 * onAPISuccess parses the answer into a HomeModel, and makeList sizes and fills the banner from
 * its focus entries and passes the item list to the adapter. The refresh indicator is cleared on
 * every answer path, and a banner tap opens the schema of the focus entry at the tapped position.
 */
package com.solnotro.aifanyu.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import basicinfo.model.ResultModel;
import basicinfo.utils.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.MainListAdapter;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.model.HomeModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.Banner;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * description:主页底部列表页fragment
 */
public final class MainFragment2 extends BaseFragment  {

    /**
     * Replaced on each successful load; the banner click handler reads it by position.
     */
    public ArrayList<FocusModel> focus;
    public ListView recyclerView;
    public Banner banner;
    public int textColor = Color.BLACK;
    public int scrollY;

    /**
     * A single adapter serves the fragment's lifetime; each load replaces its values instead of
     * creating a new adapter.
     */
    public MainListAdapter homeAdapter = new MainListAdapter();

    public static final MainFragment2.Companion Companion = new MainFragment2.Companion();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main2;
    }

    public static final MainFragment2 newInstance() {
        return Companion.newInstance();
    }

    @Override
    public void initView(View v) {
        this.textColor = this.getResources().getColor(R.color.color_text_title);
        ScreenUtils.getStatusBarHeight(this.getContext());
        ScreenUtils.dip2px(50.0F);

        // The library wraps the ListView; getRefreshableView returns the inner list so it can be
        // configured.
        PullToRefreshBase customRecycler = (PullToRefreshListView) this.getView().findViewById(R.id.main_refresh_recycler);
        recyclerView = ((ListView) customRecycler.getRefreshableView());

        //透明背景
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (recyclerView != null) {
            recyclerView.setSelector(colorDrawable);
        }
        if (recyclerView != null) {
            recyclerView.setDivider(colorDrawable);
        }

        //不显示滚动条
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(false);
        }
        //添加轮播及相关banner
        View header= LayoutInflater.from(getContext()).inflate(R.layout.header_banner1,null);
        banner = header.findViewById(R.id.banner);

        if(banner != null) {
            banner.setPointsIsVisible(true);
        }
        if (recyclerView != null) {
            recyclerView.addHeaderView(header);
        }
        //init adapter
        homeAdapter.setContext(getActivity());
        if (recyclerView != null) {
            recyclerView.setAdapter(homeAdapter);
        }

        double screenWidth = (double) ScreenUtils.screenWidth();
        // For example, 1080 * 0.3 = 324 px on a 1080 px wide screen.
        scrollY = (int) (screenWidth * 0.3D);
    }

    @Override
    public void initData() {
        // Also the pull-to-refresh handler, so each pull sends the home page request again.
        getValue(APIS.INSTANCE.getHOME_PAGE(), null);
    }

    @Override
    public void onAPIFailure(String path, ResultModel resultModel, Exception ex) {
        super.onAPIFailure(path, resultModel, ex);
        // A failed reload ends the pull too, so the user can pull again.
        ((PullToRefreshListView) this.getView().findViewById(R.id.main_refresh_recycler)).onRefreshComplete();
    }

    @Override
    public void onAPISuccess(String path, ResultModel resultModel) {
        super.onAPISuccess(path, resultModel);
        if (path.equals(APIS.INSTANCE.getHOME_PAGE())) {
            // An answer without data still ends the pull, so the indicator does not keep spinning.
            if (resultModel.getData() == null) {
                ((PullToRefreshListView) this.getView().findViewById(R.id.main_refresh_recycler)).onRefreshComplete();
                return;
            }

            HomeModel homeModel = getGson().fromJson(resultModel.getData(), HomeModel.class);
            // If parsing yields null, the list and banner keep their current contents.
            if (homeModel != null) {
                makeList(homeModel);
            }
            // The refresh indicator is cleared here on success, above on an answer without data,
            // and in onAPIFailure on a failure.
            PullToRefreshListView pull_refresh_list = this.getView().findViewById(R.id.main_refresh_recycler);
            if (pull_refresh_list != null) {
                pull_refresh_list.onRefreshComplete();
            }
        }
    }

    @Override
    public void setEvent() {
        ((PullToRefreshListView)this.getView().findViewById(R.id.main_refresh_recycler)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    int i = getScrollY();
                    int maxScrollY = scrollY;
                }
            });
        }

        //实现轮播点击事件
        if (banner != null) {
            banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    //轮播
                    if (focus != null && !focus.isEmpty()) {
                        FocusModel focusModel = null;
                        if (focus != null) {
                            focusModel = focus.get(position);
                        }
                        if (focusModel != null) {
                            Intent intent = IntentUtils.getIntent(getContext(), focusModel.getSchema());
                            // A schema that resolves to no component makes the tap do nothing.
                            if (intent == null || intent.getComponent() == null) {
                                return;
                            }
                            startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    /**
     * Estimates the scroll distance by assuming every row is as tall as the first visible child.
     * For example, with first visible position 3, a child height of 200 and a top of -50, it gives
     * 50 + 3 * 200 = 650 px; it returns 0 when there is no list or no child.
     */
    public final int getScrollY() {
        int distanceY = 0;
        if (recyclerView != null) {
            View c = recyclerView.getChildAt(0);
            if (c != null) {
                int firstVisiblePosition = recyclerView.getFirstVisiblePosition();
                int top = c.getTop();
                distanceY = -top + firstVisiblePosition * c.getHeight();
            }
        }
        return distanceY;
    }
    /**
     * Sets both the banner and the list from one HomeModel; it is called only after a non-null
     * parse.
     */
    private void makeList(HomeModel homeModel) {
        //轮播
        focus = homeModel.getFocus();
        // With no focus entries, the banner shrinks to a 1 x 1 px box instead of being removed, so
        // the header stays in the list.
        if (focus == null || focus.isEmpty()) {
            ConstraintLayout.LayoutParams hiddenParams = new ConstraintLayout.LayoutParams(1, 1);
            if(banner != null) {
                banner.setLayoutParams(hiddenParams);
            }
        } else {
            // The banner is as wide as the screen and 0.56 times the width minus 36 dp tall. On a
            // 1080 px screen where 36 dp is 108 px, (1080 - 108) * 0.56 = 544.32, truncated to
            // 544.
            int bannerWidth = ScreenUtils.screenWidth();
            double availableWidth = (double) (bannerWidth - ScreenUtils.dip2px(36.0F));
            int bannerHeight = (int) (availableWidth * 0.56D);
            ConstraintLayout.LayoutParams be = new ConstraintLayout.LayoutParams(bannerWidth, bannerHeight);
            if(banner != null) {
                banner.setLayoutParams(be);
            }

            ArrayList<String> imagesUrl = new ArrayList<>();
            ArrayList<FocusModel> focusList = homeModel.getFocus();
            if (focusList == null) {
                throw new NullPointerException();
            }

            Iterator<FocusModel> iterator = focusList.iterator();

            while (iterator.hasNext()) {
                FocusModel focusModel = iterator.next();
                String imageUrl = focusModel.getCover();
                // Entries without a cover add no image.
                if (imageUrl != null) {
                    imagesUrl.add(imageUrl);
                }
            }
            if(banner != null) {
                banner.setImagesUrl(imagesUrl);
            }
        }

        // The adapter receives the item list whether the banner is shown or hidden, and
        // notifyDataSetChanged redraws the rows.
        homeAdapter.setValue(homeModel.getItemlist());
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Static holder that creates new, argument-free instances.
     */
    public static final class Companion {
        public final MainFragment2 newInstance() {
            return new MainFragment2();
        }

        public Companion() {
        }
    }
}
