/*
 * Labels a month's x-axis with plain day numbers and leaves anything outside the month blank.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class MonthAxisValueFormatter implements IAxisValueFormatter {
    private int mDayCountForMonth;

    /**
     * 构造函数
     * @param dayCountForMonth 当月天数
     */
    public MonthAxisValueFormatter(int dayCountForMonth) {
        this.mDayCountForMonth = dayCountForMonth;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int day = (int) value;
        Log.i("zgy",""+day);
        // With 30 days, 0.0 and 31.0 give "" and 15.7 is truncated to "15".
        if(day<1||day>mDayCountForMonth){
            return "";
        }else {
            return day+"";
        }
    }

    @Override
    public int getDecimalDigits() { return 0; }
}
