/*
 * Shows a paged, pull-to-refresh list of SendModel cards from APIS.CARD_LIST, filtered by the
 * "issend" value passed in through the fragment arguments. initData builds each request, and
 * isRefresh decides whether it fetches the first page or the rows after those already held. The
 * reply arrives in onAPISuccess or onAPIFailure, which merge it into arrayList and push that list
 * to the adapter. onResume, and any return from request 1001, reload the first page. Row clicks
 * and clicks on a row's inner view turn schema strings into intents.
 */
package com.solnotro.aifanyu.fragment.home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.View
import android.widget.ListView

import basicinfo.model.ResultModel
import basicinfo.utils.ScreenUtils

import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.listen.CardShareActivity
import com.solnotro.aifanyu.activity.login.LoginActivity
import com.solnotro.aifanyu.adapter.SendAdapter
import com.solnotro.aifanyu.base.BaseFragment
import com.solnotro.aifanyu.impl.EmptyClickListener
import com.solnotro.aifanyu.impl.OnItemViewClickListener
import com.solnotro.aifanyu.model.SendModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.utils.IntentUtils
import com.solnotro.aifanyu.view.layout.EmptyView

import java.lang.reflect.Type

class ListenListFragment : BaseFragment() {
    var listView: ListView? = null
    var sendAdapter: SendAdapter? = null
    /**
     * Sent as the "issend" parameter; stays "0" unless onCreate finds the argument set by
     * newInstance.
     */
    var STATECODE: String = "0"
    /**
     * Rows gathered across all pages; the same instance is handed to the adapter after every
     * change.
     */
    val arrayList: ArrayList<SendModel> = arrayListOf()
    /**
     * Gson needs this TypeToken to keep the SendModel element type of the list despite erasure.
     */
    val type: Type = object : TypeToken<ArrayList<SendModel>>() {}.type
    /**
     * true replaces the list with the first page, false appends the next page. It is read again
     * when the reply arrives, so another initData call made before then changes how that reply is
     * merged.
     */
    var isRefresh = true

    override fun getLayoutId(): Int = R.layout.fragment_send
    override fun initData() {
        val params = HashMap<String, String>()
        params["issend"] = STATECODE
        if (isRefresh) {
            params["start"] = "0"
        } else {
            // The offset is the count already held: with 20 rows loaded, start is "20".
            params["start"] = arrayList.size.toString()
        }
        getValue(APIS.CARD_LIST, params)
    }

    override fun initView(v: View) {
        val padding = ScreenUtils.dip2px(20f)
        // Padding goes on the pull-to-refresh wrapper, so rows are inset 20dp on both sides.
        view!!.findViewById<PullToRefreshListView>(R.id.fragment_send_list).apply {
            setPadding(padding, 0, padding, 0)
        }
        sendAdapter = SendAdapter(activity?.supportFragmentManager)
        // refreshableView is the inner ListView, which holds the adapter and click listener.
        listView = view!!.findViewById<PullToRefreshListView>(R.id.fragment_send_list).refreshableView
        listView?.adapter = sendAdapter

        // One transparent drawable serves as divider and selector, giving 20dp gaps with no line
        // and no press highlight.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        listView?.divider = colorDrawable
        listView?.dividerHeight = ScreenUtils.dip2px(20f)
        listView?.selector = colorDrawable
        listView?.isVerticalScrollBarEnabled = false
        listView?.emptyView = view!!.findViewById<EmptyView>(R.id.fragment_send_empty)
    }

