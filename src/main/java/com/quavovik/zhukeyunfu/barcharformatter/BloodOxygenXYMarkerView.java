/*
 * Chart marker that shows a highlighted entry's y value with a unit chosen by contentType and an x
 * label chosen by type, and sits centred above the point. Both settings are fixed in the
 * constructor. refreshContent rewrites the two text views each time a point is highlighted and
 * then calls the base class with the new content in place.
 */
package com.quavovik.zhukeyunfu.barcharformatter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 */
public class BloodOxygenXYMarkerView extends MarkerView {
    private RelativeLayout marker;
    private TextView tvContent;
    private TextView tv_time;
    private DecimalFormat format;
    private int type;
    private int mContentType;
    private Context mContext;
    /**
     * The layout id is not used for inflation, since blood_custom_marker_view is always inflated;
     * a non-zero id only replaces the background of the marker container. type selects the time
     * label and contentType the value unit.
     */
    public BloodOxygenXYMarkerView(Context context, int layoutRescourceId,int type,int contentType) {
        super(context, R.layout.blood_custom_marker_view);
        // 填充颜色
        marker = (RelativeLayout) findViewById(R.id.marker);
        if (layoutRescourceId != 0){
            marker.setBackgroundResource(layoutRescourceId);
        }
        tvContent = (TextView) findViewById(R.id.tvContent);
        tv_time = (TextView) findViewById(R.id.tv_time);
        this.type = type;
        this.mContentType = contentType;
        // Pattern "###" prints whole numbers only, so a y of 97.6 is shown as "98".
        format = new DecimalFormat("###");
        this.mContext = context;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // contentType 0 adds the walking-steps unit, 2 the heart-rate unit, 3 "% spO2" and 4
        // "mmhg". For 1 or any other value the text is not touched, so it keeps whatever the
        // previous highlight set.
        switch (mContentType) {
            case 0:
                tvContent.setText(format.format(e.getY()) + mContext.getString(R.string.step_walking_unit));
                break;
            case 2:
                tvContent.setText(format.format(e.getY()) + mContext.getString(R.string.heart_rate_unit));
                break;
            case 3:
                tvContent.setText(format.format(e.getY()) + "% spO2");
                break;

            case 4:
                tvContent.setText(format.format(e.getY()) + "mmhg");
                break;
            default:
                break;
        }

        switch (type){
            case 0:
                // x is an hour of the day, zero-padded to two digits: 7 gives "07:00" and 13 gives
                // "13:00".
                tv_time.setText(String.format("%1$,02d:00", ((int) e.getX())));
                break;

            case 1:
                // x is a weekday number, where 1 is Sunday and 7 is Saturday.
                tv_time.setText(getDayForWeek(((int) e.getX())));
                break;
            case 2:
                // x is a day number followed by the day-unit string. This case runs on into
                // default, which only breaks.
                tv_time.setText(((int) e.getX())+mContext.getResources().getString(R.string.run_dayunit));

            default:
                break;
        }
        // The base call comes after both texts are set, so it works with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so its bottom centre
        // lands on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Maps 1 to 7 onto Sunday through Saturday; any other number gives an empty label.
     */
    private String getDayForWeek(int mForWeek){
        String day = "";
        switch (mForWeek) {
            case 1:
                day = mContext.getString(R.string.sunday);
                break;
            case 2:
                day = mContext.getString(R.string.monday);
                break;
            case 3:
                day = mContext.getString(R.string.tuesday);
                break;
            case 4:
                day = mContext.getString(R.string.wednesday);
                break;
            case 5:
                day = mContext.getString(R.string.thursday);
                break;
            case 6:
                day = mContext.getString(R.string.friday);
                break;
            case 7:
                day = mContext.getString(R.string.saturday);
                break;
            default:
                break;
        }

        return day;
    }
}
