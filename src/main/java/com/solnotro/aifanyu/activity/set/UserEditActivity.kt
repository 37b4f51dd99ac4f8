/*
 * Lets the user edit their avatar, nickname, gender and birthday. initData loads the cached user
 * model and fills the views, and setEvent wires each row to a picker, a dialog or another screen.
 * The avatar path runs from PhotoPickWindow through an image upload; the uploaded URL is then sent
 * as "headface". Gender and birthday changes are written into userModel first and then posted one
 * field at a time through editUserInfo to APIS.EDIT_INFO. A successful edit response is saved to
 * shared preferences, and onActivityResult reloads userModel and forwards photo results back to
 * the pick dialog.
 */
package com.solnotro.aifanyu.activity.set

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import basicinfo.impl.UploadListener
import basicinfo.model.ResultModel
import basicinfo.model.UploadTokenModel
import basicinfo.model.UserModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.Constants
import basicinfo.utils.SharedPreferencesUtils
import basicinfo.utils.UploadHelper
import basicinfo.view.CommonTitle
import basicinfo.view.RoundedImageView
import com.bumptech.glide.Glide
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.PhotoPickWindow
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.CommonUtils
import com.solnotro.aifanyu.utils.Constant
import com.qiniu.android.http.ResponseInfo
import java.io.File
import java.util.Calendar
import org.json.JSONObject

