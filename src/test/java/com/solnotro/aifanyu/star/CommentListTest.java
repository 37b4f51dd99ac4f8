package com.solnotro.aifanyu.star;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.star.CommentListActivity;
import com.solnotro.aifanyu.adapter.UserHomepageCommentAdapter1;
import com.solnotro.aifanyu.model.CommentModel;

/** Job 5, the star's comment screen: its list, sending a comment, replying and loading more replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    /**
     * Each test gets its own backend through this rule; it provides login, direct API calls and a
     * server that can be stopped.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private CommentListActivity screen;
    private ListView list;

    /** The comment screen as the star page's comment icon opens it for star 1. */
    private UserHomepageCommentAdapter1 openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("objectID", "1").putExtra("uid", "1001").putExtra("nickname", "林星辰");
        // setup() runs the full start-up sequence, so the comment request is already on its way
        // before the adapter is read.
        screen = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
        // The pull-to-refresh list wraps the adapter for its header and footer, so the cast must
        // go through the wrapper.
        UserHomepageCommentAdapter1 adapter = (UserHomepageCommentAdapter1) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Comments arrive asynchronously; reading the count earlier would give 0.
        waitFor(() -> adapter.getCount() > 0);
        return adapter;
    }

    private void send(String text) {
        EditText input = screen.findViewById(R.id.et_comment);
        // append keeps whatever the box already holds in front of the typed text.
        input.append(text);
        screen.findViewById(R.id.iv_send).performClick();
    }

    private View row(UserHomepageCommentAdapter1 adapter, int position) {
        // A fresh row with no recycled view, bound to this position, so clicks on it act on that
        // item.
        return adapter.getView(position, null, list);
    }

    @Test
    public void aCommentAndAReplyAreSentAndShown() {
        backend.login("13800000002");
        UserHomepageCommentAdapter1 adapter = openComments();
        assertEquals(2, adapter.getCount());
        assertEquals("生日来电收到了，好感动", ((CommentModel) adapter.getItem(0)).getContent());

        send("好听！");
        // A new comment goes on top: the two earlier ones shift to 1 and 2.
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("好听！", ((CommentModel) adapter.getItem(0)).getContent());

        // Row 2 is the comment that was at 1 before sending; tapping its text makes the next send
        // a reply to it.
        row(adapter, 2).findViewById(R.id.tv_content).performClick();
        assertEquals("小明", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
        send("我也这么觉得");
        CommentModel answered = (CommentModel) adapter.getItem(2);
        // The reply count changes on the same model object once the reply comes back.
        waitFor(() -> answered.getReply_num() == 1);
        assertEquals("我也这么觉得", answered.getReplys().get(0).getContent());
        JsonObject stored = backend.call("sns/api/get_reply?parentid=1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("我也这么觉得", stored.get("content").getAsString());
        // The stored reply holds only its content, with no nested "reply" member.
        assertFalse(stored.has("reply"));
    }

    @Test
    public void moreRepliesLoadFromTheNumberShown() {
        backend.login("13800000001");
        backend.call("sns/api/comment_send?module=1&objectid=1&parentid=2&content=r1");
        backend.call("sns/api/comment_send?module=1&objectid=1&parentid=2&content=r2");
        UserHomepageCommentAdapter1 adapter = openComments();
        CommentModel first = (CommentModel) adapter.getItem(0);
        assertEquals(2, first.getReplys().size());
        TextView more = row(adapter, 0).findViewById(R.id.tv_more);
        assertEquals("展开1条回复", more.getText().toString());
        more.performClick();
        waitFor(() -> first.getReplys().size() == 3);
        assertEquals("r2", first.getReplys().get(2).getContent());
    }

    @Test
    public void aGuestSendingIsSentToLogin() {
        openComments();
        send("好听！");
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void offlineASentCommentStaysInTheBoxAndARefreshEndsItsPull() {
        backend.login("13800000002");
        openComments();
        // Every later request now fails.
        backend.server.stop();
        send("好听！");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed send leaves the typed text in the box.
        assertEquals("好听！", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());

        PullToRefreshListView lv = screen.findViewById(R.id.lv);
        // Cleared so the wait below matches only the request this pull makes.
        ShadowLog.reset();
        StarListTest.pull(lv, true);
        StarListTest.waitForRequest("sns/api/comment_list", "");
        // 300 ms lets the header slide back; a scrollY of 0 means the pull has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, lv.getScrollY());
    }
}
