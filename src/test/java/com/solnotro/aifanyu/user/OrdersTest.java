package com.solnotro.aifanyu.user;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.mine.MineTabTest.fragment;
import static com.solnotro.aifanyu.mine.MineTabTest.next;
import static com.solnotro.aifanyu.mine.MineTabTest.openMine;
import static com.solnotro.aifanyu.mine.MineTabTest.tapRow;
import static com.solnotro.aifanyu.mine.MineTabTest.text;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.user.MineOrderActivity;
import com.solnotro.aifanyu.activity.user.OrderDetailActivity;
import com.solnotro.aifanyu.activity.user.RechargeInfoActivity;
import com.solnotro.aifanyu.fragment.home.MineFragment;
import com.solnotro.aifanyu.fragment.user.BuyFragment;
import com.solnotro.aifanyu.fragment.user.MineRechargeFragment;

/** Job 21: the Mine tab's orders box, its purchase and recharge lists and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void ordersBoxListsPurchasesAndRechargesAndOpensTheirDetails() {
        backend.login("13800000001");
        // This paid purchase is the order the detail screen shows below.
        backend.call("trade/api/order?pid=101&num=1&pay_type=98");
        // Marking the recharge paid makes it show with its credited amount.
        backend.server.markPaid(backend.call("trade/api/recharge?id=1&pay_type=1").getAsJsonObject("data").get("order_sn").getAsString());
        MineFragment mine = openMine();
        // The box counts only the purchase, not the recharge, so it reads 1.
        assertEquals("1\n订单", mine.orderView.getText().toString());

        mine.orderView.performClick();
        MineOrderActivity orders = next(mine.getActivity(), MineOrderActivity.class);
        BuyFragment buy = fragment(orders, BuyFragment.class);
        waitFor(() -> buy.values.size() == 1);
        // Position 0 is the list header, so 1 is the only purchase.
        tapRow(buy.listView, 1);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("星辰生日来电", text(detail, R.id.order_title));
        assertEquals("订单状态：已支付", text(detail, R.id.order_state));
        assertEquals("支付方式：余额支付", text(detail, R.id.order_pay_type));

        ((TabLayout) orders.findViewById(R.id.order_tab)).getTabAt(1).select();
        // The second tab holds recharges. Its fragment is looked up only after selecting it.
        MineRechargeFragment recharges = fragment(orders, MineRechargeFragment.class);
        waitFor(() -> recharges.values.size() == 1);
        tapRow(recharges.listView, 1);
        RechargeInfoActivity info = next(orders, RechargeInfoActivity.class);
        // Recharge id 1 is the 10-coin item, shown as +10.00.
        assertEquals("充值10声币", text(info, R.id.recharge_detail_title));
        assertEquals("+10.00", text(info, R.id.recharge_detail_price));
    }
}
