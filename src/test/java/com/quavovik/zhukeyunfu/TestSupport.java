package com.quavovik.zhukeyunfu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import com.quavovik.zhukeyunfu.ui.user.LoginActivity;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Logs the seeded user in through LoginActivity, as the app does, and waits for the session. */
    public static LoginActivity login(String user, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        AppApplication.baseInfo.sessionid = null;
        activity.denglu(null);
        waitFor("login", () -> AppApplication.baseInfo.sessionid != null);
        return activity;
    }

    public static LoginActivity login() throws Exception {
        return login("13800000000", "123456");
    }

    /** Takes the network away, so the app's IsInternet check reports none. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
