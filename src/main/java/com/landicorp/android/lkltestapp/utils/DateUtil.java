/*
 * Static helpers that format timestamps into strings, parse strings back to epoch milliseconds,
 * pad date and time fields, and measure the gap between two date strings. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads. Parsing uses the device's default
 * time zone, and a parse failure becomes a fixed return value instead of an exception.
 */
package com.landicorp.android.lkltestapp.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil(){}

    public static String date(){
        String fmt = String.format("");
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.US);
        return format.format(new Date());
    }

    public static String time(){
        String fmt = String.format("");
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.US);
        return format.format(new Date());
    }

    /**
     * The separator char goes between the fields; with '/' the pattern becomes yyyy/MM/dd, giving
     * a four-digit year and two-digit month and day.
     */
    public static String date(char link){
        String fmt = String.format("yyyy%cMM%cdd", link, link);
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.US);
        return format.format(new Date());
    }

    public static String datetime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Renders epoch milliseconds in the default time zone in the same layout that
     * parseLong(String) reads back.
     */
    public static String parseDatetime(long date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(date));
    }

    public static String parseTime(long date){
        SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
        return format.format(new Date(date));
    }

    public static String parseDate(long date){
        SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
        return format.format(new Date(date));
    }

    /**
     * The caller's pattern is used as is; an invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    public static String parseString(long date, String formatter){
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.CHINA);
        return format.format(new Date(date));
    }

    public static String dateTime(){
        SimpleDateFormat format = new SimpleDateFormat("", Locale.US);
        return format.format(new Date());
    }

    /**
     * @param str format yyyy-MM-dd HH:mm:ss
     */
    public static long parseLong(String str){
        // Unparseable text gives 0L instead of an exception, while text with extra characters
        // after a valid prefix still parses, because parse reads only from the start.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return format.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Same as parseLong(String) but with the caller's pattern, and the same 0L result on failure.
     */
    public static long parseLong(String str, String formatter){
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.CHINA);
        try {
            return format.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Drops the milliseconds below the current second; 12345 minus 12345 % 1000 = 345 gives 12000.
     */
    public static long getCurrentTimeMillis(){
        long current = System.currentTimeMillis();
        return current - current % 1000L;
    }

    /**
     * @param year month day
     * @return yyyy-MM-dd
     */
    public static String formatDateYMD(int year,int month,int day){
        // A month or day of 9 or below, zero included, gets a leading 0, so month 3 and day 17
        // append -03-17; the year is appended unpadded.
        StringBuilder sb=new StringBuilder();
        sb.append(year);
        if (month<=9){
            sb.append("-0"+month);
        }else {
            sb.append("-"+month);
        }
        if (day<=9){
            sb.append("-0"+day);
        }else {
            sb.append("-"+day);
        }
        return sb.toString();
    }

    /**
     * @param hour minute
     * @return HH:mm:ss
     */
    public static String formatDateHM(int hour,int minute){
        // An hour or minute of 9 or below gets a leading 0 and the seconds are always :00, so hour
        // 7 and minute 5 give 07:05:00.
        StringBuilder sb=new StringBuilder();
        if (hour<=9){
            sb.append("0"+hour);
        }else {
            sb.append(hour);
        }
        sb.append(":");
        if (minute<=9){
            sb.append("0"+minute);
        }else {
            sb.append(minute);
        }
        sb.append(":00");
        return sb.toString();
    }

    /**
     * @param firstTime,secondTime:The time difference value is finally obtained by firstTime minus secondTime
     * @param formatter:Time format,such as:yyyy-MM-dd
     * @return difference value
     */
    public static long timeOffSet(String firstTime,String secondTime,String formatter){
        // Any empty argument, or a pattern other than the ones checked below, returns -1.
        if (TextUtils.isEmpty(firstTime)||TextUtils.isEmpty(secondTime)||TextUtils.isEmpty(formatter))
            return -1;
        if (formatter.equals("yyyy-MM-dd")){
            long diff = 0;
            if (!TextUtils.isEmpty(firstTime) && !TextUtils.isEmpty(secondTime) && !TextUtils.isEmpty(formatter)) {
                SimpleDateFormat sdf = new SimpleDateFormat(formatter);
                try {
                    Date first = sdf.parse(firstTime);
                    Date second = sdf.parse(secondTime);
                    // Divides by 86,400,000 ms per day with integer division truncating toward
                    // zero, so dates three days apart give 259,200,000 / 86,400,000 = 3; a parse
                    // failure leaves diff at 0.
                    diff = (first.getTime() - second.getTime()) / (1000*60*60*24);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return diff;
        }else if (formatter.equals("")){
            long diff = 0;
            SimpleDateFormat sdf = new SimpleDateFormat(formatter);
            try {
                Date first = sdf.parse(firstTime);
                Date second = sdf.parse(secondTime);
                diff = (first.getTime() - second.getTime()) / 144000L;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return diff;
        }else{
            return -1;
        }
    }
}
