/*
 * Manages a Bluetooth RFCOMM link to a terminal as a subclass of CommunicationManagerBase. A
 * background SetupConnectionThread tries several ways of creating and connecting a socket to one
 * BluetoothDevice and saves the way and delay that worked through saveParams. It then starts a
 * DataThread on the socket and sends the chosen parameters and the phone model. The caller waits
 * on connectCondition, and setupSuccess tells it whether the connect worked; the setupFailed
 * checkpoints return without opening that condition. Abort flags and the static noDelay switch are
 * read between attempts, so changing one while the thread runs takes effect at its next
 * checkpoint. Timer tasks stop a scan or post a data-timeout event, and a Handler fetches the
 * default adapter on its looper.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;

/**
 * The setup thread and the caller share the state fields below with no lock around them.
 * rfCommMethod, sleepTime and pairMode both choose how the first attempt is made and are rewritten
 * after any successful connect, so they always hold the values from the most recent success or
 * from loading.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    /**
     * Handler bound to the looper it is given. Message code 1 replaces defaultAdapter with
     * BluetoothAdapter.getDefaultAdapter() and wakes one thread waiting on adapterLock; any other
     * code is ignored, though it still takes and releases the lock.
     */
    private class AdapterHandler extends Handler {
        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // notify() may only be called while holding adapterLock. Because the woken waiter has
            // to take the lock again, it sees the new defaultAdapter value once it resumes.
            synchronized (BluetoothCommManager.this.adapterLock) {
                switch (msg.what) {
                case 1:
                    BluetoothCommManager.this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothCommManager.this.adapterLock.notify();
                    break;
                }
            }
        }
    }

    /**
     * Timer callback that calls stopScan when it fires. It runs on the Timer's own thread, not on
     * the thread that scheduled it, so stopScan must cope with being called from there.
     */
    private class ScanTimeoutTask extends TimerTask {
        // 超时停止查找
        @Override
        public void run() {
            Logger.warn("BluetoothCommManager", "ScanTimeoutTask--run()");
            BluetoothCommManager.this.stopScan();
        }
    }

    /**
     * Makes one connection attempt to one device. The three methodNUsed flags record which ways of
     * creating a socket this thread has already tried (1 means tried). The fallback stages use
     * them to skip a way already used, and a successful connect uses them to set successMethod.
     * socket always holds the latest socket built, and on success DataThread is given that socket.
     */
    private class SetupConnectionThread extends Thread {
        private final BluetoothDevice device;
        private int method1Used;
        private int method2Used;
        private int method3Used;
        private BluetoothSocket socket;

        /**
         * Starts with no socket and all three ways untried; run() makes every decision after that.
         */
        public SetupConnectionThread(BluetoothDevice device) {
            this.socket = null;
            this.method1Used = 0;
            this.method2Used = 0;
            this.method3Used = 0;
            this.device = device;
        }

        /**
         * Works in stages, and each stage leaves connected at 0 or 1. The first stage connects an
         * existing socket using the saved sleepTime. The fallbacks then run in a fixed order: way
         * 1 (BondUtils.createRfcommSocket with the UUID), way 3
         * (createRfcommSocketToServiceRecord), then way 2 (BondUtils.createRfcommSocket with
         * channel 6). A fallback is skipped once connected is 1, when bondCompleted is true, or
         * when its way was already used. The way-1 stage also requires SDK_INT of 10 or more.
         */
        @SuppressLint("NewApi")
        @Override
        public void run() {
            int connected;
            BluetoothSocket mmSocket = null;
            Logger.info("BluetoothCommManager", "BEGIN ConnectThread ");
            // An abort raised before the thread started ends the run at once. connectThread is
            // cleared, setupSuccess is false and connectCondition is opened, so the waiting caller
            // wakes with a failure.
            if (BluetoothCommManager.this.userAborted) {
                Logger.warn("BluetoothCommManager", "user BreakOpenProcess--1");
                if (BluetoothCommManager.this.connectThread != null) {
                    BluetoothCommManager.this.connectThread = null;
                }
                BluetoothCommManager.this.setupSuccess = false;
                BluetoothCommManager.this.connectCondition.open();
                return;
            }

            // With no socket, the first stage is skipped: connected becomes 0 and control goes
            // straight to the setupFailed checkpoint and then the fallback stages.
            if (this.socket != null) {
                // A sleepTime of 1000 means the saved parameters asked for the short delay. The
                // wait before connecting is none when noDelay is set; with pairMode 1 it is 1 s if
                // bondedLastTime is true and 3 s otherwise; in every other case it is 1 s. Any
                // other sleepTime, including the initial -1, takes the else branch below with a
                // plain 3 s wait.
                if (BluetoothCommManager.this.sleepTime == 1000) {
                    try {
                        Logger
                                .info("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
                        if (BluetoothCommManager.noDelay) {
                            Logger.info("BluetoothCommManager", "user set no delay,so no delay--1");
                        } else if (BluetoothCommManager.this.pairMode == 1) {
                            if (BluetoothCommManager.this.bondedLastTime) {
                                Logger.info("BluetoothCommManager", "par file indicate need pair,bonded Last Time,so sleep 1s");
                                Thread.sleep(1000L);
                            } else {
                                Logger.info("BluetoothCommManager", "par file indicate need pair,not bonded Last Time,so sleep 3s");
                                Thread.sleep(3000L);
                            }
                        } else {
                            Logger.info("BluetoothCommManager", "par file indicate need not pair,so sleep 1s");
                            Thread.sleep(1000L);
                        }
                        Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()");
                        this.socket.connect();
                        // successMethod takes the first flag that is set, in the order 1, 2, 3. If
                        // no flag is set, it keeps whatever value it already had.
                        if (this.method1Used == 1) {
                            BluetoothCommManager.successMethod = 1;
                        } else if (this.method2Used == 1) {
                            BluetoothCommManager.successMethod = 2;
                        } else if (this.method3Used == 1) {
                            BluetoothCommManager.successMethod = 3;
                        }
                        // On success the delay that worked (1000 here) is recorded. pairMode is
                        // forced to 0 only when bondResult is 0; otherwise the loaded pairMode is
                        // written back unchanged. The triple (rfCommMethod, sleepTime, pairMode)
                        // is then saved, and a failed save is only logged; it does not undo the
                        // connection.
                        BluetoothCommManager.this.sleepTime = 1000;
                        if (BluetoothCommManager.this.bondResult == 0)
                            BluetoothCommManager.this.pairMode = BluetoothCommManager.this.bondResult;
                        CommParam paramBT = new CommParam(
                                BluetoothCommManager.this.rfCommMethod,
                                BluetoothCommManager.this.sleepTime,
                                BluetoothCommManager.this.pairMode);

                        if (!saveParams(appContext, paramBT))
                            Logger
                                    .warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                        connected = 1;
                    } catch (IOException e) {
                        Logger
                                .warn("BluetoothCommManager", "connect failed--1--IOException" + "--message=" + e.getMessage());
                        if (BluetoothCommManager.this.connectThread != null)
                            BluetoothCommManager.this.connectThread.cancel();
                        if (e.getMessage().contains("Host is down")) {
                            BluetoothCommManager.this.connectThread = null;
                            BluetoothCommManager.this.setupSuccess = false;
                            BluetoothCommManager.this.connectCondition.open();
                            return;
                        }
                        connected = 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger
                                .warn("BluetoothCommManager", "connect failed--1--InterruptedException");
                        if (BluetoothCommManager.this.connectThread != null) {
                            BluetoothCommManager.this.connectThread.cancel();
                        }
                        connected = 0;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Logger
                                .warn("BluetoothCommManager", "connect failed--1--NullPointerException");
                        if (BluetoothCommManager.this.connectThread != null) {
                            BluetoothCommManager.this.connectThread.cancel();
                        }
                        connected = 0;
                    }

                    // When another thread has set setupFailed, the run ends at this checkpoint and
                    // at each later one. It does not open connectCondition or touch setupSuccess;
                    // it only increments openFailCount, once per run that ends this way.
                    if (BluetoothCommManager.this.setupFailed) {
                        Logger.warn("BluetoothCommManager", "openFailedReturned,setup thread now return--1");
                        BluetoothCommManager.openFailCount++;
                        return;
                    }

                    // 1秒等待失败,按参数文件中的方式重建socket并等待3秒重试
                    if (connected == 0) {
                        // With noDelay set, this whole retry is skipped, so a failed short-delay
                        // attempt goes straight on to the fallback stages.
                        if (BluetoothCommManager.noDelay) {
                            Logger.info("BluetoothCommManager", "user set no delay,so no try delay 3s--1");
                        } else {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // This check comes after a 1 s pause, so an abort raised during the
                            // failed attempt is seen before a new socket is built. The exit is the
                            // same as the one at the start of run.
                            if (BluetoothCommManager.this.userAborted || BluetoothCommManager.this.calibrated || BluetoothCommManager.this.abortFlag) {
                                Logger.warn("BluetoothCommManager", "user BreakOpenProcess--2");
                                Logger.warn("BluetoothCommManager", "isBreakOpenProcess=" + BluetoothCommManager.this.userAborted + ",isCalibrating=" + BluetoothCommManager.this.calibrated + ",isOpenWithPara=" + BluetoothCommManager.this.abortFlag + ",pairing=" + BluetoothCommManager.this.pairing);
                                if (BluetoothCommManager.this.connectThread != null) {
                                    BluetoothCommManager.this.connectThread = null;
                                }
                                BluetoothCommManager.this.setupSuccess = false;
                                BluetoothCommManager.this.connectCondition.open();
                                return;
                            }
                            try {
                                // The socket is rebuilt with the way saved in rfCommMethod. Values
                                // 1 and any unknown value (such as the initial -1) use way 1, 2
                                // uses channel 6, and 3 uses the service-record call. The matching
                                // used flag is set before creation, so later stages will not
                                // repeat this way even if creation throws.
                                if (BluetoothCommManager.this.rfCommMethod == 1) {
                                    Logger.info("BluetoothCommManager", "sleep 1s failed,try sleep 3s--RfCommMethod=1");
                                    this.method1Used = 1;
                                    mmSocket = BondUtils.createRfcommSocket(this.device.getClass(), this.device, BluetoothCommManager.sppUuid);
                                } else if (BluetoothCommManager.this.rfCommMethod == 2) {
                                    Logger.info("BluetoothCommManager", "sleep 1s failed,try sleep 3s--RfCommMethod=2");
                                    this.method2Used = 1;
                                    mmSocket = BondUtils.createRfcommSocket(this.device.getClass(), this.device, 6);
                                } else if (BluetoothCommManager.this.rfCommMethod == 3) {
                                    Logger.info("BluetoothCommManager", "sleep 1s failed,try sleep 3s--RfCommMethod=3");
                                    this.method3Used = 1;
                                    mmSocket = this.device.createRfcommSocketToServiceRecord(BluetoothCommManager.sppUuid);
                                } else {
                                    Logger.info("BluetoothCommManager", "sleep 1s failed,try sleep 3s--RfCommMethod is default");
                                    this.method1Used = 1;
                                    mmSocket = BondUtils.createRfcommSocket(this.device.getClass(), this.device, BluetoothCommManager.sppUuid);
                                }
                                this.socket = mmSocket;
                                // A null socket is only logged. connected stays at 0 from the
                                // failed first try, and the run moves on to the fallbacks.
                                if (this.socket == null) {
                                    Logger.warn("BluetoothCommManager", "mmSocket == null--1--");
                                } else {
                                    Thread.sleep(3000L);
                                    Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
                                    this.socket.connect();
                                    if (this.method1Used == 1) {
                                        BluetoothCommManager.successMethod = 1;
                                    } else if (this.method2Used == 1) {
                                        BluetoothCommManager.successMethod = 2;
                                    } else if (this.method3Used == 1) {
                                        BluetoothCommManager.successMethod = 3;
                                    }
                                    // This retry connected only after the 3 s wait, so 3000 is
                                    // saved as the delay instead of 1000.
                                    BluetoothCommManager.this.sleepTime = 3000;
                                    if (BluetoothCommManager.this.bondResult == 0)
                                        BluetoothCommManager.this.pairMode = BluetoothCommManager.this.bondResult;
                                    CommParam paramBT = new CommParam(
                                            BluetoothCommManager.this.rfCommMethod,
                                            BluetoothCommManager.this.sleepTime,
                                            BluetoothCommManager.this.pairMode);

                                    if (!saveParams(appContext, paramBT))
                                        Logger.warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                                    connected = 1;
                                }
                            } catch (IOException e) {
                                Logger.warn("BluetoothCommManager", "connect failed--1--IOException--message=" + e.getMessage());
                                if (BluetoothCommManager.this.connectThread != null) {
                                    BluetoothCommManager.this.connectThread.cancel();
                                }
                                if (e.getMessage().contains("Host is down")) {
                                    BluetoothCommManager.this.connectThread = null;
                                    BluetoothCommManager.this.setupSuccess = false;
                                    BluetoothCommManager.this.connectCondition.open();
                                    return;
                                }
                                connected = 0;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Logger.warn("BluetoothCommManager", "connect failed--1--InterruptedException");
                                if (BluetoothCommManager.this.connectThread != null) {
                                    BluetoothCommManager.this.connectThread.cancel();
                                }
                                connected = 0;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                connected = 0;
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                connected = 0;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                connected = 0;
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                connected = 0;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                Logger.warn("BluetoothCommManager", "connect failed--2--NullPointerException");
                                if (BluetoothCommManager.this.connectThread != null) {
                                    BluetoothCommManager.this.connectThread.cancel();
                                }
                                connected = 0;
                            }
                        }
                    }

                } else {
                    // Any saved delay other than 1000: wait 3 s unless noDelay is set, connect
                    // once, and on success save sleepTime 3000. Unlike the 1000 branch, a failure
                    // here gets no retry with a rebuilt socket.
                    try {
                        if (BluetoothCommManager.noDelay) {
                            Logger.info("BluetoothCommManager", "user set no delay,so no delay--2");
                        } else {
                            Thread.sleep(3000L);
                        }

                        Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
                        this.socket.connect();
                        if (this.method1Used == 1) {
                            BluetoothCommManager.successMethod = 1;
                        } else if (this.method2Used == 1) {
                            BluetoothCommManager.successMethod = 2;
                        } else if (this.method3Used == 1) {
                            BluetoothCommManager.successMethod = 3;
                        }
                        BluetoothCommManager.this.sleepTime = 3000;
                        if (BluetoothCommManager.this.bondResult == 0)
                            BluetoothCommManager.this.pairMode =
                                    BluetoothCommManager.this.bondResult;
                        CommParam paramBT = new CommParam(
                                BluetoothCommManager.this.rfCommMethod,
                                BluetoothCommManager.this.sleepTime,
                                BluetoothCommManager.this.pairMode);

                        if (!saveParams(appContext, paramBT))
                            Logger.warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                        connected = 1;
                    } catch (IOException e) {
                        // The "Host is down" rule is the same as in the other branch: that message
                        // ends the run, and any other failure continues to the fallbacks.
                        Logger.warn("BluetoothCommManager", "connect failed--1--IOException" + "--message=" + e.getMessage());
                        if (BluetoothCommManager.this.connectThread != null) {
                            BluetoothCommManager.this.connectThread.cancel();
                        }
                        if (e.getMessage().contains("Host is down")) {
                            BluetoothCommManager.this.connectThread = null;
                            BluetoothCommManager.this.setupSuccess = false;
                            BluetoothCommManager.this.connectCondition.open();
                            return;
                        }

                        connected = 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger.warn("BluetoothCommManager", "connect failed--1--InterruptedException");
                        if (BluetoothCommManager.this.connectThread != null) {
                            BluetoothCommManager.this.connectThread.cancel();
                        }

                        connected = 0;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Logger.warn("BluetoothCommManager", "connect failed--3--NullPointerException");
                        if (BluetoothCommManager.this.connectThread != null) {
                            BluetoothCommManager.this.connectThread.cancel();
                        }

                        connected = 0;
                    }
                }
            } else {
                Logger.info("BluetoothCommManager", "mmSocket=null--0--");
                connected = 0;
            }

            // This setupFailed checkpoint is reached after either first-stage branch, and also
            // when there was no socket at all.
            if (BluetoothCommManager.this.setupFailed) {
                Logger.warn("BluetoothCommManager", "openFailedReturned,setup thread now return--2");
                BluetoothCommManager.openFailCount++;
                return;
            }
            Logger.info("BluetoothCommManager", "phone model=" + Build.MODEL);

            // 依次尝试其余的RFCOMM socket建立方式
            if (connected == 0 && !BluetoothCommManager.this.bondCompleted && Build.VERSION.SDK_INT >= 10) {
                // The 1 s pause comes before the abort check, so flags set while the first stage
                // was failing are still seen before another socket is created.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Besides the three abort flags, the run also ends here when Build.MODEL equals
                // one fixed model string and noDelay is set. Every fallback stage repeats this
                // check, so for that model in no-delay mode the run ends before any fallback
                // connect.
                if (BluetoothCommManager.this.userAborted || BluetoothCommManager.this.calibrated || BluetoothCommManager.this.abortFlag || (Build.MODEL.equals("MX4") && BluetoothCommManager.noDelay)) {
                    Logger.warn("BluetoothCommManager", "user BreakOpenProcess--4");
                    Logger.warn("BluetoothCommManager", "isBreakOpenProcess=" + BluetoothCommManager.this.userAborted + ",isCalibrating=" + BluetoothCommManager.this.calibrated + ",isOpenWithPara=" + BluetoothCommManager.this.abortFlag + ",pairing=" + BluetoothCommManager.this.pairing);
                    if (BluetoothCommManager.this.connectThread != null) {
                        BluetoothCommManager.this.connectThread = null;
                    }
                    BluetoothCommManager.this.setupSuccess = false;
                    BluetoothCommManager.this.connectCondition.open();
                    return;
                }

                // Skipped when the rebuilt-socket retry already used way 1; connected then stays 0
                // and the next stage decides.
                if (this.method1Used == 0) {
                    Logger.info("BluetoothCommManager", "try connect--RfCommMethod=1--sleep 3s ");
                    try {
                        mmSocket = BondUtils.createRfcommSocket(this.device.getClass(), this.device, BluetoothCommManager.sppUuid);
                        this.socket = mmSocket;
                        this.method1Used = 1;

                        try {
                            if (mmSocket == null) {
                                Logger.warn("BluetoothCommManager", "mmSocket == null--2--");

                            } else {

                                if (BluetoothCommManager.noDelay) {
                                    Logger.info("BluetoothCommManager", "user set no delay,so no delay--3");
                                } else {
                                    Thread.sleep(3000L);
                                }

                                Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()---1 ");
                                this.socket.connect();

                                if (this.method1Used == 1) {
                                    BluetoothCommManager.successMethod = 1;
                                }

                                // A fallback that connects replaces rfCommMethod with its own way,
                                // so that way is the one saved and sent to the terminal. The delay
                                // comes from commParams: 3000 stays 3000 and any other value
                                // becomes 1000. Example: if commParams holds 1500, the saved
                                // triple is (1, 1000, pairMode).
                                BluetoothCommManager.this.rfCommMethod = 1;

                                if (BluetoothCommManager.this.commParams.getSleepTime() == 3000) {
                                    Logger.info("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
                                    BluetoothCommManager.this.sleepTime = 3000;
                                } else {
                                    BluetoothCommManager.this.sleepTime = 1000;
                                }
                                if (BluetoothCommManager.this.bondResult == 0)
                                    BluetoothCommManager.this.pairMode = BluetoothCommManager.this.bondResult;
                                CommParam paramBT = new CommParam(BluetoothCommManager.this.rfCommMethod, BluetoothCommManager.this.sleepTime, BluetoothCommManager.this.pairMode);

                                if (!saveParams(appContext, paramBT))
                                    Logger.warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                                connected = 1;
                            }
                        } catch (IOException e) {
                            // The same rule applies here: "Host is down" ends the run with the
                            // condition opened, and any other IO error leaves connected at 0 for
                            // the next stage.
                            Logger.warn("BluetoothCommManager", "connect failed--2--IOException--message=" + e.getMessage());
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                BluetoothCommManager.this.connectThread = null;
                                BluetoothCommManager.this.setupSuccess = false;
                                BluetoothCommManager.this.connectCondition.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--2--InterruptedException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--4--NullPointerException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;
                        }
                    } catch (IOException e) {
                        // These outer catches wrap creating the socket. IOException and the
                        // reflection errors from BondUtils are logged or printed, and connected
                        // stays 0; none of them cancels connectThread.
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalArgumentException e) {
                        Logger.error("BluetoothCommManager", "IllegalArgumentException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (NoSuchMethodException e) {
                        Logger.error("BluetoothCommManager", "NoSuchMethodException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalAccessException e) {
                        Logger.error("BluetoothCommManager", "IllegalAccessException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (InvocationTargetException e) {
                        Logger.error("BluetoothCommManager", "InvocationTargetException-", e);
                        e.printStackTrace();
                        connected = 0;
                    }


                }
            }

            // Third setupFailed checkpoint, placed between the way-1 and way-3 stages.
            if (BluetoothCommManager.this.setupFailed) {
                Logger.warn("BluetoothCommManager", "openFailedReturned,setup thread now return--3");
                BluetoothCommManager.openFailCount++;
                return;
            }

            if (connected == 0 && !BluetoothCommManager.this.bondCompleted) {
                // The way-3 stage uses the same gate as way 1 except that there is no SDK check:
                // still unconnected, bondCompleted false, then a 1 s pause followed by the abort
                // checks.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (BluetoothCommManager.this.userAborted || BluetoothCommManager.this.calibrated || BluetoothCommManager.this.abortFlag || (Build.MODEL.equals("MX4") && BluetoothCommManager.noDelay)) {
                    Logger.warn("BluetoothCommManager", "isBreakOpenProcess=" + BluetoothCommManager.this.userAborted + ",isCalibrating=" + BluetoothCommManager.this.calibrated + ",isOpenWithPara=" + BluetoothCommManager.this.abortFlag + ",pairing=" + BluetoothCommManager.this.pairing);
                    Logger.warn("BluetoothCommManager", "user BreakOpenProcess--5");
                    if (BluetoothCommManager.this.connectThread != null) {
                        BluetoothCommManager.this.connectThread = null;
                    }
                    BluetoothCommManager.this.setupSuccess = false;
                    BluetoothCommManager.this.connectCondition.open();
                    return;
                }
                // Skipped when the rebuilt-socket retry already used way 3. Around creation only
                // IOException and IllegalArgumentException are caught, because this platform call
                // does not go through reflection.
                if (this.method3Used == 0) {
                    Logger.info("BluetoothCommManager", "try connect--RfCommMethod=3--sleep 3s ");

                    try {
                        Logger.info("BluetoothCommManager", "RfCommMethod=3 ");
                        mmSocket = this.device
                                .createRfcommSocketToServiceRecord(BluetoothCommManager.sppUuid);
                        this.socket = mmSocket;
                        this.method3Used = 1;
                        try {
                            if (mmSocket == null) {
                                Logger.warn("BluetoothCommManager", "mmSocket == null--3--");
                            } else {
                                if (BluetoothCommManager.noDelay) {
                                    Logger.info("BluetoothCommManager", "user set no delay,so no delay--4");
                                } else {
                                    Thread.sleep(3000L);
                                }

                                Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()---3 ");
                                this.socket.connect();
                                // method3Used was set just before, so a connect here records
                                // successMethod 3 and rfCommMethod 3. The saved delay follows the
                                // same commParams rule as the way-1 stage.
                                if (this.method3Used == 1) {
                                    BluetoothCommManager.successMethod = 3;
                                }
                                BluetoothCommManager.this.rfCommMethod = 3;

                                if (BluetoothCommManager.this.commParams.getSleepTime() == 3000) {
                                    Logger.info("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
                                    BluetoothCommManager.this.sleepTime = 3000;
                                } else {
                                    BluetoothCommManager.this.sleepTime = 1000;
                                }
                                if (BluetoothCommManager.this.bondResult == 0)
                                    BluetoothCommManager.this.pairMode =
                                            BluetoothCommManager.this.bondResult;
                                CommParam paramBT = new CommParam(
                                        BluetoothCommManager.this.rfCommMethod,
                                        BluetoothCommManager.this.sleepTime,
                                        BluetoothCommManager.this.pairMode);
                                if (!saveParams(appContext, paramBT))
                                    Logger.warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                                connected = 1;
                            }
                        } catch (IOException e) {
                            // The handling matches the earlier stages: cancel, then either end the
                            // run on "Host is down" or carry on with connected = 0.
                            Logger.warn("BluetoothCommManager", "connect failed--4--IOException--message=" + e.getMessage());
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                BluetoothCommManager.this.connectThread = null;
                                BluetoothCommManager.this.setupSuccess = false;
                                BluetoothCommManager.this.connectCondition.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--1--InterruptedException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--6--NullPointerException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalArgumentException e) {
                        Logger.error("BluetoothCommManager", "IllegalArgumentException-", e);
                        e.printStackTrace();
                        connected = 0;
                    }
                }

            }

            // Fourth setupFailed checkpoint, placed before the last fallback.
            if (BluetoothCommManager.this.setupFailed) {
                Logger.warn("BluetoothCommManager", "openFailedReturned,setup thread now return--4");
                BluetoothCommManager.openFailCount += 1;
                return;
            }

            if (connected == 0 && !BluetoothCommManager.this.bondCompleted) {
                // The way-2 stage is the last fallback and uses the same gate and abort checks as
                // way 3. It builds the socket with BondUtils.createRfcommSocket on channel 6 and,
                // on success, records way 2 and saves the delay using the commParams rule.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (BluetoothCommManager.this.userAborted || BluetoothCommManager.this.calibrated || BluetoothCommManager.this.abortFlag || (Build.MODEL.equals("MX4") && BluetoothCommManager.noDelay)) {
                    Logger.warn("BluetoothCommManager", "user BreakOpenProcess--6");
                    Logger.warn("BluetoothCommManager", "isBreakOpenProcess=" + BluetoothCommManager.this.userAborted + ",isCalibrating=" + BluetoothCommManager.this.calibrated + ",isOpenWithPara=" + BluetoothCommManager.this.abortFlag + ",pairing=" + BluetoothCommManager.this.pairing);
                    if (BluetoothCommManager.this.connectThread != null) {
                        BluetoothCommManager.this.connectThread = null;
                    }
                    BluetoothCommManager.this.setupSuccess = false;
                    BluetoothCommManager.this.connectCondition.open();
                    return;
                }
                if (this.method2Used == 0) {
                    Logger.info("BluetoothCommManager", "try connect--RfCommMethod=2--sleep 3s ");

                    try {
                        Logger.info("BluetoothCommManager", "RfCommMethod=2 ");
                        mmSocket = BondUtils.createRfcommSocket(this.device.getClass(), this.device, 6);
                        this.socket = mmSocket;
                        this.method2Used = 1;
                        try {
                            if (mmSocket == null) {
                                Logger.warn("BluetoothCommManager", "mmSocket == null--4--");
                            } else {
                                if (BluetoothCommManager.noDelay) {
                                    Logger.info("BluetoothCommManager", "user set no delay,so no delay--5");
                                } else {
                                    Thread.sleep(3000L);
                                }

                                Logger.info("BluetoothCommManager", "BEGIN mmSocket.connect()---2 ");
                                this.socket.connect();
                                if (this.method2Used == 1)
                                    BluetoothCommManager.successMethod = 2;
                                BluetoothCommManager.this.rfCommMethod = 2;

                                if (BluetoothCommManager.this.commParams.getSleepTime() == 3000) {
                                    Logger.info("BluetoothCommManager", "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
                                    BluetoothCommManager.this.sleepTime = 3000;
                                } else {
                                    BluetoothCommManager.this.sleepTime = 1000;
                                }
                                if (BluetoothCommManager.this.bondResult == 0)
                                    BluetoothCommManager.this.pairMode = BluetoothCommManager.this.bondResult;
                                CommParam paramBT = new CommParam(
                                        BluetoothCommManager.this.rfCommMethod,
                                        BluetoothCommManager.this.sleepTime,
                                        BluetoothCommManager.this.pairMode);

                                if (!saveParams(appContext, paramBT))
                                    Logger.warn("BluetoothCommManager", "saveBluetoothCommParameterToFileSystem() failed");

                                connected = 1;
                            }

                        } catch (IOException e) {
                            // Same cancel and "Host is down" rule as the earlier stages. After
                            // this stage nothing else is tried, so connected = 0 leads to the
                            // final failure exit.
                            Logger.warn("BluetoothCommManager", "connect failed--3--IOException--message=" + e.getMessage());
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                BluetoothCommManager.this.connectThread = null;
                                BluetoothCommManager.this.setupSuccess = false;
                                BluetoothCommManager.this.connectCondition.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--3--InterruptedException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Logger.warn("BluetoothCommManager", "connect failed--7--NullPointerException");
                            if (BluetoothCommManager.this.connectThread != null) {
                                BluetoothCommManager.this.connectThread.cancel();
                            }

                            connected = 0;

                        }
                    } catch (IOException e) {
                        // Creation errors in this last stage are only printed, and connected stays
                        // 0.
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        connected = 0;
                    }
                }
            }

            // Here connected 0 means every way that was tried has failed. connectThread is
            // cleared, setupSuccess is false and the caller is woken.
            if (connected == 0) {
                Logger.warn("BluetoothCommManager", "connect failed");
                BluetoothCommManager.this.connectThread = null;
                BluetoothCommManager.this.setupSuccess = false;
                BluetoothCommManager.this.connectCondition.open();
                return;
            }

            Logger.info("BluetoothCommManager", "connect ok");
            // Any earlier DataThread is cancelled and dropped before a new one takes over the
            // connected socket, so writeThread never points at the old thread after this.
            if (BluetoothCommManager.this.writeThread != null) {
                BluetoothCommManager.this.writeThread.cancel();
                BluetoothCommManager.this.writeThread = null;
            }
            BluetoothCommManager.this.writeThread =
                    new BluetoothCommManager.DataThread(this.socket);
            BluetoothCommManager.this.writeThread.start();

            // Pauses 100 ms after start() before the parameter frame below is sent through
            // sendCommData.
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 把连接参数和手机型号发给终端
            if (!BluetoothCommManager.this.bondCompleted) {
                Logger.info("BluetoothCommManager", "send PARAMATER");
                List<Byte> paramsList = new ArrayList<>();
                // Payload layout: one byte for rfCommMethod, then sleepTime as two bytes (high,
                // then low), then the bytes of Build.MODEL in the platform default charset.
                // Example: way 3, sleepTime 3000 and model "AB" give 3, 11, 184, 65, 66, because
                // 3000 = 11 × 256 + 184. A sleepTime of 1000 gives 3, 232 instead.
                byte Method = (byte) BluetoothCommManager.this.rfCommMethod;
                byte sleepTemeHi = (byte) (BluetoothCommManager.this.sleepTime >> 8 & 0xFF);
                byte sleepTemeLow = (byte) (BluetoothCommManager.this.sleepTime & 0xFF);
                String phoneModel = Build.MODEL;
                Logger.info("BluetoothCommManager", "phoneModel =" + phoneModel + ",rfCommMethod = " + (int) Method + ",sleepTemeHi=" + (sleepTemeHi & 0xFF) + ",sleepTemeLow=" + (sleepTemeLow & 0xFF));
                paramsList.add(Byte.valueOf(Method));
                paramsList.add(Byte.valueOf(sleepTemeHi));
                paramsList.add(Byte.valueOf(sleepTemeLow));
                for (int i = 0; i < phoneModel.getBytes().length; i++) {
                    paramsList.add(Byte.valueOf(phoneModel.getBytes()[i]));
                }

                // The list is wrapped in a CommData of type 80 and handed to sendCommData. It is
                // sent only when bondCompleted is false; otherwise the connect finishes without
                // any frame.
                CommData commData = new CommData((byte) 80, paramsList);
                BluetoothCommManager.this.sendCommData(commData);
            }
            // setupSuccess is set before the condition opens, so the caller that wakes on
            // connectCondition reads true.
            BluetoothCommManager.this.setupSuccess = true;
            BluetoothCommManager.this.connectCondition.open();
        }
    }

    /**
     * Timer callback that takes dataTimeoutLock and then stateLock and, if the static eventHandler
     * is set, posts it a message with arg1 14 and no object. Any other code that takes both locks
     * should take them in this same order, or the two threads can deadlock.
     */
    private class WaitDataTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (BluetoothCommManager.this.dataTimeoutLock) {
                BluetoothCommManager.this.stateLock.lock();
                if (BluetoothCommManager.eventHandler != null) {
                    Logger.info("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message localMessage = BluetoothCommManager.eventHandler.obtainMessage();
                    localMessage.arg1 = 14;
                    localMessage.obj = null;
                    localMessage.sendToTarget();
                }
                BluetoothCommManager.this.stateLock.unlock();
            }
        }
    }

    /**
     * Fixed UUID used to create the socket for ways 1 and 3; way 2 uses a channel number instead.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Static, so every instance shares it; the setup thread passes it to saveParams on each
     * successful connect.
     */
    private static Context appContext;

    /**
     * When true, every fallback stage is skipped and no parameter frame is sent after a connect.
     */
    private boolean bondCompleted = false;

    /**
     * Read only when the saved delay is 1000 and pairMode is 1: true gives a 1 s wait before the
     * first connect, and false gives 3 s.
     */
    private boolean bondedLastTime = false;

    /**
     * Only the value 0 has any effect here: on a successful connect it overwrites pairMode with 0.
     * The initial -1 leaves pairMode as it was loaded.
     */
    private short bondResult = -1;

    /**
     * abortFlag, userAborted and calibrated are the abort flags the setup thread checks after each
     * 1 s pause; userAborted alone is also checked when the run begins. Any one of them being true
     * ends the run with setupSuccess false.
     */
    private boolean abortFlag = false;

    private boolean userAborted = false;

    /**
     * WaitDataTimeoutTask holds this lock while it posts the timeout event.
     */
    private Lock stateLock = null;

    /**
     * The way used to create the socket (1, 2 or 3). The initial -1 makes the rebuilt-socket retry
     * use way 1. It is sent to the terminal as the first payload byte.
     */
    private short rfCommMethod = -1;

    /**
     * Connect delay in ms. 1000 selects the short-delay first attempt and any other value the 3 s
     * one; after a connect it holds 1000 or 3000 and is sent as two bytes.
     */
    private short sleepTime = -1;

    /**
     * Saved together with rfCommMethod and sleepTime; the value 1 makes the first wait depend on
     * bondedLastTime.
     */
    private short pairMode = -1;

    /**
     * The setup thread reads only its sleep time, in the fallback stages, where 3000 is kept and
     * any other value becomes 1000.
     */
    private CommParam commParams = null;

    /**
     * Static, so it carries over between instances and runs; it holds 1, 2 or 3 after a connect
     * that had a used flag set and starts at -1.
     */
    private static short successMethod = -1;

    /**
     * Increments once for each run that ended at a setupFailed checkpoint.
     */
    private static int openFailCount;

    public static int connectAttempts;

    /**
     * Static switch that removes the waits before connecting and the rebuilt-socket retry.
     * Combined with one fixed model string, it also ends the run before any fallback.
     */
    private static boolean noDelay;

    /**
     * DataThread that owns the connected socket; a new one replaces it on each successful connect.
     */
    private BluetoothCommManager.DataThread writeThread;

    private boolean linkConnected = false;

    private Lock dataLock = null;

    /**
     * The run clears this field on most failure exits and calls cancel() on it after a failed
     * connect.
     */
    private BluetoothCommManager.SetupConnectionThread connectThread;

    /**
     * The result for whoever waits on connectCondition: false on every failure exit that opens the
     * condition, true only after the parameter step.
     */
    private boolean setupSuccess = false;

    /**
     * The setup thread opens this condition once on every exit except the setupFailed ones, so a
     * caller blocking on it with no timeout can wait forever if setupFailed ends the run.
     */
    private ConditionVariable connectCondition = null;
    private boolean calibrated;

    /**
     * The setup thread only logs this flag next to the abort flags; it does not affect which path
     * the run takes.
     */
    private boolean pairing = false;

    private long retryInterval = 1000L;

    private static String version = "1.5.30.0717";

    /**
     * The setup thread only reads this flag. While it is true, the next checkpoint returns without
     * waking the caller and increments openFailCount.
     */
    private boolean setupFailed = false;

    private enum ConnectState {
        NOTSTART, START, FINISHED
    }

    /**
     * The constants follow the order of the frame fields they name, from STX to ETX, so their
     * ordinal order matches that sequence.
     */
    private enum FrameState {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
    }

    public enum DeviceType {
        TYPE_LANDI, TYPE_NEWLAND, TYPE_PAX
    }

    /**
     * Single-method callback that receives a state code as an int.
     */
    public interface StatusListener {
        public void onStateChanged(int state);
    }

}
