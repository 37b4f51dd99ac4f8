/*
 * Builds a form inside this LinearLayout from a list of PkgListModel entries and reports whether
 * the form may go on. setValues inflates one row per entry and picks its kind from the entry's
 * type: a number field, a plain text field, a text field that also allows full-width commas and
 * periods, or an option list opened by tapping. Rows are prefilled from recordMap when it holds
 * values, so recordMap has to be set before setValues. Edits to the visible fields and option
 * picks run checkValue, which sends 1 or 0 to nextListener. getValue gathers every row's trimmed
 * text by entry key into a JSON object and returns it Base64-encoded under "vars".
 */
package com.solnotro.aifanyu.view.cardSet

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import basicinfo.utils.Base64

import com.google.gson.JsonObject
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.impl.SetCardNextStateListener
import com.solnotro.aifanyu.model.PkgListModel

class CardSetSecondView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Cached answers keyed by PkgListModel.key; when not null or empty, setValues fills rows from
     * it instead of from each entry's content.
     */
    var recordMap: Map<String, String>? = null

    /**
     * Set to the entry's words limit each time a typed text passes the character filter, so it
     * holds the limit of the last such row.
     */
    var textNumber: Int = 0
    /**
     * Visible EditText rows, each tagged with its PkgListModel; checkValue reads their required
     * flag from the tag.
     */
    var inputViews = arrayListOf<EditText>()
    /**
     * Option-list rows (type "1"), tagged like inputViews.
     */
    var textViews = arrayListOf<TextView>()
    /**
     * Every value row in the order getValue reads them: option rows are added inside the loop, and
     * text rows are appended after it.
     */
    var allValueView = arrayListOf<View>()

    var nextListener: SetCardNextStateListener? = null

    /**
     * Shared watcher attached to each visible EditText so that every text change re-checks the
     * required fields.
     */
    private val textChange = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkValue()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * 弹出选项列表供选择
     */
    private fun showSelectTimeDialog(selectTime: TextView, values: Array<String>?) {
        // With no options there is nothing to show, so no dialog opens.
        if (values.isNullOrEmpty())
            return
        val builder = AlertDialog.Builder(context)
        builder.setAdapter(
            ArrayAdapter(context, android.R.layout.simple_list_item_1, values)
        ) { _, i ->
            selectTime.text = values[i]
            // A pick can fill a required row, so the required fields are checked again right away.
            checkValue()
        }
        builder.show()
    }

    /**
     * 检查填写的值
     */
    fun checkValue(){
        // A form with no rows has nothing required, so the next step is enabled.
        if (inputViews.isNullOrEmpty() && textViews.isNullOrEmpty()) {
            nextListener?.setNext(1)
            return
        }
        var isFullWrite = true
        try {
            for (item in inputViews) {
                // The tag is cast to PkgListModel; a row whose tag is not one throws, and the
                // catch skips setNext, so the listener keeps its last state.
                var pkgListModel = (item.tag) as PkgListModel
                if (TextUtils.equals("1", pkgListModel.is_must)) {
                    // Text made only of spaces counts as empty.
                    if (item.text.toString().trim().isEmpty()) {
                        isFullWrite = false
                        break
                    }
                }
            }
            for (item in textViews) {
                var pkgListModel = (item.tag) as PkgListModel
                if (TextUtils.equals("1", pkgListModel.is_must)) {
                    // An option row counts as unfilled only while it has no text and its hint is
                    // still the entry's tips, which setValues sets as the hint.
                    if (item.text.toString() == "" && item.hint.toString() == pkgListModel.tips) {
                        isFullWrite = false
                        break
                    }
                }
            }
            if (isFullWrite) {
                nextListener?.setNext(1)
            } else {
                nextListener?.setNext(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取 Values
     */
    fun getValue():HashMap<String,String>? {
        // Returns null when setValues has built no rows.
        if (allValueView.isNullOrEmpty())
            return null
        var map = HashMap<String,String>()
        var jsonObject = JsonObject()
        for (item in allValueView) {
            var pkgListModel = (item.tag) as PkgListModel
            var content = ""
            if (item is TextView) {
                content = item.text.toString().trim()
            } else if (item is EditText) {
                content = item.text.toString().trim()
            }
            // Entries that share a key overwrite each other, so the last row with that key wins.
            jsonObject.addProperty(pkgListModel.key,content)
        }
        // The JSON text, for example {"name":"张三"}, is passed as bytes to Base64.encode and stored
        // under "vars".
        map["vars"] = Base64.encode(jsonObject.toString().toByteArray())
        return map
    }
    /**
     * Counts characters in the range U+0391 to U+FFE5, leaving out the full-width comma and
     * period; for example "你好，世界" gives 4, and "ab" gives 0.
     */
    fun length(value: String):Int {
        var len = 0
        for (item in value){
            val each = item.toString()

            val eachChinese = "[\u0391-\uFFE5]"
            if (each.matches(eachChinese.toRegex())) {
                //当每一个字符与规则字符串相匹配的时候为中文，一个中文算一个字符串
                if ("，" == each) continue
                if ("。" == each) continue
                len++
            }
        }
        return len
    }
    /**
     * Clears all earlier rows and the lists that track them, so each call rebuilds the form from
     * scratch.
     */
    fun setValues(values: ArrayList<PkgListModel>) {
        removeAllViews()
        inputViews.clear()
        textViews.clear()
        allValueView.clear()
        for (item in values) {
            var view = View.inflate(context, R.layout.card_set_second_item, null)
            var tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = item.title
            if (TextUtils.equals("1", item.is_must)) {
                var tvTitleMust = view.findViewById<TextView>(R.id.tv_title_must)
                tvTitleMust.visibility = View.VISIBLE
            }


            var tvMoreNumber = view.findViewById<TextView>(R.id.tv_more_number)
            // words must not be null; it throws here otherwise. The counter starts at the full
            // limit.
            tvMoreNumber.text = item.words!!.toString()

            // 标点符号模式下允许输入逗号和句号
            var isPunctuationSymbol  = false


            // 获取EditText
            var editText = if (TextUtils.equals("2", item.type)) {
                // Type "2" uses the number field and hides the other two inputs and the
                // punctuation note.
                view.findViewById<EditText>(R.id.card_set_input_number).apply {
                    view.findViewById<EditText>(R.id.card_set_input).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_more_text).visibility = View.GONE

                }
            } else if (TextUtils.equals("3", item.type)) {
                // Type "3" shows the note and uses the multi-line field; the filter below then
                // also accepts，and 。.
                isPunctuationSymbol = true
                var tvPunctuationSymbol = view.findViewById<TextView>(R.id.tv_punctuation_symbol)
                val msg = String.format("注<font color=\"#FA556E\">%s</font>：输入的标点符号仅限逗号和句号，标点符号不记字数", "*")
                tvPunctuationSymbol.text = Html.fromHtml(msg)
                view.findViewById<LinearLayout>(R.id.ll_more_text).visibility = View.VISIBLE
                view.findViewById<EditText>(R.id.card_set_input_more).apply {
                    view.findViewById<EditText>(R.id.card_set_input_number).visibility = View.GONE
                    view.findViewById<EditText>(R.id.card_set_input).visibility = View.GONE
                }
            } else {
                view.findViewById<EditText>(R.id.card_set_input).apply {
                    view.findViewById<EditText>(R.id.card_set_input_number).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_more_text).visibility = View.GONE
                }
            }

            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Number rows skip the character filter and the counter.
                    if (TextUtils.equals("2", item.type)) {
                        return
                    }
                    var string = s.toString()
                    val pattern = if (isPunctuationSymbol) "[\u4E00-\u9FA5，。]+" else "[\u4E00-\u9FA5]+"
                    // A string passes if all its characters are in U+4E00..U+9FA5, or, in type
                    // "3", also full-width commas or full-width periods. Otherwise the last
                    // character is dropped. Replacing the text fires this watcher again, so
                    // trimming repeats until the text matches or is empty.
                    val matches = string.matches(pattern.toRegex())
                    if (matches) {
                        // The counter shows how many characters are left: with words 10 and
                        // "你好，世界" it shows 6, and it goes below zero once the limit is passed.
                        tvMoreNumber.text = (item.words!! - length(string.trim())).toString()
                        textNumber = item.words!!
                        val length = length(string.trim())
                        if (length <= item.words!! ) {
                            if (length(string.trim()) >= 0) {
                                tvMoreNumber.setTextColor(context.resources.getColor(R.color.hint_default))
                            }
                        } else {
                            // Going over the limit only turns the counter red; the text is kept.
                            tvMoreNumber.setTextColor(context.resources.getColor(R.color.error_text))

                        }
                    } else {
                        // 不符合规则时删除最后输入的字符
                        if (editText.text.isNotEmpty()) {
                            // Replacing the text fires this watcher again, so the trimming
                            // repeats.
                            editText.text = Editable.Factory.getInstance().newEditable(
                                editText.text.subSequence(
                                    0,
                                    editText.text.length - 1
                                ).toString()
                            )
                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // 防止上下滑动时和ScrollView 出现滑动冲突
            editText.setOnTouchListener(object : View.OnTouchListener {
                // While a finger is on the field, the parent is asked not to take the touch, so
                // the field can scroll its own text; on ACTION_UP the parent gets its touches
                // back.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    v.getParent().requestDisallowInterceptTouchEvent(true)
                    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                    // Returning false lets the EditText still handle the touch itself, so focus
                    // and cursor placement keep working.
                    return false
                }
            })

            val tvTime = view.findViewById<TextView>(R.id.tv_time)

            //       当是选择项
            if (TextUtils.equals("1", item.type)) {
                //       初始化选项列表
                var contents: Array<String>? = null
                // Options may be split by line breaks or "|": "A\r\nB|C|" becomes A, B and C, and
                // the trailing empty entry is dropped.
                var temp = item.content?.replace("\r\n", "|")
                if (temp != null) {
                    contents = temp.split("[|]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }

                // Option rows hide the EditText chosen above; it is not added to inputViews, so it
                // plays no part in checkValue or getValue.
                editText.visibility = View.GONE
                tvTime.visibility = View.VISIBLE
                tvTime.setOnClickListener {
                    showSelectTimeDialog(tvTime, contents)
                }
                tvTime.tag = item
                tvTime.hint = item.tips
                allValueView.add(tvTime)
//                如果存在缓存
                if (!this.recordMap.isNullOrEmpty()) {
                    // A key missing from the cache leaves the option row with no text.
                    tvTime.text = recordMap!![item.key]
                }
                textViews.add(tvTime)
            } else {
                tvTime.visibility = View.GONE
                editText.visibility = View.VISIBLE
                editText.tag = item
                editText.hint = item.tips
                // The shared watcher is attached before the text is set, so the setText calls
                // below already run the filter and checkValue.
                editText.addTextChangedListener(textChange)
                inputViews.add(editText)
                //                如果存在缓存
                if (!this.recordMap.isNullOrEmpty()) {
                    editText.setText(recordMap!![item.key])
                    if (!recordMap!![item.key].isNullOrEmpty()) {
                        // The cursor is placed after the prefilled text.
                        editText.setSelection(recordMap!![item.key]!!.length)
                    }
                } else {
                    editText.setText(item.content)
                    if (!item.content.isNullOrEmpty()) {
                        editText.setSelection(item.content!!.length)
                    }
                }

                /// 如果是整型则使用整型，默认使用文本
                if (TextUtils.equals("2", item.type)) {
                    // Type "3" gets no input type here and keeps the one its layout gives.
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                } else if (!TextUtils.equals("3", item.type)) {
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                }

            }
            this.addView(view)
        }

        // Text rows go after all the option rows, which fixes the order in which getValue adds
        // them.
        allValueView.addAll(inputViews)
        if (inputViews.isNullOrEmpty()) {
            checkValue()
        }
        // Reports the starting state once the rows are built, for example when nothing is required
        // or all rows were prefilled.
        checkValue()
    }
}
