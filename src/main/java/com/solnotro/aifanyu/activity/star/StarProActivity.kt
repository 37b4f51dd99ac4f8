/*
 * Shows one star's page, built from a "starId|itemId" intent extra. initData requests the star's
 * info, and onRequestAPISuccess sends each reply down a branch chosen by API name. When the info
 * arrives, showValues fills in the cover, title, follow label and audio player, and adds one
 * product tab per category. getList then asks for the first comments, which feed an auto-scrolling
 * message list. A follow reply or an unfollow reply flips is_follow and the label, while an app
 * bar listener restyles the title bar and starts or stops the message scroll as the header expands
 * or collapses.
 */
package com.solnotro.aifanyu.activity.star

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import basicinfo.model.ResultModel
import basicinfo.utils.ScreenUtils
import basicinfo.view.CommonTitle

import com.bumptech.glide.Glide

import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.adapter.AutoPollAdapter
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.StarFollowDialog
import com.solnotro.aifanyu.fragment.star.StarProductFragment
import com.solnotro.aifanyu.impl.AppBarStateChangeListener
import com.solnotro.aifanyu.model.CommentModel
import com.solnotro.aifanyu.model.StarInfoModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.view.AudioView
import com.solnotro.aifanyu.view.AutoPollRecyclerView
import com.solnotro.aifanyu.view.RecyclerSpace
import com.solnotro.aifanyu.view.layout.CoordinatorView
import com.solnotro.aifanyu.view.layout.PullRefreshCoordLayout

class StarProActivity : BaseActivity() {

    /**
     * First segment of the intent extra; sent as star_id for the info request, as objectid for
     * comments, and stamped onto every category.
     */
    var starId: String? = null

    /**
     * Second segment of the extra, or "" when absent; "" means no tab is preselected, otherwise it
     * is matched against category ids in showValues.
     */
    var itemId: String? = ""
    /**
     * Null until a STAR_INFO reply parses; while null, the follow label and follow click both take
     * the already-followed branch.
     */
    var starInfo: StarInfoModel? = null
    var fragmentAdapter: SimpleFragmentPagerAdapter? = null
    var coverView: ImageView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var appBarLayout: AppBarLayout? = null
    var audioView: AudioView? = null
    var messageList: AutoPollRecyclerView? = null
    /**
     * Created only when the comment reply holds at least one item; the app bar listener checks it
     * before touching the scroll.
     */
    var adapter: AutoPollAdapter? = null

    /**
     * Kept so ViewClickListener can dismiss the dialog that produced the confirm click.
     */
    var followDialog: StarFollowDialog? = null

    /**
     * White, read in initData; applied to the title bar and status area only when the header is
     * collapsed.
     */
    var bgColor = 0

