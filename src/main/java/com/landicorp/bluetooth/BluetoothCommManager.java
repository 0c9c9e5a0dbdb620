/*
 * Manages a classic Bluetooth serial link and device search for a communication manager, keeping
 * shared static state and per-instance state for connecting, pairing, framing and discovery.
 * System broadcasts come in through three receivers. disconnectReceiver posts an event to
 * eventHandler when the connected device drops, and during bonding it releases
 * closeDeviceCondition. sReceiver reports each newly found device to searchListener and reports
 * search completion once. bluetoothStateReceiver opens enableCondition when the adapter turns on.
 * Raw data goes through UnpackDataThread's own looper into unpackBluetoothFrame, and
 * AdapterHandler and SearchHandler run on the main looper, handing results back under adapterLock
 * and searchLock.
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
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.Lock;

@SuppressLint("DefaultLocale") public class BluetoothCommManager extends CommunicationManagerBase
{
	private static boolean writeAllowed;

	private static boolean readAllowed;

	/**
	 * Target for the integer event codes posted by the receivers and the unpack thread; every
	 * poster checks it for null first, so events are silently dropped while it is unset.
	 */
	private static Handler eventHandler = null;

	/**
	 * Callback taking one integer state; passkeyCallback holds the registered instance.
	 */
	public static interface StatusListener
	{
		public void onStateChanged(int newState);
	}

	public static StatusListener passkeyCallback;

	private static boolean testMode = false;

	/**
	 * The short test settings start at -1, the same starting value as the per-instance
	 * rfCommMethod, sleepTime and pairMode fields.
	 */
	private static short testRfCommMethod = -1;

	private static short testNeedPair = -1;

	private static short testSleepTime = -1;

	private static boolean noDelay = false;

	private static int openFailCount = 0;

	private static boolean fastClose = false;

	/**
	 * An ACL disconnect opens closeDeviceCondition only while this is true.
	 */
	private static boolean bondStarted = false;

	/**
	 * Device the disconnect receiver compares each broadcast against; while it is null, every
	 * disconnect broadcast is ignored.
	 */
	private static BluetoothDevice connectedDevice = null;

	public static int connectAttempts = 0;

	private static int[] downloadStateOrdinals;

	private static int[] frameStateOrdinals;

	private static String version = "1.5.30.0717";

	private static BluetoothCommManager instance = null;

	private static Context appContext = null;

	/**
	 * Static, so one condition is shared by all instances; disconnectReceiver opens it when an ACL
	 * link drops during bonding.
	 */
	private static ConditionVariable closeDeviceCondition = new ConditionVariable();

	/**
	 * The standard Serial Port Profile service UUID, used for RFCOMM serial connections.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Reports a lost link to the connected device and releases a pending close
	private static BroadcastReceiver disconnectReceiver = new BroadcastReceiver()
	{
		// Checks run in order: missing device, no connected device, different device; only a
		// broadcast about connectedDevice reaches the action checks. The two action checks are
		// separate ifs, but an intent has a single action, so at most one of them runs.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logger.info("BluetoothCommManager", "receive disconnect state change broadcast:" + intent.getAction());

			BluetoothDevice changedDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (changedDev == null)
			{
				Logger.debug("BluetoothCommManager", "device is null");
				return;
			}

			Logger.info("BluetoothCommManager", "BluetoothDevice=" + changedDev);
			Logger.info("BluetoothCommManager", "btDeviceCmp=" + String.valueOf(connectedDevice));

			if (connectedDevice == null)
			{
				Logger.info("BluetoothCommManager", "btDeviceCmp==null,user close, so exit");
				return;
			}

			if (!connectedDevice.equals(changedDev))
			{
				Logger.info("BluetoothCommManager", "BluetoothDevice is not equal last,exit");
				return;
			}

			Logger.debug("BluetoothCommManager", "BluetoothDevice equal last,coutinue...");

			if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
			{
				// If the extra is absent, Integer.MIN_VALUE matches no case and falls to default,
				// doing nothing.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
				Logger.debug("BluetoothCommManager", "ACTION_CONNECTION_STATE_CHANGED state =" + state);

				switch (state)
				{
				// Posts the same code 20 event with a null object as the ACL disconnect path
				// below.
				case BluetoothAdapter.STATE_DISCONNECTED:
					Logger.info("BluetoothCommManager", "disconnect state change--STATE_DISCONNECTED");
					if (eventHandler != null)
					{
						// obtainMessage leaves what at 0, so the receiver of this message must
						// read the code from arg1.
						Message msg = eventHandler.obtainMessage();
						msg.arg1 = 20;
						msg.obj = null;
						msg.sendToTarget();
					}
					break;
				case BluetoothAdapter.STATE_CONNECTING:
					Logger.info("BluetoothCommManager", "STATE_CONNECTING");
					break;
				case BluetoothAdapter.STATE_CONNECTED:
					Logger.info("BluetoothCommManager", "STATE_CONNECTED");
					break;
				case BluetoothAdapter.STATE_DISCONNECTING:
					Logger.info("BluetoothCommManager", "STATE_DISCONNECTING");
					break;
				default:
					break;
				}
			}

			if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
			{
				Logger.debug("BluetoothCommManager",
						"receive disconnect state change broadcast:android.bluetooth.device.action.ACL_DISCONNECTED");
				if (eventHandler != null)
				{
					Message msg = eventHandler.obtainMessage();
					msg.arg1 = 20;
					msg.obj = null;
					msg.sendToTarget();
				}

				// Outside bonding, an ACL drop only posts the event; a thread waiting on
				// closeDeviceCondition is released only while bondStarted is set.
				if (bondStarted && closeDeviceCondition != null)
				{
					Logger.debug("BluetoothCommManager",
							"ACTION_ACL_DISCONNECTED--closeDevice,open mCloseDeviceCondition block");
					closeDeviceCondition.open();
				}
			}
		}
	};

	private BluetoothAdapter bluetoothAdapter;

	@SuppressWarnings("unused")
	private int connectionId;

	private boolean connected2 = false;

	private Lock stateLock = null;

	private Lock dataLock = null;

	private boolean connected3 = false;

	private boolean closing = false;

	private boolean setupSuccess = false;

	private SetupConnectionThread connectThread;

	private DataThread writeThread;

	private ConditionVariable connectCondition = null;

	private ConditionVariable pairCondition = null;

	private ConditionVariable recvCondition = null;

	private int cancelCount = 0;

	private int recvRetries = 0;

	private long retryInterval = 1000;

	private long ackTimeout = 5000;

	private CommunicationCallBack callBack = null;

	private HandlerThread broadcastThread = null;

	private Handler broadcastHandler = null;

	private HandlerThread connectBroadcastThread = null;

	private Handler connectBroadcastHandler = null;

	private boolean setupFailed = false;

	private boolean bondedLastTime = false;

	private boolean lrcError = false;

	private boolean opening = false;

	private boolean aborted = false;

	private short rfCommMethod = -1;

	private short sleepTime = -1;

	private short pairMode = -1;

	private short bondResult = -1;

	private CtrlThread ctrlThread = null;

	private UnpackDataThread unpackThread = null;

	private Handler unpackHandler = null;

	private ConditionVariable unpackCondition = null;

	private CommParam commParams = null;

	private int retryCount = 0;

	private int ackRetryCount = 0;

	private ConditionVariable ackCondition = null;

	private CommData lastSentFrame = null;

	private int receiveBufferSize = 75536;

	private int lastAcceptedFrameNum = 75536;

	private String defaultPin = "0000";

	private boolean connected = false;

	private boolean defaultNeedSetPin = false;

	private String macAddress = null;

	private boolean ackReceived = false;

	private int errorCount = 0;

	private boolean broadcastReady = false;

	private Timer ackTimer = null;

	private Timer dataTimer = null;

	private long lastActiveTime = 0;

	private int commMode = -1;

	private boolean exchangePending = false;

	private boolean bondCompleted = false;

	private BluetoothDevice remoteDevice = null;

	private int bondAttempts = 0;

	private int ackRetries = 0;

	private boolean abortFlag = false;

	private Timer scanTimeoutTimer = null;

	private Set<BluetoothDevice> bondedDevices = null;

	/**
	 * Parser position within a frame, starting at STX, the first FrameState value.
	 */
	private FrameState frameState = FrameState.STX;

	private ArrayList<Byte> rxBuffer = new ArrayList<Byte>();

	private ArrayList<Byte> txBuffer = new ArrayList<Byte>();

	private FrameParser frameParser = null;

	private byte checksum = 0;

	private Object bufferLock = new Object();

	private Object dataTimeoutLock = new Object();

	private boolean idle = true;

	private boolean userAborted = false;

	private boolean pairing = false;

	private int lastError = -1;

	private DeviceSearchListener searchListener = null;

	private Map<String, String> discoveredDevices = null;

	private boolean bluetoothEnabled = false;

	private ConditionVariable enableCondition = null;

	private Context searchContext = null;

	/**
	 * Gates sReceiver: FOUND and DISCOVERY_FINISHED are handled only while this is START, and only
	 * ACTION_DISCOVERY_STARTED sets START.
	 */
	private ConnectState searchState = ConnectState.NOTSTART;

	private BluetoothAdapter defaultAdapter = null;

	/**
	 * Bound to the main looper, so getDefaultAdapter runs on the main thread; the result is handed
	 * back through defaultAdapter and a notify on adapterLock.
	 */
	private AdapterHandler adapterHandler = new AdapterHandler(Looper.getMainLooper());

	private Object adapterLock = new Object();

	/**
	 * Also on the main looper; it reports search completion under searchLock, guarded by the
	 * opening flag.
	 */
	private SearchHandler searchHandler = new SearchHandler(Looper.getMainLooper());

	private Object searchLock = new Object();

	/**
	 * Runs its own looper so unpackHandler handles data chunks one at a time, in arrival order,
	 * off the sender's thread. unpackHandler is assigned inside run, so it stays null until this
	 * thread has started and reached that assignment.
	 */
	private class UnpackDataThread extends Thread
	{
		@Override
		public void run()
		{
			// A Handler built with no looper argument takes the current thread's looper, and its
			// constructor throws if none was prepared, so this call must come first.
			Looper.prepare();
			unpackHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					// arg1 is only logged; the length passed on is data.length from the array
					// itself.
					Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:"
							+ msg.arg1);
					// Raw data read from the device, to be split into frames
					if (msg.what == 2)
					{
						byte[] data = (byte[]) msg.obj;
						Logger.debug("BluetoothCommManager", "data len=" + data.length);
						try
						{
							// A ProtocolException becomes a code 7 event for eventHandler; any
							// other exception is not caught here.
							unpackBluetoothFrame(data, data.length);
						}
						catch (ProtocolException e)
						{
							Logger.info("BluetoothCommManager", e.toString());
							if (eventHandler != null)
							{
								Message msg_proError = eventHandler
										.obtainMessage();
								msg_proError.arg1 = 7;
								msg_proError.obj = null;
								msg_proError.sendToTarget();
							}
						}
					}
				}
			};
			// Blocks, dispatching messages to unpackHandler until the looper quits; the thread
			// ends only after that.
			Looper.loop();

		}
	}

	private class AdapterHandler extends Handler
	{
		public AdapterHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// notify requires holding adapterLock's monitor; the stored adapter is visible to the
			// waiting thread once it reacquires the lock, and notify wakes only one waiter.
			synchronized (adapterLock)
			{
				if (msg.what == 1)
				{
					defaultAdapter = BluetoothAdapter.getDefaultAdapter();
					adapterLock.notify();
				}
			}
		}
	}

	private class SearchHandler extends Handler
	{

		@SuppressLint("HandlerLeak")
		public SearchHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The check and set of opening happen under searchLock, so two messages handled here
			// cannot both report completion.
			synchronized (searchLock)
			{
				if (msg.what == 1)
				{
					if (searchListener != null)
					{
						Logger.debug("BluetoothCommManager", "complete search because stopDiscovery or timeout! isSearchComplete:" + opening);

						// The discovery-finished branch of sReceiver checks and sets the same
						// flag, so whichever path runs first calls discoverComplete and the other
						// skips it.
						if (!opening)
						{
							opening = true;

							searchListener.discoverComplete();

						}
					}
				}
			}
		}
	}
	
	/**
	 * Handles discovery broadcasts: found devices are filtered, deduplicated by address, marked
	 * paired or not against bondedDevices, and passed to searchListener. A finished discovery
	 * cancels the scan timeout, unregisters this receiver and reports completion.
	 */
	private final BroadcastReceiver sReceiver = new BroadcastReceiver()
	{
		@Override
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			// The literal string is the value of BluetoothDevice.ACTION_FOUND.
			if (searchState == ConnectState.START && "android.bluetooth.device.action.FOUND".equals(action))
			{
				BluetoothDevice discoveredDev = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

				Logger.debug("BluetoothCommManager", "find Device:" + discoveredDev.getName() + ",address:" + discoveredDev.getAddress());

				// getType exists only from API level 18; below that, the type filter is skipped
				// and every device found is listed.
				if (Build.VERSION.SDK_INT >= 18)
				{
					Logger.debug("BluetoothCommManager", " api level>=18,level=:" + Build.VERSION.SDK_INT);
					
					int type = discoveredDev.getType();
					Logger.debug("BluetoothCommManager", " device type:" + type);
										
					// Classic, dual-mode and unknown types are listed normally; a low-energy-only
					// device falls to the else branch.
					if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL
							|| type == BluetoothDevice.DEVICE_TYPE_UNKNOWN)
					{
						// Deduplicates by address through a scan of the map's values. The map is
						// keyed by name, so a later device with the same name replaces the earlier
						// entry. For example, after A then B, both named "X", the map holds only
						// B's address, and A counts as new if it is found again.
						if (!discoveredDevices.containsValue(discoveredDev.getAddress()))
						{
							if (searchListener != null)
							{
								DeviceInfo dev = new DeviceInfo();
								dev.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
								dev.setName(discoveredDev.getName());
								dev.setIdentifier(discoveredDev.getAddress());

								// Paired status is set only when bondedDevices was loaded;
								// otherwise the DeviceInfo keeps whatever default it has.
								if (bondedDevices != null)
								{
									if (bondedDevices.contains(discoveredDev))
									{
										dev.setBtPairedStatus(true);

										Logger.verbose("BluetoothCommManager", "this device paired");
									}
									else
									{
										dev.setBtPairedStatus(false);

										Logger.verbose("BluetoothCommManager", "this device not paired");
									}
								}
								else
								{
									Logger.verbose("BluetoothCommManager", "bondedDevices=null");
								}
										
								// The listener is called before the address is recorded, so if it
								// throws, the device is not marked as seen.
								searchListener.discoverOneDevice(dev);

								discoveredDevices.put(discoveredDev.getName(), discoveredDev.getAddress());
							}
						}
						else
						{
							Logger.info("BluetoothCommManager", "Repeat find Device:" + discoveredDev.getName());
						}
					}
					else
					{
						String name = "";
						
						Logger.debug("BluetoothCommManager", "isTestMode=" + testMode);
						// Low energy devices are only listed in test mode
						if (testMode)
						{
							// name starts empty, so it becomes the device name plus the suffix; by
							// Java string concatenation, a null name yields "null-LE-4.0".
							name = name + discoveredDev.getName() + "-LE-4.0";
							Logger.debug("BluetoothCommManager", "find Device:" + name + ",address:" + discoveredDev.getAddress());

							if (!discoveredDevices.containsValue(discoveredDev.getAddress()))
							{
								if (searchListener != null)
								{
									DeviceInfo dev = new DeviceInfo();
									dev.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
									dev.setName(name);
									dev.setIdentifier(discoveredDev.getAddress());

									if (bondedDevices != null)
									{
										if (bondedDevices.contains(discoveredDev))
										{
											dev.setBtPairedStatus(true);

											Logger.verbose("BluetoothCommManager", "this device paired");
										}
										else
										{
											dev.setBtPairedStatus(false);

											Logger.verbose("BluetoothCommManager", "this device not paired");
										}
									}
									else
									{
										Logger.verbose("BluetoothCommManager", "bondedDevices=null");
									}

									searchListener.discoverOneDevice(dev);

									discoveredDevices.put(name, discoveredDev.getAddress());
								}
							}
							else
							{
								Logger.info("BluetoothCommManager", "Repeat find Device:" + name);
							}
						}
					}
				}
				else
				{
					Logger.debug("BluetoothCommManager", " api level<18,level=:" + Build.VERSION.SDK_INT);

					if (!discoveredDevices.containsValue(discoveredDev.getAddress()))
					{
						if (searchListener != null)
						{
							DeviceInfo dev = new DeviceInfo();
							dev.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
							dev.setName(discoveredDev.getName());
							dev.setIdentifier(discoveredDev.getAddress());

							if (bondedDevices != null)
							{
								if (bondedDevices.contains(discoveredDev))
								{
									dev.setBtPairedStatus(true);

									Logger.verbose("BluetoothCommManager", "this device paired");
								}
								else
								{
									dev.setBtPairedStatus(false);

									Logger.verbose("BluetoothCommManager", "this device not paired");
								}
							}
							else
							{
								Logger.verbose("BluetoothCommManager", "bondedDevices=null");
							}

							searchListener.discoverOneDevice(dev);

							discoveredDevices.put(discoveredDev.getName(), discoveredDev.getAddress());
						}
					}
					else
					{
						Logger.info("BluetoothCommManager", "Repeat find Device:" + discoveredDev.getName());
					}
				}
			} 
			else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
			{
				Logger.info("BluetoothCommManager", "start search!");
				
				searchState = ConnectState.START;
			} 
			else if (searchState == ConnectState.START && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				// Cancelling the scan timeout here keeps it from firing a second completion after
				// discovery has already finished.
				if (scanTimeoutTimer != null)
				{
					Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--11");

					scanTimeoutTimer.cancel();
					scanTimeoutTimer = null;
				}

				if (searchContext == null)
				{
					Logger.info("BluetoothCommManager", "BroadcastReceiver sReceiver()" + "--sSearchDeviceContext==null");
				}
				else
				{
					try
					{
						// unregisterReceiver throws IllegalArgumentException for a receiver that
						// is not registered, which is caught below. Once unregistered, no more
						// FOUND broadcasts arrive until the receiver is registered again.
						searchContext.unregisterReceiver(BluetoothCommManager.this.sReceiver);
					}
					catch (IllegalArgumentException ex1)
					{
						Logger.debug("BluetoothCommManager", "Receiver not registered--6--");
					}
					catch (Exception ex1)
					{
						Logger.debug("BluetoothCommManager", "--unknown Exception catched--8--");
					}
				}
				
				// Back to NOTSTART, so later FOUND or FINISHED broadcasts are ignored until
				// discovery starts again.
				searchState = ConnectState.NOTSTART;

				Logger.debug("BluetoothCommManager", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED! isSearchComplete:" + opening);
				// Same once-only guard as SearchHandler, but checked here without holding
				// searchLock.
				if (searchListener != null && !opening)
				{
					Logger.debug("BluetoothCommManager", "complete search!");

					opening = true;
					searchListener.discoverComplete();
				}
			}
		}
	};
	
	// Signals when the adapter has been switched on
	private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context ctx, Intent intent)
		{
			// Only STATE_ON changes state; the other adapter states are just logged.
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
			{
				switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE))
				{
				case BluetoothAdapter.STATE_OFF:
					Logger.info("BluetoothCommManager", "STATE_OFF");
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Logger.info("BluetoothCommManager", "STATE_TURNING_ON");
					break;
				case BluetoothAdapter.STATE_ON:
					Logger.info("BluetoothCommManager", "STATE_ON");
					bluetoothEnabled = true;
					// enableCondition starts out null, so it has to be created before this
					// receiver sees STATE_ON.
					enableCondition.open();
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Logger.info("BluetoothCommManager", "STATE_TURNING_OFF");
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * searchState moves from NOTSTART to START when discovery starts, and back to NOTSTART when it
	 * finishes.
	 */
	private enum ConnectState
	{
		NOTSTART,START,FINISHED
	}

	/**
	 * Parser states, stepped through in the order listed as each field of a frame is consumed.
	 */
	private enum FrameState
	{
		STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
	}
}
