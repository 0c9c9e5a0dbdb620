package com.quavovik.zhukeyunfu.model;

import java.util.Calendar;

/** The calendar fields of an instant, as the band's time frames take them (month 1-12). */
public class DateModel {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public DateModel(long timeInMillis) {
        // The fields come out in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January 0 becomes 1.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }
}
