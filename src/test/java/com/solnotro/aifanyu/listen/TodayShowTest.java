package com.solnotro.aifanyu.listen;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import basicinfo.http.OkHttpHelper;
import com.google.gson.JsonElement;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.TodayShowActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.utils.IntentUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.OkHttpClient;

/** Jobs 12 and 43: the daily-listen detail and its bullet comments. */
@RunWith(RobolectricTestRunner.class)
public class TodayShowTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept so close can tear it down; it stays null when a test opens nothing.
     */
    private ActivityController<TodayShowActivity> controller;

    /** The daily-listen detail as its today link opens it, once its share info has arrived. */
    public static ActivityController<TodayShowActivity> openDay(String id) {
        // Robolectric decodes no audio: every source prepares as 3 s of sound
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The id travels Base64-encoded: "1" becomes "MQ==".
        String link = "afyapp://today/" + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8));
        Intent intent = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link);
        ActivityController<TodayShowActivity> controller = Robolectric.buildActivity(TodayShowActivity.class, intent).setup();
        TodayShowActivity day = controller.get();
        // Share info arriving marks the day as loaded.
        waitFor(() -> day.getShareinfo() != null);
        return controller;
    }

    private TodayShowActivity open(String id) {
        controller = openDay(id);
        return controller.get();
    }

    /** Pausing ends DanmuControl's feeding thread. */
    @After
    public void close() {
        if (controller != null) {
            // Pause first, then stop and destroy, as the lifecycle requires.
            controller.pause().stop().destroy();
        }
    }

    /** A list the bullet layer keeps: "mWaiting" (comments waiting) or "mShown" (comments on screen). */
    @SuppressWarnings("unchecked")
    private static List<Object> held(TodayShowActivity day, String name) {
        try {
            // A private field read by reflection; renaming it in the library breaks this lookup.
            Field list = DanmakuView.class.getDeclaredField(name);
            list.setAccessible(true);
            List<Object> held = (List<Object>) list.get(day.findViewById(R.id.sv_danmaku));
            // Copied under the list's own lock, so the caller works on a snapshot.
            synchronized (held) {
                return new ArrayList<>(held);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the comments on screen. */
    private static Set<String> onScreen(TodayShowActivity day) {
        Set<String> texts = new HashSet<>();
        try {
            for (Object s : held(day, "mShown")) {
                // Each on-screen entry holds its comment in a field named "danmaku".
                Field d = s.getClass().getDeclaredField("danmaku");
                d.setAccessible(true);
                texts.add(((BaseDanmaku) d.get(s)).text.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return texts;
    }

    /** The texts of the comments the bullet layer holds, waiting or on screen. */
    private static Set<String> bullets(TodayShowActivity day) {
        Set<String> texts = onScreen(day);
        for (Object d : held(day, "mWaiting")) {
            texts.add(((BaseDanmaku) d).text.toString());
        }
        return texts;
    }

    private List<String> comments() {
        List<String> out = new ArrayList<>();
        // Day 1's comments, at most 50 of them.
        for (JsonElement e : backend.call("sns/api/comment_list?module=2&objectid=1&limit=50").getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    private static void send(TodayShowActivity day, String text) {
        EditText input = day.findViewById(R.id.et_comment);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void dayDetailShowsTheDayCountsTheListenAndFliesAllItsComments() {
        TodayShowActivity day = open("1");
        assertEquals("周一的第一缕阳光", ((TextView) day.findViewById(R.id.today_title)).getText().toString());
        assertEquals("新的一周，从一句早安开始。", ((TextView) day.findViewById(R.id.today_desc)).getText().toString());
        // Opening counts one listen, from 320 to 321.
        waitFor(() -> backend.call("content/api/today_show?id=1").getAsJsonObject("data").get("play").getAsInt() == 321);
        // the feed brings on the day's comments in a random order
        Set<String> day1 = new HashSet<>();
        for (String text : comments()) {
            // The bullet layer holds each text with "bitmap " in front.
            day1.add("bitmap " + text);
        }
        // Day 1 has 24 comments.
        assertEquals(24, day1.size());
        waitFor(() -> {
            Set<String> held = bullets(day);
            // At least three held, and none from outside day 1.
            return held.size() >= 3 && day1.containsAll(held);
        });
        // the title's right button shares the day
        day.findViewById(R.id.comment_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(day.getShareDialog().isAdded());
    }

    @Test
    public void sentCommentIsPostedAndJoinsTheBulletsAtOnce() {
        backend.login("13800000002");
        TodayShowActivity day = open("1");
        send(day, "你好呀");
        // The input clears at once on send.
        assertEquals("", ((EditText) day.findViewById(R.id.et_comment)).getText().toString());
        waitFor(() -> comments().contains("你好呀"));
        waitFor(() -> bullets(day).contains("bitmap 你好呀"));
    }

    /** Lets time pass in frames of 50 ms, drawing the bullet layer each frame. */
    private static void frames(TodayShowActivity day, int count) throws InterruptedException {
        DanmakuView view = day.findViewById(R.id.sv_danmaku);
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.draw(canvas);
            // The feeding thread runs on real time, so each frame also sleeps 50 ms beside
            // advancing the looper.
            Thread.sleep(50);
        }
    }

    @Test
    public void aCommentSentWhileTheDaysBulletsRunFliesWithinThreeSeconds() throws InterruptedException {
        backend.login("13800000002");
        TodayShowActivity day = open("1");
        // the feed paces the day's page of comments to what the lines take
        frames(day, 400);
        send(day, "阳光真好");
        // At most 60 frames, which is 3 s.
        for (int i = 0; i < 60 && !onScreen(day).contains("bitmap 阳光真好"); i++) {
            frames(day, 1);
        }
        assertTrue(onScreen(day).contains("bitmap 阳光真好"));
    }

    @Test
    public void theBulletsKeepComingAfterThePageIsPausedAndResumed() throws InterruptedException {
        TodayShowActivity day = open("1");
        controller.pause();
        // the feeding thread ends once the page is paused: the held comments stop growing
        int held;
        // Sample until two counts taken 1.5 s apart agree.
        do {
            held = held(day, "mWaiting").size() + held(day, "mShown").size();
            Thread.sleep(1500);
        } while (held(day, "mWaiting").size() + held(day, "mShown").size() != held);
        controller.resume();
        int paused = held;
        // After resuming, the count must grow past the paused one.
        waitFor(() -> held(day, "mWaiting").size() + held(day, "mShown").size() > paused);
    }

    @Test
    public void theDayLoadsEvenWhenItsCommentsFail() {
        OkHttpHelper http = OkHttpHelper.getInstance();
        OkHttpClient client = http.client;
        http.client = client.newBuilder().addInterceptor(chain -> {
            // Only the comment list fails; every other request goes through.
            if (chain.request().url().encodedPath().endsWith("comment_list")) {
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build();
        try {
            TodayShowActivity day = open("1");
            assertEquals("周一的第一缕阳光", ((TextView) day.findViewById(R.id.today_title)).getText().toString());
        } finally {
            // The helper is shared, so the real client is restored even if the test fails.
            http.client = client;
        }
    }

    @Test
    public void theDaySavedAsAnImageCarriesItsFooter() {
        TodayShowActivity day = open("1");
        day.saveImage(true);
        assertTrue(day.findViewById(R.id.card_share_bottom).getHeight() > 0);
    }

    @Test
    public void commentsOver25CharactersAreRefusedAndGuestsAreSentToLogin() {
        TodayShowActivity day = open("1");
        // 25 copies of "好"; one more makes 26.
        String twentyFive = new String(new char[25]).replace("\0", "好");
        send(day, twentyFive + "好");
        assertEquals(day.getString(R.string.upper_limit_number), ShadowToast.getTextOfLatestToast());
        // The refused text stays in the box.
        assertEquals(26, ((EditText) day.findViewById(R.id.et_comment)).getText().length());
        send(day, twentyFive);
        // 25 characters pass the limit, but a guest is sent to login instead of posting.
        Intent login = shadowOf(day).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Still 24: the refused and the guest comments were not posted.
        assertEquals(24, comments().size());
    }
}
