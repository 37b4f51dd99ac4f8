package com.solnotro.aifanyu.fragment.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter;
import com.solnotro.aifanyu.base.BaseFragment;

import java.util.ArrayList;

/**
 * Card tab: a pager with the unsent ("0") and sent ("1") ListenListFragment pages under tabs. It
 * loads nothing itself; each page loads its own list.
 */
public final class ListenFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listen_tab;
    }

    @Override
    public void initView(View v) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page order must match the titles below: "0" is unsent, "1" is sent.
        fragments.add(ListenListFragment.newInstance("0"));
        fragments.add(ListenListFragment.newInstance("1"));
        // The child fragment manager ties the pages' lifecycle to this fragment.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
        adapter.setValue(fragments);
        adapter.setTitles(new String[]{getString(R.string.listen_tab_unsent), getString(R.string.listen_tab_sent)});
        ViewPager viewPager = getView().findViewById(R.id.listen_view_pager);
        viewPager.setAdapter(adapter);
        ((TabLayout) getView().findViewById(R.id.listen_tab)).setupWithViewPager(viewPager);
        // The spacer takes the status bar's height; with no positive height it keeps its layout
        // height.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        if (statusBarHeight > 0) {
            View stateView = getView().findViewById(R.id.listen_state);
            stateView.getLayoutParams().height = statusBarHeight;
            stateView.requestLayout();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setEvent() {
    }

    public static ListenFragment newInstance() {
        return new ListenFragment();
    }
}
