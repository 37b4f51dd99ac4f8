package com.solnotro.aifanyu.drama;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.drama.DramaActivity;
import com.solnotro.aifanyu.activity.drama.DramaPreviewActivity;
import com.solnotro.aifanyu.activity.drama.DramaPublishActivity;
import com.solnotro.aifanyu.activity.drama.DramaSelectStarActivity;
import com.solnotro.aifanyu.activity.drama.DramaSetVarActivity;

/**
 * Job 36: making and publishing a drama video, from choosing the star to PUBLISH_VIDEO. The host
 * has no codecs: each sound and clip the recorder and composer handle is given one AAC track here.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Path under external storage where the recorder and composer write their files; the tracks
     * below and the file checks use this exact string.
     */
    private final String dir = Environment.getExternalStorageDirectory().getPath() + "/aifanyu/drama/";

    @Before
    public void audioTracks() {
        // Both parts get a track for each file name, so ten sources: for example, part 2 with
        // "_user.m4a" gives dir + "part2_user.m4a".
        for (int part = 1; part <= 2; part++) {
            for (String name : new String[]{"_idol.m4a", "_user.m4a", "_idol.mp4", "_user.mp4", ".mp4"}) {
                // The track is keyed by the path string, so it must match what the app opens
                // character for character, or the extractor finds no track.
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(dir + "part" + part + name),
                        MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{1, 2, 3, 4});
            }
        }
    }

    /** Robolectric logs each start on both of its lists: take it off both, or a later wait sees it again. */
    private static Intent next(Activity from) {
        shadowOf(from).getNextStartedActivityForResult();
        // The for-result list was drained above, and this returns the same start from the plain
        // list.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The user records the current part: start, the recorder writes its file, stop. */
    private static void record(DramaActivity drama) throws IOException {
        drama.findViewById(R.id.tv_transcribe).performClick();
        try (FileOutputStream out = new FileOutputStream(drama.recordPath)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        drama.findViewById(R.id.tv_transcribe).performClick();
    }

    /**
     * Counts the bytes served at the url, so the uploaded video can be compared with the local
     * file.
     */
    private static long size(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }

    /**
     * Walks select star, then set variable, then the drama screen, and expects exactly one star
     * and one variable input. The name fills that input.
     */
    private DramaActivity scriptFor(String name) {
        DramaSelectStarActivity select = Robolectric.buildActivity(DramaSelectStarActivity.class).setup().get();
        waitFor(() -> select.adapter.getCount() == 1);
        ListView stars = select.findViewById(R.id.drama_select_list);
        assertEquals("苏小暖", select.adapter.getItem(0));
        stars.performItemClick(null, 0, 0);
        DramaSetVarActivity vars = Robolectric.buildActivity(DramaSetVarActivity.class, next(select)).setup().get();
        waitFor(() -> vars.inputs.size() == 1);
        vars.inputs.get(0).setText(name);
        vars.findViewById(R.id.comment_title_right_text).performClick();
        Intent record = next(vars);
        assertEquals(DramaActivity.class.getName(), record.getComponent().getClassName());
        return Robolectric.buildActivity(DramaActivity.class, record).setup().get();
    }

    @Test
    public void aBoughtScriptIsRecordedPartByPartAndPublished() throws IOException {
        // Buying product 203 comes first; the test below, whose user has not bought it, gets the
        // buy-first toast instead.
        backend.login("13800000001");
        backend.call("trade/api/order?pid=203&num=1&pay_type=98");
        DramaActivity drama = scriptFor("小明");
        // The idol sound path stays empty until the part has loaded.
        waitFor(() -> !drama.currPartIdolSoundPath.isEmpty());
        assertEquals("早上好，小明！", ((TextView) drama.findViewById(R.id.tv_idol_speaking_text)).getText().toString());
        // Two parts, matching the two parts given tracks in audioTracks.
        assertEquals("1/2", ((TextView) drama.findViewById(R.id.tv_part)).getText().toString());
        record(drama);
        drama.findViewById(R.id.tv_preview).performClick();
        // The preview starts only after composing, which does not finish within the click, hence
        // the wait.
        waitFor(() -> shadowOf(drama).peekNextStartedActivity() != null);
        Intent preview = next(drama);
        assertEquals(DramaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(dir + "part1.mp4", preview.getStringExtra("MP4_PATH"));
        Robolectric.buildActivity(DramaPreviewActivity.class, preview).setup();

        drama.findViewById(R.id.tv_drama_next).performClick();
        // Wait for both the counter and the sound, since the sound of part 2 loads after the
        // counter moves.
        waitFor(() -> drama.currPart == 2 && !drama.currPartIdolSoundPath.isEmpty());
        assertEquals("小明，今天也要元气满满！", ((TextView) drama.findViewById(R.id.tv_idol_speaking_text)).getText().toString());
        record(drama);
        drama.findViewById(R.id.tv_drama_next).performClick();
        // After the last part, publish is started for a result, so the for-result list is the one
        // to peek.
        waitFor(() -> shadowOf(drama).peekNextStartedActivityForResult() != null);
        Intent publishIntent = next(drama);
        assertEquals("203", publishIntent.getStringExtra("pid"));
        // endAllPart.mp4 is the video of all parts joined, and it must exist with content before
        // publishing.
        assertTrue(new File(dir + "endAllPart.mp4").length() > 0);

        DramaPublishActivity publish = Robolectric.buildActivity(DramaPublishActivity.class, publishIntent).setup().get();
        assertEquals("小暖的元气早晨", ((EditText) publish.findViewById(R.id.et)).getText().toString());
        publish.findViewById(R.id.btn).performClick();
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JsonObject mine = backend.call("member/api/user_home?start=0&limit=10").getAsJsonObject("data")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("小暖的元气早晨", mine.get("title").getAsString());
        assertEquals(0, mine.get("status").getAsInt());
        // The uploaded video is byte for byte as long as the local file.
        assertEquals(new File(dir + "endAllPart.mp4").length(), size(mine.get("video").getAsString()));

        // Handing publish's OK back to the drama screen closes it.
        shadowOf(drama).receiveResult(publishIntent, Activity.RESULT_OK, null);
        assertTrue(drama.isFinishing());
    }

    @Test
    public void theFormNeedsItsFieldsAndTheScriptNeedsBuyingAndRecording() {
        backend.login("13800000002");
        DramaSelectStarActivity select = Robolectric.buildActivity(DramaSelectStarActivity.class).setup().get();
        waitFor(() -> select.adapter.getCount() == 1);
        ((ListView) select.findViewById(R.id.drama_select_list)).performItemClick(null, 0, 0);
        DramaSetVarActivity vars = Robolectric.buildActivity(DramaSetVarActivity.class, next(select)).setup().get();
        waitFor(() -> vars.inputs.size() == 1);
        // An empty input is refused with a toast showing its hint, and nothing is started.
        vars.findViewById(R.id.comment_title_right_text).performClick();
        assertEquals("如：阿紫", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(vars).peekNextStartedActivityForResult());

        vars.inputs.get(0).setText("阿紫");
        vars.findViewById(R.id.comment_title_right_text).performClick();
        DramaActivity drama = Robolectric.buildActivity(DramaActivity.class, next(vars)).setup().get();
        // The purchase check answers later, so wait for its toast.
        waitFor(() -> "请先购买苏小暖的剧本".equals(ShadowToast.getTextOfLatestToast()));
        drama.findViewById(R.id.tv_drama_next).performClick();
        assertEquals("请先听原声并录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapWhileTheFirstUploadRunsPublishesOnce() throws IOException {
        backend.login("13800000001");
        // Publish reads the cover and the joined video from dir, so they are written here without
        // recording.
        new File(dir).mkdirs();
        for (String name : new String[]{"cover.png", "endAllPart.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(dir + name)) {
                out.write(new byte[]{0, 0, 0, 24});
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DramaPublishActivity.class)
                .putExtra("pid", "203").putExtra("dramaTitle", "早安").putExtra("thumb", dir + "cover.png");
        DramaPublishActivity publish = Robolectric.buildActivity(DramaPublishActivity.class, intent).setup().get();
        View button = publish.findViewById(R.id.btn);
        // Each tap is a real down and up 50 ms apart, with the main looper idled between taps.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(publish::isFinishing);
        // Wait one more second after finishing, so a second upload, if one was sent, reaches the
        // server before counting.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Exactly one video titled "早安", however many taps.
        assertEquals(1, backend.call("member/api/user_home?start=0&limit=10").getAsJsonObject("data").getAsJsonArray("items")
                .asList().stream().filter(v -> v.getAsJsonObject().get("title").getAsString().equals("早安")).count());
    }
}
