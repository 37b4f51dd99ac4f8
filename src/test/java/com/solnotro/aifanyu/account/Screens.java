package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.SetAccountActivity;
import com.solnotro.aifanyu.activity.set.SetActivity;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.codeView.VerifyCodeView;

/** Moves through the app's screens as a user does: links, taps, and results handed back to the opener. */
public final class Screens {
    private Screens() {
    }

    /** Opens the screen an afyapp:// link leads to, routed by IntentUtils. */
    public static <T extends Activity> T open(String link) {
        return start(IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The target class comes from the intent's explicit component; an intent without one
            // throws a NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an AssertionError, so callers need not declare a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The request the activity has started for a result, once one has been started. */
    public static ShadowActivity.IntentForResult requested(Activity from) {
        // Peeking leaves the request in place while waiting; the get then removes it, so the next
        // call sees the following request.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Starts the screen the activity opened for a result, checking which one it is. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = requested(from).intent;
        // Fails the test when the opener started a different screen than the one expected.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Waits for the screen to close, then hands its result to the screen that opened it. */
    public static void back(Activity opener, Activity closed) {
        // The result code and data are read only after finish(), by which time the closed screen
        // has set them.
        waitFor(closed::isFinishing);
        // The closed screen's own starting intent stands for the request it answers.
        shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        // Runs what the opener posted while handling the result, before callers check its views.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** Types into a six-cell code input. */
    public static void typeCode(VerifyCodeView view, String code) {
        view.editText.setText(code);
    }

    /** The dialog fragment shown under this tag, once it is there with its view. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Activity activity, String tag) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Both the fragment and its view must exist, since callers look into getView() right away.
        waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (T) fm.findFragmentByTag(tag);
    }

    /** Signs in through the login screen's Weibo button; the stand-in's Weibo account is the same each time. */
    public static void weiboLogin() {
        Activity login = open("afyapp://login");
        login.findViewById(R.id.iv_login_weibo).performClick();
        // The login screen finishes once the sign-in completes.
        waitFor(login::isFinishing);
    }

    /** Settings, then its phone row: the account security screen of the signed-in user. */
    public static SetAccountActivity accountSecurity() {
        SetActivity set = open("afyapp://setting");
        set.findViewById(R.id.set_phone_layout).performClick();
        return next(set, SetAccountActivity.class);
    }

    /** A JPEG photo of the given size at this path, as a camera or crop app leaves one. */
    public static File photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new bitmap is fully transparent; one opaque colour gives the JPEG, which keeps no
        // alpha, real pixels.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // Creates the parent folders the path may lack; the stream below still fails if they
        // cannot be made.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The bytes the server serves at this address. */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static boolean isJpeg(byte[] data) {
        // A JPEG begins with the bytes 0xFF 0xD8; the mask undoes Java's signed bytes, and at
        // least three bytes are required.
        return data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
    }
}
