/*
 * Shows one month of sleep as paired deep and shallow bars, plus averaged totals. onViewCreated
 * binds the views, wires the timeline and sets up the chart, and each timeline scroll starts a
 * ReadDbTask for the chosen time. The task loads the saved user's sleep records, splits them into
 * one time window per day, turns each day into segments with handleSleepData and sums them into
 * one SleepWeekModel per day. onPostExecute hands that list to updateUI, which draws it through
 * setData and fills the text fields. The task and updateUI share time, kong and listAll2, so
 * updateUI reads what the latest task left.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.barcharformatter.MonthAxisValueFormatter;
import com.quavovik.zhukeyunfu.barcharformatter.XYMarkerView;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 睡眠详情
 */
public class SleepMonthFragment extends Fragment {
    private String TAG = "TiredDayFragment";
    /**
     * Set in onAttach. Used for string resources, the screen width and the SPUtils lookup of the
     * user id, so it must be set before onViewCreated and before any task runs.
     */
    private Activity context;
    @Bind(R.id.chart)
    BarChart mChart;
    private BarChart3s barChart3s;
    @Bind(R.id.timeline)
    TimelineView time_line_view;
    /**
     * Timestamp passed to the most recent ReadDbTask. updateUI compares it with the current time
     * to choose its divisor.
     */
    private long time;

    private static Handler handler = new Handler();
    @Bind(R.id.tv_wakeup_times)
    TextView tv_wakeup_times;
    @Bind(R.id.tv_shallow_sleep_minute)
    TextView tv_shallow_sleep_minute;
    @Bind(R.id.tv_shallow_sleep_hour)
    TextView tv_shallow_sleep_hour;
    @Bind(R.id.tv_deep_sleep_minute)
    TextView tv_deep_sleep_minute;
    @Bind(R.id.tv_deep_sleep_hour)
    TextView tv_deep_sleep_hour;
    @Bind(R.id.sleep_total_minute)
    TextView sleep_total_minute;
    @Bind(R.id.tv_sleep_total_hour)
    TextView tv_sleep_total_hour;
    /**
     * Processed segments of the day handled last. listAll2 holds one such list per day window, in
     * bucket order (newest day first), and is cleared at the start of each task.
     */
    List<SleepChartModel> listAll = null;
    List<List<SleepChartModel>> listAll2 = new ArrayList<>();
    /**
     * substring(0, 5) of this pattern is month and day, e.g. "03.14". Comparisons on it therefore
     * match timestamps with the same month and day in any year.
     */
    SimpleDateFormat myFmt = new SimpleDateFormat("MM.dd HH:mm:ss");

    XAxis xAxis;
    private ArrayList<String> monthDatas;
    /**
     * Only used to log the time reported by the timeline.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Number of day lists found empty by the last task; each empty day still gets a zero
     * SleepWeekModel. updateUI treats models.size() == kong as a month with no data at all.
     */
    private int kong = 0;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_sleep_month, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initTimelineViewDate and every chart call below read
        // the bound fields and would hit null otherwise.
        ButterKnife.bind(this, view);
        initTimelineViewDate();

        // 表格描述关闭
        mChart.setDescription("");
        // 允许触摸手势
        mChart.setTouchEnabled(true);
        // 允许拖拽
        mChart.setDragEnabled(true);
        // 关闭缩放
        mChart.setScaleEnabled(false);
        // 设置X轴与Y轴同时缩放
        mChart.setPinchZoom(true);

