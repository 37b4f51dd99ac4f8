/*
 * Hosts the four-tab home screen and runs startup work. initData builds the ViewPager and icon
 * tabs, selects the tab named in the launching intent and shows an update dialog when a version
 * model was passed in. One second later it calls initSomething, which sets a push alias, requests
 * a token refresh and may start a location request. The first usable location fix is
 * reverse-geocoded on a worker thread and saved, and then updates are removed. makeLocation is
 * also called after a permission request and on return from the system location settings, and a
 * second back press within two seconds closes all collected activities.
 */
package com.solnotro.aifanyu.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import basicinfo.model.ResultModel
import basicinfo.model.VersionModel
import basicinfo.utils.BaseUtils
import basicinfo.utils.Constants
import basicinfo.utils.SharedPreferencesUtils
import cn.jpush.android.api.JPushInterface
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.adapter.SimpleFragmentPagerAdapter
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.UpdateDialog
import com.solnotro.aifanyu.fragment.home.ListenFragment
import com.solnotro.aifanyu.fragment.home.MainFragment
import com.solnotro.aifanyu.fragment.home.MineFragment
import com.solnotro.aifanyu.fragment.home.StarFragment
import com.solnotro.aifanyu.utils.APIS
import com.solnotro.aifanyu.utils.ActivityCollector
import com.solnotro.aifanyu.utils.Constant
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Time of the last back press that showed the exit warning, where 0 means none yet.
    private var mKeyTime: Long = 0

    val permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private var locationManager: LocationManager? = null
    // Created in initSomething; the same instance is registered and later passed to removeUpdates.
    private var locationListener: LocationListen? = null
    inner class LocationListen : LocationListener {
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String?) {

        }

        override fun onProviderDisabled(provider: String?) {

        }

        override fun onLocationChanged(location: Location?) {
            if (location == null) return
            // A fix is used only when latitude and longitude are both above zero, and
            // firstLocation is cleared at once so later callbacks do not start another geocoding
            // thread while this one runs.
            if(location.longitude > 0 && location.latitude > 0 && firstLocation) {
                firstLocation = false
                // Geocoder.getFromLocation can block on network access, so it runs off the main
                // thread.
                Thread(Runnable {
                    try {
                        val geocoder = Geocoder(this@MainActivity)
                        val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        if(list != null && list.size > 0) {
                            val address = list[0]
                            val area = address.adminArea
                            val buffer = StringBuffer()
                            // The saved string has the form latitude,longitude,admin area.
                            buffer.append(location.latitude).append(",").append(location.longitude)
                                    .append(",").append(area)
                            BaseUtils.saveLocation(context, buffer.toString())
                            // Updates are removed only here, after an address was found.
                            locationManager?.removeUpdates(locationListener)
                        }
                    } catch (ignore: Exception) {

                    }
                }).start()
            }
        }

    }

    // Passed to getBestProvider together with enabledOnly set to true, so only an enabled provider
    // matching coarse accuracy and medium power is returned.
    private fun createCoarseCriteria() : Criteria? {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.powerRequirement = Criteria.POWER_MEDIUM
        return criteria
    }

    private var firstLocation = true

    private fun initSomething() {
        // The sequence number is the current time truncated to Int, and the alias is the device
        // id.
        JPushInterface.setAlias(context, System.currentTimeMillis().toInt(), BaseUtils.getDeviceId(context))
        locationListener = LocationListen()
        getValue(APIS.REFRESH_TOKEN, null)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // makeLocation runs here only when checkPermission returns false; onRequestPermission is
        // the other route into it.
        if (!checkPermission(*permission)) {
            makeLocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun makeLocation() {
        // When neither the network nor the GPS provider is enabled, the user is asked to open the
        // settings and no updates are requested.
        if(!locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDialog()
            return
        }
        val provider = locationManager?.getBestProvider(createCoarseCriteria(), true)
        if (provider != null)
            // The arguments ask for updates at most every 30 ms and only after a move of 2000 m.
            locationManager?.requestLocationUpdates(provider, 30L, 2000f, locationListener)
    }

    // Maps the string extra to a tab: homepage gives 0, star_list gives 1, card_list gives 2 and
    // my gives 3. An empty or unknown value leaves the pager where it is.
    private fun setCurrentPosition(intent: Intent) {
        val string = intent.getStringExtra(Constant.STRING)
        if (TextUtils.isEmpty(string)) {
            return
        }
        when (string) {
            "homepage" -> {
                main_view_pager.currentItem = 0
            }
            "card_list" -> {
                main_view_pager.currentItem = 2
            }
            "star_list" -> {
                main_view_pager.currentItem = 1
            }
            "my" -> {
                main_view_pager.currentItem = 3
            }
        }
    }

    private fun showDialog(versionModel: VersionModel) {
        // Skipped while the activity is finishing or destroyed, so the dialog fragment is not
        // shown on a dead activity.
        if (versionModel.needupdate == 1 && !isFinishing && !isDestroyed) {
            val dialog = UpdateDialog()
            dialog.setVersionModel(versionModel)
            dialog.setUpdateListener(updateListener)
            dialog.setForce(versionModel.force)
            dialog.show(supportFragmentManager, "welcome")
        }
    }

    // A cancel with type 1 closes this activity and type 0 does nothing, while onFinish always
    // closes it.
    var updateListener: UpdateDialog.OnUpdateListener = object : UpdateDialog.OnUpdateListener {
        override fun onCancel(type: Int) {
            when(type) {
                0 -> {

                }
                1 -> {
                    finish()
                }
            }
        }

        override fun onFinish() {
            finish()
        }
    }

    private fun showGPSDialog() {
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(R.string.location_please_open)
        dialog.setPositiveButton(R.string.sure, { _, _ ->
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            // Request code 1002; onActivityResult retries location on its return, which carries no
            // data.
            startActivityForResult(intent, 1002)
        })
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    // Builds a tab's custom view that shows only the given drawable.
    fun getTabView(drawid: Int): View {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_tab, null)
        val imageView = view.findViewById<ImageView>(R.id.tab_img)
        imageView.setImageResource(drawid)
        return view
    }

    override fun setEvent() {

    }


    override fun initData() {
        setSwipeBackEnable(false)
        val resIds = intArrayOf(R.drawable.layer_tab_mainpage, R.drawable.layer_tab_sign, R.drawable.layer_tab_basicinfo, R.drawable.layer_tab_mine)
        val simpleAdapter = SimpleFragmentPagerAdapter(supportFragmentManager)
        val fragmentList: MutableList<Fragment> = mutableListOf(MainFragment.newInstance(), StarFragment.newInstance(), ListenFragment.newInstance(), MineFragment.newInstance())
        simpleAdapter.setValue(fragmentList)
        main_view_pager.adapter = simpleAdapter
        // setupWithViewPager links tab selection to the pager, and the tabs it creates are
        // replaced in the loop below.
        main_tab.setupWithViewPager(main_view_pager)

        // One tab is rebuilt per icon, so resIds must stay in the same order as fragmentList.
        main_tab.removeAllTabs()
        for (i in resIds.indices) {
            main_tab.addTab(main_tab.newTab().setIcon(resIds[i]))
            val tabAt = main_tab.getTabAt(i)
            tabAt?.customView = getTabView(resIds[i])
        }
        val intent = intent
        setCurrentPosition(intent)
        // A limit of 4 covers the three pages beside the current one, so all four fragments stay
        // alive.
        main_view_pager.offscreenPageLimit = 4
        // Push, token and location setup runs 1000 ms after initData returns.
        Handler().postDelayed({ initSomething() }, 1000L)
        if (intent.getBooleanExtra("welcome", false)) {
            // The welcome flag means the launcher also put a VersionModel under "versionModel".
            val versionModel = intent.getSerializableExtra("versionModel") as VersionModel

            if (versionModel != null) {
                showDialog(versionModel)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            makeLocation()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断间隔事件，2秒不操作重置
            if (System.currentTimeMillis() - mKeyTime > 2000) {
                mKeyTime = System.currentTimeMillis()

                BaseUtils.showToast(context, R.string.exit_warn)
            } else {// 2秒内按下，退出应用程序
                Runtime.getRuntime().gc()
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    throw AssertionError()
                }
                System.runFinalization()
                // Example: a press at 5000 ms and another at 6500 ms are 1500 ms apart, so the
                // second press closes every activity in ActivityCollector.
                ActivityCollector.removeAll()
            }
            // The back key is always consumed here, so the default handling never finishes the
            // activity.
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestAPIFailure(url: String?, model: ResultModel?) {
        super.onRequestAPIFailure(url, model)

        showErrorMessage(model)
    }

    override fun onRequestAPISuccess(url: String?, model: ResultModel?) {
        super.onRequestAPISuccess(url, model)

        when (url) {
            APIS.REFRESH_TOKEN -> {
                // A reply with no data ends the handling without storing anything.
                val dataJson = model?.data ?: return
                val token : Token?= gson.fromJson(dataJson, Token::class.java)
                // The token is stored only when it is non-empty, so an empty reply keeps the
                // previous one.
                if (token != null && !TextUtils.isEmpty(token.token) ) {
                    SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, token.token)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): MainActivity {
            return MainActivity()
        }
    }

    // Gson target for the token reply, and token stays "" when the field is absent.
    class Token {
        var token = ""
    }

    // Location is retried once the permission flow of the base class has run.
    override fun onRequestPermission() {
        super.onRequestPermission()
        makeLocation()
    }
}
