/*
 * Lists the products for one CatsBean (its star_id and its id as "tag") from APIS.PRODUCT_LIST in
 * a two-column grid. The list's own pull mode is turned off in initView. Its refresh listener only
 * ever loads more, and completion is also reported to the star_pro_pull layout of the host
 * StarProActivity. onAPISuccess fills arrayList, pads it with nulls up to three entries and
 * switches between the list and the empty view. Tapping an item either shows SoldDialog when the
 * item is not for sale, or opens its schema with request code 1001. An OK result for that request
 * opens ai_card and finishes the host activity, unless playType is 4.
 */
package com.solnotro.aifanyu.fragment.star

import android.app.Activity
import android.content.Intent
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
import com.solnotro.aifanyu.activity.star.StarProActivity
import com.solnotro.aifanyu.adapter.StarProductAdapter
import com.solnotro.aifanyu.base.BaseFragment
import com.solnotro.aifanyu.dialog.SoldDialog
import com.solnotro.aifanyu.impl.OnItemViewClickListener
import com.solnotro.aifanyu.model.CatsBean
import com.solnotro.aifanyu.model.ProductModel
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.Constant
import com.solnotro.aifanyu.utils.IntentUtils
import com.solnotro.aifanyu.view.layout.PullRefreshCoordLayout

import kotlinx.android.synthetic.main.layout_refresh_view_recycler.*

import java.util.ArrayList
import java.util.HashMap

/**
 * star product list
 *
 */
class StarProductFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(param: CatsBean):StarProductFragment{
            val fragment = StarProductFragment()
            val bundle=Bundle()
            bundle.putParcelable(Constant.STRING,param)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var starAdapter: StarProductAdapter? = null
    private var catsBean: CatsBean? = null
    /**
     * Nullable because null filler entries are added after loading to make up three slots.
     */
    private val arrayList = ArrayList<ProductModel?>()
    private val type = object : TypeToken<ArrayList<ProductModel>>() {}.type
    /**
     * Starts true, so the first initData requests from 0 and clears the list; the shown code only
     * ever sets it to false.
     */
    var isRefresh = true

    /**
     * Created on the first tap on an unsold item and reused on later taps.
     */
    private var soldDialog: SoldDialog?=null

    override fun initData() {
        val map  = HashMap<String,String?>()
        // If catsBean is missing, both values are sent as null, which the String? map allows.
        map["star_id"] = catsBean?.star_id
        map["tag"] = catsBean?.id
        if (isRefresh) {
            map["start"] = "0"
        } else {
            // The size includes any null fillers added in onAPISuccess, so one product plus two
            // fillers gives start=3.
            map["start"] = arrayList.size.toString()
        }
        getValue(APIS.PRODUCT_LIST,map)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_view_recycler
    }

    override fun initView(v: View) {
        val sidePadding = ScreenUtils.dip2px(16.5f)
        fragment_star_list.setPadding(sidePadding,  0, sidePadding, 0)

        // Turns off the list's own pull gestures, leaving pull handling to the parent layout,
        // which is told to stop through star_pro_pull.
        fragment_star_list.mode = PullToRefreshBase.Mode.DISABLED
        val refreshableView = fragment_star_list.refreshableView

        starAdapter = StarProductAdapter(context)
        refreshableView.adapter = starAdapter
        refreshableView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        refreshableView.addItemDecoration(Decoration())
    }

    class Decoration : RecyclerView.ItemDecoration() {
        val left = ScreenUtils.dip2px(3.5f)
        /**
         * Each row gets 8dp above and 2dp below, so vertically adjacent items are 10dp apart.
         */
        val top = ScreenUtils.dip2px(8f)
        val bottom = ScreenUtils.dip2px(2f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = left
            outRect.right = left
            outRect.top = top
            outRect.bottom = bottom
        }
    }
    override fun onAPIFailure(path: String, model: ResultModel?, e: Exception?) {
        super.onAPIFailure(path, model, e)
        // The error message is shown before the visibility check, so it appears even when the
        // fragment is hidden.
        showErrorMessage(model)
        if (!isVisible) return
        when (path) {
            APIS.PRODUCT_LIST -> {
                fragment_star_list?.onRefreshComplete()
                (activity as? StarProActivity)?.findViewById<PullRefreshCoordLayout>(R.id.star_pro_pull)?.onRefreshComplete()

                // A failure with nothing loaded shows the empty view with the server's msg; if
                // items already exist, they stay visible.
                if (starAdapter != null && starAdapter!!.itemCount==0) {
                    fragment_star_list?.visibility = View.GONE
                    fragment_star_empty?.visibility = View.VISIBLE
                    fragment_star_empty?.setErrorData(model?.msg)
                }else
                {
                    fragment_star_list?.visibility = View.VISIBLE
                    fragment_star_empty?.visibility = View.GONE
                }



            }
        }
    }

