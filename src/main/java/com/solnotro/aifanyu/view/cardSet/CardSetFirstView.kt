/*
 * Builds the first step of a card setup form: a two-option recipient toggle, a mobile number field
 * and a row of selectable packages, and reports through nextListener whether the Next step may be
 * enabled. setPickValues sorts packages into selfList and friendList. A click on a recipient
 * option runs toSomeBody, then setCallWhich, then addCell, which redraws the package cells. Every
 * text edit and package choice ends in checkState. getValues then reads the recipient option, the
 * trimmed number and the chosen package id from this shared state.
 */
package com.solnotro.aifanyu.view.cardSet

import android.content.Context
import android.support.design.internal.FlowLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.impl.SetCardNextStateListener
import com.solnotro.aifanyu.model.PkgsModel
import com.solnotro.aifanyu.utils.CommonUtils

import kotlinx.android.synthetic.main.act_first_step_item.view.*

class CardSetFirstView : LinearLayout {
    // Holds the two recipient option cells added by addView; index 0 is the card_to_call option
    // and index 1 is the card_to_someone option.
    var toCallLayout: FlowLayout? = null
    var pickLayout: FlowLayout? = null
    // The package behind the highlighted cell; null means nothing is picked, which keeps Next
    // disabled unless onlySendMyself is 1.
    var selected: PkgsModel? = null
    // Filled only by setPickValues; holds packages whose t is "0", and selfList is shown when
    // option 0 is chosen.
    var selfList = arrayListOf<PkgsModel>()
    var friendList = arrayListOf<PkgsModel>()
    // Set by setAlarmClock; when it is 1, the recipient controls are hidden and checkState enables
    // Next without a number or a package.
    var onlySendMyself:Int? = 0
    var inputEdit: EditText? = null
    var nextListener: SetCardNextStateListener? = null
    var userModel:UserModel? = null

    constructor(context: Context) : super(context) {
        addView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView()
    }

    private fun addView() {
        val v = LayoutInflater.from(context).inflate(R.layout.act_first_step_item, null)
        inputEdit = v.findViewById<EditText>(R.id.card_detail_mobile)
        toCallLayout = v.findViewById<FlowLayout>(R.id.card_call_group)
        pickLayout = v.findViewById<FlowLayout>(R.id.card_call_group)
        addView(v)
        // Creates the two recipient option cells in a fixed order, so that getValues and
        // setCallWhich can address them by index.
        for (i in 0..1) {
            var textView = LayoutInflater.from(context).inflate(R.layout.act_done_box_cell, null) as TextView
            when (i) {
                0 -> {
                    textView.setText(R.string.card_to_call)
                }
                1 -> {
                    textView.setText(R.string.card_to_someone)
                }
            }
            // The click handler passes the option's child index on to setCallWhich with an empty
            // id, so the package list is redrawn with no package preselected.
            textView.setOnClickListener {
                toSomeBody(it, toCallLayout!!, 0)
            }
            toCallLayout?.addView(textView)
        }
        // Only afterTextChanged is used, so the Next state is rechecked after every edit of the
        // number.
        inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        userModel = CommonUtils.getUserModel()
    }

    // A null or empty list gives a count of 0, so the loop range 0..-1 is empty and no cells are
    // drawn. For ids "a" and "b" with id "b", only the second cell is highlighted and selected
    // points to its model.
    private fun addCell(dataList: ArrayList<PkgsModel>?, id: String?) {
        // Previous package cells and their choice are discarded before the new list is drawn.
        card_do_group.removeAllViews()
        selected = null
        var count = dataList?.size ?: 0
        for (i in 0..count - 1) {
            val textView = LayoutInflater.from(context).inflate(R.layout.act_done_box_cell, null) as TextView
            val t = dataList?.get(i)
            // Preselects the package whose i equals id.
            if (TextUtils.equals(t?.i, id)) {
                selected = t
                textView.isSelected = true
            } else {
                textView.isSelected = false
            }
            textView.text = t?.n
            textView.tag = t
            textView.setOnClickListener {
                toSomeBody(it, card_do_group, 1)
            }
            card_do_group.addView(textView)
        }
        checkState()
    }

