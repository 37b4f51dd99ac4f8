package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import basicinfo.utils.BaseUtils;
import basicinfo.utils.FileUtils;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.AboutActivity;
import com.solnotro.aifanyu.activity.set.SetActivity;
import com.solnotro.aifanyu.utils.CommonUtils;

/** Job 25: settings: clear the cache, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Logging out takes two steps: the exit row, then the positive button of the confirm dialog it
     * opens.
     */
    private static void confirmLogOut(SetActivity set) {
        set.findViewById(R.id.set_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void clearCacheAboutAndLogOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.login("13800000001");
        File junk = new File(FileUtils.getCacheDirectory(app), "junk.bin");
        // 2 × 1024 × 1024 bytes is shown as "2.00MB", so the cache must hold nothing else when the
        // screen opens.
        Files.write(junk.toPath(), new byte[2 * 1024 * 1024]);
        SetActivity set = open("afyapp://setting");
        TextView cache = set.findViewById(R.id.set_clean_cache);
        // The cache size is filled in asynchronously.
        waitFor(() -> "2.00MB".equals(cache.getText().toString()));
        assertEquals("13800000001", ((TextView) set.findViewById(R.id.set_phone)).getText().toString());

        set.findViewById(R.id.set_clean).performClick();
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
        assertEquals("0.00MB", cache.getText().toString());

        set.findViewById(R.id.rl_about).performClick();
        // About is opened with a plain start, not for a result.
        AboutActivity about = start(shadowOf(set).getNextStartedActivity());
        assertEquals("版本 " + BaseUtils.getVersionName(app),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        confirmLogOut(set);
        waitFor(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(CommonUtils.getUserModel());
        // After logging out, the server answers the balance call with code 3004.
        assertEquals(3004, backend.call("member/api/balance").get("code").getAsInt());
    }

    @Test
    public void logOutClearsTheUserEvenWhenTheServerIsGone() {
        backend.login("13800000001");
        SetActivity set = open("afyapp://setting");
        // Stopped after the screen opened, so the log-out request fails; the user must still be
        // cleared and the screen closed with RESULT_OK.
        backend.server.stop();
        confirmLogOut(set);
        waitFor(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(CommonUtils.getUserModel());

        // With no user signed in, the log-out and phone rows are hidden.
        SetActivity guest = open("afyapp://setting");
        assertEquals(View.GONE, guest.findViewById(R.id.set_exit).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.set_phone_layout).getVisibility());
    }
}
