/*
 * Shows a month of sleep records: a timeline of months picks the period, and a bar chart and
 * summary texts show it. onViewCreated binds the views, fills the timeline with month labels and
 * creates the chart helper with setting 2. Each timeline scroll starts a ReadDbTask that loads the
 * records with the same setting off the main thread. onPostExecute passes them to updateUI, which
 * draws per-day bars and fills or resets the texts.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.app.Activity;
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

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support Fragment directly and keeps its own Activity from onAttach for the screen
 * width.
 */
public class OldSleepMonthFragment extends Fragment {

    @Bind(R.id.timeline)
    TimelineView time_line_view;
    @Bind(R.id.chart)
    BarChart mChart;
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

    private BarChart3s barChart3s;
    /**
     * Set in onAttach; initTimelineViewDate reads the window width through it.
     */
    private Activity content;
    private ArrayList<String> monthDatas;
    private static Handler handler = new Handler();
    /**
     * Formats the scrolled time for the log line only; it is used from the main thread in the
     * listener.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String TAG = "TiredDayFragment";


    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout root's own layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_sleep_month, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initTimelineViewDate();
        // Setting 2 matches the value given to setParameter and to getDateOnDay for this fragment.
        barChart3s = new BarChart3s(mChart, getActivity(), 2);
    }


    private void initTimelineViewDate() {
        // Uses getActivity, while the width below comes from the Activity saved in onAttach.
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setParameter(2, monthDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                // Each scroll needs a new task, because an AsyncTask instance can be executed only
                // once.
                new ReadDbTask().execute(time);
                Log.i("time", "time :" + format.format(time));
            }
        });
    }


    /**
     * Runs on the main thread; the mChart check skips the update when the views are not bound.
     */
    private void updateUI(List<DBModel> list) {
        if (mChart == null)
            return;

        // The records are grouped into one value per day of the month for the sleep_time column,
        // then turned into bars.
        mChart.setData(barChart3s.getDataSet(1, DataUtilsManager.getEveryDayForMonthListsStep(list, "sleep_time")));

        if (mChart.getBarData() != null)
            mChart.getBarData().setBarWidth(0.5f);

        mChart.invalidate();

        /*显示TextView*/
        if (list != null && list.size() != 0) {
            // Unlike the day fragment, this passes the per-day grouped list, not the raw records,
            // and uses mode 1.
            TextShowUtils.setTextShowToSleep(1, DataUtilsManager.getEveryDayForMonthListsStep(list, "sleep_time"), tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour,
                    tv_deep_sleep_minute, tv_shallow_sleep_hour, tv_shallow_sleep_minute, tv_wakeup_times);
        } else {
            // With no records, each of the seven summary views shows "--" so figures from an
            // earlier month are cleared.
            tv_wakeup_times.setText("--");
            tv_shallow_sleep_minute.setText("--");
            tv_shallow_sleep_hour.setText("--");
            tv_deep_sleep_minute.setText("--");
            tv_deep_sleep_hour.setText("--");
            sleep_total_minute.setText("--");
            tv_sleep_total_hour.setText("--");
        }
    }

    // 启动异步任务
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {

        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            // Loads the sleep_time records for the chosen time using setting 2; the result stays
            // in models for onPostExecute.
            models = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 2);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground, so updateUI can change views.
            updateUI(models);
            super.onPostExecute(result);
        }
    }
}
