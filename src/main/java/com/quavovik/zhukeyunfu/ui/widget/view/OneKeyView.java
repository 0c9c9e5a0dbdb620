/*
 * Draws a faint ring and, while a rotation runs, a solid 90-degree arc that goes once round it
 * every 1.5 seconds. startRotate builds an endlessly repeating linear animator. Each update stores
 * the angle in mAngle and asks for a redraw, and onDraw reads that angle. The animator field also
 * serves as the running flag: stopRotate cancels and nulls it, which hides the arc. Detaching from
 * the window calls stopRotate, so the animator is cancelled with the view.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * One-key measure button: a ring with a bright arc that turns while a measurement runs.
 */
public class OneKeyView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public OneKeyView(Context context) {
        this(context, null);
    }

    public OneKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void startRotate() {
        // Cancels any earlier animator first, so repeated calls never leave two animators writing
        // mAngle.
        stopRotate();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRotate() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting the angle makes the next start begin again at the top.
        mAngle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the shorter side, and the radius leaves one stroke of
        // margin. For a 200x200 view the stroke is 10 and the radius 90, so the ring's path spans
        // 10 to 190.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x553CC85A);
        canvas.drawOval(mOval, mPaint);
        if (mAnimator != null) {
            mPaint.setColor(0xFF3CC85A);
            // Subtracting 90 puts angle 0 at the top, since canvas angles start at 3 o'clock. The
            // arc then covers a quarter turn clockwise from there.
            canvas.drawArc(mOval, mAngle - 90, 90, false, mPaint);
        }
    }
}
