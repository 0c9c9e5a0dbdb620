/*
 * Shows a week of sleep data as a bar chart, a scrollable week timeline, and text views for total,
 * deep and shallow sleep in hours and minutes plus the wake-up count. Once the view is created and
 * bound, the timeline gets week labels and a scroll listener. Each time the timeline reports
 * starts a ReadDbTask, which loads records in the background and hands them to updateUI on the
 * main thread. Views are bound in onViewCreated and cleared in onDestroyView, so a load that
 * finishes after the view is gone finds mChart null and stops.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class OldSleepWeekFragment extends Fragment {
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
    /**
     * Built in onViewCreated and used by updateUI to turn per-day sleep values into chart data.
     */
    private BarChart3s barChart3s;


    /**
     * The activity received in onAttach; its display width sizes the timeline.
     */
    private Activity content;
    private ArrayList<String> weeklist;

    @Override
    public void onAttach(Activity content) {
        super.onAttach(content);
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initTimelineViewDate uses time_line_view.
        ButterKnife.bind(this, view);
        initTimelineViewDate();
        barChart3s = new BarChart3s(mChart, getActivity(), 1);
    }


    private void initTimelineViewDate() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        // Passes mode 1, the week labels, the full display width and 3 to the timeline; the
        // callback receives the time of the selected position.
        time_line_view.setParameter(1, weeklist, content.getWindowManager().getDefaultDisplay().getWidth()
                , 3,
                new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long timeMillis) {
                        // 回调
                        new ReadDbTask().execute(timeMillis);
                    }
                });
    }

    /**
     * Redraws the chart from the loaded records, then fills the text views or shows "--" in each
     * of them when there are no records.
     */
    private void updateUI(List<DBModel> modelList) {
        // mChart is null once onDestroyView has unbound the fields, so a task completing late does
        // nothing.
        if (mChart == null) return;
        mChart.setData(barChart3s.getDataSet(1, DataUtilsManager.getEveryDayForWeekListsStep(modelList, "sleep_time")));
        if (mChart.getBarData() != null) {
            mChart.getBarData().setBarWidth(0.5f);
        }
        mChart.invalidate();
        // The chart is set before this check even for an empty list; only the text views depend on
        // it.
        if (modelList != null && modelList.size() != 0) {
            TextShowUtils.setTextShowToSleep(1
                    , DataUtilsManager.getEveryDayForWeekListsStep(modelList, "sleep_time")
                    , tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour, tv_deep_sleep_minute, tv_shallow_sleep_hour
                    , tv_shallow_sleep_minute, tv_wakeup_times);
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


    /**
     * Loads the records for one timeline time off the main thread. models is written in
     * doInBackground and read in onPostExecute, which AsyncTask runs on the main thread
     * afterwards.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            // params[0] is the time passed by the scroll listener; the query reads the sleep_time
            // column in mode 1.
            models = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 1);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            updateUI(models);
            super.onPostExecute(integer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
