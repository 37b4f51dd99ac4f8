package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.accountSecurity;
import static com.solnotro.aifanyu.account.Screens.back;
import static com.solnotro.aifanyu.account.Screens.dialog;
import static com.solnotro.aifanyu.account.Screens.next;
import static com.solnotro.aifanyu.account.Screens.type;
import static com.solnotro.aifanyu.account.Screens.weiboLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import basicinfo.model.UserModel;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.SetAccountActivity;
import com.solnotro.aifanyu.activity.set.SetPhoneActivity;
import com.solnotro.aifanyu.dialog.BindPhoneNumberDialog;
import com.solnotro.aifanyu.utils.CommonUtils;

/** Job 27: a Weibo account binds a phone number, merging when the number has its own account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Account security's phone row, the number typed, its code asked for and typed, and "done". */
    private SetPhoneActivity bind(SetAccountActivity account, String mobile) {
        account.findViewById(R.id.rl_set_phone_number).performClick();
        SetPhoneActivity phone = next(account, SetPhoneActivity.class);
        type(phone, R.id.ed_phone_number, mobile);
        phone.findViewById(R.id.tv_get_code).performClick();
        // The code is sent from a network thread. Wait until the server has recorded one before
        // typing it.
        waitFor(() -> backend.server.lastCode(mobile) != null);
        type(phone, R.id.et_code, backend.server.lastCode(mobile));
        phone.findViewById(R.id.btn_done).performClick();
        return phone;
    }

    @Test
    public void weiboAccountBindsANewNumber() {
        weiboLogin();
        SetAccountActivity account = accountSecurity();
        // This number has no account yet, so done binds it directly without a merge dialog.
        SetPhoneActivity phone = bind(account, "13900000007");
        back(account, phone);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        UserModel user = CommonUtils.getUserModel();
        assertEquals("13900000007", user.getMobile());
        // The mobile flag is set while Weibo stays linked.
        assertEquals(1, user.getOpen_user().getMobile());
        assertEquals(1, user.getOpen_user().getWeibo());
    }

    @Test
    public void numberOfAnotherAccountIsMergedThroughTheDialog() {
        weiboLogin();
        SetAccountActivity account = accountSecurity();
        // This number already has an account (nick 小明), so done opens the merge dialog instead of
        // binding.
        SetPhoneActivity phone = bind(account, "13800000001");
        View merge = ((BindPhoneNumberDialog) dialog(phone, "bindPhoneNumber")).getView();
        assertEquals("小明", ((TextView) merge.findViewById(R.id.tv_nick)).getText().toString());
        merge.findViewById(R.id.btn_next).performClick();
        // Step two shows the number's account as the old account.
        assertEquals("小明", ((TextView) merge.findViewById(R.id.tv_old_nick)).getText().toString());
        merge.findViewById(R.id.btn_next).performClick();

        back(account, phone);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        UserModel user = CommonUtils.getUserModel();
        assertEquals("13800000001", user.getMobile());
        assertEquals(1, user.getOpen_user().getWeibo());
        // The answer names the field "blance". After the merge it must read 100.00.
        assertEquals("100.00", backend.call("member/api/balance").getAsJsonObject("data").get("blance").getAsString());
    }
}
