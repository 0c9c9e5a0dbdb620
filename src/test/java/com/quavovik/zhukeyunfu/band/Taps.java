package com.quavovik.zhukeyunfu.band;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import java.lang.reflect.Field;

/**
 * Taps as a user does, one at a time. ButterKnife ignores a tap until the main looper has run after the previous one
 * (a static flag), so each tap lets the looper run; reset() clears a flag an earlier test in this JVM left set.
 */
public final class Taps {
    private Taps() {}

    /**
     * Call before a test's first tap; otherwise that tap can be ignored.
     */
    public static void reset() throws ReflectiveOperationException {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static void tap(View view) {
        view.performClick();
        // Running the looper lets the next tap count.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
