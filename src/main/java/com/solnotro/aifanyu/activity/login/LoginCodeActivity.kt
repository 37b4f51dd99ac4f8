/*
 * Runs the screen where the user types a six-digit verification code for a mobile number passed in
 * the launching Intent. The code either logs the user in or, when the type extra is 1, confirms a
 * number change through the edit endpoint. initData reads the extras, masks the number in the hint
 * text and starts a 60 s countdown that keeps the resend button disabled, while setEvent wires the
 * code view and buttons to postValue requests. Replies arrive in onRequestAPISuccess and
 * onRequestAPIFailure, which branch on the API name and either restart the countdown, store the
 * user and token, or report the error.
 */
package com.solnotro.aifanyu.activity.login

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.Constants
import basicinfo.utils.ScreenUtils
import basicinfo.utils.SharedPreferencesUtils

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.view.codeView.VerifyCodeView

import kotlinx.android.synthetic.main.activity_login_code.*

import java.util.HashMap

class LoginCodeActivity : BaseActivity() {
    override fun getLayoutId(): Int { return R.layout.activity_login_code; }

    var mobileNumber: String? = ""
    var inviteCode: String? = ""
    var userType: Int? = 0
    var countDownTimer: Timer? = null
    /**
     * Blocks a second LOGIN request while one is pending. inputComplete clears it before posting,
     * and any API success or failure sets it back to true.
     */
    var flag = true
    var area = ""

