/*
 * Builds a sedentary-reminder snapshot from shared preferences. isOn is 1 when the switch is set
 * and 0 otherwise. The start and end "HH:MM" times are split into hour and minute ints, and an
 * absent time leaves its fields at 0.
 */
package com.quavovik.zhukeyunfu.model.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfu.utils.SPUtils;

/**
 * 久坐提醒的信息类
 *
 */

public class SedentaryInfo {

    public int isOn;

    public int startHour;
    public int startMinute;

    public int endHour;
    public int endMinute;

    public SedentaryInfo(Context context) {
        //久坐提醒开关
        if (SPUtils.getBoolean(context, "sedentarinessNotiSwitch", false)) {
            isOn = 1;
        }else {
            isOn = 0;
        }
        //起始时间
        String tempTime1 = SPUtils.getString(context, "sedentarinessStart", "").trim();
        // The hour is taken from characters 0 to 2 and the minute from index 3 on, so "09:05"
        // gives 9 and 5. A malformed value throws instead of falling back to 0.
        if (!TextUtils.isEmpty(tempTime1)) {
            startHour = Integer.valueOf(tempTime1.substring(0, 2));
            startMinute = Integer.valueOf(tempTime1.substring(3));
        }

        //结束时间
        String tempTime2 = SPUtils.getString(context, "sedentarinessEnd", "").trim();
        if (!TextUtils.isEmpty(tempTime2)) {
            // A longer string is read from its tail, with the hour five to three characters from
            // the end and the minute from the last two. For example "x18:40" gives 18 and 40.
            if (tempTime2.length() > 5) {
                endHour = Integer.valueOf(tempTime2.substring(tempTime2.length() - 5, tempTime2.length() - 3));
                Log.i("zzz", "" + endHour);
                endMinute = Integer.valueOf(tempTime2.substring(tempTime2.length() - 2));
            } else {
                endHour = Integer.valueOf(tempTime2.substring(0, 2));
                endMinute = Integer.valueOf(tempTime2.substring(3));
            }
        }
    }

}
