/*
 * Clips the normal image drawing to a rounded rectangle covering the whole view, so the picture's
 * corners are cut away.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (a tenth of the shorter side).
 */
public class RoundImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a tenth of the shorter side, e.g. 30 for a 400x300 view. The path is
        // rebuilt on every draw, so it follows size changes.
        float r = Math.min(getWidth(), getHeight()) / 10f;
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, r, r, Path.Direction.CW);
        // Save and restore limit the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
