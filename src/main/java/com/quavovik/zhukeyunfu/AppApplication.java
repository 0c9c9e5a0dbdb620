/*
 * Acts as the app-wide Application: onCreate starts storage, image loading, sharing, analytics,
 * chat and the band controller, and loads the user profile and feature switches into static fields
 * that the rest of the app reads. Packets from the BLE service arrive as broadcasts. They are
 * decoded into step, sleep, hourly and measurement rows, saved with LitePal, announced on EventBus
 * and uploaded through NetHelper. B3 bands are driven instead through SDK action objects started
 * by execAction, and bindingDevice chains battery, settings, seven days of sport history and then
 * sleep history. New SMS are relayed to the band, the band can ring an alarm, and friend changes
 * are posted through OkHttp.
 */
package com.quavovik.zhukeyunfu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.internal.telephony.ITelephony;
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.model.BOModel;
import com.quavovik.zhukeyunfu.model.BPModel;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.HRModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.model.packet.VersionPacket;
import com.quavovik.zhukeyunfu.net.NetHelper;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.DataHandlerUtils;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.PhoneUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.quavovik.zhukeyunfu.utils.VibratorUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.WatchControllerManager;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.lkltestapp.action.AbstractAction;
import com.landicorp.android.lkltestapp.action.ActionResultListener;
import com.landicorp.android.lkltestapp.action.BaseAction;
import com.landicorp.android.lkltestapp.action.BindingDeviceAction;
import com.landicorp.android.lkltestapp.action.CancelCommandAction;
import com.landicorp.android.lkltestapp.action.ClearHistorySleepRecordAction;
import com.landicorp.android.lkltestapp.action.ClearHistorySportRecordAction;
import com.landicorp.android.lkltestapp.action.FindDeviceAction;
import com.landicorp.android.lkltestapp.action.GetBatteryAction;
import com.landicorp.android.lkltestapp.action.GetHeartRateAction;
import com.landicorp.android.lkltestapp.action.GetHeartRateCurrentAction;
import com.landicorp.android.lkltestapp.action.GetHeartRateStopCurrentAction;
import com.landicorp.android.lkltestapp.action.GetHistorySleepRecordAction;
import com.landicorp.android.lkltestapp.action.GetHistorySportRecordAction;
import com.landicorp.android.lkltestapp.action.GetLocalConsumeRecordsAction;
import com.landicorp.android.lkltestapp.action.GetTodaySleepRecordAction;
import com.landicorp.android.lkltestapp.action.GetTodaySportRecordAction;
import com.landicorp.android.lkltestapp.action.RestoreFactoryAction;
import com.landicorp.android.lkltestapp.action.SetCallRemindAction;
import com.landicorp.android.lkltestapp.action.SetRemindAction;
import com.landicorp.android.lkltestapp.action.SetSMSRemindAction;
import com.landicorp.android.lkltestapp.action.SetSportGoalsAction;
import com.landicorp.android.lkltestapp.services.DaemonService;
import com.landicorp.android.lkltestapp.services.Receiver1;
import com.landicorp.android.lkltestapp.services.Receiver2;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.mob.MobSDK;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xutils.x;

/**
 * Implements OkHttp.DataCallBack so the friend add and remove posts can pass this object as their
 * callback; their replies arrive in requestSuccess and requestFailure below.
 */
public class AppApplication extends LitePalApplication implements ProtectedMemberKeeper, OkHttp.DataCallBack {

    /**
     * First stored UserModel row, loaded in init only when the table is not empty; it stays null
     * otherwise, and the hourly, measurement and sendBleCommand code checks it before using it.
     */
    private UserModel userModel;
    /**
     * address, SMSbody and strDate are filled by getNewSMSContent with the newest message's
     * sender, body and formatted date, and are read straight after by SmsContent.onChange. When
     * the query returns no rows they keep the previous message's values.
     */
    private String address;
    private String SMSbody;
    private String strDate;

    private ContentResolver mContentResolver;

    /**
     * Set at the start of onCreate and returned by getInstance; static helpers such as
     * isBraceletType and many SPUtils calls read it, so it is null until onCreate runs.
     */
    public static AppApplication mApplication;
    public final String PREF_USERNAME = "username";

    public static boolean BLE_ON;

    /**
     * Set to true by the first data broadcast; nothing in this class sets it back to false.
     */
    public static boolean IS_HAVE_DATA_AVAILABLE = false;

    /**
     * Compared with TelephonyManager.CALL_STATE_RINGING before a hang-up request from the band
     * ends a call; the initial 0 equals CALL_STATE_IDLE.
     */
    public static int PHONE_STATE = 0; // 手机通话状态

    /**
     * Controller for B3 bands, created in onCreate with mWatchControllerListener; every action
     * method below hands it to its action through setDevice before starting the action.
     */
    public static WatchControllerManager mWatchControllerManager;

    /**
     * The receiver declares a local list also named data, which shadows this field, so decoded
     * packets are not stored here.
     */
    public static byte[] data;

    /**
     * Filled from the 0x92 version packet. band_type then picks the measuring windows, decides
     * which bands get the anti-lost command in sendBleCommand and chooses the SMS text format.
     */
    public static int main_version;
    public static boolean isReceiveVersionInfo = false;
    public static int status;
    public static int band_type;
    public static float bandVersion;
    /**
     * Written by both the 0x91 packet and getBattery; each write is followed by a BAND_BATTERY
     * UpdateEvent and a matching broadcast so screens can re-read it.
     */
    public static int batteryPercent;
    // 手环在线状态
    public static boolean isConnected = false;

    // 是否是中文
    public static boolean isZhLanguage;

    public static int synchronizationTime = 0;
    public static int TARGET_STEP_COUNT;
    public static boolean isPauseTiming = false;

    public static boolean isCharging = false;

    private boolean isInit = false;

    // 闹钟
    MediaPlayer mMediaPlayer;
    /**
     * what codes for mHandler: clear the SMS alert on the band, push settings to the band after a
     * version packet, and end a ringing alarm.
     */
    private final static int MSG_CANCEL_SMS_WARNING = 1;
    private final static int SEND_BLE_COMMAND = 2;
    private final static int STOP_ALARM = 3;
    /**
     * Delay in ms before MSG_CANCEL_SMS_WARNING clears the SMS alert that smartWarnInfo raised on
     * a non-B3 band.
     */
    private final static long DELAY_MSG_CANCEL_SMS_WARNING = 3000;

    private CommandManager mManager;

    /**
     * The first three flags come from the low three bits of the last byte of a 16-byte version
     * packet, see the 0x92 branch; a packet of any other length turns all three off.
     */
    public static boolean isShowSteplength;
    public static boolean isShowSleepInterval;
    public static boolean isShowHourly;
    public static boolean byhand;
    public static String mtype;
    public static String mtyb;

    public static boolean iscompleted;
    public static boolean isNoObstructWarnOn;
    public static boolean isSedentarinessWarnOn; //久坐
    public static boolean isUpLightScreenWarnOn; //抬手亮屏
    public static boolean isOnTimeMeasureWarnOn; // 定时测量
    public static boolean isIncallWarnOn = false; // 是否打开来电提醒
    public static boolean isInSMSWarnOn = false;//短信
    public static boolean isInAntiLostWarnOn = false;//防丢

    public static boolean isWeiXinWarnOn = false;  //微信
    public static boolean isQQWarnOn = false;  //QQ
    public static boolean isWeiBoWarnOn = false;  //微博
    public static boolean isFacebookOn = false; // Facebook
    public static boolean isTwitterOn = false; // Twitter
    public static boolean isWhatsAppOn = false; // Whats app
    public static boolean isLineOn = false; // LINE
    public static boolean isKakaoTalkOn = false; // KaKao talk

    public static boolean isOpenBloodPressureReference = false;  //是否开启血压参考值

    public static boolean isHourSystemWarnOn = false;

    /**
     * Measuring windows in ms. The 0x92 branch sets BP and one-key to 60 000 when band_type is 100
     * or more, and no branch sets them back to 100 000 if a lower type reports later.
     */
    public static long HR_MEASURE_TIME = 40 * 1000;
    public static long BP_MEASURE_TIME = 100 * 1000;
    public static long BO_MEASURE_TIME = 40 * 1000;
    public static long ONCE_KEY_MEASURE_TIME = 100 * 1000;

    // 用户信息
    public static BaseInfo baseInfo = new BaseInfo();
    /**
     * Built in onCreate: the default avatar is used as stub, for an empty URI and on failure, with
     * memory and disk caching on.
     */
    public static DisplayImageOptions options;

    // 图片加载
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static String currentUserNick = "";
    /**
     * Assigned this in onCreate together with mApplication, so the two fields hold the same object
     * once the app has started.
     */
    private static AppApplication instance;

    private static final String TAG = AppApplication.class.getSimpleName();

    /**
     * Returns mApplication, not instance; both refer to this after onCreate, and both are null
     * before it.
     */
    public static AppApplication getInstance() {
        return mApplication;
    }

    /**
     * Whether the named band is a B3 (Landi/Lakala) band, driven through the band SDK: its name
     * contains ble_name ("B3") or ble_name2 ("LKL"). The 0xAB bands ("DFit…") give false.
     */
    public static boolean isBraceletType(String deviceName) {
        if (deviceName == null || deviceName.contains("DFit")) {
            return false;
        }
        // Reads string resources through mApplication, so calling this before onCreate has set
        // that field throws a NullPointerException.
        return deviceName.contains(mApplication.getString(R.string.ble_name))
                || deviceName.contains(mApplication.getString(R.string.ble_name2));
    }

    /**
     * Step count of the last hourly record that was kept. The hourly branch drops a packet whose
     * steps equal it and that carries no vitals; ShowHistorySportRecordByIndex also writes it for
     * each history hour it stores.
     */
    int stepTemp = 0;

    /**
     * Activities registered with addActivity, so that exit can finish all of them; the list is
     * created in onCreate before anything can add to it.
     */
    private static List<Activity> activitys;


    /**
     * The order of steps matters. mApplication is set before init, whose SPUtils writes use it.
     * LitePal is initialised before init counts UserModel rows. The SMS counter is zeroed before
     * init registers the SMS observer. applicationContext is assigned just before getEaseMob,
     * which passes it to DemoHelper.init.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        activitys = new LinkedList<>();
        mApplication = this;

        // 初始化MobSDK
        MobSDK.init(this, getAppkey(), getAppSecret());


        // 重置未读短信计数
        SPUtils.putInt(getApplicationContext(), "new_sms_count", 0);

        // 数据库初始化
        initLitePal();

        // CommandManager sends commands to bands that are not handled by mWatchControllerManager.
        // It must exist before init registers the packet receiver and the SMS observer, because
        // both call it.
        mManager = CommandManager.getInstance(getApplicationContext());
        getPhoneInfo();

        init();

        // xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

        // An empty stored string gives a fresh BaseInfo; otherwise the serialized object is read
        // back. On IOException or ClassNotFoundException baseInfo keeps the instance created by
        // its field initialiser.
        try {
            if (SaveBaseInfoUtils.getObject(this).isEmpty()) {
                baseInfo = new BaseInfo();
            } else {
                baseInfo = SaveBaseInfoUtils.deSerialization(SaveBaseInfoUtils
                        .getObject(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // 配置图片加载选项
        initImageLoader(getApplicationContext());
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ease_default_avatar)
                .showImageForEmptyUri(R.drawable.ease_default_avatar)
                .showImageOnFail(R.drawable.ease_default_avatar).cacheInMemory()
                .cacheOnDisc().build();

        // 初始化BLE手环
        mWatchControllerManager = WatchControllerManager
                .getInstance(mWatchControllerListener);
        // Selects the B3 band type on the shared controller before any action method can run.
        mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);
        // Registers onEvent(BaseEvent) as an EventBus 2 subscriber. Every BaseEvent this class
        // posts also reaches that method, but only UNBIND_DEVICE triggers anything there.
        EventBus.getDefault().register(this);

        applicationContext = this;
        instance = this;
        // 初始化环信聊天
        getEaseMob();

        // Starts Umeng analytics; setCatchUncaughtExceptions(true) lets it record crashes as well.
        UMConfigure.init(this, 1,"");
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * Stores band version 0 until the next version packet writes a real one. The receiver, stored
     * switch values and SMS observer are then set up before stored local data is uploaded and the
     * user profile is loaded.
     */
    private void init() {
        SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, 0.0f);
        registerReceiver();
        initListenState();
        initSMSListener();

        /**上传全部本地历史数据*/
        NetHelper.getInstance(this).uploadAllLocalData();


