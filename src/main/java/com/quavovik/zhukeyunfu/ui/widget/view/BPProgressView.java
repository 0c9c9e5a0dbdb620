/*
 * Draws two upper half-ring gauges sized from the measured width: an outer thick track with a
 * white arc of firstProgress degrees, a thin white guide arc, and an inner thick track with a
 * white arc of secondProgress degrees. onMeasure derives the radius, the setters store a sweep and
 * request a redraw, and onDraw reuses one Paint, switching colour and stroke width between arcs.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.zhukeyunfu.R;

/**
 * 血压动画
 */

public class BPProgressView extends View {
    private Paint paint;
    private RectF rectF;
    private int pw = 18;
    private TypedArray typedArray;
    /**
     * Sweeps in degrees, running clockwise from the left end of the half ring, so 180 fills a
     * whole track.
     */
    private float firstProgress = 45;
    private float secondProgress = 145;
    private int radius;
    private float wight;
    private float height;
    private Context context;

    public BPProgressView(Context context) {
        this(context, null);
    }

    public BPProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BPProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(pw);
        paint.setStrokeCap(Paint.Cap.ROUND);}

    public void setFirstProgress(float firstProgress) {
        this.firstProgress = firstProgress;
        invalidate();}


    public void setSecondProgress(float secondProgress) {
        this.secondProgress = secondProgress;
        invalidate();}


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(context.getResources().getColor(R.color.progressBg));
        // With a measured width of 300 and pw 18, radius is 141 and the rectangle spans 9 to 291,
        // keeping the stroke inside the view.
        rectF = new RectF(pw / 2, pw / 2, radius * 2 + pw / 2, radius *2 + pw / 2);
        // Start 180 with sweep 180 is the upper semicircle, drawn as the background track.
        canvas.drawArc(rectF, 180, 180, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rectF, 180, firstProgress, false, paint);
        // The paint is still white, so the 2-pixel guide arc inset by 55 is white; the stroke must
        // return to pw before the inner track.
        paint.setStrokeWidth(2);
        rectF =new RectF(55,55,wight-55,wight-55);
        canvas.drawArc(rectF, 180, 180, false, paint);
        rectF = new RectF(100, 100,wight-100,wight-100);
        paint.setStrokeWidth(pw);
        paint.setColor(context.getResources().getColor(R.color.progressBg));
        canvas.drawArc(rectF, 180, 180, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rectF, 180, secondProgress, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        wight = getMeasuredWidth();
        int Height=0;
        int Width=0;
        Width= (int) ((wight-pw)/2);
        Height = (int) (height - pw / 2);
        // Half the width less the stroke, so the outer arc's stroke touches the left and right
        // edges.
        radius = Width;
    }
}
