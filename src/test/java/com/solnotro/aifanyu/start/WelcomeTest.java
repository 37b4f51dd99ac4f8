package com.solnotro.aifanyu.start;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import basicinfo.model.LaunchModel;
import basicinfo.model.VersionModel;
import basicinfo.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.WelcomeActivity;
import com.solnotro.aifanyu.activity.listen.DayListenActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.utils.Constant;

/** Job 1: the splash stores INIT, shows the launch ad or waits, then opens Main with any deep link on top. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The launcher (or a VIEW link) opening the splash with its permissions already granted. */
    private WelcomeActivity launch(String link) {
        // Grants all seven permissions the first start asks for, so setup() goes straight to
        // loading instead of stopping at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A null link is a plain launcher start. Otherwise the link travels as the data of a VIEW
        // intent.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // setup() runs create, start and resume, so the splash has begun its request by the time
        // this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Returns the skip label once it is visible, which is taken as the sign that INIT answered
     * with a launch ad.
     */
    private static TextView waitForAd(WelcomeActivity welcome) {
        TextView skip = welcome.findViewById(R.id.welcome_ad_text);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        return skip;
    }

    @Test
    public void initIsStoredAndTheAdCountsDownToMainWithTheDeepLinkOnTop() {
        WelcomeActivity welcome = launch("afyapp://today_list");
        TextView skip = waitForAd(welcome);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getUtils();
        assertEquals("AI范语", prefs.getString("app_title"));
        assertEquals(backend.server.baseUrl() + "page/tos", prefs.getString("tos_url"));
        // The backend's showtime of 3 seconds drives the countdown checked below.
        assertEquals(3, new Gson().fromJson(prefs.getString("launch"), LaunchModel.class).getShowtime());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_ad).getVisibility());

        // At 2500 ms of a 3000 ms showtime the label shows 1 and nothing has started yet. Another
        // 600 ms takes it to 3100 ms, past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过广告 1", skip.getText().toString());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The deep link's screen is queued before Main, so it opens on top of Main. Reading the
        // queue in this order checks that.
        assertEquals(DayListenActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("welcome", false));
        // The version model INIT returned is passed on to Main.
        assertEquals("1.0.0", ((VersionModel) main.getSerializableExtra("versionModel")).getVersion());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLinkAboveMain() {
        WelcomeActivity welcome = launch(null);
        waitForAd(welcome);
        welcome.findViewById(R.id.welcome_ad).performClick();
        Intent top = shadowOf(welcome).getNextStartedActivity();
        assertEquals(StarProActivity.class.getName(), top.getComponent().getClassName());
        // The ad's link target gets "1" as its Constant.STRING extra. Main follows it in the
        // queue.
        assertEquals("1", top.getStringExtra(Constant.STRING));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheAdOpensMainOnlyOnce() {
        WelcomeActivity welcome = launch(null);
        waitForAd(welcome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Four seconds outlasts the 3-second countdown. Seeing no second start shows that skipping
        // cancelled the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    @Test
    public void aFirstStartAsksForThePermissionsAndLoadsOnceTheyAreGranted() {
        // Unlike launch(), no permissions are granted here, so the splash must ask first.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(7, asked.requestedPermissions.length);
        // Nothing is logged under the app tag before the grant, which shows loading has not
        // started.
        assertTrue(ShadowLog.getLogsForTag("爱饭娱").isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int[] is all zeros, and 0 is PERMISSION_GRANTED, so every request reads as
        // granted.
        int[] granted = new int[asked.requestedPermissions.length];
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitForAd(welcome);
    }

    @Test
    public void anUnreachableServerStillLeadsToMainAfterTwoSeconds() {
        // With the server stopped, INIT fails and the splash must fall back on its own.
        backend.server.stop();
        WelcomeActivity welcome = launch(null);
        long start = System.nanoTime();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // 1_900_000_000 ns is 1.9 s, which leaves a little slack under the two-second fallback.
        assertTrue(System.nanoTime() - start >= 1_900_000_000L);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The fallback version model carries needupdate 0, so Main asks for no update.
        assertEquals(0, ((VersionModel) main.getSerializableExtra("versionModel")).getNeedupdate());
        assertFalse(welcome.findViewById(R.id.welcome_ad).getVisibility() == View.VISIBLE);
    }
}
