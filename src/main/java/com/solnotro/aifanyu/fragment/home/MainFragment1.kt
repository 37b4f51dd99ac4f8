/*
 * Shows a vertically paged feed of videos, one per screen, and plays the item on screen. Pages of
 * 10 entries are requested with a start offset equal to the number already loaded. Each reply is
 * appended to the shared list and the adapter is refreshed in full. A flag stops two page requests
 * overlapping. Network type is checked once at start: off Wi-Fi, a dialog is shown and items open
 * paused until the user confirms. The public methods open dialogs or screens for one item, and
 * most of them send a logged-out user to the login screen instead.
 */
package com.solnotro.aifanyu.fragment.home

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils

import com.bumptech.glide.Glide
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener

import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager
import com.google.gson.reflect.TypeToken
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.drama.DramaSelectStarActivity
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.adapter.MainSquareAdapter
import com.solnotro.aifanyu.base.BaseFragment
import com.solnotro.aifanyu.dialog.DownloadVideoDialog
import com.solnotro.aifanyu.dialog.HomeWifiDialog
import com.solnotro.aifanyu.dialog.HomepageCommentDialog
import com.solnotro.aifanyu.dialog.HomepageMoreDialog
import com.solnotro.aifanyu.dialog.ShareDialog
import com.solnotro.aifanyu.model.MainHomepageModel
import com.solnotro.aifanyu.model.ShareInfoModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.IntentUtils

