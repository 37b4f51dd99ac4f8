/*
 * Runs the splash screen. It takes any deep-link URI from the launching intent, requests init data
 * after permission handling, and writes the returned config sections into shared preferences. It
 * then either shows a launch ad image with a skip countdown, or plays a boot sound and waits two
 * seconds. Every path ends in startHomeActivity, which opens MainActivity, optionally with a
 * deep-link target on top. The isLaunch, schema, launchModel, versionModel and timer fields carry
 * state between the network callbacks, the view listeners and the timer.
 */
package com.solnotro.aifanyu.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import basicinfo.http.DownloadManager
import basicinfo.impl.DownloadListener
import basicinfo.model.LaunchModel
import basicinfo.model.ResultModel
import basicinfo.model.VersionModel
import basicinfo.utils.FileUtils
import basicinfo.utils.SharedPreferencesUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.IntentUtils
import com.solnotro.aifanyu.utils.MediaPlayerController

import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject

class WelcomeActivity : BaseActivity() {

    /**
     * Set to true only after an activity has been started. It is checked first in
     * startHomeActivity, so any later timer, tap or thread call returns there.
     */
    private var isLaunch = false

    /**
     * Filled in checkAd from the "launch" preference. When it is non-null the ad path is taken,
     * and on an ad tap its schema replaces the deep link.
     */
    private var launchModel: LaunchModel? = null
    private var timer: Timer? = null
    /**
     * Keeps showWelcome from starting the boot sound more than once per activity instance.
     */
    private var isPlaying: Boolean = false
    /**
     * A default instance, which MainActivity receives unchanged when the init response has no
     * "version" object or the request fails.
     */
    private var versionModel = VersionModel()
    /**
     * An empty value means a plain MainActivity start. It is set from the intent data in initData
     * or from launchModel.schema on an ad tap.
     */
    private var schema: String? = ""

