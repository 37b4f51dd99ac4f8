package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.openFeed;
import static com.solnotro.aifanyu.video.Videos.page;
import static com.solnotro.aifanyu.video.Videos.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.dialog.CommentDialog;
import com.solnotro.aifanyu.dialog.HomepageCommentDialog;

/** Job 15: the comment sheet of a video (HomepageCommentDialog), opened from the feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the sheet of the feed's page at position (video 1, the oldest, is position 2). */
    private static HomepageCommentDialog sheet(MainActivity main, int position) {
        // The comment icon is on the page, so the page must be laid out first; page() scrolls to
        // it for that reason.
        page(main, position).findViewById(R.id.iv_comment).performClick();
        // The sheet is fetched by its tag once its view exists, so the finds on sheet.getView()
        // below never see null.
        return dialog(main, "commentDialog");
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void send(HomepageCommentDialog sheet, String text) {
        ((EditText) sheet.getView().findViewById(R.id.et_comment)).append(text);
        sheet.getView().findViewById(R.id.iv_send).performClick();
    }

    @Test
    public void listShowsCommentsWithRepliesAndSendPutsTheNewOneOnTop() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        HomepageCommentDialog sheet = sheet(main, 2);
        // The comment list arrives asynchronously and the title holds the comment count, so an
        // empty title means nothing has loaded yet.
        waitFor(() -> ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().length() > 0);
        // Video 1 starts with 4 comments; after one send the title reads 5.
        assertEquals("4", ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().toString());
        View first = row(sheet.getView(), 0);
        assertEquals("好有趣的对话", content(first));
        assertEquals("展开1条回复", ((TextView) first.findViewById(R.id.tv_more)).getText().toString());

        first.findViewById(R.id.tv_more).performClick();
        // row() builds a fresh view from the adapter's current data, so row 0 is rebuilt on every
        // poll rather than reusing the stale view held in first.
        waitFor(() -> ((ListView) row(sheet.getView(), 0).findViewById(R.id.lv)).getAdapter().getCount() == 3);

        send(sheet, "拍得真好");
        waitFor(() -> "5".contentEquals(((TextView) sheet.getView().findViewById(R.id.tv_title)).getText()));
        assertEquals("拍得真好", content(row(sheet.getView(), 0)));
        // The new comment is first both on screen and in the server's newest-first list for video
        // 1 (objectid=1).
        assertEquals("拍得真好", backend.call("sns/api/comment_list?module=4&objectid=1&start=0&limit=10&type=0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());

        row(sheet.getView(), 0).findViewById(R.id.iv_header_face).performClick();
        assertEquals(UserHomepageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyLandsUnderItsParent() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        HomepageCommentDialog sheet = sheet(main, 2);
        waitFor(() -> ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().length() > 0);
        // Tapping a comment's text starts a reply to it and puts its author's name in the box.
        row(sheet.getView(), 0).findViewById(R.id.tv_content).performClick();
        assertEquals("阿紫", ((EditText) sheet.getView().findViewById(R.id.et_comment)).getText().toString());
        // The box then holds "阿紫 下次一起", but the assertions below expect only "下次一起" on screen and
        // on the server, so the name is not sent as content.
        send(sheet, " 下次一起");
        waitFor(() -> ((ListView) row(sheet.getView(), 0).findViewById(R.id.lv)).getAdapter().getCount() == 3);
        View replies = row(sheet.getView(), 0);
        ListView under = replies.findViewById(R.id.lv);
        assertEquals("下次一起", content(under.getAdapter().getView(0, null, under)));
        assertEquals("好有趣的对话", content(replies));
        // The server lists replies oldest first, so the new reply is the last one there even
        // though the sheet shows it at the top.
        JsonArray server = backend.call("sns/api/get_reply?parentid=6&start=0&limit=10").getAsJsonArray("data");
        assertEquals("下次一起", server.get(server.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    /** A comment over 200 characters is refused with a toast and nothing is sent. */
    @Test
    public void aCommentOverTwoHundredCharactersIsRefused() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        HomepageCommentDialog sheet = sheet(main, 0);
        waitFor(() -> ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().length() > 0);
        // This builds 201 copies of one character, one over the 200 limit.
        send(sheet, new String(new char[201]).replace('\0', '长'));
        assertEquals("评论最多可输入200字", ShadowToast.getTextOfLatestToast());
        // Video 3 (position 0) has no comments, so an empty list shows the long text never reached
        // the server.
        assertEquals(0, backend.call("sns/api/comment_list?module=4&objectid=3&start=0&limit=10&type=0").getAsJsonArray("data").size());
    }

    @Test
    public void aCommentThatCannotBeSentStaysInTheBox() {
        backend.login("13800000001");
        HomepageCommentDialog sheet = sheet(openFeed(), 0);
        waitFor(() -> ((TextView) sheet.getView().findViewById(R.id.tv_title)).getText().length() > 0);
        // With the server stopped the send fails; the toast is reset so the wait below sees only
        // the toast from this failure.
        backend.server.stop();
        ShadowToast.reset();
        send(sheet, "拍得真好");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("拍得真好", ((EditText) sheet.getView().findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void theCommentBoxOpensWithTheDraftGivenToIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommentDialog box = new CommentDialog();
        box.setInputText("还没写完");
        box.show(main.getSupportFragmentManager(), "comment");
        // The dialog's view is created only when the main looper runs, and the draft is applied
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还没写完", box.getInputText());
    }
}
