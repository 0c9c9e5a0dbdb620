/*
 * Shows step data for one month: a scrollable timeline picks the month, a bar chart plots its
 * records, and three text fields show daily averages of steps, distance and calories. onAttach
 * keeps the activity, and onViewCreated binds the views, builds the chart helper and sets up the
 * timeline. Each timeline scroll starts a ReadDbTask, which reads records off the main thread and
 * passes them to updateUI on the main thread. updateUI keys records through
 * DateUtils.getLongForMonth so that records sharing a key count once, totals them and divides by
 * the number of days in the month.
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

public class StepMonthFragment extends Fragment {

    private String TAG = "StepDayFragment";

    @Bind(R.id.chart)
    BarChart mChart;
    private BarChart3s barChart3s;
    @Bind(R.id.timeline)
    TimelineView time_line_view;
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
    private ArrayList<String> monthDatas;
    /**
     * 3,600,000 ms; half of it, 1,800,000 ms, is the shift applied to records stamped at hour 0 in
     * updateUI.
     */
    private static long TimeInMillisPerHour = 1 * 60 * 60 * 1000L;
    /**
     * Set in onAttach; supplies the display width and is the context for the DateUtils key
     * lookups.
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
        // With a null parent the root's layout_* attributes are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_step_month, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the lines below, which all use the bound views.
        ButterKnife.bind(this, view);
        TextShowUtils.initHealthDeatail(getActivity(), mHealthDeatail);
        // This fragment passes the same 2 to getDateOnDay and as the first setParameter argument;
        // the week fragment passes 1 in all three places.
        barChart3s = new BarChart3s(mChart, getActivity(), 2);
        if (DataSupport.count(UserModel.class) != 0) {
            UserModel userModel = DataSupport.findFirst(UserModel.class);
            // A null unit shows km, "0" shows mile, and any other value shows km; with no user row
            // the layout's own text stays.
            tv_distanceUnit.setText(userModel.getDistanceUnit() == null ? "km" : userModel.getDistanceUnit().equals("0") ? "mile" : "km");
        }
        initTimelineViewDate();
    }

    /**
     * timeLineView数据初始化
     */
    private void initTimelineViewDate() {

        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        // Every scroll callback starts a new ReadDbTask for the chosen time; the width passed is
        // the full display width in pixels.
        time_line_view.setParameter(2, monthDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long timeInMillis) {
                new ReadDbTask().execute(timeInMillis);
            }
        });
    }

    /**
     * taskModels carries the loaded list from doInBackground to onPostExecute, which runs on the
     * main thread and may touch views.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        List<DBModel> taskModels = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "stepCount", 2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateUI(taskModels);
            super.onPostExecute(aVoid);
        }
    }

    private void updateUI(List<DBModel> models) {
        // A task can finish after onDestroyView has unbound the views, leaving mChart null;
        // returning here leaves the text fields untouched too.
        if (mChart == null) {
            return;
        }
        // The chart is set before the empty check, so a null or empty list still replaces the
        // previous chart data.
        mChart.setData(barChart3s.getDataSet(0, models));
        mChart.invalidate();
        if (models != null&&models.size()!=0) {
            Log.e("lq", "models.size()" + models.size());
            for (DBModel m : models) {
                Log.e("lq", "Month dbmodle" + m.toString());
            }

            Map<Integer, DBModel> maps = null;
            if (models != null && models.size() > 0) {
                maps = new HashMap<>();
                // Records with equal keys overwrite each other, so only the last one with a given
                // key enters the totals.
                for (int i = 0; i < models.size(); i++) {
                    DBModel model = models.get(i);
                    // A record at hour 0 is keyed from its time minus 30 minutes, a moment before
                    // the preceding midnight.
                    if (DateUtils.getHourFromLong(model.getTimeInMillis()) == 0) {
                        maps.put(DateUtils.getLongForMonth(content, model.getTimeInMillis() - TimeInMillisPerHour / 2), model);
                    } else {
                        maps.put(DateUtils.getLongForMonth(content, models.get(i).getTimeInMillis()), model);
                    }
                }
            }
            // The divisor is the day count of the month holding the first record.
            int dayCount = DateUtils.getDayCountForMonth(models.get(0).getTimeInMillis());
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
                // Example: 300000 steps in a 30-day month gives 300000 × 7 / 30 = 70000, then /
                // 10000 = 7.0, or / 16093 ≈ 4.35 for unit "0". The division runs in float, and
                // BigDecimal only rounds the result half-up to two places.
                if(DataSupport.count(UserModel.class)!=0) {
                    UserModel user = DataSupport.findFirst(UserModel.class);
                    if (user == null) {
                        mileage = (new BigDecimal((float) totalStepCount * 7 / dayCount / 10000).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
                    } else {
                        // A distance unit of "0" divides by 16093, otherwise by 10000. As in the
                        // other branches steps are multiplied by 7.
                        mileage = (new BigDecimal((float) totalStepCount * 7 / dayCount / ((user.getDistanceUnit() == null ? false : user.getDistanceUnit().equals("0")) ? 16093 : 10000))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                }else{
                    mileage=(new BigDecimal((float)totalStepCount*7/dayCount/10000).setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue();
                }
                Log.e("lq", "totalStepCount:" + totalStepCount);
                Log.e("lq", "totalCalory:" + totalCalory);
                // Integer division truncates: 300000 steps over 30 days shows 10000, and 299999
                // shows 9999.
                walk_count.setText(String.valueOf(totalStepCount / dayCount));
                mileage_value.setText(String.valueOf(mileage));
                // Calories are divided as floats and shown with two decimals in the default
                // locale's format.
                cal_value.setText(String.format("%.2f", (float)totalCalory / (float)dayCount));
            }else{
                walk_count.setText("--");
                mileage_value.setText("--");
                cal_value.setText("--");
            }
        }else{
            // No records for the chosen time: all three values show "--" while the chart keeps
            // what getDataSet built.
            walk_count.setText("--");
            mileage_value.setText("--");
            cal_value.setText("--");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field, which the null check on mChart in updateUI relies on.
        ButterKnife.unbind(this);
    }
}
