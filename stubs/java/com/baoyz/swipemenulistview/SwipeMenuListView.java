// Stand-in for SwipeMenuListView: a ListView whose rows carry a menu built by the SwipeMenuCreator, shown
// at the row's right end. Swiping a row to the left opens its menu, to the right closes it; a click on a menu
// button calls OnMenuItemClickListener and, when that returns false, closes the menu. The host can also use
// smoothOpenMenu(position), closeMenu() and clickMenuItem(position, index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        refreshRows();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens at once by rebuilding the rows with the buttons added after the row's content, with no
     * slide animation as in the library; at most one row's menu is open.
     */
    public void smoothOpenMenu(int position) {
        mOpenPosition = position;
        refreshRows();
    }

    public void closeMenu() {
        mOpenPosition = INVALID_POSITION;
        refreshRows();
    }

    /** Clicks button index of the menu of row position, as a tap on it would. */
    public boolean clickMenuItem(int position, int index) {
        SwipeMenu menu = createMenu();
        if (mMenuItemClickListener == null || index < 0 || index >= menu.getMenuItems().size()) {
            return false;
        }
        if (!mMenuItemClickListener.onMenuItemClick(position, menu, index)) {
            closeMenu();
        }
        return true;
    }

    private SwipeMenu createMenu() {
        SwipeMenu menu = new SwipeMenu();
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        return menu;
    }

    private void refreshRows() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownPosition != INVALID_POSITION) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // The swipe is judged only when the finger lifts, needing twice the touch slop and
            // more movement across than down; the row does not follow the finger as it does in the
            // library.
            if (Math.abs(dx) > mTouchSlop * 2 && Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0) {
                    smoothOpenMenu(mDownPosition);
                } else {
                    closeMenu();
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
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

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldContent = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == MenuAdapter.class) {
                row = (LinearLayout) convertView;
                oldContent = row.getChildAt(0);
            } else {
                row = new LinearLayout(parent.getContext());
                row.setTag(MenuAdapter.class);
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
            View content = mInner.getView(position, oldContent, row);
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == mOpenPosition) {
                final SwipeMenu menu = createMenu();
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    ImageView button = new ImageView(parent.getContext());
                    button.setBackground(item.getBackground());
                    button.setImageDrawable(item.getIcon());
                    button.setScaleType(ImageView.ScaleType.CENTER);
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickMenuItem(position, index);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    row.addView(button, params);
                }
            }
            return row;
        }
    }
}
