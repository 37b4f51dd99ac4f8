package com.solnotro.aifanyu.star;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.star.ProductDetailActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.adapter.StarProductAdapter;
import com.solnotro.aifanyu.fragment.star.StarProductFragment;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 6: a star's product tab from PRODUCT_LIST, the sold-out notice, and a tap to the product page. */
@RunWith(RobolectricTestRunner.class)
public class StarProductsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The grid of the star page's first category tab, once its products are shown. */
    static RecyclerView productGrid(StarProActivity star) {
        // The fragment of the first category tab, taken from the page's fragment adapter.
        StarProductFragment tab = (StarProductFragment) star.getFragmentAdapter().getItem(0);
        RecyclerView grid = ((PullToRefreshRecyclerView) tab.getView().findViewById(R.id.fragment_star_list)).getRefreshableView();
        // The wait covers both data and a laid-out cell, since tap looks the cell up by position.
        waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    static List<String> pids(RecyclerView grid) {
        // The adapter may hold null entries; they map to null instead of failing.
        return ((StarProductAdapter) grid.getAdapter()).values.stream().map(p -> p == null ? null : p.getPid()).collect(Collectors.toList());
    }

    /** Taps the product in this cell and returns the intent the star page started for its result. */
    static Intent tap(StarProActivity star, RecyclerView grid, int cell) {
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The product page is started for a result. Any plain start is taken off too, so the next
        // tap reads only its own intent.
        ShadowActivity.IntentForResult started = shadowOf(star).getNextStartedActivityForResult();
        shadowOf(star).getNextStartedActivity();
        // null when the tap started nothing for a result, as with a sold-out product.
        return started == null ? null : started.intent;
    }

    @Test
    public void aSoldOutProductShowsTheNoticeAndAnOnSaleOneOpensItsPage() {
        StarProActivity star = StarPageTest.openStar("afyapp://star_p_list/MQ==");
        RecyclerView grid = productGrid(star);
        // The third entry holds no product.
        assertEquals(Arrays.asList("101", "103", null), pids(grid));

        StarProductFragment tab = (StarProductFragment) star.getFragmentAdapter().getItem(0);
        // A sold-out product starts no screen and shows the notice instead.
        assertNull(tap(star, grid, 1));
        Fragment sold = tab.getChildFragmentManager().findFragmentByTag("sold");
        assertTrue(sold.isAdded());
        // The notice stays about two seconds; 2100 ms gives a 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(sold.isAdded());

        Intent detail = tap(star, grid, 0);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra(Constant.STRING));
    }

    @Test
    public void aBoughtScriptOrAnUnboughtProductKeepsTheStarPage() {
        StarProActivity star = StarPageTest.openStar("afyapp://star_p_list/Mg==");
        RecyclerView grid = productGrid(star);
        assertEquals(Arrays.asList("201", "203", null), pids(grid));
        Intent script = tap(star, grid, 1);
        // Neither the bought-script result here nor the cancelled one below may start a screen or
        // close the page.
        shadowOf(star).receiveResult(script, Activity.RESULT_OK, new Intent().putExtra("playType", 4));
        Intent call = tap(star, grid, 0);
        shadowOf(star).receiveResult(call, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(star).peekNextStartedActivity());
        assertFalse(star.isFinishing());
    }

    @Test
    public void theSoldOutNoticeStillClosesWhenTheUserHasLeftTheStarPage() {
        // Built by hand instead of with openStar, because the controller is needed to stop the
        // page. The media setting matches the one openStar uses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<StarProActivity> page = Robolectric.buildActivity(StarProActivity.class,
                IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://star_p_list/MQ==")).setup();
        StarProActivity star = page.get();
        waitFor(() -> star.getStarInfo() != null);
        tap(star, productGrid(star), 1);
        StarProductFragment tab = (StarProductFragment) star.getFragmentAdapter().getItem(0);
        Fragment sold = tab.getChildFragmentManager().findFragmentByTag("sold");
        // The page is stopped before the notice's delay runs out; the delayed close must still
        // remove it.
        page.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(sold.isAdded());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSoldOutProductInACellThatShowedADiscountShowsNoOldPrice() {
        RecyclerView grid = productGrid(StarPageTest.openStar("afyapp://star_p_list/MQ=="));
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.tv_star_product_old_price).getVisibility());
        // The discounted cell 0 is rebound with sold-out item 1. The reused cell must hide both
        // the discount flag and the old price.
        grid.getAdapter().onBindViewHolder(cell, 1);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.tv_discount_flag).getVisibility());
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.tv_star_product_old_price).getVisibility());
    }

    @Test
    public void aFailedReloadEndsTheStarPagesPull() {
        StarProActivity star = StarPageTest.openStar("afyapp://star_p_list/MQ==");
        productGrid(star);
        // The pull goes to the page's outer pull layout, not to the grid.
        View pullLayout = star.findViewById(R.id.star_pro_pull);
        backend.server.stop();
        ShadowLog.reset();
        StarListTest.pull(pullLayout, true);
        // First waits for the failed reload, then 300 ms for the header to slide back; a scrollY
        // of 0 means the pull has ended.
        StarListTest.waitForRequest("star/api/product_list", "start=0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, pullLayout.getScrollY());
    }
}
