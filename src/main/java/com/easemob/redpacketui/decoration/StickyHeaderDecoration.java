/*
 * Adds sticky group headers to a RecyclerView as an item decoration. The public constructor builds
 * a linear orientation helper and a bounds helper, and the private constructors create the header
 * provider, the draw helper and the calculator, all sharing those two helpers. getItemOffsets
 * reserves room before the first item of each group. onDrawOver asks the calculator where each
 * needed header goes and has the draw helper paint it over the list.
 */
package com.easemob.redpacketui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final HeaderProvider headerProvider;
    private final HeaderDrawHelper drawer;
    private final StickyHeaderCalculator calculator;
    private final OrientationProvider orientation;
    private final ViewBoundsHelper boundsHelper;
    private final Rect tempRect = new Rect();
    private final SparseArray<Rect> headerRects = new SparseArray<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this(adapter, new LinearOrientationHelper(), new ViewBoundsHelper());
    }

    private StickyHeaderDecoration(StickyHeaderAdapter adapter, HeaderDrawHelper drawer, OrientationProvider orientation, ViewBoundsHelper boundsHelper, HeaderProvider headerProvider, StickyHeaderCalculator calculator) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientation = orientation;
        this.drawer = drawer;
        this.boundsHelper = boundsHelper;
        this.calculator = calculator;
    }

    private StickyHeaderDecoration(StickyHeaderAdapter adapter, OrientationProvider orientation, ViewBoundsHelper boundsHelper) {
        this(adapter, orientation, boundsHelper, new HeaderDrawHelper(orientation),
                new ViewHeaderProvider(adapter, orientation));
    }

    private StickyHeaderDecoration(StickyHeaderAdapter adapter, OrientationProvider orientation,
                                   ViewBoundsHelper boundsHelper, HeaderDrawHelper drawer,
                                   HeaderProvider headerProvider) {
        this(adapter, drawer, orientation, boundsHelper, headerProvider,
                new StickyHeaderCalculator(adapter, headerProvider, orientation, boundsHelper));
    }

    /**
     * Only the leading side is set. A vertical list (1) gets height plus top and bottom margins as
     * its top inset, so height 48 with margins 4 and 4 gives 56. A horizontal list gets width plus
     * left and right margins on its left inset.
     */
    private void setHeaderOffset(Rect outRect, View header, int orientationHelper) {
        this.boundsHelper.getMargins(this.tempRect, header);

        // 1: vertical
        if (orientationHelper == 1) {
            outRect.top = header.getHeight() + tempRect.top + tempRect.bottom;
        } else {
            outRect.left = header.getWidth() + tempRect.left + tempRect.right;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // Space is reserved only for items that start a group in the layout direction; children
        // without an adapter position get none.
        if (this.calculator.isHeaderPosition(adapterPosition, this.orientation.isReverseLayout(parent))) {
            View header = this.findHeaderView(parent, adapterPosition);
            setHeaderOffset(outRect, header, this.orientation.getOrientation(parent));
        }
    }

    public View findHeaderView(RecyclerView parent, int adapterPosition) {
        return this.headerProvider.getHeader(parent, adapterPosition);
    }

    /**
     * Clears the provider's header cache and the stored offset rectangles, for use when headers or
     * their grouping change.
     */
    public void invalidateHeaders() {
        this.headerProvider.invalidate();
        this.headerRects.clear();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        final int itemCount = parent.getChildCount();
        if (itemCount <= 0 || (this.adapter.getItemCount() <= 0)) {
            return;
        }

        for (int itemPos = 0; itemPos < itemCount; itemPos++) {
            View itemView = parent.getChildAt(itemPos);
            final int position = parent.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // A header is drawn for a child that has reached the leading edge (the sticky case) or
            // that starts a group (the inline case). Only the sticky case lets the calculator push
            // the header aside for the next group.
            final boolean hasStickyHeader = calculator.
                    isViewAtHeaderEdge(itemView, this.orientation.getOrientation(parent), position);
            if (hasStickyHeader || this.calculator.isHeaderPosition(position, this.orientation.isReverseLayout(parent))) {
                View header = this.headerProvider.getHeader(parent, position);
                // Rectangles are cached per adapter position and are fully reset by
                // computeHeaderOffset on every draw, so the cache only saves allocation.
                Rect headerOffset = this.headerRects.get(position);
                if (headerOffset == null) {
                    headerOffset = new Rect();
                    this.headerRects.put(position, headerOffset);
                }
                this.calculator.computeHeaderOffset(headerOffset, parent, header, itemView, hasStickyHeader);
                this.drawer.drawHeader(parent, canvas, header, headerOffset);
            }
        }
    }
}
