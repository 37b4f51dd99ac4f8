package com.solnotro.aifanyu.activity.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.adapter.RechargeAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.PayDialog;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.RechargeModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的余额：显示余额，选择充值项并经 PayDialog 选择支付方式充值
 */
public final class MinePriceActivity extends BaseActivity {

    /**
     * Replaced as a whole by the recharge product response. While it is empty the recharge button
     * does nothing.
     */
    public ArrayList<RechargeModel> values = new ArrayList<>();
    /**
     * Its selectedIndex picks which entry of values is recharged.
     */
    public RechargeAdapter adapter = new RechargeAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_price;
    }

    @Override
    public void initData() {
        RecyclerView list = (RecyclerView) findViewById(R.id.price_list);
        // Three recharge options per row.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
        // Balance and product list are requested independently, and either may answer first.
        getValue(APIS.INSTANCE.getBALANCE(), new HashMap<String, String>());
        getValue(APIS.INSTANCE.getRECHARGE_PRODUCT(), new HashMap<String, String>());
    }

    @Override
    public void setEvent() {
        ((CommonTitle) findViewById(R.id.price_title)).setTitleBarClickListener(getTitleBarClickListener());
        adapter.setItemViewClickListener(new OnItemViewClickListener<RechargeModel>() {
            @Override
            public void onItemViewClick(RechargeModel model, int position) {
                adapter.setSelection(position);
            }
        });
        ((Button) findViewById(R.id.price_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (values.isEmpty()) {
                    return;
                }
                PayDialog payDialog = new PayDialog();
                payDialog.setItemClickListener(new OnItemViewClickListener<String>() {
                    @Override
                    public void onItemViewClick(String type, int position) {
                        HashMap<String, String> params = new HashMap<>();
                        // Reads the selection when a pay type is picked, not when the button was
                        // tapped.
                        params.put("id", values.get(adapter.selectedIndex).getId());
                        params.put("pay_type", type);
                        postValue(APIS.INSTANCE.getRECHARGE(), params);
                    }
                });
                payDialog.show(getSupportFragmentManager(), "payDialog");
            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel resultModel) {
        super.onRequestAPISuccess(api, resultModel);
        if (api.equals(APIS.INSTANCE.getBALANCE())) {
            // The field is read under the key "blance". A missing field shows "0", followed by the
            // unit from shared preferences.
            JsonElement balance = resultModel.getData().getAsJsonObject().get("blance");
            ((TextView) findViewById(R.id.price_text)).setText((balance != null ? balance.getAsString() : "0")
                    + SharedPreferencesUtils.getUtils().getString(Constant.INSTANCE.getUNIT()));
        } else if (api.equals(APIS.INSTANCE.getRECHARGE_PRODUCT())) {
            // values is reassigned, not filled in place, so the adapter is handed the new list
            // before it is notified.
            values = getGson().fromJson(resultModel.getData(), new TypeToken<ArrayList<RechargeModel>>() {
            }.getType());
            adapter.setValues(values);
            adapter.notifyDataSetChanged();
        } else if (api.equals(APIS.INSTANCE.getRECHARGE())) {
            // The answer holds Alipay or WeChat payment parameters, but there is no payment SDK in
            // this app, so the recharge stays unpaid.
            BaseUtils.showToast(getContext(), R.string.pay_not_finished);
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel resultModel) {
        super.onRequestAPIFailure(api, resultModel);
        showErrorMessage(resultModel);
    }
}
