/*
 * Shows six bar-chart rows that sum up the past week of stored readings: steps, sleep, heart rate,
 * blood pressure, blood oxygen and tired value. onCreate shows a loading background and starts
 * ReadDbTask with a start time one week before the start of today. The task runs one query per
 * reading off the main thread, and onPostExecute hides the background and hands the six lists, in
 * a fixed order, to HealthWeeklyAdapter. The adapter picks title, colours and chart kind by row
 * position, so list order and switch cases must stay aligned. Sharing is refused with a toast
 * while the task runs, and the isCancel flag set in onDestroy keeps a late result from touching
 * views.
 */
package com.quavovik.zhukeyunfu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthWeeklyActivity extends WeikeBaseActivity {
    public static final String TAG = "HealthWeeklyActivity";
    @Bind(R.id.smart_bracelet_topbar)
    RelativeLayout mCommonTopBar;
    @Bind(R.id.smart_bracelet_title)
    TextView mTitle;
    @Bind(R.id.left_image)
    ImageView mBack;
    @Bind(R.id.smart_bracelet_share)
    ImageView mShare;

    /**
     * Holds the chart of the row most recently built by getView; each call overwrites it, so it
     * refers to one row only.
     */
    private BarChart chart;
    /**
     * Set in onDestroy and read in onPostExecute, so a result that arrives after the screen is
     * gone is dropped.
     */
    private boolean isCancel;
    /**
     * Kept so onClick can check whether loading is still running and onPostExecute can cancel it.
     */
    private ReadDbTask task;
    /**
     * Built in onPostExecute as index 0 steps, 1 sleep, 2 heart rate, 3 blood pressure, 4 blood
     * oxygen, 5 tired; these indexes are the adapter positions.
     */
    private List<List<DBModel>> models;
    @Bind(R.id.rl_health_weekly_bg)
    RelativeLayout healthWeeklyBg;
    @Bind(R.id.lv_health_weekly)
    ListView lv_health_weekly;
    private HealthWeeklyAdapter healthWeeklyAdapter;

    /**
     * Starts the screen with no extras; everything it shows is read from stored data.
     */
    public static void startHealthWeeklyActivity(Context context){
        Intent intent = new Intent(context, HealthWeeklyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_weekly);
        initTitleBar();
        // The background stays visible as a loading cover until onPostExecute hides it.
        healthWeeklyBg.setVisibility(View.VISIBLE);
        lv_health_weekly.setDivider(null);
        // Example: if the day starts at time T, the task queries from T - 604,800,000 ms, seven
        // days earlier.
        long startTime = DateUtils.getStartTimeStampOfDay(new Date())-TimeInMillisPerWeek;
        task = new ReadDbTask();
        task.execute(startTime);
        mShare.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Does not cancel the task directly; onPostExecute checks this flag when the result
        // arrives.
        isCancel = true;
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.biaoti));
        mTitle.setText(getResources().getString(R.string.health_news));
    }

    @Override
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Sharing captures lv_health_weekly, so it is held back while loading runs; a
                // PENDING or FINISHED status falls through to the share call.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.loading));
                else
                    AppApplication.showShare(this, getResources().getString(R.string.health_news),lv_health_weekly);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls onResume directly, so the page start is logged to analytics again after any
        // returned result.
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 24*60*60*1000*7 = 604,800,000, computed in int arithmetic; it fits below the int limit of
     * about 2.1 billion before it widens to long.
     */
    public static long TimeInMillisPerWeek = 24 * 60 * 60 * 1000 * 7;

    /**
     * Runs the six queries on a background thread and publishes them together. The Long parameter
     * is the start timestamp, and the Integer result is always 0 and never read.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> stepModels = null;
        List<DBModel> sleepModels = null;
        List<DBModel> heartRateModels = null;
        List<DBModel> bloodPressureModels = null;
        List<DBModel> bloodOxygenbModels = null;
        List<DBModel> tiredModels = null;

        @Override
        protected Integer doInBackground(Long... params) {
            // Every query uses the same start time and the same third argument, and only the key
            // changes, so all six lists cover the same week.
            stepModels = DataUtilsManager.getDateOnDay(params[0], "stepCount", 1);
            sleepModels = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 1);
            heartRateModels = DataUtilsManager.getDateOnDay(params[0], "heartRate", 1);
            bloodPressureModels = DataUtilsManager.getDateOnDay(params[0], "bloodPressure_low", 1);
            bloodOxygenbModels = DataUtilsManager.getDateOnDay(params[0], "bloodOxygen", 1);
            tiredModels = DataUtilsManager.getDateOnDay(params[0], "tiredValue", 1);
            // sleepModels must be non-null here, because toString is called on it.
            Log.d("lq", "sleepModels:" + sleepModels.toString());
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // While onPostExecute runs, the task's status still reads RUNNING, so after onDestroy
            // this branch is taken and no views are touched.
            if (isCancel && task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
                Log.i(TAG, "task is cancel");
                return;
            }
            healthWeeklyBg.setVisibility(View.GONE);
            // The order of these adds fixes which list each adapter position reads.
            models = new ArrayList<List<DBModel>>();
            models.add(stepModels);
            models.add(sleepModels);
            models.add(heartRateModels);
            models.add(bloodPressureModels);
            models.add(bloodOxygenbModels);
            models.add(tiredModels);
            // Passing false makes getView call chart.animateY(0) on each row.
            healthWeeklyAdapter = new HealthWeeklyAdapter(models,false);
            lv_health_weekly.setAdapter(healthWeeklyAdapter);
        }
    }

    /**
     * Always reports six rows and builds each row's chart from mModels by position. mType false
     * turns off the Y animation by giving it a zero duration.
     */
    class HealthWeeklyAdapter extends BaseAdapter {
        private List<List<DBModel>> mModels;
        private boolean mType;

        public HealthWeeklyAdapter(List<List<DBModel>> mModels,boolean type) {
            this.mModels = mModels;
            this.mType = type;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed at six to match the six lists, so mModels needs at least six entries for
            // mModels.get(position) in getView.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from position alone, so no item object or id is used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so each scroll rebuilds
            // the chart from the stored lists.
            View itemView = LayoutInflater.from(HealthWeeklyActivity.this).inflate(R.layout.item_health_weekly, null);
            chart = (BarChart) itemView.findViewById(R.id.chart);
            TextView item_tv_title = (TextView) itemView.findViewById(R.id.item_tv_title);
            TextView tv_health_tips = (TextView) itemView.findViewById(R.id.tv_health_tips);
            TextView tv_health_tip = (TextView) itemView.findViewById(R.id.tv_health_tip);
            LinearLayout ll_chart = (LinearLayout) itemView.findViewById(R.id.ll_chart);
            TextShowUtils.initHealthDeatail(HealthWeeklyActivity.this,tv_health_tip);
            // The third argument 1 is passed as is; getDataSet's first argument below is what
            // picks the chart kind for each row.
            BarChart3s chart3s = new BarChart3s(chart, HealthWeeklyActivity.this, 1);
            if (!mType) {
                chart.animateY(0);
            }
            // The dataset kinds are 0 steps, 1 sleep, 2 heart rate, 4 blood pressure, 3 blood
            // oxygen and 5 tired, so at positions 3 and 4 the kind number is not the position.
            switch (position){
                case 0:
                    item_tv_title.setText(getResources().getString(R.string.last_week_step));
                    chart.setBackgroundResource(R.color.step_bg);
                    ll_chart.setBackgroundResource(R.color.step_bg);
                    // Steps and sleep use getEveryDayForWeekListsStep with their key; the other
                    // rows use getEveryDayForWeekLists without one.
                    chart.setData(chart3s.getDataSet(0, DataUtilsManager.getEveryDayForWeekListsStep(mModels.get(position), "stepCount")));
                    break;
                case 1:
                    item_tv_title.setText(getResources().getString(R.string.last_week_sleep));
                    chart.setBackgroundResource(R.color.sleep_bg);
                    ll_chart.setBackgroundResource(R.color.sleep_bg);
                    chart.setData(chart3s.getDataSet(1, DataUtilsManager.getEveryDayForWeekListsStep(mModels.get(position), "sleep_time")));
                    // Bar data can be null when no dataset was produced, so the width is set only
                    // when it exists.
                    if (chart.getBarData() != null)
                        chart.getBarData().setBarWidth(0.5f);
                    break;
                case 2:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_heart_rate));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(chart3s.getDataSet(2, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    // Band type 175 hides all of the heart-rate row's content. The else branch
                    // sets everything visible again, so each row's visibility depends only on the
                    // current band type.
                    if(AppApplication.band_type==175){
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    }else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_blood_pressure));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(chart3s.getDataSet(4, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if (chart.getBarData() != null)
                        chart.getBarData().setBarWidth(0.5f);
                    // The blood pressure, blood oxygen and tired rows are hidden for band types
                    // 175 and 236; heart rate is hidden only for 175.
                    if(AppApplication.band_type==175||AppApplication.band_type==236){
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    }else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    ll_chart.setBackgroundResource(R.color.heart_rate_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_blood_oxygen));
                    chart.setBackgroundResource(R.color.heart_rate_bg);
                    chart.setData(chart3s.getDataSet(3, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if(AppApplication.band_type==175||AppApplication.band_type==236){
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    }else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    ll_chart.setBackgroundResource(R.color.tired_bg);
                    item_tv_title.setText(getResources().getString(R.string.last_week_tired));
                    chart.setBackgroundResource(R.color.tired_bg);
                    chart.setData(chart3s.getDataSet(5, DataUtilsManager.getEveryDayForWeekLists(mModels.get(position))));
                    if(AppApplication.band_type==175||AppApplication.band_type==236){
                        item_tv_title.setVisibility(View.GONE);
                        tv_health_tips.setVisibility(View.GONE);
                        tv_health_tip.setVisibility(View.GONE);
                        ll_chart.setVisibility(View.GONE);
                    }else {
                        item_tv_title.setVisibility(View.VISIBLE);
                        tv_health_tips.setVisibility(View.VISIBLE);
                        tv_health_tip.setVisibility(View.VISIBLE);
                        ll_chart.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Redraws the chart with the data and bar width just set.
            chart.invalidate();
            return itemView;
        }
    }
}
