package com.solnotro.aifanyu.home;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import basicinfo.http.OkHttpHelper;
import basicinfo.utils.ScreenUtils;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.WebActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.star.ProductDetailActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.fragment.home.MainFragment;
import com.solnotro.aifanyu.fragment.home.MainFragment2;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.model.ItemListModel;
import com.solnotro.aifanyu.utils.Constant;

/** Job 3: the home tab's banner and rows from HOME_PAGE, their taps, and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openHome; fragment and nextStarted read it, so openHome must run first.
     */
    private MainActivity main;

    private <T> T fragment(Class<T> type) {
        // get() throws if no fragment of that type is attached.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private MainFragment2 openHome() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Idling lets the fragments attach before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment2 feed = fragment(MainFragment2.class);
        // The rows and the banner pages fill in separately; both must be there.
        waitFor(() -> feed.homeAdapter.getCount() > 0 && feed.banner.viewPager.getChildCount() > 0);
        return feed;
    }

    private String nextStarted(String extra) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Class name and extra joined by one space, compared as one string.
        return next.getComponent().getClassName() + " " + next.getStringExtra(extra);
    }

    /** A finger pulling the view down from its top edge and letting go. */
    static void pullDown(View v) {
        // Starts 10 px below the top and moves down by the height less 20. For an 800 px view that
        // goes from y 10 to 790, the first move covering a tenth.
        float x = v.getWidth() / 2f, y = 10, d = v.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + d / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + d, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + d, 0));
    }

    private static int sales(MainFragment2 feed, String title) {
        // Row 2 holds the products; a title not found there fails with that title.
        for (FocusModel m : ((ItemListModel) feed.homeAdapter.getItem(2)).getInfos()) {
            if (m.getTitle().equals(title)) {
                return m.getSales();
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void theFeedShowsBannerAndRowsWhoseTapsFollowTheirLinks() {
        MainFragment2 feed = openHome();
        assertEquals(3, feed.banner.imagesUrl.size());
        // The backend's home page gives 3 banner images and 7 rows.
        assertEquals(7, feed.homeAdapter.getCount());
        assertEquals("人气明星", ((ItemListModel) feed.homeAdapter.getItem(1)).getTitle());

        feed.banner.viewPager.getChildAt(0).performClick();
        assertEquals(ProductDetailActivity.class.getName() + " 101", nextStarted(Constant.STRING));

        View row = feed.homeAdapter.getView(1, null, feed.recyclerView);
        RecyclerView stars = row.findViewById(R.id.item_main_list);
        // The row's inner list is not laid out, so its first holder is created and bound by hand.
        RecyclerView.ViewHolder first = stars.getAdapter().createViewHolder(stars, stars.getAdapter().getItemViewType(0));
        stars.getAdapter().bindViewHolder(first, 0);
        // a cell shows its 100dp cover, three to a row
        first.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(ScreenUtils.dip2px(100), first.itemView.findViewById(R.id.iv_cover_home).getMeasuredWidth());
        assertTrue(first.itemView.getMeasuredWidth() * 3 <= ScreenUtils.screenWidth());
        first.itemView.performClick();
        assertEquals(StarProActivity.class.getName() + " 1", nextStarted(Constant.STRING));
    }

    @Test
    public void pullingDownReloadsTheFeedAlsoAfterAPullThatFailed() {
        MainFragment2 feed = openHome();
        // One purchase of product 202 below must raise this from 230 to 231.
        assertEquals(230, sales(feed, "小暖专属铃声"));
        backend.login("13800000001");
        backend.call("trade/api/order?pid=202&num=1&pay_type=98");

        // the first pull finds no network
        OkHttpHelper.getInstance().init("http://127.0.0.1:1/");
        pullDown(feed.getView().findViewById(R.id.main_refresh_recycler));
        // Wait for the failed call to end and its callback to run before pointing back at the
        // backend.
        waitFor(() -> OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        OkHttpHelper.getInstance().init(backend.server.baseUrl());
        pullDown(feed.getView().findViewById(R.id.main_refresh_recycler));
        waitFor(() -> sales(feed, "小暖专属铃声") == 231);
    }

    @Test
    public void aBannerWithAWebLinkOpensTheWebScreen() {
        MainFragment2 feed = openHome();
        // Jumps to the third page without animation; idling lays it out as the last child.
        feed.banner.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = feed.banner.viewPager.getChildAt(feed.banner.viewPager.getChildCount() - 1);
        page.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.server.baseUrl() + "page/article?id=1", web.getStringExtra(Constant.STRING));
    }

    @Test
    public void theSignInIconAsksAGuestToLogInFirstThenOpensTheSignInPage() {
        openHome();
        View signIn = fragment(MainFragment.class).getView().findViewById(R.id.iv_sign_in);
        signIn.performClick();
        // A guest is sent to login for a result.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        backend.login("13800000001");
        signIn.performClick();
        assertEquals(WebActivity.class.getName() + " http://test.api.example/m/member_sign/add_sign", nextStarted(Constant.STRING));
    }
}
