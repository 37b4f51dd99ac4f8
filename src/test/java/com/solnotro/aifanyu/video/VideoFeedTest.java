package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.feed;
import static com.solnotro.aifanyu.video.Videos.openFeed;
import static com.solnotro.aifanyu.video.Videos.page;
import static com.solnotro.aifanyu.video.Videos.showFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import basicinfo.http.OkHttpHelper;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.drama.DramaSelectStarActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.activity.star.ProductDetailActivity;
import com.solnotro.aifanyu.utils.Constant;

/** Job 14: the video feed (MainFragment1) in the home tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * is_praise is 1 only when the signed-in user has praised video id.
     */
    private int serverPraise(int id) {
        return backend.call("content/api/video_detail?id=" + id).getAsJsonObject("data").get("is_praise").getAsInt();
    }

    @Test
    public void feedShowsVideosAsksForWifiAndItsButtonsAct() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        // The feed shows the 3 seeded videos.
        assertEquals(3, feed(main).getList().size());
        // Robolectric's network is mobile data: the Wi-Fi prompt shows; confirming closes it.
        Fragment wifi = dialog(main, "followDialog");
        wifi.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("followDialog"));

        View page = page(main, 0);
        assertEquals("早安打卡", text(page, R.id.tv_title));
        assertEquals("阿紫", text(page, R.id.tv_name));
        page.findViewById(R.id.iv_praise).performClick();
        // The count changes as soon as the button is tapped, before the server answers; the wait
        // then checks that the request really reached the server.
        assertEquals("1", text(page, R.id.tv_praise));
        waitFor(() -> serverPraise(3) == 1);

        page.findViewById(R.id.iv_same).performClick();
        Intent same = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), same.getComponent().getClassName());
        assertEquals("102", same.getStringExtra(Constant.STRING));
        page.findViewById(R.id.iv_headface).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2002", author.getStringExtra(Constant.STRING));
        page.findViewById(R.id.tv_make).performClick();
        assertEquals(DramaSelectStarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsSentToLoginAndASignedInPraiseToggles() {
        // No one is signed in here, so the first tap must leave the count at 0 and open the login
        // screen for a result.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = showFeed(app.get());
        View page = page(main, 0);
        page.findViewById(R.id.iv_praise).performClick();
        assertEquals("0", text(page, R.id.tv_praise));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        backend.login("13800000001");
        // The sign-in happens outside the app; the test relies on the pause and resume for the
        // screen to pick it up before the next tap.
        app.pause().resume();
        page.findViewById(R.id.iv_praise).performClick();
        assertEquals("1", text(page, R.id.tv_praise));
        waitFor(() -> serverPraise(3) == 1);
        // A second tap undoes the praise, both on screen and on the server.
        page.findViewById(R.id.iv_praise).performClick();
        assertEquals("0", text(page, R.id.tv_praise));
        waitFor(() -> serverPraise(3) == 0);
    }

    /** Scrolls the feed to the page at position and lets it settle there. */
    private static void select(RecyclerView rv, int position) {
        // The smooth scroll runs over many frames, so the loop advances the clock 100 ms per check
        // until scrolling stops with the target page first on screen.
        rv.smoothScrollToPosition(position);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && rv.getLayoutManager().getPosition(rv.getChildAt(0)) == position;
        });
    }

    @Test
    public void confirmingWifiBeforeTheFirstPageArrivesWaitsForIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page's answer is held back until this block has run, so the Wi-Fi prompt is
        // confirmed while the list is still empty.
        backend.server.answerAfter(() -> {
            main.findViewById(R.id.tv1).performClick();
            dialog(main, "followDialog").getView().findViewById(R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertNull(main.getSupportFragmentManager().findFragmentByTag("followDialog"));
        // Confirming early must not lose the page: once the answer arrives the list still fills.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        assertEquals(3, feed(main).getList().size());
    }

    @Test
    public void nearingTheEndLoadsTheNextPageOnce() {
        backend.login("13800000002");
        // User 2 publishes 9 videos and each is approved so it becomes visible: 3 seeded + 9 = 12
        // in the feed, two pages at 10 per page.
        for (int i = 0; i < 9; i++) {
            int id = backend.call("member/api/publish_video?pid=203&title=t" + i + "&thumb=media/v.png&video=media/v.mp4")
                    .getAsJsonObject("data").get("id").getAsInt();
            backend.server.approveVideo(id);
        }
        MainActivity main = openFeed();
        // Only the first page of 10 is loaded at the start.
        assertEquals(10, feed(main).getList().size());
        RecyclerView rv = main.findViewById(R.id.mRecyclerView);
        // the next page is still on its way when the last one is reached
        backend.server.answerAfter(() -> {
            // Both position 8 and position 9 are near the end, and the second page has not arrived
            // yet, so each could start a load; only one may count.
            select(rv, 8);
            select(rv, 9);
        });
        waitFor(() -> feed(main).getList().size() >= 12);
        // Every request still running must finish first, so a duplicate page would already be in
        // the list and push the count past 12.
        waitFor(() -> OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, feed(main).getList().size());
        // Index 11 is the last item of the newest-first feed, the oldest seeded video, and it came
        // with the second page.
        assertEquals("和星辰的生日对话", feed(main).getList().get(11).getTitle());
    }
}
