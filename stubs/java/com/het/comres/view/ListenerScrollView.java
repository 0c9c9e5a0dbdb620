// Stand-in for HET comres's ListenerScrollView: the ScrollView that the HET PullToRefreshScrollView wraps.
package com.het.comres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenerScrollView extends ScrollView {
    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
