// Part of the HET comres stand-in: the chevron drawn by CommonTopBar (back) and ItemLinearLayout (forward),
// since the stand-in brings no drawable resources.
package com.het.comres.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mPointsRight;

    public ArrowDrawable(boolean pointsRight, int color, float strokeWidth) {
        mPointsRight = pointsRight;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width();
        float h = getBounds().height();
        float tip = mPointsRight ? 0.65f : 0.35f;
        float tail = mPointsRight ? 0.35f : 0.65f;
        Path path = new Path();
        path.moveTo(getBounds().left + w * tail, getBounds().top + h * 0.2f);
        path.lineTo(getBounds().left + w * tip, getBounds().top + h * 0.5f);
        path.lineTo(getBounds().left + w * tail, getBounds().top + h * 0.8f);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
