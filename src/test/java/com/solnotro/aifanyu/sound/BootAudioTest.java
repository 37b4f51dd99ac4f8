package com.solnotro.aifanyu.sound;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import basicinfo.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.WelcomeActivity;
import com.solnotro.aifanyu.activity.set.BootAudioActivity;
import com.solnotro.aifanyu.dialog.BootAudioDialog;

/** Job 31: the boot-sound picker, and the splash that plays the picked sound while the switch is on. */
@RunWith(RobolectricTestRunner.class)
public class BootAudioTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each test gets a new instance, so this installs the static media-info provider and create
     * listener before the test body runs. Every source then lasts 3000 ms and prepares with no
     * delay.
     */
    private final Players players = new Players();
    private final SharedPreferencesUtils prefs = SharedPreferencesUtils.getUtils();

    private BootAudioActivity openPicker() {
        BootAudioActivity picker = Players.open("afyapp://boot_audio");
        RecyclerView list = picker.findViewById(R.id.rv_boot_audio_list);
        // Waits for all three rows, since the tests tap row 1 and expect the sound with id 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return picker;
    }

    /** Starts the splash with its permissions granted and lets INIT land. */
    private void startSplash() {
        // The same permission set is granted before the splash is built, because setup runs the
        // whole start-up at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A non-empty app_title is taken as the sign that INIT has landed.
        waitFor(() -> !prefs.getString("app_title").isEmpty());
    }

    /** The server's chosen sound for the signed-in user. */
    private int serversChoice() {
        for (JsonElement e : backend.call("content/api/boot_audio_list").getAsJsonArray("data")) {
            // An isdefault of 1 marks the chosen sound. The method returns 0 when none is marked,
            // and the wait on it keeps polling.
            if (e.getAsJsonObject().get("isdefault").getAsInt() == 1) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void pickedSoundIsStoredPreviewedSentOnLeavingAndPlayedBySplash() {
        backend.login("13800000001");
        backend.server.takeDownLaunchAd();
        BootAudioActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.rv_boot_audio_list);
        // Row 1 is the second entry, whose id 2, URL and title are checked below.
        Players.row(list, 1).performClick();

        String audio = backend.server.baseUrl() + "media/boot2.wav";
        assertEquals(2, prefs.getInt("bootAudioID", 0));
        assertEquals(audio, prefs.getString("bootAudioUrl"));
        assertEquals("星辰说你好", prefs.getString("bootAudioTitle"));
        assertEquals(View.VISIBLE, Players.row(list, 1).findViewById(R.id.iv_select).getVisibility());
        // The dialog is shown after the tap returns, so wait for its tag.
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("bootAudioDialog") != null);
        BootAudioDialog dialog = (BootAudioDialog) picker.getSupportFragmentManager().findFragmentByTag("bootAudioDialog");
        assertEquals("星辰说你好", dialog.tv_welcome_text.getText().toString());
        assertTrue(players.playing(audio));
        // Tapping the dialog's cl releases the player, and a released ShadowMediaPlayer is in END.
        dialog.cl.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.of(audio).getState());

        // The choice reaches the server only after leaving through the title's left button. The
        // wait polls the server until it reports id 2.
        picker.findViewById(R.id.ct_boot_audio_title).findViewById(R.id.comment_title_left).performClick();
        assertTrue(picker.isFinishing());
        waitFor(() -> serversChoice() == 2);

        startSplash();
        // The splash plays the same URL once INIT has landed, so this waits rather than asserts.
        waitFor(() -> players.playing(audio));
    }

    /** The picked sound's dialog, once the row's tap has shown it. */
    private BootAudioDialog pickSecond(BootAudioActivity picker) {
        Players.row(picker.findViewById(R.id.rv_boot_audio_list), 1).performClick();
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("bootAudioDialog") != null);
        return (BootAudioDialog) picker.getSupportFragmentManager().findFragmentByTag("bootAudioDialog");
    }

    @Test
    public void aSoundStillLoadingLetsTheDialogShowPlaysWhenReadyAndBackReleasesIt() {
        // Replaces the default with a 3000 ms clip and a 2000 ms preparation delay, so the player
        // stays PREPARING until the main looper moves 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 2000));
        String audio = backend.server.baseUrl() + "media/boot2.wav";
        BootAudioDialog dialog = pickSecond(openPicker());
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.of(audio).getState());
        // After 2 s preparation completes and the app starts the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(players.playing(audio));
        dialog.getDialog().onBackPressed();
        // Runs the dismissal that the back press posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, players.of(audio).getState());
    }

    @Test
    public void anUnreachableSoundLeavesTheDialogUpAndSilent() {
        String audio = backend.server.baseUrl() + "media/boot2.wav";
        // Makes setting this URL as a data source throw, so the player is never prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("unreachable"));
        // As on a device, starting a player that was never prepared throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // This replaces the listener set by Players, so the shadow has to be recorded here
            // too.
            players.made.add(shadow);
            // With ASSERT, an invalid-state call such as start fails the test.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        BootAudioActivity picker = openPicker();
        BootAudioDialog dialog = pickSecond(picker);
        assertEquals("星辰说你好", dialog.tv_welcome_text.getText().toString());
        assertFalse(players.anyPlaying());
        dialog.cl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on cl still closes the dialog when nothing played.
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("bootAudioDialog"));
    }

    @Test
    public void switchedOffTheListHidesAndTheSplashStaysSilent() {
        backend.server.takeDownLaunchAd();
        BootAudioActivity picker = openPicker();
        ((Switch) picker.findViewById(R.id.switch_on_off)).performClick();
        // The default is true, so this passes only if the switch really stored false.
        assertFalse(prefs.getBoolean("bootAudioOnOff", true));
        assertEquals(View.GONE, picker.findViewById(R.id.rv_boot_audio_list).getVisibility());

        startSplash();
        // Checked at once after the splash settles. Nothing is awaited, because nothing should
        // play.
        assertFalse(players.anyPlaying());
    }
}