    var stateView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_star_product
    }

    /**
     * Splits the extra on '|': "12|5" gives starId "12" and itemId "5", while "12" leaves itemId
     * "". findView runs after the info request is issued, and showValues, which reads the views it
     * assigns, runs only from the STAR_INFO reply.
     */
    override fun initData() {
        setStateViewHeight(findViewById(R.id.star_pro_state))
        bgColor = resources.getColor(R.color.white)
        val star = intent.getStringExtra(Constant.STRING)
        val strings = star.split('|')
        starId = strings[0]
        if (strings.size > 1) {
            itemId = strings[1]
        }
        if (!TextUtils.isEmpty(starId)) {
            val params = HashMap<String, String>()
            params["star_id"] = starId!!
            getValue(APIS.STAR_INFO, params)
        }
        findView()
    }

    /**
     * Every page view comes from the CoordinatorView inside the pull-to-refresh layout, not from
     * the activity layout directly.
     */
    private fun findView() {
        val mPullRefreshCoordLayout = findViewById<PullRefreshCoordLayout>(R.id.star_pro_pull)
        val refreshableView = mPullRefreshCoordLayout.refreshableView as CoordinatorView
        coverView = refreshableView.coverView
        audioView = refreshableView.audioView
        tabLayout = refreshableView.tabLayout
        viewPager = refreshableView.viewPager
        appBarLayout = refreshableView.appBarLayout
        messageList = refreshableView.recyclerView
        stateView = refreshableView.stateView
        messageList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        messageList?.addItemDecoration(RecyclerSpace(ScreenUtils.dip2px(3f), 0))
    }

    /**
     * Always asks for the first page only: offset 0, at most 10 comments of type 1 on module 1.
     */
    private fun getList() {
        if (!TextUtils.isEmpty(starId)) {
            val params = HashMap<String, String>()
            params["module"] = "1"
            params["objectid"] = starId!!
            params["start"] = "0"
            params["type"] = "1"
            params["limit"] = "10"
            getValue(APIS.COMMENT_LIST, params)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showValues() {
        // The banner is preferred, and the cover is loaded only when the banner is null or empty.
        if (!TextUtils.isEmpty(starInfo?.banner)) {
            coverView?.let {
                Glide.with(context)
                        .load(starInfo?.banner)
                        .apply(CommonUtils.getOptions())
                        .into(it)
            }
        } else {
            coverView?.let {
                Glide.with(context)
                        .load(starInfo?.cover)
                        .apply(CommonUtils.getOptions())
                        .into(it)
            }
        }
        findViewById<CommonTitle>(R.id.star_pro_title)?.setTitleText(starInfo?.name + " >")
        // A null or badly formed txt_color leaves the title's colour as it is, and the rest of the page still fills.
        runCatching { Color.parseColor(starInfo?.txt_color) }.onSuccess { findViewById<CommonTitle>(R.id.star_pro_title)?.setTitleTextColor(it) }

        // Only is_follow == 0 counts as not followed; any other value shows the followed label.
        if (starInfo != null && starInfo!!.is_follow == 0) {
            val tvFollow = findViewById<TextView>(R.id.tv_follow)
            tvFollow.text = "+ 关注"
        } else {
            val tvFollow = findViewById<TextView>(R.id.tv_follow)
            tvFollow.text = "已关注"
        }

        // With audio the player is shown and the message list shrinks to 72dp, leaving room for
        // it; without audio the list gets 102dp. requestLayout makes the new height take effect.
        if (!TextUtils.isEmpty(starInfo?.audio)) {
            audioView?.visibility = View.VISIBLE
            audioView?.setAudioUrl(starInfo?.audio)
            audioView?.showListenState()
            messageList?.layoutParams?.height = ScreenUtils.dip2px(72f)
        } else {
            messageList?.layoutParams?.height = ScreenUtils.dip2px(102f)
        }
        messageList?.requestLayout()
        // 分类
        if (starInfo?.cats != null && !starInfo?.cats!!.isEmpty()) {
            // Builds one fragment and one tab title per category, in category order, tagging each
            // with starId before creating its fragment.
            val fragments = ArrayList<Fragment>(starInfo?.cats!!.size)
            val fragmentNames = ArrayList<String>(starInfo?.cats!!.size)
            for (productType in starInfo?.cats!!) {
                productType.star_id = starId
                fragments.add(StarProductFragment.newInstance(productType))
                fragmentNames.add(productType.name)
            }

            fragmentAdapter = SimpleFragmentPagerAdapter(supportFragmentManager)
            fragmentAdapter?.value = fragments
            fragmentAdapter?.titles = fragmentNames.toTypedArray()
            viewPager?.adapter = fragmentAdapter
            tabLayout?.setupWithViewPager(viewPager)
            // The limit equals the tab count, so every tab's fragment stays alive instead of being
            // recreated when swiped away.
            viewPager?.offscreenPageLimit = fragments.size
            // Scans every category and the last one whose id equals itemId wins: itemId "5" with
            // ids ["3","5"] selects index 1. With no match the pager keeps its current page.
            if (!itemId.equals("")) {
                for (i in 0 until starInfo?.cats!!.size) {
                    if (itemId?.equals(starInfo?.cats!![i].id)!!) {
                        viewPager?.currentItem = i
                    }
                }
            } else {
                viewPager?.currentItem = 0
            }
        }
    }

    /**
     * Audio stops whenever the page leaves the foreground.
     */
    override fun onPause() {
        audioView?.pausePlay()
        super.onPause()
    }

    /**
     * The audio player is released and the comment scroll stopped before the activity finishes.
     */
    override fun finish() {
        audioView?.release()
        messageList?.stop()
        super.finish()
    }

    @SuppressLint("InflateParams")
    override fun setEvent() {
        findViewById<CommonTitle>(R.id.star_pro_title).setTitleBarClickListener(titleBarClickListener)
        val tvFollow = findViewById<TextView>(R.id.tv_follow)
        // Not followed: sends a FOLLOW request at once. Followed: opens a confirm dialog,
        // committed allowing state loss so it still shows after state is saved.
        tvFollow.setOnClickListener {
            if (starInfo != null && starInfo!!.is_follow == 0) {
                val params = HashMap<String, String>()
                params["userid"] = starInfo?.uid.toString()
                getValue(APIS.FOLLOW, params)
            } else {
                followDialog = StarFollowDialog()
                followDialog!!.setClickListener(ViewClickListener())
                supportFragmentManager.beginTransaction().add(followDialog!!, "followDialog").commitAllowingStateLoss()
            }
        }
        val pullRefresh = findViewById<PullRefreshCoordLayout>(R.id.star_pro_pull)
        // Pull-to-refresh reloads only the visible tab: it fetches that fragment from the adapter
        // (index 0 if the pager is missing), marks it as refreshing and reruns its initData.
        pullRefresh.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<CoordinatorView> {
            override fun onRefresh(refreshView: PullToRefreshBase<CoordinatorView>?) {
                try {
                    if (fragmentAdapter != null) {
                        var item: Fragment? = null
                        if (viewPager != null) {
                            val currentItem = viewPager?.currentItem
                            item = fragmentAdapter?.getItem(currentItem ?: 0)
                        }
                        if (item != null) {
                            (item as StarProductFragment).isRefresh = true
                            item.initData()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        // Tapping the title text opens the star's own user page by uid.
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            val intent = Intent(this, UserHomepageActivity::class.java)
            intent.putExtra("userID", starInfo?.uid)
            startActivity(intent)
        }
        // Expanded: transparent status area, white text and icons, and the scroll resumes if
        // comments exist. Collapsed: white bar, black text and icons, and the list hides and
        // stops. The returns keep both cases out of the intermediate handling below, which also
        // covers a null state. Expanded does not reset the title background, so it stays as the
        // intermediate state left it.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                if (state != null) {
                    when (state) {
                        AppBarStateChangeListener.State.EXPANDED -> {
                            //展开状态
                            stateView?.setBackgroundColor(Color.TRANSPARENT)
                            findViewById<CommonTitle>(R.id.star_pro_title).setTitleTextColor(Color.WHITE)
                            findViewById<CommonTitle>(R.id.star_pro_title).setLeftImage(R.drawable.icon_back_white)
                            findViewById<CommonTitle>(R.id.star_pro_title).setRightImage(R.drawable.icon_comment_white)
                            if (adapter != null) {
                                if (adapter!!.itemCount > 0) {
                                    messageList?.visibility = View.VISIBLE
                                    messageList?.start()
                                }
                            }
                            return
                        }
                        AppBarStateChangeListener.State.COLLAPSED -> {
                            //折叠状态
                            findViewById<CommonTitle>(R.id.star_pro_title).setBackgroundColor(bgColor)

                            stateView?.setBackgroundColor(bgColor)
                            findViewById<CommonTitle>(R.id.star_pro_title).setTitleTextColor(Color.BLACK)
                            findViewById<CommonTitle>(R.id.star_pro_title).setLeftImage(R.drawable.icon_back_black)
                            findViewById<CommonTitle>(R.id.star_pro_title).setRightImage(R.drawable.icon_comment)
                            if (adapter != null) {
                                if (adapter!!.itemCount > 0) {
                                    messageList?.visibility = View.GONE
                                    messageList?.stop()
                                }
                            }
                            return
                        }
                        else -> {}
                    }
                }
                //中间状态
                findViewById<CommonTitle>(R.id.star_pro_title).setBackgroundColor(Color.TRANSPARENT)
                stateView?.setBackgroundColor(Color.TRANSPARENT)
                if (adapter != null) {
                    if (adapter!!.itemCount > 0) {
                        messageList?.visibility = View.GONE
                        messageList?.stop()
                    }
                }
            }
        })
    }

    /**
     * Opens the comment page for this star with its id, uid and name.
     */
    override fun titleRightClick() {
        super.titleRightClick()
        // 显示评论
        val intent = Intent(context, CommentListActivity::class.java)
        intent.putExtra("objectID", starId)
        intent.putExtra("uid", starInfo?.uid.toString())
        intent.putExtra("nickname", starInfo?.name)
        startActivity(intent)
    }

    /**
     * Handles only the dialog's confirm button: dismisses the dialog, then sends UNFOLLOW.
     */
    inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_confirm -> if (followDialog != null) {
                    followDialog!!.dismiss()
                    val params = HashMap<String, String>()
                    params["userid"] = starInfo?.uid.toString()
                    getValue(APIS.UNFOLLOW, params)
                }
            }
        }
    }

    override fun onRequestAPIFailure(api: String, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        // Failures of any API only show the error message; no state is changed or retried.
        showErrorMessage(model)
    }

    /**
     * Replies arriving after the activity is finishing or destroyed are ignored, since the views
     * they update may be gone.
     */
    override fun onRequestAPISuccess(api: String, model: ResultModel?) {
        super.onRequestAPISuccess(api, model)
        try {
            if (isFinishing || isDestroyed) {
                return
            }
            when (api) {
                APIS.STAR_INFO -> {
                    // Comments are requested only after star info has parsed and been shown, so
                    // the two requests always run in that order.
                    model?.data ?: return
                    starInfo = gson.fromJson(model.data, StarInfoModel::class.java)
                    starInfo ?: return
                    showValues()
                    getList()
                }
                APIS.COMMENT_LIST -> {
                    model?.data ?: return
                    // A TypeToken is needed to parse a generic list; an empty list leaves the
                    // message list and adapter unchanged.
                    val temp = gson.fromJson<ArrayList<CommentModel>>(model.data, object : TypeToken<ArrayList<CommentModel>>() {}.type)
                    if (!temp.isEmpty()) {
                        messageList?.visibility = View.VISIBLE
                        adapter = AutoPollAdapter(context, temp)
                        messageList?.adapter = adapter
                        messageList?.start()
                    }
                }
                APIS.FOLLOW -> {
                    // The follow state changes only locally, with no refetch of star info, so the
                    // label and the next click follow this flag.
                    starInfo?.is_follow = 1
                    val tvFollow = findViewById<TextView>(R.id.tv_follow)
                    tvFollow.text = "已关注"
                }
                APIS.UNFOLLOW -> {
                    starInfo?.is_follow = 0
                    val tvFollow = findViewById<TextView>(R.id.tv_follow)
                    tvFollow.text = "+ 关注"
                }
            }
        } catch (e: Exception) {

        }
    }
}
