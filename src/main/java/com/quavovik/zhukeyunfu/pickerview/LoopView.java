/*
 * Draws a vertical wheel of strings and turns touch gestures into a scroll offset, totalScrollY,
 * measured from the base index positon. Drags change the offset directly; flings and taps start
 * tasks on a java.util.Timer thread, and the wheel settles in onScrollFinished, which signals the
 * handler. getSelectItem derives the selection from positon and totalScrollY, so setList and
 * setCurrentItem reset the offset to 0.
 */
package com.quavovik.zhukeyunfu.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker of text rows. The selected row is {@code positon} moved by {@code totalScrollY}
 * in whole rows of height {@code lineSpacingMultiplier * maxTextHeight}; a fling runs
 * {@link LoopTimerTask}, a tap on another row runs {@link MyTimerTask}, and when either ends the
 * wheel snaps to a row and tells the listener.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    ArrayList<String> arrayList = new ArrayList<>();
    Handler handler;
    boolean isLoop = true;
    float lineSpacingMultiplier = 2.0F;
    int maxTextHeight;
    int positon;
    int totalScrollY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mDetector;
    private LoopListener mListener;
    private Timer mTimer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        Rect bounds = new Rect();
        // Measures a two-character sample for one text height shared by all rows; the floor of 1
        // keeps rowHeight non-zero for the divisions below.
        mPaint.getTextBounds("\u661f0", 0, 2, bounds);
        maxTextHeight = Math.max(1, bounds.height());
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running animation, and the parent is told not to intercept, so
                // an enclosing scroll container cannot take over vertical drags.
                cancelTimer();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                totalScrollY = clamp(totalScrollY + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // startTimer cancels any earlier Timer, so only one animation runs at a time.
                startTimer();
                mTimer.schedule(new LoopTimerTask(LoopView.this, vy, mTimer), 0, 10);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Whole rows from the tap to the centre line: height 280, 40 px rows and a tap at
                // y 225 give round(85 / 40) = 2.
                int rows = Math.round((e.getY() - getHeight() / 2f) / rowHeight());
                if (rows == 0 || arrayList.isEmpty()) {
                    return false;
                }
                // Snapping first makes getSelectItem read the row now centred, so the target is
                // exactly rows away from it.
                snap();
                int target = getSelectItem(LoopView.this) + rows;
                if (!isLoop) {
                    target = Math.max(0, Math.min(arrayList.size() - 1, target));
                }
                startTimer();
                mTimer.schedule(new MyTimerTask(LoopView.this, target, mTimer), 0, 10);
                return true;
            }
        });
    }

    private float rowHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /**
     * Without looping, keeps the centre between the first and last item: positon 2, five items and
     * 40 px rows allow −80 to 80.
     */
    private int clamp(int scrollY) {
        if (isLoop || arrayList.isEmpty()) {
            return scrollY;
        }
        int min = (int) (-positon * rowHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * rowHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private void startTimer() {
        cancelTimer();
        mTimer = new Timer();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void snap() {
        // 95 px with 40 px rows becomes round(2.375) × 40 = 80.
        totalScrollY = (int) (Math.round(totalScrollY / rowHeight()) * rowHeight());
    }

    private int indexAt(int row) {
        int size = arrayList.size();
        // Looping wraps negatives too: row −1 of 10 gives ((−1 % 10) + 10) % 10 = 9; callers check
        // the list is non-empty first.
        return isLoop ? ((row % size) + size) % size : row;
    }

    static int getSelectItem(LoopView loopView) {
        if (loopView.arrayList.isEmpty()) {
            return 0;
        }
        // positon 3, 95 px scrolled and 40 px rows give row 3 + round(2.375) = 5.
        int row = loopView.positon + Math.round(loopView.totalScrollY / loopView.rowHeight());
        return loopView.indexAt(row);
    }

    static void onScrollFinished(LoopView loopView) {
        // Clearing the reference marks the wheel idle for onTouchEvent and the next gesture.
        loopView.mTimer = null;
        loopView.snap();
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    void onScrollStop() {
        if (mListener != null && !arrayList.isEmpty()) {
            mListener.onItemSelect(getSelectItem(this));
        }
    }

    public void setList(List<String> list) {
        // The list is copied, then setCurrentItem clamps positon to the new size, e.g. 8 with five
        // items becomes 4.
        arrayList = new ArrayList<>(list);
        setCurrentItem(positon);
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    public void setNotLoop() {
        isLoop = false;
        totalScrollY = clamp(totalScrollY);
        invalidate();
    }

    public void setCurrentItem(int index) {
        cancelTimer();
        positon = arrayList.isEmpty() ? 0 : Math.max(0, Math.min(arrayList.size() - 1, index));
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return getSelectItem(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getAction();
        // Checked after the detector, so a fling or tap that just started a timer skips this and
        // only a drag released with no timer ends here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTimer == null) {
            onScrollFinished(this);
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows plus padding, e.g. 280 px with 40 px rows, within the parent's limits.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arrayList.isEmpty()) {
            return;
        }
        float h = rowHeight();
        float centreY = getHeight() / 2f;
        // floor keeps shift within 0..h for negative offsets: −10 px with 40 px rows gives
        // firstRow −1 and shift 30.
        int firstRow = (int) Math.floor(totalScrollY / h);
        float shift = totalScrollY - firstRow * h;
        float textShift = -(mPaint.descent() + mPaint.ascent()) / 2f;
        // Four rows each side, one beyond the three that seven visible rows need, so partly
        // scrolled rows fill the edges.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int r = -half; r <= half; r++) {
            int row = positon + firstRow + r;
            if (!isLoop && (row < 0 || row >= arrayList.size())) {
                continue;
            }
            float y = centreY + r * h - shift;
            boolean centre = Math.abs(y - centreY) < h / 2;
            mPaint.setColor(centre ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(arrayList.get(indexAt(row)), getWidth() / 2f, y + textShift, mPaint);
        }
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centreY - h / 2, getWidth(), centreY - h / 2, mPaint);
        canvas.drawLine(0, centreY + h / 2, getWidth(), centreY + h / 2, mPaint);
    }
}
