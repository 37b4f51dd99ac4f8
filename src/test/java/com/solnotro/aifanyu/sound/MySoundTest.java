package com.solnotro.aifanyu.sound;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.activity.set.AlarmClockDetailActivity;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.dialog.SoundSetDialog;
import com.solnotro.aifanyu.view.layout.EmptyView;

/** Job 32: ringtones: play and pause a row, download it through DownloadManager, set an alarm with it. */
@RunWith(RobolectricTestRunner.class)
public class MySoundTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Players players = new Players();

    /**
     * Package-private so DownloadsTest can reuse it. It reads the whole body straight from the
     * server, bypassing the app.
     */
    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void rowPlaysPausesDownloadsAndSetsAnAlarm() throws IOException {
        backend.login("13800000001");
        MySoundActivity sounds = Players.open("afyapp://ring_tone");
        RecyclerView list = sounds.findViewById(R.id.rv_sound_list);
        // Three rows must be bound before row 0 is tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        String audio = backend.server.baseUrl() + "media/ring1.wav";
        // The first tap plays and opens the row's ll_more. A second tap on the same row pauses
        // rather than releases.
        Players.row(list, 0).performClick();
        assertTrue(players.playing(audio));
        assertEquals(View.VISIBLE, Players.row(list, 0).findViewById(R.id.ll_more).getVisibility());
        Players.row(list, 0).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.of(audio).getState());

        // The file is saved under aifanyu/sound with the title as its name and .mp3 as its suffix,
        // though the source is a .wav.
        Players.row(list, 0).findViewById(R.id.iv_set).performClick();
        waitFor(() -> sounds.getSupportFragmentManager().findFragmentByTag("soundSet") != null);
        SoundSetDialog hint = (SoundSetDialog) sounds.getSupportFragmentManager().findFragmentByTag("soundSet");
        // tv_content stays null until the dialog's view exists.
        waitFor(() -> hint.tv_content != null);
        assertEquals("铃声已保存至 aifanyu/sound/星辰起床铃.mp3", hint.tv_content.getText().toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "aifanyu/sound/星辰起床铃.mp3");
        assertArrayEquals(fetch(audio), Files.readAllBytes(saved.toPath()));

        Players.row(list, 0).findViewById(R.id.iv_set_alarm_clock).performClick();
        // Setting an alarm opens the detail screen as a new clock and names this screen as its
        // origin.
        Intent next = shadowOf(sounds).getNextStartedActivity();
        assertEquals(AlarmClockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AlarmClockActivity.Companion.getIS_NEW_CLOCK(), false));
        assertEquals("MySoundActivity", next.getStringExtra("from"));
    }

    @Test
    public void unreachableServerShowsTheEmptyViewWhoseButtonCloses() {
        // Stopped before opening, so the list load fails.
        backend.server.stop();
        MySoundActivity sounds = Players.open("afyapp://ring_tone");
        EmptyView empty = sounds.findViewById(R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sounds.findViewById(R.id.rv_sound_list).getVisibility());
        empty.button.performClick();
        assertTrue(sounds.isFinishing());
        // The empty view's button closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(sounds).getResultCode());
    }
}
