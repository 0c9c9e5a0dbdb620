/*
 * Signal meter of five bars that grow taller from left to right. setRssi clamps the level and
 * redraws; onDraw fills that many bars green and leaves the rest grey.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * GPS signal indicator: five rising bars, the first {@code rssi} of them filled.
 */
public class GpsRssiView extends View {

    private static final int BARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRssi;

    public GpsRssiView(Context context) {
        this(context, null);
    }

    public GpsRssiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRssi(int rssi) {
        // Clamped to 0..5, e.g. 7 shows all five bars and -2 shows none.
        mRssi = Math.max(0, Math.min(BARS, rssi));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each bar gets a fifth of the padded width; 15% is left on each side of the slot, so the
        // bar fills 70% of it.
        float slot = w / BARS;
        for (int i = 0; i < BARS; i++) {
            mPaint.setColor(i < mRssi ? 0xFF3CC85A : 0xFFCCCCCC);
            float left = getPaddingLeft() + i * slot + slot * 0.15f;
            // Bar i reaches (i+1)/5 of the height, e.g. with 50 px the first bar is 10 px tall and
            // the last is 50 px.
            float top = getPaddingTop() + h * (1 - (i + 1) / (float) BARS);
            canvas.drawRect(left, top, left + slot * 0.7f, getPaddingTop() + h, mPaint);
        }
    }
}
