/*
 * Provides a single shared manager that lists paired Bluetooth devices and runs timed discovery
 * scans, switching the adapter on first when it is off. getInstance(Context) creates the singleton
 * or swaps in a new context. getBondedDevices and startDiscovery share one enable sequence: they
 * register bluetoothStateReceiver on a temporary HandlerThread, call enable(), wait up to 10 s on
 * enableCondition, then read bluetoothEnabled. startDiscovery stores the search context and
 * listener, registers discoveryReceiver and starts a Timer whose ScanTimeoutTask calls
 * stopDiscovery2. stopDiscovery2 cancels the scan, unregisters the receiver and posts message 1 to
 * a main-looper handler.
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
import android.util.Log;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.utils.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;

/**
 *
 * BluetoothCommManager中包含了所需的所有蓝牙功能的实现
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase{
	//蓝牙管理类对象
	private static BluetoothCommManager mBtCommManager;
	
	//连接ID
	private int connectionId;
	
	private boolean connected2 = false;
	
	private Lock stateLock = null;
	//超时时间，默认是5秒
	private long ackTimeout = 5000L;
	//蓝牙状态监听回调
	private CommunicationCallBack callBack = null;
	//广播接收线程
	private HandlerThread broadcastThread = null;
	/**
	 * Cleared to false at the start of each startDiscovery call.
	 */
	private boolean opening = false;
	
	//上下文
	private static Context appContext;
	//标识是否有注册的蓝牙状态接收器
	private static boolean connectReceiverRegistered;
	
	//定时器，在扫描超时后断开扫描
	private Timer scanTimeoutTimer = null;

	//SDK版本
	private static String version = "1.5.30.0717";
	
	//用于决定测试模式
	private static boolean testMode = false;
	/**
	 * The three short test fields stay -1 until setTestParameter runs with test mode on and a case
	 * from 1 to 12; other cases leave their earlier values in place.
	 */
	private static short testRfCommMethod = -1;
	private static short testNeedPair = -1;
	private static short testSleepTime = -1;
	/**
	 * Set only by setTestParameter case 13, and nothing shown clears it again.
	 */
	private static boolean noDelay = false;
	
	/**
	 * 已配对的设备列表
	 */
	private Set<BluetoothDevice> bondedDevices = null;
	
	//盒子所获取到的搜索到的设备信息
	private CommunicationManagerBase.DeviceSearchListener searchListener = null;
	
	/**
	 * 返回的是在扫描时所发现的设备
	 */
	private Map<String, String> discoveredDevices = null;
	
	//蓝牙是否已成功打开
	private boolean bluetoothEnabled = false;
	//等待蓝牙打开的条件变量
	private ConditionVariable enableCondition = null;
	
	/**
	 * The context that registered discoveryReceiver. It is kept apart from appContext so that
	 * startDiscovery and stopDiscovery2 unregister from the same context that registered.
	 */
	private Context searchContext = null;
	
	/**
	 * 进行蓝牙搜索时的状态信息，主要通过此来判断是否处于搜索状态，
	 */
	private enum ConnectState {
		NOTSTART, START, FINISHED
	};
	/**
	 * stopDiscovery2 returns at once while this is NOTSTART. startDiscovery resets it to NOTSTART
	 * after undoing an earlier registration.
	 */
	private ConnectState searchState = ConnectState.NOTSTART;
	
	/**
	 * startDiscovery returns -1 when this is null.
	 */
	private BluetoothAdapter defaultAdapter = null;
	
	/**
	 * 此处是开始蓝牙设备扫描的一个Handler
	 */
	private SearchHandler eventHandler2 = new SearchHandler(Looper.getMainLooper());
	
	/**
	 * 搜索蓝牙设备时的超时处理的Task，用于处理在扫描时所设置的超时时间
	 */
	private class ScanTimeoutTask extends TimerTask {
		/**
		 * Runs on the Timer's own thread. Because stopDiscovery2 is synchronized, a timeout that
		 * fires while startDiscovery holds the lock waits for that call to finish.
		 */
		@Override
		public void run() {
			Logger.warn("BluetoothCommManager", "ScanTimeoutTask--run()");
			// This is the only path shown from the scan timeout back into the manager.
			stopDiscovery2();
		}
	}
	
	/**
	 * 获取蓝牙管理类的单例，上下文与上次不同时刷新上下文
	 * @param context 上下文
	 */
	public static synchronized BluetoothCommManager getInstance(Context context) {
		Logger.debug("BluetoothCommManager", "getInstance(Context ctx) begin!Context=" + context);
		Log.w("BluetoothCommManager", "BluetoothManager version=" + version);
		// The first call wins: the instance is built once and every later call reuses it, whatever
		// context is passed.
		if (mBtCommManager == null) {
			Logger.debug("BluetoothCommManager",
					"mBtCommManager == null, creat a new mBtCommManager!");
			mBtCommManager = new BluetoothCommManager(context);
		} else if (context != mBtCommManager.getAppContext()) {
			Logger.debug("BluetoothCommManager", "context is not equal last, refresh it!");
			Logger.debug("BluetoothCommManager",
					"getInstance()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
			// sDisconnectReceiver was registered through the old appContext, so it has to be
			// unregistered there before setAppContext replaces that context. The flag is cleared
			// only when the unregister succeeds.
			if (connectReceiverRegistered && sDisconnectReceiver != null) {
				Logger.debug("BluetoothCommManager",
						"unregister bluetoothConnectStateRequest Receiver");
				try {
					appContext.unregisterReceiver(sDisconnectReceiver);
					connectReceiverRegistered = false;
				} catch (IllegalArgumentException e) {
					Logger.debug("BluetoothCommManager", "Receiver not registered--1--");
				} catch (Exception e) {
					Logger.debug("BluetoothCommManager",
							"--unknown Exception catched--1--");
				}
			}
			// The refresh happens even when the unregister above threw.
			mBtCommManager.setAppContext(context);
		}
		return mBtCommManager;
	}
	
	/**
	 * 获取蓝牙管理类的单例，尚未创建时返回null
	 */
	public static BluetoothCommManager getInstance() {
		Logger.debug("BluetoothCommManager", "getInstance() begin!");
		Log.w("BluetoothCommManager", "BluetoothManager version=" + version);
		// Unlike the Context overload, this one never creates the singleton, so callers get null
		// until getInstance(Context) has run.
		if (mBtCommManager == null) {
			return null;
		}
		return mBtCommManager;
	}
	
	/**
	 * 可以通过调用此接口，设置蓝牙通信的配置参数，方便开发测试
	 * 开发完毕正式发布后，此接口一般不用
	 * @param bIsTestMode 是否打开测试模式标识
	 * @param nTestMode	打开测试模式的方式
	 */
	public static void setTestParameter(boolean bIsTestMode, short nTestMode) {
		Logger.debug("BluetoothCommManager", "setTestBluetoothParameter:testMode="
				+ bIsTestMode + ",para=" + nTestMode);
		// With bIsTestMode false the switch is skipped and the test fields keep their earlier
		// values.
		testMode = bIsTestMode;
		if (testMode) {
			switch (nTestMode) {
			// The cases form groups of four. Cases 1 to 4 set method 3, 5 to 8 set method 1, and 9
			// to 12 set method 2. Within each group the first two cases set needPair 0 and the
			// last two set 1, and odd cases set sleep 3000 while even cases set 1000. For example,
			// case 7 gives method 1, needPair 1 and sleep 3000.
			case 0:
				testMode = false;
				break;
			case 1:
				testRfCommMethod = 3;
				testNeedPair = 0;
				testSleepTime = 3000;
				break;
			case 2:
				testRfCommMethod = 3;
				testNeedPair = 0;
				testSleepTime = 1000;
				break;
			case 3:
				testRfCommMethod = 3;
				testNeedPair = 1;
				testSleepTime = 3000;
				break;
			case 4:
				testRfCommMethod = 3;
				testNeedPair = 1;
				testSleepTime = 1000;
				break;
			case 5:
				testRfCommMethod = 1;
				testNeedPair = 0;
				testSleepTime = 3000;
				break;
			case 6:
				testRfCommMethod = 1;
				testNeedPair = 0;
				testSleepTime = 1000;
				break;
			case 7:
				testRfCommMethod = 1;
				testNeedPair = 1;
				testSleepTime = 3000;
				break;
			case 8:
				testRfCommMethod = 1;
				testNeedPair = 1;
				testSleepTime = 1000;
				break;
			case 9:
				testRfCommMethod = 2;
				testNeedPair = 0;
				testSleepTime = 3000;
				break;
			case 10:
				testRfCommMethod = 2;
				testNeedPair = 0;
				testSleepTime = 1000;
				break;
			case 11:
				testRfCommMethod = 2;
				testNeedPair = 1;
				testSleepTime = 3000;
				break;
			case 12:
				testRfCommMethod = 2;
				testNeedPair = 1;
				testSleepTime = 1000;
				break;
			// Case 13 sets noDelay but turns test mode off, so the test fields are not changed.
			case 13:
				testMode = false;
				noDelay = true;
				Logger.debug("BluetoothCommManager",
						"setTestBluetoothParameter--user set no delay");
				break;
			default:
				testMode = false;
				break;
			}
			// This log also prints after cases 0, 13 and default, showing whatever values are left
			// over.
			Logger.debug("BluetoothCommManager", "user set btParameter:needPair="
					+ testNeedPair + ",RfCommMethodNum=" + testRfCommMethod
					+ ",SleepTime=" + testSleepTime);
		}
	}
	
	/**
	 * 
	 * 此方法用于获取连接成功以后打开的连接ID
	 */
	private int getConnectionId() {
		return connectionId;
	}
	
	/**
	 * 
	 * 设置连接成功后的连接ID
	 * @param connectionId 连接ID
	 */
	private void setConnectionId(int connectionId) {
		this.connectionId = connectionId;
	}
	
	/**
	 * 获取已配对的蓝牙设备列表，蓝牙未打开时先尝试打开蓝牙
	 */
	@Override
	public synchronized ArrayList<DeviceInfo> getBondedDevices() {
		Logger.debug("BluetoothCommManager", "getBondedDevices() begin!");
		// Returns null rather than an empty list. Callers must tell null (no context, enable
		// failed, or the system returned null) apart from an empty list (no paired devices).
		if (appContext == null) {
			Logger.debug("BluetoothCommManager", "ctx==null");
			return null;
		}
		// defaultAdapter is used here without a null check, unlike in startDiscovery.
		if (!defaultAdapter.isEnabled()) {
			Logger.warn("BluetoothCommManager", "Bluetooth is not open,opening now!");
			/* 开蓝牙 */
			HandlerThread t = new HandlerThread(
					"getBondedDevices-BluetoothOPThread");
			t.start();
			Looper leBtOPThreadLooper = t.getLooper();
			Handler h = new Handler(leBtOPThreadLooper);
			try {
				// Fixed 200 ms pause. An interrupt is only printed and the method carries on.
				Thread.sleep(200);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			try {
				appContext.registerReceiver(bluetoothStateReceiver,
						new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
						null, h);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Logger.warn("BluetoothCommManager",
						"getBondedDevices-IllegalStateException--4-1-");
				// Each early return quits the HandlerThread so that no looper thread is left
				// running.
				t.quit();
				return null;
			} catch (Exception e) {
				Logger.warn("BluetoothCommManager",
						"registerReceiver-unknow Exception catched--1--");
				t.quit();
				return null;
			}
			// 打开蓝牙
			boolean ok = defaultAdapter.enable();
			if (!ok) {
				Logger.warn("BluetoothCommManager", "Bluetooth is opening failed !");
				try {
					appContext.unregisterReceiver(bluetoothStateReceiver);
				} catch (IllegalArgumentException e) {
					Logger.debug("BluetoothCommManager", "IllegalArgumentException");
				} catch (Exception e) {
					Logger.debug("BluetoothCommManager",
							"--unknown Exception catched--3--");
				}
				t.quit();
				return null;
			}
			// 最多等待10秒
			enableCondition.block(10000L);
			// Closing it again makes the next enable attempt block instead of passing straight
			// through an already-open condition.
			enableCondition.close();
			// 退出线程
			t.quit();
			try {
				// Unregistering happens after the wait either way, so the receiver lives only for
				// the length of this call.
				appContext.unregisterReceiver(bluetoothStateReceiver);
			} catch (IllegalArgumentException e) {
				Logger.debug("BluetoothCommManager", "IllegalArgumentException");
			} catch (Exception e) {
				Logger.debug("BluetoothCommManager",
						"--unknown Exception catched--4--");
			}
			// 返回是否成功打开
			if (bluetoothEnabled) {
				// 若打开则继续
			} else {
				return null;
			}
		}
		ArrayList<DeviceInfo> result = new ArrayList<DeviceInfo>();
		Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
		if (bondedDevices == null) {
			Logger.debug("BluetoothCommManager",
					"system method getBondedDevices() return is null");
			return null;
		}
		for (BluetoothDevice device : bondedDevices) {
			Logger.debug("BluetoothCommManager", "bondedDevice:name=" + device.getName()
					+ ",address=" + device.getAddress());
			DeviceInfo info = new DeviceInfo();
			info.setName(device.getName());
			info.setIdentifier(device.getAddress());
			// Every entry comes from the adapter's bonded set, so each one is marked paired and
			// given the Bluetooth channel.
			info.setBtPairedStatus(true);
			info.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
			result.add(info);
		}
		return result;
	}
	
	/**
	 * 开始搜索蓝牙设备，蓝牙未打开时先尝试打开蓝牙
	 * @param listener 搜索结果监听
	 * @param timeout 搜索超时时间(毫秒)，小于2000时按2000处理
	 * @param context 注册搜索广播所用的上下文
	 * @return 0成功，-1无蓝牙适配器，-2蓝牙打开失败，-3注册广播或启动搜索失败，-4参数为空
	 */
	public synchronized int startDiscovery(CommunicationManagerBase.DeviceSearchListener listener,
			long timeout, Context context) {
		Log.d("BluetoothCommManager", Util.getMethodLine() + "begin");
		if (context != null && listener != null) {
			// An earlier search left discoveryReceiver registered on the old searchContext. It
			// must be unregistered before the old context is overwritten, or it would no longer be
			// reachable for unregistering.
			if (searchState != ConnectState.NOTSTART) {
				searchState = ConnectState.NOTSTART;
				if (searchContext == null) {
					Logger.warn("BluetoothCommManager",
							"startDiscovery()-1-sSearchDeviceContext==null");
				} else {
					try {
						searchContext.unregisterReceiver(discoveryReceiver);
					} catch (IllegalArgumentException e) {
						Logger.debug("BluetoothCommManager", "Receiver not registered--2--");
					} catch (Exception e) {
						Logger.debug("BluetoothCommManager",
								"--unknown Exception catched--2--");
					}
				}
			}
			searchContext = context;
			searchListener = listener;
			// Found devices from any earlier search are dropped; each search starts with a new
			// empty map.
			discoveredDevices = new HashMap<String, String>();
			opening = false;
			if (defaultAdapter == null) {
				return -1;
			}
			if (!defaultAdapter.isEnabled()) {
				Logger.warn("BluetoothCommManager", "Bluetooth is not open,opening now!");
				/* 开蓝牙 */
				HandlerThread t = new HandlerThread("BluetoothOPThread");
				t.start();
				Handler h = new Handler(t.getLooper());
				try {
					Thread.sleep(200);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				try {
					// This is the same enable sequence as in getBondedDevices, but it is
					// registered on the caller's context and reports failures as codes: -3 when
					// registration fails, and -2 when enable() returns false or the adapter is
					// still not on after the wait.
					searchContext.registerReceiver(bluetoothStateReceiver,
							new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
							null, h);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Logger.warn("BluetoothCommManager",
							"startDiscovery-IllegalStateException--4-1-");
					t.quit();
					return -3;
				} catch (Exception e) {
					Logger.warn("BluetoothCommManager",
							"registerReceiver-unknow Exception catched--1--");
					t.quit();
					return -3;
				}
				// 打开蓝牙
				if (!defaultAdapter.enable()) {
					Logger.warn("BluetoothCommManager", "Bluetooth is opening failed !");
					try {
						searchContext.unregisterReceiver(bluetoothStateReceiver);
					} catch (IllegalArgumentException e) {
						Logger.debug("BluetoothCommManager", "IllegalArgumentException");
					} catch (Exception e) {
						Logger.debug("BluetoothCommManager",
								"--unknown Exception catched--3--");
					}
					t.quit();
					return -2;
				}
				// 最多等待10秒
				enableCondition.block(10000L);
				enableCondition.close();
				// 退出线程
				t.quit();
				try {
					searchContext.unregisterReceiver(bluetoothStateReceiver);
				} catch (IllegalArgumentException e) {
					Logger.debug("BluetoothCommManager", "IllegalArgumentException");
				} catch (Exception e) {
					Logger.debug("BluetoothCommManager",
							"--unknown Exception catched--4--");
				}
				if (!bluetoothEnabled) {
					return -2;
				}
			}
			// Stores the adapter's bonded set in the field, replacing any earlier one. Here it is
			// only logged.
			bondedDevices = defaultAdapter.getBondedDevices();
			for (BluetoothDevice device : bondedDevices) {
				Logger.debug("BluetoothCommManager", "bondedDevice:name=" + device.getName()
						+ ",address=" + device.getAddress());
			}
			// An earlier scan still running is cancelled so that startDiscovery below begins a
			// fresh one.
			if (defaultAdapter.isDiscovering()) {
				Logger.warn("BluetoothCommManager",
						"startDiscovery()--is discovering, cancelDisCovery");
				defaultAdapter.cancelDiscovery();
			}
			try {
				// Clears any filters left from an earlier registration, so that after the three
				// calls below the receiver listens only for found, started and finished events.
				searchContext.unregisterReceiver(discoveryReceiver);
			} catch (IllegalArgumentException e) {
				Logger.debug("BluetoothCommManager", "Receiver not registered--3--");
			} catch (Exception e) {
				Logger.debug("BluetoothCommManager",
						"--unknown Exception catched--5--");
			}
			try {
				searchContext.registerReceiver(discoveryReceiver,
						new IntentFilter(BluetoothDevice.ACTION_FOUND));
				searchContext.registerReceiver(discoveryReceiver,
						new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
				searchContext.registerReceiver(discoveryReceiver,
						new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Logger.warn("BluetoothCommManager",
						"startDiscovery-IllegalStateException--4-2-");
				return -3;
			} catch (Exception e) {
				Logger.warn("BluetoothCommManager",
						"registerReceiver-unknow Exception catched--2--");
				return -3;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			Logger.debug("BluetoothCommManager", "Scanning timeout=" + timeout);
			// The timeout has a floor of 2000 ms. For example, 500 becomes 2000, while 8000 stays
			// 8000.
			if (timeout < 2000L) {
				timeout = 2000L;
			}
			// Only one scan timer exists at a time. The previous one is cancelled so that its task
			// cannot stop the new scan early.
			if (scanTimeoutTimer != null) {
				Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--1");
				scanTimeoutTimer.cancel();
				scanTimeoutTimer = null;
			}
			scanTimeoutTimer = new Timer();
			// The timer is started before the scan request. A failing startDiscovery still returns
			// -3 after this point.
			scanTimeoutTimer.schedule(new ScanTimeoutTask(), timeout);
			// When the adapter refuses to scan, the receiver registered above is removed before
			// returning -3.
			if (!defaultAdapter.startDiscovery()) {
				Logger.warn("BluetoothCommManager",
						"mBluetoothAdapter.startDiscovery() failed");
				if (searchContext == null) {
					Logger.warn("BluetoothCommManager",
							"startDiscovery()-2-sSearchDeviceContext==null");
				} else {
					try {
						searchContext.unregisterReceiver(discoveryReceiver);
					} catch (IllegalArgumentException e) {
						Logger.debug("BluetoothCommManager", "Receiver not registered--4--");
					} catch (Exception e) {
						Logger.debug("BluetoothCommManager",
								"--unknown Exception catched--6--");
					}
				}
				return -3;
			}
			return 0;
		}
		// Reached only when the context or the listener is null. Nothing is changed, and -4 is
		// returned.
		Log.e("BluetoothCommManager", "startDiscovery--ctx==null||dsl==null");
		return -4;
	}
	
	/**
	 * 停止搜索蓝牙设备，注销搜索广播并通知搜索结束
	 */
	public synchronized void stopDiscovery2() {
		Logger.debug("BluetoothCommManager", "stopDiscovery()--begin--");
		Logger.debug("BluetoothCommManager", "sSearchState=" + searchState);
		if (searchState == ConnectState.NOTSTART) {
			return;
		}
		// Checks for null and isDiscovering first, so this is harmless when the scan has already
		// ended on its own.
		if (defaultAdapter != null && defaultAdapter.isDiscovering()) {
			Logger.warn("BluetoothCommManager",
					"stopDiscovery()--is discovering, cancelDisCovery");
			defaultAdapter.cancelDiscovery();
		}
		// Reset before unregistering, so a repeated call, such as the timer firing after a manual
		// stop, returns early at the NOTSTART check.
		searchState = ConnectState.NOTSTART;
		if (searchContext == null) {
			Logger.warn("BluetoothCommManager",
					"stopDiscovery()--sSearchDeviceContext==null");
		} else {
			try {
				searchContext.unregisterReceiver(discoveryReceiver);
			} catch (IllegalArgumentException e) {
				Logger.debug("BluetoothCommManager", "Receiver not registered--5--");
			} catch (Exception e) {
				Logger.debug("BluetoothCommManager",
						"--unknown Exception catched--7--");
			}
		}
		// Posts what=1 to eventHandler2, which runs on the main looper. The follow-up therefore
		// happens on the main thread rather than on the Timer thread or the caller's thread.
		eventHandler2.obtainMessage(1).sendToTarget();
	}
}
