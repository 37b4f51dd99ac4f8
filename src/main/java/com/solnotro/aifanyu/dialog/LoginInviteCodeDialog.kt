/*
 * Asks for a six-character invite code during login and checks it with the server. Typing into the
 * VerifyCodeView fires inputComplete; once six characters are in, the keyboard is hidden and
 * postValue posts the code to APIS.VERIFY_INVITE_CODE. A verify_result of 1 closes the dialog and
 * passes the code to LoginActivity.inviteCodeSuccess. A failure shows the server's message and
 * marks the code view in error. The host must be a LoginActivity, since both the success and
 * cancel paths cast to it.
 */
package com.solnotro.aifanyu.dialog

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import basicinfo.base.BaseDialogFragment
import basicinfo.http.OkHttpHelper
import basicinfo.impl.SimpleHttpListener
import basicinfo.model.ResultModel

import com.google.gson.Gson
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.WebActivity
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.model.LoginInviteCode
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.view.codeView.VerifyCodeView

class LoginInviteCodeDialog : BaseDialogFragment() {
    val gson = Gson()
    /**
     * Passed to WebActivity under Constant.STRING when the user asks how to get a code; set by the
     * caller and empty by default.
     */
    var howGetInviteCode: String? = ""
    /**
     * Assigned only from a successful response, so reading it before then throws.
     */
    lateinit var loginInviteCode: LoginInviteCode
    /**
     * Waits 100 ms on a Handler for the current thread, then shows the keyboard when b is true, or
     * hides it from the code view's window otherwise.
     */
    private fun onFocusChange(b: Boolean) {
        Handler().postDelayed({
            val inputManager = view!!.findViewById<VerifyCodeView>(R.id.login_invite_code_view).context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (b) {
                // 显示
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            } else {
                // 隐藏
                inputManager
                    .hideSoftInputFromWindow(view!!.findViewById<VerifyCodeView>(R.id.login_invite_code_view).windowToken, 0)
            }
        }, 100)

    }

    private fun postValue(inputContent: String) {
        val map: MutableMap<String, String> = HashMap()
        map["code"] = inputContent
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.VERIFY_INVITE_CODE, map, object : SimpleHttpListener() {
            override fun onSuccess(resultModel: ResultModel?) {
                // An answer after the dialog was closed is dropped.
                if (view == null) return
                // Only a verify_result of exactly 1 counts. Missing data or any other result
                // leaves the dialog open with no message shown.
                if(resultModel?.data!=null){
                    loginInviteCode = gson.fromJson(resultModel.data,LoginInviteCode::class.java)
                    if(loginInviteCode.verify_result !=null &&loginInviteCode.verify_result==1){
                        dismiss()
                        (activity as LoginActivity).inviteCodeSuccess(inputContent)
                    }
                }
            }

            override fun onFailure(e: Exception?, resultModel: ResultModel?) {
                if (view == null) return
                // The error line shows the server's msg, which is null when no result model came
                // back.
                view!!.findViewById<TextView>(R.id.login_invite_code_error).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.login_invite_code_error).text = resultModel?.msg
                view!!.findViewById<VerifyCodeView>(R.id.login_invite_code_view).setError()
            }

        })
    }

    override fun setEvent() {
        // Closing here also tells LoginActivity that the code step was cancelled.
        view!!.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                (activity as LoginActivity).inviteCodeCancel()
            }
        })
        view!!.findViewById<VerifyCodeView>(R.id.login_invite_code_view)
            .setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun inputComplete() {
                val inputContent =
                    view!!.findViewById<VerifyCodeView>(R.id.login_invite_code_view).getInputContent()
                // inputComplete can fire with fewer characters, so the request is sent only when
                // the length is exactly six.
                if (inputContent.length == 6) {
                    CommonUtils.hideSoftKeyBoard(activity)
                    postValue(inputContent)
                }
            }

            override fun deleteContent() {
                // INVISIBLE rather than GONE keeps the error line's space, so the views below do
                // not shift.
                view!!.findViewById<TextView>(R.id.login_invite_code_error).visibility = View.INVISIBLE
            }

        })


        view!!.findViewById<TextView>(R.id.tv_get_invite_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens WebActivity with howGetInviteCode and the how_get_invite_code string as
                // its title.
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(Constant.STRING, howGetInviteCode)
                intent.putExtra(Constant.TITLE, activity?.resources?.getString(R.string.how_get_invite_code))
                startActivity(intent)
            }
        })
    }

    override fun initData() {

    }

    override fun initView(v: View) {

    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_login_invite_code
    }

}
