/*
 * Reads a B3 band's battery and consume records end to end against LakalaBand. Each test starts
 * from a reset band and a freshly bound LDDeviceOperatorServices. One AtomicReference keeps
 * whatever the latest callback delivered: a Boolean from connect, an Integer battery, a record
 * List or the string "failed". Each wait tests for its own kind of value, so the steps have to run
 * in order: connect, then battery, then records.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;

import com.fenvetix.platform.bean.Device;
import com.fenvetix.platform.watch.WatchControllerManager;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.lkltestapp.action.GetBatteryAction;
import com.landicorp.android.lkltestapp.action.GetLocalConsumeRecordsAction;
import com.landicorp.lklB3.LakalaBand;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A B3 band's battery and consume records go from the lkltestapp actions through WatchControllerManager,
 * the proxy, the Messenger service LDDeviceOperatorServices and FenvetixBandManager to the simulated LakalaBand and back;
 * with no band connected the action reports failure.
 */
@RunWith(AppTestRunner.class)
public class B3BandServiceTest {
    private static final String ADDRESS = "C8:0F:10:B3:00:01";
    /**
     * JUnit makes a new instance for each test, so this starts empty in every test. Values
     * overwrite one another rather than queue, so a wait only ever sees the last callback's value.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void freshBand() {
        // The band is reset before the service is bound, so state set by an earlier test does not
        // reach this test's service.
        LakalaBand.reset();
        BoundServices.bind(LDDeviceOperatorServices.class);
    }

    private GetLocalConsumeRecordsAction consumeRecords() {
        GetLocalConsumeRecordsAction action = new GetLocalConsumeRecordsAction();
        // Only the success and failure callbacks write to result; progress is ignored. The failure
        // test therefore waits on the string, and the success path waits on a List.
        action.setActionResultListener(new GetLocalConsumeRecordsAction.GetLocalConsumeRecordsActionResultListener() {
            @Override
            public void onGetLocalConsumeRecordsSuccess(List<LKLConsumeRecord> records) {
                result.set(records);
            }

            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
                result.set("failed");
            }
        });
        return action;
    }

    @Test
    public void batteryAndConsumeRecordsComeBackFromTheBand() throws Exception {
        LakalaBand band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        band.setBattery(64);
        band.addConsumeRecord(new byte[]{(byte) 0xA0, 0, 0, 0x03, 0x33, 0x01, 0x01}, new byte[]{0x20, 0x24, 0x01, 0x15, 0, 0, 0x12, 0x50});
        WatchControllerManager manager = AppApplication.mWatchControllerManager;
        manager.connectDevice(new Device("LKL-B3", ADDRESS), (ok, code) -> result.set(ok));
        // Waits for the connect callback to report true; an ok of false never satisfies it.
        TestSupport.waitFor("connect", () -> Boolean.TRUE.equals(result.get()));

        GetBatteryAction battery = new GetBatteryAction();
        battery.setActionResultListener(new GetBatteryAction.GetBatteryActionResultListener() {
            @Override
            public void onGetBatterySuccess(int percent) {
                result.set(percent);
            }

            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
            }
        });
        battery.setDevice(manager);
        AppApplication.mApplication.execAction(battery);
        // Matches the exact 64 set on the band, so the Boolean still held from connect cannot
        // satisfy this wait.
        TestSupport.waitFor("battery", () -> Integer.valueOf(64).equals(result.get()));

        GetLocalConsumeRecordsAction action = consumeRecords();
        action.setDevice(manager);
        AppApplication.mApplication.execAction(action);
        TestSupport.waitFor("consume records", () -> result.get() instanceof List);
        @SuppressWarnings("unchecked")
        List<LKLConsumeRecord> records = (List<LKLConsumeRecord>) result.get();
        assertEquals(1, records.size());
        // Both strings are upper-cased before comparing, so the case of the hex digits the record
        // returns does not matter. Exactly one record was added, so index 0 is that record.
        assertEquals("A0000003330101", records.get(0).getAid().toUpperCase());
        assertEquals("2024011500001250", records.get(0).getData().toUpperCase());
    }

    @Test
    public void actionFailsWhenNoBandIsConnected() throws Exception {
        GetLocalConsumeRecordsAction action = consumeRecords();
        action.setDevice(AppApplication.mWatchControllerManager);
        AppApplication.mApplication.execAction(action);
        TestSupport.waitFor("failure", () -> "failed".equals(result.get()));
    }
}
