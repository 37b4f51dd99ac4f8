package com.solnotro.aifanyu.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.fragment.user.BuyFragment;
import com.solnotro.aifanyu.fragment.user.MineRechargeFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的订单：购买订单和充值记录两个标签页
 */
public final class MineOrderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    public void initData() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        // Pages and titles pair by index: 0 is purchase orders and 1 is recharge records, so both
        // lists must keep the same order.
        adapter.setValue(new ArrayList<Fragment>(Arrays.asList(BuyFragment.newInstance(), MineRechargeFragment.newInstance())));
        adapter.setTitles(new String[]{getString(R.string.order_tab_buy), getString(R.string.order_tab_recharge)});
        ViewPager viewPager = (ViewPager) findViewById(R.id.order_view_pager);
        // The tabs are built from the pager's adapter, so the adapter is set before
        // setupWithViewPager.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.order_tab)).setupWithViewPager(viewPager);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.order_list_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
