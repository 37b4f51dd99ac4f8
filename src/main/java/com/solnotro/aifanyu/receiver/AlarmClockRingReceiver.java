/*
 * Receives an alarm broadcast and compares the current time with the alarm's displayed hour and
 * minute on today's date. Only when the two lie within 70 seconds of each other does it open
 * AlarmClockRingActivity with the alarm's details copied into the new intent. A broadcast that
 * arrives outside that window does nothing.
 */
package com.solnotro.aifanyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnotro.aifanyu.activity.set.AlarmClockRingActivity;

import java.util.Calendar;

public class AlarmClockRingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //定义上层主体对应的变量信息
        int id = intent.getIntExtra("id",0);//唯一标识
        int uid = intent.getIntExtra("uid",0);
        int sqlHour = intent.getIntExtra("sqlHour",0);//小时，数据库存的
        int showHour = intent.getIntExtra("showHour",0);//小时，UI显示的
        int sqlMinute = intent.getIntExtra("sqlMinute",0);//分钟,数据库存的
        int showMinute = intent.getIntExtra("showMinute",0);//分钟，UI显示的
        String day = intent.getStringExtra("day");//星期
        int soundID = intent.getIntExtra("soundID",0);//提示音的id
        String soundName = intent.getStringExtra("soundName");//提示音名称
        String soundUrl = intent.getStringExtra("soundUrl");//提示音地址
        String remarks = intent.getStringExtra("remarks");//备注
        String image = intent.getStringExtra("image");//图片
        boolean onOff = intent.getBooleanExtra("onOff",true);//是否开启


        // Builds today's date at showHour:showMinute:00, for example 07:30:00 when showHour is 7
        // and showMinute is 30. The milliseconds keep the current value because only three fields
        // are set.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, showHour);
        cal.set(Calendar.MINUTE, showMinute);
        cal.set(Calendar.SECOND, 0);

        // The value "now minus alarm time" must lie strictly between -70000 and 70000 ms. At
        // 07:30:50 the difference is 50000, so the activity opens; at 07:31:15 it is 75000, so
        // nothing happens.
        if (System.currentTimeMillis() - cal.getTimeInMillis() < 70000 && System.currentTimeMillis() - cal.getTimeInMillis() > -70000) {


            Intent intent1 = new Intent(context, AlarmClockRingActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("id", id);
            intent1.putExtra("uid", uid);
            // The activity gets the stored sqlHour and sqlMinute under the keys hour and minute,
            // not the show values used for the time check.
            intent1.putExtra("hour", sqlHour);
            intent1.putExtra("minute", sqlMinute);
            intent1.putExtra("day", day);
            intent1.putExtra("soundID", soundID);
            intent1.putExtra("soundName", soundName);
            intent1.putExtra("soundUrl", soundUrl);
            intent1.putExtra("remarks", remarks);
            intent1.putExtra("image", image);
            intent1.putExtra("onOff", onOff);
            context.startActivity(intent1);



        }




    }
}
