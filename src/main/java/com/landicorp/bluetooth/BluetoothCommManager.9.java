/*
 * Opens a Bluetooth link to a device by MAC address. If needed it turns the adapter on, pairs with
 * a device that has no bond, then starts a connection-setup thread and waits for it before
 * starting worker threads. openDeviceWithSetpin holds stateLock for the whole attempt and unlocks
 * before each of its return statements. It resets per-connection fields and the frame-parsing
 * state under bufferLock, registers broadcast receivers on their own HandlerThreads, and blocks on
 * ConditionVariables (enableCondition, pairCondition, connectCondition) that other code opens.
 * After setup, received byte arrays reach UnpackDataThread's Handler as what==2 messages, and
 * timer tasks post numbered events to eventHandler under stateLock.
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
 * Connection manager built on CommunicationManagerBase; one instance drives one open attempt at a
 * time through the synchronized openDeviceWithSetpin, while static fields are shared by all
 * instances.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase
{

    /**
     * Static, so the last remote device chosen by any instance's open stays visible to all
     * instances; it is overwritten on each open that gets past the address check.
     */
    private static BluetoothDevice connectedDevice = null;
    /**
     * Every registerReceiver and unregisterReceiver call in open goes through this static context,
     * so it must be set before openDeviceWithSetpin runs.
     */
    private static Context appContext = null;

    private BluetoothAdapter bluetoothAdapter;

    private boolean connected2 = false;				//连接标志2

    /**
     * openDeviceWithSetpin locks this on entry and can keep it through waits of up to 10 s, 40 s
     * and 60 s, so both timeout tasks block in lock() until the open returns.
     */
    private Lock stateLock = null;					//用于state，connectionid State等的互斥锁
    /**
     * Replaced by a fresh ReentrantLock on every open that gets past the connected3 check.
     */
    private Lock dataLock = null;					//用于data的互斥锁

    /**
     * Set true only after a successful open; while true, open returns 0 at once without touching
     * any other state.
     */
    private boolean connected3 = false;				//连接标志3

    private boolean closing = false;
    /**
     * Cleared before the setup thread starts and read only after the connectCondition wait, where
     * it picks the success path or the teardown path.
     */
    private boolean setupSuccess = false;			//连接建立成功标志

    /**
     * open blocks on this for up to 60 s after starting the setup thread, then closes it so the
     * next attempt starts closed.
     */
    private ConditionVariable connectCondition = null;	//等待连接建立的同步对象
    /**
     * A new instance is made on each open. After createBond returns true, open waits on it for up
     * to 40 s, then closes it and drops the reference.
     */
    private ConditionVariable pairCondition = null;	//等待用户配对且输入正确的PIN code的同步对象

    private CommunicationCallBack callBack = null;	//Mobile Control与设备交换状态(返回值)，如：设备已连接,断开等.
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;

    /**
     * Static guard for sDisconnectReceiver. open registers that receiver only while this is false,
     * sets it true after registering, and clears it again on each unregister.
     */
    private static boolean connectReceiverRegistered = false;

    private HandlerThread connectBroadcastThread = null;//监测设备断开
    private Handler connectBroadcastHandler = null;

    /**
     * Created unstarted for each open. Every branch that goes on starts it as a daemon, the
     * success path drops the reference, and the failure paths cancel and interrupt it first.
     */
    private SetupConnectionThread setupThread; 			//建立连接的线程

    private boolean setupFailed = false;
    /**
     * True when the device already had a bond at open time, so no createBond call was made.
     */
    private boolean bondedLastTime = false;

    private boolean lrcError = false;
    private boolean opening = false;                //标记蓝牙设备是否正在openning
    private boolean aborted = false;
    /**
     * A value of 0 makes open skip pairing and start the setup thread at once; the initial -1
     * takes the bond-state path.
     */
    private short pairMode = -1;					//0--本机不能在此配对
    /**
     * Set to 0 when the pairing wait ends without a bond but open still goes on to connect.
     */
    private short bondResult = -1;					//记录pair结果
    private CtrlThread ctrlThread = null;
    private UnpackDataThread unpackThread = null;
    /**
     * Used only on the failed-setup path, where open waits up to 10 s for a helper thread to
     * finish cancel3 on the setup thread.
     */
    private ConditionVariable stopCondition = new ConditionVariable();
    private int retryCount = 0;
    private String defaultPin = "0000";
    private boolean connected = false;				//connected标志位

    private String macAddress = null;				//连接设备的bluetooth mac地址


    private boolean ackReceived = false;

    private int errorCount = 0;

    private boolean broadcastReady = false;

    private int commMode = -1;					//-1--非法模式 0--MODE_MASTERSLAVE 1--MODE_DUPLEX
    private boolean bondCompleted = false;		// 标志是配对完成
    private BluetoothDevice remoteDevice = null;		// 连接所用的BluetoothDevice
    /**
     * Reset to 0 on each open; after the pairing wait a value below 6, together with a signalled
     * wait, counts as a pairing failure.
     */
    private int bondAttempts = 0;				//配对次数统计
    private int ackRetries = 0;
    private boolean abortFlag = false;
    /**
     * Cancelled and cleared near the start of each open, so no ScanTimeoutTask scheduled on it
     * runs after that point.
     */
    private Timer scanTimeoutTimer = null;

    private FrameState frameState = FrameState.STX;	// 接收方接收数据包的进度标识，按帧结构一段一段接收，初始值为等待接收STX

    /**
     * Cleared together with txBuffer, frameState, frameParser and checksum inside one bufferLock
     * block on each open.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();

    private FrameParser frameParser = null;		// 接收方分析数据包的解析器

    private byte checksum = 0x00; // 接收方接收到的校验码
    /**
     * Held while the receive-side parsing fields are reset, so the reset happens as one step.
     */
    private Object bufferLock = new Object();							// 缓冲区的互斥锁
    private boolean userAborted = false;
    /**
     * Cleared on open and read after the pairing wait; if true at that point, open gives up with
     * -2.
     */
    private boolean pairing = false;
    private int lastError = -1;
    /**
     * Read after the 10 s enable wait; if still false, open returns -2 even though enable() had
     * been accepted.
     */
    private boolean bluetoothEnabled = false;
    /**
     * open waits on this for up to 10 s after enable() returns true, then closes it for later use.
     */
    private ConditionVariable enableCondition = null;
    /**
     * Filled by AdapterHandler on message 1 and copied into bluetoothAdapter by open before any
     * adapter call.
     */
    private BluetoothAdapter defaultAdapter = null;

    /**
     * These three statics are reset by each open, so their values are shared by every instance.
     */
    private static boolean readBlockFlag = false;
    private static boolean noDelay = false;
    private static boolean bondStarted = false;

    private enum ConnectState
    {
        NOTSTART, START, FINISHED
    }

    // 帧结构的各段
    private enum FrameState
    {
        /**
         * frameState starts at STX, and each open puts it back to STX before any received bytes
         * are parsed.
         */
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
     * Callback taking a single int result code.
     */
    public interface ResultListener
    {
        void onResult(int result);
    }

    /**
     * When it fires on its Timer thread, it only logs and calls stopDiscovery2.
     */
    private class ScanTimeoutTask extends TimerTask {

        @Override
        public void run() {
            Logger.error("BluetoothCommManager", "ScanTimeoutTask--run()");
            BluetoothCommManager.this.stopDiscovery2();
        }
    }

    /**
     * Returns 0 on success or when already connected, -1 for a malformed MAC, -3 for an unknown
     * mode or when the setup wait ran past 59 s, and -2 for every other failure. The order is:
     * reset state, turn on the adapter, register receivers, pair if unbonded, start setup, wait,
     * then either start the worker threads or tear down.
     */
    @Override
    public synchronized int openDeviceWithSetpin(String deviceMacAddr, String pinCode, CommunicationCallBack callBack, CommunicationMode commMode)
    {
        // Taken before the connected3 check, so even the fast path waits for any open or timer
        // task holding the lock.
        stateLock.lock();

        if(connected3){
            stateLock.unlock();
            return 0;
        }

        // Default result; the failure branches below keep -2 unless they assign another code.
        int connectStatus = -2;

        Logger.debug("BluetoothCommManager", "openDeviceWithSetpin(identifiers,pinCode,cb,mode)");
        Logger.debug("BluetoothCommManager", "mac=" + deviceMacAddr);
        // Maps the enum to commMode (1 duplex, 0 master/slave). Any other value, including null,
        // returns -3 before any field is reset.
        if (commMode == CommunicationMode.MODE_DUPLEX)
        {
            this.commMode = 1;
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode=MODE_DUPLEX");
        }
        else if (commMode == CommunicationMode.MODE_MASTERSLAVE)
        {
            this.commMode = 0;
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode=MODE_MASTERSLAVE");
        }
        else
        {
            Logger.debug("BluetoothCommManager", "opening device--CommunicationMode error");
            stateLock.unlock();
            return -3;
        }

        opening = true;

        CommunicationManagerBase.stopSearchDevices();

        // Per-attempt flags and counters are cleared here, so values left by an earlier attempt
        // cannot steer the pairing and retry decisions below.
        this.connected = true;
        this.defaultPin = pinCode;
        this.macAddress = deviceMacAddr;
        this.callBack = callBack;

        this.ackReceived = false;
        this.retryCount = 0;
        this.errorCount = 0;
        this.lastError = -1;

        this.bondCompleted = false;
        this.pairCondition = new ConditionVariable();
        this.bondAttempts = 0;
        this.userAborted = false;

        readBlockFlag = false;

        this.pairing = false;

        this.dataLock = new ReentrantLock();

        bondStarted = false;
        this.setupFailed = false;

        this.lrcError = false;
        this.aborted = false;
        this.ackRetries = 0;
        this.bondResult = -1;
        this.abortFlag = false;

        // A scan timer left from discovery is cancelled so its task cannot stop discovery in the
        // middle of this connect.
        if (this.scanTimeoutTimer != null)
        {
            Logger.debug("BluetoothCommManager","cancel mScanTimeoutTimer--5");
            this.scanTimeoutTimer.cancel();
            this.scanTimeoutTimer = null;
        }

        //开始重新定义数据包的解析相关缓冲区的原始值********************
        synchronized (this.bufferLock) {
            // Parsing state is reset as one block under bufferLock, so parsing starts again from
            // STX with empty buffers and a new parser.
            this.frameState = FrameState.STX;				// 开始数据包解析,第一要把状态归位到等待接收STX
            this.rxBuffer.clear();				// 清空Rx缓存区数据
            this.txBuffer.clear();				// 清空Tx缓存区数据
            this.frameParser = new FrameParser();
            this.checksum = 0x00;				// 数据帧中的LRC
        }
        //结束重新定义数据包的解析相关缓冲区的原始值********************

        if(!BluetoothAdapter.checkBluetoothAddress(deviceMacAddr))
        {
            // Rejected after the field resets above have already been applied, so a bad address
            // still leaves those fields reset.
            Logger.error("BluetoothCommManager","bluetooth device is not legal,"+deviceMacAddr);
            connectStatus = -1;
            stateLock.unlock();
            return connectStatus;
        }
        // getRemoteDevice needs a valid address, which the check above guarantees; the adapter
        // comes from defaultAdapter as filled by AdapterHandler.
        bluetoothAdapter = this.defaultAdapter;
        this.remoteDevice = this.bluetoothAdapter.getRemoteDevice(deviceMacAddr);		//连接BluetoothDevice
        connectedDevice = this.remoteDevice;

        if (!bluetoothAdapter.isEnabled())
        {
            Logger.error("BluetoothCommManager", "Bluetooth is not open,opening now!");

            // Temporary thread whose looper receives the adapter STATE_CHANGED broadcast while
            // this thread is blocked on enableCondition.
            HandlerThread thread = new HandlerThread("BluetoothOPThread");
            thread.start();
            Handler threadHandler = new Handler(thread.getLooper());

            try {
                // A 200 ms pause after starting the HandlerThread, before its looper is used to
                // deliver broadcasts.
                Thread.sleep(200L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }

            try {
                // Registered with threadHandler, so onReceive runs on BluetoothOPThread. Any
                // failure here quits that thread, releases the lock and returns -2.
                appContext.registerReceiver(this.bluetoothStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"),null, threadHandler);
            } catch (IllegalStateException localIllegalStateException1) {
                localIllegalStateException1.printStackTrace();
                Logger.error("BluetoothCommManager","IllegalStateException--1-4-");
                thread.quit();
                stateLock.unlock();
                return -2;
            } catch (Exception localException1) {
                localException1.printStackTrace();
                Logger.error("BluetoothCommManager","registerReceiver-unknow Exception catched--11--");
                thread.quit();
                stateLock.unlock();
                return -2;
            }
            // BluetoothAdapter.enable() only starts turning the radio on; true means the request
            // was accepted, not that the adapter is ready.
            boolean success = bluetoothAdapter.enable();
            if(success)
            {

                // Returns when the condition is opened or after 10 s, whichever comes first;
                // close() resets it so a later open waits again.
                this.enableCondition.block(10000);
                this.enableCondition.close();

                try{
                    // Unregistration failures are only logged, so the temporary receiver and
                    // thread are always torn down before the enable result is checked.
                    appContext.unregisterReceiver(this.bluetoothStateReceiver);
                }catch (IllegalArgumentException e) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");
                } catch (Exception localException1) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--34--");
                }

                thread.quit();

                // The outcome rests on bluetoothEnabled and not on the wait's return value, so a
                // 10 s timeout with the flag false returns -2.
                if(!this.bluetoothEnabled)
                {
                    connectStatus = -2;
                    stateLock.unlock();
                    return connectStatus;
                }
            }else{
                Logger.error("BluetoothCommManager", "Bluetooth is opening failed !");
                try{
                    appContext.unregisterReceiver(this.bluetoothStateReceiver);
                }catch (IllegalArgumentException e) {
                    Logger.debug("BluetoothCommManager", "IllegalArgumentException");
                } catch (Exception localException1) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--33--");
                }

                thread.quit();

                connectStatus = -2;
                stateLock.unlock();
                return connectStatus;
            }


        }

        // Discovery still running here is cancelled before the pairing and connection steps.
        if (this.bluetoothAdapter.isDiscovering())
        {
            Logger.error("BluetoothCommManager", "is discovering, cancelDisCovery");
            this.bluetoothAdapter.cancelDiscovery();
        }

        // Dedicated looper for pairing broadcasts, so they are handled while this thread blocks on
        // pairCondition and connectCondition.
        this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // 2147483647 is Integer.MAX_VALUE, the highest priority an IntentFilter can carry for
        // ordered broadcasts.
        filter.setPriority(2147483647);
        try {
            // If registration fails, only broadcastThread exists so far, so quitting it is the
            // whole cleanup before returning -2.
            appContext.registerReceiver(this.pairingReceiver, filter,null, this.broadcastHandler);
        } catch (IllegalStateException localIllegalStateException2) {
            localIllegalStateException2.printStackTrace();
            Logger.error("BluetoothCommManager", "IllegalStateException--2-4-");
            this.broadcastThread.quit();
            stateLock.unlock();
            return -2;
        } catch (Exception localException2) {
            localException2.printStackTrace();
            Logger.error("BluetoothCommManager","registerReceiver-unknow Exception catched--12--");
            this.broadcastThread.quit();
            stateLock.unlock();
            return -2;
        }

        this.broadcastReady = false;

        Logger.debug("BluetoothCommManager", "opendeviceWithsetpin()--ConnectStateReceiverRegistered="+ connectReceiverRegistered);
        // The disconnect receiver is static and set up only while the static flag says it is not
        // registered.
        if (!connectReceiverRegistered)
        {

            try
            {
                // Unregistering first clears any registration the flag no longer reflects; the
                // IllegalArgumentException thrown when nothing was registered is expected and only
                // logged.
                appContext.unregisterReceiver(sDisconnectReceiver);
                connectReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException1) {
                Logger.debug("BluetoothCommManager","Receiver not registered--9--");
            } catch (Exception localException3) {
                Logger.debug("BluetoothCommManager", "--unknown Exception catched--35--");
            }

            // Separate looper for ACL_DISCONNECTED broadcasts, so a dropped link is seen
            // independently of the pairing receiver.
            this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
            this.connectBroadcastThread.start();
            this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            filter2.setPriority(2147483647);
            try {
                // On failure, both handlers' threads are quit and the already registered
                // pairingReceiver is removed before returning -2.
                appContext.registerReceiver(sDisconnectReceiver,filter2, null, this.connectBroadcastHandler);
            } catch (IllegalStateException localIllegalStateException4) {
                localIllegalStateException4.printStackTrace();
                Logger.error("BluetoothCommManager", "IllegalStateException--3-4-");
                this.broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(this.pairingReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException3) {
                    Logger.error("BluetoothCommManager","unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-4");
                } catch (Exception localException7) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--36--");
                }

                this.connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            } catch (Exception localException5) {
                localException5.printStackTrace();
                Logger.error("BluetoothCommManager","registerReceiver-unknow Exception catched--14--");
                this.broadcastThread.quit();
                try {
                    appContext.unregisterReceiver(this.pairingReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException4) {
                    Logger.error("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-4");
                } catch (Exception localException9) {
                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--36--");
                }

                this.connectBroadcastThread.quit();
                stateLock.unlock();
                return -2;
            }

            connectReceiverRegistered = true;
        }

        this.setupSuccess = false;

        // Constructed but not started; each branch below starts it as a daemon and sets connection
        // id 1, except the ones that abort.
        SetupConnectionThread threadSetup = new SetupConnectionThread(this.remoteDevice);
        this.setupThread = threadSetup;

        Logger.debug("BluetoothCommManager", "opendevice()--cancelDiscovery");
        this.bluetoothAdapter.cancelDiscovery();
        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);
        // With pairMode 0, no bond is attempted and setup starts whatever the device's bond state
        // is.
        if (this.pairMode == 0)
        {
            Logger.debug("BluetoothCommManager", "par file indicate this phone can not pair here.");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setConnectionId(1);
        }
        else
        {
            // Only a device with no bond at all goes through createBond; both BONDING and BONDED
            // take the direct-connect branch.
            if (this.remoteDevice.getBondState() == BluetoothDevice.BOND_NONE)//************begin pair
            {
                this.bondedLastTime = false;
                try {
                    // If createBond reports failure, the connect is still attempted without
                    // waiting for pairing.
                    boolean result = BondUtils.createBond(this.remoteDevice.getClass(), this.remoteDevice);
                    if (!result)
                    {
                        Logger.error("BluetoothCommManager", "ClsUtils.createBond fail.");
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        setConnectionId(1);
                    }
                    else
                    {
                        Logger.debug("BluetoothCommManager", "opendevice()--wait pair");

                        // opened is true when another thread opened the condition and false after
                        // the 40 s timeout; the reference is dropped once the wait ends.
                        boolean opened = this.pairCondition.block(40000L);
                        this.pairCondition.close();
                        this.pairCondition = null;

                        // A device that is bonded once the wait ends goes straight to setup,
                        // whatever the flags below say.
                        if (this.remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED)
                        {
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setConnectionId(1);
                        }
                        else
                        {
                            Logger.info("BluetoothCommManager", "pairing=" + this.pairing + ",block ret=" + opened + ",creabBondCount=" + this.bondAttempts);
                            // Fails when pairing is still in progress, or when the wait was
                            // signalled with fewer than 6 bond attempts. For example opened=true
                            // with bondAttempts=2 returns -2, while opened=false with
                            // pairing=false goes on to connect with bondResult 0.
                            if ((this.pairing) || (opened && this.bondAttempts < 6))
                            {
                                connectStatus = -2;
                                // Teardown: quit the pairing looper, drop both receivers, set
                                // connection id 0, then cancel and interrupt the setup thread,
                                // which was never started on this path.
                                this.broadcastThread.quit();
                                try {
                                    appContext.unregisterReceiver(this.pairingReceiver);
                                } catch (IllegalArgumentException localIllegalArgumentException5) {
                                    Logger.error("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--10");
                                } catch (Exception localException19) {
                                    Logger.debug("BluetoothCommManager","--unknown Exception catched--37--");
                                }

                                if (this.connectBroadcastThread != null)
                                {
                                    this.connectBroadcastThread.quit();
                                    this.connectBroadcastThread = null;
                                }
                                else
                                {
                                    Logger.debug("BluetoothCommManager","broadcastThreadConnect=null");
                                }

                                try
                                {
                                    appContext.unregisterReceiver(sDisconnectReceiver);
                                    connectReceiverRegistered = false;
                                } catch (IllegalArgumentException localIllegalArgumentException6) {
                                    Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                                } catch (Exception localException21) {
                                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--38--");
                                }

                                setConnectionId(0);
                                if(setupThread != null){
                                    BluetoothCommManager.SetupConnectionThread thread_temp = this.setupThread;
                                    thread_temp.cancel3();
                                    try
                                    {
                                        thread_temp.interrupt();
                                    }catch (Exception localException20) {
                                        Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + localException20);
                                    }
                                    this.setupThread = null;
                                }

                                try {
                                    // A 100 ms pause after teardown before releasing the lock and
                                    // returning.
                                    Thread.sleep(100L);
                                } catch (InterruptedException localInterruptedException4) {
                                    localInterruptedException4.printStackTrace();
                                }

                                Logger.error("BluetoothCommManager", "opendevice--pair timeout or pinCode wrong");
                                stateLock.unlock();
                                return connectStatus;
                            }
                            else
                            {
                                this.bondResult = 0;
                                this.setupThread.setDaemon(true);
                                this.setupThread.start();
                                setConnectionId(1);
                            }
                        }
                    }
                } catch (Exception localException8) {
                    // Because setupThread is assigned before the try, this handler normally takes
                    // the else branch and still starts setup; only a null setupThread leads to
                    // teardown and -2.
                    localException8.printStackTrace();
                    Logger.error("BluetoothCommManager", "Exception e--ClsUtils.createBond fail.");
                    if(this.setupThread == null){
                        Logger.error("BluetoothCommManager", "mSetupConnectionThread=null--4--");
                        connectStatus = -2;
                        this.broadcastThread.quit();
                        try {
                            appContext.unregisterReceiver(this.pairingReceiver);
                        } catch (IllegalArgumentException localIllegalArgumentException5) {
                            Logger.error("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--10");
                        } catch (Exception localException19) {
                            Logger.debug("BluetoothCommManager","--unknown Exception catched--37--");
                        }

                        if (this.connectBroadcastThread != null)
                        {
                            this.connectBroadcastThread.quit();
                            this.connectBroadcastThread = null;
                        }
                        else
                        {
                            Logger.debug("BluetoothCommManager","broadcastThreadConnect=null");
                        }

                        try
                        {
                            appContext.unregisterReceiver(sDisconnectReceiver);
                            connectReceiverRegistered = false;
                        } catch (IllegalArgumentException localIllegalArgumentException6) {
                            Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
                        } catch (Exception localException21) {
                            Logger.debug("BluetoothCommManager", "--unknown Exception catched--38--");
                        }

                        setConnectionId(0);
                        if(setupThread != null){
                            BluetoothCommManager.SetupConnectionThread thread_temp = this.setupThread;
                            thread_temp.cancel3();
                            try
                            {
                                thread_temp.interrupt();
                            }catch (Exception localException20) {
                                Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + localException20);
                            }
                            this.setupThread = null;
                        }

                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException localInterruptedException4) {
                            localInterruptedException4.printStackTrace();
                        }
                        Logger.error("BluetoothCommManager", "opendevice--mSetupConnectionThread=null,return -2");
                        stateLock.unlock();
                        return connectStatus;
                    }else{
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        setConnectionId(1);
                    }
                }
            }//********************************************** end pair
            else//******** bondState != BluetoothDevice.BOND_NONE
            {
                // Already bonded or bonding, so no pairing wait is made and setup starts at once.
                this.bondedLastTime = true;
                Logger.debug("BluetoothCommManager","bonded last time, connect directly");
                this.setupThread.setDaemon(true);
                this.setupThread.start();
                setConnectionId(1);
            }
        }

        // The start time is recorded so the final failure code can tell a full timeout from an
        // early failure.
        long startTime = System.currentTimeMillis();
        // Waits up to 60 s for the setup outcome; the condition is closed afterwards for the next
        // attempt.
        this.connectCondition.block(60000L);

        this.connectCondition.close();

        long useTime = System.currentTimeMillis() - startTime;

        noDelay = false;

        // The pairing receiver and its looper are removed on both outcomes, since pairing is
        // finished by this point.
        this.broadcastThread.quit();
        try {
            appContext.unregisterReceiver(this.pairingReceiver);
        } catch (IllegalArgumentException localIllegalArgumentException7) {
            Logger.error("BluetoothCommManager", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--12");
        } catch (Exception localException23) {
            Logger.debug("BluetoothCommManager", "--unknown Exception catched--39--");
        }


        if (this.setupSuccess)
        {
            // A user abort during setup overrides a successful connect: closeInternal runs and -2
            // is returned.
            if (this.userAborted == true)
            {
                connectStatus = -2;
                Logger.error("BluetoothCommManager", "connecting bluetooth failed,beacuse user BreakOpenProcess--4");
                closeInternal();
                stateLock.unlock();
                return connectStatus;
            }
            //Client已连接
            Logger.error("BluetoothCommManager", "creat CtrlThread");
            // CtrlThread and UnpackDataThread start only once the link is up, so received data is
            // unpacked only for an established connection.
            this.ctrlThread = new CtrlThread();
            this.ctrlThread.start();

            Logger.error("BluetoothCommManager", "creat UnpackDataThread");
            this.unpackThread = new UnpackDataThread();


            this.unpackThread.start();

            try {
                // The 100 ms pause lets UnpackDataThread create its Looper and assign
                // unpackHandler before connected3 and connection id 2 mark the link as open.
                Thread.sleep(100L);
            } catch (InterruptedException localInterruptedException5) {
                localInterruptedException5.printStackTrace();
            }

            // Once connected3 is true, later opens return 0 right away until something clears it.
            this.connected3 = true;
            this.closing = false;
            setConnectionId(2);
            this.setupThread = null;

            connectStatus = 0;

            Logger.error("BluetoothCommManager", "connecting bluetooth success");
            stateLock.unlock();
            return connectStatus;
        }
        Logger.error("BluetoothCommManager", "mSetupConnectionSuccess=" + this.setupSuccess);
        // Failure path: the disconnect receiver and its looper are removed, since there is no link
        // for them to watch.
        if (this.connectBroadcastThread != null)
        {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        }
        else
        {
            Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
        }
        try
        {
            appContext.unregisterReceiver(sDisconnectReceiver);
            connectReceiverRegistered = false;
        } catch (IllegalArgumentException localIllegalArgumentException8) {
            Logger.debug("BluetoothCommManager", "Receiver not registered--133--");
        } catch (Exception localException25) {
            Logger.debug("BluetoothCommManager", "--unknown Exception catched--40--");
        }

        this.setupFailed = true;
        setConnectionId(0);
        if(this.setupThread != null){
            // cancel3 runs on a helper thread and open waits at most 10 s on stopCondition, so a
            // cancel3 that blocks cannot hold stateLock indefinitely.
            new Thread(){
                @Override
                public void run() {
                    setupThread.cancel3();
                    stopCondition.open();
                }
            }.start();
            this.stopCondition.block(10000);
            this.stopCondition.close();

            BluetoothCommManager.SetupConnectionThread thread_temp = this.setupThread;
            try
            {
                // The interrupt follows the bounded cancel wait and is sent even when that wait
                // timed out.
                thread_temp.interrupt();
            }catch (Exception localException26) {
                Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:"+ localException26);
            }

            this.setupThread = null;
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException6) {
            localInterruptedException6.printStackTrace();
        }

        Logger.error("BluetoothCommManager", "connecting bluetooth failed");
        stateLock.unlock();
        // A wait longer than 59000 ms counts as a setup timeout. For example useTime=60004 returns
        // -3, while a failure signalled after 5000 ms returns -2.
        if(useTime > 59 * 1000){
            return -3;
        }else{
            return -2;
        }
    }

    /**
     * When it fires, it posts event 5 only while the connection id is 3 or 5 and eventHandler is
     * set. Holding stateLock means it cannot run in the middle of an open.
     */
    private class WaitAckTimeoutTask extends TimerTask{

        @Override
        public void run() {
            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState="+getConnectionId());
            if((getConnectionId() == 3 || getConnectionId() == 5) && eventHandler != null){
                Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                Message eventmsg = eventHandler.obtainMessage();
                eventmsg.arg1 = 5;
                eventmsg.obj = null;
                eventmsg.sendToTarget();
            }
            stateLock.unlock();
        }

    }

    /**
     * Runs its own Looper and assigns unpackHandler inside run(), so unpackHandler is not set
     * until this thread has started and prepared.
     */
    private class UnpackDataThread extends Thread
    {
        @Override
        public void run(){
            Looper.prepare();

            unpackHandler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    Logger.debug("BluetoothCommManager","UnpackDataThread handleMessage data len=:"+msg.arg1);
                    switch (msg.what)
                    {
                        // A what==2 message carries a byte[] in obj; the whole array is handed to
                        // unpackBluetoothFrame, and messages with any other what are ignored.
                        case 2:
                            byte [] dat2 = (byte[]) msg.obj;
                            Logger.debug("BluetoothCommManager","data len="+dat2.length);
                            try {
                                unpackBluetoothFrame(dat2, dat2.length);
                            } catch (ProtocolException e) {
                                Logger.error("BluetoothCommManager", e.toString());
                                if(eventHandler != null){
                                    Message eventmsg = eventHandler.obtainMessage();
                                    eventmsg.arg1 = 7;
                                    eventmsg.obj = null;
                                    eventmsg.sendToTarget();
                                }
                            }

                            break;

                    }
                }
            };

            // Blocks for the thread's lifetime, handling messages until the looper is quit.
            Looper.loop();
        }
    }

    /**
     * Takes dataTimeoutLock and then stateLock, then posts event 14; any code that takes both
     * locks must take them in the same order, or two threads could each hold one and wait forever
     * for the other.
     */
    private class WaitDataTimeoutTask extends TimerTask {

        @Override
        public void run() {
            synchronized (dataTimeoutLock) {
                stateLock.lock();
                if(eventHandler != null){
                    Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message eventmsg = eventHandler.obtainMessage();
                    eventmsg.arg1 = 14;
                    eventmsg.obj = null;
                    eventmsg.sendToTarget();
                }
                stateLock.unlock();
            }
        }
    }

    /**
     * Runs on the looper passed in; message 1 fetches the default adapter into defaultAdapter and
     * wakes one waiter on adapterLock, and any other message does nothing.
     */
    private class AdapterHandler extends Handler
    {
        public AdapterHandler(Looper paramLooper)
        {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message paramMessage)
        {
            synchronized (adapterLock)
            {
                if (paramMessage.what == 1)
                {
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // notify() is called while holding adapterLock, as Object.notify requires, and
                    // wakes at most one thread waiting on that monitor.
                    adapterLock.notify();
                }
                return;
            }
        }
    }
}
