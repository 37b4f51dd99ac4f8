/*
 * Shows a share sheet whose touch handlers turn a ShareInfoModel into JShare ShareParams for one
 * of four platforms, or pass a video path to the hosting screen for saving. Releasing a touch on a
 * platform view records clickFlag and calls makeShareInfo. That method either shares at once or
 * first downloads the cover through Glide and shares from the download listener. The dialog is
 * itself the PlatActionListener: onComplete reports the share to the server through postValue, and
 * onError uses the stored clickFlag to choose a toast. Callers set shareInfo, saveFlag and the
 * save target fields before the dialog's view is created.
 */
package com.solnotro.aifanyu.dialog

import android.content.Context
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import basicinfo.base.BaseDialogFragment
import basicinfo.http.OkHttpHelper
import basicinfo.impl.SimpleHttpListener
import basicinfo.model.ResultModel
import basicinfo.utils.BaseUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import cn.jiguang.share.weibo.SinaWeibo

import com.google.gson.Gson
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.fragment.home.MainFragment1
import com.solnotro.aifanyu.model.ShareInfoModel
import com.solnotro.aifanyu.utils.APIS

import java.io.File
import java.util.HashMap

class ShareDialog : BaseDialogFragment(), View.OnTouchListener, PlatActionListener {

    val gson = Gson()
    /**
     * Used by both initData and makeShareInfo, so both cover downloads run with the same 10 by 10
     * override options.
     */
    val requestOptions: RequestOptions = RequestOptions().override(10, 10)
    /**
     * Last tapped platform: 0 Wechat, 1 WechatMoments, 2 QQ, 3 SinaWeibo. onError reads it to pick
     * a message, so onTouch sets it before calling makeShareInfo.
     */
    var clickFlag: Int? = 0
    /**
     * When isHome is true, mFragment is the save target. Otherwise activityFlag 0 makes mContext a
     * UserHomepageActivity, and any other value makes it a MessageDetailVideoActivity.
     */
    var isHome = false
    var activityFlag = 0
    var mContext: Context? = null
    var mFragment: Fragment? = null
    var shareCallBack: ShareCallBack? = null
    var shareInfo: ShareInfoModel? = null
    /**
     * Read only in initView, so changing it after the view exists does not affect the save row or
     * its two divider lines.
     */
    var saveFlag = true
    /**
     * When false, a downloaded cover is not attached as imagePath, and the share keeps whatever
     * imagePath the type branch set, if any.
     */
    var imageFlag = true
    /**
     * Passed unchanged to the host's save method when the save row is released.
     */
    var videoPath = ""

