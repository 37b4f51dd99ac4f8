/*
 * Sets up a star page that reuses the listen layout: a ViewPager with one page, StarListFragment
 * created with "0", under the star title. All setup happens in initView: it sets the title,
 * attaches the pager adapter and sizes the status bar spacer, while setEvent and initData do
 * nothing.
 */
package com.solnotro.aifanyu.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter;
import com.solnotro.aifanyu.base.BaseFragment;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class StarFragment extends BaseFragment {

    @Override
    public void setEvent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listen;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
        ((TextView) getView().findViewById(R.id.listen_title)).setText(R.string.star_title);
        // A one-element list, so the pager has a single page and nothing to swipe to.
        ArrayList fragments = CollectionsKt.arrayListOf(new Fragment[]{StarListFragment.Companion.newInstance("0")});
        // Pages use the child fragment manager, so the nested list fragment follows this
        // fragment's lifecycle.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this.getChildFragmentManager());
        adapter.setValue(fragments);
        ViewPager viewPager = getView().findViewById(R.id.listen_view_pager);
        viewPager.setAdapter(adapter);
        // The spacer gets the status bar height so the title sits below the status bar; when the
        // reported height is 0 the layout is left as it is.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        if (statusBarHeight > 0) {
            View stateView = getView().findViewById(R.id.listen_state);
            stateView.getLayoutParams().height = statusBarHeight;
            getView().findViewById(R.id.listen_state).requestLayout();
        }
    }

    /**
     * Delegates to Companion.newInstance, which returns a new StarFragment with no arguments.
     */
    public static final StarFragment newInstance() {
        return Companion.newInstance();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final StarFragment newInstance() { return new StarFragment(); }

        public Companion() {
        }

    }
}
