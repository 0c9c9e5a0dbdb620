/*
 * Draws a ring gauge: a full background circle in bgColor and, over it, a round-capped arc in the
 * progress colour whose length follows a percentage. setPaintColor stores both colours and a
 * stroke width in dp, which onDraw reads. setPercent stores the percentage and redraws. The ring
 * is centred at half the width on both axes.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.zhukeyunfu.utils.ScreenUtils;

/***
 * 绘制圆形表盘
 */

public class CircleView extends View {
    private static final String TAG = "CircleView";
    private Paint mPaint;
    /**
     * Percentage of the ring to fill; 0 to 100 maps to 0 to 360 degrees.
     */
    private int mPercent;
    //绘制背景的颜色
    private int bgColor;
    private int pregressColor;
    private int width;

    private Context mContext;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    //设置百分比的数据
    public void setPercent(int mPercent) {
        this.mPercent = mPercent;
        invalidate();
    }

    //设置颜色，宽度
    public void setPaintColor(int bgColor, int pregressColor, int width) {
        this.bgColor = bgColor;
        this.pregressColor = pregressColor;
        this.width = width;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆心位置和半径
        int cx = getWidth() / 2;
        //圆弧宽度
        int strokeWidth = ScreenUtils.dip2px(mContext, width);

        //半径值
        int radius = cx - (strokeWidth / 2);
        //设置画笔的颜色
        mPaint.setColor(bgColor);
        //设置空心圆环
        mPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的宽度
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);
        //绘制空心圆
        canvas.drawCircle(cx,cx, radius, mPaint);

        int left = cx - radius;
        int top = cx - radius;
        int right = cx + radius;
        int bottom = cx + radius;

        RectF rectF = new RectF(left, top, right, bottom);
        // 实心圆环
        mPaint.setColor(pregressColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置为圆角半径

        mPaint.setStrokeWidth(strokeWidth);

        double angle = mPercent * 3.6;
        // Starts at the top and runs clockwise; 25 gives 90 degrees, and the cast drops fractions,
        // so 33 gives 118.8, drawn as 118.
        canvas.drawArc(rectF, 270, (int) (angle), false, mPaint);
    }
}
