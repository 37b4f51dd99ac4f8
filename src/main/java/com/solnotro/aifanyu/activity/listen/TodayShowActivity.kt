/*
 * Displays one item, loaded by the id passed in the Intent, with a background image, title,
 * scrollable text and an optional audio player. On top of it runs a danmaku layer of shuffled
 * comments, plus a bar for posting new ones. initData starts a chain of requests: comments first,
 * then the item detail whether comments succeed or fail, then a listen request once the detail
 * parses. DanmuControl is paused, resumed and destroyed with the activity's lifecycle. Sharing
 * renders the card into a PNG while briefly swapping the title bar for a footer filled from stored
 * preferences. A layout listener tracks keyboard height to lift the comment bar and show a
 * 25-character counter.
 */
package com.solnotro.aifanyu.activity.listen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent

import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.BitmapUtils
import basicinfo.utils.FileUtils
import basicinfo.utils.ScreenUtils
import basicinfo.utils.SharedPreferencesUtils
import basicinfo.view.CommonTitle

import com.bumptech.glide.Glide

import com.google.gson.reflect.TypeToken
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.listen.danmu.DanmuControl
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.ShareDialog
import com.solnotro.aifanyu.model.CommentModel
import com.solnotro.aifanyu.model.ShareInfoModel
import com.solnotro.aifanyu.model.TodayModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.view.AudioView

import master.flame.danmaku.controller.IDanmakuView

import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_today_show.*

import master.flame.danmaku.ui.widget.DanmakuView

class TodayShowActivity : BaseActivity() {

    var id: String? = null
    var shareinfo: ShareInfoModel? = null
    var shareDialog: ShareDialog? = null
    var userModel: UserModel? = null
    /**
     * Gson needs this full generic Type to build an ArrayList<CommentModel>, because a plain class
     * literal would not carry the element type.
     */
    val type: Type = object : TypeToken<ArrayList<CommentModel>>() {}.type

    private lateinit var mDanmakuView: IDanmakuView
    private var mDanmuControl: DanmuControl? = null
    /**
     * On the first layout pass, initSoftHeight records the gap between the root view's bottom and
     * the visible frame with no keyboard open. Later passes subtract it so that only the
     * keyboard's height is left.
     */
    var initSoftFlag = true
    var initSoftHeight = 0
    private var isDanmuOpen = true
    /**
     * Only initData reads this flag, and nothing here sets it to false.
     */
    private var isRefresh = true

    override fun getLayoutId(): Int {
        return R.layout.activity_today_show
    }

    /**
     * Fills the share card's footer from stored preferences: logo and QR image URLs are loaded by
     * Glide, and the title and slogan fall back to the app name when unset.
     */
    private fun addValueBottom() {
        val shareLogo = SharedPreferencesUtils.getUtils().getString("share_logo")

        Glide.with(context)
                .load(shareLogo)
                .apply(CommonUtils.getOptions())
                .into(card_share_logo as ImageView)
        val dlQrcode = SharedPreferencesUtils.getUtils().getString("dl_qrcode")

        Glide.with(context)
                .load(dlQrcode)
                .apply(CommonUtils.getOptions())
                .into((card_share_qr as ImageView))
        val appTitle = SharedPreferencesUtils.getUtils().getString("app_title", getString(R.string.app_name))
        (card_share_save_title as TextView).text = appTitle
        val appSlogan = SharedPreferencesUtils.getUtils().getString("app_slogan", getString(R.string.app_name))
        (card_share_save_desc as TextView).text = appSlogan

    }

    /**
     * With useCache the file goes to the app cache for sharing, otherwise to the public DCIM
     * folder. The name is fixed, so each call overwrites the previous share.png in that folder.
     * Returns the full path.
     */
    private fun createShareImage(bitmap: Bitmap, useCache: Boolean): String {
        var dir: String = if (useCache) {
            FileUtils.getCacheDirectory(getContext()).absolutePath
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        }

        var name = "share.png"

        var path = dir + File.separator + name
        BitmapUtils.savePNG_After(bitmap, path)
        return path
    }

