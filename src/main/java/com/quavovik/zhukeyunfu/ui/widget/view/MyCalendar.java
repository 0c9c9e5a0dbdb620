/*
 * Custom view that draws one month as a grid: a white header row of weekday labels, then
 * alternating gray and white bands for four to six week rows, with the day numbers placed column
 * by column starting from the weekday of the 1st. One cell is one eighth of the view width and
 * serves as both the column pitch and the row height. Both onDraw and onTouchEvent rebuild
 * mWeekFirst1 from year and month through DateUtils.calintWeek. Callers set the year, month and
 * day count, the marked-day lists through setdata, and a listener. A tap on a day stores that day
 * in selectindex, reports the month and day to the listener, and redraws with the day circled.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.List;

public class MyCalendar extends View {
    private static final String TAG = "MyCalendar";
    private Paint mPaint;
    private Paint mBlackPaint;//黑色时间
    private String[] mWeek;
    private float mTextWidth;
    private float mTextHeight;

    private int mViewWidth;
    private int mViewHeight;
    private float textHight;
    private Paint whiteBgpaint;    //白底
    private Paint grayBgpaint;        //灰色底
    private Paint kuanggongBgpaint;
    private Paint weiqiantuipaint;
    private Paint weiqiandaopaint;
    private Paint chidaopaint;
    private Paint selectpaint;//选中点
    private Paint grayTextpaint;//灰色文字
    private Paint zaotuipaint;
    private Paint dailypaint;

    /**
     * Column index 0..6 of the current day, where 0 is the 日 column. onDraw advances it while it
     * places the days, so it holds the weekday of the 1st only right after it has been recomputed.
     */
    private int mWeekFirst1;//当前绘制日期是星期几
    private int mMonthdays;
    private int year;
    private int month;
    /**
     * Day number drawn inside the highlight circle. -1 matches no day, so nothing is highlighted.
     */
    private int selectindex;//被选中的位置
    /**
     * Text sizes in pixels: mZiti20 comes from 13sp, mZiti27 from 15sp and mZiti25 from 17sp.
     */
    private int mZiti20;
    private int mZiti25;
    private int mZiti27;
    /**
     * Day numbers of the month. onDraw circles each of them with chidaopaint unless the day is the
     * selected one.
     */
    private List<Integer> mKuanggong;
    private List<Integer> mQiantui;
    private List<Integer> mZaotui;
    private List<Integer> mChiDao;
    private List<Integer> mWeiQianDao;
    /**
     * Called on every tap that resolves to a day, so it must be set before the user can tap a
     * date.
     */
    private XyClickListener mXylistener;

    /**
     * Delegates to the two-argument constructor, which creates the paints and week labels.
     */
    public MyCalendar(Context context) {
        this(context, null);
    }

    /**
     * initZiTi must run before the paint setups, because each paint takes its text size from the
     * mZiti fields. The paints are created once here and reused on every draw.
     */
    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeek();
        initZiTi();
        initBluePaint();
        initGrayPaint();
        initGrayTextPaint();
        initWhiteBackgroundPaint();
        initGrayBackgroundPaint();
        initKuangGongPaint();
        initWeiQianTuiPaint();
        initWeiQianDaoPaint();
        initChiDaoPaint();
        initZaoTuiPaint();
        initSelectPaint();
        dailyDaoPaint();
    }

    private void initZiTi() {
        mZiti20 = sp2px(getContext(), 13f);
        mZiti27 = sp2px(getContext(), 15f);
        mZiti25 = sp2px(getContext(), 17f);
        Log.d(TAG, mZiti20 + "-----" + mZiti27 + "----" + mZiti25);
    }

    /**
     * Scales px by 240/260 in integer arithmetic before widening to float, so 26 gives 24.0 and 10
     * gives 9.0. The display metrics are only logged.
     */
    public float px2sp(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;

        Log.i(TAG, "屏幕尺寸2：宽度 = " + width + "高度 = " + height + "密度 = " + dm.densityDpi);
        return px * 240 / 260;
    }

    /**
     * Multiplies by scaledDensity and adds 0.5 so the int cast rounds to nearest, e.g. 13sp at
     * scaledDensity 2.0 gives 26.5, which becomes 26.
     */
    public int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    private void initWeek() {
        mWeek = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In AT_MOST mode the width takes the available size and the height is 7/8 of the width
        // measured here. UNSPECIFIED mode yields 0.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST
                ? View.MeasureSpec.getSize(widthMeasureSpec) : measure(widthMeasureSpec);
        // Stored before the height is measured because measure() in AT_MOST mode derives the
        // height from mViewWidth.
        mViewWidth = width;
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Overwrites both cached sizes with the final measured values, which the drawing and
        // hit-testing code read.
        getViewXY();
    }

    /**
     * These values are replaced by getViewXY on the next measure pass.
     */
    public void setWidthHeight(int mViewWidth, int mViewHeight) {
        this.mViewWidth = mViewWidth;
        this.mViewHeight = mViewHeight;
        invalidate();
    }

    /**
     * Resolves one dimension: EXACTLY takes the given size, and AT_MOST returns 7/8 of the width
     * in integer math, e.g. width 800 gives height 700, which is enough for the header plus six
     * week rows.
     */
    private int measure(int measureSpec) {
        int result = 0;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                // mViewWidth holds the width measured in the current pass.
                result = mViewWidth * 7 / 8;
                break;
        }
        return result;
    }

    private void getViewXY() {
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    /**
     * @return 返回指定画笔的字体高度
     */
    public float getFontHeight(Paint paint) {
        // top is negative, so descent - top is the full span from the top of the font box to the
        // descent. For example, top -30.2 and descent 7.1 give 37.3, ceil gives 38, and the +2
        // makes 40.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) (Math.ceil(fm.descent - fm.top) + 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawbackWeekground(canvas);
        // The cell size is the integer width divided by 8, so width 1000 gives 125. Columns are
        // centred at x1 to 7*x1, leaving half a cell of margin at each side.
        float x1 = mViewWidth / 8;
        float y1 = x1 / 2;

        Log.d(TAG, "文字的高度" + (textHight / 2));
        Log.d(TAG, "y1-----" + y1);
        Log.d(TAG, "x1-----" + x1);
        //第一行画周

        for (int i = 0; i < 7; i++) {
            String week = mWeek[i];
            // mPaint is centre-aligned, so each label is centred on its column. The baseline sits
            // at half a cell, inside the header band of height x1.
            canvas.drawText(week, (i + 1) * x1, y1, mPaint);
        }
        // Recomputed on every draw because the loop below has advanced the previous value to the
        // column after the last day.
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);
        Log.d(TAG, "当前月份的第一天是ondraw" + mWeekFirst1 + "year " + year + "month " + month);
        //画背景
        if (mMonthdays == 28 && mWeekFirst1 == 0) {
            //四行
            drawbackground(canvas, 4);
        } else if (mWeekFirst1 == 6 && mMonthdays >= 30) {
            //六行
            drawbackground(canvas, 6);
        } else {
            //五行
            drawbackground(canvas, 5);
        }
        //画日期
        int row = 1;
        for (int i = 1; i <= mMonthdays; i++) {

            float x = (mWeekFirst1 + 1) * x1;//实际位置
            // Row 1 is the first week row. Its centre at x1 + x1/2 falls in the middle of the band
            // drawn from x1 to 2*x1.
            float y = row * x1 + y1;//实际位置
            Paint.FontMetrics fontMetrics = kuanggongBgpaint.getFontMetrics();
            mTextWidth = kuanggongBgpaint.measureText("" + i);
            // The size comes from kuanggongBgpaint, i.e. the 13sp text size, and is used both for
            // the circle radius and for the baseline offset.
            mTextHeight = fontMetrics.bottom - fontMetrics.top;
            if (selectindex == i) {
                //最后画高亮点
                canvas.drawCircle(x, y, 8 + mTextHeight / 2, selectpaint);
                // Adding a quarter of the text height moves the baseline down so the number sits
                // roughly centred on y, inside the circle of radius 8 + half the text height.
                canvas.drawText("" + i, x, y + mTextHeight / 4, whiteBgpaint);
            } else {
                //选框框
                if (mKuanggong != null && mKuanggong.contains(i)) {
                    Log.d(TAG, "未签到" + i);
                    //说明未签到，画一个圆圈
                    canvas.drawCircle(x, y, 8 + mTextHeight / 2, chidaopaint);
                    //选框框
                    canvas.drawText("" + i, x, y + mTextHeight / 4, mBlackPaint);
                }
                // Columns 0 and 6, the 日 and 六 columns, get gray numbers and the rest get black.
                if (mWeekFirst1 == 0 || mWeekFirst1 == 6) {
                    canvas.drawText("" + i, x, y + mTextHeight / 4, grayTextpaint);
                } else {
                    canvas.drawText("" + i, x, y + mTextHeight / 4, mBlackPaint);
                }
            }

            // After column 6 the next day wraps to column 0 on the next row, e.g. a month starting
            // in column 4 puts days 1–3 in row 1 and day 4 at column 0 of row 2.
            mWeekFirst1++;//每画完一个日期就加1
            if (mWeekFirst1 == 7) {
                //要换行了
                mWeekFirst1 = 0;
                row++;
            }
        }

    }

    /**
     * 画星期栏的背景
     *
     * @param canvas
     */
    private void drawbackWeekground(Canvas canvas) {
        // A header band one cell high across the full width. The zero corner radii make it a plain
        // rectangle.
        RectF rect = new RectF(0, 0, mViewWidth, mViewWidth / 8);
        canvas.drawRoundRect(rect, 0, 0, whiteBgpaint);
    }

    /**
     * 画日期框
     *
     * @param canvas
     * @param rows
     */
    private void drawbackground(Canvas canvas, int rows) {
        // Each band is one cell high and starts one cell down, below the header. The first four
        // bands are always drawn and alternate gray and white, starting with gray.
        RectF rect1 = new RectF(0, mViewWidth / 8, mViewWidth, (mViewWidth * 2) / 8);
        //先画灰色
        canvas.drawRoundRect(rect1, 0, 0, grayBgpaint);

        RectF rect2 = new RectF(0, (mViewWidth * 2) / 8, mViewWidth, (mViewWidth * 3) / 8);
        //先画白色
        canvas.drawRoundRect(rect2, 0, 0, whiteBgpaint);

        RectF rect3 = new RectF(0, (mViewWidth * 3) / 8, mViewWidth, (mViewWidth * 4) / 8);
        //先画灰色
        canvas.drawRoundRect(rect3, 0, 0, grayBgpaint);

        RectF rect4 = new RectF(0, (mViewWidth * 4) / 8, mViewWidth, (mViewWidth * 5) / 8);
        //先画白色
        canvas.drawRoundRect(rect4, 0, 0, whiteBgpaint);

        if (rows == 4) {
            return;
        }

        // With 5 rows only a fifth gray band is added. With 6 rows the gray fifth and a white
        // sixth band are drawn, reaching 7/8 of the width, which is the AT_MOST height.
        if (rows == 5) {
            RectF rect5 = new RectF(0, (mViewWidth * 5) / 8, mViewWidth, (mViewWidth * 6) / 8);
            //先画灰色
            canvas.drawRoundRect(rect5, 0, 0, grayBgpaint);
        }

        if (rows == 6) {
            RectF rect5 = new RectF(0, (mViewWidth * 5) / 8, mViewWidth, (mViewWidth * 6) / 8);
            //先画灰色
            canvas.drawRoundRect(rect5, 0, 0, grayBgpaint);

            RectF rect6 = new RectF(0, (mViewWidth * 6) / 8, mViewWidth, (mViewWidth * 7) / 8);
            //先画白色
            canvas.drawRoundRect(rect6, 0, 0, whiteBgpaint);
        }

    }


    //处理坐标
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();

        // Same cell size as onDraw. The 1st's column is recomputed because onDraw leaves
        // mWeekFirst1 past the month's end.
        float x1 = mViewWidth / 8;
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);

        Log.d(TAG, "当前月份的第一天是ontouch" + mWeekFirst1);

        Log.d(TAG, "点击了坐标 x = " + touchX + "  y =" + touchY);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN");
                //开始选择具体位置，计算位置
                float row = (touchY / x1);//第几行
                if (row > 0 && row < 1) {
                    Log.d(TAG, "onTouchEvent: 第一行");
                } else if (row > 1 && row < 2) {
                    //点击了第2行
                    Log.d(TAG, "onTouchEvent: 第二行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        // Column i, 1-based, is centred at i*x1 and accepts touches within half a
                        // cell on either side. Touches in the outer half-cell margins match no
                        // column.
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第2行的，第" + i + "列");
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (i - mWeekFirst1));
                            // In the first week row the day is i - mWeekFirst1. For example, with
                            // the 1st in column 3, i = 4 gives day 1, while i ≤ 3 are blank cells
                            // and are ignored.
                            if (i - mWeekFirst1 > 0) {
                                selectindex = i - mWeekFirst1;
                                mXylistener.onClickXYListener(month, selectindex);
                                postInvalidate();
                            }
                            break;
                        }
                    }
                } else if (row > 2 && row < 3) {
                    Log.d(TAG, "onTouchEvent: 第三行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第3行的，第" + i + "列");

                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i));
                            // Each later row adds 7 to the first row's count. With the 1st in
                            // column 3 the first row holds days 1–4, so row 2 starts at 7 - 3 + 1
                            // = 5.
                            selectindex = (7 - mWeekFirst1) + i;
                            mXylistener.onClickXYListener(month, selectindex);
                            postInvalidate();
                            break;
                        }
                    }
                } else if (row > 3 && row < 4) {
                    Log.d(TAG, "onTouchEvent: 第四行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第4行的，第" + i + "列");

                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 7));
                            selectindex = (7 - mWeekFirst1) + i + 7;
                            mXylistener.onClickXYListener(month, selectindex);
                            postInvalidate();
                            break;
                        }
                    }
                } else if (row > 4 && row < 5) {
                    Log.d(TAG, "onTouchEvent: 第五行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第5行的，第" + i + "列");

                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 14));
                            selectindex = (7 - mWeekFirst1) + i + 14;
                            mXylistener.onClickXYListener(month, selectindex);
                            postInvalidate();
                            break;
                        }
                    }
                } else if (row > 5 && row < 6) {
                    Log.d(TAG, "onTouchEvent: 第六行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第6行的，第" + i + "列");

                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 21));

                            //超出本月天数的位置不处理
                            if ((7 - mWeekFirst1 + i + 21) <= mMonthdays) {
                                selectindex = (7 - mWeekFirst1) + i + 21;
                                mXylistener.onClickXYListener(month, selectindex);
                                postInvalidate();
                            }
                            break;
                        }
                    }


                } else if (row > 6 && row < 7) {
                    Log.d(TAG, "onTouchEvent: 第七行");
                    for (int i = 1; i <= 7; i++) {
                        float x2 = i * x1;//第i列
                        float y2 = (x1 / 2);
                        if (touchX < x2 + y2 && touchX >= x2 - y2) {
                            //点击的第n列i
                            Log.d(TAG, "点击了第7行的，第" + i + "列");

                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 28));
                            if ((7 - mWeekFirst1 + i + 28) <= mMonthdays) {
                                selectindex = (7 - mWeekFirst1) + i + 28;
                                mXylistener.onClickXYListener(month, selectindex);
                                postInvalidate();
                            }
                            break;
                        }
                    }
                }else{
                    Log.d(TAG, "onTouchEvent: 无效区域");
                }


                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning true claims the whole gesture for this view even though only ACTION_DOWN
        // selects a day.
        return true;
    }

    /**
     * Each of these setups builds an anti-aliased paint. setFlags(ANTI_ALIAS_FLAG) replaces the
     * whole flag set, leaving only anti-aliasing on.
     */
    private void initZaoTuiPaint() {
        zaotuipaint = new Paint();
        zaotuipaint.setAntiAlias(true);
        zaotuipaint.setColor(getResources().getColor(R.color.zaotui));
        zaotuipaint.setTextSize(mZiti20);
        zaotuipaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initChiDaoPaint() {

        // This method fills dailypaint, while dailyDaoPaint fills chidaopaint, the paint onDraw
        // uses for the marked-day circles.
        dailypaint = new Paint();
        dailypaint.setAntiAlias(true);
        dailypaint.setColor(getResources().getColor(R.color.daily));
        dailypaint.setTextSize(mZiti20);
        dailypaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initSelectPaint() {
        selectpaint = new Paint();
        selectpaint.setAntiAlias(true);
        selectpaint.setColor(getResources().getColor(R.color.select));
        selectpaint.setTextSize(mZiti20);
        selectpaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void dailyDaoPaint() {
        chidaopaint = new Paint();
        chidaopaint.setAntiAlias(true);
        chidaopaint.setColor(getResources().getColor(R.color.chidao));
        chidaopaint.setTextSize(mZiti20);
        chidaopaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initWeiQianDaoPaint() {
        weiqiandaopaint = new Paint();
        weiqiandaopaint.setAntiAlias(true);
        weiqiandaopaint.setColor(getResources().getColor(R.color.weiqioandao));
        weiqiandaopaint.setTextSize(mZiti20);
        weiqiandaopaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initWeiQianTuiPaint() {
        weiqiantuipaint = new Paint();
        weiqiantuipaint.setAntiAlias(true);
        weiqiantuipaint.setColor(getResources().getColor(R.color.weiqioantui));
        weiqiantuipaint.setTextSize(mZiti20);
        weiqiantuipaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initKuangGongPaint() {
        kuanggongBgpaint = new Paint();
        kuanggongBgpaint.setAntiAlias(true);
        kuanggongBgpaint.setColor(getResources().getColor(R.color.kuanggong));
        kuanggongBgpaint.setTextSize(mZiti20);
        // Stroke style would draw outlines, but onDraw reads this paint only for font metrics and
        // text width.
        kuanggongBgpaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * 设置画象
     */
    private void initBluePaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.skyBlue));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mZiti25);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Must follow setTextSize, because the font metrics depend on the size.
        textHight = getFontHeight(mPaint);

    }

    private void initGrayPaint() {

        mBlackPaint = new Paint();
        mBlackPaint.setAntiAlias(true);
        mBlackPaint.setColor(Color.BLACK);
        mBlackPaint.setTextSize(mZiti27);
        mBlackPaint.setTextAlign(Paint.Align.CENTER);
        mBlackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initGrayBackgroundPaint() {
        grayBgpaint = new Paint();
        grayBgpaint.setAntiAlias(true);
        grayBgpaint.setColor(getResources().getColor(R.color.grayBG));
        grayBgpaint.setTextSize(mZiti20);
        grayBgpaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initWhiteBackgroundPaint() {
        whiteBgpaint = new Paint();
        whiteBgpaint.setAntiAlias(true);
        whiteBgpaint.setColor(Color.WHITE);
        whiteBgpaint.setTextSize(mZiti20);
        whiteBgpaint.setTextAlign(Paint.Align.CENTER);
        whiteBgpaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    private void initGrayTextPaint() {
        grayTextpaint = new Paint();
        grayTextpaint.setAntiAlias(true);
        grayTextpaint.setColor(getResources().getColor(R.color.grayText));
        grayTextpaint.setTextSize(mZiti27);
        grayTextpaint.setTextAlign(Paint.Align.CENTER);
        grayTextpaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Receives the month as set through setMonth and the day number that was tapped.
     */
    public interface XyClickListener {
        void onClickXYListener(int i, int index);
    }

    //按月年份的变量
    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTotalDays(int totalDays) {
        mMonthdays = totalDays;
    }


    /**
     * Stores the list references as given and schedules a redraw. Null lists are allowed where
     * onDraw checks for them, as it does for mKuanggong.
     */
    public void setdata(List<Integer> kuanggong, List<Integer> qiantui, List<Integer> zaotui, List<Integer> chiDao, List<Integer> weiQianDao) {
        mKuanggong = kuanggong;
        mQiantui = qiantui;
        mZaotui = zaotui;
        mChiDao = chiDao;
        mWeiQianDao = weiQianDao;
        postInvalidate();

    }

    public void setonXyClickListener(XyClickListener listener) {
        mXylistener = listener;
    }

    /**
     * Clears the highlight, which appears on the next draw since this does not invalidate.
     */
    public void setselectindex() {
        selectindex = -1;
    }

    public void updateview() {
        //最后一次更新数据的时候
        Log.d(TAG, "最后一次更新数据" + year + month + "月份第一天" + mWeekFirst1);
        // Recomputes the 1st's column for the current year and month before posting a redraw,
        // which runs on the UI thread.
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);
        postInvalidate();

    }

    /**
     * Like the no-argument overload, this sets selectindex to -1 without reading i.
     */
    public void setselectindex(int i) {
        selectindex = -1;
    }
}
