/*
 * Implements a Bluetooth Low Energy transport as a process-wide singleton: it scans for devices,
 * opens a GATT link, exchanges framed data and closes the link again. openDevice connects,
 * discovers the service and enables notifications on it, blocking on connectLock until
 * GattCallback reports the outcome, and retries a set number of times. Outgoing frames pass
 * through sendFrame and queueFrame to SendHandler on its own thread. SendHandler packs each frame,
 * writes it in 20-byte chunks with writeData, and waits on hrdQueue for the reply that
 * ReceiveThread extracts from notifications. Received frames drive the ConnectionState machine in
 * onData, onSendOk and onDataReceived, which post results to CallbackHandler so user callbacks run
 * on a separate thread. closeResource stops all three threads and tears down the GATT link.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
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
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.robert.comm.adapter.CommParameter;
import com.landicorp.robert.comm.api.CalibrateParamCallback;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.link.CommPackage;
import com.landicorp.robert.comm.link.IToolPack;
import com.landicorp.robert.comm.link.IToolPackContext;
import com.landicorp.robert.comm.link.IToolUnPack;
import com.landicorp.robert.comm.link.PackageTool;
import com.landicorp.robert.comm.link.SyncQueue;
import com.landicorp.robert.comm.setting.BleCommParam;
import com.landicorp.robert.comm.setting.CommParamLoader;
import com.landicorp.robert.comm.util.StringUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The annotation silences lint's API-level checks for the whole class. At run time the code checks
 * only for FEATURE_BLUETOOTH_LE before scanning or connecting.
 */
@SuppressLint("NewApi")
public class BleCommunicationManager extends CommunicationManagerBase {
    /**
     * Supplies the connect count and connect timeout whenever openDevice was not given explicit
     * values. It comes from the CommParameter passed to openDevice, or else is loaded once from
     * the bundled XML resource and kept for later opens.
     */
    protected BleCommParam bleParam = null;

    /**
     * Set by connectToDevice, cleared by closeResource and by the retry and failure paths of
     * openDevice. It is volatile because it is read from the GATT callback threads and the send
     * thread.
     */
    protected volatile BluetoothGatt bluetoothGatt = null;
    protected volatile BluetoothDevice bluetoothDevice = null;

    /**
     * Filled in by onServicesDiscovered. openDevice treats a null value after the connect loop as
     * a failed open.
     */
    protected volatile BluetoothGattService gattService = null;
    protected volatile BluetoothGattService secondaryService = null;

    /**
     * Looked up by openDevice only after the notification descriptor was written successfully.
     * writeData reads it from the send and receive threads.
     */
    protected volatile BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Found in onServicesDiscovered. Its client configuration descriptor is written to turn on
     * notifications.
     */
    protected volatile BluetoothGattCharacteristic notifyCharacteristic = null;
    protected volatile BluetoothGattCharacteristic secondaryCharacteristic = null;

    protected volatile BluetoothGattDescriptor notifyDescriptor = null;
    protected volatile BluetoothGattDescriptor secondaryDescriptor = null;

    protected HandlerThread callbackThread = null;
    protected HandlerThread sendThread = null;
    protected CallbackHandler callbackHandler = null;
    protected SendHandler sendHandler = null;
    protected ReceiveThread recvThread = null;
    /**
     * Carries NotifyItem replies (ACK, NAK and cancel frames) from ReceiveThread to SendHandler.
     * It also carries the status-3 exit items pushed by SendHandler.requestExit and by
     * ReceiveThread when it ends.
     */
    protected SyncQueue<NotifyItem> hrdQueue = new SyncQueue<NotifyItem>();
    /**
     * Raw notification values queued by onCharacteristicChanged and consumed in order by
     * ReceiveThread.
     */
    protected SyncQueue<byte[]> recvDataQueue = new SyncQueue<byte[]>();
    protected SyncQueue<byte[]> pendingDataQueue = new SyncQueue<byte[]>();

    /**
     * Progress frames (type 77) that arrive while the state is still SENDING. onSendOk flushes
     * them as progress callbacks once the ACK arrives.
     */
    protected List<byte[]> messageList = new ArrayList<byte[]>();
    /**
     * Holds at most one data frame that arrived before the ACK. onDataReceived clears the list
     * before adding, so only the newest early reply is kept, and onSendOk delivers it.
     */
    protected List<byte[]> dataList = new ArrayList<byte[]>();

    /**
     * Only one timer exists at a time. Scheduling a new timeout cancels the previous timer, and
     * each schedule creates a fresh daemon Timer thread.
     */
    protected Timer exchangeTimer = null;
    /**
     * last chunk handed to writeCharacteristic, compared in onCharacteristicWrite
     */
    protected byte[] lastWrittenChunk = new byte[0];
    /**
     * set once the GATT link reports a disconnection
     */
    protected boolean connectionLost = false;
    /**
     * Held weakly so a listener that is no longer referenced elsewhere stops receiving scan
     * results, without any unregister call.
     */
    protected WeakReference<DeviceSearchListener> searchListenerRef = new WeakReference<DeviceSearchListener>(null);
    /**
     * Notifications from this characteristic are the only ones that onCharacteristicChanged
     * forwards to recvDataQueue.
     */
    protected static final UUID notifyCharUuid = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    /**
     * Chunks from writeData go to this characteristic. onCharacteristicWrite treats completions
     * for this UUID as acknowledgements of those chunks.
     */
    protected static final UUID writeCharUuid = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");

    /**
     * Descriptor of the notify characteristic that onServicesDiscovered writes with
     * ENABLE_NOTIFICATION_VALUE. A successful write of it is what completes an open.
     */
    protected static final UUID clientConfigDescriptorUuid = uuidFromShort("2902");
    /**
     * The only service that onServicesDiscovered looks up. Without it the connect attempt counts
     * as failed and is retried.
     */
    protected static final UUID serviceUuid = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    protected static final UUID altServiceUuid = UUID.fromString("444E414C-4933-4543-AE2E-F30CB91BB70D");
    protected static final UUID secondaryServiceUuid = UUID.fromString("444E414C-4971-4B7B-BEC9-59537EC3FB9C");
    /**
     * The static Bluetooth handles and context are overwritten by the constructor. Since
     * obtainInstance builds only one instance, they belong to that singleton.
     */
    protected static BluetoothManager bluetoothManager;
    protected static BluetoothAdapter bluetoothAdapter;
    private static BleCommunicationManager instance;
    protected static Context appContext;
    /**
     * lock for waiting on adapter state changes
     */
    protected final Object bluetoothStateLock = new Object();
    /**
     * lock of connect
     */
    protected final Object connectLock = new Object();
    /**
     * lock of characteristic writes
     */
    protected final Object writeLock = new Object();

    /**
     * Written under writeLock. onCharacteristicWrite sets it to true only when the write succeeded
     * and the echoed value equals lastWrittenChunk, and writeData checks it after each wait.
     */
    protected boolean writeAcked = false;
    /**
     * Becomes true only in onDescriptorWrite on success. openDevice requires it, together with a
     * non-null gattService, to report success.
     */
    protected boolean connectFlag = false;
    /**
     * reconnect flag
     */
    protected boolean reconnectPending = false;
    /**
     * BLE connect state flag
     */
    protected boolean gattConnected = false;
    /**
     * True only between the five-argument openDevice and the four-argument one it calls. Every
     * return path of the latter resets it, so later opens fall back to bleParam values or to 5
     * attempts and 6 seconds.
     */
    protected boolean paramsSet = false;
    /**
     * Number of connect attempts made by openDevice. A value of 0 or less skips the connect loop,
     * and the open then fails with -1.
     */
    protected int reconnectNum = 5;
    /**
     * Connect wait per attempt, in seconds; it is multiplied by 1000 for Object.wait. A value of 0
     * becomes wait(0), which waits until a GATT callback notifies.
     */
    protected int connectTimeout = 6;

    protected volatile boolean scanning = false;
    protected Handler scanTimeoutHandler = null;
    protected Runnable scanTimeoutTask = null;
    /**
     * In MODE_DUPLEX, calls and incoming frames are accepted in any open state. In
     * MODE_MASTERSLAVE, an exchange must be idle to start, and timeouts are enforced.
     */
    protected CommunicationMode communicationMode = CommunicationMode.MODE_DUPLEX;
    /**
     * The callback is resolved at the moment a result is posted. If it has already been collected,
     * CallbackHandler drops the message.
     */
    protected volatile WeakReference<CommunicationCallBack> callbackRef = new WeakReference<CommunicationCallBack>(null);
    protected volatile boolean opened = false;
    /**
     * Maps address to name so each device is reported once per scan. It is cleared at the start of
     * every searchDevices call.
     */
    protected Map<String, String> foundDevices = new HashMap<String, String>();

    /**
     * Stores the adapter and the context in static fields. Instances come only through
     * obtainInstance, which makes this the single manager.
     */
    protected BleCommunicationManager(Context context) {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        appContext = context;
    }

