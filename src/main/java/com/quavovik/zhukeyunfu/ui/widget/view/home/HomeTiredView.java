/*
 * Shows today's fatigue result on a home-screen card and opens TireActivity when the card is
 * tapped. The constructor inflates item_home_tired and calls setDBmodel(null), so the card starts
 * in its no-data state. Each later call to setDBmodel looks up the child views again and refreshes
 * them from the first DBModel in the list. A result counts only when its formatted date matches
 * today's date from DateUtils.getADate. In that case the level text is set, and a pre-draw
 * listener places the iv_tired marker along iv_tired_progress according to tiredType.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.ui.measure.TireActivity;
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.List;

public class HomeTiredView extends FrameLayout implements View.OnClickListener {

    Context mContext ;
    private TextView mItem_proj_value;
    private TextView mItem_time;
    private View mView;
    private ImageView not_available_data,iv_tired_progress,iv_tired;
    private RelativeLayout rl_tired;
    /**
     * The pre-draw listener reads this field when it runs rather than when it is added, so it
     * always uses the tiredType of the latest model passed in.
     */
    private int tiredType;
    private boolean hasMeasure;


    public HomeTiredView(Context context) {
        this(context,null);
    }

    public HomeTiredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        mView = View.inflate(mContext, R.layout.item_home_tired,null);
        addView(mView);
        setClickable(true);
        setOnClickListener(this);
        // Passing null takes the empty-list branch, so a new card shows "--" and today's date
        // before any data arrives.
        setDBmodel(null);
    }


    public void setDBmodel(List<DBModel> bean) {
        // Today's date string, compared below with the start of the model's formatted time, and
        // shown as the time whenever there is no result for today.
        String date = DateUtils.getADate(mContext).trim();
        mItem_time = (TextView) mView.findViewById(R.id.home_tired_time);
        mItem_proj_value= (TextView) mView.findViewById(R.id.home_tired_proj_value);
        iv_tired_progress = (ImageView) mView.findViewById(R.id.iv_tired_progress);
        not_available_data = (ImageView) mView.findViewById(R.id.not_available_data);
        rl_tired = (RelativeLayout) mView.findViewById(R.id.rl_tired);
        iv_tired = (ImageView) mView.findViewById(R.id.iv_tired);
        if (bean != null && bean.size() > 0) {
            // Only the first element is read; the other entries in the list are ignored.
            DBModel model = bean.get(0);
            String dayHourMinutes = DateUtils.getDayHourMinutes(mContext, model.getTimeInMillis());
            // The first six characters must be in the same form as getADate's result for the
            // equality check to match; a formatted string shorter than six characters makes
            // substring throw StringIndexOutOfBoundsException.
            String enddate = dayHourMinutes.substring(0, 6).trim();
            tiredType = model.getTiredType();
            if (date.equals(enddate)) {
                rl_tired.setVisibility(View.VISIBLE);
                not_available_data.setVisibility(View.GONE);
                // Levels 1 to 3 pick their own labels; any other value, including 0 or a negative
                // one, falls through to the heavy_tired label.
                if (tiredType == 1) {
                    mItem_proj_value.setText(getResources().getString(R.string.no_tired));
                } else if (tiredType == 2) {
                    mItem_proj_value.setText(getResources().getString(R.string.mild_tired));
                } else if (tiredType == 3) {
                    mItem_proj_value.setText(getResources().getString(R.string.middle_tired));
                } else {
                    mItem_proj_value.setText(getResources().getString(R.string.heavy_tired));
                }
                mItem_time.setText(dayHourMinutes);
                hasMeasure = false;
                iv_tired_progress.getViewTreeObserver().
                        addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // hasMeasure is reset on each call, so the marker is placed once
                                // per call, following the latest tiredType.
                                if (!hasMeasure) {
                                    int iv_progress_width = iv_tired_progress.getMeasuredWidth();//得到iv_progwidth的宽度
                                    // A width of 0 means the bar has not been laid out yet; the
                                    // fallback of 400 px still gives the marker a non-zero offset.
                                    if (iv_progress_width == 0) iv_progress_width = 400;
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // The bar is split into eighths and the marker sits at an odd
                                    // eighth for each level: a width of 800 gives leftMargin 100,
                                    // 300, 500 and 700 for types 1 to 4. Integer division runs
                                    // first, so a width of 805 gives the same values.
                                    if (tiredType == 1) {//无疲劳
                                        params.leftMargin = iv_progress_width/8;
                                    } else if (tiredType == 2) {//轻度疲劳
                                        params.leftMargin = iv_progress_width/8 *3;
                                    } else if (tiredType == 3) {//中度疲劳
                                        params.leftMargin = iv_progress_width/8 *5;
                                    } else {//重度疲劳
                                        params.leftMargin = iv_progress_width/8 *7;
                                    }
                                    // The new WRAP_CONTENT params carry only leftMargin, so the
                                    // marker's horizontal place comes from the margin alone.
                                    iv_tired.setLayoutParams(params);
                                    hasMeasure = true ;
                                }
                                // Returning true lets the current frame draw; the listener stays
                                // registered and does nothing once hasMeasure is true.
                                return true;
                            }
                        });
            } else {
                // A result from another day is treated like an empty list: the bar is hidden, the
                // placeholder image is shown, and the card shows "--" with today's date.
                rl_tired.setVisibility(View.GONE);
                not_available_data.setVisibility(VISIBLE);
                mItem_proj_value.setText("--");
                mItem_time.setText(date);
            }
        } else {
            rl_tired.setVisibility(View.GONE);
            not_available_data.setVisibility(View.VISIBLE);
            mItem_proj_value.setText("--");
            mItem_time.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts TireActivity from the view's own context with no extras.
        Intent intent = new Intent(mContext, TireActivity.class);
        mContext.startActivity(intent);
    }
}
