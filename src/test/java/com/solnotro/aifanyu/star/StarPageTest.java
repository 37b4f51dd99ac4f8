package com.solnotro.aifanyu.star;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import basicinfo.view.CommonTitle;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.activity.star.CommentListActivity;
import com.solnotro.aifanyu.activity.star.StarProActivity;
import com.solnotro.aifanyu.dialog.StarFollowDialog;
import com.solnotro.aifanyu.model.CommentModel;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 5: the star page's info, comment strip and category tabs, following, and the way to its comments. */
@RunWith(RobolectricTestRunner.class)
public class StarPageTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The star page as a star_p_list link opens it (the stand-in media player accepts any audio). */
    static StarProActivity openStar(String link) {
        // Every audio source reports a 500 ms duration and no preparation delay, so the page's
        // player prepares without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        StarProActivity star = Robolectric.buildActivity(StarProActivity.class, IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link))
                .setup().get();
        // The star info arrives asynchronously, and the page's views are filled from it.
        waitFor(() -> star.getStarInfo() != null);
        // Runs the UI work posted once the info came in.
        shadowOf(Looper.getMainLooper()).idle();
        return star;
    }

    /** A finger down and up at a point of the window. */
    private static void tapAt(StarProActivity star, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sent to the decor view, so the touch goes to whatever view lies on top at that point.
        // performClick would go straight to a chosen view instead.
        star.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        star.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int isFollow(String starId) {
        // Reads the follow flag from the server, so the check covers the stored state and not just
        // the label.
        return backend.call("star/api/star_info?star_id=" + starId).getAsJsonObject("data").get("is_follow").getAsInt();
    }

    @Test
    public void theStarPageShowsItsInfoStripAndTabsAndFollowsAndUnfollows() {
        backend.login("13800000001");
        StarProActivity star = openStar("afyapp://star_p_list/MQ==");
        CommonTitle title = star.findViewById(R.id.star_pro_title);
        assertEquals("林星辰 >", title.getTitleText().getText().toString());
        assertEquals(2, star.getTabLayout().getTabCount());
        assertEquals("早安唤醒", star.getTabLayout().getTabAt(1).getText().toString());
        // With no category in the link, the first tab is selected.
        assertEquals(0, star.getViewPager().getCurrentItem());
        // The comment strip's adapter is set only once its comments have arrived.
        waitFor(() -> star.getAdapter() != null);
        assertEquals(List.of("生日来电收到了，好感动", "星辰的声音太温柔了！"),
                star.getAdapter().mData.stream().map(CommentModel::getContent).collect(Collectors.toList()));

        TextView follow = star.findViewById(R.id.tv_follow);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unfollowing goes through this confirm dialog; following again below takes effect on a
        // single click.
        StarFollowDialog dialog = (StarFollowDialog) star.getSupportFragmentManager().findFragmentByTag("followDialog");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> follow.getText().toString().equals("+ 关注"));
        assertEquals(0, isFollow("1"));
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals(1, isFollow("1"));

        // the expanded title bar lies over the cover, and a tap on the star's name there opens its user page
        int[] name = new int[2];
        title.getTitleText().getLocationInWindow(name);
        int[] cover = new int[2];
        star.getCoverView().getLocationInWindow(cover);
        // The cover starts at or above the name, so the expanded title bar lies over it.
        assertTrue(cover[1] <= name[1]);
        // A tap through the window, so the name must really be on top of the cover to receive it.
        tapAt(star, name[0] + title.getTitleText().getWidth() / 2, name[1] + title.getTitleText().getHeight() / 2);
        Intent homepage = shadowOf(star).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), homepage.getComponent().getClassName());
        // The user page takes the id as an int, while the comment screen below gets it as a
        // string.
        assertEquals(1001, homepage.getIntExtra("userID", 0));
        title.getRightImageView().performClick();
        Intent comments = shadowOf(star).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("objectID"));
        assertEquals("1001", comments.getStringExtra("uid"));
        assertEquals("林星辰", comments.getStringExtra("nickname"));
    }

    @Test
    public void theCollapsedHeaderKeepsTheTabsBelowTheTitleBarWhereATapSwitchesThem() {
        StarProActivity star = openStar("afyapp://star_p_list/MQ==");
        // Collapsed without animation, so positions are final after the idle.
        star.getAppBarLayout().setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        CommonTitle title = star.findViewById(R.id.star_pro_title);
        int[] bar = new int[2];
        title.getLocationInWindow(bar);
        int[] tabs = new int[2];
        star.getTabLayout().getLocationInWindow(tabs);
        // The tabs start at or below the bar's bottom edge, so the pinned bar does not cover them.
        assertTrue(tabs[1] >= bar[1] + title.getHeight());
        // The TabLayout's first child is its strip, and the strip's second child is the second
        // tab.
        View second = ((ViewGroup) star.getTabLayout().getChildAt(0)).getChildAt(1);
        int[] at = new int[2];
        second.getLocationInWindow(at);
        tapAt(star, at[0] + second.getWidth() / 2, at[1] + second.getHeight() / 2);
        assertEquals(1, star.getViewPager().getCurrentItem());
    }

    @Test
    public void aCategoryInTheLinkPreselectsItsTab() {
        // The extra path segment names a category, and its tab, the second, is preselected.
        StarProActivity star = openStar("afyapp://star_p_list/MQ==/12");
        assertEquals(1, star.getViewPager().getCurrentItem());
    }

    @Test
    public void aGuestFollowingIsSentToLogin() {
        StarProActivity star = openStar("afyapp://star_p_list/Mw==");
        TextView follow = star.findViewById(R.id.tv_follow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        // The login screen is started asynchronously.
        waitFor(() -> shadowOf(star).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(star).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The label is unchanged: a guest follows nothing.
        assertEquals("+ 关注", follow.getText().toString());
    }
}
