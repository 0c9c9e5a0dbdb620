/*
 * Lets the user drag the top child left by up to the bottom child's width, uncovering it, and
 * snaps to fully open or closed on release. A ViewDragHelper handles capture, clamping and
 * settling. setStatus is the one path that moves the content to a target and reports changes; both
 * release and callers use it. onLayout reads mStatus again, so a relayout keeps an open row open.
 * Slides advance through computeScroll, which keeps posting frames while the helper is still
 * moving.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides left to uncover a menu. The first child is the menu, kept at the right
 * edge behind the row; the second child is the row content on top.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartOpenAnimation();

        void onStartCloseAnimation();
    }

    private final ViewDragHelper mDragHelper;
    private View mMenu;
    private View mContent;
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content child can be captured, so touches on the uncovered menu never
                // start a drag.
                return child == mContent;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The left edge is held between -menuWidth and 0: the row can't be dragged right,
                // nor further left than the menu's width. With a 120 px menu the range is -120 to
                // 0.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity, the
                // row opens only if it is past half the menu: left -70 with a 120 px menu opens,
                // since -70 < -60.
                boolean open = xvel < 0 || (xvel == 0 && mContent.getLeft() < -menuWidth() / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }
        });
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing until the children are found after inflation. The start callback fires on every
     * call, even when the status stays the same; onStatusChanged fires only on a real change.
     */
    public void setStatus(Status status, boolean smooth) {
        if (mContent == null) {
            return;
        }
        int target = status == Status.Open ? -menuWidth() : 0;
        if (mListener != null) {
            if (status == Status.Open) {
                mListener.onStartOpenAnimation();
            } else {
                mListener.onStartCloseAnimation();
            }
        }
        // smoothSlideViewTo returns false when there is nothing to animate, and the offset is then
        // applied at once; an offset of zero leaves the view where it is.
        if (smooth && mDragHelper.smoothSlideViewTo(mContent, target, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mContent.offsetLeftAndRight(target - mContent.getLeft());
        }
        // The status is recorded when the move starts, not when a smooth slide ends.
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    private int menuWidth() {
        // Returns 0 before inflation or before the menu is laid out, which leaves no drag range.
        return mMenu == null ? 0 : mMenu.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMenu = getChildAt(0);
        mContent = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMenu != null && mContent != null) {
            int w = right - left;
            // Pins the menu to the right edge, whatever gravity FrameLayout used. The content goes
            // back to the position that matches mStatus, so a relayout doesn't close an open row.
            mMenu.layout(w - mMenu.getMeasuredWidth(), 0, w, mMenu.getMeasuredHeight());
            int l = mStatus == Status.Open ? -menuWidth() : 0;
            mContent.layout(l, 0, l + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once the helper sees a drag begin, so plain taps still reach the
        // content's own children.
        return mContent != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContent == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger moves, the parent, such as a scrolling list, is asked not to take
            // the gesture away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the content one step, and posting another frame repeats
        // this until the slide ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
