/*
 * Shows one object's comments in a dialog, pages them in from the server, and lets the user post
 * top-level comments or replies and load more replies under a comment. initData loads the first
 * page through getList, and each pull of the list appends the next page. setCommentInfo, called
 * from outside, sets the reply target: parentId, to_uid, to_nickname and first. The send button
 * then builds the text and calls postComment, which adds the server's echo to the shared list
 * instead of reloading it. A layout listener tracks the soft keyboard to resize the input row and
 * to clear the box when the keyboard closes.
 */
package com.solnotro.aifanyu.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ListView

import basicinfo.base.BaseDialogFragment
import basicinfo.http.OkHttpHelper
import basicinfo.impl.SimpleHttpListener
import basicinfo.model.ResultModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.ScreenUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.activity.set.UserHomepageActivity
import com.solnotro.aifanyu.adapter.UserHomepageCommentAdapter
import com.solnotro.aifanyu.model.CommentModel
import com.solnotro.aifanyu.model.Replys
import com.solnotro.aifanyu.model.SendComment
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils

import kotlinx.android.synthetic.main.dialog_comment.*

class HomepageCommentDialog : BaseDialogFragment() {

    // The context for the failure toast in postComment and for the intent in toHomepage; nothing
    // in this class assigns it.
    var mContext: Context? = null

    // Gson needs this token to build an ArrayList<CommentModel> with its element type intact,
    // because generic types are erased at runtime.
    private val commentListType = object : TypeToken<ArrayList<CommentModel>>() {

    }.type

    private val replyListType = object : TypeToken<ArrayList<Replys>>() {

    }.type

    // Index in list of the top-level comment that a reply goes under; setCommentInfo sets it and
    // the reply branch of postComment reads it.
    private var first = 0

    private val gson = Gson()

    // Passed to the adapter in initView, so it must be set before the view is built; it is turned
    // off after any successful post.
    var firstDeepColor = false

    private var isCutOutConent = false

    private val adapter = UserHomepageCommentAdapter(this, activity)

    // Every top-level comment loaded or posted so far; its size is the paging offset sent by
    // getList.
    private var list = arrayListOf<CommentModel>()

    private var userModel: UserModel? = null
    private var listView: ListView? = null
    // Sent as objectid when listing and when posting.
    var objectID: String? = ""
    // Shown as the dialog title; a successful post replaces it with the server's total count.
    var commentNumber = ""
    // On the first layout pass, the hidden bottom height with no keyboard is stored in
    // initSoftHeight as a baseline.
    var initSoftFlag = true
    var initSoftHeight = 0

    var to_uid = "";
    var to_nickname = "";
    var commentID = "";
    // "0" means the next post is a top-level comment; any other value makes it a reply to that
    // parent.
    var parentId = "0"

    override fun getLayoutId(): Int = R.layout.dialog_comment

    override fun initData() {
        userModel = CommonUtils.getUserModel()
        // list is still empty here, so the first request asks for start "0".
        getList()
    }

    override fun initView(v: View) {
        // Only pulling up at the end of the list starts a load, which fits appending the next
        // page.
        lv.mode = PullToRefreshBase.Mode.PULL_FROM_END
        listView = lv.refreshableView
        listView?.adapter = adapter
        adapter.setFirstDeepColor(firstDeepColor)

        //设置分割线透明
        val dr = ColorDrawable(Color.TRANSPARENT)
        listView?.setDivider(dr)
        listView?.setDividerHeight(0)
        listView?.setSelector(dr)
    }

    override fun onResume() {
        super.onResume()
        // Reading the user again picks up a login done in the LoginActivity that the send button
        // opens.
        userModel = CommonUtils.getUserModel()
    }

