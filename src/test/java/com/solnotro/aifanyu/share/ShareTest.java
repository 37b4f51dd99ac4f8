package com.solnotro.aifanyu.share;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.CardShareActivity;
import com.solnotro.aifanyu.activity.listen.TodayShowActivity;
import com.solnotro.aifanyu.card.CardShareTest;
import com.solnotro.aifanyu.card.MyCardsTest;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.listen.TodayShowTest;
import com.solnotro.aifanyu.model.ShareInfoModel;

/** Job 38: ShareDialog through the JShare stand-in, then SHARE_CALLBACK. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** What the JShare stand-in was asked to share: "share to NAME: type T, title, text, url". */
    private static List<String> shared() {
        // Keeps only the "share to" lines; other messages under the tag are ignored.
        return ShadowLog.getLogsForTag("JShareInterface").stream().map(l -> l.msg).filter(m -> m.startsWith("share to"))
                .collect(Collectors.toList());
    }

    /** A finger down and up on a platform button, which is what the dialog listens for. */
    private static void tap(ShareDialog dialog, int button) {
        View v = dialog.getView().findViewById(button);
        // Both events share one down time, with the up 50 ms later; performClick would not reach a
        // touch listener.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void sharingAVoiceCardToWechatReportsBackAndSendsIt() {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, "102");
        CardShareActivity card = CardShareTest.open(id, true);
        // Tapping share before the share info loads would have nothing to share.
        waitFor(() -> card.getShareinfo() != null);
        card.findViewById(R.id.card_share_text).performClick();
        // Idling lets the dialog fragment commit so its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = card.getShareDialog();
        // Voice cards hide the save button.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.dialog_save).getVisibility());
        tap(dialog, R.id.dialog_share_wx);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // a "url" share with audio goes out as music (4), with the cover downloaded first
        assertTrue(shared().get(0), shared().get(0).startsWith("share to Wechat: type 4, 星辰早安语音卡, "));
        // After the share callback the card is listed first among the sent cards (issend=1).
        assertEquals(id, backend.call("member/api/ai_card_list?issend=1").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("id").getAsString());
    }

    @Test
    public void sharingTheDailyListenReportsBackWithoutAnObjectId() {
        ActivityController<TodayShowActivity> controller = TodayShowTest.openDay("1");
        try {
            TodayShowActivity day = controller.get();
            day.findViewById(R.id.comment_title_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tap(day.getShareDialog(), R.id.dialog_share_wx);
            waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // pausing ends the bullet comments' feeding thread
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void imageCardSharesItsRenderedScreen() {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, "101");
        CardShareTest.setUp(backend, id);
        CardShareActivity card = CardShareTest.open(id, true);
        waitFor(() -> card.getShareinfo() != null);
        card.findViewById(R.id.card_share_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File image = new File(card.getShareinfo().getFilePath());
        // The rendered screen is written as share<digits>.png and must not be empty.
        assertTrue(image.getName().matches("share\\d+\\.png") && image.length() > 0);
        assertEquals(View.GONE, card.findViewById(R.id.card_share_bottom).getVisibility());
        tap(card.getShareDialog(), R.id.dialog_share_qq);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Image cards go out as type 2 with the card's own title and text.
        assertTrue(shared().get(0), shared().get(0).startsWith("share to QQ: type 2, 星辰生日来电, 小明，生日快乐！"));
    }

    private static String repeat(String s, int n) {
        // n NUL chars each replaced by s: repeat("题", 3) gives "题题题"; n = 0 gives "".
        return new String(new char[n]).replace("\0", s);
    }

    /** Shares the model to one platform through a new dialog, as the screens do. */
    private static String shareTo(FragmentActivity host, ShareInfoModel info, int button) {
        ShareDialog dialog = new ShareDialog();
        dialog.setShareInfo(info);
        // Keeps the save button out of this dialog.
        dialog.setSaveFlag(false);
        dialog.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, button);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = shared();
        // The log keeps every earlier share, so the last line belongs to this tap.
        return all.get(all.size() - 1);
    }

    @Test
    public void titlesOver30AreCutTo29QqTextTo39AndWeiboTakesItsOwnTitle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareInfoModel info = new ShareInfoModel();
        info.setType("url");
        // A title of exactly 30 goes out whole; only longer titles are cut.
        info.setTitle(repeat("题", 30));
        info.setTitle_weibo("微博专用标题");
        info.setContent(repeat("文", 41));
        info.setUrl("http://share.example/");
        assertEquals("share to Wechat: type 3, " + repeat("题", 30) + ", " + repeat("文", 41) + ", http://share.example/",
                shareTo(host, info, R.id.dialog_share_wx));
        info.setTitle(repeat("题", 31));
        // At 31 the title is cut to 29, and QQ also cuts the 41-character text to 39.
        assertEquals("share to QQ: type 3, " + repeat("题", 29) + ", " + repeat("文", 39) + ", http://share.example/",
                shareTo(host, info, R.id.dialog_share_qq));
        // Weibo sends title_weibo in the text slot instead of the content.
        assertEquals("share to SinaWeibo: type 3, " + repeat("题", 29) + ", 微博专用标题, http://share.example/",
                shareTo(host, info, R.id.dialog_share_sina));
    }
}
