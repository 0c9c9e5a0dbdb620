/*
 * Shows blood pressure for the period picked on a scrolling timeline, with a bar chart and text
 * fields for average, highest, lowest, state and a health note. After binding, the timeline gets
 * labels from DateUtils.getWeekTimeData. Each date it reports runs a ReadDbTask, which loads
 * records and summary values off the main thread and hands them to updateUI. The bound views are
 * shared by these steps; onDestroyView clears them, and updateUI then returns early through its
 * mChart check.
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

public class BloodPressureWeekFragment extends BaseFragment {

    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.timeline)
    TimelineView time_line_view;

    /**
     * Labels from DateUtils.getWeekTimeData, given to the timeline as its entries.
     */
    private ArrayList<String> weekDatas;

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
     * Built in onViewCreated around mChart and used by updateUI to build the chart data.
     */
    private BarChart3s barChart3s;
    private static final String TAG = "BloodPressureWeekFragment";
    /**
     * Activity kept from onAttach for reading the display width.
     */
    private Activity content;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blood_pressure_week, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run first, since the following calls read the bound chart and timeline.
        ButterKnife.bind(this, view);
        // The 1 matches the 1 passed to setParameter and getDateOnDay here; the day and month
        // fragments use 0 and 2 for all three, so keep them consistent.
        barChart3s=new BarChart3s(mChart, getActivity(), 1);
        // After barChart3s is assigned, because tasks started by the timeline end in updateUI,
        // which uses it.
        initTimelineViewDate();
    }

    /**
     * 实现日历栏+柱形图+数据库操作显示数据
     */
    private void initTimelineViewDate() {
        weekDatas = (ArrayList<String>) DateUtils.getWeekTimeData(mContext);
        // Display width in pixels comes from the stored activity; the 3f differs from the 5f used
        // by the day and month fragments.
        time_line_view.setParameter(1, weekDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 3f, new TimelineView.ScrollListener() {

            @Override
            public void scrolllistener(long dateLong) {
                // Each callback needs a new task, since an AsyncTask instance runs only once.
                new ReadDbTask().execute(dateLong);

            }
        });
    }

    /**
     * 异步访问数据库获取数据
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Set on the worker thread in doInBackground and read on the main thread in onPostExecute.
         */
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_high", 1);
            bloodDatas = DataUtilsManager.getAMMshowForWeek(params[0], "bloodPressure_high");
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
        // Chart data is replaced before the empty check, so the chart follows every reported date.
        mChart.setData(barChart3s.getDataSet(4, DataUtilsManager.getEveryDayForWeekLists(list)));
        // With null data, getBarData returns null, so the width is set only when there is data.
        if (mChart.getBarData() != null) {
            mChart.getBarData().setBarWidth(0.5f);
        }
        mChart.invalidate();
        // No records: placeholders in the value fields, with single dashes for highest and lowest,
        // and resource text for state and detail, indented with two full-width spaces.
        if (list == null || list.size() == 0) {
            tv_average_blood_pressure.setText("--/--");
            tv_highest_blood_pressure.setText("--");
            tv_lowest_blood_pressure.setText("--");
            blood_pressure_state.setText(getString(R.string.blood_tip_state));
            tv_health_detail.setText("　　"+getString(R.string.bloodpressure_tip));
        } else {
            // Records but no summary values: the text fields keep the previous date's values.
            if (bloodDatas == null || bloodDatas.size() == 0) {
                return;
            }
            TextShowUtils.setTextShowToBloodPressure(4, tv_average_blood_pressure,
                    tv_highest_blood_pressure, tv_lowest_blood_pressure, bloodDatas);
            // Reads elements 1 and 2, so bloodDatas needs at least three entries.
            TextShowUtils.iniBloodPressure(getActivity(), bloodDatas.get(1), bloodDatas.get(2),
                    blood_pressure_state, tv_health_detail);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a task finishing afterwards stops at the mChart check in
        // updateUI.
        ButterKnife.unbind(this);
    }
}
