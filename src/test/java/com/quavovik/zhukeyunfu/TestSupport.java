package com.quavovik.zhukeyunfu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.Callable;

/** Waits for work that the app hands to OkHttp's threads and back to the main looper. */
public final class TestSupport {
    private TestSupport() {}

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
