/*
 * Home-screen card for sleep that reads one of two model types, picked by AppApplication.status: a
 * SleepWeekModel or a StepAndSleepModel. Each path adds deep and shallow sleep. It shows the total
 * as a quotient and remainder of 60, a progress bar filled by the deep share, and that share as a
 * percentage, but only when the record's date prefix matches DateUtils.getADate and the total is
 * nonzero. Totals above 900 return early, so the views keep their previous content. There is no
 * onInterceptTouchEvent override, so onClick fires only for touches the children leave unconsumed.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.ui.SleepActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;

public class HomeSleepView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "HomeSleepView";
    private View mView;
    Context mContext;
    private TextView tv_home_sleep_proj_value;
    private TextView tv_home_sleep_time;
    private TextView not_available_data;
    private ProgressBar iv_sleep_progress;
    private ImageView iv_not_available_data;

    /**
     * The formatted record time, shown as the card's time when the record is displayed.
     */
    private String mMeasureTime;
    /**
     * These are updated before the 900 check, so they can hold values that were never displayed.
     */
    private long mDeep_sleep_time, mShallow_sleep_time, sleepTime;
    int type;
    float version;

    private String sleep_time_value;

    private int mWakeup_times;

    public HomeSleepView(Context context) {
        this(context, null);
    }

    public HomeSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(context, R.layout.item_home_sleep, null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // With both arguments null, whichever branch the status selects shows the placeholder.
        setDBmodelToView(null, null);
    }

    /**
     * Only the argument matching the status branch is read. The other is ignored, even if it is
     * non-null.
     */
    public void setDBmodelToView(StepAndSleepModel model, SleepWeekModel weekModel) {
        String mDate = DateUtils.getADate(mContext).trim();
        tv_home_sleep_time = (TextView) mView.findViewById(R.id.home_sleep_time);
        tv_home_sleep_proj_value = (TextView) mView.findViewById(R.id.home_sleep_proj_value);
        iv_sleep_progress = (ProgressBar) mView.findViewById(R.id.iv_sleep_progress);
        iv_not_available_data = (ImageView) mView.findViewById(R.id.iv_not_available_data);
        not_available_data = (TextView) mView.findViewById(R.id.not_available_data);

        // A format resource with two slots: the quotient and the remainder of the sleep total
        // divided by 60.
        String sleep_total_time = mContext.getResources().getString(R.string.sleep_total_time);
        long sleep_time_data_sec;
        long sleep_time_min;
        Log.e(TAG, "AppApplication.status:" + AppApplication.status);
        // 192: new-format sleep data is available
        if (AppApplication.status == 192) {
            Log.i("SleepTrace", "homesleepview 新数据");
            // A missing week model shows "--" in both slots and the no-data image.
            if (weekModel == null) {
                iv_sleep_progress.setVisibility(View.GONE);
                not_available_data.setText(mContext.getString(R.string.not_available_data));
                iv_not_available_data.setVisibility(View.VISIBLE);
                tv_home_sleep_time.setText(mDate);

                sleep_time_value = String.format(sleep_total_time, "--", "--");
                tv_home_sleep_proj_value.setText(sleep_time_value);
            } else {
                Log.e("SleepModelTrace", "setDBmodelToView" + weekModel.toString());
                long timeInMillis = weekModel.getTimeInMillis();
                mMeasureTime = DateUtils.getDayHourMinutes(mContext, timeInMillis);
                // The first six characters of the formatted time, trimmed, are the date part
                // compared with mDate. A shorter string would throw.
                String mAdapterTime = mMeasureTime.substring(0, 6).trim();
                //什么的深度睡眠时间:
                mDeep_sleep_time = weekModel.getDeep_sleep_time();
                //什么的浅度睡眠时间:
                mShallow_sleep_time = weekModel.getShadow_sleep_time();
                //某个时间点的睡眠时间:简单的各睡眠时间相加
                sleepTime = mDeep_sleep_time + mShallow_sleep_time;

                // This returns before any view is touched, so the card keeps whatever an earlier
                // call put there, or the construction-time placeholder.
                if (sleepTime > 900) {
                    Log.i("SleepTrace", "睡眠数据异常");
                    return;
                }

                //计算睡眠总时间显示的数据
                sleep_time_data_sec = sleepTime % 60;
                // For example, deep 120 plus shallow 300 gives a total of 420, which splits into 7
                // and a remainder of 0.
                sleep_time_min = sleepTime / 60;

                if (mDate.equals(mAdapterTime) && sleepTime != 0) {
                    iv_sleep_progress.setVisibility(View.VISIBLE);
                    // The bar's max is the total and its progress is the deep part, so the filled
                    // fraction equals the deep share.
                    iv_sleep_progress.setMax((int) sleepTime);
                    iv_sleep_progress.setProgress((int) mDeep_sleep_time);
                    // Integer percentage, floored at 1: deep 120 of 420 gives 12000 / 420 = 28,
                    // while deep 0 gives 0 and shows "1%".
                    long progressCount = (mDeep_sleep_time * 100) / sleepTime < 1 ? 1 : (mDeep_sleep_time * 100) / sleepTime;
                    not_available_data.setText(progressCount + "%");
                    // INVISIBLE rather than GONE keeps the image's space in the layout while the
                    // percentage is shown.
                    iv_not_available_data.setVisibility(View.INVISIBLE);
                    tv_home_sleep_time.setText(mMeasureTime);

                    // "%1$,02d" zero-pads to at least two digits, so 7 becomes "07" and 0 becomes
                    // "00".
                    sleep_time_value = String.format(sleep_total_time, String.format("%1$,02d", sleep_time_min), String.format("%1$,02d", sleep_time_data_sec));
                    tv_home_sleep_proj_value.setText(sleep_time_value);
                } else {
                    iv_sleep_progress.setVisibility(View.GONE);
                    not_available_data.setText(mContext.getString(R.string.not_available_data));
                    iv_not_available_data.setVisibility(View.VISIBLE);
                    tv_home_sleep_time.setText(mDate);

                    sleep_time_value = String.format(sleep_total_time, "--", "--");
                    tv_home_sleep_proj_value.setText(sleep_time_value);
                }
            }
        } else {
            Log.i("SleepTrace", "homesleepview 旧数据");
            // The older-format path mirrors the week-model path above, field for field.
            if (model == null) {
                iv_sleep_progress.setVisibility(View.GONE);
                not_available_data.setText(mContext.getString(R.string.not_available_data));
                iv_not_available_data.setVisibility(View.VISIBLE);
                tv_home_sleep_time.setText(mDate);

                sleep_time_value = String.format(sleep_total_time, "--", "--");
                tv_home_sleep_proj_value.setText(sleep_time_value);
            } else {
                long timeInMillis = model.getTimeInMillis();
                mMeasureTime = DateUtils.getDayHourMinutes(mContext, timeInMillis);
                String mAdapterTime = mMeasureTime.substring(0, 6).trim();
                //什么的深度睡眠时间:
                mDeep_sleep_time = model.getDeep_sleep_time();
                //什么的浅度睡眠时间:
                mShallow_sleep_time = model.getShallow_sleep_time();
                //某个时间点的睡眠时间:简单的各睡眠时间相加
                sleepTime = mDeep_sleep_time + mShallow_sleep_time;

                // The same 900 cap as in the week-model branch, also leaving the views unchanged.
                if (sleepTime > 900) {
                    Log.i("SleepTrace", "睡眠数据异常");
                    return;
                }

                //计算睡眠总时间显示的数据
                sleep_time_data_sec = sleepTime % 60;
                sleep_time_min = sleepTime / 60;

                if (mDate.equals(mAdapterTime) && sleepTime != 0) {
                    iv_sleep_progress.setVisibility(View.VISIBLE);
                    iv_sleep_progress.setMax((int) sleepTime);
                    iv_sleep_progress.setProgress((int) mDeep_sleep_time);

                    // The same floor of 1 as above, with the comparison written the other way
                    // round.
                    long progressCount = (mDeep_sleep_time * 100) / sleepTime >= 1 ? (mDeep_sleep_time * 100) / sleepTime : 1;
                    not_available_data.setText(progressCount + "%");
                    iv_not_available_data.setVisibility(View.INVISIBLE);
                    tv_home_sleep_time.setText(mMeasureTime);

                    sleep_time_value = String.format(sleep_total_time, String.format("%1$,02d", sleep_time_min), String.format("%1$,02d", sleep_time_data_sec));
                    tv_home_sleep_proj_value.setText(sleep_time_value);
                } else {
                    iv_sleep_progress.setVisibility(View.GONE);
                    not_available_data.setText(mContext.getString(R.string.not_available_data));
                    iv_not_available_data.setVisibility(View.VISIBLE);
                    tv_home_sleep_time.setText(mDate);

                    sleep_time_value = String.format(sleep_total_time, "--", "--");
                    tv_home_sleep_proj_value.setText(sleep_time_value);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent sleep1Activity = new Intent(mContext, SleepActivity.class);
        // This relies on mContext being an Activity, because Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an Activity from any other context.
        mContext.startActivity(sleep1Activity);
    }
}
