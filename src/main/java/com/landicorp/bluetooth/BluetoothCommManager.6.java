/*
 * Opens a Bluetooth link to one device given by its MAC address. openDevice resets the per-session
 * state and turns the adapter on if needed, waiting for a state-change broadcast. It registers the
 * pairing/bond receiver and the ACL-disconnect receiver on their own handler threads, may create a
 * bond and wait for it, then starts a SetupConnectionThread and blocks on connectCondition until
 * the attempt ends. On success it starts a CtrlThread and an UnpackDataThread; the unpack thread
 * parses incoming byte arrays with unpackBluetoothFrame. Parse errors and the timer-driven ack and
 * data timeouts are posted to the static eventHandler as arg1 codes, with stateLock serialising
 * them against openDevice.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 定义了蓝牙的各种通信交互
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {

    private enum ConnectState {
        NOTSTART,
        START,
        FINISHED;

    }

    /**
     * 报文接收处理队列线程
     */
    private class UnpackDataThread extends Thread {
        @Override
        public void run() {
            // Looper.prepare must come before the Handler below is built, because a Handler made
            // without a looper argument binds to the current thread's looper, and its constructor
            // throws if that thread has none.
            Looper.prepare();
            // unpackHandler is assigned on this thread once it starts running, so messages can
            // only be posted to it after this assignment has happened.
            unpackHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:"
                            + msg.arg1);

                    // Only what == 2 carries data, as a byte array in obj. arg1 is only logged,
                    // and the parse uses the array's own length instead. Every other what value is
                    // ignored.
                    switch (msg.what) {

                        case 2:
                            byte[] data = (byte[]) msg.obj;
                            Logger.debug("BluetoothCommManager", "data len=" + data.length);

                            try {

                                // The whole received chunk goes to the parser in one call. A
                                // ProtocolException is not rethrown; it is turned into an event
                                // below, so this looper keeps running and later chunks are still
                                // handled.
                                unpackBluetoothFrame(data, data.length);

                            } catch (ProtocolException ee) {

                                Logger.info("BluetoothCommManager", ee.toString());

                                // With no eventHandler set, a protocol error is only logged.
                                // Otherwise a message with arg1 7 and a null obj goes to that
                                // handler's thread.
                                if (eventHandler != null) {
                                    Message message = eventHandler.obtainMessage();
                                    message.arg1 = 7;
                                    message.obj = null;
                                    message.sendToTarget();
                                }

                            }
                            break;

                        default:
                            break;
                    }
                }
            };
            // Blocks this thread and dispatches messages to unpackHandler until its looper is
            // quit.
            Looper.loop();
        }
    }

    /**
     * Callback that receives the connection state as a plain int.
     */
    public interface StatusListener {
        public abstract void onStateChanged(int state);
    }

    /**
     * Runs on a Timer thread. It takes stateLock, so it cannot interleave with openDevice, which
     * holds that lock from its start to each return.
     */
    private class WaitAckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Message message;
            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());

            // An ack timeout is reported only while the connection id is 3 or 5. In any other id,
            // for example 2 after a successful open, the task only logs.
            if ((getConnectionId() == 3 || getConnectionId() == 5)
                    && BluetoothCommManager.eventHandler != null) {
                Logger.debug("BluetoothCommManager",
                        "WaitAckTimeoutTask-send ack timeout error handle event");
                message = BluetoothCommManager.eventHandler.obtainMessage();
                message.arg1 = 5;
                message.obj = null;
                message.sendToTarget();
            }
            stateLock.unlock();
        }
    }

    /**
     * Unlike the ack timeout, this posts arg1 14 whatever the connection id is, provided
     * eventHandler is set. It takes dataTimeoutLock first and stateLock second, so any other code
     * that needs both locks must take them in the same order to avoid a deadlock.
     */
    private class WaitDataTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Message message;
            synchronized (dataTimeoutLock) {
                stateLock.lock();

                if (BluetoothCommManager.eventHandler != null) {
                    Logger.debug("BluetoothCommManager",
                            "WaitDataTimeoutTask-send data timeout error handle event");
                    message = BluetoothCommManager.eventHandler.obtainMessage();
                    message.arg1 = 14;
                    message.obj = null;
                    message.sendToTarget();
                }

                stateLock.unlock();
            }
        }
    }

    // Fetches the default adapter on the handler's looper and wakes up the waiting caller
    private class AdapterHandler extends Handler {
        /**
         * Binding to the given looper makes handleMessage run on that looper's thread, not on the
         * thread that sends the message.
         */
        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // notify is only legal while holding adapterLock's monitor. A thread waiting on
            // adapterLock therefore wakes only after defaultAdapter has been stored. Messages
            // whose what is not 1 change nothing.
            synchronized (adapterLock) {
                if (message.what == 1) {
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    adapterLock.notify();
                }
            }
        }
    }

    /**
     * Static, so it is shared by all instances. Each openDevice overwrites it with the device that
     * call targets.
     */
    private static BluetoothDevice connectedDevice;

    private boolean logicalFlowControl = false;

    /**
     * Set only after a successful open. While it is true, openDevice returns 0 at once and changes
     * no state.
     */
    private boolean connected3 = false;

    private boolean closing = false;

    /**
     * Static, so the ACL-disconnect receiver is registered once across instances. It is set true
     * after registration and false after each unregister that succeeds.
     */
    private static boolean connectReceiverRegistered;

    /**
     * Static context used for every registerReceiver and unregisterReceiver call, so it must be
     * set before openDevice runs.
     */
    private static Context appContext;

    /**
     * Cleared just before the connect thread starts and read after the connectCondition wait. It
     * alone picks the success or the failure path.
     */
    private boolean setupSuccess = false;

    /**
     * openDevice waits on this for up to 60 000 ms, so it must already exist when openDevice is
     * called.
     */
    private ConditionVariable connectCondition = null;

    /**
     * A new instance is made for each open and waited on for up to 40 000 ms after createBond. It
     * is set to null once that wait ends.
     */
    private ConditionVariable pairCondition = null;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * The pairing receiver's callbacks run on this thread's looper. The thread is quit after the
     * connect wait on every path that gets that far.
     */
    private HandlerThread broadcastThread = null;

    private Handler broadcastHandler = null;

    /**
     * Created only when the disconnect receiver is not already registered. It is quit and nulled
     * whenever that receiver is torn down.
     */
    private HandlerThread connectBroadcastThread = null;

    private Handler connectBroadcastHandler = null;

    private boolean setupFailed = false;// 是否连接失败

    /**
     * Set false when a bond had to be created and true when the bond state was anything other than
     * BOND_NONE. It is left unchanged when pairMode is 0.
     */
    private boolean bondedLastTime = false;

    private boolean lrcError = false;

    private boolean opening = false;

    private boolean aborted = false;

    /**
     * A value of 0 makes openDevice skip bonding and connect directly. Any other value, including
     * the initial -1, lets openDevice call createBond for an unpaired device.
     */
    private short pairMode = -1;

    /**
     * Reset to -1 at each open. It is set to 0 when the pairing wait ends without a bond but the
     * connection is still attempted.
     */
    private short bondResult = -1;

    private CtrlThread ctrlThread = null;

    // 报文解析线程
    private UnpackDataThread unpackThread = null;

    /**
     * Lets openDevice wait at most 10 000 ms for cancel3, which runs on a helper thread.
     */
    private ConditionVariable cancelCondition = new ConditionVariable();

    private int retryCount = 0;

    /**
     * Stored before the address is checked, so an address that fails the check still stays here
     * after -1 is returned.
     */
    private String macAddress = null;// 保存设备地址信息

    private boolean ackReceived = false;// 是否接收到蓝牙ACK标记

    private int errorCount = 0;// 蓝牙错误重试标记

    private boolean broadcastReady = false;

    private int commMode = -1;// 通信模式

    private boolean bondCompleted = false;

    private BluetoothDevice remoteDevice = null;

    /**
     * Reset to 0 at each open and compared with 6 after the pairing wait.
     */
    private int bondAttempts = 0;

    private int ackRetries = 0;

    private boolean abortFlag = false;

    private Timer scanTimeoutTimer = null;// 搜索超时定时器

    /**
     * Set back to STX under bufferLock at each open, so a new session's first byte is read as a
     * frame start.
     */
    private FrameState frameState = FrameState.STX;

    /**
     * Receive buffer, cleared together with the parser state at each open.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<>();

    private ArrayList<Byte> txBuffer = new ArrayList<>();

    private FrameParser frameParser = null;

    /**
     * Reset to zero under bufferLock at each open, in the same block as frameState.
     */
    private byte checksum = 0;

    /**
     * Guards the reset of frameState, both buffers, frameParser and checksum so they change as one
     * step.
     */
    private Object bufferLock = new Object();

    /**
     * Held by openDevice from its start to each return, and by both timeout tasks. It must be
     * assigned before any of them runs.
     */
    private Lock stateLock = null;

    /**
     * Replaced by a new ReentrantLock at each open, so the previous session's lock object is not
     * reused.
     */
    private Lock dataLock = null;

    private boolean userAborted = false;

    private boolean pairing = false;

    private static boolean readBlockFlag;

    private static boolean bondStarted;

    private static boolean noDelay;

    /**
     * Created once per open and started in exactly one of the bonding branches. It is dropped
     * after success or after the failure cleanup.
     */
    private SetupConnectionThread connectThread;

    /**
     * Read after the enable wait. If it is still false, openDevice returns -2.
     */
    private boolean bluetoothEnabled = false;

    private ConditionVariable enableCondition = null;

    /**
     * Filled by AdapterHandler. openDevice copies it into bluetoothAdapter and uses it without
     * fetching the adapter itself.
     */
    private BluetoothAdapter defaultAdapter = null;

    /**
     * Runs on the scan timer's thread and only stops discovery. openDevice cancels that timer, so
     * the task cannot fire during a connection attempt.
     */
    private class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    /**
     * 帧解析状态类型
     */
    private enum FrameState {
        /** 帧头 */
        STX,

        /** 帧类型 */
        FRAMETYPE,

        /** 帧序号高字节 */
        FRAMENUMBER_HI,

        /** 帧序号低字节 */
        FRAMENUMBER_LO,

        /** 帧长度高字节 */
        FRAMELENGTH_HI,

        /** 帧长度低字节 */
        FRAMELENGTH_LO,

        /** 帧数据 */
        FRAMEDATA,

        /** 校验和 */
        FRAMELRC,

        /** 帧尾 */
        FRAMEETX;
    }

    /**
     * Reset to -1 at each open.
     */
    private int lastError = -1;

    /**
     * Connects to the device and blocks until it is ready or the attempt fails. It returns 0 on
     * success or when already connected, -1 for a malformed address, and -2 for other failures. It
     * returns -3 when the connect wait itself lasted more than 59 000 ms. synchronized keeps two
     * opens from overlapping, and stateLock is released before every return.
     */
    @Override
    public synchronized int openDevice(String identifiers) {
        stateLock.lock();
        if (connected3) {
            stateLock.unlock();
            return 0;
        }
        Logger.debug("BluetoothCommManager", "openDevice(String identifiers)");
        Logger.debug("BluetoothCommManager", "mac=" + identifiers);
        Logger.debug("BluetoothCommManager", "commMode = MODE_MASTERSLAVE");
        opening = true;
        // Stops any search started through the base class before this connection attempt.
        CommunicationManagerBase.stopSearchDevices();
        macAddress = identifiers;
        ackReceived = false;
        retryCount = 0;
        errorCount = 0;
        commMode = 0;
        lastError = -1;

        bondCompleted = false;
        pairCondition = new ConditionVariable();
        bondAttempts = 0;
        userAborted = false;
        readBlockFlag = false;
        pairing = false;
        dataLock = new ReentrantLock();
        bondStarted = false;
        setupFailed = false;
        lrcError = false;
        aborted = false;
        ackRetries = 0;
        bondResult = -1;
        abortFlag = false;
        // Cancelling the scan timer keeps ScanTimeoutTask from stopping discovery partway through
        // the attempt.
        if (scanTimeoutTimer != null) {
            Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--2");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }
        synchronized (bufferLock) {
            frameState = FrameState.STX;
            rxBuffer.clear();
            txBuffer.clear();
            frameParser = new FrameParser();
            checksum = 0b00000000;
        }

        // Only the string's format is checked. Lowercase hex digits fail, and a failure returns -1
        // before any receiver or thread is created.
        if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
            Logger.info("BluetoothCommManager", "bluetooth device is not legal," + identifiers);
            stateLock.unlock();
            return -1;
        }

        IntentFilter intent;
        BluetoothDevice connectDevice;
        bluetoothAdapter = defaultAdapter;
        // getRemoteDevice builds an object from the address alone. Whether the device can be
        // reached is found out only by the connect thread.
        connectDevice = bluetoothAdapter.getRemoteDevice(identifiers);
        remoteDevice = connectDevice;
        connectedDevice = connectDevice;

        if (!bluetoothAdapter.isEnabled()) {
            Logger.info("BluetoothCommManager", "Bluetooth is not open,opening now!");

            // The state-change receiver's callbacks are delivered on this thread's looper, not on
            // the thread that blocks in enableCondition.block below.
            HandlerThread bluetoothOperatingThread = new HandlerThread("BluetoothOPThread");
            bluetoothOperatingThread.start();

            Handler bluetoothStateChangedHandler = new Handler(
                    bluetoothOperatingThread.getLooper());
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {

                e1.printStackTrace();
            }
            try {
                // If registration fails, the new thread is quit and -2 is returned, so no thread
                // or receiver is left behind.
                appContext.registerReceiver(bluetoothStateReceiver, new IntentFilter(
                                BluetoothAdapter.ACTION_STATE_CHANGED), null,
                        bluetoothStateChangedHandler);

            } catch (IllegalStateException illEx) {
                illEx.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--1-1-");
                bluetoothOperatingThread.quit();
                stateLock.unlock();
                return -2;

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--3--");
                bluetoothOperatingThread.quit();
                stateLock.unlock();
                return -2;
            }
            // enable returns false when the request cannot start. The receiver and thread set up
            // above are then undone before -2 is returned.
            if (!bluetoothAdapter.enable()) {
                Logger.info("BluetoothCommManager", "Bluetooth is opening failed !");
                try {
                    appContext.unregisterReceiver(bluetoothStateReceiver);
                } catch (IllegalArgumentException iae) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");

                } catch (Exception e) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--9--");
                }

                bluetoothOperatingThread.quit();
                stateLock.unlock();
                return -2;
            }
            // Waits at most 10 000 ms (5000 * 2) for enableCondition to open. close re-arms it so
            // that a later wait blocks again.
            enableCondition.block(5000 * 2);
            enableCondition.close();

            try {
                appContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException iae) {
                Logger.debug("BluetoothCommManager", "IllegalArgumentException");

            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--10--");
            }
            bluetoothOperatingThread.quit();

            // A timeout alone does not fail the open. Only bluetoothEnabled decides, so Bluetooth
            // coming on just as the wait ends still counts.
            if (!bluetoothEnabled) {
                stateLock.unlock();
                return -2;
            }

        }

        // Ongoing discovery is cancelled before connecting, as device discovery slows Bluetooth
        // connections.
        if (bluetoothAdapter.isDiscovering()) {
            Logger.info("BluetoothCommManager", "is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();
        }

        broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());

        intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The highest priority lets this receiver get ordered pairing broadcasts before receivers
        // with lower priority.
        intent.setPriority(Integer.MAX_VALUE);
        try {
            appContext.registerReceiver(pairingReceiver, intent, null, broadcastHandler);
        } catch (IllegalStateException illEx) {
            illEx.printStackTrace();
            Logger.info("BluetoothCommManager", "IllegalStateException--2-1-");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--4--");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        }
        broadcastReady = false;
        Logger.debug("BluetoothCommManager",
                "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
        // Unregistering first clears any earlier registration of the disconnect receiver. The
        // IllegalArgumentException thrown when nothing was registered is expected here and only
        // logged.
        if (connectReceiverRegistered == false) {
            try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            } catch (IllegalArgumentException iae) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--7--");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--11--");
            }

            connectBroadcastThread = new HandlerThread(
                    "landibluetoothmangerbroadcastthreadconnect");
            connectBroadcastThread.start();
            connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
            intent = new IntentFilter();
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.setPriority(Integer.MAX_VALUE);
            try {
                appContext.registerReceiver(sDisconnectReceiver, intent, null,
                        connectBroadcastHandler);
            } catch (IllegalStateException illEx) {
                // This rollback also quits broadcastThread and unregisters pairingReceiver,
                // because both were set up before this registration failed.
                illEx.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--3-1-");
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException iae) {
                    Logger.info("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                } catch (Exception ex) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--12--");
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--5--");
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException iae) {
                    Logger.info("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                } catch (Exception ex2) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--12--");
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            }
            connectReceiverRegistered = true;
        }

        // Cleared before the connect thread starts, so only this attempt's result is read after
        // the wait.
        setupSuccess = false;

        // Created here but started in one of the branches below. Each branch that starts it also
        // sets connection id 1.
        connectThread = new SetupConnectionThread(connectDevice);

        Logger.debug("BluetoothCommManager", "opendevice()--cancelDiscovery");
        bluetoothAdapter.cancelDiscovery();

        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);
        // When pairMode is 0, no bond is attempted even for an unpaired device.
        if (pairMode == 0) {
            Logger.debug("BluetoothCommManager", "par file indicate this phone can not pair here.");
            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);

        } else if (connectDevice.getBondState() == BluetoothDevice.BOND_NONE) {

            bondedLastTime = false;
            // device not paired
            try {
                // If createBond returns false, the connection is still attempted, without waiting
                // for pairing.
                if (!BondUtils.createBond(connectDevice.getClass(), connectDevice)) {
                    Logger.info("BluetoothCommManager", "ClsUtils.createBond fail.");
                    connectThread.setDaemon(true);
                    connectThread.start();
                    setConnectionId(1);
                } else {
                    Logger.debug("BluetoothCommManager", "opendevice()--wait pair");
                    // Waits up to 40 000 ms. res is true only when the condition was opened before
                    // the timeout.
                    boolean res = pairCondition.block(40000L);
                    pairCondition.close();// 代表配对成功，或者超时，因此关闭block
                    pairCondition = null;
                    // The bond state is checked again instead of trusting res, so a device that
                    // bonded just as the wait timed out still connects.
                    if (connectDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        connectThread.setDaemon(true);
                        connectThread.start();
                        setConnectionId(1);
                    } else {
                        Logger.verbose("BluetoothCommManager",
                                "pairing=" + pairing + ",block ret=" + res + ",creabBondCount="
                                        + bondAttempts);

                        // Gives up when pairing is set, or when the wait was signalled with fewer
                        // than 6 bond attempts. For example, res true with 2 attempts returns -2.
                        // res false with pairing false goes on to connect with bondResult 0.
                        if (pairing || (res && bondAttempts < 6)) {
                            broadcastThread.quit();
                            try {
                                appContext.unregisterReceiver(pairingReceiver);
                            } catch (IllegalArgumentException iae) {
                                Logger.info("BluetoothCommManager",
                                        "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                            } catch (Exception ex) {
                                Logger.debug("BluetoothCommManager",
                                        "--unknown Exception catched--13--");
                            }

                            if (connectBroadcastThread != null) {
                                connectBroadcastThread.quit();
                                connectBroadcastThread = null;
                            } else {
                                Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
                            }

                            try {
                                appContext.unregisterReceiver(sDisconnectReceiver);
                                connectReceiverRegistered = false;
                            } catch (IllegalArgumentException iae) {
                                Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                            } catch (Exception e) {
                                Logger.debug("BluetoothCommManager",
                                        "--unknown Exception catched--14--");
                            }
                            // The connection id goes back to 0 before the connect thread is
                            // cancelled and dropped. The cleanup then mirrors the earlier
                            // registrations: pairing receiver, connect thread, disconnect
                            // receiver.
                            setConnectionId(0);
                            if (null != connectThread) {
                                connectThread.cancel3();
                                SetupConnectionThread thread_temp = connectThread;
                                try {
                                    thread_temp.interrupt();
                                } catch (Exception e) {
                                    Logger.debug("BluetoothCommManager",
                                            "Exception-1-thread_temp.interrupt Exception:" + e);
                                }
                                connectThread = null;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Logger.info("BluetoothCommManager",
                                    "opendevice--pair timeout or pinCode wrong");
                            stateLock.unlock();
                            return -2;
                        } else {
                            bondResult = 0;
                            connectThread.setDaemon(true);
                            connectThread.start();
                            setConnectionId(1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");

                // The cleanup and the -2 return happen only when connectThread is null. Otherwise
                // an exception thrown while bonding falls through to a direct connection, as when
                // createBond returns false.
                if (null == connectThread) {
                    Logger.info("BluetoothCommManager", "mSetupConnectionThread=null--1--");
                    broadcastThread.quit();
                    try {
                        appContext.unregisterReceiver(pairingReceiver);
                    } catch (IllegalArgumentException iae) {
                        Logger.info("BluetoothCommManager",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                    } catch (Exception ex) {
                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--13--");
                    }

                    if (connectBroadcastThread != null) {
                        connectBroadcastThread.quit();
                        connectBroadcastThread = null;
                    } else {
                        Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
                    }

                    try {
                        appContext.unregisterReceiver(sDisconnectReceiver);
                        connectReceiverRegistered = false;
                    } catch (IllegalArgumentException iae) {
                        Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                    } catch (Exception ex) {
                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--14--");
                    }
                    setConnectionId(0);
                    if (null != connectThread) {
                        connectThread.cancel3();
                        SetupConnectionThread thread_temp = connectThread;
                        try {
                            thread_temp.interrupt();
                        } catch (Exception ex) {
                            Logger.debug("BluetoothCommManager",
                                    "Exception-1-thread_temp.interrupt Exception:" + ex);
                        }
                        connectThread = null;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    Logger.info("BluetoothCommManager",
                            "opendevice--mSetupConnectionThread=null,return -2");
                    stateLock.unlock();
                    return -2;
                    }
                connectThread.setDaemon(true);
                connectThread.start();
                setConnectionId(1);
            }
        } else {
            // Both BOND_BONDED and BOND_BONDING land here and connect without a new bond request.
            bondedLastTime = true;
            Logger.debug("BluetoothCommManager", "bonded last time, connect directly");
            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);
        }

        // The wait is timed so that a failure after nearly the full 60 s can be told apart from an
        // early failure.
        long userWaitTime = System.currentTimeMillis();

        // Waits at most 60 000 ms for the connect attempt to report. close re-arms the condition
        // for the next open.
        connectCondition.block(60000);
        connectCondition.close();

        userWaitTime = System.currentTimeMillis() - userWaitTime;

        noDelay = false;

        // The pairing receiver and its thread are only needed during setup, so they are torn down
        // on both outcomes. The disconnect receiver stays registered after a success.
        broadcastThread.quit();

        try {
            appContext.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException iae) {
            Logger.info("BluetoothCommManager",
                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
        } catch (Exception ex) {
            Logger.debug("BluetoothCommManager", "--unknown Exception catched--15--");
        }

        if (setupSuccess) {
            // A user abort that arrives after setup succeeded still fails the open. The new link
            // is closed through closeInternal and -2 is returned.
            if (userAborted) {
                Logger.info("BluetoothCommManager",
                        "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
                closeInternal();
                stateLock.unlock();
                return -2;
            }
            Logger.info("BluetoothCommManager", "creat CtrlThread");
            // The control and unpack threads are started only after setup succeeded.
            ctrlThread = new CtrlThread();
            ctrlThread.start();

            Logger.info("BluetoothCommManager", "creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // connected3 and connection id 2 are set only after both threads have started and 100
            // ms has passed. From then on, openDevice returns 0 at once.
            connected3 = true;
            closing = false;
            connectThread = null;
            setConnectionId(2);

            Logger.info("BluetoothCommManager", "connecting bluetooth success");
            stateLock.unlock();
            return 0;
        } else {
            Logger.info("BluetoothCommManager", "mSetupConnectionSuccess=" + setupSuccess);
            // The disconnect receiver and its thread are torn down on failure, unlike on success.
            if (connectBroadcastThread != null) {
                connectBroadcastThread.quit();
                connectBroadcastThread = null;
            } else {
                Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
            }

            try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            } catch (IllegalArgumentException iae) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--16--");
            }

            setupFailed = true;
            setConnectionId(0);

            if (null != connectThread) {

                // cancel3 runs on its own thread, so openDevice waits at most 10 000 ms for it
                // through cancelCondition even if cancel3 takes longer.
                new Thread() {
                    @Override
                    public void run() {
                        connectThread.cancel3();
                        cancelCondition.open();
                    }
                }.start();

                cancelCondition.block(10000);
                // close re-arms cancelCondition so that the next failure's wait blocks again.
                cancelCondition.close();

                SetupConnectionThread thread_temp = connectThread;
                try {
                    thread_temp.interrupt();
                } catch (Exception ex) {
                    Logger.debug("BluetoothCommManager",
                            "Exception-1-thread_temp.interrupt Exception:" + ex);
                }
                connectThread = null;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.info("BluetoothCommManager", "connecting bluetooth failed");
            stateLock.unlock();
            // 60000 * 59 / 60 is 59 000 ms. A failure after a 60 000 ms wait returns -3, and one
            // after a 20 000 ms wait returns -2.
            if (userWaitTime > 60000 * 59 / 60) {
                return -3;
                }
            return -2;

            }

        }

}
