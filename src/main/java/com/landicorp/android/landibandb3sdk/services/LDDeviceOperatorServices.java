/*
 * Runs an Android service that other components bind to through a Messenger, and turns each
 * incoming Message into one call on a FenvetixBandManager that drives a Bluetooth device. Requests
 * go onto a worker HandlerThread, where ServiceHandler dispatches on msg.what to one handle
 * method. That method reads its arguments from the Bundle, calls the manager and sends one reply
 * Message to msg.replyTo. For most requests the reply's what is the request code plus 4096. The
 * service also keeps the connection state in bleState, broadcasts every change, and schedules
 * reconnects as delayed code-112 messages using the stored device address. Phone, SMS and
 * notification events are packed into reminder payloads and posted to the same queue, so they run
 * in order with client requests.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.LDBLEStateReceiver;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRunningRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardService;
import com.landicorp.android.landibandb3sdk.services.bean.LDDeviceBLEResultState;
import com.landicorp.android.landibandb3sdk.services.bean.NotificationMessage;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.HeathDataChangeListener;
import com.landicorp.lklB3.HeathDataType;
import com.landicorp.lklB3.ICCardSlot;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stays alive between binds. Bluetooth, phone, SMS and package broadcasts from the system reach it
 * through the receivers it registers in onCreate.
 */
public class LDDeviceOperatorServices extends Service {
    /**
     * Checked by handleSetBtSpeed: while true, a speed request is applied even when the caller
     * sets the flag asking for it to be applied only during an update.
     */
    public static boolean alwaysSetBtSpeed = true;
    /**
     * Wraps the worker-thread handler. Its binder is what onBind hands out, so every client
     * message lands on the worker thread.
     */
    private Messenger messenger;
    private ServiceHandler handler;

    /**
     * Created once in initComponents. Every device read, write, connect and disconnect in this
     * class goes through it.
     */
    private FenvetixBandManager bandController;

    /**
     * Set from the address in each connect or reconnect request and cleared by handleDisconnect.
     * handleConnectDeviceSync uses it as the fallback address, and handleExecApdu uses it when it
     * reconnects inline.
     */
    private String bleAddress;
    private LDBLEStateReceiver bleStateReceiver;
    /**
     * Last known connection state. broadcastBleState sends it out, and
     * BluetoothStateListener.onStateOn reads it to decide whether to schedule a reconnect.
     */
    private LDDeviceBLEResultState bleState;
    private LDBLEStateReceiver.OnDeviceStateListener bleStateCallback;


    private LDNotificationMessageReceiver notificationReceiver;  // 通知区消息监听
    private LDNotificationMessageReceiver.OnNotificationListener notificationCallback;


    private LDBlueToothStateReceiver bluetoothStateReceiver;

    /**
     * Persists the device address. requestReconnect reads the address from here rather than from
     * bleAddress, so removing it stops further automatic reconnects.
     */
    private com.landicorp.android.lkltestapp.LDLKLConnectConfig addressStore;

    private Intent smartcardIntent;
    /**
     * While false, handleReconnect returns before connecting. Request 999 sets it, and any result
     * of handleConnect or a successful reconnect sets it back to true.
     */
    private boolean reconnectFlag = true;
    /**
     * Cached adapter state, updated by BluetoothStateListener and isBluetoothOn. handleReconnect
     * trusts this cache, while handleConnect refreshes it first.
     */
    private boolean bluetoothEnabled = false;
    private String pendingText = "";
    private long lastNotificationTime = 0;

    /**
     * Holds the service through a WeakReference, so queued messages and the handler thread do not
     * keep the service object strongly reachable.
     */
    private static class ServiceHandler extends Handler {
        WeakReference<LDDeviceOperatorServices> service;

