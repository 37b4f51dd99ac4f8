package com.solnotro.aifanyu.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import com.baidu.mobstat.StatService;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.activity.set.BootAudioActivity;
import com.solnotro.aifanyu.activity.set.MySoundActivity;

/** Job 44: page statistics: each screen reports its resume and pause; the push id is linked. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void screensReportResumeAndPauseAsTheUserMovesOn() {
        // setup() resumes the screen, which must report its resume.
        ActivityController<BootAudioActivity> first = Robolectric.buildActivity(BootAudioActivity.class).setup();
        assertEquals(BootAudioActivity.class.getName(), StatService.getLastResumedPage());
        first.pause();
        assertEquals(BootAudioActivity.class.getName(), StatService.getLastPausedPage());
        // A second screen resuming becomes the last resumed page.
        Robolectric.buildActivity(MySoundActivity.class).setup();
        assertEquals(MySoundActivity.class.getName(), StatService.getLastResumedPage());
        // Coming back to the first screen must report its resume again.
        first.resume();
        assertEquals(BootAudioActivity.class.getName(), StatService.getLastResumedPage());
    }

    @Test
    public void pushRegistrationIdIsLinkedToStatistics() {
        Intent registered = new Intent(JPushInterface.ACTION_REGISTRATION_ID);
        registered.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970af4c2");
        // The registration id broadcast must reach statistics as the push id, prefixed "JIGUANG:".
        RuntimeEnvironment.getApplication().sendBroadcast(registered);
        ShadowLooper.idleMainLooper();
        assertEquals("JIGUANG:1a0018970af4c2", StatService.getPushId());
    }
}
