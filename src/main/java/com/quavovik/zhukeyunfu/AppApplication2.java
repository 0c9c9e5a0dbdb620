/*
 * Serves as the Android Application object for a fitness-band companion app. At start-up it sets
 * up storage, image loading and the share and chat SDKs, reloads saved switches and the user
 * profile, and begins listening for band broadcasts and SMS changes. Raw band packets reach
 * BLEStatusChangeReceiver, which decodes them into step, sleep, heart-rate, oxygen and
 * blood-pressure models, saves them with LitePal, posts EventBus events and asks NetHelper to
 * upload. A second path drives a band SDK through WatchControllerManager: most action methods
 * build an action, attach a listener and run it through execAction, and a successful binding
 * chains into history imports. State is shared through public static fields, and mHandler
 * sequences the delayed steps.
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
import com.quavovik.zhukeyunfu.model.event.BaseEvent.EventType;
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
import com.het.common.utils.SystemUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.WatchControllerManager;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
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
 * Extends LitePalApplication so LitePal models work app-wide, and implements OkHttp.DataCallBack
 * so the reply to sendAddFriends comes back to requestSuccess or requestFailure on this object.
 */
public class AppApplication2 extends LitePalApplication implements ProtectedMemberKeeper, OkHttp.DataCallBack {
	private static final String TAG = AppApplication2.class.getSimpleName();
	/** 设备已连接 */
	public static boolean isConnected;
	/** 充电 */
	public static boolean isCharging;
	/** 版本状态 */
	public static int status;
	/** 充满电标识 */
	public static boolean iscompleted;
	/** 目标步数*/
	public static int TARGET_STEP_COUNT;
	/** 用户信息 */
	public static BaseInfo baseInfo = new BaseInfo();
	/** 上抬亮屏 */
	public static boolean isUpLightScreenWarnOn;
	/** 是否中文 */
	public static boolean isZhLanguage;
	/** 是否展示步长 */
	public static boolean isShowSteplength;
	/** 是否展示睡眠区间 */
	public static boolean isShowSleepInterval;
	/** 是否展示整点数据 */
	public static boolean isShowHourly;
	/** 是否展示整点监测*/
	public static boolean isOnTimeMeasureWarnOn;
	/** 设备是否收到版本信息 */
	public static boolean isReceiveVersionInfo;
	/** 是否来电提醒 */
	public static boolean isIncallWarnOn = false;
	/** 是否短信提醒 */
	public static boolean isInSMSWarnOn = false;
	/** 是否防丢提醒 */
	public static boolean isInAntiLostWarnOn = false;
	/** 是否久坐提醒 */
	public static boolean isSedentarinessWarnOn;
	/** 是否勿扰提醒 */
	public static boolean isNoObstructWarnOn;
	public static boolean isPauseTiming;
	/** 来电状态，为1时可由手环挂断电话 */
	public static int PHONE_STATE = 0;
	/** 主版本 */
	public static int main_version;
	/** 手环类型 */
	public static int band_type;
	/** 手环版本号 */
	public static float bandVersion; 
	/** 是否微信提醒 */
	public static boolean isWeiXinWarnOn = false;
	/** 是否QQ提醒 */
	public static boolean isQQWarnOn = false;
	/** 是否微博提醒 */
	public static boolean isWeiBoWarnOn = false;
	/** 是否Facebook提醒 */
	public static boolean isFacebookOn = false;
	/**
	 * Like the flags above, these four app-notification switches are loaded from SharedPreferences
	 * in initListenState and default to off.
	 */
	public static boolean isTwitterOn = false;
	public static boolean isWhatsAppOn = false;
	public static boolean isLineOn = false;
	public static boolean isKakaoTalkOn = false;
	/** 是否开启血压参考 */
	public static boolean isOpenBloodPressureReference = false;
	/** 24小时制 */
	public static boolean isHourSystemWarnOn = false;
	/** 测量心率所用时间 */
	public static long HR_MEASURE_TIME=40000;
	/** 测量血压所用时间 */
	public static long BP_MEASURE_TIME=100000;
	/** 测量血氧所用时间 */
	public static long  BO_MEASURE_TIME=40000;
	/** 测量标准健康检测模式、全项检测模式 */
	public static long  ONCE_KEY_MEASURE_TIME=100000;
	/** 当前登录用户昵称 */
	public static  String currentUserNick="";
    /**
     * Sender, body and formatted date of the newest SMS. getNewSMSContent fills them and
     * SmsContent.onChange reads them straight afterwards to build the band message.
     */
    private  String address;
    private  String SMSbody;
	private  String strDate;
	/**
	 * Band battery level. It is set either from byte 7 of a 0x91 packet or from the
	 * GetBatteryAction callback, and both paths then post BAND_BATTERY and send the BAND_BATTERY
	 * broadcast.
	 */
	public static int batteryPercent;
	/**
	 * Assigned first in onCreate, because init() and later callbacks pass it to SPUtils as the
	 * Context.
	 */
	public static AppApplication2 mApplication;
	/**
	 * Band SDK controller, created in onCreate with mWatchControllerListener. Each SDK action
	 * receives it through setDevice before it runs.
	 */
	public static WatchControllerManager mWatchControllerManager;
	public static byte[]   data ;
	public static  boolean byhand=false;
	/**上次同步数据的时间**/
	public   static  int synchronizationTime=0;
	public final String PREF_USERNAME="username";

	public static String mtype;
	public static String mtyb;

	public static AppApplication2 getInstance() {
		return mApplication;
	}

	/** 蓝牙状态 */
	public static boolean BLE_ON;
	/** 有数据过来 */
	public static boolean IS_HAVE_DATA_AVAILABLE;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Activities registered through addActivity so that exit() can finish them. The list is
	 * created in onCreate, so addActivity must not be called before that.
	 */
	private static List<Activity> activitys;
	private static AppApplication2 instance;
	// MediaPlayer object
	MediaPlayer mMediaPlayer;
	/**
	 * Read as an Android vibration pattern (a leading delay, then alternating on and off times),
	 * this gives 13 pulses of 3000 ms separated by 1000 ms gaps, about 51 s in all.
	 */
	long[] vibraeTimes = {0, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000
			, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000
			, 3000, 1000, 3000, 1000, 3000};

	/**
	 * First UserModel row found at start-up, or null when the table is empty. While it is null,
	 * sendBleCommand skips user info and the blood-pressure reference, and saved readings leave
	 * the BP-reference flag unset.
	 */
	private UserModel userModel;
	/** 上一次整点数据的步数 */
	int stepTemp = 0;
	/**
	 * Running totals for today's sport sync. Step accumulates the walk and run counts of every
	 * hourly item, while Calorie and Distance only hold the latest item's values.
	 */
	int Step = 0;
	int Calorie = 0;
	int Distance = 0;

	/**
	 * Runs once per process start, after attachBaseContext. Order matters here: mApplication is
	 * set before init() and the SPUtils calls that use it, LitePal is ready before init() queries
	 * tables, and applicationContext is set just before getEaseMob reads it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		activitys = new LinkedList<Activity>();
		mApplication = this;
		MobSDK.init(this, getAppkey(), getAppSecret());
		// Resets the stored unread-SMS baseline to 0 on each start, so the first SMS change
		// compares the current unread count with 0.
		SPUtils.putInt(getApplicationContext(), "new_sms_count",0);
		initLitePal();
		// 初始化全局context
		String processName = SystemUtils.getProcessName(this, android.os.Process.myPid());
		// Only the main process, whose name equals the package name, initialises AppContext and
		// installs the crash handler. The daemon processes configured in attachBaseContext also
		// create this Application and skip both steps.
		if (processName.equals(getPackageName())) {
			initAppContext();
			// 异常捕获
			catchException();
		}
		// Assigned before init() registers the SMS observer, because that observer's alerts and
		// mHandler messages call into mManager.
		mManager = CommandManager.getInstance(getApplicationContext());
		getPhoneInfo();
		//初始化数据
		init();

		/** 初始化Xutils */
		x.Ext.init(this);
		x.Ext.setDebug(false);

		/** 初始化用户信息 */
		try {
			// An empty stored string means there is no saved profile. Otherwise the serialized
			// BaseInfo is restored. On IOException or ClassNotFoundException the BaseInfo from the
			// field initialiser stays in place.
			if (SaveBaseInfoUtils.getObject(this).isEmpty()) {
				baseInfo = new BaseInfo();
			} else {
				baseInfo = SaveBaseInfoUtils.deSerialization(SaveBaseInfoUtils.getObject(this));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// 初始化图片加载库
		initImageLoader(getApplicationContext());

		// Shared display options: the default avatar is shown while loading, for an empty URI and
		// on failure, and images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.ease_default_avatar)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.ease_default_avatar)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.ease_default_avatar)

				// 设置下载的图片是否缓存在内存中
				.cacheInMemory()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc()
				.build();

		// The listener field is initialised before onCreate runs, so it is already non-null when
		// it is handed to the manager here.
		mWatchControllerManager= WatchControllerManager.getInstance(mWatchControllerListener);
		mWatchControllerManager.setWatchType(this, WatchType.FENVETIX_B3);

		// Must be set before getEaseMob, which passes applicationContext to DemoHelper.init.
		applicationContext = this;
		instance = this;
		getEaseMob();
	}

	/**
	 * Loads settings and starts the listeners. BAND_VERSION is reset to 0 on every launch, so a
	 * value from an earlier session is not reused until a new 0x92 or 0xCC packet stores one.
	 */
	private void init() {

		SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, 0f);
		// 注册及初始化蓝牙状态接收器
		registerReceiver();
		//初始化所有设置的状态
		initListenState();
		//初始化短信监听
		initSMSListener();
		//启动时,上传本地数据
		NetHelper.getInstance(this).uploadAllLocalData();
		//初始化用户信息
		int userinfo_count  = DataSupport.count(UserModel.class);
		Log.e(TAG,"userinfo_count:"+userinfo_count);

		// Only the first UserModel row is used. With zero rows, userModel stays null.
		if(userinfo_count!=0){
			userModel = DataSupport.findFirst(UserModel.class);
		}


	}

