/*
 * Draws a light grey vertical line down the centre of the view. Once an image is set, it also
 * draws that image centred on the line at half the shorter side.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marker of a measurement history row: a vertical line through the row with an icon at its middle.
 */
public class TimelineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mImage;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFDDDDDD);
    }

    public void setImage(int resId) {
        // The drawable is kept and given new bounds on every draw.
        mImage = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The line width is a twentieth of the view width and at least 2 px, e.g. 3 px for a 60 px
        // wide view.
        mPaint.setStrokeWidth(Math.max(2f, getWidth() / 20f));
        canvas.drawLine(cx, 0, cx, getHeight(), mPaint);
        if (mImage != null) {
            // The icon is a square half the shorter side, centred. For a 60x120 view it is 30 px,
            // with left 15 and top 45.
            int size = Math.min(getWidth(), getHeight()) / 2;
            int left = (int) cx - size / 2;
            int top = getHeight() / 2 - size / 2;
            mImage.setBounds(left, top, left + size, top + size);
            mImage.draw(canvas);
        }
    }
}
