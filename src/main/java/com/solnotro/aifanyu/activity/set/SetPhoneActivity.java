/*
 * Binds a mobile number to the current account: the user asks for an SMS code, types it, and
 * submits the mobile and code to BIND_MOBILE. Asking for a code disables the button and starts a
 * 60-second Timer that shows the seconds left and enables the button again at the end; finish
 * cancels that timer. A BIND_MOBILE reply with an isbinded of 0 opens BindPhoneNumberDialog; any
 * other value stores the returned user and token and closes the screen with RESULT_OK.
 * updatePhoneNumber sends the same mobile and code to OAUTH_MERGE_MOBILE, whose success also
 * stores the user and closes the screen. Every failed request shows the server's error message.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.BindPhoneNumberDialog;
import com.solnotro.aifanyu.model.BindPhoneNumber;
import com.solnotro.aifanyu.utils.APIS;

import java.util.HashMap;

/**
 * 类描述：输入手机号界面
 */
public final class SetPhoneActivity extends BaseActivity {

    /**
     * Dialog shown when isbinded is 0; it is kept so a later bind or merge can dismiss it.
     */
    public BindPhoneNumberDialog bindPhoneNumberDialog;
    /**
     * Seconds left in the countdown, as text, rewritten on each tick.
     */
    public String time;
    /**
     * Current resend countdown; it is replaced on each code request and cancelled in finish.
     */
    public Timer countDownTimer;

    public final BindPhoneNumberDialog getBindPhoneNumberDialog() {
        return this.bindPhoneNumberDialog;
    }

    public final void setBindPhoneNumberDialog(BindPhoneNumberDialog bindPhoneNumberDialog) {
        this.bindPhoneNumberDialog = bindPhoneNumberDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_phone;
    }

    @Override
    public void initData() {
        this.setStateViewHeight(this.findViewById(R.id.set_state));
    }

