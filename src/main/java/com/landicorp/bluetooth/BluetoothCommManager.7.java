/*
 * Manages a Bluetooth link to one remote device chosen by MAC address. openDevice resets the
 * per-attempt state and turns the adapter on if needed, waiting for a state-change broadcast. It
 * then registers pairing and disconnect receivers on their own handler threads, bonds the device
 * when it is unbonded, and starts a setup thread. It blocks until that thread signals
 * connectCondition, and on success starts a control thread and a frame-unpacking thread. Timer
 * tasks and the unpack thread report errors by posting numeric codes in arg1 to eventHandler, and
 * stateLock guards the connection state.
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
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    /**
     * Static, so it is shared by every instance: openDevice registers the disconnect receiver only
     * while this is false, sets it true after a successful registration, and clears it whenever
     * that receiver is unregistered.
     */
    private static boolean connectReceiverRegistered;
    private static boolean readBlockFlag;
    private static boolean noDelay;
    private static boolean bondStarted;
    /**
     * Static copy of the remote device chosen by the latest openDevice call, assigned together
     * with remoteDevice.
     */
    private static BluetoothDevice connectedDevice;
    /**
     * Used for every receiver registration in openDevice; the pairing-receiver registration is
     * reached on every open that passes the address check, so it must be set before then.
     */
    private static Context appContext;
    private SetupConnectionThread setupThread;
    private BluetoothAdapter bluetoothAdapter;
    private boolean connected = false;
    private Lock stateLock = null;
    private Lock dataLock = null;
    private boolean connected3 = false;
    private boolean closing = false;
    private boolean setupSuccess = false;
    /**
     * openDevice blocks on this for up to one minute while the setup thread connects, then reads
     * setupSuccess to decide the outcome.
     */
    private ConditionVariable connectCondition = null;
    /**
     * Recreated on each open, blocked on for up to 40 s after a bond request, then closed and
     * nulled.
     */
    private ConditionVariable pairCondition = null;
    private CommunicationCallBack callBack = null;
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    private HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    private boolean setupFailed = false;
    private boolean bondedLastTime = false;
    private boolean lrcError = false;
    private boolean opening = false;
    private boolean aborted = false;
    /**
     * Stays -1 unless set elsewhere; the value 0 makes openDevice skip bonding and start the setup
     * thread directly.
     */
    private short pairMode = -1;
    private short bondResult = -1;
    private CtrlThread ctrlThread = null;
    private UnpackDataThread unpackThread = null;
    /**
     * Bounds how long openDevice waits for the setup thread's cancel3 call during failure cleanup.
     */
    private ConditionVariable cancelCondition = new ConditionVariable();
    private int retryCount = 0;
    private String macAddress = null;
    private boolean ackReceived = false;
    private int errorCount = 0;
    private boolean broadcastReady = false;
    private int commMode = -1;
    private boolean bondCompleted = false;
    private BluetoothDevice remoteDevice = null;
    private int bondAttempts = 0;
    private int ackRetries = 0;
    private boolean abortFlag = false;
    private Timer scanTimeoutTimer = null;
    /**
     * Parser state for incoming frames; openDevice resets it together with rxBuffer, txBuffer,
     * frameParser and checksum under bufferLock.
     */
    private FrameState frameState = FrameState.STX;
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();
    private FrameParser frameParser = null;
    private byte checksum = 0;
    private Object bufferLock = new Object();
    private boolean userAborted = false;
    private boolean pairing = false;
    private int lastError = -1;
    private boolean bluetoothEnabled = false;
    /**
     * openDevice blocks on this for up to 10 s after asking the adapter to enable, then checks
     * bluetoothEnabled.
     */
    private ConditionVariable enableCondition = null;
    /**
     * Filled by AdapterHandler on message 1; openDevice copies it into bluetoothAdapter without
     * checking it for null.
     */
    private BluetoothAdapter defaultAdapter = null;

    private enum ConnectState {
        NOTSTART, START, FINISHED;
    }

    /**
     * Fields of a frame in the order the parser expects them: start byte, type, two-byte number,
     * two-byte length, payload, LRC, end byte.
     */
    private enum FrameState {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX,
    }

    /**
     * Single-method callback that delivers an int result.
     */
    public interface ResultListener {
        void onResult(int result);
    }

    private final static int COMMMODE_DUPLEX = 1;

    /**
     * Runs on the Timer's thread and stops the device search when the scan period expires;
     * openDevice cancels scanTimeoutTimer so that a pending scan cannot fire during a connect.
     */
    private class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopSearch();
        }
    }

    /**
     * Worker with its own Looper: byte arrays posted to unpackHandler with what == 2 are passed to
     * unpackBluetoothFrame, and a ProtocolException is turned into event code 7 on eventHandler.
     */
    private class UnpackDataThread extends Thread {

        @Override
        public void run() {
            // Must run before the no-argument Handler below is created, because that constructor
            // binds to the current thread's Looper and throws if there is none.
            Looper.prepare();
            unpackHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // arg1 is only logged; the length actually parsed comes from the array itself.
                    Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + msg.arg1);
                    switch (msg.what) {
                    // Messages with any other what value are ignored.
                    case 2:
                        byte[] data = (byte[]) msg.obj;

                        Logger.debug("BluetoothCommManager", "data len=" + data.length);
                        try {
                            // Passing data.length parses the whole posted array in one call.
                            unpackBluetoothFrame(data, data.length);
                        } catch (ProtocolException e) {
                            Logger.info("BluetoothCommManager", e.toString());
                            // Parse failures are reported asynchronously, so the frame is dropped
                            // here and eventHandler decides what to do with code 7.
                            if (eventHandler != null) {
                                Message msg1 = eventHandler.obtainMessage();
                                msg1.arg1 = 7;
                                msg1.obj = null;
                                msg1.sendToTarget();
                            }
                        }

                        break;
                    }
                }
            };

            // Blocks this thread processing messages until its Looper is quit; unpackHandler
            // exists only once the thread has reached this point.
            Looper.loop();
        }
    }

    /**
     * Fires from a Timer thread and posts code 5 to eventHandler only while the connection id is 3
     * or 5, checked under stateLock so the state cannot change between the two reads.
     */
    private class WaitAckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());

            if ((getConnectionId() == 3) || (getConnectionId() == 5)) {
                if (eventHandler != null) {
                    Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                    Message msg = eventHandler.obtainMessage();
                    msg.arg1 = 5;
                    msg.obj = null;
                    msg.sendToTarget();
                }
            }
            stateLock.unlock();
        }
    }

    /**
     * Posts code 14 to eventHandler whatever the connection state, holding dataTimeoutLock and
     * then stateLock; other code that takes both should keep that order.
     */
    private class WaitDataTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (dataTimeoutLock) {
                stateLock.lock();

                if (eventHandler != null) {
                    Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message msg = eventHandler.obtainMessage();
                    msg.arg1 = 14;
                    msg.obj = null;
                    msg.sendToTarget();
                }
                stateLock.unlock();
            }
        }
    }

    /**
     * Handler bound to a caller-supplied Looper so the default adapter is fetched on that thread.
     */
    private class AdapterHandler extends Handler {

        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // notify requires holding adapterLock's monitor, which the synchronized block
            // provides; threads waiting on adapterLock wake once defaultAdapter is set.
            synchronized (adapterLock) {
                switch (msg.what) {

                case 1:
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    adapterLock.notify();
                    break;

                default:
                    break;
                }
            }
        }
    }

    @Override
    public synchronized int openDevice(String mac, CommunicationCallBack ca) {
        stateLock.lock();
        // An already open link returns 0 before mac or the callback are stored, so a second call
        // with a different address does not switch devices.
        if (connected3 == true) { // already opened
            stateLock.unlock();
            return 0;
        }

        Logger.debug("BluetoothCommManager", "openDevice(identifiers,cb)");
        Logger.debug("BluetoothCommManager", "mac=" + mac);
        Logger.debug("BluetoothCommManager", "commMode = MODE_DUPLEX");
        opening = true;

        // Halts any device search still running before the connection attempt begins.
        CommunicationManagerBase.stopSearchDevices();
        // Resets the state of the previous attempt so flags such as userAborted or bondResult do
        // not leak into this one.
        macAddress = mac;
        callBack = ca;
        ackReceived = false;
        retryCount = 0;
        errorCount = 0;
        commMode = COMMMODE_DUPLEX;
        lastError = -1;

        bondCompleted = false;
        pairCondition = new ConditionVariable();
        bondAttempts = 0;
        userAborted = false;
        // readBlockFlag and bondStarted are static, so resetting them here affects every instance.
        readBlockFlag = false;
        pairing = false;
        this.dataLock = new ReentrantLock();
        bondStarted = false;
        setupFailed = false;
        lrcError = false;

        aborted = false;
        ackRetries = 0;

        bondResult = -1;
        abortFlag = false;

        // Cancelling the timer prevents ScanTimeoutTask from calling stopSearch in the middle of
        // this connect.
        if (scanTimeoutTimer != null) {
            Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--3");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }

        // reset frame state and parser
        synchronized (bufferLock) {
            frameState = FrameState.STX;
            rxBuffer.clear();
            txBuffer.clear();
            frameParser = new FrameParser();
            checksum = 0;
        }

        // check mac address
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            Logger.info("BluetoothCommManager", "bluetooth device is not legal," + mac);
            stateLock.unlock();
            return -1;
        }

        bluetoothAdapter = defaultAdapter;
        // get remote device
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        remoteDevice = device;
        connectedDevice = device;

        // wait until open bluetooth or break
        if (!bluetoothAdapter.isEnabled()) {
            Logger.info("BluetoothCommManager", "Bluetooth is not open,opening now!");

            // handler's thread on which the receiver's methods will be called
            HandlerThread bluetoothOPThread = new HandlerThread("BluetoothOPThread");
            bluetoothOPThread.start();
            Handler bluetoothOPHandler = new Handler(bluetoothOPThread.getLooper());
            // register bluetoothStateReceiver
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // The fourth argument routes onReceive to bluetoothOPHandler's thread.
                appContext.registerReceiver(bluetoothStateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, bluetoothOPHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--1-2-");
                bluetoothOPThread.quit();
                {
                    stateLock.unlock();
                    return -2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--6--");
                bluetoothOPThread.quit();
                {
                    stateLock.unlock();
                    return -2;
                }
            }

            // enable default bluetooth
            if (bluetoothAdapter.enable() == false) {
                Logger.info("BluetoothCommManager", "Bluetooth is opening failed !");
                try {
                    appContext.unregisterReceiver(bluetoothStateReceiver);
                } catch (IllegalArgumentException e) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");
                } catch (Exception e) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--17--");
                }
                bluetoothOPThread.quit();
                stateLock.unlock();
                return -2;
            }

            // wait for open bluetooth
            enableCondition.block(10 * 1000);
            // A ConditionVariable stays open until closed, so closing it makes the next open wait
            // again.
            enableCondition.close();
            try {
                appContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "IllegalArgumentException");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--18--");
            }
            // Runs after unregistering so no state broadcast is delivered to a dead looper.
            bluetoothOPThread.quit();
            if (!bluetoothEnabled) {
                stateLock.unlock();
                return -2;
            }

        }

        // if is discovering, cancel it
        if (bluetoothAdapter.isDiscovering()) {
            Logger.info("BluetoothCommManager", "is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();
        }

        // handler's thread on which the receiver's methods will be called
        broadcastThread = new HandlerThread("zentekposbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());

        // register pairingRequest
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Maximum priority places this receiver first for the ordered pairing-request broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        try {
            appContext.registerReceiver(pairingReceiver, filter, null, broadcastHandler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "IllegalStateException--2-2-");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--7--");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        }

        // broadcastReady is cleared for each new attempt.
        broadcastReady = false;

        Logger.debug("BluetoothCommManager", "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);

        // The disconnect receiver is registered once across instances; any stale registration is
        // removed first, and the IllegalArgumentException thrown when none exists is only logged.
        if (!connectReceiverRegistered) {
            try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--8--");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--19--");
            }

            connectBroadcastThread = new HandlerThread("zentekbluetoothmangerbroadcastthreadconnect");
            connectBroadcastThread.start();
            connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());

            // register bluetooth disconnect receiver
            IntentFilter intent = new IntentFilter();
            // Only ACL disconnect events are delivered to this receiver.
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.setPriority(Integer.MAX_VALUE);
            try {
                appContext.registerReceiver(sDisconnectReceiver, intent, null, connectBroadcastHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--3-2-");
                // Rolls back the pairing receiver and both helper threads so a failed open leaves
                // nothing registered.
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e1) {
                    Logger.info("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-2");
                } catch (Exception e1) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--20--");
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--8--");
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e1) {
                    Logger.info("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-2");
                } catch (Exception e1) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--20--");
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            }

            connectReceiverRegistered = true;
        }

        // connect in new thread
        setupSuccess = false;
        // Created here but started in exactly one of the branches below; each branch calls
        // setDaemon before start, because Thread rejects setDaemon after start.
        setupThread = new SetupConnectionThread(device);

        Logger.debug("BluetoothCommManager", "opendevice()--cancelDiscovery");
        bluetoothAdapter.cancelDiscovery();
        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);

        // pairMode 0 skips bonding entirely and connects whatever the bond state.
        if (pairMode == 0) {
            Logger.debug("BluetoothCommManager", "par file indicate this phone can not pair here.");
            setupThread.setDaemon(true);
            setupThread.start();
            // Connection id 1 is set right after the setup thread starts, in every branch that
            // starts it.
            setConnectionId(1);

        } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            bondedLastTime = false;

            // if paired already, no need to pair; If not pair now
            try {
                if (BondUtils.createBond(device.getClass(), device) == true) {
                    // waiting for pair complete
                    Logger.debug("BluetoothCommManager", "opendevice()--wait pair");
                    // ret is true if pairCondition was opened before the 40 s limit and false on
                    // timeout.
                    boolean ret = pairCondition.block(40 * 1000);

                    pairCondition.close();
                    pairCondition = null;
                    // The real bond state, not ret, decides success, so a signal that arrives with
                    // the bond still incomplete counts as failure.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        // pair complete
                        setupThread.setDaemon(true);
                        setupThread.start();
                        setConnectionId(1);

                    } else { // pair failed
                        Logger.verbose("BluetoothCommManager",
                                "pairing=" + pairing + ",block ret=" + ret + ",creabBondCount=" + bondAttempts);
                        // Fails if pairing is set, or if the wait was signalled with fewer than 6
                        // bond attempts. Example: pairing false, ret true, bondAttempts 2 gives
                        // -2; ret false (timeout) or bondAttempts 6 gives bondResult 0 and a
                        // connect attempt anyway.
                        if (pairing || (ret && bondAttempts < 6)) {
                            // Undoes every registration and thread from this open and cancels the
                            // unstarted setup thread before returning -2.
                            broadcastThread.quit();
                            try {
                                appContext.unregisterReceiver(pairingReceiver);
                            } catch (IllegalArgumentException e) {
                                Logger.info("BluetoothCommManager",
                                        "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--4");
                            } catch (Exception e) {
                                Logger.debug("BluetoothCommManager", "--unknown Exception catched--21--");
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
                            } catch (IllegalArgumentException e) {
                                Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                            } catch (Exception e) {
                                Logger.debug("BluetoothCommManager", "--unknown Exception catched--22--");
                            }
                            setConnectionId(0);
                            if (setupThread != null) {
                                setupThread.cancel3();
                                try {
                                    setupThread.interrupt();
                                } catch (Exception ep) {
                                    Logger.debug("BluetoothCommManager",
                                            "Exception-1-thread_temp.interrupt Exception:" + ep);
                                }
                                setupThread = null;
                            }
                            try {
                                // A short pause after cancelling the setup thread, before the lock
                                // is released.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Logger.info("BluetoothCommManager", "opendevice--pair timeout or pinCode wrong");
                            stateLock.unlock();
                            return -2;
                        } else {
                            bondResult = 0;
                            // ok to connect
                            setupThread.setDaemon(true);
                            setupThread.start();
                            setConnectionId(1);
                        }

                    }

                } else { // can not pair, try to connect any way
                    Logger.info("BluetoothCommManager", "ClsUtils.createBond fail.");

                    setupThread.setDaemon(true);
                    setupThread.start();
                    setConnectionId(1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");

                if (setupThread == null) {
                    Logger.info("BluetoothCommManager", "mSetupConnectionThread=null--2--");
                    broadcastThread.quit();
                    try {
                        appContext.unregisterReceiver(pairingReceiver);
                    } catch (IllegalArgumentException e1) {
                        Logger.info("BluetoothCommManager",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--4");
                    } catch (Exception e1) {
                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--21--");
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
                    } catch (IllegalArgumentException e1) {
                        Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                    } catch (Exception e1) {
                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--22--");
                    }
                    setConnectionId(0);
                    if (setupThread != null) {
                        setupThread.cancel3();
                        try {
                            setupThread.interrupt();
                        } catch (Exception ep) {
                            Logger.debug("BluetoothCommManager",
                                    "Exception-1-thread_temp.interrupt Exception:" + ep);
                        }
                        setupThread = null;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    Logger.info("BluetoothCommManager", "opendevice--mSetupConnectionThread=null,return -2");
                    stateLock.unlock();
                    return -2;
                } else {
                    setupThread.setDaemon(true);
                    setupThread.start();
                    setConnectionId(1);
                }
            }
        } else {
            bondedLastTime = true;
            Logger.debug("BluetoothCommManager", "bonded last time, connect directly");
            setupThread.setDaemon(true);
            setupThread.start();
            setConnectionId(1);
        }

        // wait connect here
        long connectTime = System.currentTimeMillis();
        // Waits up to 60 s for the setup thread to finish; setupSuccess below tells success from
        // timeout or failure.
        connectCondition.block(1 * 60 * 1000);
        connectCondition.close();

        long connectedTimeThis = System.currentTimeMillis() - connectTime;

        // noDelay is static and cleared for all instances after every connect wait.
        noDelay = false;

        // release temporary resources
        broadcastThread.quit();
        try {
            appContext.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e) {
            Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--6");
        } catch (Exception e) {
            Logger.debug("BluetoothCommManager", "--unknown Exception catched--23--");
        }

        // check result
        if (setupSuccess) {
            if (userAborted) {
                Logger.info("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--2");
                closeInternal();
                stateLock.unlock();
                return -2;
            }

            // create threads
            Logger.info("BluetoothCommManager", "creat CtrlThread");
            // The control and unpack threads start only after the link is up.
            ctrlThread = new CtrlThread();
            ctrlThread.start();
            Logger.info("BluetoothCommManager", "creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();

            try {
                // Gives the new threads 100 ms to start before the link is reported as open.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // From here on, calls to openDevice return 0 immediately until this flag is cleared.
            connected3 = true;
            closing = false;

            setConnectionId(2);
            // Only the reference is dropped here; the thread is not cancelled on the success path.
            setupThread = null;

            Logger.info("BluetoothCommManager", "connecting bluetooth success");
            stateLock.unlock();
            return 0;

        } else {
            Logger.info("BluetoothCommManager", "mSetupConnectionSuccess=" + setupSuccess);

            // Failure path: the disconnect receiver and its thread are removed because no link
            // exists to watch.
            if (connectBroadcastThread != null) {
                connectBroadcastThread.quit();
                connectBroadcastThread = null;
            } else {
                Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
            }
            try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--24--");
            }

            setupFailed = true;
            setConnectionId(0);
            if (setupThread != null)
            {
                // cancel3 runs on a throwaway thread and openDevice waits at most 10 s for it, so
                // a cancel that never returns cannot hold stateLock forever.
                new Thread() {
                    @Override
                    public void run() {
                        setupThread.cancel3();
                        cancelCondition.open();
                    }
                }.start();

                cancelCondition.block(10 * 1000);
                // Closed again so the next failure cleanup blocks until its own cancel finishes.
                cancelCondition.close();
                try {
                    setupThread.interrupt();
                } catch (Exception e) {
                    Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e);
                }
                setupThread = null;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.info("BluetoothCommManager", "connecting bluetooth failed");
            stateLock.unlock();

            // Over 59000 ms means the wait almost certainly hit its 60000 ms limit, returning -3;
            // a setup thread that reports failure after, say, 3000 ms gives -2.
            if (connectedTimeThis > (1 * 60 - 1) * 1000) // 59000ms
            {
                return -3;
            } else {
                return -2;
            }

        }

    }

}
