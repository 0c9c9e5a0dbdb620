/*
 * Shows step data for one week: a scrollable timeline picks the week, a bar chart plots its
 * records, and three text fields show step, distance and calorie values. onAttach keeps the
 * activity, and onViewCreated binds the views, builds the chart helper and sets up the timeline.
 * Each scroll starts a ReadDbTask, which loads records off the main thread and hands them to
 * updateUI on the main thread. updateUI keys records through DateUtils.getLongForWeek to drop
 * duplicates. It divides the step and calorie totals by a fixed 7 and shows mileage for the whole
 * week's total.
 */
package com.quavovik.zhukeyunfu.ui.fragment.step;

import android.app.Activity;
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
import com.quavovik.zhukeyunfu.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class StepWeekFragment extends Fragment {
    @Bind(R.id.timeline)
    TimelineView time_line_view;
    @Bind(R.id.chart)
    BarChart mChart;
    @Bind(R.id.tv_health_detail)
    TextView mHealthDeatail;
    @Bind(R.id.walk_count)
    TextView walk_count;
    @Bind(R.id.mileage_value)
    TextView mileage_value;
    @Bind(R.id.cal_value)
    TextView cal_value;
    @Bind(R.id.tv_distanceUnit)
    TextView tv_distanceUnit;
    private String TAG = "StepDayFragment";
    private BarChart3s barChart3s;
    private ArrayList<String> weeklist;
    /**
     * 3,600,000 ms; half of it is the shift for records stamped at hour 0.
     */
    private static long TimeInMillisPerHour = 1 * 60 * 60 * 1000L;
    /**
     * Kept from onAttach for the display width and as the context for getLongForWeek.
     */
    private Activity content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede every use of the view fields below.
        ButterKnife.bind(this, view);
        TextShowUtils.initHealthDeatail(getActivity(), mHealthDeatail);
        // This fragment passes 1 here, to getDateOnDay and as the first setParameter argument; the
        // month fragment passes 2 in all three places.
        barChart3s = new BarChart3s(mChart, getActivity(), 1);
        if (DataSupport.count(UserModel.class) != 0) {
            UserModel userModel = DataSupport.findFirst(UserModel.class);
            // A null unit or any value other than "0" shows km, and "0" shows mile; without a user
            // row the layout text is kept.
            tv_distanceUnit.setText(userModel.getDistanceUnit() == null ? "km" : userModel.getDistanceUnit().equals("0") ? "mile" : "km");
        }
        initTimelineViewDate();
    }

    /**
     * 初始化数据
     */
    private void initTimelineViewDate() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        // Every scroll starts a new ReadDbTask with the selected time; the width is the display
        // width in pixels.
        time_line_view.setParameter(1, weeklist, content.getWindowManager().getDefaultDisplay().getWidth(), 3, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long timeInMillis) {
                new ReadDbTask().execute(timeInMillis);
            }
        });
    }

    /**
     * The loaded list is stored in taskModels so that onPostExecute, on the main thread, can pass
     * it to updateUI.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        List<DBModel> taskModels = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "stepCount", 1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateUI(taskModels);
            super.onPostExecute(aVoid);
        }
    }

    private void updateUI(List<DBModel> models) {
        // The task may complete after unbind has nulled the views; returning here leaves all
        // fields alone.
        if (mChart == null) {
            return;
        }
        // Runs before the empty check, so even a null or empty list replaces the chart's data.
        mChart.setData(barChart3s.getDataSet(0, models));
        mChart.invalidate();
        if (models != null&&models.size()!=0) {
            Log.e("lq", "models.size()" + models.size());
            for (DBModel m : models) {
                Log.e("lq", "WEEK dbmodle" + m.toString());
            }

            Map<Integer, DBModel> maps = null;
            if (models != null && models.size() > 0) {
                maps = new HashMap<>();
                // put overwrites on an equal key, so the last record with each key is the one
                // counted.
                for (int i = 0; i < models.size(); i++) {
                    DBModel model = models.get(i);
                    // Hour-0 records are keyed from 30 minutes earlier, a moment before the
                    // preceding midnight.
                    if (DateUtils.getHourFromLong(model.getTimeInMillis()) == 0) {
                        maps.put(DateUtils.getLongForWeek(content, model.getTimeInMillis() - TimeInMillisPerHour / 2), model);
                    } else {
                        maps.put(DateUtils.getLongForWeek(content, models.get(i).getTimeInMillis()), model);
                    }
                }
            }

            if (maps != null && maps.size() > 0) {
                int totalStepCount = 0;
                int totalCalory = 0;
                Set<Integer> keys = maps.keySet();
                for (Integer key : keys) {
                    DBModel model = maps.get(key);
                    Log.e("lq", "key:" + key + "stepCount:" + model.getStepCount());
                    totalStepCount += model.getStepCount();
                    totalCalory += model.getCalory();
                }
                double mileage;
                // Example: 70000 steps gives 70000 / 10000 = 7.0, or 70000 / 16093 ≈ 4.35 for unit
                // "0". Unlike the step and calorie values, this is the week's total, with no × 7
                // and no division by days.
                if(DataSupport.count(UserModel.class)!=0){
                    UserModel user= DataSupport.findFirst(UserModel.class);
                    if(user==null){
                        mileage=new BigDecimal((double)totalStepCount/10000).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    }else{
                        mileage=(new BigDecimal((double)totalStepCount/((user.getDistanceUnit()==null?false:user.getDistanceUnit().equals("0"))?16093:10000))).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                }else{
                    mileage=new BigDecimal((double)totalStepCount/10000).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                // The divisor is always 7, however many records were found: 70000 steps shows
                // 10000, and three records of 1000 steps show 428.
                walk_count.setText(String.valueOf(totalStepCount / 7));
                mileage_value.setText(String.valueOf(mileage));
                // Float division, formatted to two decimals in the default locale.
                cal_value.setText(String.format("%.2f", (float)totalCalory / 7));
            }else{
                walk_count.setText("--");
                mileage_value.setText("--");
                cal_value.setText("--");
            }
        }else{
            // No records: all three values show "--"; the chart already holds what getDataSet
            // built.
            walk_count.setText("--");
            mileage_value.setText("--");
            cal_value.setText("--");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so a late ReadDbTask finds mChart null in updateUI.
        ButterKnife.unbind(this);
    }
}
