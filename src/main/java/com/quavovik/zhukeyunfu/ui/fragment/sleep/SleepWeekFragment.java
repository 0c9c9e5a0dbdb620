/*
 * Shows one week of sleep data as a bar chart, with average wake-up counts and average deep,
 * shallow and total sleep times. When the view is created, the fields are bound, a timeline of
 * week labels is set up and the chart is styled. Each scroll the timeline reports starts a
 * ReadDbTask, which stores the chosen time in the shared field time and loads that week's records
 * off the main thread. Its result goes to updateUI, which fills the chart through setData and
 * computes the averages. Views are unbound in onDestroyView, and updateUI then returns early
 * because mChart is null.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.WeekAxisValueFormatter;
import com.quavovik.zhukeyunfu.barcharformatter.XYMarkerView;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepWeekFragment extends Fragment {

    /**
     * Set in onAttach; used for resources, the display width and the database read in ReadDbTask.
     */
    private Activity context;
    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.timeline)
    TimelineView time_line_view;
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

    private ArrayList<String> weeklist;
    List<SleepChartModel> listAll = null;
    List<List<SleepChartModel>> listAll2 = new ArrayList<>();
    /**
     * updateUI compares only the first five characters, the MM.dd part, so two instants match when
     * they share month and day, whatever the year.
     */
    SimpleDateFormat myFmt = new SimpleDateFormat("MM.dd HH:mm:ss");
    /**
     * Milliseconds last passed to ReadDbTask; written in doInBackground on the background thread
     * and read in updateUI to choose the divisor for the averages.
     */
    private long time;
    /**
     * Subtracted from the record count in updateUI; reset to 0 on every resume and not otherwise
     * changed in this class.
     */
    private int kong=0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        kong=0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_sleep_week, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because initTimelineViewDate and the chart setup below use the bound
        // fields.
        ButterKnife.bind(this, view);
        initTimelineViewDate();

        mChart.setDescription("");        // Hide the description

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);// Scaling and dragging
        mChart.setPinchZoom(true);

        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);

        mChart.setMaxVisibleValueCount(60);

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);

        mChart.animateY(700);
        // Hide the legend
        mChart.getLegend().setEnabled(false);
        // Shown when the chart has no data, for example after setData clears it for an empty week.
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setTextColor(Color.rgb(255, 255, 255));
        xl.setAxisLineColor(Color.rgb(204, 204, 204));
        xl.setTextSize(10f);
        xl.setValueFormatter(new WeekAxisValueFormatter(context));
        // A range of 0 to 8 fits the bars setData places from x = 1 up to x = 7.5 for seven
        // records.
        xl.setAxisMinimum(0f);
        xl.setAxisMaximum(8f);
        mChart.getAxisLeft().setAxisMinimum(0f);
        mChart.getLegend().setEnabled(false);


        mv = new XYMarkerView(context, R.drawable.step_barchardialog, 1);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    private void initTimelineViewDate() {
        // The timeline gets these week labels and the display width in pixels; the cast requires
        // getWeekTimeData to return an ArrayList.
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        time_line_view.setParameter(1, weeklist,
                context.getWindowManager().getDefaultDisplay().getWidth(),
                3f, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long timems) {
                        // Every scroll starts a new task, and its result reaches updateUI on the
                        // main thread.
                        new ReadDbTask().execute(timems);
                    }
                });
    }

    private void updateUI(List<SleepWeekModel> models) {
        // mChart is null once onDestroyView has unbound the views, so a task that finishes late
        // stops here.
        if (mChart == null) {
            return;
        }
        if (models != null) {
            Log.i("ygz", "models.size()" + models.size() + " ==" + models.toString());
            setData(models);
        }
        // Also runs when models is null, in which case the chart keeps its previous data.
        mChart.invalidate();

        if (models == null || models.size() == 0) {
            this.tv_wakeup_times.setText("--");
            this.tv_shallow_sleep_minute.setText("--");
            tv_shallow_sleep_hour.setText("--");
            this.tv_deep_sleep_minute.setText("--");
            tv_deep_sleep_hour.setText("--");
            this.sleep_total_minute.setText("--");
            tv_sleep_total_hour.setText("--");
        } else if (models != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so a Wednesday gives 4.
            int week = c.get(Calendar.DAY_OF_WEEK); //判断是星期几
            long deep_sleep_time_total = 0;//深睡总时间
            long shadow_sleep_time_total = 0;//浅睡总时间
            long sleep_time_total = 0;//总睡眠时间
            int wakeup_times = 0;//总醒来次数
            for (SleepWeekModel model : models) {
                sleep_time_total += model.getSleep_time();
                shadow_sleep_time_total += model.getShadow_sleep_time();
                deep_sleep_time_total += model.getDeep_sleep_time();
                wakeup_times += model.getWakeup_times();
            }
            if ((models.size() - kong) != 0) {
                // When the scrolled-to time has today's month and day, the sums are divided by the
                // day of week, not the record count. Example: 840 deep minutes on a Wednesday
                // gives 840 / 4 = 210, shown as 3 hours and 30 minutes; 6 wake-ups give 1.5.
                if (myFmt.format(System.currentTimeMillis()).substring(0,5).equals(myFmt.format(time).substring(0,5))){
                    this.tv_wakeup_times.setText(String.format("%.1f", ((float) wakeup_times) / week));
                    // Integer division truncates; the hour and minute fields split the same
                    // per-day average with / 60 and % 60.
                    tv_shallow_sleep_minute.setText(String.valueOf((int) (shadow_sleep_time_total / week % 60)));//分钟
                    tv_shallow_sleep_hour.setText(String.valueOf((int) (shadow_sleep_time_total / week / 60)));//小时
                    this.tv_deep_sleep_minute.setText(String.valueOf((int) (deep_sleep_time_total / week % 60)));
                    tv_deep_sleep_hour.setText(String.valueOf((int) (deep_sleep_time_total / week / 60)));
                    sleep_total_minute.setText(String.valueOf((int) (sleep_time_total / week % 60)));
                    tv_sleep_total_hour.setText(String.valueOf((int) (sleep_time_total / week / 60)));
                } else {
                    // For other weeks each record counts as one day: 3 records with 500 total
                    // minutes give 500 / 3 = 166, shown as 2 hours and 46 minutes.
                    this.tv_wakeup_times.setText(String.format("%.1f", ((float) wakeup_times) / (models.size())));
                    this.tv_shallow_sleep_minute.setText(String.valueOf((int) (shadow_sleep_time_total / (models.size()) % 60)));//分钟
                    tv_shallow_sleep_hour.setText(String.valueOf((int) ((shadow_sleep_time_total / (models.size())) / 60)));//小时
                    this.tv_deep_sleep_minute.setText(String.valueOf((int) (deep_sleep_time_total / (models.size()) % 60)));
                    tv_deep_sleep_hour.setText(String.valueOf((int) ((deep_sleep_time_total / (models.size())) / 60)));
                    sleep_total_minute.setText(String.valueOf((int) (sleep_time_total / (models.size()) % 60)));
                    tv_sleep_total_hour.setText(String.valueOf((int) ((sleep_time_total / (models.size())) / 60)));
                }
            }

        }
    }

    /**
     * Marker shown when a bar is highlighted; created and attached to the chart in onViewCreated.
     */
    MarkerView mv = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder, which makes the mChart check in
        // updateUI work.
        ButterKnife.unbind(this);
    }


    private void setData(List<SleepWeekModel> models) {
        if (models.size() > 0) {

            ArrayList<BarEntry> values = new ArrayList<BarEntry>();

            for (int i = 0; i < models.size(); i++) {

                // Record i yields two bars: deep sleep at x = i + 1 and shallow sleep at x = i +
                // 1.5. Record 0 gives bars centred at 1.0 and 1.5, and with a bar width of 0.5
                // they touch.
                float val = (float) (i + 1);
                values.add(new BarEntry(val, models.get(i).getDeep_sleep_time()));
                values.add(new BarEntry(val + 0.5f, models.get(i).getShadow_sleep_time()));
            }

            BarDataSet set1;

            // Reuses the first existing data set and swaps only its values, so colors and bar
            // width set in the else branch carry over between weeks; both the data and the chart
            // are notified so the chart recomputes its bounds.
            if (mChart.getData() != null &&
                    ((BarData) mChart.getData()).getDataSetCount() > 0) {
                set1 = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
                set1.setValues(values);
                ((BarData) mChart.getData()).notifyDataChanged();
                mChart.notifyDataSetChanged();

            } else {
                set1 = new BarDataSet(values, "");

                // Colors are applied to entries in turn, and entries alternate deep then shallow,
                // so deep bars take the first color and shallow bars the second.
                set1.setColors(new int[] {Color.parseColor("#12C2FF"), Color.parseColor("#C0DDFF")});
                set1.setHighLightColor(Color.parseColor("#263238"));
                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                set1.setDrawValues(false);

                BarData data = new BarData(dataSets);
                data.setBarWidth(.5f);

                mChart.setData(data);

            }
        } else if (models.size() == 0) {
            // An empty week removes all data, so the chart shows its no-data text.
            mChart.clear();

        }

        mChart.invalidate();

    }


    private class ReadDbTask extends AsyncTask<Long, Integer, Integer>{
        /**
         * The empty starting list is replaced in doInBackground and then read in onPostExecute.
         */
        List<SleepWeekModel> list = new ArrayList<>();

        @Override
        protected Integer doInBackground(Long... params) {
            // Stored before loading so that updateUI can compare it with today's date.
            time=params[0];
            list = DataUtilsManager.getSleepWeekDate(context, params[0]);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread after the load, so it may touch views.
            updateUI(list);
            super.onPostExecute(integer);
        }
    }


}
