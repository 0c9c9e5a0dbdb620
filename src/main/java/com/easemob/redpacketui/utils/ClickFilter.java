package com.easemob.redpacketui.utils;

public class ClickFilter {
    private static long lastClickTime;

    /**
     * Returns true if called again within 600 ms of the last accepted click.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The elapsed time must be positive, so a clock moved backwards counts as a new click and
        // resets the window.
        if (time - lastClickTime > 0 && time - lastClickTime < 600) {
            return true;
        }
        // A rejected fast click does not update the time, so rapid tapping cannot keep the window
        // open.
        lastClickTime = time;
        return false;
    }
}
