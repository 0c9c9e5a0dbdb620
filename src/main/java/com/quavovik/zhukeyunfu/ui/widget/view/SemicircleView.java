/*
 * Draws an orange arc whose sweep follows the percent given to setPercent, and redraws on each
 * change.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring around a button: the arc grows clockwise from the top with the percent (0-100).
 */
public class SemicircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public SemicircleView(Context context) {
        this(context, null);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFF8C00);
    }

    public int getPercent() {
        return mPercent;
    }

    public void setPercent(int percent) {
        // Values outside 0-100 are clamped, so 150 draws a full ring and -5 draws nothing.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 16f;
        mPaint.setStrokeWidth(stroke);
        // The oval is inset by half a stroke because the stroke is centred on the path; this keeps
        // the whole stroke inside the view.
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // The arc starts at -90, the top, and sweeps 3.6 degrees per percent clockwise, so 25
        // gives a 90-degree arc.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100f, false, mPaint);
    }
}
