package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.dialog;
import static com.solnotro.aifanyu.account.Screens.fetch;
import static com.solnotro.aifanyu.account.Screens.idle;
import static com.solnotro.aifanyu.account.Screens.isJpeg;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.photo;
import static com.solnotro.aifanyu.account.Screens.requested;
import static com.solnotro.aifanyu.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import basicinfo.utils.FileUtils;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.FeedBackActivity;
import com.solnotro.aifanyu.dialog.PhotoPickWindow;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Job 30: feedback with up to three photos, each uploaded before the feedback is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The photo tile without a delete mark: the one that adds a photo. */
    private static View addTile(RecyclerView list) {
        // Measures and lays out by hand so the list binds its tiles. Without a layout,
        // getChildCount() is 0.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Tiles showing a delete mark hold photos; the first tile without one is the add tile.
            if (list.getChildAt(i).findViewById(R.id.iv_del).getVisibility() != View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        // null when every tile holds a photo, as after the third.
        return null;
    }

    /** Taps the add tile and picks this photo from the album. */
    private static void addPhoto(FeedBackActivity feedback, File file) {
        addTile(feedback.findViewById(R.id.feedback_image_list)).performClick();
        PhotoPickWindow pick = dialog(feedback, "pick");
        pick.getView().findViewById(R.id.pick_from_album).performClick();
        ShadowActivity.IntentForResult chooser = requested(feedback);
        assertEquals(MultiImageSelectorActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Delivers the picker's result as if this single path had been chosen.
        shadowOf(feedback).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        idle();
    }

    private static File album(String name) throws Exception {
        // A 320 x 240 photo in the app's cache folder.
        return photo(new File(FileUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), name), 320, 240);
    }

    @Test
    public void feedbackWithThreePhotos() throws Exception {
        backend.login("13800000002");
        FeedBackActivity feedback = open("afyapp://feedback");
        type(feedback, R.id.feedback_input, "闹钟有时不响");
        type(feedback, R.id.feedback_phone, "13800000002");
        for (int i = 1; i <= 3; i++) {
            addPhoto(feedback, album("photo" + i + ".jpg"));
        }
        assertEquals(3, feedback.getImages().size());
        // Three photos is the limit, so no add tile remains.
        assertEquals(null, addTile(feedback.findViewById(R.id.feedback_image_list)));

        feedback.findViewById(R.id.feedback_send).performClick();
        // Waits for the screen to close after the uploads and the send.
        waitFor(feedback::isFinishing);
        assertEquals(3, feedback.getImageMap().size());
        for (String url : feedback.getImageMap().values()) {
            // Each uploaded URL must serve a JPEG; the URL is the failure message.
            assertTrue(url, isJpeg(fetch(url)));
        }
        // The thank-you notice shows the server received the feedback.
        assertTrue(backend.call("sns/api/get_notice_message").toString().contains("感谢您的反馈"));
    }

    @Test
    public void twoPhotosBeforeTheAddTileAreBothSubmitted() throws Exception {
        FeedBackActivity feedback = open("afyapp://feedback");
        File first = album("first.jpg"), second = album("second.jpg");
        addPhoto(feedback, first);
        addPhoto(feedback, second);
        // The newest photo comes first: second precedes first.
        assertEquals(Arrays.asList(second.getAbsolutePath(), first.getAbsolutePath()), feedback.getAdapter().getValues());
    }

    @Test
    public void sendNeedsContentAndAPhoneOrQq() {
        FeedBackActivity feedback = open("afyapp://feedback");
        View send = feedback.findViewById(R.id.feedback_send);
        type(feedback, R.id.feedback_phone, "13800000002");
        assertFalse(send.isEnabled());
        type(feedback, R.id.feedback_input, "闹钟有时不响");
        assertTrue(send.isEnabled());
        // Clearing the phone disables send until a QQ number is given.
        type(feedback, R.id.feedback_phone, "");
        assertFalse(send.isEnabled());
        type(feedback, R.id.feedback_qq, "10001");
        assertTrue(send.isEnabled());
        // Whitespace-only content counts as empty.
        type(feedback, R.id.feedback_input, "   ");
        assertFalse(send.isEnabled());
    }

    @Test
    public void aPhotoGoneBeforeSendingStopsTheSend() throws Exception {
        FeedBackActivity feedback = open("afyapp://feedback");
        type(feedback, R.id.feedback_input, "闹钟有时不响");
        type(feedback, R.id.feedback_qq, "10001");
        File gone = album("gone.jpg");
        addPhoto(feedback, gone);
        // The file is removed after it was picked but before sending.
        assertTrue(gone.delete());
        feedback.findViewById(R.id.feedback_send).performClick();
        // Sending stops with a toast, and the screen stays open.
        assertEquals("没有找到文件", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(feedback.isFinishing());
    }
}
