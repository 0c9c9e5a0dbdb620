/*
 * Home-screen card for blood pressure, built like the blood-oxygen card but reading two values
 * from the first DBModel. A reading is shown only when its formatted time starts with the
 * DateUtils.getADate text and both the high and low values are nonzero. The text reads "high/low"
 * plus the unit. A pre-draw listener then places iv_position_pregress along the progress image in
 * proportion to the high value. Any tap on the card starts BloodPressureActivity.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.measure.BloodPressureActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.List;

public class HomeBloodPressureView extends FrameLayout
        implements View.OnClickListener {

    private View mView;
    private Context mContext;
    private DBModel mBPModel;
    private TextView mItem_time;
    private TextView mItem_proj_value;
    private ImageView iv_blood_pressure_progress, iv_position_pregress, not_available_data;
    private RelativeLayout rl_bp;


    /**
     * Held in a field because the pre-draw listener reads it after setDBmodelsToView has returned.
     */
    private int bloodPressure_high;
    private boolean hasMeasure;

    public HomeBloodPressureView(Context context) {
        this(context, null);
    }

    public HomeBloodPressureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(mContext, R.layout.item_home_blood_pressure, null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // This first call with null binds the child views and shows the placeholder.
        setDBmodelsToView(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * View lookups run on every call. Only the first list element is used, so the newest reading
     * must come first.
     */
    public void setDBmodelsToView(List<DBModel> models) {
        String mDate = DateUtils.getADate(mContext);
        mItem_proj_value = (TextView) mView.findViewById(R.id.home_blood_pressure_value);
        mItem_time = (TextView) mView.findViewById(R.id.home_blood_pressure_time);
        rl_bp = (RelativeLayout) mView.findViewById(R.id.rl_bp);
        iv_blood_pressure_progress = (ImageView) mView.findViewById(R.id.iv_blood_pressure_progress);
        iv_position_pregress = (ImageView) mView.findViewById(R.id.iv_position_pregress);
        not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);

        if (models == null || models.size() == 0) {
            rl_bp.setVisibility(GONE);
            not_available_data.setVisibility(VISIBLE);
            mItem_proj_value.setText("--" + getResources().getString(R.string.blood_pressure_unit));
            mItem_time.setText(mDate);
        } else {
            mBPModel = models.get(0);
            // The low value is needed only for the text and the nonzero check, so it stays local.
            int bloodPressure_low = mBPModel.getBloodPressure_low();
            bloodPressure_high = mBPModel.getBloodPressure_high();
            String mAdapterTime = DateUtils.getDayHourMinutes(mContext, mBPModel.getTimeInMillis()).trim();
            // Either value being 0 counts as no reading. The first six characters of the formatted
            // time, trimmed, must equal mDate.
            if (mDate.equals(mAdapterTime.substring(0, 6).trim()) && (bloodPressure_low != 0 && bloodPressure_high != 0)) {
                rl_bp.setVisibility(VISIBLE);
                not_available_data.setVisibility(GONE);
                // For example, a high value of 120 and a low value of 80 give "120/80" followed by
                // the unit string.
                mItem_proj_value.setText(bloodPressure_high + "/" + bloodPressure_low + getResources().getString(R.string.blood_pressure_unit));
                mItem_time.setText(mAdapterTime);
                hasMeasure = false;
                iv_blood_pressure_progress.getViewTreeObserver().
                        addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            int measuredWidth=0;
                            @Override
                            public boolean onPreDraw() {
                                // Placement happens only once per refresh, because hasMeasure is
                                // reset before each listener is added.
                                if(!hasMeasure){
                                    measuredWidth =iv_blood_pressure_progress.getMeasuredWidth();
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    if(measuredWidth==0){
                                        // Fallback before measurement: a high value of 120 gives
                                        // (int)(120 * 2.227723) = 267.
                                        layoutParams.leftMargin =(int)(bloodPressure_high * 2.227723f);
                                    }else{
                                        // With a measured width of 404 and a high value of 120,
                                        // 404 / 202.0 * 120 = 240 pixels of margin.
                                        layoutParams.leftMargin =(int)(measuredWidth/202.0f * bloodPressure_high);

                                    }

                                    // The fresh params drop any layout rules the marker had in
                                    // XML, keeping only the computed left margin.
                                    iv_position_pregress.setLayoutParams(layoutParams);
                                    hasMeasure=true;
                                }

                                // Returning true lets drawing continue. Once hasMeasure is set,
                                // later passes return without changes.
                                return true;
                            }
                        });
            } else {
                rl_bp.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                mItem_proj_value.setText("--" + getResources().getString(R.string.blood_pressure_unit));
                mItem_time.setText(mDate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent bpActivity = new Intent(mContext, BloodPressureActivity.class);
        // mContext is the inflating context. Android rejects startActivity from a non-Activity
        // context unless FLAG_ACTIVITY_NEW_TASK is set, so this needs an Activity context.
        mContext.startActivity(bpActivity);
    }
}
