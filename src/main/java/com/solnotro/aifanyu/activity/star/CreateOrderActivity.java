package com.solnotro.aifanyu.activity.star;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.user.MinePriceActivity;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.OrderCancelDialog;
import com.solnotro.aifanyu.dialog.PayDialog;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.ProductModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.util.HashMap;
import java.util.Locale;

/**
 * 确认订单：商品、数量、总价和余额；从余额支付，或经 PayDialog 选择支付宝、微信支付
 */
public final class CreateOrderActivity extends BaseActivity {

    public ProductModel model;
    public int number;
    public String payType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void initData() {
        // model must be present. Display, ordering and the back dialog all read it.
        model = getIntent().getParcelableExtra(Constant.INSTANCE.getSTRING());
        // The quantity defaults to 1 when the MEDIA extra is absent.
        number = getIntent().getIntExtra(Constant.INSTANCE.getMEDIA(), 1);
        // The total below is price × number, formatted with Locale.US so the decimal mark is
        // always '.'. "12.5" and 3 give "37.50"; a price that is not numeric throws.
        Glide.with(this).load(model.getCover()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.create_order_cover));
        ((TextView) findViewById(R.id.create_order_name)).setText(model.getTitle());
        ((TextView) findViewById(R.id.create_order_card)).setText(getString(R.string.create_order_card, number));
        ((TextView) findViewById(R.id.create_order_price)).setText(String.format(Locale.US, "%.2f", Double.parseDouble(model.getPrice()) * number));
        ((TextView) findViewById(R.id.create_order_unit)).setText(SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT()));
    }

    @Override
    public void onResume() {
        // The balance is read again on every return to this screen.
        super.onResume();
        // Read again on every return, so a recharge made meanwhile shows.
        getValue(APIS.INSTANCE.getBALANCE(), new HashMap<String, String>());
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.create_order_title)).setTitleBarClickListener(new CommonTitle.TitleBarClickListener() {
            @Override
            public void leftClick() {
                super.leftClick();
                // The title's back arrow goes through onBackPressed, so it also opens
                // OrderCancelDialog instead of closing.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.create_order_recharge)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MinePriceActivity.class));
            }
        });
        ((Button) findViewById(R.id.create_order_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked balance box orders with the recharge pay type directly and skips the
                // dialog.
                if (((CheckBox) findViewById(R.id.create_order_balance)).isChecked()) {
                    order(Constant.INSTANCE.getPAY_TYPE_RECHARGE());
                    return;
                }
                PayDialog payDialog = new PayDialog();
                payDialog.setItemClickListener(new OnItemViewClickListener<String>() {
                    @Override
                    public void onItemViewClick(String type, int position) {
                        order(type);
                    }
                });
                payDialog.show(getSupportFragmentManager(), "payDialog");
            }
        });
    }

    /**
     * Places the order; payType is "98" for the balance, "1" for Alipay and "2" for WeChat.
     */
    public void order(String type) {
        // payType is remembered so the ORDER reply can tell a balance payment from the others.
        payType = type;
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", model.getPid());
        params.put("num", String.valueOf(number));
        params.put("pay_type", type);
        postValue(APIS.INSTANCE.getORDER(), params);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; closing is left to OrderCancelDialog.
        OrderCancelDialog dialog = new OrderCancelDialog();
        dialog.setProductInfo(model);
        dialog.show(getSupportFragmentManager(), "orderCancelDialog");
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getBALANCE())) {
            // Reads the key "blance" as it stands. If it is absent, the balance shows as "0".
            JsonElement balance = resultModel.getData().getAsJsonObject().get("blance");
            ((CheckBox) findViewById(R.id.create_order_balance)).setText(getString(R.string.create_order_balance, balance != null ? balance.getAsString() : "0"));
        } else if (api.equals(APIS.INSTANCE.getORDER())) {
            if (Constant.INSTANCE.getPAY_TYPE_RECHARGE().equals(payType)) {
                // Paid from the balance: the order is settled by the server's answer.
                Intent intent = new Intent();
                // The product's play type goes back to the caller together with RESULT_OK.
                intent.putExtra("playType", model.getPlay_type());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The answer holds Alipay or WeChat payment parameters, but there is no payment SDK
                // in this app, so the order stays unpaid.
                BaseUtils.showToast(getContext(), R.string.pay_not_finished);
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        // Only ORDER failures show a message. A failed BALANCE request leaves the previous text.
        if (api.equals(APIS.INSTANCE.getORDER())) {
            showErrorMessage(resultModel);
        }
    }
}
