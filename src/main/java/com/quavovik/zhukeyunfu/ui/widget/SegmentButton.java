/*
 * Two-segment toggle whose state is the view's own selected flag: the first child stands for false
 * and the second for true. onFinishInflate makes sure there are two children, gives each a click
 * handler and paints them. setSelected repaints, and the listener is called only when a tap
 * changes the state. Selection is not passed down to the children, so refreshSegments alone sets
 * their colors.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-part switch between units. Its first child is the "not selected" segment and its second
 * child the "selected" one (for instance "kg" and "lb"); tapping a segment selects it.
 */
public class SegmentButton extends LinearLayout {

    public interface OnSelectedChangeListener {
        void onSelectedChange(boolean selected);
    }

    private OnSelectedChangeListener mListener;

    public SegmentButton(Context context) {
        this(context, null);
    }

    public SegmentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds blank, centered segments when fewer than two children were inflated, so indexes 0
        // and 1 exist below; children after the second get no handler.
        while (getChildCount() < 2) {
            TextView segment = new TextView(getContext());
            segment.setGravity(Gravity.CENTER);
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        for (int i = 0; i < 2; i++) {
            final boolean value = i == 1;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the segment that is already active does nothing and fires no
                    // callback.
                    if (isSelected() != value) {
                        setSelected(value);
                        if (mListener != null) {
                            mListener.onSelectedChange(value);
                        }
                    }
                }
            });
        }
        refreshSegments();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Calls from code repaint but do not notify the listener; only taps do.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshSegments();
    }

    /**
     * Left empty so the selected state is not pushed to the children; their look comes only from
     * refreshSegments.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
    }

    private void refreshSegments() {
        // The min keeps this in range if it runs before inflation has finished, when there may be
        // fewer than two children.
        for (int i = 0; i < Math.min(2, getChildCount()); i++) {
            // A segment is lit when its index matches the state: true lights index 1, false lights
            // index 0.
            boolean on = (i == 1) == isSelected();
            View child = getChildAt(i);
            child.setBackgroundColor(on ? 0xFF3CC85A : 0xFFEEEEEE);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(on ? 0xFFFFFFFF : 0xFF666666);
            }
        }
    }
}