	/**
	 * From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether it is
	 * exported. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
	 */
	private void registerReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter());
		}
	}

	/**
	 * Matches the four GATT broadcast actions. Only ACTION_DATA_AVAILABLE does any work in
	 * BLEStatusChangeReceiver; the other three branches are empty.
	 */
	private IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Copies the persisted switches into the static flags that sendBleCommand, SetRemind and
	 * SmsContent read. Call and SMS alerts, raise-to-light and hourly measurement default to on;
	 * anti-lost, sedentary, do-not-disturb, the app notifications and the BP reference default to
	 * off.
	 */
	private void initListenState() {
		isIncallWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.IN_CALL_WARN_SWITCH, true);
		isInSMSWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.IN_SMS_WARN_SWITCH, true);
		isInAntiLostWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.IN_ANTI_LOST_SWITCH, false);
		isUpLightScreenWarnOn = SPUtils.getBoolean(getApplicationContext(), "upLightScreenSwitch", true);
		isOnTimeMeasureWarnOn = SPUtils.getBoolean(getApplicationContext(), "onTimeMeasureSwitch", true);
		isSedentarinessWarnOn = SPUtils.getBoolean(getApplicationContext(), "sedentarinessNotiSwitch", false);
		isNoObstructWarnOn = SPUtils.getBoolean(getApplicationContext(), "NoObstructNotiSwitch", false);

		isWeiXinWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.WEIXIN_NOTI_SWITCH, false);
		isQQWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.QQ_NOTI_SWITCH, false);
		isWeiBoWarnOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.WEIBO_NOTI_SWITCH, false);
		isFacebookOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.FACEBOOK_NOTI_SWITCH, false);
		isTwitterOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.TWITTER_NOTI_SWITCH, false);
		isWhatsAppOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.WHATSAPP_NOTI_SWITCH, false);
		isLineOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.LINE_NOTI_SWITCH, false);
		isKakaoTalkOn = SPUtils.getBoolean(getApplicationContext(), SPUtils.KAKAOTALK_NOTI_SWITCH, false);
		isOpenBloodPressureReference =  SPUtils.getBoolean(getApplicationContext(), SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, false);
	}

	/**
	 * 初始化LitePal
	 */
	private void initLitePal() {
		LitePalApplication.initialize(this);
	}

	/**
	 * 初始化AppContext
	 */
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
	 * Runs before onCreate. MultiDex.install comes right after super so that classes in secondary
	 * dex files resolve before the daemon client or onCreate use them. The DaemonClient then gets
	 * the base context together with the two process configurations.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
		// 启动守护进程
		DaemonClient mDaemonClient = new DaemonClient(getDaemonConfigurations());
		mDaemonClient.onAttachBaseContext(base);
	}

	/**
	 * 捕获程序崩溃日志
	 */
	private void catchException() {
		// Replaces the default handler for every thread in the main process. An uncaught exception
		// is printed and the process is killed at once, without passing the exception on to the
		// previous handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				killMyself();
			}
		});

	}

	public void killMyself() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private ContentResolver mContentResolver;
	/**
	 * Watches the SMS provider and everything beneath it (notifyForDescendants is true). Change
	 * callbacks are delivered through mHandler, so SmsContent.onChange runs on the main thread.
	 */
	private void initSMSListener() {
		//获取短信管理器
		SmsContent content = new SmsContent(mHandler);
		//注册内容观察者
		mContentResolver = getContentResolver();
		mContentResolver.registerContentObserver(Uri.parse("content://sms/"), true, content);
	}

	/**
	 * 获取新短信条数
	 *
	 * @return 新短信条数
	 */
	private int getNewSmsCount() {
		// Counts inbox messages (type 1) that are still unread. Without READ_SMS permission it
		// returns 0, which can never exceed the stored baseline, so no SMS alert is sent.
		int count = 0;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
				!= PackageManager.PERMISSION_GRANTED) {
			return count;
		}
		ContentResolver cr = getContentResolver();
		Cursor csr = cr.query(Uri.parse("content://sms"), null, "type = 1 and read = 0", null, null);
		if (csr != null) {
			count = csr.getCount();
			csr.close();
		}
		return count;
	}

	/**
	 * Message codes for mHandler: cancel the band's SMS alert, resend all band settings, and stop
	 * the find-phone alarm. The SMS alert is cancelled 3000 ms after it is shown.
	 */
	private static final int MSG_CANCEL_SMS_WARNING = 1;
	private static final int SEND_BLE_COMMAND = 2;
	private static final int STOP_ALARM = 3;
	private static final long DELAY_MSG_CANCEL_SMS_WARNING = 3000;

	/**
	 * Pushes all phone-side settings to the band through CommandManager and does nothing unless
	 * isConnected. It is posted 2000 ms after a version packet, so band_type is already known when
	 * the anti-lost check runs.
	 */
	private void sendBleCommand() {
		if (isConnected) {
			//发送语言设置
			isZhLanguage = isZh();
			// The language code sent is 0 for Chinese and 1 for every other language.
			mManager.chineseEnglishSwitch(isZhLanguage? 0 : 1);
			//校准手环时间
			mManager.setTimeSync();
			//上抬亮屏开关
			mManager.upHandLightScreen(isUpLightScreenWarnOn? 1 : 0);
			//发送整点测量指令
			mManager.onTimeMeasure(isOnTimeMeasureWarnOn? 1 : 0);

			//防丢开关
			if((band_type == 0xAE)||(band_type == 0xA2 ) ||(band_type == 0x68 )||(band_type == 0xB6 )||(band_type == 0xBE )||(band_type == 0xBF )||(band_type == 0xC0 )||(band_type == 0xC1 ) || (band_type == 0xB2)||(band_type == 0xEC) || (band_type == 0x8B) || band_type == 0xB9|| band_type == 0x6B|| (band_type == 0xAC) || band_type == 0xC3){
				// Only the band types listed in the condition receive the anti-lost switch; all
				// other types skip this command.
				mManager.antiLost(isInAntiLostWarnOn ? 1 : 0);
			}

			mManager.sedentaryWarn();
			mManager.disturbanceModel();
			// Only alarms whose status is on are sent to the band.
			int count = DataSupport.count(AlertModel.class);
			if(count != 0){
				List<AlertModel> alertModels = DataSupport.findAll(AlertModel.class);
				for (AlertModel alertModel : alertModels) {
					if (alertModel.isStatus()) {
						mManager.setAlertClock(alertModel);
					}
				}
			}

			if(userModel !=null){
				mManager.setUserInfo(userModel);
				mManager.setBloodPressureReference(userModel);
			}
		}
	}

	/**
	 * Created during Application construction on the main thread, so its messages, delayed ones
	 * included, are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CANCEL_SMS_WARNING:
					mManager.smartWarn( 3, 0);
					break;
				case SEND_BLE_COMMAND:
					sendBleCommand();
				case STOP_ALARM:
					stopAlarm();
					break;
			}
		}
	};

	/**
	 * Reads the newest message of any type by sorting on date descending and taking the first row,
	 * then stores its address, body and formatted date in the fields. When the provider returns no
	 * rows, the fields keep their previous values.
	 */
	private void getNewSMSContent() {
		Uri mSMSUri = Uri.parse("content://sms/");
		String[] projection = {"_id", "address", "read", "body", "date", "type"};
		Cursor mCursor = getContentResolver().
				query(mSMSUri, projection, null, null, "date desc");
		if(mCursor!=null){
			if (mCursor.getCount() != 0 && mCursor.moveToFirst()) {
				address = mCursor.getString(mCursor.getColumnIndex("address"));
				int indexBody = mCursor.getColumnIndex("body"); //短信内容
				SMSbody = mCursor.getString(indexBody);
				long longDate = mCursor.getLong(mCursor.getColumnIndex("date"));
				strDate=DateUtils.getDetailTimeFromLong(longDate);
				if (mCursor != null) {
					if (!mCursor.isClosed()) {
						mCursor.close();
					}
				}
			}

		}

	}

	/**
	 * 系统默认支持英文及中文
	 */
	private boolean isZh() {
		// True for any locale whose language code is "zh", whatever the region. For example, both
		// zh_CN and zh_TW give true.
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	class SmsContent extends ContentObserver {
		public SmsContent(Handler handler) {
			super(handler);
		}

		/**
		 * Fires on any change under the SMS provider, including reads and deletes. An alert goes
		 * out only when the unread count has risen above the stored baseline and the SMS switch is
		 * on. The baseline is then overwritten with the current count in every case, so reading a
		 * message lowers it and the next arrival is detected again.
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			//获取新短信条数不为0且是最新短信发送来的，提醒有新短信
			int noReadCount = getNewSmsCount();
			Log.d("lq","noReadCount:"+noReadCount);
			  if (noReadCount>SPUtils.getInt(getApplicationContext(), "new_sms_count")&&isInSMSWarnOn) {
				  getNewSMSContent();
				  Log.e("lq","address:" + address+" SMSbody:"+SMSbody+" date:"+strDate);
				   String content;
				   // Band type 0x6a shows the raw number. Every other type shows the contact name
				   // looked up from that number.
				   if(band_type==0x6a){
					   content=address+":"+SMSbody;
				   }else{
					   String name=PhoneUtils.getDisplayNameByNumber(getApplicationContext(),address);
					   Log.e("lq","106:"+name);
					   content = name+":"+SMSbody;
				   }
				   Log.e("lq",content);
				   byte[] btyes = content.getBytes();
				   // Long texts are cut to 12 characters plus "...". For example, "Home:Running
				   // late tonight" is 25 bytes, so it becomes "Home:Running...". Nine Chinese
				   // characters take 27 UTF-8 bytes but are fewer than 12 characters, so they stay
				   // unchanged.
				   if(btyes.length > 24 && 12 <= content.length()){
					   content = content.substring(0,12)+"...";
				   }
				   Log.e("lq",content);

				String mDeviceName = SPUtils.getString(getApplicationContext(), "connectedDeviceName", "");
				// Bands whose saved name contains the ble_name string receive the text through the
				// SDK action. Any other band gets it over CommandManager, and the alert is cleared
				// after DELAY_MSG_CANCEL_SMS_WARNING.
				if (mDeviceName.contains(getString(R.string.ble_name))) {
					// 通过手环SDK推送短信
					SMSRemind(content);
				} else {
					//短信推送
					mManager.smartWarnInfo(3, 2, content);
					//3s后取消短信提醒
					mHandler.sendEmptyMessageDelayed(MSG_CANCEL_SMS_WARNING, DELAY_MSG_CANCEL_SMS_WARNING);
				}
				noReadCount= getNewSmsCount();
				}
				SPUtils.putInt(getApplicationContext(), "new_sms_count",noReadCount);
		}
	}


	private void  getPhoneInfo(){
		TelephonyManager telephonyManager= (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		mtype = Build.MODEL; // 手机型号
		mtyb = Build.BRAND;//手机品牌

		Log.d("lq3","手机品牌："+ mtyb + " mtype:" + mtype);

	}

	/**
	 * Find-phone alarm. It tells the band through mManager, then loops the default ringtone and
	 * vibrates. When MediaPlayer.create returns null, only the vibration runs. A non-null
	 * mMediaPlayer is what the 0x7d handler checks to avoid starting a second player.
	 */
	private void startAlarm() {
		if (mManager != null) {
			mManager.startAlarm();
		}
		// 打开手机闹钟
		mMediaPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
		if (mMediaPlayer == null) {
			// 开启震动
			VibratorUtils.Vibrate(getApplicationContext(), vibraeTimes, false);
		} else {
			mMediaPlayer.setLooping(true);
			try {
				mMediaPlayer.prepare();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			mMediaPlayer.start();
			// 开启震动
			VibratorUtils.Vibrate(getApplicationContext(), vibraeTimes, false);
		}
	}

	/**
	 * Releases the player only while it is playing and then clears the field, so a later start
	 * request is accepted again. Vibration is stopped in every case.
	 */
	private void stopAlarm() {
		if (mManager != null) {
			mManager.stopAlarm();
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		VibratorUtils.StopVibrate();
	}

	/** 获取系统默认铃声的Uri */
	private Uri getSystemDefultRingtoneUri() {
		// Uses the phone ringtone type, not the alarm or notification sound.
		return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
	}

	/** 负责与手环通讯 */
	private CommandManager mManager;

	/**
	 * Reaches the hidden telephony binder by reflection: ServiceManager.getService("phone")
	 * returns the IBinder, ITelephony.Stub wraps it, and endCall hangs up. Any failure along the
	 * way, such as a missing method or a denied permission, is caught and only logged.
	 */
	private void endCall() {
		try {
			// 获取ServiceManager的类对象
			@SuppressWarnings("rawtypes")
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			// 获取ServiceManager的getService方法
			Method getService = serviceManagerClass.getMethod("getService", String.class);
			Log.d("lq", "method:" + getService);
			// 调用getService获取RemoteService
			IBinder oRemoteService = (IBinder) getService.invoke(null,
					Context.TELEPHONY_SERVICE);
			// 获取AIDL的类对象
			ITelephony telephonyservice = ITelephony.Stub.asInterface(oRemoteService);
			// 挂断电话
			telephonyservice.endCall();
			Log.i("lq", "挂断电话");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("lq", "电话拦截异常");
		}
	}

	/**
	 * 这个广播主要是用于处理蓝牙状态下接受来自硬件的返回结果
	 */
	private BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {
		// Decodes each ACTION_DATA_AVAILABLE payload into a list of ints and tests it against
		// every packet pattern below in turn, so one packet could match several blocks. A return
		// inside a block ends the handling of that packet. Any exception, such as an index past
		// the end of a short packet, is caught and printed.
		@SuppressLint("UseValueOf")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {// 连接状态回传
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {// 断开连接状态回传
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 收到搜索特征码状态
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {// 收到来自硬件的返回数据
				Log.d("BluetoothLeService", "ACTION_DATA_AVAILABLE");
				IS_HAVE_DATA_AVAILABLE = true;
				final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				// 数据解析
				try {
					Log.i("BluetoothLeService", "Received command" + DataHandlerUtils.bytesToHexStr(txValue));
					// 转成ArrayList
					ArrayList<Integer> data = DataHandlerUtils.bytesToArrayList(txValue);
					Log.i("BluetoothLeService", data.toString());

					// 计步及睡眠汇总数据
					if (data.get(0) == 0xAB && data.get(4) == 0x51 && data.get(5) == 0x08) {
						// Summary packet 0xAB with 0x51 0x08. Bytes 6–8 are a 24-bit big-endian
						// step count and bytes 9–11 are calories. Bytes 12/13 are light-sleep
						// hours and minutes, 14/15 deep-sleep hours and minutes, and 16 is
						// wake-ups. For example, bytes 0x00 0x27 0x10 give 10000 steps.
						final StepAndSleepModel stepAndSleepModel = new StepAndSleepModel();
						int stepCount = (data.get(6) << 16) + (data.get(7) << 8) + data.get(8);

						stepAndSleepModel.setStepCount(stepCount);
						Log.i(TAG,"计步步数"+stepAndSleepModel.getStepCount());
						int calory = (data.get(9) << 16) + (data.get(10) << 8) + data.get(11);
						stepAndSleepModel.setCalory(calory);
						int shallow_sleep = data.get(12)*60;
						// Sleep is stored in milliseconds. For example, 2 h 30 min of light sleep
						// is (120 + 30) × 60 000 = 9 000 000 ms.
						int shallow_sleep_time = (shallow_sleep + data.get(13)) * 60 * 1000;
						stepAndSleepModel.setShallow_sleep_time(shallow_sleep_time);
						int deep_sleep = data.get(14)*60;
						int deep_sleep_time =(deep_sleep + data.get(15)) * 60 * 1000;
						stepAndSleepModel.setDeep_sleep_time(deep_sleep_time);
						// The total is light plus deep sleep in minutes, before the final
						// conversion to milliseconds.
						int total_sleep = data.get(12)*60 + data.get(13) + data.get(14)*60;
						stepAndSleepModel.setSleep_time((total_sleep + data.get(15)) * 1000 * 60);
						stepAndSleepModel.setWakeup_times(data.get(16));
						stepAndSleepModel.setTimeInMillis(System.currentTimeMillis());
						// Each packet saves a new summary row rather than updating the previous
						// one. The saved model travels with the STEP_AND_SLEEP_CHANGE event.
						if (stepAndSleepModel.save()) {
							Log.e(TAG, "stepAndSleepModel save success");
							final    BaseEvent    baseEvent   =    new    BaseEvent(EventType.STEP_AND_SLEEP_CHANGE);
							baseEvent.setmObject(stepAndSleepModel);
							EventBus.getDefault().post(baseEvent);
						} else {
							Log.e(TAG, "save fail");
						}

					}
					// 第5个byte为 0x91 则是手环电池电量
					if (data.get(4) == 0x91) {
						if (data.size() < 4)
							return;
						// Battery percent is byte 7 of the packet.
						batteryPercent = data.get(7);
						EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_BATTERY, true));
						sendBroadcast(new Intent("com.quavovik.zhukeyunfu.BAND_BATTERY"));
					}


					// 同步版本信息
					if (data.get(4) == 0x92) {
						// Version packet layout: byte 5 is a status saved to preferences, byte 6
						// the main version, byte 7 the minor part and byte 8 the band type.
						// bandVersion is main plus minor/100, so bytes 1 and 5 give 1.05.
						isReceiveVersionInfo = true;
						VersionPacket vp = new VersionPacket(data);
						Log.d("lqtype", "mainVersion:" + vp.main_version + "/subVersion:" + vp.sub_version);

						status = data.get(5) & 0xff;
						main_version = data.get(6);
						band_type = data.get(8);
						Log.i(TAG,"band_type   "+band_type);
						bandVersion = data.get(6) + (data.get(7) / 100F);

						Log.i(TAG,"手环版本信息 main_version:"+main_version+"  band_type:"+band_type+"  bandVersion:"+ bandVersion);
						SPUtils.putInt(mApplication, SPUtils.BAND_VERSION_STATUS, status);
						//根据版本定时测量时间
						if(band_type>=100){
							HR_MEASURE_TIME =40000;
							BP_MEASURE_TIME =60000;
							BO_MEASURE_TIME =40000;
							ONCE_KEY_MEASURE_TIME =60000;
						}


						/** 1：表示显示步长
							 2：表示显示睡眠区间
						 	  4：表示整点模式显示 **/
						if(data.size()==16){
							// Only 16-byte packets carry display flags, in their last byte. Bit
							// 0x1 is step length, 0x2 sleep interval and 0x4 the hourly view, so
							// 0x05 turns step length and hourly on and sleep interval off. Packets
							// of any other length turn all three off.
							int type = data.get(data.size()-1);
							if ((type&0x1)==0x1) {
								isShowSteplength=true;
							}
							else {
								isShowSteplength=false;
							}

							if ((type&0x2)==0x2) {
								isShowSleepInterval=true;
							}
							else {
								isShowSleepInterval=false;
							}

							if ((type&0x4)==0x4) {
								isShowHourly=true;
							}else {
								isShowHourly=false;
							}
						}else {
							isShowSteplength=false;
							isShowSleepInterval=false;
							isShowHourly=false;
						}

						// Band type 0xEF always shows the hourly view, whatever the flag byte
						// says.
						if(band_type == 0x0EF)
							isShowHourly = true;

							SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, bandVersion);
							SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION_TYPE, band_type);
							Log.i("wearfit", (vp.status & 0xff) + "hahah");
							EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_VERSION_GOT));
							EventBus.getDefault().post(new BaseEvent(EventType.BAND_VERSION_GOT));

							// Settings are resent 2000 ms later through SEND_BLE_COMMAND, once
							// band_type has been set above.
							mHandler.sendEmptyMessageDelayed(SEND_BLE_COMMAND, 2000);
					}
					// 同步版本信息
					if (data.get(5) == 0xCC) {
						// Alternate version packet, matched on byte 5 = 0xCC. VersionPacket parses
						// it, and the code stores sub_version + band_type/100 as the version and
						// main_version as the type. These go into local variables, so the static
						// fields are not changed. Settings are still resent after 2000 ms.
						VersionPacket vp = new VersionPacket(data);
						Log.d(TAG, "mainVersion:" + vp.main_version + "/subVersion:" + vp.sub_version);
						float bandVersion = vp.sub_version + vp.band_type / 100F;
						float band_type = vp.main_version;
						SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION, bandVersion);
						SPUtils.putFloat(mApplication, SPUtils.BAND_VERSION_TYPE, band_type);

						EventBus.getDefault().post(new BaseEvent(EventType.BAND_VERSION_GOT));
						mHandler.sendEmptyMessageDelayed(SEND_BLE_COMMAND, 2000);
					}
					// 第5个byte为 0x7d 则代表寻找手机
					if (data.get(4) == 0x7d) {
						// Find-phone packet. Byte 6 = 0 stops the alarm. Byte 6 = 1 starts it
						// unless a player already exists, and a STOP_ALARM message ends it after
						// 60 000 ms if the band never sends a stop.
						if (data.get(6) == 0) {// 停止寻找手机
							stopAlarm();
						} else if (data.get(6) == 1) {// 开始寻找手机
							if (mMediaPlayer == null) {
								startAlarm();
								// 延时closeWarning
								mHandler.sendEmptyMessageDelayed(STOP_ALARM, (long) (1 * 60 * 1000));
							}
						}
					}

					if (data.get(4) == 0x81 && data.get(5) == 0x1) {
						// 挂断电话
						Log.i("lq", "挂断电话 PHONE_STATE:" + PHONE_STATE);
						// A hang-up request from the band is honoured only while PHONE_STATE is 1.
						// After endCall, the band is told through setEndCall.
						if (PHONE_STATE == 1) {
							endCall();
							mManager.setEndCall();
						}

					}

					// Hourly packet 0x51 0x20. Bytes 6–9 are year−2000, month, day and hour. Bytes
					// 10–12 are steps and 13–15 calories, both 24-bit big-endian. Byte 16 is heart
					// rate, 17 oxygen, and 18/19 systolic and diastolic pressure.
					if (data.get(4) == 0x51 && data.get(5) == 0x20) {
						Log.i(TAG,"整点测量数据"+data.toString());

						EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));
						final DBModel dbModel = new DBModel();

						Log.d("lq", "第一个包");
						int year = data.get(6)+2000;
						int month = data.get(7);
						int day = data.get(8);
						int hour = data.get(9);
						String yearStr = "" + year;
						// The %1$,02d pattern zero-pads to two digits; for example, month 7
						// becomes "07".
						String monthStr = String.format("%1$,02d", month);
						String dayStr = String.format("%1$,02d", day);
						String hourStr = String.format("%1$,02d", hour);
						int minute = 0;
						long time = DateUtils.getMilliSecondFromTime(yearStr + monthStr
								+ dayStr + hourStr + minute);
						// One hour is added, so the row's timestamp marks the end of the hour it
						// covers. The same value is saved as ON_TIME_MEASURE_TIME for the
						// follow-up packet whose first byte is 0.
						time = time + 60 * 60 * 1000;
						// measureTime has the form MM-dd HH00; for example, month 7, day 5, hour
						// 14 gives "07-05 1400". It is the key used to replace an earlier row for
						// the same hour.
						final String measureTime = monthStr + "-" + dayStr + " "
								+ hourStr + "00";
							SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME,
									time);
						int stepCount = (data.get(10) << 16) + (data.get(11) << 8)
								+ data.get(12);
						int calory = (data.get(13) << 16) + (data.get(14) << 8)
								+ data.get(15);
						int heartRate = data.get(16);
						int bloodOxygen = data.get(17);
						int bloodPressure_high = data.get(18);
						int bloodPressure_low = data.get(19);

						// A packet with no steps, heart rate or oxygen and an incomplete blood
						// pressure is ignored. The return also skips every later check for this
						// packet.
						if (!(stepCount == 0
								&& heartRate == 0
								&& bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))) {

							// If the step count is the same as the last hourly record and the
							// packet carries no vitals, the whole packet is dropped.
							if (stepCount == stepTemp && heartRate == 0 && bloodOxygen == 0
									&& (bloodPressure_high == 0 || bloodPressure_low == 0)) {
								return;
							}
							// Remembers this hour's steps for the repeat check above.
							// ShowHistorySportRecordByIndex also writes this field.
							stepTemp = stepCount;

							dbModel.setStepCount(stepCount);
							dbModel.setCalory(calory);
							dbModel.setHeartRate(heartRate);
							dbModel.setBloodOxygen(bloodOxygen);
							if(userModel!=null){
								dbModel.setOpenBPReference(isOpenBloodPressureReference);
							}
							dbModel.setBloodPressure_high(bloodPressure_high);
							dbModel.setBloodPressure_low(bloodPressure_low);

							dbModel.setTimeInMillis(time);
							dbModel.setMeasureTime(measureTime);
							dbModel.setType(1);
							Log.e(TAG,"hour:"+hour+"DateUtils.stampToDate(time):"+DateUtils.stampToDate(time));
							Log.e(TAG,dbModel.toString());


							// 疲劳值
							int tiredLoveOne;
							// Fatigue is a base set by the hour plus the integer square root of
							// the steps, divided by 4 in integer division. The base is 1 for hours
							// 6–10, 10 for 11–17, 20 for 18–23 and 30 for 0–5. For example, hour
							// 14 with 3600 steps gives 10 + 60/4 = 25, and hour 20 with 10000
							// steps gives 20 + 100/4 = 45.
							if (hour >= 6 && hour < 11) {
								tiredLoveOne = 1;
							} else if (hour >= 11 && hour < 18) {
								tiredLoveOne = 10;
							} else if (hour >= 18 && hour < 24) {
								tiredLoveOne = 20;
							} else {
								tiredLoveOne = 30;
							}
							int tiredValue = tiredLoveOne + (int) Math.sqrt(stepCount) / 4;
							dbModel.setTiredValue(tiredValue);
							// 疲劳类型
							if (tiredValue < 30) {
								// The fatigue type is 1 below 30, 2 for 30–59, 3 for 60–79 and 4
								// from 80 up. So 25 gives type 1 and 45 gives type 2.
								dbModel.setTiredType(1);
							} else if (tiredValue >= 30 && tiredValue < 60) {
								dbModel.setTiredType(2);
							} else if (tiredValue >= 60 && tiredValue < 80) {
								dbModel.setTiredType(3);
							} else {
								dbModel.setTiredType(4);
							}

							// Any row already stored under the same measureTime is deleted first,
							// so a resent hour replaces the old values instead of adding a second
							// row.
							List<DBModel> models = DataSupport
									.where("measureTime = ?", measureTime).find(
											DBModel.class);
							if (models != null && models.size() != 0) {
								for (DBModel model : models) {
									model.delete();
								}
							}


							if(time !=0){
								if (dbModel.save()) {
									// After a save, lastSyncdataTime becomes the newest
									// timeInMillis among all hourly (type 1) rows, which is not
									// necessarily the row just saved.
									Long lastSyncdataTime = DataSupport.where("type = ?","1").max(DBModel.class,"timeInMillis",Long.class);
									SPUtils.putLong(getApplicationContext(),"lastSyncdataTime",lastSyncdataTime);
									// 整点同步上传
									NetHelper.getInstance(AppApplication2.this).uploadData();
									Log.d("lq", "save success");
								} else {
									Log.d(TAG, "save failed");
								}
							}

						} else {
							return;
						}
					}


					if (data.get(0) == 0) {
						Log.d("lq", "第二个包");
						// Follow-up packet whose first byte is 0. Bytes 1/2 and 3/4 are light and
						// deep sleep as hours and minutes. It returns early only when no row
						// exists at the stored ON_TIME_MEASURE_TIME and the sleep sum is 0;
						// otherwise it just logs, and nothing from it is stored.
						long onTimeMeasureTime = SPUtils.getLong(mApplication,SPUtils.ON_TIME_MEASURE_TIME, 0);
						List<DBModel> dbModels = DataSupport.where(
								"timeInMillis = " + onTimeMeasureTime).find(
								DBModel.class);
						// For example, bytes 1 and 2 of 6 and 30 give 6 × 3 600 000 + 30 × 60 000
						// = 23 400 000 ms.
						long lifhtSleepValue = data.get(1) * 60 * 60 * 1000L + data.get(2)*60*1000L;
						long deepSleepValue = data.get(3) * 60 * 60 * 1000L + data.get(4)*60*1000L;
						long sleepValue = lifhtSleepValue + deepSleepValue;
						int abnormalSleepValue = data.get(5);
						if ((dbModels == null || dbModels.size() == 0) && sleepValue == 0) {
							Log.e("lq","不保存");
							return;
						}
						Log.e("lq","保存");

					}

					if (data.get(4) == 0x52) {
						Log.e(TAG,"睡眠数据"+data.toString());
						// Sleep segment packet 0x52. Bytes 6–10 give the start time (year−2000,
						// month, day, hour, minute) and byte 11 the sleep id. Bytes 12–13 are the
						// length in minutes, big-endian, so 0x01 0x2C means 300 minutes and the
						// end is start + 300 × 60 000 ms.
						SleepModel sleepModel = new SleepModel();
						int year = data.get(6)+2000;
						int month = data.get(7);
						int day = data.get(8);
						int hour = data.get(9);
						int minute = data.get(10);
						int sleep_id = data.get(11);
						int sleep_time = data.get(12) * 16 * 16
								+ data.get(13);
						long startTimeInMillis = DateUtils.getMilliSecondFromTime("" + year
								+ String.format("%1$,02d", month)
								+ String.format("%1$,02d", day)
								+ String.format("%1$,02d", hour)
								+ String.format("%1$,02d", minute)
								);
						sleepModel.setStartTimeInMillis(startTimeInMillis);
						long entTimeInMillis = startTimeInMillis + sleep_time * 60
								* 1000;
						sleepModel.setEntTimeInMillis(entTimeInMillis);
						sleepModel.setYear(year);
						sleepModel.setMonth(month);
						sleepModel.setDay(day);
						sleepModel.setHour(hour);
						sleepModel.setMinute(minute);
						sleepModel.setSleep_id(sleep_id);
						sleepModel.setSleep_time(sleep_time);
						// Rows are tagged with the band address stored in preferences under the
						// key held in baseInfo.ID.
						sleepModel.setBandAddress(SPUtils.getString(getApplicationContext(), baseInfo.ID));
						if (sleepModel.save()) {
							Log.e("lq", "sleepModel数据保存成功");
							Log.e("lq", "sleepModel::" + sleepModel.toString());
							// SLEEP_START_TIME is set to the latest end time across all sleep
							// rows, not to the start of this one.
							Long lastSleepStartInMillis = DataSupport.max(SleepModel.class,"entTimeInMillis",Long.class);
							SPUtils.putLong(getApplicationContext(), SPUtils.SLEEP_START_TIME,lastSleepStartInMillis);
							EventBus.getDefault().post(new BaseEvent(EventType.SLEEP_CHANGE));
						} else {
							Log.e("lq", "sleepModel数据保存失败");
						}

						// The segment is also copied into an hourly-type (1) DBModel with a full
						// yyyy-MM-dd HH:mm:00 measureTime, and uploadData is triggered once it
						// saves. Unlike hourly packets, no earlier row is deleted first.
						DBModel dbModel = new DBModel();
						long time = DateUtils.getMilliSecondFromTime2("" + year
								+ String.format("%1$,02d", month)
								+ String.format("%1$,02d", day)
								+ String.format("%1$,02d", hour)
								+ String.format("%1$,02d", minute)
								+"00"
								);

						dbModel.setTimeInMillis(time);
						dbModel.setMeasureTime(""+year+"-"+String.format("%1$,02d", month)+"-"
								+String.format("%1$,02d",day)+" "+String.format("%1$,02d",hour)+":"
								+String.format("%1$,02d",minute)+":00");
						dbModel.setShallow_sleep_time(sleep_id);
						dbModel.setDeep_sleep_time(sleep_time);
						dbModel.setSleep_time(sleep_time);
						dbModel.setWakeup_times((int)sleep_time);
						dbModel.setType(1);

						if (dbModel.save()) {
							Long lastSyncdataTime = DataSupport.where("type = ?","1").max(DBModel.class,"timeInMillis",Long.class);
							SPUtils.putLong(getApplicationContext(),"lastSyncdataTime",lastSyncdataTime);

							EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));

							NetHelper.getInstance(AppApplication2.this).uploadData();
							Log.e("lq", "save success");
						} else {
							Log.e(TAG, "save failed");
						}
					}

					// Single-measurement packet 0x31, where byte 5 selects the kind. 0x09 heart
					// rate, 0x11 oxygen and 0x21 blood pressure are final values and are saved.
					// 0x0a, 0x12 and 0x22 are live readings taken during a measurement; they are
					// only posted as events and never saved.
					if (data.get(4) == 0x31) {
						if (data.get(5) == 0x09 || data.get(5) == 0x11 || data.get(5) == 0x21) {
							final DBModel dbModel = new DBModel();
							if (data.get(5) == 0x09) {// 心率

								// A zero reading is dropped, with no save and no event.
								if (data.get(6) == 0)
									return;
								Log.i(TAG, "单次测量" + data.toString());
								dbModel.setHeartRate(data.get(6));
							} else if (data.get(5) == 0x11) {// 血氧
								if (data.get(6) == 0)
									return;
								dbModel.setBloodOxygen(data.get(6));
							} else if (data.get(5) == 0x21) {// 血压
								if (data.get(6) == 0 || data.get(7) == 0)
									return;
								if(userModel!=null){
									dbModel.setOpenBPReference(isOpenBloodPressureReference);
								}
								dbModel.setBloodPressure_high(data.get(6));
								dbModel.setBloodPressure_low(data.get(7));
							}
							// Type 0 marks an on-demand reading, in contrast to type 1 for hourly
							// and sleep rows.
							dbModel.setType(0);
							dbModel.setTimeInMillis(System.currentTimeMillis());
							final String measureTime = DateUtils.getDayHourMinutes(context, dbModel.getTimeInMillis());
							dbModel.setMeasureTime(measureTime);
							// If any row already has the same measureTime string, the new reading
							// is discarded, but DB_CHANGE is still posted so screens refresh.
							List<DBModel> dbModels = DataSupport.where("measureTime = ?", measureTime).find(DBModel.class);
							if (dbModels != null && dbModels.size() != 0) {
								EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));
								Log.e(TAG, "时间重复"+dbModels.size());
							} else {
								if (dbModel.save()) {
									NetHelper.getInstance(AppApplication2.this).uploadData();
									Log.e(TAG,"save success"+dbModel.toString());
									EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));
								} else {
									Log.e(TAG, "save auto bp failed");
								}
							}
						} else if (data.get(5) == 0x0a) {// 单次心率测量持续同步
							final HRModel hrModel = new HRModel();
							hrModel.setTimeInMillis(System.currentTimeMillis());
							hrModel.setHeartRate(data.get(6));
							final BaseEvent baseEvent = new BaseEvent(EventType.HR_CHANGE);
							baseEvent.setmObject(hrModel);
							EventBus.getDefault().post(baseEvent);
						} else if (data.get(5) == 0x12) {// 单次血氧测量持续同步
							final BOModel boModel = new BOModel();
							boModel.setTimeInMillis(System.currentTimeMillis());
							boModel.setBloodOxygen(data.get(6));

							final BaseEvent baseEvent = new BaseEvent(EventType.BO_CHANGE);
							baseEvent.setmObject(boModel);
							EventBus.getDefault().post(baseEvent);

						} else if (data.get(5) == 0x22) {// 单次血压测量持续同步
							final BPModel bpModel = new BPModel();
							bpModel.setBloodPressure_high(data.get(6));
							bpModel.setBloodPressure_low(data.get(7));
							bpModel.setTimeInMillis(System.currentTimeMillis());
							final BaseEvent baseEvent = new BaseEvent(EventType.BP_CHANGE);
							baseEvent.setmObject(bpModel);
							EventBus.getDefault().post(baseEvent);
						}
					}

					// 实时数据
					if (data.get(4) == 0x32) {
						// Real-time packet 0x32. Bytes 6–9 are heart rate, oxygen, systolic and
						// diastolic pressure. Fatigue uses the current hour and the step count of
						// the latest StepAndSleepModel (0 if none), on the same scale as hourly
						// rows. For example, at hour 8 with 1600 steps it is 1 + 40/4 = 11, which
						// is type 1.
						final DBModel dbModel = new DBModel();
						dbModel.setHeartRate(data.get(6));
						dbModel.setBloodOxygen(data.get(7));
						dbModel.setBloodPressure_high(data.get(8));
						dbModel.setBloodPressure_low(data.get(9));

						final int millis = DateUtils.getHourFromLong(System.currentTimeMillis());
						//疲劳值
						StepAndSleepModel stepAndSleepModel = DataSupport.findLast(StepAndSleepModel.class);
						int mstepCount = 0;
						if (stepAndSleepModel != null) {
							mstepCount = stepAndSleepModel.getStepCount();
						}
						int everyHourValue;
						if (millis >= 6 && millis < 11) {
							everyHourValue = 1;
						} else if (millis >= 11 && millis < 18) {
							everyHourValue = 10;
						} else if (millis >= 18 && millis < 24) {
							everyHourValue = 20;
						} else {
							everyHourValue = 30;
						}
						int stepValue = (int) Math.sqrt(mstepCount) / 4;
						int totalValue = everyHourValue + stepValue;

						int tiredType;
						if (totalValue < 30) {
							tiredType = 1;
						} else if (totalValue >= 30 && totalValue < 60) {
							tiredType = 2;
						} else if (totalValue >= 60 && totalValue < 80) {
							tiredType = 3;
						} else {
							tiredType = 4;
						}
						dbModel.setTiredValue(totalValue);
						dbModel.setTiredType(tiredType);

						dbModel.setTimeInMillis(System.currentTimeMillis());

						dbModel.setType(0);

						final String measureTime = DateUtils.getDayHourMinutes(context, dbModel.getTimeInMillis());

						dbModel.setMeasureTime(measureTime);

						// Uses the same measureTime dedup as single readings, but ONE_KEY_MEASURE
						// is posted in both cases.
						List<DBModel> dbModels = DataSupport.where("measureTime = ?", measureTime).find(DBModel.class);
						if (dbModels != null && dbModels.size() != 0) {
							EventBus.getDefault().post(new BaseEvent(EventType.ONE_KEY_MEASURE));
							Log.e(TAG, "时间重复"+dbModels.size());
						} else {
							if (dbModel.save()) {
								EventBus.getDefault().post(new BaseEvent(EventType.ONE_KEY_MEASURE));
								NetHelper.getInstance(AppApplication2.this).uploadData();
							} else {
								Log.d(TAG, "save failed");
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * All daemon callbacks are empty, so start and death notices from the daemon library are
	 * accepted and ignored.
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

	/**
	 * Two process configurations for the daemon client. One is a remote process hosting
	 * LDDeviceOperatorServices with Receiver1. The other is a daemon process hosting DaemonService
	 * with Receiver2.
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

	// 图片显示配置
	public static DisplayImageOptions options;

	/**
	 * Global ImageLoader setup: thread priority two below normal, one cached size per image in
	 * memory, MD5 file names on disc, and the newest request served first (LIFO). It must run
	 * before any ImageLoader display call, and onCreate calls it before building options.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config;

		config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}


	/**
	 * Both return null here. A subclass can override them to supply the key and secret that
	 * onCreate passes to MobSDK.init.
	 */
	protected String getAppkey(){
		return null;
	}

	protected String getAppSecret(){
		return null;
	}


	/*************手环SDK的监听*****************/
	private WatchControllerListener mWatchControllerListener = new WatchControllerListener() {
		// Every callback of this SDK listener is empty, so connection, card and error events from
		// WatchControllerManager are ignored. Results arrive only through each action's own
		// listener.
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
		public void onDecodeCompleted(String formatId, String ksn, String encTracks, int track1Length,
				int track2Length, int track3Length, String randomNumber, String maskedPan, String expiryDate,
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
		}

		@Override
		public void onFallback() throws Exception {
		}

		@Override
		public void otherError(int errorCode, String errorMessage) {
		}
	};

	/*************定义BaseAction的监听*****************/
	public ActionResultListener mResultListener=new ActionResultListener(){

		// Shared fallback listener: the individual action listeners forward progress, which is
		// ignored, and failure, which is logged.
		@Override
		public void onActionProgress() {
		}

		@Override
		public void onActionFailed() {
			Log.e(TAG, "操作失败");
		}
	};

	/**
	 * 查询手环电池电量
	 */
	public void  getBattery(){
		// Asks the band for its battery level through the SDK. On success it updates
		// batteryPercent and notifies exactly as a 0x91 packet does.
		GetBatteryAction getBatteryAction=new GetBatteryAction();
		getBatteryAction.setActionResultListener(new GetBatteryAction.GetBatteryActionResultListener(){
			@Override
			public void onGetBatterySuccess(int battery) {
				Log.e(TAG, "电池电量:" + battery);
				batteryPercent = battery;
				EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_BATTERY, true));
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
		getBatteryAction.setDevice(mWatchControllerManager);
		execAction(getBatteryAction);

	}


	//断开手环
	public  void disConnect(){
		// Also called by bindingDevice after a failed bind.
		mWatchControllerManager.disConnect();
	}

	/** 绑定、连接设备*/
	public void bindingDevice() {
		// On success, the device is marked bound and a chain of follow-ups starts: battery, time
		// sync, reminder switches, screen-on time, and a seven-day sport history import that
		// continues into the sleep history. On failure, the stored device name and band address
		// are cleared, the bound flag is set false and the link is dropped.
		BindingDeviceAction bindingDeviceAction = new BindingDeviceAction();
		bindingDeviceAction.setActionResultListener(new BindingDeviceAction.BindingDeviceActionResultListener() {

							@Override
							public void onBindingDeviceSuccess() {
								Toast.makeText(getApplicationContext(), R.string.connect_success, Toast.LENGTH_SHORT).show();
								//标记连接成功
								SPUtils.putBoolean(getApplicationContext(), SPUtils.BINDINGDEVICE, true);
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
								//标记连接状态失败
								SPUtils.putString(getApplicationContext(), "connectedDeviceName", "");
								SPUtils.putString(getApplicationContext(), baseInfo.ID, "");
								SPUtils.putBoolean(getApplicationContext(), SPUtils.BINDINGDEVICE, false);
								mApplication.disConnect();
							}
						}

		);
		bindingDeviceAction.setDevice(mWatchControllerManager);
		execAction(bindingDeviceAction);
	}

	/** 寻找设备 */
	public void findDevice() {
		// Makes the band signal itself; success is only logged.
		FindDeviceAction findDeviceAction = new FindDeviceAction();
		findDeviceAction.setActionResultListener(new FindDeviceAction.FindDeviceActionResultListener() {
			@Override
			public void onSearchDeviceSuccess() {
				Log.e(TAG, "手环震动" );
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
		findDeviceAction.setDevice(mWatchControllerManager);
		execAction(findDeviceAction);
	}

	/** 设置来电提醒 */
	public void callRemind(int callRemindType, String inComingNumber) {
		// callRemindType 0 means incoming, 1 answered, 2 missed, and any other value rejected.
		// inComingNumber is the text the band shows.
		final SetCallRemindAction.CallRemindType defaultRemind = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_INCOMING;
		SetCallRemindAction.CallRemindType mstyle;
		if (callRemindType == 0) {
			mstyle = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_INCOMING;
		} else if (callRemindType == 1) {
			mstyle = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_RECEIVED;
		} else if (callRemindType == 2) {
			mstyle = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_MISSED;
		} else {
			mstyle = SetCallRemindAction.CallRemindType.CALL_REMIND_TYPE_REJECT;
		}

		final SetCallRemindAction setCallRemindAction = new SetCallRemindAction();
		setCallRemindAction.setCallRemindType(mstyle);
		setCallRemindAction.setRemindMessage(inComingNumber);
		setCallRemindAction.setActionResultListener(new SetCallRemindAction.SetCallRemindActionResultListener() {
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
		setCallRemindAction.setDevice(mWatchControllerManager);
		execAction(setCallRemindAction);
	}

	/** 同步当天计步数据 */
	public void GET_TODAY_SPORT_RECORD() {
		// Fetches today's per-hour sport record, writes one hourly row per item and saves a day
		// summary. It then moves on to GetDaySleepRecord, after either success or failure.
		Log.e(TAG, "同步数据了");

		final GetTodaySportRecordAction getTodaySportRecordAction = new GetTodaySportRecordAction();
		getTodaySportRecordAction.setActionResultListener(new GetTodaySportRecordAction.GetTodaySportRecordActionResultListener() {

			@Override
			public void onGetSportSportRecord(SportsRecord sportsRecord) {

				int hour = 00;
				int runCount;
				int walkCount;
				// Totals are reset for each record. Step is cumulative across items, so the row
				// for the third hour carries the steps of hours one to three. stepCount below
				// holds only that hour's steps and drives the fatigue value and the skip check.
				Step = 00;
				Calorie =00;
				Distance =00;
				Log.e(TAG, "获取今日运动数据");
				Log.e(TAG, "日期:" + sportsRecord.getDate());
				// 使用sdf将日期型格式化成字符串
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String recordDate = sdf.format(sportsRecord.getDate());

				for (SportsRecord.SportsRecordHourItem item : sportsRecord.getRecord()) {


					runCount = item.getRunCount();
					walkCount = item.getWalkCount();
					Step = Step+runCount + walkCount;
					Calorie =item.getCalorie();
					Distance = item.getDistance();

					EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));

					final DBModel dbModel = new DBModel();

					Log.d(TAG, "第一个包");
					// Items are treated as consecutive hours starting from 0. The first item is
					// parsed at hour 00 and stamped one hour later, and its measureTime is
					// yyyyMMdd followed by 0100; the next is 0200, and so on.
					int hour1 = hour;
					String hourStr = String.format("%1$,02d", hour1);
					int minute = 0;
					long time = DateUtils.getMilliSecondFromTime(recordDate + hourStr + minute);
					hour = hour + 1;
					hour1 = hour1 + 1;
					time = time + 60 * 60 * 1000;
					String hourStr1 = String.format("%1$,02d", hour1);
					final String measureTime = recordDate + hourStr1 + "00";
					SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME,
							time);
					int stepCount = walkCount + runCount;
					int heartRate = 0;
					int bloodOxygen = 0;
					int bloodPressure_high = 0;
					int bloodPressure_low = 0;

					// Because the vital fields are fixed at 0, an hour is skipped exactly when it
					// has no steps.
					if (!(stepCount == 0
							&& heartRate == 0
							&& bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))) {

						dbModel.setStepCount(Step);
						dbModel.setCalory(Calorie);
						dbModel.setHeartRate(heartRate);
						dbModel.setBloodOxygen(bloodOxygen);
						if(userModel!=null){
							dbModel.setOpenBPReference(isOpenBloodPressureReference);
						}
						dbModel.setBloodPressure_high(bloodPressure_high);
						dbModel.setBloodPressure_low(bloodPressure_low);

						dbModel.setTimeInMillis(time);
						dbModel.setMeasureTime(measureTime);
						dbModel.setType(1);
						Log.e(TAG,"hour:"+hour+"DateUtils.stampToDate(time):"+DateUtils.stampToDate(time));
						Log.e(TAG,dbModel.toString());


						// 疲劳值
						int tiredLoveOne;
						// hour has already been advanced by this point, so the first item is rated
						// as hour 1 with base 30, and the seventh as hour 7 with base 1. For
						// example, 400 steps in the third item give 30 + 20/4 = 35, which is type
						// 2.
						if (hour >= 6 && hour < 11) {
							tiredLoveOne = 1;
						} else if (hour >= 11 && hour < 18) {
							tiredLoveOne = 10;
						} else if (hour >= 18 && hour < 24) {
							tiredLoveOne = 20;
						} else {
							tiredLoveOne = 30;
						}
						int tiredValue = tiredLoveOne + (int) Math.sqrt(stepCount) / 4;
						dbModel.setTiredValue(tiredValue);
						// 疲劳类型
						if (tiredValue < 30) {
							dbModel.setTiredType(1);
						} else if (tiredValue >= 30 && tiredValue < 60) {
							dbModel.setTiredType(2);
						} else if (tiredValue >= 60 && tiredValue < 80) {
							dbModel.setTiredType(3);
						} else {
							dbModel.setTiredType(4);
						}

						List<DBModel> models = DataSupport
								.where("measureTime = ?", measureTime).find(
										DBModel.class);
						if (models != null && models.size() != 0) {
							for (DBModel model : models) {
								model.delete();
							}
						}


						if(time !=0){
							if (dbModel.save()) {
								Long lastSyncdataTime = DataSupport.where("type = ?","1").max(DBModel.class,"timeInMillis",Long.class);
								SPUtils.putLong(getApplicationContext(),"lastSyncdataTime",lastSyncdataTime);
								// 整点同步上传
								NetHelper.getInstance(AppApplication2.this).uploadData();
								Log.e(TAG, "save success");
							} else {
								Log.e(TAG, "save failed");
							}
						}

					}

				}



				// One summary row per call, holding the cumulative Step and the last item's
				// Calorie.
				StepAndSleepModel stepAndSleepModel = new StepAndSleepModel();
				stepAndSleepModel.setStepCount(Step );
				Log.i(TAG,"计步步数"+stepAndSleepModel.getStepCount());
				stepAndSleepModel.setCalory(Calorie); //卡路里
				stepAndSleepModel.setTimeInMillis(System.currentTimeMillis());
				if (stepAndSleepModel.save()) {
					Log.e(TAG, "stepAndSleepModel save success");
					final    BaseEvent    baseEvent   =    new    BaseEvent(EventType.STEP_AND_SLEEP_CHANGE);
					baseEvent.setmObject(stepAndSleepModel);
					EventBus.getDefault().post(baseEvent);
				} else {
					Log.e(TAG, "save fail");
				}

				GetDaySleepRecord();//获取今日睡眠记录

			}

			@Override
			public void onActionProgress() {
				mResultListener.onActionProgress();
			}

			@Override
			public void onActionFailed() {
				mResultListener.onActionFailed();
				GetDaySleepRecord();//获取今日睡眠记录
			}
		});
		getTodaySportRecordAction.setDevice(mWatchControllerManager);
		execAction(getTodaySportRecordAction);
		getTodaySportRecordAction.setDevice(mWatchControllerManager);
		execAction(getTodaySportRecordAction);
	}

	/** 心率回调次数，第2次时保存最近一次有效心率 */
	int heartNumber = 0;
	/**
	 * Last positive heart rate seen in the current GetHeartRate run; 0 means none yet.
	 */
	int ecg = 0;

	/**
	 * 单次测量,心率
	 */

	public void GetHeartRate() {
		// Resets both counters and starts a single heart-rate measurement, judged at the second
		// callback. Callbacks 0 then 72 save 72. Callbacks 0 then 0 post MEASURE_FAILE and step
		// the counter back to 1, so a third callback of 75 is saved. The measurement is cancelled
		// only after a new row is written; a duplicate measureTime saves nothing and sends no
		// cancel.
		heartNumber = 0;
		ecg = 0;
		final GetHeartRateAction getHeartRateAction = new GetHeartRateAction();
		getHeartRateAction.setActionResultListener(new GetHeartRateAction.GetHeartRateResultListener() {
			@Override
			public void onGetHeartRateSuccess(int heartRate) {
				Log.e(TAG, "获取心率:" + heartRate+"heartNumber:"+heartNumber);

				if (heartRate > 0) {
					ecg = heartRate;
				}
				heartNumber++;
				if (heartNumber == 2) {
					if (ecg == 0) {
						heartNumber--;
						EventBus.getDefault().post(new BaseEvent(EventType.MEASURE_FAILE));
					} else {
						final DBModel dbModel = new DBModel();
						dbModel.setHeartRate(ecg);
						dbModel.setType(0);
						dbModel.setTimeInMillis(System.currentTimeMillis());
						final String measureTime = DateUtils.getDayHourMinutes(getApplicationContext(), dbModel.getTimeInMillis());
						dbModel.setMeasureTime(measureTime);
						List<DBModel> dbModels = DataSupport.where("measureTime = ?", measureTime).find(DBModel.class);
						if (dbModels != null && dbModels.size() != 0) {
							Log.d("lq1234","时间重复");
						} else {
							if (dbModel.save()) {
								EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));
								NetHelper.getInstance(AppApplication2.this).uploadData();
								Log.d("lq1234", "save success"+dbModel.toString());
							} else {
								Log.d(TAG, "save auto bp failed");
							}
							CancelHeartRate();
						}
					}

				}

			}

			@Override
			public void onActionProgress() {


			}

			@Override
			public void onActionFailed() {
				Log.e(TAG, "获取心率失败");
			}
		});
		getHeartRateAction.setDevice(mWatchControllerManager);
		execAction(getHeartRateAction);
	}

	/**持续实时测量中--启动测量心率*/
	public void GetHeartRateCurrent() {
		// Starts continuous heart-rate streaming on the band; the success callback ignores its
		// flag.
		final GetHeartRateCurrentAction getHeartRateAction = new GetHeartRateCurrentAction();
		getHeartRateAction.setActionResultListener(new  com.landicorp.android.lkltestapp.action.GetHeartRateCurrentAction.GetHeartRateResultListener() {
			@Override
			public void onGetHeartRateSuccess(boolean heartRate) {
			}
			@Override
			public void onActionProgress() {}
			@Override
			public void onActionFailed() {
				Log.e(TAG, "获取心率失败");
			}
		});
		getHeartRateAction.setDevice(mWatchControllerManager);
		execAction(getHeartRateAction);
	}

	/**持续实时测量中--停止测量心率*/
	public void GetHeartRateStopCurrent() {
		// Stops continuous measurement. A false result restarts it through GetHeartRateCurrent.
		final GetHeartRateStopCurrentAction getHeartRateAction = new GetHeartRateStopCurrentAction();
		getHeartRateAction.setActionResultListener(new com.landicorp.android.lkltestapp.action.GetHeartRateStopCurrentAction.GetHeartRateResultListener() {
			@Override
			public void onGetHeartRateSuccess(boolean heartRate) {
				Log.e(TAG, "heartRate:" + heartRate);
				if(!heartRate){
					GetHeartRateCurrent();
				}
			}

			@Override
			public void onActionProgress() {


			}
			@Override
			public void onActionFailed() {
				Log.e(TAG, "获取心率失败");
			}
		});
		getHeartRateAction.setDevice(mWatchControllerManager);
		execAction(getHeartRateAction);
	}

	/** 取消心率测量 */
	public void CancelHeartRate() {
		// Cancels the band's running command. GetHeartRate calls it after saving a single reading.
		final CancelCommandAction cancelCommandAction = new CancelCommandAction();
		cancelCommandAction.setDevice(mWatchControllerManager);
		cancelCommandAction.setActionResultListener(
				new CancelCommandAction.CancelCommandActionListener() {

					@Override
					public void CancelCommandSuccessed() {
						Log.e(TAG, "取消心率");

					}

					@Override
					public void onActionProgress() {


					}

					@Override
					public void onActionFailed() {


					}
				}
		);
		execAction(cancelCommandAction);
	}

	/** 恢复出厂设置 */
	public void restoreFactory() {
		// Resets the band. Completion is logged and a failure produces no output.
		final RestoreFactoryAction restoreFactoryAction = new RestoreFactoryAction();
		restoreFactoryAction.setActionResultListener(new RestoreFactoryAction.RestoreFactoryActionListener() {

			@Override
			public void onActionProgress() {


			}

			@Override
			public void onRestoreFactoryFinished() {
				Log.e(TAG, "恢复出厂设置:finished");

			}

			@Override
			public void onActionFailed() {


			}
		});
		restoreFactoryAction.setDevice(mWatchControllerManager);
		execAction(restoreFactoryAction);
	}

	/**
	 * 设置运动目标
	 *
	 */

	public void setGoals(final String number) {
		// Passes the goal to the band as the given string; success logs it.
		final SetSportGoalsAction setSportGoalsAction = new SetSportGoalsAction();

		setSportGoalsAction.setGoals(number);
		setSportGoalsAction.setActionResultListener(
				new SetSportGoalsAction.SetSportGoalsActionResultListener() {

					@Override
					public void onActionProgress() {

					}

					@Override
					public void onSetSportGoalsSuccess() {
						Log.e(TAG, "设置运动目标成功,运动目标:" + number);
					}

					@Override
					public void onActionFailed() {

					}
				}

		);
		setSportGoalsAction.setDevice(mWatchControllerManager);
		execAction(setSportGoalsAction);

	}

	/**
	 * 设置 短信提醒
	 *
	 * @param content 提醒内容
	 */
	public void SMSRemind(String content) {

		// Sends the text to bands reached through the SDK. SmsContent has already shortened it
		// before this call.
		final SetSMSRemindAction setSMSRemindAction = new SetSMSRemindAction();
		setSMSRemindAction.setRemindMessage(content);

		setSMSRemindAction.setActionResultListener(
				new SetSMSRemindAction.SetSMSRemindActionResultListener() {
					@Override
					public void onActionProgress() {


					}

					@Override
					public void onSetSMSRemindSuccess() {
						Log.e(TAG, "短信提醒成功");
					}

					@Override
					public void onActionFailed() {
						Log.e(TAG, "短信提醒失败");
					}
				}

		);
		setSMSRemindAction.setDevice(mWatchControllerManager);
		execAction(setSMSRemindAction);

	}

	/** 设置提醒 */
	public void SetRemind() {

		// Builds one action with every reminder switch as 0x01 or 0x00; the heart-rate reminder is
		// always on. Unlike the other action methods, it calls start() directly and so skips the
		// isValidation check in execAction.
		final SetRemindAction setRemindAction = new SetRemindAction();
		// 来电
		if (isIncallWarnOn) {
			setRemindAction.setInComingCallNotice((byte) 0x01);
		} else {
			setRemindAction.setInComingCallNotice((byte) 0x00);
		}
		// 短信
		if (isInSMSWarnOn) {
			setRemindAction.setSMSNotice((byte) 0x01);
		} else {
			setRemindAction.setSMSNotice((byte) 0x00);
		}
		// 抬腕亮屏
		if (isUpLightScreenWarnOn) {
			setRemindAction.setRaiseNotice((byte) 0x01);
		} else {
			setRemindAction.setRaiseNotice((byte) 0x00);
		}
		// 心率提醒
		setRemindAction.setmHeartRemind((byte) 0x01);

		// 设置微信提醒
		if (isWeiXinWarnOn) {
			setRemindAction.setmWechatRemind((byte) 0x01);
		} else {
			setRemindAction.setmWechatRemind((byte) 0x00);
		}
		// 设置微博提醒
		if (isWeiBoWarnOn) {
			setRemindAction.setmWEIBOREMIND((byte) 0x01);
		} else {
			setRemindAction.setmWEIBOREMIND((byte) 0x00);
		}
		// 设置QQ提醒
		if (isQQWarnOn) {
			setRemindAction.setmQQRemind((byte) 0x01);
		} else {
			setRemindAction.setmQQRemind((byte) 0x00);
		}

		setRemindAction.setActionResultListener(new SetRemindAction.SetRemindActionResultListener() {
			@Override
			public void onActionProgress() {

			}

			@Override
			public void onSetRemindSuccess() {
				Log.e(TAG, "设置提醒成功");
			}

			@Override
			public void onActionFailed() {
				Log.e(TAG, "设置提醒失败");
			}
		});
		setRemindAction.setDevice(mWatchControllerManager);
		setRemindAction.start();
	}



	/**
	 * Runs an ad-hoc action that sets the band's screen-on time to 5. Inside the anonymous class,
	 * getDeviceController() resolves to BaseAction's own method, which returns the controller, and
	 * not to this outer void method.
	 */
	public void getDeviceController(){
		BaseAction baseAction = new BaseAction(){
			@Override
			public void execAction() {
				super.execAction();
				getDeviceController().getCurrentAdapter().setLightScreenTime(5);
				processSuccess();
			}

			@Override
			public void processSuccess() {
				super.processSuccess();
				Log.e(TAG, "设置亮屏时间成功" );
			}
		};
		baseAction.setDevice(mWatchControllerManager);
		execAction(baseAction);
	}


	/**
	 * 设置时间 当前时间
	 */
	public void setSysTime() {
		// 设置当前时间
		final Date date = new Date(System.currentTimeMillis());
		// Sets the band clock directly on the controller, with no action and no result callback.
		mWatchControllerManager.setSysTime(date);
	}



	//直接获取所有运动数据
	int dayNumber=7;
	/**
	 * Fetches the sport record for one day index (7 when binding), stores each hour with steps as
	 * a type 1 row, clears that day on the band, then recurses to the next lower index. The new
	 * call's dayNumber = index overrides the post-decrement, so the indices run 7, 6, …, 1. After
	 * index 1, on success or failure, GetHistorySleepRecord(7) starts.
	 */
	public void ShowHistorySportRecordByIndex(final int index) {
		dayNumber=index;

		final GetHistorySportRecordAction getHistorySportRecordAction = new GetHistorySportRecordAction();
		getHistorySportRecordAction.setIndex(dayNumber);
		getHistorySportRecordAction.setActionResultListener(new GetHistorySportRecordAction.GetHistorySportRecordActionResultListener() {

			@Override
			public void onGetHistorySportRecord(SportsRecord sportsRecord) {
				Log.e(TAG, "获取历史运动数据");
				Log.e(TAG, "日期:" + sportsRecord.getDate());
				// 使用sdf将日期型格式化成字符串
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String formatDate = sdf.format(sportsRecord.getDate());
				int hour = 00;

				for (SportsRecord.SportsRecordHourItem item : sportsRecord.getRecord()) {

					// DB_CHANGE is posted once per hourly item, before that item is saved.
					EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));

					final DBModel dbModel = new DBModel();

					Log.d("lq", "第一个包");
					int hour1 = hour;

					String hourStr = String.format("%1$,02d", hour1);
					int minute = 0;
					long time = DateUtils.getMilliSecondFromTime(formatDate + hourStr + minute);
					hour = hour + 1;
					hour1 = hour1 + 1;
					time = time + 60 * 60 * 1000;
					String hourStr1 = String.format("%1$,02d", hour1);
					final String measureTime = formatDate + hourStr1 + "00";
					SPUtils.putLong(mApplication, SPUtils.ON_TIME_MEASURE_TIME,
							time);
					// History items provide no calories, so 0 is stored. Hours map to measureTime
					// and timestamps in the same way as in today's sync.
					int stepCount = item.getWalkCount() + item.getRunCount();
					int calory = 0;
					int heartRate = 0;
					int bloodOxygen = 0;
					int bloodPressure_high = 0;
					int bloodPressure_low = 0;

					if (!(stepCount == 0
							&& heartRate == 0
							&& bloodOxygen == 0 && (bloodPressure_high == 0 || bloodPressure_low == 0))) {

						stepTemp = stepCount;

						dbModel.setStepCount(stepCount);
						dbModel.setCalory(calory);
						dbModel.setHeartRate(heartRate);
						dbModel.setBloodOxygen(bloodOxygen);
						if(userModel!=null){
							dbModel.setOpenBPReference(isOpenBloodPressureReference);
						}
						dbModel.setBloodPressure_high(bloodPressure_high);
						dbModel.setBloodPressure_low(bloodPressure_low);

						dbModel.setTimeInMillis(time);
						dbModel.setMeasureTime(measureTime);
						dbModel.setType(1);
						Log.e(TAG,"hour:"+hour+"DateUtils.stampToDate(time):"+DateUtils.stampToDate(time));
						Log.e(TAG,dbModel.toString());


						// 疲劳值
						int tiredLoveOne;
						if (hour >= 6 && hour < 11) {
							tiredLoveOne = 1;
						} else if (hour >= 11 && hour < 18) {
							tiredLoveOne = 10;
						} else if (hour >= 18 && hour < 24) {
							tiredLoveOne = 20;
						} else {
							tiredLoveOne = 30;
						}
						int tiredValue = tiredLoveOne + (int) Math.sqrt(stepCount) / 4;
						dbModel.setTiredValue(tiredValue);
						// 疲劳类型
						if (tiredValue < 30) {
							dbModel.setTiredType(1);
						} else if (tiredValue >= 30 && tiredValue < 60) {
							dbModel.setTiredType(2);
						} else if (tiredValue >= 60 && tiredValue < 80) {
							dbModel.setTiredType(3);
						} else {
							dbModel.setTiredType(4);
						}

						List<DBModel> models = DataSupport
								.where("measureTime = ?", measureTime).find(
										DBModel.class);
						if (models != null && models.size() != 0) {
							for (DBModel model : models) {
								model.delete();
							}
						}

						if(time !=0){
							if (dbModel.save()) {
								Long lastSyncdataTime = DataSupport.where("type = ?","1").max(DBModel.class,"timeInMillis",Long.class);
								SPUtils.putLong(getApplicationContext(),"lastSyncdataTime",lastSyncdataTime);

								// 整点同步上传
								NetHelper.getInstance(AppApplication2.this).uploadData();
								Log.d("lq", "save success");
							} else {
								Log.d(TAG, "save failed");
							}
						}
					}

				}

				// The band's copy of a day is cleared only after all its hours have been written
				// locally. A failed fetch leaves the day on the band.
				deleteHistorySportRecordByIndex(dayNumber); //删除该天的数据
				dayNumber--;
				if (dayNumber>0) {
					ShowHistorySportRecordByIndex(dayNumber--);
				}else {
					GetHistorySleepRecord(7); //获取7日睡眠历史数据
				}
			}
			@Override
			public void onActionProgress() {
				mResultListener.onActionProgress();

			}

			@Override
			public void onActionFailed() {
				mResultListener.onActionFailed();
				dayNumber--;
				if (dayNumber>0) {
					ShowHistorySportRecordByIndex(dayNumber--);
				}else {
					GetHistorySleepRecord(7); //获取7日睡眠历史数据
				}
			}
		});
		getHistorySportRecordAction.setDevice(mWatchControllerManager);
		execAction(getHistorySportRecordAction);

	}

	/** 清除指定一天的运动数据数据 */
	public void deleteHistorySportRecordByIndex(final int index) {
		// Clears one day index from the band's sport history. The history import calls it after
		// each day.
		final ClearHistorySportRecordAction clearHistorySportRecordAction = new ClearHistorySportRecordAction();
		clearHistorySportRecordAction.setIndex(index);
		clearHistorySportRecordAction.setActionResultListener(
				new ClearHistorySportRecordAction.ClearHistorySportRecordActionResultListener() {


					@Override
					public void onClearHistorySportRecord() {
						Log.e(TAG, "清除历史运动数据成功");

					}

					@Override
					public void onActionProgress() {
						mResultListener.onActionProgress();

					}

					@Override
					public void onActionFailed() {

						mResultListener.onActionFailed();
					}
				}

		);
		clearHistorySportRecordAction.setDevice(mWatchControllerManager);
		execAction(clearHistorySportRecordAction);

	}

	/** 获取当日的睡眠记录 */
	public void GetDaySleepRecord() {
		// Handles each date only once. If the record's date equals the stored SleepDay, it returns
		// without saving; otherwise it stores the new date and parses the items. Dates are split
		// on '-' into year, month and day, and times on ':' into hour and minute.
		final GetTodaySleepRecordAction getHistorySleepRecordAction = new GetTodaySleepRecordAction();
		getHistorySleepRecordAction.setActionResultListener(
				new GetTodaySleepRecordAction.GetTodaySleepRecordActionResultListener() {

					@Override
					public void onActionProgress() {

						mResultListener.onActionProgress();
					}

					@Override
					public void onGetTodaySleepRecord(SleepNewRecord sleepRecord) {
						Log.e(TAG, "获取今日睡眠数据");
						Log.e(TAG, "日期:" + sleepRecord.getDate());
						Log.e(TAG, "详情：" + sleepRecord.toString());

						String sleepDay = SPUtils.getString(getApplicationContext(), "SleepDay");
						if (sleepDay != null) {
							if(SPUtils.getString(getApplicationContext(), "SleepDay").equals(sleepRecord.getDate())){
								return;
							}else {
								SPUtils.putString(getApplicationContext(), "SleepDay", sleepRecord.getDate());
							}
						}else {
							SPUtils.putString(getApplicationContext(), "SleepDay", sleepRecord.getDate());
						}

						String date=sleepRecord.getDate();
						List<SleepModel> SleepModels = new ArrayList<SleepModel>();
						if (date!=null) {


							String[] sString=date.split("-");
							int year = Integer.parseInt(sString[0]);
							int month = Integer.parseInt(sString[1]);
							int day = Integer.parseInt(sString[2]);
							String sTime;
							String eTime;
							String[] sString1;
							String[] eString;
							int status;
							int startSleephour=0;
							int startSleepminute = 0;
							int sleepTimeTital = 0;
							int sleepTime;
							ArrayList<SleepNewRecord.SleepDetailItem> Items = sleepRecord.getRecord();
							for (int i = 0; i < Items.size(); i++) {
								SleepNewRecord.SleepDetailItem item = Items.get(i);
								sTime =item.getStartTime();
								eTime=item.getEndTime();
								sString1=sTime.split(":");
								eString=eTime.split(":");
								status=item.getStatus();
								// A status 3 item closes a block. Minutes gathered since the
								// previous status 3 are saved as one sleep id 1 record starting
								// where that status 3 ended (00:00 before the first), followed by
								// the buffered light segments. For example: 3 ending 22:00, 0 from
								// 22:00 to 23:30, 1 from 23:30 to 00:10, then another 3 saves
								// 22:00 for 130 minutes plus 23:30 for 39 minutes. Items after the
								// last status 3 are not saved.
								if (status == 3) {
									//可能有一天一次都没有深度睡眠的数据
									if (sleepTimeTital>0){
										computeSleepRecord(setSleepRecord(year,month,day,startSleephour,startSleepminute,sleepTimeTital,1));
										sleepTimeTital=0;
										for (int k = 0; k < SleepModels.size(); k++) {
											computeSleepRecord(SleepModels.get(k));
										}
										SleepModels.clear();
									}
									startSleephour=Integer.parseInt(eString[0]);
									startSleepminute = Integer.parseInt(eString[1]);

									//深度睡眠
								}	else if (status==0)	{
									// The duration is end minus start in minutes. A segment that
									// ends after midnight wraps by one day, so 23:30 to 00:10 gives 40.
									sleepTime=(Integer.parseInt(eString[0])*60+Integer.parseInt(eString[1]))-(Integer.parseInt(sString1[0])*60+Integer.parseInt(sString1[1]));
									if (sleepTime < 0) sleepTime += 24 * 60;
									sleepTimeTital=sleepTimeTital+sleepTime;

									//浅度睡眠
								}else if (status == 1) {
									// Light segments are stored with sleep id 2 and a length one
									// minute shorter than their span.
									status=2;
									int hour=Integer.parseInt(sString1[0]);
									int minute = Integer.parseInt(sString1[1]);
									sleepTime=(Integer.parseInt(eString[0])*60+Integer.parseInt(eString[1]))-(Integer.parseInt(sString1[0])*60+Integer.parseInt(sString1[1]));
									if (sleepTime < 0) sleepTime += 24 * 60;
									sleepTimeTital=sleepTimeTital+sleepTime;
									SleepModels.add(setSleepRecord(year,month,day,hour,minute, sleepTime-1,status));
								}
							}
							// Band index 1 is cleared after parsing, whether or not any block was
							// saved.
							deleteHistorySleepRecor(1); //清除睡眠数据
						}


					}

					@Override
					public void onActionFailed() {
						mResultListener.onActionFailed();

					}
				}

		);
		getHistorySleepRecordAction.setDevice(mWatchControllerManager);
		execAction(getHistorySleepRecordAction);

	}

	/**
	 * Current day index for the sleep history loop, reset from the argument on every call.
	 */
	int sleepNumber=7;
	/** 获取历史睡眠记录 */
	public void GetHistorySleepRecord(int number) {
		// Uses the same block parsing as GetDaySleepRecord, but without the SleepDay check, for
		// one day index; after each day it recurses to a lower index. Started at 7, the fetched
		// indices run 7, 6, …, 2. A day with a null date is skipped without clearing it on the
		// band.
		sleepNumber=number;
		final GetHistorySleepRecordAction getHistorySleepRecordAction = new GetHistorySleepRecordAction();
		getHistorySleepRecordAction.setIndex(sleepNumber);
		getHistorySleepRecordAction.setActionResultListener(
				new GetHistorySleepRecordAction.GetHistorySleepRecordActionResultListener() {
					@Override
					public void onActionProgress() {

						mResultListener.onActionProgress();
					}
					@Override
					public void onGetHistorySleepRecord(SleepNewRecord sleepRecord) {
						List<SleepModel> SleepModels = new ArrayList<SleepModel>();
						if (sleepRecord.getDate() == null) {
							sleepNumber--;
							// This uses the same double decrement as the sport history. The loop
							// stops once the count is no longer above 1, and it continues after
							// every day, including a null date or a failure.
							if (1 <sleepNumber) {
								GetHistorySleepRecord(sleepNumber--);
							}
						}else {

							String date=sleepRecord.getDate();
							String[] sString=date.split("-");
							int year = Integer.parseInt(sString[0]);
							int month = Integer.parseInt(sString[1]);
							int day = Integer.parseInt(sString[2]);
							String sTime;
							String eTime;
							String[] sString1;
							String[] eString;
							int status;
							int startSleephour=0;
							int startSleepminute = 0;
							int sleepTimeTital = 0;
							int sleepTime;

							ArrayList<SleepNewRecord.SleepDetailItem> Items = sleepRecord.getRecord();
							for (int i = 0; i < Items.size(); i++) {
								SleepNewRecord.SleepDetailItem item = Items.get(i);
								sTime =item.getStartTime();
								eTime=item.getEndTime();
								sString1=sTime.split(":");
								eString=eTime.split(":");
								status=item.getStatus();
								// Same block rules as in GetDaySleepRecord: status 3 flushes,
								// status 0 adds to the total, and status 1 adds to it and is
								// buffered.
								if (status == 3) {
									//可能有一天一次都没有睡眠的数据
									if (sleepTimeTital>0){
										computeSleepRecord(setSleepRecord(year,month,day,startSleephour,startSleepminute,sleepTimeTital,1));
										sleepTimeTital=0;
										for (int k = 0; k < SleepModels.size(); k++) {
											computeSleepRecord(SleepModels.get(k));
										}
										SleepModels.clear();
									}
									startSleephour=Integer.parseInt(eString[0]);
									startSleepminute = Integer.parseInt(eString[1]);

								}	else if (status==0)	{


									sleepTime=(Integer.parseInt(eString[0])*60+Integer.parseInt(eString[1]))-(Integer.parseInt(sString1[0])*60+Integer.parseInt(sString1[1]));
									if (sleepTime < 0) sleepTime += 24 * 60;
									sleepTimeTital=sleepTimeTital+sleepTime;


								}else if (status == 1) {

									status=2;
									int hour=Integer.parseInt(sString1[0]);
									int minute = Integer.parseInt(sString1[1]);
									sleepTime=(Integer.parseInt(eString[0])*60+Integer.parseInt(eString[1]))-(Integer.parseInt(sString1[0])*60+Integer.parseInt(sString1[1]));
									if (sleepTime < 0) sleepTime += 24 * 60;
									sleepTimeTital=sleepTimeTital+sleepTime;
									SleepModels.add(setSleepRecord(year,month,day,hour,minute, sleepTime-1,status));
								}
							}

							// A day that was parsed is cleared from the band at its own index.
							deleteHistorySleepRecor(sleepNumber); //删除睡眠数据

							sleepNumber--;
							if (1 <sleepNumber) {
								GetHistorySleepRecord(sleepNumber--);
							}
						}
					}

					@Override
					public void onActionFailed() {
						mResultListener.onActionFailed();

						sleepNumber--;
						if (1 <sleepNumber) {
							GetHistorySleepRecord(sleepNumber--);
						}
					}


				}

		);
		getHistorySleepRecordAction.setDevice(mWatchControllerManager);
		execAction(getHistorySleepRecordAction);

	}


	/**
	 * Builds a SleepModel but does not save it. The start comes from yyyyMMddHHmm, and the end is
	 * start plus sleepTime minutes, so 22:00 with 130 minutes ends at 00:10 the next day. sleepId
	 * is 1 for a merged block and 2 for a light segment.
	 */
	public SleepModel setSleepRecord(int year,int month,int day,int hour,int minute,int sleepTime,int sleepId){
		final SleepModel sleepModel = new SleepModel();
		String yearStr = "" + year;
		String monthStr = String.format("%1$,02d", month);
		String dayStr = String.format("%1$,02d", day);
		String hourStr = String.format("%1$,02d", hour);
		String minuteStr=String.format("%1$,02d",minute);
		long time = DateUtils.getMilliSecondFromTime(yearStr + monthStr
				+ dayStr + hourStr + minuteStr);



		sleepModel.setStartTimeInMillis(time);

		long entTime =time+sleepTime*60*1000;
		sleepModel.setEntTimeInMillis(entTime);


		sleepModel.setYear(year);
		sleepModel.setMonth(month);
		sleepModel.setDay(day);
		sleepModel.setHour(hour);
		sleepModel.setMinute(minute);
		sleepModel.setSleep_id(sleepId);
		sleepModel.setSleep_time(sleepTime);

		sleepModel.setBandAddress(SPUtils.getString(getApplicationContext(), baseInfo.ID));


		return sleepModel;

	}


	/**
	 * Saves the SleepModel, then refreshes SLEEP_START_TIME and posts SLEEP_CHANGE. It always
	 * writes a matching type 1 DBModel, even if the sleep save failed, and triggers an upload once
	 * that row saves.
	 */
	public void computeSleepRecord(SleepModel sleepModel){


				Log.e("lq","sleepModel数据保存成功"+sleepModel.isSaved());
		if (sleepModel.save()) {
					Log.e("lq", "sleepModel数据保存成功");
			Long lastSleepStartInMillis = DataSupport.max(SleepModel.class,"entTimeInMillis",Long.class);
			SPUtils.putLong(getApplicationContext(), SPUtils.SLEEP_START_TIME,lastSleepStartInMillis);
			EventBus.getDefault().post(new BaseEvent(EventType.SLEEP_CHANGE));
				} else {
					Log.e("lq", "sleepModel数据保存失败");
				}


				//同步数据----发送服务器

				DBModel dbModel = new DBModel();
				long time = DateUtils.getMilliSecondFromTime2("" + sleepModel.getYear()
						+ String.format("%1$,02d", sleepModel.getMonth())
						+ String.format("%1$,02d", sleepModel.getDay())
						+ String.format("%1$,02d", sleepModel.getHour())
						+ String.format("%1$,02d", sleepModel.getMinute())
						+"00"
				);

				dbModel.setTimeInMillis(time);
				dbModel.setMeasureTime(""+sleepModel.getYear()+"-"+String.format("%1$,02d", sleepModel.getMonth())+"-"
						+String.format("%1$,02d",sleepModel.getDay())+" "+String.format("%1$,02d",sleepModel.getHour())+":"
						+String.format("%1$,02d",sleepModel.getMinute())+":00");
				dbModel.setShallow_sleep_time(sleepModel.getSleep_id());
				dbModel.setDeep_sleep_time(sleepModel.getSleep_time());
				dbModel.setSleep_time(sleepModel.getSleep_time());
				dbModel.setWakeup_times((int)sleepModel.getSleep_time());
				dbModel.setType(1);

				if (dbModel.save()) {
					Long lastSyncdataTime = DataSupport.where("type = ?","1").max(DBModel.class,"timeInMillis",Long.class);
					SPUtils.putLong(getApplicationContext(),"lastSyncdataTime",lastSyncdataTime);

					EventBus.getDefault().post(new BaseEvent(EventType.DB_CHANGE));

					NetHelper.getInstance(this).uploadData();
					Log.e(TAG, "save success");
				} else {
					Log.e(TAG, "save failed");
				}

		}
	/** 清除指定一天的睡眠数据数据 */
	public void deleteHistorySleepRecor(final int index) {

		// Clears one day index from the band's sleep history once that day has been read.
		final ClearHistorySleepRecordAction clearHistorySleepRecordAction = new ClearHistorySleepRecordAction();
		clearHistorySleepRecordAction.setIndex(index);
		clearHistorySleepRecordAction.setActionResultListener(
				new ClearHistorySleepRecordAction.ClearHistorySleepRecordActionResultListener() {

					@Override
					public void onClearHistorySleepRecord() {
						Log.e(TAG, "清除历史睡眠数据成功");

					}

					@Override
					public void onActionProgress() {

						mResultListener.onActionProgress();
					}

					@Override
					public void onActionFailed() {

						mResultListener.onActionFailed();
					}
				}

		);
		clearHistorySleepRecordAction.setDevice(mWatchControllerManager);
		execAction(clearHistorySleepRecordAction);

	}


	/**
	 * Single gate for SDK actions. An action that fails isValidation is dropped, and no listener
	 * callback comes from here.
	 */
	public void execAction(AbstractAction action) {
		if (action.isValidation()) {
			action.start();
		}
	}


	/**
	 * Closes the chat demo database and sets the new user name before logging in. On success,
	 * groups and conversations are loaded into memory and the push nickname is set from the
	 * trimmed currentUserNick; a failure there is only logged.
	 */
	public void login(String currentUsername, String currentPassword) {
		DemoDBManager.getInstance().closeDB();
		DemoHelper.getInstance().setCurrentUserName(currentUsername);

		// 调用sdk登陆方法登陆聊天服务器
		EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {

				Log.e(TAG,"login: onSuccess");
				// 加载所有会话到内存
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// 更新当前用户的推送昵称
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
	 * Initialises DemoHelper in every process, then only logs when the current process is not the
	 * main one.
	 */
	public  void  getEaseMob(){
		Log.e(TAG,"getEaseMob");
		DemoHelper.getInstance().init(applicationContext);
		try {
			int pid = android.os.Process.myPid();
			String processAppName = getAppName(pid);
			// 查到的process name不是APP的process name时，说明运行在service进程中
			if (processAppName == null || !processAppName.equalsIgnoreCase(this.getPackageName())) {
				Log.e(TAG, "enter the service process!");
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Initialises the chat SDK at most once and only in the main process. The process-name check
	 * and isInit skip any other process and any repeated call.
	 */
	private void initEasemob() {
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 为了防止环信SDK被初始化2次，只在APP的主进程中初始化
		if (processAppName == null || !processAppName.equalsIgnoreCase(applicationContext.getPackageName())) {
			return;
		}
		
		if(!isInit){
			EMOptions options = new EMOptions();
			options.setAutoLogin(true);   //设置是否自动登录
			options.setRequireAck( true);  //设置是否需要服务器收到消息确认
			options.setRequireDeliveryAck( true);  //设置是否需要送达回执
			options.setAcceptInvitationAlways( false);  //设置是否自动接受好友邀请
			options.setAutoAcceptGroupInvitation( false); //设置是否自动接受群的邀请
			options.setDeleteMessagesAsExitGroup( false); //设置退出群后是否需要删除退群前的消息
			options.allowChatroomOwnerLeave( true);  //设置是否允许聊天室的Owner 离开
			EMClient.getInstance().init(getApplicationContext(), options);
			//调试模式
			EMClient.getInstance().setDebugMode(true);
			isInit=true;
		}
	}

	private boolean isInit=false;
	public static Context applicationContext;
	/**
	 * Looks up the given pid among the running app processes and returns its name, or null when no
	 * entry matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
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
	 * Adds an activity once; a duplicate is ignored.
	 */
	public void addActivity(Activity activity) {
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	/**
	 * Finishes every registered activity; the list itself is not emptied.
	 */
	public void exit() {
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
	}

	/** 一键分享 */
	public static void showShare(Context context, String content,
								 View contentViewC) {
		// Builds a one-key share with the app name as title and one link used for title, page and
		// site. content fills the text, comment and site name, and the given view is attached with
		// setViewToShare.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享的标题
		oks.setTitle(context.getString(R.string.app_name));
		oks.setTitleUrl("http://203.0.113.10:8870/shareapp/finally/link.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		oks.setViewToShare(contentViewC);
		oks.setUrl("http://203.0.113.10:8870/shareapp/finally/link.html");
		oks.setComment(content);
		oks.setSite(content);
		oks.setSiteUrl("http://203.0.113.10:8870/shareapp/finally/link.html");

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.show(context);
	}

	/**
	 * 分享图片 showShareImg
	 */
	public static void showShareImg(Context context, Bitmap contentViewC) {
		// Writes the bitmap to share.jpg first and shares only if that file exists. The image path
		// handed to the share is always share.jpg at the external storage root.
		File file = bitMap2File(contentViewC);
		if (file != null && file.exists() && file.isFile()) {
			String path = Environment.getExternalStorageDirectory()
					+ File.separator + "share.jpg";
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(context.getString(R.string.app_name));
			oks.setTitleUrl("http://203.0.113.10:8870/shareapp/finally/link.html");
			oks.setText("运动");
			oks.setImagePath(path);
			oks.setUrl("http://203.0.113.10:8870/shareapp/finally/link.html");
			oks.setSite(context.getString(R.string.app_name));
			oks.setSiteUrl("http://203.0.113.10:8870/shareapp/finally/link.html");
			oks.show(context);
		}
	}

	/**
	 * 将bitmap压缩成文件
	 *
	 * @param bitmap 要保存的图片
	 * @return 保存后的文件
	 */
	public static File bitMap2File(Bitmap bitmap) {
		// Writes a JPEG at quality 100 to share.jpg, replacing any older file. The file goes in
		// external storage, or to a relative path when storage is not mounted. After a successful
		// write the bitmap is recycled, so callers must not draw it again. The File is returned
		// even when writing failed.
		String filepath = "";
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			filepath = Environment.getExternalStorageDirectory()
					+ File.separator;
		}
		File f = new File(filepath, "share.jpg");
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return f;
	}

	public void sendAddFriends(String easemobFriendName){

		// Records the friend name in the local database first, then posts the name, user id and
		// session id. The reply arrives in requestSuccess or requestFailure on this object.
		EaseMob easeMob = new EaseMob();
		easeMob.setPEOPLENAME(easemobFriendName);
		DataManage.getInstance(getApplicationContext()).insertEaseMob(easeMob);

		Map<String, String> map = new HashMap<String, String>();
		Log.e(TAG,"UPDATEFRIENDSusername:"+easemobFriendName);
		map.put("easemobFriendName", ""+easemobFriendName);
		map.put("userID", ""+baseInfo.ID);
		map.put("sessionid", ""+baseInfo.sessionid);

		OkHttp.postAsync(this,Contances.Comm+ Contances.EASEMOBUSERADD,map,this);
	}

	@Override
	public void requestFailure(Request request, IOException e) {
		// A failed request is only logged; the local EaseMob row stays.
		Log.e(TAG,"requestFailure:");
	}

	@Override
	public void requestSuccess(String result) throws Exception {
		Log.e(TAG,"requestSuccess:"+result);
		// The reply must contain success, code and message, because a missing key throws
		// JSONException to the caller. Only success true sends the ADDUPDATEFRIENDS broadcast.
		JSONObject jsonObject = new JSONObject(result);
		boolean success = jsonObject.getBoolean("success");
		int code = jsonObject.getInt("code");
		String message = jsonObject.getString("message");
		if(success){
			sendBroadcast(new Intent(MainActivity.ADDUPDATEFRIENDS));
		}

	}
}