class UserEditActivity : BaseActivity() {
    /**
     * Working copy of the cached user. Gender and birthday pickers change it before the server
     * answers, and onActivityResult replaces it with a fresh read from CommonUtils.
     */
    var userModel: UserModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_edit
    }

    //上传要修改的头像方法
    internal fun updateCover(url: String) {
        // On success the result is cast to UploadTokenModel and the avatar URL is domain plus
        // save_key joined with no separator, e.g. "D/" and "k.jpg" give "D/k.jpg". A null model
        // returns without sending any edit.
        UploadHelper.getInstance().uploadFile(APIS.GET_UP_INFO, File(url), object : UploadListener {
            override fun <T> onSuccess(model: T?) {
                if (model == null) return
                model as UploadTokenModel
                val url = model.domain!! + model.save_key!!
                val map = HashMap<String, String?>()
                map["headface"] = url
                // Only the headface key goes in the map, so the edit request changes just the
                // avatar.
                editUserInfo(map)
            }

            override fun onSuccess(file_url: String) {

            }

            override fun onFailure(message: String) {
                if (TextUtils.isEmpty(message)) {
                    BaseUtils.showToast(context, R.string.error_info)
                }
            }

            override fun onProgress(filePath: String, percent: Double) {

            }

            override fun onComplete(s: String?, info: ResponseInfo?, `object`: JSONObject?) {

            }
        })
    }

    override fun setEvent() {
        findViewById<CommonTitle>(R.id.commonTitle).setTitleBarClickListener(titleBarClickListener)
        findViewById<RelativeLayout>(R.id.user_edit_header).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is built once and reused, so its finish listener is attached only
                // once. It must stay in the field because onActivityResult forwards camera,
                // gallery and crop results to it.
                if (null == photoDialog) {
                    photoDialog = PhotoPickWindow()
                    photoDialog?.setViewState(0)
                    photoDialog?.setPhotoFinishListener(object : PhotoPickWindow.OnPhotoFinishListener {
                        override fun photoPath(path: String) {
                            //上传图片
                            Glide.with(context).load(path).apply(CommonUtils.getOptions()).into(findViewById<RoundedImageView>(R.id.user_header_img))
                            updateCover(path)
                        }
                    })
                }
                photoDialog?.show(supportFragmentManager, "pick")
            }

        })
        findViewById<RelativeLayout>(R.id.user_edit_nick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 1003 is matched in onActivityResult to show the new nickname.
                startActivityForResult(Intent(context, EditNickActivity::class.java), 1003)
            }

        })
        findViewById<RelativeLayout>(R.id.user_edit_gender).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showGenderDialog()
            }

        })
        findViewById<RelativeLayout>(R.id.user_edit_birth).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pickDate()
            }

        })
    }


    private fun pickDate() {
        val calendar = Calendar.getInstance()

        val year: Int
        // Birthday is split on "-" and used only when it has exactly three parts, read as year,
        // month and day; the month is lowered by one because Calendar months start at zero. If it
        // has some other number of parts, the calendar stays on today and year is the current
        // year.
        if (!TextUtils.isEmpty(userModel?.birthday)) {
            val strs = userModel?.birthday?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            if (strs != null && strs!!.size == 3)
                calendar.set(Integer.parseInt(strs!![0]), Integer.parseInt(strs!![1]) - 1, Integer.parseInt(strs!![2]))
            year = calendar.get(Calendar.YEAR)
        } else {
            // With no birthday, the picker opens 20 years back, on today's month and day.
            year = calendar.get(Calendar.YEAR) - 20
        }

        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)


        // No date-set listener is given; the positive button reads the picker directly instead.
        val dialog = DatePickerDialog(context, null, year, month, day)

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sure), object : DialogInterface.OnClickListener {
            override fun onClick(dialog1: DialogInterface, which: Int) {
                saveBirthday(dialog.getDatePicker())
                showBirthday()
            }

        })
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(dialog1: DialogInterface, which: Int) {
                showBirthday()
            }

        })
        dialog.show()

    }

    private fun saveBirthday(date: DatePicker) {
        val year = date.year
        // DatePicker months start at zero, so one is added and single digits are zero-padded: year
        // 1999, month index 0, day 5 gives "1999-01-05".
        val month = date.month + 1
        val day = date.dayOfMonth

        val birth_day = year.toString() + "-" + (if (month < 10) "0$month" else month.toString()) + "-" + if (day < 10) "0$day" else day.toString()
        // The model is updated before the request, so the showBirthday call right after this
        // displays the new value.
        userModel?.birthday = birth_day
        val map = HashMap<String, String?>()
        map["birthday"] = birth_day
        editUserInfo(map)
    }

    private fun editUserInfo(map: HashMap<String, String?>) {
        // postValue reports back through onRequestAPISuccess or onRequestAPIFailure with this API
        // key.
        postValue(APIS.EDIT_INFO, map)
    }

    private fun showBirthday() {
        if (TextUtils.isEmpty(userModel?.birthday)) {
            findViewById<TextView>(R.id.user_birth).setText(R.string.not_set)
        } else {
            findViewById<TextView>(R.id.user_birth).setText(userModel?.birthday)
        }
    }

    private fun showGenderDialog() {
        val builder = AlertDialog.Builder(context)
        // Gender "1" checks item 0; any other value, including null, checks item 1. Tapping an
        // item stores which+1 as a string at once, so index 0 gives "1" and index 1 gives "2",
        // even before Sure is pressed.
        builder.setSingleChoiceItems(R.array.edit_gender, if (TextUtils.equals("1", userModel?.gender)) 0 else 1, DialogInterface.OnClickListener { dialog, which -> userModel?.gender = (which + 1).toString() })
        builder.setPositiveButton(R.string.sure, DialogInterface.OnClickListener { dialog, which ->
            showGender()
            val map = HashMap<String, String?>()
            map["gender"] = userModel?.gender
            editUserInfo(map)
        })
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    private fun showGender() {
        // Any value other than "1", including null, is shown as girl.
        if (TextUtils.equals("1", userModel?.gender)) {
            findViewById<TextView>(R.id.user_gender).setText(R.string.boy)
        } else {
            findViewById<TextView>(R.id.user_gender).setText(R.string.girl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The model is re-read for every result code, so changes saved by EditNickActivity are
        // picked up here.
        userModel = CommonUtils.getUserModel()
        when (requestCode) {
            PhotoPickWindow.REQUEST_IMAGE, PhotoPickWindow.REQUEST_CAMERA -> photoDialog?.onActivityResult(requestCode, resultCode, data)
            // The nickname comes from the returned extra, and the avatar is reloaded from the
            // refreshed model.
            1003 -> if (resultCode == Activity.RESULT_OK) {
                findViewById<TextView>(R.id.user_nick).setText(data?.getStringExtra(Constant.STRING))
                Glide.with(context).load(userModel?.headface).apply(CommonUtils.getOptions()).into(findViewById<RoundedImageView>(R.id.user_header_img))
            }
            // Crop results go to the dialog as well, which then calls photoPath with the final
            // image.
            PhotoPickWindow.REQUEST_CROP_PHOTO -> photoDialog?.onActivityResult(requestCode, resultCode, data)

        }
    }

    override fun initData() {

        setStateViewHeight(findViewById(R.id.user_edit_state))

        userModel = CommonUtils.getUserModel()
        // finish() does not stop this method, so the lines below still run through null-safe
        // calls.
        if (null == userModel)
            finish()

        findViewById<TextView>(R.id.user_nick).setText(userModel?.nick)
        Glide.with(context).load(userModel?.headface).apply(CommonUtils.getOptions()).into(findViewById<View>(R.id.user_header_img) as RoundedImageView)
        showGender()
        showBirthday()
    }

    override fun onRequestAPISuccess(api: String, model: ResultModel?) {
        super.onRequestAPISuccess(api, model)
        // Only edit responses are saved; the data object's string form is stored under
        // Constants.USER.
        if (api == APIS.EDIT_INFO) {
            if (model?.data != null)
                SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, model?.data.toString())
        }
    }

    override fun onRequestAPIFailure(api: String, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        // Every failed API call, whatever its key, is shown through showErrorMessage.
        showErrorMessage(model)
    }

    /**
     * Lazily created in the header click handler and kept for the activity's lifetime.
     */
    var photoDialog: PhotoPickWindow? = null
}
