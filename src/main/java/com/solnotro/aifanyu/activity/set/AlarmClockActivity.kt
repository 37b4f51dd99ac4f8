/*
 * Lists the stored alarm clocks in a RecyclerView and schedules an AlarmManager broadcast to
 * AlarmClockRingReceiver for each enabled clock whose day text contains today's weekday name or
 * the only-once string. initData loads the rows from AlarmClockDaoUtils, records today's weekday
 * and schedules the matching clocks. Every later change (a result from AlarmClockDetailActivity, a
 * switch toggle, or a delete confirmed in the dialog) follows the same order: re-query every row,
 * cancel each row's pending alarm by its id, then reschedule. alarmManager is only assigned inside
 * initAlarmClock, so cancelAlarmCycle does nothing until initData has run. alarmClockEntity and
 * deleteAlarmClock hold the row that a pending detail result or the open dialog refers to.
 */
package com.solnotro.aifanyu.activity.set

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import basicinfo.utils.SharedPreferencesUtils
import basicinfo.view.CommonTitle
import com.solnotro.aifanyu.R
import com.solnotro.aifanyu.activity.WebActivity
import com.solnotro.aifanyu.adapter.AlarmClockAdapter
import com.solnotro.aifanyu.base.BaseActivity
import com.solnotro.aifanyu.dialog.AlarmClockDeleteDialog
import com.solnotro.aifanyu.greendao.AlarmClockEntity
import com.solnotro.aifanyu.receiver.AlarmClockRingReceiver
import com.solnotro.aifanyu.utils.AlarmClockDaoUtils
import com.solnotro.aifanyu.utils.Constant
import kotlinx.android.synthetic.main.activity_alarm_clock.*
import java.util.Calendar

class AlarmClockActivity : BaseActivity() {
    /**
     * Copy of the database rows shown by the adapter; it is replaced by a fresh queryAll result
     * after every change rather than edited in place.
     */
    private var arrayList = ArrayList<AlarmClockEntity>()
    private var adapter: AlarmClockAdapter = AlarmClockAdapter(getActivity())
    /**
     * The row last opened through toDetail; a delete result uses it to cancel that row's alarm.
     */
    private var alarmClockEntity: AlarmClockEntity? = AlarmClockEntity()
    private var alarmManager: AlarmManager? = null
    /**
     * Today's localized weekday name from getWeek; initAlarmClock compares each clock's day text
     * against it.
     */
    private var week = ""
    /**
     * One dialog instance, reused by every call to delete.
     */
    private var deleteDialog: AlarmClockDeleteDialog? = AlarmClockDeleteDialog()
    private var deleteAlarmClock: AlarmClockEntity? = AlarmClockEntity()

    companion object {
        val ALARM_CLOCK_ACTION = "com.solnotro.aifanyu.activity.set.AlarmClockActivity"

        // Request code for AlarmClockDetailActivity. The two codes below are the result codes that
        // screen returns for a delete and for a save.
        val DETAIL_CLOCK_CODE = 1002

        val DETAIL_CLOCK_CODE_DELETE = 1003
        val DETAIL_CLOCK_CODE_SAVE = 1004

        val IS_NEW_CLOCK = "IS_NEW_CLOCK"

        // Intent extra keys that toDetail uses to pass each entity field to the detail screen.
        val ALARM_CLOCK_ENTITY_ID = "ALARM_CLOCK_ENTITY_ID"
        val ALARM_CLOCK_ENTITY_UID = "ALARM_CLOCK_ENTITY_UID"
        val ALARM_CLOCK_ENTITY_ICON = "ALARM_CLOCK_ENTITY_ICON"
        val ALARM_CLOCK_ENTITY_HOUR = "ALARM_CLOCK_ENTITY_HOUR"
        val ALARM_CLOCK_ENTITY_MINUTE = "ALARM_CLOCK_ENTITY_MINUTE"
        val ALARM_CLOCK_ENTITY_ON_OFF = "ALARM_CLOCK_ENTITY_ON_OFF"
        val ALARM_CLOCK_ENTITY_DAY = "ALARM_CLOCK_ENTITY_DAY"
        val ALARM_CLOCK_ENTITY_SOUND_ID = "ALARM_CLOCK_ENTITY_SOUND_ID"
        val ALARM_CLOCK_ENTITY_SOUND_NAME = "ALARM_CLOCK_ENTITY_SOUND_NAME"
        val ALARM_CLOCK_ENTITY_SOUND_URL = "ALARM_CLOCK_ENTITY_SOUND_URL"
        val ALARM_CLOCK_ENTITY_REMARKS = "ALARM_CLOCK_ENTITY_REMARKS"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_clock
    }

