/*
 * Shows blood pressure readings for the date chosen on a scrolling timeline, as a bar chart plus
 * text fields for average, highest, lowest, state and a health note. Once the view is bound, the
 * timeline is filled with labels. Each date it reports through its scroll listener starts a
 * ReadDbTask, which queries DataUtilsManager off the main thread and hands both results to
 * updateUI on the main thread. The bound views are shared by these steps and are nulled in
 * onDestroyView, which updateUI detects through mChart.
 */
package com.quavovik.zhukeyunfu.ui.fragment.bloodpressure;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDayFragment extends BaseFragment {

    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.timeline)
    TimelineView time_line_view;
    @Bind(R.id.tv_average_blood_pressure)
    TextView tv_average_blood_pressure;
    @Bind(R.id.tv_highest_blood_pressure)
    TextView tv_highest_blood_pressure;
    @Bind(R.id.tv_lowest_blood_pressure)
    TextView tv_lowest_blood_pressure;
    @Bind(R.id.blood_pressure_state)
    TextView blood_pressure_state;
    @Bind(R.id.tv_health_detail)
    TextView tv_health_detail;
    /**
     * Labels from DateUtils.getDayTimeData, passed to the timeline as its entries.
     */
    private ArrayList<String> daylist;
    private static final String TAG = "BloodPressureDayFragment";
    /**
     * Activity saved in onAttach; initTimelineViewDate reads the screen width through it.
     */
    private Activity content;
    /**
     * Built in onViewCreated around the bound chart; updateUI uses it to turn the grouped records
     * into chart data.
     */
    private BarChart3s barChart3s;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blood_pressure_day, null);

    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the BarChart3s constructor and initTimelineViewDate
        // both read bound fields, which are null before this call.
        ButterKnife.bind(this, view);
        // The 0 here matches the 0 given to setParameter and getDateOnDay in this fragment; the
        // week and month fragments pass 1 and 2 to all three calls, so keep the values in step.
        barChart3s=new BarChart3s(mChart, getActivity(), 0);
        // Runs after barChart3s is assigned, since any ReadDbTask the timeline starts ends in
        // updateUI, which calls barChart3s.getDataSet.
        initTimelineViewDate();
    }

    /**
     * 实现日历栏+柱形图+数据库操作显示数据
     */
    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        // The width is the full display width in pixels, taken from the activity stored in
        // onAttach.
        time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5f, new TimelineView.ScrollListener() {

            @Override
            public void scrolllistener(long dateLong) {
                // A fresh task per callback, because one AsyncTask instance can be executed only
                // once.
                new ReadDbTask().execute(dateLong);
            }
        });
    }

    /**
     * 异步访问数据库获取数据
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Written in doInBackground on a worker thread and read in onPostExecute on the main
         * thread; AsyncTask orders the two calls, so no extra locking is used.
         */
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_high", 0);
            bloodDatas = DataUtilsManager.getAMMshowForDay(params[0], "bloodPressure_high");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 刷新数据
     */
    private void updateUI(List<DBModel> list, List<Integer> bloodDatas) {
        if (mChart == null) {
            return;
        }
        // The chart data is rebuilt before the empty check, so the chart is refreshed for every
        // reported date, including one without records.
        mChart.setData(barChart3s.getDataSet(4, DataUtilsManager.getEveryHourForLists(list)));
        // MPAndroidChart leaves getBarData null when setData got null, so the bar width is set
        // only when data exists.
        if (mChart.getBarData() != null) {
            mChart.getBarData().setBarWidth(0.5f);
        }
        mChart.invalidate();
        // No records: the three value fields show placeholders, and state and detail fall back to
        // string resources. The detail text starts with two full-width spaces as a first-line
        // indent.
        if (list == null || list.size() == 0) {
            tv_average_blood_pressure.setText("--/--");
            tv_highest_blood_pressure.setText("--/--");
            tv_lowest_blood_pressure.setText("--/--");
            blood_pressure_state.setText(getString(R.string.blood_tip_state));
            tv_health_detail.setText("　　"+getString(R.string.bloodpressure_tip));
        } else {
            // Records exist but no summary values: the text fields keep what they showed for the
            // previous date.
            if (bloodDatas == null || bloodDatas.size() == 0) {
                return;
            }
            TextShowUtils.setTextShowToBloodPressure(4, tv_average_blood_pressure,
                    tv_highest_blood_pressure, tv_lowest_blood_pressure, bloodDatas);
            // Elements 1 and 2 of bloodDatas are read, so the list must hold at least three
            // entries at this point.
            TextShowUtils.iniBloodPressure(getActivity(), bloodDatas.get(1), bloodDatas.get(2),
                    blood_pressure_state, tv_health_detail);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, so a ReadDbTask that finishes later returns early in updateUI
        // without touching the views.
        ButterKnife.unbind(this);

    }

}
