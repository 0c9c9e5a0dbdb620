/*
 * Draws a divider under each row of a RecyclerView. getItemOffsets reserves a gap below every
 * item, and onDraw paints the divider into that gap across the parent's width inside its padding.
 * The drawable comes from the theme's listDivider, with a light grey color as the fallback.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider under every row of a vertical RecyclerView, drawn with the theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        // A ColorDrawable has no intrinsic height, so the fallback is drawn 1 px tall through
        // dividerHeight.
        mDivider = d != null ? d : new ColorDrawable(0xFFE0E0E0);
    }

    private int dividerHeight() {
        int h = mDivider.getIntrinsicHeight();
        // Never zero, so every item gets a visible gap; e.g. an intrinsic height of -1 becomes 1.
        return h > 0 ? h : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin, at the top of the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the gap too, so a divider also follows the final row.
        outRect.set(0, 0, 0, dividerHeight());
    }
}
