/*
 * Shows blood pressure for the period chosen on a scrolling timeline, as a bar chart with average,
 * highest, lowest, state and health note text. After binding, the timeline receives labels from
 * DateUtils.getMonthTimeData, and each date it reports starts a ReadDbTask. That task runs two
 * DataUtilsManager queries in the background and passes them to updateUI on the main thread. The
 * bound views are shared by these steps and are nulled in onDestroyView, which updateUI detects
 * via mChart.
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

public class BloodPressureMonthFragment extends BaseFragment {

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

    private static final String TAG = "BloodPressureWeekFragment";
    /**
     * Activity stored in onAttach and used for the display width passed to the timeline.
     */
    private Activity content;
    /**
     * Timeline labels from DateUtils.getMonthTimeData.
     */
    private ArrayList<String> monthDatas;
    /**
     * Created in onViewCreated from the bound chart; converts grouped records into chart data in
     * updateUI.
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
        return inflater.inflate(R.layout.fragment_blood_pressure_month, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede the next two lines, which read mChart and time_line_view.
        ButterKnife.bind(this, view);
        // The 2 matches the 2 passed to setParameter and getDateOnDay in this fragment; the day
        // and week fragments use 0 and 1 for all three, so change them together.
        barChart3s=new BarChart3s(mChart, getActivity(), 2);
        // Called after barChart3s is set, because tasks started from the timeline end in updateUI,
        // which relies on it.
        initTimelineViewDate();
    }

    /**
     * 实现日历栏+柱形图+数据库操作显示数据
     */
    private void initTimelineViewDate() {
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(mContext);
        time_line_view.setParameter(2, monthDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 5f, new TimelineView.ScrollListener() {

            @Override
            public void scrolllistener(long dateLong) {
                // A new task each time, as an AsyncTask instance cannot be executed twice.
                new ReadDbTask().execute(dateLong);

            }
        });
    }

    /**
     * 异步访问数据库获取数据
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Filled on the worker thread in doInBackground, then read on the main thread in
         * onPostExecute.
         */
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_high", 2);
            bloodDatas = DataUtilsManager.getAMMshowForMonth(params[0], "bloodPressure_high");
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
        // Chart data is replaced on each call before the empty check, so the chart always reflects
        // the latest reported date.
        mChart.setData(barChart3s.getDataSet(4, DataUtilsManager.getEveryDayForMonthLists(list)));
        // getBarData is null if setData was given null, so the width is applied only to real data.
        if (mChart.getBarData() != null) {
            mChart.getBarData().setBarWidth(0.5f);
        }
        mChart.invalidate();
        // No records: placeholders in the text fields, with the highest and lowest fields showing
        // a single pair of dashes, and resource text for state and detail, indented by two
        // full-width spaces.
        if (list == null || list.size() == 0) {
            tv_average_blood_pressure.setText("--/--");
            tv_highest_blood_pressure.setText("--");
            tv_lowest_blood_pressure.setText("--");
            blood_pressure_state.setText(getString(R.string.blood_tip_state));
            tv_health_detail.setText("　　"+getString(R.string.bloodpressure_tip));
        } else {
            // Here bloodDatas must be non-null with at least three entries whenever list is
            // non-empty, since elements 1 and 2 are read directly.
            TextShowUtils.setTextShowToBloodPressure(4, tv_average_blood_pressure,
                    tv_highest_blood_pressure, tv_lowest_blood_pressure, bloodDatas);
            TextShowUtils.iniBloodPressure(getActivity(), bloodDatas.get(1), bloodDatas.get(2),
                    blood_pressure_state, tv_health_detail);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound field is null, and a late ReadDbTask returns in updateUI before
        // using any view.
        ButterKnife.unbind(this);
    }
}
