package com.solnotro.aifanyu.user;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.mine.MineTabTest.fragment;
import static com.solnotro.aifanyu.mine.MineTabTest.next;
import static com.solnotro.aifanyu.mine.MineTabTest.openMine;
import static com.solnotro.aifanyu.mine.MineTabTest.tapMenu;
import static com.solnotro.aifanyu.mine.MineTabTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity;
import com.solnotro.aifanyu.activity.user.MineMessageActivity;
import com.solnotro.aifanyu.fragment.home.MineFragment;
import com.solnotro.aifanyu.fragment.user.MessageCommentFragment;
import com.solnotro.aifanyu.fragment.user.MessageNoticeFragment;
import com.solnotro.aifanyu.utils.Constant;

/** Job 23: my messages, comments on the user's things and notices, from the Mine tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void messagesRowListsCommentsThatOpenTheirVideoAndNotices() {
        backend.login("13800000001");
        // Buying product 101 creates the single notice asserted at the end.
        backend.call("trade/api/order?pid=101&num=1&pay_type=98");
        MineFragment mine = openMine();
        tapMenu(mine, "afyapp://my_message");
        MineMessageActivity messages = next(mine.getActivity(), MineMessageActivity.class);

        MessageCommentFragment comments = fragment(messages, MessageCommentFragment.class);
        // The backend holds two comment messages for this user.
        waitFor(() -> comments.values.size() == 2);
        assertEquals("期待下一个", comments.values.get(0).getContent());
        // tapRow counts the list header as position 0, so 1 is the first comment.
        tapRow(comments.listView, 1);
        Intent video = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailVideoActivity.class.getName(), video.getComponent().getClassName());
        // The video screen receives its target as this pipe-joined string. Its first part is video
        // 1.
        assertEquals("1|6", video.getStringExtra(Constant.INSTANCE.getSTRING()));

        ((TabLayout) messages.findViewById(R.id.message_tab)).getTabAt(1).select();
        // The notice fragment loads only after its tab is selected.
        MessageNoticeFragment notices = fragment(messages, MessageNoticeFragment.class);
        waitFor(() -> notices.values.size() == 1);
        assertEquals("您已成功购买《星辰生日来电》x1", notices.values.get(0).getText());
    }
}
