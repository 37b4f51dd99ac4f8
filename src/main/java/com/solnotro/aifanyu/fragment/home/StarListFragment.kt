/*
 * Shows a two-column grid of FocusModel items that are fetched page by page from APIS.STAR_LIST.
 * onCreate reads the argument into STATECODE. initData then sends it as "isposition" together with
 * a "start" offset. Pulling down sets isRefresh to true and reloads from 0; pulling up sets it to
 * false and asks for more items, starting at the current list size. onAPISuccess replaces or
 * extends arrayList and hands it to the adapter, and both callbacks stop the pull indicator.
 * Tapping an item turns its schema into an intent, which is started only if it names a component.
 */
package com.solnotro.aifanyu.fragment.home

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import basicinfo.model.ResultModel
import basicinfo.utils.ScreenUtils

import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.adapter.StarAdapter
import com.solnotro.aifanyu.base.BaseFragment
import com.solnotro.aifanyu.impl.OnItemViewClickListener
import com.solnotro.aifanyu.model.FocusModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.utils.IntentUtils

import kotlinx.android.synthetic.main.layout_refresh_view_recycler.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 明星列表
 *
 */
class StarListFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(param: String):StarListFragment{
            // The param is stored under Constant.STRING and read back in onCreate, so it must be
            // supplied here to reach STATECODE.
            val fragment = StarListFragment()
            val bundle=Bundle()
            bundle.putString(Constant.STRING,param)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var starAdapter: StarAdapter? = null
    /**
     * Stays "0" when the fragment has no arguments; sent to the server as "isposition".
     */
    private var STATECODE: String = "0"
    /**
     * Every loaded item builds up here, and its size doubles as the offset for the next page.
     */
    private val arrayList = ArrayList<FocusModel>()
    private val type = object : TypeToken<ArrayList<FocusModel>>() {}.type
    /**
     * Set by the refresh listener before each initData call: true means the next result replaces
     * the list, false means it is appended.
     */
    private var isRefresh = true

    override fun initData() {
        val map  = HashMap<String,String>()
        map["isposition"] = STATECODE
        if (isRefresh) {
            map["start"] = "0"
        } else {
            // For example, after 20 items have loaded, the next request sends start=20.
            map["start"] = arrayList.size.toString()
        }
        getValue(APIS.STAR_LIST,map)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_view_recycler
    }

    override fun initView(v: View) {
        // The 16.5dp side padding plus the 3.5dp per-item offset from Decoration gives a 20dp
        // outer edge and a 7dp gap between the two columns.
        val sidePadding = ScreenUtils.dip2px(16.5f)
        fragment_star_list.setPadding(sidePadding,  0, sidePadding, 0)
        val refreshableView = fragment_star_list.refreshableView

        starAdapter = StarAdapter(context)
        refreshableView.adapter = starAdapter
        refreshableView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        refreshableView.addItemDecoration(Decoration())
    }

    class Decoration : RecyclerView.ItemDecoration() {
        val left = ScreenUtils.dip2px(3.5f)
        val bottom = ScreenUtils.dip2px(10f)
        /**
         * Every item gets the same side and bottom offsets, whatever its position or column.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = left
            outRect.right = left
            outRect.bottom = bottom
        }
    }
    override fun onAPIFailure(path: String, model: ResultModel?, e: Exception?) {
        super.onAPIFailure(path, model, e)
        // Callbacks that arrive while the fragment is not visible are dropped, so the refresh
        // indicator is not completed in that case.
        if (!isVisible) return
        when (path) {
            APIS.STAR_LIST -> {
                fragment_star_list?.onRefreshComplete()
            }
        }
    }

    override fun onAPISuccess(path: String, resultModel: ResultModel) {
        super.onAPISuccess(path, resultModel)
        if (!isVisible) return
        when (path) {
            APIS.STAR_LIST -> {
                // With no data, the refresh stops and the current list stays as it was.
                if (resultModel.data == null) {
                    fragment_star_list?.onRefreshComplete()
                    return
                }
                val starList = getGson().fromJson<Any>(resultModel.data, type) as ArrayList<FocusModel>
                // The list is cleared only after a response has been parsed, so a failed refresh
                // leaves the old items on screen.
                if (isRefresh) {
                    arrayList.clear()
                }
                // An empty page during load-more leaves the list unchanged, but the adapter is
                // still notified.
                if (starList != null && starList.isNotEmpty()) {
                    arrayList.addAll(starList)
                }
                starAdapter?.setValues(arrayList)
                starAdapter?.notifyDataSetChanged()
                fragment_star_list?.onRefreshComplete()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            STATECODE = it.getString(Constant.STRING)
        }
    }

    override fun setEvent() {
        fragment_star_list.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView?> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView?>) {
                //刷新
                isRefresh = true
                initData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView?>) {
                //加载更多
                isRefresh = false
                initData()
            }

        })
        // The safe call means no click listener is registered if initView has not created the
        // adapter yet.
        starAdapter?.setItemViewClickListener(object : OnItemViewClickListener<FocusModel?> {
            override fun onItemViewClick(item: FocusModel?, position: Int) {

                if (item != null){
                    val intent = IntentUtils.getIntent(context,item.schema)
                    // An intent without a resolved component is silently ignored.
                    if (intent != null && intent.component!=null){
                        startActivity(intent)
                    }


                }

            }

        })
    }

}
