/*
 * Formats and parses dates in the device's default time zone and locale, creating a new
 * SimpleDateFormat on each call. Most helpers either format a moment through format, or build a
 * Calendar, adjust its fields and then format or read it. The three label builders make the day,
 * week and month lists for a timeline: oldest first, current period last, with counts fixed by the
 * constants. Month arguments are 1-12, except in getSomeMONTH, which takes 0-11.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Formats sent to the server: days "yyyy-MM-dd", months "yyyy-MM", times
 * "yyyy-MM-dd HH:mm:ss". Shown dates start with the 6-character day "MM月dd日".
 */
public class DateUtils {

    /**
     * Indexed by calintWeek, with Sunday at 0.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * The label counts, each list ending at the current period: 365 days, 104 weeks and 36 months.
     */
    private static final int DAY_LABELS = 365;
    private static final int WEEK_LABELS = 104;
    private static final int MONTH_LABELS = 36;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Text that doesn't match the pattern gives 0, the epoch, rather than an exception.
     */
    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Midnight at the start of today, in the default time zone.
     */
    private static Calendar startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Today, "yyyy-MM-dd". */
    public static String StringData() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurDay2() {
        return StringData();
    }

    public static String getCurTime2() {
        return StringData();
    }

    public static String getCurTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getCurTime3() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    public static String getCurMONTHWithZero() {
        return format("yyyy-MM", System.currentTimeMillis());
    }

    public static String getyesterday() {
        return getSomeDaywithoutseconds(-1);
    }

    /** The current hour of an inspection round, "yyyy-MM-dd HH:00:00". */
    public static String getInspectionCurTime() {
        // Minutes and seconds are literal zeros in the pattern, so 14:37:12 becomes 14:00:00.
        return format("yyyy-MM-dd HH:00:00", System.currentTimeMillis());
    }

    public static String getInspectionhourMinute() {
        return format("HH:mm", System.currentTimeMillis());
    }

    /** Today plus {@code days} days, "yyyy-MM-dd". */
    public static String getSomeDaywithoutseconds(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so -1 on the 1st of March gives the last day
        // of February.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd", c.getTimeInMillis());
    }

    /** The given day (month 1-12) plus {@code days} days, "yyyy-MM-dd". */
    public static String getSomeDay(int year, int month, int day, int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() beforehand drops the time of day. The 1-12 month becomes Calendar's 0-11, and
        // out-of-range days roll over, so day 32 of January becomes the 1st of February.
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd", c.getTimeInMillis());
    }

    /** The month (0-11) of the given year moved by {@code months}, "yyyy-MM". */
    public static String getSomeMONTH(int year, int month, int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Here the month is already 0-11: month 11 moved by 1 gives January of the next year.
        c.set(year, month, 1);
        c.add(Calendar.MONTH, months);
        return format("yyyy-MM", c.getTimeInMillis());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getMonthwithzero() {
        return format("MM", System.currentTimeMillis());
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth() {
        return getDay();
    }

    /** Days in the month (1-12) of the year. */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum gives 28 or 29 for February, depending on the year.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the date (month 1-12), 0 = Sunday … 6 = Saturday. */
    public static int calintWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0-6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Weekday name of the date (month 1-12), e.g. "周一". */
    public static String calWeek(int year, int month, int day) {
        return WEEK_NAMES[calintWeek(year, month, day)];
    }

    /** Today as shown at the start of {@link #getDayHourMinutes}, "MM月dd日". */
    public static String getADate(Context context) {
        return format("MM月dd日", System.currentTimeMillis());
    }

    /** "MM月dd日 HH:mm". */
    public static String getDayHourMinutes(Context context, long time) {
        return format("MM月dd日 HH:mm", time);
    }

    public static String getDateFromLong(Long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getDetailTimeFromLong(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String stampToDate(long time) {
        return getDetailTimeFromLong(time);
    }

    /** Parses "yyyyMMddHHmm". */
    public static long getMilliSecondFromTime(String time) {
        return parse("yyyyMMddHHmm", time);
    }

    /** Parses "yyyyMMddHHmmss". */
    public static long getMilliSecondFromTime2(String time) {
        return parse("yyyyMMddHHmmss", time);
    }

    public static int getHourFromLong(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static long getStartTimeStampOfDay(Date date) {
        Calendar c = calendar(date.getTime());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(Long time) {
        // Compares the midnight before the given time with midnight today; null gives false.
        return time != null && getStartTimeStampOfDay(new Date(time)) == startOfToday().getTimeInMillis();
    }

    /** Position of the day in its week, 1 for the calendar's first day of the week. */
    public static Integer getLongForWeek(Context context, long time) {
        Calendar c = calendar(time);
        // Shifts DAY_OF_WEEK so that the first day of the week is 1. With Monday first (2), a
        // Sunday (1) gives (1-2+7)%7+1 = 7.
        return (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7 + 1;
    }

    /** Day of the month, from 1. */
    public static Integer getLongForMonth(Context context, long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayCountForMonth(long time) {
        return calendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Day labels for the timeline, oldest first, the last one today. */
    public static ArrayList<String> getDayTimeData(Context context) {
        ArrayList<String> list = new ArrayList<>();
        Calendar c = startOfToday();
        // Goes back 364 days from midnight today, so the 365th label is today.
        c.add(Calendar.DAY_OF_MONTH, -(DAY_LABELS - 1));
        for (int i = 0; i < DAY_LABELS; i++) {
            list.add(format("MM月dd日", c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Week labels "MM.dd-MM.dd", oldest first, the last one the current week. */
    public static ArrayList<String> getWeekTimeData(Context context) {
        ArrayList<String> list = new ArrayList<>();
        Calendar c = startOfToday();
        // Moves to the first day of the current week, then 103 weeks back, so the last of the 104
        // labels is the current week.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.add(Calendar.WEEK_OF_YEAR, -(WEEK_LABELS - 1));
        for (int i = 0; i < WEEK_LABELS; i++) {
            long start = c.getTimeInMillis();
            // Each label runs from the week's first day to its seventh. The extra day added
            // afterwards reaches the start of the next week.
            c.add(Calendar.DAY_OF_MONTH, 6);
            list.add(format("MM.dd", start) + "-" + format("MM.dd", c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Month labels "yyyy年MM月", oldest first, the last one the current month. */
    public static ArrayList<String> getMonthTimeData(Context context) {
        ArrayList<String> list = new ArrayList<>();
        Calendar c = startOfToday();
        // Moving to day 1 first means stepping by months never lands on a day the month lacks,
        // such as the 31st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -(MONTH_LABELS - 1));
        for (int i = 0; i < MONTH_LABELS; i++) {
            list.add(format("yyyy年MM月", c.getTimeInMillis()));
            c.add(Calendar.MONTH, 1);
        }
        return list;
    }
}
