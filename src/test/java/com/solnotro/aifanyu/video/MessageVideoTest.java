package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity;
import com.solnotro.aifanyu.activity.star.ProductDetailActivity;
import com.solnotro.aifanyu.dialog.HomepageCommentDialog;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 18: the video detail opened from a comment message (MessageDetailVideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MessageVideoTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(MessageDetailVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessagesVideoLoadsWithItsCommentOnTopAndPraiseToggles() {
        backend.login("13800000001");
        // The schema link of the first comment message is the same route the messages list uses to
        // open the video.
        String link = backend.call("sns/api/get_comment_message?start=0&type=0").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("schema").getAsString();
        Intent intent = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link);
        MessageDetailVideoActivity detail = Robolectric.buildActivity(MessageDetailVideoActivity.class, intent).setup().get();
        // model is set once video_detail has answered. Before that the screen holds no video.
        waitFor(() -> detail.model != null);
        assertEquals("和星辰的生日对话", text(detail, R.id.tv_title));
        assertEquals("小明", text(detail, R.id.tv_name));
        // The count starts at 0, so the tap below can show 1.
        assertEquals("0", text(detail, R.id.tv_praise));

        // The comment sheet opens on its own, with the message's comment as row 0.
        HomepageCommentDialog sheet = dialog(detail, "commentDialog");
        // A non-empty sheet title means the comments have arrived.
        waitFor(() -> ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("好有趣的对话", ((TextView) row(sheet.getView(), 0).findViewById(R.id.tv_content)).getText().toString());

        detail.findViewById(R.id.iv_praise).performClick();
        // The count rises at once, before the server answers. The wait below confirms the server
        // recorded the praise.
        assertEquals("1", text(detail, R.id.tv_praise));
        waitFor(() -> backend.call("content/api/video_detail?id=1").getAsJsonObject("data").get("praises").getAsInt() == 1);

        detail.findViewById(R.id.iv_same).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAndCommentDoNothingWhileTheVideoIsNotLoaded() {
        // Video id 999 keeps the screen from ever loading a model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailVideoActivity.class)
                .putExtra(Constant.INSTANCE.getSTRING(), "999|1");
        MessageDetailVideoActivity detail = Robolectric.buildActivity(MessageDetailVideoActivity.class, intent).setup().get();
        detail.findViewById(R.id.iv_more).performClick();
        detail.findViewById(R.id.iv_comment).performClick();
        // Without a model, neither tap adds its dialog.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("homepageMore"));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("commentDialog"));
    }
}
