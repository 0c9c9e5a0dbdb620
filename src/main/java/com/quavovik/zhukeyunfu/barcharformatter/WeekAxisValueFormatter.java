/*
 * Labels a weekly chart's x-axis with localized weekday names, from 1 for Sunday to 7 for
 * Saturday, and leaves every other position blank.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.content.Context;
import android.util.Log;

import com.quavovik.zhukeyunfu.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class WeekAxisValueFormatter implements IAxisValueFormatter {

    private Context mContext;
    private DecimalFormat mFormat;

    public WeekAxisValueFormatter(Context context) {
        this.mContext = context;
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The value is truncated before the lookup, so 2.5 becomes 2 and shows Monday.
        int group = (int) value;
        Log.i("zgy",""+group);
        String text = "";
        switch (group) {
           case 1:
               text = mContext.getString(R.string.sunday);
               break;
           case 2:
               text = mContext.getString(R.string.monday);
                break;
            case 3:
                text = mContext.getString(R.string.tuesday);
                break;
            case 4:
                text = mContext.getString(R.string.wednesday);
                break;
            case 5:
                text = mContext.getString(R.string.thursday);
                break;
            case 6:
                text = mContext.getString(R.string.friday);
                break;
            case 7:
                text = mContext.getString(R.string.saturday);
                break;
        }
        return text;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
