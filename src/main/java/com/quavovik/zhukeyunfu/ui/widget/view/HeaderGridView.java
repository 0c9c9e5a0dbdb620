/*
 * Grid with full-width header rows above its items. addHeaderView wraps each header in a frame
 * measured to the grid's inner width. setAdapter wraps the adapter so that the first columns ×
 * headers positions belong to headers: the first cell of each header row returns the frame and the
 * others return fillers of the same height. Headers must be added before setAdapter, since the
 * wrapping is decided only there. Header positions are disabled, with null items and id -1.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows above the items. Each header fills a whole row, i.e. as many
 * positions as there are columns, so item positions seen by listeners start after them.
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context) {
        this(context, null);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header is kept in one full-width frame, which the grid gets back for the header's row. */
    public void addHeaderView(View view) {
        HeaderFrame frame = new HeaderFrame(getContext());
        frame.addView(view);
        // The adapter returns the frame, not the caller's view, so the header spans the full row.
        mHeaders.add(frame);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the adapter is used as given; headers added later appear only after
        // setAdapter is called again.
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // At least 1, so the header math never multiplies or divides by zero while getNumColumns
        // gives no positive count.
        return Math.max(1, getNumColumns());
    }

    /** Full-width holder for a header: measures at the grid's inner width. */
    private class HeaderFrame extends FrameLayout {
        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's own measured width minus padding rather than the cell width it
            // offers, so the header spans all columns; e.g. 1080 px with 24 px padding on each
            // side gives 1032 px.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Clamped at 0 for passes before the grid has a measured width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Filler beside a header, as tall as the header so the row keeps its height. */
    private class Filler extends View {
        private final View mHeader;

        Filler(Context context, View header) {
            super(context);
            mHeader = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the header's measured height, so the other cells in the header row match it
            // and the row is not cut shorter than the header.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeader.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Changes in the wrapped adapter are forwarded, so the grid refreshes without its
            // caller knowing about the wrapper.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerSlots() {
            // E.g. 2 headers in a 3-column grid take positions 0 to 5, and the wrapped adapter's
            // item 0 sits at position 6.
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerSlots() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerSlots() ? null : mAdapter.getItem(position - headerSlots());
        }

        @Override
        public long getItemId(int position) {
            return position < headerSlots() ? -1 : mAdapter.getItemId(position - headerSlots());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerSlots() && mAdapter.isEnabled(position - headerSlots());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header cells are disabled, which makes the grid check isEnabled
            // position by position.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // One extra type is counted; header cells report IGNORE_ITEM_VIEW_TYPE, so they are
            // never recycled into item cells.
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerSlots() ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - headerSlots());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerSlots()) {
                return mAdapter.getView(position - headerSlots(), convertView, parent);
            }
            // position / columns picks the header row; e.g. position 4 in 3 columns is header 1,
            // column 1, which gets a filler.
            View header = mHeaders.get(position / columns());
            if (position % columns() != 0) {
                // A fresh filler each time, since header cells are never handed back for reuse.
                return new Filler(parent.getContext(), header);
            }
            return header;
        }
    }
}
