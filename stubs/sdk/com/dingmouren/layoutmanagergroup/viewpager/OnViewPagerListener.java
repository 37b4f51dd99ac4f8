// Stand-in for the LayoutManagerGroup library's OnViewPagerListener: page events of ViewPagerLayoutManager.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    // The first page has been laid out.
    void onInitComplete();

    // A page left the screen; isNext tells whether the list was moving forward.
    void onPageRelease(boolean isNext, int position);

    // Scrolling settled on a new page.
    void onPageSelected(int position, boolean isBottom);
}
