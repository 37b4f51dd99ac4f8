package com.solnotro.aifanyu.card;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.internal.FlowLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.CardDetailActivity;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.ChineseEditText;
import com.solnotro.aifanyu.view.cardSet.CardSetSecondView;
import com.solnotro.aifanyu.view.cardSet.CardSetThirdView;

/** Job 9: the card set-up wizard, from afyapp://card_detail to AI_CARD_SETTING. */
@RunWith(RobolectricTestRunner.class)
public class CardWizardTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by open(); every helper below reads this instance.
     */
    private CardDetailActivity wizard;

    /** Buys the product and opens its card's set-up link, as the card row does. */
    private String open(String pid) {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, pid);
        String link = "afyapp://card_detail/" + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8));
        wizard = Robolectric.buildActivity(CardDetailActivity.class, IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link))
                .setup().get();
        // The set-up info arrives asynchronously; the steps cannot be driven before it does.
        waitFor(() -> wizard.cardSetInfo != null);
        return id;
    }

    private Button next() {
        return wizard.findViewById(R.id.set_to_next);
    }

    private View step(int id) {
        return wizard.findViewById(id);
    }

    /** Taps the package cell of step 1 with this name. */
    private void pickPackage(String name) {
        FlowLayout cells = step(R.id.card_detail_first).findViewById(R.id.card_do_group);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (((TextView) cells.getChildAt(i)).getText().toString().equals(name)) {
                cells.getChildAt(i).performClick();
                return;
            }
        }
        // Fails loudly rather than leaving the test on the wrong package.
        throw new AssertionError("no package " + name);
    }

    /** The text input of step 2's field number i. */
    private EditText field(int i) {
        return ((CardSetSecondView) step(R.id.card_set_second)).getInputViews().get(i);
    }

    private void tapNextAndWait(int stepShown) {
        next().performClick();
        // Step changes follow a server answer, so visibility is polled. If the step is already
        // visible, the wait ends at once.
        waitFor(() -> step(stepShown).getVisibility() == View.VISIBLE);
    }

    /** Picks entry i of the list dialog the view opens. */
    private static void pickFromList(View opener, int i) {
        opener.performClick();
        // The list belongs to the dialog just opened. Its rows exist only after the looper idles
        // below.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        // Position and id are both the entry index; the wizard reads the position.
        items.performItemClick(items.getChildAt(i), i, i);
    }

    private JsonObject card(String id) {
        // Only the unsent list is searched; a card that was sent is reported as missing.
        for (com.google.gson.JsonElement e : backend.call("member/api/ai_card_list?issend=0").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("card " + id + " not listed");
    }

    @Test
    public void threeStepsSetUpAnAiCallForMyself() {
        String id = open("101");
        assertEquals("林星辰", ((TextView) wizard.findViewById(R.id.card_detail_title)).getText().toString());
        // step 1: "to myself" is preselected with the own mobile; a package must be picked
        assertEquals("13800000001", ((EditText) step(R.id.card_detail_first).findViewById(R.id.card_detail_mobile)).getText().toString());
        // Next stays disabled until a package is picked.
        assertFalse(next().isEnabled());
        pickPackage("生日祝福（给自己）");
        assertTrue(next().isEnabled());
        tapNextAndWait(R.id.card_set_second);
        // step 2: the required name, then the word filter
        assertFalse(next().isEnabled());
        field(0).setText("小明");
        assertTrue(next().isEnabled());
        tapNextAndWait(R.id.card_set_third);
        assertEquals(View.GONE, step(R.id.card_set_second).getVisibility());
        // step 3: date and time slot come preselected; picking a slot enables sending
        TextView date = step(R.id.card_set_third).findViewById(R.id.select_date);
        // The server's preselected date must be what step 3 shows.
        JsonObject slot = backend.call("member/api/ai_card_info?id=" + id).getAsJsonObject("data").getAsJsonObject("value")
                .getAsJsonObject("timeslot");
        assertEquals(slot.get("sel_call_date").getAsString(), date.getText().toString());
        // Entry 2 is the third slot. The saved call_time ends in " 19:00-21:00".
        pickFromList(step(R.id.card_set_third).findViewById(R.id.select_time), 2);
        assertTrue(next().isEnabled());
        next().performClick();
        waitFor(wizard::isFinishing);
        assertEquals(wizard.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        JsonObject row = card(id);
        assertEquals(1, row.get("issetup").getAsInt());
        assertEquals(date.getText() + " 19:00-21:00", row.get("call_time").getAsString());
    }

    @Test
    public void friendNeedsAValidMobileChineseTextAndTheRequiredChoice() {
        String id = open("101");
        ((FlowLayout) step(R.id.card_detail_first).findViewById(R.id.card_call_group)).getChildAt(1).performClick();
        EditText mobile = step(R.id.card_detail_first).findViewById(R.id.card_detail_mobile);
        assertEquals("", mobile.getText().toString());
        pickPackage("生日祝福（送朋友）");
        assertFalse(next().isEnabled());
        // A +86 prefix is stripped as typed: "+8613900000000" becomes "13900000000".
        mobile.setText("+8613900000000");
        assertEquals("13900000000", mobile.getText().toString());
        assertTrue(next().isEnabled());
        tapNextAndWait(R.id.card_set_second);
        // names take Chinese only: letters are dropped as typed
        field(0).setText("Tom");
        assertEquals("", field(0).getText().toString());
        field(0).setText("小红");
        field(1).setText("小明");
        // Names alone are not enough; the required choice of this package's first list must be
        // made too.
        assertFalse(next().isEnabled());
        pickFromList(((CardSetSecondView) step(R.id.card_set_second)).getTextViews().get(0), 1);
        assertTrue(next().isEnabled());
        tapNextAndWait(R.id.card_set_third);
        pickFromList(step(R.id.card_set_third).findViewById(R.id.select_time), 2);
        next().performClick();
        waitFor(wizard::isFinishing);
        // A card for a friend is listed with the friend's mobile in its subtitle.
        assertEquals("送给 13900000000", card(id).get("sub_title").getAsString());
    }

    @Test
    public void aFriendTakesNoSelfPackageAndAFailedPackageRequestLeavesStepOneOpen() {
        open("101");
        pickPackage("生日祝福（给自己）");
        ((FlowLayout) step(R.id.card_detail_first).findViewById(R.id.card_call_group)).getChildAt(1).performClick();
        ((EditText) step(R.id.card_detail_first).findViewById(R.id.card_detail_mobile)).setText("13900000000");
        // Switching to a friend after picking a self package disables next; self packages do not
        // go to friends.
        assertFalse(next().isEnabled());
        pickPackage("生日祝福（送朋友）");
        // With the server down, the step 1 request fails. The wizard stays on step 1 and next can
        // be tapped again.
        backend.server.stop();
        tapNextAndWait(R.id.card_detail_first);
        assertTrue(next().isEnabled());
    }

    @Test
    public void chineseFieldsDropTrailingLettersAlsoWhenComposed() {
        open("101");
        pickPackage("生日祝福（给自己）");
        tapNextAndWait(R.id.card_set_second);
        field(0).setText("小红ab");
        assertEquals("小红", field(0).getText().toString());
        field(1).setText("快乐，a");
        assertEquals("快乐，", field(1).getText().toString());
        // a keyboard that composes text and finishes it without a commit
        ChineseEditText input = new ChineseEditText(wizard);
        InputConnection keyboard = input.onCreateInputConnection(new EditorInfo());
        keyboard.setComposingText("ab", 1);
        // Finishing a composition without a commit must still drop the letters.
        keyboard.finishComposingText();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anotherDateKeepsTheTimeTapped() {
        open("101");
        pickPackage("早安唤醒");
        tapNextAndWait(R.id.card_set_third);
        CardSetThirdView third = (CardSetThirdView) step(R.id.card_set_third);
        TextView time = third.findViewById(R.id.select_time);
        // Picks the slot not currently shown, so the tap really changes the text. If "09:00-12:00"
        // is shown, entry 1 is taken, else entry 0.
        int pick = time.getText().toString().equals("09:00-12:00") ? 1 : 0;
        pickFromList(time, pick);
        String picked = time.getText().toString();
        third.findViewById(R.id.select_date).performClick();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate later = LocalDate.now().plusDays(2);
        // DatePicker months count from 0, so March (3) is passed as 2.
        dates.getDatePicker().updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(later.toString(), third.getSelectDate().getText().toString());
        assertEquals(picked, time.getText().toString());
        // hour_period counts from 1: entry 0 is sent as "1".
        assertEquals(String.valueOf(pick + 1), third.getValues().get("hour_period"));
    }

    @Test
    public void bannedWordKeepsStepTwoAndBackWalksTheStepsInReverse() {
        open("101");
        pickPackage("生日祝福（给自己）");
        tapNextAndWait(R.id.card_set_second);
        field(0).setText("赌博");
        next().performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The banned-word check runs on next; the toast names the word, and the wizard stays on
        // step 2.
        assertEquals("内容包含敏感词：赌博", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, step(R.id.card_set_second).getVisibility());
        assertEquals(View.GONE, step(R.id.card_set_third).getVisibility());
        // Back undoes one step at a time; on step 1 it closes the wizard.
        wizard.findViewById(R.id.card_detail_back).performClick();
        assertEquals(View.GONE, step(R.id.card_set_second).getVisibility());
        assertEquals(View.VISIBLE, step(R.id.card_detail_first).getVisibility());
        wizard.findViewById(R.id.card_detail_back).performClick();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void packageWithoutFieldsSkipsStepTwoBothWays() {
        open("101");
        pickPackage("早安唤醒");
        tapNextAndWait(R.id.card_set_third);
        // A package without fields skips step 2 going forward and going back.
        assertEquals(View.GONE, step(R.id.card_set_second).getVisibility());
        wizard.findViewById(R.id.card_detail_back).performClick();
        assertEquals(View.GONE, step(R.id.card_set_third).getVisibility());
        assertEquals(View.VISIBLE, step(R.id.card_detail_first).getVisibility());
    }

    @Test
    public void cardWithoutCallTimeGoesOutRightAfterTheWordFilter() {
        String id = open("201");
        // only_send_myself hides the recipient choice and the mobile
        assertEquals(View.GONE, step(R.id.card_detail_first).findViewById(R.id.card_detail_mobile).getVisibility());
        pickPackage("加油打气");
        tapNextAndWait(R.id.card_set_second);
        field(0).setText("小明");
        next().performClick();
        waitFor(wizard::isFinishing);
        assertEquals(View.GONE, step(R.id.card_set_third).getVisibility());
        // Without a call time the card is sent at once and heads the sent list.
        assertEquals(id, backend.call("member/api/ai_card_list?issend=1").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("id").getAsString());
    }
}
