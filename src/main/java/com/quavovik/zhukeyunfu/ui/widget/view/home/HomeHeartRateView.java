/*
 * Home-screen card for heart rate that shows the first DBModel's heart rate and time when its
 * formatted time starts with the DateUtils.getADate text and the rate is nonzero. Otherwise it
 * shows "--" and the no-data image. The value text comes from the heart_rate2 format resource in
 * both cases. There is no marker positioning here, only visibility swaps between the progress
 * image and the no-data image.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.List;

public class HomeHeartRateView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private TextView mHome_heart_rate_time;
    private TextView mHome_heart_rate_value;
    private DBModel mHRModel;
    /**
     * The last formatted value text, kept in a field and overwritten on every call.
     */
    private String heart_rate_value;
    private String heart_rate2;
    private ImageView not_available_data, iv_heart_rate_progress;

    public HomeHeartRateView(Context context) {
        this(context, null);
    }

    public HomeHeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(mContext, R.layout.item_home_heart_rate, null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // The null call binds the views and puts the placeholder in place at construction.
        setDBmodelsToView(null);
    }



    public void setDBmodelsToView(List<DBModel> models) {
        String mDate = DateUtils.getADate(mContext);
        mHome_heart_rate_time = (TextView) mView.findViewById(R.id.home_heart_rate_time);
        mHome_heart_rate_value = (TextView) mView.findViewById(R.id.home_heart_rate_value);
        iv_heart_rate_progress = (ImageView) mView.findViewById(R.id.iv_heart_rate_progress);
        not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
        // Re-read on every call. The resource must hold a format with one slot, filled with either
        // the number or "--".
        heart_rate2 = getResources().getString(R.string.heart_rate2);
        // A null or empty list shows the same placeholder as a stale or zero reading.
        if (models == null || models.size() == 0) {
            iv_heart_rate_progress.setVisibility(GONE);
            not_available_data.setVisibility(VISIBLE);
            mHome_heart_rate_time.setText(mDate);
            heart_rate_value = String.format(heart_rate2,  "--");
            mHome_heart_rate_value.setText(heart_rate_value);
        } else {
            mHRModel = models.get(0);
            String mAdapterTime = DateUtils.getDayHourMinutes(mContext, mHRModel.getTimeInMillis());

            // Requires at least six characters in the formatted time. The trimmed prefix is the
            // date part compared with mDate.
            String fitlterDate = mAdapterTime.substring(0, 6).trim();
            int heart_rate_home_view = mHRModel.getHeartRate();
            if (mDate.equals(fitlterDate) && heart_rate_home_view != 0) {
                iv_heart_rate_progress.setVisibility(VISIBLE);
                not_available_data.setVisibility(GONE);
                mHome_heart_rate_time.setText(mAdapterTime);
                // For example, a rate of 72 becomes String.format(heart_rate2, "72").
                heart_rate_value = String.format(heart_rate2, String.valueOf(heart_rate_home_view));
                mHome_heart_rate_value.setText(heart_rate_value);
            } else {
                iv_heart_rate_progress.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                mHome_heart_rate_time.setText(mDate);
                heart_rate_value = String.format(heart_rate2,  "--");
                mHome_heart_rate_value.setText(heart_rate_value);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch sends it to this FrameLayout, whose click listener opens
        // HeartRateActivity.
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent heartRate1Activity = new Intent(mContext, HeartRateActivity.class);
        mContext.startActivity(heartRate1Activity);
    }
}
