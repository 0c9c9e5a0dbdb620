/*
 * Draws a fixed-size two-ring dial on a filled background, with a static reading and time label in
 * the middle. setProgress stores a percentage and redraws; onDraw turns it into one sweep used by
 * four arcs, two on the outer ring and two on the inner ring. Each pair starts at the bottom and
 * the top, so at 100 the two halves close each ring. All coordinates are pixels and do not follow
 * the view's size.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BloodPressureViewTwo extends View {

    Paint paint, paint1, paint2, paint3, paint4, paint5, paint6;
    //表示弧形所占的矩形
    RectF area, area1, area2, area3;
    /**
     * Percentage of each half ring to fill; 100 gives complete rings.
     */
    int value = 100;
    LinearGradient shader;

    public BloodPressureViewTwo(Context context) {
        super(context);
        init();
    }

    public BloodPressureViewTwo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BloodPressureViewTwo(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    public void setProgress(int value) {
        this.value = value;
        invalidate();//重绘
    }

    public void init() {
        paint = new Paint();
        paint.setStrokeWidth(2);//画笔宽度
        paint.setColor(0xffffffff);//画笔颜色
        paint.setStyle(Paint.Style.STROKE);// 设置中空的样式
        paint.setAntiAlias(true);// 设置是否使用抗锯齿功能

        paint1 = new Paint();
        paint1.setStrokeWidth(2);//画笔宽度
        paint1.setColor(0xff9F0808);//画笔颜色
        paint1.setStyle(Paint.Style.STROKE);// 设置中空的样式
        paint1.setAntiAlias(true);// 设置是否使用抗锯齿功能

        paint2 = new Paint();
        paint2.setStrokeWidth(8);//画笔宽度
        paint2.setColor(0xffff635f);//画笔颜色 设置实的画笔，空出中间的
        paint2.setStyle(Paint.Style.STROKE);// 设置中空的样式
        paint2.setAntiAlias(true);// 设置是否使用抗锯齿功能

        paint3 = new Paint();
        paint3.setStrokeWidth(8);//画笔宽度
        paint3.setColor(0xff9F0808);//画笔颜色 设置实的画笔，空出中间的
        paint3.setStyle(Paint.Style.STROKE);// 设置中空的样式
        paint3.setAntiAlias(true);// 设置是否使用抗锯齿功能

        paint4 = new Paint();
        paint4.setTextSize(25);
        paint4.setColor(0xffffffff);
        paint5 = new Paint();
        paint5.setTextSize(25);
        paint5.setColor(0xffffaec9);

        paint6 = new Paint();
        paint6.setTextSize(15);
        paint6.setColor(0xffffffff);
        // Outer rings span 20 to 200 and inner rings 40 to 180, so all four share the centre (110,
        // 110).
        area = new RectF(20, 20, 200, 200);
        area1 = new RectF(20, 20, 200, 200);
        area2 = new RectF(40, 40, 180, 180);
        area3 = new RectF(40, 40, 180, 180);
        paint.setShader(shader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xff0000ff);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xffaf1818);
        // Integer arithmetic: value 55 gives 9900 / 100 = 99 degrees. Angle 90 is the bottom and
        // arcs run clockwise, so this half climbs the left side.
        canvas.drawArc(area, 90, value * 180 / 100, false, paint1);
        // Starts at the top and runs down the right side, meeting the left half when value is 100.
        canvas.drawArc(area1, 270, value * 180 / 100, false, paint);
        canvas.drawArc(area2, 90, value * 180 / 100, false, paint2);
        canvas.drawArc(area3, 270, value * 180 / 100, false, paint3);
        canvas.drawText("122/71", 70, 110, paint4);
        canvas.drawLine(68, 120, 150, 120, paint5);
        canvas.drawText("今天  15:00", 70, 140, paint6);
    }
}
