/*
 * Each test links a SimulatedBand through BleService via connectedBand, asks CommandManager for a
 * one-off measurement, and checks what reaches StubServer. The first test stops the server, so the
 * reading lands in the NotUploadedDBModel table. It then restarts the server, runs the upload
 * retry, and checks the server got the queued value once. The second test checks that the two
 * blood pressure figures are uploaded to the right fields.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.net.NetHelper;
import com.quavovik.zhukeyunfu.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import stubdevice.SimulatedBand;
import stubserver.StubServer;

/** A heart rate measured on the band while the server is down is queued, and uploaded once the server is back. */
@RunWith(AppTestRunner.class)
public class HealthUploadQueueTest {
    private static final String ADDRESS = "C8:0F:10:AB:28:01";

    @Test
    public void measurementMadeWhileServerIsDownIsQueuedAndUploadedLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimulatedBand band = connectedBand(app);
        band.setHeartRate(93);

        StubServer.stop();
        try {
            CommandManager.getInstance(app).realTimeAndOnceMeasure(0x09, 1);
            TestSupport.waitFor("queued", () -> DataSupport.count(NotUploadedDBModel.class) == 1);
        } finally {
            StubServer.start();
        }
        NotUploadedDBModel queued = DataSupport.findFirst(NotUploadedDBModel.class);
        assertEquals(0, queued.getType());
        assertEquals(93, queued.getHeartRate());

        // The retry the app makes on start and each time the Mine tab shows.
        NetHelper.getInstance(app).uploadAllLocalData();
        TestSupport.waitFor("uploaded", () -> DataSupport.count(NotUploadedDBModel.class) == 0);
        // The queued time is a millisecond stamp stored as a string. It is converted to the date
        // form the server record keeps, so only this measurement's record matches the filter.
        String measureTime = DateUtils.stampToDate(Long.parseLong(queued.getTimeCount()));
        List<String> uploaded = StubServer.healthData("heart").stream().filter(r -> measureTime.equals(r.get("measureTime"))
                && AppApplication.baseInfo.ID.equals(r.get("userID"))).map(r -> r.get("heartFrequencydate")).collect(Collectors.toList());
        // A singleton list means the record was uploaded once; a second upload of the same row
        // would give two entries.
        assertEquals(Collections.singletonList("93"), uploaded);
    }

    @Test
    public void bloodPressureMeasuredOnlineIsUploadedHighAsSystolic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimulatedBand band = connectedBand(app);
        band.setBloodPressure(131, 84);

        CommandManager.getInstance(app).realTimeAndOnceMeasure(0x21, 1);
        TestSupport.waitFor("uploaded", () -> !StubServer.healthData("blood").isEmpty());
        Map<String, String> uploaded = StubServer.healthData("blood").get(0);
        // Checks that 131 went to SBP and 84 to DBP, not the other way round.
        assertEquals("131/84", uploaded.get("SBP") + "/" + uploaded.get("DBP"));
    }

    /** Logs in and links the simulated 0xAB band through BleService, as MainActivity does for the saved band. */
    private static SimulatedBand connectedBand(Application app) throws Exception {
        BoundServices.freshLocalBroadcasts();
        TestSupport.login();
        SimulatedBand band = new SimulatedBand(SimulatedBand.NAME, ADDRESS).install(app);
        SPUtils.putString(app, AppApplication.baseInfo.ID, ADDRESS);
        BleService service = BoundServices.bind(BleService.class);
        service.initialize();
        service.connect(ADDRESS, true);
        // Both the band's side and the app's static flag must show the link before any measurement
        // is asked for.
        TestSupport.waitFor("band link", () -> band.isConnected() && AppApplication.isConnected);
        return band;
    }
}
