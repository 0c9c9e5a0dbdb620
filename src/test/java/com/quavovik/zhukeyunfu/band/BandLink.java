package com.quavovik.zhukeyunfu.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.BoundServices;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubdevice.SimulatedBand;

/** Logs in and links the simulated 0xAB band through BleService, as MainActivity does for a remembered band. */
final class BandLink {
    private BandLink() {}

    static SimulatedBand connect() throws Exception {
        AppApplication.isConnected = false; // a band linked by an earlier test in this JVM
        BoundServices.freshLocalBroadcasts();
        TestSupport.login();
        SimulatedBand band = new SimulatedBand().install(RuntimeEnvironment.getApplication());
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, SimulatedBand.ADDRESS);
        SPUtils.putString(RuntimeEnvironment.getApplication(), "connectedDeviceName", SimulatedBand.NAME);
        BoundServices.bind(BleService.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("band link", () -> band.isConnected() && AppApplication.isConnected);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return band;
    }

    /** Logs in and links the B3 band stand-in through the band SDK, as MainActivity does for a remembered B3 band. */
    static LakalaBand connectB3() throws Exception {
        AppApplication.isConnected = false;
        BoundServices.freshLocalBroadcasts();
        LakalaBand.reset();
        TestSupport.login();
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.putString(app, AppApplication.baseInfo.ID, "C8:0F:10:B3:00:02");
        SPUtils.putString(app, "connectedDeviceName", "LKL-B3");
        BoundServices.bind(BleService.class);
        BoundServices.bind(LDDeviceOperatorServices.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        LakalaBand band = LakalaBand.getInstance(app);
        TestSupport.waitFor("B3 link", () -> band.isConnected() && AppApplication.isConnected);
        shadowOf(app).clearNextStartedActivities();
        return band;
    }
}
