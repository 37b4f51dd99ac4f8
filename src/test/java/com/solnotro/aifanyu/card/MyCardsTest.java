package com.solnotro.aifanyu.card;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.listen.CardDetailActivity;
import com.solnotro.aifanyu.activity.listen.CardShareActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.fragment.home.ListenFragment;
import com.solnotro.aifanyu.fragment.home.ListenListFragment;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.layout.EmptyView;

/** Job 8: the card tab's two lists, the row menu, and the empty and login states. */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Buys one card of the product from the balance; returns the card id the server handed out. */
    public static String buy(BackendRule backend, String pid) {
        // Assumes the order takes effect before the list is read; no polling is done.
        backend.call("trade/api/order?pid=" + pid + "&num=1&pay_type=98");
        // Relies on the unsent list putting the newest card first. An empty list throws here.
        JsonObject newest = backend.call("member/api/ai_card_list?issend=0").getAsJsonArray("data").get(0).getAsJsonObject();
        return newest.get("id").getAsString();
    }

    /** The card tab's list page for issend ("0" unsent, "1" sent). */
    private ListenListFragment cardPage(MainActivity main, String issend) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ListenFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // Every child page of the card tab is cast to ListenListFragment; any other
                    // child page would throw.
                    if (issend.equals(((ListenListFragment) page).getSTATECODE())) {
                        return (ListenListFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no card page " + issend);
    }

    /** Opens the main screen the way afyapp://ai_card does. */
    private MainActivity openCardTab() {
        Intent link = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), "afyapp://ai_card");
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }

    /** The row view of list position (header excluded). */
    private View row(ListView list, int position) {
        // Lets the adapter lay out the rows before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows are indexed among the visible children, headers included. With 1 header, position 1
        // and nothing scrolled, this is child 2. A row scrolled out of view gives null.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void cardTabListsOwnCardsAndOpensEachFromItsRowAndMenu() {
        backend.login("13800000001");
        String call = buy(backend, "101");
        String voice = buy(backend, "102");
        MainActivity main = openCardTab();
        // The ai_card link selects page 2 of the main pager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        ListenListFragment unsent = cardPage(main, "0");
        waitFor(() -> unsent.getArrayList().size() == 2);
        // The sent list stays empty; buying does not send.
        assertEquals(0, cardPage(main, "1").getArrayList().size());
        ListView list = unsent.getListView();
        // newest first: the voice card, then the AI call card
        assertEquals("星辰早安语音卡", ((TextView) row(list, 0).findViewById(R.id.item_send_title)).getText().toString());

        // a tap on the AI call card opens its set-up wizard for a result, marked as not sent
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        Intent wizard = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CardDetailActivity.class.getName(), wizard.getComponent().getClassName());
        // The wizard gets the card id under Constant.STRING and isSend false for an unsent row.
        assertEquals(call, wizard.getStringExtra(Constant.STRING));
        assertFalse(wizard.getBooleanExtra("isSend", true));

        // the voice card's "more" menu offers only "share card", which opens the card screen
        row(list, 0).findViewById(R.id.item_send_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = unsent.getSendAdapter().cardSelectMenuWindow.getView();
        // The voice card's menu hides set-card, leaving only share.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_set_card).getVisibility());
        menu.findViewById(R.id.tv_share_card).performClick();
        // The popup starts the card screen from the application context, so the application's
        // record is read, not the activity's.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(voice, share.getStringExtra(Constant.STRING));
        assertFalse(share.getBooleanExtra("isSend", true));
    }

    @Test
    public void returnFromTheWizardReloadsTheRowWhoseMenuEditsTheSetUpCard() {
        backend.login("13800000001");
        String call = buy(backend, "101");
        MainActivity main = openCardTab();
        ListenListFragment unsent = cardPage(main, "0");
        waitFor(() -> unsent.getArrayList().size() == 1);
        ListView list = unsent.getListView();
        // Before set-up, the AI call row has no more button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_send_more).getVisibility());
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent wizard = shadowOf(main).getNextStartedActivityForResult().intent;
        // Sets the card up on the server directly, then fakes the wizard's OK result to trigger
        // the reload.
        CardShareTest.setUp(backend, call);
        shadowOf(main).receiveResult(wizard, Activity.RESULT_OK, null);
        String due = backend.call("member/api/ai_card_list?issend=0").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("call_time").getAsString();
        // The description is "预计送达时间:" and a newline, then the server's call_time. The reload is
        // asynchronous, so it is polled.
        waitFor(() -> ("预计送达时间:\n" + due).equals(((TextView) row(list, 0).findViewById(R.id.item_send_desc)).getText().toString()));
        assertEquals("待送达", ((TextView) row(list, 0).findViewById(R.id.item_send_state)).getText().toString());

        row(list, 0).findViewById(R.id.item_send_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = unsent.getSendAdapter().cardSelectMenuWindow.getView();
        menu.findViewById(R.id.tv_set_card).performClick();
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CardDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(call, edit.getStringExtra(Constant.STRING));
    }

    @Test
    public void guestSeesALoginButtonThatOpensLogin() {
        MainActivity main = openCardTab();
        ListenListFragment unsent = cardPage(main, "0");
        EmptyView empty = unsent.getView().findViewById(R.id.fragment_send_empty);
        Button button = empty.button;
        // The tag is set only once the list request answers; a guest gets 3004.
        waitFor(() -> button.getTag() != null);
        assertEquals(3004, button.getTag());
        assertEquals(main.getString(R.string.base_empty_login), button.getText().toString());
        button.performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void emptyListButtonSwitchesToTheStarTab() {
        // This account has no cards, so the list answers empty with tag 3005.
        backend.login("13800000002");
        MainActivity main = openCardTab();
        ListenListFragment unsent = cardPage(main, "0");
        EmptyView empty = unsent.getView().findViewById(R.id.fragment_send_empty);
        Button button = empty.button;
        waitFor(() -> button.getTag() != null);
        assertEquals(3005, button.getTag());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tag 3005 sends the user to pager page 1; the switch posts to the looper.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
    }
}
