package com.solnotro.aifanyu.listen;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import basicinfo.http.OkHttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.DayListenActivity;
import com.solnotro.aifanyu.activity.listen.TodayShowActivity;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 11: the daily-listen list. */
@RunWith(RobolectricTestRunner.class)
public class DayListenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void dailyListenListShowsTheDaysAndOpensOne() {
        // Opened through the app's own link.
        Intent link = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://today_list");
        DayListenActivity list = Robolectric.buildActivity(DayListenActivity.class, link).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.day_listen_list)).getRefreshableView();
        // The first page holds three days.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Idling lays the rows out so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周一的第一缕阳光", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_listen_title)).getText().toString());
        // Opening the day in TodayShowTest raises this count to 321.
        assertEquals("320", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent day = shadowOf(list).getNextStartedActivity();
        assertEquals(TodayShowActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("2", day.getStringExtra(Constant.STRING));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void loadingTheNextPageKeepsTheScrollPosition() {
        Intent link = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://today_list");
        DayListenActivity list = Robolectric.buildActivity(DayListenActivity.class, link).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.day_listen_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        int offset = rows.computeVerticalScrollOffset();
        // A positive offset shows the list really scrolled.
        assertTrue(offset > 0);
        // what a pull-up does
        list.setRefresh(false);
        list.initData();
        // Wait for the request and then its callback on the main thread.
        waitFor(() -> OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offset, rows.computeVerticalScrollOffset());
    }
}