    /**
     * Accepts exactly four characters, because matches must cover the whole string; any other
     * length returns null. The value is spliced into the base UUID template, for example "2902"
     * gives "00002902-0000-1000-8000-00805f9b34fb". Four non-hex characters pass the regex but
     * make UUID.fromString throw IllegalArgumentException.
     */
    public static UUID uuidFromShort(final String s) {
        if (!s.matches(".{4}"))
            return null;
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Once an instance exists, the context argument is ignored. Before that, a null context
     * returns null and creates nothing.
     */
    public static synchronized BleCommunicationManager obtainInstance(Context context) {
        Log.i("LEBluetoothManager", "acme android SDK version=1.1.11.0713");
        if (instance != null)
            return instance;
        else {
            if (context != null) {
                instance = new BleCommunicationManager(context);
                return instance;
            } else
                return null;
        }
    }

    /**
     * Never creates an instance; it returns null until obtainInstance has succeeded once.
     */
    public static synchronized BleCommunicationManager getExistingInstance() {
        Log.i("LEBluetoothManager", "acme android SDK version=1.1.11.0713");
        if (instance != null)
            return instance;
        else
            return null;
    }

    /**
     * Returns 0 once the scan has started, -5 for a null context or listener, -4 without BLE
     * support, -2 if the adapter cannot be enabled and -3 if startLeScan fails. Any earlier scan
     * and its pending timeout are cancelled first, so each call restarts the scan.
     */
    public synchronized int searchDevices(DeviceSearchListener dsl, long timeout, Context ctx, final boolean needCompleteNotify) {
        Log.d("LEBluetoothManager", "BLE searchDevices timeout:" + timeout + ", needCompleteNotify:" + needCompleteNotify);
        if (ctx == null || dsl == null) {
            Log.e("LEBluetoothManager", "searchDevices--ctx==null||dsl==null");
            return -5;
        }

        if (!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("LEBluetoothManager", "searchDevices--BTLE not support.");
            return -4;
        }

        // Stops a scan left running by an earlier call, so the callback instance is not registered
        // twice.
        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // Removes the previous timeout task so it cannot end the new scan early or report an extra
        // discoverComplete.
        if (scanTimeoutHandler != null) {
            scanTimeoutHandler.removeCallbacks(scanTimeoutTask);
            scanTimeoutHandler = null;
            scanTimeoutTask = null;
        }

        searchListenerRef = new WeakReference<DeviceSearchListener>(dsl);

        // The receiver is registered on a temporary HandlerThread because the calling thread will
        // be blocked in wait. The caller holds bluetoothStateLock until wait releases it, and the
        // receiver takes the same lock, so the state notify cannot fire before the wait begins.
        if (null == bluetoothAdapter || !bluetoothAdapter.isEnabled()) {
            synchronized (bluetoothStateLock) {
                Log.e("LEBluetoothManager", "searchDevices--BluetoothAdapter is Unabled. Set enable!");
                HandlerThread btStateHandThread = new HandlerThread("searchDevicesHandleThread");
                btStateHandThread.start();
                Handler handler = new Handler(btStateHandThread.getLooper());
                ctx.registerReceiver(bluetoothStateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null,
                        handler);

                // If enable is refused, the receiver and the temporary thread are released before
                // returning -2.
                if (!bluetoothAdapter.enable()) {
                    Log.e("LEBluetoothManager", "[XXX]searchDevices BluetoothAdapter enable failure.");

                    ctx.unregisterReceiver(bluetoothStateReceiver);
                    btStateHandThread.quit();
                    return -2;
                }

                // Waits at most 12 seconds for STATE_ON, STATE_OFF or an unknown state. An
                // interrupt or a timeout falls through to the isEnabled check below.
                try {
                    bluetoothStateLock.wait(12000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                ctx.unregisterReceiver(bluetoothStateReceiver);
                btStateHandThread.quit();

                if (!bluetoothAdapter.isEnabled()) {
                    Log.e("LEBluetoothManager", "searchDevices--BluetoothAdapter is Unabled.");
                    return -2;
                }
            }

        }
        if (foundDevices != null) {
            foundDevices.clear();
        }

        if (!bluetoothAdapter.startLeScan(leScanCallback)) {
            Log.e("LEBluetoothManager", "[XXX]startLeScan failure.");
            return -3;
        }

        scanning = true;

        // The block above always sets scanTimeoutHandler to null, so a new task is created on
        // every successful call. It is posted to the main looper, and once timeout milliseconds
        // have passed it ends the scan.
        if (scanTimeoutHandler == null) {
            scanTimeoutHandler = new Handler(Looper.getMainLooper());
            scanTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // When stopSearch has already cleared scanning, the task does nothing, so the
                    // listener does not receive discoverComplete twice.
                    if (scanning) {
                        if (null != bluetoothAdapter)
                            bluetoothAdapter.stopLeScan(leScanCallback);

                        scanning = false;

                        // needCompleteNotify applies only to a scan that ends by timeout.
                        // stopSearch always notifies.
                        if (needCompleteNotify) {
                            DeviceSearchListener dsl = searchListenerRef.get();

                            if (dsl != null) {
                                Log.d("LEBluetoothManager", "discoverComplete callback");
                                dsl.discoverComplete();
                            }
                        }
                    }
                }
            };
            scanTimeoutHandler.postDelayed(scanTimeoutTask, timeout);
        }

        return 0;
    }

    /**
     * Same as the four-argument form, with a completion callback when the timeout ends the scan.
     */
    public synchronized int searchDevices(DeviceSearchListener dsl, long timeout, Context ctx) {
        return searchDevices(dsl, timeout, ctx, true);
    }

    /**
     * Does nothing unless a scan is running. It does not remove the posted timeout task, but that
     * task finds scanning false and returns.
     */
    public synchronized void stopSearch() {
        if (!scanning) {
            return;
        }

        if (null != bluetoothAdapter) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }

        scanning = false;

        DeviceSearchListener dsl = searchListenerRef.get();

        if (dsl != null) {
            Log.d("LEBluetoothManager", "stopSearch discoverComplete callback");
            dsl.discoverComplete();
        }
    }

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DeviceSearchListener dsl = searchListenerRef.get();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.w("LEBluetoothManager", "find Device:" + device.getName() + ",address:" + device.getAddress());
                if (Build.VERSION.SDK_INT >= 18) {
                    Log.w("LEBluetoothManager", " api level>=18,level=:" + Build.VERSION.SDK_INT);
                    int device_type = device.getType();
                    Log.w("LEBluetoothManager", " device type:" + device_type);
                    if (device_type == BluetoothDevice.DEVICE_TYPE_LE) {
                        if (!foundDevices.containsKey(device.getAddress()) && dsl != null) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDevChannel(DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
                            deviceInfo.setName(device.getName());
                            deviceInfo.setIdentifier(device.getAddress());
                            dsl.discoverOneDevice(deviceInfo);
                            foundDevices.put(device.getAddress(), device.getName());
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.w("LEBluetoothManager", "start search!");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.w("LEBluetoothManager", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");

                if (dsl != null) {
                    Log.w("LEBluetoothManager", "complete search!");
                    dsl.discoverComplete();
                }
            }
        }
    };

    /**
     * Runs for every advertisement the adapter reports. The address is recorded before the
     * listener is called, so repeated advertisements from one device are reported once per scan.
     */
    protected BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            if (foundDevices == null || foundDevices.containsKey(device.getAddress())) {
                return;
            }

            foundDevices.put(device.getAddress(), device.getName());
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDevChannel(DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
            deviceInfo.setName(device.getName());
            deviceInfo.setIdentifier(device.getAddress());
            deviceInfo.setRSSI(rssi);
            deviceInfo.setScanRecord(scanRecord);

            DeviceSearchListener dsl = searchListenerRef.get();

            if (dsl != null) {
                Log.i("LEBluetoothManager", "Name = " + device.getName() + " address = " + device.getAddress()
                        + " rssi = " + rssi + " scanRecord = " + StringUtil.byte2HexStr(scanRecord));
                dsl.discoverOneDevice(deviceInfo);
            }
        }
    };

    /**
     * Starts at STATE_CLOSED, and a successful openDevice sets STATE_IDLE. An exchange moves it to
     * SENDING, to RECVING on ACK and back to IDLE on data, timeout or error, while cancelExchange
     * sets CANCELING.
     */
    private volatile ConnectionState state = ConnectionState.STATE_CLOSED;

