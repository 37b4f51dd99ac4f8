package com.solnotro.aifanyu.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.dialog.AlarmClockDeleteDialog;
import com.solnotro.aifanyu.greendao.AlarmClockEntity;
import com.solnotro.aifanyu.sound.Players;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.AlarmClockDaoUtils;

/** Job 33: the alarm clock list in greenDAO: rows, on/off, delete, and the alarms it schedules for today. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sunday first, matching Calendar.DAY_OF_WEEK, where Sunday is 1.
     */
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The weekday name days from today, as the day picker writes it. */
    static String weekday(int days) {
        // On a Wednesday DAY_OF_WEEK is 4, so weekday(0) is WEEK[3], 星期三, and weekday(5) is
        // WEEK[(3 + 5) % 7], 星期一; a negative days can put the index out of range.
        return WEEK[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + days) % 7];
    }

    /** Stores a clock the way the editor does, with the backend's first ringtone. */
    static AlarmClockEntity clock(int hour, int minute, String day, boolean on) {
        String base = APIS.BASEURL;
        // The null id lets greenDAO assign one on save, which getId returns afterwards.
        AlarmClockEntity c = new AlarmClockEntity(null, 2001, base + "media/ring1.png", hour, minute, day, 1,
                "星辰叫你起床", base + "media/ring1.wav", "起床", on);
        AlarmClockDaoUtils.saveData(RuntimeEnvironment.getApplication(), c);
        return c;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The ids of the clocks with a scheduled alarm (the request code is the id). */
    static List<Long> scheduled() {
        List<Long> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // Request codes are ints, widened to compare with the entities' long ids.
            ids.add((long) shadowOf(a.operation).getRequestCode());
        }
        // Sorted ascending so the result does not depend on the order the alarms were set.
        ids.sort(null);
        return ids;
    }

    private static Switch onOff(RecyclerView list, int position) {
        return Players.row(list, position).findViewById(R.id.switch_on_off);
    }

    /**
     * The delete dialog fragment is added once the looper runs; idling again lets the list take
     * the deletion.
     */
    private static void delete(AlarmClockActivity screen, RecyclerView list, int position) {
        Players.row(list, position).performLongClick();
        ShadowLooper.idleMainLooper();
        AlarmClockDeleteDialog dialog = (AlarmClockDeleteDialog) screen.getSupportFragmentManager().findFragmentByTag("alarmClockDelete");
        dialog.tv_delete.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsStoredClocksAndItsSwitchAndLongPressChangeThem() {
        // Each weekday in a day string is preceded by a space, as the day picker writes it.
        AlarmClockEntity first = clock(7, 5, " " + weekday(0), true);
        // Monday to Friday together is shown as "工作日".
        clock(21, 30, " 星期一 星期二 星期三 星期四 星期五", false);
        AlarmClockActivity screen = Players.open("afyapp://alarm_clock_list");
        RecyclerView list = screen.findViewById(R.id.rv_alarm_clock_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = Players.row(list, 0);
        // Hours and minutes are zero-padded around a full-width colon.
        assertEquals("07 ：05", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(" " + weekday(0), ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("星辰叫你起床", ((TextView) row.findViewById(R.id.tv_sound_name)).getText().toString());
        assertEquals("工作日", ((TextView) Players.row(list, 1).findViewById(R.id.tv_day)).getText().toString());

        onOff(list, 0).performClick();
        // Reloads the entity from the database, so this checks that the switch tap was stored.
        AlarmClockDaoUtils.refreshData(screen, first);
        assertFalse(first.getOnOff());
        list.requestLayout();
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(onOff(list, 0).isChecked());

        delete(screen, list, 1);
        assertEquals(1, AlarmClockDaoUtils.queryAll(screen).size());
        assertEquals(1, list.getAdapter().getItemCount());
        delete(screen, list, 0);
        // Deleting the last row shows the empty view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void onlyClocksThatAreOnForTodayOrOnceAreScheduledAtTodaysTime() {
        AlarmClockEntity today = clock(8, 0, " " + weekday(0), true);
        // Off, so it is not scheduled even though it is for today.
        clock(8, 0, " " + weekday(0), false);
        // On, but for the next two days, so nothing is scheduled for it today.
        clock(8, 0, " " + weekday(1) + " " + weekday(2), true);
        AlarmClockEntity once = clock(9, 15, "只响一次", true);
        Players.open("afyapp://alarm_clock_list");
        assertEquals(List.of(today.getId(), once.getId()), scheduled());

        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        long trigger = alarms().getScheduledAlarms().get(0).triggerAtTime;
        // Compared in whole seconds because at keeps the current milliseconds; the trigger is
        // today's 8:00 whether or not that time has passed.
        assertEquals(at.getTimeInMillis() / 1000, trigger / 1000);
    }

    @Test
    public void switchingOffOrDeletingAClockCancelsItsAlarmAndSwitchingOnSchedulesIt() {
        AlarmClockEntity first = clock(8, 0, " " + weekday(0), true);
        AlarmClockEntity second = clock(9, 0, " " + weekday(0), true);
        AlarmClockActivity screen = Players.open("afyapp://alarm_clock_list");
        RecyclerView list = screen.findViewById(R.id.rv_alarm_clock_list);
        assertEquals(List.of(first.getId(), second.getId()), scheduled());

        // Switching off, deleting and switching back on each change the scheduled set at once,
        // with no idling.
        onOff(list, 0).performClick();
        assertEquals(List.of(second.getId()), scheduled());
        delete(screen, list, 1);
        assertEquals(List.of(), scheduled());
        onOff(list, 0).performClick();
        assertEquals(List.of(first.getId()), scheduled());
    }

    @Test
    public void aLongPressOnlyAsksToDeleteAndTheRowsAfterKeepTheirSwitch() {
        clock(7, 0, " " + weekday(1), true);
        AlarmClockEntity kept = clock(8, 0, " " + weekday(1), false);
        AlarmClockActivity screen = Players.open("afyapp://alarm_clock_list");
        RecyclerView list = screen.findViewById(R.id.rv_alarm_clock_list);
        View row = Players.row(list, 0);
        // Down, a second on the clock, then up: a real long press, which must not also count as a
        // tap that opens the editor.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((AlarmClockDeleteDialog) screen.getSupportFragmentManager().findFragmentByTag("alarmClockDelete")).tv_delete.performClick();
        ShadowLooper.idleMainLooper();
        // After the first row is deleted, the off clock moves to row 0 and its switch must stay
        // off.
        assertFalse(onOff(list, 0).isChecked());
        AlarmClockDaoUtils.refreshData(screen, kept);
        assertFalse(kept.getOnOff());
    }
}
