/*
 * Draws one sticky header view onto a RecyclerView canvas at a precomputed offset, clipped to the
 * list's padded area when needed. drawHeader saves the canvas, clips it to bounds from
 * computeClipBounds, translates, draws, and then restores, so neither the clip nor the translation
 * affects later drawing.
 */
package com.easemob.redpacketui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

public class HeaderDrawHelper {

    private final Rect clipBounds = new Rect();
    private final ViewBoundsHelper boundsHelper;
    private final OrientationProvider orientation;

    public HeaderDrawHelper(OrientationProvider orientationHelper) {
        this(orientationHelper, new ViewBoundsHelper());
    }

    private HeaderDrawHelper(OrientationProvider orientationHelper, ViewBoundsHelper boundsHelper) {
        this.orientation = orientationHelper;
        this.boundsHelper = boundsHelper;
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        canvas.save();
        // Clipping is applied only when the layout manager clips to padding, so in that mode a
        // header cannot paint over the padding.
        if(parent.getLayoutManager().getClipToPadding()) {
            this.computeClipBounds(clipBounds, parent, header);
            canvas.clipRect(clipBounds);
        }
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }

    private void computeClipBounds(Rect recycle, RecyclerView parent, View header) {
        this.boundsHelper.getMargins(recycle, header);
        int left, top, right, bottom;
        // 1: vertical
        if (this.orientation.getOrientation(parent) == 1) {
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            // In vertical orientation (1) the header's right margin also trims the right edge. For
            // example, width 1080, right padding 16 and right margin 8 give right = 1056.
            right = parent.getWidth() - parent.getPaddingRight() - recycle.right;
            bottom = parent.getHeight() - parent.getPaddingBottom();
        } else {
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = parent.getHeight() - parent.getPaddingBottom() - recycle.bottom;
        }

        recycle.set(left, top, right, bottom);
    }
}
