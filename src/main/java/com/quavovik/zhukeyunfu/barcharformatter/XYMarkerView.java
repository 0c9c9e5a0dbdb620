/*
 * Chart marker that shows a highlighted entry's y value in a form chosen by type: a count with the
 * walk unit, a minute total split into hours and minutes, or a fatigue level from score bands. The
 * marker sits centred above the point, and the base class refresh runs after the text is set.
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
public class XYMarkerView extends MarkerView {
    private final Context mCotext;
    private final int mType;
    private RelativeLayout marker;
    private TextView tvContent;
    private DecimalFormat format;


    /**
     * custom_marker_view is always inflated; a non-zero layout id only replaces the background of
     * the marker container.
     */
    public XYMarkerView(Context context, int layoutRescourceId,int type) {
        super(context, R.layout.custom_marker_view);
        this.mCotext = context;

        marker = (RelativeLayout) findViewById(R.id.marker);
        if (layoutRescourceId != 0){
            marker.setBackgroundResource(layoutRescourceId);
        }

        tvContent = (TextView) findViewById(R.id.tvContent);
        format = new DecimalFormat("###");
        mType = type;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Types other than 0, 1 and 5 leave the text as the previous highlight set it.
        switch (mType){
            case 0:
                tvContent.setText(format.format(e.getY()) + mCotext.getString(R.string.walk));
                break;
            case 1:
                // y is a number of minutes; 135 fills the sleep_dialog_time string with "2" hours
                // and "15" minutes.
                int minute = (int) e.getY();
                tvContent.setText(String.format(mCotext.getString(R.string.sleep_dialog_time),String.valueOf(minute/60),String.valueOf(minute%60)));
                break;
            case 5:
                int text = (int) e.getY();
                // Fatigue bands are below 30, 30 to 59, 60 to 79, and 80 or more. y is truncated
                // first, so 29.9 counts as 29 and falls in the lowest band.
                if (text < 30){
                    tvContent.setText(mCotext.getString(R.string.no_tired));
                }else if (text >= 30 && text < 60){
                    tvContent.setText(mCotext.getString(R.string.mild_tired));
                }else if (text >= 60 && text < 80){
                    tvContent.setText(mCotext.getString(R.string.middle_tired));
                }else {
                    tvContent.setText(mCotext.getString(R.string.heavy_tired));
                }
                break;
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The marker moves left by half its width and up by its full height, so its bottom centre
        // rests on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
