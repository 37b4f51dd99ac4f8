/*
 * Static helpers that parse a yyyy-MM-dd date to epoch milliseconds and format a count of seconds
 * as mm:ss or hh:mm:ss with zero-padded fields.
 */
package com.solnotro.aifanyu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static Long convertTimeToLong(String dateString) {
        // If parsing fails, 0 is returned instead of throwing. A valid date resolves to midnight
        // in the default time zone.
        Long time = 0L;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = format.parse(dateString);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    public static String unitFormat(int i) {
        String retStr = null;
        // Values from 0 to 9 are padded to two digits, e.g. 7 gives "07"; other values such as 123
        // or -3 are left as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input gives "00:00".
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            // Under an hour, e.g. 125 gives minute 2 and second 5, so "02:05".
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // More than 99 hours is capped, e.g. 360000 seconds is 100 hours and gives
                // "99:59:59".
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                // Tracing 3725: minute is 62, hour is 1, minute becomes 2, second is 3725-3600-120
                // = 5, giving "01:02:05".
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }


}
