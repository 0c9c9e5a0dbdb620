package com.quavovik.zhukeyunfu.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs in and opens the main tabs (BleService bound as the system would); opens the screen an activity started. */
final class HomeScreens {
    private HomeScreens() {}

    static MainActivity openMain() throws Exception {
        TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleService.class),
                new ComponentName(app, BleService.class), service.onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, was " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
