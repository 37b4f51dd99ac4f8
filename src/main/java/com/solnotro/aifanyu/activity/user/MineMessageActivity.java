package com.solnotro.aifanyu.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.fragment.user.MessageCommentFragment;
import com.solnotro.aifanyu.fragment.user.MessageNoticeFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的消息：评论和通知两个标签页
 */
public final class MineMessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    public void initData() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        // Pages and titles pair by index: 0 is comments and 1 is notices, so both lists must keep
        // the same order.
        adapter.setValue(new ArrayList<Fragment>(Arrays.asList(MessageCommentFragment.newInstance(), MessageNoticeFragment.newInstance())));
        adapter.setTitles(new String[]{getString(R.string.message_tab_comment), getString(R.string.message_tab_notice)});
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_view_pager);
        // The tabs are built from the pager's adapter, so the adapter is set before
        // setupWithViewPager.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.message_tab)).setupWithViewPager(viewPager);
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.message_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
