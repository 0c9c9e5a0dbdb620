/*
 * Home-screen card for step count that shows the model's step total, its time and a percentage of
 * the step target. It does so only when the record's formatted time starts with the
 * DateUtils.getADate text and the count is nonzero. A shown count is also stored in SPUtils under
 * "stepcount". The percentage uses AppApplication.TARGET_STEP_COUNT, or 8000 when that is 0. All
 * touches are intercepted, so a tap anywhere opens StepActivity.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.ui.StepActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

public class HomeStepCountView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private TextView mHome_step_time;
    private TextView home_step_proj_value;

    private TextView tv_percent, not_available_data;
    private ProgressBar iv_step_progress;
    private RelativeLayout rl_progress;

    public HomeStepCountView(Context context) {
        this(context, null);
    }

    public HomeStepCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(mContext, R.layout.item_home_step, null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // Binds the views and shows "--" until a model arrives.
        setDBmodelToView(null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this FrameLayout instead of its children, so the
        // card-wide onClick runs.
        return true;
    }

    /**
     * A null model shows "--" and hides the progress group. Only the count and timestamp of the
     * model are read.
     */
    public void setDBmodelToView(StepAndSleepModel model) {
        String mDate = DateUtils.getADate(mContext).trim();
        home_step_proj_value = (TextView) mView.findViewById(R.id.home_step_proj_value);
        mHome_step_time = (TextView) mView.findViewById(R.id.home_step_time);
        rl_progress = (RelativeLayout) mView.findViewById(R.id.rl_progress);
        iv_step_progress = (ProgressBar) mView.findViewById(R.id.iv_step_progress);
        tv_percent = (TextView) mView.findViewById(R.id.tv_percent);
        not_available_data = (TextView) mView.findViewById(R.id.not_available_data);

        if (model == null) {
            not_available_data.setVisibility(VISIBLE);
            rl_progress.setVisibility(GONE);
            home_step_proj_value.setText("--");
            mHome_step_time.setText(mDate);
        } else {
            int home_step_view1 = model.getStepCount();
            String mAdapite_Time_proj_value = DateUtils.getDayHourMinutes(mContext, model.getTimeInMillis());


            // The first six characters of the formatted time, trimmed, must equal mDate, and a
            // count of 0 is treated as no data.
            if (mDate.equals(mAdapite_Time_proj_value.substring(0, 6).trim()) && home_step_view1 != 0) {
                not_available_data.setVisibility(GONE);
                rl_progress.setVisibility(VISIBLE);
                home_step_proj_value.setText(String.valueOf(home_step_view1));
                // The count is saved only on this branch, so placeholder cases leave the stored
                // value from the last shown reading.
                SPUtils.putInt(getContext(), "stepcount", home_step_view1);
                mHome_step_time.setText(mAdapite_Time_proj_value);

                // Integer percentage of the target: 4000 steps with a target of 0 gives 4000 * 100
                // / 8000 = 50, and 10000 steps against 8000 gives 125.
                iv_step_progress.setProgress(home_step_view1 * 100 / (AppApplication.TARGET_STEP_COUNT ==0 ? 8000:AppApplication.TARGET_STEP_COUNT));
                int progress = home_step_view1 * 100 / (AppApplication.TARGET_STEP_COUNT ==0 ? 8000:AppApplication.TARGET_STEP_COUNT);
                // 30 steps against 8000 gives 3000 / 8000 = 0, so the text shows "1%" while the
                // bar stays at 0.
                tv_percent.setText((progress < 1 ? 1 : progress) + "%");  //防止百分比显示0%
            } else {
                rl_progress.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                home_step_proj_value.setText("--");
                mHome_step_time.setText(mDate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent STActivity = new Intent(mContext, StepActivity.class);
        mContext.startActivity(STActivity);
    }
}