    // Highlights the clicked child and clears every other child in the same layout. In a recipient
    // cell (parent 0) the clicked cell's own highlight is set by setCallWhich. In a package cell
    // (parent 1) the cell's tagged model becomes selected.
    private fun toSomeBody(view: View, layout: FlowLayout, parent: Int) {
        val count = layout.childCount
        for (i in 0..count - 1) {
            val textView = layout.getChildAt(i)
            if (view == textView) {
                when (parent) {
                    0 -> {
                        setCallWhich(i, "")
                    }
                    1 -> {
                        if (view.tag != null) {
                            selected = view.tag as PkgsModel
                        }
                        textView.isSelected = true
                        checkState()
                    }
                }
            } else {
                textView.isSelected = false
            }
        }
    }

    fun checkState() {
        val inputMobile = getInputMobile()
        // In mode 1 (set by setAlarmClock), Next is enabled regardless of the mobile number or
        // package selection.
        if(onlySendMyself != null && onlySendMyself == 1){
            nextListener?.setNext(1)
        }else{
            if (BaseUtils.isMobile(inputMobile) && selected != null) {
                nextListener?.setNext(1)
            } else {
                nextListener?.setNext(0)
            }
        }
        // drop the "+86" country code from the entered number
        if(inputMobile.contains("+86")){
            // For example, "+8613800000000" becomes "13800000000". Setting the text fires the
            // watcher again, so checkState runs once more on the shortened number.
            inputEdit?.text = Editable.Factory.getInstance().newEditable(inputMobile.substring(3,inputMobile.length))
        }
    }

    fun getValues(): HashMap<String, String?> {
        var map = HashMap<String, String?>()
        // Reads the highlight of option 0 to set to_friend: "0" when option 0 is highlighted and
        // "1" otherwise. Uses !!, so it requires the layout and its first child to exist.
        var first = toCallLayout?.getChildAt(0)?.isSelected!!
        if (first) {
            map.put("to_friend", "0")
        } else {
            map.put("to_friend", "1")
        }
        map.put("mobile", getInputMobile())
        map.put("pkg_id", selected?.i)
        return map
    }

    private fun getInputMobile(): String {
        var inputMobile = inputEdit?.text.toString()
        // Trims spaces and control characters below ' ' from both ends.
        return inputMobile.trim { it <= ' ' }
    }

    fun setAlarmClock(type: Int) {
        onlySendMyself = type
        if (type == 1) {
            card_set_first_to_desc.visibility = View.GONE
            tv1.visibility = View.GONE
            card_call_group.visibility = View.GONE
            card_detail_mobile.visibility = View.GONE
        } else {
            card_set_first_to_desc.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            card_call_group.visibility = View.VISIBLE
            card_detail_mobile.visibility = View.VISIBLE
        }
    }

    // Any value other than 1, including null, picks option 0. For option 1 the number field is
    // cleared. For option 0 it is filled with the user's mobile, but only when selfList has
    // entries. An empty list leaves the package cells that are already drawn unchanged.
    fun setCallWhich(which: Int?, id: String?) {
        try {
            when (which) {
                1 -> {
                    toCallLayout?.getChildAt(1)?.isSelected = true
                    card_detail_mobile.text = Editable.Factory.getInstance().newEditable("")
                    if (!friendList.isEmpty()) {
                        addCell(friendList, id)
                    }
                }
                else -> {
                    toCallLayout?.getChildAt(0)?.isSelected = true
                    if (!selfList.isEmpty()) {
                        card_detail_mobile.text = Editable.Factory.getInstance().newEditable(userModel?.mobile)
                        addCell(selfList, id)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Puts the cursor after the last character; a null mobile leaves the cursor where setText put
    // it.
    fun setMobile(mobile: String?) {
        inputEdit?.setText(mobile)
        mobile?.let {
            var len = it.length
            inputEdit?.setSelection(len)
        }
    }

    // Only sorts the packages; nothing is redrawn until setCallWhich runs. Entries whose t is
    // neither "0" nor "1", and null entries, are dropped.
    fun setPickValues(data: ArrayList<PkgsModel>?) {
        selfList.clear()
        friendList.clear()
        val count = data?.size ?: 0
        for (i in 0..count - 1) {
            val t = data?.get(i)
            when (t?.t) {
                "0" -> {
                    selfList.add(t)
                }
                "1" -> {
                    friendList.add(t)
                }
            }
        }
    }
}