    override fun onAPISuccess(path: String, resultModel: ResultModel) {
        super.onAPISuccess(path, resultModel)
        if (!isVisible) return
        when (path) {
            APIS.PRODUCT_LIST -> {
                // With null data, only the parent's refresh is stopped; the list's own refresh and
                // the empty-view switch are skipped.
                if (resultModel.data == null) {
                    (activity as? StarProActivity)?.findViewById<PullRefreshCoordLayout>(R.id.star_pro_pull)?.onRefreshComplete()
                    return
                }
                val starList = getGson().fromJson<Any>(resultModel.data, type) as ArrayList<ProductModel>
                if (isRefresh) {
                    arrayList.clear()
                }
                if (starList != null && starList.isNotEmpty()) {
                    arrayList.addAll(starList)
                }
                //不足三项时用空项补齐
                if (arrayList.isNotEmpty() && arrayList.size<3) {
                    for (i in arrayList.size until 3) {
                        arrayList.add(null)
                    }
                }
                starAdapter?.setValues(arrayList)
                starAdapter?.notifyDataSetChanged()
                fragment_star_list?.onRefreshComplete()
                // This check runs after padding, so it sees zero items only when the server
                // returned none and nothing was loaded before.
                if (starAdapter != null && starAdapter!!.itemCount==0) {
                    fragment_star_list?.visibility = View.GONE
                    fragment_star_empty?.visibility = View.VISIBLE
                    fragment_star_empty?.setErrorData(resultModel.msg)
                }else
                {
                    fragment_star_list?.visibility = View.VISIBLE
                    fragment_star_empty?.visibility = View.GONE
                }
                //控制父布局刷新(从recyclerview刷新停止)
                (activity as? StarProActivity)?.findViewById<PullRefreshCoordLayout>(R.id.star_pro_pull)?.onRefreshComplete()


            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // catsBean stays null when no arguments were set, and initData then sends null values.
            catsBean = it.getParcelable(Constant.STRING)
        }
    }

    override fun setEvent() {
        fragment_star_list.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView?> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView?>) {
                //加载更多
                isRefresh = false
                initData()
            }

        })
        starAdapter?.setItemViewClickListener(object : OnItemViewClickListener<ProductModel?> {
            override fun onItemViewClick(item: ProductModel?, position: Int) {

                if (item != null){
                   try {
                       // forsale == 0 marks an item as not for sale: the dialog is shown instead
                       // of opening the item.
                       if (item.forsale==0){
                           if (soldDialog==null){
                               soldDialog = SoldDialog()
                           }
                           // The dialog is attached to childFragmentManager with the tag "sold".
                           soldDialog?.show(childFragmentManager,"sold")

                           return
                       }
                       val intent = IntentUtils.getIntent(context,item.schema)
                       if (intent != null && intent.component!=null){
                           startActivityForResult(intent, 1001)
                       }
                   }catch (e:Exception){
                       e.printStackTrace()
                   }

                }

            }

        })
    }
    //商品页返回后打开 ai_card 并关闭当前页面
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the product page opened with code 1001 and returning RESULT_OK reaches this branch.
        if (requestCode==1001 && resultCode== Activity.RESULT_OK){
            // No result data, or a playType other than 4 (defaulting to 0), leads to ai_card;
            // playType 4 leaves this screen open.
            if (data==null || data.getIntExtra("playType",0)!=4){
                // Both the start and the finish depend on the ai_card intent resolving to a
                // component.
                val intent = IntentUtils.getIntent(context,"afyapp://ai_card")
                if (intent != null && intent.component!=null){
                    startActivity(intent)
                    (activity as StarProActivity).finish()
                }
            }
        }
    }
}
