/*
 * Turns a link string into an Intent for one of the app's screens, or performs a one-off action
 * and returns null. Links whose scheme is not afyapp open in WebActivity with the whole link as
 * the extra. For afyapp links, the authority picks the target. Authorities starting with "__" show
 * a toast or dialog, and "miniapp" launches a WeChat mini program. The path segments are then
 * decoded into the Constant.STRING extra. The two-argument overload delegates here with the
 * clear-top flag on, and "customer_service" reads the stored help_url preference.
 */
package com.solnotro.aifanyu.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.text.TextUtils

import basicinfo.utils.Base64
import basicinfo.utils.BaseUtils
import basicinfo.utils.SharedPreferencesUtils

import com.google.gson.Gson
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.InformationActivity
import com.solnotro.aifanyu.activity.MainActivity
import com.solnotro.aifanyu.activity.WebActivity
import com.solnotro.aifanyu.activity.drama.DramaSetVarActivity
import com.solnotro.aifanyu.activity.listen.CardDetailActivity
import com.solnotro.aifanyu.activity.listen.CardShareActivity
import com.solnotro.aifanyu.activity.listen.DayListenActivity
import com.solnotro.aifanyu.activity.listen.TodayShowActivity
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.activity.set.AboutActivity
import com.solnotro.aifanyu.activity.set.AlarmClockActivity
import com.solnotro.aifanyu.activity.set.BootAudioActivity
import com.solnotro.aifanyu.activity.set.FeedBackActivity
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity
import com.solnotro.aifanyu.activity.set.MySoundActivity
import com.solnotro.aifanyu.activity.set.SetActivity
import com.solnotro.aifanyu.activity.set.UserEditActivity
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.activity.star.ProductDetailActivity
import com.solnotro.aifanyu.activity.star.StarProActivity
import com.solnotro.aifanyu.activity.user.MineMessageActivity
import com.solnotro.aifanyu.activity.user.MineOrderActivity
import com.solnotro.aifanyu.activity.user.MinePriceActivity
import com.solnotro.aifanyu.model.SendEditModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 解析跳转链接：
 * afyapp://跳转目标/参数 解析为对应页面的意图，
 * afyapp://__toast__/内容 与 afyapp://__alert__/内容 直接显示 Base64 编码的内容，
 * 其他协议的链接用 WebActivity 打开。
 */
object IntentUtils {