    /**
     * Calls BluetoothGatt's non-public refresh method by reflection. Any exception, such as a
     * missing method, is logged and the method returns false.
     */
    private boolean refreshGattCache() {
        if (bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
                    return bool;
                }
            } catch (Exception localException) {
                Log.i("LEBluetoothManager", "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * Values below 1 are only logged and are still stored. paramsSet makes the four-argument
     * openDevice keep these values instead of replacing them with defaults or bleParam values.
     */
    @Override
    public synchronized int openDevice(String identifier, CommunicationCallBack ccb,
                                       CommunicationMode communicationMode, int mConnectOuttime, int mReConnectNum) {
        Log.i("LEBluetoothManager", "openDevice --- timeOut:" + mConnectOuttime + ", reConnectNum:" + mReConnectNum);

        if (mConnectOuttime < 1) {
            Log.e("LEBluetoothManager", "openDevice --- the timeout param is invalid");
        }

        if (mReConnectNum < 1) {
            Log.e("LEBluetoothManager", "openDevice --- the connectNum param is invalid");
        }

        this.connectTimeout = mConnectOuttime;
        this.reconnectNum = mReConnectNum;
        this.paramsSet = true;

        return openDevice(identifier, null, ccb, communicationMode);
    }

    @Override
    public synchronized int openDevice(String address) {
        return openDevice(address, null, null, CommunicationMode.MODE_DUPLEX);
    }

    @Override
    public synchronized int openDevice(String address, CommParameter commParameter) {
        return openDevice(address, commParameter, null, CommunicationMode.MODE_DUPLEX);
    }

    /**
     * Returns -2 when not open and -1 when in MODE_MASTERSLAVE and not idle; otherwise it queues a
     * type 68 frame and returns 0. The result arrives later through the callback as onSendOK, then
     * onProgress or onReceive, or as onTimeout or onError.
     */
    @Override
    public synchronized int exchangeData(List<Byte> buffer, long timeout, CommunicationCallBack ccb) {
        if (opened == false) {
            return -2;
        }

        if (ConnectionState.STATE_IDLE == state || CommunicationMode.MODE_DUPLEX == communicationMode) {
            // The callback is replaced even by null. In that case CallbackHandler discards every
            // result of this exchange.
            callbackRef = new WeakReference<CommunicationCallBack>(ccb);
            // Cancelling the old timer first keeps a timeout from an earlier exchange from firing
            // into this one.
            cancelExchangeTimer();

            // Early replies left over from a previous exchange are discarded, so onSendOk cannot
            // deliver them for this one.
            dataList.clear();
            messageList.clear();

            // SENDING is set before the frame is queued. Replies that arrive before the ACK are
            // then buffered in messageList and dataList rather than delivered at once.
            state = ConnectionState.STATE_SENDING;
            byte[] data = StringUtil.ByteList2byteArray(buffer);
            // 68: data frame
            sendFrame((byte) 68, data);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Locking the manager makes the state check and onTimeout atomic with respect
                    // to the synchronized methods that change state. The timeout acts only in
                    // MODE_MASTERSLAVE; in duplex the task does nothing.
                    synchronized (BleCommunicationManager.this) {
                        if ((ConnectionState.STATE_RECVING == state || ConnectionState.STATE_SENDING == state)
                                && CommunicationMode.MODE_MASTERSLAVE == communicationMode) {
                            // Drops frames that are still queued but have not been sent, so they
                            // do not go out after the exchange has timed out.
                            removePendingMessages();
                            Log.e("LEBluetoothManager", "[XXX] onTimeout...");
                            onTimeout();
                        }
                    }
                }
            };
            // A timeout of 0 or less schedules nothing, so the exchange then has no time limit.
            scheduleExchangeTimeout(task, timeout);
        } else
            return -1;
        return 0;
    }

    /**
     * Reuses the callback of the previous exchange or open; if it was collected, the new exchange
     * runs without a callback.
     */
    @Override
    public synchronized int exchangeData(List<Byte> buffer, long timeout) {
        return exchangeData(buffer, timeout, callbackRef.get());
    }

    @Override
    public synchronized int openDevice(String address, CommunicationCallBack ccb) {
        return openDevice(address, null, ccb, CommunicationMode.MODE_DUPLEX);
    }

    @Override
    public synchronized int openDevice(String identifier, CommunicationCallBack ccb,
                                       CommunicationMode communicationMode) {
        return openDevice(identifier, null, ccb, communicationMode);
    }

