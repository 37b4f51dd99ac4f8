/*
 * Backs a ViewPager with a caller-supplied list of fragments and an optional matching array of tab
 * titles, both set through plain setters before use. A null list gives zero pages and a null title
 * array gives empty titles, while a title array shorter than the list throws at positions past its
 * end.
 */
package com.solnotro.aifanyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] mTitles;

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when it has none for that position yet, so
        // later edits to the list may not affect pages that already exist.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles[position];
    }

    public List<Fragment> getValue() {
        return fragments;
    }

    public void setValue(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public String[] getTitles() {
        return mTitles;
    }

    public void setTitles(String[] titles) {
        this.mTitles = titles;
    }
}
