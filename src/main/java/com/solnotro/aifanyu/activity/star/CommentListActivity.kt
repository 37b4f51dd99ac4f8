/*
 * Shows the comments on one object, named by the objectID intent extra, in a pull-to-refresh list,
 * and lets the signed-in user post comments and replies. initData reads the intent extras,
 * attaches the adapter and loads the first page through getList. setEvent wires up three things:
 * pull-down and pull-up paging, the send button, and a layout listener that makes the input bar
 * taller while the soft keyboard is open. Every network call goes through OkHttpHelper and returns
 * in a listener that changes the shared list and then hands it to the adapter again.
 * setCommentInfo sets the reply state (parentId, to_uid, to_nickname, first), postComment and the
 * send handler read it, and a successful post sets parentId back to "0".
 */
package com.solnotro.aifanyu.activity.star

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import basicinfo.http.OkHttpHelper
import basicinfo.impl.SimpleHttpListener
import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.ScreenUtils
import basicinfo.view.CommonTitle

import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.adapter.UserHomepageCommentAdapter1
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.impl.EmptyClickListener
import com.solnotro.aifanyu.model.CommentModel
import com.solnotro.aifanyu.model.Replys
import com.solnotro.aifanyu.model.SendComment
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.view.layout.EmptyView

class CommentListActivity : BaseActivity() {
    private var etLength=0
    var firstDeepColor=false
    /**
     * Index in list of the top-level comment being replied to; postComment adds the new reply to
     * that entry's replys.
     */
    private var first = 0
    /**
     * Gap between the root view height and the visible frame bottom on the first layout pass, used
     * as the baseline with no keyboard open.
     */
    var initSoftHeight=0
    private var listView: ListView? = null
    private var userModel: UserModel? = null
    /**
     * Gson needs these TypeToken types to rebuild the generic ArrayList element type that erasure
     * would lose; type is used for comment pages and type1 for reply pages.
     */
    private val type= object : TypeToken<ArrayList<CommentModel>>(){}.type
    private val type1= object : TypeToken<ArrayList<Replys>>(){}.type
    private val adapter= UserHomepageCommentAdapter1(this)
    /**
     * The only list behind the adapter; getList, postComment and postMoreComment all change it in
     * place and then pass it to the adapter again.
     */
    private var list: ArrayList<CommentModel> = ArrayList()
    var objectID: String? = ""
    var commentNumber=""
    var  initSoftFlag = true//为了软键盘能够合理高度，弹出键盘前的表面高度
    private var to_uid=""//评论回复其他人的用户ID
    private var to_nickname = ""//评论回复其他人的用户昵称
    var commentID = ""//详情页显示的当前评论ID
    /**
     * "0" means a top-level comment; any other value makes postComment send a reply to that
     * parent.
     */
    var parentId="0"//父评论ID
    var isRefresh = true//是否加载新数据
    var  uid=""
    var nickname=""
    /**
     * Loads one page of up to 10 comments for objectID. With isRefresh true the page starts at 0
     * and replaces list; otherwise start is the current size, so 20 loaded items give start "20"
     * and the results are appended.
     */
    private fun getList() {
        val param=HashMap<String,String?>()
        param["module"] = "1"
        param["objectid"] = objectID//目标id

        if (isRefresh) {
            param["start"] ="0" //isRefresh=true代表刷新  start=0
        }else{
            param["start"] =list.size.toString() //上拉start根据现有的条目确定
        }
        param["type"] = "0"//设置为0
        param["limit"] = "10"
        param["commentid"] = commentID//详情页显示的评论Id
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.COMMENT_LIST, param, object : SimpleHttpListener() {
            override fun onFailure(e: Exception?, model: ResultModel?) {
                showErrorMessage(model)
                // Ends the pull animation on failure too, so the list can be pulled again.
                findViewById<PullToRefreshListView>(R.id.lv)?.onRefreshComplete()
            }

            override fun onSuccess(model: ResultModel?) {
                // A null model or null data leaves list as it is, but the adapter is still updated
                // and refreshing still stops.
                if (model != null&&model.data!=null) {
                    val tem= gson.fromJson<ArrayList<CommentModel>>(model.data,type)
                    if (isRefresh) list.clear()
                    if (tem!=null)  list.addAll(tem)
                }
                adapter.setValues(list)
                adapter.notifyDataSetChanged()
                val lv=findViewById<PullToRefreshListView>(R.id.lv)
                lv?.onRefreshComplete()
                // An empty list after the update puts the empty view into its error state; its
                // refresh callback, set in setEvent, reloads from start 0.
                if (list.isEmpty()){
                    val EmptyView=findViewById<EmptyView>(R.id.list_empty)
                    EmptyView.setErrorData("")
                }
            }
        })
    }
    override fun initData() {
        // BOTH allows pull-down to reload and pull-up to load the next page on the same list.
        var mode=findViewById<PullToRefreshListView>(R.id.lv)
        mode.setMode(PullToRefreshBase.Mode.BOTH)
        objectID=intent.getStringExtra("objectID")//传过来的对象ID
        uid=intent.getStringExtra("uid")//传过来的用户ID
        nickname=intent.getStringExtra("nickname")
        val lv=findViewById<PullToRefreshListView>(R.id.lv)
        // refreshableView is the inner ListView wrapped by the pull-to-refresh view; the adapter
        // and styling are applied to it.
        listView=lv.refreshableView as ListView
        listView?.adapter=adapter
        adapter.setFirstDeepColor(firstDeepColor)
        // A fully transparent ColorDrawable with zero divider height removes row dividers and the
        // pressed-row highlight.
        val colorDrawable = ColorDrawable(0)
        listView?.divider=colorDrawable
        listView?.dividerHeight=0
        listView?.selector=colorDrawable
        // If this is null, the send button opens the login screen instead of posting.
        userModel = CommonUtils.getUserModel()
        getList()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code the send button uses for LoginActivity; reading the user model
        // again lets the next send post after a login there.
        if (requestCode == 1001) {
            userModel = CommonUtils.getUserModel()
        }
    }

    override fun onRequestAPIFailure(api: String, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        showErrorMessage(model)
        // Ends the refresh state of the view with id comment_list.
        val pullToRefreshListView=findViewById<PullToRefreshListView>(R.id.comment_list)
        pullToRefreshListView?.onRefreshComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_list
    }
    /**
     * 发送评论
     */
    fun postComment(content:String){
        // For a top-level comment (parentId "0") the addressee is the uid and nickname from the
        // intent; for a reply it is the target stored by setCommentInfo.
        val param = HashMap<String, String?>()
        param["module"] = "1"
        param["objectid"] = objectID
        param["to_uid"] = if (parentId.equals("0")) uid else to_uid//回复的对方的uid
        param["to_nickname"] = if (parentId.equals("0")) nickname else to_nickname//回复的对方的名字
        param["parentid"] = parentId//回复的评论的id
        param["content"] = content
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.COMMENT_SEND, param, object : SimpleHttpListener() {
            override fun onFailure(e: Exception?, model: ResultModel?) {
                showErrorMessage(model)
                // the box was cleared on send: the text goes back so it can be sent again
                findViewById<EditText>(R.id.et_comment)?.setText(content)
            }

            override fun onSuccess(model: ResultModel?) {
                if (model != null&&model.data!=null){
                    var sendComment: SendComment=gson.fromJson(model.data, SendComment::class.java)

                    // total_comments from the response is kept as a string in commentNumber.
                    commentNumber= sendComment.total_comments.toString()
                    // A top-level comment is copied into a CommentModel and put at index 0, so it
                    // shows first without a reload.
                    if (parentId.equals("0")){
                        val commnetModel = CommentModel()
                        commnetModel.commentid=sendComment.commentid.toString()
                        commnetModel.uid=sendComment.uid.toString()
                        commnetModel.nickname=sendComment.nickname
                        commnetModel.headface=sendComment.headface
                        commnetModel.content=sendComment.content
                        commnetModel.parentid=sendComment.parentid.toString()
                        commnetModel.createtime=sendComment.createtime.toString()
                        commnetModel.formattime=sendComment.formattime
                        list.add(0,commnetModel)
                    }else{
                        val replays=Replys()
                        replays.commentid=sendComment.commentid
                        replays.uid=sendComment.uid
                        replays.nickname=sendComment.nickname
                        replays.headface=sendComment.headface
                        if (sendComment.reply!=null){
                            replays.content="${""}${sendComment.reply?.nickname}${""}${sendComment.content}"
                        }else{
                            replays.content= sendComment.content
                        }
                        replays.parentid=sendComment.parentid.toString()
                        replays.createtime=sendComment.createtime.toString()
                        replays.formattime=sendComment.formattime
                        list.get(first).replys?.add(0,replays)
                        list.get(first).reply_num= sendComment.child_comments
                    }
                    adapter.setValues(list)
                    adapter.notifyDataSetChanged()
                    // This is reset only after a successful post that returns data, so after a
                    // failed send the reply target is still set for a retry.
                    parentId="0"
                }
            }
        })
    }
    /**
     * Fetches up to 10 more replies of comment parentid from offset start and appends them to the
     * replys of list[position]; position must be that comment's index in list.
     */
    fun postMoreComment(position:Int,parentid:String,start:String) {
        val param = HashMap<String, String>()
        param["parentid"] = parentid//父id
        param["start"] = start
        param["limit"] = "10"
        OkHttpHelper.getInstance().executePostAsyncTask(APIS.GET_REPLY, param, object : SimpleHttpListener() {
            override fun onFailure(e: Exception?, model: ResultModel?) {

            }
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onSuccess(model: ResultModel?) {
                if (model != null&&model.data!=null) {
                    var newadded= gson.fromJson<ArrayList<Replys>>(model.data,type1)
                    val replays=list.get(position).replys
                    // If that comment has no reply list, the fetched replies are dropped.
                    if (replays != null) {
                        replays.addAll(newadded)
                    }
                    adapter.setValues(list)
                    adapter.notifyDataSetChanged()
                    var lv=findViewById<PullToRefreshListView>(R.id.lv)
                    lv?.onRefreshComplete()
                }
            }
        })
    }
    /**
     * Sets the reply target before a send: uid and to_nickname become the addressee, parentid the
     * parent and first the index in list. A non-empty nickname is put into the comment box so the
     * send handler can strip it with removePrefix; an empty one clears the box.
     */
    fun setCommentInfo(first:Int, position:Int,uid:String, to_nickname:String?, parentid:String) {
        this.to_uid=uid
        this.to_nickname=to_nickname!!
        parentId=parentid
        this.first = first
        if (!to_nickname.equals("")){
            var etComment=findViewById<EditText>(R.id.et_comment)
            etComment.setText(Editable.Factory.getInstance().newEditable("""${""}$to_nickname${""}"""))
        }else{
            var etComment=findViewById<EditText>(R.id.et_comment)
            etComment.setText(Editable.Factory.getInstance().newEditable(""))
        }
        var etComment=findViewById<EditText>(R.id.et_comment)
        etLength = etComment?.text!!.length
    }
    override fun setEvent() {
        var commonTitle=findViewById<CommonTitle>(R.id.comment_list_title)
        commonTitle.setTitleBarClickListener(getTitleBarClickListener())
        val listener= object : PullToRefreshBase.OnRefreshListener2<ListView>{
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                getList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                getList()
            }
        }
        var ptrLv=findViewById<PullToRefreshListView>(R.id.lv)
        ptrLv.setOnRefreshListener(listener)

        var softKeyboardHeight = 0//供判断用的软键盘高度
        // Starts at the collapsed 48dp height and is replaced whenever the measured keyboard
        // height changes.
        var layoutParam= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(48f))
        val r=Rect()
        var  etComment=findViewById<EditText>(R.id.et_comment)

        //评论区软键盘弹出的布局变化
        etComment!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                var rlComment=findViewById<LinearLayout>(R.id.rl_comment)
                // getWindowVisibleDisplayFrame writes the visible part of the window into r; while
                // the keyboard is open, r.bottom moves up.
                rlComment.getWindowVisibleDisplayFrame(r)
                if (initSoftFlag) {
                    initSoftFlag = false
                    //第一次通过计算，算出软键盘未弹出的初始高度
                    rlComment=findViewById<LinearLayout>(R.id.rl_comment)
                    initSoftHeight = rlComment?.rootView!!.height - r.bottom
                }
                //计算过之后减去原来的初始高度后如果不为0代表软键盘已经弹出，否则代表未弹出
                rlComment=findViewById<LinearLayout>(R.id.rl_comment)
              // Example: root height 1920 and a first r.bottom of 1920 give initSoftHeight 0; with
              // the keyboard open and r.bottom 1100, i is 820.
              val i:Int=rlComment?.rootView!!.height - r.bottom - initSoftHeight
                // Layout params are applied again only when the height changes, because setting
                // them requests a new layout and so another call to this listener.
                if (softKeyboardHeight!=i){
                    softKeyboardHeight=i
                    // More than 200 px counts as an open keyboard, and the bar grows to 96dp;
                    // otherwise it is 48dp. With i = 820 the bar becomes 96dp.
                    layoutParam=if (softKeyboardHeight>200){
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dip2px(96f))
                    }else{
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dip2px(48f))
                    }
                    var rlComment=findViewById<LinearLayout>(R.id.rl_comment)
                    rlComment.layoutParams=layoutParam
                }
            }
        })
        //发送评论的点击监听
        var sendComment=findViewById<ImageView>(R.id.iv_send)
        sendComment.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var etComment=findViewById<EditText>(R.id.et_comment)
                // Text over 200 characters is not sent, and a toast says a comment can have at
                // most 200 characters.
                if (etComment?.text!!.length<=200){
                    val imm: InputMethodManager = findViewById<ImageView>(R.id.iv_send).context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val isOpen = imm.isActive//软键盘是否已启用
                    if (isOpen) {//隐藏软键盘
                        var sendComment=findViewById<ImageView>(R.id.iv_send)
                        imm.hideSoftInputFromWindow(sendComment.applicationWindowToken, 0)
                    }
                    // Without a user model, the login screen opens with request code 1001 and the
                    // text stays in the box.
                    if (userModel != null) {
                        var content=""
                        if (parentId.equals("0")){
                            var etComment=findViewById<EditText>(R.id.et_comment)
                            content=etComment.text.toString()
                        }else{
                            var etComment=findViewById<EditText>(R.id.et_comment)
                            // a reply drops the reply target's name set in front by setCommentInfo
                            content=etComment.text.toString().removePrefix(to_nickname)
                        }
                        // postComment is asynchronous, so the box is cleared at once; its failure
                        // callback writes the content back.
                        postComment(content)
                        var etComment=findViewById<EditText>(R.id.et_comment)
                        etComment.setText(Editable.Factory.getInstance().newEditable(""))
                    }else{
                        startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
                    }
                }else{
                    BaseUtils.showToast(activity,"评论最多可输入200字")
                }
            }
        })

        // Sets isRefresh before getList, so pull-down reloads from start 0 and pull-up appends
        // from the current list size.
        val listener1  = object :PullToRefreshBase.OnRefreshListener2<ListView>{
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = true
                getList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = false
                getList()
            }
        }
        var pullToRefreshListView=findViewById<PullToRefreshListView>(R.id.lv)
        pullToRefreshListView.setOnRefreshListener(listener1)
        // Tapping the empty view reloads from the first page; toLogin does nothing here.
        findViewById<EmptyView>(R.id.list_empty).setClickListener(object : EmptyClickListener{
            override fun refresh() {
                this@CommentListActivity.isRefresh = true
                getList()
            }

            override fun toLogin() {
            }

        })
    }
    /**
     * Opens UserHomepageActivity with the id as an Int extra named userID.
     */
    fun toHomepage(userId:Int){
        val intent = Intent(this, UserHomepageActivity::class.java)
        intent.putExtra("userID", userId)
        startActivity(intent)
    }

}