    /**
     * Sends a type 67 frame and returns 0. It returns -2 when not open and -3 in MODE_MASTERSLAVE
     * when a cancel is already pending. A cancel reply makes SendHandler report error 12; if none
     * comes within 6 seconds in MODE_MASTERSLAVE, the timer reports error 13.
     */
    @Override
    public synchronized int cancelExchange() {
        if (opened == false) {
            return -2;
        }
        // In duplex mode a cancel is always allowed; otherwise only when no cancel is pending.
        if (CommunicationMode.MODE_DUPLEX == communicationMode || ConnectionState.STATE_CANCELING != state) {
            cancelExchangeTimer();
            state = ConnectionState.STATE_CANCELING;
            // 67: cancel frame
            sendFrame((byte) 67, (byte[]) null);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (BleCommunicationManager.this) {
                        // reportError, called on a cancel reply, sets the state to IDLE. The timer
                        // therefore reports a failure only if no reply arrived.
                        if (CommunicationMode.MODE_DUPLEX != communicationMode
                                && ConnectionState.STATE_CANCELING == state) {
                            removePendingMessages();
                            if (callbackHandler != null)
                                reportError(13, "cancel failure.");
                        }
                    }
                }
            };
            scheduleExchangeTimeout(task, 6000);

        } else {
            return -3;
        }
        return 0;
    }

    @Override
    public synchronized void closeDevice() {
        closeResource();
    }

    /**
     * Runs the teardown in a fixed order: timer, flags, send thread, receive thread, callback
     * thread, and finally the GATT link. It returns at once if not opened, so calling it a second
     * time does nothing.
     */
    @Override
    public synchronized void closeResource() {
        Log.d("LEBluetoothManager", "begin close");
        if (opened == false) {
            return;
        }
        cancelExchangeTimer();

        // opened is cleared first so that queueFrame, onData, onSendOk and reportError ignore
        // anything the threads still produce while they stop.
        opened = false;
        connectFlag = false;

        if (sendThread != null) {
            Log.i("LEBluetoothManager", "ready release sendThread");
            // Quitting the looper stops later messages. requestExit interrupts the thread and
            // pushes an exit item into hrdQueue to end a reply wait. signalWriteDone wakes a
            // writeData wait, which then returns -5; reportError ignores that because opened is
            // already false.
            sendHandler.getLooper().quit();
            sendHandler.requestExit();

            signalWriteDone();

            try {
                // Each join is capped at 8 seconds, so a stuck thread delays close by that much at
                // most.
                sendThread.join(8000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            sendHandler = null;
            sendThread = null;
        }

        if (recvThread != null) {
            Log.i("LEBluetoothManager", "ready release recvThread");
            // Sets the exit flag and interrupts the thread. The thread pushes a final exit item
            // into hrdQueue when its loop ends.
            recvThread.stopThread();

            try {
                recvThread.join(8000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            recvThread = null;

        }

        if (callbackThread != null) {
            Log.i("LEBluetoothManager", "ready release callBackThread");
            callbackThread.quit();

            // closeResource can run on the callback thread itself, for example when a user
            // callback closes the device. A thread joining itself would simply wait out the full 8
            // seconds.
            if (callbackThread.getId() != Thread.currentThread().getId()) {
                try {
                    callbackThread.join(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            callbackThread = null;
            callbackHandler = null;
        }

        // The wait pairs with the notify in onConnectionStateChange, which sets connectionLost
        // when the disconnect arrives. That callback also takes connectLock, so it cannot notify
        // before this wait has begun.
        synchronized (connectLock) {
            BluetoothGatt gatt = bluetoothGatt;
            if (gatt != null) {
                gatt.disconnect();
                // When closeResource runs from the connection-loss thread, connectionLost is
                // already true and the wait is skipped.
                if (!connectionLost) {
                    try {
                        connectLock.wait(10000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (!connectionLost)
                    Log.d("LEBluetoothManager", "close error");
                else
                    Log.d("LEBluetoothManager", "close success");
                // The link is closed even if no disconnect was confirmed within 10 seconds. The
                // 3-second sleep then runs while holding connectLock and the manager's monitor, so
                // other synchronized calls wait that long as well.
                gatt.close();
                bluetoothGatt = null;

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        bluetoothDevice = null;

        gattService = null;
        secondaryService = null;

        writeCharacteristic = null;
        notifyCharacteristic = null;
        secondaryCharacteristic = null;

        notifyDescriptor = null;
        secondaryDescriptor = null;

        Log.d("LEBluetoothManager", "closeDevice End!");
    }

    /**
     * Requires both that openDevice succeeded and that the system reports the device connected.
     * The value 2 is BluetoothProfile.STATE_CONNECTED. Any exception from the query is logged and
     * counts as not connected.
     */
    @Override
    public synchronized boolean isConnected() {
        if (opened) {
            try {
                if (bluetoothManager != null && bluetoothDevice != null
                        && 2 == bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT))
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LEBluetoothManager", "unSupport Gatt!");
            }
        }

        return false;
    }

    /**
     * Returns 0 on success or when the same address is already open. It returns -4 without BLE
     * support, -5 for an invalid address or a failed connectGatt call, -6 when the adapter is off,
     * -1 when no attempt completed the notification setup, and -2 without the write
     * characteristic.
     */
    @Override
    public synchronized int openDevice(String identifier, CommParameter commParameter, CommunicationCallBack ccb,
                                       CommunicationMode communicationMode) {
        Log.i("LEBluetoothManager", "phone model=" + android.os.Build.MODEL + ", manufacturer="
                + android.os.Build.MANUFACTURER);
        // Parameter precedence is explicit values from the five-argument overload, then values
        // from bleParam, then these defaults of 5 attempts and 6 seconds.
        if (!paramsSet) {
            reconnectNum = 5;
            this.connectTimeout = 6;
        }
        Log.i("LEBluetoothManager", "openDevice() --- mac:" + identifier + ", callback:" + ccb + ", mode:"
                + communicationMode + ", mReconnectNum:" + reconnectNum + ", mConnectOuttime:" + connectTimeout);

        if (!appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("LEBluetoothManager", "openDevice is not support BLE.");
            paramsSet = false;
            return -4;
        }

        if (identifier == null || !BluetoothAdapter.checkBluetoothAddress(identifier)) {
            Log.e("LEBluetoothManager", "openDevice mac address invalid." + identifier);
            paramsSet = false;

            return -5;
        }

        // A null callback or mode keeps the one set by an earlier call.
        if (ccb != null)
            this.callbackRef = new WeakReference<CommunicationCallBack>(ccb);
        if (communicationMode != null)
            this.communicationMode = communicationMode;

        // A given CommParameter replaces bleParam. Otherwise the XML resource is loaded only when
        // no parameters were loaded before.
        if (commParameter != null) {
            this.bleParam = commParameter.getBleCommParam();
        } else {
            if (bleParam == null) {
                bleParam = new CommParamLoader<BleCommParam>("ble")
                        .LoadFromResource("com/landicorp/robert/comm/setting/BleCommParams.xml");
            }
        }

        if (!paramsSet) {
            if (bleParam != null) {
                reconnectNum = bleParam.XCP_getConnectNum();
                connectTimeout = bleParam.XCP_getConnectOutTime();
            }

        }

        // The same address returns 0 without reconnecting. A different address closes the current
        // link first, including its waits of up to 10 seconds and its 3-second pause.
        if (opened) {
            Log.d("LEBluetoothManager", "Address:" + bluetoothDevice.getAddress() + ", identifier:" + identifier);
            if (bluetoothDevice.getAddress().equals(identifier)) {
                Log.d("LEBluetoothManager", "has opened, no open!");
                paramsSet = false;
                return 0;
            } else {
                Log.d("LEBluetoothManager", "same identifier, close!");
                this.closeResource();
            }
        } else {
            Log.d("LEBluetoothManager", "not open, open it!");
        }

        if (null != bluetoothAdapter) {

            if (!bluetoothAdapter.isEnabled()) {
                paramsSet = false;
                return -6;
            }

            // Any running scan is stopped before connecting. scanning is cleared without a
            // discoverComplete callback.
            bluetoothAdapter.stopLeScan(leScanCallback);
        }

        scanning = false;

        cancelExchangeTimer();

        // Flags are reset for the new attempt. reconnectPending starts true so the loop below runs
        // at least once when reconnectNum is 1 or more.
        gattConnected = false;
        opened = false;
        connectFlag = false;
        reconnectPending = true;
        connectionLost = false;

        Log.i("LEBluetoothManager", "mReconnectNum:" + reconnectNum + ", mConnectOuttime:" + connectTimeout);
        // ConnectToRemoteDevice
        synchronized (connectLock) {
            // The loop ends early only when onDescriptorWrite clears reconnectPending. Any other
            // notify, or the timeout, counts as a failed attempt. With 5 attempts and 6 seconds,
            // the worst case is about 5 × (6 + 10 + 3) = 95 seconds, during which the manager's
            // monitor stays held.
            int reconnTimes = 0;

            while (reconnectPending && reconnTimes < reconnectNum) {
                // connectToDevice returns false only when it throws, for example on
                // getRemoteDevice. That ends the open at once with -5 and no retry.
                if (!connectToDevice(identifier)) {
                    Log.e("LEBluetoothManager", "[XXX]ConnectToRemoteDevice failure.");
                    paramsSet = false;
                    return -5;
                }
                try {
                    // wait releases connectLock so the GATT callbacks can take it and notify. It
                    // does not release the manager's monitor, so other synchronized methods block
                    // until the open ends.
                    connectLock.wait(connectTimeout * 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (reconnectPending) {
                    Log.d("LEBluetoothManager", "reconnect go...");
                    if (bluetoothGatt != null) {
                        Log.d("LEBluetoothManager", "reconnect begin...");
                        // A disconnect and a wait for its callback happen only if the link came
                        // up. Either way the handle is closed, the cache is refreshed and 3
                        // seconds pass before the next connectGatt.
                        if (gattConnected) {
                            Log.d("LEBluetoothManager", "disconnect...");
                            bluetoothGatt.disconnect();
                            try {
                                connectLock.wait(10000);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (!connectionLost)
                                Log.d("LEBluetoothManager", "openDevice close error--0");
                            else
                                Log.d("LEBluetoothManager", "openDevice close success--0");
                        }
                        bluetoothGatt.close();
                        refreshGattCache();
                        bluetoothGatt = null;
                        gattConnected = false;
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    ++reconnTimes;
                    continue;
                }
                break;
            }

            // Success needs both the descriptor write and the service lookup. After all attempts
            // fail, a remaining handle is disconnected and closed before returning -1.
            if (!connectFlag || gattService == null) {
                Log.e("LEBluetoothManager", "openDevice failure. mConnectFlag=" + connectFlag
                        + ",mBluetoothGattService=" + gattService + ",mBluetoothGatt=" + bluetoothGatt);
                if (bluetoothGatt != null) {
                    if (gattConnected) {
                        bluetoothGatt.disconnect();
                        try {
                            connectLock.wait(10000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (!connectionLost)
                            Log.d("LEBluetoothManager", "openDevice close error--1");
                        else
                            Log.d("LEBluetoothManager", "openDevice close success--1");
                    }
                    bluetoothGatt.close();
                    refreshGattCache();
                    bluetoothGatt = null;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                paramsSet = false;
                return -1;
            }

            // The write characteristic is required from the same service. Without it the link is
            // torn down and -2 returned, so opened stays false.
            writeCharacteristic = gattService.getCharacteristic(writeCharUuid);
            if (writeCharacteristic == null) {
                Log.e("LEBluetoothManager", "mBluetoothGattWriteCharacteristic is null");
                if (bluetoothGatt != null) {
                    if (gattConnected) {
                        bluetoothGatt.disconnect();
                        try {
                            connectLock.wait(10000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (!connectionLost)
                            Log.d("LEBluetoothManager", "openDevice close error--2");
                        else
                            Log.d("LEBluetoothManager", "openDevice close success--2");
                    }
                    bluetoothGatt.close();
                    bluetoothGatt = null;

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("LEBluetoothManager", "[XXX] no write UUID." + writeCharUuid);
                paramsSet = false;

                return -2;
            }

            // WRITE_TYPE_DEFAULT asks for a write with response. onCharacteristicWrite, which
            // writeData waits for, therefore follows the remote device's confirmation.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // The threads start before opened is set. queueFrame drops frames until then, so
            // nothing is sent on a half-built link.
            startSendThread();
            startRecvThread();
            startCallbackThread();

            state = ConnectionState.STATE_IDLE;
            opened = true;

            paramsSet = false;

            return 0;
        }
    }

    @Override
    public ArrayList<DeviceInfo> getBondedDevices() {
        return null;
    }

    @Override
    public boolean calibrateCommParameter(String params, CalibrateParamCallback cpb) {
        return false;
    }

    @Override
    public void stopCalibrate() {
    }

    @Override
    public DeviceCommunicationChannel getDeviceCommunicationChannel() {
        return DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY;

    }

    @Override
    public int openDeviceWithSetpin(String identifier, String srcPin, CommunicationCallBack ccb) {
        return -1;
    }

    @Override
    public int openDeviceWithSetpin(String identifier, String srcPin, CommunicationCallBack ccb,
                                    CommunicationMode communicationMode) {
        return -1;
    }

    @Override
    public int getCommunicationMode() {
        return 0;
    }

    @Override
    public void breakOpenProcess() {
    }

    @Override
    public void newDownload(String filePath, DownloadCallback dcb) {
    }

    @Override
    public void downLoad(String path, DownloadCallback dcb, String shaA) {
    }

    @Override
    public void downLoad(String path, DownloadCallback dcb) {
    }

    @Override
    public void cancelDownload() {
    }

    /**
     * Uses autoConnect false, so the attempt ends after one try and openDevice's loop handles
     * retries. Only an exception makes it return false.
     */
    protected boolean connectToDevice(String identifier) {
        try {
            Log.i("LEBluetoothManager", "connectGatt() --- mac:" + identifier);
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(identifier);
            bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Daemon threads do not keep the process alive. closeResource quits and joins this one and the
     * other two.
     */
    protected void startCallbackThread() {
        callbackThread = new HandlerThread("Robert.BTLE.CallBackThread");
        callbackThread.setDaemon(true);
        callbackThread.start();
        callbackHandler = new CallbackHandler(callbackThread.getLooper());
    }

    protected void startRecvThread() {

        recvThread = new ReceiveThread();
        recvThread.setDaemon(true);
        recvThread.setName("Robert.BTLE.RecvThread");

        recvThread.start();

    }

    protected void startSendThread() {

        sendThread = new HandlerThread("Robert.BTLE.SendThread");
        sendThread.setDaemon(true);
        sendThread.start();
        sendHandler = new SendHandler(sendThread.getLooper());
    }

    /**
     * Removes frames that are queued but not yet handled, then queues this one, so a new request
     * replaces anything still waiting. A frame already inside SendHandler.handleMessage is not
     * affected.
     */
    public synchronized void sendFrame(byte framType, byte[] data) {
        removePendingMessages();
        queueFrame(framType, data);
    }

    /**
     * Only types listed in CommPackage.COMMPACKTYPE, other than ACK and NAK, are queued, using the
     * frame type as the message code. The data is cloned so the caller can reuse its array.
     * Unknown types, and every frame while not opened, are dropped silently.
     */
    public synchronized void queueFrame(byte framType, byte[] data) {
        if (opened == false)
            return;

        for (byte frameType : CommPackage.COMMPACKTYPE) {
            // ACK (65) and NAK (78) frames are not queued on the send handler
            if (frameType == framType && frameType != 65 && frameType != 78) {
                byte[] args = data != null ? ((byte[]) data.clone()) : null;
                sendHandler.obtainMessage(framType, args).sendToTarget();
                return;
            }
        }

    }

    /**
     * Message codes equal frame types, so removing each listed type clears every queued frame. ACK
     * and NAK codes are skipped because queueFrame never posts them.
     */
    protected void removePendingMessages() {
        if (opened == false)
            return;

        byte[] commPackType = CommPackage.COMMPACKTYPE;
        int i = 0;
        int j = commPackType.length;

        while (i < j) {
            int k = commPackType[i];

            if (k != 65 && k != 78 && sendHandler != null) {
                sendHandler.removeMessages(k);
            }
            i++;
        }
    }

    /**
     * A null task or a timeout of 0 or less returns before the old timer is cancelled, so any
     * running timer is left as it was. Every caller cancels its timer beforehand.
     */
    protected synchronized void scheduleExchangeTimeout(TimerTask task, long timeout) {
        if (task == null || timeout <= 0) {
            return;
        }

        if (exchangeTimer != null) {
            exchangeTimer.cancel();
            exchangeTimer = null;
        }

        exchangeTimer = new Timer("Robert.BTLE.Exchange.Timer", true);
        exchangeTimer.schedule(task, timeout);
    }

    protected synchronized void cancelExchangeTimer() {
        if (exchangeTimer != null) {
            exchangeTimer.cancel();
            exchangeTimer = null;
        }
    }

    /**
     * Acts only in MODE_MASTERSLAVE and only while an exchange or cancel is in progress. It
     * returns the state to IDLE before posting the timeout, so a new exchange can start at once.
     */
    protected synchronized void onTimeout() {
        if (opened == false)
            return;
        if ((ConnectionState.STATE_RECVING == state || ConnectionState.STATE_SENDING == state || ConnectionState.STATE_CANCELING == state)
                && CommunicationMode.MODE_MASTERSLAVE == communicationMode) {
            cancelExchangeTimer();
            state = ConnectionState.STATE_IDLE;
            Log.w("LEBluetoothManager", "onTimeout");
            if (callbackHandler != null) {
                callbackHandler.postTimeout(callbackRef.get());
            }
        }
    }

    /**
     * In MODE_DUPLEX the error is reported in every open state. In MODE_MASTERSLAVE it is reported
     * only while sending, receiving or cancelling. The state always returns to IDLE, and the
     * exchange timer is cancelled.
     */
    protected synchronized void reportError(int errType, String message) {
        if (opened == false)
            return;

        if (ConnectionState.STATE_RECVING == state || ConnectionState.STATE_SENDING == state
                || (ConnectionState.STATE_CANCELING == state && CommunicationMode.MODE_MASTERSLAVE == communicationMode)
                || (CommunicationMode.MODE_DUPLEX == communicationMode && ConnectionState.STATE_CLOSING != state
                && ConnectionState.STATE_CLOSED != state)) {
            cancelExchangeTimer();
            state = ConnectionState.STATE_IDLE;
            Log.w("LEBluetoothManager", "onError : onError [" + errType + "] " + message);
            if (callbackHandler != null) {
                callbackHandler.postError(errType, message, callbackRef.get());
            }
        }
    }

    /**
     * Handles type 77 frames. They are posted as progress while receiving, or in any open duplex
     * state, and buffered in messageList while waiting for the ACK. In MODE_MASTERSLAVE while IDLE
     * or CANCELING they are dropped.
     */
    protected synchronized void onData(byte[] message) {
        if (opened == false)
            return;
        if (ConnectionState.STATE_RECVING == state
                || (CommunicationMode.MODE_DUPLEX == communicationMode && ConnectionState.STATE_CLOSING != state && ConnectionState.STATE_CLOSED != state)) {
            if (callbackHandler != null)
                callbackHandler.postProgress(message, callbackRef.get());
        } else if (ConnectionState.STATE_SENDING == state) {
            messageList.add(message);
            Log.i("LEBluetoothManager", "onData : sending but recv message,then add to messageList = " + messageList.size());
        }
    }

    /**
     * Runs on the send thread when the matching ACK arrives. It posts onSendOK first, then the
     * buffered progress frames in arrival order, and finally the early data reply, which ends the
     * exchange in IDLE.
     */
    protected synchronized void onSendOk() {
        if (opened == false)
            return;

        if (ConnectionState.STATE_SENDING == state
                || (CommunicationMode.MODE_DUPLEX == communicationMode && ConnectionState.STATE_CLOSING != state && ConnectionState.STATE_CLOSED != state)) {
            state = ConnectionState.STATE_RECVING;
            Log.i("LEBluetoothManager", "onSend : onSendOK");
            if (callbackHandler != null)
                callbackHandler.postSendOk(callbackRef.get());

            if (messageList.size() > 0) {
                Log.i("LEBluetoothManager", "onSend : onProgress = " + messageList.size());
                if (callbackHandler != null) {
                    for (int i = 0; i < messageList.size(); i++) {
                        callbackHandler.postProgress(messageList.get(i), callbackRef.get());
                    }
                }
                messageList.clear();
            }

            if (dataList.size() > 0) {
                cancelExchangeTimer();
                state = ConnectionState.STATE_IDLE;
                Log.i("LEBluetoothManager", "onSend : onReceive = " + dataList.size());
                byte[] tempData = dataList.get(dataList.size() - 1);
                if (callbackHandler != null)
                    callbackHandler.postReceive(tempData, callbackRef.get());
                dataList.clear();
            }

        }
    }

    /**
     * Handles type 68 frames. A data frame that arrives before the ACK replaces any earlier one in
     * dataList and waits for onSendOk. In MODE_MASTERSLAVE while IDLE or CANCELING it is dropped.
     */
    protected synchronized void onDataReceived(byte[] data) {
        if (opened == false)
            return;
        if (ConnectionState.STATE_RECVING == state
                || (CommunicationMode.MODE_DUPLEX == communicationMode && ConnectionState.STATE_CLOSING != state && ConnectionState.STATE_CLOSED != state)) {
            cancelExchangeTimer();
            state = ConnectionState.STATE_IDLE;
            Log.i("LEBluetoothManager", "onData : onReceive = " + data.length);

            if (callbackHandler != null)
                callbackHandler.postReceive(data, callbackRef.get());
            else
                Log.i("LEBluetoothManager", "mCallBackHandler is null");

        } else if (ConnectionState.STATE_SENDING == state) {
            dataList.clear();
            dataList.add(data);
            Log.i("LEBluetoothManager", "onData : sending but recv data,then add to dataList");
        }
    }

    private enum ConnectionState {
        STATE_CLOSED, STATE_OPENING, STATE_IDLE, STATE_SENDING, STATE_RECVING, STATE_CANCELING, STATE_CLOSING
    }

    /**
     * Clearing writeAcked before the notify makes a waiting writeData return -5, which
     * closeResource relies on to unblock the send thread.
     */
    protected void signalWriteDone() {
        synchronized (writeLock) {
            writeAcked = false;
            writeLock.notify();
        }

    }

    /**
     * Splits data into 20-byte chunks and writes them one at a time, waiting up to 6 seconds for
     * each confirmation. For example, 45 bytes give packetSeq 3 and chunks of 20, 20 and 5 bytes.
     * It returns -1 for null data and -2 without a handle or characteristic. It returns -3 if the
     * write is refused, -4 if interrupted and -5 if not confirmed. An empty array writes nothing
     * and returns 0.
     */
    protected int writeData(byte[] data) {
        if (data == null) {
            return -1;
        }

        BluetoothGatt mbtGatt = null;

        BluetoothGattCharacteristic mbtGattChar = null;
        int packetSize = 20;
        int packetSeq = (data.length + packetSize - 1) / packetSize;
        int packetTimes = 1;

        mbtGatt = bluetoothGatt;
        mbtGattChar = writeCharacteristic;

        if (mbtGatt == null || mbtGattChar == null) {
            Log.e("LEBluetoothManager", "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
            return -2;
        }

        synchronized (writeLock) {
            for (int i = 0; i < data.length; i += packetSize) {
                // Only the last chunk takes the remainder. With 40 bytes, packetSeq is 2 and both
                // chunks hold 20 bytes.
                int dataSize = (packetTimes == packetSeq) ? (data.length - i) : packetSize;

                // A new array for every chunk lets onCharacteristicWrite compare the echoed value
                // against the chunk just written.
                lastWrittenChunk = new byte[dataSize];

                System.arraycopy(data, i, lastWrittenChunk, 0, dataSize);
                mbtGattChar.setValue(lastWrittenChunk);

                Log.i("LEBluetoothManager", "Ready to writeCharacteristic...");
                // The flag is reset while writeLock is held. onCharacteristicWrite needs the same
                // lock, so it cannot set the flag or notify until wait has released the lock, and
                // no notify is lost.
                writeAcked = false;
                if (!mbtGatt.writeCharacteristic(mbtGattChar)) {
                    Log.e("LEBluetoothManager", "[XXX]WriteData writeCharacteristic failure.");
                    return -3;
                }

                // wait for onCharacteristicWrite
                try {
                    writeLock.wait(1000 * 6);
                } catch (Exception e) {
                    Log.e("LEBluetoothManager", "mBTWriteLock wait interrupt : " + e.toString());
                    e.printStackTrace();
                    return -4;
                }

                if (!writeAcked) {
                    Log.e("LEBluetoothManager", "mBTWriteLock wait failure : ");
                    return -5;
                }

                packetTimes++;
            }
        }

        return 0;
    }

    /**
     * Reply or control record passed through hrdQueue. Frame type and number let SendHandler match
     * an ACK to the frame it sent.
     */
    protected class NotifyItem {
        // 0: frame received, 3: exit request
        private int status = 3;
        private int frameType = 0;
        private int frameNumber = 0;
        private byte[] payload = null;

        public NotifyItem(int status, int frameType, int frameNumber, byte[] payload) {
            this.status = status;
            this.frameType = frameType;
            this.frameNumber = frameNumber;
            this.payload = payload;
        }

        public int getFrameNumber() {
            return frameNumber;
        }

        public int getStatus() {
            return status;
        }

        public int getFrameType() {
            return frameType;
        }
    }

    /**
     * A single callback instance serves every connectGatt call of this manager.
     */
    protected final BluetoothGattCallback gattCallback = new GattCallback();

    /**
     * Registered only while searchDevices waits for the adapter to turn on. Transitional states
     * are ignored; ON, OFF and unknown states wake the waiter, which then checks isEnabled itself.
     */
    protected final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                synchronized (bluetoothStateLock) {
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("LEBluetoothManager", "BT STATE_OFF");
                            bluetoothStateLock.notify();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("LEBluetoothManager", "BT STATE_ON");
                            bluetoothStateLock.notify();
                            break;
                        default:
                            Log.e("LEBluetoothManager", "[XXX]mBluetoothStatusReceiver: default error :" + state);
                            bluetoothStateLock.notify();
                            break;
                    }
                }
            }

        }
    };

    /**
     * Runs on binder threads. It reports results to the blocked openDevice through connectLock, to
     * writeData through writeLock, and hands notification data to ReceiveThread.
     */
    protected class GattCallback extends BluetoothGattCallback {

        /**
         * A successful descriptor write is the only event that clears reconnectPending and so
         * completes an open. The descriptor is not checked, so any descriptor write counts.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gat, BluetoothGattDescriptor bluetoothgattdes, int status) {

            Log.d("LEBluetoothManager", "onDescriptorWrite status:" + status);
            synchronized (connectLock) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.i("LEBluetoothManager", "onDescriptorWrite success.");
                    connectFlag = true;
                    reconnectPending = false;

                } else {
                    Log.e("LEBluetoothManager", "[XXX]onDescriptorWrite failure.");
                    connectFlag = false;
                    reconnectPending = true;
                }

                connectLock.notify();
            }

        }

        /**
         * Only the notify characteristic is forwarded. Its value is queued for ReceiveThread, and
         * frames are reassembled there rather than here.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothgat, BluetoothGattCharacteristic bluetoothgatcha) {

            if (bluetoothgatcha.getUuid().equals(notifyCharUuid)) {
                Log.i("LEBluetoothManager", "onCharacteristicChanged len:" + bluetoothgatcha.getValue().length);
                recvDataQueue.increase(bluetoothgatcha.getValue());
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothgat, BluetoothGattCharacteristic bluetoothgatcha,
                                         int status) {
        }

        @Override
        public void onDescriptorRead(BluetoothGatt bluetoothgat, BluetoothGattDescriptor bluetoothgattdes,
                                     int status) {
        }

        /**
         * For the write characteristic, writeAcked is set and the waiting writeData woken.
         * Completions for other characteristics are only logged and wake nobody.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgatcha,
                                          int status) {
            Log.i("LEBluetoothManager", "onCharacteristicWrite...");

            synchronized (writeLock) {
                if (bluetoothgatcha.getUuid().equals(writeCharUuid)) {
                    Log.i("LEBluetoothManager", "onCharacteristicWrite...write operator...");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Success requires the echoed value to equal the chunk just written. A
                        // mismatch counts as a failed write, and writeData returns -5.
                        if (Arrays.equals(bluetoothgatcha.getValue(), lastWrittenChunk)) {
                            Log.i("LEBluetoothManager", "onCharacteristicWrite success... 1");
                            writeAcked = true;
                        } else {
                            Log.e("LEBluetoothManager", "onCharacteristicWrite failure... 1");
                            writeAcked = false;
                        }
                    } else {
                        Log.e("LEBluetoothManager", "onCharacteristicWrite failure... 1");
                        writeAcked = false;
                    }

                    writeLock.notify();
                } else {
                    Log.w("LEBluetoothManager", "onCharacteristicWrite..." + bluetoothgatcha.getUuid() + ",status="
                            + status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.i("LEBluetoothManager", "onCharacteristicWrite success... 2");
                    } else {
                        Log.e("LEBluetoothManager", "onCharacteristicWrite failure... 2");
                    }
                }
            }

        }

        /**
         * While opened, a disconnect is treated as connection loss. Otherwise the event feeds
         * openDevice or closeResource through the flags and a notify.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothgatt, int status, int newStatus) {
            synchronized (connectLock) {
                Log.i("LEBluetoothManager", "onConnectionStateChange newState=" + newStatus + ", status=" + status
                        + ", gatt=" + bluetoothgatt);

                // The loss is handled on a new thread because closeResource joins threads and
                // takes connectLock, which this callback holds. The onError(20) call goes straight
                // to the callback on that thread, since closeResource has already stopped
                // CallbackHandler's thread.
                if (opened && newStatus == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("LEBluetoothManager", "connection loss...");
                    gattConnected = false;
                    connectionLost = true;
                    connectLock.notify();

                    new Thread() {
                        @Override
                        public void run() {
                            closeResource();
                            if (callbackRef != null && callbackRef.get() != null)
                                callbackRef.get().onError(20,
                                        "Remote device connection loss.");
                        }
                    }.start();

                    return;
                } else {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (newStatus == BluetoothProfile.STATE_CONNECTED) {
                            // Repeated connected events for the same attempt are ignored, so
                            // service discovery starts only once.
                            if (gattConnected)
                                return;

                            if (bluetoothgatt == null) {
                                Log.e("LEBluetoothManager", "gatt is null!");
                                return;
                            }
                            Log.i("LEBluetoothManager", "onConnectionState connected...");
                            gattConnected = true;

                            // When discoverServices starts, onServicesDiscovered carries the setup
                            // on. A refusal wakes openDevice so it can retry.
                            if (!bluetoothgatt.discoverServices()) {
                                Log.e("LEBluetoothManager", "[XXX]discoverServices failure.");

                                connectFlag = false;

                                reconnectPending = true;
                                connectLock.notify();
                            }

                            Log.i("LEBluetoothManager", "discoverServices...");
                        } else {
                            // Reached during an open or a close, because opened is false. Setting
                            // connectionLost lets a waiting closeResource or retry step report
                            // success.
                            if (newStatus == BluetoothProfile.STATE_DISCONNECTED) {
                                Log.i("LEBluetoothManager", "onConnectionState disconnected...");
                                gattConnected = false;
                                connectionLost = true;
                                opened = false;
                                connectFlag = false;
                                reconnectPending = true;
                                connectLock.notify();
                            }
                        }
                    } else {
                        // A non-success status wakes openDevice for a retry. gattConnected follows
                        // the reported state, so the retry step disconnects only a link that is
                        // up.
                        Log.d("LEBluetoothManager", "Reconnect...");
                        reconnectPending = true;
                        if (newStatus == BluetoothProfile.STATE_CONNECTED)
                            gattConnected = true;
                        else {
                            if (newStatus == BluetoothProfile.STATE_DISCONNECTED)
                                gattConnected = false;
                        }
                        connectLock.notify();
                    }
                }
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt bluetoothgatt, int rssi, int status) {

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt bluetoothgatt, int status) {
            Log.i("LEBluetoothManager", "onReliableWriteCompleted...");
        }

        /**
         * Checks service, notify characteristic and descriptor in that order, then enables
         * notifications locally and writes the descriptor. On success nothing is notified here,
         * because the open completes in onDescriptorWrite; any failure wakes openDevice for a
         * retry.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothgatt, int status) {
            synchronized (connectLock) {
                Log.i("LEBluetoothManager", "onServicesDiscovered.");

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    gattService = bluetoothgatt.getService(serviceUuid);
                    if (gattService == null) {
                        Log.e("LEBluetoothManager", "[XXX] no this server UUID." + serviceUuid);
                        connectFlag = false;
                        reconnectPending = true;
                        connectLock.notify();
                    } else {
                        Log.i("LEBluetoothManager", "getService success.");

                        notifyCharacteristic = gattService.getCharacteristic(notifyCharUuid);
                        if (notifyCharacteristic == null) {
                            Log.e("LEBluetoothManager", "[XXX] no this characteristic UUID:" + notifyCharUuid);

                            connectFlag = false;

                            reconnectPending = true;
                            connectLock.notify();
                        } else {
                            notifyDescriptor = notifyCharacteristic.getDescriptor(clientConfigDescriptorUuid);
                            if (notifyDescriptor == null) {
                                Log.e("LEBluetoothManager",
                                        "[XXX] no this descriptor:" + clientConfigDescriptorUuid);
                                connectFlag = false;

                                reconnectPending = true;
                                connectLock.notify();
                            } else {
                                Log.i("LEBluetoothManager", "getCharacteristic success.");

                                // The conditions short-circuit, so the first call that fails skips
                                // the rest and the whole setup is reported as failed.
                                if (!bluetoothgatt.setCharacteristicNotification(notifyCharacteristic, true)
                                        || !notifyDescriptor
                                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        || !bluetoothgatt.writeDescriptor(notifyDescriptor)) {
                                    Log.e("LEBluetoothManager",
                                            "[XXX] read characteristic enable failure." + notifyCharUuid);

                                    connectFlag = false;

                                    reconnectPending = true;
                                    connectLock.notify();
                                } else {
                                    Log.i("LEBluetoothManager", "setCharacteristicNotification success.");
                                }
                            }
                        }
                    }
                } else {
                    Log.e("LEBluetoothManager", "onServicesDiscovered failure.");

                    connectFlag = false;
                    reconnectPending = true;
                    connectLock.notify();
                }
            }
        }
    }

    /**
     * Moves callback invocations onto the callback thread. Message codes map as follows: 1 send
     * OK, 2 progress, 3 receive, 4 timeout, 5 error, 6 health data.
     */
    protected class CallbackHandler extends Handler {

        public void postSendOk(CommunicationCallBack callback) {
            obtainMessage(1, new CallbackParams(callback)).sendToTarget();
        }

        public void postHealthData(byte[] data, CommunicationCallBack callback) {
            CallbackParams params = new CallbackParams(callback);
            params.data = data;
            obtainMessage(6, params).sendToTarget();
        }

        public void postProgress(byte[] data, CommunicationCallBack callback) {
            CallbackParams params = new CallbackParams(callback);
            params.data = data;
            obtainMessage(2, params).sendToTarget();
        }

        public void postReceive(byte[] data, CommunicationCallBack callback) {
            CallbackParams params = new CallbackParams(callback);
            params.data = data;
            obtainMessage(3, params).sendToTarget();
        }

        public void postError(int errorCode, String errorMessage, CommunicationCallBack callback) {
            CallbackParams params = new CallbackParams(callback);
            params.errorCode = errorCode;
            params.errorMessage = errorMessage;
            obtainMessage(5, params).sendToTarget();
        }

        public void postTimeout(CommunicationCallBack callback) {
            obtainMessage(4, new CallbackParams(callback)).sendToTarget();
        }

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("LEBluetoothManager", "handleMessage:" + msg.what);
            // Messages whose callback was null when posted are dropped, along with any without
            // parameters.
            CallbackParams params = (CallbackParams) msg.obj;
            if (params == null) {
                return;
            }
            if (params.callback == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    params.callback.onSendOK();
                    break;
                case 2:
                    params.callback.onProgress(params.data);
                    break;
                case 3:
                    params.callback.onReceive(params.data);
                    break;
                case 4:
                    params.callback.onTimeout();
                    break;
                case 5:
                    params.callback.onError(params.errorCode, params.errorMessage);
                    break;
                case 6:
                    params.callback.onHealthDataChange(params.data);
                    break;
                default:
                    break;
            }
        }

        /**
         * Carries the callback together with the payload or error for one posted message. Only the
         * fields used by that message code are set.
         */
        public class CallbackParams {
            public CommunicationCallBack callback = null;
            public byte[] data = null;
            public int errorCode = 0;
            public String errorMessage = null;

            public CallbackParams(CommunicationCallBack callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * Takes notification chunks from recvDataQueue, reassembles them into frames and unpacks each
     * frame. It ACKs or NAKs data frames directly and routes replies to SendHandler and payloads
     * to the manager.
     */
    protected class ReceiveThread extends Thread {

        protected boolean exitRequested = false;
        /**
         * Until the first frame unpacks successfully, the unpack context gets the previous frame
         * number minus 1 before each AddPack, starting from -1.
         */
        protected boolean firstPackPending = true;
        protected PackageTool unpackTool = new PackageTool();
        protected PackageTool packTool = new PackageTool();
        protected IToolUnPack unpacker = (IToolUnPack) unpackTool;
        protected IToolPackContext unpackContext = (IToolPackContext) unpackTool;
        protected IToolPack packer = (IToolPack) packTool;
        protected IToolPackContext packContext = (IToolPackContext) packTool;

        private byte[] buffer;
        /**
         * An 8 KB buffer caps one frame at 8192 bytes; anything longer is discarded by parseBytes.
         */
        private int bufferSize = 8 * 1024;
        private int bufferLen = 0;
        private int packLen = 0;
        private Date lastActivity = new Date();
        /**
         * A gap of more than 2000 ms between parse calls drops any partly received frame.
         */
        private final int timeoutMs;

        protected ReceiveThread() {
            buffer = new byte[bufferSize];
            timeoutMs = 2000;
        }

        public void stopThread() {
            exitRequested = true;
            this.interrupt();
        }

        /**
         * Packs a single frame with the given number and writes it from this thread, bypassing
         * SendHandler, so no reply is awaited. A failed write is only logged.
         */
        protected void sendFrameWithoutAck(byte pkgType, short packNum, byte[] data) {
            final String TRACE_LABEL = "SendDataWithoutACK";

            Log.i("LEBluetoothManager", "RecvThread " + TRACE_LABEL + " [" + pkgType + "][" + packNum + "]");

            packContext.ResetContext();
            packContext.SetPackSize(32767);
            packContext.SetPackNum(packNum);
            packer.PackData(pkgType, data);

            int status = writeData(packer.GetPackByIndex(0).getPackData());

            if (status != 0) {
                Log.e("LEBluetoothManager", "[XXX]" + TRACE_LABEL + " WriteData Failure.");

            }

        }

        /**
         * Measures the time since the previous call and records the current time, so every call,
         * even one with empty data, restarts the 2-second window.
         */
        protected boolean isTimeout() {
            final Date now = new Date();
            final long timeElapsed = now.getTime() - lastActivity.getTime();
            lastActivity = now;

            return timeElapsed > timeoutMs;
        }

        protected void resetParser() {
            packLen = 0;
            bufferLen = 0;
        }

        /**
         * Expects 0x02 as the first byte, a big-endian length in bytes 4 and 5, and a total of
         * length plus 8 bytes ending in 0x03. Returns at most one complete frame per call and
         * keeps a partial frame across calls. For example, a length of 16 means the frame is
         * complete at 24 bytes.
         */
        protected byte[] parseBytes(byte[] data) {
            if (isTimeout()) {
                Log.d("LEBluetoothManager", "parseDataTimeout...");
                resetParser();
            }

            if (data == null || data.length == 0) {
                return null;
            }

            int idx = 0;
            int dataLen = data.length;
            byte[] packBytes = null;

            while (idx < dataLen) {
                // While no frame is open, bytes other than 0x02 are skipped.
                if (bufferLen == 0) {
                    // 0x02 starts a pack
                    if (2 == data[idx++]) {
                        Log.d("LEBluetoothManager", "Parse pack begin...");
                        buffer[bufferLen++] = 2;
                    }

                    continue;
                }

                // A frame that would overrun the buffer is dropped. The parser then waits for the
                // next 0x02.
                if (bufferLen >= buffer.length) {
                    Log.e("LEBluetoothManager", "data parse error??? data is too long.");
                    resetParser();
                    continue;
                }

                byte theByte = data[idx++];

                // Once byte 5 is stored, the length is read. For example, 0x01 and 0x2C give 300,
                // so the frame ends at 308 bytes.
                if (bufferLen == 5) {
                    buffer[bufferLen++] = theByte;
                    // The masks strip sign extension from the signed bytes, so lengths from 0 to
                    // 65535 are read correctly.
                    packLen = (buffer[4] << 8)&0xff00;
                    packLen |= (buffer[5]& 0xff);
                    Log.d("LEBluetoothManager", "Pack size:" + packLen);

                    continue;
                }

                buffer[bufferLen++] = theByte;

                // When the count is reached the frame is complete. It is kept only if the last
                // byte is 0x03; otherwise it is discarded, and in both cases the parser resets.
                if (packLen + 8 == bufferLen) {
                    // 0x03 ends a pack
                    if (buffer[bufferLen - 1] == 3) {
                        packBytes = new byte[bufferLen];
                        System.arraycopy(buffer, 0, packBytes, 0, packBytes.length);
                        Log.d("LEBluetoothManager", "Parse pack end...");
                    }

                    resetParser();
                    break;
                }
            }

            return packBytes;
        }

        @Override
        public void run() {
            super.run();

            int numbByte = 0;

            do {
                byte[] thebyte = null;
                Log.d("LEBluetoothManager", "begin decrease");
                // Each pass handles one notification chunk. Null from parseBytes means no frame is
                // complete yet, and the loop checks the exit flag before taking the next chunk.
                if ((thebyte = parseBytes(recvDataQueue.decrease())) != null) {
                    CommPackage cp = new CommPackage(thebyte);

                    Log.d("LEBluetoothManager", "SetPackNum");
                    if (firstPackPending) {
                        unpackContext.SetPackNum((short) (numbByte - 1));
                    }

                    Log.d("LEBluetoothManager", "Begin Add Pack");
                    int result = unpacker.AddPack(cp);
                    byte pkgType = cp.getFrameType();
                    short pkgNumb = cp.getFrameNumber();
                    cp.getFrameData();
                    cp.getFrameLength();

                    Log.d("LEBluetoothManager", "Add Pack result:" + result);
                    // AddPack result 0 means a complete frame. Results -10 and -11 (not over or
                    // repeated) still ACK a data frame; any other result NAKs it. Both replies use
                    // the received frame number plus 1.
                    if (result == 0) {
                        firstPackPending = false;
                        byte[] pkgData = unpacker.UnPackData();

                        Log.i("LEBluetoothManager", "RecvThread - FRAME_SUCCESS - " + pkgType);

                        // ACK (65), NAK (78) and cancel (67) frames answer the send handler
                        if (pkgType == 65 || pkgType == 78 || pkgType == 67) {
                            // Only ACK, NAK and cancel frames are replies for SendHandler.
                            // Everything else goes to the manager.
                            hrdQueue.increase(new NotifyItem(0, pkgType, pkgNumb, pkgData));
                        }

                        // Type 77 frames are delivered as progress without an ACK. Type 68 frames
                        // are ACKed before the manager sees them.
                        if (pkgType == 77) {
                            BleCommunicationManager.this.onData(pkgData);
                        } else if (pkgType == 68) {
                            sendFrameWithoutAck((byte) 65, (short) (pkgNumb + 1), null);
                            BleCommunicationManager.this.onDataReceived(pkgData);
                        } else {
                            Log.i("LEBluetoothManager", "RecvThread - FRAME_SUCCESS - ??? " + pkgType);
                        }
                    } else if ((-10 == result) || (-11 == result)) {
                        Log.i("LEBluetoothManager", "RecvThread - FRAME_NOT_OVER or REPEAT " + result);

                        if (cp.getFrameType() == 68) {
                            sendFrameWithoutAck((byte) 65, (short) (pkgNumb + 1), null);
                        }
                    } else {
                        int nakNumb = pkgNumb + 1;

                        Log.i("LEBluetoothManager", "RecvThread - FRAME_FAIL " + result + " and SEND NAK " + nakNumb);

                        if (cp.getFrameType() == 68) {
                            sendFrameWithoutAck((byte) 78, (short) nakNumb, null);
                        }
                    }

                    numbByte = pkgNumb;
                }
            } while (!exitRequested);

            // The final exit item lets a SendHandler blocked in hrdQueue.decrease return.
            hrdQueue.increase(new NotifyItem(3, -1, -1, null));
        }
    }

    /**
     * Handles one frame per message on the send thread. It packs the frame, writes it and waits
     * for the matching reply, retrying as needed. It reports onSendOk, a cancel result or a write
     * error to the manager.
     */
    protected class SendHandler extends Handler {

        protected boolean exiting = false;

        /**
         * The fixed seed gives every new SendHandler the same starting frame number. The modulo
         * can also make that number negative.
         */
        protected Random random = new Random(32767L);
        protected short packNum = (short) (random.nextInt() % 32767);
        protected PackageTool packTool = new PackageTool();
        protected IToolPack packer = (IToolPack) packTool;
        protected IToolPackContext packContext = (IToolPackContext) packTool;

        public SendHandler(Looper theLooper) {
            super(theLooper);

        }

        /**
         * Interrupting the thread and pushing an exit item ends both a writeData wait and a reply
         * wait, so handleMessage returns soon after close.
         */
        public void requestExit() {
            exiting = true;

            getLooper().getThread().interrupt();

            hrdQueue.increase(new NotifyItem(3, -1, -1, null));
            Log.i("LEBluetoothManager", "curThreadID = " + getLooper().getThread().getId() + " name:"
                    + getLooper().getThread().getName());
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // After exit is requested, messages still in the queue are discarded without being
            // sent.
            if (exiting) {
                Log.i("LEBluetoothManager", "SendHandler - mExit is true,return and loss all msgs");
                return;
            }
            byte[] args = (byte[]) msg.obj;
            // only cancel (67) and data (68) frames are sent here
            if (msg.what != 67 && msg.what != 68) {
                return;
            }
            final int REQ_RETRY = 3; // 重试次数3次，超过直接返回失败的操作

            NotifyItem hrd = null;
            byte mFrameType = (byte) msg.what;
            String logMsg;

            // Pack the frame
            packContext.ResetContext();
            packContext.SetPackSize(32767);
            packContext.SetPackNum(packNum);
            packer.PackData(mFrameType, args);

            // The stored number moves 8 past the pack context's number after each frame. A frame
            // packed with 100 leaves the next frame starting at 108 if the context still reports
            // 100.
            packNum = (short) (packContext.GetPackNum() + 8);
            // A write failure reports error 9 at once without a retry. A missing or mismatched
            // reply retries the write, up to three times in total, each with a 3-second wait.
            // After that, error 9 "No ack returns" is reported.
            for (int i = 0; i < REQ_RETRY; i++) {
                // Stale replies from an earlier attempt are cleared, so only a reply to this write
                // can match.
                hrdQueue.clear();

                Log.i("LEBluetoothManager", "SendHandler - send frame data :"
                        + StringUtil.byte2HexStr(packer.GetPackByIndex(0).getPackData(), true));

                int status = writeData(packer.GetPackByIndex(0).getPackData());

                if (status != 0) {
                    if (status == -1) {
                        String errMsg = "WriteData to Characteristics failure. Param error!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9, "Write Data error. Param error!");

                    } else if (status == -2) {
                        String errMsg = "WriteData to Characteristics failure. BluetoothGattWriteCharacteristic error!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9,
                                "Write Data error. BluetoothGattWriteCharacteristic error!");

                    } else if (status == -3) {
                        String errMsg = "WriteData to Characteristics failure. WriteCharacteristic method error!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9,
                                "Write Data error. WriteCharacteristic method error!");

                    } else if (status == -4) {
                        String errMsg = "WriteData to Characteristics failure. WriteCharacteristic exception!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9, "Write Data error. WriteCharacteristic exception!");
                    } else if (status == -5) {
                        String errMsg = "WriteData to Characteristics failure.";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9, "Write Data error.");
                    } else if (status == -6) {
                        String errMsg = "WriteData to Characteristics failure. BeginReliableWrite error!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9, "Write Data error. BeginReliableWrite error!");

                    } else if (status == -7) {
                        String errMsg = "WriteData to Characteristics failure. ExecuteReliableWrite error!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9,
                                "Write Data error. ExecuteReliableWrite error!");

                    } else if (status == -8) {
                        String errMsg = "WriteData to Characteristics failure. Creadit zero timeout!";

                        Log.e("LEBluetoothManager", errMsg);
                        reportError(9, "Write Data error. Creadit zero timeout!");

                    }

                    return;

                } else {
                    Log.e("LEBluetoothManager", "SendHandler - packtype: " + mFrameType);
                    Log.e("LEBluetoothManager", "SendHandler - data frame.");
                    // Waits up to 3000 ms for a reply or an exit item; a null result means the
                    // wait timed out.
                    hrd = (NotifyItem) hrdQueue.decrease(3000L);

                    if (exiting) {
                        logMsg = "SendHandler - mExit is true,return";
                        Log.w("LEBluetoothManager", logMsg);

                        return;
                    }

                    if (hrd != null) {
                        Log.w("LEBluetoothManager", "SendHandler - hrd is not null");

                        if (hrd.getStatus() == 3) {
                            logMsg = "SendHandler - HanoutNotify.REQ_EXIT";
                            Log.w("LEBluetoothManager", logMsg);
                            return;
                        } else if (hrd.getStatus() == 0) {
                            Log.w("LEBluetoothManager", "SendHandler - HanoutNotify.REQ_SUCC");
                            // A data frame succeeds only on an ACK numbered one above the frame
                            // sent. The short cast makes this wrap, so a frame 32767 expects ACK
                            // -32768.
                            if (mFrameType == 68
                                    && hrd.getFrameType() == 65
                                    && hrd.getFrameNumber() == (short) (packer.GetPackByIndex(0).getFrameNumber() + 1)) {

                                Log.i("LEBluetoothManager", "SendHandler - HanoutNotify.REQ_SUCC recv ACK");
                                onSendOk();
                                return;
                            } else if (mFrameType == 67
                                    && mFrameType == hrd.getFrameType()) {
                                Log.i("LEBluetoothManager", "SendHandler - HanoutNotify.REQ_SUCC recv "
                                        + mFrameType);
                                reportError(12, "cancel successs.");
                                return;
                            } else {
                                Log.i("LEBluetoothManager", "SendHandler - HanoutNotify error ");
                                continue;
                            }
                        } else {
                            Log.e("LEBluetoothManager", "SendHandler - HanoutNotify.FAIL");
                            continue;
                        }
                    } else {
                        Log.w("LEBluetoothManager", "SendHandler - hrd is null! No:"
                                + packer.GetPackByIndex(0).getFrameNumber());

                        if (exiting) {
                            logMsg = "SendHandler - mHandoutNotifyQueue.decrease null but mExit = true";
                            Log.i("LEBluetoothManager", logMsg);

                            return;
                        } else {
                            logMsg = "SendHandler - mHandoutNotifyQueue.decrease null but mExit = false";
                            Log.i("LEBluetoothManager", logMsg);
                        }

                        continue;
                    }
                }
            }
            logMsg = "[XXX]write data failure...";
            Log.e("LEBluetoothManager", logMsg);

            reportError(9, "Write Data error. No ack returns.");

        }
    }
}