        // Both Y axes are hidden. The left axis still sets the value range, and its minimum of 0
        // keeps bars starting at the baseline.
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60);

        // 背景阴影
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        // 得到X轴
        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不绘制X轴网格线
        xAxis.setDrawGridLines(false);
        //文字颜色
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        //轴颜色
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));
        xAxis.setTextSize(8f);
        // Bars sit at x = day and day + 0.5, each 0.5 wide, so 0.5 to 32 fits up to 31 days.
        // ReadDbTask later resets the maximum to the selected month's day count plus one.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(32f);
        mChart.getAxisLeft().setAxisMinimum(0f);
        // 设置Y轴
        YAxis left = mChart.getAxisLeft();
        left.setAxisMinimum(0f);
        mChart.animateY(700);
        mChart.getLegend().setEnabled(false);//去掉图例
        left.setDrawGridLines(false);
        // Marker shown when a bar is tapped. It is attached to the chart so it can position itself
        // against it.
        mv = new XYMarkerView(context, R.drawable.step_barchardialog, 1);
        mv.setChartView(mChart);
        mChart.setMarker(mv);//设置标记视图（markerView）用于显示点击数据对应的详细信息。
    }

    MarkerView mv = null;

    /**
     * Loads the month labels from DateUtils and passes them to the timeline with the screen width.
     * Each scroll callback launches a new ReadDbTask with the selected time, so every scroll
     * triggers a full reload and redraw.
     */
    private void initTimelineViewDate() {
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setParameter(2, monthDatas, context.getWindowManager()
                        .getDefaultDisplay().getWidth(),
                5.0f, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long time) {
                        new ReadDbTask().execute(time);
                        Log.i("time", "time :" + format.format(time));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the empty-day count. The next ReadDbTask recomputes it before updateUI reads it.
        kong = 0;
    }

    /**
     * Redraws the chart and writes per-day averages. Totals are split into hours (/ 60) and
     * remainder minutes (% 60) with integer division. Example: sleep_total 12400 over 31 entries
     * gives 400 per day, shown as 6 h 40 min. Wake-ups use float division shown to one decimal: 10
     * over 4 days gives "2.5".
     */
    private void updateUI(List<SleepWeekModel> models) {
        {
            // mChart is null when the views are not bound, so nothing is touched then.
            if (null == mChart) {
                return;
            }

            // A null list leaves the previous chart data in place. The text fields still fall
            // through to "--".
            if (null != models) {
                Log.i("ygz", "models.size()" + models.size() + " ==" + models.toString());
                setData(models);
            }
            mChart.invalidate();
            if (models != null && models.size() != 0 && models.size() != kong) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                long sleep_total = 0L;
                long shallow_total = 0l;
                long deep_total = 0l;
                int wakeup_times_total = 0;
                for (SleepWeekModel model : models) {
                    sleep_total += model.getSleep_time();
                    shallow_total += model.getShadow_sleep_time();
                    deep_total += model.getDeep_sleep_time();
                    wakeup_times_total += model.getWakeup_times();
                }
                // Number of days that had data. When every day was empty, the else branch below
                // writes "--" to the text fields.
                float round = models.size() - kong;
                if (round != 0) {
                    // When the chosen time has today's month and day, the divisor is today's day
                    // of month. Otherwise it is the number of day entries. Example: on the 14th,
                    // totals are divided by 14.
                    if (myFmt.format(System.currentTimeMillis()).substring(0, 5).equals(myFmt.format(time).substring(0, 5))) {
                        tv_wakeup_times.setText(String.format("%.1f", (float) wakeup_times_total / dayOfMonth));
                        tv_shallow_sleep_minute.setText(String.valueOf((int) (shallow_total / dayOfMonth % 60)));
                        tv_shallow_sleep_hour.setText(String.valueOf((int) (shallow_total / dayOfMonth / 60)));
                        tv_deep_sleep_minute.setText(String.valueOf((int) (deep_total / dayOfMonth % 60)));
                        tv_deep_sleep_hour.setText(String.valueOf((int) (deep_total / dayOfMonth / 60)));
                        sleep_total_minute.setText(String.valueOf((int) (sleep_total / dayOfMonth % 60)));
                        tv_sleep_total_hour.setText(String.valueOf((int) (sleep_total / dayOfMonth / 60)));
                    } else {
                        tv_wakeup_times.setText(String.format("%.1f", (float) wakeup_times_total / models.size()));
                        tv_shallow_sleep_minute.setText(String.valueOf((int) (shallow_total / models.size() % 60)));
                        tv_shallow_sleep_hour.setText(String.valueOf((int) (shallow_total / models.size() / 60)));
                        tv_deep_sleep_minute.setText(String.valueOf((int) (deep_total / models.size() % 60)));
                        tv_deep_sleep_hour.setText(String.valueOf((int) (deep_total / models.size() / 60)));
                        sleep_total_minute.setText(String.valueOf((int) (sleep_total / models.size() % 60)));
                        tv_sleep_total_hour.setText(String.valueOf((int) (sleep_total / models.size() / 60)));
                    }
                }
            } else {
                tv_wakeup_times.setText("--");
                tv_shallow_sleep_minute.setText("--");
                tv_shallow_sleep_hour.setText("--");
                tv_deep_sleep_minute.setText("--");
                tv_deep_sleep_hour.setText("--");
                sleep_total_minute.setText("--");
                tv_sleep_total_hour.setText("--");
            }
        }

    }

    //获取数据之后的UI
    private void setData(List<SleepWeekModel> list) {
        if (list.size() > 0) {
            ArrayList<BarEntry> values = new ArrayList<BarEntry>();
            for (int i = 0; i < list.size(); i++) {
                float val = i + 1;
                values.add(new BarEntry(val, list.get(i).getDeep_sleep_time()));
                values.add(new BarEntry(val + 0.5f, list.get(i).getShadow_sleep_time()));
            }
            BarDataSet set1;

            // An existing data set is refilled in place and the chart is told the data changed.
            // Its colors and bar width come from when it was first built.
            if (mChart.getData() != null &&
                    ((BarData) mChart.getData()).getDataSetCount() > 0) {
                set1 = (BarDataSet) ((BarData) mChart.getData())
                        .getDataSetByIndex(0);
                // 为DataSet中的数据赋值
                set1.setValues(values);
                ((BarData) mChart.getData()).notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(values, "");

                // Colors cycle by entry index and entries alternate deep and shallow, so deep bars
                // get the first color and shallow bars the second.
                set1.setColors(new int[]{Color.parseColor("#12C2FF"), Color.parseColor("#C0DDFF")});
                set1.setHighLightColor(Color.parseColor("#263238"));
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                set1.setDrawValues(false);
                BarData data = new BarData(dataSets);
                data.setBarWidth(.5f);
                mChart.setData(data);
            }
        } else if (list.size() == 0) {
            // With no days the chart is cleared, which makes it show the no-data text set in
            // onViewCreated.
            mChart.clear();
        }
        mChart.invalidate();
    }

    /**
     * Builds one SleepWeekModel per day off the UI thread. The task's list is new for every
     * execution; the time, kong and listAll2 fields are shared with the fragment.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepWeekModel> list = new ArrayList<>();

        @Override
        protected Integer doInBackground(Long... params) {
            // Recorded so updateUI can repeat the same month-and-day comparison made below.
            time = params[0];
            // Clearing here keeps days from an earlier task out of this result.
            listAll2.clear();
            kong = 0;
            // Loads all stored sleep records for the user id saved under the base-info key.
            // Filtering by day happens below.
            List<SleepModel> sleepModels = DataUtilsManager.getSleepDate(
                    SPUtils.getString(context, AppApplication.baseInfo.ID));
            List<List<SleepModel>> AllModel = new ArrayList<>();
            // The axis is sized to the selected month: one label per day, a maximum one past the
            // last day, and a formatter given the day count.
            int dayCountForMonth = DateUtils.getDayCountForMonth(params[0]);
            xAxis.setAxisMaximum(dayCountForMonth+1);
            xAxis.setLabelCount(dayCountForMonth);
            xAxis.setValueFormatter(new MonthAxisValueFormatter(dayCountForMonth));

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            Log.i("test",dayOfMonth+"");
            if (myFmt.format(System.currentTimeMillis()).substring(0, 5).equals(myFmt.format(params[0]).substring(0, 5))) {
                if (sleepModels != null) {
                    // Bucket i holds records starting between 3 h before and 9 h after the chosen
                    // time minus i days. These 12-hour windows are 24 h apart, so they never
                    // overlap, and records outside every window are dropped. Example: on the 14th,
                    // 14 buckets run from the 14th back to the 1st.
                    for (int i = 0; i < dayOfMonth; i++) {
                        List<SleepModel> single_sleepmodels = new ArrayList<SleepModel>();
                        for (int k = 0; k < sleepModels.size(); k++) {
                            long startTimeInMillis = sleepModels.get(k).getStartTimeInMillis();
                            // 取第 i 天前 3 小时至后 9 小时内开始的记录
                            if (params[0] - 24L * 3600 * 1000 * i - 3 * 3600 * 1000 <= startTimeInMillis && startTimeInMillis <= params[0] - 24L * 3600 * 1000 * i + 9 * 3600 * 1000) {
                                single_sleepmodels.add(sleepModels.get(k));
                            }
                        }
                        AllModel.add(single_sleepmodels);
                    }
                }
                if (AllModel != null) {
                    for (int i = 0; i < AllModel.size(); i++) {
                        //列表导入处理好的数据
                        listAll = DataUtilsManager.handleSleepData(AllModel.get(i));
                        listAll2.add(listAll);
                    }
                    for (int i = 0; i < listAll2.size(); i++) {
                        long deep_sleep_total = 0L;
                        long shallow_sleep_total = 0l;
                        long sleep_total = 0l;
                        int wakeup_total = 0;
                        SleepWeekModel weekmodel = new SleepWeekModel();
                        List<SleepChartModel> listIN = listAll2.get(i);
                        if (listIN.size() != 0) {
                            for (int k = 0; k < listIN.size(); k++) {
                                // Type 1 counts as shallow and type 2 as deep, and both add to the
                                // total. Each type-0 segment counts as one wake-up.
                                if (listIN.get(k).getType() == 1 || listIN.get(k).getType() == 2) {
                                    sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 1) {
                                    shallow_sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 2) {
                                    deep_sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 0) {
                                    wakeup_total += 1;
                                }
                            }
                        } else {
                            // An empty day still adds a zero model below, so the list keeps one
                            // entry per day and bar positions stay aligned to days.
                            kong++;
                        }
                        weekmodel.setSleep_time(sleep_total);
                        weekmodel.setShadow_sleep_time(shallow_sleep_total);
                        weekmodel.setDeep_sleep_time(deep_sleep_total);
                        weekmodel.setWakeup_times(wakeup_total);
                        list.add(weekmodel);
                    }
                    // Reversing puts the oldest day first, so index 0 is drawn at x = 1.
                    Collections.reverse(list);
                    Log.i("zgy", list.toString());
                }
            } else {
                Log.i("zst", "不是本月" + "dayCountForMonth:" + dayCountForMonth + "dayOfMonth：" + dayOfMonth + "params[0]" + myFmt.format(params[0]));
                if (sleepModels != null) {
                    for (int i = 0; i < dayCountForMonth; i++) {
                        List<SleepModel> single_sleepmodels = new ArrayList<SleepModel>();
                        for (int k = 0; k < sleepModels.size(); k++) {
                            long startTimeInMillis = sleepModels.get(k).getStartTimeInMillis();

                            // The window centre is the chosen time plus (dayCountForMonth -
                            // dayOfMonth - i) days. Example: a 30-day month on the 14th gives +16
                            // days for i = 0 and -13 days for i = 29, i.e. 30 windows one day
                            // apart, newest first.
                            if (params[0]  - 3 * 3600 * 1000 + (24L * 3600 * 1000 * (dayCountForMonth - dayOfMonth - i)) <= startTimeInMillis && startTimeInMillis <= params[0]  + 9 * 3600 * 1000 + (24L * 3600 * 1000 * (dayCountForMonth - dayOfMonth - i))) {
                                single_sleepmodels.add(sleepModels.get(k));
                            }
                        }
                        Log.i("zst", "时间段：" + myFmt.format(params[0] - 3 * 3600 * 1000 + (24L * 3600 * 1000 * (dayCountForMonth - dayOfMonth - i))) + "~" + myFmt.format(params[0] + 9 * 3600 * 1000 + (24L * 3600 * 1000 * (dayCountForMonth - dayOfMonth - i))));
                        AllModel.add(single_sleepmodels);
                    }
                }
                Log.i("zst", "AllModel.size()" +AllModel.size()+"- -"+AllModel.toString());
                if (AllModel != null) {
                    for (int i = 0; i < AllModel.size(); i++) {
                        //列表导入处理好的数据
                        listAll = DataUtilsManager.handleSleepData(AllModel.get(i));
                        // A null result adds no list, so listAll2 can hold fewer than
                        // dayCountForMonth entries.
                        if(listAll!=null){
                            listAll2.add(listAll);
                        }
                    }
                    for (int i = 0; i < listAll2.size(); i++) {
                        long deep_sleep_total = 0L;
                        long shallow_sleep_total = 0l;
                        long sleep_total = 0l;
                        int wakeup_total = 0;
                        SleepWeekModel weekmodel = new SleepWeekModel();
                        List<SleepChartModel> listIN = listAll2.get(i);
                        if (listIN.size() != 0) {
                            for (int k = 0; k < listIN.size(); k++) {
                                if (listIN.get(k).getType() == 1 || listIN.get(k).getType() == 2) {
                                    sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 1) {
                                    shallow_sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 2) {
                                    deep_sleep_total += listIN.get(k).getDuration();
                                }
                                if (listIN.get(k).getType() == 0) {
                                    wakeup_total += 1;
                                }
                            }
                        } else {
                            kong++;
                        }
                        Log.i("ygz", "kong" + kong);
                        weekmodel.setSleep_time(sleep_total);
                        weekmodel.setShadow_sleep_time(shallow_sleep_total);
                        weekmodel.setDeep_sleep_time(deep_sleep_total);
                        weekmodel.setWakeup_times(wakeup_total);
                        list.add(weekmodel);
                    }
                    Collections.reverse(list);
                }
            }
            // The result is fixed. onPostExecute reads the task's list field instead.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the UI thread, so updateUI can touch the views directly.
            updateUI(list);
            super.onPostExecute(integer);
        }
    }
}
