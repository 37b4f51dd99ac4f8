/*
 * Drives the login screen: a phone number entered here leads to a verification-code request, and a
 * Weibo button leads to OAuth login. Typing checks with the server whether an invite code is
 * needed and may show the invite-code dialog. The login button asks for an SMS code; if the server
 * answers 7001, a captcha dialog opens and the request is sent again with the captcha ticket. A
 * sent code opens LoginCodeActivity. A successful login there or through OAuth sets RESULT_OK,
 * raises the refresh flags on ListenListFragment, and closes this screen.
 */
package com.solnotro.aifanyu.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.Constants
import basicinfo.utils.SharedPreferencesUtils

import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.weibo.SinaWeibo

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.WebActivity
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.LoginInviteCodeDialog
import com.solnotro.aifanyu.fragment.home.ListenListFragment
import com.solnotro.aifanyu.model.LoginInviteCode
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.Constant

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Filled from the invite-check response and kept between responses, so a response without data
    // leaves the previous value in place.
    private var loginInviteCode: LoginInviteCode? = null
    // Stays empty until inviteCodeSuccess stores the code from the dialog; it is then forwarded to
    // LoginCodeActivity.
    private var inviteCode = ""
    // Third comma-separated field of the device location, or empty; it is sent with OAuth login
    // and passed to LoginCodeActivity.
    private var area = ""


    // Joins the two link texts around the connector and makes each link text clickable. For
    // example, lengths 6, 1 and 6 give spans [0,6) and [7,13), which leaves the connector plain.
    private fun builderPrivacyPolicy(): SpannableStringBuilder {
        var userAgreement = getString(R.string.user_agreement)
        var connector = getString(R.string.privacy_policy_connector)
        var privacyPolicy = getString(R.string.privacy_policy)

        var ua_ls = userAgreement.length
        var pp_ls = ua_ls + connector.length
        var pp_le = pp_ls + privacyPolicy.length

        var builder = SpannableStringBuilder("$userAgreement$connector$privacyPolicy")

        // EXCLUSIVE_INCLUSIVE lets text inserted at a span's end join that span; the builder is
        // not edited afterwards.
        builder.setSpan(userAgreementSpan, 0, ua_ls, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(privacyPolicySpan, pp_ls, pp_le, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    // Opens the stored terms URL in WebActivity, and draws the link in the theme colour with no
    // underline.
    private var userAgreementSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            var url = SharedPreferencesUtils.getUtils().getString("tos_url")
            var intent: Intent? = Intent(getContext(), WebActivity::class.java)
            intent!!.putExtra(Constant.STRING, url)
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(getContext(), R.color.theme)
            ds.isUnderlineText = false
        }
    }

    // Same as the terms span, but opens the stored privacy URL.
    private var privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            var url = SharedPreferencesUtils.getUtils().getString("privacy_url")
            var intent: Intent? = Intent(getContext(), WebActivity::class.java)
            intent!!.putExtra(Constant.STRING, url)
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(getContext(), R.color.theme)
            ds.isUnderlineText = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    // The closing animation slides down, mirroring the slide-up started in initData.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.out_bottom)
    }

    override fun initData() {
        overridePendingTransition(R.anim.in_bottom, R.anim.no_anim)
        login_int.text = builderPrivacyPolicy()
        // Without LinkMovementMethod the ClickableSpans would not respond to taps; the transparent
        // highlight hides the tap flash.
        login_int.movementMethod = LinkMovementMethod.getInstance()
        login_int.highlightColor = Color.TRANSPARENT


        var location = BaseUtils.getLocation(getContext())
        if (!TextUtils.isEmpty(location)) {
            // dropLastWhile removes trailing empty fields. "a,b,c" sets area to "c", while "a,b,"
            // leaves only two fields, so area stays empty.
            val list = location.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (list.size > 2) {
                area = list[2]
            }
        }

    }

    override fun setEvent() {
        login_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // On each edit, the button background shows whether the trimmed text is a valid mobile
        // number.
        login_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    var tel = s.toString().trim { it <= ' ' }
                    if (BaseUtils.isMobile(tel)) {
                        login_button.setBackgroundResource(R.drawable.login_seletor1)
                    } else {
                        login_button.setBackgroundResource(R.drawable.login_seletor0)
                    }
                } else {
                    login_button.setBackgroundResource(R.drawable.login_seletor0)
                }

                // Uses the weighted length(), so characters in the pattern's range count as two.
                // The untrimmed text is measured, and every edit that lands on 11 sends the invite
                // check again.
                if (length(login_input.text.toString()) == 11) {
                    val inputMobile = login_input.text.toString().trim { it <= ' ' }
                    val parms = HashMap<String, String>()
                    parms.put("user", inputMobile)
                    postValue(APIS.NEED_INVITA_CODE, parms)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        login_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The untrimmed text is checked here, but getCode trims it again and checks again
                // before sending.
                var tel = login_input.text.toString()
                if (BaseUtils.isMobile(tel)) {
                    getCode(false, "", "")
                } else {
                    BaseUtils.showToast(this@LoginActivity, resources.getString(R.string.input_login_tel))
                }
            }
        })

        //微博
        findViewById<View>(R.id.iv_login_weibo).setOnClickListener { isAuthorize(SinaWeibo.Name) }
    }

    // If Weibo is already authorized, the authorization is removed first. The handler then
    // authorizes again once removal completes, so each tap leads to a fresh token.
    fun isAuthorize(name: String) {
        if (JShareInterface.isAuthorize(name)) {
            //先注销
            removeThirdLogin(name)
        } else {
            thirdLogin(name)
        }
    }

    fun removeThirdLogin(name: String) {
        JShareInterface.removeAuthorize(name, object : AuthListener {
            override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo?) {
                if (action == Platform.ACTION_REMOVE_AUTHORIZING) {
                    // Message 0 makes the handler call thirdLogin for Weibo, whatever name was
                    // removed.
                    handler.sendEmptyMessage(0)
                }
            }

            override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable?) {

            }

            override fun onCancel(platform: Platform?, action: Int) {

            }
        })
    }

    fun thirdLogin(name: String) {
        JShareInterface.authorize(name, object : AuthListener {
            override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
                // Only a successful authorization that carries an AccessTokenInfo goes on. Of its
                // fields, only the platform name, token and openid are put into the message;
                // errors and cancels do nothing.
                if (action == Platform.ACTION_AUTHORIZING && data is AccessTokenInfo) {//授权成功
                    //授权信息
                    val token = data.token //token
                    val expiration = data.expiresIn //token过期时间
                    val refresh_token = data.refeshToken //refresh_token

                    val openid = data.openid //openid
                    val originData = data.originData //用户授权的原始数据
                    val message = Message()
                    val bundle = Bundle()
                    bundle.putString("name", name)
                    bundle.putString("token", token)
                    bundle.putString("openID", openid)
                    message.data = bundle
                    message.what = 1
                    handler.sendMessage(message)
                }
            }

            override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {

            }

            override fun onCancel(platform: Platform, action: Int) {

            }
        })
    }

    // Built with the activity's construction thread's Looper, so SDK callbacks turn into messages
    // handled there. what=0 re-authorizes Weibo; what=1 builds the OAuth request. Returning false
    // lets the handler's own handleMessage run as well.
    val handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            when (msg?.what) {
                0 -> {
                    try {
                        thirdLogin(SinaWeibo.Name)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                }
                1 -> {
                    // Each platform maps to its own opentype code: Weibo 1, QQ 2, WeChat 5. WeChat
                    // sends an empty code and no token; area is added for every platform.
                    var map = HashMap<String, String>()
                    var name = msg!!.data!!.getString("name")
                    if (name == SinaWeibo.Name) {
                        map.put("opentype", "1")
                        map.put("accesstoken", msg.data!!.getString("token"))
                        map.put("openuserid", msg.data!!.getString("openID"))
                    } else if (name == QQ.Name) {
                        map.put("opentype", "2")
                        map.put("accesstoken", msg.data!!.getString("token"))
                        map.put("openuserid", msg.data!!.getString("openID"))
                    } else if (name == Wechat.Name) {
                        map.put("opentype", "5")
                        map.put("code", "")
                    }
                    map.put("area", area)
                    postValue(APIS.OAUTH_LOGIN, map)
                }
            }
            return false
        }
    })

    // Captcha passed: request the code again with the captcha ticket
    private val tCaptchaVerifyListener = TCaptchaVerifyListener { result ->
        var ret = result?.optInt("ret")
        // Only ret 0 counts as a pass; any other result, or a null result, sends nothing.
        if (ret != null && ret == 0) {
            var ticket = result!!.optString("ticket")
            var randstr = result.optString("randstr")
            getCode(true, ticket, randstr)
        }
    }

    // Does nothing if the trimmed number is not a valid mobile number. The sign is derived from
    // the phone number. With iscapt, the captcha ticket, random string and local IP are added so
    // the server accepts the request after a 7001 answer.
    private fun getCode(iscapt: Boolean, ticket: String, randstr: String) {
        val phone = login_input.text.toString().trim { it <= ' ' }
        if (BaseUtils.isMobile(phone)) {
            var parms = HashMap<String, String>()
            parms.put("mobile", phone)
            parms.put("sign", BaseUtils.getSign(phone))
            if (iscapt) {
                parms.put("method", "capt")
                parms.put("ticket", ticket)
                parms.put("randstr", randstr)
                parms.put("client_ip", BaseUtils.getHostIP())
            }
            postValue(APIS.SEND_CODE, parms)
        }
    }

    override fun onRequestAPISuccess(api: String, model: ResultModel?) {
        super.onRequestAPISuccess(api, model)
        if (api == APIS.NEED_INVITA_CODE) {
            //需要填写邀请码
            if (model != null && model.getData() != null) {
                loginInviteCode = getGson().fromJson(model!!.getData(), LoginInviteCode::class.java)
            }
            // The dialog shows unless the server says the code is not needed. A flag of 0 means no
            // dialog; a flag of 1, or a missing flag or missing model, means the dialog opens with
            // the schema text.
            if (loginInviteCode?.getNeed_invitation_code() == null || (loginInviteCode?.getNeed_invitation_code() != null && loginInviteCode?.getNeed_invitation_code() != 0)) {
                var loginInviteCodeDialog = LoginInviteCodeDialog()
                loginInviteCodeDialog.howGetInviteCode = loginInviteCode?.getSchema()
                loginInviteCodeDialog.show(supportFragmentManager, "loginInviteCode")
            }
        } else if (api == APIS.SEND_CODE) {
            //发送验证码
            val intent = Intent(getContext(), LoginCodeActivity::class.java)
            intent.putExtra(Constant.STRING, login_input.text.toString().trim { it <= ' ' })
            intent.putExtra("inviteCode", inviteCode)
            intent.putExtra("area", area)
            // Request code 1001 routes the code screen's result back to onActivityResult.
            startActivityForResult(intent, 1001)
        } else if (api == APIS.OAUTH_LOGIN && model != null && model.getData() != null) {
            //第三方登录回调
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, model!!.getData().toString())
            var userModel = getGson().fromJson(model!!.getData(), UserModel::class.java)
            if (userModel != null) {
                SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, userModel!!.getAccesstoken())
                setResult(Activity.RESULT_OK)
                ListenListFragment.LOGIN_AND_OUT_REFRESH_0 = true
                ListenListFragment.LOGIN_AND_OUT_REFRESH_1 = true
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the code screen returns, this screen always closes; RESULT_OK and the refresh
        // flags are set only on a successful login.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                ListenListFragment.LOGIN_AND_OUT_REFRESH_0 = true
                ListenListFragment.LOGIN_AND_OUT_REFRESH_1 = true
            }
            finish()
        }
    }

    override fun onRequestAPIFailure(api: String, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        if (api == APIS.NEED_INVITA_CODE) {

        } else if (api == APIS.SEND_CODE) {
            //发送验证码
            if (model?.getCode() != null && model?.getCode() == 7001) {
                var cap = TCaptchaDialog(getContext(), "YOUR_CAPTCHA_APP_ID", tCaptchaVerifyListener, "")
                cap.show()
            } else if (model?.getCode() != null && model?.getCode() == 4001) {
                BaseUtils.showToast(this, model!!.getMsg())
            }
        }
    }

    // Stores the code so the SEND_CODE success path can forward it, then requests an SMS code
    // without a captcha.
    fun inviteCodeSuccess(inviteCode: String) {
        this.inviteCode = inviteCode
        getCode(false, "", "")
    }

    fun inviteCodeCancel() {
        // Clearing the number stops the same number from starting the invite check again until 11
        // characters are typed.
        login_input.text = Editable.Factory.getInstance().newEditable("")
        BaseUtils.showToast(getActivity(), resources.getString(R.string.cancel_absent_invite_code))
    }

    // Weighted length: each character matching the pattern adds 2, any other adds 1. For example,
    // "13800138000" gives 11, and two matching characters plus "123" give 7.
    fun length(value: String): Int {
        var valueLength = 0
        val chinese = "[\u0391-\uFFE5]"
        for (i in value.indices) {
            /* 获取一个字符 */
            val temp = value.substring(i, i + 1)
            /* 判断是否为中文字符 */
            if (temp.matches(chinese.toRegex())) {
                /* 中文字符长度为2 */
                valueLength += 2
            } else {
                /* 其他字符长度为1 */
                valueLength += 1
            }
        }
        return valueLength
    }

}
