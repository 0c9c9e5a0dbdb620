/*
 * Runs as both a bound and a started service: screens bind through LocalBinder, call initialize
 * and then connect, and connect starts the service so the link outlives those screens. Outgoing
 * frames arrive on a local broadcast and are split into pieces on mWriteQueue. The pieces are sent
 * one write at a time, and each GATT write callback pulls the next one. The mWriteQueue lock also
 * guards mWriting and mWriteCharacteristic, which the main thread and the GATT callbacks share.
 * After connecting, the service discovers services and enables notifications before any queued
 * piece goes out.
 */
package com.quavovik.zhukeyunfu.ble_service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.utils.DataHandlerUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT link to the 0xAB band: writes each ACTION_SEND_DATA_TO_BLE frame (in 20-byte pieces) to the
 * write characteristic and hands each notification on as com.example.bluetooth.le.ACTION_DATA_AVAILABLE.
 * Connection changes go out both as local co.megachps.chignonmonitor.* and global com.example.bluetooth.le.* broadcasts.
 */
public class BleService extends Service {
    private static final String TAG = "BleService";
    /**
     * The service, write and notify UUIDs are what onServicesDiscovered uses to find the band's
     * service and its two characteristics.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it turns notifications on.
     */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Piece size in bytes: 20 bytes is one write payload at the default ATT MTU of 23, minus 3
     * bytes of header.
     */
    private static final int CHUNK = 20;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Pending pieces, oldest first. This list is also the lock for mWriting and
     * mWriteCharacteristic.
     */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * The last address passed to connect. disconnect() sets it to null, which tells the disconnect
     * callback to close the gatt.
     */
    private String mBluetoothDeviceAddress;
    private int mConnectionState = STATE_DISCONNECTED;
    /**
     * True while a characteristic or descriptor write is waiting for its callback; nextWrite sends
     * nothing while it is set.
     */
    private boolean mWriting;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so frames are accepted for the whole life
        // of the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSendReceiver, new IntentFilter("ACTION_SEND_DATA_TO_BLE"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Started (e.g. after a firmware update): reconnects to the last band. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Does nothing while a link exists or is being made. initialize fills in the adapter if no
        // screen has done so first.
        if (mConnectionState == STATE_DISCONNECTED && initialize()) {
            String address = mBluetoothDeviceAddress;
            if (address == null && AppApplication.baseInfo != null) {
                // After a restart there is no address in memory, so the one saved under the user's
                // ID key is used; nothing happens if neither exists.
                address = SPUtils.getString(this, AppApplication.baseInfo.ID, "");
            }
            if (!TextUtils.isEmpty(address)) {
                connect(address, true);
            }
        }
        // Asks the system to recreate the service after it is killed. The intent is never read, so
        // the null intent passed on a restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSendReceiver);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the adapter once. Returns false when the device has no Bluetooth manager or adapter,
     * and connect then refuses to run.
     */
    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                mBluetoothAdapter = manager.getAdapter();
            }
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Replaces any previous gatt, so only one band link is open at a time. Returns false if the
     * adapter is missing, the address is null, or connectGatt returns null.
     */
    public boolean connect(String address, boolean autoConnect) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Keeps the link alive after the screen that asked for it unbinds.
        startService(new Intent(this, BleService.class));
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * Clearing the address first marks the coming drop as one the app asked for. A live link is
     * closed later in the disconnect callback; any other state is closed here at once.
     */
    public void disconnect() {
        mBluetoothDeviceAddress = null;
        if (mBluetoothGatt == null) {
            return;
        }
        if (mConnectionState == STATE_CONNECTED) {
            mBluetoothGatt.disconnect();
        } else {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mConnectionState = STATE_DISCONNECTED;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                AppApplication.isConnected = true;
                broadcastState("ACTION_GATT_CONNECTED");
                // Writes cannot start until discovery sets the write characteristic. Frames sent
                // in the meantime are queued, because the state is already CONNECTED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                AppApplication.isConnected = false;
                // Pieces still in the queue are dropped and are not resent after a reconnect.
                synchronized (mWriteQueue) {
                    mWriteQueue.clear();
                    mWriting = false;
                    mWriteCharacteristic = null;
                }
                // Only a disconnect the app asked for closes the gatt here; a drop the app did not
                // ask for leaves mBluetoothGatt open.
                if (mBluetoothDeviceAddress == null) {
                    gatt.close();
                    // A later connect may already have swapped in a new gatt, and that one must
                    // not be cleared.
                    if (gatt == mBluetoothGatt) mBluetoothGatt = null;
                }
                broadcastState("ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // Without the service, mWriteCharacteristic stays null and queued pieces wait; no
            // SERVICES_DISCOVERED broadcast goes out.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Log.w(TAG, "band service not found, status " + status);
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            synchronized (mWriteQueue) {
                mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
                // The descriptor write takes the single GATT write slot, so mWriting blocks
                // nextWrite until onDescriptorWrite runs. If the write cannot be queued, the flag
                // is reset so the pieces do not get stuck.
                if (notify != null && notify.getDescriptor(CCC_UUID) != null) {
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor ccc = notify.getDescriptor(CCC_UUID);
                    ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mWriting = true;
                    if (!gatt.writeDescriptor(ccc)) mWriting = false;
                }
            }
            broadcastState("ACTION_GATT_SERVICES_DISCOVERED");
            // Sends any pieces queued between connection and discovery.
            nextWrite();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (mWriteQueue) {
                // status is not checked, so the next piece goes out whether or not the last write
                // succeeded.
                mWriting = false;
            }
            nextWrite();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (mWriteQueue) {
                mWriting = false;
            }
            nextWrite();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            // Only changes on the notify characteristic that carry a value are passed on.
            if (!NOTIFY_UUID.equals(characteristic.getUuid()) || value == null) {
                return;
            }
            Intent intent = new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
            // The extra gets its own copy instead of the array the characteristic holds.
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", Arrays.copyOf(value, value.length));
            // setPackage keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };

    private final BroadcastReceiver mSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] data = intent.getByteArrayExtra("EXTRA_SEND_DATA_TO_BLE");
            if (data == null || data.length == 0) {
                return;
            }
            // Frames that arrive while connecting or after a drop are discarded, not held for
            // later.
            if (mConnectionState != STATE_CONNECTED) {
                Log.w(TAG, "not connected, dropped " + DataHandlerUtils.bytesToHexStr(data));
                return;
            }
            synchronized (mWriteQueue) {
                // Example: a 45-byte frame becomes pieces of 20, 20 and 5 bytes, at offsets 0, 20
                // and 40.
                for (int i = 0; i < data.length; i += CHUNK) {
                    mWriteQueue.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK)));
                }
            }
            nextWrite();
        }
    };

    /** One GATT write in flight at a time; the write callback sends the next piece. */
    private void nextWrite() {
        synchronized (mWriteQueue) {
            // The loop repeats only when a write could not be started. That piece is discarded and
            // the next one is tried, so a failed start never blocks the queue.
            while (!mWriting && !mWriteQueue.isEmpty() && mBluetoothGatt != null && mWriteCharacteristic != null) {
                mWriting = true;
                mWriteCharacteristic.setValue(mWriteQueue.poll());
                if (!mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
                    Log.w(TAG, "write failed");
                    mWriting = false;
                }
            }
        }
    }

    private void broadcastState(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("co.megachps.chignonmonitor." + action));
        sendBroadcast(new Intent("com.example.bluetooth.le." + action).setPackage(getPackageName()));
    }
}
