/*
 * Decides which adapter positions start a header group, using header ids from the adapter, and
 * computes where each sticky header is drawn. computeHeaderOffset first places the header just
 * before its attached child, clamped to the leading padding edge. If the next group's header comes
 * close enough to overlap, it then finds the first child past the current header and shifts the
 * header by the remaining gap. decorInsets and headerInsets are scratch rectangles that most
 * methods overwrite, so a value read from them must be used before the next helper call.
 */
package com.easemob.redpacketui.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

public class StickyHeaderCalculator {

    private final StickyHeaderAdapter adapter;
    private final HeaderProvider headerProvider;
    private final OrientationProvider orientation;
    private final ViewBoundsHelper boundsHelper;
    private final Rect decorInsets = new Rect();
    private final Rect headerInsets = new Rect();

    public StickyHeaderCalculator(StickyHeaderAdapter adapter, HeaderProvider headerProvider, OrientationProvider orientation, ViewBoundsHelper boundsHelper) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientation = orientation;
        this.boundsHelper = boundsHelper;
    }

    /**
     * When alignedOutWithChild is false the header stays where getStickyHeaderBounds put it, and
     * no push is checked.
     */
    public void computeHeaderOffset(Rect offset, RecyclerView parent, View headerView, View attachedHeaderView,
                             boolean alignedOutWithChild) {
        final int orientationHelper = this.orientation.getOrientation(parent);
        getStickyHeaderBounds(offset, parent, headerView, attachedHeaderView, orientationHelper);
        if (!alignedOutWithChild) {
            return;
        }

        if (!this.isHeaderOverlapped(parent, headerView)) {
            return;
        }

        View nextChild = this.findChildBelowHeader(parent, headerView);
        int nextChildPosition = parent.getChildAdapterPosition(nextChild);
        View nextHeader = this.headerProvider.getHeader(parent, nextChildPosition);
        adjustPushedHeader(parent, orientationHelper, offset,
                headerView, nextChild, nextHeader);
    }

    /**
     * A position starts a group when its header id differs from its neighbour's. With
     * useMaxPosition (reverse layout) the neighbour is position+1 and the last item always starts
     * a group; otherwise the neighbour is position-1 and position 0 always starts one. For
     * example, with ids A, A, B: position 0 starts, 1 does not, and 2 does. A negative id or an
     * out-of-range position never starts a group.
     */
    public boolean isHeaderPosition(int position, boolean useMaxPosition) {
        if (this.isInvalidPosition(position)) {
            return false;
        }
        long headerId = this.adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }

        long nextItemId = -1;
        int nextItemPosition = useMaxPosition ? position + 1 : position - 1;
        if (!isInvalidPosition(nextItemPosition)) {
            nextItemId = adapter.getHeaderId(nextItemPosition);
        }
        if (useMaxPosition && position == this.adapter.getItemCount() - 1 || !useMaxPosition && position == 0) {
            return true;
        }
        return headerId != nextItemId;
    }

    /**
     * True when the child's leading edge has reached its own leading margin and the child has a
     * header id. For example, with a top margin of 0, a child whose top is -20 qualifies.
     */
    public boolean isViewAtHeaderEdge(View view, int orientationHelper, int position) {
        this.boundsHelper.getMargins(this.decorInsets, view);
        // 1: vertical
        int headerEdge = orientationHelper == 1 ? decorInsets.top : decorInsets.left;
        int viewEdge = orientationHelper == 1 ? view.getTop() : view.getLeft();
        return viewEdge <= headerEdge && adapter.getHeaderId(position) >= 0;
    }

    /**
     * Padding counts only when the layout manager clips to padding; otherwise the minimum header
     * position is the edge itself.
     */
    private int verticalPadding(RecyclerView parent) {
        if (parent.getLayoutManager().getClipToPadding()) {
            return parent.getPaddingTop();
        } else {
            return 0;
        }
    }

    private int horizontalPadding(RecyclerView parent) {
        if (parent.getLayoutManager().getClipToPadding()) {
            return parent.getPaddingLeft();
        } else {
            return 0;
        }
    }

    /**
     * In vertical mode, x is the attached view's left minus its left margin plus the header's left
     * margin. y is the attached view's top minus its top margin, the header height and the
     * header's bottom margin, but never below the padding plus the top margin. For example, with
     * no margins or padding and a 100-tall header, attached top 40 gives y = max(-60, 0) = 0, and
     * attached top 300 gives y = 200.
     */
    private void getStickyHeaderBounds(Rect bounds, RecyclerView recyclerView, View stickyView, View attachedStickyView, int orientationHelper) {
        this.boundsHelper.getMargins(this.decorInsets, stickyView);

        int adjacentViewMarginStart = 0;
        int adjacentViewMarginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = attachedStickyView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams adjacentViewLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            adjacentViewMarginStart = adjacentViewLayoutParams.leftMargin;
            adjacentViewMarginBottom = adjacentViewLayoutParams.topMargin;
        }

        int x;
        int y;
        // 1: vertical
        if (orientationHelper == 1) {
            int translationY = attachedStickyView.getLeft() - adjacentViewMarginStart + decorInsets.left;
            int translationX = Math.max(attachedStickyView.getTop() - adjacentViewMarginBottom - stickyView.getHeight() - decorInsets.bottom, verticalPadding(recyclerView) + decorInsets.top);
            x = translationY;
            y = translationX;
        } else {
            int translationX = attachedStickyView.getTop() - adjacentViewMarginBottom + decorInsets.top;
            int translationY = Math.max(attachedStickyView.getLeft() - adjacentViewMarginStart - stickyView.getWidth() - decorInsets.right, horizontalPadding(recyclerView) + decorInsets.left);
            x = translationY;
            y = translationX;
        }

        bounds.set(x, y, x + stickyView.getWidth(), y + stickyView.getHeight());
    }

    // stop moving the next view when current view touches the previous one.
    private void adjustPushedHeader(RecyclerView parent, int orientation, Rect offset, View currentHeader, View nextChild, View nextHeader) {
        // The gap is the space left after the next header, its margins, the current header and
        // totalPadding. When the gap falls below totalPadding it is added to the offset. For
        // example, with no padding or margins, next child top 150 and both headers 100 tall, the
        // gap is -50, so the header is drawn 50 pixels higher.
        this.boundsHelper.getMargins(this.decorInsets, nextHeader);
        this.boundsHelper.getMargins(this.headerInsets, currentHeader);

        if (orientation == 1) {
            int totalPadding = this.verticalPadding(parent) + this.headerInsets.top + this.headerInsets.bottom;
            int gapBetweenHeaders = nextChild.getTop() - nextHeader.getHeight() - this.decorInsets.bottom
                    - this.decorInsets.top - currentHeader.getHeight() - totalPadding;
            if (gapBetweenHeaders < totalPadding) {
                // shift up
                offset.top += gapBetweenHeaders;
            }
        } else {
            int totalPadding = this.horizontalPadding(parent) + this.headerInsets.left + this.headerInsets.right;
            int gapBetweenHeaders = nextChild.getLeft() - nextHeader.getWidth() - this.decorInsets.right
                    - this.decorInsets.left - currentHeader.getWidth() - totalPadding;
            if (gapBetweenHeaders < totalPadding) {
                // shift left
                offset.left += gapBetweenHeaders;
            }
        }
    }

    private boolean isInvalidPosition(int itemPosition) {
        return (itemPosition < 0 || itemPosition >= this.adapter.getItemCount());
    }

    // Returns true if header is moved or overlapping the view its attached to. This occurs
    // when there is a new header approaching.
    private boolean isHeaderOverlapped(RecyclerView recyclerView, View headerView) {
        // Only a following child at position 1 or later that starts a group in the layout
        // direction can push the header.
        View nextChild = this.findChildBelowHeader(recyclerView, headerView);
        int adapterPosition = recyclerView.getChildAdapterPosition(nextChild);
        if (adapterPosition == -1) {
            return false;
        }

        boolean nextChildOnTop = this.orientation.isReverseLayout(recyclerView);
        if (adapterPosition > 0) {
            if (!isHeaderPosition(adapterPosition, nextChildOnTop)) {
                return false;
            }
            View nextHeader = this.headerProvider.getHeader(recyclerView, adapterPosition);
            this.boundsHelper.getMargins(this.decorInsets, nextHeader);
            this.boundsHelper.getMargins(this.headerInsets, headerView);
            // The header overlaps when the next header's top (the child's top minus that header's
            // height and margins) lies above the current header's bottom plus top padding and
            // margins. For example, next child top 250 with a 100-tall next header, against a
            // current bottom of 200, gives 150 < 200.
            if (this.orientation.getOrientation(recyclerView) == 1) {
                int topBounds = nextChild.getTop() - this.decorInsets.bottom
                        - nextHeader.getHeight() - this.decorInsets.top;
                int bottomBounds = recyclerView.getPaddingTop() + headerView.getBottom()
                        + this.headerInsets.top + this.headerInsets.bottom;
                if (topBounds < bottomBounds) {
                    return true;
                }
            } else {
                int leftBounds = nextChild.getLeft() - this.decorInsets.right
                        - nextHeader.getWidth() - this.decorInsets.left;
                int rightBounds = recyclerView.getPaddingLeft() + headerView.getRight()
                        + this.headerInsets.left + this.headerInsets.right;
                if (leftBounds < rightBounds) {
                    return true;
                }
            }
        }
        return false;
    }

    private View findChildBelowHeader(RecyclerView recyclerView, View headerView) {
        // Scans from the first child, or from the last in a reverse layout, and returns the first
        // child that is not under the header, or null if every child is.
        boolean nextChildOnTop = this.orientation.isReverseLayout(recyclerView);
        int startChild = nextChildOnTop ? recyclerView.getChildCount() - 1 : 0;
        int endChild = nextChildOnTop ? -1 : recyclerView.getChildCount();
        int diff = nextChildOnTop ? -1 : 1;
        for (int i = startChild; i != endChild; i += diff) {
            View nextChild = recyclerView.getChildAt(i);
            if (!this.isChildUnderHeader(recyclerView, nextChild, headerView,
                    this.orientation.getOrientation(recyclerView))) {
                return nextChild;
            }
        }
        return null;
    }

    private boolean isChildUnderHeader(RecyclerView recyclerView, View childView, View headerView, int orientation) {
        RecyclerView.LayoutParams adjacentViewLayoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        this.boundsHelper.getMargins(this.decorInsets, headerView);
        // A child counts as under the header only when it has an adapter position, maps to this
        // same header View (compared by reference), and its top minus its margin does not pass the
        // header's bottom plus margins. For example, with header bottom 100, a child top of 100 is
        // under and 101 is not.
        int adapterPosition = recyclerView.getChildAdapterPosition(childView);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        View headerForAdjacent = this.headerProvider.getHeader(recyclerView, adapterPosition);
        if (headerForAdjacent != headerView) {
            return false;
        }

        if (orientation == 1) {
            int translationY = childView.getTop() - adjacentViewLayoutParams.topMargin;
            int height = headerView.getBottom() + this.decorInsets.bottom + this.decorInsets.top;
            if (translationY > height) {
                return false;
            }
        } else {
            int translationX = childView.getLeft() - adjacentViewLayoutParams.leftMargin;
            int width = headerView.getRight() + this.decorInsets.right + decorInsets.left;
            if (translationX > width) {
                return false;
            }
        }
        return true;
    }
}