    private fun getList() {

        val params = HashMap<String, String?>()
        params["module"] = "4"
        params["objectid"] = objectID
        // The offset is the count already held; after two pages of 10 it is "20".
        params["start"] = list.size.toString()
        params["type"] = "0"
        params["limit"] = "10"
        params["commentid"] = commentID

        OkHttpHelper.getInstance().executePostAsyncTask(APIS.COMMENT_LIST, params, object : SimpleHttpListener() {
            override fun onSuccess(model: ResultModel?) {

                if (model?.data != null) {
                    if (commentNumber != null) {
                      tv_title.text= "$commentNumber"
                    }
                    var comments = gson.fromJson<ArrayList<CommentModel>>(model.data, commentListType)
                    if (null != comments) {
                        list.addAll(comments)
                    }
                }
                // The adapter is refreshed and the spinner stopped even when data is null; an
                // empty list shows the empty-state view.
                adapter.setValues(list)
                adapter.notifyDataSetChanged()
                lv?.onRefreshComplete()
                if (list.isEmpty()){
                    list_empty.setErrorData("")
                }
            }

            override fun onFailure(e: Exception?, model: ResultModel?) {
                // On failure only the spinner stops; list is unchanged, so the next pull asks for
                // the same offset again.
                lv?.onRefreshComplete()
            }
        })
    }

    fun postComment(content: String) {
        val params = HashMap<String, String?>()
        params["module"] = "4"
        params["objectid"] = objectID
        params["to_uid"] = to_uid
        params["to_nickname"] = to_nickname
        params["parentid"] = parentId
        params["content"] = content

        OkHttpHelper.getInstance().executePostAsyncTask(APIS.COMMENT_SEND, params, object : SimpleHttpListener() {
            override fun onSuccess(model: ResultModel?) {

                if (model?.data != null) {
                    // The response carries the new item and the updated counts, so the list is
                    // patched locally.
                    var sendComment = gson.fromJson<SendComment>(model.data, SendComment::class.java)
                    commentNumber="${sendComment.total_comments}"
                    tv_title.text= "$commentNumber"
                    if (parentId == "0") {
                        val commentModel = CommentModel();
                        commentModel.commentid="${sendComment.commentid}"
                        commentModel.uid="${sendComment.uid}"
                        commentModel.nickname=sendComment.nickname
                        commentModel.headface=sendComment.headface
                        commentModel.content=sendComment.content
                        commentModel.parentid="${sendComment.parentid}"
                        commentModel.createtime= "${sendComment.createtime}"
                        commentModel.formattime=sendComment.formattime
                        // A new top-level comment goes to index 0 so it shows first.
                        list.add(0, commentModel)
                    } else {
                        val commentReply = Replys();
                        commentReply.commentid=sendComment.commentid
                        commentReply.uid=sendComment.uid
                        commentReply.nickname=sendComment.nickname
                        commentReply.headface=sendComment.headface
                        if (sendComment.reply != null) {
                            // When the response names a reply target, that nickname is put before
                            // the content.
                            commentReply.content="${sendComment.reply?.nickname}" + "${sendComment.content}"
                        } else {
                            commentReply.content=sendComment.content
                        }
                        commentReply.parentid= "${sendComment.parentid}"
                        commentReply.createtime= "${sendComment.createtime}"
                        commentReply.formattime=sendComment.formattime
                        // The reply goes to the front of the replies of the comment at index
                        // first; if replys is null, the call is skipped.
                        list[first].replys?.add(0, commentReply)
                        list[first].reply_num = sendComment.child_comments
                    }
                    adapter.setFirstDeepColor(false)
                    adapter.setValues(list)
                    adapter.notifyDataSetChanged()
                    // Reset so the next send is top-level unless setCommentInfo is called again.
                    parentId = "0"
                }
            }

            override fun onFailure(e: Exception?, model: ResultModel?) {
                // the box was cleared on send: the text goes back so it can be sent again
                BaseUtils.showToast(mContext, model?.msg)
                et_comment?.setText(content)
            }
        })
    }

