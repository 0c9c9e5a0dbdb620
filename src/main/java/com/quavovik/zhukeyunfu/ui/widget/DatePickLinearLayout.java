/*
 * A horizontal row whose items come from a DatePickLinearLayoutAdapter set before measuring. On
 * the first measure pass with an adapter, onMeasure adds every adapter view with 15dp margins and
 * its index as tag, then appends a blank spacer sized from the screen width and the last item; a
 * flag stops this from repeating. Item taps are reported by index to the onItemClickListener.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class DatePickLinearLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "TAG";

    private int count;
    /**
     * Set to false once the children are built; while false, onMeasure only measures, so the
     * adapter is read a single time.
     */
    private boolean flag = true;//需要添加左右的距离

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    private int mScreenWidth;
    private DatePickLinearLayoutAdapter mAdapter;
    private onItemClickListener mListener;

    public DatePickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics reuseDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(reuseDisplayMetrics);
        mScreenWidth = reuseDisplayMetrics.widthPixels;
        Log.d(TAG, "mScreenWidth:" + mScreenWidth);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        // With no adapter yet, the flag stays true and the build waits for a later measure pass.
        if (flag && null != mAdapter) {
            count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addChildView(i);
            }
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // With a count of 0 only the spacer path runs, and with no children the last width is 0.
            int lastViewWidth = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getMeasuredWidth() : 0;
            // With a spacer this wide after it, the last item's centre sits exactly half a screen
            // before the row's end; for example a 1080px screen and a 200px last item give 540 -
            // 100 = 440px.
            int rightMarginViewWidth = (mScreenWidth / 2 - lastViewWidth / 2);
            Log.d(TAG, "rightMarginViewWidth:" + rightMarginViewWidth);
            View rightMarginView = new View(mContext);
            LayoutParams marginParam = new LayoutParams(rightMarginViewWidth, LayoutParams.MATCH_PARENT);
            rightMarginView.setLayoutParams(marginParam);
            addView(rightMarginView);
            flag = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addChildView(int i) {
        Log.d(TAG, "addChildView:" + i);
        View view = mAdapter.getView(i);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The last item gets only a left margin, so it sits flush against the spacer that follows;
        // all others get 15dp on both sides.
        if (count - 1 == i) {
            params.leftMargin = dip2px(mContext, 15);
        } else {
            params.leftMargin = dip2px(mContext, 15);
            params.rightMargin = dip2px(mContext, 15);
        }
        view.setLayoutParams(params);
        // The tag holds the index that onClick unboxes and reports; the spacer has no tag and no
        // listener.
        view.setTag(i);
        view.setOnClickListener(this);
        addView(view, i);
    }


    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15dp gives 22.5 +
     * 0.5 = 23.
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        if (null != mListener) {
            mListener.onItemClick(tag);
        }

    }

    public void setAdapter(DatePickLinearLayoutAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public static abstract class DatePickLinearLayoutAdapter {

        public abstract int getCount();

        public abstract View getView(int position);
    }


}
