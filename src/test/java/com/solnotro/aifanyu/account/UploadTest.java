package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.dialog;
import static com.solnotro.aifanyu.account.Screens.fetch;
import static com.solnotro.aifanyu.account.Screens.isJpeg;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.photo;
import static com.solnotro.aifanyu.account.Screens.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import basicinfo.utils.FileUtils;
import basicinfo.utils.UploadHelper;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.UserEditActivity;
import com.solnotro.aifanyu.dialog.PhotoPickWindow;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Job 40 (and the avatar of job 29): a photo from the album, cropped, uploaded through the Qiniu stand-in, saved as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws Exception {
        backend.login("13800000001");
        File album = photo(new File(FileUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "album.jpg"), 400, 300);
        UserEditActivity edit = open("afyapp://profile");
        edit.findViewById(R.id.user_edit_header).performClick();
        // The tag must match the one the profile screen shows the pick dialog under.
        PhotoPickWindow pick = dialog(edit, "pick");
        pick.getView().findViewById(R.id.pick_from_album).performClick();

        // The album request is taken off the queue here, so the next requested call returns the
        // crop.
        ShadowActivity.IntentForResult chooser = requested(edit);
        assertEquals(MultiImageSelectorActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Answers as the image selector does: a list of chosen paths under EXTRA_RESULT, here just
        // one.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(album.getAbsolutePath()))));

        ShadowActivity.IntentForResult crop = requested(edit);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen names the crop's output file itself; writing a 150×150 JPEG there and
        // answering with an empty intent means the screen must read the file, not the result data.
        photo(new File(output.getPath()), 150, 150);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Waits until the saved avatar points into the server's files/up/ path.
        waitFor(() -> CommonUtils.getUserModel().getHeadface().startsWith(backend.server.baseUrl() + "files/up/"));
        // The stored address must serve back a JPEG.
        assertTrue(isJpeg(fetch(CommonUtils.getUserModel().getHeadface())));
    }

    @Test
    public void anUploadWithoutAListenerStillGoesUp() throws Exception {
        backend.login("13800000001");
        File photo = photo(new File(FileUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "quiet.jpg"), 40, 30);
        // These reflective reads depend on BackendServer keeping a field "store" whose type holds
        // a map field "files" of uploads.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object stored = store.get(backend.server);
        Field files = store.getType().getDeclaredField("files");
        files.setAccessible(true);
        Map<?, ?> uploaded = (Map<?, ?>) files.get(stored);
        // A null listener must not stop the upload.
        UploadHelper.getInstance().uploadFile(APIS.GET_UP_INFO, photo, null);
        // The upload's progress is posted before its last bytes reach the server.
        waitFor(() -> {
            // The map is filled off this thread, so it is read while holding the store's monitor.
            synchronized (stored) {
                return !uploaded.isEmpty();
            }
        });
        // Runs the callbacks the upload posted, so any failure from the missing listener surfaces
        // in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
