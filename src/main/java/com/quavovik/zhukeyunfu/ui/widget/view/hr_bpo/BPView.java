/*
 * Draws a gauge of three concentric upper half circles. The outer and inner ones are thick tracks
 * in progressBg, each with a white arc over it that sweeps endA or endB degrees clockwise from the
 * left end, and a thin white circle sits between them. "0" and "200" labels mark the ends of the
 * outer and inner tracks. BaseView drives endA and endB, and each setter redraws through
 * invalidate.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfu.R;

public class BPView extends BaseView {
    private Context context;
    private Paint painta, paintb, paintc;
    private float endA = 0;
    private float endB = 0;
    private float ten;
    private float width;
    private float arcSizeA;
    private float arcInsetA;
    private float arcSizeB;
    private float arcInsetB;
    private float arcSizeC;
    private float arcInsetC;
    private int paintWidth;
    private RectF rectFa;
    private RectF rectFb;
    private RectF rectFc;

    public BPView(Context context) {
        super(context);
        init(context);
    }

    public BPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sizes come from the dimens10 dimension: insets of 2.5, 4.5 and 6.5 times it, a thick stroke
     * of one times it and a thin stroke of a tenth of it.
     */
    private void init(Context context) {
        this.context = context;
        ten = context.getResources().getDimension(R.dimen.dimens10);
        arcInsetA = 2.5f * ten;
        arcInsetB = arcInsetA + ten * 2;
        arcInsetC = arcInsetB + ten * 2;
        painta = new Paint();
        painta.setAntiAlias(true);
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE);
        painta.setStrokeWidth(ten);
        paintb = new Paint();
        paintb.setAntiAlias(true);
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE);
        paintb.setStrokeWidth(ten / 10);
        paintb.setColor(0xFFFFFFFF);
        paintc = new Paint();
        paintc.setAntiAlias(true);
        paintc.setStyle(Paint.Style.FILL);
        paintc.setColor(0xFFFFFFFF);
        paintc.setTextSize(ten);
        paintc.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        // painta ends each draw white for the progress arcs, so its track color is set again at
        // the start.
        painta.setColor(context.getResources().getColor(R.color.progressBg));
        arcSizeA = width - 2 * arcInsetA;
        arcSizeB = width - 2 * arcInsetB;
        arcSizeC = width - 2 * arcInsetC;

        // All three rectangles share a centre at y = stroke / 2 + arcSizeA / 2. Example: dimens10
        // = 30 px and width 600 give sizes 450, 330 and 210 and a centre at y = 240.
        rectFa = new RectF(arcInsetA, painta.getStrokeWidth() / 2, width - arcInsetA, arcSizeA + painta.getStrokeWidth() / 2);
        rectFb = new RectF(arcInsetB, arcSizeA / 2 - arcSizeB / 2 + painta.getStrokeWidth() / 2, width - arcInsetB, arcSizeB + arcInsetB - arcInsetA + painta.getStrokeWidth() / 2);
        rectFc = new RectF(arcInsetC, arcSizeA / 2 - arcSizeC / 2 + painta.getStrokeWidth() / 2, width - arcInsetC, arcSizeC + arcInsetC - arcInsetA + painta.getStrokeWidth() / 2);
        canvas.drawArc(rectFa, 180, 180, false, painta);
        canvas.drawArc(rectFb, 180, 180, false, paintb);
        canvas.drawArc(rectFc, 180, 180, false, painta);
        painta.setColor(0xFFFFFFFF);
        // Sweeps are used directly as degrees from 180, so a value of 180 fills the whole half
        // circle.
        canvas.drawArc(rectFa, 180, endA, false, painta);
        canvas.drawArc(rectFc, 180, endB, false, painta);
        // Label baselines sit 1.5 × dimens10 below the arcs' centre line, centred on the left and
        // right ends of the outer and inner arcs.
        canvas.drawText("0", arcInsetA, arcSizeA / 2 + 2 * ten, paintc);
        canvas.drawText("200", width - arcInsetA, arcSizeA / 2 + 2 * ten, paintc);
        canvas.drawText("0", arcInsetC, arcSizeA / 2 + 2 * ten, paintc);
        canvas.drawText("200", width - arcInsetC, arcSizeA / 2 + 2 * ten, paintc);
    }

    @Override
    public void setEndA(float endA) {
        this.endA = endA;
        invalidate();
    }

    @Override
    public void setEndB(float endB) {
        this.endB = endB;
        invalidate();
    }
}