    /** 生成分享的内容并调用分享 */
    private fun makeShareInfo(name: String) {
        // Fills ShareParams from shareInfo for the given platform name and shares. Each branch
        // that shares also dismisses the dialog, and a null shareInfo only closes it.
        when {
            //当分享的参数模型是空的
            shareInfo == null -> {
                dismiss()
            }
            else -> {
                val shareParams = ShareParams()

                // Only the image and url types set a shareType. Any other type leaves ShareParams
                // at its default and still goes on to share.
                when (shareInfo?.type) {
                    "image" -> {
                        // 图片
                        shareParams.shareType = 2
                        shareParams.imagePath = shareInfo?.filePath
                    }
                    "url" -> {
                        when {
                            TextUtils.isEmpty(shareInfo?.audio) -> {
                                // 网页
                                shareParams.shareType = 3
                            }
                            else -> {
                                // 音乐
                                shareParams.shareType = 4
                                shareParams.musicUrl = shareInfo?.audio
                            }
                        }
                    }
                    else -> {

                    }
                }

                var title = shareInfo?.title

                if (!TextUtils.isEmpty(title)) {
                    // Titles longer than 30 characters are cut to their first 29. For example, a
                    // 35-character title becomes 29 characters, while a title of exactly 30 is
                    // kept.
                    if (title!!.length> 30) {
                        title = title.substring(0, 29)
                    }
                }
                shareParams.title = title

                // Weibo reads title_weibo instead of content. Every other platform uses content.
                var content: String?

                when (name == SinaWeibo.Name) {
                    true -> {
                        content = shareInfo?.title_weibo
                    }
                    false -> {
                        content = shareInfo?.content
                    }
                }

                // Only QQ limits the text: a 50-character content becomes its first 39 characters,
                // and content of 40 or fewer is kept.
                if (name == QQ.Name && !TextUtils.isEmpty(content)) {
                    if (content!!.length > 40) {
                        content = content.substring(0, 39)
                    }
                }

                shareParams.text = content
                shareParams.url = shareInfo?.url

                when {
                    //当封面为空的时候，不用下载图片了，直接分享
                    TextUtils.isEmpty(shareInfo?.cover) -> {
                        JShareInterface.share(name, shareParams, this)
                        dismiss()
                    }
                    else -> {
                        context?.apply {
                            // Downloads the cover to a file, and sharing happens only in
                            // onResourceReady. If the download fails, no share is made and the
                            // dialog is not dismissed from here.
                            Glide.with(this).download(shareInfo?.cover)
                                .addListener(object : RequestListener<File> {

                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<File>?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: File?,
                                        model: Any?,
                                        target: Target<File>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // For an image share, the downloaded cover file replaces
                                        // filePath as imagePath when imageFlag is true.
                                        if (imageFlag) {
                                            shareParams.imagePath = resource?.absolutePath
                                        }
                                        // Inside the listener object, plain this refers to the
                                        // RequestListener. The dialog must be passed explicitly so
                                        // that its onComplete, onCancel and onError run.
                                        JShareInterface.share(name, shareParams, this@ShareDialog)
                                        dismiss()
                                        // Returning false lets Glide continue its normal handling
                                        // of the result.
                                        return false
                                    }
                                })
                                .apply(requestOptions).preload()
                        }
                    }
                }
            }
        }
    }

    /** 发送数据到后台 */
    private fun postValue() {

        // Reports a completed share with the model's shareId and module. A reply with non-null
        // data is parsed into ResultMsg, and its msg goes to shareCallBack.success. Failures are
        // ignored.
        val map = HashMap<String, String?>()
        map["objectid"] = shareInfo?.shareId
        map["module"] = shareInfo?.module
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.SHARE_CALLBACK, map, object : SimpleHttpListener() {
            override fun onSuccess(resultModel: ResultModel?) {
                if (resultModel?.data != null) {
                    val msg = gson.fromJson(resultModel?.data, ResultMsg::class.java)
                    shareCallBack?.apply {
                        success(msg.msg)
                    }
                }
            }

            override fun onFailure(e: Exception?, resultModel: ResultModel?) {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }

    /**
     * Prefetches the cover with the same options, so the later download in makeShareInfo can be
     * served from Glide's cache. Nothing happens when shareInfo or the context is null.
     */
    override fun initData() {
        shareInfo?.apply {
            context?.apply {
                Glide.with(this).download(cover)
                    .apply(requestOptions).preload()
            }
        }
    }

    /**
     * The save row and both divider lines are shown or hidden together according to saveFlag.
     */
    override fun initView(v: View) {
        if (saveFlag) {
            requireView().findViewById<TextView>(R.id.dialog_save).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<TextView>(R.id.dialog_save).visibility = View.GONE
            requireView().findViewById<View>(R.id.line1).visibility = View.GONE
            requireView().findViewById<View>(R.id.line2).visibility = View.GONE
        }
    }

    override fun onCancel(platform: Platform?, action: Int) {
        BaseUtils.showToast(context, R.string.share_cancel)
    }

    /**
     * Only a completed share triggers the server report. Cancel shows a toast, and errors are
     * handled separately.
     */
    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
        postValue()
    }

    override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
        // Only error code 40009 produces a message. The toast follows clickFlag: 0 and 1 give the
        // Wechat text, 2 the QQ text, and any other value the Weibo text.
        when (errorCode) {
            40009 -> {
                when (clickFlag == 0 || clickFlag == 1) {
                    true -> {
                        BaseUtils.showToast(context, R.string.wx_no_install)
                    }
                    else -> {
                        when (clickFlag == 2) {
                            true -> {
                                BaseUtils.showToast(context, R.string.qq_no_install)
                            }
                            else -> {
                                BaseUtils.showToast(context, R.string.wb_no_install)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            // Consuming DOWN is required for the view to receive the matching UP, and selected
            // gives the pressed look until then.
            MotionEvent.ACTION_DOWN -> {
                v?.isSelected = true
                return true
            }
            MotionEvent.ACTION_UP -> {
                v?.isSelected = false
                // The action runs on release. Each platform branch sets clickFlag before sharing,
                // so a later onError sees the platform that was tapped.
                when (v?.id) {
                    R.id.dialog_share_wc -> {
                        clickFlag = 1
                        makeShareInfo(WechatMoments.Name)
                    }
                    R.id.dialog_share_wx -> {
                        clickFlag = 0
                        makeShareInfo(Wechat.Name)
                    }
                    R.id.dialog_share_sina -> {
                        clickFlag = 3
                        makeShareInfo(SinaWeibo.Name)
                    }
                    R.id.dialog_share_qq -> {
                        clickFlag = 2
                        makeShareInfo(QQ.Name)
                    }
                    R.id.dialog_save -> {
                        // The casts rely on isHome, activityFlag, mFragment and mContext matching
                        // the actual host. A mismatched host throws ClassCastException here.
                        if (isHome) {
                            (mFragment as MainFragment1).save(videoPath)
                        } else {
                            if (activityFlag == 0) {
                                (mContext as UserHomepageActivity).save(videoPath)
                            } else {
                                (mContext as MessageDetailVideoActivity).save(videoPath)
                            }
                        }
                        // The dialog closes right after handing over the path, whatever the host
                        // does with it.
                        dismiss()
                    }
                    else -> {

                    }
                }
                // UP is consumed even when the view id matches none of the branches.
                return true
            }
            else -> {
                // Other actions, such as MOVE, are not consumed.
                return false
            }
        }
    }

    override fun setEvent() {
        requireView().findViewById<RelativeLayout>(R.id.dialog_share_root).setOnClickListener {
            //点击外部关闭弹窗
            dismiss()
        }
        // The cancel text only closes the dialog, with no callback or toast.
        requireView().findViewById<TextView>(R.id.dialog_share_cancel).setOnClickListener {
            dismiss()
        }

        // The platform and save views use onTouch instead of click listeners, so their actions
        // fire on ACTION_UP inside onTouch.
        requireView().findViewById<TextView>(R.id.dialog_share_wc).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.dialog_share_wx).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.dialog_share_qq).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.dialog_share_sina).setOnTouchListener(this)
        requireView().findViewById<TextView>(R.id.dialog_save).setOnTouchListener(this)
    }

    /**
     * Target type for Gson parsing of the share report's data. Only msg is read.
     */
    class ResultMsg {
        var msg: String? = null
    }

    /**
     * Implemented by the host. postValue calls success with the server's message after a completed
     * share.
     */
    interface ShareCallBack {
        fun success(msg: String?)

        fun error()
    }
}