    override fun setEvent() {
        view!!.findViewById<PullToRefreshListView>(R.id.fragment_send_list).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = true
                initData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = false
                initData()
            }
        })
        listView?.setOnItemClickListener { parent, view, position, id ->
            // the list has a header row, so positions are shifted by one
            (sendAdapter?.getItem(position - 1) as SendModel?)?.let {
                val intent = IntentUtils.getIntent(context, it.schema)
                // An intent with no component is not started, so a schema that resolves to no
                // screen does nothing.
                if (intent != null && intent.component != null) {
                    // isend == 0 adds isSend=false to the intent; otherwise no extra is added.
                    if (it.isend == 0) {
                        intent.putExtra("isSend", false)
                    }
                    // CardShareActivity is started without a result; any other target uses request
                    // 1001, so its return reloads the list.
                    if (TextUtils.equals(intent.component!!.className, CardShareActivity::class.java.name)) {
                        startActivity(intent)
                    } else {
                        startActivityForResult(intent, 1001)
                    }
                }
            }
        }

        this.sendAdapter?.setItemViewClickListener(object : OnItemViewClickListener<SendModel> {
            override fun onItemViewClick(model: SendModel?, position: Int) {
                model?.let {
                    // Uses the nested edit schema, not the row schema, and passes no isSend extra.
                    val intent = IntentUtils.getIntent(context, it.edit?.schema)
                    if (intent != null && intent.component != null) {
                        if (TextUtils.equals(intent.component!!.className, CardShareActivity::class.java.name)) {
                            startActivity(intent)
                        } else {
                            startActivityForResult(intent, 1001)
                        }
                    }
                }
            }
        })

        view!!.findViewById<EmptyView>(R.id.fragment_send_empty)?.setClickListener(object : EmptyClickListener {
            override fun refresh() {
                if (arrayList.isEmpty()) {
                    // nothing listed yet: switch to the second main tab
                    activity?.findViewById<TabLayout>(R.id.main_tab)?.getTabAt(1)?.select()
                } else {
                    isRefresh = true
                    initData()
                }
            }

            override fun toLogin() {
                // With no user model, the login screen opens for request 1001; the return then
                // reloads the list.
                if (CommonUtils.getUserModel() == null) {
                    startActivityForResult(Intent(context, LoginActivity::class.java), 1001)
                } else {
                    isRefresh = true
                    initData()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from request 1001 reloads the first page, as onResume does right after, so
        // both answers replace the list with that page.
        if (requestCode == 1001) {
            isRefresh = true
            initData()
        }
    }

    override fun onAPIFailure(path: String, model: ResultModel?, e: Exception?) {
        super.onAPIFailure(path, model, e)
        // Replies that arrive while the fragment is hidden are dropped; the next onResume asks for
        // the first page again.
        if (!this.isVisible) {
            return
        }
        if (path == APIS.CARD_LIST) {
            // Ends the pull indicator even when no model came back.
            view!!.findViewById<PullToRefreshListView>(R.id.fragment_send_list)?.onRefreshComplete()
            model?.let {
                val code = it.code
                view!!.findViewById<EmptyView>(R.id.fragment_send_empty)
                        ?.setErrorData(model.msg, code)
            }
            // When one of the shared companion flags is set, a failed load clears the old rows
            // instead of keeping them. Because of else-if, one failure resets only the first flag
            // that is set.
            if (LOGIN_AND_OUT_REFRESH_0) {
                LOGIN_AND_OUT_REFRESH_0 = false
                arrayList.clear()
                sendAdapter?.setValues(arrayList)
                sendAdapter?.notifyDataSetChanged()
            } else if (LOGIN_AND_OUT_REFRESH_1) {
                LOGIN_AND_OUT_REFRESH_1 = false
                arrayList.clear()
                sendAdapter?.setValues(arrayList)
                sendAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onAPISuccess(path: String, resultModel: ResultModel) {
        super.onAPISuccess(path, resultModel)
        if (!this.isVisible) {
            return
        }

        if (path == APIS.CARD_LIST) {
            // Null data leaves both the list and the pull indicator as they were.
            resultModel.data ?: return
            val list = getGson().fromJson<Any>(resultModel.data, type) as ArrayList<SendModel>
            // A refresh clears before adding, so an empty first page empties the list, while an
            // empty next page leaves it unchanged.
            if (isRefresh) {
                arrayList.clear()
            }
            if (!list.isEmpty()) {
                arrayList.addAll(list)
            }
            sendAdapter?.setValues(arrayList)
            sendAdapter?.notifyDataSetChanged()
            view!!.findViewById<PullToRefreshListView>(R.id.fragment_send_list)?.onRefreshComplete()
            if (arrayList.isEmpty()) {
                // 3005: empty-list state of the empty view
                view!!.findViewById<EmptyView>(R.id.fragment_send_empty)?.setErrorData(resultModel.msg, 3005)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            STATECODE = it.getString(Constant.STRING)
        }
    }

    companion object {
        /**
         * Held in the companion, so all instances share them; they are only read and reset in
         * onAPIFailure.
         */
        var LOGIN_AND_OUT_REFRESH_0 = false
        var LOGIN_AND_OUT_REFRESH_1 = false
        @JvmStatic
        fun newInstance(param: String) =
                ListenListFragment().apply {
                    val bundle = Bundle()
                    bundle.putString(Constant.STRING, param)
                    arguments = bundle
                }
    }

    override fun onResume() {
        // Each resume reloads the first page, which replaces any pages added by pulling up.
        super.onResume()
        isRefresh = true
        initData()
    }
}