    @Override
    public void setEvent() {
        ((CommonTitle) this.findViewById(R.id.commonTitle)).setTitleBarClickListener(this.getTitleBarClickListener());
        ((TextView) this.findViewById(R.id.tv_get_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText phoneText = (EditText) SetPhoneActivity.this.findViewById(R.id.ed_phone_number);
                if (!BaseUtils.isMobile(phoneText.getText().toString())) {
                    BaseUtils.showToast(SetPhoneActivity.this, SetPhoneActivity.this.getResources().getString(R.string.input_right_phone));
                } else {
                    // The captcha flag is false, so only mobile and sign are sent.
                    SetPhoneActivity.this.getCode(false, "", "");
                }

                TextView codeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
                // The button is disabled and greyed, then a new countdown of 60000 ms ticking
                // every 1000 ms starts; Timer.onFinish restores the button.
                codeView.setEnabled(false);
                TextView coloredCodeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
                Resources resources = SetPhoneActivity.this.getResources();
                coloredCodeView.setTextColor(resources.getColor(R.color.gray_back));
                SetPhoneActivity.Timer timer = SetPhoneActivity.this.new Timer(60000L, 1000L);
                SetPhoneActivity.this.countDownTimer = timer;
                CountDownTimer currentTimer = SetPhoneActivity.this.countDownTimer;
                if (currentTimer != null) {
                    currentTimer.start();
                }
            }
        });
        ((Button) this.findViewById(R.id.btn_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText phoneText = (EditText) SetPhoneActivity.this.findViewById(R.id.ed_phone_number);
                if (!BaseUtils.isMobile(phoneText.getText().toString())) {
                    BaseUtils.showToast(SetPhoneActivity.this, SetPhoneActivity.this.getResources().getString(R.string.input_right_phone));
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    EditText mobileText = (EditText) SetPhoneActivity.this.findViewById(R.id.ed_phone_number);
                    params.put("mobile", mobileText.getText().toString());
                    EditText codeText = (EditText) SetPhoneActivity.this.findViewById(R.id.et_code);
                    params.put("code", codeText.getText().toString());
                    // The reply is handled in onRequestAPISuccess under BIND_MOBILE.
                    SetPhoneActivity.this.postValue(APIS.INSTANCE.getBIND_MOBILE(), params);
                }
            }
        });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel result) {
        super.onRequestAPISuccess(api, result);
        if (api.equals(APIS.INSTANCE.getBIND_MOBILE())) {
            if ((result != null ? result.getData() : null) != null) {
                // The data payload is parsed twice: first as BindPhoneNumber to read isbinded,
                // and, in the bound case, again as UserModel to get the token.
                BindPhoneNumber number = (BindPhoneNumber) this.getGson().fromJson(result != null ? result.getData() : null, BindPhoneNumber.class);
                if (number != null) {
                    if (number.getIsbinded() == 0) {
                        this.bindPhoneNumberDialog = new BindPhoneNumberDialog();
                        BindPhoneNumberDialog dialog = this.bindPhoneNumberDialog;
                        dialog.setMContext(this);
                        dialog.setFrom(1);
                        dialog.setBindPhoneNumber(number);
                        FragmentTransaction beginTr = this.getSupportFragmentManager().beginTransaction();
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // state has been saved.
                        beginTr.add(dialog, "bindPhoneNumber").commitAllowingStateLoss();
                    } else {
                        // The raw data string is stored as the user record before parsing; if
                        // parsing yields null, the record stays saved but the screen stays open.
                        SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result != null ? result.getData() : null));
                        UserModel user = (UserModel) this.getGson().fromJson(result != null ? result.getData() : null, UserModel.class);
                        if (user != null) {
                            SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.getAccesstoken());
                            if (this.bindPhoneNumberDialog != null) {
                                this.bindPhoneNumberDialog.dismiss();
                            }

                            this.setResult(RESULT_OK);
                            this.finish();
                        }
                    }
                }
            }
        } else if (api.equals(APIS.INSTANCE.getOAUTH_MERGE_MOBILE())) {
            // The merge reply follows the bound path: save the user text, store the token, return
            // RESULT_OK and close.
            if ((result != null ? result.getData() : null) != null) {
                SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result != null ? result.getData() : null));
                UserModel user = (UserModel) this.getGson().fromJson(result != null ? result.getData() : null, UserModel.class);
                if (user != null) {
                    SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.getAccesstoken());
                    this.setResult(RESULT_OK);
                    this.finish();
                }
            }
        }

    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel result) {
        super.onRequestAPIFailure(api, result);
        // Every API, SEND_CODE included, ends here with showErrorMessage on failure.
        this.showErrorMessage(result);
    }

    /**
     * Builds the send-code request from the trimmed phone and sends nothing when the number fails
     * BaseUtils.isMobile. When withCaptcha is true it also adds method "capt", the ticket and
     * randstr arguments and the host IP from BaseUtils.
     */
    private final void getCode(boolean withCaptcha, final String ticket, final String randstr) {
        EditText phoneText = (EditText) this.findViewById(R.id.ed_phone_number);
        String phone = phoneText.getText().toString().trim();
        if (BaseUtils.isMobile(phone)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            // The sign is derived from the phone by BaseUtils.getSign.
            params.put("sign", BaseUtils.getSign(phone));
            if (withCaptcha) {
                params.put("method", "capt");
                params.put("ticket", ticket);
                params.put("randstr", randstr);
                params.put("client_ip", BaseUtils.getHostIP());
            }

            this.postValue(APIS.INSTANCE.getSEND_CODE(), params);
        }

    }

    /**
     * Dismisses any open bind dialog and posts the mobile and code from the form to
     * OAUTH_MERGE_MOBILE; success there saves the user and token and finishes the screen.
     */
    public final void updatePhoneNumber() {
        if (this.bindPhoneNumberDialog != null) {
            this.bindPhoneNumberDialog.dismiss();
        }

        HashMap<String, String> params = new HashMap<>();
        EditText inputText = (EditText) this.findViewById(R.id.ed_phone_number);
        params.put("mobile", inputText.getText().toString());
        EditText codeText = (EditText) this.findViewById(R.id.et_code);
        params.put("code", codeText.getText().toString());
        this.postValue(APIS.INSTANCE.getOAUTH_MERGE_MOBILE(), params);
    }

    @Override
    public void finish() {
        // Cancelling first stops ticks from writing to the views of a finished screen.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

        super.finish();
    }

    /**
     * Countdown for the resend button; each callback reaches the button through the outer
     * activity.
     */
    public final class Timer extends CountDownTimer {
        @Override
        public void onFinish() {
            TextView codeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
            // At the end the button gets a plain retry label, is enabled again and is recoloured
            // with the main colour.
            codeView.setText("重获验证码");
            codeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
            codeView.setEnabled(true);
            TextView coloredCodeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
            Resources resources = SetPhoneActivity.this.getResources();
            coloredCodeView.setTextColor(resources.getColor(R.color.main));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45300 ms left gives "45".
            SetPhoneActivity.this.time = String.valueOf(millisUntilFinished / 1000);
            String label = "重获验证码（<font color='#FF818e'>" + SetPhoneActivity.this.time + "</font>）";
            TextView codeView = (TextView) SetPhoneActivity.this.findViewById(R.id.tv_get_code);
            // The seconds sit inside a font tag, so Html.fromHtml colours only the number.
            codeView.setText(Html.fromHtml(label));
        }

        /**
         * Total length and tick interval, both in milliseconds, pass straight to CountDownTimer.
         */
        public Timer(long millis, long counDownInterval) {
            super(millis, counDownInterval);
        }
    }
}
