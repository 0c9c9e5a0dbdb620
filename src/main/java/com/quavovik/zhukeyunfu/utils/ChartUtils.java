/*
 * Configures a step-count bar chart for a day, week or month view and turns stored records into
 * its bar data. The constructor sets the chart's look and the x-axis range for the chosen view
 * once. getDataSet then clears any earlier data and has switchStepDWM fill the bar entries and a
 * marker for that same view. It wraps them in one white dataset. Day view plots the rise between
 * cumulative counts at x 1 to 24, week view one bar per weekday 1 to 7, and month view one bar per
 * day of the month, while getModel applies the day-view filtering to return the records
 * themselves.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BloodOxygenXYMarkerView;
import com.quavovik.zhukeyunfu.barcharformatter.DayAxisValueFormatterStep;
import com.quavovik.zhukeyunfu.barcharformatter.WeekAxisValueFormatter;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.github.mikephil.charting.charts.BarChart;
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
import java.util.Objects;
import java.util.Set;

public class ChartUtils {

  /**
   * Chart this helper configures; getDataSet clears its old data and sets its marker, and
   * switchStepDWM widens its x axis in month view.
   */
  private BarChart mChart;
  /**
   * View code from BarChartType, fixed at construction; it, not getDataSet's type argument,
   * decides how records become bars.
   */
  private int mShowType;
  private Context mContext;
  /**
   * Same x-axis object that later getXAxis calls return, so settings made through either apply to
   * one axis.
   */
  private XAxis xLabels;


  /**
   * Everything set before the switch is the day-view default; the switch then overrides the x-axis
   * range, labels and text size for each view.
   */
  public ChartUtils(BarChart barChart, Context context, int showType) {
    mChart = barChart;
    mContext = context;
    mShowType = showType;
    //图表描述
    mChart.setDescription("");
    //条形集合最大值设置
    mChart.setMaxVisibleValueCount(40);
    mChart.setPinchZoom(false);
    //禁止缩放
    mChart.setScaleEnabled(false);
    mChart.setDrawGridBackground(false);
    mChart.setDrawBarShadow(false);
    mChart.setDrawValueAboveBar(false);
    mChart.setHighlightFullBarEnabled(false);

    // The left axis keeps a minimum of 0 but ends disabled through yl below, since both come from
    // getAxisLeft.
    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
    leftAxis.setEnabled(true);

    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    YAxis yl = mChart.getAxisLeft();
    yl.setEnabled(false);

    mChart.setNoDataText(mContext.getResources().getString(R.string.not_available_data));
    mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
    xLabels = mChart.getXAxis();
    xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
    xLabels.setDrawGridLines(false);
    DayAxisValueFormatterStep formatterStep = new DayAxisValueFormatterStep(mContext, -1);
    xLabels.setValueFormatter(formatterStep);
    xLabels.setTextSize(10f);
    XAxis xAxis = mChart.getXAxis();
    // The range -0.5 to 24.5 with 25 labels gives one slot per whole hour from 0 to 24, each bar
    // centred on its integer x; day view draws midnight at 24.
    xAxis.setAxisMinimum(-0.5f);
    xAxis.setAxisMaximum(24.5f);
    xAxis.setLabelCount(25, false);
    //x轴数据设置
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setTextColor(Color.rgb(255, 255, 255));
    xAxis.setAxisLineColor(Color.rgb(204, 204, 204));

    // A showType other than DAY, WEEK or MONTH keeps the day-view axis set above.
    switch (showType) {
      case BarChartType.DAY:
        XAxis xl = mChart.getXAxis();
        xl.setTextSize(10f);
          //自定义样式
        DayAxisValueFormatterStep formatterStep1 = new DayAxisValueFormatterStep(mContext, -1);
        xl.setValueFormatter(formatterStep1);
        xl.setAxisMinimum(-0.5f);
        xl.setAxisMaximum(24.5f);
        xl.setLabelCount(25, false);

        break;
      case BarChartType.WEEK:
        XAxis xl01 = mChart.getXAxis();
        xl01.setTextSize(10f);
        //自定义样式
        WeekAxisValueFormatter weekFormatter = new WeekAxisValueFormatter(mContext);

        // xAxis, xl01 and the xLabels field all come from getXAxis, so this formatter replaces the
        // day formatter set above.
        xAxis.setValueFormatter(weekFormatter);
        // 0.5 to 7.5 with 7 labels centres weekdays 1 to 7, the keys that switchStepDWM's week
        // branch fills.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(7.5f);
        xAxis.setLabelCount(7);
        break;
      case BarChartType.MONTH:
        XAxis xl02 = mChart.getXAxis();
        xl02.setTextSize(8f);
        // Only the minimum is set here; the maximum comes from the month length when getDataSet
        // runs, so the axis still ends at 24.5 until then.
        xAxis.setAxisMinimum(0.5f);
        break;

    }
    YAxis leftAxis1 = mChart.getAxisLeft();
    leftAxis1.setAxisMinimum(0f); // this replaces setStartAtZero(true)
    // The legend is hidden because only one unlabelled dataset is ever added.
    mChart.getLegend().setEnabled(false);
    leftAxis1.setDrawGridLines(false);

  }


  /**
   * Returns null for a null or empty list. Every type builds the same dataset, with the bars
   * chosen by mShowType.
   */
  public BarData getDataSet(int type, List<DBModel> listModel) {

    // Empty input yields null before the chart's current data is touched.
    if (listModel == null || listModel.size() == 0) {
      return null;
    }
    // Existing data is cleared so the chart does not keep the bars of an earlier call.
    if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
      mChart.setData(null);
    }

    ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
    BarDataSet barDataSet = null;
    MarkerView markerView = null;

    // Every value of type, DAY or not, reaches the same branch through default.
    switch (type) {
      //步数数据处理
      case BarChartType.DAY:
      default:
        markerView = switchStepDWM(yVals1, listModel);
        barDataSet = new BarDataSet(yVals1, null);
        barDataSet.setColors(new int[] { Color.parseColor("#FFFFFF") });
        barDataSet.setHighLightColor(Color.parseColor("#b2d8d4"));
        break;

    }
    // The marker is bound to this chart before it is set; switchStepDWM returns null only for an
    // unknown mShowType.
    if (markerView != null) {
      markerView.setChartView(mChart);
      mChart.setMarker(markerView);
    }
    barDataSet.setDrawValues(false);
    ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
    dataSets.add(barDataSet);

    BarData data = new BarData(dataSets);
    data.setBarWidth(0.9f);
    // The second width call is the one that takes effect, so bars fill 0.6 of their one-unit slot.
    data.setBarWidth(0.6f);

    data.notifyDataChanged();
    barDataSet.notifyDataSetChanged();

    return data;
  }

  /**
   * Appends bar entries to yVals1 and returns the marker for mShowType; for an unknown code the
   * list stays empty and the marker is null.
   */
  private MarkerView switchStepDWM(ArrayList<BarEntry> yVals1, List<DBModel> listModel) {
    MarkerView markerView = null;
    switch (mShowType) {
      case BarChartType.DAY://这里的数据要处理
        markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.DAY, 0);
        List<DBModel> setList = new ArrayList<>();
        if (listModel != null && listModel.size() > 0) {
          int realSteps = 0;
          int realSteps1 = 0;
          int lastsize=0;
          // Records are read as cumulative counts in time order, and each bar is the rise since
          // the last qualifying record; for example, 100 steps at 08:00 then 250 at 09:00 give
          // bars of 100 at x 8 and 150 at x 9.
          for (int i = 0; i < listModel.size(); i++) {
              // A record qualifies only with a non-zero count and, unless it is last, a timestamp
              // different from the next record's, so of several records sharing a timestamp only
              // the last is used.
              boolean b =
                  i < listModel.size() - 1 ? listModel.get(i).getStepCount() != 0 &&
                      !Objects.equals(listModel.get(i + 1).getTimeInMillis(), listModel.get(i).getTimeInMillis()) :
                      listModel.get(i).getStepCount() != 0;
            if (b) {
              lastsize++;
              // When the first qualifying record is also the final record, its raw count is
              // plotted and the loop ends.
              if (lastsize==1&& i==listModel.size()-1){
                  int tempHour= DateUtils.getHourFromLong(listModel.get(i).getTimeInMillis());
                  int resultHour = tempHour == 0 ? 24 :tempHour;
                  if(listModel.get(i).getStepCount()!=0){
                      yVals1.add(new BarEntry(resultHour, listModel.get(i).getStepCount()));
                      setList.add(listModel.get(i));
                      break;
                  }

              }
              //当前数据减上一个小时的数据，得到的为此小时内刷新到的
              //另一种情况为零点时的数据
                realSteps1 =
                        listModel.get(i).getStepCount() - realSteps;
                // A count lower than the previous qualifying one gives a negative difference,
                // clamped to 0, so no bar is added.
                realSteps1 = realSteps1 > 0 ? realSteps1 : 0;

                int tempHour = DateUtils.getHourFromLong(listModel.get(i).getTimeInMillis());
              // Hour 0 is drawn at x 24, the last slot of the day axis.
              int resultHour = tempHour == 0 ? 24 :tempHour;
              if (realSteps1 != 0) {
                yVals1.add(new BarEntry(resultHour, realSteps1));
                setList.add(listModel.get(i));
              }
              // The baseline advances even when no bar was added, so the next difference is
              // measured from this record.
              realSteps = listModel.get(i).getStepCount();
            }
          }
        }

        break;
      case BarChartType.WEEK:
        markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.WEEK, 0);
        Log.e("lq", "models.size()" + listModel.size());
        for (DBModel m : listModel) {
          Log.e("lq", "WEEK dbmodle" + m.toString());
        }
        //处理每个对应的星期的步数数据
        //先将所有的数据根据星期放入一个Map中
        Map<Integer, Integer> aWeekMap = new HashMap<Integer, Integer>();
        // Each record overwrites its weekday's value, so the last record of a day supplies that
        // day's bar.
        if (listModel != null && listModel.size() > 0) {
          DBModel aTempModel;
          for (int i = 0; i < listModel.size(); i++) {
           aTempModel = listModel.get(i);
            // Subtracting half an hour (1,800,000 ms) moves a timestamp between 00:00 and 00:29
            // back to the previous date before its weekday is looked up.
            if(DateUtils.getHourFromLong(aTempModel.getTimeInMillis()) == 0) {
              aWeekMap.put(DateUtils.getLongForWeek(mContext, aTempModel.getTimeInMillis()
                      - TimeInMillisPerHour / 2), aTempModel.getStepCount());
            }else{
              aWeekMap.put(DateUtils.getLongForWeek(mContext, aTempModel.getTimeInMillis()
              ), aTempModel.getStepCount());
            }
          }
        }
        // With an empty map no entries are added; otherwise all seven days get a bar, with 0 where
        // no record fell.
        if (aWeekMap != null && aWeekMap.size() > 0) {
          Set<Integer> aWeekKeyset = aWeekMap.keySet();
          int aWeekLen = 7;
          for (int i = 1; i < aWeekLen + 1; i++) {
            if (!aWeekKeyset.contains(i)) {
              yVals1.add(new BarEntry(i, 0f));
            } else {
              yVals1.add(new BarEntry(i, aWeekMap.get(i)));
            }
          }
        }
        break;
      case BarChartType.MONTH:
        markerView = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.MONTH, 0);
        /**本月多少天*/
        int aMonthLen = DateUtils.getDayCountForMonth(listModel.get(0).getTimeInMillis());
        // The axis length follows only the month of the first record; for a 30-day month the
        // maximum becomes 30.5 with 30 labels.
        XAxis xl = mChart.getXAxis();
        xl.setAxisMaximum(aMonthLen + 0.5f);
        xl.setLabelCount(aMonthLen);
        //处理每个对应的一个月中天的步数数据
        //先将所有的数据根据日期放入一个Map中
        Map<Integer, Integer> aHashMap = new HashMap<Integer, Integer>();
        Log.e("lq", "models.size()" + listModel.size());
        for (DBModel m : listModel) {
          Log.e("lq", "MONTH dbmodle" + m.toString());
        }
        if (listModel != null && listModel.size() > 0) {
          DBModel aTempModel;
          for (int i = 0; i < listModel.size(); i++) {
            aTempModel = listModel.get(i);

            // Same half-hour shift as the week branch, and again the last record for a day wins.
            if(DateUtils.getHourFromLong(aTempModel.getTimeInMillis()) == 0) {
              aHashMap.put(DateUtils.getLongForMonth(mContext,
                  aTempModel.getTimeInMillis() - TimeInMillisPerHour / 2), aTempModel.getStepCount());
            }else{
              aHashMap.put(DateUtils.getLongForMonth(mContext,
                      aTempModel.getTimeInMillis()
              ), aTempModel.getStepCount());
            }
          }
        }
        if (aHashMap != null && aHashMap.size() > 0) {
          Set<Integer> aKeySet = aHashMap.keySet();
          // Days 1 to aMonthLen each get one entry, with 0 where no record mapped to that day.
          for (int i = 1; i < aMonthLen + 1; i++) {
            if (!aKeySet.contains(i)) {
              yVals1.add(new BarEntry(i, 0f));
            } else {
              yVals1.add(new BarEntry(i, aHashMap.get(i)));
            }
          }
        }

        break;

    }
    return markerView;
  }



  /**
   * Runs the same filtering as the day branch of switchStepDWM and returns, in input order, the
   * records that would produce a bar instead of the bar entries; the result is never null.
   */
  public static List<DBModel> getModel( List<DBModel> listModel) {
    List<DBModel> setList = new ArrayList<>();
    if (listModel != null && listModel.size() > 0) {
      int realSteps = 0;
      int realSteps1 = 0;
      int lastsize=0;
      for (int i = 0; i < listModel.size(); i++) {
        boolean b =
            i < listModel.size() - 1 ? listModel.get(i).getStepCount() != 0 &&
                !Objects.equals(listModel.get(i + 1).getTimeInMillis(), listModel.get(i).getTimeInMillis()) :
                listModel.get(i).getStepCount() != 0;
        if (b) {
          lastsize++;
          // A first qualifying record that is also the final one is kept as is and ends the scan.
          if (lastsize==1&& i==listModel.size()-1){
            int tempHour= DateUtils.getHourFromLong(listModel.get(i).getTimeInMillis());
            int resultHour = tempHour == 0 ? 24 :tempHour;
            if(listModel.get(i).getStepCount()!=0){
              setList.add(listModel.get(i));
              break;
            }

          }
          realSteps1 =
              listModel.get(i).getStepCount() - realSteps;
          realSteps1 = realSteps1 > 0 ? realSteps1 : 0;

          int tempHour = DateUtils.getHourFromLong(listModel.get(i).getTimeInMillis());
          int resultHour = tempHour == 0 ? 24 :tempHour;
          if (realSteps1 != 0) {
            setList.add(listModel.get(i));
          }
          realSteps = listModel.get(i).getStepCount();
        }
      }
    }
    return setList;
  }


  /**
   * One day is 86,400,000 ms and one hour 3,600,000 ms; the switchStepDWM branches use half an
   * hour of the latter.
   */
  private static long TimeInMillisPerDay = 24 * 60 * 60 * 1000l;
  private static long TimeInMillisPerHour = 60 * 60 * 1000l;

  /**
   * Integer view codes compared against showType and type in ChartUtils.
   */
  public static final class BarChartType {
    /**
    * 日图表
    */
    public static final int DAY = 0;
    /**
     * 周图表
     */
    public static final int WEEK = 1;
    /**
     * 月图表
     */
    public static final int MONTH = 2;
//注意：此处有冲突，需要统一
    public static final int BLOODOXGEN = 3;
    /**
     * HEART and SLEEP share values with MONTH and WEEK, so passing HEART (2) as showType takes the
     * month branch.
     */
    public static final int HEART = 2;
    public static final int SLEEP = 1;
    /**
     * 血压
     */
    public static final int BLOODPRESSURE = 4;
    /**
     * 快疲劳
     */
    public static final int TIRED = 5;


  }


}
