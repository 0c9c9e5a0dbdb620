/*
 * Shows one day of sleep records: a scrollable timeline of days picks the date, and a bar chart
 * plus hour and minute text views show the figures for it. After onViewCreated binds the views,
 * the timeline is filled with the day list and given a listener. Each scroll to a time starts a
 * ReadDbTask that loads that day's records off the main thread and hands them to updateUI, which
 * draws per-hour bars and either fills the summary texts or resets them to "--". onDestroyView
 * unbinds the views, so a task that finishes later finds mChart null.
 */
package com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.quavovik.zhukeyunfu.utils.ScreenUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class OldSleepDayFragment extends BaseFragment {

    @Bind(R.id.timeline_two)
    TimelineView time_line_view;
    @Bind(R.id.bar_chat)
    BarChart mChart;
    @Bind(R.id.tv_wakeup_times_two)
    TextView tv_wakeup_times;

    @Bind(R.id.tv_shallow_sleep_minute_two)
    TextView tv_shallow_sleep_minute;

    @Bind(R.id.tv_shallow_sleep_hour_two)
    TextView tv_shallow_sleep_hour;

    @Bind(R.id.tv_deep_sleep_minute_two)
    TextView tv_deep_sleep_minute;

    @Bind(R.id.tv_deep_sleep_hour_two)
    TextView tv_deep_sleep_hour;

    @Bind(R.id.sleep_total_minute_two)
    TextView sleep_total_minute;

    @Bind(R.id.tv_sleep_total_hour_two)
    TextView tv_sleep_total_hour;

    @Bind(R.id.tv_xinglai_hour_two)
    TextView tv_wake_up_hour;//星赖小时数

    @Bind(R.id.tv_xinglai_minute_two)
    TextView tv_wake_up_minutes;//星赖分钟数

    @Bind(R.id.tv_zuowangrushui_textview_two)
    TextView tv_yesterday_sleep;//昨天入睡小时数

    @Bind(R.id.tv_zuowangrushui_minute_two)
    TextView getTv_yesterday_minutes;//昨天入睡分钟数

    private BarChart3s barChart3s;
    /**
     * Set in onAttach and used only to read the screen width for the timeline.
     */
    private Activity context;
    /**
     * The day labels handed to the timeline; kept so the list outlives the setParameter call.
     */
    private ArrayList<String> daylist;
    private static Handler handler = new Handler();
    private String TAG = OldSleepDayFragment.class.getSimpleName();


    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View view = inflater.inflate(R.layout.sleep_day_fragment_weike_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initTimelineViewDate and the chart helper below both
        // read the bound fields.
        ButterKnife.bind(this, view);
        initTimelineViewDate();
        // The 0 here matches the 0 given to setParameter and to getDateOnDay, so chart, timeline
        // and query all use the same setting for this fragment.
        barChart3s = new BarChart3s(mChart, getActivity(), 0);
    }

    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        // Element 0 of the device info array is taken as the width, which the timeline uses to lay
        // out its labels.
        int deviceWidth = ScreenUtils.getDeviceInfo(context)[0];
        time_line_view.setParameter(0, daylist, deviceWidth, 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                // A new task is needed for each scroll, since an AsyncTask can only be executed
                // once; results reach updateUI in the order the tasks finish.
                new ReadDbTask().execute(time);
            }
        });
    }


    /**
     * Runs on the main thread from onPostExecute, and is safe to call with a null or empty list.
     */
    private void updateUI(List<DBModel> list) {
        // After onDestroyView the binder has set mChart to null, so a late task result is dropped
        // here instead of touching removed views.
        if (mChart == null)
            return;
        // The records are grouped into per-hour values for the sleep_time column before being
        // turned into a bar data set.
        mChart.setData(barChart3s.getDataSet(1, DataUtilsManager.getEveryHourForListsStep(list, "sleep_time")));
        // The bar width is only set when setData left the chart with bar data.
        if (mChart.getBarData() != null)
            mChart.getBarData().setBarWidth(0.5f);
        mChart.invalidate();

        /*显示TextView*/
        if (list != null && list.size() != 0) {
            // Only seven views are passed; the wake-up and yesterday views are written only in the
            // empty branch below.
            TextShowUtils.setTextShowToSleep(0, list, tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour,
                    tv_deep_sleep_minute, tv_shallow_sleep_hour, tv_shallow_sleep_minute, tv_wakeup_times);
        } else {
            // With no records, every summary view shows "--" so text from a previously chosen day
            // does not remain.
            tv_wakeup_times.setText("--");
            tv_shallow_sleep_minute.setText("--");
            tv_shallow_sleep_hour.setText("--");
            tv_deep_sleep_minute.setText("--");
            tv_deep_sleep_hour.setText("--");
            sleep_total_minute.setText("--");
            tv_sleep_total_hour.setText("--");
            tv_wake_up_hour.setText("--");
            tv_wake_up_minutes.setText("--");
            tv_yesterday_sleep.setText("--");
            getTv_yesterday_minutes.setText("--");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls all bound fields; later code must not assume the views are still there.
        ButterKnife.unbind(this);
    }

    // 启动异步任务
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            // The timeline's time is the only parameter used; the query returns the sleep_time
            // records for that day.
            models = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 0);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Called on the main thread, where changing the views is allowed.
            updateUI(models);
            super.onPostExecute(result);
        }
    }
}