    // 隐私政策
    private fun builderPrivacyPolicy(mobile: String): SpannableStringBuilder {
        // Only the number segment is coloured. With a first string of length 5 and an 11-character
        // masked number, the span covers indices 5 to 16.
        val ruleOne = getString(R.string.alreadySend)
        val ruleTwo = getString(R.string.privacyPolicyContent)
        val builder = SpannableStringBuilder(ruleOne + mobile + ruleTwo)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.title_three)), ruleOne.length, ruleOne.length + mobile.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    /**
     * Posts the mobile with a signature from BaseUtils.getSign. With isCaptcha true it also adds
     * the captcha method, empty ticket and randstr fields, and the host IP.
     */
    private fun getCode(isCaptcha: Boolean) {
        val params = HashMap<String, String?>()
        params["mobile"] = mobileNumber
        params["sign"] = BaseUtils.getSign(mobileNumber)
        if (isCaptcha) {
            params["method"] = "capt"
            params["ticket"] = ""
            params["randstr"] = ""
            params["client_ip"] = BaseUtils.getHostIP()
        }
        postValue(APIS.SEND_CODE, params)
    }

    /**
     * Cancels the countdown so its callbacks stop updating views once the screen closes.
     */
    override fun finish() {
        this.countDownTimer?.cancel()
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun initData() {
        mobileNumber = intent.getStringExtra(Constant.STRING)
        inviteCode = intent.getStringExtra("inviteCode")
        area = intent.getStringExtra("area") ?: ""
        userType = intent.getIntExtra(Constant.TYPE, 0)
        if (!TextUtils.isEmpty(mobileNumber)) {
            // Masking runs only for exactly 11 characters, for example 12345678901 becomes
            // 123****8901. Any other length leaves textView3 unchanged.
            if (mobileNumber!!.length == 11) {
                // Mask the middle digits of the mobile number
                val encrypt = mobileNumber!!.substring(0, 3) + "****" + mobileNumber!!.substring(7, mobileNumber!!.length)
                textView3.setText(builderPrivacyPolicy(encrypt))
            }
        }
        // Type 1 is the number-change mode: a larger heading, an extra top margin and a visible
        // change button.
        if (userType != null && userType == 1) {
            textView4.textSize = 16.0f
            (textView4.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtils.dip2px(50f)
            textView4.requestLayout()
            login_code_change.visibility = View.VISIBLE
        }
        // Resend stays disabled until the first countdown's onFinish enables it.
        login_code_refresh.isEnabled = false
        // The same Timer instance is restarted after each successful SEND_CODE, which disables the
        // button again until it finishes, so one 60 s window runs at a time, ticking every second.
        countDownTimer = Timer(60000L, 1000)
        countDownTimer?.start()
    }

    override fun setEvent() {
        login_code_back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        login_code_view.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun inputComplete() {
                val code = login_code_view.inputContent
                // Only a complete six-digit entry acts. In type 1 it merely enables the change
                // button instead of logging in.
                if (code.length == 6) {
                    if (userType != null && userType == 1) {
                        login_code_change.isEnabled = true
                    } else if (flag) {
                        flag = false
                        val params = HashMap<String, String?>()
                        params["user"] = mobileNumber
                        params["code"] = code
                        if (!inviteCode.equals("")) {
                            params["invite_code"] = inviteCode
                        }
                        params["area"] = area
                        postValue(APIS.LOGIN, params)
                    }
                }
            }

            // Any deletion hides the last error and disables the change button until six digits
            // are complete again.
            override fun deleteContent() {
                login_code_error.visibility = View.GONE
                login_code_change.isEnabled = false
            }
        })
        login_code_refresh.setOnClickListener {
            getCode(false)
        }
        login_code_change.setOnClickListener {
            // Sends the code view's current content, which the enabled state guarantees was six
            // digits when input completed.
            val code = login_code_view.inputContent
            val params = HashMap<String, String?>()
            params["mobile"] = mobileNumber
            params["code"] = code
            postValue(APIS.EDIT_INFO, params)
        }
    }

    /**
     * Drives the resend button label. onTick shows whole seconds left, so 59999 ms shows 59, and
     * onFinish restores the label, colour and enabled state.
     */
    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            login_code_refresh.text = "发送验证码"
            login_code_refresh.isEnabled = true
            login_code_refresh.setTextColor(resources.getColor(R.color.main))
        }

        override fun onTick(millisUntilFinished: Long) {
            login_code_refresh.text = "${millisUntilFinished / 1000}后重新获取验证码"
        }
    }

    override fun onRequestAPISuccess(api: String, model: ResultModel?) {
        super.onRequestAPISuccess(api, model)
        // Resetting here lets a new login attempt go out after any reply.
        flag = true
        if (api == APIS.SEND_CODE) {
            // A successful send greys and disables resend, then restarts the same timer for a
            // fresh 60 s.
            login_code_refresh.setTextColor(resources.getColor(R.color.gray_back))
            login_code_refresh.isEnabled = false
            countDownTimer?.start()
        } else if (api == APIS.LOGIN || api == APIS.EDIT_INFO) {
            if (model != null) {
                if (model.data != null) {
                    // The raw data is stored first. The token is stored only if that data parses
                    // to a UserModel.
                    SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, model.data.toString())
                    val userModel = gson.fromJson(if (model != null) model.data else null, UserModel::class.java)
                    if (userModel != null) {
                        SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, userModel.accesstoken)
                        // In number-change mode the new mobile is returned to the caller under
                        // Constant.STRING.
                        if (userType != null && userType == 1) {
                            setResult(Activity.RESULT_OK, Intent().putExtra(Constant.STRING, userModel.mobile))
                            finish()
                        } else if (userModel.improve_nick != null && userModel.improve_nick == 1) {
                            // improve_nick equal to 1 opens the nickname screen with request code
                            // 1000, and this screen stays open until onActivityResult.
                            startActivityForResult(Intent(getContext(), LoginSetNickActivity::class.java), 1000)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onRequestAPIFailure(api: String, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        flag = true
        if (api == APIS.LOGIN || api == APIS.EDIT_INFO) {
            login_code_error.visibility = View.VISIBLE
            login_code_error.text = model?.msg
            // The server message is shown for every login or edit failure. Code 4002 also marks
            // the code view as in error.
            if (model != null && model.code == 4002) {
                login_code_view.setError()
            }
        } else if (api == APIS.SEND_CODE) {
            // The countdown is not restarted here, so resend stays enabled after a failed send.
            showErrorMessage(model)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes whatever the nickname screen returned. RESULT_OK is passed on only
        // when that screen reported it, and otherwise Android's default RESULT_CANCELED stands.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }
}
