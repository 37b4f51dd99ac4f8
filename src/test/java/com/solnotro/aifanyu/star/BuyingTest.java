package com.solnotro.aifanyu.star;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.star.CreateOrderActivity;
import com.solnotro.aifanyu.activity.star.ProductDetailActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.fragment.home.ListenFragment;
import com.solnotro.aifanyu.fragment.home.ListenListFragment;
import com.solnotro.aifanyu.model.ProductModel;
import com.solnotro.aifanyu.model.SendModel;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 7: the product page's quantity, agreement and login gate, and checkout through CreateOrderActivity. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Idles after setup so work posted during start-up has run.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The product page as a star_p_info link opens it, once the product is shown. */
    private static ProductDetailActivity openProduct(String pid) {
        // The pid is Base64-encoded into the link's last segment.
        String link = "afyapp://star_p_info/" + java.util.Base64.getEncoder().encodeToString(pid.getBytes());
        ProductDetailActivity detail = open(ProductDetailActivity.class, IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link));
        // A visible buy button is taken as the sign that the product has arrived.
        waitFor(() -> detail.findViewById(R.id.product_buy).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Ticks the agreement and taps buy; returns the checkout the page started for its result. */
    private static Intent buy(ProductDetailActivity detail) {
        ((CheckBox) detail.findViewById(R.id.cb_telecommunication_duty_agreement)).setChecked(true);
        detail.findViewById(R.id.product_buy).performClick();
        // The page starts checkout, or login for a guest, for a result. The test delivers that
        // result by hand.
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    private static CreateOrderActivity openCheckout(Intent intent) {
        CreateOrderActivity checkout = open(CreateOrderActivity.class, intent);
        // The balance label appears once the checkout has loaded the user's balance.
        waitFor(() -> text(checkout, R.id.create_order_balance).contains("余额 "));
        return checkout;
    }

    private JsonObject lastOrder() {
        // The first order in the list is taken as the newest.
        return backend.call("member/api/order_list?type=0").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void buyingTwoFromTheBalanceReturnsToTheCardList() {
        backend.login("13800000001");
        StarProActivity star = StarPageTest.openStar("afyapp://star_p_list/MQ==");
        RecyclerView grid = StarProductsTest.productGrid(star);
        Intent productIntent = StarProductsTest.tap(star, grid, 0);
        ProductDetailActivity detail = open(ProductDetailActivity.class, productIntent);
        waitFor(() -> detail.findViewById(R.id.product_buy).getVisibility() == View.VISIBLE);
        assertEquals("9.90 元", text(detail, R.id.product_price));
        detail.findViewById(R.id.product_plus).performClick();
        assertEquals("2", text(detail, R.id.product_order));
        // 9.90 × 2 = 19.80.
        assertEquals("共 19.80", text(detail, R.id.price_total_price));

        Intent orderIntent = buy(detail);
        assertEquals(CreateOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        CreateOrderActivity checkout = openCheckout(orderIntent);
        assertEquals("余额支付（余额 100.00）", text(checkout, R.id.create_order_balance));
        assertEquals("19.80", text(checkout, R.id.create_order_price));
        checkout.findViewById(R.id.create_order_pay).performClick();
        waitFor(checkout::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // 100.00 − 19.80 = 80.20. "blance" is the key the server sends.
        assertEquals("80.20", backend.call("member/api/balance").getAsJsonObject("data").get("blance").getAsString());
        assertEquals("已支付", lastOrder().get("status_label").getAsString());

        // Robolectric does not pass results between activities, so each result is handed back one
        // level up.
        shadowOf(detail).receiveResult(orderIntent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(star).receiveResult(productIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(star.isFinishing());
        // After a successful purchase the star page finishes and opens MainActivity on page index
        // 2.
        Intent cards = shadowOf(star).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cards.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, cards);
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        ListenFragment tab = (ListenFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ListenFragment).findFirst().get();
        ListenListFragment unsent = (ListenListFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((ListenListFragment) f).getSTATECODE().equals("0")).findFirst().get();
        // Two cards arrive, one per unit bought.
        waitFor(() -> unsent.getArrayList().size() == 2);
        assertEquals(List.of("星辰生日来电", "星辰生日来电"), unsent.getArrayList().stream().map(SendModel::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void theQuantityStaysWithinTheStockLeftAndNinetyNine() {
        // Product 301 has one unit left. Plus shows the stock toast and keeps 1, and minus never
        // goes below 1.
        ProductDetailActivity lastOne = openProduct("301");
        lastOne.findViewById(R.id.product_plus).performClick();
        assertEquals("1", text(lastOne, R.id.product_order));
        assertEquals(lastOne.getString(R.string.stock_not_enough), ShadowToast.getTextOfLatestToast());
        lastOne.findViewById(R.id.product_minus).performClick();
        assertEquals("1", text(lastOne, R.id.product_order));

        ProductDetailActivity plenty = openProduct("202");
        // A hundred taps stop at 99, and 99 × 3.00 = 297.00.
        for (int i = 0; i < 100; i++) {
            plenty.findViewById(R.id.product_plus).performClick();
        }
        assertEquals("99", text(plenty, R.id.product_order));
        assertEquals("共 297.00", text(plenty, R.id.price_total_price));

        // Product 203 shows no quantity row at all.
        assertEquals(View.GONE, openProduct("203").findViewById(R.id.ll_number).getVisibility());
    }

    @Test
    public void aTapOnPlusBeforeTheProductHasArrivedChangesNothing() {
        // With the server stopped the product never arrives, so plus has nothing to act on.
        backend.server.stop();
        String link = "afyapp://star_p_info/" + java.util.Base64.getEncoder().encodeToString("101".getBytes());
        ProductDetailActivity detail = open(ProductDetailActivity.class, IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link));
        detail.findViewById(R.id.product_plus).performClick();
        assertEquals("1", text(detail, R.id.product_order));
    }

    @Test
    public void buyingNeedsTheAgreementThenAGuestLogsInFirst() {
        ProductDetailActivity detail = openProduct("101");
        // Buy stays disabled until the agreement is ticked.
        assertFalse(detail.findViewById(R.id.product_buy).isEnabled());
        ((CheckBox) detail.findViewById(R.id.cb_telecommunication_duty_agreement)).setChecked(true);
        assertTrue(detail.findViewById(R.id.product_buy).isEnabled());
        detail.findViewById(R.id.product_buy).performClick();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login happens outside the page. Delivering RESULT_OK then makes the page go on to
        // checkout.
        backend.login("13800000001");
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        Intent order = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // Checkout receives the product under Constant.STRING and the quantity under
        // Constant.MEDIA.
        assertEquals("101", ((ProductModel) order.getParcelableExtra(Constant.STRING)).getPid());
        assertEquals(1, order.getIntExtra(Constant.MEDIA, 0));
    }

    @Test
    public void anOrderLeftUnpaidDoesNotReturnOk() {
        backend.login("13800000001");
        ProductDetailActivity detail = openProduct("101");
        Intent orderIntent = buy(detail);
        CreateOrderActivity checkout = openCheckout(orderIntent);
        ((CheckBox) checkout.findViewById(R.id.create_order_balance)).setChecked(false);
        checkout.findViewById(R.id.create_order_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pay = checkout.getSupportFragmentManager().findFragmentByTag("payDialog");
        pay.getView().findViewById(R.id.dialog_pay_wx).performClick();
        // An unfinished outside payment leaves the order unpaid and the balance untouched.
        waitFor(() -> checkout.getString(R.string.pay_not_finished).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkout.isFinishing());
        assertEquals("待支付", lastOrder().get("status_label").getAsString());
        assertEquals("100.00", backend.call("member/api/balance").getAsJsonObject("data").get("blance").getAsString());

        // Back asks for confirmation first. Confirming finishes with RESULT_CANCELED, so the
        // product page stays open.
        checkout.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.getSupportFragmentManager().findFragmentByTag("orderCancelDialog").getView().findViewById(R.id.dialog_cancel_sure).performClick();
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
        shadowOf(detail).receiveResult(orderIntent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aBalanceTooSmallIsRefused() {
        // This user's balance is 0.00, so balance payment is refused and no order is created.
        backend.login("13800000002");
        CreateOrderActivity checkout = openCheckout(buy(openProduct("101")));
        assertEquals("余额支付（余额 0.00）", text(checkout, R.id.create_order_balance));
        checkout.findViewById(R.id.create_order_pay).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkout.isFinishing());
        assertEquals(0, backend.call("member/api/order_list?type=0").getAsJsonArray("data").size());
    }
}
