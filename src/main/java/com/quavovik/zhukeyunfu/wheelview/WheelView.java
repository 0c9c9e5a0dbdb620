/*
 * Holds the items as strings plus a scroll offset in pixels, where offset = index × row height,
 * and the centred row is offset / row height rounded. Drags move the offset directly, flings hand
 * it to the Scroller, and on release settle() starts a short scroll to the nearest row.
 * computeScroll advances the Scroller each frame and starts another settle when a fling stops
 * between rows. Once the offset is within a pixel of a row it commits that index and notifies the
 * listener.
 */
package com.quavovik.zhukeyunfu.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.quavovik.zhukeyunfu.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing five rows; the middle row is the selection. Dragging or flinging
 * moves it, and it always settles on a row.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private static final int VISIBLE = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mDetector;
    private final List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mListener;
    /**
     * Pixels scrolled: 0 puts item 0 in the middle. setOffset keeps it within 0..maxOffset.
     */
    private float mOffset;
    /**
     * Last committed index. setCurrentItem changes it without notifying; select changes it and
     * notifies.
     */
    private int mSelected;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mScroller = new Scroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle, so the finger takes over at the current offset.
                mScroller.forceFinished(true);
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous y minus the current y, so moving the finger up increases the
                // offset and brings later items to the centre.
                setOffset(mOffset + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // vy is negated because an upward fling has negative velocity but must raise the
                // offset. The fling is bounded to 0..maxOffset.
                mScroller.fling(0, (int) mOffset, 0, (int) -vy, 0, 0, 0, (int) maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<?> items, int selectedIndex) {
        mItems.clear();
        for (Object item : items) {
            mItems.add(String.valueOf(item));
        }
        setCurrentItem(selectedIndex);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItemText(i));
        }
        setItems(items, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        // Clamped into range: index 9 on 5 items selects 4, and an empty list gives 0.
        mSelected = mItems.isEmpty() ? 0 : Math.max(0, Math.min(mItems.size() - 1, index));
        // Jumps straight to the row, with no animation and no listener call.
        mOffset = mSelected * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return mSelected;
    }

    private float itemHeight() {
        // Row height is twice the text size. With 18sp text at xhdpi (2 px per sp), text is 36 px
        // and rows are 72 px.
        return mPaint.getTextSize() * 2f;
    }

    private float maxOffset() {
        // The offset that centres the last item; 0 for one item or none.
        return Math.max(0, mItems.size() - 1) * itemHeight();
    }

    private void setOffset(float offset) {
        mOffset = Math.max(0, Math.min(maxOffset(), offset));
        invalidate();
    }

    private void settle() {
        // With 72 px rows and offset 100, 100/72 ≈ 1.39 rounds to row 1, so a 200 ms scroll of -28
        // px follows.
        int index = Math.round(mOffset / itemHeight());
        mScroller.startScroll(0, (int) mOffset, 0, (int) (index * itemHeight() - mOffset), 200);
        postInvalidateOnAnimation();
    }

    private void select(int index) {
        if (mItems.isEmpty() || index == mSelected) {
            return;
        }
        mSelected = index;
        if (mListener != null) {
            mListener.onItemSelected(index, mItems.get(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getAction();
        // Settles only when no fling is running. A fling is settled later, in computeScroll, once
        // the Scroller stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Goes through setOffset so the value is clamped and the view redrawn.
            setOffset(mScroller.getCurrY());
            // A fling can stop between rows; this starts the settle scroll so the wheel ends on a
            // row.
            if (mScroller.isFinished() && Math.abs(mOffset - Math.round(mOffset / itemHeight()) * itemHeight()) >= 1) {
                settle();
            }
            postInvalidateOnAnimation();
        } else if (Math.abs(mOffset - Math.round(mOffset / itemHeight()) * itemHeight()) < 1) {
            select(Math.round(mOffset / itemHeight()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Baseline shift that centres the text's glyphs vertically on y.
        float textShift = -(mPaint.descent() + mPaint.ascent()) / 2f;
        int centre = Math.round(mOffset / h);
        for (int i = 0; i < mItems.size(); i++) {
            float y = centreY + i * h - mOffset;
            // Skips rows lying more than one row outside the view.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            // Dark text for the row nearest the centre, light grey for the rest.
            mPaint.setColor(i == centre ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(mItems.get(i), x, y + textShift, mPaint);
        }
        mPaint.setColor(0xFFDDDDDD);
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centreY - h / 2, getWidth(), centreY - h / 2, mPaint);
        canvas.drawLine(0, centreY + h / 2, getWidth(), centreY + h / 2, mPaint);
    }
}
