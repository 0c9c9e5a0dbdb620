/*
 * Scrolls a row of evenly spaced labels under a fixed centre mark and reports the start time of
 * the chosen period. mOffset is the scroll position in pixels; label i is centred when mOffset
 * equals i times mItemWidth. Drags, flings and taps all move it, and a Scroller, stepped by
 * computeScroll, carries flings and snaps. When motion stops away from a label, settle snaps to
 * the nearest one. Once it rests on a label, notifySelection turns the index into periods before
 * the newest and calls the listener once per new index. setParameter supplies the labels and
 * spacing and starts at the newest label.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Horizontal date ruler. The labels run oldest to newest, the last one being the current day
 * (type 0), week (type 1) or month (type 2). The label under the centre is the selected one; when
 * a scroll settles, the listener gets the start of that day, week or month in milliseconds.
 */
public class TimelineView extends View {

    public interface ScrollListener {
        void scrolllistener(long timeMillis);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mDetector;
    private ArrayList<String> mLabels = new ArrayList<>();
    private ScrollListener mListener;
    private int mType;
    /**
     * Pixels between neighbouring labels, kept at least 1 so that dividing the offset by it never
     * divides by zero.
     */
    private float mItemWidth = 1;
    /**
     * 0 centres the oldest label and maxOffset() centres the newest.
     */
    private float mOffset;
    /**
     * The index last reported to the listener; -1 makes sure the next resting position is
     * reported.
     */
    private int mSelected = -1;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger's movement since the previous event and is positive when the
                // finger moves left, so dragging left brings newer labels to the centre.
                setOffset(mOffset + dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a leftward fling (negative vx) must raise the
                // offset. The Scroller keeps the fling within 0..maxOffset.
                mScroller.fling((int) mOffset, 0, (int) -vx, 0, 0, (int) maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts how many label widths the tap lies from the centre and snaps that many
                // labels along. A tap 250 px right of centre with 100 px labels moves 3 labels
                // toward newer ones, since 2.5 rounds to 3.
                int steps = Math.round((e.getX() - getWidth() / 2f) / mItemWidth);
                settle(selectedIndex() + steps);
                return true;
            }
        });
    }

    /**
     * @param type         0 day, 1 week, 2 month
     * @param labels       labels, oldest first, the last being the current period
     * @param screenWidth  width the ruler spans
     * @param visibleCount how many labels fit across it
     */
    public void setParameter(int type, ArrayList<String> labels, int screenWidth, float visibleCount, ScrollListener listener) {
        mType = type;
        mLabels = labels != null ? labels : new ArrayList<String>();
        // A 1080 px width with 7 visible labels gives about 154.3 px per label.
        mItemWidth = Math.max(1f, screenWidth / visibleCount);
        mListener = listener;
        mSelected = -1;
        // Starts centred on the newest label, the current period.
        mOffset = maxOffset();
        invalidate();
        // Reports the newest period at once, because mSelected was just reset to -1.
        notifySelection();
    }

    private float maxOffset() {
        // An empty list gives 0, so the offset can't move.
        return Math.max(0, mLabels.size() - 1) * mItemWidth;
    }

    private void setOffset(float offset) {
        mOffset = Math.max(0, Math.min(maxOffset(), offset));
        invalidate();
    }

    private int selectedIndex() {
        // The label nearest the centre; an offset of 230 with 100 px labels gives index 2.
        return Math.round(mOffset / mItemWidth);
    }

    private void settle(int index) {
        // Clamps the target to the list (an empty list clamps to 0), then animates over 250 ms
        // from the current offset to the target's exact position.
        index = Math.max(0, Math.min(mLabels.size() - 1, index));
        mScroller.startScroll((int) mOffset, 0, (int) (index * mItemWidth - mOffset), 0, 250);
        postInvalidateOnAnimation();
    }

    private void notifySelection() {
        int index = selectedIndex();
        // Skips an empty list and an index that was already reported, so repeated resting frames
        // don't repeat the callback.
        if (mLabels.isEmpty() || index == mSelected) {
            return;
        }
        mSelected = index;
        if (mListener != null) {
            // Labels are oldest first, so index i of n is n-1-i periods back, and the newest label
            // gives 0.
            mListener.scrolllistener(timeOf(mLabels.size() - 1 - index));
        }
    }

    /**
     * Takes midnight today and moves it back by periodsBack days, weeks or months. Weeks start on
     * the calendar's first day of the week and months on the 1st. Any type other than 1 or 2
     * counts as days.
     */
    private long timeOf(int periodsBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (mType == 1) {
            // Setting DAY_OF_WEEK to the calendar's first day moves back to the start of the
            // current week; in a Sunday-first calendar, a Wednesday becomes the Sunday before.
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            c.add(Calendar.WEEK_OF_YEAR, -periodsBack);
        } else if (mType == 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, -periodsBack);
        } else {
            c.add(Calendar.DAY_OF_MONTH, -periodsBack);
        }
        return c.getTimeInMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        // When the finger lifts with no fling running, snap to the nearest label; if a fling did
        // start, computeScroll snaps when it ends.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            settle(selectedIndex());
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            // A fling can stop at any pixel, and a snap can stop short because its start and
            // distance were cut to whole pixels. So anything 1 px or more off a label snaps again.
            if (mScroller.isFinished() && Math.abs(mOffset - selectedIndex() * mItemWidth) >= 1) {
                settle(selectedIndex());
            }
            postInvalidateOnAnimation();
        } else if (!mLabels.isEmpty() && Math.abs(mOffset - selectedIndex() * mItemWidth) < 1) {
            notifySelection();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int selected = selectedIndex();
        mPaint.setTextSize(Math.max(12f, getHeight() / 3f));
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < mLabels.size(); i++) {
            // Label i sits i label widths right of the oldest, shifted back by the offset so the
            // label at the offset lands on the centre.
            float x = centre + i * mItemWidth - mOffset;
            // Labels lying more than one label width outside the view are skipped.
            if (x < -mItemWidth || x > getWidth() + mItemWidth) {
                continue;
            }
            mPaint.setColor(i == selected ? 0xFF333333 : 0xFF999999);
            mPaint.setFakeBoldText(i == selected);
            canvas.drawText(mLabels.get(i), x, baseline, mPaint);
        }
        mPaint.setColor(0xFF3CC85A);
        // A short bar, half a label wide and 4 px high, marks the centre at the bottom edge.
        canvas.drawRect(centre - mItemWidth / 4, getHeight() - 4, centre + mItemWidth / 4, getHeight(), mPaint);
    }
}
