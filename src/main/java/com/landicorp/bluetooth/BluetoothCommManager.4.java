/*
 * Manages one Bluetooth link to a remote device chosen by MAC address, built on
 * CommunicationManagerBase. connectDevice runs the whole open sequence while holding stateLock. It
 * resets per-session state and the frame parser, turns the adapter on if needed, and registers
 * pairing/bond and ACL-disconnect receivers on their own handler threads. It then bonds if
 * required, starts a SetupConnectionThread and waits for its result; on success it starts
 * CtrlThread and UnpackDataThread. Raw bytes reach UnpackDataThread's handler as messages, and
 * parse errors and ack/data timeouts are reported to eventHandler as messages with a code in arg1.
 * Progress is published through setConnectionId, with values 0, 1 and 2 set here.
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

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase{
	private BluetoothAdapter bluetoothAdapter;

	private BluetoothDevice remoteDevice;
	
	private boolean connected2 = false;
	
	/**
	 * Created fresh by each connectDevice call and started in one of its bonding branches; set to
	 * null once the open succeeds or has been torn down.
	 */
	private SetupConnectionThread connectThread = null;

	/**
	 * Held for the whole of connectDevice and briefly by both timeout tasks, so a timeout event
	 * cannot be posted while an open is changing state.
	 */
	private Lock stateLock = null;

	
	/**
	 * Replaced by a new lock on every open rather than reused.
	 */
	private Lock dataLock = null;
	
	/**
	 * Once true, connectDevice returns 0 at once without resetting anything.
	 */
	private boolean connected3 = false;
	
	private boolean closing = false;
	
	/**
	 * Cleared just before the connect thread is created; read after the 60 s wait to decide
	 * between success and teardown.
	 */
	private boolean setupSuccess = false;
	
	/**
	 * Bounds the wait for the connection attempt to 60 s in connectDevice; closed afterwards so
	 * the next open blocks again.
	 */
	private ConditionVariable connectCondition = null;
	/**
	 * Created per open, blocked on for up to 40 s while a new bond forms, then set to null.
	 */
	private ConditionVariable pairCondition = null;
	
	/**
	 * Looper thread on which the pairing and bond-state receiver is delivered; quit on every exit
	 * path after registration.
	 */
	private HandlerThread broadcastThread=null;
	private Handler broadcastHandler=null;
	/**
	 * Looper thread for the ACL-disconnect receiver; unlike broadcastThread it is kept alive when
	 * the open succeeds.
	 */
	private HandlerThread connectBroadcastThread=null;
	private Handler connectBroadcastHandler=null;
	
	private boolean setupFailed = false;
	
	/**
	 * Static, so shared by all instances: while true, connectDevice skips registering the
	 * disconnect receiver again.
	 */
	private static boolean connectReceiverRegistered;
	private boolean bondedLastTime = false;
	
	private boolean lrcError = false;
	
	private boolean opening = false;
	
	private static boolean bondStarted;
	
	private boolean aborted = false;
	/**
	 * When 0, connectDevice skips bonding and connects straight away; any other value lets it
	 * check the bond state first.
	 */
	private short pairMode = -1;
	private short bondResult = -1;
	
	private CtrlThread ctrlThread = null;
	private UnpackDataThread unpackThread = null;
	
	/**
	 * Lets a failed open wait up to 10 s for cancel3 to finish on a helper thread.
	 */
	private ConditionVariable cancelCondition = new ConditionVariable();

	private int retryCount = 0;
	private String macAddress = null;
	private boolean ackReceived = false;
	private int errorCount = 0;
	
	private boolean broadcastReady = false;
	private int commMode = -1;
	
	private boolean bondCompleted = false;
	
	private int bondAttempts = 0;
	private int ackRetries = 0;
	private boolean abortFlag = false;
	
	/**
	 * Cancelled and dropped at the start of each open so a pending ScanTimeoutTask cannot fire
	 * during the connection.
	 */
	private Timer scanTimeoutTimer = null;
	
	/**
	 * Parser position within a frame; reset to STX on every open so parsing restarts at the frame
	 * start.
	 */
	private enum FrameState {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
    }

    private FrameState frameState = FrameState.STX;
    /**
     * rxBuffer, txBuffer, frameState, frameParser and checksum are reset together under
     * bufferLock.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();

    private FrameParser frameParser = null;
    private byte checksum = 0;
    
	private Object bufferLock = new Object();
	
    private enum ConnectState {
        NOTSTART, START, FINISHED;
    }
    
    public interface StatusListener {
        void onStateChanged(int state);
    }
    
    private boolean userAborted = false;
    
    private boolean pairing = false;
    private static boolean readBlockFlag;
    
    private int lastError = -1;
	
	/**
	 * Checked after the enable wait; if still false the open fails with -2.
	 */
	private boolean bluetoothEnabled = false;
	
	/**
	 * Waited on for up to 10 s after the adapter is asked to enable.
	 */
	private ConditionVariable enableCondition = null;

	/**
	 * Static context used for every receiver registration and unregistration in this class.
	 */
	private static Context appContext;

	/**
	 * Static copy of the remote device, overwritten on every open, so it reflects the last device
	 * opened by any instance.
	 */
	private static BluetoothDevice connectedDevice;
	
	/**
	 * Filled by AdapterHandler; connectDevice copies it into bluetoothAdapter, so it must be set
	 * before an open.
	 */
	private BluetoothAdapter defaultAdapter = null; 
	
    // receives raw data and unpacks the frames in the background
    private class UnpackDataThread extends Thread {

        /**
         * Looper.prepare must run before the Handler is built so the handler binds to this
         * thread's queue; Looper.loop then blocks, handling messages until the looper quits.
         */
        public void run() {

            Looper.prepare();

            // unpackHandler stays null until this point runs on the new thread; the open path
            // sleeps 100 ms after starting the thread before it reports success.
            unpackHandler = new Handler() {

                public void handleMessage(Message msg) {

                    Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + msg.arg1);

                    switch (msg.what) {

                    // Only what == 2 carries data; obj must be a byte array and other message
                    // codes are ignored.
                    case 2:
                        {
                            byte[] bs = (byte[]) msg.obj;

                            Logger.debug("BluetoothCommManager", "data len=" + bs.length);
                            try {
                                // The full array is handed over, so one message may hold part of a
                                // frame or several frames, with parser state carried between
                                // calls.
                                unpackBluetoothFrame(bs, bs.length);
                            } catch (ProtocolException e) {
                                // A ProtocolException is logged and an event with arg1 7 is posted
                                // to eventHandler, if one exists; this thread keeps running for
                                // later data.
                                Logger.warn("BluetoothCommManager", e.toString());

                                if (eventHandler != null) {
                                    Message mm = eventHandler.obtainMessage();
                                    mm.arg1 = 7;
                                    mm.obj = null;
                                    mm.sendToTarget();
                                }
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
     * Handles requests on whatever looper it is given; what == 1 fetches the default adapter and
     * wakes a waiter on adapterLock, and other codes do nothing.
     */
    @SuppressLint("HandlerLeak")
	private class AdapterHandler extends Handler
    {
    	public AdapterHandler(Looper looper)
    	{
    		super(looper);
    	}
    	public void handleMessage(Message msg)
    	{
    		// Assignment and notify happen inside the same monitor, so a thread waiting on
    		// adapterLock sees defaultAdapter already set when it wakes.
    		synchronized(adapterLock)
    		{
    			if (msg.what == 1)
    			{
			    	defaultAdapter = BluetoothAdapter.getDefaultAdapter();
			    	adapterLock.notify();
    			}
    		}
    	}
    }
	
	/**
	 * Runs on the Timer's own thread and stops discovery when the scan time limit passes.
	 */
	private class ScanTimeoutTask extends TimerTask
	{
		public void run()
		{
			Logger.warn("BluetoothCommManager", "ScanTimeoutTask--run()");
			stopDiscovery2();
		}
	}
	
    /**
     * Opens the link synchronously and blocks the caller for up to roughly 10 s (enable) plus 40 s
     * (bonding) plus 60 s (connect) plus 10 s (cancel). Returns 0 when already connected or on
     * success, -1 for a malformed address, -2 for other failures, and -3 when the connect wait
     * lasted over 59 s. Every return releases stateLock.
     */
    public synchronized int connectDevice(String macAddress,
            CommParam commParam) {
        stateLock.lock();

        if (connected3) {
            stateLock.unlock();
            return 0;
        }
        Logger.debug("BluetoothCommManager", "tryOpenDevice(String identifiers,BluetoothCommParam bluetoothParam)");

        Logger.debug("BluetoothCommManager", "mac=" + macAddress);

        Logger.debug("BluetoothCommManager", "commMode = MODE_MASTERSLAVE");

        opening = true;

		// Any device search run by the base class is stopped before this connection begins.
		CommunicationManagerBase.stopSearchDevices();

		// Per-session counters and flags go back to their starting values so nothing from an
		// earlier open carries over.
		this.macAddress = macAddress;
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
        abortFlag = true;
		if (scanTimeoutTimer != null)
		{
			Logger.debug("BluetoothCommManager", "tryOpenDevice--cancel mScanTimeoutTimer--2");
			scanTimeoutTimer.cancel();
			scanTimeoutTimer = null;
		}
		
		// The parser is reset under bufferLock so an unpack running on another thread never sees
		// half-reset buffers.
		synchronized(bufferLock)
        {
		frameState = FrameState.STX;
        rxBuffer.clear();
        txBuffer.clear();

        frameParser = new FrameParser();
        checksum = 0;
        }
        
        // checkBluetoothAddress accepts only colon-separated uppercase hex, so an address written
        // with lowercase letters returns -1 here before the adapter is touched.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            Logger.warn("BluetoothCommManager", "tryOpenDevice--bluetooth device is not legal,"
                    + macAddress);
            stateLock.unlock();
            return -1;
        }

        // Get the BLuetoothDevice object
		bluetoothAdapter = defaultAdapter;
        
        remoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);
        connectedDevice = remoteDevice;

        // If BT is not on, enable it and wait for the state change.
         if (!bluetoothAdapter.isEnabled()) {
         Logger.warn("BluetoothCommManager",
         "tryOpenDevice--Bluetooth is not open,opening now!");

                HandlerThread handlerThread = new HandlerThread(
                        "BluetoothOPThread");
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                try {
	                // Passing a handler makes the receiver run on the temporary thread instead of
	                // the main thread.
	                appContext.registerReceiver(
	                        bluetoothStateReceiver, new IntentFilter(
	                                BluetoothAdapter.ACTION_STATE_CHANGED), null,
	                        handler);
                } catch (java.lang.IllegalStateException ise) {
                    
                    // Each failure here quits the temporary thread and releases stateLock before
                    // returning -2.
                    ise.printStackTrace();
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--IllegalStateException--1-1-");
                    handlerThread.quit();
                    
                    stateLock.unlock();
                    return -2;
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--registerReceiver-unknow Exception catched--3--");
                    handlerThread.quit();
                    
                    stateLock.unlock();
                    return -2;
                }

                // If enable() refuses, the state receiver is removed, with any unregister
                // exception only logged, and the open fails.
                if (!bluetoothAdapter.enable()) {
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--Bluetooth is opening failed !");
                    try {
                        appContext
                                .unregisterReceiver(bluetoothStateReceiver);
                    } catch (IllegalArgumentException iae) {
                        Logger.debug("BluetoothCommManager",
                                "tryOpenDevice--IllegalArgumentException");
                    } catch (Exception e) {
                        Logger.debug(
                                "BluetoothCommManager",
                                "tryOpenDevice----unknown Exception catched--9--");
                    }
                    handlerThread.quit();
                    
                    stateLock.unlock();
                    return -2;
                }
                // wait for bluetooth to be enabled
                 enableCondition.block(10000);
                 enableCondition.close();
                
                 try
                {
                appContext.unregisterReceiver(bluetoothStateReceiver);
                }catch (IllegalArgumentException iae) {
                    Logger.debug("BluetoothCommManager",
                            "tryOpenDevice--IllegalArgumentException");
                } catch (Exception e) {
                    Logger.debug(
                            "BluetoothCommManager",
                            "tryOpenDevice----unknown Exception catched--10--");
                }
                handlerThread.quit();

                 if(!bluetoothEnabled) {
                	 
                	 stateLock.unlock();
                     return -2;
                 }

         }
        // An ongoing discovery is cancelled before connecting.
        if (bluetoothAdapter.isDiscovering()) {
            Logger.warn("BluetoothCommManager",
                    "tryOpenDevice--is discovering, cancelDisCovery");
            bluetoothAdapter.cancelDiscovery();

        }
        broadcastThread=new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
		broadcastHandler=new Handler(broadcastThread.getLooper());

        // Register for pairing request and bond state change broadcasts
        IntentFilter intentFilter3 = new IntentFilter();
	    intentFilter3.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter3.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Highest priority, so this receiver is among the first to get pairing requests and bond
        // changes.
        intentFilter3.setPriority(Integer.MAX_VALUE);
        try {
	        appContext.registerReceiver(pairingReceiver, intentFilter3, null, broadcastHandler);
        } catch (java.lang.IllegalStateException ise) {

            ise.printStackTrace();
            Logger.warn("BluetoothCommManager",
                    "tryOpenDevice--IllegalStateException--2-1-");
            broadcastThread.quit();
            
            stateLock.unlock();
            return -2;
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("BluetoothCommManager",
                    "tryOpenDevice--registerReceiver-unknow Exception catched--4--");
            broadcastThread.quit();
            
            stateLock.unlock();
            return -2;
        }

        // Cleared on each open before the receivers can deliver anything.
        broadcastReady = false;

        Logger.debug("BluetoothCommManager",
                "tryOpenDevice----ConnectStateReceiverRegistered="
                        + connectReceiverRegistered);
        {
            // Before registering, any registration left from earlier is removed; an
            // IllegalArgumentException just means none was present.
            if (!connectReceiverRegistered) {
                try {
                    appContext.unregisterReceiver(sDisconnectReceiver);
                    connectReceiverRegistered = false;
                } catch (IllegalArgumentException iae) {
                    Logger.debug("BluetoothCommManager",
                            "tryOpenDevice--Receiver not registered--7--");
                } catch (Exception e) {
                    Logger.debug(
                            "BluetoothCommManager",
                            "tryOpenDevice----unknown Exception catched--11--");
                }

                connectBroadcastThread=new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
                connectBroadcastThread.start();
        		connectBroadcastHandler=new Handler(connectBroadcastThread.getLooper());
                
                // Register for ACL disconnect broadcasts
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2
                        .addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                intentFilter2.setPriority(Integer.MAX_VALUE);
				try {
	                // If this registration fails, the pairing receiver and both looper threads are
	                // undone before returning -2.
	                appContext.registerReceiver(sDisconnectReceiver, intentFilter2, null, connectBroadcastHandler);
				} catch (java.lang.IllegalStateException ise) {

                    ise.printStackTrace();
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--IllegalStateException--3-1-");
                    broadcastThread.quit();
                    try {
                        appContext
                        .unregisterReceiver(pairingReceiver);
                    } catch (IllegalArgumentException iae) {
                        Logger.warn(
                                "BluetoothCommManager",
                                "tryOpenDevice--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                    } catch (Exception e) {
                        Logger.debug(
                                "BluetoothCommManager",
                                "tryOpenDevice----unknown Exception catched--12--");
                    }
                    connectBroadcastThread.quit();
                    
                    stateLock.unlock();
                    return -2;
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--registerReceiver-unknow Exception catched--5--");
                    broadcastThread.quit();
                    try {
                        appContext
                        .unregisterReceiver(pairingReceiver);
                    } catch (IllegalArgumentException iae) {
                        Logger.warn(
                                "BluetoothCommManager",
                                "tryOpenDevice--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                    } catch (Exception e2) {
                        Logger.debug(
                                "BluetoothCommManager",
                                "tryOpenDevice----unknown Exception catched--12--");
                    }
                    connectBroadcastThread.quit();
                    
                    stateLock.unlock();
                    return -2;
                }
                
                // Stays true after a successful open, so later opens reuse the disconnect receiver
                // already registered.
                connectReceiverRegistered = true;
            }
        }

        setTestParameter(true, commParam.parameter);
        
        
        // Cleared before the thread exists so only this attempt's outcome is seen after the wait.
        setupSuccess = false;

        // The thread is only built here; one of the branches below starts it as a daemon and sets
        // the connection id to 1.
        connectThread = new SetupConnectionThread(remoteDevice);
        
        Logger.debug("BluetoothCommManager", "tryOpenDevice----cancelDiscovery");
        bluetoothAdapter.cancelDiscovery();
        
        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);

        if (pairMode == 0) {
            Logger.debug(
                    "BluetoothCommManager",
                    "tryOpenDevice--par file indicate this phone can not pair here.");
            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);

        } else {

            // Only BOND_NONE triggers bonding; BOND_BONDING as well as BOND_BONDED go to the
            // direct-connect branch below.
            if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                bondedLastTime = false;
                try {
                    // If createBond returns false, the connection is still attempted without a
                    // bond.
                    if (!BondUtils.createBond(remoteDevice.getClass(),
                            remoteDevice)) {

                        Logger.warn("BluetoothCommManager",
                                "tryOpenDevice--ClsUtils.createBond fail.");

                        connectThread.setDaemon(true);
                        connectThread.start();
                        setConnectionId(1);
                        
                    } else {

                        Logger.debug("BluetoothCommManager",
                                "tryOpenDevice----wait pair");
                        // Waits up to 40 s for pairing, then checks the real bond state rather
                        // than trusting the wake-up.
                        pairCondition.block(40000);
                        pairCondition.close();
                        pairCondition = null;
                        // No bond after the wait: both receivers and looper threads are removed,
                        // the id drops to 0, the unstarted connect thread is cancelled and
                        // dropped, and -2 is returned.
                        if (remoteDevice
                                .getBondState() != BluetoothDevice.BOND_BONDED) {
                            broadcastThread.quit();
                            try
                            {
                            appContext.unregisterReceiver(pairingReceiver);
                            }catch (IllegalArgumentException iae) {
                                Logger.warn("BluetoothCommManager",
                                        "tryOpenDevice--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                            } catch (Exception e) {
                                Logger.debug("BluetoothCommManager",
                                        "tryOpenDevice----unknown Exception catched--13--");
                            }
                            
                            if (connectBroadcastThread != null) {
                            	connectBroadcastThread.quit();
                            	connectBroadcastThread = null;
                            } else {
                                Logger.debug("BluetoothCommManager", "tryOpenDevice--broadcastThreadConnect=null");
                            }
                            
                            try {
                                appContext
                                        .unregisterReceiver(sDisconnectReceiver);
    
                                connectReceiverRegistered = false;
                            } catch (IllegalArgumentException e) {
                                Logger.debug("BluetoothCommManager",
                                        "tryOpenDevice--Receiver not registered--133--");
                            } catch (Exception ee) {
                                Logger.debug("BluetoothCommManager",
                                        "tryOpenDevice----unknown Exception catched--14--");
                            }
                            
                            setConnectionId(0);
                            if (connectThread != null) {
                                connectThread.cancel3();
                                SetupConnectionThread thread_temp = connectThread;
                                try {
                                    thread_temp.interrupt();
                                } catch (Exception e) {
                                    Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e);
                                }
                                connectThread = null;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            
                            Logger.warn("BluetoothCommManager", "tryOpenDevice----pair timeout or pinCode wrong");
                            
                            stateLock.unlock();
                            return -2;
                        }
                        
                        connectThread.setDaemon(true);
                        connectThread.start();

                        setConnectionId(1);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Logger.warn("BluetoothCommManager",
                            "tryOpenDevice--Exception e--ClsUtils.createBond fail.");
                    if (connectThread == null) {
                        Logger.warn("BluetoothCommManager", "tryOpenDevice--mSetupConnectionThread=null--1--");
                        broadcastThread.quit();
                        try
                        {
                        appContext.unregisterReceiver(pairingReceiver);
                        }catch (IllegalArgumentException iae) {
                            Logger.warn("BluetoothCommManager",
                                    "tryOpenDevice--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                        } catch (Exception ee) {
                            Logger.debug("BluetoothCommManager",
                                    "tryOpenDevice----unknown Exception catched--13--");
                        }
                        
                        if (connectBroadcastThread != null) {
                        	connectBroadcastThread.quit();
                        	connectBroadcastThread = null;
                        } else {
                            Logger.debug("BluetoothCommManager", "tryOpenDevice--broadcastThreadConnect=null");
                        }
                        
                        try {
                            appContext
                                    .unregisterReceiver(sDisconnectReceiver);
    
                            connectReceiverRegistered = false;
                        } catch (IllegalArgumentException e2) {
                            Logger.debug("BluetoothCommManager",
                                    "tryOpenDevice--Receiver not registered--133--");
                        } catch (Exception ee) {
                            Logger.debug("BluetoothCommManager",
                                    "tryOpenDevice----unknown Exception catched--14--");
                        }
                        
                        setConnectionId(0);
                        if (connectThread != null) {
                            connectThread.cancel3();
                            SetupConnectionThread thread_temp = connectThread;
                            try {
                                thread_temp.interrupt();
                            } catch (Exception ee) {
                                Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ee);
                            }
                            connectThread = null;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        
                        Logger.warn("BluetoothCommManager",
                                "tryOpenDevice----mSetupConnectionThread=null,return -2");
                        
                        stateLock.unlock();
                        return -2;
                    }
                    
                    connectThread.setDaemon(true);
                    connectThread.start();

                    setConnectionId(1);
                }
            }

            else {
                // Also reached while a bond is still forming, since any state other than BOND_NONE
                // lands here.
                bondedLastTime = true;
                Logger.debug("BluetoothCommManager",
                        "tryOpenDevice--bonded last time, connect directly");

                connectThread.setDaemon(true);
                connectThread.start();

                setConnectionId(1);

            }
        }

        // The wait is timed to tell a timeout from other failures; a full 60000 ms wait without
        // success gives more than 59000 and -3, while a failure reported after about 3000 ms gives
        // -2.
        long currentTime = System.currentTimeMillis();

        connectCondition.block(60000);

        connectCondition.close();

        currentTime = System.currentTimeMillis() - currentTime;

        // The pairing receiver is no longer needed once the wait ends, whatever the outcome; the
        // disconnect receiver stays only on success.
        broadcastThread.quit();
        try
        {
        appContext.unregisterReceiver(pairingReceiver);
        }catch (IllegalArgumentException iae) {
            Logger.warn("BluetoothCommManager",
                    "tryOpenDevice--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
        } catch (Exception e) {
            Logger.debug("BluetoothCommManager",
                    "tryOpenDevice----unknown Exception catched--15--");
        }

        if (setupSuccess) {
            // A user abort that arrives during setup wins over success: the link is closed through
            // closeInternal and -2 is returned.
            if (userAborted) {
                Logger.warn(
                        "BluetoothCommManager",
                        "tryOpenDevice--connecting bluetooth failed,beacuse user BreakOpenProcess--1");

                closeInternal();

                stateLock.unlock();

                return -2;
            }

            Logger.warn("BluetoothCommManager", "tryOpenDevice--creat CtrlThread");
            // The control and unpack threads start before the 100 ms pause and before connected3
            // is set, so they exist by the time callers see a connected state.
            ctrlThread = new CtrlThread();
            ctrlThread.start();
            
            Logger.warn("BluetoothCommManager", "tryOpenDevice--creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();
       try
       {
            Thread.sleep(100);
       } catch (InterruptedException e) {
           e.printStackTrace();
       }
            

            connected3 = true;
            closing = false;

            connectThread = null;

            // Connection id 2 is set only here, after both worker threads have started.
            setConnectionId(2);

            Logger.warn("BluetoothCommManager",
                    "tryOpenDevice--connecting bluetooth success");

            stateLock.unlock();

            return 0;
        }

        Logger.warn("BluetoothCommManager",
                "tryOpenDevice--mSetupConnectionSuccess=" + setupSuccess);

        // Failure path: the disconnect receiver and its thread are removed so a later open
        // registers them again.
        if (connectBroadcastThread != null) {
        	connectBroadcastThread.quit();
        	connectBroadcastThread = null;
        } else {
            Logger.debug("BluetoothCommManager", "tryOpenDevice--broadcastThreadConnect=null");
        }
        
        try {
            appContext.unregisterReceiver(sDisconnectReceiver);

            connectReceiverRegistered = false;
        } catch (IllegalArgumentException e) {
            Logger.debug("BluetoothCommManager",
                    "tryOpenDevice--Receiver not registered--133--");
        } catch (Exception eee) {
            Logger.debug("BluetoothCommManager",
                    "tryOpenDevice----unknown Exception catched--16--");
        }
        
        setupFailed = true;
        
        setConnectionId(0);

        if (connectThread != null) {
        	
        	// cancel3 runs on a helper thread so the caller waits at most 10 s for it before
        	// interrupting the connect thread and dropping it.
        	new Thread() {
            	public void run() {
                    connectThread.cancel3();
                    cancelCondition.open();
            	}
            }.start();

        	cancelCondition.block(10000);
        	cancelCondition.close();
            SetupConnectionThread thread_temp = connectThread;
            try {
                thread_temp.interrupt();
            } catch (Exception ee) {
                Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ee);
            }
            connectThread = null;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        Logger.warn("BluetoothCommManager",
                "tryOpenDevice--connecting bluetooth failed");

        stateLock.unlock();
        // stateLock is released before the timing check, which only picks the error code.
        if (currentTime > 59000) {
            return -3;// timeout
        }
        return -2;
    }

    /**
     * Posts event code 5 only when the connection id is 3 or 5 at the moment the timer fires; the
     * id is read under stateLock.
     */
    private class WaitAckTimeoutTask extends TimerTask {

        public WaitAckTimeoutTask() {

        }

        public void run() {
            stateLock.lock();

            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState="
                    + getConnectionId());

            if ((getConnectionId() == 3 || getConnectionId() == 5)
                    && eventHandler != null) {

                Logger.debug("BluetoothCommManager",
                        "WaitAckTimeoutTask-send ack timeout error handle event");
                Message m = eventHandler.obtainMessage();
                m.arg1 = 5;
                m.obj = null;
                m.sendToTarget();
            }

            stateLock.unlock();

        }

    }

    /**
     * Always posts event code 14 when an eventHandler exists, taking dataTimeoutLock first and
     * then stateLock.
     */
    private class WaitDataTimeoutTask extends TimerTask {

        public WaitDataTimeoutTask() {

        }

        public void run() {
            synchronized (dataTimeoutLock) {
                stateLock.lock();

                if (eventHandler != null) {

                    Logger.debug("BluetoothCommManager",
                            "WaitDataTimeoutTask-send data timeout error handle event");
                    Message m = eventHandler.obtainMessage();
                    m.arg1 = 14;
                    m.obj = null;
                    m.sendToTarget();
                }

                stateLock.unlock();

            }
        }

    }
}
