package com.solnotro.aifanyu.sound;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import basicinfo.utils.FileUtils;
import basicinfo.utils.SharedPreferencesUtils;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.activity.WelcomeActivity;

/** Job 41: downloads through DownloadManager; here the start-up CSS the splash fetches after INIT. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void splashDownloadsTheRichTextCssAndStoresItsLocalPath() throws IOException {
        // The same permission set as the boot-sound splash, granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        File local = new File(FileUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "richtxt.css");
        // The stored path must equal the cache file's path before the file is read.
        waitFor(() -> local.getPath().equals(SharedPreferencesUtils.getUtils().getString("richtxt_css")));
        // Compared byte for byte with the server's copy, fetched directly.
        assertArrayEquals(MySoundTest.fetch(backend.server.baseUrl() + "media/richtxt.css"), Files.readAllBytes(local.toPath()));
    }
}
