package com.solnotro.aifanyu.star;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import basicinfo.http.OkHttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.adapter.StarAdapter;
import com.solnotro.aifanyu.fragment.home.StarFragment;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 4: the star tab's grid from STAR_LIST, its paging, and a tap to the star page. */
@RunWith(RobolectricTestRunner.class)
public class StarListTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private MainActivity main;

    private PullToRefreshRecyclerView openStarTab() {
        // Opened through the star_list link, so the star tab is the current page.
        main = Robolectric.buildActivity(MainActivity.class, IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://star_list"))
                .setup().get();
        // Lets the fragment transactions commit before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        StarFragment tab = (StarFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StarFragment).findFirst().get();
        Fragment list = tab.getChildFragmentManager().getFragments().get(0);
        PullToRefreshRecyclerView grid = list.getView().findViewById(R.id.fragment_star_list);
        waitFor(() -> titles(grid).size() > 0);
        return grid;
    }

    static List<String> titles(PullToRefreshRecyclerView grid) {
        StarAdapter adapter = (StarAdapter) grid.getRefreshableView().getAdapter();
        // values stays null until the first response; the empty list keeps waitFor polling instead
        // of throwing.
        return adapter.values == null ? List.of() : adapter.values.stream().map(FocusModel::getTitle).collect(Collectors.toList());
    }

    /** A finger dragging the view from one edge towards the other and letting go (down = from the top). */
    public static void pull(View v, boolean down) {
        // Starts 10 px inside one edge and travels height - 20 px to 10 px from the other. With a
        // height of 500 that is y 10 to 490. The first move covers a tenth of the way so the view
        // sees a drag before the full move.
        float x = v.getWidth() / 2f, y = down ? 10 : v.getHeight() - 10, d = (down ? 1 : -1) * (v.getHeight() - 20);
        // All events share t as their down time, which marks the start of the one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + d / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + d, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + d, 0));
    }

    /** Waits until a request to this path with this parameter has come back and been handled. */
    static void waitForRequest(String path, String param) {
        // A request counts as handled only once it is logged and no OkHttp call is still running.
        // The idle then runs the callbacks it posted to the main thread.
        waitFor(() -> ShadowLog.getLogsForTag("爱饭娱").stream().anyMatch(l -> l.msg.contains(path) && l.msg.contains(param))
                && OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStarTabListsTheStarsAndATapOpensTheStarPage() {
        PullToRefreshRecyclerView grid = openStarTab();
        assertEquals(List.of("林星辰", "苏小暖", "周一鸣"), titles(grid));
        RecyclerView cells = grid.getRefreshableView();
        // Position 1 is the second star, whose id is expected as "2".
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent star = shadowOf(main).getNextStartedActivity();
        assertEquals(StarProActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("2", star.getStringExtra(Constant.STRING));
    }

    @Test
    public void pullingUpAsksFromTheCurrentCountAndPullingDownStartsAgain() {
        PullToRefreshRecyclerView grid = openStarTab();
        // Scrolled to the bottom so an upward pull reaches the load-more footer instead of
        // scrolling the grid.
        grid.getRefreshableView().scrollBy(0, grid.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        pull(grid, false);
        // The next page starts at the number of stars shown, 3. The grid still shows the same
        // three afterwards.
        waitForRequest("star/api/star_list", "start=3");
        assertEquals(List.of("林星辰", "苏小暖", "周一鸣"), titles(grid));
        // Cleared so "start=0" can only match the refresh request below.
        ShadowLog.reset();
        grid.getRefreshableView().scrollBy(0, -grid.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        pull(grid, true);
        waitForRequest("star/api/star_list", "start=0");
        assertEquals(List.of("林星辰", "苏小暖", "周一鸣"), titles(grid));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anImageCellBoundWhereAStarWasOpensNoStar() {
        RecyclerView cells = openStarTab().getRefreshableView();
        StarAdapter adapter = (StarAdapter) cells.getAdapter();
        adapter.values.get(1).setLayout("image");
        // Item 1 now has the image layout and is bound into the holder that showed item 0. The
        // reused cell must then start no star page. The raw Adapter type lets a plain ViewHolder
        // be passed.
        RecyclerView.ViewHolder cell = cells.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) adapter).onBindViewHolder(cell, 1);
        cell.itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
