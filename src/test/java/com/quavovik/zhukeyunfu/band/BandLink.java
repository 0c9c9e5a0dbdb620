package com.quavovik.zhukeyunfu.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.BoundServices;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.TestSupport;
import org.robolectric.RuntimeEnvironment;
import stubdevice.SimulatedBand;

/** Logs in and links the simulated 0xAB band through BleService, as MainActivity does for a remembered band. */
final class BandLink {
    private BandLink() {}

    /**
     * Clears local broadcasts before the band is installed and MainActivity opens, so the
     * receivers they register start from a fresh state.
     */
    static SimulatedBand connect() throws Exception {
        BoundServices.freshLocalBroadcasts();
        // The band is installed before MainActivity opens, so the reconnect to the remembered band
        // finds it.
        SimulatedBand band = new SimulatedBand().install(RuntimeEnvironment.getApplication());
        MainTabs.openWithBand(SimulatedBand.NAME, SimulatedBand.ADDRESS);
        TestSupport.waitFor("band link", band::isConnected);
        // Drops the activities MainActivity started while opening, so the caller's next started
        // activity is one its own steps caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return band;
    }

    /** Logs in and links the B3 band stand-in through the band SDK, as MainActivity does for a remembered B3 band. */
    static LakalaBand connectB3() throws Exception {
        BoundServices.freshLocalBroadcasts();
        // Resets the band before MainActivity opens, so state from an earlier test in this JVM
        // does not carry into this link.
        LakalaBand.reset();
        Application app = RuntimeEnvironment.getApplication();
        MainTabs.openWithBand("LKL-B3", "C8:0F:10:B3:00:02");
        LakalaBand band = LakalaBand.getInstance(app);
        TestSupport.waitFor("B3 link", band::isConnected);
        shadowOf(app).clearNextStartedActivities();
        return band;
    }
}
