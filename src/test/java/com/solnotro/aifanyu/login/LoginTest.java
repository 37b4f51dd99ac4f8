package com.solnotro.aifanyu.login;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static com.solnotro.aifanyu.account.Screens.back;
import static com.solnotro.aifanyu.account.Screens.dialog;
import static com.solnotro.aifanyu.account.Screens.idle;
import static com.solnotro.aifanyu.account.Screens.next;
import static com.solnotro.aifanyu.account.Screens.open;
import static com.solnotro.aifanyu.account.Screens.type;
import static com.solnotro.aifanyu.account.Screens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import basicinfo.http.OkHttpHelper;
import basicinfo.model.UserModel;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.login.LoginCodeActivity;
import com.solnotro.aifanyu.activity.login.LoginSetNickActivity;
import com.solnotro.aifanyu.activity.set.SetPhoneActivity;
import com.solnotro.aifanyu.activity.set.ShowPhoneActivity;
import com.solnotro.aifanyu.dialog.LoginInviteCodeDialog;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.view.codeView.VerifyCodeView;
import com.tencent.captchasdk.TCaptchaDialog;

/** Job 24: log-in with a phone code (invitation code, captcha, resend, nickname) and with Weibo. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit builds a new rule instance for every test method, so each test sets up its own backend
     * expectations.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Only types the number and never taps the button; with invitation codes required, typing
     * alone brings up the invitation dialog.
     */
    private LoginActivity typeMobile(String mobile) {
        LoginActivity login = open("afyapp://login");
        type(login, R.id.login_input, mobile);
        return login;
    }

    /** Types the number, taps "get code" and lands on the code screen. */
    private LoginCodeActivity codeScreen(LoginActivity login, String mobile) {
        type(login, R.id.login_input, mobile);
        login.findViewById(R.id.login_button).performClick();
        return next(login, LoginCodeActivity.class);
    }

    private VerifyCodeView codeView(Activity activity) {
        return activity.findViewById(R.id.login_code_view);
    }

    @Test
    public void phoneCodeAfterTheResendTimerSignsIn() {
        LoginActivity login = open("afyapp://login");
        LoginCodeActivity code = codeScreen(login, "13800000002");
        TextView resend = code.findViewById(R.id.login_code_refresh);
        assertFalse(resend.isEnabled());
        // The resend link stays disabled while the timer runs; idling 60 seconds lets it run out
        // and restores the "发送验证码" label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("发送验证码", resend.getText().toString());
        resend.performClick();
        // The resend goes through the backend asynchronously, so wait for the countdown label
        // before checking that the link is disabled again.
        waitFor(() -> resend.getText().toString().endsWith("后重新获取验证码"));
        assertFalse(resend.isEnabled());
        // lastCode gives the newest code issued for the number, which is the resent one.
        typeCode(codeView(code), backend.server.lastCode("13800000002"));
        // Delivers the code screen's result to the log-in screen, which must then finish with
        // RESULT_OK.
        back(login, code);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserModel user = CommonUtils.getUserModel();
        assertEquals("阿紫", user.getNick());
        assertEquals(1, backend.call("member/api/balance").get("result").getAsInt());
    }

    @Test
    public void newNumberGivesAnInvitationCodeThenANickname() {
        // A new number with invitation codes required must pass the invitation dialog before any
        // code screen.
        backend.server.requireInvitationCode(true);
        LoginActivity login = typeMobile("13900000009");
        LoginInviteCodeDialog invite = dialog(login, "loginInviteCode");
        VerifyCodeView inviteView = invite.getView().findViewById(R.id.login_invite_code_view);
        TextView inviteError = invite.getView().findViewById(R.id.login_invite_code_error);
        // A rejected invitation code shows the error and keeps the dialog open for another try.
        typeCode(inviteView, "BAD001");
        waitFor(() -> inviteError.getVisibility() == View.VISIBLE);
        assertEquals("邀请码无效", inviteError.getText().toString());
        typeCode(inviteView, "AIF001");

        // An accepted code moves on to the code screen and passes the invitation code along as the
        // "inviteCode" extra.
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        assertEquals("AIF001", code.getIntent().getStringExtra("inviteCode"));
        typeCode(codeView(code), backend.server.lastCode("13900000009"));
        // A new account has no nickname yet, so the right code leads to the nickname screen rather
        // than finishing.
        LoginSetNickActivity nick = next(code, LoginSetNickActivity.class);
        type(nick, R.id.login_nick_input, "新朋友");
        nick.findViewById(R.id.login_set_submit).performClick();
        // Results travel back one screen at a time: nickname to code screen, then code screen to
        // log-in.
        back(code, nick);
        back(login, code);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals("新朋友", CommonUtils.getUserModel().getNick());
        assertEquals("13900000009", CommonUtils.getUserModel().getMobile());
    }

    @Test
    public void closingTheInvitationStepWhileACodeIsCheckedKeepsTheLogInScreen() {
        backend.server.requireInvitationCode(true);
        LoginActivity login = typeMobile("13900000009");
        LoginInviteCodeDialog invite = dialog(login, "loginInviteCode");
        // The block runs while the backend holds its answer, so the dialog is closed with the
        // BAD001 check still in flight.
        backend.server.answerAfter(() -> {
            typeCode(invite.getView().findViewById(R.id.login_invite_code_view), "BAD001");
            invite.getView().findViewById(R.id.iv_cancel).performClick();
            idle();
        });
        // No running OkHttp calls means the delayed answer has arrived; idling then runs its
        // callback.
        waitFor(() -> OkHttpHelper.getInstance().client.dispatcher().runningCallsCount() == 0);
        idle();
        // The late answer must neither reopen the dialog nor finish the log-in screen.
        assertNull(invite.getView());
        assertFalse(login.isFinishing());
    }

    @Test
    public void code7001AsksForTheCaptchaThenSendsTheCode() {
        // Five earlier sends for this number make the next send answer 7001, which asks for the
        // captcha.
        for (int i = 0; i < 5; i++) {
            backend.call("service/api/send_code?mobile=13800000002");
        }
        LoginActivity login = typeMobile("13800000002");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TCaptchaDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        typeCode(codeView(code), backend.server.lastCode("13800000002"));
        waitFor(code::isFinishing);
        assertEquals("13800000002", CommonUtils.getUserModel().getMobile());
    }

    @Test
    public void weiboSignsIn() {
        LoginActivity login = open("afyapp://login");
        login.findViewById(R.id.iv_login_weibo).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, CommonUtils.getUserModel().getOpen_user().getWeibo());
        assertEquals(1, backend.call("member/api/balance").get("result").getAsInt());
    }

    @Test
    public void wrongCodeMarksTheInputUntilEditedAndTheRightOneStillSignsIn() {
        LoginCodeActivity code = codeScreen(open("afyapp://login"), "13800000002");
        String right = backend.server.lastCode("13800000002");
        // The wrong code only has to differ from the issued one: 000000, or 111111 when 000000 was
        // issued.
        String wrong = right.equals("000000") ? "111111" : "000000";
        VerifyCodeView view = codeView(code);
        TextView error = code.findViewById(R.id.login_code_error);
        typeCode(view, wrong);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", error.getText().toString());
        assertEquals(VerifyCodeView.ERROR_COLOR, view.cells[0].getCurrentTextColor());
        assertFalse(code.isFinishing());

        // Any edit after an error clears the message and the red cells.
        typeCode(view, wrong.substring(0, 5));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(VerifyCodeView.NORMAL_COLOR, view.cells[0].getCurrentTextColor());
        // A wrong attempt must not block the right code from signing in.
        typeCode(view, right);
        waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }

    @Test
    public void invalidMobileIsRefusedWhereverOneIsTyped() {
        // Each refused number is rejected before any request: the final lastCode checks find no
        // code issued.
        LoginActivity login = typeMobile("12800000000");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        backend.login("13800000001");
        SetPhoneActivity bind = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        // Ten digits, one short.
        type(bind, R.id.ed_phone_number, "1380000000");
        bind.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion proves btn_done raised its own toast.
        ShadowToast.reset();
        bind.findViewById(R.id.btn_done).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ShowPhoneActivity change = Robolectric.buildActivity(ShowPhoneActivity.class).setup().get();
        change.findViewById(R.id.show_phone_next).performClick();
        // With a letter in it the number never enables the next button.
        type(change, R.id.show_input, "2380000000a");
        assertFalse(change.findViewById(R.id.show_phone_next).isEnabled());

        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
        assertFalse(bind.isFinishing());
        assertNull(backend.server.lastCode("12800000000"));
        assertNull(backend.server.lastCode("1380000000"));
    }
}
