package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.UserEditActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.star.StarListTest;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.SampleCoverVideo;

/** Job 19: a user's homepage (UserHomepageActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * is_follow is reported for the logged-in viewer: 1 after following, 0 after unfollowing.
     */
    private int isFollow(int uid) {
        return backend.call("member/api/user_home?userid=" + uid).getAsJsonObject("data").getAsJsonObject("user_detail").get("is_follow").getAsInt();
    }

    /** The author's page the way the feed opens it: the author's home_user link plus the "userID" extra. */
    private UserHomepageActivity authorPage(int uid) {
        // Author 2002's link is read from video 2. Any other uid reads it from video 1.
        String link = backend.call("content/api/video_detail?id=" + (uid == 2002 ? 2 : 1)).getAsJsonObject("data")
                .getAsJsonObject("userInfo").get("schema").getAsString();
        Intent intent = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link).putExtra("userID", uid);
        UserHomepageActivity page = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        // userHomepage is set once the page data has arrived.
        waitFor(() -> page.userHomepage != null);
        return page;
    }

    @Test
    public void anAuthorsPageShowsHeaderAndVideosAndFollows() {
        backend.login("13800000001");
        UserHomepageActivity page = authorPage(2002);
        assertEquals("阿紫", page.tv_nick.getText().toString());
        // Two videos by this author, matching rows 0 and 1 below.
        assertEquals("作品(2)", page.tv_my_trends.getText().toString());
        assertEquals("+ 关注", page.tv_set.getText().toString());
        page.tv_set.performClick();
        // The label flips at once. The wait below confirms the server recorded the follow.
        assertEquals("已关注", page.tv_set.getText().toString());
        waitFor(() -> isFollow(2002) == 1);

        View video = row(page.findViewById(android.R.id.content), 0);
        assertEquals("早安打卡", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        video.findViewById(R.id.iv_praise).performClick();
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_praise)).getText().toString());
        waitFor(() -> backend.call("content/api/video_detail?id=3").getAsJsonObject("data").get("is_praise").getAsInt() == 1);
        video.findViewById(R.id.iv_comment).performClick();
        dialog(page, "commentDialog");
        video.findViewById(R.id.iv_share).performClick();
        // Idling lets the cancelled sheet go away, so the next lookup by the "share" tag finds the
        // new sheet.
        dialog(page, "share").getView().findViewById(R.id.dialog_share_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(page.findViewById(android.R.id.content), 1).findViewById(R.id.iv_share).performClick();
        // Row 1's sheet must carry its own video2.mp4, not the one row 0 shared.
        assertEquals(backend.server.baseUrl() + "media/video2.mp4", ((ShareDialog) dialog(page, "share")).getVideoPath());
    }

    @Test
    public void unfollowAsksFirstAndOnesOwnPageEditsTheProfileAndShowsReview() {
        backend.login("13800000002");
        UserHomepageActivity page = authorPage(2001);
        // User 2 already follows 2001, so the tap asks through followDialog before unfollowing.
        assertEquals("已关注", page.tv_set.getText().toString());
        page.tv_set.performClick();
        dialog(page, "followDialog").getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("+ 关注", page.tv_set.getText().toString());
        waitFor(() -> isFollow(2001) == 0);

        // A freshly published video is under review, so it shows the auditing mark as row 0 of
        // one's own page.
        backend.call("member/api/publish_video?pid=203&title=new&thumb=media/v.png&video=media/v.mp4");
        // With no extras, the page shows the logged-in user's own profile.
        UserHomepageActivity own = Robolectric.buildActivity(UserHomepageActivity.class).setup().get();
        waitFor(() -> own.userHomepage != null);
        assertEquals("编辑资料", own.tv_set.getText().toString());
        View pending = row(own.findViewById(android.R.id.content), 0);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_auditing).getVisibility());
        own.tv_set.performClick();
        assertEquals(UserEditActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingThePagePausesTheVideoOfAnEarlierRow() {
        backend.login("13800000001");
        // Only the userID extra is given here, with no link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("userID", 2002);
        ActivityController<UserHomepageActivity> controller = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup();
        UserHomepageActivity page = controller.get();
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.lv)).getRefreshableView();
        // Wait until at least one video row sits below the headers.
        waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount());
        SampleCoverVideo player = lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.video_item_player);
        // Child 0 of the player is its VideoView. Clicking child 1 starts it.
        player.getChildAt(1).performClick();
        assertTrue(((VideoView) player.getChildAt(0)).isPlaying());
        // Reaching row 1 leaves the playing video in an earlier row. Pausing the page must still
        // stop it.
        row(page.findViewById(android.R.id.content), 1);
        controller.pause();
        assertFalse(((VideoView) player.getChildAt(0)).isPlaying());
    }

    @Test
    public void aFailedPageLoadEndsThePullAndSaysSo() {
        backend.login("13800000001");
        UserHomepageActivity page = authorPage(2002);
        PullToRefreshListView lv = page.findViewById(R.id.lv);
        // Scroll to the very end, so the pull below asks for the next page.
        while (lv.getRefreshableView().canScrollList(1)) {
            lv.getRefreshableView().scrollListBy(lv.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.server.stop();
        // Cleared first, so any toast seen next comes from the failed load.
        ShadowToast.reset();
        StarListTest.pull(lv, false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // 300 ms lets the pull finish closing. A scrollY of 0 shows the list is back at rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, lv.getScrollY());
    }
}
