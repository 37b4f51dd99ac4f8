package com.solnotro.aifanyu.user;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.mine.MineTabTest.mineTab;
import static com.solnotro.aifanyu.mine.MineTabTest.next;
import static com.solnotro.aifanyu.mine.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.user.MinePriceActivity;
import com.solnotro.aifanyu.dialog.PayDialog;
import com.solnotro.aifanyu.fragment.home.MineFragment;

/** Job 22: the balance screen and a recharge through PayDialog, which no payment SDK can complete. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** From the Mine tab's balance box: picks a recharge cell, pays with a PayDialog button, waits for the not-paid toast. */
    private static MinePriceActivity recharge(MineFragment mine, int cell, int payButton) {
        // The balance box opens MinePriceActivity.
        mine.blanceView.performClick();
        MinePriceActivity price = next(mine.getActivity(), MinePriceActivity.class);
        // Both the three recharge cells and the balance text come from the backend, so wait for
        // both.
        waitFor(() -> price.adapter.getItemCount() == 3 && !text(price, R.id.price_text).isEmpty());
        // Gives the list time to lay out its rows. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) price.findViewById(R.id.price_list)).findViewHolderForAdapterPosition(cell).itemView.performClick();
        price.findViewById(R.id.price_button).performClick();
        // Runs the pending fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PayDialog pay = (PayDialog) price.getSupportFragmentManager().findFragmentByTag("payDialog");
        pay.getView().findViewById(payButton).performClick();
        // No payment SDK completes here, so the not-finished toast is the last step a recharge
        // reaches.
        waitFor(() -> price.getString(R.string.pay_not_finished).equals(ShadowToast.getTextOfLatestToast()));
        return price;
    }

    private JsonObject lastRecharge() {
        // type=1 selects recharge orders. Index 0 is taken as the latest one.
        return backend.call("member/api/order_list?type=1&start=0").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void balanceScreenShowsTheBalanceAndAWeChatRechargeStaysUnpaid() {
        backend.login("13800000001");
        MinePriceActivity price = recharge(mineTab(Robolectric.buildActivity(MainActivity.class).setup().get()), 1, R.id.dialog_pay_wx);
        // The order is still unpaid, so the balance stays at 100.00.
        assertEquals("100.00", text(price, R.id.price_text));
        JsonObject order = lastRecharge();
        assertEquals("充值52声币", order.get("title").getAsString());
        assertEquals("待支付", order.get("status_label").getAsString());
        assertEquals("微信支付", order.get("pay_type_label").getAsString());
    }

    @Test
    public void anAlipayRechargeLeavesTheBalanceUntilThePaymentIsConfirmed() {
        backend.login("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MineFragment mine = mineTab(main.get());
        recharge(mine, 0, R.id.dialog_pay_alipay);
        // Unpaid, the balance reads 100.00. Once the order is marked paid, cell 0 adds 10 for
        // 110.00.
        assertEquals("100.00\n余额", reloadedBalance(main, mine));

        backend.server.markPaid(lastRecharge().get("order_sn").getAsString());
        assertEquals("110.00\n余额", reloadedBalance(main, mine));
    }

    /** Returns to the Mine tab (MainActivity resumes) and reads the balance box once GET_MINE has answered. */
    private static String reloadedBalance(ActivityController<MainActivity> main, MineFragment mine) {
        // The list is compared by reference. GET_MINE installs a new list, so a changed instance
        // means a fresh answer.
        ArrayList<?> before = mine.menuAdapter.values;
        // Resuming MainActivity is what triggers the Mine reload.
        main.pause().resume();
        waitFor(() -> mine.menuAdapter.values != before);
        return mine.blanceView.getText().toString();
    }
}
