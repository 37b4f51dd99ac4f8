package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.openFeed;
import static com.solnotro.aifanyu.video.Videos.page;
import static com.solnotro.aifanyu.video.Videos.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.dialog.ShareDialog;

/** Job 17: saving a video from its share sheet (DownloadVideoDialog through DownloadManager). */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void saveDownloadsTheVideoIntoTheVideoFolder() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        page(main, 0).findViewById(R.id.iv_share).performClick();
        touch(dialog(main, "share").getView().findViewById(R.id.dialog_save));
        waitFor(() -> "保存成功，请到系统相册中查看".equals(ShadowToast.getTextOfLatestToast()));
        // The download lands in sampleapp/video under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "sampleapp/video").listFiles();
        assertEquals(1, saved.length);
        // 24 bytes is the size of the video the test server serves.
        assertEquals(24, saved[0].length());

        // a later video's share sheet saves and shares that video, not the first one shared
        page(main, 2).findViewById(R.id.iv_share).performClick();
        ShareDialog share = dialog(main, "share");
        // Page 2 holds video1.mp4, so the sheet must carry this video's path and title.
        assertEquals(backend.server.baseUrl() + "media/video1.mp4", share.getVideoPath());
        assertEquals("和星辰的生日对话", share.getShareInfo().getTitle());
    }

    @Test
    public void closingTheProgressWithBackLetsTheSaveFinishUnseen() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        page(main, 0).findViewById(R.id.iv_share).performClick();
        backend.server.answerAfter(() -> {
            touch(dialog(main, "share").getView().findViewById(R.id.dialog_save));
            ((DialogFragment) dialog(main, "downloadVideo")).getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        });
        File dir = new File(Environment.getExternalStorageDirectory(), "sampleapp/video");
        // The file still completes at full size after the progress dialog was closed with back.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == 24);
        // the download's last progress and its end reach the closed dialog
        long settled = System.currentTimeMillis() + 1000;
        // One second of real time lets late progress and end callbacks reach the closed dialog.
        waitFor(() -> System.currentTimeMillis() > settled);
        // The dialog stays gone rather than being shown again by those callbacks.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloadVideo"));
    }
}