        // Only the first UserModel row is used; with no rows userModel stays null, and later code
        // skips profile-based steps.
        int userinfo_count = DataSupport.count(UserModel.class);
        Log.e(TAG, "userinfo_count:" + userinfo_count);
        if (userinfo_count != 0) {
            userModel = DataSupport.findFirst(UserModel.class);
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Registered for the lifetime of the process; no code in this class unregisters it.
        registerReceiver(BLEStatusChangeReceiver,
                makeGattUpdateIntentFilter());
    }

    /**
     * 接受BLE手环消息
     */
    private BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {

        // Each header test below is a separate if, not an else-if, so one packet can run several
        // branches. A return inside a branch ends handling of the whole packet. Most branches key
        // on byte 4 as the command and byte 5 as the sub-command, with the payload starting at
        // byte 6. Any exception, such as an IndexOutOfBoundsException from a short packet, is
        // caught at the end and only printed.
        @SuppressLint("UseValueOf")
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only the data action is decoded. Connected and disconnected reach empty branches,
            // and SERVICES_DISCOVERED, though in the filter, matches no branch.
            if (action
                    .equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
                Log.d("BluetoothLeService", "ACTION_DATA_AVAILABLE");
                IS_HAVE_DATA_AVAILABLE = true;
                try {

                    byte[] txValue = intent
                            .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                    Log.i("BluetoothLeService", "Received command"
                            + DataHandlerUtils.bytesToHexStr(txValue));
                    ArrayList<Integer> data = DataHandlerUtils
                            .bytesToArrayList(txValue);
                    Log.i("BluetoothLeService", data.toString());

                    // 接收计步睡眠数据
                    if (data.get(0) == 0xAB && data.get(4) == 0x51
                            && data.get(5) == 0x08) {
                        StepAndSleepModel stepAndSleepModel = new StepAndSleepModel();
                        // Counters are three big-endian bytes: steps sit in bytes 6 to 8, so 0x00
                        // 0x27 0x10 gives 0x2710 = 10 000 steps, and calories sit in bytes 9 to 11
                        // in the same layout.
                        int stepCount = (data.get(6) << 16) + (data.get(7) << 8)
                                + data.get(8);
                        stepAndSleepModel.setStepCount(stepCount);
                        Log.i(TAG, "计步步数" + stepAndSleepModel.getStepCount());

                        int calory = (data.get(9) << 16) + (data.get(10) << 8)
                                + data.get(11);
                        stepAndSleepModel.setCalory(calory);

                        // Sleep comes as hour/minute pairs, shallow in bytes 12 and 13 and deep in
                        // 14 and 15, and is stored in ms. For example, 2 h 30 min gives
                        // (2*60+30)*60*1000 = 9 000 000.
                        stepAndSleepModel.setShallow_sleep_time(((data.get(12) * 60) + (data.get(13))) * 60 * 1000);
                        stepAndSleepModel.setDeep_sleep_time(((data.get(14) * 60) + (data.get(15))) * 60 * 1000);
                        // Total sleep is both pairs added in minutes and then converted to ms.
                        // Byte 16 holds the wake-up count.
                        stepAndSleepModel.setSleep_time((data.get(12) * 60 + data.get(13) + data.get(14) * 60 + data.get(15)) * 1000 * 60);
                        stepAndSleepModel.setWakeup_times(data.get(16));

                        // Stamped with the phone's clock, not a time from the band, so each such
                        // packet becomes a new row.
                        stepAndSleepModel.setTimeInMillis(System
                                .currentTimeMillis());
                        // Only a saved row is announced; the STEP_AND_SLEEP_CHANGE event carries
                        // the model itself for listeners to read.
                        boolean bool = stepAndSleepModel.save();
                        if (bool) {
                            Log.e(TAG, "stepAndSleepModel save success");
                            BaseEvent baseEvent = new BaseEvent(
                                    BaseEvent.EventType.STEP_AND_SLEEP_CHANGE);
                            baseEvent.setmObject(stepAndSleepModel);
                            EventBus.getDefault().post(baseEvent);
                        } else {
                            Log.e(TAG, "save fail");
                        }
                    }

                    // Battery percent is byte 7 of a 0x91 packet. Listeners get both an EventBus
                    // UpdateEvent and the BAND_BATTERY broadcast, the same pair that getBattery
                    // sends.
                    if (data.get(4) == 0x91) {
                        if (data.size() < 4) {
                            return;
                        }
                        batteryPercent = data.get(7);
                        EventBus.getDefault().post(
                                new UpdateEvent(UpdateEvent.EventType.BAND_BATTERY,
                                        true));
                        sendBroadcast(new Intent("com.quavovik.zhukeyunfu.BAND_BATTERY"));

                    }

                    // 发送同步数据命令
                    if (data.get(4) == 0x92) {
                        // Marks version info as received. status is byte 5 masked to 0..255,
                        // main_version is byte 6 and band_type is byte 8.
                        isReceiveVersionInfo = true;
                        VersionPacket mVersionPacket = new VersionPacket(data);
                        Log.d("lqtype", "mainVersion:"
                                + mVersionPacket.main_version + "/subVersion:"
                                + mVersionPacket.sub_version);
                        status = data.get(5) & 0x000000ff;
                        main_version = data.get(6);
                        band_type = data.get(8);
                        Log.i(TAG, "band_type   " + band_type);

                        // Version is main + minor/100 as a float: byte 6 = 1 and byte 7 = 5 give
                        // 1.05.
                        bandVersion = data.get(6) + data.get(7) / 100.0f;
                        Log.i(TAG, "手环版本信息 main_version:" + main_version + "  band_type:" + band_type + "  bandVersion:" + bandVersion);
                        SPUtils.putInt(mApplication, SPUtils.BAND_VERSION_STATUS, status);
                        // Bands of type 100 and above get 60 s windows for BP and one-key
                        // measuring; heart rate and oxygen stay at 40 s.
                        if (band_type >= 100) {
                            HR_MEASURE_TIME = 40 * 1000;
                            BP_MEASURE_TIME = 60 * 1000;
                            BO_MEASURE_TIME = 40 * 1000;
                            ONCE_KEY_MEASURE_TIME = 60 * 1000;
                        }

                        // The feature byte is read only from a 16-byte packet. Bit 0 switches step
                        // length, bit 1 sleep interval and bit 2 hourly data; for example 0x05
                        // turns step length and hourly on and sleep interval off.
                        if (data.size() == 16) {
                            int version = (int) (data.get(data.size() - 1));
                            if ((version & 0x01) == 1) {
                                isShowSteplength = true;
                            } else {
                                isShowSteplength = false;
                            }
                            if ((version & 0x02) == 2) {
                                isShowSleepInterval = true;
                            } else {
                                isShowSleepInterval = false;
                            }

                            if ((version & 0x04) == 4) {
                                isShowHourly = true;
                            } else {
                                isShowHourly = false;
                            }
                        } else {
                            isShowSteplength = false;
                            isShowSleepInterval = false;
                            isShowHourly = false;
                        }

                        // Type 239 shows hourly data whatever the feature byte says, including
                        // when the packet has no feature byte.
                        if (band_type == 239) {
                            isShowHourly = true;
                        }

                        // Persisted so other screens can read the version and type; the type is
                        // stored as a float.
                        SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, bandVersion);
                        SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION_TYPE, band_type);

                        Log.i("wearfit", (mVersionPacket.status & 0x000000ff) + "hahah");
                        // The version is announced twice, as an UpdateEvent and as a BaseEvent,
                        // before sendBleCommand is scheduled.
                        EventBus.getDefault().post(
                                new UpdateEvent(UpdateEvent.EventType.BAND_VERSION_GOT));
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.BAND_VERSION_GOT);
                        EventBus.getDefault().post(baseEvent);
                        // Two seconds later mHandler runs sendBleCommand to push the app's
                        // settings to the band.
                        mHandler.sendEmptyMessageDelayed(SEND_BLE_COMMAND, 2000);
                    }