    /**
     * The background group is set to half the screen height; for example, an 800px screen gives
     * 400px. Both views are asked to lay out again so the new height applies.
     */
    private fun initView() {
        setStateViewHeight(today_state)
        val desireh = ScreenUtils.screenHeight()// 屏幕高（像素，如：800px）

        val layoutParams = today_bg_gr.layoutParams
        layoutParams.height = (desireh * 0.5).toInt()
        today_bg_gr.requestLayout()
        today_bg.requestLayout()

        addValueBottom()



        // The control must be bound to the view before comments arrive in onRequestAPISuccess,
        // which is why initData calls initView before any request.
        mDanmakuView = findViewById<View>(R.id.sv_danmaku) as DanmakuView
        mDanmuControl = DanmuControl(this)
        mDanmuControl!!.setDanmakuView(mDanmakuView)


    }

    /**
     * Size is read from the view's current width and height, so the view must already be laid out;
     * Bitmap.createBitmap rejects a zero width or height. Laying the view out at (0, 0) makes it
     * draw from the canvas corner.
     */
    private fun loadBitmapFromView(v: View): Bitmap {
        val width = v.width
        val height = v.height
        val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        c.drawColor(Color.WHITE)
        // 如果不设置canvas画布为白色，则生成透明
        v.layout(0, 0, width, height)
        v.draw(c)
        return bitmap
    }

