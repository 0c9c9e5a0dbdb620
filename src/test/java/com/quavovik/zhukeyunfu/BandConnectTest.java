/*
 * Drives the scan-to-connect flow on screens built by Robolectric. Each test installs a
 * SimulatedBand or sets up LakalaBand, binds the services the app would bind, then runs
 * scanAndPick. scanAndPick scans, clicks the single row, and checks the hand-over to
 * SettingActivity and the saved address. assertMineTabShows and findBandFromDeviceManage then
 * check the battery text on two screens and that a find request reaches the band. setUp clears the
 * static link flag, local broadcasts and the B3 band, and grants location, so no test depends on
 * run order. The firmware test links the band directly through BleService and checks that
 * confirming the update starts DfuService.
 */
package com.quavovik.zhukeyunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.lklB3.LakalaBand;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.service.DfuService;
import com.quavovik.zhukeyunfu.ui.set.CheckUpdateActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceScanActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import java.io.File;
import java.util.concurrent.Callable;
import no.nordicsemi.android.dfu.DfuBaseService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubdevice.SimulatedBand;

/** A band picked on the scan screen connects (a 0xAB band through BleService, a B3 band through the band SDK) and the Mine tab and
 * device management show it with its battery; finding the band from device management reaches it. */
@RunWith(AppTestRunner.class)
public class BandConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The link flag is static, so a link left by an earlier test would otherwise already count
        // as connected here.
        AppApplication.isConnected = false;
        BoundServices.freshLocalBroadcasts();
        LakalaBand.reset();
        // Location permissions and an enabled GPS provider are set up before any screen is built,
        // ahead of the scan screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestSupport.login();
    }

    /** Scans on DeviceScanActivity, picks the band and waits for the screen to hand over to SettingActivity. */
    private void scanAndPick(SimulatedBand band) throws Exception {
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        ListView list = scan.findViewById(R.id.lv_devices);
        // advertise() runs on every poll, so the band keeps advertising until the list holds
        // exactly one row. A second device in the list would keep this wait from passing.
        TestSupport.waitFor("scan", () -> band.advertise() > 0 && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(band.getDevice().getName(), ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The scan screen finishing marks the end of the pick. After that, the activity it started
        // next must be SettingActivity, and the band's address must be saved under the user ID
        // key.
        TestSupport.waitFor("connected", scan::isFinishing);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(band.getDevice().getAddress(), SPUtils.getString(app, AppApplication.baseInfo.ID, ""));
    }

    private void assertMineTabShows(String battery) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the suffix of the fragment tag for the Mine tab, since MainTabs.show looks
        // the fragment up as "tab" plus index.
        MainTabs.show(main, R.id.rb_mine, 3);
        TextView percent = main.findViewById(R.id.tv_battery_percent);
        // Polled rather than read once, since the battery figure can arrive after setup.
        TestSupport.waitFor("battery on Mine tab", () -> battery.equals(percent.getText().toString()));
        assertEquals(app.getString(R.string.disconnect_band), ((TextView) main.findViewById(R.id.tv_disconnect_band)).getText().toString());
    }

    /** Device management shows the same battery, and its find-band row reaches the band. */
    private void findBandFromDeviceManage(String battery, Callable<Boolean> bandVibrated) throws Exception {
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        assertEquals(battery, ((TextView) manage.findViewById(R.id.tv_battery_percent)).getText().toString());
        manage.findViewById(R.id.item_find_band).performClick();
        TestSupport.waitFor("band vibrates", bandVibrated);
    }

    @Test
    public void abBandConnectsThroughBleServiceAndShowsItsBattery() throws Exception {
        SimulatedBand band = new SimulatedBand().install(app);
        band.setBattery(77);
        BoundServices.bind(BleService.class);
        scanAndPick(band);
        assertTrue(band.isConnected());
        assertMineTabShows("77%");
        // Exactly one find request must reach the band, so a click or send that goes out twice
        // fails the check.
        findBandFromDeviceManage("77%", () -> band.getFindCount() == 1);
    }

    @Test
    public void b3BandConnectsThroughTheBandSdkAndShowsItsBattery() throws Exception {
        // This band only advertises the B3 name for the scan. The battery and the link come from
        // LakalaBand, so both BleService and the band SDK's service are bound.
        SimulatedBand advertiser = new SimulatedBand("LKL-B3", "C8:0F:10:B3:00:02").install(app);
        LakalaBand.getInstance(app).setBattery(64);
        BoundServices.bind(BleService.class);
        BoundServices.bind(LDDeviceOperatorServices.class);
        scanAndPick(advertiser);
        assertTrue(LakalaBand.getInstance(app).isConnected());
        assertMineTabShows("64%");
        findBandFromDeviceManage("64%", () -> LakalaBand.getInstance(app).getFindRequests() == 1);
    }

    @Test
    public void firmwareUpdateOffersTheServersVersionAndStartsTheDfu() throws Exception {
        SimulatedBand band = new SimulatedBand().install(app);
        SPUtils.putString(app, AppApplication.baseInfo.ID, SimulatedBand.ADDRESS);
        SPUtils.putString(app, "connectedDeviceName", SimulatedBand.NAME);
        BleService service = BoundServices.bind(BleService.class);
        // initialize is called before connect, which opens the link without any screen.
        service.initialize();
        service.connect(SimulatedBand.ADDRESS, true);
        TestSupport.waitFor("band link", () -> band.isConnected() && AppApplication.isConnected);
        CommandManager.getInstance(app).versionInfo();
        // The version the band reports is stored as a float, so it must come back as exactly
        // 1.02f.
        TestSupport.waitFor("band version", () -> SPUtils.getFloat(app, SPUtils.BAND_VERSION, 0) == 1.02f);

        CheckUpdateActivity update = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
        assertEquals("1.02", ((TextView) update.findViewById(R.id.tv_current_version)).getText().toString());
        // The latest version comes from the server after setup, so it is polled; 2.1 is what the
        // server offers here.
        TestSupport.waitFor("latest version", () -> "2.1".equals(((TextView) update.findViewById(R.id.tv_latest_version)).getText().toString()));
        update.findViewById(R.id.bt_update).performClick();
        // Confirms the dialog that the update button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("DFU start", () -> {
            // Each poll drains the queue of started services, so intents other than DfuService's
            // are consumed and not seen again. The DFU intent must carry the band's address and a
            // non-empty firmware file.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                if (DfuService.class.getName().equals(i.getComponent().getClassName())) {
                    assertEquals(SimulatedBand.ADDRESS, i.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
                    assertTrue(new File(i.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).length() > 0);
                    return true;
                }
            }
            return false;
        });
    }
}
