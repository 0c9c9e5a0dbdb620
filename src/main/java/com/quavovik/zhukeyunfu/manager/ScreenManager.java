package com.quavovik.zhukeyunfu.manager;

import android.app.Activity;

import java.util.Stack;

/** The stack of the open device screens. */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static ScreenManager getScreenManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        // Pushing the same activity twice leaves two entries.
        mActivities.push(activity);
    }

    /** Takes the activity off the stack, finishing it if it is still running. */
    public void popActivity(Activity activity) {
        // remove is false for an activity never pushed, so such an activity is not finished here;
        // only the first matching entry goes.
        if (mActivities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