    // Loads up to 10 replies of parentid from offset start and appends them to the replies of the
    // comment at position; failures are ignored.
    fun postMoreComment(position: Int, parentid: String, start: String) {

        val params = HashMap<String, String>()
        params["parentid"] = parentid
        params["start"] = start
        params["limit"] = "10"

        OkHttpHelper.getInstance().executePostAsyncTask(APIS.GET_REPLY, params, object : SimpleHttpListener() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onSuccess(model: ResultModel?) {

                if (model?.data != null) {
                    var replies = gson.fromJson<ArrayList<Replys>>(model.data, replyListType)
                    list[position].replys?.addAll(replies)
                    adapter.setValues(list)
                    adapter.notifyDataSetChanged()
                    lv?.onRefreshComplete()
                }
            }

            override fun onFailure(e: Exception?, model: ResultModel?) {
            }
        })

    }

    fun setCommentInfo(first: Int, position: Int, uid: String, nickname: String?, parentid: String, isCutOutContent: Boolean) {
        isCutOutConent = isCutOutContent;
        to_uid = uid
        // A null nickname throws here even though the parameter type allows null.
        to_nickname = nickname!!
        parentId = parentid;
        this.first = first
        if (nickname != "") {
            // The box starts with the target's nickname, and the cursor is moved to the end so
            // typed text follows it; the send handler removes that prefix.
            et_comment.text = Editable.Factory.getInstance().newEditable("$nickname" + "")
        } else {
            et_comment.text = Editable.Factory.getInstance().newEditable("")
        }
        et_comment.setSelection(et_comment.text.length)
    }

    override fun setEvent() {

        // Tapping the outer area closes the dialog.
        ll.setOnClickListener {
            dismiss()
        }

        iv_cancel?.setOnClickListener {
            dismiss()
        }

        // Both pull directions append the next page.
        lv.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                getList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                getList()
            }
        })

        // The last extra hidden height measured, kept so the layout reacts only when it changes.
        var softKeyboardHeight = 0
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(48f))
        val r = Rect()
        et_comment.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rl_comment.getWindowVisibleDisplayFrame(r)
                if (initSoftFlag == true) {
                    initSoftFlag = false;
                    initSoftHeight = (rl_comment.rootView.height - r.bottom)
                }
                // Example: root 2000, frame bottom 1100, baseline 100 gives 800, which is over
                // 200, so the row grows to 96dp; when the keyboard closes this drops to 0, and the
                // row goes back to 48dp with the text cleared.
                val mainInvisibleHeight = rl_comment.rootView.height - r.bottom - initSoftHeight
                if (softKeyboardHeight != mainInvisibleHeight) {
                    softKeyboardHeight = mainInvisibleHeight
                    if (mainInvisibleHeight > 200) {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(96f))
                    } else {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(48f))
                        // The box is cleared whenever the keyboard closes, and that includes a
                        // prefilled reply nickname.
                        et_comment.setText("")
                        et_comment.hint = "期待你的评论呦"
                    }
                    rl_comment.setLayoutParams(layoutParams)
                }
            }
        })
        iv_send.setOnClickListener() {

            // The 200-character limit counts the whole box, so the prefilled nickname counts too.
            if (et_comment.text.length <= 200) {
                val imm = iv_send.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(iv_send.applicationWindowToken, 0)
                }

                // With no user, login opens with request code 1001; onResume then reloads the
                // user.
                if (userModel != null) {
                    // Example reply: to_nickname "Ann" and box "Annhello" give "hello". If the
                    // user edited the prefix, removePrefix leaves the text whole; the loop keeps
                    // only the second element.
                    val content = if (parentId == "0") {
                        et_comment.text.toString()
                    } else {
                        // drop the leading part (the reply target) and join the rest
                        val text = listOf(to_nickname, et_comment.text.toString().removePrefix(to_nickname))
                        var mess = ""
                        for (i in 0..text.size - 1) {
                            if (i > 0) {
                                mess += text[i]
                            }
                        }
                        mess
                    }
                    // A reply made only of the nickname strips to "" and is refused as well.
                    if (content == "") {
                        BaseUtils.showToast(activity, "评论不能为空")
                    } else {
                        postComment(content)
                        // The box is cleared at once; on failure postComment puts back the
                        // stripped content, without the nickname prefix.
                        et_comment.text = Editable.Factory.getInstance().newEditable("")
                    }
                } else {
                    startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
                }
            } else {
                BaseUtils.showToast(activity, "评论最多可输入200字")
            }
        }
    }

    fun toHomepage(userID: Int) {
        // The user's id is sent as the "userID" Int extra.
        val intent = Intent(mContext, UserHomepageActivity::class.java)
        intent.putExtra("userID", userID)
        startActivity(intent)
    }
}
