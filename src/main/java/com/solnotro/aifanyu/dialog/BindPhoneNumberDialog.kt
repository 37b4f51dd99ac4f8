/*
 * Shows a two-step dialog for binding a phone number, driven by the server data in
 * bindPhoneNumber. initView fills the first panel with a title, avatar, nick and a tips text whose
 * "name" and "lose" markers are swapped for highlighted values. The first press of btn_next
 * switches to the second panel, which compares the old and new accounts. A second press calls back
 * into the hosting activity chosen by from. bindPhoneNumber, from and mContext are only read when
 * the views are set up and on clicks, so they are expected to be set before the dialog is shown.
 */
package com.solnotro.aifanyu.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import basicinfo.base.BaseDialogFragment
import basicinfo.view.RoundedImageView

import com.bumptech.glide.Glide

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.set.SetAccountActivity
import com.solnotro.aifanyu.activity.set.SetPhoneActivity
import com.solnotro.aifanyu.model.BindPhoneNumber
import com.solnotro.aifanyu.utils.CommonUtils

class BindPhoneNumberDialog() : BaseDialogFragment() {

    var bindPhoneNumber: BindPhoneNumber? = null
     /**
      * Chooses the confirm callback. 0 calls phoneBindOauth on SetAccountActivity and 1 calls
      * updatePhoneNumber on SetPhoneActivity. Any other value makes the confirm press do nothing.
      */
     var from: Int = 0
     /**
      * Must be the activity that matches from, because the confirm press casts it directly to that
      * activity type.
      */
     var mContext: Context? = null

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_bind_phone_number
    }

    override fun initView(v: View) {
        if (bindPhoneNumber != null) {
            requireView().findViewById<TextView>(R.id.tv_title).text = bindPhoneNumber?.title
            Glide.with(requireView().findViewById<RoundedImageView>(R.id.iv_headface))
                .load(bindPhoneNumber?.userinfo?.headface)
                .apply(CommonUtils.getOptions())
                .into(requireView().findViewById<RoundedImageView>(R.id.iv_headface))
            requireView().findViewById<TextView>(R.id.tv_nick).text = bindPhoneNumber?.userinfo?.nick
            // Replace the "name" and "lose" placeholders in the tips with highlighted values
            val end = bindPhoneNumber!!.tips!!.indexOf("name")
            // Example: for tips "A name B lose C", content1 is "A ", content2 is " B " and
            // content3 is " C". Each marker is found by its first occurrence, so both must be
            // present with "name" before "lose", or substring throws.
            val content1 = bindPhoneNumber!!.tips!!.substring(0, end)
            val name = bindPhoneNumber!!.replace?.name
            val begin = bindPhoneNumber!!.tips!!.indexOf("name") + "name".length
            val end2 = bindPhoneNumber!!.tips!!.indexOf("lose")
            val content2 = bindPhoneNumber!!.tips!!.substring(begin, end2)
            val lose = bindPhoneNumber!!.replace?.lose
            val begin3 = bindPhoneNumber!!.tips!!.indexOf("lose") + "lose".length
            val content3 = bindPhoneNumber!!.tips!!.substring(begin3)
            // Html.fromHtml renders the font tags, so only the replaced values appear in the
            // highlight colour and the surrounding tips text keeps its normal style.
            val tips = "$content1<font color='#FF758D'>$name</font>$content2<font color='#FF758D'>$lose</font>$content3"
            requireView().findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(tips)
            requireView().findViewById<Button>(R.id.btn_next).text = "继续绑定"
        }
    }

    override fun setEvent() {
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The visibility of ll1 acts as the step state. While it is visible, a press advances
            // to ll2; afterwards every press confirms.
            if (requireView().findViewById<LinearLayout>(R.id.ll1).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ll1).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = bindPhoneNumber?.go_on?.title
                Glide.with(requireView().findViewById<RoundedImageView>(R.id.iv_old_headface))
                    .load(bindPhoneNumber?.go_on?.old_userinfo?.headface)
                    .apply(CommonUtils.getOptions())
                    .into(requireView().findViewById<RoundedImageView>(R.id.iv_old_headface))
                requireView().findViewById<TextView>(R.id.tv_old_nick).text = bindPhoneNumber?.go_on?.old_userinfo?.nick

                Glide.with(requireView().findViewById<RoundedImageView>(R.id.iv_new_headface))
                    .load(bindPhoneNumber?.go_on?.new_userinfo?.headface)
                    .apply(CommonUtils.getOptions())
                    .into(requireView().findViewById<RoundedImageView>(R.id.iv_new_headface))
                requireView().findViewById<TextView>(R.id.tv_new_nick).text = bindPhoneNumber?.go_on?.new_userinfo?.nick
                requireView().findViewById<Button>(R.id.btn_next).text = "确定"
            } else {
                if (from == 0) {
                    (mContext as SetAccountActivity).phoneBindOauth()
                } else if (from == 1) {
                    (mContext as SetPhoneActivity).updatePhoneNumber()
                }
            }

        }
        // Cancel only dismisses the dialog on either step, without calling back into the activity.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

    }

}