    /**
     * Order matters here: the footer is shown and the title hidden before measuring and capturing,
     * and both are restored only after the file is written. Only a cached image's path is stored
     * in shareinfo, which the share dialog then reads.
     */
    fun saveImage(useCache: Boolean) {
        today_audio.pausePlay()

        card_share_bottom.visibility = View.VISIBLE
        ct_today_show_title.visibility = View.GONE
        // Measured again at its size so the footer just shown is laid out before the drawing.
        card_share_root.measure(View.MeasureSpec.makeMeasureSpec(card_share_root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(card_share_root.height, View.MeasureSpec.EXACTLY))
        var filePath = createShareImage(loadBitmapFromView(card_share_root), useCache)

        if (useCache) {
            shareinfo?.filePath = filePath
        }
        card_share_bottom.visibility = View.GONE
        ct_today_show_title.visibility = View.VISIBLE
    }

    /**
     * The value is rounded to the nearest pixel; for example, 48dp at density 1.5 gives 72 + 0.5 =
     * 72.5, which truncates to 72.
     */
    fun dip2px(dpValue: Int): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Audio is released here, not in onPause, which only pauses it. finish is also reached from a
     * back click and from a failed detail load.
     */
    override fun finish() {
        if (today_audio != null) {
            today_audio.release()
        }
        super.finish()
    }

    /**
     * initView runs first so the danmaku control exists before any comment response is handled.
     * The comment request uses module "2", the item id as objectid, and a limit of 50.
     */
    override fun initData() {
        initView()
        id = intent.getStringExtra(Constant.STRING)

        userModel = CommonUtils.getUserModel()

        val params = HashMap<String, String?>()
        params["module"] = "2"
        params["objectid"] = id
        // isRefresh is never changed here, so the request always asks for the first 50 (start is
        // an offset).
        if (isRefresh) {
            params["start"] = "0"
        }
        params["limit"] = "50"
        getValue(APIS.COMMENT_LIST, params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDanmuControl?.destroy()
    }

    override fun onPause() {
        super.onPause()

        today_audio?.pausePlay()

        mDanmuControl?.pause()
    }

    /**
     * Any failed request shows its error, but only a failed comment request moves the chain on.
     */
    override fun onRequestAPIFailure(url: String?, resultModel: ResultModel?) {
        super.onRequestAPIFailure(url, resultModel)
        showErrorMessage(resultModel)
        // The content does not hang on the comments, so it is still requested when they fail.
        if (url == APIS.COMMENT_LIST) {
            val params = HashMap<String, String?>()
            params["id"] = id
            getValue(APIS.TODAY_SHOW, params)
        }
    }

    override fun onRequestAPISuccess(url: String?, resultModel: ResultModel?) {
        super.onRequestAPISuccess(url, resultModel)
        // Responses can arrive after the screen has closed, and touching its views or starting the
        // next request then would act on a finished activity.
        if (isFinishing || isDestroyed) {
            return
        }

        // Requests are chained: COMMENT_LIST, even failed, triggers TODAY_SHOW, then TODAY_LISTEN. A
        // missing or unparsable TODAY_SHOW payload closes the screen, because nothing else can be
        // shown.
        if (url == APIS.TODAY_SHOW) {

            if (resultModel?.data == null) {
                finish()
                return
            }

            val todayModel = gson.fromJson(resultModel?.data, TodayModel::class.java)
            if (todayModel==null) {
                finish()
                return
            }
            // When bgimg is null or empty, the thumbnail is used as the background instead.
            var bgurl = todayModel.bgimg
            if (TextUtils.isEmpty(bgurl)) {
                bgurl = todayModel.thumb
            }
            Glide.with(context).load(bgurl)
                    .apply(CommonUtils.getOptions())
                    .into(today_bg)

            today_desc.text = todayModel.content

            // This lets long content scroll inside the TextView rather than being cut off.
            today_desc.movementMethod = ScrollingMovementMethod.getInstance()
            today_title.text = todayModel.title
            // With no audio URL, the player is hidden, but setPlayFlag below is still called on
            // it.
            if (TextUtils.isEmpty(todayModel.audio)) {
                today_audio.visibility = View.GONE
            } else {
                today_audio.setAudioUrl(todayModel.audio)
            }
            today_audio?.setPlayFlag(true)

            // Until this is set, the share button in rightClick returns without doing anything.
            shareinfo = todayModel.shareinfo

            val params = HashMap<String, String?>()
            params["id"] = id
            getValue(APIS.TODAY_LISTEN, params)

        } else if (url == APIS.COMMENT_LIST) {
            // The detail request is sent before the comment payload is examined, so a null or
            // empty comment list still loads the content.
            val params = HashMap<String, String?>()
            params["id"] = id
            getValue(APIS.TODAY_SHOW, params)
            if (resultModel?.data != null) {
                var list = gson.fromJson<ArrayList<CommentModel>>(resultModel.data, type)

                if (list != null && list.size > 0) {
                    // The shuffle works on a copy, so the comments scroll in random order. A null
                    // or empty list adds nothing.
                    val list1 = ArrayList<CommentModel>()
                    list1.addAll(list)
                    Collections.shuffle(list1)
                    mDanmuControl?.addDanmuList(list1)
                }
            }
        }

    }

    private val titleClickListener = object : CommonTitle.TitleBarClickListener() {
        override fun leftClick() {
            super.leftClick()
            finish()
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun rightClick() {
            super.rightClick()
            if (shareinfo == null) {
                return
            }
            // The dialog is built only once. The image is saved to the cache only on that first
            // click, and only when the share type is "image"; later clicks reuse the same dialog
            // and file path.
            if (shareDialog == null) {
                shareDialog = ShareDialog()
                if (TextUtils.equals(shareinfo?.type, "image")) {
                    saveImage(true)
                }
                shareDialog?.shareInfo = shareinfo
                shareDialog?.saveFlag = false
                shareDialog?.shareCallBack = object : ShareDialog.ShareCallBack {
                    override fun error() {

                    }

                    override fun success(info: String?) {
                        BaseUtils.showToast(getContext(), info)
                    }

                }
            }
            shareDialog?.show(supportFragmentManager, "today_share")
        }
    }


    /**
     * Reloading the user here means that, after returning from LoginActivity, the send handler
     * sees the newly logged-in user.
     */
    override fun onResume() {
        super.onResume()
        userModel = CommonUtils.getUserModel()
        mDanmuControl?.resume()
    }

    override fun setEvent() {
        ct_today_show_title.setTitleBarClickListener(titleClickListener)


        // Tapping flips isDanmuOpen, swaps the on/off icon, and hides or shows the danmaku layer
        // to match.
        iv_danmu_on_off.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isDanmuOpen) {
                    //关闭弹幕
                    isDanmuOpen = false

                    iv_danmu_on_off.setImageResource(R.drawable.off)

                    mDanmuControl?.hide()
                } else {
                    //打开弹幕
                    isDanmuOpen = true
                    iv_danmu_on_off.setImageResource(R.drawable.on)

                    mDanmuControl?.show()
                }
            }
        })