    /**
     * @param context                上下文
     * @param scheme                 跳转链接
     * @param isFinishCurrentContext 是否添加 FLAG_ACTIVITY_CLEAR_TOP
     * @return 跳转意图，无法解析时为 null
     */
    @JvmStatic
    fun getIntent(context: Context?, scheme: String?, isFinishCurrentContext: Boolean): Intent? {
        // Null or empty input is rejected before any parsing, so callers must handle a null
        // result.
        if (context == null) {
            return null
        }
        if (TextUtils.isEmpty(scheme)) {
            return null
        }
        var intent: Intent? = null
        // Any exception raised inside is printed and swallowed, and whatever intent was built so
        // far is returned. For example, a malformed Base64 segment leaves the intent null or
        // partly filled.
        try {
            val uri = Uri.parse(scheme)
            // uri.scheme is a platform type, so a link with no scheme throws here, is caught
            // below, and yields null. Trimming and lowercasing make "AFYAPP" match too.
            val schemeValue: String? = uri.scheme.trim().lowercase()
            if (!TextUtils.equals("afyapp", schemeValue)) {
                intent = Intent(context, WebActivity::class.java)
                intent.putExtra(Constant.STRING, scheme)
            } else {
                val authority: String = uri.authority ?: return null
                val path: String = uri.path ?: ""
                if (TextUtils.isEmpty(authority)) {
                    return null
                }

                // Action links never create an intent, so the null check below returns null after
                // the toast or dialog is shown. An unrecognised "__" authority still decodes its
                // path but does nothing.
                if (authority.startsWith("__")) {
                    val content: String =
                        String(Base64.decode(path.replace("/", "").replace("_", "/")))
                    when (authority) {
                        "__toast__" -> BaseUtils.showToast(context, content)
                        "__alert__" -> {
                            val alertDialog = AlertDialog.Builder(context)
                            alertDialog.setMessage(content)
                            alertDialog.setPositiveButton(R.string.confirm, null)
                            alertDialog.show()
                        }
                    }
                } else {
                    // An authority not listed here, such as a typo, leaves the intent null, so
                    // null is returned.
                    when (authority) {
                        "video_detail" -> {
                            intent = Intent(context, MessageDetailVideoActivity::class.java)
                        }
                        "ai_card" -> {
                            // These MainActivity branches pass a tab key in Constant.STRING. The
                            // path handling below overwrites that extra when the path has one or
                            // two segments.
                            intent = Intent(context, MainActivity::class.java)
                            intent.putExtra(Constant.STRING, "card_list")
                        }
                        "homepage" -> {
                            intent = Intent(context, MainActivity::class.java)
                            intent.putExtra(Constant.STRING, "homepage")
                        }
                        "star_list" -> {
                            intent = Intent(context, MainActivity::class.java)
                            intent.putExtra(Constant.STRING, "star_list")
                        }
                        "my" -> {
                            intent = Intent(context, MainActivity::class.java)
                            intent.putExtra(Constant.STRING, "my")
                        }
                        "login" -> {
                            intent = Intent(context, LoginActivity::class.java)
                        }
                        "today" -> {
                            if (path.replace("/", "").isNotEmpty()) {
                                intent = Intent(context, TodayShowActivity::class.java)
                            } else {
                                intent = Intent(context, DayListenActivity::class.java)
                            }
                        }
                        "card_detail" -> {
                            intent = Intent(context, CardDetailActivity::class.java)
                        }
                        "ring_tone" -> {
                            intent = Intent(context, MySoundActivity::class.java)
                        }
                        "card_share" -> {
                            intent = Intent(context, CardShareActivity::class.java)
                        }
                        "setting" -> {
                            intent = Intent(context, SetActivity::class.java)
                        }
                        "boot_audio" -> {
                            intent = Intent(context, BootAudioActivity::class.java)
                        }
                        "alarm_clock_list" -> {
                            intent = Intent(context, AlarmClockActivity::class.java)
                        }
                        "profile" -> {
                            intent = Intent(context, UserEditActivity::class.java)
                        }
                        "my_message" -> {
                            intent = Intent(context, MineMessageActivity::class.java)
                        }
                        "script_create" -> {
                            intent = Intent(context, DramaSetVarActivity::class.java)
                        }
                        "star_p_list" -> {
                            intent = Intent(context, StarProActivity::class.java)
                        }
                        "today_list" -> {
                            intent = Intent(context, DayListenActivity::class.java)
                        }
                        "blance" -> {
                            intent = Intent(context, MinePriceActivity::class.java)
                        }
                        "order" -> {
                            intent = Intent(context, MineOrderActivity::class.java)
                        }
                        "home_user" -> {
                            intent = Intent(context, UserHomepageActivity::class.java)
                        }
                        "aboutus" -> {
                            intent = Intent(context, AboutActivity::class.java)
                        }
                        "star_p_info" -> {
                            intent = Intent(context, ProductDetailActivity::class.java)
                        }
                        "content_list" -> {
                            intent = Intent(context, InformationActivity::class.java)
                        }
                        "feedback" -> {
                            intent = Intent(context, FeedBackActivity::class.java)
                        }
                        "customer_service" -> {
                            // No intent is created when help_url is empty or missing, so the link
                            // returns null.
                            val help_url: String? =
                                SharedPreferencesUtils.getUtils().getString("help_url")
                            if (!TextUtils.isEmpty(help_url)) {
                                intent = Intent(context, WebActivity::class.java)
                                intent.putExtra(
                                    Constant.TITLE,
                                    context.resources.getString(R.string.help_center)
                                )
                                // MEDIA is set only in this branch. WebActivity links from other
                                // sources do not carry it.
                                intent.putExtra(Constant.MEDIA, 1)
                            }
                            // Uses a safe call because the intent is null when no help_url is
                            // stored. A path on the link would later replace this URL.
                            intent?.putExtra(Constant.STRING, help_url)
                        }
                        "cashier" -> {
                            //不处理
                        }
                        "miniapp" -> {
                            // No intent is produced here, so after sending the request the method
                            // returns null.
                            val api = WXAPIFactory.createWXAPI(context, Constant.WXAPPID)
                            val req = WXLaunchMiniProgram.Req()
                            // "/name|page" splits on "|" into userName "name" and path "page".
                            // Without a "|", the whole path minus its leading slash becomes the
                            // userName.
                            val value = path.removePrefix("/").split("[|]".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                            if (value.size > 1) {
                                req.userName = value[0]
                                req.path = value[1]
                            } else {
                                req.userName = path.removePrefix("/")
                            }
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                            api.sendReq(req)
                        }
                        "webview" -> {
                            intent = Intent(context, WebActivity::class.java)
                        }
                    }
                }
                // Covers the action branches, the unknown authorities, and "cashier", which all
                // leave the intent unset.
                if (intent == null) {
                    return intent
                }
                if (TextUtils.isEmpty(path)) {
                    return intent
                }
                // The leading "/" makes the first element empty. "/a" gives ["", "a"], size 2, and
                // "/a/b" gives ["", "a", "b"], size 3. A trailing slash is dropped, so "/a/" also
                // has size 2. Paths with three or more segments add no extra.
                val split = path.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (split.size == 2) {
                    // With one segment, the decoded text alone becomes the extra. With two, the
                    // decoded first segment and the raw second one are joined, e.g. "/a/b" gives
                    // decode("a") + "|b".
                    intent.putExtra(Constant.STRING, String(Base64.decode(split[1].replace("_", "/"))))
                } else if (split.size == 3) {
                    intent.putExtra(
                        Constant.STRING, String(Base64.decode(split[1].replace("_", "/"))) + "|" + split[2]
                    )
                }
            }
            // Assigning the flags replaces any flags already on the intent. This applies to web
            // links as well as afyapp links.
            if (isFinishCurrentContext) {
                intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return intent
    }

    /**
     * Decodes the second array element with the same "_"-to-"/" mapping, parses it as
     * SendEditModel JSON, and returns its schema. Any array size other than 2, a null result, or
     * an empty schema gives "". Decode or parse errors are not caught here and propagate to the
     * caller.
     */
    private fun getSecondIntent(split: Array<String>): String {
        if (split.size == 2) {
            var json: String = split[1].replace("_", "/")
            val result: SendEditModel? =
                Gson().fromJson<SendEditModel>(
                    String(Base64.decode(json)),
                    SendEditModel::class.java
                )
            if (result != null && !TextUtils.isEmpty(result.schema)) {
                return result.schema!!
            }
        }
        return ""
    }


    /**
     * Convenience form that always requests FLAG_ACTIVITY_CLEAR_TOP on the returned intent.
     */
    @JvmStatic
    fun getIntent(context: Context?, scheme: String?): Intent? {
        return getIntent(context, scheme, true)
    }
}
