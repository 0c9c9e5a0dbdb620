/*
 * Home-screen card for blood oxygen that inflates item_home_blood_oxygen into itself and fills it
 * from the first DBModel in a list. setDBmodelsToView shows the value and reading time only when
 * the reading's formatted time starts with the DateUtils.getADate text and the value is nonzero.
 * Otherwise it shows a placeholder and the no-data image. For a shown reading, a pre-draw callback
 * positions the iv_bo marker over the progress image, because the bar's width is only known once
 * layout has run. Touches are intercepted, so a tap anywhere on the card opens BloodOxActivity.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
import com.quavovik.zhukeyunfu.ui.measure.BloodOxActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.List;

public class HomeBloodOxygenView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private TextView mItem_time;
    private TextView mItem_proj_value;
    private DBModel mBPModel;
    private RelativeLayout rl_bo;
    private ImageView iv_bo, iv_blood_oxygen_progress, not_available_data;
    /**
     * Copied from the newest reading so that the pre-draw listener, which runs later, can read the
     * value through this field.
     */
    private int bloodOxygen;
    private boolean hasMeasure;

    public HomeBloodOxygenView(Context context) {
        this(context, null);
    }

    public HomeBloodOxygenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(context, R.layout.item_home_blood_oxygen, null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // Binds the child views and shows the no-data placeholder until real models are passed in.
        setDBmodelsToView(null);
    }

    /**
     * Only models.get(0) is read, so callers must put the reading to show first. A null or empty
     * list shows the placeholder with the blood-oxygen unit string.
     */
    public void setDBmodelsToView(List<DBModel> models) {
        String mDate = DateUtils.getADate(mContext).trim();
        mItem_time = (TextView) mView.findViewById(R.id.home_blood_oxygen_time);
        mItem_proj_value = (TextView) mView.findViewById(R.id.home_blood_oxygen_value);
        rl_bo = (RelativeLayout) mView.findViewById(R.id.rl_bo);
        iv_blood_oxygen_progress = (ImageView) mView.findViewById(R.id.iv_blood_oxygen_progress);
        iv_bo = (ImageView) mView.findViewById(R.id.iv_bo);
        not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
        if (models != null && models.size() > 0) {
            mBPModel = models.get(0);
            bloodOxygen = mBPModel.getBloodOxygen();
            String mAdapterTime = DateUtils.getDayHourMinutes(mContext, mBPModel.getTimeInMillis()).trim();
            // substring(0, 6) needs a formatted time of at least six characters. Its trimmed
            // prefix must equal mDate exactly, so a reading from another date, or a value of 0,
            // falls through to the placeholder branch.
            if (mDate.equals(mAdapterTime.substring(0, 6).trim()) && bloodOxygen != 0) {
                rl_bo.setVisibility(VISIBLE);
                not_available_data.setVisibility(GONE);
                mItem_proj_value.setText(bloodOxygen + "%");
                mItem_time.setText(mAdapterTime);
                hasMeasure = false;
                iv_blood_oxygen_progress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    int measuredWidth = 0;

                    @Override
                    public boolean onPreDraw() {
                        // hasMeasure is reset for each new reading, so the marker is placed once
                        // per reading.
                        if (!hasMeasure) {
                            measuredWidth = iv_blood_oxygen_progress.getMeasuredWidth();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            Log.d("BoTrace12","measuredWidth:"+measuredWidth);
                            if(measuredWidth==0) {
                                // A width of 0 means the bar has not been measured yet, so a fixed
                                // scale is used: a reading of 98 gives (int)(98 * 2.9411764) =
                                // 288.
                                layoutParams.leftMargin = (int) (bloodOxygen * 2.9411764f);
                            } else {
                                // Scales the reading across the measured width: with a width of
                                // 204, 204 / 102.0 * 98 = 196 pixels of left margin.
                                layoutParams.leftMargin = (int) (measuredWidth / 102.0f * bloodOxygen);
                            }
                            // The new WRAP_CONTENT params replace any RelativeLayout rules iv_bo
                            // had, leaving only this left margin.
                            iv_bo.setLayoutParams(layoutParams);
                            hasMeasure = true;
                        }
                        // Returning true lets the current frame draw. The listener stays
                        // registered, and the hasMeasure check turns later passes into no-ops.
                        return true;
                    }
                });
            } else {
                rl_bo.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                // A stale or zero reading shows a literal "--%", while the null-list case below
                // uses the unit resource.
                mItem_proj_value.setText("--%");
                mItem_time.setText(mDate);
            }
        } else {
            rl_bo.setVisibility(GONE);
            not_available_data.setVisibility(VISIBLE);
            mItem_proj_value.setText("--" + getResources().getString(R.string.blood_oxygen_unit));
            mItem_time.setText(mDate);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Consuming every touch here keeps the children from handling it, so the whole card
        // reaches onClick.
        return true;
    }

    @Override
    public void onClick(View v) {
        BloodOxActivity.startBloodOxActivity(mContext);
    }
}