        //软键盘弹出 处理
        var softKeyboardHeight = 0
        // One LayoutParams object, 48dp tall and pinned to ll_danmu_interface's bottom, is reused
        // on every change. Only its bottom margin is rewritten to lift the bar above the keyboard.
        val bottomLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dip2px(48))
        bottomLayoutParams.bottomToBottom = R.id.ll_danmu_interface
        val r = Rect()
        rl_send_comment.getViewTreeObserver().addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        //获取当前界面可视部分
                        rl_send_comment.getWindowVisibleDisplayFrame(r)
                        if (initSoftFlag) {
                            initSoftFlag = false

                            //获取屏幕的高度  键盘消失高度
                            var x = rl_send_comment.rootView.height
                            initSoftHeight = x - r.bottom
                        }
                        // 左测减算右侧 剩余部分为软键盘高度
                        var heightDifference = rl_send_comment.rootView.height - r.bottom - initSoftHeight
                        // Layout params are only set when the height changes, since setting them
                        // on every pass would request yet another layout. Example: root 2000,
                        // visible bottom 1100, initSoftHeight 100 gives 800, which is over the 200
                        // threshold, so the margin becomes 800. Anything 200 or below counts as
                        // the keyboard being hidden.
                        if (softKeyboardHeight != heightDifference) {
                            softKeyboardHeight = heightDifference
                            if (softKeyboardHeight > 200) {
                                bottomLayoutParams.setMargins(0, 0, 0, softKeyboardHeight)
                                tv_content_number.visibility = View.VISIBLE
                                // The counter shows 25 whenever the keyboard opens, whatever text
                                // is already in the field, until the next edit updates it.
                                tv_content_number.text = "25"
                                iv_danmu_on_off.visibility = View.GONE
                            } else {
                                bottomLayoutParams.setMargins(0, 0, 0, 0)
                                tv_content_number.visibility = View.GONE
                                iv_danmu_on_off.visibility = View.VISIBLE
                            }
                            rl_send_comment.setLayoutParams(bottomLayoutParams)
                        }
                    }
                })


        et_comment?.addTextChangedListener(object : TextWatcher {
            @SuppressLint("ResourceAsColor")
            override fun afterTextChanged(p0: Editable?) {
                // Remaining characters are 25 minus the length, so 30 typed characters show -5.
                // Text over 25 turns the counter from grey to red.
                tv_content_number.text = (25 - p0?.length!!).toString()
                if (et_comment.text.length <= 25) {
                    tv_content_number.setTextColor(resources.getColor(R.color.unit_count_n204))
                } else {
                    tv_content_number.setTextColor(resources.getColor(R.color.red_n214))
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        et_comment.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action is handled. Returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//判断是否是“SEND”键
                    // Over the limit, a toast is shown and the text is kept so it can be
                    // shortened.
                    if (et_comment.text.length <= 25) {
                        //隐藏软键盘
                        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (imm.isActive) {
                            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                        }

                        // With no user, the login screen opens for result 1001 and the typed text
                        // stays in the field.
                        if (userModel != null) {
                            val params = HashMap<String, String?>()
                            params["module"] = "2"
                            val content = et_comment.text.toString()
                            params["content"] = content
                            params["objectid"] = id
                            params["to_uid"] = userModel?.uid.toString()
                            params["to_nickname"] = userModel?.nick
                            params["parentid"] = "0" //楼主评论
                            postValue(APIS.COMMENT_SEND, params)

                            // The user's own comment appears as a danmaku right away, without
                            // waiting for the COMMENT_SEND response. The content is captured
                            // before the field is cleared below, so clearing does not affect it.
                            Thread(Runnable {
                                var dm = CommentModel()
                                dm.uid = userModel?.uid.toString()
                                dm.headface = userModel?.headface
                                dm.content = content

                                mDanmuControl?.addDanmu(dm, 1, true)

                            }).start()

                            et_comment.text = Editable.Factory.getInstance().newEditable("")
                        } else {
                            startActivityForResult(Intent(getContext(), LoginActivity::class.java), 1001)
                        }
                    } else {
                        BaseUtils.showToast(this@TodayShowActivity, resources.getString(R.string.upper_limit_number))
                    }
                }
                return false
            }

        })
    }
}
