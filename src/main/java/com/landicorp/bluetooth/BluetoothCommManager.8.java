/*
 * Opens a duplex Bluetooth link to one device, given its MAC address and PIN, and reports the
 * outcome as an int code. openDeviceWithSetpin runs the whole setup while holding stateLock. It
 * turns the adapter on if needed and registers the pairing and disconnect receivers on their own
 * HandlerThreads. It bonds with the device when required, then starts SetupConnectionThread and
 * waits on connectCondition. On success it starts CtrlThread and UnpackDataThread, and
 * UnpackDataThread receives raw bytes through unpackHandler. The TimerTask classes run on timer
 * threads, take stateLock, and post numbered error events to eventHandler.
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

/**
 *
 * landi bluetoothCommManager driver;
 * 蓝牙(搜索+通讯)操作在此处实现
 *
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase
{
    private boolean connected2 = false;
    /**
     * Static, so one value is shared by every instance. It records whether sDisconnectReceiver is
     * registered with appContext. Open registers that receiver only while this is false, and each
     * teardown path sets it back to false after unregistering.
     */
    private static boolean mConnectReceiverRegistered = false;
    /**
     * Held by openDeviceWithSetpin for its whole run and taken by both timeout tasks. A timeout
     * task that fires during an open therefore waits until the open returns before it posts its
     * event.
     */
    private Lock stateLock = null;
    private Lock dataLock = null;
    /**
     * Set true only at the end of a successful open. While it is true, a new open call returns
     * OPEN_SUCCESS at once and leaves all other state untouched.
     */
    private boolean connected3 = false;
    private boolean closing = false;
    private static boolean noDelay = false;

    private BluetoothDevice remoteDevice = null;

    private static Context appContext;

    private boolean setupSuccess = false;
    /**
     * Open blocks on this for up to CONNECT_TIMEOUT after starting the setup thread. It then reads
     * setupSuccess to choose between the success and failure paths.
     */
    private ConditionVariable connectCondition = null;
    /**
     * Replaced by a fresh instance on each open. Open waits on it for up to 40 000 ms after a bond
     * request and sets it to null afterwards.
     */
    private ConditionVariable pairCondition = null;
    private SetupConnectionThread connectThread;
    private CommunicationCallBack callBack = null;
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    private HandlerThread broadcastThreadConnect = null;
    private Handler broadcastHandlerConnect = null;
    private boolean setupFailed = false;
    private boolean mBondedLastTime = false;
    private boolean lrcError = false;

    private boolean opening = false;
    private boolean aborted = false;
    /**
     * With 0, bonding is skipped and the setup thread starts at once. Any other value, including
     * the default -1, makes open request a bond when the device reports BOND_NONE.
     */
    private short pairMode = -1;
    private short bondResult = -1;
    private CtrlThread ctrlThread = null;
    // 单层数据解析线程
    private UnpackDataThread unpackThread = null;
    /**
     * Lets the failure path wait at most 10 s for cancel3 to finish on a helper thread, so a
     * cancel that blocks cannot hold the opener indefinitely.
     */
    private ConditionVariable stopCondition = new ConditionVariable();
    private static boolean readBlockFlag = false;
    private int retryCount = 0;
    // 配对时PIN码
    private String defaultPin = "0000";
    private boolean connected = false;
    private String macAddress = null;
    private static BluetoothDevice connectedDevice;
    private boolean ackReceived = false;
    private int ackRetries = 0;
    private BluetoothAdapter bluetoothAdapter;
    private int errorCount = 0;
    private boolean broadcastReady = false;

    private int commMode = -1;
    private boolean bondCompleted = false;
    private int bondAttempts = 0;
    private boolean pairing = false;

    private boolean abortFlag = false;

    // 整体连接超时时间
    private static final int CONNECT_TIMEOUT = 60000;
    private boolean userAborted = false;

    private Timer scanTimeoutTimer = null;

    private enum ConnectState {
        NOTSTART, START, FINISHED
    }

    // 配对结果
    private static final int BOND_NONE = 0;

    /**
     * frameState, rxBuffer, txBuffer, frameParser and checksum make up the receive/transmit
     * framing state. Open resets all five together inside bufferLock.
     */
    private FrameState frameState = FrameState.STX;
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();
    private FrameParser frameParser = null;
    private byte checksum = 0;

    private Object bufferLock = new Object();

    private int lastError = -1;

    private static boolean mBondingStarted = false;

    private boolean bluetoothEnabled = false;
    /**
     * Open waits on this for up to 10 s after asking the adapter to turn on. It then decides by
     * bluetoothEnabled whether the adapter came up.
     */
    private ConditionVariable enableCondition = null;// 打开蓝牙
    /**
     * Filled by AdapterHandler when it handles message 1. Open copies it into bluetoothAdapter and
     * dereferences it without a null check, so it must be set before open runs.
     */
    private BluetoothAdapter defaultAdapter = null;

    /**
     * Return codes of openDeviceWithSetpin. OPEN_NODEFAULTADAPTER, OPEN_PINCODE_ERROR and
     * OPEN_INTERRUPT all equal -2, so a caller gets the same value for a setup failure, a failed
     * pairing or a user interrupt. Only -1 (bad address) and -3 (timeout) are distinct.
     */
    private static final int OPEN_SUCCESS = 0;
    private static final int OPEN_NODEFAULTADAPTER = -2;
    private static final int OPEN_ILLEGAL_IDENTIFIER = -1;
    private static final int OPEN_PINCODE_ERROR = -2;
    private static final int OPEN_INTERRUPT = -2;
    private static final int OPEN_TIMEOUT = -3;

    public interface StatusListener
    {
        public void onStateChanged(int state);
    }

    /**
     * Runs on the Timer thread of scanTimeoutTimer and ends discovery through stopDiscovery2. Open
     * cancels that timer so this task cannot fire while a connection is being set up.
     */
    private class ScanTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            Logger.c("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    /**
     * One constant per frame field, in the order listed. Open resets frameState to STX so that
     * parsing of a new connection starts from the first state.
     */
    private enum FrameState {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
    }

    /**
     * Connects to the device and returns 0 on success, -1 for a malformed address, -3 when the
     * connection wait ran to within 1 s of CONNECT_TIMEOUT, and -2 otherwise. The call blocks for
     * up to 10 s to enable the adapter, up to 40 s for pairing and up to 60 s for the connection.
     * Do not call it on the main thread.
     */
    @Override
    public synchronized int openDeviceWithSetpin(String mac, String pin, CommunicationCallBack cb)
    {
        // Every return path below releases stateLock before returning. Any new early return must
        // do the same, or the timeout tasks, which lock stateLock, would block forever.
        stateLock.lock();
        if (connected3)
        {
            stateLock.unlock();
            return OPEN_SUCCESS;
        }
        Logger.b("BluetoothCommManager", "openDeviceWithSetpin(identifiers,pinCode,cb)");
        Logger.b("BluetoothCommManager", "mac=" + mac);
        Logger.b("BluetoothCommManager", "commMode = MODE_DUPLEX");

        opening = true;

        // Stops any device search run by the base class before connecting. Later steps also cancel
        // adapter discovery directly.
        CommunicationManagerBase.stopSearchDevices();
        connected = true;
        macAddress = mac;
        defaultPin = pin;
        callBack = cb;
        ackReceived = false;
        retryCount = 0;
        errorCount = 0;
        commMode = 1;
        lastError = -1;
        bondCompleted = false;
        bondAttempts = 0;
        // Per-attempt objects are rebuilt and all counters and flags are cleared here. This keeps
        // results from a previous failed open from leaking into this one.
        pairCondition = new ConditionVariable();
        userAborted = false;
        readBlockFlag = false;
        pairing = false;
        dataLock = new ReentrantLock();
        mBondingStarted = false;
        setupFailed = false;
        lrcError = false;
        aborted = false;
        ackRetries = 0;
        bondResult = -1;
        abortFlag = false;

        // Cancelling and dropping the scan timer keeps ScanTimeoutTask from calling stopDiscovery2
        // while the link is being built.
        if (scanTimeoutTimer != null)
        {
            Logger.b("BluetoothCommManager", "cancel mScanTimeoutTimer--4");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }


        // The reset happens under bufferLock so that it is atomic with respect to other code that
        // synchronizes on the same object around these buffers.
        synchronized (bufferLock)
        {
            frameState = FrameState.STX;
            rxBuffer.clear();
            txBuffer.clear();
            frameParser = new FrameParser();
            checksum = 0;
        }

        // checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form.
        // "00:11:22:AA:BB:CC" passes, but "00:11:22:aa:bb:cc" fails and returns
        // OPEN_ILLEGAL_IDENTIFIER (-1) before any receiver or thread is created.
        if (!BluetoothAdapter.checkBluetoothAddress(mac))
        {
            Logger.c("BluetoothCommManager", "bluetooth device is not legal," + mac);
            stateLock.unlock();
            return OPEN_ILLEGAL_IDENTIFIER;
        }

        bluetoothAdapter = defaultAdapter;
        remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
        // connectedDevice is static, so it holds the device of the most recent open across all
        // instances.
        connectedDevice = remoteDevice;
        // On Bluetooth required
        if (!bluetoothAdapter.isEnabled())
        {
            // The adapter is off, so open turns it on and waits for the state broadcast. The
            // receiver is delivered on a new HandlerThread because this thread blocks on
            // enableCondition and could not process the broadcast itself.
            Logger.c("BluetoothCommManager", "Bluetooth is not open,opening now!");
            HandlerThread threadFroEnableBluetooth = new HandlerThread("BluetoothOPThread");
            threadFroEnableBluetooth.start();
            Handler handlerenablebluetooth = new Handler(
                    threadFroEnableBluetooth.getLooper());

            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
            try
            {

                // On a registration failure, the helper thread is quit and the method returns -2
                // without asking the adapter to turn on.
                appContext.registerReceiver(mBluetoothStateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null,
                        handlerenablebluetooth);
            }
            catch (IllegalStateException e1)
            {
                e1.printStackTrace();
                Logger.c("BluetoothCommManager", "IllegalStateException--1-3-");

                threadFroEnableBluetooth.quit();
                stateLock.unlock();
                return OPEN_NODEFAULTADAPTER;
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                Logger.c("BluetoothCommManager", "registerReceiver-unknow Exception catched--9--");

                threadFroEnableBluetooth.quit();
                stateLock.unlock();
                return OPEN_NODEFAULTADAPTER;
            }

            // enable() returned false, meaning the request was not started. The state receiver is
            // unregistered and its thread quit before returning -2, so nothing stays registered.
            if (!bluetoothAdapter.enable())
            {
                Logger.c("BluetoothCommManager", "Bluetooth is opening failed !");

                try
                {
                    appContext.unregisterReceiver(mBluetoothStateReceiver);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.b("BluetoothCommManager", "IllegalArgumentException");
                }
                catch (Exception e1)
                {
                    Logger.b("BluetoothCommManager", "--unknown Exception catched--25--");

                }

                threadFroEnableBluetooth.quit();
                stateLock.unlock();
                return OPEN_NODEFAULTADAPTER;
            }
            else
            {// 成功開啟,查詢,會block
                // Waits up to 10 000 ms, then closes the condition so the next enable attempt
                // blocks again. The state receiver and its thread are removed whether or not the
                // adapter came up.
                enableCondition.block(10 * 1000);
                enableCondition.close();

                try
                {
                    appContext.unregisterReceiver(mBluetoothStateReceiver);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.b("BluetoothCommManager", "IllegalArgumentException");
                }
                catch (Exception e1)
                {
                    Logger.b("BluetoothCommManager", "--unknown Exception catched--26--");

                }

                threadFroEnableBluetooth.quit();

                // If the wait ended without bluetoothEnabled being set, for example after a 10 s
                // timeout, open gives up with -2.
                if (!bluetoothEnabled)
                {
                    stateLock.unlock();
                    return OPEN_NODEFAULTADAPTER;
                }

            }

        }
        // An active discovery competes with the connection for the radio, so it is cancelled
        // before pairing and connecting.
        if (bluetoothAdapter.isDiscovering())
        {
            Logger.c("BluetoothCommManager", "is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();
        }

        // Pairing-request and bond-state broadcasts are delivered on this dedicated thread. They
        // can then be handled while this thread blocks on pairCondition or connectCondition.
        broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Priority only affects ordered broadcasts. The maximum value puts this receiver ahead of
        // lower-priority receivers for them.
        filter.setPriority(Integer.MAX_VALUE);
        try
        {
            appContext.registerReceiver(bluetoothPairingRequest, filter, null, broadcastHandler);
        }
        catch (IllegalStateException e1)
        {
            e1.printStackTrace();
            Logger.c("BluetoothCommManager", "IllegalStateException--2-3-");

            broadcastThread.quit();
            stateLock.unlock();
            return OPEN_NODEFAULTADAPTER;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            Logger.c("BluetoothCommManager", "registerReceiver-unknow Exception catched--10--");

            broadcastThread.quit();
            stateLock.unlock();
            return OPEN_NODEFAULTADAPTER;
        }

        broadcastReady = false;

        Logger.b("BluetoothCommManager",
                "opendeviceWithsetpin()--ConnectStateReceiverRegistered="
                        + mConnectReceiverRegistered);
        // Done only when the static flag says the disconnect receiver is not registered, so
        // repeated opens do not stack registrations. It first tries to unregister, to clear any
        // leftover registration. IllegalArgumentException is the normal result when nothing was
        // registered.
        if (mConnectReceiverRegistered == false)
        {
            try
            {
                appContext.unregisterReceiver(sDisconnectReceiver);
                mConnectReceiverRegistered = false;
            }
            catch (IllegalArgumentException e)
            {
                Logger.b("BluetoothCommManager", "Receiver not registered--9--");
            }
            catch (Exception e1)
            {
                Logger.b("BluetoothCommManager", "--unknown Exception catched--27--");

            }

            broadcastThreadConnect = new HandlerThread(
                    "landibluetoothmangerbroadcastthreadconnect");
            broadcastThreadConnect.start();
            broadcastHandlerConnect = new Handler(broadcastThreadConnect.getLooper());

            IntentFilter filter1 = new IntentFilter();
            filter1
                    .addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter1.setPriority(Integer.MAX_VALUE);
            try
            {
                appContext.registerReceiver(sDisconnectReceiver, filter1, null, broadcastHandlerConnect);
            }
            catch (IllegalStateException e1)
            {
                e1.printStackTrace();
                Logger.c("BluetoothCommManager", "IllegalStateException--3-3-");

                // Rolls back what was done so far: the pairing thread and receiver and the new
                // connect thread, in that order, then returns -2.
                broadcastThread.quit();
                try
                {
                    appContext.unregisterReceiver(bluetoothPairingRequest);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.c("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-3");
                }
                catch (Exception e2)
                {
                    Logger.b("BluetoothCommManager", "--unknown Exception catched--28--");
                }
                broadcastThreadConnect.quit();
                stateLock.unlock();
                return OPEN_NODEFAULTADAPTER;
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                Logger.c("BluetoothCommManager", "registerReceiver-unknow Exception catched--11--");

                broadcastThread.quit();
                try
                {
                    appContext.unregisterReceiver(bluetoothPairingRequest);
                }
                catch (IllegalArgumentException e)
                {
                    Logger.c("BluetoothCommManager",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-3");
                }
                catch (Exception e2)
                {
                    Logger.b("BluetoothCommManager", "--unknown Exception catched--28--");
                }
                broadcastThreadConnect.quit();
                stateLock.unlock();
                return OPEN_NODEFAULTADAPTER;
            }
            // Set only after registration succeeded. Every failure path that unregisters
            // sDisconnectReceiver clears it again.
            mConnectReceiverRegistered = true;
        }

        setupSuccess = false;
        // Created here but started only in the branch chosen below. Every branch either starts it
        // or discards it before returning.
        connectThread = new SetupConnectionThread(remoteDevice);

        Logger.b("BluetoothCommManager", "opendevice()--cancelDiscovery");
        bluetoothAdapter.cancelDiscovery();
        Logger.b("BluetoothCommManager", "phone model=" + Build.MODEL);

        // 2.寻求绑定remoteDevice
        if ((pairMode == 0))
        {
            // pairMode 0 skips bonding and starts connecting directly. Connection id 1 is set
            // right after the thread starts.
            Logger.b("BluetoothCommManager",
                    "par file indicate this phone can not pair here.");
            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);
        }
        else
        {
            // Only BOND_NONE triggers a bond request. Any other state, BOND_BONDING included,
            // takes the else branch and connects directly.
            if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE)
            {
                mBondedLastTime = false;
                try
                {
                    // If the bond request is refused (false), open does not fail. It still starts
                    // the setup thread and lets the connection attempt decide.
                    boolean returnValue = BondUtils.createBond(remoteDevice.getClass(), remoteDevice);
                    if (returnValue == false)
                    {
                        Logger.c("BluetoothCommManager", "ClsUtils.createBond fail.");
                        connectThread.setDaemon(true);
                        connectThread.start();
                        setConnectionId(1);
                    }
                    else
                    {
                        Logger.b("BluetoothCommManager", "opendevice()--wait pair");
                        // block returns true if the condition was opened within 40 000 ms and
                        // false on timeout. The condition is then closed and dropped so no later
                        // step waits on it.
                        boolean retBlock = pairCondition.block(40 * 1000);
                        pairCondition.close();
                        pairCondition = null;
                        // After the wait, the bond state, not the block result, decides.
                        // BOND_BONDED goes straight to connecting.
                        if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                        {
                            // 异步等
                            connectThread.setDaemon(true);
                            connectThread.start();
                            setConnectionId(1);
                        }
                        else
                        {
                            Logger.a("BluetoothCommManager", "pairing=" + pairing
                                    + ",block ret=" + retBlock + ",creabBondCount=" + bondAttempts);
                            // Not bonded: open fails with OPEN_PINCODE_ERROR if pairing is set, or
                            // if the wait was signalled before the sixth bond attempt. For
                            // example, retBlock true with bondAttempts 2 fails, while retBlock
                            // true with bondAttempts 6, or a 40 s timeout with pairing false,
                            // falls through and tries to connect.
                            if (pairing || (retBlock && bondAttempts < 6))
                            {

                                // Full rollback for the pairing failure: pairing receiver and
                                // thread, disconnect receiver and thread, connection id 0, then
                                // cancel3 and interrupt on the unstarted setup thread.
                                broadcastThread.quit();
                                try
                                {
                                    appContext.unregisterReceiver(bluetoothPairingRequest);
                                }
                                catch (IllegalArgumentException e)
                                {
                                    Logger.c("BluetoothCommManager",
                                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--7");

                                }
                                catch (Exception e1)
                                {
                                    Logger.b("BluetoothCommManager",
                                            "--unknown Exception catched--29--");

                                }

                                if (broadcastThreadConnect != null)
                                {
                                    broadcastThreadConnect.quit();
                                    broadcastThreadConnect = null;
                                }
                                else
                                {
                                    Logger.b("BluetoothCommManager",
                                            "broadcastThreadConnect=null");
                                }
                                try
                                {
                                    appContext.unregisterReceiver(sDisconnectReceiver);
                                    mConnectReceiverRegistered = false;
                                }
                                catch (IllegalArgumentException e)
                                {
                                    Logger.b("BluetoothCommManager",
                                            "Receiver not registered--133--");

                                }
                                catch (Exception e1)
                                {
                                    Logger.b("BluetoothCommManager",
                                            "--unknown Exception catched--30--");

                                }
                                // Connection id 0 is written on every failure path after a connect
                                // thread was created; 1 marks connecting and 2 marks open.
                                setConnectionId(0);
                                if (connectThread != null)
                                {

                                    connectThread.cancel3();
                                    try
                                    {
                                        connectThread.interrupt();
                                    }
                                    catch (Exception exception)
                                    {
                                        Logger.b("BluetoothCommManager",
                                                "Exception-1-thread_temp.interrupt Exception:"
                                                        + exception);
                                    }

                                    connectThread = null;
                                }

                                try
                                {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException e1)
                                {
                                    e1.printStackTrace();
                                }
                                Logger.c("BluetoothCommManager",
                                        "opendevice--pair timeout or pinCode wrong");

                                stateLock.unlock();
                                return OPEN_PINCODE_ERROR;
                            }
                            else
                            {
                                // Records BOND_NONE as the bond result before trying to connect
                                // without a completed bond.
                                bondResult = BOND_NONE;
                                // 异步等待
                                connectThread.setDaemon(true);
                                connectThread.start();
                                setConnectionId(1);
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception during the bond request is not fatal. If connectThread exists,
                    // which is the case since it was assigned just before this block, connecting
                    // proceeds as if the bond request had returned false.
                    e.printStackTrace();
                    Logger.c("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");
                    if (connectThread == null)
                    {
                        Logger.c("BluetoothCommManager", "mSetupConnectionThread=null--3--");

                        broadcastThread.quit();
                        try
                        {
                            appContext.unregisterReceiver(bluetoothPairingRequest);
                        }
                        catch (IllegalArgumentException e3)
                        {
                            Logger.c("BluetoothCommManager",
                                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--7");
                        }
                        catch (Exception e1)
                        {
                            Logger.b("BluetoothCommManager",
                                    "--unknown Exception catched--29--");
                        }

                        if (broadcastThreadConnect != null)
                        {
                            broadcastThreadConnect.quit();
                            broadcastThreadConnect = null;
                        }
                        else
                        {
                            Logger.b("BluetoothCommManager", "broadcastThreadConnect=null");
                        }
                        try
                        {
                            appContext.unregisterReceiver(sDisconnectReceiver);
                            mConnectReceiverRegistered = false;
                        }
                        catch (IllegalArgumentException e2)
                        {
                            Logger.b("BluetoothCommManager", "Receiver not registered--133--");
                        }
                        catch (Exception e1)
                        {
                            Logger.b("BluetoothCommManager",
                                    "--unknown Exception catched--30--");
                        }

                        setConnectionId(0);
                        if (connectThread != null)
                        {
                            connectThread.cancel3();
                            try
                            {
                                connectThread.interrupt();
                            }
                            catch (Exception exception)
                            {
                                Logger.b("BluetoothCommManager",
                                        "Exception-1-thread_temp.interrupt Exception:"
                                                + exception);
                            }

                            connectThread = null;
                        }
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e1)
                        {
                            e1.printStackTrace();
                        }
                        Logger.c("BluetoothCommManager",
                                "opendevice--mSetupConnectionThread=null,return -2");
                        stateLock.unlock();
                        return OPEN_NODEFAULTADAPTER;
                    }
                    connectThread.setDaemon(true);
                    connectThread.start();
                    setConnectionId(1);

                }

            }
            else
            {
                // Already bonded or bonding. mBondedLastTime records this, and the setup thread
                // starts without a bond request.
                mBondedLastTime = true;
                Logger.b("BluetoothCommManager", "bonded last time, connect directly");
                connectThread.setDaemon(true);
                connectThread.start();
                setConnectionId(1);

            }
        }

        // The elapsed time of the connection wait is measured so that a timeout can be told apart
        // from an early failure afterwards.
        long connectStart = System.currentTimeMillis();
        // 3.连接remoteDevice
        connectCondition.block(CONNECT_TIMEOUT);
        // close() resets the condition so that a later open blocks again instead of passing
        // straight through a stale signal.
        connectCondition.close();
        long connectTime = System.currentTimeMillis() - connectStart;
        noDelay = false;

        // The pairing receiver and its thread are removed on both outcomes. The disconnect
        // receiver stays registered only on success.
        broadcastThread.quit();
        try
        {
            appContext.unregisterReceiver(bluetoothPairingRequest);
        }
        catch (IllegalArgumentException e)
        {
            Logger.c("BluetoothCommManager",
                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--9");
        }
        catch (Exception e1)
        {
            Logger.b("BluetoothCommManager", "--unknown Exception catched--31--");
        }

        if (setupSuccess)
        {
            // A connection can succeed while an abort was requested. In that case closeInternal
            // tears the link down and the caller gets OPEN_INTERRUPT (-2), not success.
            if (userAborted)
            {
                Logger.c("BluetoothCommManager",
                        "connecting bluetooth failed,beacuse user BreakOpenProcess--3");
                closeInternal();
                stateLock.unlock();
                return OPEN_INTERRUPT;
            }

            Logger.c("BluetoothCommManager", "creat CtrlThread");
            // CtrlThread and UnpackDataThread start only after setup succeeded and no abort was
            // requested.
            ctrlThread = new CtrlThread();
            ctrlThread.start();

            Logger.c("BluetoothCommManager", "creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();
            // unpackHandler is assigned inside UnpackDataThread.run after Looper.prepare. The 100
            // ms pause gives it time to be set before the open is reported as done. It is a delay,
            // not a guarantee.
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // connected3 is set only now, after both worker threads started. A concurrent open
            // that returned early would otherwise see a link with no reader.
            connected3 = true;
            closing = false;
            setConnectionId(2);
            // The setup thread's reference is dropped on success. Later teardown must not expect
            // it.
            connectThread = null;
            Logger.c("BluetoothCommManager", "connecting bluetooth success");
            stateLock.unlock();

            return OPEN_SUCCESS;

        }
        else
        {
            Logger.c("BluetoothCommManager", "mSetupConnectionSuccess=" + setupSuccess);

            // Failure teardown mirrors the success side: the disconnect receiver and its thread
            // are removed, the static flag is cleared and connection id 0 is set.
            if (broadcastThreadConnect != null)
            {
                broadcastThreadConnect.quit();
                broadcastThreadConnect = null;
            }
            else
            {
                Logger.b("BluetoothCommManager", "broadcastThreadConnect=null");
            }
            try
            {
                appContext.unregisterReceiver(sDisconnectReceiver);
                mConnectReceiverRegistered = false;
            }
            catch (IllegalArgumentException e)
            {
                Logger.b("BluetoothCommManager", "Receiver not registered--133--");
            }
            catch (Exception e1)
            {
                Logger.b("BluetoothCommManager", "--unknown Exception catched--32--");
            }
            setupFailed = true;
            setConnectionId(0);
            if (connectThread != null)
            {
                // cancel3 runs on a helper thread, and the opener waits on stopCondition for at
                // most 10 s. If cancel3 hangs, open still continues: it interrupts the setup
                // thread and returns.
                Thread threadStopSetupThread = new Thread()
                {
                    public void run()
                    {
                        connectThread.cancel3();
                        stopCondition.open();
                    }
                };

                threadStopSetupThread.start();
                stopCondition.block(10 * 1000);
                stopCondition.close();

                try
                {
                    connectThread.interrupt();
                }
                catch (Exception exception)
                {
                    Logger.b("BluetoothCommManager",
                            "Exception-1-thread_temp.interrupt Exception:" + exception);
                }

                connectThread = null;
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            Logger.c("BluetoothCommManager", "connecting bluetooth failed");
            stateLock.unlock();
            // CONNECT_TIMEOUT - 1000 is 59 000 ms. A wait that ran 60 000 ms returns OPEN_TIMEOUT
            // (-3), while a setup that failed after 5 000 ms returns -2.
            if (connectTime > CONNECT_TIMEOUT - 1000)
            {
                return OPEN_TIMEOUT;// 给一个超时返回错误(配对超时,整个连接超时)
            }
            else
            {

                return OPEN_NODEFAULTADAPTER;
            }
        }

    }

    /**
     * Gives incoming bytes their own looper thread. Frames are parsed by unpackBluetoothFrame in
     * arrival order, off the thread that reads from the socket.
     */
    private class UnpackDataThread extends Thread
    {
        public void run()
        {
            Looper.prepare();
            // unpackHandler exists only after this line runs in the new thread. Messages posted to
            // it before then are not possible.
            unpackHandler = new Handler()
            {

                @Override
                public void handleMessage(Message msg)
                {
                    Logger.b("BluetoothCommManager",
                            "UnpackDataThread handleMessage data len=:" + msg.arg1);
                    switch (msg.what)
                    {
                        // Only what == 2 is handled, and its obj must be a byte array. The array
                        // length, not arg1, is passed as the data length.
                        case 2:
                            byte[] data = (byte[]) msg.obj;
                            Logger.b("BluetoothCommManager", "data len=" + data.length);
                            try
                            {
                                unpackBluetoothFrame(data, data.length);
                            }
                            catch (ProtocolException e)
                            {
                                Logger.c("BluetoothCommManager", e.toString());
                                // A ProtocolException from the parser is turned into event 7 on
                                // eventHandler when one is set. It does not stop the looper, so
                                // later messages are still parsed.
                                if (eventHandler != null)
                                {
                                    Message msgData = eventHandler.obtainMessage();
                                    msgData.arg1 = 7;
                                    msgData.obj = null;
                                    msgData.sendToTarget();
                                }
                            }
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * Fetches the default adapter on the looper thread given to it. Message 1 stores it in
     * defaultAdapter and wakes one thread waiting on adapterLock; message 0 and any other value do
     * nothing.
     */
    private class AdapterHandler extends Handler
    {

        public AdapterHandler(Looper loop)
        {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg)
        {

            // notify must be called while holding the adapterLock monitor, or it throws
            // IllegalMonitorStateException. The assignment is done inside the same block, so a
            // woken waiter sees defaultAdapter set.
            synchronized (adapterLock)
            {
                switch (msg.what)
                {
                    case 0:
                        break;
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

    // 取得AC超時
    private class WaitAckTimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            // 保证同步
            stateLock.lock();
            // Runs on a timer thread under stateLock, so it cannot interleave with an open in
            // progress. It posts event 5 only when the connection id is 3 or 5; for other ids it
            // does nothing.
            Logger.b("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());
            if (getConnectionId() == 3 || getConnectionId() == 5)
            {
                if (eventHandler != null)
                {

                    // if no ACK is received, notify event handler
                    Logger.b("BluetoothCommManager",
                            "WaitAckTimeoutTask-send ack timeout error handle event");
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
     * 数据传送超时
     */
    private class WaitDataTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Takes dataTimeoutLock first and stateLock second. Other code that holds both must
            // use the same order to avoid a lock cycle with this task.
            synchronized (dataTimeoutLock)
            {
                // 保证同步
                stateLock.lock();

                if (eventHandler != null)
                {
                    Logger.b("BluetoothCommManager",
                            "WaitDataTimeoutTask-send data timeout error handle event");
                    Message msg = eventHandler.obtainMessage();
                    msg.arg1 = 14;
                    msg.obj = null;
                    msg.sendToTarget();
                }
                stateLock.unlock();
            }
        }
    }

}
