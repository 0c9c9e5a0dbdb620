/*
 * Opens the platform date-picker dialog preset to a given date and passes the date the user sets
 * to a callback; getInstance builds a new manager on every call, holding only the context the
 * dialog needs.
 */
package com.quavovik.zhukeyunfu.manager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/** Shows a date picker and hands the picked date (month 0-11) to a listener. */
public class DateManager {

    public interface DatePickerLister {
        void onDatePicker(int year, int month, int day);
    }

    private final Context mContext;

    private DateManager(Context context) {
        mContext = context;
    }

    public static DateManager getInstance(Context context) {
        return new DateManager(context);
    }

    public void showDatePickerDialog(int year, int month, int day, final DatePickerLister listener) {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The month arrives 0-11 from the dialog and is passed on unchanged.
                listener.onDatePicker(y, m, d);
            }
        }, year, month, day).show();
    }
}
