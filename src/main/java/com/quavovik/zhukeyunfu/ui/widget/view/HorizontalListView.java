/*
 * Horizontal adapter view with its own scrolling. Each data change creates every adapter row at
 * once; rows are measured at their natural width and laid out left to right, shifted by mScrollX.
 * A GestureDetector turns drags into direct offset changes, flings into a Scroller run that
 * computeScroll steps through each frame, and taps into item clicks. The view itself is never
 * scrolled: every change to mScrollX requests a layout, and onLayout places the rows and
 * recomputes the content width that limits the offset.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its rows out side by side and scrolls horizontally. All rows are created when
 * the data changes, which suits the short lists it shows.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Horizontal offset of the content in px, kept between 0 and maxScroll.
     */
    private int mScrollX;
    /**
     * Rows plus padding, known only after a layout; before the first one it is 0, so nothing can
     * scroll yet.
     */
    private int mContentWidth;
    private final Scroller mScroller;
    private final GestureDetector mDetector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the finger takes over at once.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Once a drag starts, parents such as a vertical scroll view stop taking the
                // gesture away.
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the distance since the last event and is positive when the finger moves
                // left, so the content follows the finger.
                scrollToX(mScrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Negated because a leftward fling (negative vx) must raise the offset; the fling
                // stays within 0 to maxScroll.
                mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the row under the touch from its current edges, which already include the
                // offset; child index equals adapter position because the rows are created in
                // order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge.
        mScrollX = 0;
        rebuild();
    }

    private void rebuild() {
        // All rows are dropped and created again, so no view is reused; the offset is kept and
        // clamped again at the next layout.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Rows without layout params get their natural width and the full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // The in-layout variants add children without a layout request for each one; the
                // single requestLayout below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft already has the offset subtracted, so adding it back gives the row's place
            // in the content; e.g. left 150 at offset 100 scrolls to 250.
            scrollToX(getChildAt(position).getLeft() + mScrollX);
        }
    }

    private int maxScroll() {
        // Zero when the content fits, e.g. 900 px of content in a 1080 px view cannot scroll.
        return Math.max(0, mContentWidth - getWidth());
    }

    private void scrollToX(int x) {
        mScrollX = Math.max(0, Math.min(maxScroll(), x));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        // Children get the exact height when this view has one, and size themselves freely
        // otherwise.
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getLayoutParams().width;
            // Only a fixed pixel width is honoured; MATCH_PARENT and WRAP_CONTENT both measure at
            // natural width.
            child.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Takes the full width the parent offers; the height is the tallest row plus padding, kept
        // within the parent's limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Summed from measured widths first, so maxScroll is correct for the clamp just below; it
        // is set again from the laid-out end once the rows are placed.
        mContentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            mContentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Clamped again, so fewer rows or a wider view never leave the content scrolled past its
        // end.
        mScrollX = Math.max(0, Math.min(maxScroll(), mScrollX));
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + mScrollX + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        // MOVE events are taken from the children, so a drag that starts on a clickable row still
        // scrolls; DOWN and UP still pass through and also feed the detector.
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's position and asks for another frame until the
            // fling ends.
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }
}
