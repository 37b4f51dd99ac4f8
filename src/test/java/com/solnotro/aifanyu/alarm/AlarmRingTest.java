package com.solnotro.aifanyu.alarm;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockRingActivity;
import com.solnotro.aifanyu.greendao.AlarmClockEntity;
import com.solnotro.aifanyu.sound.Players;

/** Job 35: a scheduled clock's alarm reaches AlarmClockRingReceiver, which opens the ringing screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Players players = new Players();

    /** A clock set minutes from now (negative: in the past), today; the list schedules it; its alarm goes off. */
    private static Intent ringAt(int minutes) {
        // The clock gets the hour and minute of now plus the offset, e.g. at 10:59 an offset of 3
        // sets it to 11:02. Only the time of day is kept, so offsets that cross midnight land on
        // the wrong day.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        AlarmClockEntity clock = AlarmClockTest.clock(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), "只响一次", true);
        Players.open("afyapp://alarm_clock_list");
        ShadowAlarmManager alarms = AlarmClockTest.alarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The pending intent's request code is the clock id. Only this clock's alarm is fired;
            // other scheduled alarms stay pending.
            if (shadowOf(alarm.operation).getRequestCode() == clock.getId()) {
                alarms.fireAlarm(alarm);
            }
        }
        // Runs the receiver and anything it posts, so the activity start is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        // Null when the receiver started nothing; the off-time test relies on this.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clockDueNowOpensTheRingingScreenThatPlaysUntilStopped() {
        backend.login("13800000001");
        Intent ring = ringAt(0);
        assertEquals(AlarmClockRingActivity.class.getName(), ring.getComponent().getClassName());
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<AlarmClockRingActivity> controller = Robolectric.buildActivity(AlarmClockRingActivity.class, ring).setup();
        AlarmClockRingActivity screen = controller.get();
        assertEquals("起床", ((TextView) screen.findViewById(R.id.alarm_ring_remarks)).getText().toString());
        String sound = backend.server.baseUrl() + "media/ring1.wav";
        // Playback starts asynchronously, so the test polls rather than asserting at once.
        waitFor(() -> players.playing(sound));
        screen.findViewById(R.id.alarm_ring_stop).performClick();
        assertTrue(screen.isFinishing());
        // Only destroying the screen ends the player; finishing alone is not checked for that.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.of(sound).getState());
    }

    @Test
    public void alarmDeliveredMinutesBeforeOrAfterItsTimeOpensNothing() {
        // Both clocks are fired now: one was due two minutes ago, the other is due in three.
        // Neither rings.
        assertNull(ringAt(-2));
        assertNull(ringAt(3));
    }
}
