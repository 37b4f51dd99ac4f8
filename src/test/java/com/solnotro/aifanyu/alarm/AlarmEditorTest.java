package com.solnotro.aifanyu.alarm;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.activity.set.AlarmClockDetailActivity;
import com.solnotro.aifanyu.activity.set.AlarmClockSetSoundActivity;
import com.solnotro.aifanyu.dialog.AlarmClockDeleteDialog;
import com.solnotro.aifanyu.greendao.AlarmClockEntity;
import com.solnotro.aifanyu.sound.Players;
import com.solnotro.aifanyu.utils.AlarmClockDaoUtils;

/** Job 34: the alarm editor with its day, sound and remarks screens; save and delete. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Players players = new Players();

    /** Taps a view of the parent that opens a screen for a result, and builds that screen. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFor(Activity parent, View tap, ShadowActivity.IntentForResult[] request) {
        // The click must start the child for a result at once; the request is taken here and
        // handed back through the array for the later result.
        tap.performClick();
        request[0] = shadowOf(parent).getNextStartedActivityForResult();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(request[0].intent.getComponent().getClassName()),
                    request[0].intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves a child screen with its title's back button and hands its result to the parent. */
    private static void back(Activity child, int titleId, Activity parent, ShadowActivity.IntentForResult request) {
        // The result is passed on straight after the title's back button, with no wait for the
        // child to finish.
        child.findViewById(titleId).findViewById(R.id.comment_title_left).performClick();
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pickDay(AlarmClockDetailActivity detail, int days) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        Activity picker = openFor(detail, detail.findViewById(R.id.ll_day), r);
        // The day list runs Sunday first like AlarmClockTest.WEEK, so on a Wednesday days = 1
        // picks row 4, Thursday.
        int sundayFirst = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + days) % 7;
        Players.row(picker.findViewById(R.id.rv_day), sundayFirst).performClick();
        back(picker, R.id.ct_alarm_clock_set_day_title, detail, r[0]);
    }

    private void pickSound(AlarmClockDetailActivity detail, int position) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        Activity picker = openFor(detail, detail.findViewById(R.id.ll_sound), r);
        RecyclerView list = picker.findViewById(R.id.rv_sound);
        // The three sounds load from the server, so the rows are there only after a wait.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        Players.row(list, position).performClick();
        ShadowLooper.idleMainLooper();
        // Row n plays ring(n + 1).wav, so row 1 plays ring2.wav.
        assertTrue(players.playing(backend.server.baseUrl() + "media/ring" + (position + 1) + ".wav"));
        back(picker, R.id.ct_alarm_clock_set_sound_title, detail, r[0]);
        // Leaving the sound picker must stop the sample.
        assertFalse(players.anyPlaying());
    }

    private static void writeRemarks(AlarmClockDetailActivity detail, String text) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        Activity editor = openFor(detail, detail.findViewById(R.id.ll_remarks), r);
        ((EditText) editor.findViewById(R.id.et_remarks)).setText(text);
        back(editor, R.id.ct_alarm_clock_set_remarks_title, detail, r[0]);
    }

    private static void save(AlarmClockDetailActivity detail) {
        detail.findViewById(R.id.ct_alarm_clock_detail_title).findViewById(R.id.comment_title_right).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newClockIsSavedScheduledThenOpenedAndDeleted() {
        backend.login("13800000001");
        AlarmClockActivity screen = Players.open("afyapp://alarm_clock_list");
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        AlarmClockDetailActivity detail = openFor(screen,
                screen.findViewById(R.id.ct_alarm_clock_title).findViewById(R.id.comment_title_right), r);
        // A new clock has no delete row.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_delete).getVisibility());

        pickDay(detail, 0);
        assertEquals(" " + AlarmClockTest.weekday(0), text(detail, R.id.tv_day));
        pickSound(detail, 1);
        assertEquals("小暖早安", text(detail, R.id.tv_sound));
        writeRemarks(detail, "早起跑步");
        assertEquals("早起跑步", text(detail, R.id.tv_remarks));
        TimePicker time = detail.findViewById(R.id.tp);
        time.setHour(6);
        time.setMinute(45);
        save(detail);

        assertTrue(detail.isFinishing());
        assertEquals(AlarmClockActivity.Companion.getDETAIL_CLOCK_CODE_SAVE(), shadowOf(detail).getResultCode());
        List<AlarmClockEntity> stored = AlarmClockDaoUtils.queryAll(screen);
        assertEquals(1, stored.size());
        AlarmClockEntity c = stored.get(0);
        // The sound at row 1 is stored with id 2 and the ring2 files.
        assertEquals(List.of(6, 45, 2, 2001), List.of(c.getHour(), c.getMinute(), c.getSoundID(), c.getUid()));
        assertEquals(List.of(" " + AlarmClockTest.weekday(0), "小暖早安", backend.server.baseUrl() + "media/ring2.wav",
                backend.server.baseUrl() + "media/ring2.png", "早起跑步"),
                List.of(c.getDay(), c.getSoundName(), c.getSoundUrl(), c.getImage(), c.getRemarks()));
        assertTrue(c.getOnOff());

        // The list refreshes from the result code alone; no data is handed back.
        shadowOf(screen).receiveResult(r[0].intent, shadowOf(detail).getResultCode(), null);
        RecyclerView list = screen.findViewById(R.id.rv_alarm_clock_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The saved clock is on and for today, so it is scheduled by the time the list has the
        // result.
        assertEquals(List.of(c.getId()), AlarmClockTest.scheduled());

        AlarmClockDetailActivity edit = openFor(screen, Players.row(list, 0), r);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_delete).getVisibility());
        assertEquals("早起跑步", text(edit, R.id.tv_remarks));
        edit.findViewById(R.id.ll_delete).performClick();
        // The delete dialog fragment is added only once the looper runs.
        ShadowLooper.idleMainLooper();
        ((AlarmClockDeleteDialog) edit.getSupportFragmentManager().findFragmentByTag("alarmClockDelete")).tv_delete.performClick();
        // The clock is gone from the database before the list receives the result.
        assertEquals(AlarmClockActivity.Companion.getDETAIL_CLOCK_CODE_DELETE(), shadowOf(edit).getResultCode());
        assertEquals(0, AlarmClockDaoUtils.queryAll(screen).size());
        shadowOf(screen).receiveResult(r[0].intent, shadowOf(edit).getResultCode(), null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(List.of(), AlarmClockTest.scheduled());
    }

    @Test
    public void saveIsRefusedUntilDaySoundAndRemarkAreFilled() {
        AlarmClockActivity screen = Players.open("afyapp://alarm_clock_list");
        AlarmClockDetailActivity detail = openFor(screen,
                screen.findViewById(R.id.ct_alarm_clock_title).findViewById(R.id.comment_title_right),
                new ShadowActivity.IntentForResult[1]);
        // The checks run in order day, sound, remarks; each refusal shows its toast and keeps the
        // editor open.
        save(detail);
        assertEquals("请选择重复周期", ShadowToast.getTextOfLatestToast());
        pickDay(detail, 1);
        save(detail);
        assertEquals("请选择铃声", ShadowToast.getTextOfLatestToast());
        pickSound(detail, 0);
        save(detail);
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(0, AlarmClockDaoUtils.queryAll(screen).size());

        // An empty remark falls back to "闹钟", which counts as filled.
        writeRemarks(detail, "");
        assertEquals("闹钟", text(detail, R.id.tv_remarks));
        save(detail);
        assertTrue(detail.isFinishing());
        assertEquals(1, AlarmClockDaoUtils.queryAll(screen).size());
    }

    @Test
    public void aSoundThatLoadsSlowlyPlaysWithoutHoldingTheScreen() {
        // Every sound reports 3000 ms length and takes 2000 ms to load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 2000));
        AlarmClockSetSoundActivity picker = Robolectric.buildActivity(AlarmClockSetSoundActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_sound);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        long before = SystemClock.uptimeMillis();
        Players.row(list, 0).performClick();
        // Less than the 2000 ms load passed during the tap, so loading did not hold the main
        // thread.
        assertTrue(SystemClock.uptimeMillis() - before < 2000);
        // Letting the 2 s pass finishes the load, so the sound starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(players.playing(backend.server.baseUrl() + "media/ring1.wav"));
    }
}
