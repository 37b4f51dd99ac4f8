/*
 * Shows a more-actions dialog for one video, whose first entry reads 删除 (delete) when the video is
 * the viewer's own and 举报 (report) otherwise. The host calls setData, and also setFragment or
 * setContext, before the dialog is shown. initView then picks the label from isMyself, and
 * setEvent wires the clicks. Delete posts the id to APIS.DEL_VIDEO and, on success, hands position
 * back to the host chosen by fromFlag. Report first reveals three reason rows, then posts the text
 * of the tapped row to APIS.COMPLAINT.
 */
package com.solnotro.aifanyu.dialog

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import basicinfo.base.BaseDialogFragment
import basicinfo.http.OkHttpHelper
import basicinfo.impl.SimpleHttpListener
import basicinfo.model.ResultModel
import basicinfo.utils.BaseUtils

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.set.MessageDetailVideoActivity
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.fragment.home.MainFragment1
import com.solnotro.aifanyu.utils.APIS

class HomepageMoreDialog : BaseDialogFragment() {
    private var ll_second: LinearLayout? = null
    private var rl: RelativeLayout? = null
    private var tv_second1: TextView? = null
    private var tv_second2: TextView? = null
    private var tv_second3: TextView? = null
    private var tv_first: TextView? = null
    private var tv_cancel: TextView? = null
    /**
     * Id of the video being acted on, sent as the "id" parameter by both requests; it stays 0
     * unless setData is called.
     */
    private var videoID = 0
    /**
     * True when the video belongs to the current user; it decides both the first label and whether
     * tapping that entry deletes or opens the reason list.
     */
    private var isMyself = false
    private var mContext: Context? = null

    /**
     * fromFlag:0 homepage 1 userinfo 2 message
     */
    private var fromFlag = 0
    /**
     * Index of the video in the host's list, passed unchanged to the host's deleteVideo after a
     * successful delete.
     */
    private var position = 0
    /**
     * Read only when fromFlag is 0; the other flags use mContext instead.
     */
    private var mFragment: Fragment? = null
    override fun initView(contentView: View) {
        rl = contentView.findViewById<RelativeLayout>(R.id.dialog_rl)
        tv_first = contentView.findViewById<TextView>(R.id.dialog_tv_first)
        tv_cancel = contentView.findViewById<TextView>(R.id.dialog_tv_cancel)
        ll_second = contentView.findViewById<LinearLayout>(R.id.dialog_ll_second)
        tv_second1 = contentView.findViewById<TextView>(R.id.dialog_tv_second1)
        tv_second2 = contentView.findViewById<TextView>(R.id.dialog_tv_second2)
        tv_second3 = contentView.findViewById<TextView>(R.id.dialog_tv_second3)
        // isMyself is read only here for the label, so setData has to run before initView or the
        // label stays 举报 (report).
        if (isMyself) {
            tv_first?.text = "删除"
        } else {
            tv_first?.text = "举报"
        }
    }

    override fun setEvent() {
        tv_first?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isMyself) {
                    deleteVideo()
                } else {
                    // Swaps the single entry for the reason rows without sending anything; a
                    // report goes out only when one of the rows below is tapped.
                    tv_first?.visibility = View.GONE
                    ll_second?.visibility = View.VISIBLE
                }
            }
        })
        tv_second1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The row's visible text is sent as the reason, and the toast and dismiss follow
                // at once rather than waiting for the request's result.
                reportVideo(tv_second1!!.text.toString())
                BaseUtils.showToast(activity, "举报成功")
                dismiss()
            }
        })
        tv_second2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reportVideo(tv_second2!!.text.toString())
                BaseUtils.showToast(activity, "举报成功")
                dismiss()
            }
        })
        tv_second3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reportVideo(tv_second3!!.text.toString())
                BaseUtils.showToast(activity, "举报成功")
                dismiss()
            }
        })
        // Tapping the outer layout closes the dialog, just like the cancel row.
        rl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_homepage_more
    }

    override fun initData() {}
    /**
     * For a host fragment: with fromFlag 0 the fragment must be a MainFragment1, because
     * deleteVideo casts it to that type.
     */
    fun setFragment(fragment: Fragment, fromFlag: Int, position: Int) {
        mFragment = fragment
        this.fromFlag = fromFlag
        this.position = position
    }

    /**
     * For a host activity: fromFlag 1 expects a UserHomepageActivity and 2 a
     * MessageDetailVideoActivity. Whichever setter runs last decides fromFlag and position.
     */
    fun setContext(context: Context, fromFlag: Int, position: Int) {
        mContext = context
        this.fromFlag = fromFlag
        this.position = position
    }

    fun setData(videoID: Int, isMyself: Boolean) {
        this.videoID = videoID
        this.isMyself = isMyself
    }

    fun deleteVideo() {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = videoID.toString()
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.DEL_VIDEO, map, object : SimpleHttpListener() {
            override fun onSuccess(resultModel: ResultModel?) {
                // Example: fromFlag 1 with position 3 calls UserHomepageActivity.deleteVideo(3).
                // Flag 2 passes no index, and any other flag only dismisses.
                when (fromFlag) {
                    0 -> (mFragment as MainFragment1).deleteVideo(position)
                    1 -> (mContext as UserHomepageActivity).deleteVideo(position)
                    2 -> (mContext as MessageDetailVideoActivity).deleteVideo()
                }
                dismiss()
            }

            // On failure nothing is done, so the dialog stays open.
            override fun onFailure(e: Exception?, resultModel: ResultModel?) {}
        })
    }

    fun reportVideo(content: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = videoID.toString()
        // module is sent as "1" on every report from this dialog.
        map["module"] = 1.toString()
        map["reason"] = content
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.COMPLAINT, map, object : SimpleHttpListener() {
            override fun onSuccess(resultModel: ResultModel?) {}
            override fun onFailure(e: Exception?, resultModel: ResultModel?) {}
        })
    }
}
