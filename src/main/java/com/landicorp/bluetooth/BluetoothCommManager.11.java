/*
 * Manages one Bluetooth link to a payment terminal and the download handshake that runs over it.
 * openDeviceForReconnect2 holds stateLock for its whole run. It resets the framing state and
 * checks the address. If the adapter is off, it enables it and waits. It then registers pairing
 * and disconnect receivers on their own looper threads, starts SetupConnectionThread and waits up
 * to 60 s on connectCondition; on success it starts CtrlThread and UnpackDataThread. The timer
 * tasks take the same stateLock before posting error events to eventHandler, so they wait while an
 * open is running. Both downLoad overloads check connected3 and downloading, then hand off to a
 * file routine or first probe the device; results reach the callback on a new thread.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.utils.Util;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The suppression covers the whole class declaration below. Its two downLoad methods override
 * entry points of the shared communication base.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase
{

    private enum ConnectState
    {
        NOTSTART, START, FINISHED
    }

    /**
     * Progress of the download probe. downLoad sets DOWNLOAD_START before probing, reads the value
     * after waiting on downloadCondition to pick its next step, and sets DOWNLOAD_END on the
     * failure paths that also clear the other download fields.
     */
    private enum DownloadState
    {
        DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR
    }

    /**
     * frameState starts at STX. openDeviceForReconnect2 moves it back there, under bufferLock,
     * together with both buffers, a new FrameParser and a zero checksum, so a new link never
     * resumes a half-parsed frame.
     */
    private enum FrameState
    {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
    }

    /**
     * Passed to downloadFileOfType; both calls in this class pass null.
     */
    public enum DeviceType
    {
        TYPE_LANDI, TYPE_NEWLAND, TYPE_PAX
    }

    /**
     * Used for every receiver register and unregister call; static, so all instances share it.
     */
    private static Context appContext;
    /**
     * Static, so one value is shared by all instances; each open sets it back to false.
     */
    private static boolean readBlockFlag = false;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Selects the download path. When false, both downLoad overloads go straight to a file
     * routine; when true, the three-argument downLoad first sends a probe frame.
     */
    private boolean connected2 = false;
    /**
     * Taken by openDeviceForReconnect2 for its whole run, including waits of up to 60 s, and by
     * both timeout tasks while they post events. Every return path of the open unlocks it.
     */
    private Lock stateLock = null;
    /**
     * Replaced by a fresh ReentrantLock on each open.
     */
    private Lock dataLock = null;

    // the following members is related to connection state
    private boolean connected3 = false;
    /**
     * Cleared when an open succeeds.
     */
    private boolean closing = false;
    /**
     * Static record of whether sDisconnectReceiver is registered. The open registers that receiver
     * only while this is false, sets it true after registering, and clears it after unregistering
     * on a failed setup.
     */
    private static boolean connectReceiverRegistered = false;
    private boolean setupSuccess = false; 																// connection setup success
    private static boolean bondStarted = false; 														// bond started
    /**
     * Static; set to the remote device for the requested address before the adapter is checked or
     * enabled.
     */
    private static BluetoothDevice connectedDevice;
    /**
     * The open blocks on this for up to 60 s after starting connectThread, then closes it so the
     * next wait blocks again.
     */
    private ConditionVariable connectCondition = null;
    private SetupConnectionThread connectThread;
    /**
     * Looper thread that delivers pairing-request broadcasts; it is quit after each connection
     * attempt, whether it succeeds or fails.
     */
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    /**
     * Looper thread that delivers ACL-disconnect broadcasts; a successful open keeps it alive, and
     * a failed setup quits it and sets it to null.
     */
    private HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    /**
     * Set true when a connection attempt fails; each open resets it.
     */
    private boolean setupFailed = false;
    private boolean lrcError = false;
    private short bondResult = -1;

    // the following members is related to reading thread and the normal
    // handler
    private CtrlThread ctrlThread = null;
    private UnpackDataThread unpackThread = null;
    /**
     * Opened by the helper thread that runs connectThread.cancel3(). The open waits on it for at
     * most 10 s, so a cancel that hangs does not stall the caller.
     */
    private ConditionVariable threadDone = new ConditionVariable();
    private boolean broadcastReady = false;
    private boolean bondCompleted = false;
    private int ackRetries = 0;
    private boolean abortFlag = false;

    // the following members is related to reading thread
    private FrameState frameState = FrameState.STX;
    /**
     * rxBuffer and txBuffer are reset only while bufferLock is held.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();
    private FrameParser frameParser = null;
    private byte checksum = 0;
    private Object bufferLock = new Object();

    // the following members is related to connection state
    private boolean idle = true;
    private int lastError = -1;

    /**
     * Read after the wait on enableCondition; if it is still false, the open returns -2.
     */
    private boolean bluetoothEnabled = false;
    private ConditionVariable enableCondition = null;
    /**
     * Filled in by AdapterHandler; the open copies it into bluetoothAdapter, so it must be set
     * before any open.
     */
    private BluetoothAdapter defaultAdapter = null;

    // the following members is related to downloading
    private List<Byte> sendBuffer;
    /**
     * A new instance is made for each download. downLoad blocks on it for at most 10 s after the
     * probe is sent.
     */
    private ConditionVariable downloadCondition;
    /**
     * Fixed at 512 bytes and zeroed before each probe; after the wait, only the first two bytes
     * are checked.
     */
    private byte[] receiveBuffer = new byte[512];
    /**
     * A count below 2 fails the download with -3, because two reply bytes are needed for the
     * check.
     */
    private int receivedCount;
    private boolean downloading;
    private boolean downloadAcked;
    /**
     * Holds the same callback as the callback field. callback is set first, so the early refusal
     * paths (-6, -7) use it; the probe failure paths report through downloadCallback.
     */
    private DownloadCallback downloadCallback;
    private DownloadCallback callback;
    private boolean downloadCancelled;
    private DownloadState downloadState;

    /**
     * When the timer fires, it stops device discovery by calling stopDiscovery2.
     */
    private class ScanTimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    /**
     * Gives this thread its own Looper and publishes a Handler in unpackHandler. Byte arrays
     * posted with what == 2 are then parsed one message at a time, away from the reading thread.
     * An UnpackException becomes an event with arg1 7 sent to eventHandler.
     */
    private class UnpackDataThread extends Thread
    {

        @Override
        public void run()
        {
            // The no-argument Handler constructor binds to the current thread's Looper, so
            // prepare() must run first or that constructor throws.
            Looper.prepare();
            unpackHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + msg.arg1);
                    if (msg.what == 2)
                    {
                        byte[] data = (byte[]) msg.obj;
                        Logger.debug("BluetoothCommManager", "data len=" + data.length);
                        try
                        {
                            // The whole array is parsed; msg.arg1 is only logged.
                            unpackData(data, data.length);
                        }
                        catch (UnpackException e)
                        {
                            Logger.info("BluetoothCommManager", e.toString());
                            if (eventHandler != null)
                            {
                                Message event = eventHandler.obtainMessage();
                                event.arg1 = 7;
                                event.obj = null;
                                event.sendToTarget();
                            }
                        }
                    }
                }
            };
            // Blocks here, dispatching messages, until the looper is quit.
            Looper.loop();
        }
    }

    /**
     * Posts an event with arg1 5, but only when the connection id is 3 or 5 and eventHandler
     * exists; in every other state the timeout is ignored.
     */
    private class WaitAckTimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            // Taking stateLock makes the task wait while an open is in progress.
            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());
            if ((getConnectionId() == 3 || getConnectionId() == 5) && eventHandler != null)
            {
                Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                Message event = eventHandler.obtainMessage();
                event.arg1 = 5;
                event.obj = null;
                event.sendToTarget();
            }
            stateLock.unlock();
        }
    }

    private class WaitDataTimeoutTask extends TimerTask
    {

        @Override
        public void run()
        {
            // Locks are taken in the order dataTimeoutLock, then stateLock. It then posts an event
            // with arg1 14 whenever eventHandler exists, whatever the connection state.
            synchronized (dataTimeoutLock)
            {
                stateLock.lock();
                if (eventHandler != null)
                {
                    Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message event = eventHandler.obtainMessage();
                    event.arg1 = 14;
                    event.obj = null;
                    event.sendToTarget();
                }
                stateLock.unlock();
            }
        }
    }

    // Fetches the default adapter on its own looper and wakes the waiting caller.
    private class AdapterHandler extends Handler
    {

        /**
         * Bound to the given looper, so getDefaultAdapter runs on that looper's thread and not on
         * the caller's.
         */
        public AdapterHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // notify() needs the monitor of adapterLock; calling it without holding that lock
            // throws IllegalMonitorStateException.
            synchronized (adapterLock)
            {
                if (msg.what == 1)
                {
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Wakes one thread waiting on adapterLock now that defaultAdapter is set.
                    adapterLock.notify();
                }
            }
        }
    }

    /**
     * Returns 0 when already connected or when setup succeeds, -1 for an invalid address, and -2
     * when the adapter cannot be enabled, a receiver cannot be registered, or setup fails. It
     * returns -3 when setup fails after more than 59 s of waiting. It is synchronized and also
     * holds stateLock, so only one open runs at a time and the timeout tasks wait until it ends.
     */
    private synchronized int openDeviceForReconnect2(String identifiers)
    {
        stateLock.lock();
        if (this.connected3)
        {
            stateLock.unlock();
            return 0;
        }

        Logger.debug("BluetoothCommManager", "openDeviceForReconnect(String identifiers)");
        Logger.debug("BluetoothCommManager", "mac=" + identifiers);

        // The parser state is reset before validation, so even a rejected address leaves clean
        // buffers.
        synchronized (bufferLock)
        {
            frameState = FrameState.STX;
            rxBuffer.clear();
            txBuffer.clear();
            frameParser = new FrameParser();
            checksum = 0;
        }

        lastError = -1;
        bondCompleted = true;
        readBlockFlag = false;
        dataLock = new ReentrantLock();
        bondStarted = false;
        setupFailed = false;
        lrcError = false;
        ackRetries = 0;
        bondResult = -1;
        abortFlag = false;

        // checkBluetoothAddress accepts only six uppercase hex pairs separated by colons, so a
        // lowercase address is rejected here with -1.
        if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
            Logger.info("BluetoothCommManager", "bluetooth device is not legal," + identifiers);
            stateLock.unlock();
            return -1;
        }
        // Uses the adapter that AdapterHandler stored earlier, not a fresh lookup.
        bluetoothAdapter = defaultAdapter;
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(identifiers);
        connectedDevice = device;
        if (!bluetoothAdapter.isEnabled()) {
            Logger.info("BluetoothCommManager", "Bluetooth is not open,opening now!");
            // The state-change receiver needs a looper thread of its own. Broadcasts cannot be
            // delivered to this thread, because it is about to block.
            HandlerThread bluetoothOPThread = new HandlerThread(
                    "BluetoothOPThread");
            bluetoothOPThread.start();
            Handler bluetoothOPHandler = new Handler(bluetoothOPThread.getLooper());

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // Each failure here quits the helper thread and unlocks stateLock before returning
                // -2.
                appContext.registerReceiver(bluetoothStateReceiver, new IntentFilter(
                                BluetoothAdapter.ACTION_STATE_CHANGED), null,
                        bluetoothOPHandler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--1-6-");
                bluetoothOPThread.quit();
                stateLock.unlock();
                return -2;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--18--");
                bluetoothOPThread.quit();
                stateLock.unlock();
                return -2;
            }

            // A false return means the enable request was not started, so the receiver is removed
            // and the open gives up at once, without waiting.
            if (!bluetoothAdapter.enable()) {
                Logger.info("BluetoothCommManager", "Bluetooth is opening failed !");
                try {
                    appContext.unregisterReceiver(bluetoothStateReceiver);
                } catch (IllegalArgumentException e) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");
                } catch (Exception e) {
                    Logger.debug("BluetoothCommManager",
                            "--unknown Exception catched--49--");
                }
                bluetoothOPThread.quit();
                stateLock.unlock();
                return -2;
            }
            // Waits at most 10 s for another thread to open the condition, then closes it so a
            // later wait blocks again. Whether Bluetooth is on is decided only by
            // bluetoothEnabled.
            enableCondition.block(10 * 1000);
            enableCondition.close();
            try {
                appContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "IllegalArgumentException");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager",
                        "--unknown Exception catched--50--");
            }
            bluetoothOPThread.quit();
            if (!bluetoothEnabled) {
                stateLock.unlock();
                return -2;
            }
        }
        // Discovery is a heavy radio operation that slows connection setup, so it is cancelled
        // before connecting.
        if (bluetoothAdapter.isDiscovering()) {
            Logger.info("BluetoothCommManager", "is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();
        }


        // Pairing-request broadcasts are delivered on this thread. It stays alive only for the
        // duration of this connection attempt.
        broadcastThread =new HandlerThread("acmerobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());
        IntentFilter filterPairingRequest = new IntentFilter();
        filterPairingRequest.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        // Highest priority, so for ordered delivery this receiver is considered before others that
        // listen for the same action.
        filterPairingRequest.setPriority(Integer.MAX_VALUE);
        try {
            appContext.registerReceiver(pairingReceiver, filterPairingRequest,null, broadcastHandler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "IllegalStateException--2-6-");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--19--");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        }
        broadcastReady = false;
       Logger.debug("BluetoothCommManager", "opendeviceForReconnect()--ConnectStateReceiverRegistered="+connectReceiverRegistered);
        // When the flag says the disconnect receiver is not registered, any stale registration is
        // removed first. An IllegalArgumentException there just means there was none. A new looper
        // thread and a new registration follow.
        if (connectReceiverRegistered == false)
        {
            try
            {
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            }
            catch (Exception e)
            {
                if (e instanceof IllegalArgumentException)
                {
                    Logger.debug("BluetoothCommManager", "Receiver not registered--10--");
                }
                else
                {
                    Logger.debug("BluetoothCommManager",
                            "--unknown Exception catched--51--");
                }

            }
            connectBroadcastThread =new HandlerThread("acmebluetoothmangerbroadcastthreadconnect");
            connectBroadcastThread.start();
            connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
            IntentFilter filterConnectChange = new IntentFilter();
            filterConnectChange.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            filterConnectChange.setPriority(Integer.MAX_VALUE);
            try
            {
                appContext.registerReceiver(sDisconnectReceiver, filterConnectChange,
                        null, connectBroadcastHandler);
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--3-6-");
                // The pairing receiver was registered earlier in this call, so this failure path
                // quits its thread and unregisters it before returning -2.
                broadcastThread.quit();
                try
                {
                    appContext
                            .unregisterReceiver(pairingReceiver);
                }
                catch (Exception e1)
                {
                    if (e1 instanceof IllegalArgumentException)
                    {
                        Logger.info(
                                "BluetoothCommManager",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-6");
                    }
                    else
                    {
                        Logger.debug("BluetoothCommManager",
                                "--unknown Exception catched--52--");
                    }
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.info("BluetoothCommManager",
                        "registerReceiver-unknow Exception catched--20--");
                broadcastThread.quit();
                try
                {
                    appContext
                            .unregisterReceiver(pairingReceiver);
                }
                catch (Exception e1)
                {
                    if (e1 instanceof IllegalArgumentException)
                    {
                        Logger.info(
                                "BluetoothCommManager",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-6");
                    }
                    else
                    {
                        Logger.debug("BluetoothCommManager",
                                "--unknown Exception catched--52--");
                    }
                }
                connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            }
            // Set only after registration succeeds; while it stays true, later opens skip this
            // whole block.
            connectReceiverRegistered = true;
        }

        // Cleared before the setup thread starts, so a true value left by an earlier attempt
        // cannot be mistaken for this one's result.
        setupSuccess = false;
        connectThread = new SetupConnectionThread(device);
        // A daemon thread, so a stuck connection attempt does not keep the process alive.
        connectThread.setDaemon(true);
        connectThread.start();
        // The connection id is 1 while waiting, 2 after success and 0 after failure.
        setConnectionId(1);
        long t_1 = System.currentTimeMillis();
        // Returns when another thread opens the condition or after 60 s; the elapsed time is
        // measured to tell a timeout apart from an early failure.
        connectCondition.block(60000); // wait 60s
        connectCondition.close();
        long t = System.currentTimeMillis() - t_1;
        // The pairing receiver is needed only during setup, so it is removed on both the success
        // and the failure path.
        broadcastThread.quit();
        try
        {
            appContext.unregisterReceiver(pairingReceiver);
        }
        catch (Exception e)
        {
            if (e instanceof IllegalArgumentException)
            {
                Logger.info("BluetoothCommManager",
                        "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--16");
            }
            else
            {
                Logger.debug("BluetoothCommManager",
                        "--unknown Exception catched--53--");
            }
        }
        if (setupSuccess)
        {
            Logger.info("BluetoothCommManager", "creat CtrlThread");
            ctrlThread = new CtrlThread();
            ctrlThread.start();
            Logger.info("BluetoothCommManager", "creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();
            try
            {
                // unpackHandler is assigned inside UnpackDataThread.run, so it may still be null
                // right after start(). The 100 ms pause gives both new threads time to start
                // before connected3 becomes true.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // connected3 is set only after the worker threads exist, so downLoad cannot proceed
            // before they are running.
            connected3 = true;
            this.closing = false;
            if (connectThread != null)
            {
                connectThread = null;
            }

            Logger.info("BluetoothCommManager", "connecting bluetooth success");
            setConnectionId(2);
            stateLock.unlock();
            return 0;
        }
        Logger.info("BluetoothCommManager", "mSetupConnectionSuccess="+setupSuccess);
        // On failure, the disconnect receiver's thread is quit and the receiver is unregistered,
        // which also clears connectReceiverRegistered.
        if(connectBroadcastThread!=null) {
            connectBroadcastThread.quit();

            connectBroadcastThread=null;
        }
        else{
            Logger.debug("BluetoothCommManager","broadcastThreadConnect=null");
        }
        try
        {
            appContext.unregisterReceiver(sDisconnectReceiver);
            connectReceiverRegistered = false;
        }
        catch (Exception e)
        {
            if (e instanceof IllegalArgumentException)
            {
               Logger.debug("BluetoothCommManager",
                        "Receiver not registered--133--");
            }
            else
            {
                Logger.debug("BluetoothCommManager",
                        "--unknown Exception catched--54--");
            }

        }
        setupFailed = true;
        setConnectionId(0);
        int connectReturn = -2;
        // cancel3 runs on a helper thread while this thread waits at most 10 s on threadDone. The
        // setup thread is then interrupted and dropped, even if the cancel has not finished.
        if (connectThread != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    connectThread.cancel3();
                    threadDone.open();
                }

            }.start();
            threadDone.block(10 * 1000);
            threadDone.close();
            Thread thread_temp = connectThread;
            try
            {
                thread_temp.interrupt();
            }
            catch (Exception ex)
            {
                Logger.debug("BluetoothCommManager",
                        "Exception-1-thread_temp.interrupt Exception:"
                                + ex);
            }
            connectThread = null;

        }
        Logger.info("BluetoothCommManager", "connecting bluetooth failed");
        stateLock.unlock();
        // Example: if connectCondition timed out, t is about 60000, which is over 59000, so the
        // result is -3; if setup failed after 5000 ms, the result stays -2.
        if (t > 59000)
        {
            connectReturn = -3;
        }
        return connectReturn;

    }

    /**
     * Reports every outcome through the callback: -6 when not connected, -7 when a download is
     * already running, -3 when the probe fails or its reply is short or rejected. Otherwise it
     * hands off to downloadFileOfType or downloadFile, which take over the callback.
     */
    @Override
    public void downLoad(final String config_file, DownloadCallback callback)
    {
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"downLoad(path, dlCB) begin");
        this.callback = callback;
        this.downloadCancelled=false;
        if (!this.connected3)
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"Device is not open");
            this.sendBuffer.clear();
            this.downloading = false;
            this.downloadAcked = false;
            this.receivedCount = 0;
            this.idle = true;
            this.downloadState = DownloadState.DOWNLOAD_END;
            (new Thread()
            {
                @Override
                public void run()
                {
                    if (BluetoothCommManager.this.callback != null)
                    {
                        BluetoothCommManager.this.callback.onResult(-6);
                    }
                }
            }).start();
            return;
        }
        if (this.downloading)
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"is downloading state,you cann't download again");
            (new Thread()
            {
                @Override
                public void run()
                {
                    if (BluetoothCommManager.this.callback != null)
                    {
                        BluetoothCommManager.this.callback.onResult(-7);
                    }
                }
            }).start();
            return;
        }
        final String filePath = config_file;
        downloadCondition = new ConditionVariable();
        downloadCallback = callback;
        this.downloading = true;
        this.downloadState = DownloadState.DOWNLOAD_START;
        this.idle = false;
        this.downloadAcked = false;
        this.receivedCount = 0;

        // The receive buffer is cleared, so bytes left from an earlier exchange cannot pass the
        // reply check.
        for (int i = 0; i < this.receiveBuffer.length; i++)
        {
            this.receiveBuffer[i] = 0;
        }
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"filePath="+filePath);
        // Without connected2, no probe is sent and the transfer goes straight to
        // downloadFileOfType; downloading stays true for that routine.
        if (!connected2)
        {
          Logger.debug("BluetoothCommManager",Util.getMethodLine()+"bAbroadVersion=false,old protocal");
            downloadFileOfType(filePath, callback, (DeviceType) null);
            return;
        }
        // The probe is a one-byte frame. The reply bytes are expected in receiveBuffer, with their
        // count in receivedCount.
        sendBuffer.clear();
        sendBuffer.add((byte) 0x80);
        this.downloadAcked = false;
        this.idle = true;
        this.receivedCount = 0;
        for (int i = 0; i < this.receiveBuffer.length; i++)
        {
            this.receiveBuffer[i] = 0;
        }
        // A negative result from sendFrameAndWait, which is given a 2000 ms limit, ends the
        // download with -3.
        if (this.sendFrameAndWait(sendBuffer, 2000L) < 0)
        {
            Logger.debug("BluetoothCommManager",Util.getMethodLine()+"downloadSendData failed");
            this.sendBuffer.clear();
            this.downloading = false;
            this.downloadAcked = false;
            this.receivedCount = 0;
            this.idle = true;
            this.downloadState = DownloadState.DOWNLOAD_END;

            (new Thread()
            {
                @Override
                public void run()
                {
                    if (downloadCallback != null)
                    {
                        downloadCallback
                                .onResult(-3);
                    }
                }
            }).start();
            return;
        }

        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"mDownLoadCondition block");
        // downloadState is read after the wait, whether the condition was opened or the 10 s ran
        // out.
        downloadCondition.block(10000);
        downloadCondition.close();
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"mDownLoadCondition close");
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"mDownloadState="+this.downloadState);
        // DOWNLOAD_RECEIVE goes on to check the reply, DOWNLOAD_TIMEOUT falls back to
        // downloadFileOfType, and anything else fails with -3. For example, if nothing changed the
        // state during the wait, it is still DOWNLOAD_START and takes the default branch.
        switch (this.downloadState)
        {

            case DOWNLOAD_RECEIVE:
            {
                break;
            }
            case DOWNLOAD_ERROR:
            {
                Logger.info("BluetoothCommManager",Util.getMethodLine()+"DOWNLOAD_ERROR");
                this.sendBuffer.clear();
                this.downloading = false;
                this.downloadAcked = false;
                this.receivedCount = 0;
                this.idle = true;
                this.downloadState = DownloadState.DOWNLOAD_END;

                (new Thread()
                {
                    @Override
                    public void run()
                    {
                        if (downloadCallback != null)
                        {
                            downloadCallback
                                    .onResult(-3);
                        }
                    }
                }).start();
                return;
            }
            case DOWNLOAD_TIMEOUT:
            {
                Logger.info("BluetoothCommManager",Util.getMethodLine()+"old protocal");
                downloadFileOfType(filePath, callback, (DeviceType) null);
                return;
            }
            default:
            {
                Logger.info("BluetoothCommManager",Util.getMethodLine()+"default--DOWNLOAD_ERROR");
                this.sendBuffer.clear();
                this.downloading = false;
                this.downloadAcked = false;
                this.receivedCount = 0;
                this.idle = true;
                this.downloadState = DownloadState.DOWNLOAD_END;

                (new Thread()
                {
                    @Override
                    public void run()
                    {
                        if (downloadCallback != null)
                        {
                            downloadCallback
                                    .onResult(-3);
                        }
                    }
                }).start();
                return;
            }
        }

        // Example: a one-byte reply gives receivedCount 1, which is below 2, so the download ends
        // with -3 before the first two bytes are read.
        if (this.receivedCount < 2)
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"downloadRcvLen==0");
            this.sendBuffer.clear();
            this.downloading = false;
            this.downloadAcked = false;
            this.receivedCount = 0;
            this.idle = true;
            this.downloadState = DownloadState.DOWNLOAD_END;

            (new Thread()
            {
                @Override
                public void run()
                {
                    if (downloadCallback != null)
                    {
                        downloadCallback
                                .onResult(-3);
                    }
                }
            }).start();
            return;
        }
        byte tmprcv1 = this.receiveBuffer[0];
        byte tmprcv2 = this.receiveBuffer[1];

        if ((tmprcv1 != (byte) 0x80) && (tmprcv2 != (byte) 0x01))
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"(tmprcv1!=0x80)&&(tmprcv2!=0x01)");
            this.sendBuffer.clear();
            this.downloading = false;
            this.downloadAcked = false;
            this.receivedCount = 0;
            this.idle = true;
            this.downloadState = DownloadState.DOWNLOAD_END;

            (new Thread()
            {
                @Override
                public void run()
                {
                    if (downloadCallback != null)
                    {
                        downloadCallback
                                .onResult(-3);
                    }
                }
            }).start();
            return;
        }
        // The reply passed its check, so the transfer continues in downloadFile with the same
        // callback.
        downloadFile(filePath, callback);
    }

    /**
     * Runs the same not-open (-6) and busy (-7) checks as the two-argument form. After that, a
     * transfer starts only when connected2 is false, through startDownload with hardcfg; when
     * connected2 is true, the method only logs.
     */
    @Override
    public void downLoad(String config_file, DownloadCallback callback,
            String hardcfg)
    {
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"downLoad(path, dlCB, hardcfg) begin");
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"filePath="+config_file+",hardcfg="+hardcfg);

        this.callback = callback;
        this.downloadCancelled = false;
        if (!this.connected3)
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"Device is not open");
            this.sendBuffer.clear();
            this.downloading = false;
            this.downloadAcked = false;
            this.receivedCount = 0;
            this.idle = true;
            this.downloadState = DownloadState.DOWNLOAD_END;
            (new Thread()
            {
                @Override
                public void run()
                {
                    if (BluetoothCommManager.this.callback != null)
                    {
                        BluetoothCommManager.this.callback.onResult(-6);
                    }
                }
            }).start();
            return;
        }
        if (this.downloading)
        {
            Logger.info("BluetoothCommManager",Util.getMethodLine()+"is downloading state,you cann't download again");
            (new Thread()
            {
                @Override
                public void run()
                {
                    if (BluetoothCommManager.this.callback != null)
                    {
                        BluetoothCommManager.this.callback.onResult(-7);
                    }
                }
            }).start();
            return;
        }
        final String filePath = config_file;
        // A new condition and callback are installed and downloading is set before choosing the
        // path.
        downloadCondition = new ConditionVariable();
        downloadCallback = callback;
        this.downloading = true;
        if (!connected2)
        {
          Logger.debug("BluetoothCommManager",Util.getMethodLine()+"bAbroadVersion=false,old protocal");
            startDownload(filePath, callback, hardcfg);
            return;
        }
        Logger.debug("BluetoothCommManager",Util.getMethodLine()+"no support");
    }

}