class MainFragment1 : BaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: ViewPagerLayoutManager? = null
    private var mAdapter: MainSquareAdapter? = null

    /**
     * Gson reads each page's data into an ArrayList of MainHomepageModel with this type.
     */
    private val type = object : TypeToken<ArrayList<MainHomepageModel>>() {}.type
    /**
     * Set by playVideo to the views of the item it last handled, and used by pause and start; null
     * until a page has been laid out.
     */
    private var videoView: VideoView? = null
    private var imgPlay: ImageView? = null
    /**
     * Null means nobody is logged in; onResume reads it again.
     */
    var userModel: UserModel? = null

    var shareDialog: ShareDialog? = null
    /**
     * Every loaded entry in feed order; its size is the start offset of the next page request.
     */
    var list = arrayListOf<MainHomepageModel>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun initView(v: View) {
        userModel = CommonUtils.getUserModel()
        // The RecyclerView is looked up through the hosting activity rather than through v.
        mRecyclerView = activity?.findViewById(R.id.mRecyclerView)
        mLayoutManager = ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL)
        mAdapter = MainSquareAdapter(this, userModel)
        mRecyclerView?.layoutManager = mLayoutManager
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * The first page is requested whether or not the Wi-Fi dialog is shown; the dialog's buttons
     * are handled by ViewClickListener.
     */
    override fun initData() {
        checkWifi()
        if (!isWifi) {
            wifiDialog = HomeWifiDialog()
            wifiDialog!!.setClickListener(ViewClickListener())

            val transaction = activity?.supportFragmentManager?.beginTransaction()
            transaction?.add(wifiDialog!!, "followDialog")?.commitAllowingStateLoss()
        }
        getData()
    }

    override fun setEvent() {

        mLayoutManager?.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                // The second argument pauses playback, so off Wi-Fi the first item opens paused
                // with its play icon shown.
                playVideo(0, !isWifi)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // The page being left is taken as the first attached child when moving forward and
                // the second when moving back.
                releaseVideo(if (isNext) 0 else 1)
            }

            fun onLayoutComplete() {
                playVideo(0, !isWifi)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Both branches amount to playVideo(position, !isWifi).
                if (isWifi) {
                    playVideo(position, false)
                } else {
                    playVideo(position, true)
                }
                // Load the next page when fewer than three items remain and no page is on its way
                if (list.size - position < 3 && !loading) {
                    // With 10 items loaded, selecting position 8 leaves 2 remaining and triggers a
                    // request with start 10; selecting 9 before it returns sends no second one.
                    getData()
                }

            }
        })
    }

    /**
     * With flag true the play icon fades in and the video is paused; otherwise the video starts.
     * The listeners set here replace those left by earlier calls on the same view.
     */
    private fun playVideo(position: Int, flag: Boolean) {

        // The view taken is always the first attached child, whatever the position; position only
        // chooses which list entry supplies the thumbnail. Before the first page is laid out there is
        // no child, and nothing is played.
        val itemView = mRecyclerView?.getChildAt(0) ?: return
        videoView = itemView?.findViewById(R.id.videoView)
        imgPlay = itemView?.findViewById(R.id.imgPlay)
        val imgThumb = itemView?.findViewById<ImageView>(R.id.imgThumb)

        Glide
            .with(imgThumb!!)
            .load(list[position].thumb)
            .apply(CommonUtils.getOptions())
            .into(imgThumb)
        val rlVideo = itemView?.findViewById<RelativeLayout>(R.id.rlVideo)

        val players = arrayOfNulls<MediaPlayer>(1)

        if (flag) {
            imgPlay!!.animate().alpha(1f).start()
            videoView?.pause()
        } else {
            videoView?.start()
        }


        // When the player reports an info event, looping is turned on and the thumbnail fades out
        // over 200 ms to show the video underneath; returning false leaves the event unhandled.
        videoView?.setOnInfoListener { player, what, extra ->
            players[0] = player
            player.isLooping = true
            imgThumb.animate()?.alpha(0f)?.setDuration(200)?.start()
            return@setOnInfoListener false
        }


        videoView?.setOnPreparedListener {

        }



        // Tapping the video only pauses it; resuming goes through the play icon.
        videoView?.setOnClickListener {
            imgPlay!!.animate().alpha(1f).start()
            videoView!!.pause()
        }

        // The play icon toggles: hidden while playing, shown while paused.
        imgPlay?.setOnClickListener {
            if (videoView!!.isPlaying) {
                imgPlay!!.animate().alpha(1f).start()
                videoView!!.pause()
            } else {
                imgPlay!!.animate().alpha(0f).start()
                videoView!!.start()
            }
        }

    }

    /**
     * If no child exists at index, each step is skipped through the safe calls. Otherwise playback
     * stops, the thumbnail comes back and the play icon is hidden, so the item looks fresh when it
     * is shown again.
     */
    private fun releaseVideo(index: Int) {
        val itemView = mRecyclerView?.getChildAt(index)

        val videoView = itemView?.findViewById<VideoView>(R.id.videoView)
        val imgThumb = itemView?.findViewById<ImageView>(R.id.imgThumb)
        val imgPlay = itemView?.findViewById<ImageView>(R.id.imgPlay)


        videoView?.stopPlayback()
        imgThumb?.animate()?.alpha(1f)?.start()
        imgPlay?.animate()?.alpha(0f)?.start()
    }

    // Set while a page request is on its way, so its start offset is asked for once.
    private var loading = false

    /**
     * The flag is set before the request so that later page changes do not ask for the same offset
     * again. With 20 entries loaded, the request carries start 20 and asks for 10 more.
     */
    fun getData() {
        loading = true
        val sendValue = HashMap<String, String>()
        sendValue["start"] = list.size.toString()
        sendValue["limimt"] = "10"
        getValue(APIS.VIDEO_LIST, sendValue)
    }


    /**
     * Only VIDEO_LIST replies are handled here. Other paths, such as praise, reach only the base
     * handler.
     */
    override fun onAPISuccess(path: String, resultModel: ResultModel) {
        super.onAPISuccess(path, resultModel)
        when (path) {
            APIS.VIDEO_LIST -> {
                // Cleared before the null check so that an empty reply still lets the next page
                // change request again.
                loading = false
                if (resultModel.data == null) {
                    return
                }
                val temp = getGson().fromJson<ArrayList<MainHomepageModel>>(resultModel.data, type) as ArrayList<MainHomepageModel>
                // New entries are appended. The adapter gets the whole list and redraws
                // everything, so 10 existing and 10 new entries show as 20.
                list.addAll(temp)

                mAdapter?.setModels(list)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A logged-out user goes to login with request code 1001. Otherwise a dialog is built with the
     * author id and follow state for the item at pos.
     */
    fun more(authorId: Int, follow: Boolean, pos: Int) {

        if (userModel == null) {
            startActivityForResult(Intent(context, LoginActivity::class.java), 1001)

        } else {
            val homepageMoreDialog = HomepageMoreDialog()
            homepageMoreDialog.setData(authorId, follow)
            homepageMoreDialog.setFragment(this, 0, pos)
            activity?.supportFragmentManager?.beginTransaction()?.add(homepageMoreDialog, "homepageMore")?.commitAllowingStateLoss()
        }
    }


    /**
     * Acts on the video last handled by playVideo and does nothing before one has been found.
     */
    fun pause() {
        if (imgPlay == null || videoView == null) {
            return
        }
        videoView?.pause()
    }

    fun start() {
        if (imgPlay == null || videoView == null) {
            return
        }
        // The play icon is hidden at once, without the fade used elsewhere.
        imgPlay?.alpha = 0f
        videoView?.start()
    }

    /**
     * Starts true; checkWifi and the Wi-Fi dialog buttons change it, and it decides whether a
     * newly selected item plays or waits paused.
     */
    private var isWifi = true

    fun checkWifi() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        val manager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        //获取NetworkInfo对象
        val networkInfo = manager.activeNetworkInfo

        // No active network counts as not Wi-Fi.
        if (networkInfo == null) {
            isWifi = false
            return
        }

        isWifi = networkInfo.type == ConnectivityManager.TYPE_WIFI
    }


    private var wifiDialog: HomeWifiDialog? = null

    /**
     * Cancel keeps items paused on arrival. Confirm switches to autoplay and starts the first
     * attached child at once.
     */
    inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> if (wifiDialog != null) {
                    wifiDialog!!.dismiss()
                    isWifi = false
                }
                R.id.tv_confirm -> if (wifiDialog != null) {
                    wifiDialog!!.dismiss()
                    isWifi = true
                    playVideo(0,false)
                }
            }
        }
    }

    /**
     * The schema is opened only when it resolves to an intent with a component; otherwise nothing
     * happens.
     */
    fun same(schema: String) {
        if (userModel != null) {
            val intentActive = IntentUtils.getIntent(context, schema)
            if (intentActive != null && intentActive.component != null) {
                activity?.startActivity(intentActive)
            }
        } else {
            startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
        }
    }

    /**
     * Opens the download dialog for the given URL without a login check.
     */
    fun save(videoPath: String) {
        val downloadVideoDialog = DownloadVideoDialog()
        downloadVideoDialog.setVideoUrl(videoPath)

        activity?.supportFragmentManager?.beginTransaction()?.add(downloadVideoDialog, "downloadVideo")?.commitAllowingStateLoss()
    }

    /**
     * The dialog gets the hosting activity, the item id and its current comment count.
     */
    fun comment(id: String, commentNumber: String) {
        val commentDialog = HomepageCommentDialog()
        commentDialog.mContext = activity
        commentDialog.objectID = id
        commentDialog.commentNumber = commentNumber
        activity?.supportFragmentManager?.beginTransaction()?.add(commentDialog, "commentDialog")?.commitAllowingStateLoss()
    }

    fun share(shareinfo: ShareInfoModel, videoUrl: String) {

        // The dialog is built once; each call hands it the tapped video's share info and path.
        if (shareDialog == null) {
            shareDialog = ShareDialog()
            shareDialog!!.imageFlag = true
            shareDialog!!.saveFlag = true
            shareDialog!!.mFragment = this
            shareDialog!!.isHome = true
            shareDialog!!.shareCallBack = object : ShareDialog.ShareCallBack{
                override fun success(message: String?) {
                    BaseUtils.showToast(context, message)
                }

                override fun error() {

                }

            }
        }
        shareDialog!!.shareInfo = shareinfo
        shareDialog!!.videoPath = videoUrl

        // An already added dialog is removed first, because show adds it again under the tag
        // "share" and adding a fragment that is already added throws IllegalStateException.
        if (shareDialog!!.isAdded) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(shareDialog!!)?.commit()
        }
        shareDialog?.show(activity?.supportFragmentManager, "share")

    }

    /**
     * Passes the author id as the "userID" extra when the schema resolves to a component.
     */
    fun userHomepage(schema: String, authorId: Int) {
        val intent = IntentUtils.getIntent(context, schema)
        if (intent != null && intent.component != null) {
            intent.putExtra("userID", authorId)
            activity?.startActivity(intent)
        }
    }

    /**
     * Sends a praise request for the given module and id when logged in, and opens login
     * otherwise.
     */
    fun praise(module: String, id: String) {
        if (userModel != null) {
            val sendValue = HashMap<String, String>()
            sendValue["module"] = module
            sendValue["id"] = id
            getValue(APIS.PRAISE, sendValue)
        } else {
            startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
        }
    }

    fun make() {
        if (userModel != null) {
            startActivity(Intent(activity, DramaSelectStarActivity::class.java))
        } else {
            startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
        }
    }

    /**
     * Removing an entry also lowers the next start offset by one: with 10 loaded, deleting one
     * makes the next request start at 9.
     */
    fun deleteVideo(pos: Int) {
        list.removeAt(pos)
        mAdapter?.setModels(list)
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MainFragment1 {
            return MainFragment1()
        }
    }

    override fun onAPIFailure(path: String, model: ResultModel?, e: Exception?) {
        super.onAPIFailure(path, model, e)
        // Clears the flag on a failed page request so that the next page change near the end can
        // try again.
        if (path == APIS.VIDEO_LIST) loading = false
    }

    /**
     * The user is read again on each resume and handed to the adapter, so a login finished on
     * another screen is seen on return.
     */
    override fun onResume() {
        super.onResume()
        userModel = CommonUtils.getUserModel()
        mAdapter?.setUserModel(userModel)
    }


}
