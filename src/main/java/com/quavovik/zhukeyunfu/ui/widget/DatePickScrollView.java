/*
 * A horizontal scroll container that, once the task posted from its constructor runs, scrolls
 * right by the screen's pixel width; the lifecycle overrides only log.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class DatePickScrollView extends HorizontalScrollView {

    public DatePickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics reuseDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(reuseDisplayMetrics);
        final int ScreenWidth = reuseDisplayMetrics.widthPixels;
        // post() defers the scroll to a later pass of the UI message queue; HorizontalScrollView
        // clamps the scroll position to its content, so a shorter row scrolls only to its end.
        post(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "runnable");
                scrollBy(ScreenWidth, 0);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("TAG", "onAttachedToWindow");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("TAG", "onFinishInflate");
    }
}
