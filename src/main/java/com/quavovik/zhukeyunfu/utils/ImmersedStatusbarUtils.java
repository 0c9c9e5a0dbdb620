package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Lets a screen draw under a transparent status bar, its top bar padded down below it. */
public class ImmersedStatusbarUtils {

    /**
     * Views already padded, held weakly so closed screens can be collected. This keeps a second
     * call from adding the bar height twice.
     */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void statusBarHide(Activity activity) {
        // setStatusBarColor only takes effect with this flag set.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lays the content out under the status bar. STABLE keeps the insets the same as bars hide
        // and show.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Makes the status bar transparent and adds its height to the top padding of {@code topView}, once. */
    public static void initAfterSetContentView(Activity activity, View topView) {
        statusBarHide(activity);
        if (topView != null && PADDED.add(topView)) {
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + StatusBarCompat.getStatusBarHeight(activity),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }
}
