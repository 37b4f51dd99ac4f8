package com.solnotro.aifanyu.start;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import basicinfo.http.OkHttpHelper;
import basicinfo.model.VersionModel;
import basicinfo.utils.Constants;
import basicinfo.utils.FileUtils;
import basicinfo.utils.SharedPreferencesUtils;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.dialog.UpdateDialog;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 2: the four-tab shell, its afyapp:// tab links, the update prompt, the token refresh and double back. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the tab fragments and anything posted during start-up run.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lets the one-second set-up run and every request it made come back. */
    private static void afterSetUp() {
        // The set-up runs one second after start, so the clock is advanced past it. The wait then
        // covers the requests it sent, and the idle runs their callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Nothing but the location permission request was started for a result: no login screen. */
    private static void assertNoLogin(MainActivity main) {
        // Drains every start-for-result; each one must be the permission request.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.intent.getAction());
        }
    }

    private static boolean requested(String path) {
        // Requests are logged under this tag, so a logged path shows the request was sent.
        return ShadowLog.getLogsForTag("爱饭娱").stream().anyMatch(l -> l.msg.contains(path));
    }

    private VersionModel newVersion(int force) {
        VersionModel v = new VersionModel();
        // needupdate 1 makes the prompt appear; force decides whether it can be dismissed.
        v.setNeedupdate(1);
        v.setForce(force);
        v.setMsg("发现新版本");
        // Points at a file served by the test backend, so the download can complete.
        v.setUrl(backend.server.baseUrl() + "media/app-release.apk");
        return v;
    }

    private MainActivity openFromWelcome(VersionModel version) {
        return open(new Intent(app, MainActivity.class).putExtra("welcome", true).putExtra("versionModel", version));
    }

    @Test
    public void theMyLinkOpensFourTabsOnMineAndTheTokenIsRefreshedAfterOneSecond() {
        String token = backend.login("13800000001").get("accesstoken").getAsString();
        MainActivity main = open(IntentUtils.getIntent(app, "afyapp://my"));
        assertEquals(4, ((TabLayout) main.findViewById(R.id.main_tab)).getTabCount());
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        // The refresh must wait for the one-second delay.
        assertFalse(requested("sso/api/refresh_token"));

        afterSetUp();
        assertTrue(requested("sso/api/refresh_token"));
        // After the refresh the stored token still equals the one from login, and the balance call
        // below still works with it.
        assertEquals(token, SharedPreferencesUtils.getUtils().getString(Constants.TOKEN));
        assertEquals("100.00", backend.call("member/api/balance").getAsJsonObject("data").get("blance").getAsString());
        assertNoLogin(main);
    }

    @Test
    public void eachTabLinkSelectsItsTab() {
        String[] links = {"afyapp://homepage", "afyapp://star_list", "afyapp://ai_card"};
        for (int i = 0; i < links.length; i++) {
            MainActivity main = open(IntentUtils.getIntent(app, links[i]));
            // Link i selects tab i: homepage 0, star_list 1, ai_card 2.
            assertEquals(links[i], i, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        }
    }

    @Test
    public void aGuestStartDoesNotPopTheLoginScreen() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        afterSetUp();
        // A guest start also sends the refresh, yet it must not open the login screen.
        assertTrue(requested("sso/api/refresh_token"));
        assertNoLogin(main);
    }

    @Test
    public void theUpdatePromptDownloadsTheNewVersionAndOpensTheInstaller() {
        MainActivity main = openFromWelcome(newVersion(0));
        UpdateDialog dialog = (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("welcome");
        View view = dialog.getView();
        assertEquals("发现新版本", dialog.titleView.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_close).getVisibility());

        view.findViewById(R.id.tv_update_now).performClick();
        // The installer is started from the application, and only after the download is written.
        waitFor(main::isFinishing);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved as update.apk in the cache directory and must not be empty.
        assertTrue(new File(FileUtils.getCacheDirectory(app), "update.apk").length() > 0);
    }

    @Test
    public void aForcedUpdateHasNoCloseButtonAndNotNowClosesTheApp() {
        MainActivity main = openFromWelcome(newVersion(1));
        View view = ((UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("welcome")).getView();
        assertEquals(View.GONE, view.findViewById(R.id.iv_close).getVisibility());
        view.findViewById(R.id.tv_not_now).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationTurnedOnInTheSettingsScreenIsUsedOnReturn() {
        // The permissions are granted and both providers are off, so the only prompt left is the
        // one to turn location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = open(new Intent(app, MainActivity.class));
        afterSetUp();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is ignored; on return the providers are checked again and exactly one
        // listener is registered.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, location.getLocationUpdateListeners().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        // Moves the clock beyond the two-second window, so this press counts as the first of a
        // pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only warns.
        assertEquals(app.getString(R.string.exit_warn), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScreenTheSystemDestroyedIsNotFinishedAgainOnExit() {
        // An earlier MainActivity that has already been destroyed. Exiting from the new one must
        // not finish it again.
        MainActivity reclaimed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertFalse(reclaimed.isFinishing());
    }
}
