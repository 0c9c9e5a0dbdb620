// Stand-in for PullToRefresh (HET fork)'s PullToRefreshScrollView: pull-to-refresh around a HET ListenerScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.het.comres.view.ListenerScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ListenerScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListenerScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListenerScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