    override fun initData() {
        // Adapter and list are filled before showView runs, because showView decides visibility
        // from adapter.itemCount.
        arrayList = AlarmClockDaoUtils.queryAll(this) as ArrayList<AlarmClockEntity>

        //适配数据
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_alarm_clock_list.layoutManager = manager
        rv_alarm_clock_list.adapter = adapter
        adapter.setModels(arrayList)

        // The weekday must be set before initAlarmClock matches against it.
        week = getWeek()

        initAlarmClock(arrayList)

        showView()
    }

    override fun setEvent() {
        ct_alarm_clock_title.setTitleBarClickListener(titleClickListener)
        // The help row opens WebActivity with the text saved under "alarm_clock_guide" in shared
        // preferences.
        rl_alarm_clock_not_loud.setOnClickListener {
            val string = SharedPreferencesUtils.getUtils().getString("alarm_clock_guide")
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra(Constant.STRING, string)
            startActivity(intent)
        }
    }

    private val titleClickListener = object : CommonTitle.TitleBarClickListener() {
        override fun leftClick() {
            super.leftClick()
            finish()
        }

        // The right title button opens the detail screen in new-clock mode, with no entity extras.
        override fun rightClick() {
            super.rightClick()
            val intent = Intent(getContext(), AlarmClockDetailActivity::class.java)
            intent.putExtra(IS_NEW_CLOCK, true)
            intent.putExtra("from", "AlarmClockActivity")
            startActivityForResult(intent, DETAIL_CLOCK_CODE)
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped here to the Chinese
     * weekday names. For example, a Wednesday gives 4, which becomes 星期三. Any other value falls
     * back to the only-once string.
     */
    fun getWeek(): String {
        return when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            1 -> "星期日"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> {
                resources.getString(R.string.only_once)
            }
        }
    }

    /**
     * Only a clock that is on and whose day text contains today's name or the only-once text is
     * scheduled. For example, on a Monday a day value containing 星期一 matches. The match is a
     * substring check, so one day field can list several days.
     */
    fun initAlarmClock(arrayList: ArrayList<AlarmClockEntity>) {
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        for (alarmClock: AlarmClockEntity in arrayList) {
            if (alarmClock.onOff) {
                if (alarmClock.day.contains(week) || alarmClock.day.contains(resources.getString(R.string.only_once))) {
                    setAlarmClock(alarmClock)
                }
            }
        }
    }

    /**
     * Shows the empty-state text when the adapter holds no rows; otherwise it shows the list.
     */
    fun showView() {
        if (adapter.itemCount == 0) {
            rv_alarm_clock_list?.visibility = View.GONE
            tv_empty?.visibility = View.VISIBLE
            tv_empty?.text = resources.getString(R.string.empty_alarm_clock)
        } else {
            rv_alarm_clock_list?.visibility = View.VISIBLE
            tv_empty?.visibility = View.GONE
        }
    }

    /**
     * Stores the entity before launching so that a DETAIL_CLOCK_CODE_DELETE result can cancel its
     * alarm after the row is gone from the database.
     */
    fun toDetail(alarmClockEntity: AlarmClockEntity?) {
        this.alarmClockEntity = alarmClockEntity
        val intent = Intent(getContext(), AlarmClockDetailActivity::class.java)
        intent.putExtra(IS_NEW_CLOCK, false)
        intent.putExtra("from", "AlarmClockActivity")
        intent.putExtra(ALARM_CLOCK_ENTITY_ID, alarmClockEntity?.id)
        intent.putExtra(ALARM_CLOCK_ENTITY_UID, alarmClockEntity?.uid)
        intent.putExtra(ALARM_CLOCK_ENTITY_ICON, alarmClockEntity?.image)
        intent.putExtra(ALARM_CLOCK_ENTITY_HOUR, alarmClockEntity?.hour)
        intent.putExtra(ALARM_CLOCK_ENTITY_MINUTE, alarmClockEntity?.minute)
        intent.putExtra(ALARM_CLOCK_ENTITY_ON_OFF, alarmClockEntity?.onOff)
        intent.putExtra(ALARM_CLOCK_ENTITY_DAY, alarmClockEntity?.day)
        intent.putExtra(ALARM_CLOCK_ENTITY_SOUND_ID, alarmClockEntity?.soundID)
        intent.putExtra(ALARM_CLOCK_ENTITY_SOUND_NAME, alarmClockEntity?.soundName)
        intent.putExtra(ALARM_CLOCK_ENTITY_SOUND_URL, alarmClockEntity?.soundUrl)
        intent.putExtra(ALARM_CLOCK_ENTITY_REMARKS, alarmClockEntity?.remarks)
        startActivityForResult(intent, DETAIL_CLOCK_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DETAIL_CLOCK_CODE) {
            // On a save, every existing alarm is cancelled before rescheduling, so a clock whose
            // time or days changed keeps no alarm at its old setting.
            if (resultCode == DETAIL_CLOCK_CODE_SAVE) {//保存
                arrayList.clear()
                arrayList = AlarmClockDaoUtils.queryAll(this) as ArrayList<AlarmClockEntity>
                for (alarmClock: AlarmClockEntity in arrayList) {
                    cancelAlarmCycle(alarmClock)
                }

                initAlarmClock(arrayList)
                adapter.setModels(arrayList)
                adapter.notifyDataSetChanged()
                showView()

            } else if (resultCode == DETAIL_CLOCK_CODE_DELETE) {//删除
                // The deleted row is no longer returned by queryAll, so its alarm has to be
                // cancelled from the stored entity before the re-query.
                alarmClockEntity?.let { cancelAlarmCycle(it) }
                arrayList.clear()
                arrayList = AlarmClockDaoUtils.queryAll(this) as ArrayList<AlarmClockEntity>
                adapter.setModels(arrayList)
                adapter.notifyDataSetChanged()
                if (arrayList.size > 0) {
                    for (alarmClock: AlarmClockEntity in arrayList) {
                        cancelAlarmCycle(alarmClock)
                    }
                    initAlarmClock(arrayList)
                } else {
                    showView()
                }
            }
        }
    }

    /**
     * The PendingIntent is matched by request code (the entity id) and by an Intent to the same
     * receiver. Intent matching ignores extras, so this bare Intent finds the alarm that
     * setAlarmClock registered with extras.
     */
    fun cancelAlarmCycle(alarmClock: AlarmClockEntity) {
        alarmManager?.cancel(
            PendingIntent.getBroadcast(
                this, alarmClock.id.toInt(), Intent(
                    this, AlarmClockRingReceiver::class.java
                ), PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * Persists the entity, then re-queries, cancels and reschedules every clock, so an alarm that
     * was switched off stays cancelled and one switched on gets scheduled.
     */
    fun onOffChanged(entity: AlarmClockEntity?) {
        entity?.onOff = entity?.onOff
        AlarmClockDaoUtils.saveData(getActivity(), entity)

        arrayList.clear()
        arrayList = AlarmClockDaoUtils.queryAll(this) as ArrayList<AlarmClockEntity>
        for (alarmClock: AlarmClockEntity in arrayList) {
            cancelAlarmCycle(alarmClock)
        }
        initAlarmClock(arrayList)
        adapter.setModels(arrayList)
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("InvalidWakeLockTag")
    fun setAlarmClock(alarmClock: AlarmClockEntity) {
        // The trigger time is today's date at the clock's hour and minute with seconds cleared.
        // For example, hour 7 and minute 30 give today at 07:30:00.
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.HOUR_OF_DAY, alarmClock.hour)
        calendar.set(Calendar.MINUTE, alarmClock.minute)
        calendar.set(Calendar.SECOND, 0)

        val intent = Intent(this, AlarmClockRingReceiver::class.java)
        // Both the sql and show hour and minute extras carry the same stored values.
        intent.putExtra("id", alarmClock.id.toInt())
        intent.putExtra("uid", alarmClock.uid)
        intent.putExtra("sqlHour", alarmClock.hour)
        intent.putExtra("showHour", alarmClock.hour)
        intent.putExtra("sqlMinute", alarmClock.minute)
        intent.putExtra("showMinute", alarmClock.minute)
        intent.putExtra("day", alarmClock.day)
        intent.putExtra("soundID", alarmClock.soundID)
        intent.putExtra("soundName", alarmClock.soundName)
        intent.putExtra("soundUrl", alarmClock.soundUrl)
        intent.putExtra("remarks", alarmClock.remarks)
        intent.putExtra("image", alarmClock.image)
        intent.putExtra("onOff", alarmClock.onOff)

        // The request code is the entity id, so each clock has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras when the same clock is scheduled again.
        val pendingIntent = PendingIntent.getBroadcast(
            this, alarmClock.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        when {
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire even while the device is
            // dozing.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                alarmManager?.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            }
            // From API 19 to 22, setExact is used, because plain set may be batched and delivered
            // late on those versions.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                alarmManager?.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            }
            else -> {
                // Below API 19, the alarm repeats every 60,000 ms (1000 * 60), which is one
                // minute.
                alarmManager?.setRepeating(
                    AlarmManager.RTC_WAKEUP, calendar.timeInMillis, (1000 * 60).toLong(),
                    pendingIntent
                )
            }
        }
    }

    /**
     * Remembers which row the dialog is about, then attaches a new click listener and shows the
     * shared dialog. commitAllowingStateLoss lets the transaction commit even after the activity
     * state has been saved.
     */
    fun delete(deleteAlarmClock: AlarmClockEntity?) {
        this.deleteAlarmClock = deleteAlarmClock
        deleteDialog!!.setClickListener(ViewClickListener())
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(deleteDialog!!, "alarmClockDelete").commitAllowingStateLoss()
    }

    /**
     * Handles the dialog's two buttons: confirm deletes the remembered row and reschedules the
     * rest, while cancel only dismisses the dialog.
     */
    inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_delete -> {
                    deleteDialog?.let {
                        deleteDialog!!.dismiss()
                        // The alarm is cancelled before the row is deleted because the re-query
                        // below no longer returns that row.
                        deleteAlarmClock?.let { cancelAlarmCycle(it) }
                        AlarmClockDaoUtils.deleteData(getActivity(), deleteAlarmClock)
                        arrayList.clear()
                        arrayList =
                            AlarmClockDaoUtils.queryAll(getActivity()) as ArrayList<AlarmClockEntity>
                        for (alarmClock: AlarmClockEntity in arrayList) {
                            cancelAlarmCycle(alarmClock)
                        }
                        // The remaining clocks are rescheduled and the view is refreshed, so the
                        // empty-state text appears if the last clock was deleted.
                        initAlarmClock(arrayList)
                        adapter.setModels(arrayList)
                        adapter.notifyDataSetChanged()
                        showView()
                    }
                }
                R.id.tv_cancel -> deleteDialog?.let { deleteDialog!!.dismiss() }
            }
        }
    }
}
