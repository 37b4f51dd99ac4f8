package com.solnotro.aifanyu.sound;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.TodayShowActivity;
import com.solnotro.aifanyu.view.AudioView;

/** Job 42: media playback through AudioView and MediaPlayerController, on the daily-listen page. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every source is a 3000 ms clip that is ready at once.
     */
    private final Players players = new Players();

    private static int icon(ImageView view) {
        // Compares the resource the drawable came from, since the drawables themselves differ per
        // instance.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioPlaysWhenReadyShowsProgressPausesOnTapAndRewindsAtTheEnd() {
        TodayShowActivity today = Players.open("afyapp://today/MQ==");
        String audio = backend.server.baseUrl() + "media/today1.wav";
        waitFor(() -> players.playing(audio));
        AudioView view = today.findViewById(R.id.today_audio);
        ImageView button = view.findViewById(R.id.music_button);
        SeekBar seek = view.findViewById(R.id.view_music_play_seek);
        assertEquals(R.mipmap.music_pause_blue, icon(button));
        // The seek bar's max is the clip's 3000 ms duration.
        assertEquals(3000, seek.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms of playback the time reads in whole seconds: 1000 ms shows as "00:01".
        waitFor(() -> seek.getProgress() >= 1000);
        assertEquals("00:01", ((TextView) view.findViewById(R.id.view_music_play_time)).getText().toString());

        // Paused between two progress ticks, so the end does not fall on a tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first tap pauses and shows the play icon. The second tap resumes.
        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.of(audio).getState());
        assertEquals(R.mipmap.music_play_blue, icon(button));
        button.performClick();
        assertTrue(players.playing(audio));

        // About 1200 ms have played, so 3000 ms more passes the end. Completion resets progress to
        // 0, the time to "00:00" and the icon to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(R.mipmap.music_play_blue, icon(button));
        assertEquals(0, seek.getProgress());
        assertEquals("00:00", ((TextView) view.findViewById(R.id.view_music_play_time)).getText().toString());
    }

    @Test
    public void otherMusicIsAskedToPauseBeforeOursStarts() {
        Context app = RuntimeEnvironment.getApplication();
        // With other music reported active, the app broadcasts media-button keys before starting.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        Players.open("afyapp://today/MQ==");
        waitFor(() -> players.playing(backend.server.baseUrl() + "media/today1.wav"));
        List<KeyEvent> keys = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                keys.add(sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
            }
        }
        // Exactly one key pair is expected: a down, then an up carrying KEYCODE_MEDIA_PAUSE.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, keys.get(1).getKeyCode());
    }
}