    private val needPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    )

    /**
     * Only onSuccess acts. It replaces the "richtxt_css" preference, which held the download URL,
     * with the local file path it was built with.
     */
    inner class LoadListener(var filePath: String) : DownloadListener {
        override fun onError(errorCode: Int) {

        }

        override fun onPause() {

        }

        override fun onProgress(progress: Float) {

        }

        override fun onSuccess() {
            SharedPreferencesUtils.getUtils().saveStringValue("richtxt_css", filePath)
        }

        override fun onCancel() {
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initData() {
        // Together with onKeyDown, this keeps the user from leaving the splash other than through
        // startHomeActivity.
        setSwipeBackEnable(false)
        try {
            val intent = intent
            val uri = intent.data
            if (uri != null) {
                schema = uri.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 权限处理后请求启动数据
     */
    override fun onRequestPermission() {
        super.onRequestPermission()
        Log.i("devuser", "onRequestPermission==========1111111111111==")
        getData()
    }

    override fun onResume() {
        super.onResume()
        // The init request is made here only when checkPermission returns false for these
        // permissions; otherwise onRequestPermission makes it. Because this runs on every resume,
        // getData may run more than once, and the isLaunch guard limits the result to a single
        // start.
        if (!checkPermission(*needPermissions)) {
            Log.i("devuser", "onResume==========222222222222222222==")
            getData()
        }
    }

    override fun setEvent() {
        val adTextView = findViewById<TextView>(R.id.welcome_ad_text)
        // Skipping keeps whatever schema came from the launching intent.
        adTextView?.setOnClickListener {
            startHomeActivity()
        }
        val adImageView = findViewById<ImageView>(R.id.welcome_ad)
        adImageView?.setOnClickListener {
            // Taps before the ad data is parsed do nothing. After that, the ad's schema takes over
            // as the target.
            if (launchModel != null) {
                schema = launchModel?.schema
                startHomeActivity()
            }
        }
    }

    /**
     * An inner class so its callbacks can reach the activity's views and startHomeActivity.
     */
    internal inner class Timer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        /*
         * 参数 millisInFuture			表示以毫秒为单位 倒计时的总数 例如 millisInFuture=1000 表示1秒
         *
         * 参数  countDownInterval		表示 间隔 多少毫秒 调用一次 onTick 方法 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */

        override fun onFinish() {
            startHomeActivity()
        }

        override fun onTick(millisUntilFinished: Long) {
            val adTextView = findViewById<TextView>(R.id.welcome_ad_text)
            // Integer division floors the label, so 2999 ms remaining shows 2.
            adTextView.text = "跳过广告 ${millisUntilFinished / 1000}"
        }

    }

    /**
     * 获取启动页数据
     */
    private fun getData() {
        // The result comes back in onRequestAPISuccess, which checks for APIS.INIT, or in
        // onRequestAPIFailure.
        getValue(APIS.INIT, false, null)
    }

    /**
     * 是否有广告需要显示
     */
    private fun checkAd() {
        // Reads whatever saveFlag stored under "launch", if any response section had that key.
        val jsonString = SharedPreferencesUtils.getUtils().getString("launch")
        if (!TextUtils.isEmpty(jsonString)) {
            // When the string is empty, launchModel keeps its previous value.
            launchModel = getGson().fromJson<Any>(jsonString, object : TypeToken<LaunchModel>() {}.type) as LaunchModel
        }
        if (launchModel != null) {
            val adImageView = findViewById<ImageView>(R.id.welcome_ad)
            adImageView.visibility = View.VISIBLE
            Glide.with(getContext())
                    .load(launchModel?.source)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // Returning false leaves failure handling to Glide's default, and no
                            // countdown is started.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                            // The countdown starts only once the image is ready. It converts
                            // seconds to milliseconds, so a showtime of 5 gives 5000 ms with a
                            // tick every 1000 ms.
                            if (launchModel != null) {
                                val adTitleTextView = findViewById<TextView>(R.id.welcome_ad_text)
                                adTitleTextView.visibility = View.VISIBLE
                                adTitleTextView.text = "跳过广告 ${launchModel?.showtime}"
                                timer = Timer(
                                        launchModel!!.showtime * 1000L,
                                        1000
                                )
                                timer?.start()
                            }
                            return false
                        }
                    })
                    .into(adImageView)
        } else {
            // With no ad, a background thread sleeps 2000 ms and then goes home.
            showWelcome()
            val t = Thread {
                Thread.sleep(2000)
                startHomeActivity()
            }
            t.start()
        }
    }

    /**
     * 播放启动声音
     */
    private fun showWelcome() {
        if (!isPlaying) {
            isPlaying = true
            val onOff = SharedPreferencesUtils.getUtils().getBoolean("bootAudioOnOff", true)
            //开机界面声音默认是开的
            if (onOff) {
                // An empty stored URL falls back to the same default address used when the key is
                // missing.
                var url = SharedPreferencesUtils.getUtils().getString("bootAudioUrl", "http://audio.cdn.example//2019/0711/20190711033248426_Cxic.mp3")
                val controller = MediaPlayerController(application)
                if (url == "") {
                    controller.setNetUrl("http://audio.cdn.example//2019/0711/20190711033248426_Cxic.mp3")
                } else {
                    controller.setNetUrl(url)
                }
                controller.start()
            }
        }
    }

    // The timer, the ad taps and the delayed threads all come here; one at a time, so Main starts once.
    @Synchronized
    private fun startHomeActivity() {
        if (isLaunch) {
            return
        }
        var homeIntent: Intent? = null
        // IntentUtils resolves the schema. Only an intent with a component launches MainActivity
        // and the target together as a stack, with Main underneath so backing out of the target
        // returns to Main.
        if (!TextUtils.isEmpty(schema)) {
            homeIntent = IntentUtils.getIntent(getContext(), schema)
            if (homeIntent != null && homeIntent.component != null) {
                val mainIntent = Intent(getContext(), MainActivity::class.java)
                mainIntent.putExtra("welcome", true)
                mainIntent.putExtra("versionModel", versionModel)
                startActivities(arrayOf(mainIntent, homeIntent))
            }
        }
        Log.i("devuser", "homeIntent==$homeIntent")
        // Covers a missing schema as well as one that did not resolve to a component.
        if (homeIntent == null || homeIntent.component == null) {
            val intent = Intent(getContext(), MainActivity::class.java)
            intent.putExtra("welcome", true)
            intent.putExtra("versionModel", versionModel)
            startActivity(intent)
        }
        // Cancelling stops a running countdown from calling onFinish after navigation.
        timer?.cancel()
        isLaunch = true
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is not passed to super.onKeyDown, so the default back handling that starts there is
        // skipped while the splash is shown.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onRequestAPIFailure(api: String?, model: ResultModel?) {
        super.onRequestAPIFailure(api, model)
        // After a failed init, this waits 2 s and opens Main with the default versionModel.
        val t = Thread {
            Thread.sleep(2000)
            startHomeActivity()
        }
        t.start()
    }

    override fun onRequestAPISuccess(api: String, model: ResultModel?) {
        super.onRequestAPISuccess(api, model)
        Log.i("devuser", "onRequestAPISuccess============")
        if (api == APIS.INIT) {
            try {
                // A null model gives the string "null", which JSONObject rejects with
                // JSONException, so the catch below goes straight home.
                val jsonObject = JSONObject(model?.data.toString())
                val basicJsonObject = jsonObject.optJSONObject("basic")
                if (basicJsonObject != null) {
                    // Only the "basic" section passes a non-empty key, so only it triggers the
                    // image preloads and the CSS download; "adinfo" and "ini" are just stored.
                    saveFlag(basicJsonObject, "basic")
                }
                val infoJsonObject = jsonObject.optJSONObject("adinfo")
                if (infoJsonObject != null) {
                    saveFlag(infoJsonObject, "")
                }
                val iniJsonObject = jsonObject.optJSONObject("ini")
                if (iniJsonObject != null) {
                    saveFlag(iniJsonObject, "")
                }
                val versionJsonObject = jsonObject.optJSONObject("version")
                if (versionJsonObject != null) {
                    versionModel = getGson().fromJson(versionJsonObject.toString(), VersionModel::class.java)
                }
                // Runs after all sections are saved, because checkAd reads the "launch" value they
                // may have written.
                checkAd()
            } catch (e: JSONException) {
                e.printStackTrace()
                startHomeActivity()
            }

        }
    }


    /**
     * Copies every key of the object into preferences as a string value, overwriting earlier
     * values with the same name. When key is non-empty, it then preloads two image URLs into
     * Glide's cache and starts a CSS download.
     */
    private fun saveFlag(flagJsonObject: JSONObject?, key: String) {
        if (flagJsonObject != null) {
            try {
                val preferences = SharedPreferencesUtils.getUtils().preferences
                val editor = preferences.edit()
                val keys = flagJsonObject.keys()
                while (keys.hasNext()) {
                    var key2 = keys.next()
                    // getString also returns numbers and booleans in string form, so every value
                    // type is stored as a string.
                    var data = flagJsonObject.getString(key2)

                    editor.putString(key2, data)
                }
                // commit writes synchronously, so the reads below see the values just stored.
                editor.commit()

                if (!TextUtils.isEmpty(key)) {
                    var photoUrl = preferences.getString("dl_qrcode", "")
                    try {
                        Glide.with(getContext())
                                .load(photoUrl)
                                .preload()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    photoUrl = preferences.getString("share_logo", "")
                    try {
                        Glide.with(getContext())
                                .load(photoUrl)
                                .preload()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    val css = preferences.getString("richtxt_css", "")
                    if (!TextUtils.isEmpty(css)) {
                        val downloadDir = FileUtils.getCacheDirectory(getContext()).absolutePath
                        var fileName: String = FileUtils.getFileName(css)
                        // Splitting on '?' drops a query string, so "style.css?v=2" becomes
                        // "style.css" for the local file name.
                        val nameArray = fileName.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (nameArray.size > 1) {
                            fileName = nameArray[0]
                        }
                        val manager = DownloadManager.getInstance()
                        // The listener gets the full local path, which it writes to "richtxt_css"
                        // once the download succeeds.
                        manager.add(css, downloadDir, fileName, LoadListener("$downloadDir/$fileName"))
                        manager.download(css)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
