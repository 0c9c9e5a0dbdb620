/*
 * Draws a rounded horizontal progress bar: a full-width background line, and over it a value line
 * whose length is progress/total of the width. Size is taken in onMeasure, and the stroke width
 * equals the height, so round caps give pill-shaped ends.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.zhukeyunfu.R;

public class StepProgressView extends View {
    private float progress = 0f;
    private float total=100f;
    private Paint paint;
    private float wight;
    private float height;

    public StepProgressView(Context context) {
        this(context, null);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Progress is clamped to total. With total 0, any positive progress becomes 0, and a progress
     * of 0 or less draws no value.
     */
    public void setFirstProgress(float prograss,float total) {
        this.progress = prograss>total?total:prograss;
        this.total=total;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height);
        paint.setColor(getResources().getColor(R.color.step_progress_bg));
        // Both ends are inset by half the height because round caps reach half a stroke past each
        // end.
        canvas.drawLine(height/2,height/2,(int)wight-height/2,height/2,paint);
        paint.setColor(getResources().getColor(R.color.step_progress_value));
        if (progress > 0) {


            // Width 300, height 20 and progress 30 of 100 give radios 90, so the line runs from 10
            // to 80 and spans 0 to 90 with its caps. Below radios 20, a single dot of diameter
            // height is drawn instead.
            float radios=progress*wight/total;

            if(radios-height/2<height/2){
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                canvas.drawCircle(height/2,height/2,height/2,paint);
            }else{
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(height);
                canvas.drawLine(height/2,height/2,(radios-height/2),height/2,paint);
            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for onDraw, which needs both values to place and size the strokes.
        this.wight=getMeasuredWidth();
        this.height=getMeasuredHeight();
    }
}
