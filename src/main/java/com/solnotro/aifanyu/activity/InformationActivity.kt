/*
 * Shows a paged list of information items in a pull-to-refresh RecyclerView, loading ten per
 * request through the base class's getValue. A pull-down requests from offset 0 and replaces the
 * rows, while a pull-up requests from arrayList.size and appends. The response arrives in
 * onRequestAPISuccess, which updates arrayList, hands it to the adapter and calls showEmpty.
 * isRefresh has to be set before getList runs, because both the request offset and the later
 * clearing of old rows read it.
 */
package com.solnotro.aifanyu.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.adapter.InformationAdapter
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.model.InformationModel
import com.solnotro.aifanyu.utils.APIS
import basicinfo.model.ResultModel
import kotlinx.android.synthetic.main.activity_information.*

class InformationActivity : BaseActivity() {

    // True replaces the rows and false appends them; it is read both when the request is built and
    // when the response is handled.
    private var isRefresh: Boolean = true
    private val arrayList = ArrayList<InformationModel>()
    // Gson needs this runtime type because the element type of ArrayList is erased at runtime.
    private val type = object : TypeToken<ArrayList<InformationModel>>() {}.type

    private fun getList() {
        val map = HashMap<String, String>()
        if (isRefresh) {
            map["start"] = "0"
        } else {
            // Offset of the next page, so with 20 rows loaded start is "20".
            map["start"] = arrayList.size.toString()
        }
        map["limimt"] = "10"
        getValue(APIS.LISTS, map)
    }

    private var adapter = InformationAdapter()

    // Runs on both success and failure so the refresh spinner always stops. The empty view with
    // the server message appears only when the adapter has no rows, so a failed page load keeps
    // the shown list.
    private fun showEmpty(model: ResultModel?) {
        information_list?.onRefreshComplete()
        if (adapter.itemCount == 0) {
            information_list?.visibility = View.GONE
            information_empty?.visibility = View.VISIBLE
            information_empty?.setErrorData(model?.msg)
        } else {
            information_list?.visibility = View.VISIBLE
            information_empty?.visibility = View.GONE
        }
    }

    override fun initData() {
        information_list.refreshableView.apply {
            adapter = this@InformationActivity.adapter
            layoutManager = LinearLayoutManager(this@InformationActivity.context, LinearLayoutManager.VERTICAL, false)
        }
        getList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_information
    }

    override fun onRequestAPIFailure(url: String?, model: ResultModel?) {
        super.onRequestAPIFailure(url, model)
        showEmpty(model)
    }

    override fun onRequestAPISuccess(url: String?, model: ResultModel?) {
        super.onRequestAPISuccess(url, model)
        if (isFinishing || isDestroyed) {
            return
        }
        when (url) {
            APIS.LISTS -> {
                val list = gson.fromJson<Any>(model?.data, type) as ArrayList<InformationModel>
                if (isRefresh) {
                    // Cleared only on a refresh, so a pull-up page is added after the rows already
                    // shown.
                    arrayList.clear()
                }
                if (list != null && !list.isEmpty()) {
                    arrayList.addAll(list)
                }
                // The adapter gets the whole accumulated list each time, not just the new page.
                adapter.setModels(arrayList)
                adapter.notifyDataSetChanged()
                showEmpty(model)
            }
        }
    }

    override fun setEvent() {
        information_title.titleBarClickListener = titleBarClickListener
        information_list?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // Set before getList, which reads it to choose the start offset.
                isRefresh = true
                getList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                isRefresh = false
                getList()
            }

        })
    }
}
