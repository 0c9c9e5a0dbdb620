/*
 * Manages one Bluetooth link: it frames and writes command data, cancels an exchange under an
 * acknowledgement timeout, tears the link down, and stores link parameters in an XML file.
 * Connection state is a numeric id read and written through getConnectionId/setConnectionId,
 * guarded by stateLock; connected3 is the open flag that every locked entry point checks first.
 * The teardown paths stop the timers, quit the event and unpack loopers, cancel the connect and
 * write threads, and unregister the disconnect receiver. Then resetToClosed returns the id to 0.
 * closeDevice and closeResource also wait on the static connectCondition2 for the disconnect
 * broadcast, and so does closeInternal without the lock, while closeForReconnect sleeps a fixed
 * time instead.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;

@SuppressLint({"DefaultLocale"})
public class BluetoothCommManager
  extends CommunicationManagerBase
{
  private static Context appContext = null;
  private static Handler eventHandler = null;
  private SetupConnectionThread connectThread;
  private DataThread writeThread;
  private boolean connected2 = false;
  private Lock stateLock = null;
  private Lock dataLock = null;
  // Open flag: cancelExchange and the locked close methods return early while it is false, and
  // resetToClosed clears it, so a second close is a no-op.
  private boolean connected3 = false;
  // Set by cancelExchange and cleared by both reset helpers.
  private boolean closing = false;
  private int cancelCount = 0;
  // Delay in milliseconds before WaitAckTimeoutTask fires after a cancel; cancelExchange and both
  // reset helpers put it back to 1000.
  private long retryInterval = 1000L;
  private long ackTimeout = 5000L;
  private CommunicationCallBack callBack = null;
  
  private HandlerThread broadcastThread = null;
  private Handler broadcastHandler = null;
  
  private HandlerThread connectBroadcastThread = null;
  private Handler connectBroadcastHandler = null;
  // Opened when the ACL disconnect broadcast arrives; closing waits on it
  private static ConditionVariable connectCondition2 = new ConditionVariable();
  
  private CtrlThread ctrlThread = null;
  private UnpackDataThread unpackThread = null;
  private Handler unpackHandler = null;
  
  // Every teardown path opens this condition, and so does a failed send, so a thread blocked on it
  // wakes instead of waiting out its own timeout.
  private ConditionVariable ackCondition = null;
  private boolean connected = false;
  private boolean ackReceived = false;
  private boolean broadcastReady = false;
  private Timer ackTimer = null;
  private Timer dataTimer = null;
  private int commMode = -1;
  private boolean exchangePending = false;
  private boolean bondCompleted = false;
  private Timer scanTimeoutTimer = null;
  private boolean idle = true;
  // Static, so it applies to whichever instance closes next: it cuts the disconnect wait from 3000
  // to 500 ms and skips the settle sleep, and closeDevice and closeResource set it back to false.
  private static boolean fastClose = false;
  private int lastError = -1;
  
  private static boolean bondStarted = false;
  
  private static boolean connectReceiverRegistered = false;
  
  private static BluetoothDevice connectedDevice = null;
  
  // Cleared only when a close happens while downloading is true.
  private List<Byte> sendBuffer;
  // Opened by the teardown paths that reset an active download, so the waiter resumes and sees
  // DOWNLOAD_END.
  private ConditionVariable downloadCondition;
  private int receivedCount;
  private boolean downloading;
  
  private boolean downloadAcked;
  
  private DownloadCallback downloadCallback;
  private DownloadState downloadState;
  
  private enum TaskProgress
  {
    NOTSTART,
    START,
    FINISHED
  }
  
  // Progress of a download; teardown forces it to DOWNLOAD_END before opening downloadCondition,
  // so a woken waiter can tell the transfer was ended by the close.
  private enum DownloadState
  {
    DOWNLOAD_START,
    DOWNLOAD_END,
    DOWNLOAD_SEND_OK,
    DOWNLOAD_RECEIVE,
    DOWNLOAD_TIMEOUT,
    DOWNLOAD_ERROR
  }
  
  // Timer task that stops discovery when it fires; the teardown paths other than closeForReconnect
  // cancel scanTimeoutTimer, so it cannot fire after they finish.
  private class ScanTimeoutTask
    extends TimerTask
  {
    @Override
    public void run()
    {
      Logger.warn("BluetoothCommManager", "ScanTimeoutTask--run()");
      BluetoothCommManager.this.stopDiscovery2();
    }
  }
  
  // Scheduled by cancelExchange to report a missing reply. It takes stateLock, so it cannot check
  // the state while cancelExchange or a locked close method holds the lock, and the close methods
  // null eventHandler under that same lock.
  private class WaitAckTimeoutTask
    extends TimerTask
  {
    @Override
    public void run()
    {
      BluetoothCommManager.this.stateLock.lock();
      Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + BluetoothCommManager.this.getConnectionId());
      // It reports only while the id is 3 or 5. Example: cancelExchange sets 5, and if nothing
      // changes the id within 1000 ms the task posts arg1 = 5; if a reset has already moved the id
      // to 0 or 2, nothing is sent.
      if (((BluetoothCommManager.this.getConnectionId() == 3) || (BluetoothCommManager.this.getConnectionId() == 5)) && (BluetoothCommManager.eventHandler != null))
      {
        Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
        Message message = BluetoothCommManager.eventHandler.obtainMessage();
        message.arg1 = 5;
        message.obj = null;
        message.sendToTarget();
      }
      BluetoothCommManager.this.stateLock.unlock();
    }
  }
  
  // Handler bound to the looper passed in; every message is handled under searchLock, and only
  // what = 1 does anything.
  private class SearchHandler extends Handler {
	@SuppressLint("HandlerLeak")
	public SearchHandler(Looper lp) {
		super(lp);
	}
	
	@Override
	public void handleMessage(Message msg) {
		synchronized(searchLock) {
			switch (msg.what) {
			case 1:
				if(searchListener!=null) {
				Logger.debug("BluetoothCommManager","complete search because stopDiscovery or timeout! isSearchComplete:"+opening);
				// The first what = 1 message sets opening and calls discoverComplete; later ones
				// are dropped while opening stays true, so the listener hears completion once.
				if(!opening) {
					opening = true;
					searchListener.discoverComplete();
				}
				}
				break;
			default:
				break;
			}
		}
	}
  }
  
  // Packs commData with BluetoothFrameUtil.packFrame and hands the bytes to writeThread. The
  // result is 0 whether or not the write happened, so a caller learns of failure only through
  // ackCondition and downloadCallback.
  private int sendCommData(CommData commData) {
  	try {
  		FrameParser frameParser = BluetoothFrameUtil.packFrame(commData);
  		this.writeThread.write(frameParser.getBytes());
  		return 0;
  	} catch (NullPointerException localNullPointerException) {
  		Logger.warn("BluetoothCommManager", "exchangeData(CommData commdata)--NullPointerException");
  		new Thread() {
  			public void run() {
  				try {
  					Thread.sleep(200L);
  				} catch (InterruptedException localInterruptedException) {
  					localInterruptedException.printStackTrace();
  				}
  				BluetoothCommManager.this.ackCondition.open();
  				if (BluetoothCommManager.this.downloadCallback != null) {
  					BluetoothCommManager.this.downloadCallback.onResult(-100);
  				}
  			}
  		}.start();
  	}
  	return 0;
  }
  
  // Returns -2 when not open, -4 during a download and -3 when a cancel is already in progress (id
  // 5). Otherwise it sets id 5, arms a 1000 ms ack timer, sends command byte 67 with no payload
  // and returns 0.
  @Override
  public int cancelExchange()
  {
    Logger.debug("BluetoothCommManager", "cancelExchange -- begin");
    this.stateLock.lock();
    if (!this.connected3)
    {
      Logger.warn("BluetoothCommManager", "exhangeData Device is not open");
      this.stateLock.unlock();
      return -2;
    }
    if (this.downloading)
    {
      Logger.warn("BluetoothCommManager", "cancelExchange: is downloading state,you cann't do anything ");
      this.stateLock.unlock();
      return -4;
    }
    if (getConnectionId() == 5)
    {
      Logger.warn("BluetoothCommManager", "canceling ,can't cancel exchange again");
      this.stateLock.unlock();
      return -3;
    }
    // A cancel supersedes any pending exchange, so the flag is dropped here.
    if (this.exchangePending) {
      this.exchangePending = false;
    }
    Logger.debug("BluetoothCommManager", "cancelExchange -- set deviceState to STATE_CANCEL");
    setConnectionId(5);
    this.closing = true;
    this.cancelCount = 0;
    this.retryInterval = 1000L;
    // Timer.cancel discards the earlier timer's queued task, so only one WaitAckTimeoutTask is
    // ever pending.
    if (this.ackTimer != null)
    {
      this.ackTimer.cancel();
      this.ackTimer = null;
    }
    this.ackTimer = new Timer();
    this.ackTimer.schedule(new WaitAckTimeoutTask(), this.retryInterval);
    
    // The frame is sent while stateLock is still held; if the timer fires during the send, the
    // task blocks until the lock is released.
    sendCommData(new CommData((byte)67, null));
    this.stateLock.unlock();
    Logger.debug("BluetoothCommManager", "cancelExchange -- return");
    return 0;
  }
  // Synchronized and holding stateLock for the whole call, including up to about 4 s of waiting,
  // so other locked calls block until it ends. A call on a link that is not open only logs and
  // returns.
  @Override
  public synchronized void closeDevice()
  {
    this.stateLock.lock();
    if (!this.connected3)
    {
      Logger.debug("BluetoothCommManager", "closeDevice--not open");
      this.stateLock.unlock();
      return;
    }
    Logger.debug("BluetoothCommManager", "closing device");
    bondStarted = true;
    this.broadcastReady = true;
    try
    {
      Thread.sleep(20L);
    }
    catch (InterruptedException localInterruptedException1)
    {
      localInterruptedException1.printStackTrace();
    }
    // The flag is cleared before ackCondition is opened, so any thread woken by the open finds
    // that no acknowledgement arrived.
    this.ackReceived = false;
    this.ackCondition.open();
    if (this.dataTimer != null)
    {
      this.dataTimer.cancel();
      this.dataTimer = null;
    }
    if (this.ackTimer != null)
    {
      this.ackTimer.cancel();
      this.ackTimer = null;
    }
    // eventHandler is static; quitting its looper and nulling it stops the control thread and also
    // makes WaitAckTimeoutTask skip its report.
    if (eventHandler != null)
    {
      eventHandler.removeMessages(0);
      eventHandler.getLooper().quit();
      eventHandler = null;
      this.ctrlThread = null;
    }
    if (this.unpackHandler != null)
    {
      this.unpackHandler.removeMessages(0);
      this.unpackHandler.getLooper().quit();
      this.unpackHandler = null;
      this.unpackThread = null;
    }
    // The connect thread is first cancelled through its own method, then interrupted to break out
    // of any blocking wait; a failure to interrupt is only logged.
    if (this.connectThread != null)
    {
      this.connectThread.cancel3();
      SetupConnectionThread thread_temp = this.connectThread;
      try
      {
        thread_temp.interrupt();
      }
      catch (Exception ex)
      {
        Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
      }
      this.connectThread = null;
    }
    if (this.writeThread != null)
    {
    this.writeThread.cancel2();
    this.writeThread = null;
    }
    long tempTime2 = 0L;
    long tempTime1 = System.currentTimeMillis();
    Logger.debug("BluetoothCommManager", "close--wait ACL disconnect broadcast");
    // block returns early if the disconnect broadcast has already opened the condition, otherwise
    // after 3000 ms (500 ms with fastClose).
    if (!fastClose) {
      connectCondition2.block(3000L);
    } else {
      connectCondition2.block(500L);
    }
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException ex)
    {
      ex.printStackTrace();
    }
    // Re-closing the condition makes the next teardown wait for a fresh broadcast instead of
    // passing straight through.
    connectCondition2.close();
    if ( this.connectBroadcastThread != null)
    {
      this.connectBroadcastThread.quit();
      this.connectBroadcastThread = null;
    }
    else
    {
      Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
    }
    Logger.debug("BluetoothCommManager", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
    // An IllegalArgumentException, which unregisterReceiver throws for a receiver that is not
    // registered, is caught and logged; the flag then stays true.
    if (connectReceiverRegistered) {
      try
      {
        appContext.unregisterReceiver(sDisconnectReceiver);
        connectReceiverRegistered = false;
      }
      catch (IllegalArgumentException ex)
      {
        Logger.debug("BluetoothCommManager", "Receiver not registered--13--");
      }
      catch (Exception ex)
      {
        Logger.debug("BluetoothCommManager", "--unknown Exception catched--55--");
      }
    }
    this.connected = false;
    resetToClosed();
    // An interrupted download is rolled back so that the thread blocked on downloadCondition wakes
    // with DOWNLOAD_END and an empty send buffer.
    if (this.downloading)
    {
      Logger.warn("BluetoothCommManager", "closeDevice:downloadFlag=true,reset it");
      this.sendBuffer.clear();
      this.downloading = false;
      this.downloadAcked = false;
      this.receivedCount = 0;
      this.idle = true;
      this.downloadState = DownloadState.DOWNLOAD_END;
      this.downloadCondition.open();
    }
    this.commMode = -1;
    this.exchangePending = false;
    this.lastError = -1;
    this.bondCompleted = false;
    connectedDevice = null;
    if (this.scanTimeoutTimer != null)
    {
      Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--7");
      this.scanTimeoutTimer.cancel();
      this.scanTimeoutTimer = null;
    }
    tempTime2 = System.currentTimeMillis();
    long dt = tempTime2 - tempTime1;
    Logger.debug("BluetoothCommManager", "tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1=" + dt);
    // Gives the link time to settle when the broadcast came quickly. Example: broadcast after 300
    // ms gives dt of about 420 ms, below 2000, so it sleeps 1000 ms more; a timed-out 3000 ms
    // block gives dt of at least 3100, so there is no extra sleep.
    if ( ( !fastClose ) && (dt < 2000L) ) {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }
    }
    // fastClose lasts for one close only.
    fastClose = false;
    this.dataLock = null;
    this.stateLock.unlock();
    Logger.debug("BluetoothCommManager", "closing device end");
  }
  
  // Restores the default retry and ack timeouts and sets id 2 while leaving connected3 untouched,
  // unlike resetToClosed.
  private void resetRetryState() {
  	this.retryInterval = 1000L;
  	this.ackTimeout = 5000L;
  	setConnectionId(2);
  	this.closing = false;
  }

  // Restores the same defaults, sets id 0 and clears connected3, which marks the link closed for
  // every guard that checks it.
  private void resetToClosed() {
  	this.retryInterval = 1000L;
  	this.ackTimeout = 5000L;
  	setConnectionId(0);
  	this.closing = false;
  	this.connected3 = false;
  }
  // Follows the same steps and timing as closeDevice, differing only in log text and in calling
  // resetToClosed before clearing connected.
  @Override
  public synchronized void closeResource() {
  	this.stateLock.lock();
  	if (!this.connected3) {
  		Logger.debug("BluetoothCommManager", "closeResource--not open");
  		this.stateLock.unlock();
  		return;
  	}
  	Logger.debug("BluetoothCommManager", "closing Resource");
  	bondStarted = true;
  	this.broadcastReady = true;
  	try {
  		Thread.sleep(20L);
  	} catch (InterruptedException localInterruptedException1) {
  		localInterruptedException1.printStackTrace();
  	}
  	this.ackReceived = false;
  	this.ackCondition.open();
  	if (this.dataTimer != null) {
  		this.dataTimer.cancel();
  		this.dataTimer = null;
  	}
  	if (this.ackTimer != null) {
  		this.ackTimer.cancel();
  		this.ackTimer = null;
  	}
  	if (eventHandler != null) {
  		eventHandler.removeMessages(0);
  		eventHandler.getLooper().quit();
  		eventHandler = null;
  		this.ctrlThread = null;
  	}
  	if (this.unpackHandler != null) {
  		this.unpackHandler.removeMessages(0);
  		this.unpackHandler.getLooper().quit();
  		this.unpackHandler = null;
  		this.unpackThread = null;
  	}

  	if (this.connectThread != null) {
  		this.connectThread.cancel3();
  		SetupConnectionThread thread_temp = this.connectThread;
  		try {
  			thread_temp.interrupt();
  		} catch (Exception ex) {
  			Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
  		}
  		this.connectThread = null;
  	}
  	if (this.writeThread != null) {
  		this.writeThread.cancel2();
  		this.writeThread = null;
  	}
  	long tempTime2 = 0L;
  	long tempTime1 = System.currentTimeMillis();
  	Logger.debug("BluetoothCommManager", "close--wait ACL disconnect broadcast");
  	if (!fastClose) {
  		connectCondition2.block(3000L);
  	} else {
  		connectCondition2.block(500L);
  	}
  	try {
  		Thread.sleep(100L);
  	} catch (InterruptedException ex) {
  		ex.printStackTrace();
  	}
  	connectCondition2.close();
  	if ( this.connectBroadcastThread != null) {
  		this.connectBroadcastThread.quit();
  		this.connectBroadcastThread = null;
  	} else {
  		Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
  	}
  	Logger.debug("BluetoothCommManager", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
  	if (connectReceiverRegistered) {
  		try {
  			appContext.unregisterReceiver(sDisconnectReceiver);
  			connectReceiverRegistered = false;
  		} catch (IllegalArgumentException ex) {
  			Logger.debug("BluetoothCommManager", "Receiver not registered--13--");
  		} catch (Exception ex) {
  			Logger.debug("BluetoothCommManager", "--unknown Exception catched--57--");
  		}
  	}
  	resetToClosed();
    this.connected = false;
  	if (this.downloading) {
  		Logger.warn("BluetoothCommManager", "closeDevice:downloadFlag=true,reset it");
  		this.sendBuffer.clear();
  		this.downloading = false;
  		this.downloadAcked = false;
  		this.receivedCount = 0;
  		this.idle = true;
  		this.downloadState = DownloadState.DOWNLOAD_END;
  		this.downloadCondition.open();
  	}
  	this.commMode = -1;
  	this.exchangePending = false;
  	this.lastError = -1;
  	this.bondCompleted = false;
  	connectedDevice = null;
  	if (this.scanTimeoutTimer != null) {
  		Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--9");
  		this.scanTimeoutTimer.cancel();
  		this.scanTimeoutTimer = null;
  	}
  	tempTime2 = System.currentTimeMillis();
  	long dt = tempTime2 - tempTime1;
  	Logger.debug("BluetoothCommManager", "tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1=" + dt);
  	if ( ( !fastClose ) && (dt < 2000L) ) {
  		try {
  			Thread.sleep(1000L);
  		} catch (InterruptedException ex) {
  			ex.printStackTrace();
  		}
  	}
  	fastClose = false;
  	this.dataLock = null;
  	this.stateLock.unlock();
  	Logger.debug("BluetoothCommManager", "closing Resource end");
  }

  // Runs the full teardown without synchronization, without stateLock and without checking
  // connected3, so it runs even on a link already closed. It always waits up to 3000 ms, ignores
  // fastClose and leaves it set.
  private void closeInternal() {

  		Logger.debug("BluetoothCommManager", "closeResourceInner");
  		bondStarted = true;
  		this.broadcastReady = true;
  		try {
  			Thread.sleep(20L);
  		} catch (InterruptedException localInterruptedException1) {
  			localInterruptedException1.printStackTrace();
  		}
  		this.ackReceived = false;
  		this.ackCondition.open();
  		if (this.dataTimer != null) {
  			this.dataTimer.cancel();
  			this.dataTimer = null;
  		}
  		if (this.ackTimer != null) {
  			this.ackTimer.cancel();
  			this.ackTimer = null;
  		}
  		if (eventHandler != null) {
  			eventHandler.removeMessages(0);
  			eventHandler.getLooper().quit();
  			eventHandler = null;
  			this.ctrlThread = null;
  		}
  		if (this.unpackHandler != null) {
  			this.unpackHandler.removeMessages(0);
  			this.unpackHandler.getLooper().quit();
  			this.unpackHandler = null;
  			this.unpackThread = null;
  		}

  		if (this.connectThread != null) {
  			this.connectThread.cancel3();
  			SetupConnectionThread thread_temp = this.connectThread;
  			try {
  				thread_temp.interrupt();
  			} catch (Exception ex) {
  				Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
  			}
  			this.connectThread = null;
  		}
  		if (this.writeThread != null) {
  			this.writeThread.cancel2();
  			this.writeThread = null;
  		}
  		long startTime = System.currentTimeMillis();
  		Logger.debug("BluetoothCommManager", "close--wait ACL disconnect broadcast");
    	connectCondition2.block(3000L);
  		
  		try {
  			Thread.sleep(100L);
  		} catch (InterruptedException ex) {
  			ex.printStackTrace();
  		}
  		connectCondition2.close();
  		if ( this.connectBroadcastThread != null) {
  			this.connectBroadcastThread.quit();
  			this.connectBroadcastThread = null;
  		} else {
  			Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
  		}
  		Logger.debug("BluetoothCommManager", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
  		if (connectReceiverRegistered) {
  			try {
  				appContext.unregisterReceiver(sDisconnectReceiver);
  				connectReceiverRegistered = false;
  			} catch (IllegalArgumentException ex) {
  				Logger.debug("BluetoothCommManager", "Receiver not registered--13--");
  			} catch (Exception ex) {
  				Logger.debug("BluetoothCommManager", "--unknown Exception catched--58--");
  			}
  		}
  		resetToClosed();
        this.connected = false;
  		if (this.downloading) {
  			Logger.warn("BluetoothCommManager", "closeResourceInner:downloadFlag=true,reset it");
  			this.sendBuffer.clear();
  			this.downloading = false;
  			this.downloadAcked = false;
  			this.receivedCount = 0;
  			this.idle = true;
  			this.downloadState = DownloadState.DOWNLOAD_END;
  			this.downloadCondition.open();
  		}
  		this.commMode = -1;
  		this.exchangePending = false;
  		this.lastError = -1;
  		this.bondCompleted = false;
  		connectedDevice = null;
  		if (this.scanTimeoutTimer != null) {
  			Logger.debug("BluetoothCommManager", "cancel mScanTimeoutTimer--9");
  			this.scanTimeoutTimer.cancel();
  			this.scanTimeoutTimer = null;
  		}
  		long endTime = System.currentTimeMillis();
  		long dt = endTime - startTime;
  		Logger.debug("BluetoothCommManager", "tempTime2=" + endTime + ",tempTime1=" + startTime + ",tempTime2-tempTime1=" + dt);
  		// With no fastClose check, a quick broadcast always adds the 1000 ms sleep; for example dt
  		// = 500 leads to a 1000 ms sleep.
  		if (dt < 2000L) {
  			try {
  				Thread.sleep(1000L);
  			} catch (InterruptedException ex) {
  				ex.printStackTrace();
  			}
  		}
		this.dataLock = null;
  		Logger.debug("BluetoothCommManager", "closeResourceInner done");
  	
  }
  // Lighter teardown under the lock. It skips bondStarted, dataTimer, the broadcast wait and the
  // download reset, and it keeps commMode, exchangePending and scanTimeoutTimer as they are.
  private synchronized void closeForReconnect() {
  	this.stateLock.lock();
  	if (!this.connected3) {
  		Logger.debug("BluetoothCommManager", "closeResourceForReconnect--not open");
  		this.stateLock.unlock();
  		return;
  	}
  	Logger.debug("BluetoothCommManager", "closeResourceForReconnect");
  	this.broadcastReady = true;
  	try {
  		Thread.sleep(20L);
  	} catch (InterruptedException localInterruptedException1) {
  		localInterruptedException1.printStackTrace();
  	}
  	this.ackReceived = false;
  	this.ackCondition.open();
  	if (this.ackTimer != null) {
  		Logger.debug("BluetoothCommManager", "closeResourceForReconnect-cancel mWaitAckTimeoutTimer");
  		this.ackTimer.cancel();
  		this.ackTimer = null;
  	}
  	if (eventHandler != null) {
  		eventHandler.removeMessages(0);
  		eventHandler.getLooper().quit();
  		eventHandler = null;
  		this.ctrlThread = null;
  	}
  	if (this.unpackHandler != null) {
  		this.unpackHandler.removeMessages(0);
  		this.unpackHandler.getLooper().quit();
  		this.unpackHandler = null;
  		this.unpackThread = null;
  	}
  	if (this.connectThread != null) {
  		this.connectThread.cancel3();
  		SetupConnectionThread thread_temp = this.connectThread;
  		try {
  			thread_temp.interrupt();
  		} catch (Exception ex) {
  			Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + ex);
  		}
  		this.connectThread = null;
  	}
  	if (this.writeThread != null) {
  		this.writeThread.cancel2();
  		this.writeThread = null;
  	}
  	// A fixed 500 ms pause replaces the wait on connectCondition2, whose state this method leaves
  	// unchanged.
  	try {
  		Thread.sleep(500L);
  	} catch (InterruptedException ex) {
  		ex.printStackTrace();
  	}
  	if ( this.connectBroadcastThread != null) {
  		this.connectBroadcastThread.quit();
  		this.connectBroadcastThread = null;
  	} else {
  		Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
  	}
  	Logger.debug("BluetoothCommManager","closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
  	if (connectReceiverRegistered) {
  		try {
  			appContext.unregisterReceiver(sDisconnectReceiver);
  			connectReceiverRegistered = false;
  		} catch (IllegalArgumentException ex) {
  			Logger.debug("BluetoothCommManager", "Receiver not registered--13--");
  		} catch (Exception ex) {
  			Logger.debug("BluetoothCommManager", "--unknown Exception catched--59--");
  		}
  	}
  	resetToClosed();
    this.connected = false;
  	this.lastError = -1;
  	this.bondCompleted = false;
  	this.dataLock = null;
  	connectedDevice = null;
  	this.stateLock.unlock();
  	Logger.debug("BluetoothCommManager", "closeResourceForReconnect end");
  }
  
  // Writes param to files/btCommParam/btCommParams.xml under the app's files directory and returns
  // whether ParamStore.save succeeded.
  private boolean saveParams(Context appContext, BluetoothCommParam param) {
    ParamStore s = new ParamStore(param);
    Logger.debug("BluetoothCommManager", "save par to filesystem,BluetoothCommParam.rfCommMethod=" + (int) param.getRfCommMethod()+",BluetoothCommParam.sleepTime="+(int) param.getSleepTime()+",BluetoothCommParam.needPair="+(int) param.getNeedPair());
    
    File fdir = appContext.getFilesDir();
    File btComFileFolder = new File(fdir.getPath() + File.separator + "btCommParam");
    File btComParFile = new File(fdir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");
    // The folder and an empty file are created only when the folder is missing. If the folder
    // exists without the file, the path is passed to save as is; an IOException on creation
    // returns false.
    if (!btComFileFolder.exists()) {
            btComFileFolder.mkdirs();
            try
            {
                btComParFile.createNewFile();
            }
            catch (IOException e)
            {
            	e.printStackTrace();
                Logger.debug("BluetoothCommManager", "save--btComParFile.createNewFile() failure!---IOException");
                return false;
            }
    }
    Logger.debug("BluetoothCommManager", "save path = " + btComParFile.getAbsolutePath());
    if(s.save(btComParFile.getAbsolutePath())) {
    	Logger.debug("BluetoothCommManager", "save path success!");
        return true;
    }else{
    	Logger.debug("BluetoothCommManager", "save path failure!");
        return false;
    }
  }
  
  // Reads the same XML path back; it returns null when the file does not exist or ParamStore.load
  // fails, and otherwise the parameters that were loaded.
  private BluetoothCommParam loadParams(Context appContext) {
    ParamStore s = new ParamStore();
    File fdir = appContext.getFilesDir();
    File btComFileFolder = new File(fdir.getPath() + File.separator + "btCommParam");
    File btComParFile = new File(fdir.getPath() + File.separator + "btCommParam" + File.separator + "btCommParams.xml");
    
    if(!btComParFile.exists())
    {
    	Logger.debug("BluetoothCommManager", "load-- " + btComParFile.toString() + ",not exist ");
        return null;
    }
    Logger.debug("BluetoothCommManager", "Load path = " + btComParFile.getAbsolutePath());
    if(s.load(btComParFile.getAbsolutePath())) {
    	Logger.debug("BluetoothCommManager", "load path success!");
    }else{
    	Logger.debug("BluetoothCommManager", "load--load path failure!");
        return null;
    }
    Logger.debug("BluetoothCommManager", "load--commparams = " + s.getParam().toString());
    return s.getParam();
  }
}
