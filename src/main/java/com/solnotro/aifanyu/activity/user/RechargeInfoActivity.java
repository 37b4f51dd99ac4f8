package com.solnotro.aifanyu.activity.user;

import android.widget.TextView;

import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.OrderModel;
import com.solnotro.aifanyu.utils.Constant;

/**
 * 充值详情：显示传入的充值记录
 */
public final class RechargeInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_info;
    }

    @Override
    public void initData() {
        // Recharge records use the same OrderModel and extra key as purchase orders.
        OrderModel model = getIntent().getParcelableExtra(Constant.INSTANCE.getSTRING());
        ((TextView) findViewById(R.id.recharge_detail_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.recharge_detail_price)).setText("+" + model.getFee());
        ((TextView) findViewById(R.id.recharge_detail_unit)).setText(SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT()));
        ((TextView) findViewById(R.id.recharge_detail_state)).setText(getString(R.string.order_state, model.getStatus_label()));
        ((TextView) findViewById(R.id.recharge_detail_desc)).setText(getString(R.string.order_no, model.getOrder_sn()) + "\n"
                + getString(R.string.order_pay_time, model.getPaytime()) + "\n"
                + getString(R.string.order_pay_type, model.getPay_type_label()));
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.recharge_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
