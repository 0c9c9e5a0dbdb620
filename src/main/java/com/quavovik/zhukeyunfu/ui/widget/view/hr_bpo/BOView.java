/*
 * Draws a half-circle gauge: a thin white outer arc, a thicker background arc inside it, a white
 * progress arc drawn over the background for endA degrees, and "80%" and "100%" labels at the
 * inner arc's two ends. All sizes come from dimens10, held in ten: the outer inset is 2.5 × ten,
 * the inner inset is 4.5 × ten, and the stroke widths are ten / 10 and ten. setEndA stores the
 * sweep and asks for a redraw.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfu.R;

public class BOView extends BaseView {

    private RectF rectFa;
    private RectF rectFb;
    private RectF rectFc;
    private float width;
    private Paint painta;
    private Paint paintb;
    private Paint paintc;
    private float endA = 0;
    private float arcSizeA;
    private float inset;
    private float arcSizeB;
    private float innerInset;
    private float arcSizeC;
    private float thirdInset;
    private float ten;
    private Context context;
    private int pw;

    public BOView(Context context) {
        super(context);
        init(context);
    }

    public BOView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        ten = context.getResources().getDimension(R.dimen.dimens10);
        inset = ten * 2.5f;
        innerInset = inset + ten * 2;
        painta = new Paint();
        painta.setAntiAlias(true);
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE);//设置画笔的样式，为FILL：实心，FILL_OR_STROKE：
        painta.setStrokeWidth(ten/10);
        painta.setColor(0xffffffff);
        paintb = new Paint();
        paintb.setAntiAlias(true);
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE);//设置画笔的样式，为FILL：实心，FILL_OR_STROKE：
        paintb.setStrokeWidth(ten);
        paintc = new Paint();
        paintc.setAntiAlias(true);
        paintc.setStyle(Paint.Style.FILL);//设置画笔的样式，为FILL：实心，FILL_OR_STROKE：
        paintc.setColor(0xffffffff);
        paintc.setTextSize(ten);
        paintc.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        paintb.setColor(context.getResources().getColor(R.color.progressBg));
        // The rects are rebuilt on each draw, so a change in width is picked up. For example, with
        // width 300 and ten = 20, the insets are 50 and 90, the outer diameter is 200 and the
        // inner diameter is 120.
        arcSizeA = width - inset * 2;
        arcSizeB = width - innerInset*2;

        // The top is moved down by half the stroke width so the outer stroke is not clipped at the
        // view's top edge.
        rectFa = new RectF(inset, painta.getStrokeWidth() / 2, width- inset, arcSizeA + painta.getStrokeWidth()/2);//外层
        // The inner rect shares the outer rect's centre: with the example values and a stroke of
        // 2, the outer rect spans 1 to 201 and the inner rect spans 41 to 161, and both are
        // centred at 101.
        rectFb = new RectF(innerInset, arcSizeA/2 - arcSizeB/2 + painta.getStrokeWidth()/2, width - innerInset, arcSizeB + innerInset - inset + painta.getStrokeWidth()/2);//第二层

        // A start angle of 180 with a sweep of 180 draws the upper half, from left to right.
        canvas.drawArc(rectFa, 180, 180, false, painta);//画弧
        canvas.drawArc(rectFb, 180, 180, false, paintb);//画弧
        // paintb is shared, and its background colour is set again at the start of each onDraw, so
        // this white does not carry over to the next background arc.
        paintb.setColor(0xffffffff);//唯一顶层进度条
        // endA is in degrees: 0 draws no progress and 180 fills the whole half.
        canvas.drawArc(rectFb, 180, endA, false, paintb);//画弧

        // With Align.CENTER, the labels are centred on the inner arc's ends and sit two ten below
        // the outer arc's centre line.
        canvas.drawText("80%", innerInset, arcSizeA / 2 + 2*ten, paintc);
        canvas.drawText("100%", width - innerInset , arcSizeA / 2 + 2*ten, paintc);

    }

    @Override
    public void setEndA(float endA) {
        // invalidate schedules onDraw again with the new sweep.
        this.endA = endA;
        invalidate();
    }

    @Override
    public void setEndB(float endB) {

    }

}
