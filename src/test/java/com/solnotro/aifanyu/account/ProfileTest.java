package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.back;
import static com.solnotro.aifanyu.account.Screens.next;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.EditNickActivity;
import com.solnotro.aifanyu.activity.set.UserEditActivity;
import com.solnotro.aifanyu.utils.CommonUtils;

/** Job 29: edit the profile's nickname, gender and birthday (the avatar is in UploadTest). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each test gets a fresh backend through this rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(UserEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameGenderAndBirthday() {
        backend.login("13800000001");
        UserEditActivity edit = open("afyapp://profile");
        assertEquals("小明", text(edit, R.id.user_nick));
        assertEquals("男", text(edit, R.id.user_gender));
        assertEquals("2000-01-15", text(edit, R.id.user_birth));

        edit.findViewById(R.id.user_edit_nick).performClick();
        EditNickActivity nick = next(edit, EditNickActivity.class);
        type(nick, R.id.edit_nick_input, "大明");
        nick.findViewById(R.id.edit_nick_save).performClick();
        // The profile screen is read only after the nick screen has closed, its result has been
        // handed back and the looper has run.
        back(edit, nick);
        assertEquals("大明", text(edit, R.id.user_nick));

        edit.findViewById(R.id.user_edit_gender).performClick();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second choice, stored as gender "2" and shown as "女".
        genders.getListView().performItemClick(null, 1, 1);
        genders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pick reaches the user model asynchronously, so the label is read only once the model
        // holds it.
        waitFor(() -> "2".equals(CommonUtils.getUserModel().getGender()));
        assertEquals("女", text(edit, R.id.user_gender));

        edit.findViewById(R.id.user_edit_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the expected text is "1999-05-07".
        picker.getDatePicker().updateDate(1999, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1999-05-07".equals(CommonUtils.getUserModel().getBirthday()));
        assertEquals("1999-05-07", text(edit, R.id.user_birth));
        // The gender and birthday saves must keep the nickname changed earlier.
        assertEquals("大明", CommonUtils.getUserModel().getNick());
    }

    @Test
    public void nicknameSaveNeedsAWeightedLengthOfThree() {
        // Built directly with no login, since only the save button's state is checked.
        EditNickActivity nick = Robolectric.buildActivity(EditNickActivity.class).setup().get();
        View save = nick.findViewById(R.id.edit_nick_save);
        // Spaces around the text do not count and a Chinese character weighs two, so "中" weighs 2
        // and "a中" weighs 1 + 2 = 3.
        for (String tooShort : new String[]{"ab", "  ab  ", "中", "a "}) {
            type(nick, R.id.edit_nick_input, tooShort);
            assertFalse(tooShort, save.isEnabled());
        }
        for (String enough : new String[]{"abc", "a中", "中文"}) {
            type(nick, R.id.edit_nick_input, enough);
            assertTrue(enough, save.isEnabled());
        }
    }
}
