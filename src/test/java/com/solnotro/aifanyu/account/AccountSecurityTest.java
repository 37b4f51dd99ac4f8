package com.solnotro.aifanyu.account;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.accountSecurity;
import static com.solnotro.aifanyu.account.Screens.dialog;
import static com.solnotro.aifanyu.account.Screens.requested;
import static com.solnotro.aifanyu.account.Screens.weiboLogin;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import basicinfo.model.UserModel;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.SetAccountActivity;
import com.solnotro.aifanyu.activity.set.SetPhoneActivity;
import com.solnotro.aifanyu.dialog.BindPhoneNumberDialog;
import com.solnotro.aifanyu.dialog.SetUnbindWeiboDialog;
import com.solnotro.aifanyu.utils.CommonUtils;

/** Job 26: account security: link and unlink Weibo, merge accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void linkThenUnlinkWeibo() {
        // A phone-only account, so Weibo starts unlinked.
        backend.login("13800000002");
        SetAccountActivity account = accountSecurity();
        TextView weibo = account.findViewById(R.id.set_weibo);
        assertEquals("未绑定", weibo.getText().toString());
        assertEquals("13800000002", ((TextView) account.findViewById(R.id.set_phone_number)).getText().toString());

        account.findViewById(R.id.rl_set_weibo).performClick();
        // Linking answers asynchronously; once it does, the row shows the Weibo nick.
        waitFor(() -> weibo.getText().toString().startsWith("已绑定（ 微博用户"));
        // The stored user must change too, not only the row.
        assertEquals(1, CommonUtils.getUserModel().getOpen_user().getWeibo());

        account.findViewById(R.id.rl_set_weibo).performClick();
        SetUnbindWeiboDialog unbind = dialog(account, "unBindWeibo");
        unbind.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "未绑定".equals(weibo.getText().toString()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unlinking must clear the stored flag as well.
        assertEquals(0, CommonUtils.getUserModel().getOpen_user().getWeibo());
    }

    @Test
    public void weiboOfAnotherAccountIsMergedThroughTheDialog() {
        // Signs in through Weibo first so the Weibo has its own account, then switches to the
        // phone account.
        weiboLogin();
        // The Weibo account's nick, which the merge dialog has to show.
        String weiboNick = CommonUtils.getUserModel().getNick();
        backend.login("13800000002");
        SetAccountActivity account = accountSecurity();
        account.findViewById(R.id.rl_set_weibo).performClick();
        View merge = ((BindPhoneNumberDialog) dialog(account, "bindPhoneNumber")).getView();
        assertEquals(weiboNick, ((TextView) merge.findViewById(R.id.tv_nick)).getText().toString());
        // The first "next" opens step two (ll2); the second confirms the merge.
        merge.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, merge.findViewById(R.id.ll2).getVisibility());
        // The nick shown as the result; the assertions below expect the merged user to carry it.
        assertEquals("阿紫", ((TextView) merge.findViewById(R.id.tv_new_nick)).getText().toString());
        merge.findViewById(R.id.btn_next).performClick();

        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        UserModel user = CommonUtils.getUserModel();
        assertEquals("阿紫", user.getNick());
        assertEquals(1, user.getOpen_user().getWeibo());
        // The stored token must still get result 1 from the server after the merge.
        assertEquals(1, backend.call("member/api/balance").get("result").getAsInt());
    }

    @Test
    public void weiboOnlyAccountIsSentToBindAPhoneInsteadOfUnlinking() {
        weiboLogin();
        SetAccountActivity account = accountSecurity();
        account.findViewById(R.id.rl_set_weibo).performClick();
        View unbind = ((SetUnbindWeiboDialog) dialog(account, "unBindWeibo")).getView();
        // For a Weibo-only account the dialog hides its title.
        assertEquals(View.GONE, unbind.findViewById(R.id.tv_title).getVisibility());
        // Confirming leads to binding a phone, not to unlinking, since unlinking would leave no
        // way to sign in.
        unbind.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.IntentForResult bind = requested(account);
        assertEquals(SetPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The request code is asserted exactly; a different code fails here.
        assertEquals(1003, bind.requestCode);
        // Still linked: nothing was unlinked.
        assertEquals(1, CommonUtils.getUserModel().getOpen_user().getWeibo());
    }
}
