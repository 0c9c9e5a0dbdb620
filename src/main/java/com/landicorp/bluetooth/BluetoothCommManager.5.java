/*
 * Opens and manages a Bluetooth link to one remote device, chosen by MAC address, on top of
 * CommunicationManagerBase. tryOpenDevice2 checks the mode and address, turns the adapter on if
 * needed, and registers pairing and disconnect receivers on their own HandlerThreads. It then
 * bonds if the device is not bonded, starts SetupConnectionThread and blocks until
 * connectCondition opens or 60 s pass. On success it starts a CtrlThread and an UnpackDataThread;
 * the unpack thread's looper-bound handler feeds received byte arrays into unpackData. Timer tasks
 * and parse failures report to eventHandler as messages with a code in arg1. stateLock covers the
 * open call and the timeout tasks, bufferLock covers the frame parser fields, and several static
 * fields are shared by all instances.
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
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase
{
  /**
   * Shared by all instances: true while sDisconnectReceiver is registered, so tryOpenDevice2
   * registers that receiver only when it is false, and sets it back to false each time
   * unregistration succeeds.
   */
  private static boolean sConnectReceiverRegistered;
  private static boolean readBlockFlag;
  private static boolean bondStarted;
  private static BluetoothDevice connectedDevice;
  /**
   * Context used for every receiver registration in tryOpenDevice2; being static, one context
   * serves all instances.
   */
  private static Context appContext;
  private SetupConnectionThread connectThread;
  private BluetoothAdapter bluetoothAdapter;
  private boolean initialized = false;
  /**
   * Held by tryOpenDevice2 for its whole run and by the ack and data timeout tasks while they post
   * events; each return in tryOpenDevice2 releases it first.
   */
  private Lock stateLock = null;
  private Lock dataLock = null;
  private boolean connected = false;
  private boolean closing = false;
  private boolean setupSuccess = false;
  /**
   * tryOpenDevice2 waits on this up to 60 s after starting the setup thread, then closes it so
   * that a later wait blocks again.
   */
  private ConditionVariable connectCondition = null;
  /**
   * Created fresh on each open and waited on for up to 40 s after createBond succeeds; set back to
   * null once that wait ends.
   */
  private ConditionVariable pairCondition = null;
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
  /**
   * A value of 0 skips bonding and connects at once; any other value, including the initial -1,
   * goes through the bond-state check.
   */
  private short pairMode = -1;
  private short bondResult = -1;
  private CtrlThread ctrlThread = null;
  private UnpackDataThread unpackThread = null;
  /**
   * Opened by the helper thread that cancels a failed setup; the failure path of tryOpenDevice2
   * waits up to 10 s on it.
   */
  private ConditionVariable abortCondition = new ConditionVariable();
  private int retryCount = 0;
  private String macAddress = null;
  private boolean ackReceived = false;
  private int errorCount = 0;
  private boolean broadcastReady = false;
  private int commMode = -1;
  private boolean bondCompleted = false;
  private BluetoothDevice remoteDevice = null;
  private int bondAttempts = 0;
  private int ackRetries = 0;
  private boolean abortFlag = false;
  private Timer scanTimeoutTimer = null;
  /**
   * Receive-frame parser fields; this one, both buffers, frameParser and checksum are reset
   * together under bufferLock at the start of each open.
   */
  private FrameState frameState = FrameState.STX;
  private ArrayList<Byte> rxBuffer = new ArrayList<>();
  private ArrayList<Byte> txBuffer = new ArrayList<>();
  private FrameParser frameParser = null;
  private byte checksum = 0;
  private Object bufferLock = new Object();
  private boolean userAborted = false;
  private boolean pairing = false;
  private int lastError = -1;
  private boolean bluetoothEnabled = false;
  private ConditionVariable enableCondition = null;
  /**
   * Set by AdapterHandler when it handles message 1; tryOpenDevice2 takes it as the adapter used
   * for the device lookup, enabling and discovery.
   */
  private BluetoothAdapter defaultAdapter = null;

  private enum ConnectState
  {
    NOTSTART,
    START,
    FINISHED
  }

  /**
   * States of the receive-frame parser, listed in order; STX is the state the parser is reset to
   * on each open.
   */
  private enum FrameState
  {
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

  public interface StatusListener
  {
    void onStatusChanged(int status);
  }

  /**
   * Fires on scanTimeoutTimer's thread and ends a scan through stopScan; tryOpenDevice2 cancels
   * that timer so it cannot fire during an open.
   */
  private class ScanTimeoutTask extends TimerTask
  {
    @Override
    public void run() {
      Logger.warn("BluetoothCommManager", "ScanTimeoutTask--run()");
      BluetoothCommManager.this.stopScan();
    }
  }

  /**
   * Looper thread that owns unpackHandler, so received data is parsed on this thread rather than
   * on the thread that delivered it.
   */
  private class UnpackDataThread extends Thread
  {
    @Override
    public void run() {
      // A looper must exist on this thread before the Handler below is built, because the
      // no-argument Handler binds to the current thread's looper.
      Looper.prepare();
      BluetoothCommManager.this.unpackHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
          Logger.debug("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + message.arg1);
          // Only what == 2 is handled; obj must hold the received byte[], and its full length goes
          // to unpackData.
          if(message.what == 2) {
            byte[] data = (byte[]) message.obj;
            Logger.debug("BluetoothCommManager", "data len=" + data.length);
            try {
              BluetoothCommManager.this.unpackData(data, data.length);
            } catch (UnpackException e) {
              Logger.warn("BluetoothCommManager", e.toString());
              // A parse failure becomes an event with arg1 7 instead of an exception, so this
              // looper keeps running for later data.
              if(BluetoothCommManager.eventHandler != null) {
                Message errorMessage = BluetoothCommManager.eventHandler.obtainMessage();
                errorMessage.arg1 = 7;
                errorMessage.obj = null;
                errorMessage.sendToTarget();
              }
            }
          }
        }
      };
      // Blocks here dispatching messages until the looper is quit.
      Looper.loop();
    }
  }

  private class WaitAckTimeoutTask extends TimerTask
  {
    @Override
    public void run() {
      // Runs on a Timer thread; holding stateLock, it posts an event with arg1 5 only when
      // getDeviceState() returns 3 or 5, so a timeout firing in any other state is dropped.
      BluetoothCommManager.this.stateLock.lock();
      Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + BluetoothCommManager.this.getDeviceState());
      if((BluetoothCommManager.this.getDeviceState() == 3 || BluetoothCommManager.this.getDeviceState() == 5)
          && BluetoothCommManager.eventHandler != null) {
        Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
        Message message = BluetoothCommManager.eventHandler.obtainMessage();
        message.arg1 = 5;
        message.obj = null;
        message.sendToTarget();
      }
      BluetoothCommManager.this.stateLock.unlock();
    }
  }

  private class WaitDataTimeoutTask extends TimerTask
  {
    @Override
    public void run() {
      // Takes dataTimeoutLock before stateLock; any other code taking both must use the same order
      // to avoid deadlock. The event with arg1 14 is posted whenever eventHandler is set.
      synchronized(BluetoothCommManager.this.dataTimeoutLock) {
        BluetoothCommManager.this.stateLock.lock();
        if(BluetoothCommManager.eventHandler != null) {
          Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
          Message message = BluetoothCommManager.eventHandler.obtainMessage();
          message.arg1 = 14;
          message.obj = null;
          message.sendToTarget();
        }
        BluetoothCommManager.this.stateLock.unlock();
        return;
      }
    }
  }

  private class AdapterHandler extends Handler
  {
    public AdapterHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message message) {
      // For message 1 it reads the default adapter and notifies a thread waiting on adapterLock,
      // both inside the same monitor, so the waiter sees the new value once it wakes.
      synchronized(BluetoothCommManager.this.adapterLock) {
        if(message.what == 1) {
          BluetoothCommManager.this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
          BluetoothCommManager.this.adapterLock.notify();
        }
        return;
      }
    }
  }

  /**
   * Returns 0 when already connected or when setup succeeds, -1 for a malformed MAC, -3 for an
   * unknown mode or when the connect wait used nearly all of its 60 s, and -2 for every other
   * failure. Being synchronized and holding stateLock throughout, it can block the caller for
   * about 10 s enabling Bluetooth, 40 s pairing and 60 s connecting.
   */
  public synchronized int tryOpenDevice2(String mac, CommParam cParam, CommunicationCallBack cb, CommunicationMode mode) {
    stateLock.lock();
    // Already connected: returns 0 without touching any state or using the arguments.
    if(connected) {
      stateLock.unlock();
      return 0;
    } else {
      Logger.debug("BluetoothCommManager", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
      Logger.debug("BluetoothCommManager", "mac=" + mac);
      String phModel;
      // commMode becomes 1 for duplex and 0 for master-slave; any other mode, including null,
      // returns -3 before any field changes.
      if(mode == CommunicationMode.MODE_DUPLEX) {
        commMode = 1;
        phModel = "CommunicationMode=MODE_DUPLEX";
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--" + phModel);
      } else if(mode == CommunicationMode.MODE_MASTERSLAVE) {
        commMode = 0;
        phModel = "CommunicationMode=MODE_MASTERSLAVE";
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--" + phModel);
      } else {
        phModel = "CommunicationMode error";
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--" + phModel);
        stateLock.unlock();
        return -3;
      }
      opening = true;
      // Device search is stopped first, then every per-connection flag, counter and condition
      // below is reset, so state from an earlier attempt does not carry into this one.
      CommunicationManagerBase.stopSearchDevices();
      this.macAddress = mac;
      callBack = cb;
      ackReceived = false;
      retryCount = 0;
      errorCount = 0;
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
      // Cancelling the pending scan timer stops ScanTimeoutTask from calling stopScan while this
      // open runs.
      if(scanTimeoutTimer != null) {
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
        scanTimeoutTimer.cancel();
        scanTimeoutTimer = null;
      }

      synchronized(bufferLock) {
        frameState = FrameState.STX;
        rxBuffer.clear();
        txBuffer.clear();
        frameParser = new FrameParser();
        checksum = 0;
      }

      // checkBluetoothAddress accepts only the upper-case colon form such as 00:11:22:AA:BB:CC; a
      // lower-case address fails here with -1.
      if(!BluetoothAdapter.checkBluetoothAddress(mac)) {
        Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--bluetooth device is not legal," + mac);
        stateLock.unlock();
        return -1;
      } else {
        bluetoothAdapter = defaultAdapter;
        // The device is also kept in the static connectedDevice, which is shared by all instances.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        remoteDevice = device;
        connectedDevice = device;
        IntentFilter filter;
        if(!bluetoothAdapter.isEnabled()) {
          // Bluetooth is off: enable it and wait for the adapter state broadcast
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--Bluetooth is not open,opening now!");
          // The state receiver gets its own HandlerThread, so its callbacks can run while this
          // thread blocks on enableCondition below.
          HandlerThread enableThread = new HandlerThread("BluetoothOPThread");
          enableThread.start();
          Handler enableHandler = new Handler(enableThread.getLooper());
          try {
            Thread.sleep(200L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          try {
            // If registration fails, the helper thread is quit and -2 returned before enable() is
            // ever called.
            appContext.registerReceiver(bluetoothStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, enableHandler);
          } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--IllegalStateException--1-5-");
            enableThread.quit();
            stateLock.unlock();
            return -2;
          } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
            enableThread.quit();
            stateLock.unlock();
            return -2;
          }

          // enable() returning false means the request was not started; the receiver is removed
          // and the thread quit before returning -2.
          if(!bluetoothAdapter.enable()) {
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--Bluetooth is opening failed !");

            try {
              appContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
              Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
            } catch (Exception e) {
              Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--41--");
            }

            enableThread.quit();
            stateLock.unlock();
            return -2;
          }

          // Waits at most 10 s; success is judged only by bluetoothEnabled afterwards, so a
          // timeout and a reported failure both end in -2.
          enableCondition.block(10000L);
          enableCondition.close();
          try {
            appContext.unregisterReceiver(bluetoothStateReceiver);
          } catch (IllegalArgumentException e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--IllegalArgumentException");
          } catch (Exception e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--42--");
          }

          enableThread.quit();
          if(!bluetoothEnabled) {
            stateLock.unlock();
            return -2;
          }
        }

        // Ongoing discovery is cancelled before bonding; cancelDiscovery is called once more after
        // the setup thread is built.
        if(bluetoothAdapter.isDiscovering()) {
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--is discovering, cancelDisCovery");
          bluetoothAdapter.cancelDiscovery();
        }

        // Pairing and bond-state broadcasts arrive on this separate looper, so they are handled
        // while this method blocks on pairCondition and connectCondition.
        broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        broadcastThread.start();
        broadcastHandler = new Handler(broadcastThread.getLooper());
        filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // Integer.MAX_VALUE is the highest priority an IntentFilter can carry.
        filter.setPriority(2147483647);
        try {
          appContext.registerReceiver(pairingReceiver, filter, null, broadcastHandler);
        } catch (IllegalStateException e) {
          e.printStackTrace();
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--IllegalStateException--2-5-");
          broadcastThread.quit();
          stateLock.unlock();
          return -2;
        } catch (Exception e) {
          e.printStackTrace();
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
          broadcastThread.quit();
          stateLock.unlock();
          return -2;
        }

        broadcastReady = false;
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--ConnectStateReceiverRegistered=" + sConnectReceiverRegistered);
        // A stale registration is removed first; IllegalArgumentException there only means the
        // receiver was not registered.
        if(!sConnectReceiverRegistered) {
          try {
            appContext.unregisterReceiver(sDisconnectReceiver);
            sConnectReceiverRegistered = false;
          } catch (IllegalArgumentException e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--8--");
          } catch (Exception e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--43--");
          }

          connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
          connectBroadcastThread.start();
          connectBroadcastHandler = new Handler(connectBroadcastThread.getLooper());
          IntentFilter disconnectFilter;
          disconnectFilter = new IntentFilter();
          disconnectFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
          disconnectFilter.setPriority(2147483647);

          try {
            // If this registration fails, the pairing receiver and its thread set up above are
            // released too before returning -2.
            appContext.registerReceiver(sDisconnectReceiver, disconnectFilter, null, connectBroadcastHandler);
          } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--IllegalStateException--3-5-");
            broadcastThread.quit();

            try {
              appContext.unregisterReceiver(pairingReceiver);
            } catch (IllegalArgumentException e2) {
              Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
            } catch (Exception e2) {
              Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
            }

            connectBroadcastThread.quit();
            stateLock.unlock();
            return -2;
          } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
            broadcastThread.quit();

            try {
              appContext.unregisterReceiver(pairingReceiver);
            } catch (IllegalArgumentException e2) {
              Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
            } catch (Exception e2) {
              Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--44--");
            }

            connectBroadcastThread.quit();
            stateLock.unlock();
            return -2;
          }

          sConnectReceiverRegistered = true;
        }

        Logger.debug("BluetoothCommManager", "user indicate para:RfCommMethod=" + (int) cParam.getRfCommMethod() + ",SleepTime=" + (int) cParam.getSleepTime() + ",NeedPair=" + (int) cParam.getNeedPair());

        // The caller's three values are copied into a new CommParam whose params go to
        // setTestParameter; cParam itself is not kept.
        CommParam cPa = new CommParam(cParam.getRfCommMethod(), cParam.getSleepTime(), cParam.getNeedPair());
        this.setTestParameter(true, cPa.params);
        setupSuccess = false;
        // The setup thread is built here and started by the branch taken below, always as a daemon
        // and followed by setConnectionId(1).
        connectThread = new SetupConnectionThread(device);
        Logger.debug("BluetoothCommManager", "tryOpenDevice with callback----cancelDiscovery");
        bluetoothAdapter.cancelDiscovery();
        Logger.debug("BluetoothCommManager", "phone model=" + Build.MODEL);
        // pairMode 0 skips bonding entirely and connects to the device as it is.
        if(pairMode == 0) {
          Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--par file indicate this phone can not pair here.");
          connectThread.setDaemon(true);
          connectThread.start();
          setConnectionId(1);
        } else if(device.getBondState() == 10) {
          bondedLastTime = false;
          try {
            // If createBond does not start, the connection is still attempted without pairing.
            if(!BondUtils.createBond(device.getClass(), device)) {
              Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--ClsUtils.createBond fail.");
              connectThread.setDaemon(true);
              connectThread.start();
              setConnectionId(1);
            } else {
              Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--wait pair");
              // blockResult is false only when the 40 s ran out without pairCondition being
              // opened.
              boolean blockResult = pairCondition.block(40000L);
              pairCondition.close();
              pairCondition = null;
              // 12 is BluetoothDevice.BOND_BONDED: pairing finished, so connect.
              if(device.getBondState() == 12) {
                connectThread.setDaemon(true);
                connectThread.start();
                setConnectionId(1);
              } else {
                Logger.info("BluetoothCommManager", "pairing=" + pairing + ",block ret=" + blockResult + ",creabBondCount=" + bondAttempts);
                // No pairing activity and a 40 s timeout: bondResult is set to 0 and the
                // connection is tried anyway.
                if(!pairing && !blockResult) {
                  bondResult = 0;
                  connectThread.setDaemon(true);
                  connectThread.start();
                  setConnectionId(1);
                } else {
                  // With pairing true, or fewer than 6 bond attempts (say 2), the open is
                  // abandoned with -2; with pairing false and 6 or more attempts it falls through
                  // and connects with bondResult 0.
                  if(pairing || bondAttempts < 6) {
                    // Teardown: quits the pairing thread, unregisters both receivers, clears
                    // sConnectReceiverRegistered, sets the connection id to 0 and cancels and
                    // interrupts the setup thread.
                    broadcastThread.quit();

                    try {
                      appContext.unregisterReceiver(pairingReceiver);
                    } catch (IllegalArgumentException e) {
                      Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    } catch (Exception e) {
                      Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
                    }

                    if(connectBroadcastThread != null) {
                      connectBroadcastThread.quit();
                      connectBroadcastThread = null;
                    } else {
                      Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--broadcastThreadConnect=null");
                    }

                    try {
                      appContext.unregisterReceiver(sDisconnectReceiver);
                      sConnectReceiverRegistered = false;
                    } catch (IllegalArgumentException e) {
                      Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--133--");
                    } catch (Exception e) {
                      Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
                    }

                    setConnectionId(0);
                    if(connectThread != null) {
                      connectThread.cancel3();
                      SetupConnectionThread threadTemp = connectThread;
                      try {
                        threadTemp.interrupt();
                      } catch (Exception e) {
                        Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e);
                      }
                      connectThread = null;
                    }

                    try {
                      Thread.sleep(100L);
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }

                    Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--pair timeout or pinCode wrong");
                    stateLock.unlock();
                    return -2;
                  }
                  bondResult = 0;
                  connectThread.setDaemon(true);
                  connectThread.start();
                  setConnectionId(1);
                }
              }
            }
          } catch (Exception e) {
            // Any exception from the bond steps lands here; if a setup thread exists the
            // connection is still tried, otherwise the same teardown as a failed pairing returns
            // -2.
            e.printStackTrace();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");
            if(connectThread == null) {
              Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null--5--");
              broadcastThread.quit();
              try {
                appContext.unregisterReceiver(pairingReceiver);
              } catch (IllegalArgumentException e2) {
                Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
              } catch (Exception e2) {
                Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--45--");
              }

              if(connectBroadcastThread != null) {
                connectBroadcastThread.quit();
                connectBroadcastThread = null;
              } else {
                Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--broadcastThreadConnect=null");
              }

              try {
                appContext.unregisterReceiver(sDisconnectReceiver);
                sConnectReceiverRegistered = false;
              } catch (IllegalArgumentException e2) {
                Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--133--");
              } catch (Exception e2) {
                Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--46--");
              }

              setConnectionId(0);
              if(connectThread != null) {
                connectThread.cancel3();
                SetupConnectionThread threadTemp = connectThread;
                try {
                  threadTemp.interrupt();
                } catch (Exception e2) {
                  Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e2);
                }
                connectThread = null;
              }

              try {
                Thread.sleep(100L);
              } catch (InterruptedException e2) {
                e2.printStackTrace();
              }

              Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
              stateLock.unlock();
              return -2;
            }

            connectThread.setDaemon(true);
            connectThread.start();
            setConnectionId(1);
          }
        } else {
          bondedLastTime = true;
          Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--bonded last time, connect directly");
          connectThread.setDaemon(true);
          connectThread.start();
          setConnectionId(1);
        }

        // The time spent waiting on connectCondition is kept in s and, on failure, decides between
        // -3 and -2.
        long s = System.currentTimeMillis();
        connectCondition.block(60000L);
        connectCondition.close();
        s = System.currentTimeMillis() - s;
        // The pairing receiver and its thread are released here on every outcome; the disconnect
        // receiver stays registered only when the open succeeds.
        broadcastThread.quit();

        try {
          appContext.unregisterReceiver(pairingReceiver);
        } catch (IllegalArgumentException e) {
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
        } catch (Exception e) {
          Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--47--");
        }

        if(setupSuccess) {
          // Setup can succeed and still be discarded if userAborted was set during the wait;
          // closeInternal then undoes the link.
          if(userAborted) {
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
            closeInternal();
            stateLock.unlock();
            return -2;
          } else {
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--creat CtrlThread");
            ctrlThread = new CtrlThread();
            ctrlThread.start();
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--creat UnpackDataThread");
            unpackThread = new UnpackDataThread();
            unpackThread.start();

            // The unpack thread assigns unpackHandler only after Looper.prepare, so the handler
            // can still be null right after start(); this pause leaves time for it.
            try {
              Thread.sleep(100L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

            // connected and connection id 2 are set only after both worker threads are running.
            connected = true;
            closing = false;
            setConnectionId(2);
            connectThread = null;
            Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--connecting bluetooth success");
            stateLock.unlock();
            return 0;
          }
        } else {
          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--mSetupConnectionSuccess=" + setupSuccess);
          // Failure path: the disconnect receiver and its thread are released, setupFailed is set
          // and the connection id goes back to 0.
          if(connectBroadcastThread != null) {
            connectBroadcastThread.quit();
            connectBroadcastThread = null;
          } else {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--broadcastThreadConnect=null");
          }

          try {
            appContext.unregisterReceiver(sDisconnectReceiver);
            sConnectReceiverRegistered = false;
          } catch (IllegalArgumentException e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--Receiver not registered--133--");
          } catch (Exception e) {
            Logger.debug("BluetoothCommManager", "tryOpenDevice with callback--unknown Exception catched--48--");
          }

          setupFailed = true;
          setConnectionId(0);
          if(connectThread != null) {
            (new Thread() {
              @Override
              public void run() {
                connectThread.cancel3();
                abortCondition.open();
              }
            }).start();
            abortCondition.block(10000L);
            abortCondition.close();
            SetupConnectionThread threadTemp = connectThread;
            try {
              threadTemp.interrupt();
            } catch (Exception e) {
              Logger.debug("BluetoothCommManager", "Exception-1-thread_temp.interrupt Exception:" + e);
            }
            connectThread = null;
          }

          try {
            Thread.sleep(100L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          Logger.warn("BluetoothCommManager", "tryOpenDevice with callback--connecting bluetooth failed");
          stateLock.unlock();
          // Example: s = 60004 means the 60 s wait ran out and gives -3; a wait that ended after
          // 3000 ms with setupSuccess false gives -2.
          return s > 59000L ? -3 : -2;
        }
      }
    }
  }
}
