package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.video.Videos.dialog;
import static com.solnotro.aifanyu.video.Videos.feed;
import static com.solnotro.aifanyu.video.Videos.openFeed;
import static com.solnotro.aifanyu.video.Videos.page;
import static com.solnotro.aifanyu.video.Videos.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.utils.Constant;

/** Job 16: the "more" sheet of a video (HomepageMoreDialog): delete one's own, report another's. */
@RunWith(RobolectricTestRunner.class)
public class VideoMoreTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private int feedSize() {
        // The query key is spelled "limimt", the same way the app spells it.
        return backend.call("content/api/video_list?start=0&limimt=10").getAsJsonArray("data").size();
    }

    @Test
    public void ownVideoIsDeletedAndAnothersIsReported() {
        backend.login("13800000001");
        MainActivity main = openFeed();
        // Position 2 is video 1, the signed-in user's own video, so the first button reads delete.
        page(main, 2).findViewById(R.id.iv_more).performClick();
        Fragment more = dialog(main, "homepageMore");
        TextView first = more.getView().findViewById(R.id.dialog_tv_first);
        assertEquals("删除", first.getText().toString());
        first.performClick();
        // Deleting drops the feed from 3 to 2, in the app and on the server.
        waitFor(() -> feed(main).getList().size() == 2);
        assertEquals(2, feedSize());

        // Position 0 belongs to someone else, so the same button offers a report instead.
        page(main, 0).findViewById(R.id.iv_more).performClick();
        Fragment report = dialog(main, "homepageMore");
        first = report.getView().findViewById(R.id.dialog_tv_first);
        assertEquals("举报", first.getText().toString());
        first.performClick();
        assertEquals(View.VISIBLE, report.getView().findViewById(R.id.dialog_ll_second).getVisibility());
        report.getView().findViewById(R.id.dialog_tv_second1).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // A reported video leaves the reporter's own list: 2 becomes 1.
        waitFor(() -> feedSize() == 1);
    }

    @Test
    public void deletingRemovesTheRowOnTheUserPageAndClosesTheMessageDetail() {
        backend.login("13800000002");
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class).setup().get();
        // User 2 owns two of the three videos; after deleting the top row, the one left is id 2.
        waitFor(() -> home.userHomepageList.size() == 2);
        row(home.findViewById(android.R.id.content), 0).findViewById(R.id.iv_more).performClick();
        dialog(home, "homepageMore").getView().findViewById(R.id.dialog_tv_first).performClick();
        waitFor(() -> home.userHomepageList.size() == 1);
        assertEquals(2, home.userHomepageList.get(0).getId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailVideoActivity.class).putExtra(Constant.STRING, "2|");
        MessageDetailVideoActivity detail = Robolectric.buildActivity(MessageDetailVideoActivity.class, intent).setup().get();
        waitFor(() -> detail.model != null);
        detail.findViewById(R.id.iv_more).performClick();
        dialog(detail, "homepageMore").getView().findViewById(R.id.dialog_tv_first).performClick();
        waitFor(detail::isFinishing);
        // Both of user 2's videos are now gone, so 1 of the 3 seeded videos remains.
        assertEquals(1, feedSize());
    }
}
