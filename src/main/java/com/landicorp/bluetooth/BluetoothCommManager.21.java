/*
 * Manages a Bluetooth link's timeouts, frame unpacking and adapter and search signalling. Timer
 * tasks post numeric codes in arg1 to the shared static eventHandler when an acknowledgement or
 * data wait expires, and the scan timer stops scanning. A dedicated looper thread unpacks received
 * frames, and two looper-bound handlers fetch the default adapter and report search completion,
 * each under its own monitor object. Socket closing in the connection thread coordinates with
 * readers through readBlockFlag and dataLock.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.io.IOException;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {

	/**
	 * Static, so shared by every instance; when true, cancel closes the socket without trying
	 * dataLock.
	 */
	private static boolean readBlockFlag;

	/**
	 * Static target for error events; when null, timeout and unpack failures are silently dropped.
	 */
	private static Handler eventHandler;

	public static int connectAttempts;

	private static enum ConnectState {
		NOTSTART, START, FINISHED
	};

	private boolean connected2 = false;
	private Lock stateLock = null;
	private Lock dataLock = null;
	private boolean closing = false;

	private class ScanTimeoutTask extends TimerTask {

		public void run() {
			Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");

			stopScan();
		}

	}

	private boolean setupSuccess = false;
	private ConditionVariable connectCondition = null;
	private CommunicationCallBack callBack = null;
	private Handler connectBroadcastHandler = null;
	private boolean searchComplete = false;
	private Handler unpackHandler = null;

	private class SetupConnectionThread extends Thread {

		private BluetoothSocket socket;
		private int connectMethod;

		public void cancel() {

			try {
				Logger.debug("BluetoothCommManager", "SetupConnectionThread--cancel()");
				// A flagged blocking read skips the lock attempt and closes the socket straight
				// away.
				if (readBlockFlag) {
					Logger.debug("BluetoothCommManager", "SetupConnectionThread--cancel()--readBlockFlag="
							+ readBlockFlag);
					if (socket != null) {
						socket.close();
						socket = null;
					}
				} else {

					boolean getLock = false;
					try {
						// Waits at most one second; on timeout or interrupt getLock stays false
						// and the socket is closed anyway, which is why the unlock below is
						// guarded.
						getLock = dataLock.tryLock(1, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Logger.debug("BluetoothCommManager",
							"SetupConnectionThread--cancel()--get socketObjectLock");

					if (socket != null) {
						socket.close();
						socket = null;
					}

					if (getLock)
						dataLock.unlock();
				}
			} catch (IOException e) {
				Logger.error("BluetoothCommManager", "unable to close socket,socket during connection failure", e);
			}
		}

	}

	/**
	 * 接收数据后由该线程解包
	 */
	private class UnpackDataThread extends Thread {
		public void run() {
			// Must run before the Handler is created so it binds to this thread; unpackHandler
			// stays null until this thread has started.
			Looper.prepare();

			unpackHandler = new Handler() {
				public void handleMessage(Message msg) {
					Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:"
							+ msg.arg1);

					// Only what 2 carries a frame: obj is a byte array unpacked over its full
					// length, while arg1 is only logged; a ProtocolException is reported as event
					// code 7.
					if (msg.what == 2) {
						byte[] data = (byte[]) msg.obj;

						Logger.debug("BluetoothCommManager", "data len=" + data.length);
						try {
							unpackBluetoothFrame(data, data.length);
						} catch (ProtocolException e) {
							Logger.info("BluetoothCommManager", e.toString());
							if (eventHandler != null) {
								Message m = eventHandler.obtainMessage();
								m.arg1 = 7;
								m.obj = null;
								m.sendToTarget();
							}
						}
					}

				}
			};
			// Blocks here, handling messages until this thread's looper is quit.
			Looper.loop();

		}

	}

	private class WaitAckTimeoutTask extends TimerTask {
		public void run() {

			// Holds stateLock while reading the device state; only states 3 and 5 raise event code
			// 5.
			stateLock.lock();

			Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getDeviceState());
			if (getDeviceState() == 3 || getDeviceState() == 5) {
				if (eventHandler != null) {
					Logger.debug("BluetoothCommManager",
							"WaitAckTimeoutTask-send ack timeout error handle event");
					Message m = eventHandler.obtainMessage();
					m.arg1 = 5;
					m.obj = null;
					m.sendToTarget();
				}
			}

			stateLock.unlock();
		}
	}

	private Object dataTimeoutLock = new Object();

	private class WaitDataTimeoutTask extends TimerTask {

		public void run() {
			// Unlike the ack task, this posts event code 14 regardless of device state, serialized
			// with other holders of dataTimeoutLock.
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

	private DeviceSearchListener searchListener = null;
	private BluetoothAdapter defaultAdapter = null;

	private Object adapterLock = new Object();

	/** Fetches the default adapter on the handler's looper and wakes the waiting thread. */
	private class AdapterHandler extends Handler {

		public AdapterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (adapterLock) {

				// The adapter is fetched on this handler's looper thread, and notify wakes one
				// thread waiting on adapterLock for defaultAdapter to be set.
				if (msg.what == 1) {
					defaultAdapter = BluetoothAdapter
							.getDefaultAdapter();

					adapterLock.notify();
				}
			}
		}

	}

	private Object searchLock = new Object();

	private class SearchHandler extends Handler {

		@SuppressLint("HandlerLeak")
		public SearchHandler(Looper looper) {
			super(looper);

		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (searchLock) {
				if (msg.what == 1
						&& searchListener != null) {
					Logger.debug("BluetoothCommManager",
							"complete search because stopDiscovery or timeout! isSearchComplete:"
									+ searchComplete);
					// discoverComplete fires at most once while searchComplete remains true, even
					// if several what 1 messages arrive from both timeout and stopDiscovery.
					if (!searchComplete) {
						searchComplete = true;
						searchListener.discoverComplete();
					}
				}
			}
		}
	}
}
