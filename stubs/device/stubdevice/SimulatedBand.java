// Stand-in for the physical 0xAB band (frames built by manager/CommandManager, notifications parsed by
// AppApplication.BLEStatusChangeReceiver; notes/device-stack.md §3.3 item 5). It lives on Robolectric's Bluetooth
// shadows: it answers LE scans (advertise()), accepts BleService's GATT connection with the service and
// characteristics BleService names, reassembles each frame written to it and answers with notification frames
// computed from its own state. Notifications are posted to the main looper, so a test idles that looper.
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quavovik.zhukeyunfu.ble_service.BleService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class SimulatedBand {
    /** Not a B3 name (those contain "B3" or "LKL"), so the app takes the 0xAB path. */
    public static final String NAME = "ZK-Band";
    public static final String ADDRESS = "C8:0F:10:AB:00:01";

    public static final class Reminder {
        public final int type;
        public final int state;
        public final String text;

        Reminder(int type, int state, String text) {
            this.type = type;
            this.state = state;
            this.text = text;
        }
    }

    private final String name;
    private final String address;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean connected;
    private boolean notifying;

    private int steps, kcal, lightSleep, deepSleep, wakes;
    private int heartRate = 72, bloodOxygen = 98, bpHigh = 120, bpLow = 80, battery = 85;
    private int versionStatus = 0x80, mainVersion = 1, subVersion = 2, bandType = 0xAE, features = 0x07;
    private final List<long[]> hourRecords = new ArrayList<>();
    private final List<long[]> sleeps = new ArrayList<>();
    private final Map<Integer, int[]> alarms = new TreeMap<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private final List<byte[]> frames = new ArrayList<>();
    private boolean cameraMode;
    private int findCount;

    public SimulatedBand() {
        this(NAME, ADDRESS);
    }

    public SimulatedBand(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** Turns Bluetooth LE on for the Robolectric host and puts the band in range. */
    public SimulatedBand install(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** One advertisement: every running LE scan sees the band. Returns the number of scans reached. */
    public int advertise() {
        byte[] n = name.getBytes();
        byte[] record = new byte[n.length + 2];
        record[0] = (byte) (n.length + 1);
        record[1] = 0x09;
        System.arraycopy(n, 0, record, 2, n.length);
        List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, -60, record);
        }
        return scans.size();
    }

    /** The band leaves range: the phone sees the link drop. */
    public void dropConnection() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyChar = new BluetoothGattCharacteristic(BleService.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(BleService.CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                notifying &= connected;
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (BleService.CCC_UUID.equals(d.getUuid())) {
                    notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (BleService.WRITE_UUID.equals(c.getUuid())) {
                    receive(c.getValue().clone());
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> shadow.notifyConnection(address));
    }

    /** Pieces of up to 20 bytes; a frame ends with a short piece or when LEN + 3 bytes are in. */
    private void receive(byte[] piece) {
        pending.write(piece, 0, piece.length);
        byte[] buf = pending.toByteArray();
        if ((buf[0] & 0xFF) != 0xAB) {
            pending.reset();
            return;
        }
        if (piece.length < 20 || (buf.length >= 3 && buf.length >= (buf[2] & 0xFF) + 3)) {
            pending.reset();
            handle(buf);
        }
    }

    private void handle(byte[] f) {
        frames.add(f);
        if (f.length < 5) {
            return;
        }
        switch (f[4] & 0xFF) {
            case 0x51:
                notifyApp(0xAB, 0, 0x0E, 0xFF, 0x51, 0x08, steps >> 16, steps >> 8, steps, kcal >> 16, kcal >> 8, kcal,
                        lightSleep / 60, lightSleep % 60, deepSleep / 60, deepSleep % 60, wakes);
                long from = millis(f, 7, true);
                for (long[] r : hourRecords) {
                    if (r[0] < from) continue;
                    Calendar c = calendar(r[0]);
                    int s = (int) r[1], k = (int) r[2];
                    notifyApp(0xAB, 0, 0x11, 0xFF, 0x51, 0x20, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), s >> 16, s >> 8, s, k >> 16, k >> 8, k,
                            (int) r[3], (int) r[4], (int) r[5], (int) r[6]);
                    notifyApp(0, 0, 0, 0, 0, 0);
                }
                break;
            case 0x52:
                long day = millis(f, 7, false);
                for (long[] r : sleeps) {
                    if (r[0] < day) continue;
                    Calendar c = calendar(r[0]);
                    notifyApp(0xAB, 0, 0x0B, 0xFF, 0x52, 0x80, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                            (int) r[1], (int) r[2] >> 8, (int) r[2]);
                }
                break;
            case 0x31:
                int type = f.length > 6 && f[6] == 1 ? f[5] & 0xFF : 0;
                if (type == 0x09 || type == 0x0A) notifyApp(0xAB, 0, 0x05, 0xFF, 0x31, type, heartRate, 0);
                if (type == 0x11 || type == 0x12) notifyApp(0xAB, 0, 0x05, 0xFF, 0x31, type, bloodOxygen, 0);
                if (type == 0x21 || type == 0x22) notifyApp(0xAB, 0, 0x05, 0xFF, 0x31, type, bpHigh, bpLow);
                break;
            case 0x2F:
                if (f.length > 5 && f[5] != 0) notifyApp(0xAB, 0, 0x07, 0xFF, 0x32, 0x80, heartRate, bloodOxygen, bpHigh, bpLow);
                break;
            case 0x6A:
                notifyApp(0xAB, 0, 0x05, 0xFF, 0x91, 0x80, 0, battery);
                break;
            case 0x92:
                notifyApp(0xAB, 0, 0x0D, 0xFF, 0x92, versionStatus, mainVersion, subVersion, bandType, 0, 0, 0, 0, 0, 0, features);
                break;
            case 0x73:
                if (f.length >= 11) alarms.put(f[6] & 0xFF, new int[]{f[7], f[8], f[9], f[10] & 0xFF});
                break;
            case 0x72:
                if (f.length >= 8) reminders.add(new Reminder(f[6] & 0xFF, f[7] & 0xFF, new String(f, 8, f.length - 8)));
                break;
            case 0x77:
                cameraMode = f.length > 5 && f[5] == 1;
                break;
            case 0x30:
                findCount++;
                break;
            case 0xE5:
                if (f.length > 5 && f[5] == 0) hourRecords.clear();
                if (f.length > 5 && f[5] == 1) alarms.clear();
                if (f.length > 5 && f[5] == 2) steps = kcal = 0;
                break;
            case 0xE0:
                hourRecords.clear();
                sleeps.clear();
                alarms.clear();
                steps = kcal = lightSleep = deepSleep = wakes = 0;
                break;
            default:
                break;
        }
    }

    /** yy-2000, M, d[, h, m] at f[i]; a day 0 (the app sends d - 1) rolls back into the previous month. */
    private static long millis(byte[] f, int i, boolean withTime) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + f[i], f[i + 1] - 1, f[i + 2]);
        if (withTime && f.length > i + 4) {
            c.set(Calendar.HOUR_OF_DAY, f[i + 3]);
            c.set(Calendar.MINUTE, f[i + 4]);
        }
        return c.getTimeInMillis();
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private void notifyApp(int... values) {
        byte[] frame = new byte[values.length];
        for (int i = 0; i < values.length; i++) frame[i] = (byte) values[i];
        sendNotification(frame);
    }

    /** Sends one notification frame to the phone (if connected with notifications on). */
    public void sendNotification(final byte[] frame) {
        handler.post(() -> {
            if (connected && notifying) {
                notifyChar.setValue(frame);
                app.onCharacteristicChanged(gatt, notifyChar, frame);
            }
        });
    }

    /** The shutter key: notifies the camera frame (AB .. .. FF 79) while the app has the band in camera mode. */
    public boolean pressShutter() {
        if (cameraMode) notifyApp(0xAB, 0, 0x03, 0xFF, 0x79, 0x80);
        return cameraMode;
    }

    /** The hang-up key during an incoming call. */
    public void pressHangUp() {
        notifyApp(0xAB, 0, 0x03, 0xFF, 0x81, 0x01);
    }

    public void setSteps(int steps, int kcal) {
        this.steps = steps;
        this.kcal = kcal;
    }

    public void setSleepTotals(int lightMinutes, int deepMinutes, int wakes) {
        this.lightSleep = lightMinutes;
        this.deepSleep = deepMinutes;
        this.wakes = wakes;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setBloodPressure(int high, int low) {
        this.bpHigh = high;
        this.bpLow = low;
    }

    public void setBattery(int percent) {
        this.battery = percent;
    }

    public void setVersion(int status, int main, int sub, int bandType, int features) {
        this.versionStatus = status;
        this.mainVersion = main;
        this.subVersion = sub;
        this.bandType = bandType;
        this.features = features;
    }

    /** An hourly record (hour start, steps, kcal, heart rate, SpO2, blood pressure) sent on the next 0x51 sync. */
    public void addHourRecord(long hourStartMillis, int steps, int kcal, int heartRate, int bloodOxygen, int bpHigh, int bpLow) {
        hourRecords.add(new long[]{hourStartMillis, steps, kcal, heartRate, bloodOxygen, bpHigh, bpLow});
    }

    /** A sleep segment sent on the next 0x52 sync. */
    public void addSleep(long startMillis, int sleepId, int minutes) {
        sleeps.add(new long[]{startMillis, sleepId, minutes});
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCameraMode() {
        return cameraMode;
    }

    public int getFindCount() {
        return findCount;
    }

    /** Alarm index → {on, hour, minute, weekday bits}. */
    public Map<Integer, int[]> getAlarms() {
        return alarms;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public List<byte[]> getReceivedFrames() {
        return frames;
    }

    public byte[] getLastFrame() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }
}
