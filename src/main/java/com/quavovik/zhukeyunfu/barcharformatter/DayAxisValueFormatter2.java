/*
 * X-axis labeller for a sleep chart. Value 0 shows the first record's start time and every other
 * value shows the last record's end time, both formatted as HH:mm.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.util.Log;

import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 时间格式化
 */
public class DayAxisValueFormatter2 implements IAxisValueFormatter
{
    private SimpleDateFormat mFormat;
    private List<SleepChartModel> listAll;

    /**
     * The chart argument is not stored, and the list is kept by reference. It must be non-empty
     * whenever labels are drawn, because both branches index into it.
     */
    public DayAxisValueFormatter2(BarLineChartBase<?> chart, List<SleepChartModel> list) {
        listAll = list;
        mFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.i("lq",""+value);
        if(value == 0){
            return mFormat.format(listAll.get(0).getStartTime());
        }
        return mFormat.format(listAll.get(listAll.size()-1).getEndTime());
    }

    @Override
    public int getDecimalDigits() { return 0; }
}