                    // Alternate version reply keyed on byte 5 instead of byte 4. It stores the
                    // version and type but does not touch band_type, status or the feature flags;
                    // it also posts BAND_VERSION_GOT and schedules sendBleCommand.
                    if (data.get(5) == 0xcc) {
                        VersionPacket mVersionPacket = new VersionPacket(data);
                        Log.d(TAG, "mainVersion:"
                                + mVersionPacket.main_version + "/subVersion:"
                                + mVersionPacket.sub_version);

                        // Stored version is sub_version + band_type/100, for example 2 and 15 give
                        // 2.15; the stored type is main_version.
                        float bandVersion = (float) (mVersionPacket.sub_version + (float) ((float) mVersionPacket.band_type / (float) 100.0));
                        float band_version_type = mVersionPacket.main_version;
                        SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, bandVersion);
                        SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION_TYPE, band_version_type);
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.BAND_VERSION_GOT);
                        EventBus.getDefault().post(baseEvent);
                        mHandler.sendEmptyMessageDelayed(SEND_BLE_COMMAND, 2000);
                    }
                    // 接收到遥控开启/关闭闹钟
                    if (data.get(4) == 0x7d) {
                        // Byte 6 of a 0x7d packet: 0 stops the alarm, and 1 starts it only when no
                        // player is held. STOP_ALARM is then queued to end the alarm after 60 000
                        // ms.
                        if (data.get(6) == 0x00) {
                            stopAlarm();
                        } else if (data.get(6) == 0x01) {
                            if (mMediaPlayer == null) {
                                startAlarm();
                                mHandler.sendEmptyMessageDelayed(STOP_ALARM, 60000);
                            }
                        }

                    }

                    // Hang-up request from the band. It is acted on only while PHONE_STATE says
                    // the phone is ringing; then the call is ended and mManager.setEndCall is
                    // sent.
                    if (data.get(4) == 0x81 && data.get(5) == 0x01) {
                        Log.i("lq", "挂断电话 PHONE_STATE:" + PHONE_STATE);
                        if (PHONE_STATE == TelephonyManager.CALL_STATE_RINGING) {
                            endCall();
                            mManager.setEndCall();
                        }
                    }

                    // 接收整点测量得结果
                    if (data.get(4) == 0x51 && data.get(5) == 0x20) {
                        // Hourly record. DB_CHANGE is posted before the record is built or saved,
                        // so a listener that reloads at once may not see this row yet.
                        Log.i(TAG, "整点测量数据" + data.toString());
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                        EventBus.getDefault().post(baseEvent);

                        final DBModel model = new DBModel();
                        Log.d("lq", "第一个包");
                        // 2000 + byte 6 is integer addition before the string join, so byte 18
                        // gives "2018". Month, day and hour are zero-padded to two digits.
                        final String year = 2000 + data.get(6) + ""; //2018
                        String month = String.format("%1$,02d", data.get(7)); //06
                        String day = String.format("%1$,02d", data.get(8));
                        String hour = String.format("%1$,02d", data.get(9));
                        String minute = "00";
                        // The parsed hour time plus one hour is used as the record time. It is
                        // also stored as ON_TIME_MEASURE_TIME, which the 0x00 follow-up packet
                        // reads back.
                        long time = DateUtils.getMilliSecondFromTime(year + month + day + hour + 0) + 60 * 60 * 1000;
                        // measureTime looks like "06-15 0900". It is also the key used below to
                        // replace an earlier record for the same slot.
                        String measureTimeStr = month + "-" + day + " " + hour + minute;
                        SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME, time);

                        // Steps and calories are 3-byte big-endian values in bytes 10 to 12 and 13
                        // to 15. Heart rate, oxygen, high and low pressure follow in bytes 16 to
                        // 19.
                        int stepCount = (data.get(10) << 16) + (data.get(11) << 8) + data.get(12);
                        int calory = (data.get(13) << 16) + (data.get(14) << 8) + data.get(15);
                        int heartRate = (int) data.get(16);

                        int bloodOxygen = (int) data.get(17);
                        int bloodPressure_high = (int) data.get(18);
                        int bloodPressure_low = (int) data.get(19);

                        // A packet is dropped when it has no steps and no vitals. It is also
                        // dropped when its steps equal stepTemp and it has no vitals. Blood
                        // pressure counts as absent when either of its two values is 0.
                        if ((stepCount == 0 && heartRate == 0 && bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))
                                || (stepCount == stepTemp && heartRate == 0 && bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))) {
                            return;
                        }
                        stepTemp = stepCount;
                        model.setStepCount(stepCount);
                        model.setCalory(calory);
                        model.setHeartRate(heartRate);
                        model.setBloodOxygen(bloodOxygen);

                        // The BP reference flag is copied only when a user profile is loaded;
                        // otherwise the model keeps its default.
                        if (userModel!=null){
                            model.setOpenBPReference(isOpenBloodPressureReference);
                        }
                        model.setBloodPressure_high(bloodPressure_high);
                        model.setBloodPressure_low(bloodPressure_low);
                        model.setTimeInMillis(time);
                        model.setMeasureTime(measureTimeStr);
                        model.setType(1);  //自动

                        // Tiredness starts from a base for the hour: 6 to 10 gives 1, 11 to 17
                        // gives 10, 18 to 23 gives 20, and any other hour gives 30.
                        int tiredValue = 0;
                        int tiredtype;
                        if (Integer.parseInt(hour) >= 6 && Integer.parseInt(hour) < 11) {
                            tiredValue = 1;
                        } else if (Integer.parseInt(hour) >= 11 && Integer.parseInt(hour) < 18) {
                            tiredValue = 10;
                        } else if (Integer.parseInt(hour) >= 18 && Integer.parseInt(hour) < 24) {
                            tiredValue = 20;
                        } else {
                            tiredValue = 30;
                        }
                        // The square root is cast to int before the division by 4. Hour 14 with
                        // 1600 steps gives 10 + 40/4 = 20, and 1000 steps gives sqrt 31.6, then
                        // 31, then 7.
                        tiredValue = tiredValue + (int) Math.sqrt(stepCount) / 4;

                        Log.e(TAG, "hour:" + Integer.parseInt(hour) + "DateUtils.stampToDate(time):" + DateUtils.stampToDate(time));
                        Log.e(TAG, model.toString());

                        model.setTiredValue(tiredValue);
                        // Tired types: below 30 is 1, 30 to 59 is 2, 60 to 79 is 3, 80 and above
                        // is 4. Hour 20 with 10 000 steps gives 20 + 100/4 = 45, so type 2.
                        if (tiredValue < 30) {
                            tiredtype = 1;
                        } else if (tiredValue >= 30 && tiredValue < 60) {
                            tiredtype = 2;
                        } else if (tiredValue >= 60 && tiredValue < 80) {
                            tiredtype = 3;
                        } else {
                            tiredtype = 4;
                        }
                        model.setTiredType(tiredtype);

                        // 同样时间的逻辑判断
                        List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?", model.getMeasureTime()).find(DBModel.class);
                        // Existing rows with the same measureTime are deleted, so a repeated
                        // packet for a slot replaces the old row instead of adding a duplicate.
                        if (measureTimeModels != null && measureTimeModels.size() != 0) {
                            for (DBModel timeModel : measureTimeModels) {
                                timeModel.delete();
                            }
                        }

                        // A zero time skips the save. After a save the row is uploaded through
                        // NetHelper.
                        if (time != 0) {
                            boolean isSave = model.save();
                            if (isSave) {
                                // lastSyncdataTime is the newest automatic record time in the
                                // whole table, not necessarily this packet's time.
                                Long lastSyncdataTime = DataSupport.where("type = ?", "1").max(DBModel.class, "timeInMillis", Long.class);
                                SPUtils.putLong(getApplicationContext(), "lastSyncdataTime", lastSyncdataTime);
                                NetHelper.getInstance(AppApplication.this).uploadData();

                                Log.d("lq", "save success");
                            } else {
                                Log.d(TAG, "save failed");
                            }
                        }
                    }

                    // Follow-up packet starting with 0x00, linked to the last hourly record
                    // through ON_TIME_MEASURE_TIME. It carries no byte-4 command.
                    if (data.get(0) == 0x00) {
                        Log.d("lq", "第二个包");

                        long tempTime = SPUtils.getLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME, 0);
                        List<DBModel> lqTimeModels = DataSupport.where("timeInMillis = " + tempTime).find(DBModel.class);

                        // Shallow and deep sleep are hour/minute pairs in bytes 1-2 and 3-4,
                        // converted to ms, so 1 h 15 min gives 4 500 000.
                        int shallow_sleep_time = (data.get(1) * 60 * 60) * 1000 + (data.get(2) * 60) * 1000;
                        int deep_sleep_time = (data.get(3) * 60 * 60) * 1000 + (data.get(4) * 60) * 1000;
                        int sleep_time = shallow_sleep_time + deep_sleep_time;
                        int wakeup_times = data.get(5);

                        // With no row at the stored time and zero sleep, handling of this packet
                        // stops here; otherwise the later header tests still run.
                        if ((lqTimeModels == null || lqTimeModels.size() == 0) && sleep_time == 0) {
                            Log.e("lq", "不保存");
                            return;
                        } else {
                            Log.e("lq", "保存");
                        }
                    }

                    // 睡眠数据
                    if (data.get(4) == 0x52) {
                        // Sleep segment packet: start date and time in bytes 6 to 10, segment id
                        // in byte 11, and length in minutes in bytes 12 and 13.
                        Log.e(TAG, "睡眠数据" + data.toString());

                        SleepModel sleepModel = new SleepModel();
                        String year = 2000 + data.get(6) + "";
                        String month = String.format("%1$,02d", data.get(7));
                        String day = String.format("%1$,02d", data.get(8));
                        String hour = String.format("%1$,02d", data.get(9));
                        String minute = String.format("%1$,02d", data.get(10));

                        int sleep_id = data.get(11);
                        // Length is byte12*256 + byte13, so 0x01 0x2C gives 300 minutes.
                        int sleep_time = data.get(12) * 16 * 16 + data.get(13);

                        long startTimeInMillis = DateUtils.getMilliSecondFromTime(year + month + day + hour + minute);
                        // The minutes-to-ms product is int arithmetic and stays exact only up to
                        // 35 791 minutes.
                        long entTimeInMillis = startTimeInMillis + sleep_time * 60 * 1000;
                        sleepModel.setStartTimeInMillis(startTimeInMillis);
                        sleepModel.setEntTimeInMillis(entTimeInMillis);

                        sleepModel.setYear(Integer.parseInt(year));
                        sleepModel.setMonth(Integer.parseInt(month));
                        sleepModel.setDay(Integer.parseInt(day));
                        sleepModel.setHour(Integer.parseInt(hour));
                        sleepModel.setMinute(Integer.parseInt(minute));

                        sleepModel.setSleep_id(sleep_id);
                        sleepModel.setSleep_time(sleep_time);
                        // The band address is read from SPUtils under the key held in baseInfo.ID.
                        sleepModel.setBandAddress(SPUtils.getString(getApplicationContext(), AppApplication.baseInfo.ID));

                        boolean issave = sleepModel.save();
                        if (issave) {
                            Log.e("lq", "sleepModel数据保存成功");
                            Log.e("lq", "sleepModel::" + sleepModel.toString());
                            // SLEEP_START_TIME takes the latest end time over all stored sleep
                            // rows, not this segment's end.
                            Long entTimeInMillis2 = DataSupport.max(SleepModel.class, "entTimeInMillis", Long.class);
                            SPUtils.putLong(getApplicationContext(), SPUtils.SLEEP_START_TIME, entTimeInMillis2);
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.SLEEP_CHANGE);
                            EventBus.getDefault().post(baseEvent);
                        } else {
                            Log.e("lq", "sleepModel数据保存失败");
                        }

                        // The segment is also written as an automatic DBModel stamped at its start
                        // time, then uploaded and announced with DB_CHANGE like the hourly data.
                        DBModel model = new DBModel();
                        model.setTimeInMillis(DateUtils.getMilliSecondFromTime2(year + month + day + hour + minute + "00"));
                        model.setMeasureTime(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                        model.setShallow_sleep_time(sleep_id);
                        model.setDeep_sleep_time(sleep_time);
                        model.setSleep_time(sleep_time);
                        model.setWakeup_times(sleep_time);
                        model.setType(1);  //自动

                        boolean isSave = model.save();
                        if (isSave) {
                            Long lastSyncdataTime = DataSupport.where("type = ?", "1").max(DBModel.class, "timeInMillis", Long.class);
                            SPUtils.putLong(getApplicationContext(), "lastSyncdataTime", lastSyncdataTime);
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                            EventBus.getDefault().post(baseEvent);
                            NetHelper.getInstance(AppApplication.this).uploadData();
                            Log.e("lq", "save success");
                        } else {
                            Log.e(TAG, "save failed");
                        }
                    }

                    // 测量心率、血氧、血压
                    if (data.get(4) == 0x31) {
                        // Sub-commands 0x09, 0x11 and 0x21 are finished single measurements and
                        // get saved. Any other sub-command is a live reading: 0x0a, 0x12 and 0x22
                        // post HR, BO or BP models without saving anything.
                        if (data.get(5) != 0x09 && data.get(5) != 0x11 && data.get(5) != 0x21) {
                            // 实时测量数据
                            if (data.get(5) == 0x0a) {
                                HRModel hrModel = new HRModel();
                                hrModel.setTimeInMillis(System.currentTimeMillis());
                                hrModel.setHeartRate(data.get(6));
                                BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.HR_CHANGE);
                                baseEvent.setmObject(hrModel);
                                EventBus.getDefault().post(baseEvent);
                            } else if (data.get(5) == 0x12) {
                                BOModel boModel = new BOModel();
                                boModel.setTimeInMillis(System.currentTimeMillis());
                                boModel.setBloodOxygen(data.get(6));
                                BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.BO_CHANGE);
                                baseEvent.setmObject(boModel);
                                EventBus.getDefault().post(baseEvent);
                            } else if (data.get(5) == 0x22) {
                                BPModel bpModel = new BPModel();
                                bpModel.setBloodPressure_high(data.get(6));
                                bpModel.setBloodPressure_low(data.get(7));
                                bpModel.setTimeInMillis(System.currentTimeMillis());
                                BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.BP_CHANGE);
                                baseEvent.setmObject(bpModel);
                                EventBus.getDefault().post(baseEvent);
                            }
                        } else {
                            // Finished measurement. A value of 0 means no result and ends the
                            // packet, and blood pressure needs both byte 6 and byte 7 non-zero.
                            DBModel model = new DBModel();
                            if (data.get(5) == 0x09) {
                                if (data.get(6) == 0x00) {
                                    return;
                                }
                                Log.i(TAG, "单次测量" + data.toString());
                                model.setHeartRate(data.get(6));

                            } else if (data.get(5) == 0x11) {
                                if (data.get(6) == 0x00){
                                    return;
                                }
                                model.setBloodOxygen(data.get(6));
                            } else if (data.get(5) == 0x21) {
                                if (data.get(6) == 0x00 || data.get(7) == 0x00) {
                                    return;
                                }
                                if (userModel!=null){
                                    model.setOpenBPReference(isOpenBloodPressureReference);
                                }
                                model.setBloodPressure_high(data.get(6));
                                model.setBloodPressure_low(data.get(7));
                            }
                            // Stored as a manual record with the phone's current time; measureTime
                            // comes from DateUtils.getDayHourMinutes for that time.
                            model.setType(0);   //手动
                            model.setTimeInMillis(System.currentTimeMillis());
                            String measureTime = DateUtils.getDayHourMinutes(context, model.getTimeInMillis());
                            model.setMeasureTime(measureTime);

                            // 同样时间的逻辑判断
                            List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?",
                                    measureTime).find(DBModel.class);
                            // Unlike the hourly path, a manual reading whose measureTime already
                            // exists is not saved. Only DB_CHANGE is posted.
                            if (measureTimeModels != null && measureTimeModels.size() != 0) {
                                BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                                EventBus.getDefault().post(baseEvent);
                                Log.e(TAG, "时间重复" + measureTimeModels.size());
                                return;
                            }

                            boolean isSave = model.save();
                            if (isSave) {
                                NetHelper.getInstance(AppApplication.this).uploadData();
                                Log.e(TAG, "save success" + model.toString());
                                BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                                EventBus.getDefault().post(baseEvent);
                            } else {
                                Log.e(TAG, "save auto bp failed");
                            }
                        }
                    }
                    // One-key measurement: heart rate, oxygen, high and low pressure in bytes 6 to
                    // 9 are saved together as one manual record.
                    if (data.get(4) == 0x32) {

                        DBModel model = new DBModel();

                        model.setHeartRate(data.get(6));
                        model.setBloodOxygen(data.get(7));
                        model.setBloodPressure_high(data.get(8));
                        model.setBloodPressure_low(data.get(9));

                        // Tiredness here uses the phone's current hour and the step count of the
                        // newest StepAndSleepModel, or 0 when there is none. The hour bands and
                        // tired types are the same as in the hourly branch.
                        int hour = DateUtils.getHourFromLong(System.currentTimeMillis());
                        int stepCount = 0;
                        StepAndSleepModel stepAndSleepModel = DataSupport.findLast(StepAndSleepModel.class);
                        if (stepAndSleepModel != null) {
                            stepCount = stepAndSleepModel.getStepCount();
                        }

                        int tiredValue = 0;
                        int tiredtype = 0;
                        if (hour >= 6 && hour < 11) {
                            tiredValue = 1;
                        } else if (hour >= 11 && hour < 18) {
                            tiredValue = 10;
                        } else if (hour >= 18 && hour < 24) {
                            tiredValue = 20;
                        } else {
                            tiredValue = 30;
                        }
                        tiredValue = tiredValue + (int) Math.sqrt(stepCount) / 4;
                        if (tiredValue < 30) {
                            tiredtype = 1;
                        } else if (tiredValue >= 30 && tiredValue < 60) {
                            tiredtype = 2;
                        } else if (tiredValue >= 60 && tiredValue < 80) {
                            tiredtype = 3;
                        } else {
                            tiredtype = 4;
                        }
                        model.setTiredValue(tiredValue);
                        model.setTiredType(tiredtype);

                        model.setTimeInMillis(System.currentTimeMillis());
                        model.setType(0);   //手动
                        String measureTime = DateUtils.getDayHourMinutes(context, model.getTimeInMillis());
                        model.setMeasureTime(measureTime);

                        // 同样时间的逻辑判断
                        List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?",
                                measureTime).find(DBModel.class);
                        // A duplicate measureTime skips the save but still posts ONE_KEY_MEASURE,
                        // as a successful save does.
                        if (measureTimeModels != null && measureTimeModels.size() != 0) {
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.ONE_KEY_MEASURE);
                            EventBus.getDefault().post(baseEvent);
                            Log.e(TAG, "时间重复" + measureTimeModels.size());
                            return;
                        }

                        boolean isSave = model.save();
                        if (isSave) {
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.ONE_KEY_MEASURE);
                            EventBus.getDefault().post(baseEvent);
                            NetHelper.getInstance(AppApplication.this).uploadData();
                        } else {
                            Log.d(TAG, "save failed");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action
                    .equals("com.example.bluetooth.le.ACTION_GATT_CONNECTED")) {
            } else if (action
                    .equals("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
            }
        }
    };

    /**
     * Covers the four BLE service actions; only ACTION_DATA_AVAILABLE leads to any work in the
     * receiver.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 初始化防丢，来电短信提醒开关
     */
    private void initListenState() {
        // Defaults when a switch was never stored: call alerts, SMS alerts, raise-to-wake and
        // timed measurement are on; anti-lost, sedentary, do-not-disturb, every per-app alert and
        // the BP reference are off.
        isIncallWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.IN_CALL_WARN_SWITCH, true);
        isInSMSWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.IN_SMS_WARN_SWITCH, true);
        isInAntiLostWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.IN_ANTI_LOST_SWITCH, false);

        // 手环抬手亮屏开关
        isUpLightScreenWarnOn = SPUtils.getBoolean(getApplicationContext(),
                "upLightScreenSwitch", true);
        // 手环定时测量开关
        isOnTimeMeasureWarnOn = SPUtils.getBoolean(getApplicationContext(),
                "onTimeMeasureSwitch", true);
        isSedentarinessWarnOn = SPUtils.getBoolean(getApplicationContext(),
                "sedentarinessNotiSwitch", false);
        isNoObstructWarnOn = SPUtils.getBoolean(getApplicationContext(),
                "NoObstructNotiSwitch", false);
        isWeiXinWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.WEIXIN_NOTI_SWITCH, false);
        isQQWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.QQ_NOTI_SWITCH, false);
        isWeiBoWarnOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.WEIBO_NOTI_SWITCH, false);
        isFacebookOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.FACEBOOK_NOTI_SWITCH, false);
        isTwitterOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.TWITTER_NOTI_SWITCH, false);
        isWhatsAppOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.WHATSAPP_NOTI_SWITCH, false);
        isLineOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.LINE_NOTI_SWITCH, false);
        isKakaoTalkOn = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.KAKAOTALK_NOTI_SWITCH, false);
        isOpenBloodPressureReference = SPUtils.getBoolean(getApplicationContext(),
                SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, false);
    }

    private void initLitePal() {
        LitePalApplication.initialize(this);
    }

    private void initAppContext() {
        AppContext.getInstance().init(mApplication, AppConstant.APP_ID, AppConstant.DEVELOP_KEY);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load. The
     * daemon client then gets the base context together with the processes from
     * getDaemonConfigurations.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        DaemonClient mDaemonClient = new DaemonClient(getDaemonConfigurations());
        mDaemonClient.onAttachBaseContext(base);
    }

    private void catchException() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                killMyself();
            }
        });
    }

    /**
     * Ends this app process by its own pid; no code after this call runs.
     */
    public void killMyself() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 监听短信数据库
     */
    private void initSMSListener() {
        // 获取内容解析者对象
        mContentResolver = getContentResolver();
        // 注册内容观察者对象
        SmsContent smsContent = new SmsContent(mHandler);
        // 注册内容观察者
        mContentResolver.registerContentObserver(Uri.parse("content://sms/"),
                true, smsContent);
    }

    class SmsContent extends ContentObserver {

        public SmsContent(Handler handler) {

            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            // The unread count is compared with the one stored on the previous change. onCreate
            // stores 0, so the first change after start treats any unread message as new. The
            // stored count is overwritten on every change, whether or not an alert was sent.
            int newSmsCount = getNewSmsCount();
            Log.d("lq", "noReadCount:" + newSmsCount);
            int oldSmsCount = SPUtils.getInt(getApplicationContext(), "new_sms_count");
            if (newSmsCount > oldSmsCount && isInSMSWarnOn) {
                getNewSMSContent();
                Log.e("lq", "address:" + address + " SMSbody:" + SMSbody + " date:" + strDate);
                String displayNameByNumber;
                // Band type 106 gets the raw number; any other type gets the contact name from
                // PhoneUtils. The message body is appended after a colon in both cases.
                if (band_type == 106) {
                    displayNameByNumber = address + ":" + SMSbody;
                } else {
                    displayNameByNumber = PhoneUtils.getDisplayNameByNumber(
                            getApplicationContext(), address);
                    Log.e("lq", "106:" + displayNameByNumber);
                    displayNameByNumber = displayNameByNumber + ":" + SMSbody;
                }
                Log.e("lq", displayNameByNumber);
                // getBytes uses the platform charset, UTF-8 on Android. A text of 20 CJK
                // characters is 60 bytes, so it is cut to 12 characters plus "...". A text over 24
                // bytes but shorter than 12 characters is sent whole.
                byte[] bytes = displayNameByNumber.getBytes();
                if (bytes.length > 24) {
                    if (12 <= displayNameByNumber.length())
                        displayNameByNumber = displayNameByNumber.substring(0, 12) + "...";
                }
                // The name comes from connectedDeviceName. When baseInfo.RINGMACADDRESS is set,
                // the name stored under its first comma-separated address replaces it; a failure
                // there is printed and the earlier name kept.
                String mDeviceName = SPUtils.getString(getApplicationContext(), "connectedDeviceName", "");
                Log.e("lq", displayNameByNumber);
                try {
                    if (baseInfo.RINGMACADDRESS != null) {
                        String[] addressArr = baseInfo.RINGMACADDRESS.split(",");
                        mDeviceName = SPUtils.getString(getApplicationContext(), addressArr[0], "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // B3 band names go through SMSRemind on the band SDK. Other bands get
                // smartWarnInfo, and the alert is cleared 3 s later through
                // MSG_CANCEL_SMS_WARNING.
                if (mDeviceName.contains(getString(R.string.ble_name))
                        || mDeviceName.contains(getString(R.string.ble_name2))) {
                    SMSRemind(displayNameByNumber);
                } else {
                    mManager.smartWarnInfo(3, 2, displayNameByNumber);
                    mHandler.sendEmptyMessageDelayed(MSG_CANCEL_SMS_WARNING,
                            DELAY_MSG_CANCEL_SMS_WARNING);
                }
                // The count is read again after alerting, and this second value is the one stored
                // below.
                newSmsCount = getNewSmsCount();
            }
            SPUtils.putInt(getApplicationContext(), "new_sms_count", newSmsCount);

        }
    }

    /**
     * Counts inbox messages (type 1) with read = 0. Without READ_SMS it returns 0 without
     * querying, and onChange then never sees a rise over a stored 0.
     */
    private int getNewSmsCount() {
        int count = 0;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return count;
        }
        // A null cursor leaves the count at 0; a returned cursor is closed once counted.
        Cursor csr = this.getContentResolver().query(Uri.parse("content://sms"), null, "type = 1 and read = 0", null, null);
        if (csr != null) {
            count = csr.getCount();
            csr.close();
        }
        return count;
    }

    /**
     * Created without a Looper argument while the Application object is built, so messages run on
     * the main thread. It also serves as the SMS observer's handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_SMS_WARNING:
                    mManager.smartWarn(3, 0);
                    break;
                case SEND_BLE_COMMAND:
                    sendBleCommand();
                    break;
                case STOP_ALARM:
                    stopAlarm();
                default:
                    break;
            }
        }
    };

    /**
     * Pushes the app's settings to a connected band: language (0 for Chinese, 1 otherwise), time,
     * raise-to-wake, timed measurement, anti-lost for the listed band types, sedentary and
     * do-not-disturb settings, each enabled alarm, and the profile with BP reference when one is
     * loaded. Nothing is sent while isConnected is false.
     */
    private void sendBleCommand() {
        if (AppApplication.isConnected) {
            isZhLanguage = isZh();
            mManager.chineseEnglishSwitch(isZhLanguage ? 0 : 1);
            mManager.setTimeSync();
            mManager.upHandLightScreen(AppApplication.isUpLightScreenWarnOn ? 1 : 0);
            mManager.onTimeMeasure(AppApplication.isOnTimeMeasureWarnOn ? 1 : 0);

            // Anti-lost is sent only to these band type codes; every other type is skipped.
            if (band_type == 0xae || band_type == 0xa2 || band_type == 0x68 || band_type == 0xb6
                    || band_type == 0xbe || band_type == 0xbf || band_type == 0xc0 || band_type == 0xc1
                    || band_type == 0xb2 || band_type == 0xec || band_type == 0x8b || band_type == 0xb9
                    || band_type == 0x6b || band_type == 0xac || band_type == 0xc3)
                mManager.antiLost(AppApplication.isInAntiLostWarnOn ? 1 : 0);

            mManager.sedentaryWarn();
            // 免扰模式
            mManager.disturbanceModel();
            // Only alarms whose status is true are sent to the band.
            int alarmModelCount = DataSupport.count(AlertModel.class);
            if (alarmModelCount != 0) {
                List<AlertModel> alertModels = DataSupport.findAll(AlertModel.class);
                for (AlertModel aModel : alertModels) {
                    if (aModel.isStatus()) {
                        mManager.setAlertClock(aModel);
                    }
                }
            }

            // Profile and BP reference are sent only when init found a stored UserModel.
            if (userModel != null) {
                mManager.setUserInfo(userModel);
                mManager.setBloodPressureReference(userModel);
            }
        }
    }

    /**
     * Takes the first row of all SMS sorted by date descending, so it reads the newest message of
     * any type, not only the inbox. With no rows it returns and the previous address and body
     * stay.
     */
    private void getNewSMSContent() {
        Uri mSMSUri = Uri.parse("content://sms/");
        String[] projection = new String[]{"_id", "address", "read", "body", "date", "type"};
        // Projection limits the columns read; only address, body and date are used.
        Cursor mCursor = getContentResolver().query(mSMSUri, projection, null, null, "date desc");
        if (mCursor != null) {
            if (mCursor.getCount() == 0) {
                return;
            }
            if (mCursor.moveToFirst()) {
                address = mCursor.getString(mCursor.getColumnIndex("address"));
                SMSbody = mCursor.getString(mCursor.getColumnIndex("body"));
                long date = mCursor.getLong(mCursor.getColumnIndex("date"));
                strDate = DateUtils.getDetailTimeFromLong(date);
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
        }
    }

    /**
     * True when the system locale's language code ends with "zh"; sendBleCommand turns this into
     * the band's language setting.
     */
    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Records the device model and brand in the static mtype and mtyb fields for use elsewhere.
     */
    private void getPhoneInfo() {

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        mtype = Build.MODEL; // 手机型号
        mtyb = Build.BRAND;//手机品牌
        Log.d("lq3", "手机品牌：" + mtyb + " mtype:" + mtype);
    }


    /**
     * Tells the band to alarm, then loops the default ringtone with vibration; when no player can
     * be created, only vibration runs. mMediaPlayer stays set while ringing, so a second start
     * request from the band is ignored.
     */
    private void startAlarm() {
        if (mManager != null) {
            mManager.startAlarm();
        }
        // MediaPlayer.create returns null when the ringtone URI can't be opened or played.
        mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
        if (mMediaPlayer == null) {
            VibratorUtils.Vibrate(getApplicationContext(), vibraeTimes, false);
        } else {
            mMediaPlayer.setLooping(true);
            try {
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
            VibratorUtils.Vibrate(getApplicationContext(), vibraeTimes, false);
        }

    }

    /**
     * Tells the band to stop, stops the ringtone and always stops vibration.
     */
    private void stopAlarm() {
        if (mManager != null) {
            mManager.stopAlarm();
        }
        // The player is released and cleared only while it is playing; clearing it lets the next
        // band request start a new alarm.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        VibratorUtils.StopVibrate();
    }

    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * Vibration timings in ms passed to VibratorUtils: a leading 0, then 3000 and 1000
     * alternating, ending on 3000.
     */
    long vibraeTimes[] = {0, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000};


    /**
     * Gets the phone service binder by reflection on android.os.ServiceManager and calls
     * ITelephony.endCall on it. Any failure along the way is caught and logged, and the call is
     * left as it was.
     */
    private void endCall() {
        try {
            Class clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getMethod("getService", String.class);
            Log.d("lq", "method:" + method);

            // 通过 ServiceManager 取得电话服务的 IBinder，再转换为 ITelephony
            IBinder binder = (IBinder) method.invoke(null, Context.TELEPHONY_SERVICE);
            ITelephony telephony = ITelephony.Stub.asInterface(binder);

            // Invoke endCall()
            telephony.endCall();
            Log.i("lq", "挂断电话");

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("lq", "电话拦截异常");
        }
    }

    /**
     * Adds the activity unless it is already in the list; when the list is empty it is added
     * without the check.
     */
    public void addActivity(Activity activity){
        if (activitys!=null&&activitys.size()>0){
            if (!activitys.contains(activity)){
                activitys.add(activity);
            }
        }else {
            activitys.add(activity);
        }
    }


    /**
     * Finishes every registered activity but leaves them in the list.
     */
    public void exit() {
        if (activitys!=null&&activitys.size()>0){
            for(Activity activity : activitys){
                activity.finish();
            }
        }
    }


    //------------------------------MobSDK / 分享-------------------------------------


    protected String getAppkey() {
        // Key and secret both return null here, and MobSDK.init in onCreate receives these values;
        // being protected, a subclass can override them.
        return null;
    }

    protected String getAppSecret() {
        return null;
    }

    /**
     * 一键分享
     * @param context
     * @param text
     * @param view
     */
    public static void showShare(Context context, String text, View view) {
        // Builds a share dialog with the app name as title, the given text as text, comment and
        // site, the Contances.shareLink() URL as link, and the given view as the content to share.
        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(context.getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(Contances.shareLink());
        // text是分享文本
        oks.setText(text);
        oks.setViewToShare(view);
        // url是分享链接
        oks.setUrl(Contances.shareLink());
        // comment是对这条分享的评论
        oks.setComment(text);
        // site是分享此内容的网站名称
        oks.setSite(text);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(Contances.shareLink());
        // 启动分享GUI
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    public static void showShareImg(Context context, Bitmap bitmap) {
        // The bitmap is first written by bitMap2File, and the dialog is shown only when that file
        // exists. The image path is rebuilt from external storage, the same place bitMap2File
        // writes to when storage is mounted.
        File f = bitMap2File(bitmap);

        if (f != null && f.exists() && f.isFile()) {
            String imagePath = Environment.getExternalStorageDirectory()
                    + File.separator + "share.jpg";

            final OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(context.getString(R.string.app_name));
            // titleUrl是标题的网络链接
            oks.setTitleUrl(Contances.shareLink());
            // text是分享文本
            oks.setText("运动");
            // imagePath是图片的本地路径
            oks.setImagePath(imagePath);// 确保SDcard下面存在此张图片
            // url是分享链接
            oks.setUrl(Contances.shareLink());
            // site是分享此内容的网站名称
            oks.setSite(context.getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(Contances.shareLink());
            // 启动分享GUI
            oks.show(context);
        }
    }

    public static File bitMap2File(Bitmap bitmap) {
        // Without mounted external storage the parent is the empty string, which File(String,
        // String) resolves against the root, so the target becomes /share.jpg. If the write fails,
        // the exception is printed and a file that does not exist is returned.
        String imagePth = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imagePth = Environment.getExternalStorageDirectory() + File.separator;
        }
        File f = new File(imagePth, "share.jpg");
        // Any existing share.jpg is deleted first, so each call writes a fresh image under the
        // same name.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The bitmap is recycled only after a successful write; callers must not draw it after
            // this.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back f on every path, since the try's exceptions are
            // already caught above.
            return f;
        }
    }




    /**
     * Load threads run two steps below normal priority, the newest queued request loads first,
     * disk files are named by MD5 and only one size of each image is kept in memory. ImageLoader
     * must be initialised like this before it displays anything.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * A failed friend request is only logged; nothing is retried.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        Log.e(TAG, "requestFailure:");
    }

    /**
     * Reply to the friend add and remove posts. getBoolean, getInt and getString throw
     * JSONException when a key is missing, and that propagates out of this method. On success
     * MainActivity is told through the ADDUPDATEFRIENDS broadcast.
     */
    @Override
    public void requestSuccess(String result) throws Exception {
        Log.e(TAG, "requestSuccess:" + result);
        JSONObject jsonObject = new JSONObject(result);
        boolean success = jsonObject.getBoolean("success");
        int code = jsonObject.getInt("code");
        String message = jsonObject.getString("message");

        if (success) {
            sendBroadcast(new Intent(MainActivity.ADDUPDATEFRIENDS));
        }
    }


    /**
     * Two paired daemon entries, each naming a process, a service class and a receiver class;
     * MyDaemonListener gets the daemon's callbacks.
     */
    protected DaemonConfigurations getDaemonConfigurations() {
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.landicorp.android.lkltestapp:remote",
                LDDeviceOperatorServices.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.landicorp.landipedometer:daemonProcess",
                DaemonService.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());
        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    /**
     * All three callbacks are empty, so daemon start and daemon death trigger nothing here.
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onDaemonAssistantStart(Context context) {

        }

        @Override
        public void onWatchDaemonDaed() {

        }
    }


    // 手环控制器回调
    private WatchControllerListener mWatchControllerListener = new WatchControllerListener() {
        // Listener passed to WatchControllerManager.getInstance. Every callback here is empty
        // except onEmvFinished, which only logs, so this class tracks no connection or card state
        // through it.
        @Override
        public void onDevicePlugged() {
        }

        @Override
        public void onDeviceUnplugged() {
        }

        @Override
        public void onWaitingForDevice() {
        }

        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onWaitingForCardSwipe() {
        }

        @Override
        public void onWaitingForPinEnter() {
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onInterrupted() {
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onDecodeCompleted(String formatId, String ksn, String encTracks, int track1Length, int track2Length,
                                      int track3Length, String randomNumber, String maskedPan, String expiryDate,
                                      String cardHolderName) {
        }

        @Override
        public void onPinInputCompleted(String ksn, String encPin, int pinLength) {
        }

        @Override
        public void onDecodeError(LKLDecodeResult decodeResult) {
        }

        @Override
        public void onDecodingStart() {
        }

        @Override
        public void onCardSwipeDetected() {
        }

        @Override
        public void onNoDeviceDetected() {
        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public void onRequestSelectApplication() throws Exception {
        }

        @Override
        public void onRequestTransferConfirm() throws Exception {
        }

        @Override
        public void onRequestPinEntry() throws Exception {
        }

        @Override
        public void onRequestOnline(LKLICCardInfo cardInfo) throws Exception {
        }

        @Override
        public void onEmvFinished(boolean success, LKLICCardInfo cardInfo) throws Exception {
            Log.e(TAG, "onEmvFinished:var1:" + success);
        }

        @Override
        public void onFallback() throws Exception {
        }

        @Override
        public void otherError(int errorCode, String errorMessage) {
        }
    };

    // Action 执行结果的默认回调
    public ActionResultListener mResultListener = new ActionResultListener() {
        // Shared fallback listener: the action methods forward progress here, where it is ignored,
        // and failure, which is logged.
        @Override
        public void onActionProgress() {
        }
        @Override
        public void onActionFailed() {
            Log.e(TAG, "操作失败");
        }
    };

    /* 获取电池信息 */
    public void getBattery() {
        // The battery level arrives in the callback. It goes to batteryPercent and is announced
        // with the same UpdateEvent and broadcast as the 0x91 packet.
        GetBatteryAction mGetBattery = new GetBatteryAction();
        mGetBattery.setActionResultListener(new GetBatteryAction.GetBatteryActionResultListener() {
            @Override
            public void onGetBatterySuccess(int battery) {
                Log.e(TAG, "电池电量:" + battery);

                batteryPercent = battery;
                // 更新手环电池电量
                EventBus.getDefault().post(
                        new UpdateEvent(UpdateEvent.EventType.BAND_BATTERY,
                                true));
                sendBroadcast(new Intent("com.quavovik.zhukeyunfu.BAND_BATTERY"));
            }

            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
            }
        });
        mGetBattery.setDevice(mWatchControllerManager);
        execAction(mGetBattery);
        // The SE id and device info are read right after the action is started, without waiting
        // for its callback.
        String deviceSeId = mWatchControllerManager.getDeviceSeId();
        Log.e(TAG, "deviceSeId:" + deviceSeId);
        LKLDeviceInfo deviceInfo = mWatchControllerManager.getDeviceInfo();
        Log.e(TAG, "deviceInfo.toString():" + deviceInfo.toString());
    }


    //断开BLE(当不再使用BLE手环时，请调用此方法)
    public void disConnect() {
        // Ends the B3 controller's connection; onEvent also calls it when the device is unbound.
        mWatchControllerManager.disConnect();
    }

    // 解绑(退出登录、登录失效)时断开B3手环
    public void onEvent(BaseEvent event) {
        // EventBus 2 calls this for every posted BaseEvent, including the ones this class posts
        // itself. Only UNBIND_DEVICE acts, by disconnecting the band.
        if (event.getEventType() == BaseEvent.EventType.UNBIND_DEVICE) {
            disConnect();
        }
    }

    /*
     * 建立BLE连接
     */
    public void bindingDevice() {
        // On success BINDINGDEVICE is set and a fixed sequence follows: battery, time, reminder
        // switches, screen-on time, then the history walk from day 7, which finally reads sleep
        // history. On failure the stored device name and the address under baseInfo.ID are
        // cleared, the flag is reset and the controller disconnected.
        BindingDeviceAction mAction = new BindingDeviceAction();
        mAction.setActionResultListener(new BindingDeviceAction.BindingDeviceActionResultListener() {
            @Override
            public void onBindingDeviceSuccess() {
                Toast.makeText(getApplicationContext(),R.string.connect_success,Toast.LENGTH_SHORT).show();

                SPUtils.putBoolean(getApplicationContext(), SPUtils.BINDINGDEVICE, true);

                // Calls go through mApplication, which is this same object once onCreate has run.
                mApplication.getBattery();
                mApplication.setSysTime();
                mApplication.SetRemind();
                mApplication.getDeviceController();
                mApplication.ShowHistorySportRecordByIndex(7);
            }

            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
                // Clearing both stored names lets the SMS path stop routing to a band that failed
                // to bind.
                SPUtils.putString(getApplicationContext(), "connectedDeviceName", "");
                SPUtils.putString(getApplicationContext(), baseInfo.ID, "");
                SPUtils.putBoolean(getApplicationContext(), SPUtils.BINDINGDEVICE, false);
                mApplication.disConnect();
            }
        });
        mAction.setDevice(mWatchControllerManager);
        execAction(mAction);
    }

    /*
     * 寻找设备
     */
    public void findDevice() {
        // The band is asked to signal itself; success is only logged.
        FindDeviceAction action = new FindDeviceAction();
        action.setActionResultListener(new FindDeviceAction.FindDeviceActionResultListener() {
            @Override
            public void onSearchDeviceSuccess() {
                Log.e(TAG, "手环震动");
            }

            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /*
 * 来电提醒
*/
    public void callRemind(int remindType, String remind) {

        // 0 is incoming, 1 received, 2 missed, and any other value, including negatives, sends
        // reject.
        SetCallRemindAction.CallRemindType callRemindType = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_INCOMING;
        if (remindType == 0)
            callRemindType = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_INCOMING;
        else if (remindType == 1)
            callRemindType = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_RECEIVED;
        else if (remindType == 2)
            callRemindType = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_MISSED;
        else
            callRemindType = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_REJECT;

        // The message text is passed to the band unchanged; the success and failure callbacks only
        // log.
        SetCallRemindAction action = new SetCallRemindAction();
        action.setCallRemindType(callRemindType);
        action.setRemindMessage(remind);
        action.setActionResultListener(new SetCallRemindAction.SetCallRemindActionResultListener() {
            @Override
            public void onSetCallRemindSuccess() {
                Log.e(TAG, "来电提醒成功");
            }

            @Override
            public void onActionProgress() {

            }

            @Override
            public void onActionFailed() {
                Log.e(TAG, "设置来电提醒失败");
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);

    }

    /*
     * 获取当日运动数据
     */
    int Step = 0;
    /**
     * Step, Calorie and Distance hold the results of the last today read. Step sums walk and run
     * counts over all hours, while Calorie and Distance hold the last hour item's values.
     */
    int Calorie = 0;
    int Distance = 0;

    /**
     * Reads today's hourly sport items and stores each non-empty hour as an automatic DBModel. It
     * then saves a StepAndSleepModel with the totals and calls GetDaySleepRecord, which also runs
     * when the action fails.
     */
    public void GET_TODAY_SPORT_RECORD() {
        Log.e(TAG, "同步数据了");
        GetTodaySportRecordAction action = new GetTodaySportRecordAction();
        action.setActionResultListener(new GetTodaySportRecordAction.GetTodaySportRecordActionResultListener() {
            @Override
            public void onGetSportSportRecord(SportsRecord sportsRecord) {
                Log.e(TAG, "获取今日运动数据");

                Log.e(TAG, "日期:" + sportsRecord.getDate());

                // The date is formatted as yyyyMMdd with the default locale and time zone, and
                // prefixes every hour stamp below.
                SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
                String d = sd.format(sportsRecord.getDate());
                int j = 0;
                Step = 0;
                Calorie = 0;
                Distance = 0;
                List<SportsRecord.SportsRecordHourItem> list = sportsRecord.getRecord();
                for (SportsRecord.SportsRecordHourItem item : list) {


                    // The running totals are updated before the empty-hour check, so empty hours
                    // still count toward Step.
                    Step = Step + item.getRunCount() + item.getWalkCount();
                    Calorie = item.getCalorie();
                    Distance = item.getDistance();

                    BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                    EventBus.getDefault().post(baseEvent);

                    final DBModel model = new DBModel();
                    Log.d(TAG, "第一个包");
                    // Item index j gives the hour. time is parsed from the date, the hour and a
                    // trailing 0, plus one hour. j is incremented before measureTimeStr is built,
                    // so item 8 yields "yyyyMMdd0900".
                    String hour = String.format("%1$,02d", j);
                    long time = DateUtils.getMilliSecondFromTime(d + hour + 0) + 60 * 60 * 1000;
                    j++;
                    String measureTimeStr = d + String.format("%1$,02d", j) + "00";
                    SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME, time);

                    int stepCount = item.getWalkCount() + item.getRunCount();
                    int heartRate = 0;

                    int bloodOxygen = 0;
                    int bloodPressure_high = 0;
                    int bloodPressure_low = 0;

                    // The vitals are fixed at 0 here, so only this hour's step count decides
                    // whether the hour is skipped.
                    if ((stepCount == 0 && heartRate == 0 && bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))
                            ) {
                        continue;
                    }
                    // The record stores the running Step total up to this hour, while tiredness
                    // uses this hour's own stepCount.
                    model.setStepCount(Step);
                    model.setCalory(Calorie);
                    model.setHeartRate(heartRate);
                    model.setBloodOxygen(bloodOxygen);

                    if (userModel!=null){
                        model.setOpenBPReference(isOpenBloodPressureReference);
                    }
                    model.setBloodPressure_high(bloodPressure_high);
                    model.setBloodPressure_low(bloodPressure_low);
                    model.setTimeInMillis(time);
                    model.setMeasureTime(measureTimeStr);
                    model.setType(1);  //自动

                    int tiredValue = 0;
                    int tiredtype;
                    if (j >= 6 && j < 11) {
                        tiredValue = 1;
                    } else if (j >= 11 && j < 18) {
                        tiredValue = 10;
                    } else if (j >= 18 && j < 24) {
                        tiredValue = 20;
                    } else {
                        tiredValue = 30;
                    }
                    // The hour bands use the already incremented j, so item 8 falls in the 6 to 10
                    // band with base 1.
                    tiredValue = tiredValue + (int) Math.sqrt(stepCount) / 4;

                    Log.e(TAG, "hour:" + j + "DateUtils.stampToDate(time):" + DateUtils.stampToDate(time));
                    Log.e(TAG, model.toString());

                    model.setTiredValue(tiredValue);
                    if (tiredValue < 30) {
                        tiredtype = 1;
                    } else if (tiredValue >= 30 && tiredValue < 60) {
                        tiredtype = 2;
                    } else if (tiredValue >= 60 && tiredValue < 80) {
                        tiredtype = 3;
                    } else {
                        tiredtype = 4;
                    }
                    model.setTiredType(tiredtype);

                    // 同样时间的逻辑判断
                    List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?", model.getMeasureTime()).find(DBModel.class);
                    // Rows with the same measureTime are deleted so re-reading today replaces
                    // earlier rows.
                    if (measureTimeModels != null && measureTimeModels.size() != 0) {
                        for (DBModel timeModel : measureTimeModels) {
                            timeModel.delete();
                        }
                    }

                    if (time != 0) {
                        boolean isSave = model.save();
                        if (isSave) {
                            Long lastSyncdataTime = DataSupport.where("type = ?", "1").max(DBModel.class, "timeInMillis", Long.class);
                            SPUtils.putLong(getApplicationContext(), "lastSyncdataTime", lastSyncdataTime);
                            NetHelper.getInstance(AppApplication.this).uploadData();
                            Log.e(TAG, "save success");
                        } else {
                            Log.e(TAG, "save failed");
                        }
                    }
                }
                // The totals go into a fresh StepAndSleepModel; its sleep and wake-up fields are
                // left unset.
                StepAndSleepModel stepAndSleepModel = new StepAndSleepModel();
                stepAndSleepModel.setStepCount(Step);
                Log.i(TAG, "计步步数" + stepAndSleepModel.getStepCount());

                stepAndSleepModel.setCalory(Calorie);

                stepAndSleepModel.setTimeInMillis(System
                        .currentTimeMillis());
                boolean bool = stepAndSleepModel.save();
                if (bool) {
                    Log.e(TAG, "stepAndSleepModel save success");
                    BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.STEP_AND_SLEEP_CHANGE);
                    baseEvent.setmObject(stepAndSleepModel);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    Log.e(TAG, "save fail");
                }
                // Today's sleep is read after the sport data on both the success and the failure
                // path.
                GetDaySleepRecord();
            }

            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
                GetDaySleepRecord();
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
        action.setDevice(mWatchControllerManager);
        execAction(action);

    }


    /*
    * 测量心率
    */
    int heartNumber = 0;
    /**
     * heartNumber counts result callbacks of GetHeartRate and ecg keeps the last positive rate;
     * both are reset when a measurement starts.
     */
    int ecg = 0;

    /**
     * Starts a single heart-rate read on the band and saves one manual record once a usable rate
     * has arrived.
     */
    public void GetHeartRate() {
        heartNumber = 0;
        ecg = 0;
        GetHeartRateAction action = new GetHeartRateAction();
        action.setActionResultListener(new GetHeartRateAction.GetHeartRateResultListener() {

            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
                Log.e(TAG, "获取心率失败");
            }

            @Override
            public void onGetHeartRateSuccess(int rate) {
                Log.e(TAG, "获取心率:" + rate + "heartNumber:" + heartNumber);
                // The decision is made on the second callback. With callbacks 0 and 72, the second
                // sees ecg 72 and saves it. With 0, 0 and 75, the second posts MEASURE_FAILE and
                // sets the count back to 1, so the third decides and saves 75. Once the count
                // passes 2, later callbacks change nothing.
                if (rate > 0) {
                    ecg = rate;
                }
                heartNumber++;
                if (heartNumber == 2) {
                    if (ecg == 0) {
                        heartNumber--;
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.MEASURE_FAILE));
                    } else {
                        final DBModel model = new DBModel();
                        model.setHeartRate(ecg);
                        model.setType(0);   //手动
                        model.setTimeInMillis(System.currentTimeMillis());
                        String measureTime = DateUtils.getDayHourMinutes(getApplicationContext(), model.getTimeInMillis());
                        model.setMeasureTime(measureTime);

                        // 同样时间的逻辑判断
                        List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?",
                                measureTime).find(DBModel.class);
                        // A reading whose measureTime matches an existing row returns here, before
                        // CancelHeartRate is reached.
                        if (measureTimeModels != null && measureTimeModels.size() != 0) {
                            Log.d("lq1234", "时间重复");
                            return;
                        }
                        boolean isSave = model.save();
                        if (isSave) {
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                            EventBus.getDefault().post(baseEvent);
                            NetHelper.getInstance(AppApplication.this).uploadData();
                            Log.d("lq1234", "save success" + model.toString());
                        } else {
                            Log.d(TAG, "save auto bp failed");
                        }

                        // After saving, the band's ongoing heart-rate command is cancelled.
                        CancelHeartRate();
                    }

                }
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /*
    * 开始测量实时心率
    */
    public void GetHeartRateCurrent() {
        // Starts live heart-rate measurement; its result callback does nothing with the returned
        // flag.
        GetHeartRateCurrentAction action = new GetHeartRateCurrentAction();
        action.setActionResultListener(new GetHeartRateCurrentAction.GetHeartRateResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
                Log.e(TAG, "获取心率失败");
            }

            @Override
            public void onGetHeartRateSuccess(boolean rate) {

            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }


    /*
   * 停止实时心率测量，返回 false 时重新开始测量
   */
    public void GetHeartRateStopCurrent() {
        // Asks the band to stop live heart-rate measurement; failure is only logged.
        GetHeartRateStopCurrentAction action = new GetHeartRateStopCurrentAction();
        action.setActionResultListener(new GetHeartRateStopCurrentAction.GetHeartRateResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
                Log.e(TAG, "获取心率失败");
            }

            @Override
            public void onGetHeartRateSuccess(boolean rate) {
                Log.e(TAG, "heartRate:" + rate);
                if (!rate)
                    GetHeartRateCurrent();
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);

    }


    /**
     * Sends a cancel command through execAction; only success is logged.
     */
    public void CancelHeartRate() {
        CancelCommandAction cAction = new CancelCommandAction();
        cAction.setDevice(mWatchControllerManager);
        cAction.setActionResultListener(new CancelCommandAction.CancelCommandActionListener() {

            @Override
            public void onActionProgress() {

            }

            @Override
            public void onActionFailed() {

            }

            @Override
            public void CancelCommandSuccessed() {
                Log.e(TAG, "取消心率");
            }
        });
        execAction(cAction);

    }

    /*
    恢复出厂设置
    */
    public void restoreFactory() {
        // Asks the band to restore factory settings; only completion is logged.
        RestoreFactoryAction action = new RestoreFactoryAction();
        action.setActionResultListener(new RestoreFactoryAction.RestoreFactoryActionListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
            }

            @Override
            public void onRestoreFactoryFinished() {
                Log.e(TAG, "恢复出厂设置:finished");
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }


    /*
     * 设置运动目标
     */
    public void setGoals(final String number) {
        // The goal is passed to the band as the given string without parsing or range checks.
        SetSportGoalsAction action = new SetSportGoalsAction();
        action.setGoals(number);
        action.setActionResultListener(new SetSportGoalsAction.SetSportGoalsActionResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
            }

            @Override
            public void onSetSportGoalsSuccess() {
                Log.e(TAG, "设置运动目标成功," + "运动目标:" + number);
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /****
     * 短信提醒
     *
     * @param text
     *            ：短信内容
     */
    public void SMSRemind(String text) {
        // Sends the prepared "sender:body" text to a B3 band; success and failure are only logged.
        SetSMSRemindAction action = new SetSMSRemindAction();
        action.setRemindMessage(text);
        action.setActionResultListener(new SetSMSRemindAction.SetSMSRemindActionResultListener() {
            @Override
            public void onActionProgress() {

            }

            @Override
            public void onActionFailed() {
                Log.e(TAG,"短信提醒失败");
            }

            @Override
            public void onSetSMSRemindSuccess() {
                Log.e(TAG,"短信提醒成功");
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /*
     * 单项设置提醒
     */
    public void SetRemind() {
        // Each switch becomes 1 or 0. It is started with action.start() directly, so unlike
        // execAction no isValidation check runs first.
        SetRemindAction action = new SetRemindAction();


        if (isIncallWarnOn)
            action.setInComingCallNotice((byte) 1);
        else
            action.setInComingCallNotice((byte) 0);


        if (isInSMSWarnOn)
            action.setSMSNotice((byte) 1);
        else
            action.setSMSNotice((byte) 0);

        if (isUpLightScreenWarnOn)
            action.setRaiseNotice((byte) 1);
        else
            action.setRaiseNotice((byte) 0);

        // Heart-rate reminders are sent as on whatever the stored switches say.
        action.setmHeartRemind((byte) 1);

        if (isWeiXinWarnOn) {
            action.setmWechatRemind((byte) 1);
        } else {
            action.setmWechatRemind((byte) 0);
        }

        if (isWeiBoWarnOn) {
            action.setmWEIBOREMIND((byte) 1);
        } else {
            action.setmWEIBOREMIND((byte) 0);
        }

        if (isQQWarnOn) {
            action.setmQQRemind((byte) 1);
        } else {
            action.setmQQRemind((byte) 0);
        }
        /****
         * 是否设置成功
         */
        action.setActionResultListener(new SetRemindAction.SetRemindActionResultListener() {
            @Override
            public void onActionProgress() {

            }

            @Override
            public void onActionFailed() {
                Log.e(TAG, "设置提醒失败");
            }

            @Override
            public void onSetRemindSuccess() {
                Log.e(TAG, "设置提醒成功");
            }
        });

        action.setDevice(mWatchControllerManager);
        // Started directly instead of through execAction.
        action.start();
    }

    /*
     * 设置手环亮屏时间
     */
    public void getDeviceController() {
        // Sets the band's screen-on time to 5 through an anonymous action that reports success
        // straight after the call, without waiting for a reply from the band.
        BaseAction action = new BaseAction() {
            @Override
            public void execAction() {
                super.execAction();
                // Inside the anonymous action this call resolves to the action's own inherited
                // getDeviceController, not to the void outer method of the same name.
                getDeviceController().getCurrentAdapter().setLightScreenTime(5);
                processSuccess();
            }

            @Override
            public void processSuccess() {
                super.processSuccess();
                Log.e(TAG, "设置亮屏时间成功");
            }

        };
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /****
     * 同步时间
     */
    public void setSysTime() {
        // Sends the phone's current time through the controller directly, not as an action.
        Date dt = new Date(System.currentTimeMillis());
        mWatchControllerManager.setSysTime(dt);
    }

    /*
     *显示历史运动数据
     */

    int dayNumber = 7;

    /**
     * Walks history days from the given index down to 1. Each result is stored, that day is
     * cleared on the band, and the next lower index is requested; after index 1 the walk moves on
     * to GetHistorySleepRecord(7). A failure also skips to the next index, so starting from 7 the
     * order is 7, 6, ..., 1, then sleep.
     */
    public void ShowHistorySportRecordByIndex(int day) {
        dayNumber = day;
        GetHistorySportRecordAction action = new GetHistorySportRecordAction();
        action.setIndex(dayNumber);
        action.setActionResultListener(new GetHistorySportRecordAction.GetHistorySportRecordActionResultListener() {
            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
                // The call receives the already decremented value, and the post-decrement is
                // overwritten because the call sets dayNumber = day. So 7 becomes 6 and
                // ShowHistorySportRecordByIndex(6) runs, and from 1 the value reaches 0 and sleep
                // history starts.
                dayNumber--;
                if (dayNumber > 0)
                    ShowHistorySportRecordByIndex(dayNumber--);
                else
                    GetHistorySleepRecord(7);
            }

            @Override
            public void onGetHistorySportRecord(SportsRecord sportsRecord) {
                Log.e(TAG, "获取历史运动数据");

                Log.e(TAG, "日期:" + sportsRecord.getDate());

                SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
                String d = sd.format(sportsRecord.getDate());
                // Hours are stamped as in GET_TODAY_SPORT_RECORD, but each record keeps its own
                // hour's steps and calories are 0.
                int j = 0;

                List<SportsRecord.SportsRecordHourItem> list = sportsRecord.getRecord();
                for (SportsRecord.SportsRecordHourItem item : list) {

                    BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
                    EventBus.getDefault().post(baseEvent);

                    final DBModel model = new DBModel();
                    Log.d("lq", "第一个包");
                    String hour = String.format("%1$,02d", j);
                    long time = DateUtils.getMilliSecondFromTime(d + hour + 0) + 60 * 60 * 1000;
                    j++;
                    String measureTimeStr = d + String.format("%1$,02d", j) + "00";
                    SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME, time);

                    int stepCount = item.getWalkCount() + item.getRunCount();
                    int calory = 0;
                    int heartRate = 0;

                    int bloodOxygen = 0;
                    int bloodPressure_high = 0;
                    int bloodPressure_low = 0;

                    if ((stepCount == 0 && heartRate == 0 && bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))
                            ) {
                        continue;
                    }
                    // Also updates stepTemp, which the hourly packet branch compares against.
                    stepTemp = stepCount;
                    model.setStepCount(stepCount);
                    model.setCalory(calory);
                    model.setHeartRate(heartRate);
                    model.setBloodOxygen(bloodOxygen);

                    if (userModel!=null){
                        model.setOpenBPReference(isOpenBloodPressureReference);
                    }
                    model.setBloodPressure_high(bloodPressure_high);
                    model.setBloodPressure_low(bloodPressure_low);
                    model.setTimeInMillis(time);
                    model.setMeasureTime(measureTimeStr);
                    model.setType(1);  //自动

                    int tiredValue = 0;
                    int tiredtype;
                    if (j >= 6 && j < 11) {
                        tiredValue = 1;
                    } else if (j >= 11 && j < 18) {
                        tiredValue = 10;
                    } else if (j >= 18 && j < 24) {
                        tiredValue = 20;
                    } else {
                        tiredValue = 30;
                    }
                    tiredValue = tiredValue + (int) Math.sqrt(stepCount) / 4;

                    Log.e(TAG, "hour:" + j + "DateUtils.stampToDate(time):" + DateUtils.stampToDate(time));
                    Log.e(TAG, model.toString());

                    model.setTiredValue(tiredValue);
                    if (tiredValue < 30) {
                        tiredtype = 1;
                    } else if (tiredValue >= 30 && tiredValue < 60) {
                        tiredtype = 2;
                    } else if (tiredValue >= 60 && tiredValue < 80) {
                        tiredtype = 3;
                    } else {
                        tiredtype = 4;
                    }
                    model.setTiredType(tiredtype);

                    // 同样时间的逻辑判断
                    List<DBModel> measureTimeModels = DataSupport.where("measureTime = ?", model.getMeasureTime()).find(DBModel.class);
                    if (measureTimeModels != null && measureTimeModels.size() != 0) {
                        for (DBModel timeModel : measureTimeModels) {
                            timeModel.delete();
                        }
                    }

                    if (time != 0) {
                        boolean isSave = model.save();
                        if (isSave) {
                            Long lastSyncdataTime = DataSupport.where("type = ?", "1").max(DBModel.class, "timeInMillis", Long.class);
                            SPUtils.putLong(getApplicationContext(), "lastSyncdataTime", lastSyncdataTime);
                            NetHelper.getInstance(AppApplication.this).uploadData();
                            Log.d("lq", "save success");
                        } else {
                            Log.d(TAG, "save failed");
                        }
                    }
                }
                // The day is cleared on the band once its items are processed, whatever the
                // individual saves returned.
                deleteHistorySportRecordByIndex(dayNumber);
                dayNumber--;
                if (dayNumber > 0)
                    ShowHistorySportRecordByIndex(dayNumber--);
                else
                    GetHistorySleepRecord(7);
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }


    /*
     * 删除某一天历史运动数据
     */
    public void deleteHistorySportRecordByIndex(int day) {
        // Clears one day of sport history on the band by index; the history walk calls it for each
        // day it reads.
        ClearHistorySportRecordAction action = new ClearHistorySportRecordAction();
        action.setIndex(day);
        action.setActionResultListener(new ClearHistorySportRecordAction.ClearHistorySportRecordActionResultListener() {
            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
            }

            @Override
            public void onClearHistorySportRecord() {
                Log.e(TAG, "清除历史运动数据成功");
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }


    /*
     * 获取今日睡眠数据
     */
    private final String SleepDay = "SleepDay";

    /**
     * Reads today's sleep once per date. The date is compared with the one stored under SleepDay
     * and the record is skipped when they are equal; otherwise the date is stored before parsing.
     * The items are folded into sessions and today's sleep is then cleared on the band with index
     * 1.
     */
    public void GetDaySleepRecord() {
        GetTodaySleepRecordAction action = new GetTodaySleepRecordAction();
        action.setActionResultListener(new GetTodaySleepRecordAction.GetTodaySleepRecordActionResultListener() {
            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
            }

            @Override
            public void onGetTodaySleepRecord(SleepNewRecord sleepRecord) {
                Log.e(TAG, "获取今日睡眠数据");
                Log.e(TAG, "日期:" + sleepRecord.getDate());
                Log.e(TAG, "详情：" + sleepRecord.toString());

                // Only a non-null stored date is compared; a null is treated as not yet processed.
                String str = SPUtils.getString(getApplicationContext(), SleepDay);
                if (str != null) {
                    if (SPUtils.getString(getApplicationContext(), SleepDay).equals(sleepRecord.getDate())) {
                        return;
                    } else {
                        SPUtils.putString(getApplicationContext(), SleepDay, sleepRecord.getDate());
                    }
                } else {
                    SPUtils.putString(getApplicationContext(), SleepDay, sleepRecord.getDate());
                }

                int sleepTimeTital = 0; //计算总睡眠时间的总和
                int startSleephour = 0;
                int startSleepminute = 0;

                List<SleepModel> SleepModels = new ArrayList<SleepModel>();
                if (sleepRecord.getDate() != null) {
                    String sleepdate = sleepRecord.getDate();
                    String[] temp = sleepdate.split("-");
                    // Dates are split on '-' into year, month and day, for example 2018-06-15; any
                    // other shape makes parseInt or the index throw out of the callback.
                    int sleepyear = Integer.parseInt(temp[0]);
                    int sleepmonth = Integer.parseInt(temp[1]);
                    int sleepday = Integer.parseInt(temp[2]);
                    ArrayList<SleepNewRecord.SleepDetailItem> Record = sleepRecord.getRecord();
                    for (int i = 0; i < Record.size(); i++) {
                        SleepNewRecord.SleepDetailItem item = Record.get(i);
                        String startTime = item.getStartTime();
                        String endTime = item.getEndTime();
                        int sleepstatus = item.getStatus();
                        String[] temp1 = startTime.split(":");
                        String[] temp2 = endTime.split(":");
                        // Status 3 closes a session. If minutes were collected, a summary
                        // SleepModel with id 1, starting at the previous status-3 end time, is
                        // saved, followed by the queued id-2 segments. The start then moves to
                        // this item's end time. Minutes and segments left after the last status-3
                        // item are not written.
                        if (sleepstatus == 3) {
                            if (sleepTimeTital > 0) {
                                SleepModel sleepmodel = setSleepRecord(sleepyear, sleepmonth, sleepday, startSleephour, startSleepminute, sleepTimeTital, 1);
                                computeSleepRecord(sleepmodel);
                                sleepTimeTital = 0;
                                for (int j = 0; j < SleepModels.size(); j++) {
                                    sleepmodel = SleepModels.get(j);
                                    computeSleepRecord(sleepmodel);
                                }
                                SleepModels.clear();
                            }
                            startSleephour = Integer.parseInt(temp2[0]);
                            startSleepminute = Integer.parseInt(temp2[1]);
                        } else if (sleepstatus == 0) {
                            // Status 0 adds minutes with a wrap past midnight: 23:30 to 01:10
                            // gives (70 - 1410 + 1440) % 1440 = 100.
                            sleepTimeTital = ((Integer.parseInt(temp2[0]) * 60 + Integer.parseInt(temp2[1])) - ((Integer.parseInt(temp1[0]) * 60) + Integer.parseInt(temp1[1])) + 24 * 60) % (24 * 60) + sleepTimeTital;
                        } else if (sleepstatus == 1) {
                            // Status 1 adds its minutes to the total and is queued as an id-2
                            // SleepModel one minute shorter; 02:00 to 02:45 adds 45 and queues 44.
                            sleepstatus = 2;
                            int hour = Integer.parseInt(temp1[0]);
                            int min = Integer.parseInt(temp1[1]);
                            int sleeptime = (Integer.parseInt(temp2[0]) * 60 + Integer.parseInt(temp2[1])) - ((Integer.parseInt(temp1[0]) * 60) + Integer.parseInt(temp1[1]));
                            if (sleeptime < 0) sleeptime += 24 * 60;
                            sleepTimeTital = sleepTimeTital + sleeptime;
                            SleepModel sleepmodel = setSleepRecord(sleepyear, sleepmonth, sleepday, hour, min, sleeptime - 1, sleepstatus);
                            SleepModels.add(sleepmodel);
                        }
                    }
                    // Today's sleep is cleared on the band (index 1) even when no session was
                    // closed.
                    deleteHistorySleepRecor(1);
                }
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);

    }



    /*
     * 获取历史睡眠数据
     */
    int sleepNumber = 7;


    /**
     * Folds sessions the same way as GetDaySleepRecord for one history index, without the per-date
     * guard. After each result or failure the index drops by one, and the next index is requested
     * while it stays above 1. From 7 this reads 7 down to 2; index 1, today, is left to
     * GetDaySleepRecord.
     */
    public void GetHistorySleepRecord(int day) {

        sleepNumber = day;
        GetHistorySleepRecordAction action = new GetHistorySleepRecordAction();
        action.setIndex(sleepNumber);
        action.setActionResultListener(new GetHistorySleepRecordAction.GetHistorySleepRecordActionResultListener() {
            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
                // Same stepping as on success: 7 failing requests 6, and 2 failing stops the walk.
                sleepNumber--;
                if (1 < sleepNumber) {
                    GetHistorySleepRecord(sleepNumber--);
                }
            }

            @Override
            public void onGetHistorySleepRecord(SleepNewRecord sleepRecord) {
                int sleepTimeTital = 0; //计算总睡眠时间的总和
                int startSleephour = 0;
                int startSleepminute = 0;
                List<SleepModel> SleepModels = new ArrayList<SleepModel>();
                if (sleepRecord.getDate() != null) {
                    String sleepdate = sleepRecord.getDate();
                    String[] temp = sleepdate.split("-");
                    int sleepyear = Integer.parseInt(temp[0]);
                    int sleepmonth = Integer.parseInt(temp[1]);
                    int sleepday = Integer.parseInt(temp[2]);
                    ArrayList<SleepNewRecord.SleepDetailItem> Record = sleepRecord.getRecord();
                    for (int i = 0; i < Record.size(); i++) {
                        SleepNewRecord.SleepDetailItem item = Record.get(i);
                        String startTime = item.getStartTime();
                        String endTime = item.getEndTime();
                        int sleepstatus = item.getStatus();
                        String[] temp1 = startTime.split(":");
                        String[] temp2 = endTime.split(":");
                        if (sleepstatus == 3) {
                            if (sleepTimeTital > 0) {
                                SleepModel sleepmodel = setSleepRecord(sleepyear, sleepmonth, sleepday, startSleephour, startSleepminute, sleepTimeTital, 1);
                                computeSleepRecord(sleepmodel);
                                sleepTimeTital = 0;
                                for (int j = 0; j < SleepModels.size(); j++) {
                                    sleepmodel = SleepModels.get(j);
                                    computeSleepRecord(sleepmodel);
                                }
                                SleepModels.clear();
                            }
                            startSleephour = Integer.parseInt(temp2[0]);
                            startSleepminute = Integer.parseInt(temp2[1]);
                        } else if (sleepstatus == 0) {
                            sleepTimeTital = ((Integer.parseInt(temp2[0]) * 60 + Integer.parseInt(temp2[1])) - ((Integer.parseInt(temp1[0]) * 60) + Integer.parseInt(temp1[1])) + 24 * 60) % (24 * 60) + sleepTimeTital;
                        } else if (sleepstatus == 1) {
                            sleepstatus = 2;
                            int hour = Integer.parseInt(temp1[0]);
                            int min = Integer.parseInt(temp1[1]);
                            int sleeptime = (Integer.parseInt(temp2[0]) * 60 + Integer.parseInt(temp2[1])) - ((Integer.parseInt(temp1[0]) * 60) + Integer.parseInt(temp1[1]));
                            if (sleeptime < 0) sleeptime += 24 * 60;
                            sleepTimeTital = sleepTimeTital + sleeptime;
                            SleepModel sleepmodel = setSleepRecord(sleepyear, sleepmonth, sleepday, hour, min, sleeptime - 1, sleepstatus);
                            SleepModels.add(sleepmodel);
                        }
                    }
                    // Clears this index on the band once its items have been processed.
                    deleteHistorySleepRecor(sleepNumber);
                    sleepNumber--;
                    if (1 < sleepNumber) {
                        GetHistorySleepRecord(sleepNumber--);
                    }
                } else {
                    // A record without a date is skipped and the walk continues with the next
                    // lower index.
                    sleepNumber--;
                    if (1 < sleepNumber) {
                        GetHistorySleepRecord(sleepNumber--);
                    }
                }
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    /**
     * The start time is parsed from the date and time with each part zero-padded to two digits.
     * sleepstatus is stored as the sleep id, and the band address comes from SPUtils under
     * baseInfo.ID.
     */
    public SleepModel setSleepRecord(int year, int month, int day, int hour, int min, int sleeptime, int sleepstatus) {
        SleepModel sleepmodel = new SleepModel();
        long startTimeInMillis = DateUtils.getMilliSecondFromTime(year + String.format("%1$,02d", month)
                + String.format("%1$,02d", day) + String.format("%1$,02d", hour) + String.format("%1$,02d", min));
        sleepmodel.setStartTimeInMillis(startTimeInMillis);
        // The end time adds sleeptime minutes. The minutes-to-ms product is int arithmetic and
        // exact up to 35 791 minutes.
        long entTimeInMillis = startTimeInMillis + sleeptime * 60 * 1000;
        sleepmodel.setEntTimeInMillis(entTimeInMillis);
        sleepmodel.setYear(year);
        sleepmodel.setMonth(month);
        sleepmodel.setDay((day));
        sleepmodel.setHour(hour);
        sleepmodel.setMinute(min);
        sleepmodel.setSleep_id(sleepstatus);
        sleepmodel.setSleep_time(sleeptime);
        sleepmodel.setBandAddress(SPUtils.getString(getApplicationContext(), baseInfo.ID));
        return sleepmodel;
    }

    /**
     * Saves the SleepModel, moves SLEEP_START_TIME to the latest stored end time and posts
     * SLEEP_CHANGE. It then writes an automatic DBModel, updates lastSyncdataTime, posts DB_CHANGE
     * and uploads. The DBModel is written even when the SleepModel save fails.
     */
    public void computeSleepRecord(SleepModel sleepmodel) {
        boolean issave = sleepmodel.isSaved();
        Log.e("lq", "sleepModel数据保存成功" + issave);
        boolean isSave = sleepmodel.save();
        if (isSave) {
            Log.e("lq", "sleepModel数据保存成功");
            Long lastSyncdataTime = DataSupport.max(SleepModel.class, "entTimeInMillis", Long.class);
            SPUtils.putLong(getApplicationContext(), SPUtils.SLEEP_START_TIME, lastSyncdataTime);
            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.SLEEP_CHANGE);
            EventBus.getDefault().post(baseEvent);
        } else {
            Log.e("lq", "sleepModel数据保存失败");
        }

        // The mirror row is stamped at the sleep start, with measureTime shaped like "2018-06-15
        // 23:30:00".
        DBModel model1 = new DBModel();
        model1.setTimeInMillis(DateUtils.getMilliSecondFromTime2(sleepmodel.getYear() + String.format("%1$,02d", sleepmodel.getMonth())
                + String.format("%1$,02d", sleepmodel.getDay()) + String.format("%1$,02d", sleepmodel.getHour()) + String.format("%1$,02d", sleepmodel.getMinute()) + "00"));
        model1.setMeasureTime(sleepmodel.getYear() + "-" + String.format("%1$,02d", sleepmodel.getMonth())
                + "-" + String.format("%1$,02d", sleepmodel.getDay()) + " " + String.format("%1$,02d", sleepmodel.getHour()) + ":" + String.format("%1$,02d", sleepmodel.getMinute()) + ":00");
        model1.setShallow_sleep_time(sleepmodel.getSleep_id());
        model1.setDeep_sleep_time(sleepmodel.getSleep_time());
        model1.setSleep_time(sleepmodel.getSleep_time());
        model1.setWakeup_times((int) sleepmodel.getSleep_time());
        model1.setType(1);  //自动

        boolean isSave2 = model1.save();
        if (isSave2) {
            Long lastSyncdataTime = DataSupport.where("type = ?", "1").max(DBModel.class, "timeInMillis", Long.class);
            SPUtils.putLong(getApplicationContext(), "lastSyncdataTime", lastSyncdataTime);
            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.DB_CHANGE);
            EventBus.getDefault().post(baseEvent);
            NetHelper.getInstance(this).uploadData();
            Log.e(TAG, "save success");
        } else {
            Log.e(TAG, "save failed");
        }

    }

    /*
     * 删除某一天历史睡眠数据（今天的index为1）
     */
    public void deleteHistorySleepRecor(int day) {
        // Clears one day of sleep history on the band by index, where today is 1.
        ClearHistorySleepRecordAction action = new ClearHistorySleepRecordAction();
        action.setIndex(day);
        action.setActionResultListener(new ClearHistorySleepRecordAction.ClearHistorySleepRecordActionResultListener() {
            @Override
            public void onActionProgress() {
                mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                mResultListener.onActionFailed();
            }

            @Override
            public void onClearHistorySleepRecord() {
                Log.e(TAG, "清除历史睡眠数据成功");
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }


    /*
    获取本地消费记录
    */
    public void ConsumeRecords() {
        // All callbacks are empty, so any records returned by the band are discarded.
        GetLocalConsumeRecordsAction action = new GetLocalConsumeRecordsAction();
        action.setActionResultListener(new GetLocalConsumeRecordsAction.GetLocalConsumeRecordsActionResultListener() {
            @Override
            public void onActionProgress() {
            }

            @Override
            public void onActionFailed() {
            }

            @Override
            public void onGetLocalConsumeRecordsSuccess(
                    List<LKLConsumeRecord> localConsumeRecords) {
            }
        });
        action.setDevice(mWatchControllerManager);
        execAction(action);
    }

    //手环刷新余额
    public void flushBalance() {
        // Does nothing when the controller has not been created yet.
        if (mWatchControllerManager != null) {
            mWatchControllerManager.flushBalance();
        }
    }


    /**
     * Starts the action only when isValidation() is true; otherwise it returns silently and no
     * listener callback comes from here.
     */
    public void execAction(AbstractAction action) {
        if (action.isValidation()) {
            action.start();
        }
    }




    /***
     * 环信聊天
     */
    /**
     * 全局上下文
     **/
    public static Context applicationContext;

    /**
     * 根据进程 id 获取进程名
     */
    private String getAppName(int pID) {
        // Scans the running processes for the given pid and returns that process's name, or null
        // when it is not listed.
        String processName = null;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processList.iterator();
        getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Closes the chat demo database and sets the user name before logging in. On success groups
     * and conversations are loaded and the push nickname is set from currentUserNick, trimmed;
     * errors are only logged.
     */
    public void login(final String currentUsername, final String currentPassword) {
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e(TAG, "login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        currentUserNick.trim());
                if (!updatenick) {
                    Log.e(TAG, "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }


            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
            }
        });
    }


    /**
     * DemoHelper.init runs in every process. The process-name check that follows only logs when
     * the name is missing or differs from the package name.
     */
    public void getEaseMob() {
        Log.e(TAG, "getEaseMob");
        DemoHelper.getInstance().init(applicationContext);
        try {
            int pid = android.os.Process.myPid();
            String processAppName = getAppName(pid);
            // 默认的APP会在以包名为名的进程下运行，进程名不是包名时说明当前处于service进程

            if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {

                Log.e(TAG, "enter the service process!");

                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void sendAddFriends(String username){
        // The friend is stored locally before the server request is sent; the reply comes back to
        // requestSuccess because this object is passed as the callback.
        EaseMob easeMob = new EaseMob();
        easeMob.setPEOPLENAME(username);
        DataManage.getInstance(getApplicationContext()).insertEaseMob(easeMob);

        Map<String, String> params = new HashMap<>();
        params.put("username", "" + username);
        params.put("accountid", "" + baseInfo.ID);
        params.put("sessionid", "" + baseInfo.sessionid);
        // Posted to Contances.Comm + ADDPERSON with the user name plus the account ID and session
        // ID taken from baseInfo.
        OkHttp.postAsync(this, Contances.Comm + Contances.ADDPERSON, params, this);

    }


    public void sendDeleteFriends(String username){
        // Nothing happens unless the local record for this user has a non-empty user name. In that
        // case the local row is removed first and the server removal posted next.
        DataManage manage = DataManage.getInstance(getApplicationContext());
        EaseMob easeMob = manage.getEaseMob(username);

        if (!easeMob.getUSERNAME().equals("")) {
            Log.e(TAG,"sendDeleteFriends");
            DataManage.getInstance(getApplicationContext()).deleteEaseMob(easeMob.getUSERNAME());
            Map<String, String> params = new HashMap<>();
            params.put("username", "" + username);
            params.put("accountid", "" + baseInfo.ID);
            params.put("sessionid", "" + baseInfo.sessionid);
            OkHttp.postAsync(this, Contances.Comm + Contances.REMOVEPERSON, params, this);
        }

    }

    public void sendChanagedFriends(String username){
        // The username argument is not used; only the contact-changed broadcast is sent.
        sendBroadcast(new Intent("action_contact_changed_add"));
    }

}
