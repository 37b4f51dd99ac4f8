package com.solnotro.aifanyu.activity.set;

import android.widget.TextView;

import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public final class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * The version line fills R.string.about_version with the name returned by
     * BaseUtils.getVersionName.
     */
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, BaseUtils.getVersionName(getContext())));
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.about_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
