/*
 * Static date helpers built on Calendar and SimpleDateFormat. formatDisplayDate parses a
 * "yyyy-MM-dd HH:mm:ss" string with parseDate, then uses isToday and isThisYear to pick how much
 * of the date to show; both compare the parsed fields with the current time.
 */
package com.easemob.redpacketui.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUtils2 {

	//获取年月日
	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	public static int getYear(Calendar c) {
		return c.get(Calendar.YEAR);
	}
	
	public static String formatDate(Date targetDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(targetDate);
    }
	
	public static Date parseDate(String date) {
		// A new formatter is made on each call. A string that does not match the pattern makes
		// parse throw ParseException, which is turned into null below.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {  
            return format.parse(date);  
        } catch (ParseException e) {  
            return null;
        }  
    }

    public static int getCurrentMonth() {
		// Zero-based like Calendar.MONTH, so compare it only with getMonth and never with a
		// 1-based month.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getMonth(Calendar c) {
		return c.get(Calendar.MONTH);
	}
	
	public static String formatDisplayDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return ""; 
		}
		Date d = parseDate(date); 
		if (d == null) {
			// Input that cannot be parsed is returned unchanged rather than formatted.
			return date;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		
		// same day
		if (DateUtils2.isToday(calendar)) {
			// A time from today shows only hours and minutes, such as "14:05". An earlier day this
			// year shows month and day, and anything older shows the full year.
			return formatDate(d, "HH:mm");
		}

		// same year
		if (DateUtils2.isThisYear(calendar)) {
			return formatDate(d, "MM-dd");
		}
		
		// other 
		return formatDate(d, "yyyy-MM-dd");
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfMonth(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	public static boolean isToday(Calendar c) {
		return getCurrentYear() == getYear(c) &&
			   getCurrentMonth() == getMonth(c) &&
			   getCurrentDay() == getDayOfMonth(c);
	}

	public static boolean isThisYear(Calendar c) {
		return getCurrentYear() == getYear(c);
	}
	
}
