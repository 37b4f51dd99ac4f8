package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.account.Screens.back;
import static com.solnotro.aifanyu.account.Screens.next;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.type;
import static com.solnotro.aifanyu.account.Screens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginCodeActivity;
import com.solnotro.aifanyu.activity.set.SetAccountActivity;
import com.solnotro.aifanyu.activity.set.SetActivity;
import com.solnotro.aifanyu.activity.set.ShowPhoneActivity;
import com.solnotro.aifanyu.utils.CommonUtils;

/** Job 28: change the bound phone, from settings through the code screen in its change mode and back. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void changeTheBoundPhone() {
        backend.login("13800000001");
        // Opened through its deep link rather than from the main screen.
        SetActivity set = open("afyapp://setting");
        set.findViewById(R.id.set_phone_layout).performClick();
        SetAccountActivity account = next(set, SetAccountActivity.class);
        account.findViewById(R.id.rl_set_phone_number).performClick();
        ShowPhoneActivity show = next(account, ShowPhoneActivity.class);
        // Masked: the first three and last four digits stay visible.
        assertEquals("138****0001", ((TextView) show.findViewById(R.id.show_phone_mobile)).getText().toString());

        View nextButton = show.findViewById(R.id.show_phone_next);
        nextButton.performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.show_input_layout).getVisibility());
        // "next" stays disabled until a number is typed.
        assertFalse(nextButton.isEnabled());
        type(show, R.id.show_input, "13900000008");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();

        LoginCodeActivity code = next(show, LoginCodeActivity.class);
        View change = code.findViewById(R.id.login_code_change);
        assertEquals(View.VISIBLE, change.getVisibility());
        // There is no wait here, so the code for the new number must already be on the server when
        // this screen opens.
        typeCode(code.findViewById(R.id.login_code_view), backend.server.lastCode("13900000008"));
        assertTrue(change.isEnabled());
        change.performClick();

        // Each screen is closed in turn so its parent handles the result and refreshes.
        back(show, code);
        back(account, show);
        // Account security is left with a back press, not by finishing from a result.
        account.onBackPressed();
        back(set, account);
        // The settings row must show the new number as well as the stored user.
        assertEquals("13900000008", ((TextView) set.findViewById(R.id.set_phone)).getText().toString());
        assertEquals("13900000008", CommonUtils.getUserModel().getMobile());
        assertEquals(1, backend.call("member/api/balance").get("result").getAsInt());
    }
}
