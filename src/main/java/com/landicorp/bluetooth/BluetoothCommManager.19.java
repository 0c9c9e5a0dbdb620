/*
 * Runs a Bluetooth RFCOMM link on top of CommunicationManagerBase. DataThread polls the socket
 * input every 10 ms while holding dataLock, copies each chunk into a new array and posts it to
 * unpackHandler as message 2. When the adapter is disabled or an I/O error occurs, it posts
 * arg1=20 to eventHandler, unless broadcastReady is set. SetupConnectionThread picks a
 * socket-creation method from loaded parameters, test-mode overrides and the API level, then
 * writes the chosen values back into the test statics. The static readBlockFlag, written by run,
 * tells cancel2 whether it can close the socket without waiting for dataLock.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

// Bluetooth implementation of the communication manager: socket read/write thread,
// discovery timeout task and the thread that sets up an RFCOMM connection to a device.
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {

    private static final String TAG = "BluetoothCommManager";
    private static String version = "1.5.30.0717";

	public static int connectAttempts;
	/**
	 * UUID used by both UUID-based socket creation paths, methods 1 and 3.
	 */
	private static final UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private boolean connected2 = false;
	private Lock stateLock = null;
	private Lock dataLock = null;

	private static Handler eventHandler = null;
	
	private Handler connectBroadcastHandler =null;
	private Handler unpackHandler = null;
	
	private static Context appContext = null; 
	/**
	 * -1 means not yet set; SetupConnectionThread fills these three fields, and any rfCommMethod
	 * other than 1, 2 or 3 ends up as 3.
	 */
	private short rfCommMethod=-1;
	private short sleepTime=-1;
	private short pairMode=-1;
	/**
	 * Override values read by the next SetupConnectionThread only while testMode is true; that
	 * constructor then refreshes them with the values it resolved.
	 */
	private static short testRfCommMethod=-1;
	private static short testSleepTime=-1;
	private static short testNeedPair=-1;
    
	private static boolean testMode = false;//记录是否是测试模式
	/**
	 * Static, so it is shared by every instance; true only while DataThread.run is inside
	 * inputStream.read.
	 */
	private static boolean readBlockFlag;
	private CommParam commParams = null;
	/**
	 * When true, DataThread exits at the top of its next loop and its error paths send no failure
	 * event.
	 */
	private boolean broadcastReady = false;
	private BluetoothAdapter defaultAdapter = null;
	private int status;

	private enum ProcessState {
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
	
	private class DataThread extends Thread {
		private BluetoothSocket socket;
		private final InputStream inputStream;
		private final OutputStream outputStream;

		public DataThread(BluetoothSocket socket) {
			Logger.debug(TAG, "create ExchangeThread");
			this.socket = socket;

			InputStream tempIn = null;
			OutputStream tempOut = null;

			// Get the input and output streams, using temp objects
			// because member streams are final
			try {
				tempIn = socket.getInputStream();
				tempOut = socket.getOutputStream();
			} catch (IOException e) {
				Logger.error(TAG, "temp sockets not created", e);
			} catch (NullPointerException e) {
				Logger.error(TAG, "ExchangeThread--socket=null,return now", e);
			}

			inputStream = tempIn;
			outputStream = tempOut;
		}

		public void run() {
			byte[] buffer = new byte[4096];
			int bytes;
			int byteLen;
			byte[] receivedData = null;

			while (true) {
				try {
					// Checked before taking dataLock, so the thread leaves without holding the
					// lock.
					if (broadcastReady) {
						Logger.debug(TAG, "user close device, so exit ExchangeThread");
						break;
					}
					// Held for one poll only and released before the sleep, which gives cancel2's
					// tryLock a window to succeed.
					dataLock.lock();
					if (defaultAdapter.isEnabled()) {
						// Read from the InputStream
						if (socket != null) {

							// Reads only when bytes are already waiting, so read normally returns
							// at once.
							if (inputStream.available() != 0) {
								Logger.debug(TAG, "begin read");
								readBlockFlag = true; // when read or write
														// socket, block
								Logger.debug(TAG, "begin read------22222");
								for (int i = 0; i < buffer.length; i++) {
									buffer[i] = (byte) 0x00;
								}
								// Returns at most 4096 bytes; with 10 bytes pending, bytes=10 and
								// the message carries what=2, arg1=10, arg2=-1 and a 10-byte
								// array.
								bytes = inputStream.read(buffer);
								readBlockFlag = false; // after get data, set
														// false
								if (bytes > 0) {
									byteLen = bytes;
									// A new array per chunk, because buffer is cleared and
									// refilled on the next pass while the handler may still be
									// using the earlier data.
									receivedData = new byte[bytes];
									System.arraycopy(buffer, 0, receivedData,
											0, bytes);

									Logger.info(TAG, "read thread readLen=" + byteLen);

									if (unpackHandler != null) {
										// message 2 carries the received data
										unpackHandler.obtainMessage(
												2, byteLen,
												-1, receivedData).sendToTarget();
									}

								}
							}

						} else {
							// socket == null
							dataLock.unlock();
							// socket becomes null after cancel2, so a closed connection ends the
							// thread quietly, with no failure event.
							return;
						}

						dataLock.unlock();
						try {
							// Sleeps without holding the lock; an interrupt is only logged and
							// polling continues.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						Logger.debug(TAG, "BluetoothAdapter is disabled");
						// The lock is held on this path; the catch keeps a mismatched unlock from
						// escaping run.
						if (dataLock != null) {
							try {
								dataLock.unlock();
							} catch (IllegalMonitorStateException imse) {
								Logger.info(
										TAG,
										"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
							}
						}
						// An empty branch: a close the user asked for is not reported as a
						// failure.
						if (broadcastReady){
							;
						}else{
							if (eventHandler != null) {
								// notify the connection failure
								Message msg = eventHandler.obtainMessage();
								// arg1=20 is the failure code sent to eventHandler; write and the
								// IOException path post the same code.
								msg.arg1 = 20;
								msg.obj = null;
								msg.sendToTarget();
							}
						}

						return;
					}
				} catch (IOException e) {
					Logger.info(TAG, "IOException in ExchangeThread run()");
					if (dataLock != null) {
						try {
							dataLock.unlock();
						} catch (IllegalMonitorStateException imse) {
							Logger.info(
									TAG,
									"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
						}
					}
					if (broadcastReady){
						;
					}else{
						if (eventHandler != null) {
							Message msg = eventHandler.obtainMessage();
							msg.arg1 = 20;
							msg.obj = null;
							msg.sendToTarget();
						}
					}
					return;

				} catch (NullPointerException nullExcp) {
					nullExcp.printStackTrace();
					Logger.info(TAG, "NullPointerException in ExchangeThread run()");
					if (dataLock != null) {
						try {
							dataLock.unlock();
						} catch (IllegalMonitorStateException imse) {
							Logger.info(
									TAG,
									"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
						}
					}
					return;

				} catch (Exception unknowExcp) {
					unknowExcp.printStackTrace();
					Logger.info(TAG, "unknown Exception in ExchangeThread run()");
					if (dataLock != null) {
						try {
							dataLock.unlock();
						} catch (IllegalMonitorStateException imse) {
							Logger.info(
									TAG,
									"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
						}
					}
					return;
				}
			}
		}

		/* Sends data to the remote device */
		public void write(byte[] bytes) {
			try {
				outputStream.write(bytes);
			} catch (IOException e) {
				Logger.error(TAG, "Exception during write", e);
				
				if (eventHandler != null) {
					Message msg = eventHandler.obtainMessage();
					msg.arg1 = 20;
					msg.obj = null;
					msg.sendToTarget();
				}
			}
		}

		/* Closes the connection socket */
		public void cancel2() {
			try {
				Logger.debug(TAG, "ExchangeThread--cancel()");
				// During a blocking read, run holds dataLock, so waiting for it would stall;
				// closing the socket directly is what ends the read.
				if (readBlockFlag) {

					// read is blocking, so close the socket directly
					Logger.debug(TAG, "ExchangeThread--cancel()--readBlockFlag="
							+ readBlockFlag);
					if (socket != null) {
						socket.close();
						socket = null;
					}

				} else {
					// the socket object is used by threads other than current,
					// so make it thread-safe

					boolean locked=false;
					try {
						// Waits at most one second and closes the socket even if the lock was not
						// acquired, releasing it only when it was.
						locked = dataLock.tryLock(1, TimeUnit.SECONDS);
					} catch (InterruptedException it) {
						it.printStackTrace();
					}
					Logger.debug(TAG,
							"ExchangeThread--cancel()--get socketObjectLock");
					if (socket != null) {
						socket.close();
						socket = null;
					}
					if (locked){
						dataLock.unlock();
					}
				}
			} catch (IOException e) {
				Logger.error(TAG, "close() of connect socket failed", e);
			}
		}

	}

	/**
	 * Lists frame fields in wire order: start byte, type, two-byte number, two-byte length, data,
	 * LRC and end byte.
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

	public enum DeviceType {
		TYPE_LANDI,
		TYPE_NEWLAND,
		TYPE_PAX
	}

	public interface ResultCallback {
		void onResult(int result);
	}

	/**
	 * When its timer fires, it ends device discovery through stopDiscovery2.
	 */
	private class ScanTimeoutTask extends TimerTask {
		@Override
		public void run() {
			Logger.info(TAG, "ScanTimeoutTask--run()");
			stopDiscovery2();
		}
	}


	private class SetupConnectionThread extends Thread {
		private final BluetoothDevice device;
		/**
		 * Each flag becomes 1 only for the creation method actually chosen, so at most one is set.
		 */
		private int method1Used = 0;
		private int method2Used = 0;
		private int method3Used = 0;
		private BluetoothSocket socket;

		@SuppressLint("NewApi")
		public SetupConnectionThread(BluetoothDevice device) {
			this.device = device;
			method1Used = 0;
			method2Used = 0;
			method3Used = 0;

			// Precedence: the loadCommParam result, or the commParams field when that is null,
			// then test-mode overrides, then the API-level check, then the default mapping to
			// method 3.
			CommParam commParam = loadCommParam(appContext);
			if (commParam == null) {
				Logger.debug(TAG,
						"load par from FileSystem failed, load it from base table");

				rfCommMethod = commParams.getRfCommMethod();
				sleepTime = commParams.getSleepTime();
				pairMode = commParams.getNeedPair();

				Logger.debug(TAG, "phone model=" + Build.MODEL
						+ ",RfCommMethod=" + rfCommMethod + ",sleepTime="
						+ sleepTime + ",needPair=" + pairMode);
			} else {
				Logger.debug(TAG, "load par from FileSystem successful");

				rfCommMethod = commParam.getRfCommMethod();
				sleepTime = commParam.getSleepTime();
				pairMode = commParam.getNeedPair();
				Logger.debug(TAG, "phone model=" + Build.MODEL
						+ ",RfCommMethod=" + rfCommMethod + ",sleepTime="
						+ sleepTime + ",needPair=" + pairMode);
			}
			if (BluetoothCommManager.testMode) {
				// is in test mode
				Logger.debug(TAG, "isTestMode-user parameter:needPair="
						+ testNeedPair + ",rfCommMethod="
						+ testRfCommMethod + ",sleepTime="
						+ testSleepTime);
				pairMode = BluetoothCommManager.testNeedPair;
				rfCommMethod = BluetoothCommManager.testRfCommMethod;
				sleepTime = BluetoothCommManager.testSleepTime;
			}else{
				Logger.debug(TAG,"is not in TestMode");
			}
			// Clearing testMode makes an override apply to a single setup. The statics are written
			// before the API check and the default mapping, so rfCommMethod -1 is stored as -1
			// even though method 3 is used.
			BluetoothCommManager.testMode = false;
			BluetoothCommManager.testNeedPair = pairMode;
			BluetoothCommManager.testSleepTime = sleepTime;
			BluetoothCommManager.testRfCommMethod = rfCommMethod;

			Logger.debug(TAG, "Build.VERSION.SDK_INT="
					+ android.os.Build.VERSION.SDK_INT);
			// On API levels below 10, method 3 is forced whatever the parameters say.
			if (android.os.Build.VERSION.SDK_INT < 10) {
				Logger.debug(TAG,
						"Build.VERSION.SDK_INT<10,use RfCommMethod 3");
				rfCommMethod = 3;
			}
			BluetoothSocket tmp = null;
			try {
				if (rfCommMethod == 1) {
					Logger.debug(TAG, "RfCommMethod=1,phone model="
							+ Build.MODEL);
					method1Used = 1;
					// Methods 1 and 2 go through BondUtils with the device's runtime class, which
					// is why the reflection exceptions are caught below.
					tmp = BondUtils.createRfcommSocketByUuid(device.getClass(), device, sppUuid);
				} else if (rfCommMethod == 2) {
					Logger.debug(TAG, "RfCommMethod=2,phone model="
							+ Build.MODEL);
					method2Used = 1;
					// Method 2 binds to fixed channel 6 instead of looking up the UUID.
					tmp = BondUtils.createRfcommSocketByChannel(device.getClass(),
							device, 6);
				} else if (rfCommMethod == 3) {
					Logger.debug(TAG, "RfCommMethod=3,phone model="
							+ Build.MODEL);
					method3Used = 1;
					tmp = device
							.createRfcommSocketToServiceRecord(sppUuid);
				} else {
					Logger.debug(TAG,
							"RfCommMethod is default,phone model="
									+ Build.MODEL);
					method3Used = 1;
					rfCommMethod = 3;
					tmp = device
							.createRfcommSocketToServiceRecord(sppUuid);
				}
			} catch (IOException e) {
				Logger.error(TAG, "create() failed", e);
			} catch (IllegalArgumentException e) {
				Logger.error(TAG, "IllegalArgumentException-", e);
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Logger.error(TAG, "NoSuchMethodException-", e);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.error(TAG, "IllegalAccessException-", e);
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.error(TAG, "InvocationTargetException-", e);
				e.printStackTrace();
			}
			socket = tmp;
		}
	}


}
