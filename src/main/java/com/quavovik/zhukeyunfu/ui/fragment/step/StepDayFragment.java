/*
 * Shows one day of step data as an hourly bar chart, the step count, the distance with its unit,
 * calories and progress toward the step goal. The timeline reports a selected time, which is saved
 * and passed to a ReadDbTask. That task loads the hourly records in the background, then on the
 * main thread may append today's latest stored reading, shifts all records back one hour and hands
 * them to setData. Tapping the record icon opens PersonalTargetActivity, and returning from it
 * reloads the saved time.
 */
package com.quavovik.zhukeyunfu.ui.fragment.step;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.ChartUtils;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TargetUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StepDayFragment extends BaseFragment{
    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.walk_count)
    TextView walk_count;
    @Bind(R.id.mileage_value)
    TextView mileage_value;
    @Bind(R.id.cal_value)
    TextView cal_value;
    @Bind(R.id.pb_target_complete)
    ProgressBar pb_target_complete;
    @Bind(R.id.not_available_data)
    TextView not_available_data;
    private StepAndSleepModel stepModel;
    private ChartUtils mChartUtils;
    @Bind(R.id.timeline)
    TimelineView time_line_view;
    /**
     * context and activity hold the same activity from onAttach; context supplies the display
     * width, and activity feeds ChartUtils and TargetUtils.
     */
    private Activity context;
    private Activity activity;
    @Bind(R.id.tv_distanceUnit)
    TextView tv_distanceUnit;
    private double kilo;
    private int stepCount;
    private int calory;
    /**
     * Time of the day being loaded, written by ReadDbTask.doInBackground and read back in
     * onPostExecute.
     */
    private Long mTempTime;
    private String TAG = "StepDayFragment";
    private ArrayList<String> daylist;
    /**
     * Last time reported by the timeline; it stays 0 until the first scroll callback and is reused
     * when returning from PersonalTargetActivity.
     */
    private long selectedTimeMillis;
    /**
     * onActivityResult compares against the literal 1, so this value and that check must agree.
     */
    private int requestCode = 1;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_day, null);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Without a stored UserModel the unit label keeps its layout text.
        if (DataSupport.count(UserModel.class) != 0) {
            UserModel model = DataSupport.findFirst(UserModel.class);
            // An empty unit or any value other than "0" shows km; "0" shows mile.
            tv_distanceUnit.setText(TextUtils.isEmpty(model.getDistanceUnit()) ? "km"
                    : "0".equals(model.getDistanceUnit()) ? "mile" : "km");
        }
        initTimelineViewDate();
        mChartUtils = new ChartUtils(mChart, activity, 0);
    }

    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);

        time_line_view.setParameter(0, daylist, context.getWindowManager().getDefaultDisplay().getWidth(), 5
                , new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long timeMillis) {
                        // 回调
                        StepDayFragment.this.selectedTimeMillis = timeMillis;
                        // Each scroll loads the newly selected day after its time has been saved
                        // for later reloads.
                        ReadDbTask readDbTask = new ReadDbTask();
                        readDbTask.execute(timeMillis);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) return;

    }

    private void setData(List<DBModel> mList, Long date) {
        Log.i("wxk", "回来了");
        // The view may already be unbound when a load completes.
        if (mChart == null) return;
        mChart.setData(mChartUtils.getDataSet(0, mList));
        mChart.animateY(700);
        mChart.invalidate();

        int steps = 0;
        int currentCal = 0;
        if (mList.size() != 0) {
            for (DBModel model :mList){
                // The day's figures are the largest stepCount and calory among the records, not
                // their sum: records of 1200, 3400 and 2900 steps give 3400.
                steps = steps <= model.getStepCount() ? model.getStepCount() : steps;
                currentCal = currentCal <= model.getCalory() ? model.getCalory() : currentCal;
                Log.i("mdelesss", model.toString());
            }
            double distance = TargetUtils.getDistance(activity, steps);
            mileage_value.setText("" + distance);
            cal_value.setText(String.valueOf(currentCal));
            walk_count.setText("" + steps);
            // Progress is an integer percentage of the goal, with 8000 used when TARGET_STEP_COUNT
            // is 0: 3400 steps against 8000 gives 3400*100/8000 = 42.
            pb_target_complete.setProgress(steps * 100 / (AppApplication.TARGET_STEP_COUNT == 0 ? 8000 : AppApplication.TARGET_STEP_COUNT));
        } else {
            cal_value.setText("0");
            walk_count.setText("0");
            mileage_value.setText("0");
            pb_target_complete.setProgress(0);
        }
    }

    @OnClick(R.id.iv_record)
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), PersonalTargetActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return reloads the selected day and recomputes
        // progress against the current TARGET_STEP_COUNT.
        if (requestCode == 1) {
            ReadDbTask readDbTask = new ReadDbTask();
            readDbTask.execute(selectedTimeMillis);
        }
    }

    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            Log.i("params", "" + params[0]);
            // Loads the stepCount records for the requested time in mode 0.
            models = DataUtilsManager.getDateOnDay(params[0], "stepCount", 0);
            for (DBModel model : models) {
                Log.i("model", "" + model.toString());
            }
            mTempTime = params[0];
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread: fetches StepAndSleepModel rows with nonzero steps whose
            // time lies between one and 25 hours after the start of today, newest first.
            List<StepAndSleepModel> models1 = DataSupport
                    .select("stepCount", "timeInMillis", "calory")
                    .where("timeInMillis between ? and ?  and stepCount!=0"
                            , String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 1000)
                            , String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 25 * 1000)).order("timeInMillis desc").find(StepAndSleepModel.class);
            // The newest row is appended only when it is today, the requested day is today, and it
            // is no later than 24 hours after the start of today.
            if (models1 != null && models1.size() != 0
                    && DateUtils.isToday(models1.get(0).getTimeInMillis())
                    && DateUtils.isToday(mTempTime)
                    && models1.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 60 * 60 * 24 * 1000) {
                DBModel model = new DBModel();
                model.setStepCount(models1.get(0).getStepCount());
                // An extra hour is added so the shift below returns the row to its stored time: a
                // row at 14:30 is added as 15:30 and drawn at 14:30.
                model.setTimeInMillis(models1.get(0).getTimeInMillis() + 60 * 60 * 1000);
                model.setCalory(models1.get(0).getCalory());
                models.add(model);
            }


            // Every loaded record is drawn one hour earlier than its stored timeInMillis.
            for (DBModel model : models) {
                model.setTimeInMillis(model.getTimeInMillis() - 60 * 60 * 1000);
            }

            setData(models, mTempTime);
            super.onPostExecute(integer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
