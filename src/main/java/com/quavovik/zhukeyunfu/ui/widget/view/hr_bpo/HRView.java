/*
 * Draws a half-circle gauge: three concentric upper arcs, where the thick middle one is filled
 * from the left by a sweep angle given through setEndA, plus end labels "0" and "150" and two
 * rings of tick marks. Paint sizes come from dimens10 at construction, and the arc geometry is
 * rebuilt on each onDraw from the current width. setEndB does nothing here.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfu.R;

public class HRView extends BaseView {
    private float arcDiameterA;
    private float arcInsetA;
    private float arcDiameterB;
    private float arcInsetB;
    private float arcDiameterC;
    private float arcInsetC;
    private RectF rectFa;
    private RectF rectFb;
    private RectF rectFc;
    private Paint painta;
    private Paint paintb;
    private Paint paintc;
    private float ten;
    private float width;
    private float end = 0;
    private Context context;

    public HRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        ten = context.getResources().getDimension(R.dimen.dimens10);
        // Each inset steps inward from the last: with ten = 10 px they are 25, 45 and 75 px.
        arcInsetA = 2.5f * ten;
        arcInsetB = arcInsetA + 2f * ten;
        arcInsetC = arcInsetB + 3 * ten;
        painta = new Paint();
        painta.setAntiAlias(true); // 设置画笔为抗锯齿
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE); // 设置画笔风格
        painta.setStrokeWidth(ten / 10f); // 设置画笔宽度
        painta.setColor(0xffffffff); // 设置画笔颜色
        paintb = new Paint();
        paintb.setAntiAlias(true); // 设置画笔为抗锯齿
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE); // 设置画笔风格
        paintb.setStrokeWidth(ten); // 设置画笔宽度
        paintc = new Paint();
        paintc.setAntiAlias(true); // 设置画笔为抗锯齿
        paintc.setStyle(Paint.Style.FILL); // 设置画笔风格
        paintc.setStrokeWidth(ten / 5f); // 设置画笔宽度
        paintc.setColor(0xffffffff); // 设置画笔颜色
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        paintb.setColor(context.getResources().getColor(R.color.progressBg));
        // With width 400 and ten 10, the diameters are 350, 310 and 250.
        arcDiameterA = width - arcInsetA * 2; // 圆的直径
        arcDiameterB = width - arcInsetB * 2; // 圆的直径
        arcDiameterC = width - arcInsetC * 2; // 圆的直径
        // Each rect's top is offset so that all three arcs share the center y = arcDiameterA / 2 +
        // half the stroke width; for rectFb, top and bottom average to exactly that value.
        rectFa = new RectF(arcInsetA, painta.getStrokeWidth() / 2, width - arcInsetA, arcDiameterA + painta.getStrokeWidth() / 2);
        rectFb = new RectF(arcInsetB, arcDiameterA / 2 - arcDiameterB / 2 + painta.getStrokeWidth() / 2, width - arcInsetB, arcDiameterB + arcInsetB - arcInsetA + painta.getStrokeWidth() / 2);
        rectFc = new RectF(arcInsetC, arcDiameterA / 2 - arcDiameterC / 2 + painta.getStrokeWidth() / 2, width - arcInsetC, arcDiameterC + arcInsetC - arcInsetA + painta.getStrokeWidth() / 2);
        // Start 180° with sweep 180° draws the upper half, going clockwise from the left end to
        // the right end.
        canvas.drawArc(rectFa, 180, 180, false, painta);
        canvas.drawArc(rectFb, 180, 180, false, paintb);
        canvas.drawArc(rectFc, 180, 180, false, painta);
        paintb.setColor(0xffffffff); // 设置画笔颜色
        // end is the sweep in degrees from the left end, so 180 fills the whole track. The color
        // is set back to progressBg at the top of each onDraw because it is white from here on.
        canvas.drawArc(rectFb, 180, end, false, paintb);
        paintc.setTextSize(ten);
        paintc.setTextAlign(Paint.Align.CENTER);
        // Labels sit 1.5 ten below the center line, at the two ends of the outer arc.
        canvas.drawText("0", arcInsetA, arcDiameterA / 2 + 1.5f * ten, paintc);
        canvas.drawText("150", width - arcInsetA, arcDiameterA / 2 + 1.5f * ten, paintc);
        canvas.save();
        // 51 short ticks, 3.6° apart, cover 0 to 180°. They start at the right end and turn
        // counterclockwise around the gauge center.
        for (int i = 0; i <= 50; i++) {
            canvas.drawLine((width - arcInsetC + ten / 2), arcDiameterA / 2, (width - arcInsetC + ten), arcDiameterA / 2, paintc);
            canvas.rotate(-3.6f, width / 2, arcDiameterA / 2);

        }
        canvas.restore();
        // The 1.8° offset puts the 50 longer ticks halfway between the short ones. They run from
        // ten / 2 to 1.5 ten beyond ring C, against ten / 2 to ten for the short ones.
        canvas.rotate(-1.8f, width / 2, arcDiameterA / 2);
        for (int i = 0; i < 50; i++) {
            canvas.drawLine((width - arcInsetC + ten / 2), arcDiameterA / 2, (width - arcInsetC + 1.5f * ten), arcDiameterA / 2, paintc);
            canvas.rotate(-3.6f, width / 2, arcDiameterA / 2);
        }

    }



    /**
     * Stores the sweep angle and asks for a redraw.
     */
    @Override
    public void setEndA(float end) {
        this.end = end;
        invalidate();
    }

    @Override
    public void setEndB(float end) {
    }
}
