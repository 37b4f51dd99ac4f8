package com.solnotro.aifanyu.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.bumptech.glide.Glide;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.OrderModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

/**
 * 订单详情：显示传入的购买订单
 */
public final class OrderDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initData() {
        // The order comes as a Parcelable under the STRING key. Without that extra, model is null
        // and the calls below throw.
        OrderModel model = getIntent().getParcelableExtra(Constant.INSTANCE.getSTRING());
        String unit = SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT());
        Glide.with(this).load(model.getCover()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.order_cover));
        ((TextView) findViewById(R.id.order_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.order_fee)).setText(getString(R.string.order_fee, model.getBuy_num(), model.getFee(), unit));
        ((TextView) findViewById(R.id.order_state)).setText(getString(R.string.order_state, model.getStatus_label()));
        ((TextView) findViewById(R.id.order_no)).setText(getString(R.string.order_no, model.getOrder_sn()));
        ((TextView) findViewById(R.id.order_create_time)).setText(getString(R.string.order_create_time, model.getCreatetime()));
        ((TextView) findViewById(R.id.order_pay_time)).setText(getString(R.string.order_pay_time, model.getPaytime()));
        ((TextView) findViewById(R.id.order_pay_type)).setText(getString(R.string.order_pay_type, model.getPay_type_label()));
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.order_detail_title)).setTitleBarClickListener(getTitleBarClickListener());
    }
}
