/*
 * Shows an animated percentage as a pie wedge covered by a smaller disc, with the number and a
 * caption centred on it. setdata starts a one-second ValueAnimator from 0 to the given value. Each
 * frame stores animatedValue and invalidates. onDraw sizes everything from the width cached in
 * onMeasure and uses that width on both axes.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quavovik.zhukeyunfu.R;

/**
 * Pie-style progress circle: a blue sector sweeps from 0° up to animatedValue percent of the circle, and a red disc
 * drawn on top leaves only a rim of it showing.
 */
public class CycleView extends View {

    private String TAG = "CycleView";
    private Paint mCyclePaint;
    private Paint mRedPaint;
    private Paint mTextPaint;
    private RectF mOval;
    //动画过渡值
    private float animatedValue;
    private int mViewWidth;//view的宽
    private int mViewHeight;//view的高

    /**
     * This constructor performs the same paint and rect setup as the XML constructor.
     */
    public CycleView(Context context) {
        super(context);
        initTextPaint();
        initreact();
    }

    public CycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // AttributeSet就是自定义控制的构造自定义view的attrs属性
        initTextPaint();
        initreact();
    }


    private void initreact() {
        mOval = new RectF(0, 0, 0, 0);//初始化
    }

    //初始化画笔
    private void initTextPaint() {
        //红色界面的画笔
        mRedPaint = new Paint();
        mRedPaint.setAntiAlias(true);
        mRedPaint.setColor(Color.WHITE);
        mRedPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        mRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //设置正中间的字体
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mTextPaint.setTextSize(dipToPx(13));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //设置包围的大圆
        mCyclePaint = new Paint();
        mCyclePaint.setAntiAlias(true);
        mCyclePaint.setColor(ContextCompat.getColor(getContext(), R.color.deepBlue));
        mCyclePaint.setStrokeWidth(dipToPx(2));
        mCyclePaint.setTextAlign(Paint.Align.CENTER);
        mCyclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Caches the size right after it is set, so onDraw sees the latest measurement.
        setMeasuredDimension(measure(widthMeasureSpec),measure(heightMeasureSpec));
        getViewXY();
    }
    private  int measure(int mSpec){
        Log.d(TAG,"执行了么");
        int result=0;
        int mode = MeasureSpec.getMode(mSpec);
        int size = MeasureSpec.getSize(mSpec);
        // EXACTLY and AT_MOST both take the full offered size; UNSPECIFIED leaves result at 0, so
        // a parent that imposes no limit gets a zero size.
        switch (mode){
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                Log.d(TAG,"绘制"+mViewWidth);
                // In WRAP_CONTENT mode the result is the available size given by the parent.
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }


        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset 1dp while the disc radius is 3dp short of half the width, so a 2dp rim
        // of the wedge shows; at density 2 and width 200 the oval spans 2 to 198 and the disc
        // radius is 94.
        mOval.set(dipToPx(1), dipToPx(1), mViewWidth - dipToPx(1), mViewWidth - dipToPx(1));
        // 从0度开始画扇形，useCenter为true时将圆心包括在内
        canvas.drawArc(mOval, 0f, animatedValue * 360f / 100f, true, mCyclePaint);
        canvas.drawCircle(mViewWidth / 2, mViewWidth / 2, mViewWidth / 2 - dipToPx(3), mRedPaint);
        // The number's baseline is the centre and the value is truncated, so 49.7 shows as 49%;
        // the caption goes 4/5 of a font height lower.
        canvas.drawText((int) animatedValue + "%", mViewWidth / 2, mViewWidth / 2, mTextPaint);
        canvas.drawText("已投", mViewWidth / 2, mViewWidth / 2 + getFontHeight(mTextPaint) / 5 * 4, mTextPaint);


    }

    private void getViewXY() {
        mViewWidth=getMeasuredWidth();
        mViewHeight=getMeasuredHeight();
    }



    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 1.5, 13dp is 19.5 + 0.5, which gives 20 pixels.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    //计算字符的高度
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from the glyph top to the descent, rounded up, plus 2 pixels.
        return (float) (Math.ceil(fm.descent - fm.top) + 2);
    }

    /**
     * Each call builds and starts a new animator from 0, so every setdata call counts up from zero
     * again.
     */
    private void initAnimator(int value) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, value);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs on every frame; invalidate makes onDraw pick up the new value.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.start();
    }

    //获得参数
    public void setdata(int data) {
        initAnimator(data);
    }
}