        ServiceHandler(WeakReference<LDDeviceOperatorServices> s, Looper looper) {
            super(looper);
            this.service = s;
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes with no case, such as 44, 45, 51 or 69, fall to default and get no reply.
            switch (msg.what) {
                // Connect is asynchronous: its reply 4097 only confirms the request, and the
                // outcome arrives as a state broadcast.
                case 1:
                    service.get().handleConnect(msg);
                    break;
                case 2:
                    service.get().handleDisconnect(msg);
                    break;
                case 3:
                    service.get().handleGetBattery(msg);
                    break;
                case 4:
                    service.get().handleGetDeviceInfo(msg);
                    break;
                case 5:
                    service.get().handleCalcCalorie(msg);
                    break;
                case 6:
                    service.get().handleFindDevice(msg);
                    break;
                case 7:
                    service.get().handleSetDate(msg);
                    break;
                case 8:
                    service.get().handleBindDevice(msg);
                    break;
                case 9:
                    service.get().handleSetSportGoals(msg);
                    break;
                case 10:
                    service.get().handleGetSportGoals(msg);
                    break;
                case 11:
                    service.get().handleSetSittingRemind(msg);
                    break;
                case 12:
                    service.get().handleGetSittingRemind(msg);
                    break;
                case 13:
                    service.get().handleGetSportTags(msg);
                    break;
                case 14:
                    service.get().handleGetCurrentSportRecord(msg);
                    break;
                case 15:
                    service.get().handleGetStepSize(msg);
                    break;
                case 16:
                    service.get().handleGetHistorySportRecord(msg);
                    break;
                case 17:
                    service.get().handleClearSportRecord(msg);
                    break;
                case 18:
                    service.get().handleGetSleepTags(msg);
                    break;
                case 19:
                    service.get().handleGetCurrentSleepRecord(msg);
                    break;
                case 20:
                    service.get().handleGetHistorySleepRecord(msg);
                    break;
                case 21:
                    service.get().handleClearSleepRecord(msg);
                    break;
                case 22:
                    service.get().handleSetRemind(msg);
                    break;
                case 23:
                    service.get().handleGetRemind(msg);
                    break;
                case 24:
                    service.get().handleSetBalanceRemind(msg);
                    break;
                case 25:
                    service.get().handleGetBalanceRemind(msg);
                    break;
                case 26:
                    service.get().handleSetAlarm(msg);
                    break;
                case 27:
                    service.get().handleGetAlarm(msg);
                    break;
                case 28:
                    service.get().handleSetPersonalInfo(msg);
                    break;
                case 29:
                    service.get().handleGetPersonalInfo(msg);
                    break;
                case 30:
                    service.get().handleSetCallRemind(msg);
                    break;
                case 31:
                    service.get().handleSetSmsRemind(msg);
                    break;
                case 32:
                    service.get().handleGetLocalConsume(msg);
                    break;
                case 33:
                    service.get().handleResetConsume(msg);
                    break;
                case 34:
                    service.get().handleWriteBootLogoFile(msg);
                    break;
                case 35:
                    service.get().handleWriteCardScriptFile(msg);
                    break;
                case 36:
                    service.get().handleWriteBootLogoData(msg);
                    break;
                case 37:
                    service.get().handleWriteCardScriptData(msg);
                    break;
                case 38:
                    service.get().handleReadCardScript(msg);
                    break;
                case 39:
                    service.get().handleClearCardScript(msg);
                    break;
                case 40:
                    service.get().handleFlushBalance(msg);
                    break;
                case 41:
                    service.get().handleExecApdu(msg);
                    break;
                case 42:
                    service.get().handlePowerOnSe(msg);
                    break;
                case 43:
                    service.get().handlePowerOffSe(msg);
                    break;

                case 46:
                    service.get().handleGetEmvKernelVersionOut(msg);
                    break;
                case 47:
                    service.get().handleGetEmvTradeLog(msg);
                    break;
                case 48:
                    service.get().handleEmvAddAid(msg);
                    break;
                case 49:
                    service.get().handleEmvClearAid(msg);
                    break;
                case 50:
                    service.get().handleEmvAddPuk(msg);
                    break;
                case 52:
                    service.get().handleEmvAddAidItem(msg);
                    break;
                case 53:
                    service.get().handleEmvStartTrade(msg);
                    break;
                case 54:
                    service.get().handleEmvContinueTrade(msg);
                    break;
                case 55:
                    service.get().handleEmvSecondIssuance(msg);
                    break;
                case 56:
                    service.get().handleEmvStop(msg);
                    break;
                case 57:
                    service.get().handleGetEmvKernelVersion(msg);
                    break;
                case 58:
                    service.get().handleEmvGetDolData(msg);
                    break;
                case 59:
                    service.get().handleUpdateFirmware(msg);
                    break;
                case 60:
                    service.get().handleIsConnected(msg);
                    break;
                case 61:
                    service.get().handleConnectDeviceSync(msg);
                    break;
                case 62:
                    service.get().handleSetBtSpeed(msg);
                    break;
                case 63:
                    service.get().handleWrite7816(msg);
                    break;
                case 64:
                    service.get().handleRead7816(msg);
                    break;
                case 65:
                    service.get().handleSetMerchantName(msg);
                    break;
                case 66:
                    service.get().handleSetBatchNo(msg);
                    break;
                case 67:
                    service.get().handleGetBatchNo(msg);
                    break;
                case 68:
                    service.get().handleGetHeartRate(msg);
                    break;

                case 80:
                    service.get().handleStopRealtimeHeartRate(msg);
                    break;
                case 81:
                    service.get().handleGetHeartRateRecords(msg);
                    break;
                case 82:
                    service.get().handleClearHeartRateRecords(msg);
                    break;
                case 83:
                    service.get().handleGetNoonBreak(msg);
                    break;
                case 84:
                    service.get().handleSetNoonBreak(msg);
                    break;
                case 85:
                    service.get().handleGetHandUpCtrl(msg);
                    break;
                case 86:
                    service.get().handleSetHandUpCtrl(msg);
                    break;
                case 87:
                    service.get().handleSetSysDormantTime(msg);
                    break;
                case 88:
                    service.get().handleGetDisplayFlag(msg);
                    break;
                case 89:
                    service.get().handleSetDisplayFlag(msg);
                    break;
                case 90:
                    service.get().handleSetHandUpCtrlLightTime(msg);
                    break;
                case 91:
                    service.get().handleGetHandUpCtrlLightTime(msg);
                    break;
                case 92:
                    service.get().handleSetTouchbackLightTime(msg);
                    break;
                case 93:
                    service.get().handleGetTouchbackLightTime(msg);
                    break;

                // Codes 112 to 115 are what requestReconnect and the send…Remind methods post to
                // this same handler. Those messages have no replyTo, and their handlers send no
                // reply.
                case 112:
                    service.get().handleReconnect(msg);
                    break;
                case 113:
                    service.get().handleCallRemindBytes(msg);
                    break;
                case 114:
                    service.get().handleSmsRemindBytes(msg);
                    break;
                case 115:
                    service.get().handleSocialRemindBytes(msg);
                    break;
                case 116:
                    service.get().handleSetHeartRateWarn(msg);
                    break;
                case 117:
                    service.get().handleGetHeartRateWarn(msg);
                    break;
                case 118:
                    service.get().handleSetRunningDisplayFlag(msg);
                    break;
                case 119:
                    service.get().handleGetRunningDisplayFlag(msg);
                    break;
                case 120:
                    service.get().handleClearRunningRecords(msg);
                    break;
                case 121:
                    service.get().handleGetRunningRecords(msg);
                    break;

                case 144:
                    service.get().handleGetAppData(msg);
                    break;
                case 145:
                    service.get().handleSetAppData(msg);
                    break;
                case 146:
                    service.get().handleRegisterHealthListener(msg);
                    break;

                case 70:
                    service.get().handleStopHeartRate(msg);
                    break;
                // Runs the same social-reminder write as code 115, then replies 4167 with no data.
                // Code 115 itself never replies.
                case 71:
                    service.get().handleSocialRemindBytes(msg);
                    service.get().replyWithCode(msg, 4167);
                    break;
                case 73:
                    service.get().handleStartRealtimeHeartRate(msg);
                    break;
                case 128:
                    service.get().handleRestoreFactory(msg);
                    break;
                // Codes 888 and 999 only change a flag. Both get an empty reply whose what is 0.
                case 888:
                    service.get().handleSetEventCallback(msg);
                    break;
                case 999:
                    service.get().handleSetReconnectFlag(msg);
                    break;
                case 4147:
                    service.get().handleEmvClearPuk(msg);
                    break;
                case 4243:
                    service.get().handleSetBtName(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // reloads the stored address and reconnects. The intent is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null only if called before onCreate has built the messenger.
        return messenger == null ? null : messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The version text in this log line is fixed in the code.
        Log.e("LDDeviceOperatorService", "onCreate dev ver is 1.01.08");
        // initComponents must run before the reconnect below, because requestReconnect posts to
        // the handler it creates.
        initComponents();

        addressStore = com.landicorp.android.lkltestapp.LDLKLConnectConfig.createInstance(getApplicationContext());
        String addr = addressStore.readBLEDeviceAddress();
        // An address saved in an earlier session triggers an immediate reconnect (delay 0) as soon
        // as the service starts.
        if (addr != null) {
            bleAddress = addr;
            requestReconnect(0);
        }
    }

    private void initComponents() {
        // The proxy waits for each reply on the caller's thread (the main thread for the connect request), so the
        // requests are handled on a thread of their own, as they are when the service runs in its :remote process.
        HandlerThread worker = new HandlerThread("LDDeviceOperatorServices");
        // The thread is started before its looper is taken. Without start(), getLooper would block
        // until the thread ran.
        worker.start();
        handler = new ServiceHandler(new WeakReference<>(this), worker.getLooper());
        messenger = new Messenger(handler);
        // Bluetooth state and receivers are set up before the manager is created. Reminder
        // receivers and the smartcard service follow.
        initBluetoothState();
        initBandController();
        registerPhoneAndMessageReceivers();
        startSmartcardService();
    }

    private void startSmartcardService() {
        // The intent is kept in a field so onDestroy can stop the same service.
        smartcardIntent = new Intent(this, SmartcardService.class);
        startService(smartcardIntent);
    }

    private void initBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter (no Bluetooth on the device) counts as off.
        bluetoothEnabled = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
        // Starts at DISCONNECT, one of the states for which onStateOn schedules a reconnect when
        // Bluetooth comes on.
        bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_DISCONNECT;
        registerReceivers();
    }

    private void registerReceivers() {
        // Runs when the device-state broadcast arrives. It marks the link as dropped, clears
        // connecting so a new connect can start, broadcasts, and schedules a reconnect in 2000 ms.
        bleStateCallback = new LDBLEStateReceiver.OnDeviceStateListener() {
            @Override
            public void onStateChanged() {
                // When event callbacks are off and an APDU is in flight, handleExecApdu does its
                // own synchronous reconnect and retry. This path then stays out of the way and
                // leaves bleState unchanged.
                if (!eventCallbackEnabled && apduRunning) {
                    Log.e("LDDeviceOperatorService", "disconnect not autoReconnect when isApduExecing:" + apduRunning);
                    return;
                }
                bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_DISCONNECT;
                connecting = false;
                broadcastBleState();
                requestReconnect(2000);
            }
        };
        bleStateReceiver = new LDBLEStateReceiver();
        bleStateReceiver.setListener(bleStateCallback);
        getApplicationContext().registerReceiver(bleStateReceiver, new IntentFilter("com.landicorp.bleBroadcast"));

        bluetoothStateReceiver = new LDBlueToothStateReceiver();
        bluetoothStateReceiver.setListener(new BluetoothStateListener());
        getApplicationContext().registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Every assignment to bleState after the initial one in initBluetoothState is followed by a
     * call here. Receivers therefore see each transition, under the key
     * REMOTE_DEVICE_BLE_STATE_KEY.
     */
    private void broadcastBleState() {
        Intent intent = new Intent("com.landicorp.andoroid.ldlklbandcontroller.RemoteDeviceBLEStateBroadCast");
        intent.putExtra("REMOTE_DEVICE_BLE_STATE_KEY", bleState);
        sendBroadcast(intent);
    }


    /**
     * Reads the adapter live instead of the cache and writes the fresh value back into
     * bluetoothEnabled. handleConnect uses it so a stale cache cannot block a user-initiated
     * connect.
     */
    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothEnabled = adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
        return bluetoothEnabled;
    }

    private void initBandController() {
        bandController = new FenvetixBandManager(getApplicationContext());
    }

    private void registerPhoneAndMessageReceivers() {
        // 电话来电提醒
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Kept in a field so the outgoing-call receiver below can register the same listener
        // instance again.
        phoneListener = new PhoneCallReminder(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 拨打电话广播
        PhoneStateReceiver phoneReceiver = new PhoneStateReceiver();
        // On every phone-state or outgoing-call broadcast, the same listener is registered for
        // call-state changes again.
        phoneReceiver.setListener(new PhoneStateReceiver.OnPhoneStateListener() {
            @Override
            public void onPhoneStateChanged() {
                ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        getApplicationContext().registerReceiver(phoneReceiver, phoneFilter);



        // 短信广播
        LDSMSReceiver smsReceiver = new LDSMSReceiver();
        // Forwards sender and body to sendSmsRemind, which trims them to the device's 12-byte text
        // limit.
        smsReceiver.setListener(new LDSMSReceiver.OnSmsReceivedListener() {
            @Override
            public void onSmsReceived(String number, String content) {
                sendSmsRemind(number, content);
            }
        });
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        getApplicationContext().registerReceiver(smsReceiver, smsFilter);

        notificationCallback = new LDNotificationMessageReceiver.OnNotificationListener() {
            @Override
            public void onNotificationPosted(Context context, Intent intent) {
                // Both notification callbacks read the same extra. A missing or non-matching extra
                // yields null and the event is dropped.
                NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION");
                if(message == null){
                    return;
                }
                String pkgName = message.getPkgName();
                String title = message.getTitle();
                String content = message.getContent();

                // Drops any notification that arrives within 1000 ms of the last accepted one. For
                // example, posts at 0 ms, 400 ms and 1200 ms give two accepted events, at 0 and
                // 1200.
                if ((System.currentTimeMillis() - lastNotificationTime) < 1000) {
                    return;
                }
                // The timestamp is taken for every notification that passes the throttle, even one
                // from a package the switch below ignores. Such a notification still suppresses
                // the next second of messages.
                lastNotificationTime = System.currentTimeMillis();

                // social type: 0 QQ, 1 WeChat, 2 Weibo
                switch (pkgName) {
                    // Only the listed package names produce a reminder. Each group sends its own
                    // socialType value, and every other package sends nothing.
                    case "com.tencent.mobileqq":
                    case "com.tencent.minihd.qq":
                    case "com.tencent.qqlite":
                    case "com.tencent.mobileqqi":
                    case "com.tencent.tim":
                    case "com.tencent.eim":
                        sendSocialRemind(0, title, content);
                        break;
                    case "com.tencent.mm":
                        sendSocialRemind(1, title, content);
                        break;
                    case "com.sina.weibo":
                    case "com.weico.international":
                    case "com.sina.weibog3":
                    case "com.sina.weibolite":
                        sendSocialRemind(2, title, content);
                        break;
                }
            }

            @Override
            public void onNotificationRemoved(Context context, Intent intent) {
                NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("LD_NOTIFICATION_BROADCAST_STATUS_BAR_NOTIFICATION");
                if(message == null){
                    return;
                }
                String pkgName = message.getPkgName();
                String title = message.getTitle();
                String content = message.getContent();

                switch (pkgName){
                    case "com.android.mms":
                        break;
                    case "com.android.phone":
                    case "com.android.dialer":
                    case "com.android.incallui":
                        break;
                    case "com.tencent.mobileqq":
                        break;
                    case "com.tencent.mm":
                        break;
                    case "com.sina.weibo":
                        break;
                }

            }
        };

        // Toggles once at start-up and again on every package-changed broadcast.
        toggleNotificationComponent();
        getApplicationContext().registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context,
                                          Intent intent) {
                        toggleNotificationComponent();
                    }
                },
                new IntentFilter("android.intent.action.PACKAGE_CHANGED")
        );

        // One receiver instance is registered under two filters. The single unregisterReceiver
        // call in onDestroy removes both registrations.
        notificationReceiver = new LDNotificationMessageReceiver(notificationCallback);
        getApplicationContext().registerReceiver(notificationReceiver, new IntentFilter("com.landicorp.ios.LD_NOTIFICATION_BROADCAST"));
        getApplicationContext().registerReceiver(notificationReceiver, new IntentFilter("com.landicorp.ios.LD_REMOVE_NOTIFICATION_BROADCAST"));
    }


    /**
     * Sets eventCallbackEnabled from "bteventcbflag" and replies with an empty message. A missing
     * key reads as false. False turns on the inline APDU reconnect and makes disconnects during an
     * APDU skip the automatic reconnect.
     */
    private void handleSetEventCallback(Message msg) {
        eventCallbackEnabled = msg.getData().getBoolean("bteventcbflag");
        try {
            msg.replyTo.send(Message.obtain());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the int under KEY_TOUCHBACK_LIGHTTIME to the manager; a missing key sends 0. The
     * reply 4188 has no data, so it confirms completion but not success.
     */
    private void handleSetTouchbackLightTime(final Message msg) {
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        Bundle bundle = msg.getData();
        Integer lightTime = bundle.getInt("KEY_TOUCHBACK_LIGHTTIME");
        bandController.setTouchBackLightTime(lightTime);
        reply.what = 4188;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the value back and replies 4189 with it under KEY_TOUCHBACK_LIGHTTIME, the same key
     * the setter reads.
     */
    private void handleGetTouchbackLightTime(final Message msg) {
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        int result = bandController.getTouchBackLightTime();
        reply.what = 4189;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TOUCHBACK_LIGHTTIME", result);
        reply.setData(bundle);
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the int under KEY_SET_HANDUPCTRL_LIGHTTIME to the manager and replies 4186 with no
     * data. The getter replies under a different key with a GET prefix.
     */
    private void handleSetHandUpCtrlLightTime(final Message msg) {
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        Bundle bundle = msg.getData();
        Integer lightTime = bundle.getInt("KEY_SET_HANDUPCTRL_LIGHTTIME");
        bandController.setHandUpBackLightTime(lightTime);
        reply.what = 4186;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4187 with the manager's value under KEY_GET_HANDUPCTRL_LIGHTTIME.
     */
    private void handleGetHandUpCtrlLightTime(final Message msg) {
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        int result = bandController.getHandUpBackLightTime();
        reply.what = 4187;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GET_HANDUPCTRL_LIGHTTIME", result);
        reply.setData(bundle);
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies 4184 with one byte. The key ends in three spaces, so the client must read it with
     * the identical string or it gets the default 0.
     */
    private void handleGetDisplayFlag(final Message msg) {

        byte result = bandController.getDisplayFlag();
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4184;
        Bundle bundle = new Bundle();
        bundle.putByte("KEY_GET_DISPLAYFLAG   ", result);
        reply.setData(bundle);
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the key reconnectFlag and replies with an empty message. A missing key reads as false
     * and disables automatic reconnects until a connect succeeds again.
     */
    private void handleSetReconnectFlag(final Message msg) {
        reconnectFlag = msg.getData().getBoolean("reconnectFlag");
        try {
            msg.replyTo.send(Message.obtain());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The array is applied only when it holds exactly three ints, passed in order to
     * setSysDormantTime. Any other shape, including null, is skipped. The reply 4183 is sent
     * either way, so the caller cannot tell whether anything was applied.
     */
    private void handleSetSysDormantTime(final Message msg) {
        Bundle bundle = msg.getData();
        int[] data = bundle.getIntArray("KEY_SET_SYSDORMANTTIME");
        if (data != null && data.length == 3) {
            bandController.setSysDormantTime(data[0], data[1], data[2]);
        }

        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4183;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a byte under a key with three trailing spaces; a missing key sends 0. Replies 4185
     * with no data.
     */
    private void handleSetDisplayFlag(final Message msg) {

        Bundle bundle = msg.getData();
        byte flag = bundle.getByte("KEY_SET_DISPLAYFLAG   ");
        bandController.setDisplayFlag(flag);
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4185;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array, including null when the key, which has four trailing spaces, is
     * missing, to setHandUpCtrl. Replies 4182.
     */
    private void handleSetHandUpCtrl(final Message msg) {

        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("KEY_SET_HANDUPCTRL    ");
        bandController.setHandUpCtrl(data);

        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4182;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies 4181 with the manager's byte array under a key with four trailing spaces.
     */
    private void handleGetHandUpCtrl(final Message msg) {

        byte[] result = bandController.getHandUpCtrl();
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4181;
        Bundle bundle = new Bundle();
        bundle.putByteArray("KEY_GET_HANDUPCTRL    ", result);
        reply.setData(bundle);
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array under the space-padded SET key to setNoonBreak and replies 4180 with
     * no data.
     */
    private void handleSetNoonBreak(final Message msg) {

        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("KEY_SET_NOONBREAK     ");
        bandController.setNoonBreak(data);

        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4180;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies 4179 with the manager's byte array under the space-padded GET key.
     */
    private void handleGetNoonBreak(final Message msg) {

        byte[] result = bandController.getNoonBreak();
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        reply.what = 4179;
        Bundle bundle = new Bundle();
        bundle.putByteArray("KEY_GET_NOONBREAK     ", result);
        reply.setData(bundle);
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the string under KEY_GET_APPDATA, the same key the getter replies with, and hands it
     * to setAppData. The reply's what is 0 and carries no data.
     */
    private void handleSetAppData(final Message msg) {

        final Message reply = Message.obtain();
        reply.what = 0;

        Bundle bundle = msg.getData();
        String data = bundle.getString("KEY_GET_APPDATA");
        bandController.setAppData(data);
        final Messenger replyTo = msg.replyTo;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies 4240 with the manager's string under KEY_GET_APPDATA.
     */
    private void handleGetAppData(final Message msg) {

        Log.d("LDDeviceOperatorService","do getAppdata");

        String result = bandController.getAppData();
        final Message reply = Message.obtain();
        reply.what = 4240;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_GET_APPDATA", result);
        reply.setData(bundle);
        final Messenger replyTo = msg.replyTo;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the manager's list as a parcelable ArrayList under KEY_GET_HEART_RATE_RECORDS with
     * reply 4165. The client needs the record class to unparcel it.
     */
    private void handleGetHeartRateRecords(Message msg) {
        ArrayList<LDHeartRateRecord> datas = bandController.getHeartRateRecords();
        final Messenger replyTo = msg.replyTo;
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_GET_HEART_RATE_RECORDS", datas);
        message.setData(bundle);
        message.what = 4165;
        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4178 with the boolean returned by clearHeartRateRecords.
     */
    private void handleClearHeartRateRecords(Message msg) {
        final Messenger replyTo = msg.replyTo;
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CLEAR_HEART_RATE_RECORDS", bandController.clearHeartRateRecords());
        message.setData(bundle);
        message.what = 4178;
        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4176 with the boolean from stopRealTimeHeartRate.
     */
    private void handleStopRealtimeHeartRate(Message msg) {
        final Messenger replyTo = msg.replyTo;
        boolean data = bandController.stopRealTimeHeartRate();
        try {
            Message message = Message.obtain();
            message.what = 4176;
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_STOP_REALTIME_HEARTRATE", data);
            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4169 with the boolean from startRealTimeHeartRate under
     * KEY_START_REALTIME_HEARTRATE.
     */
    private void handleStartRealtimeHeartRate(Message msg) {
        final Messenger replyTo = msg.replyTo;

        boolean data = bandController.startRealTimeHeartRate();

        try {
            Message message = Message.obtain();
            message.what = 4169;

            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_START_REALTIME_HEARTRATE", data);

            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so the inline APDU reconnect is off until a client sends code 888 with
     * false.
     */
    private boolean eventCallbackEnabled = true;
    /**
     * Guards against overlapping connects. It is set before an asynchronous connect and cleared in
     * its listener or when the device-state broadcast reports a drop.
     */
    private boolean connecting = false;
    /**
     * True from the start of handleExecApdu until its reply is sent. The device-state callback
     * checks it.
     */
    private boolean apduRunning = false;

    /**
     * Reached only through message 112 from requestReconnect. The address in the message replaces
     * bleAddress before any check, so a later sync connect uses it too.
     */
    private void handleReconnect(Message msg) {
        bleAddress = msg.getData().getString("KEY_ADDRESS");
        if (bleAddress == null) {
            Log.d("LDDeviceOperatorService", "Reconnect injected,ble address is null");
            return;
        }
        if (!reconnectFlag) {
            Log.d("LDDeviceOperatorService", "Reconnect injected,reConnectFlag is false");
            return;
        }
        // If a connect is already running, the message is dropped without further action. The
        // running connect's failure path schedules the next attempt.
        if (!connecting) {
            if (bluetoothEnabled) {
                connecting = true;
                Log.d("LDDeviceOperatorService", "do reconnect " + bleAddress);
                // Asynchronous. connecting stays true until the listener runs, so any further 112
                // message meanwhile does nothing.
                bandController.connect(bleAddress, 32, 1, new BluetoothConnectListener() {
                    @Override
                    public void isConnected(boolean result, int error) {
                        connecting = false;
                        Log.d("LDDeviceOperatorService", "reconnect result:" + result + " code:" + error);
                        if (result) { //连接成功
                            reconnectFlag = true;
                            bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS;
                            // Stores the address only on success, so the next service start
                            // reconnects to the last device that actually connected.
                            addressStore.writeBLEDeviceAddress(bleAddress);
                            broadcastBleState();
                        } else { //连接失败
                            bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED;
                            broadcastBleState();
                            // Each failure schedules another attempt in 5000 ms. Retries continue
                            // until one succeeds, reconnectFlag is cleared, or the stored address
                            // is removed.
                            requestReconnect(5000);
                        }
                    }
                });

            } else {
                //蓝牙开关是关闭的，不重连
                bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED;
                broadcastBleState();
            }
        }
    }

    /**
     * Starts a user-requested connect to the address under KEY_ADDRESS. It replies 4097 right
     * away, before the connect finishes; the outcome is broadcast later.
     */
    private void handleConnect(Message msg) {

        bleAddress = msg.getData().getString("KEY_ADDRESS");
        final Messenger replyTo = msg.replyTo;


        String oldAddr = addressStore.readBLEDeviceAddress();
        // Switching to a different address drops the current link first, but only when bleState
        // says connected. Comparison ignores case, so "aa:bb" and "AA:BB" count as the same
        // device.
        if (oldAddr != null && !bleAddress.equalsIgnoreCase(oldAddr)) {
            Log.d("LDDeviceOperatorService", "connect another device address：" + bleAddress);
            if (bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_SUCCESS || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS) {
                bandController.disconnect();
            }
        }

        // A request arriving while another connect is running still gets its 4097 reply but starts
        // nothing.
        if (!connecting) {
            if (isBluetoothOn()) {
                connecting = true;
                Log.d("LDDeviceOperatorService", "doConnectDevice" + bleAddress);
                // Unlike the reconnect path, this connect passes no extra numbers. A failure here
                // sets CONNECT_FAILED and schedules no retry.
                bandController.connect(bleAddress, new BluetoothConnectListener() {
                    @Override
                    public void isConnected(boolean result, int error) {
                        Log.d("LDDeviceOperatorService", "connect result:" + result + " code:" + error);
                        connecting = false;
                        // Any finished connect, success or failure, re-enables automatic
                        // reconnects.
                        reconnectFlag = true;
                        if (result) {
                            bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_SUCCESS;
                            addressStore.writeBLEDeviceAddress(bleAddress);
                        } else {
                            bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_FAILED;
                        }

                        broadcastBleState();
                    }

                });
            } else {
                bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_FAILED;
                broadcastBleState();
            }
        }

        try {
            Message message = Message.obtain();
            message.what = 4097;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a listener on the manager that turns device data changes into broadcasts, then
     * replies 4242.
     */
    private void handleRegisterHealthListener(Message msg) {
        bandController.setHeathDataChangeListener(new HeathDataChangeListener() {
            @Override
            public void onStepChange(int i) {
                // Step updates go out one at a time as an int under LANDI_BAND_STEP.
                Intent intent = new Intent("com.landicorp.andoroid.ldlklbandcontroller.LDBandDataBroadCast");
                Bundle bundle = new Bundle();
                bundle.putInt("LANDI_BAND_STEP", i);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }

            @Override
            public void onHeathDataChange(List<HeathDataType> list) {
                if (list == null) {
                    return;
                }
                Intent intent = new Intent("com.landicorp.andoroid.ldlklbandcontroller.LDBandDataBroadCast");
                Bundle bundle = new Bundle();
                ArrayList<Integer> data = new ArrayList<>();
                for (HeathDataType t : list) {
                    // Sends each enum's ordinal, not its name. Reordering the constants of
                    // HeathDataType therefore changes the numbers receivers get.
                    data.add(t.ordinal());
                }
                bundle.putIntegerArrayList("LANDI_BAND_HEALTH_DATA", data);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
        });

        try {
            final Message message = Message.obtain();
            message.what = 4242;
            Messenger replyTo = msg.replyTo;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules one reconnect after time ms, using the stored address. With no stored address it
     * does nothing.
     */
    private void requestReconnect(int time) {
        String address = addressStore.readBLEDeviceAddress();
        if (address == null) {
            return;
        }
        Message message = Message.obtain(null, 112);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ADDRESS", address);
        message.setData(bundle);
        Log.e("LDDeviceOperatorService", "requestReconnect time delay" + time);
        // Removing pending 112 messages keeps at most one reconnect queued, and the latest delay
        // wins. For example, a drop at 0 ms schedules 2000 ms; Bluetooth coming on at 100 ms
        // replaces that with 500 ms, so one attempt runs at 600 ms.
        handler.removeMessages(112);
        handler.sendMessageDelayed(message, time);
    }

    /**
     * Disconnects, forgets the stored and current address so automatic reconnects stop, replies
     * 4098, and then broadcasts DISCONNECT.
     */
    private void handleDisconnect(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            bandController.disconnect();
            addressStore.removeBLEDeviceAddress();
            bleAddress = null;

            Message message = Message.obtain();
            message.what = 4098;
            replyTo.send(message);
            bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_DISCONNECT;
            broadcastBleState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects synchronously on the worker thread, so requests queued behind it wait until
     * connectSync returns. With neither a request address nor bleAddress, no attempt is made and
     * the result is false.
     */
    private void handleConnectDeviceSync(Message msg) {
        try {
            String address = msg.getData().getString("KEY_CONNECT_DEVICE_SYNC_PARAM_ADDRESS");
            boolean result = false;
            if (address == null) {
                address = bleAddress;
            }
            if (address != null) {
                result = bandController.connectSync(address);
            }
            final Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4157;
            // Message.getData creates the bundle when needed and returns the message's own bundle,
            // so putting into it needs no setData.
            Bundle data = message.getData();
            data.putBoolean("KEY_CONNECT_DEVICE_SYNC_RESULT", result);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4156 with the manager's isConnected result. The key is spelled with three Ns, and
     * clients must use that exact spelling.
     */
    private void handleIsConnected(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            boolean result = bandController.isConnected();
            Message message = Message.obtain();
            message.what = 4156;
            Bundle data = message.getData();
            data.putBoolean("KEY_IS_CONNNECT", result);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4099 with the int from getBattery under KEY_BATTERY.
     */
    private void handleGetBattery(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            int result = bandController.getBattery();
            final Message message = Message.obtain();
            message.what = 4099;
            Bundle data = message.getData();
            data.putInt("KEY_BATTERY", result);
            message.setData(data);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the int array under KEY_RESTORE_FACTORY_TYPES, null if missing, to restoreFactory.
     * The reply's what is 0.
     */
    private void handleRestoreFactory(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int[] types = msg.getData().getIntArray("KEY_RESTORE_FACTORY_TYPES");

            bandController.restoreFactory(types);
            Message message = Message.obtain();
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4100 with the LDDeviceInfo under KEY_DEVICE_INFO.
     */
    private void handleGetDeviceInfo(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            LDDeviceInfo result = bandController.getDeviceInfo();
            final Message message = Message.obtain();
            message.what = 4100;
            Bundle data = message.getData();
            data.putParcelable("KEY_DEVICE_INFO", result);
            message.setData(data);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleCalcCalorie(Message msg) {
        try {
            Bundle bundle = msg.getData();
            // The class loader must be set before getParcelable. Otherwise the Bundle unparcels
            // with the framework loader and cannot find LDCalCalorieParameter.
            bundle.setClassLoader(LDCalCalorieParameter.class.getClassLoader());
            LDCalCalorieParameter param = bundle.getParcelable("KEY_CALC_CALORIE_PARAM");
            final Messenger replyTo = msg.replyTo;
            // Replies 4101 with the calculated int under KEY_GET_CALORIE.
            int result = bandController.calculateCalorie(param);
            final Message message = Message.obtain();
            message.what = 4101;
            Bundle result_bundle = message.getData();
            result_bundle.putInt("KEY_GET_CALORIE", result);
            message.setData(result_bundle);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array to findBracelet and replies 4102 with no data.
     */
    private void handleFindDevice(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_FIND_DEVICE_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.findBracelet(param);
            Message message = Message.obtain();
            message.what = 4102;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a serialized Date and hands it to setSysTime, then replies 4103. A missing key passes
     * null.
     */
    private void handleSetDate(Message msg) {
        try {
            Date param = (Date) msg.getData().getSerializable("KEY_SET_DATE_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setSysTime(param);
            Message message = Message.obtain();
            message.what = 4103;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the string under KEY_SET_BTNAME_PARAM to changeBtName. The reply is 4243, the same as
     * the request code.
     */
    private void handleSetBtName(Message msg) {
        try {
            String param = msg.getData().getString("KEY_SET_BTNAME_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.changeBtName(param);
            Message message = Message.obtain();
            message.what = 4243;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleBindDevice(Message msg) {
        try {
            // String is Serializable, so getSerializable returns the value whether the caller used
            // putString or putSerializable.
            String param = (String) msg.getData().getSerializable("KEY_BIND_DEVICE_PARAM");
            Messenger replyTo = msg.replyTo;
            // Replies 4104 with the boolean from bindDevice.
            boolean result = bandController.bindDevice(param);
            Message message = Message.obtain();
            message.what = 4104;
            Bundle data = message.getData();
            data.putBoolean("KEY_BIND_DEVICE_RESULT", result);
            message.setData(data);

            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the int goal (0 if missing) to setSportTarget and replies 4105.
     */
    private void handleSetSportGoals(Message msg) {
        try {
            int param = msg.getData().getInt("KEY_SET_SPORT_GOALS_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setSportTarget(param);
            Message message = Message.obtain();
            message.what = 4105;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4106 with the int from getSportTarget.
     */
    private void handleGetSportGoals(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int result = bandController.getSportTarget();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putInt("KEY_GET_SPORT_GOALS_RESULT", result);
            message.what = 4106;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array to setSittingRemind and replies 4107.
     */
    private void handleSetSittingRemind(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_SET_SITTING_REMIND_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setSittingRemind(param);
            Message message = Message.obtain();
            message.what = 4107;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4108 with the manager's byte array.
     */
    private void handleGetSittingRemind(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            byte[] result = bandController.getSittingRemind();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putByteArray("KEY_GET_SITTING_REMIND_RESULT", result);
            message.what = 4108;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4109 with the raw byte array from getTlvData57151, unparsed.
     */
    private void handleGetSportTags(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            byte[] result = bandController.getTlvData57151();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putByteArray("KEY_GET_SPORT_TAGS_RESULT", result);
            message.what = 4109;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4110 with the current LDSportRecord.
     */
    private void handleGetCurrentSportRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            LDSportRecord result = bandController.getSportRecord();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_CURRENT_SPORT_RECORD_RESULT", result);
            message.what = 4110;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4111 with the LDStepSize.
     */
    private void handleGetStepSize(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            LDStepSize result = bandController.getStepSize();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_STEP_SIZE_RESULT", result);
            message.what = 4111;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the history record by the int under KEY_GET_HISTORY_SPORT_RECORD_PARAM, 0 if
     * missing, and replies 4112.
     */
    private void handleGetHistorySportRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int param = msg.getData().getInt("KEY_GET_HISTORY_SPORT_RECORD_PARAM");
            LDSportRecord result = bandController.getHistorySportRecord(param);
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_HISTORY_SPORT_RECORD_RESULT", result);
            message.what = 4112;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the int from the request to setHistorySportRecord and replies 4113 with no data.
     */
    private void handleClearSportRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int param = msg.getData().getInt("KEY_CLEAR_SPORT_RECORD_PARAM");
            bandController.setHistorySportRecord(param);
            Message message = Message.obtain();
            message.what = 4113;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4114 with the raw byte array from getTlvData57183.
     */
    private void handleGetSleepTags(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            byte[] result = bandController.getTlvData57183();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putByteArray("KEY_GET_SLEEP_TAGS_RESULT", result);
            message.what = 4114;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4115 with the current LDSleepRecord.
     */
    private void handleGetCurrentSleepRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            LDSleepRecord result = bandController.getSleepRecord();
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_CURRENT_SLEEP_RECORD_RESULT", result);
            message.what = 4115;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the history sleep record by the int parameter, 0 if missing, and replies 4116.
     */
    private void handleGetHistorySleepRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int param = msg.getData().getInt("KEY_GET_HISTORY_SLEEP_RECORD_PARAM");
            LDSleepRecord result = bandController.getHistorySleepRecord(param);
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_HISTORY_SLEEP_RECORD_RESULT", result);
            message.what = 4116;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the int parameter to setHistorySleepRecord and replies 4117.
     */
    private void handleClearSleepRecord(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;
            int param = msg.getData().getInt("KEY_CLEAR_SLEEP_RECORD_PARAM");
            bandController.setHistorySleepRecord(param);
            Message message = Message.obtain();
            message.what = 4117;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array to setRemind and replies 4118.
     */
    private void handleSetRemind(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_SET_REMIND_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setRemind(param);
            Message message = Message.obtain();
            message.what = 4118;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4119 with the byte array from getRemind.
     */
    private void handleGetRemind(Message msg) {
        try {
            byte[] result = bandController.getRemind();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putByteArray("KEY_GET_REMIND_RESULT", result);
            message.what = 4119;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the byte array to setBalanceRemind and replies 4120.
     */
    private void handleSetBalanceRemind(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_SET_BALANCE_REMIND_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setBalanceRemind(param);
            Message message = Message.obtain();
            message.what = 4120;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4121 with the byte array from getBalanceRemind.
     */
    private void handleGetBalanceRemind(Message msg) {
        try {
            byte[] result = bandController.getBalanceRemind();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putByteArray("KEY_GET_BALANCE_REMIND_RESULT", result);
            message.what = 4121;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleSetAlarm(Message msg) {
        try {
            Bundle data2 = msg.getData();
            // Set before any read of this bundle, so the parcelable record is unparcelled with the
            // class loader that knows LDAlarmClockRecord.
            data2.setClassLoader(LDAlarmClockRecord.class.getClassLoader());
            LDAlarmClockRecord param = data2.getParcelable("KEY_SET_ALARM_PARAM_RECORD");
            int index = data2.getInt("KEY_SET_ALARM_PARAM_INDEX");
            // The index, 0 if missing, picks which alarm slot the record is written to. The reply
            // is 4122.
            bandController.setAlarmClock(index, param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4122;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the alarm at the given index and replies 4123 with it.
     */
    private void handleGetAlarm(Message msg) {
        try {
            int param = msg.getData().getInt("KEY_GET_ALARM_PARAM_INDEX");
            LDAlarmClockRecord result = bandController.getAlarmClock(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_ALARM_RESULT", result);
            message.what = 4123;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleSetPersonalInfo(Message msg) {
        try {
            Bundle bundle = msg.getData();
            // Same class-loader step as for the calorie parameter, here for LDPersonalInfo. The
            // reply is 4124.
            bundle.setClassLoader(LDPersonalInfo.class.getClassLoader());
            LDPersonalInfo param = bundle.getParcelable("KEY_SET_PERSONAL_INFO_PARAM");
            bandController.setPersonalInfo(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4124;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4125 with the LDPersonalInfo.
     */
    private void handleGetPersonalInfo(Message msg) {
        try {
            LDPersonalInfo result = bandController.getPersonalInfo();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putParcelable("KEY_GET_PERSONAL_INFO_RESULT", result);
            message.what = 4125;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw call-reminder bytes to setCallRemind and replies 4126. Code 113 uses the same
     * key and write but sends no reply.
     */
    private void handleSetCallRemind(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_SET_CALL_REMIND_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setCallRemind(param);
            Message message = Message.obtain();
            message.what = 4126;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw SMS-reminder bytes to setShortMsgRemind and replies 4127. Code 114 does the
     * same write without a reply.
     */
    private void handleSetSmsRemind(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_SET_SMS_REMIND_PARAM");
            Messenger replyTo = msg.replyTo;
            bandController.setShortMsgRemind(param);
            Message message = Message.obtain();
            message.what = 4127;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleGetLocalConsume(Message msg) {
        try {
            List<LDConsumeRecord> result = bandController.getTradeRecords();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle data = message.getData();
            // The cast needs getTradeRecords to return an ArrayList; any other List type throws
            // ClassCastException here.
            data.putParcelableArrayList("KEY_GET_LOCAL_CONSUME_RESULT", (ArrayList<? extends Parcelable>) result);
            message.what = 4128;
            message.setData(data);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored trade records on the device and replies 4129.
     */
    private void handleResetConsume(Message msg) {
        try {
            bandController.clearTradeRecords();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4129;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * While true, the call, call-flag, SMS and social reminder methods return without posting
     * anything, so no reminder write competes with the update.
     */
    private boolean firmwareUpdating = false;

    private void handleUpdateFirmware(Message msg) {
        try {
            // The flag is raised before the update starts. Progress callbacks keep it true, and an
            // error or completion callback clears it.
            firmwareUpdating = true;
            Bundle data = msg.getData();
            String filePath = data.getString("KEY_UPDATE_FIRMWARE_PARAM_FILE_PATH");
            String address = data.getString("KEY_UPDATE_FIRMWARE_PARAM_ADDRESS");
            // Progress, failure and success are reported as broadcasts, not replies. A failure
            // carries its int code under UPDATE_FIRMWARE_ERROR_RESULT_KEY.
            bandController.updateFirmware(address, filePath, new LDUpdateFirmwareListener() {
                @Override
                public void updateProgress(float rate) {
                    firmwareUpdating = true;
                    Intent intent = new Intent("com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress");
                    intent.putExtra("UPDATE_FIRMWARE_PROGRESS_KEY", rate);
                    sendBroadcast(intent);
                }

                @Override
                public void updateError(int code) {
                    firmwareUpdating = false;
                    Intent intent = new Intent("com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed");
                    intent.putExtra("UPDATE_FIRMWARE_ERROR_RESULT_KEY", code);
                    sendBroadcast(intent);
                }

                @Override
                public void updateComplete() {
                    firmwareUpdating = false;
                    Intent intent = new Intent("com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess");
                    sendBroadcast(intent);
                }
            });


            // The 4155 reply confirms only that updateFirmware returned. The update's result comes
            // through the broadcasts above.
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4155;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a file path string to the path overload of writePowerUpLogo and replies 4130.
     */
    private void handleWriteBootLogoFile(Message msg) {
        try {
            String param = msg.getData().getString("KEY_WRITE_BOOT_LOGO_FILE_PARAM");
            bandController.writePowerUpLogo(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4130;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a file path to the path overload of writeCardScript and replies 4131.
     */
    private void handleWriteCardScriptFile(Message msg) {
        try {
            String param = msg.getData().getString("KEY_WRITE_CARD_SCRIPT_FILE_PARAM");
            bandController.writeCardScript(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4131;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes raw bytes to the byte-array overload of writePowerUpLogo and replies 4132.
     */
    private void handleWriteBootLogoData(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_WRITE_BOOT_LOGO_DATA_PARAM");
            bandController.writePowerUpLogo(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4132;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes raw bytes to the byte-array overload of writeCardScript and replies 4133.
     */
    private void handleWriteCardScriptData(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_WRITE_CARD_SCRIPT_DATA_PARAM");
            bandController.writeCardScript(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4133;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleReadCardScript(Message msg) {
        try {
            LDCardScriptFile result = bandController.getCardScriptFile();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            // Writes directly into the message's own lazily created bundle, so no setData is
            // needed. The reply is 4134.
            message.getData().putParcelable("KEY_READ_CARD_SCRIPT_RESULT", result);
            message.what = 4134;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the card script and replies 4135.
     */
    private void handleClearCardScript(Message msg) {
        try {
            bandController.clearCardScript();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4135;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleFlushBalance(Message msg) {
        try {
            // Hands the untyped ArrayList from KEY_FLUSH_BALANCE_PARAM to flushAidEntries as is,
            // null if missing. The reply is 4136.
            ArrayList param = msg.getData().getParcelableArrayList("KEY_FLUSH_BALANCE_PARAM");
            bandController.flushAidEntries(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4136;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4213 with the int from getHeartRateWarningValue under KEY_HEART_RATE_WARN_VALUE.
     */
    private void handleGetHeartRateWarn(Message msg) {
        try {
            Messenger replyTo = msg.replyTo;

            Message message = Message.obtain();
            message.what = 4213;
            Bundle data = new Bundle();
            data.putInt("KEY_HEART_RATE_WARN_VALUE",bandController.getHeartRateWarningValue());
            message.setData(data);
            replyTo.send(message);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleSetHeartRateWarn(Message message) {
        try {
            Messenger replyTo = message.replyTo;

            Message reply = Message.obtain();
            reply.what = 4212;
            // The threshold arrives as a byte under KEY_HEART_RATE_WARN_VALUE, 0 if missing. The
            // reply is 4212 with the manager's boolean under KEY_SET_HEARTRATE_WARNVALUE_RESULT.
            byte warn = message.getData().getByte("KEY_HEART_RATE_WARN_VALUE");
            boolean result = bandController.setHeartRateWarningValue(warn);
            Bundle data = new Bundle();
            data.putBoolean("KEY_SET_HEARTRATE_WARNVALUE_RESULT", result);
            reply.setData(data);
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    /**
     * Passes the byte under KEY_RUNNING_DISPLAY_FLAG to the manager, logging it first. The reply
     * uses what 4212 and carries no data.
     */
    private void handleSetRunningDisplayFlag(Message message) {
        try {
            Messenger replyTo = message.replyTo;

            Message reply = Message.obtain();
            reply.what = 4212;
            byte warn = message.getData().getByte("KEY_RUNNING_DISPLAY_FLAG");
            Log.e("setRunningDisplayFlag1","byte"+warn);
            bandController.setRunningDisplayFlag(warn);

            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4215 with the byte from getRunningDisplayFlag under KEY_RUNNING_DISPLAY_FLAG.
     */
    private void handleGetRunningDisplayFlag(Message message) {
        try {
            Messenger replyTo = message.replyTo;

            Message data = Message.obtain();
            data.what = 4215;
            Bundle bundle = new Bundle();
            bundle.putByte("KEY_RUNNING_DISPLAY_FLAG", bandController.getRunningDisplayFlag());

            data.setData(bundle);
            replyTo.send(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one APDU to the SLE slot and replies 4137 with the response bytes under
     * KEY_EXEC_APDU_RESULT.
     */
    private void handleExecApdu(Message msg) {
        try {
            // Raised first, so a disconnect broadcast during communicate does not start the
            // automatic reconnect when event callbacks are off.
            apduRunning = true;
            byte[] param = msg.getData().getByteArray("KEY_EXEC_APDU_PARAM");
            byte[] result = bandController.communicate(ICCardSlot.IC_SLOT_SLE, param);
            // 执行apdu时连接断开，重连成功后重新发送

            if ((result == null || result.length < 1) && !eventCallbackEnabled) {
                Log.d("LDDeviceOperatorService", "DURING APDU AUTORECONNECT");
                // Blocks the worker thread while reconnecting to bleAddress with the numeric
                // arguments 6 and 1.
                if (bandController.connectSync(bleAddress, 6, 1)) { // 连接成功
                    Log.d("LDDeviceOperatorService", "resendApdu");
                    result = bandController.communicate(ICCardSlot.IC_SLOT_SLE, param);
                } else { // 连接失败

                    Log.d("LDDeviceOperatorService", "reconnect error do not resend");
                    // On a failed reconnect it resets the flags, marks DISCONNECT, broadcasts,
                    // replies with the failed response, and schedules an automatic reconnect in
                    // 2000 ms.
                    apduRunning = false;
                    bleState = LDDeviceBLEResultState.BLE_RESULT_STATE_DISCONNECT;
                    connecting = false;
                    broadcastBleState();
                    Messenger replyTo = msg.replyTo;
                    Message message = Message.obtain();
                    message.what = 4137;
                    Bundle bundle = message.getData();
                    bundle.putByteArray("KEY_EXEC_APDU_RESULT", result);
                    message.setData(bundle);
                    try {
                        replyTo.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // 重连
                    requestReconnect(2000);
                    return;
                }
            }
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4137;
            Bundle bundle = message.getData();
            bundle.putByteArray("KEY_EXEC_APDU_RESULT", result);
            message.setData(bundle);
            replyTo.send(message);
            // Cleared only after the reply is sent. The catch below clears it too, so a failed
            // send leaves no APDU marked as running.
            apduRunning = false;
        } catch (RemoteException e) {
            apduRunning = false;
            e.printStackTrace();
        }
    }


    /**
     * Powers on the SLE slot and replies 4138 with the returned bytes under KEY_POWER_SE_ATR.
     */
    private void handlePowerOnSe(Message msg) {
        try {
            byte[] result = bandController.powerOn(ICCardSlot.IC_SLOT_SLE);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4138;
            Bundle bundle = message.getData();
            bundle.putByteArray("KEY_POWER_SE_ATR", result);
            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Powers off the SLE slot and replies 4139 with no data.
     */
    private void handlePowerOffSe(Message msg) {
        try {
            bandController.powerOff(ICCardSlot.IC_SLOT_SLE);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4139;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the data bytes at the given page byte, 0 if missing, and replies 4159 with the
     * boolean result.
     */
    private void handleWrite7816(Message msg) {
        try {
            Bundle bundle = msg.getData();
            byte pos = bundle.getByte("KEY_REQUEST_WRITE_7816_PARAM_PAGE");
            byte[] param = bundle.getByteArray("KEY_REQUEST_WRITE_7816_PARAM_DATA");
            boolean result = bandController.sel78Write(pos, param);

            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4159;
            Bundle bundle1 = message.getData();
            bundle1.putBoolean("KEY_RESPONSE_WRITE_7816_RESULT", result);
            message.setData(bundle1);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the given page and replies 4160 with the bytes under KEY_RESPONSE_READ_7816_RESULT.
     */
    private void handleRead7816(Message msg) {
        try {
            byte pos = msg.getData().getByte("KEY_REQUEST_READ_7816_PARAM_PAGE");
            byte[] result = bandController.sel78Read(pos);

            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4160;
            Bundle bundle1 = message.getData();
            bundle1.putByteArray("KEY_RESPONSE_READ_7816_RESULT", result);
            message.setData(bundle1);
            replyTo.send(message);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void handleSetBtSpeed(Message msg) {
        try {
            Bundle bundle = msg.getData();
            byte param = bundle.getByte("KEY_SET_BT_SPEED_PARAM");
            boolean onlySetWhenUpdate = bundle.getBoolean("KEY_SET_BT_SPEED_AUTO_FLAG");
            // Skipped only when the caller sets the auto flag and alwaysSetBtSpeed is false. For
            // example, flag true and static false skips the call, while flag false applies the
            // speed whatever the static says. The reply 4158 goes out either way.
            if (!onlySetWhenUpdate || alwaysSetBtSpeed) {
                bandController.setBluetoothSpeed(param);
            }
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4158;
            replyTo.send(message);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the string to setMerchantName and replies 4161.
     */
    private void handleSetMerchantName(Message msg) {
        try {
            String param = msg.getData().getString("KEY_SET_MERCHANT_NAME_PARAM");
            bandController.setMerchantName(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4161;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4164 with the int from getHeartRate under KEY_GET_HEART_RATE_RESULT.
     */
    private void handleGetHeartRate(Message msg) {
        try {
            int result = bandController.getHeartRate();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4164;
            Bundle bundle1 = message.getData();
            bundle1.putInt("KEY_GET_HEART_RATE_RESULT", result);
            message.setData(bundle1);
            replyTo.send(message);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the manager's running command and replies with what 70 and no data.
     */
    private void handleStopHeartRate(Message msg) {
        bandController.cancelCommand();
        replyWithCode(msg, 70);
    }

    /**
     * Passes the string to setBatchNum and replies 4162.
     */
    private void handleSetBatchNo(Message msg) {
        try {
            String param = msg.getData().getString("KEY_SET_BATCH_NO_PARAM");
            bandController.setBatchNum(param);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4162;
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 4163 with the string from getBatchNum.
     */
    private void handleGetBatchNo(Message msg) {
        try {
            String result = bandController.getBatchNum();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            message.what = 4163;
            Bundle bundle = message.getData();
            bundle.putString("KEY_GET_BATCH_NO_RESULT", result);
            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleGetEmvKernelVersionOut(Message msg) {
        try {
            int param = msg.getData().getInt("KEY_GET_EMV_KERNEL_VERSION_PARAM");

            // The kernel writes its output into this stream. An untouched stream turns into a
            // zero-length array, not null, in the reply.
            ByteArrayOutputStream resultOut = new ByteArrayOutputStream();
            // Replies 4142 with both the int return code and the stream's bytes, so the client
            // checks the code before using the bytes.
            int result = bandController.getEmvKernel().getKernelVersion(param, resultOut);
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle bundle = message.getData();
            bundle.putByteArray("KEY_GET_EMV_KERNEL_VERSION_RESULT_OUT_VERSION", resultOut.toByteArray());
            bundle.putInt("KEY_GET_EMV_KERNEL_VERSION_RESULT_CODE", result);
            message.what = 4142;
            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleGetEmvKernelVersion(Message msg) {
        try {
            // Calls the kernel's init() and replies 4153 with its int code under
            // KEY_GET_EMV_KERNEL_VERSION_RESULT.
            int result = bandController.getEmvKernel().init();
            Messenger replyTo = msg.replyTo;
            Message message = Message.obtain();
            Bundle bundle = message.getData();
            bundle.putInt("KEY_GET_EMV_KERNEL_VERSION_RESULT", result);
            message.what = 4153;
            message.setData(bundle);
            replyTo.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleGetEmvTradeLog(Message msg) {
        try {
            ByteArrayOutputStream cardLogs = new ByteArrayOutputStream();
            // The trade log bytes are collected in cardLogs and sent with the int code in reply
            // 4143.
            int code = bandController.getEmvKernel().getTradeLog(cardLogs);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle bundle = replyMessage.getData();
            bundle.putByteArray("KEY_EMV_GET_TRADE_LOG_RESULT_CARD_LOGS", cardLogs.toByteArray());
            bundle.putInt("KEY_EMV_GET_TRADE_LOG_RESULT_CODE", code);
            replyMessage.what = 4143;
            replyMessage.setData(bundle);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvAddAid(Message msg) {
        try {
            byte[] aid = msg.getData().getByteArray("KEY_EMV_ADD_AID_PARAM");
            // Uses the one-argument addAidItem and replies 4144 with its code.
            int code = bandController.getEmvKernel().addAidItem(aid);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_ADD_AID_RESULT_CODE", code);
            replyMessage.what = 4144;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvClearAid(Message msg) {
        try {
            // Replies 4145 with the code from clearAids.
            int code = bandController.getEmvKernel().clearAids();
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_CLEAR_AID_RESULT_CODE", code);
            replyMessage.what = 4145;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvAddPuk(Message msg) {
        try {
            byte[] puks = msg.getData().getByteArray("KEY_EMV_ADD_PUK_PARAM");
            // Replies with the code from addPuk. The reply's what here is 50, the same as the
            // request code.
            int code = bandController.getEmvKernel().addPuk(puks);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_ADD_PUK_RESULT_CODE", code);
            replyMessage.what = 50;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvClearPuk(Message msg) {
        try {
            // Reached through request 4147, and the reply is also 4147, with the code from
            // clearPuks.
            int code = bandController.getEmvKernel().clearPuks();
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_CLEAR_PUK_RESULT_CODE", code);
            replyMessage.what = 4147;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvAddAidItem(Message msg) {
        try {
            Bundle data1 = msg.getData();
            byte[] aidItem = data1.getByteArray("KEY_EMV_ADD_AID_ITEM_PARAM_AID");
            int partSelect = data1.getInt("KEY_EMV_ADD_AID_ITEM_PARAM_PART_SELECT");
            // Uses the two-argument addAidItem with the partSelect int, 0 if missing. The reply is
            // 4148.
            int code = bandController.getEmvKernel().addAidItem(aidItem, partSelect);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_ADD_AID_ITEM_RESULT_CODE", code);
            replyMessage.what = 4148;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvStartTrade(Message msg) {
        try {
            Bundle data1 = msg.getData();
            int tradeType = data1.getInt("KEY_EMV_START_TRADE_PARAM_TRADE_TYPE");
            int amount = data1.getInt("KEY_EMV_START_TRADE_PARAM_AMOUNT");
            byte[] date = data1.getByteArray("KEY_EMV_START_TRADE_PARAM_DATE");
            int forceOnline = data1.getInt("KEY_EMV_START_TRADE_PARAM_FORCEONLINE");
            ByteArrayOutputStream candidateAids = new ByteArrayOutputStream();
            // The kernel fills candidateAids during startTrade. The reply 4149 carries those bytes
            // and the int code together.
            int code = bandController.getEmvKernel().startTrade(tradeType, amount, date, forceOnline, candidateAids);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putByteArray("KEY_EMV_START_TRADE_RESULT_CANDIDATE_AIDS", candidateAids.toByteArray());
            data.putInt("KEY_EMV_START_TRADE_RESULT_CODE", code);
            replyMessage.what = 4149;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvContinueTrade(Message msg) {
        try {
            Bundle data1 = msg.getData();
            int selectIndex = data1.getInt("KEY_EMV_CONTINUE_TRADE_PARAM_AID_INDEX");
            ByteArrayOutputStream candidateAids = new ByteArrayOutputStream();
            // selectIndex, 0 if missing, picks among the candidates. The reply 4150 carries any
            // new candidate bytes and the code.
            int code = bandController.getEmvKernel().continueTrade(selectIndex, candidateAids);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putByteArray("KEY_EMV_CONTINUE_TRADE_RESULT_CANDIDATE_AIDS", candidateAids.toByteArray());
            data.putInt("KEY_EMV_CONTINUE_TRADE_RESULT_CODE", code);
            replyMessage.what = 4150;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvSecondIssuance(Message msg) {
        try {
            byte[] issueData = msg.getData().getByteArray("KEY_EMV_SECOND_ISSUANCE_PARAM_ISSUE_DATA");
            ByteArrayOutputStream scriptData = new ByteArrayOutputStream();
            // Passes the issuer data and collects the script output bytes. The reply is 4151.
            int code = bandController.getEmvKernel().secondIssuance(issueData, scriptData);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putByteArray("KEY_EMV_SECOND_ISSUANCE_RESULT_SCRIPT_DATA", scriptData.toByteArray());
            data.putInt("KEY_EMV_SECOND_ISSUANCE_RESULT_CODE", code);
            replyMessage.what = 4151;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleEmvStop(Message msg) {
        try {
            // Replies 4152 with the code from the kernel's stop().
            int code = bandController.getEmvKernel().stop();
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putInt("KEY_EMV_STOP_RESULT_CODE", code);
            replyMessage.what = 4152;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void handleEmvGetDolData(Message msg) {
        try {
            byte[] param = msg.getData().getByteArray("KEY_EMV_GET_DOL_DATA_PARAM");
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // Fills result from the DOL bytes in the request. The reply 4154 carries the output
            // bytes and the code.
            int code = bandController.getEmvKernel().getDolData(param, result);
            Messenger replyTo = msg.replyTo;
            Message replyMessage = Message.obtain();
            Bundle data = replyMessage.getData();
            data.putByteArray("KEY_EMV_GET_DOL_DATA_RESULT_DOL_DATA", result.toByteArray());
            data.putInt("KEY_EMV_GET_DOL_DATA_RESULT_CODE", code);
            replyMessage.what = 4154;
            replyMessage.setData(data);
            replyTo.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Target of code 114 from sendSmsRemind. It writes the payload and sends no reply, since
     * internal messages have no replyTo.
     */
    private void handleSmsRemindBytes(Message msg) {
        byte[] param = msg.getData().getByteArray("KEY_SET_SMS_REMIND_PARAM");
        bandController.setShortMsgRemind(param);
    }

    /**
     * Target of code 113 from the call-reminder methods. It writes and does not reply.
     */
    private void handleCallRemindBytes(Message msg) {
        byte[] param = msg.getData().getByteArray("KEY_SET_CALL_REMIND_PARAM");
        bandController.setCallRemind(param);
    }

    /**
     * Target of codes 115 and 71. It writes the social payload; code 71 adds its own reply after
     * this.
     */
    private void handleSocialRemindBytes(Message msg) {
        byte[] param = msg.getData().getByteArray("KEY_SET_SOCIAL_REMIND_PARAM");
        bandController.setSocialRemind(param);
    }

    /**
     * Package-private so PhoneCallReminder can be registered again by the outgoing-call receiver
     * with the same instance.
     */
    PhoneCallReminder phoneListener;

    /**
     * 来电提醒
     *
     * @param content 提醒内容
     */
    public void sendCallRemind(String content) {
        if (firmwareUpdating) {
            return;
        }
        // If GBK is unsupported, the content stays empty and the payload is just the two header
        // bytes [0, 0].
        byte[] byte_content = new byte[0];
        try {
            byte_content = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int content_len = byte_content.length;
        // The layout is a 0 byte, a length byte, then the GBK text, with no truncation. For
        // example, "Ann" gives [0x00, 0x03, 0x41, 0x6E, 0x6E]. Only the low 8 bits of the length
        // are written, so 300 bytes of text is declared as 44.
        ByteBuffer buffer = ByteBuffer.allocate(content_len + 2);

        buffer.put((byte) 0);
        buffer.put((byte) (content_len & 0xff));
        buffer.put(byte_content);
        byte[] param = buffer.array();

        // Posted as code 113 to this service's own handler, so the write runs on the worker thread
        // in order with client requests, whatever thread the caller is on.
        Message msg = Message.obtain(null, 113);
        Bundle bundle = msg.getData();
        bundle.putByteArray("KEY_SET_CALL_REMIND_PARAM", param);
        msg.setData(bundle);

        sendDelayed(msg, 0);
    }

    // 配置来电提醒开关
    public void sendCallRemindFlag(byte flag) {
        if (firmwareUpdating) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.put(flag);
        buffer.put((byte) 0);
        byte[] param = buffer.array();

        Message msg = Message.obtain(null, 113);
        Bundle bundle = msg.getData();
        bundle.putByteArray("KEY_SET_CALL_REMIND_PARAM", param);
        msg.setData(bundle);

        sendDelayed(msg, 0);
    }

    /**
     * 短信提醒
     *
     * @param number 发送方号码
     * @param content 发送内容
     */
    public void sendSmsRemind(String number, String content) {
        if (firmwareUpdating) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder("");
            if (number != null) {
                sb.append(number);
                sb.append(" ");
            }
            if (content != null) sb.append(content);

            byte[] byte_content = sb.toString().getBytes("GBK");
            // For example, number "123" and content "hello world" make 15 bytes, cut to "123 hello
            // wo". The payload is then 13 bytes: the length 12 followed by those 12 bytes. Both
            // values null give the one-byte payload [0].
            if (byte_content.length > 12) byte_content = Arrays.copyOf(byte_content, 12);
            int content_len = byte_content.length;
            ByteBuffer buffer = ByteBuffer.allocate(content_len + 1);
            buffer.put((byte) (content_len & 0xff));
            buffer.put(byte_content);
            byte[] param = buffer.array();

            Message msg = Message.obtain(null, 114);
            Bundle bundle = msg.getData();
            bundle.putByteArray("KEY_SET_SMS_REMIND_PARAM", param);
            msg.setData(bundle);

            sendDelayed(msg, 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 状态栏通知类型提醒处理
     *
     * @param socialType
     * @param title
     * @param content
     */
    public void sendSocialRemind(int socialType, String title, String content) {
        if (firmwareUpdating) {
            return;
        }
        StringBuilder sb = new StringBuilder("");
        if (title != null) {
            sb.append(title);
            sb.append(" ");
        }

        byte[] byte_content = new byte[0];
        try {
            byte_content = sb.toString().getBytes("GBK");
            if (byte_content.length > 12) byte_content = Arrays.copyOf(byte_content, 12);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int content_len = byte_content.length;
        ByteBuffer buffer = ByteBuffer.allocate(content_len + 2);

        // The layout is the type byte, a length byte, then the text. For example, type 1 with
        // title "Ann" gives [0x01, 0x04, 'A', 'n', 'n', ' ']. A null title gives [type, 0].
        buffer.put((byte) (socialType & 0xff));
        buffer.put((byte) (content_len & 0xff));
        buffer.put(byte_content);
        byte[] param = buffer.array();

        Message msg = Message.obtain(null, 115);
        Bundle bundle = msg.getData();
        bundle.putByteArray("KEY_SET_SOCIAL_REMIND_PARAM", param);
        msg.setData(bundle);

        sendDelayed(msg, 0);
    }

    /**
     * Queues on the worker handler after delay ms. Every internal reminder uses delay 0.
     */
    private void sendDelayed(Message msg, int delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Replies 4216 with the boolean from clearRunningRecords under KEY_CLEAR_RUNNING_RECORDS.
     */
    private void handleClearRunningRecords(Message msg){
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        boolean result = bandController.clearRunningRecords();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CLEAR_RUNNING_RECORDS",result);
        reply.setData(bundle);
        reply.what = 4216;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replies 4217 with the manager's list of LDRunningRecord under KEY_GET_RUNNING_RECORDS.
     */
    private void handleGetRunningRecords(Message msg){
        final Message reply = Message.obtain();
        final Messenger replyTo = msg.replyTo;
        ArrayList<LDRunningRecord> runningRecord = bandController.getRunningRecords();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_GET_RUNNING_RECORDS",runningRecord);
        reply.setData(bundle);
        reply.what = 4217;
        try {
            replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps bluetoothEnabled in step with adapter broadcasts. The turning-on event already sets it
     * true, before the adapter reports fully on.
     */
    private class BluetoothStateListener implements LDBlueToothStateReceiver.OnBluetoothStateListener {

        @Override
        public void onStateOn() {
            bluetoothEnabled = true;
            // Schedules a reconnect in 500 ms from any failed, timed-out or disconnected state.
            // Either success state is left alone, and requestReconnect still needs a stored
            // address.
            if (bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_FAILED || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_DISCONNECT || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_CONNECT_TIME_OUT || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_DISCONNECT || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED || bleState == LDDeviceBLEResultState.BLE_RESULT_STATE_RECONNECT_CONNECT_TIME_OUT)
                requestReconnect(500);
        }

        @Override
        public void onStateTurningOff() {
            bluetoothEnabled = false;
        }

        @Override
        public void onStateTurningOn() {
            bluetoothEnabled = true;
        }

        @Override
        public void onStateOff() {
            bluetoothEnabled = false;
        }
    }

    /**
     * Disables, then enables, the notification monitor component with DONT_KILL_APP, so its
     * enabled state is set again without killing this process.
     */
    private void toggleNotificationComponent() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, LDNotificationCenterMonitorService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, LDNotificationCenterMonitorService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Sends a reply with only a what code and no data. Codes 71 and 70 use it.
     */
    private void replyWithCode(Message req, int responseCode) {
        replyWithBundle(req, responseCode, null);
    }

    private void replyWithBundle(Message req, int responseCode, Bundle bundle) {
        try {
            Messenger mr = req.replyTo;
            Message msgReply = Message.obtain();
            msgReply.what = responseCode;
            // A null bundle leaves the reply without data rather than attaching an empty one.
            if (bundle != null) msgReply.setData(bundle);
            mr.send(msgReply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the smartcard service started in onCreate and unregisters the device-state,
     * notification and Bluetooth-state receivers. Each field is nulled, so a second call skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(smartcardIntent);
        if (bleStateReceiver != null) {
            getApplicationContext().unregisterReceiver(bleStateReceiver);
            bleStateReceiver = null;
        }
        if (notificationReceiver != null) {
            getApplicationContext().unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        if (bluetoothStateReceiver != null) {
            getApplicationContext().unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
    }
}
