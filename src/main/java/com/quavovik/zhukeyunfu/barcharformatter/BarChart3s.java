/*
 * Configures an MPAndroidChart BarChart for one display period (day, week or month) and turns
 * lists of DBModel health records into BarData for it. The constructor fixes the period and sets
 * up the axes for it. getDataSet then picks a per-metric builder by chart kind, which fills a
 * shared BarEntry list with x positions from DateUtils and, in every month branch and some others,
 * changes the same XAxis's range, labels or formatter. Each builder except the sleep one returns
 * the MarkerView shown on tap, which getDataSet attaches to the chart before wrapping the entries
 * in one BarDataSet. The period stored in mShowType selects the branch inside every builder.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no chart data of its own; each getDataSet call rebuilds the whole BarData from the list it
 * is given.
 */
public class BarChart3s {

    /**
     * The chart being configured; builders change its x axis range, label count and formatter on
     * each call, so the axis reflects the most recent getDataSet.
     */
    private BarChart mChart;
    /**
     * One of BarChartType.DAY, WEEK or MONTH, set once in the constructor, so charting another
     * period needs a new instance; a value outside these matches no builder case and leaves the
     * entry list empty.
     */
    private int mShowType;
    private Context mContext;

    /**
     * showType takes the period constants of BarChartType, not the chart-kind constants, although
     * both groups start at 0.
     */
    public BarChart3s(BarChart barChart, Context context, int showType) {
        this.mChart = barChart;
        this.mContext = context;
        this.mShowType = showType;
        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true); // 可拖拽
        mChart.setScaleEnabled(false);// 设置不可放大
        mChart.setPinchZoom(true);
        mChart.getAxisRight().setEnabled(false); // 不显示右边Y轴.默认显示
        mChart.getAxisLeft().setEnabled(false); // 不显示左边Y轴.默认显示
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        // MPAndroidChart draws value labels only while fewer than 60 entries are visible;
        // getDataSet also turns value drawing off for its data set.
        mChart.setMaxVisibleValueCount(60);
        mChart.setDrawBarShadow(false); // 不需要背景柱状阴影
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));
        switch (showType) {
            // Hours sit at integer x; the range -0.5..24.5 with 25 labels centres bars for hours 0
            // through 24, including the 24 the step builder uses for midnight.
            case BarChartType.DAY:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new DayAxisValueFormatter(context, -1)); // 显示时间
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(24.5f); // 设置X轴最大值
                xAxis.setLabelCount(25, false); // 设置X轴显示25个标签
                break;
            // Day-of-week indexes 1..7 sit at integers; the range 0.5..7.5 gives each a half-unit
            // margin.
            case BarChartType.WEEK:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new WeekAxisValueFormatter(mContext));
                xAxis.setAxisMinimum(0.5f);
                xAxis.setAxisMaximum(7.5f); // 设置X轴最大值
                xAxis.setLabelCount(7); // 设置X轴显示7个数据
                break;
            // Only the minimum is set here: the maximum, label count and formatter depend on the
            // month's day count, which the builders read from the first record.
            case BarChartType.MONTH:
                xAxis.setTextSize(8f);
                xAxis.setAxisMinimum(0.5f);
                break;
        }
        YAxis leftAxis = mChart.getAxisLeft();
        // Keeps bars starting from zero even though this axis is not drawn.
        leftAxis.setAxisMinimum(0f);
        mChart.animateY(1000); // Y轴方向动画, 时长1000毫秒
        Legend l = mChart.getLegend();
        l.setEnabled(false);// 不显示下面的属性Lable标示
        leftAxis.setDrawGridLines(false); //设置是否显示Y轴的方向的网格线
    }

    /**
     * @param chartType 传入的chartType常量都是BarChartType内部变量
     * @param datas     要显示的数据, 为空时返回null
     */
    public BarData getDataSet(int chartType, List<DBModel> datas) {
        // Returns null for null or empty input before touching the chart, so the chart keeps
        // whatever it showed before.
        if (datas == null || datas.size() == 0) {
            return null;
        }
        // Detaches data from an earlier call before the builders adjust the axis for the new set.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            mChart.setData(null);
        }
        ArrayList<BarEntry> yValues = new ArrayList<>();
        MarkerView markerView = null;
        BarDataSet barDataSet = null;
        // Each branch lets a builder fill yValues in place and return its marker (the sleep branch
        // creates its own marker), then wraps the filled list in a single data set with no label.
        switch (chartType) {
            case BarChartType.STEP:
                markerView = switchStepDWM(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                barDataSet.setColors(new int[]{Color.parseColor("#FFFFFF")});
                barDataSet.setHighLightColor(Color.parseColor("#b2d8d4"));
                break;
            case BarChartType.SLEEP:
                markerView = new XYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.SLEEP);
                switchSleep(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                // MPAndroidChart picks a colour by entry index modulo the colour count, so with
                // two colours the shallow entries (even indexes) and deep entries (odd) that
                // switchSleep adds in pairs are shaded differently.
                barDataSet.setColors(new int[]{Color.parseColor("#12C2FF"), Color.parseColor("#C0DDFF")});
                barDataSet.setHighLightColor(Color.parseColor("#C0DDFF"));
                break;
            case BarChartType.HEART:
                markerView = switchBloodHeart(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                barDataSet.setColors(new int[]{Color.parseColor("#FFA1A1")});
                barDataSet.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.BLOODOXGEN:
                markerView = switchBloodOxgenDWM(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                barDataSet.setColors(new int[]{Color.parseColor("#CCFFA1A1")});
                barDataSet.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.BLOODPRESSURE:
                markerView = switchBloodPressureDWM(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                // The same index-modulo rule gives low readings (even indexes) the first colour
                // and high readings (odd) the second, matching the pair order in
                // switchBloodPressureDWM.
                barDataSet.setColors(getColors());
                barDataSet.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.TIRED:
                markerView = switchTiredDWM(yValues, datas);
                barDataSet = new BarDataSet(yValues, null);
                barDataSet.setColors(new int[]{Color.parseColor("#FFFFFF")});
                barDataSet.setHighLightColor(Color.parseColor("#FFB85D"));
                break;
        }
        // The step, heart, oxygen and pressure builders return null when mShowType matches no
        // period case; the chart then keeps its previous marker.
        if (markerView != null) {
            markerView.setChartView(mChart);
            mChart.setMarker(markerView);
        }
        barDataSet.setDrawValues(false);// 不显示柱状图上的值
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.9f); // 设置柱子的宽度
        data.setBarWidth(0.6f);
        data.notifyDataChanged();
        barDataSet.notifyDataSetChanged();
        return data;
    }

    /**
     * 切换显示疲劳度信息
     *
     * @param yValues 输出的柱状图数据
     * @param datas   原始数据
     */
    private MarkerView switchTiredDWM(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        // The marker is created whatever the period, so this builder never returns null.
        XYMarkerView xyMarkerView = new XYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.TIRED);
        switch (mShowType) {
            case BarChartType.DAY:
                // One bar per record at its hour; records sharing an hour produce entries at the
                // same x that overlap.
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getHourFromLong(datas.get(i).getTimeInMillis()), datas.get(i).getTiredValue()));
                }
                break;
            case BarChartType.WEEK:
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getTiredValue()));
                }
                break;
            case BarChartType.MONTH:
                // The month length comes from the first record only, so all records are expected
                // to fall in that month; e.g. a 30-day month gives an axis up to 30.5 with 30
                // labels.
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(monthCount + 0.5f);
                xAxis.setLabelCount(monthCount);
                xAxis.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getTiredValue()));
                }
                break;
        }
        return xyMarkerView;
    }

    /**
     * Adds two entries per record, shallow then deep sleep, with heights being the stored
     * durations divided by 60000 (milliseconds to minutes), offset so each pair sits side by side;
     * returns nothing because getDataSet builds the sleep marker itself.
     */
    private void switchSleep(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        switch (mShowType) {
            case BarChartType.DAY:
                // Replaces the constructor's day axis with 0..25, 24 labels and a formatter told
                // that this is sleep data.
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum(25f);
                xAxis.setLabelCount(24);
                xAxis.setValueFormatter(new DayAxisValueFormatter(mContext, BarChartType.SLEEP));
                for (DBModel dbModel : datas) {
                    Log.e("lq", "dbModel:" + dbModel.toString());
                }
                for (int i = 0; i < datas.size(); i++) {
                    DBModel data = datas.get(i);
                    // The record's hour is rotated by 12: hour 7 gives x 19, hour 22 gives x 10,
                    // hour 12 gives 24 and hour 0 gives 12. The deep bar sits 0.4 to the right of
                    // the shallow one.
                    int hourOfEnd = DateUtils.getHourFromLong(data.getTimeInMillis());
                    yValues.add(new BarEntry(hourOfEnd <= 12 ? hourOfEnd + 12 : hourOfEnd - 12, (float) (data.getShallow_sleep_time() / 60000)));
                    yValues.add(new BarEntry(hourOfEnd <= 12 ? hourOfEnd + 12.4f : hourOfEnd - 12 + 0.4f, (float) (data.getDeep_sleep_time() / 60000)));
                }
                break;
            case BarChartType.WEEK:
                // Widened from the constructor's 0.5..7.5 to 0..8 so the deep bar of day 7, at x
                // 7.5, stays inside the range.
                XAxis xAxis2 = mChart.getXAxis();
                xAxis2.setAxisMinimum(0f);
                xAxis2.setAxisMaximum(8f); // 设置X轴最大值
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()), (float) (datas.get(i).getShallow_sleep_time() / 60000)));
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()) + 0.5f, (float) (datas.get(i).getDeep_sleep_time() / 60000)));
                }
                break;
            case BarChartType.MONTH:
                // The maximum is monthCount + 1 rather than + 0.5 to leave room for the deep bar
                // of the last day at monthCount + 0.5.
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis3 = mChart.getXAxis();
                xAxis3.setAxisMaximum(monthCount + 1); // 设置X轴最大值
                xAxis3.setLabelCount(monthCount);
                xAxis3.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                for (int i = 0; i < datas.size(); i++) {
                    // Each timestamp is moved back 12 hours and 1 minute before its day is taken,
                    // so a record stamped 08:00 on the 15th counts as 19:59 on the 14th, while one
                    // after 12:01 stays on its own day.
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis() - TimeInMillisPerDay / 2 - 60 * 1000), (float) (datas.get(i).getShallow_sleep_time() / 60000)));
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis() - TimeInMillisPerDay / 2 - 60 * 1000) + 0.5f, (float) (datas.get(i).getDeep_sleep_time() / 60000)));
                }
                break;
        }
    }


    /**
     * Millisecond constants for one hour (3,600,000) and one day (86,400,000); both products fit
     * in int arithmetic before being widened to long.
     */
    private static long TimeInMillisPerHour = 3600 * 1000;
    private static long TimeInMillisPerDay = 60 * 60 * 1000 * 24;

    /**
     * DAY charts every reading at its hour; WEEK and MONTH average the readings per day and emit
     * one bar for every day slot, with zero for a day that has no readings.
     */
    private MarkerView switchBloodHeart(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        BloodOxygenXYMarkerView bloodOxygenXYMarkerView = null;
        switch (mShowType) {
            case BarChartType.DAY:
                // The final marker argument, 2, equals BarChartType.HEART.
                bloodOxygenXYMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, 2);
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getHourFromLong(datas.get(i).getTimeInMillis()), datas.get(i).getHeartRate()));
                }
                break;
            case BarChartType.WEEK:
                bloodOxygenXYMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, 2);
                for (DBModel dbModel : datas) {
                    Log.e("lq", "WEEK dbmodle" + dbModel.toString());
                }
                // Running group state: everyDayCount counts the records in the current run of
                // same-day records and sumCount totals their heart rates. Records of one day must
                // be adjacent; a day split into two runs keeps only the later run's average, since
                // put replaces the key.
                int everyDayCount = 0;
                int sumCount = 0;
                Map<Integer, Integer> weekValue = new HashMap<>();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        everyDayCount++;
                        DBModel data = datas.get(i);
                        // Trace with week indexes [1, 1, 2] and rates 70, 75, 80: i=0 opens a run
                        // (sum 70, count 1); i=1 joins it (sum 145, count 2); i=2 differs, so day
                        // 1 gets 145/2 = 72 by integer division and a new run starts at 80.
                        if (i > 0 && DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()) == DateUtils.getLongForWeek(mContext, datas.get(i - 1).getTimeInMillis())) {
                            sumCount += data.getHeartRate();
                        } else {
                            // everyDayCount was already incremented for the record that opens the
                            // new run, hence the decrement before dividing the closed run's sum.
                            if (i > 0) {
                                Integer dayOfWeek = DateUtils.getLongForWeek(mContext, datas.get(i - 1).getTimeInMillis());
                                everyDayCount--;
                                int value = sumCount / everyDayCount;
                                weekValue.put(dayOfWeek, value);
                                sumCount = data.getHeartRate();
                                everyDayCount = 1;
                            } else {
                                sumCount = data.getHeartRate();
                            }
                        }
                        // The last record closes whatever run is still open, including a run of
                        // one, because no later record would trigger the flush above.
                        if (i == datas.size() - 1) {
                            Integer dayOfWeek = DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis());
                            int value = sumCount / everyDayCount;
                            weekValue.put(dayOfWeek, value);
                        }
                    }
                }
                // Emits exactly seven entries, x 1..7, filling days with no readings with 0 so
                // every weekday slot has a bar.
                if (weekValue != null && weekValue.size() > 0) {
                    Set<Integer> integers = weekValue.keySet();
                    for (int i = 1; i < 8; i++) {
                        if (!integers.contains(i)) {
                            yValues.add(new BarEntry(i, 0));
                        } else {
                            yValues.add(new BarEntry(i, weekValue.get(i)));
                        }
                    }
                }
                break;
            case BarChartType.MONTH:
                bloodOxygenXYMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, 2);
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(monthCount + 0.5f);
                xAxis.setLabelCount(monthCount);
                xAxis.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                // everyDayCount and sumCount were declared in the WEEK case; switch cases share
                // one scope, so here they are only reassigned, and Java requires this assignment
                // before they are read in this case.
                everyDayCount = 0;
                sumCount = 0;
                Map<Integer, Integer> monthValue = new HashMap<>();
                Log.e("lq", "models.size()" + datas.size());
                for (DBModel dbModel : datas) {
                    Log.e("lq", "dbmodle" + dbModel.toString());
                }
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        everyDayCount++;
                        DBModel data = datas.get(i);
                        // Runs are split by comparing getDateFromLong results with equals, while
                        // the map key is the day index from getLongForMonth; dayOfWeek holds that
                        // month-day index in this case.
                        if ((i > 0) && DateUtils.getDateFromLong(datas.get(i).getTimeInMillis()).equals(DateUtils.getDateFromLong(datas.get(i - 1).getTimeInMillis()))) {
                            sumCount += data.getHeartRate();
                        } else {
                            if (i > 0) {
                                Integer dayOfWeek = DateUtils.getLongForMonth(mContext, datas.get(i - 1).getTimeInMillis());
                                everyDayCount--;
                                int value = sumCount / everyDayCount;
                                monthValue.put(dayOfWeek, value);
                                sumCount = data.getHeartRate();
                                everyDayCount = 1;
                            } else {
                                sumCount = data.getHeartRate();
                            }
                        }
                        if (i == datas.size() - 1) {
                            Integer dayOfWeek = DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis());
                            int value = sumCount / everyDayCount;
                            monthValue.put(dayOfWeek, value);
                        }
                    }
                }
                // One entry per day 1..monthCount, zero where a day has no average.
                if (monthValue != null && monthValue.size() > 0) {
                    Set<Integer> integers = monthValue.keySet();
                    for (int i = 1; i < monthCount + 1; i++) {
                        if (!integers.contains(i)) {
                            yValues.add(new BarEntry(i, 0));
                        } else {
                            yValues.add(new BarEntry(i, monthValue.get(i)));
                        }
                    }
                }
                break;
        }
        return bloodOxygenXYMarkerView;
    }

    /**
     * Two entries per record, low pressure at x and high pressure at x + 0.5; because the entries
     * alternate, getDataSet's two-colour list shades lows and highs differently.
     */
    private MarkerView switchBloodPressureDWM(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        BloodOxygenXYMarkerView bloodOxygenMarkerView = null;
        switch (mShowType) {
            case BarChartType.DAY:
                // Marker argument 4 equals BarChartType.BLOODPRESSURE.
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, 4);
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getHourFromLong(datas.get(i).getTimeInMillis()), datas.get(i).getBloodPressure_low()));
                    yValues.add(new BarEntry(DateUtils.getHourFromLong(datas.get(i).getTimeInMillis()) + 0.5f, datas.get(i).getBloodPressure_high()));
                }
                break;
            case BarChartType.WEEK:
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, 4);
                // Widened from the constructor's 0.5..7.5 to 0..8 so the high bar of day 7, at
                // 7.5, is not cut off at the edge.
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum(8f);
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getBloodPressure_low()));
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()) + 0.5f, datas.get(i).getBloodPressure_high()));
                }
                break;
            case BarChartType.MONTH:
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, 4);
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis1 = mChart.getXAxis();
                // monthCount + 1 keeps the last day's high bar, at monthCount + 0.5, inside the
                // range; e.g. a 31-day month gives a maximum of 32.
                xAxis1.setAxisMaximum(monthCount + 1);
                xAxis1.setLabelCount(monthCount);
                xAxis1.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getBloodPressure_low()));
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis()) + 0.5f, datas.get(i).getBloodPressure_high()));
                }
                break;
        }
        return bloodOxygenMarkerView;
    }

    /**
     * One entry per record at its hour, weekday index or day of month; unlike the heart builder
     * there is no averaging, so several readings on one day give overlapping entries at the same
     * x.
     */
    private MarkerView switchBloodOxgenDWM(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        BloodOxygenXYMarkerView bloodOxygenMarkerView = null;
        switch (mShowType) {
            case BarChartType.DAY:
                // Marker argument 3 equals BarChartType.BLOODOXGEN.
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, 3);
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getHourFromLong(datas.get(i).getTimeInMillis()), datas.get(i).getBloodOxygen()));
                }
                break;
            case BarChartType.WEEK:
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, 3);
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForWeek(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getBloodOxygen()));
                }
                break;
            case BarChartType.MONTH:
                bloodOxygenMarkerView = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, 3);
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(monthCount + 1);
                xAxis.setLabelCount(monthCount);
                xAxis.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                for (int i = 0; i < datas.size(); i++) {
                    yValues.add(new BarEntry(DateUtils.getLongForMonth(mContext, datas.get(i).getTimeInMillis()), datas.get(i).getBloodOxygen()));
                }
                break;
        }
        return bloodOxygenMarkerView;
    }

    /**
     * 获取步数数据列表
     *
     * @param yValues 输出的柱状图数据
     * @param datas   原始数据
     * @return 对应的MarkerView
     */
    private MarkerView switchStepDWM(ArrayList<BarEntry> yValues, List<DBModel> datas) {
        MarkerView markerView = null;
        // Counts the non-zero records seen so far in the DAY case.
        int valueIndex = 0;
        switch (mShowType) {
            case BarChartType.DAY:
                markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.DAY, 0);
                // An empty list yields no entries but still returns the day marker.
                if (datas == null || datas.size() <= 0) {
                    break;
                }
                int sum = 0;
                int curSum = 0;
                // 步数为累计值, 每小时的步数取与上一条记录的差值
                for (int i = 0; i < datas.size(); i++) {
                    DBModel data = datas.get(i);
                    // Zero-count records are skipped entirely; they neither update curSum nor
                    // produce a bar.
                    if (data.getStepCount() == 0) {
                        continue;
                    } else {
                        valueIndex++;
                    }
                    // When the first non-zero record is also the last, its raw count is charted;
                    // hour 0 is shown as 24 so midnight lands at the right end of the axis.
                    if (valueIndex == 1 && i == datas.size() - 1) {
                        int hourOfEnd = DateUtils.getHourFromLong(data.getTimeInMillis());
                        hourOfEnd = hourOfEnd == 0 ? 24 : hourOfEnd;
                        if (data.getStepCount() != 0) {
                            yValues.add(new BarEntry(hourOfEnd, data.getStepCount()));
                        }
                        break;
                    } else {
                        // Difference from the previous non-zero cumulative count, clamped at 0.
                        // Trace with counts 120, 300, 280 at hours 2, 3, 4: hour 2 gets 120
                        // (curSum starts at 0), hour 3 gets 180, hour 4 gives -20, which is
                        // clamped to 0 and not charted, and curSum becomes 280.
                        sum = data.getStepCount() - curSum;
                        sum = sum > 0 ? sum : 0;
                        int hour = DateUtils.getHourFromLong(data.getTimeInMillis());
                        hour = hour == 0 ? 24 : hour;
                        if (sum != 0) {
                            yValues.add(new BarEntry(hour, sum));
                        }
                        curSum = data.getStepCount();
                    }
                }
                break;
            case BarChartType.WEEK:
                markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.WEEK, 0);
                Map<Integer, Integer> weekValue = new HashMap<>();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        DBModel data = datas.get(i);
                        // A record in hour 0 is moved back 30 minutes before its weekday is taken,
                        // e.g. 00:00 becomes 23:30 the day before. put replaces earlier values, so
                        // each day keeps the count of its last record in list order.
                        if (DateUtils.getHourFromLong(data.getTimeInMillis()) == 0) {
                            weekValue.put(DateUtils.getLongForWeek(mContext, data.getTimeInMillis() - TimeInMillisPerHour / 2), data.getStepCount());
                        } else {
                            weekValue.put(DateUtils.getLongForWeek(mContext, data.getTimeInMillis()), data.getStepCount());
                        }
                    }
                }
                if (weekValue != null && weekValue.size() > 0) {
                    Set<Integer> integers = weekValue.keySet();
                    // Seven entries, x 1..7, with zero for days absent from the map.
                    for (int i = 1; i < 8; i++) {
                        if (!integers.contains(i)) {
                            yValues.add(new BarEntry(i, 0));
                        } else {
                            yValues.add(new BarEntry(i, weekValue.get(i)));
                        }
                    }
                }
                break;
            case BarChartType.MONTH:
                markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.MONTH, 0);
                // The month length comes from the first record; e.g. a 29-day February gives 29
                // slots and an axis up to 29.5.
                int monthCount = DateUtils.getDayCountForMonth(datas.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(monthCount + 0.5f);
                xAxis.setLabelCount(monthCount);
                xAxis.setValueFormatter(new MonthAxisValueFormatter(monthCount));
                Map<Integer, Integer> monthValue = new HashMap<>();
                Log.e("lq", "models.size()" + datas.size());
                for (DBModel dbModel : datas) {
                    Log.e("lq", "MONTH dbmodle" + dbModel.toString());
                }
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        DBModel data = datas.get(i);
                        // Same midnight shift and last-record-wins rule as the week case, keyed by
                        // day of month.
                        if (DateUtils.getHourFromLong(data.getTimeInMillis()) == 0) {
                            monthValue.put(DateUtils.getLongForMonth(mContext, data.getTimeInMillis() - (TimeInMillisPerHour / 2)), data.getStepCount());
                        } else {
                            monthValue.put(DateUtils.getLongForMonth(mContext, data.getTimeInMillis()), data.getStepCount());
                        }
                    }
                } else {
                    break;
                }
                if (monthValue != null && monthValue.size() > 0) {
                    Set<Integer> integers = monthValue.keySet();
                    // One entry per day 1..monthCount, zero for days with no record.
                    for (int i = 1; i < monthCount + 1; i++) {
                        if (!integers.contains(i)) {
                            yValues.add(new BarEntry(i, 0));
                        } else {
                            yValues.add(new BarEntry(i, monthValue.get(i)));
                        }
                    }
                }
                break;
        }
        return markerView;
    }


    /**
     * Two colours for the blood-pressure set; entries take them by index modulo 2, so low readings
     * get the first and high readings the second.
     */
    private int[] getColors() {
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#FFA1A1");
        colors[1] = Color.parseColor("#EA5454");
        return colors;
    }

    /**
     * 定义传入数据的类型, 选择该图表是显示的是:运动数据  睡眠数据  心率  血氧  血压  疲劳度
     */
    public final static class BarChartType {
        /**
         * Chart-kind constants, passed to getDataSet as chartType.
         */
        public final static int STEP = 0;
        public final static int SLEEP = 1;
        public final static int HEART = 2;
        public final static int BLOODOXGEN = 3;
        public final static int BLOODPRESSURE = 4;
        public final static int TIRED = 5;


        //选择该图表是显示的是:日   周   月
        public final static int DAY = 0;
        /**
         * The period constants reuse 0..2, the same values as STEP, SLEEP and HEART, so the
         * compiler cannot tell the two groups apart and each must go to its own parameter.
         */
        public final static int WEEK = 1;
        public final static int MONTH = 2;


    }
}
