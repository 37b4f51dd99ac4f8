/*
 * Confirms whether to leave an order, showing the product's cover image. Confirming dismisses the
 * dialog and finishes the hosting activity, while tapping the background or the think-again button
 * only dismisses it.
 */
package com.solnotro.aifanyu.dialog

import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Button
import android.widget.TextView

import basicinfo.base.BaseDialogFragment
import basicinfo.view.CustomRoundImageView

import com.bumptech.glide.Glide

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.model.ProductModel
import com.solnotro.aifanyu.utils.CommonUtils

class OrderCancelDialog : BaseDialogFragment() {
    /**
     * Must be set before the dialog is shown; when it is null the cover image is left as it is.
     */
    var productInfo: ProductModel? = null


    override fun initView(v: View) {
        if (productInfo != null) {
            // Loads the product's cover into the round image using the shared request options from
            // CommonUtils.getOptions.
            Glide.with(view!!.findViewById<CustomRoundImageView>(R.id.dialog_cancel_image)).load(productInfo?.cover)
                .apply(CommonUtils.getOptions())
                .into(view!!.findViewById<CustomRoundImageView>(R.id.dialog_cancel_image))
        }
    }

    override fun setEvent() {
        view!!.findViewById<ConstraintLayout>(R.id.dialog_cancel_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view!!.findViewById<TextView>(R.id.dialog_cancel_think).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view!!.findViewById<Button>(R.id.dialog_cancel_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog's context is cast to FragmentActivity, so the dialog must be hosted
                // by one; finishing it also closes the page behind the dialog.
                dismiss()
                (context as FragmentActivity).finish()
            }
        })
    }

    override fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_order_cancel
    }

}
