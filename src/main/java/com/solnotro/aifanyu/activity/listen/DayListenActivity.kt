/*
 * Shows a paged list of FocusModel items fetched from APIS.TODAY_LIST in a pull-to-refresh
 * RecyclerView. Pulling down sets isRefresh and requests from offset 0, while pulling up requests
 * from the current list size. A successful reply clears the shared arrayList only on refresh,
 * appends the parsed page and hands the list to the adapter. Both success and failure end in
 * showEmpty, which stops the refresh spinner and chooses between the list and the empty view.
 */
package com.solnotro.aifanyu.activity.listen

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import basicinfo.model.ResultModel
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.adapter.TodayListenAdapter2
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.model.FocusModel
import com.solnotro.aifanyu.utils.APIS
import kotlinx.android.synthetic.main.activity_day_listen.*

class DayListenActivity : BaseActivity() {

    // The offset sent and whether the reply replaces or extends arrayList both depend on this
    // flag, so the listeners set it before calling initData.
    var isRefresh = true
    val arrayList = ArrayList<FocusModel>()

    // Gson reads the reply's data field as an ArrayList of FocusModel through this type.
    val type = object :TypeToken<ArrayList<FocusModel>>(){}.type

    var adapter :TodayListenAdapter2? = TodayListenAdapter2()

    override fun initData() {
        val map = HashMap<String,String>()
        if (isRefresh){
            map["start"] = "0"
        }else{
            // The offset is the number of rows already held, so 20 loaded rows send start "20" for
            // the next page.
            map["start"] = arrayList.size.toString()
        }
        getValue(APIS.TODAY_LIST,map)

        val listView = (day_listen_list as PullToRefreshRecyclerView).refreshableView
        // Set up on the first load only, so a later page keeps the scroll position.
        if (listView.layoutManager == null) {
            listView.adapter = adapter
            listView.layoutManager = LinearLayoutManager(context,OrientationHelper.VERTICAL, false)
        }
    }

    override fun setEvent() {
        day_listen_title.setTitleBarClickListener(titleBarClickListener)
        day_listen_list?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView>{
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                isRefresh = true
                initData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                isRefresh = false
                initData()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_day_listen


    override fun onRequestAPISuccess(url: String?, model: ResultModel?) {
        super.onRequestAPISuccess(url, model)
        // Skips list and view updates when a reply arrives after the screen is closing.
        if (isFinishing || isDestroyed)return
        if (url == APIS.TODAY_LIST){
            // A reply without data gives null, which adds no rows.
            val list = gson.fromJson<Any>(model?.getData(),type) as ArrayList<FocusModel>?
            if (isRefresh){
                arrayList.clear()
            }
            if (!list.isNullOrEmpty()){
                arrayList.addAll(list)
            }
            adapter?.setModels(arrayList)
            adapter?.notifyDataSetChanged()

            showEmpty(model)
        }
    }

    override fun onRequestAPIFailure(url: String?, model: ResultModel?) {
        super.onRequestAPIFailure(url, model)

        showEmpty(model)
    }
    private fun showEmpty(model: ResultModel?) {
        day_listen_list?.onRefreshComplete()
        // Checks the whole adapter, so an empty load-more page keeps earlier rows shown; only an
        // empty list shows the server message.
        if (adapter?.itemCount ==0){
            day_listen_list?.visibility = View.GONE
            day_listen_empty?.visibility = View.VISIBLE
            day_listen_empty?.setErrorData(model?.getMsg())
        }else{
            day_listen_list?.visibility = View.VISIBLE
            day_listen_empty?.visibility = View.GONE
        }
    }
}
