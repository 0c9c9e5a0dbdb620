/*
 * Manages a Bluetooth link to a device on Android. The private constructor loads link parameters
 * from an XML resource, seeds FramePacker and obtains the default adapter, fetching it on the main
 * looper when called from another thread. A broadcast receiver follows pairing requests and
 * bond-state changes for the device held in connectedDevice. It answers prompts with a fixed or
 * name-derived PIN, reports passkeys to passkeyCallback and opens pairCondition once bonding
 * settles. Received byte blocks are parsed on a dedicated looper thread, while timer tasks post an
 * ack-timeout event or stop discovery.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.landicorp.robert.comm.api.CalibrateParamCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * appContext, connectedDevice, passkeyCallback and connectAttempts are static, so every instance
 * and the pairing receiver share one value of each.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {

    private static final String tag = "BluetoothCommManager";

    private static String version = "1.5.30.0717";

    private final int MAX_MTU_LENGTH = 4096;

    /**
     * Assigned from outside; the pairing receiver calls it on a fresh thread with the passkey for
     * variants 2 and 4, and only logs when it is null.
     */
    public static StatusListener passkeyCallback;

    private boolean connected2 = false;
    private static Context appContext = null;

    private Lock stateLock = null;

    private boolean connected3 = false;
    private boolean closing = false;

    private ConditionVariable connectCondition = null;
    /**
     * Not created in the constructor, so the receiver checks it for null before opening it;
     * opening it releases whoever waits for bonding to end.
     */
    private ConditionVariable pairCondition = null;
    private ConditionVariable recvCondition = null;
    private long retryInterval = 1000;
    private long ackTimeout = 5 * 1000;

    private HandlerThread broadcastThread = null;
    private ConditionVariable sendCondition = null;
    private CommParam commParams = null;

    private ConditionVariable ackCondition = null;
    private String defaultPin = "0000";
    /**
     * When true, the pairing receiver answers prompts with defaultPin; it is tested before
     * defaultNeedSetPin, so it wins when both are set.
     */
    private boolean connected = false;
    /**
     * When true and connected is false, the PIN sent is the last four characters of the remote
     * device's name.
     */
    private boolean defaultNeedSetPin = false;

    // Device whose pairing broadcasts are handled
    private static BluetoothDevice connectedDevice;

    private BluetoothDevice remoteDevice = null;
    /**
     * Counts createBond retries made after BOND_NONE; values 0 to 5 allow another attempt, so at
     * most six retries happen before pairCondition is opened.
     */
    private int creatBondCount = 0;
    /**
     * The pairing receiver writes 11 on BOND_BONDING, 12 on BOND_BONDED and 10 on BOND_NONE.
     */
    private int ackRetries = 0;
    /**
     * Holds 2048, the same figure the constructor passes as the first argument of
     * FramePacker.init.
     */
    private int BESTSIZE = 2048;

    /**
     * Parser position within a frame; the constructor resets it to STX together with both byte
     * lists and the checksum.
     */
    private FrameState frameState = FrameState.STX;
    private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    private ArrayList<Byte> txBuffer = new ArrayList<Byte>();
    private byte checksum = 0;

    /**
     * When true, a BOND_NONE broadcast opens pairCondition at once, skipping the one-second wait
     * and any createBond retry.
     */
    private boolean isForceCloseBT = false;

    /**
     * Set by the first pairing request; a later BOND_NONE then counts as final and opens
     * pairCondition instead of retrying createBond.
     */
    private boolean pairing = false;
    private boolean bluetoothEnabled = false;
    /**
     * Holds the most recent passkey; the callback thread reads this static field when it starts
     * running.
     */
    public static int connectAttempts;
    private ConditionVariable enableCondition = null;
    private BluetoothAdapter defaultAdapter = null;
    /**
     * Bound to the main looper, so its handleMessage always runs on the main thread whatever
     * thread built this object.
     */
    private BluetoothCommManager.AdapterHandler adapterHandler = new AdapterHandler(Looper.getMainLooper());
    private Object adapterLock = new Object();

    private enum ProgressState {
        NOTSTART,
        START,
        FINISHED
    }

    private enum DownloadState {
        DOWNLOAD_START,
        DOWNLOAD_END,
        DOWNLOAD_SEND_OK,
        DOWNLOAD_RECEIVE,
        DOWNLOAD_TIMEOUT,
        DOWNLOAD_ERROR
    }

    /**
     * Lists the frame parts in order: start byte, type, frame number and length each split into HI
     * and LO bytes, data, LRC and end byte.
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
     * onStateChanged is given the pairing passkey number by the pairing receiver.
     */
    public interface StatusListener {
        void onStateChanged(int passkey);
    }

    private class WaitAckTimeoutTask extends TimerTask {
        public void run() {
            // Holding stateLock keeps the connection id from being changed by other lock holders
            // between the check and the event post.
            stateLock.lock();
            Logger.debug(tag, "WaitAckTimeoutTask--DeviceState=" + getConnectionId());
            // Only connection ids 3 and 5 produce the event; in any other state the expiry is
            // ignored.
            if (getConnectionId() == 3 || getConnectionId() == 5) {

                if (eventHandler != null) {
                    Logger.debug(tag, "WaitAckTimeoutTask-send ack timeout error handle event");
                    Message m = eventHandler.obtainMessage();
                    m.arg1 = 5; // ack timeout event
                    m.obj = null;
                    m.sendToTarget();
                }
            }

            stateLock.unlock();
        }
    }

    private class UnpackDataThread extends Thread {
        public void run() {
            Looper.prepare();// 线程中使用Handler必须先调用，否则出错，因parantThread 使用了Handler，所以在子线程函数中必须先调用
            // Handler() without a looper argument binds to the looper prepared just above, so
            // handleMessage runs on this thread; unpackHandler stays null until run() reaches this
            // point.
            unpackHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Logger.debug(tag, "UnpackDataThread handleMessage data len=:" + msg.arg1);
                    // Only what == 2 is handled; obj must be a byte[], and the whole array is
                    // parsed with its full length. Other message codes are dropped.
                    if (msg.what == 2) {// 解包线程处理rxbuffer数据
                        byte[] data = (byte[]) msg.obj;
                        Logger.debug(tag, "data len=" + data.length);
                        try {
                            unpackBluetoothFrame(data, data.length);
                        } catch (ProtocolException e) {
                            // A ProtocolException ends parsing of this block only; it is turned
                            // into an event when eventHandler exists, and the looper keeps serving
                            // later blocks.
                            Logger.info(tag, e.toString());
                            if (eventHandler != null) {
                                Message m = eventHandler.obtainMessage();
                                m.arg1 = 7; // frame receive error event
                                m.obj = null;
                                m.sendToTarget();
                            }
                        }
                    }
                }
            };
            Looper.loop();// 不能少
        }
    }

    /**
     * Fetches the default adapter on the main looper for message 1 and wakes the constructor that
     * is waiting on adapterLock.
     */
    private class AdapterHandler extends Handler {
        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The constructor gives up adapterLock only inside wait(), so this assignment and
            // notify cannot run before that wait has begun.
            synchronized (adapterLock) {
                switch (msg.what) {
                    case 1:
                        defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                        adapterLock.notify();
                        break;
                }
            }
        }
    }

    private final int FLAG_CLEAR = 0;
    private final int FLAG_SET = 1;
    private int pendingLength = 0;
    private List<Byte> sendBuffer = new ArrayList<>();
    private ConditionVariable downloadCondition = null;
    private byte[] readBuffer = new byte[512];

    private int downloadMode = 0;
    private boolean downloading = false;
    private boolean downloadFinished = false;
    private DownloadCallback lastDownloadCallback = null;
    private DownloadCallback downloadCallback = null;
    private int downloadOffset = 0;
    private int downloadTotal = 0;
    private boolean downloadAcked = false;
    private int sentPackets = 0;
    private int receivedPackets = 0;
    private boolean waitingResponse = false;
    private boolean responseReceived = false;
    private byte[] wakeUpBytes = new byte[]{96, 85, 85, 85, 85};
    private DownloadState downloadState = DownloadState.DOWNLOAD_START;
    private short frameSerial = 0;
    private int downloadRetries = 0;
    private CalibrateParamCallback calibrateParamCallback = null;
    private String calibrateParam = null;
    private double calibrateLow = 0.0;
    private double calibrateHigh = 0.0;
    private CommParam calibrateCommParam = null;
    private boolean calibrating = false;
    private boolean calibrateCancelled = false;

    /**
     * When the timer fires, stopDiscovery2 runs on the timer's thread.
     */
    private class ScanTimeoutTask extends TimerTask {
        public void run() {
            Logger.info(tag, "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    // Finishes the device search when discovery stops or times out
    @SuppressLint("HandlerLeak")
    private class SearchHandler extends Handler {
        public SearchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Under searchLock, opening acts as a done flag: the first what == 1 message calls
            // discoverComplete and sets it, so further stop or timeout messages do nothing until
            // opening is cleared again.
            synchronized (searchLock) {
                if (msg.what == 1) {
                    if (searchListener != null) {
                        Logger.debug(tag, "complete search because stopDiscovery or timeout! isSearchComplete:"
                                + opening);
                        if (!opening) {
                            opening = true;
                            searchListener.discoverComplete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles pairing requests and bond state changes of the device being opened.
     */
    @SuppressLint("DefaultLocale")
    private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.info(tag, "receive PairingRequest Broadcast:" + intent.getAction());

            // Three gates precede any action: the intent must carry a device, connectedDevice must
            // be set, and the two must be equal.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                Logger.debug(tag, "device is null");
                return;
            }

            Logger.info(tag, "BluetoothDevice=" + device);
            Logger.info(tag, "btDeviceCmp=" + connectedDevice);

            // Clearing connectedDevice makes the receiver drop every later pairing and bond
            // broadcast.
            if (connectedDevice == null) {
                Logger.info(tag, "btDeviceCmp==null,user close, so exit");
                return;
            } else if (!connectedDevice.equals(device)) {
                Logger.info(tag, "BluetoothDevice is not equal last,exit");
                return;
            } else {
                Logger.debug(tag, "BluetoothDevice equal last,coutinue...");
            }

            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                Logger.debug(tag, "PairingRequest");
                pairing = true;

                // A missing variant extra yields BluetoothDevice.ERROR, which matches none of 0 to
                // 5, so the answer step below only logs an incorrect type.
                int pin = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT",
                        BluetoothDevice.ERROR);
                Logger.debug(tag, "Pair type=" + pin);

                // For variants 2 and 4 the passkey is looked up for the callback: the PASSKEY
                // extra first, then the PAIRING_KEY extra; if both give ERROR nothing is reported.
                if (pin == 2 || pin == 4) {
                    int passkey = intent.getIntExtra("android.bluetooth.device.extra.PASSKEY",
                            BluetoothDevice.ERROR);
                    if (passkey == BluetoothDevice.ERROR) {
                        Logger.debug(tag, "android.bluetooth.device.extra.PASSKEY--Invalid ConfirmationPasskey received");
                        passkey = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY",
                                BluetoothDevice.ERROR);
                        if (passkey == BluetoothDevice.ERROR) {
                            Logger.debug(tag, "android.bluetooth.device.extra.PAIRING_KEY--Invalid ConfirmationPasskey received");
                        } else {
                            // "%06d" zero-pads for the log only, e.g. 4321 becomes "004321"; the
                            // callback receives the raw int.
                            String strPasskey = String.format("%06d", passkey);
                            Logger.debug(tag, "strPasskey=" + strPasskey);
                            if (passkeyCallback != null) {
                                connectAttempts = passkey;
                                // The callback runs on its own thread, so the thread delivering
                                // this broadcast is not held up by it.
                                new Thread() {
                                    public void run() {
                                        passkeyCallback.onStateChanged(connectAttempts);
                                    }
                                }.start();
                            } else {
                                Logger.debug(tag, "passkeyCb=null");
                            }
                        }
                    } else {
                        String strPasskey = String.format("%06d", passkey);
                        Logger.debug(tag, "strPasskey=" + strPasskey);
                        if (passkeyCallback != null) {
                            connectAttempts = passkey;
                            new Thread() {
                                public void run() {
                                    passkeyCallback.onStateChanged(connectAttempts);
                                }
                            }.start();
                        } else {
                            Logger.debug(tag, "passkeyCb=null");
                        }
                    }
                }

                try {
                    String strPin = "";

                    // The variant chooses the call: 0 sets a PIN, 1 a passkey, 2 and 3 confirm
                    // pairing, 4 sets nothing and 5 passes the PIN as out-of-band data.
                    if (connected) {
                        strPin = defaultPin;
                        Logger.debug(tag, "needSetpin=true--user ready setpin");

                        if (pin == 0) {
                            if (!BondUtils.setPin(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setPin fail");
                            }
                        } else if (pin == 1) {
                            if (!BondUtils.setPasskey(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setPasskey fail");
                            }
                        } else if (pin == 2) {
                            if (!BondUtils.setPairingConfirmation(device.getClass(), device, true)) {
                                Logger.info(tag, "setPairingConfirmation fail");
                            }
                        } else if (pin == 3) {
                            if (!BondUtils.setPairingConfirmation(device.getClass(), device, true)) {
                                Logger.info(tag, "setPairingConfirmation fail");
                            }
                        } else if (pin == 4) {
                            // the passkey is only shown, nothing to set
                        } else if (pin == 5) {
                            if (!BondUtils.setRemoteOutOfBandData(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setRemoteOutOfBandData fail");
                            }
                        } else {
                            Logger.info(tag, "Incorrect pairing type received");
                        }
                    } else if (defaultNeedSetPin) {
                        // E.g. a name "Reader8421" gives "8421"; a name shorter than four
                        // characters, or a null name, throws, and the catch below logs the failure
                        // so no PIN is sent.
                        strPin = device.getName().substring(device.getName().length() - 4);
                        Logger.debug(tag, "defaultNeedSetpin=true--ready setpin");
                        if (pin == 0) {
                            if (!BondUtils.setPin(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setPin fail");
                            }
                        } else if (pin == 1) {
                            if (!BondUtils.setPasskey(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setPasskey fail");
                            }
                        } else if (pin == 2) {
                            if (!BondUtils.setPairingConfirmation(device.getClass(), device, true)) {
                                Logger.info(tag, "setPairingConfirmation fail");
                            }
                        } else if (pin == 3) {
                            if (!BondUtils.setPairingConfirmation(device.getClass(), device, true)) {
                                Logger.info(tag, "setPairingConfirmation fail");
                            }
                        } else if (pin == 4) {
                            // the passkey is only shown, nothing to set
                        } else if (pin == 5) {
                            if (!BondUtils.setRemoteOutOfBandData(device.getClass(), device, strPin)) {
                                Logger.info(tag, "setRemoteOutOfBandData fail");
                            }
                        } else {
                            Logger.info(tag, "Incorrect pairing type received");
                        }
                    } else {
                        Logger.debug(tag, "defaultNeedSetpin=false--not setpin");
                    }
                } catch (Exception e) {
                    Logger.debug(tag, "PAIRING failed");
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                Logger.debug(tag, "ACTION_BOND_STATE_CHANGED--device.getBondState()=" + device.getBondState());

                switch (device.getBondState()) {

                    case BluetoothDevice.BOND_BONDING:
                        Logger.debug(tag, "BOND_BONDING--is bonding......");
                        ackRetries = 11; 
                        break;

                    case BluetoothDevice.BOND_BONDED:
                        Logger.debug(tag, "BOND_BONDED--finish bonding");
                        ackRetries = 12; 

                        // Bonding succeeded, so the waiter on pairCondition is released.
                        if (pairCondition != null) {
                            pairCondition.open();
                            Logger.debug(tag, "BOND_BONDED--mSetupBondCondition.open");
                        }
                        break;

                    case BluetoothDevice.BOND_NONE:
                        Logger.debug(tag, "BOND_NONE--no bonded");
                        ackRetries = 10;

                        if (isForceCloseBT) {
                            Logger.debug(tag, "BOND_NONE--no bonded--isBreakOpenProcess=" + isForceCloseBT);
                            if (pairCondition != null) {
                                pairCondition.open();
                                Logger.debug(tag, "BOND_NONE--mSetupBondCondition.open");
                            }
                        } else {
                            Logger.debug(tag, "BOND_NONE--no bonded--isBreakOpenProcess=" + isForceCloseBT);
                            try {
                                // Blocks the thread delivering broadcasts for one second before
                                // the pairing flag is read.
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }

                            Logger.debug(tag, "BOND_NONE--no bonded--pairing=" + pairing);
                            // A pairing request was already seen, so this BOND_NONE is taken as
                            // the end of pairing and no new bond is started.
                            if (pairing) {
                                Logger.debug(tag, "BOND_NONE--no bonded--pairing, no createBond again");
                                if (pairCondition != null) {
                                    pairCondition.open();
                                    Logger.debug(tag, "BOND_NONE--mSetupBondCondition.open");
                                }
                            } else {
                                Logger.debug(tag, "BOND_NONE--no bonded--creatBondCount=" + creatBondCount);
                                if (creatBondCount < 6) {
                                    try {
                                        Logger.debug(tag, "BOND_NONE--no bonded--createBond again...");
                                        creatBondCount++;
                                        // The retry bonds remoteDevice, not the device taken from
                                        // the intent; if remoteDevice is null the call throws and
                                        // the catch below logs it.
                                        if (!BondUtils.createBond(remoteDevice.getClass(),
                                                remoteDevice)) {
                                            Logger.info(tag, "ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.info(tag, "BOND_NONE--no bonded--ClsUtils.createBond Exception e");
                                    }
                                } else {
                                    // 6次重启如果还没有配对成功，表示配对失败，这里需要通知外面
                                    if (pairCondition != null) {
                                        pairCondition.open();
                                        Logger.debug(tag, "BOND_NONE--mSetupBondCondition.open");
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Private, so instances are only built inside this class; it runs the setup steps in order and
     * may block until the adapter is fetched.
     */
    private BluetoothCommManager(Context context) {
        Log.w(tag, "BluetoothManager version=" + version);
        // appContext is static, so each construction replaces the context seen by all instances.
        appContext = context;
        stateLock = new ReentrantLock();
        enableCondition = new ConditionVariable();
        connectCondition = new ConditionVariable();
        sendCondition = new ConditionVariable();
        recvCondition = new ConditionVariable();
        bluetoothEnabled = false;
        connected3 = false;
        closing = false;
        frameState = FrameState.STX;
        rxBuffer.clear();
        txBuffer.clear();
        checksum = 0;
        // Link settings come from this XML resource; the log line below reads them right away.
        commParams = (CommParam) new ParamParser<>("bluetooth")
                .parse("com/landicorp/liu/comm/api/BluetoothCommParams.xml");
        Logger.debug(tag, "phone model=" + Build.MODEL + ",rfCommMethod=" + (int) commParams.getRfCommMethod()
                + ",SleepTime=" + (int) commParams.getSleepTime() + ",needPair=" + (int) commParams.getNeedPair());
        ackCondition = new ConditionVariable();
        try {
            // Java % keeps the dividend's sign, so the result lies in -255..255 before the byte
            // cast keeps the low 8 bits: -300 % 256 = -44 stays -44, while 200 becomes -56.
            byte framNum = (byte) (new Random(256L).nextInt() % 256);
            Logger.debug(tag, "creator fun--framNum =" + (int) framNum);
            FramePacker.init(2048, (short) framNum, (short) 0, (byte) 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the main thread the adapter is fetched directly, because posting to the main looper
        // and waiting there would block the only thread able to handle the message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            // the adapter is fetched on the main looper; wait until it is set
            synchronized (adapterLock) {
                // The message is sent while adapterLock is held; AdapterHandler cannot take the
                // lock until wait() releases it, so its notify cannot come too early and be lost.
                adapterHandler.obtainMessage(1).sendToTarget();
                try {
                    // If interrupted, the constructor continues without defaultAdapter having been
                    // set by the handler.
                    adapterLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the static context, so every instance sees the new value.
     */
    private void setAppContext(Context context) {
        appContext = context;
    }

    private Context getAppContext() {
        return appContext;
    }
}
