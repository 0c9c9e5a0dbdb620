/*
 * Opens a Bluetooth link to one remote device, given by its MAC address, and sets up the threads
 * and receivers that carry framed data over that link. openDevice is synchronized and holds
 * stateLock for its whole run. It resets per-session state, turns the adapter on if needed and
 * registers pairing and disconnect receivers on their own HandlerThreads. It then bonds with the
 * device unless pairMode is 0, starts SetupConnectionThread and waits up to 60 s on
 * connectCondition. On success it starts CtrlThread and UnpackDataThread, where UnpackDataThread
 * feeds received byte arrays to unpackBluetoothFrame; on a failed connect it undoes the
 * registrations and cancels the connect thread. Timer tasks post numbered events to eventHandler
 * under the same stateLock, and several fields are static, so every instance in the process shares
 * them.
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
 * setConnectionId, called unqualified, publishes a state value: openDevice sets 1 once the connect
 * thread is started, 2 once the link is up and 0 after a failed attempt.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    /**
     * Static, so there is one flag for the whole process. It is true while sDisconnectReceiver is
     * registered: openDevice registers that receiver only when the flag is false, and clears the
     * flag whenever an unregister call succeeds.
     */
    private static boolean ConnectReceiverRegistered;

    /**
     * Static and reset to false at the start of every openDevice call, so a new session never
     * inherits the value from an earlier one.
     */
    private static boolean readBlockFlag;

    /**
     * Static; openDevice sets it to false once the 60 s connect wait has ended, whatever the
     * outcome.
     */
    private static boolean noDelay;

    /**
     * Static and reset to false by every openDevice call, like readBlockFlag.
     */
    private static boolean bondStarted;

    /**
     * Static; each openDevice call sets it to the same BluetoothDevice as remoteDevice, so it
     * holds the device most recently opened by any instance.
     */
    private static BluetoothDevice connectedDevice;

    /**
     * Static Context used for every registerReceiver and unregisterReceiver call in openDevice; it
     * must be set before any instance opens a device.
     */
    private static Context appContext;

    /**
     * Created fresh for every attempt in openDevice. The reference is set to null after a
     * successful open or after the thread has been cancelled and interrupted.
     */
    private SetupConnectionThread connectThread;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Never read or written inside openDevice; the link state it tracks is kept in connected3.
     */
    private boolean connected2 = false;
    /**
     * Serialises openDevice with WaitAckTimeoutTask and WaitDataTimeoutTask, so a timeout event
     * cannot be posted halfway through an open.
     */
    private Lock stateLock = null;
    private Lock dataLock = null;
    /**
     * True once openDevice has fully succeeded; while it is set, a further openDevice call returns
     * 0 at once without touching any state.
     */
    private boolean connected3 = false;
    private boolean closing = false;

    /**
     * Read after the 60 s wait to choose between the success path and the teardown path; reset to
     * false just before the connect thread is created.
     */
    private boolean setupSuccess = false;

    /**
     * The 60 s wait in openDevice ends when this is opened or the time runs out; closing it
     * straight after the wait re-arms it for the next call.
     */
    private ConditionVariable connectCondition = null;

    /**
     * Created anew on each open and released to null after the 40 s pairing wait, so it only
     * exists while a bond request is outstanding.
     */
    private ConditionVariable pairCondition = null;

    private CommunicationCallBack callBack = null;

    /**
     * Looper thread for pairingReceiver; it is quit on every path once pairing is over or has
     * failed.
     */
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;

    /**
     * Separate looper thread for sDisconnectReceiver, kept alive after a successful open so
     * disconnect broadcasts are still handled.
     */
    private HandlerThread broadcastThreadConnect = null;
    private Handler broadcastHandlerConnect = null;

    /**
     * Set to true only on the failed-connect path, after the receivers are released.
     */
    private boolean setupFailed = false;

    private boolean bondedLastTime = false;
    private boolean lrcError = false;

    private boolean opening = false;

    private boolean aborted = false;

    /**
     * A value of 0 makes openDevice skip bonding entirely; any other value, including the default
     * -1, lets it bond when the device is not yet bonded.
     */
    private short pairMode = -1;
    /**
     * Set to 0 on the paths where openDevice connects even though bonding did not complete; reset
     * to -1 on each open.
     */
    private short bondResult = -1;

    private CtrlThread ctrlThread = null;

    private UnpackDataThread unpackThread = null;

    /**
     * Lets openDevice bound its wait for connectThread.cancel3() to 10 s, because that cancel runs
     * on a helper thread.
     */
    private ConditionVariable setupCondition = new ConditionVariable();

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

    /**
     * Cancelled and set to null when an open starts, since a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private Timer accessTimer = null;

    /**
     * frameState, rxBuffer, txBuffer, frameParser and checksum make up the frame parser state;
     * openDevice resets all of them together under bufferLock.
     */
    private FrameState frameState = FrameState.STX;
    private ArrayList<Byte> rxBuffer = new ArrayList<>();
    private ArrayList<Byte> txBuffer = new ArrayList<>();
    private FrameParser frameParser = null;
    private byte checksum = 0;

    /**
     * Monitor guarding the frame parser fields, so the reset in openDevice happens as one step.
     */
    private Object bufferLock = new Object();

    private boolean userAborted = false;

    private boolean pairing = false;

    private int lastErrorCode = -1;

    private boolean bluetoothEnabled = false;

    /**
     * The wait that follows adapter.enable() blocks on this for up to 10 s; it is closed
     * afterwards so the next enable waits again.
     */
    private ConditionVariable enableCondition = null;

    /**
     * Default BluetoothAdapter
     */
    private BluetoothAdapter defaultAdapter = null;

    private enum ConnectState {
        NOTSTART,
        START,
        FINISHED
    }

    /**
     * Receive-parser states in the order a frame's fields arrive: start byte, type, frame number
     * and length (each high byte before low byte), payload, LRC, end byte. openDevice restarts the
     * parser at STX.
     */
    private enum FrameState {
        STX,
        FRAMETYPE,
        FRAMENUMBER_HI,
        FRAMENUMBER_LO,
        FRAMELENGTH_HI,
        FRAMELENGTH_LO,
        FRAMEDATA,
        FRAMELRC,
        FRAMEETX
    }

    /**
     * Callback carrying a single int result.
     */
    public interface ResultListener {
        void onResult(int result);
    }

    /**
     * Returns 0 if already connected or on success, -1 for an invalid address, -3 for an
     * unsupported mode or when the connect wait ran past 59 s, and -2 for any other failure. Each
     * return releases stateLock first.
     */
    @Override
    public synchronized int openDevice(String identifiers, CommunicationCallBack cb,
                                       CommunicationMode eMode) {
        stateLock.lock();
        // Already open: return success without resetting anything, so a second call cannot disturb
        // a live session.
        if (connected3) {
            stateLock.unlock();
            return 0;
        }

        Logger.debug("BluetoothCommManager", "openDevice(identifiers,cb,mode)");
        Logger.debug("BluetoothCommManager", "mac=" + identifiers);

        // commMode records the mode as 1 for duplex and 0 for master-slave; any other mode is
        // rejected with -3 before any state changes.
        if (eMode == CommunicationMode.MODE_DUPLEX) {
            commMode = 1;
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode=MODE_DUPLEX");
        } else if (eMode == CommunicationMode.MODE_MASTERSLAVE) {
            commMode = 0;
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode=MODE_MASTERSLAVE");
        } else//all other mode is not pre define.
        {
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode error");
            stateLock.unlock();
            return -3;
        }
        opening = true;

        // Stops any search started by this manager before resetting state for the new session.
        stopSearchDevices();

        macAddress = identifiers;
        callBack = cb;
        // Clears every per-session flag and counter, so the pairing and connect decisions below
        // start from a known state no matter how the last session ended.
        ackReceived = false;

        retryCount = 0;
        errorCount = 0;
        lastErrorCode = -1;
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

        // A scan timeout left over from an earlier search must not fire during this open.
        if (accessTimer != null) {
            Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--6");
            accessTimer.cancel();
            accessTimer = null;
        }


        // Done under bufferLock so no reader sees a half-reset parser; a new FrameParser replaces
        // any partial frame left from an earlier link.
        synchronized (bufferLock) {
            frameState = FrameState.STX;
            rxBuffer.clear();
            txBuffer.clear();
            frameParser = new FrameParser();
            checksum = 0;
        }


        // BluetoothAdapter.checkBluetoothAddress accepts only the colon-separated, upper-case hex
        // form, e.g. 00:11:22:AA:BB:CC; a lower-case address returns -1 here.
        if ((BluetoothAdapter.checkBluetoothAddress(identifiers)) == false) {
            Logger.info("BluetoothCommManager", "bluetooth device is not legal," + identifiers);
            stateLock.unlock();
            return -1;
        }


        // Uses the adapter that AdapterHandler fetched into defaultAdapter.
        bluetoothAdapter = defaultAdapter;
        remoteDevice = bluetoothAdapter.getRemoteDevice(identifiers);
        connectedDevice = remoteDevice;

        // The state receiver is registered before enable() is called, so the change broadcast
        // cannot be missed. It runs on a temporary HandlerThread that is quit on every exit from
        // this block.
        if (!bluetoothAdapter.isEnabled())//bluetooth is off: enable it and wait for the state change broadcast.
        {
            Logger.info("BluetoothCommManager", "Bluetooth is not open,opening now!");
            HandlerThread thread = new HandlerThread("BluetoothOPThread");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                appContext.registerReceiver(bluetoothStateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), null, handler);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--1-5-");
                thread.quit();
                stateLock.unlock();
                return -2;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--15--");
                thread.quit();
                stateLock.unlock();
                return -2;
            }
            // enable() returning false means the request was not accepted; the receiver is
            // released and -2 returned without waiting.
            if (!bluetoothAdapter.enable()) {
                Logger.info("BluetoothCommManager", "Bluetooth is opening failed !");
                try {
                    appContext.unregisterReceiver(bluetoothStateReceiver);
                } catch (IllegalArgumentException e) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");
                } catch (Exception e) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--41--");
                }
                thread.quit();
                stateLock.unlock();
                return -2;
            }
            // Waits at most 10 s; afterwards bluetoothEnabled alone decides whether to go on, so a
            // timeout and a failed switch-on both end in -2.
            enableCondition.block(10 * 1000);
            enableCondition.close();
            try {
                appContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "IllegalArgumentException");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--42--");
            }
            thread.quit();
            if (!bluetoothEnabled) {
                stateLock.unlock();
                return -2;
            }
        }


        // Discovery uses the radio heavily and slows connection setup, so it is stopped before
        // connecting.
        if (bluetoothAdapter.isDiscovering()) {
            Logger.info("BluetoothCommManager", "is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();

        }


        // pairingReceiver runs on this thread rather than the caller's, because the caller blocks
        // on pairCondition and connectCondition further down.
        broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());


        // Listen for pairing requests and bond state changes
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        intent.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // Pairing requests are ordered broadcasts; maximum priority lets this receiver see them
        // before other receivers.
        intent.setPriority(Integer.MAX_VALUE);
        try {
            appContext.registerReceiver(pairingReceiver, intent, null, broadcastHandler);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "IllegalStateException--2-5-");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--16--");
            broadcastThread.quit();
            stateLock.unlock();
            return -2;
        }
        broadcastReady = false;
        Logger.debug("BluetoothCommManager", "opendevice()--ConnectStateReceiverRegistered=" + ConnectReceiverRegistered);
        // The unregister call first clears any leftover registration; an IllegalArgumentException
        // there just means none existed.
        if (ConnectReceiverRegistered == false) {
            try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                ConnectReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--8--");
            } catch (Exception e) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--43--");
            }

            // Listen for ACL disconnects on a thread of its own
            broadcastThreadConnect = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
            broadcastThreadConnect.start();
            broadcastHandlerConnect = new Handler(broadcastThreadConnect.getLooper());

            IntentFilter intentConnect = new IntentFilter();
            intentConnect.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            intentConnect.setPriority(Integer.MAX_VALUE);
            try {
                appContext.registerReceiver(sDisconnectReceiver, intentConnect, null, broadcastHandlerConnect);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "IllegalStateException--3-5-");
                // On a failed registration the pairing receiver registered just above is undone as
                // well, so no receiver outlives a -2 return.
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e2) {
                    Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception e2) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--44--");
                }
                broadcastThreadConnect.quit();
                stateLock.unlock();
                return -2;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("BluetoothCommManager", "registerReceiver-unknow Exception catched--17--");
                broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(pairingReceiver);
                } catch (IllegalArgumentException e2) {
                    Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception e2) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--44--");
                }
                broadcastThreadConnect.quit();
                stateLock.unlock();
                return -2;
            }
            ConnectReceiverRegistered = true;
        }

        setupSuccess = false;

        connectThread = new SetupConnectionThread(remoteDevice);
        Logger.debug("BluetoothCommManager", "opendevice()--cancelDiscovery");
        // Discovery is cancelled again right before the connect thread may start, in case it was
        // restarted since the earlier check.
        bluetoothAdapter.cancelDiscovery();

        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);


        // With pairMode 0 the connect thread starts at once without bonding.
        if (pairMode == 0) {
            Logger.debug("BluetoothCommManager", "par file indicate this phone can not pair here.");
            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);
        } else {

            // Only an unbonded device is bonded here; any other bond state takes the
            // direct-connect branch further down.
            if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE)
            {
                bondedLastTime = false;

                try {
                    boolean returnValue = ClsUtils.createBond(remoteDevice.getClass(), remoteDevice);
                    // The bond request did not start; the code still connects without bonding.
                    if (returnValue == false)
                    {
                        Logger.info("BluetoothCommManager", "ClsUtils.createBond fail.");

                        connectThread.setDaemon(true);
                        connectThread.start();
                        setConnectionId(1);
                    }
                    else{
                        Logger.debug("BluetoothCommManager", "opendevice()--wait pair");
                        // ret is false when the 40 s passed without pairCondition being opened.
                        boolean ret= pairCondition.block(40000);
                        pairCondition.close();
                        pairCondition=null;
                        // Bonded within the wait: connect normally.
                        if(remoteDevice.getBondState()== BluetoothDevice.BOND_BONDED){
                            connectThread.setDaemon(true);
                            connectThread.start();
                            setConnectionId(1);
                        }
                        else{
                            Logger.warn("BluetoothCommManager", "pairing="+pairing+",block ret="+ret+",creabBondCount="+bondAttempts);
                            // No pairing seen and the wait timed out: connect anyway with
                            // bondResult 0.
                            if(pairing==false && ret==false)
                            {
                                bondResult=0;
                                connectThread.setDaemon(true);
                                connectThread.start();
                                setConnectionId(1);
                            }
                            else{
                                // Example: pairing false, ret true and bondAttempts 2 tears down
                                // and returns -2, while bondAttempts 6 falls through to the else
                                // branch and connects with bondResult 0. Any case with pairing
                                // true returns -2.
                                if(pairing==true ||  bondAttempts<6)
                                {
                                    // Pairing failed: release the receivers and the connect thread
                                    broadcastThread.quit();
                                    try{
                                        appContext.unregisterReceiver(pairingReceiver);
                                    } catch (IllegalArgumentException e2) {
                                        Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                                    } catch(Exception e2){
                                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--45--");
                                    }

                                    if(broadcastThreadConnect!=null)
                                    {
                                        broadcastThreadConnect.quit();
                                        broadcastThreadConnect=null;
                                    }
                                    else{
                                        Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
                                    }
                                    try{
                                        appContext.unregisterReceiver(sDisconnectReceiver);
                                        ConnectReceiverRegistered = false;
                                    } catch (IllegalArgumentException e) {
                                        Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                                    } catch(Exception e){
                                        Logger.debug("BluetoothCommManager", "--unknown Exception catched--46--");
                                    }

                                    // Publishes 0 before the connect thread is cancelled, marking
                                    // the attempt as failed.
                                    setConnectionId(0);
                                    if(connectThread!=null)
                                    {
                                        // cancel3() runs before interrupt(), and the reference is
                                        // cleared so a later call starts a new thread.
                                        connectThread.cancel3();
                                        Thread thread_temp=connectThread;
                                        try{
                                            thread_temp.interrupt();
                                        }catch(Exception e3)
                                        {
                                            Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e3);
                                        }
                                        connectThread=null;
                                    }
                                    try{
                                        Thread.sleep(100);
                                    }
                                    catch(InterruptedException ine)
                                    {
                                        ine.printStackTrace();
                                    }

                                    Logger.info("BluetoothCommManager", "opendevice--pair timeout or pinCode wrong");
                                    stateLock.unlock();
                                    return -2;
                                }
                                else
                                {
                                    bondResult=0;
                                    connectThread.setDaemon(true);
                                    connectThread.start();
                                    setConnectionId(1);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");
                    // Without a connect thread there is nothing to run, so the same teardown as a
                    // failed pairing is done and -2 returned.
                    if(connectThread==null){
                        Logger.info("BluetoothCommManager", "mSetupConnectionThread=null--5--");
                        broadcastThread.quit();
                        try{
                            appContext.unregisterReceiver(pairingReceiver);
                        } catch (IllegalArgumentException e2) {
                            Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                        } catch(Exception e2){
                            Logger.debug("BluetoothCommManager", "--unknown Exception catched--45--");
                        }

                        if(broadcastThreadConnect!=null)
                        {
                            broadcastThreadConnect.quit();
                            broadcastThreadConnect=null;
                        }
                        else{
                            Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
                        }
                        try{
                            appContext.unregisterReceiver(sDisconnectReceiver);
                            ConnectReceiverRegistered = false;
                        } catch (IllegalArgumentException e2) {
                            Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                        } catch(Exception e2){
                            Logger.debug("BluetoothCommManager", "--unknown Exception catched--46--");
                        }

                        setConnectionId(0);
                        if(connectThread!=null)
                        {
                            connectThread.cancel3();
                            Thread thread_temp=connectThread;
                            try{
                                thread_temp.interrupt();
                            }catch(Exception e3)
                            {
                                Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+e3);
                            }
                            connectThread=null;
                        }
                        try{
                            Thread.sleep(100);
                        }
                        catch(InterruptedException ine)
                        {
                            ine.printStackTrace();
                        }

                        Logger.info("BluetoothCommManager", "opendevice--mSetupConnectionThread=null,return -2");
                        stateLock.unlock();
                        return -2;
                    }//end mSetupConnectionThread is null
                    else
                    {
                        connectThread.setDaemon(true);
                        connectThread.start();
                        setConnectionId(1);
                    }
                }

            }//end Bond state none
            else {
                // Already bonded, or bonding in progress: connect straight away.
                bondedLastTime=true;
                Logger.debug("BluetoothCommManager", "bonded last time, connect directly");
                connectThread.setDaemon(true);
                connectThread.start();
                setConnectionId(1);
            }

        }//end pairmode !=0

        // Wait up to 60 s for the connection to be set up
        long lngStart = System.currentTimeMillis();
        connectCondition.block(60*1000);
        connectCondition.close();
        // lngspend is the real time spent in the wait; it decides below between -3 and -2 on
        // failure.
        long lngspend = System.currentTimeMillis()-lngStart;

        noDelay = false;

        // Pairing is over on both outcomes, so its receiver and looper are released here; only the
        // disconnect receiver stays.
        broadcastThread.quit();
        try{
            appContext.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e2) {
            Logger.info("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
        } catch(Exception e2){
            Logger.debug("BluetoothCommManager", "--unknown Exception catched--47--");
        }


        if(setupSuccess==true){
            // An abort that arrived during the wait wins even over a successful connect: the link
            // is closed via closeInternal and -2 returned.
            if(userAborted==true)
            {
                Logger.info("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                closeInternal();
                stateLock.unlock();
                return -2;
            }
            Logger.info("BluetoothCommManager", "creat CtrlThread");
            // CtrlThread and UnpackDataThread are started only after setup succeeded and before
            // connected3 is set.
            ctrlThread = new CtrlThread();
            ctrlThread.start();

            Logger.info("BluetoothCommManager", "creat UnpackDataThread");
            unpackThread=new UnpackDataThread();
            unpackThread.start();


            // UnpackDataThread assigns unpackHandler only inside its own run(); the pause gives
            // the new threads time to start before the open reports success.
            try{
                Thread.sleep(100);
            }
            catch(InterruptedException ine)
            {
                ine.printStackTrace();
            }

            // From here on a repeated openDevice returns 0 at once; the connect thread's job is
            // done, so its reference is dropped.
            connected3=true;
            closing=false;
            setConnectionId(2);
            connectThread=null;
            Logger.info("BluetoothCommManager", "connecting bluetooth success");

            stateLock.unlock();
            return 0;


        }
        else{
            Logger.info("BluetoothCommManager", "mSetupConnectionSuccess="+setupSuccess);


            // The failed-connect path releases the disconnect receiver and its looper, so no
            // receiver stays registered after the attempt.
            if(broadcastThreadConnect!=null)
            {
                broadcastThreadConnect.quit();
                broadcastThreadConnect=null;
            }
            else{
                Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
            }

            try{
                appContext.unregisterReceiver(sDisconnectReceiver);
                ConnectReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
            } catch(Exception e){
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--48--");
            }


            setupFailed=true;

            setConnectionId(0);

            if (connectThread != null) {
                // Cancel the connect thread on a helper thread, waiting at most 10 s
                new Thread() {
                    @Override
                    public void run() {
                        connectThread.cancel3();
                        setupCondition.open();
                    }
                }.start();
                setupCondition.block(10 * 1000);

                setupCondition.close();
                // Interrupt and drop the thread whether cancel3() finished within the 10 s or not.
                Thread thread_temp = connectThread;
                try {
                    thread_temp.interrupt();
                } catch (Exception e3) {
                    Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e3);
                }
                connectThread = null;
            }



            try{
                Thread.sleep(100);
            }
            catch(InterruptedException ine)
            {
                ine.printStackTrace();
            }
            Logger.info("BluetoothCommManager", "connecting bluetooth failed");
            stateLock.unlock();

            // Example: a wait that ran the full 60 s gives lngspend of about 60,000, which is
            // above 59,000, so the result is -3; a failure signalled after 5 s returns -2.
            if(lngspend > 59*1000){
                return -3;
            }
            return -2;
        }
    }


    /**
     * Runs on the Timer's own thread and stops discovery through stopDiscovery2 once the scan time
     * has elapsed.
     */
    private class ScanTimeoutTask extends TimerTask {

        @Override
        public void run() {
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    /**
     * Gives received data a looper thread of its own, so frames are parsed one message at a time,
     * apart from the threads that read the link.
     */
    private class UnpackDataThread extends Thread{
        @Override
        public void  run(){
            // Looper.prepare must come before the Handler is created, so the handler binds to this
            // thread and handleMessage runs here.
            Looper.prepare();
            unpackHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:"+msg.arg1);
                    // Only what == 2 carries data, as a byte[] in obj; other messages are ignored.
                    if(msg.what==2)
                    {
                        byte[] receivedData = (byte[]) msg.obj;
                        Logger.debug("BluetoothCommManager", "data len="+receivedData.length);
                        try{
                            // The full array length is passed to unpackBluetoothFrame, so each
                            // message must hold exactly the received bytes.
                            unpackBluetoothFrame(receivedData, receivedData.length);
                        } catch (ProtocolException e) {
                            Logger.info("BluetoothCommManager", e.toString());
                            // A ProtocolException is reported to eventHandler as a message with
                            // arg1 7 and no payload; parsing then goes on with the next message.
                            if(eventHandler!=null){
                                Message msg_2 = eventHandler.obtainMessage();
                                msg_2.arg1 = 7;
                                msg_2.obj = null;
                                msg_2.sendToTarget();
                            }
                        }
                    }

                } //end of handlemessage
            };
            // Blocks, handling messages until the looper is quit.
            Looper.loop();
        }
    }


    /**
     * Scheduled on a Timer; it holds stateLock so its check of the state cannot interleave with
     * openDevice.
     */
    private class WaitAckTimeoutTask extends TimerTask {

        @Override
        public void run() {

            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState="+getConnectionId());

            // Posts an event with arg1 5 only while the state value is 3 or 5 and eventHandler
            // exists; in any other state the timeout is dropped.
            if ( (getConnectionId() == 3
                    || getConnectionId() == 5)
                    && eventHandler != null ){
                Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                Message msg_2 = eventHandler.obtainMessage();
                msg_2.arg1 = 5;
                msg_2.obj = null;
                msg_2.sendToTarget();

            }
            stateLock.unlock();
        }
    }

    /**
     * Takes dataTimeoutLock before stateLock; other code that takes both must keep this order.
     */
    private class WaitDataTimeoutTask extends TimerTask {

        @Override
        public void run() {
            synchronized(dataTimeoutLock){
                stateLock.lock();

                // Unlike the ack timeout, this posts its event (arg1 14) in any state, as long as
                // eventHandler exists.
                if( eventHandler != null ){
                    Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message msg_2 = eventHandler.obtainMessage();
                    msg_2.arg1 = 14;
                    msg_2.obj = null;
                    msg_2.sendToTarget();

                }
                stateLock.unlock();
            }
        }
    }

    /**
     * Handler to get the BluetoothAdapter
     *
     */
    private class AdapterHandler extends Handler{

        /**
         * Messages to this handler are processed on the thread that runs the given looper.
         */
        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            // notify() must be called while holding the adapterLock monitor, or Object.notify
            // throws IllegalMonitorStateException.
            synchronized (adapterLock){
                if(msg.what == 1){
                    // Only what == 1 fetches the adapter; the notify wakes one thread waiting on
                    // adapterLock once defaultAdapter is assigned.
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    adapterLock.notify();
                }
            }
        }
    }

}
