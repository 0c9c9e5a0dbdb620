// Stand-in for PullToRefresh (HET fork)'s PullToRefreshBase: a vertical LinearLayout with a header label above
// the refreshable view. Children given in XML go into the refreshable view. Pulling down while that view is
// at its top shows the pull/release label; releasing past the threshold (or setRefreshing()) shows the
// refreshing label and calls OnRefreshListener; onRefreshComplete() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which scrolls an animated loading layout into view as the finger moves, this
 * stub only switches a text header between hidden and shown, and the content never moves.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mThreshold;
    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Refreshing...";
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The library's own XML attributes, such as ptrMode, are not read here, unlike the library, so
     * mode and labels come only from the setters.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeader.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        mHeader.setVisibility(GONE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its start, so a pull may begin. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mPullLabel = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mRefreshingLabel = refreshingLabel;
                if (mRefreshing) {
                    mHeader.setText(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mReleaseLabel = releaseLabel;
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as a completed pull would. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.setText(mRefreshingLabel);
        mHeader.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        mHeader.setVisibility(GONE);
    }

    private boolean canPullFromStart() {
        // Only pulls from the start are handled: PULL_FROM_END never starts a pull and BOTH acts
        // as PULL_FROM_START, unlike the library, which also lets the end of the view be pulled.
        return !mRefreshing && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && canPullFromStart()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = canPullFromStart();
                return mPulling;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    mHeader.setText(ev.getY() - mDownY > mThreshold ? mReleaseLabel : mPullLabel);
                    mHeader.setVisibility(VISIBLE);
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - mDownY > mThreshold) {
                        setRefreshing();
                    } else {
                        mHeader.setVisibility(GONE);
                    }
                    return true;
                }
                return false;
            default:
                return mPulling;
        }
    }
}
