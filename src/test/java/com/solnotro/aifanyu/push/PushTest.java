package com.solnotro.aifanyu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.utils.Constant;

/** Job 39: push broadcasts reaching JPushReceiver: opened notifications and custom messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push SDK broadcasts to the app's receiver. */
    static void push(String action, String message, String extra) {
        Intent intent = new Intent(action);
        // The receiver sees a fixed message id on every broadcast.
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "20250501");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The receiver runs on the main looper, so idle before asserting on what it did.
        ShadowLooper.idleMainLooper();
    }

    /** Puts one of the app's screens, or the launcher, on top of the running task. */
    private void inFront(boolean appInFront) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top activity of the running task decides whether the app counts as in front.
        task.topActivity = appInFront ? new ComponentName(app, MainActivity.class)
                : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void openedNotificationRoutesItsSchemaAndACustomMessageOffersItsScreen() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新铃声上线", "{\"push_type\":\"NOTICE\",\"schema\":\"afyapp://ring_tone\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MySoundActivity.class.getName(), opened.getComponent().getClassName());
        // Started from a receiver rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        inFront(true);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "明天7点的闹钟已设置", "{\"push_type\":\"NOTICE\",\"schema\":\"afyapp://alarm_clock_list\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("明天7点的闹钟已设置", shadowOf(dialog).getMessage().toString());
        // The positive button opens the screen for the message's schema.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AlarmClockActivity.class.getName(), started());
    }

    @Test
    public void logoutOpensItsScreenEvenInTheBackgroundWhileOtherMessagesWaitForTheAppInFront() {
        inFront(false);
        // LOGOUT opens log-in even in the background and passes the message text in
        // Constant.STRING.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "账号已在其他设备登录", "{\"push_type\":\"LOGOUT\",\"schema\":\"afyapp://login\"}");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("账号已在其他设备登录", login.getStringExtra(Constant.STRING));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "有新消息", "{\"push_type\":\"NOTICE\",\"schema\":\"afyapp://ring_tone\"}");
        // A NOTICE in the background shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        inFront(true);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "有新消息", "{\"push_type\":\"NOTICE\",\"schema\":\"afyapp://ring_tone\"}");
        // The negative button only dismisses; nothing is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(started());
        // Without an extra the message shows as a plain dialog with a single "知道了" button.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "欢迎回来", null);
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎回来", shadowOf(plain).getMessage().toString());
        Button ok = plain.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("知道了", ok.getText().toString());
        assertEquals(android.view.View.GONE, plain.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
