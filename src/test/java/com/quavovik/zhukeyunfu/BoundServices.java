package com.quavovik.zhukeyunfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Creates an app service and hands its binder to whoever binds it, as the system does (Robolectric hands none). */
public final class BoundServices {
    private BoundServices() {}

    /**
     * Forgets the support library's LocalBroadcastManager, a process-wide singleton that Robolectric keeps from test to test:
     * otherwise the services and screens of earlier tests still receive this test's frames for the band.
     */
    public static void freshLocalBroadcasts() throws ReflectiveOperationException {
        // Clearing the static instance makes the next getInstance build a new manager with no
        // receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static <T extends Service> T bind(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is switched on before the service is created, so a service that checks it
        // when created finds it enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        T service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        // Bind calls for this class then get this instance's binder, rather than a second,
        // uncreated service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
        return service;
    }
}
