/*
 * Runs the link protocol for one Bluetooth channel. A control thread with its own looper receives
 * every event as a Message whose arg1 gives the kind: a parsed frame, channel loss, an ACK or data
 * timeout from a timer task, or a frame format error. It reacts according to the device state read
 * through getConnectionId(). A sent data frame counts as confirmed when an ACK numbered one past
 * it arrives. A NAK, a wrong ACK or a timeout resends lastSentFrame up to a fixed count, and
 * channel loss or exhausted retries can lead to one reconnect to macAddress followed by a resend.
 * Results go to the CommunicationCallBack or, while downloading, to downloadState,
 * mDownLoadCondition and the DownloadCallback; every callback runs on a new thread.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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

// Device states: 0 disconnected, 1 setting up, 2 connected, 3 sending, 4 receiving, 5 cancelling, 6 shutting down.
// Frame types: 65 ACK, 78 NAK, 68 data, 77 message, 80 parameter, 67 cancel, 83 shutdown.
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    /**
     * Static flag for whether sDisconnectReceiver is registered with appContext. The give-up path
     * unregisters only while this is set and clears it only after the unregister succeeds, so a
     * second teardown does not try to unregister again.
     */
    private static boolean connectReceiverRegistered;
    /**
     * Handler of the control thread, created inside CtrlThread.run after Looper.prepare. Both
     * timer tasks post their timeout messages here and check it for null first, because the
     * channel-loss teardown sets it to null; from then on those tasks post nothing.
     */
    private static Handler eventHandler;
    /**
     * Context used to unregister sDisconnectReceiver in the give-up path after reconnect resends
     * run out; it must be set before that path can run.
     */
    private static Context appContext;
    private static ConditionVariable sharedCondition = new ConditionVariable();
    /**
     * Connection thread; on channel loss in states 2 to 5 its cancel3 is called and the reference
     * is dropped before any reconnect is tried.
     */
    private SetupConnectionThread connectThread;
    /**
     * Write thread; on channel loss in states 2 to 5 its cancel2 is called and the reference is
     * dropped, together with connectThread.
     */
    private DataThread writeThread;
    private boolean connected2 = false;
    /**
     * Guards the device state and the retry, timer and frame-number fields shared by the control
     * handler and WaitAckTimeoutTask. It starts null, so it must be assigned before the control
     * thread or any timer task runs, because both lock it with no null check. The handler takes it
     * on entry, and each numbered state case releases it, often before starting a callback or a
     * reconnect.
     */
    private Lock stateLock = null;
    private Lock dataLock = null;
    /**
     * Checked after channel loss and after a reconnect: while false the teardown for states 2 to 5
     * is skipped with an "already closed" log, and a successful reconnect does not resend.
     */
    private boolean connected3 = false;
    private boolean closing = false;
    /**
     * Result of a pending connection setup; channel loss while in state 1 sets it to false before
     * setupCondition opens, so the waiter sees a failed setup.
     */
    private boolean setupSuccess = false;
    /**
     * Opened on channel loss in state 1 so that the thread waiting for setup returns instead of
     * waiting on.
     */
    private ConditionVariable setupCondition = new ConditionVariable();
    /**
     * Opened when a shutdown ends: on the shutdown reply, after the third failed attempt, or on
     * channel loss in state 6. It starts null, so it must be created before state 6 is entered.
     */
    private ConditionVariable recvCondition = null;
    /**
     * Counts failed cancel attempts, from unexpected replies and from errors alike. It is
     * incremented before the test, so values 1 and 2 resend the cancel frame and value 3 reports
     * failure.
     */
    private int mCancelCount = 0;   //取消重复发送次数
    /**
     * Counts failed shutdown attempts the same way: after incrementing, 1 and 2 resend the
     * shutdown frame with a 1000 ms ACK timer, and 3 gives up and opens recvCondition.
     */
    private int recvRetries = 0;
    /**
     * Delay of every WaitAckTimeoutTask scheduled by the control handler; the cancel and shutdown
     * resend paths set it back to 1000 ms before scheduling.
     */
    private long retryInterval = 1000L;  //重发间隔时间
    private long ackTimeout = 5000L;
    /**
     * Application listener. Each call runs on its own new thread, and the null check happens
     * inside that thread, so a listener cleared in the meantime is skipped rather than called.
     */
    private CommunicationCallBack callBack = null;
    private HandlerThread broadcastThread = null;
    /**
     * Thread quit and dropped in the give-up path, after the resends that follow a reconnect have
     * run out.
     */
    private HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    /**
     * While set, a frame format error (arg1 7) in state 2 or 4 sends a NAK for the broken frame
     * and clears the flag; while clear, the broken frame is dropped and no NAK is sent.
     */
    private boolean lrcError = false;
    /**
     * Cleared by any ACK, NAK, parameter, data or message frame handled in state 4; for an ACK,
     * NAK or parameter frame the state also goes back to 2.
     */
    private boolean aborted = false;
    /**
     * Thread running the control looper; set to null along with eventHandler during the
     * channel-loss teardown in states 2 to 5.
     */
    private CtrlThread ctrlThread = null;
    /**
     * Unpack side of the channel. On channel loss its pending messages with what 0 are removed and
     * its looper is quit before both references are dropped.
     */
    private ChannelHandler unpackThread = null;
    private Handler unpackHandler = null;
    // 超时或收到NAK时的重传计数
    private int retryCount = 0;
    /**
     * Both this counter and retryCount allow three resends. At 0, 1 and 2 a wrong ACK or a NAK
     * resends and increments the counter. The next one, arriving at 3, gives up and reports error
     * 8, or -8 to the download callback.
     */
    private int ackRetryCount = 0;// 收到错误的ACK的重传计数
    /**
     * Released when a send ends: on the matching ACK, when wrong-ACK, NAK or timeout retries run
     * out, and on channel loss in state 3. It starts null, so it must be created before anything
     * is sent.
     */
    private ConditionVariable ackCondition = null;
    // 记录上一次发送的数据帧
    private CommData lastSentFrame = null;
    // 记录已接收帧的序号，提供给ACK确认使用
    private int receiveBufferSize = 65536 + 10000;
    // 记录最后一次接收到的帧序号,用于排除已接收的帧
    private int lastAcceptedFrameNum = 65536 + 10000;
    // 记录连接的蓝牙设备的MAC地址
    private String macAddress = null;
    // 重连后是否已重发数据
    private boolean ackReceived = false;
    // 重连后的重发次数
    private int errorCount = 0;
    // 是否应答的定时器
    private Timer ackTimer = null;
    /**
     * Timer for WaitDataTimeoutTask; cancelled when a new data frame is accepted in state 4, and
     * in several error, give-up and reconnect-failure paths.
     */
    private Timer dataTimer = null;
    // 发送时间, 用于计算收到ACK的耗时
    private long lastActiveTime = 0L;
    // 用以记录当前的传输模式
    private int commMode = -1;
    // 是否正在交换数据
    private boolean exchangePending = false;
    /**
     * Position of the incoming-frame parser within a frame. After a frame format error it is reset
     * to STX together with both buffers, frameParser and checksum under bufferLock, so parsing
     * starts over at the first state.
     */
    private FrameState frameState = FrameState.STX;
    /**
     * Receive-side byte buffer, emptied with txBuffer under bufferLock after a frame format error.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<>();
    private ArrayList<Byte> txBuffer = new ArrayList<>();
    /**
     * Replaced by a new FrameParser after a frame format error; the old parser's frame number is
     * read first, because a NAK for the broken frame is numbered from it.
     */
    private FrameParser frameParser = null;
    /**
     * Running check value for the current incoming frame, set back to 0 with the other parser
     * state after a format error.
     */
    private byte checksum = 0;
    /**
     * Guards frameState, both buffers, frameParser and checksum. The control handler releases
     * stateLock before taking this lock and retakes it afterwards, so that thread never holds the
     * two locks together.
     */
    private Object bufferLock = new Object();
    /**
     * Keeps WaitDataTimeoutTask apart from the channel teardown and from the reconnect after
     * exhausted retries; wherever it is held together with stateLock, it is taken first.
     */
    private Object dataTimeoutLock = new Object();
    // 记录发生错误时的状态
    private int mDeviceState_temp = -1;
    /**
     * Wakes the thread waiting on a download step; on every path that opens it here, downloadState
     * has been set to the outcome first.
     */
    private ConditionVariable mDownLoadCondition;
    /**
     * Receives the payload bytes of each data frame handled in state 4 during a download, repeats
     * included; mDonwLoadSize is set only when the frame is new.
     */
    private byte[] mRecvBuffer = new byte[512];
    private int mDonwLoadSize;
    /**
     * Switches result reporting from callBack to downloadState, mDownLoadCondition and
     * mDownloadCallback. It also suppresses onSendOK and onTimeout while set.
     */
    private boolean downloading;
    /**
     * During a download, a matching ACK opens mDownLoadCondition only while this is set; otherwise
     * it just records DOWNLOAD_SEND_OK.
     */
    private boolean downloadAcked;
    /**
     * Download listener, given negative codes: -8 when resends after NAKs or wrong ACKs run out,
     * -9 for an unexpected frame while receiving, -10 for a cancel outcome, -11 for a failed or
     * exhausted reconnect, and -100 for other receive errors.
     */
    private DownloadCallback mDownloadCallback;
    private DownloadState downloadState;

    private enum ConnectState {
        NOTSTART,
        START,
        FINISHED,
    }

    /**
     * Outcome set before mDownLoadCondition opens. SEND_OK follows a matching ACK, RECEIVE a new
     * data frame, and TIMEOUT a data timeout while receiving. ERROR covers the failure paths.
     */
    private enum DownloadState {
        DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR
    }

    /**
     * Parser positions within one incoming frame, in field order; the frame number and the length
     * each take a high step and a low step.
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

    /**
     * Timer task that logs and calls stopDiscovery2 when it fires.
     */
    private class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    /**
     * 等待ACK的类 状态超时处理线程
     */
    private class WaitAckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread. Holding stateLock keeps the state check and the post
            // atomic with respect to the control handler, which changes the state under the same
            // lock.
            stateLock.lock();
            Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());

            // Only state 3 (sending) and state 5 (cancelling) get an ACK timeout event, arg1 5; in
            // any other state the task posts nothing.
            if (getConnectionId() == 3 || getConnectionId() == 5) {
                if (eventHandler != null) {
                    Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
                    Message m = eventHandler.obtainMessage();
                    m.arg1 = 5; // ACK超时
                    m.obj = null;
                    m.sendToTarget();
                }
            }
            stateLock.unlock();
        }
    }

    private class WaitDataTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Posts arg1 14 whatever the state. The control handler treats it as a data timeout in
            // states 3 and 4, ignores it apart from timer and download cleanup in state 2, and
            // counts it as a failed attempt in states 5 and 6.
            synchronized (dataTimeoutLock) {
                stateLock.lock();
                if (eventHandler != null) {
                    Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
                    Message m = eventHandler.obtainMessage();
                    m.arg1 = 14; // 数据超时
                    m.obj = null;
                    m.sendToTarget();
                }
                stateLock.unlock();
            }
        }
    }

    /**
     * Handler that fetches the default BluetoothAdapter on its looper's thread.
     */
    private class AdapterHandler extends Handler {
        public AdapterHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            // notify must be called while holding adapterLock, or Java throws
            // IllegalMonitorStateException; a thread waiting on that lock wakes once
            // defaultAdapter is set.
            synchronized (adapterLock) {
                if (msg.what == 1) {
                    // 取蓝牙适配器
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    adapterLock.notify();
                }
            }
        }
    }

    private class SearchHandler extends Handler {
        @SuppressLint("HandlerLeak")
        public SearchHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            // On message 1, discovery completion reaches searchListener at most once. opening is
            // set before discoverComplete is called, so later messages see it set and skip until
            // it is cleared again.
            synchronized (searchLock) {
                if (msg.what == 1) {
                    if (searchListener != null) {
                        Logger.debug("BluetoothCommManager", "complete search because stopDiscovery or timeout! isSearchComplete:" + opening);
                        if (!opening) {
                            opening = true;
                            searchListener.discoverComplete();
                        }
                    }
                }
            }
        }

    }

    /**
     * Gives the control handler a looper of its own, so events are handled one at a time in
     * posting order. eventHandler is static and is replaced each time run starts, so timer tasks
     * post to the control thread that started last.
     */
    private class CtrlThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // The no-argument Handler constructor binds to the looper just prepared on this
            // thread, which is why Looper.prepare must come first.
            eventHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // stateLock is held from here until the state case chosen below releases it;
                    // reading and changing the state and the retry fields happen under it.
                    Logger.info("BluetoothCommManager", "CtrlThread handleMessage result:" + msg.arg1);
                    stateLock.lock();
                    Logger.info("BluetoothCommManager", "CtrlThread  lock 1");
                    // arg1 0 carries a parsed frame in obj. What happens to the frame depends on
                    // the current device state.
                    if (msg.arg1 == 0) {
                        CommData recvCommData = (CommData) msg.obj;
                        if (recvCommData == null) {
                            Logger.info("BluetoothCommManager", "recvCommData==null");
                        }
                        Logger.info("BluetoothCommManager", "Device state:" + getConnectionId());
                        switch (getConnectionId()) {
                            // States 0 to 2 take no frames: the lock is released and the frame is
                            // dropped.
                            case 0:
                                stateLock.unlock();
                                break;
                            case 1:
                                stateLock.unlock();
                                break;
                            case 2:
                                stateLock.unlock();
                                break;
                            case 3: {
                                // In mode 1 the peer may send its own data frame while ours still
                                // awaits an ACK. Such a frame is acknowledged and delivered here
                                // without leaving state 3.
                                if ((commMode == 1) && recvCommData.getFrameType() == 68) {
                                    Logger.debug("BluetoothCommManager", "in state_sending--MODE_DUPLEX--receive data");
                                    receiveBufferSize = recvCommData.getFrameNumber();
                                    Logger.debug("BluetoothCommManager", "recvData framNum=" + receiveBufferSize);
                                    final byte[] data = new byte[recvCommData.getData().size()];
                                    for (int i = 0; i < recvCommData.getData().size(); i++) {
                                        data[i] = recvCommData.getData().get(i);
                                    }
                                    // 回复ACK
                                    CommData replyCommData = new CommData((byte) 65, null);
                                    // The ACK is numbered one past the received frame. The counter
                                    // is changed only for this send and then restored, so the
                                    // numbering of our pending data frame stays as it was. For
                                    // example, frame 41 gives an ACK numbered 42, and 65535 gives
                                    // 65536, which the short cast turns into 0.
                                    int temp = BluetoothFrameUtil.getSendFrameNumber();
                                    BluetoothFrameUtil.setSendFrameNumber((short) (receiveBufferSize + 1));
                                    sendCommData(replyCommData);
                                    BluetoothFrameUtil.setSendFrameNumber((short) temp);

                                    // Both fields start at 65536 + 10000, outside the 0 to 65535
                                    // range the ACK check wraps within, so the first frame is
                                    // never taken for a repeat. The ACK goes out before this test,
                                    // so a frame the peer resent because our ACK was lost is
                                    // acknowledged again but delivered only once.
                                    if (receiveBufferSize == lastAcceptedFrameNum) {
                                        Logger.debug("BluetoothCommManager", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
                                    } else {
                                        lastAcceptedFrameNum = receiveBufferSize;
                                        // Delivered on a new thread, so listener code does not run
                                        // on the control looper or hold up later events.
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (callBack != null) {
                                                    callBack.onReceive(data);
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                    stateLock.unlock();
                                    break;
                                } else if (recvCommData.getFrameType() == 65) {
                                    // An ACK matches when its number is one past the last data
                                    // frame sent, which the code takes to be the send counter
                                    // minus 8.
                                    Logger.debug("BluetoothCommManager", "received ACK:FrameNum=" + recvCommData.getFrameNumber() + ",last send data framNUM=" + (BluetoothFrameUtil.getSendFrameNumber() - 8));
                                    boolean replyEqu = true;// 帧号是否相等

                                    // Counter values 0 to 7 mean the minus 8 wrapped below zero,
                                    // so 65536 is added back. Counter 5 gives last frame 65533 and
                                    // expects ACK 65534; counter 7 gives 65535, whose successor is
                                    // 0. Outside that range, counter 20 gives last frame 12 and
                                    // expects ACK 13.
                                    if (BluetoothFrameUtil.getSendFrameNumber() >= 0 && BluetoothFrameUtil.getSendFrameNumber() <= 7) {
                                        int realFrameNum = BluetoothFrameUtil.getSendFrameNumber() + 65536 - 8;

                                        if ((recvCommData.getFrameNumber() == 0 && realFrameNum == 65535) || (recvCommData.getFrameNumber() == realFrameNum + 1)) {
                                            replyEqu = true;
                                        } else {
                                            replyEqu = false;
                                        }
                                    } else {
                                        if (recvCommData.getFrameNumber() == (BluetoothFrameUtil.getSendFrameNumber() - 8 + 1)) {
                                            replyEqu = true;
                                        } else {
                                            replyEqu = false;
                                        }
                                    }

                                    // Matching ACK: all retry counters and ackReceived are reset,
                                    // the state moves to 4 to wait for the reply, the ACK timer is
                                    // cancelled, and ackCondition opens so the sender stops
                                    // waiting.
                                    if (replyEqu) {
                                        // 对方正确接收了所有的frame,于是开始进行进一步处理
                                        retryCount = 0;
                                        ackRetryCount = 0;
                                        closing = false;
                                        setConnectionId(4);
                                        Logger.debug("BluetoothCommManager", "time of from send to received ack =" + (System.currentTimeMillis() - lastActiveTime));
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        Logger.debug("BluetoothCommManager", "send open 2");
                                        ackCondition.open();
                                        ackReceived = false;
                                        retryCount = 0;
                                        errorCount = 0;

                                        // In download mode success is recorded in downloadState,
                                        // and onSendOK is not called.
                                        if (downloading) {
                                            downloadState = DownloadState.DOWNLOAD_SEND_OK;

                                            if (downloadAcked) {
                                                mDownLoadCondition.open();
                                                Logger.debug("BluetoothCommManager", "mDownLoadCondition open--0");
                                            }
                                        } else {
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (callBack != null) {
                                                        callBack.onSendOK();
                                                    }
                                                }
                                            };
                                            t.start();
                                        }
                                    } else {
                                        // Wrong ACK: once three resends have failed, ackCondition
                                        // opens and the ACK timer is cancelled. Error 8 goes to
                                        // callBack, or -8 to the download callback after marking
                                        // the download failed.
                                        if (ackRetryCount >= 3) {
                                            ackRetryCount = 0;
                                            resetRetryState();
                                            Logger.debug("BluetoothCommManager", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
                                            Logger.debug("BluetoothCommManager", "send open 9");
                                            ackCondition.open();
                                            if (ackTimer != null) {
                                                ackTimer.cancel();
                                                ackTimer = null;
                                            }

                                            if (downloading) {
                                                downloadState = DownloadState.DOWNLOAD_ERROR;
                                                mDownLoadCondition.open();
                                                Logger.debug("BluetoothCommManager", "mDownLoadCondition open--1");
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (mDownloadCallback != null) {
                                                            mDownloadCallback.onError(-8);
                                                        }
                                                    }
                                                };
                                                t.start();
                                            } else {
                                                // Clearing exchangePending means that in mode 0 a
                                                // data frame arriving later is not passed to
                                                // onReceive.
                                                if (exchangePending) {
                                                    exchangePending = false;
                                                }
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onError(8, "Sending StateUnknown Error, call closeResource and open device again.");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        } else { // resend data
                                            Logger.info("BluetoothCommManager", "received wrong ACK, resend data");
                                            // Resend: the counter is wound back by 8 for this send
                                            // and restored afterwards, so the numbering continues
                                            // as before. A new timer of retryInterval guards the
                                            // resend, replacing the old one.
                                            int temp = BluetoothFrameUtil.getSendFrameNumber();
                                            BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                            Logger.info("BluetoothCommManager", "resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                            if (ackTimer != null) {
                                                ackTimer.cancel();
                                                ackTimer = null;
                                            }
                                            ackTimer = new Timer();
                                            ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                            sendCommData(lastSentFrame);
                                            BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                            ackRetryCount++;
                                        }
                                    }
                                } else if (recvCommData.getFrameType() == 78) {
                                    // NAK: the same three-resend limit applies, counted in
                                    // retryCount. ACK timeouts in state 3 add to that count as
                                    // well. Giving up also cancels dataTimer.
                                    if (retryCount >= 3) {
                                        retryCount = 0;
                                        resetRetryState();
                                        Logger.debug("BluetoothCommManager", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
                                        Logger.debug("BluetoothCommManager", "send open 3");
                                        ackCondition.open();
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }

                                        if (dataTimer != null) {
                                            dataTimer.cancel();
                                            dataTimer = null;
                                        }

                                        if (downloading) {
                                            downloadState = DownloadState.DOWNLOAD_ERROR;
                                            mDownLoadCondition.open();
                                            Logger.debug("BluetoothCommManager", "mDownLoadCondition open--2");
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (mDownloadCallback != null) {
                                                        mDownloadCallback.onError(-8);
                                                    }
                                                }
                                            };
                                            t.start();
                                        } else {
                                            if (exchangePending) {
                                                exchangePending = false;
                                            }
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (callBack != null) {
                                                        callBack.onError(8, "Sending StateUnknown Error, call closeResource and open device again.");
                                                    }
                                                }
                                            };
                                            t.start();
                                        }
                                    } else { // resend data
                                        Logger.info("BluetoothCommManager", "received NAK, resend data");
                                        int temp = BluetoothFrameUtil.getSendFrameNumber();
                                        BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                        Logger.info("BluetoothCommManager", "resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        ackTimer = new Timer();
                                        ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                        sendCommData(lastSentFrame);
                                        BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                        retryCount++;
                                    }

                                } else if (recvCommData.getFrameType() == 68 || recvCommData.getFrameType() == 77) {
                                    Logger.debug("BluetoothCommManager", "received data or message in sending state");
                                    if (recvCommData.getFrameType() == 68 && (lastAcceptedFrameNum == recvCommData.getFrameNumber())) {
                                        // 重复的数据帧, 再次回复ACK
                                        CommData replyCommData = new CommData((byte) 65, null);
                                        int temp = BluetoothFrameUtil.getSendFrameNumber();
                                        BluetoothFrameUtil.setSendFrameNumber((short) (receiveBufferSize + 1));
                                        sendCommData(replyCommData);
                                        BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                    }
                                } else if (recvCommData.getFrameType() == 80) {
                                    Logger.debug("BluetoothCommManager", "receive paramater fram in sending state,abandon");
                                } else {
                                    Logger.debug("BluetoothCommManager", "unknoe commond,abandon...");
                                }
                                stateLock.unlock();
                                break;
                            }
                            // State 4 waits for the peer's reply. Every frame handled here has its
                            // number stored in receiveBufferSize before its type is looked at, so
                            // the ACK below is numbered from it.
                            case 4: {
                                if (recvCommData == null) {
                                    Logger.debug("BluetoothCommManager", "recvCommData==null in ctrl thread");
                                }
                                if (recvCommData.getData() == null) {
                                    Logger.debug("BluetoothCommManager", "recvCommData.getData()==null in ctrl thread");
                                }
                                Logger.debug("BluetoothCommManager", "SUCCESS STATE_RECVING");

                                // 保存接收的帧序号
                                receiveBufferSize = recvCommData.getFrameNumber();
                                Logger.debug("BluetoothCommManager", "SUCCESS STATE_RECVING,FrameNum= " + receiveBufferSize);
                                // 根据命令类型进行相应处理
                                if (recvCommData.getFrameType() == 65 || recvCommData.getFrameType() == 78 || recvCommData.getFrameType() == 80) {
                                    Logger.debug("BluetoothCommManager", "COMMAND/NAK/PARAMATER ABANDON");
                                    if (aborted) {
                                        Logger.debug("BluetoothCommManager", "lastStateIsConnected=true,set it false--1");
                                        aborted = false;
                                        setConnectionId(2);
                                    }
                                    stateLock.unlock();
                                    break;

                                } else if (recvCommData.getFrameType() == 68) {
                                    // 将数据发送给应用处理

                                    if (aborted) {
                                        Logger.debug("BluetoothCommManager", "lastStateIsConnected=true,set it false--2");
                                        aborted = false;
                                    }
                                    // The payload is copied out of the frame's byte list. During a
                                    // download it is also copied into mRecvBuffer for the thread
                                    // waiting on the download.
                                    final byte[] data = new byte[recvCommData.getData().size()];
                                    for (int i = 0; i < recvCommData.getData().size(); i++) {
                                        data[i] = recvCommData.getData().get(i);
                                        if (downloading) {
                                            mRecvBuffer[i] = recvCommData.getData().get(i);
                                        }
                                    }
                                    // 回复ACK
                                    CommData replyCommData = new CommData((byte) 65, null);
                                    int temp = BluetoothFrameUtil.getSendFrameNumber();
                                    BluetoothFrameUtil.setSendFrameNumber((short) (receiveBufferSize + 1));
                                    sendCommData(replyCommData);
                                    BluetoothFrameUtil.setSendFrameNumber((short) temp);

                                    // A repeat of the last accepted frame has been acknowledged
                                    // above and is not delivered again.
                                    if (receiveBufferSize == lastAcceptedFrameNum) {
                                        Logger.debug("BluetoothCommManager", "received same fram,but we have received it last time,abandon it now");
                                        resetRetryState();
                                        stateLock.unlock();
                                    } else {
                                        // A new frame becomes the last accepted one and the data
                                        // timer is cancelled. stateLock is released before the
                                        // download waiter is woken or a callback thread is
                                        // started.
                                        lastAcceptedFrameNum = receiveBufferSize;
                                        resetRetryState();
                                        if (dataTimer != null) {
                                            dataTimer.cancel();
                                            dataTimer = null;
                                        }
                                        stateLock.unlock();// 释放锁
                                        Logger.debug("BluetoothCommManager", "downloadFlag=" + downloading + ",commMode=" + commMode);
                                        // In download mode the size and DOWNLOAD_RECEIVE are
                                        // recorded and the waiter is woken. In mode 0 the data
                                        // reaches onReceive only while exchangePending is set, and
                                        // the flag is then cleared. In mode 1 every new frame
                                        // reaches onReceive.
                                        if (downloading) {
                                            mDonwLoadSize = data.length;
                                            downloadState = DownloadState.DOWNLOAD_RECEIVE;
                                            mDownLoadCondition.open();
                                            Logger.debug("BluetoothCommManager", "mDownLoadCondition open--3");
                                        } else if (commMode == 0) {
                                            Logger.debug("BluetoothCommManager", "CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging=" + exchangePending);
                                            // 将接收到的数据应答正确后再发送到应用程序
                                            if (exchangePending) {
                                                exchangePending = false;
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onReceive(data);
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        } else if (commMode == 1) {
                                            Logger.debug("BluetoothCommManager", "CtrlThead:commMode=MODE_DUPLEX");
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (callBack != null) {
                                                        callBack.onReceive(data);
                                                    }
                                                }
                                            };
                                            t.start();
                                        }
                                    }

                                } else if (recvCommData.getFrameType() == 77) {
                                    if (aborted) {
                                        Logger.debug("BluetoothCommManager", "lastStateIsConnected=true,set it false--3");
                                        aborted = false;
                                    }

                                    final byte[] data = new byte[recvCommData
                                            .getData().size()];
                                    for (int i = 0; i < recvCommData.getData()
                                            .size(); i++) {
                                        data[i] = recvCommData.getData().get(i);
                                    }
                                    if (downloading) {
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }

                                        if (dataTimer != null) {
                                            dataTimer.cancel();
                                            dataTimer = null;
                                        }

                                        resetRetryState();
                                        stateLock.unlock();
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--333");
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (mDownloadCallback != null) {
                                                    mDownloadCallback.onError(-9);
                                                }
                                            }
                                        };
                                        t.start();
                                    } else {
                                        stateLock.unlock();
                                        if (commMode == 0) {
                                            if (exchangePending) {
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onProgress(data);
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        } else if (commMode == 1) {
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (callBack != null) {
                                                        callBack.onProgress(data);
                                                    }
                                                }
                                            };
                                            t.start();
                                        }
                                    }
                                } else {
                                    if (aborted) {
                                        Logger.debug("BluetoothCommManager", "lastStateIsConnected=true,set it false--4");
                                        aborted = false;
                                    }
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    if (dataTimer != null) {
                                        dataTimer.cancel();
                                        dataTimer = null;
                                    }
                                    resetRetryState();
                                    stateLock.unlock();
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--4");
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (mDownloadCallback != null) {
                                                    mDownloadCallback.onError(-9);
                                                }
                                            }
                                        };
                                        t.start();

                                    } else {
                                        if (exchangePending) {
                                            exchangePending = false;
                                        }
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (callBack != null) {
                                                    callBack.onError(11, "Recving StateExchage state error,prompt send command again.");
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                }
                                break;
                            }
                            // State 5 waits for the cancel reply, frame type 67, which is reported
                            // through onError with code 12, or as -10 with DOWNLOAD_ERROR during a
                            // download.
                            case 5: {
                                if (recvCommData.getFrameType() == 67) {
                                    Logger.info("BluetoothCommManager", "cancel success!");
                                    resetRetryState();
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    stateLock.unlock();
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--5");
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (mDownloadCallback != null) {
                                                    mDownloadCallback.onError(-10);
                                                }
                                            }
                                        };
                                        t.start();
                                        break;
                                    }
                                    Thread t = new Thread() {
                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.onError(12, "Cancel success.");
                                            }
                                        }
                                    };
                                    t.start();
                                    break;
                                }
                                // Any other frame counts as a failed cancel. After incrementing,
                                // mCancelCount 1 and 2 resend the cancel frame under a new 1000 ms
                                // ACK timer; 3 reports error 13, or -10.
                                Logger.info("BluetoothCommManager", "1--cancell failed!");
                                Logger.info("BluetoothCommManager", "1--mCancelCount=" + mCancelCount);
                                mCancelCount++;
                                if (mCancelCount > 2) {
                                    resetRetryState();
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    stateLock.unlock();
                                    Logger.info("BluetoothCommManager", "1--Cancel repeat>2, return failed");
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--6");
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (mDownloadCallback != null) {
                                                    mDownloadCallback.onError(-10);
                                                }
                                            }
                                        };
                                        t.start();
                                    } else {
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (callBack != null) {
                                                    callBack.onError(13, "Cancel failed.");
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                } else {
                                    Logger.info("BluetoothCommManager", "1--repeat send Cancel ");
                                    retryInterval = 1000;	//设置超时时间为1秒
                                    CommData cmdData = new CommData((byte) 67, null);
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    ackTimer = new Timer();
                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                    sendCommData(cmdData);
                                    stateLock.unlock();
                                }
                                break;
                            }
                            // State 6 waits for the shutdown reply, frame type 83. recvCondition
                            // opens on that reply or after the third other frame; while
                            // recvRetries is 1 or 2, the shutdown frame is resent.
                            case 6: {
                                if (recvCommData.getFrameType() == 83) {
                                    Logger.info("BluetoothCommManager", "shutdown success!");
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    stateLock.unlock();
                                    recvCondition.open();
                                } else {
                                    Logger.info("BluetoothCommManager", "shutdown failed!");
                                    recvRetries++;
                                    if (recvRetries > 2) {
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        stateLock.unlock();
                                        recvCondition.open();

                                    } else {
                                        retryInterval = 1000;	//设置超时时间为1秒
                                        CommData cmdData = new CommData((byte) 83, null);
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        ackTimer = new Timer();
                                        ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                        sendCommData(cmdData);
                                        stateLock.unlock();
                                    }
                                }

                                // During a download, every frame handled in state 6 marks the
                                // download failed, including the shutdown reply and the frames
                                // that trigger a resend.
                                if (downloading) {
                                    downloadState = DownloadState.DOWNLOAD_ERROR;
                                    mDownLoadCondition.open();
                                    Logger.debug("BluetoothCommManager", "mDownLoadCondition open--7");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (msg.arg1 == 20) {
                        // 蓝牙系统级别的通信失败
                        Logger.info("BluetoothCommManager", "ctrl thread--disconnect,deviceState=" + getConnectionId());
                        // Held for the whole teardown and reconnect, so WaitDataTimeoutTask waits
                        // and cannot post while the handlers and timers are being replaced.
                        // stateLock is taken again only after dataTimeoutLock, in the same order
                        // as WaitDataTimeoutTask.
                        stateLock.unlock();
                        synchronized (dataTimeoutLock) {
                            stateLock.lock();
                            // The state at the time of loss goes into mDeviceState_temp, which
                            // picks the reconnect path after this switch. Every case releases
                            // stateLock, so the reconnect below runs without it.
                            switch (getConnectionId()) {
                                case 0:
                                    mDeviceState_temp = 0;
                                    stateLock.unlock();
                                    break;
                                case 1:
                                    // Loss during setup fails it: setupSuccess is cleared and
                                    // setupCondition opened, so the setup waiter returns with a
                                    // failure.
                                    setupSuccess = false;
                                    stateLock.unlock();
                                    setupCondition.open();
                                    mDeviceState_temp = 1;
                                    break;
                                case 2:
                                    if (!connected3) {
                                        Logger.info("BluetoothCommManager", "already closed device");
                                        stateLock.unlock();
                                    } else {
                                        // Teardown of a live channel. The connection and write
                                        // threads are cancelled, and eventHandler is cleared so
                                        // timer tasks stop posting. The unpack looper is quit and
                                        // the ACK timer cancelled.
                                        if (connectThread != null) {
                                            connectThread.cancel3();
                                            connectThread = null;
                                        }
                                        if (writeThread != null) {
                                            writeThread.cancel2();
                                            writeThread = null;
                                        }
                                        eventHandler = null;
                                        ctrlThread = null;
                                        if (unpackHandler != null) {
                                            unpackHandler.removeMessages(0);
                                            unpackHandler.getLooper().quit();
                                            unpackHandler = null;
                                            unpackThread = null;
                                        }
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        // Quitting this control thread's own looper lets the
                                        // current message finish; the loop in run then ends, and
                                        // no later message is handled on this thread.
                                        getLooper().quit();
                                        mDeviceState_temp = 2;
                                        stateLock.unlock();
                                    }
                                    break;
                                case 3:
                                    if (!connected3) {
                                        Logger.info("BluetoothCommManager", "already closed device");
                                        stateLock.unlock();
                                    } else {
                                        if (connectThread != null) {
                                            connectThread.cancel3();
                                            connectThread = null;
                                        }
                                        if (writeThread != null) {
                                            writeThread.cancel2();
                                            writeThread = null;
                                        }
                                        eventHandler = null;
                                        ctrlThread = null;
                                        if (unpackHandler != null) {
                                            unpackHandler.removeMessages(0);
                                            unpackHandler.getLooper().quit();
                                            unpackHandler = null;
                                            unpackThread = null;
                                        }
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        Logger.debug("BluetoothCommManager", "send open 7");
                                        // In state 3 ackCondition also opens, so the thread
                                        // waiting for the ACK is released before any reconnect is
                                        // tried.
                                        ackCondition.open();
                                        getLooper().quit();
                                        stateLock.unlock();
                                        mDeviceState_temp = 3;
                                    }
                                    break;
                                case 4:
                                    if (!connected3) {
                                        Logger.info("BluetoothCommManager", "already closed device");
                                        stateLock.unlock();
                                    } else {
                                        if (connectThread != null) {
                                            connectThread.cancel3();
                                            connectThread = null;
                                        }
                                        if (writeThread != null) {
                                            writeThread.cancel2();
                                            writeThread = null;
                                        }
                                        eventHandler = null;
                                        ctrlThread = null;
                                        if (unpackHandler != null) {
                                            unpackHandler.removeMessages(0);
                                            unpackHandler.getLooper().quit();
                                            unpackHandler = null;
                                            unpackThread = null;
                                        }
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        getLooper().quit();
                                        stateLock.unlock();
                                        mDeviceState_temp = 4;
                                    }
                                    break;
                                case 5:
                                    if (!connected3) {
                                        Logger.info("BluetoothCommManager", "already closed device");
                                        stateLock.unlock();
                                    } else {
                                        if (connectThread != null) {
                                            connectThread.cancel3();
                                            connectThread = null;
                                        }
                                        if (writeThread != null) {
                                            writeThread.cancel2();
                                            writeThread = null;
                                        }
                                        eventHandler = null;
                                        ctrlThread = null;
                                        if (unpackHandler != null) {
                                            unpackHandler.removeMessages(0);
                                            unpackHandler.getLooper().quit();
                                            unpackHandler = null;
                                            unpackThread = null;
                                        }
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        getLooper().quit();
                                        stateLock.unlock();
                                        mDeviceState_temp = 5;
                                    }
                                    break;
                                case 6:
                                    // Loss during shutdown simply completes it: the ACK timer is
                                    // cancelled and recvCondition opened.
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    stateLock.unlock();
                                    recvCondition.open();
                                    mDeviceState_temp = 6;
                                    break;
                                default:
                                    break;
                            }
                            // In mode 0 a loss while sending or receiving is answered with one
                            // reconnect attempt. The state is saved first, because
                            // closeForReconnect and openDeviceForReconnect2 run between the loss
                            // and its restore.
                            if (commMode == 0) {
                                Logger.debug("BluetoothCommManager", "MODE_MASTERSLAVE--mDeviceState_temp =" + mDeviceState_temp);
                                if (mDeviceState_temp == 4
                                        || mDeviceState_temp == 3) {
                                    int statetemp = mDeviceState_temp;
                                    closeForReconnect();
                                    // A negative result from openDeviceForReconnect2 is treated as
                                    // failure: both timers are cancelled and error 20, or -11
                                    // after marking the download failed, is reported.
                                    if (openDeviceForReconnect2(macAddress) < 0) {
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        if (dataTimer != null) {
                                            dataTimer.cancel();
                                            dataTimer = null;
                                        }
                                        if (downloading) {
                                            downloadState = DownloadState.DOWNLOAD_ERROR;
                                            mDownLoadCondition.open();
                                            Logger.debug("BluetoothCommManager", "MODE_MASTERSLAVE--mDownLoadCondition open--8");
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (mDownloadCallback != null) {
                                                        mDownloadCallback.onError(-11);
                                                    }
                                                }
                                            };
                                            t.start();
                                        } else {
                                            if (commMode == 0) {
                                                if (exchangePending) {
                                                    exchangePending = false;
                                                }
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--openDeviceForReconnect failed--");
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            } else if (commMode == 1) {
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        Logger.info("BluetoothCommManager", "MODE_DUPLEX--openDeviceForReconnect failed--");
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        }
                                    } else {
                                        Logger.debug("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--not send data again--");
                                        Logger.debug("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful-set DeviceState to before reconnect," + "DeviceState=" + statetemp);
                                        // After a successful reconnect the saved state is
                                        // restored. After a loss in state 3, lastSentFrame is also
                                        // resent with the counter wound back, and ackReceived is
                                        // set. A later ACK timeout then takes the errorCount path
                                        // instead of reconnecting again.
                                        setConnectionId(statetemp);
                                        if (statetemp == 3) {
                                            if (lastSentFrame == null) {
                                                Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--1");
                                            } else {
                                                try {
                                                    lastSentFrame.getFrameNumber();
                                                    setConnectionId(3);
                                                    Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--timeout, resend data");
                                                    int temp = BluetoothFrameUtil.getSendFrameNumber();
                                                    BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                                    Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                                    if (ackTimer != null) {
                                                        ackTimer.cancel();
                                                        ackTimer = null;
                                                    }
                                                    ackTimer = new Timer();
                                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                                    sendCommData(lastSentFrame);

                                                    BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                                    ackReceived = true;// 重传成功
                                                } catch (NullPointerException e) {
                                                    Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--2");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A loss in any state other than 3 or 4 ends the session:
                                    // error 20 is reported and closeResource is called.
                                    if (commMode == 0) {
                                        if (exchangePending) {
                                            exchangePending = false;
                                        }
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                Logger.info("BluetoothCommManager", "--ctrlThread--MODE_MASTERSLAVE--disconnect--");
                                                if (callBack != null) {
                                                    callBack.onError(20, "Bluetooth channel disconnected");
                                                }
                                            }
                                        };
                                        t.start();
                                    } else if (commMode == 1) {
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                Logger.info("BluetoothCommManager", "--ctrlThread--disconnect--MODE_DUPLEX--commMode=MODE_DUPLEX");
                                                if (callBack != null) {
                                                    callBack.onError(20, "Bluetooth channel disconnected");
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                    closeResource();
                                }
                            }

                            else if (commMode == 1) {
                                // Mode 1 follows the same steps as mode 0 but reconnects only
                                // after a loss in state 3. A loss while receiving also reports
                                // error 20 and closes resources.
                                Logger.debug("BluetoothCommManager", "MODE_DUPLEX--mDeviceState_temp=" + mDeviceState_temp);
                                if (mDeviceState_temp == 3) {
                                    int statetemp = mDeviceState_temp;
                                    closeForReconnect();
                                    if (openDeviceForReconnect2(macAddress) < 0) {
                                        if (ackTimer != null) {
                                            ackTimer.cancel();
                                            ackTimer = null;
                                        }
                                        if (dataTimer != null) {
                                            dataTimer.cancel();
                                            dataTimer = null;
                                        }
                                        if (downloading) {
                                            downloadState = DownloadState.DOWNLOAD_ERROR;
                                            mDownLoadCondition.open();
                                            Logger.debug("BluetoothCommManager", "MODE_DUPLEX--mDownLoadCondition open--8");
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    if (mDownloadCallback != null) {
                                                        mDownloadCallback.onError(-11);
                                                    }
                                                }
                                            };
                                            t.start();
                                        } else {
                                            if (commMode == 0) {
                                                if (exchangePending) {
                                                    exchangePending = false;
                                                }
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        Logger.info("BluetoothCommManager", "MODE_MASTERSLAVE--openDeviceForReconnect failed--");
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            } else if (commMode == 1) {
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        Logger.info("BluetoothCommManager", "MODE_DUPLEX--openDeviceForReconnect failed--");
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        }
                                    } else {
                                        Logger.debug("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--not send data again--");
                                        Logger.debug("BluetoothCommManager", "MODE_DUPLEX--reconnect successful-set DeviceState to before reconnect," + "DeviceState=" + statetemp);
                                        // The saved state is restored. When it was 3 and a frame
                                        // is pending, that frame is resent under a new ACK timer
                                        // and ackReceived is set, as in mode 0.
                                        setConnectionId(statetemp);
                                        if (statetemp == 3) {
                                            if (lastSentFrame == null) {
                                                Logger.info("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--1");
                                            } else {
                                                try {
                                                    lastSentFrame.getFrameNumber();
                                                    setConnectionId(3);
                                                    Logger.info("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--timeout, resend data");
                                                    int temp = BluetoothFrameUtil.getSendFrameNumber();
                                                    BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                                    Logger.info("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                                    if (ackTimer != null) {
                                                        ackTimer.cancel();
                                                        ackTimer = null;
                                                    }
                                                    ackTimer = new Timer();
                                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                                    sendCommData(lastSentFrame);

                                                    BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                                    ackReceived = true; // 重传成功
                                                } catch (NullPointerException e) {
                                                    Logger.info("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--2");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Any other saved state reports error 20 on a new thread and
                                    // then calls closeResource, without trying to reconnect.
                                    if (commMode == 0) {
                                        if (exchangePending) {
                                            exchangePending = false;
                                        }
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                Logger.info("BluetoothCommManager", "--ctrlThread--MODE_MASTERSLAVE--disconnect--");
                                                if (callBack != null) {
                                                    callBack.onError(20, "Bluetooth channel disconnected");
                                                }
                                            }
                                        };
                                        t.start();
                                    } else if (commMode == 1) {
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                Logger.info("BluetoothCommManager", "--ctrlThread--MODE_DUPLEX--disconnect--");
                                                if (callBack != null) {
                                                    callBack.onError(20, "Bluetooth channel disconnected");
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                    closeResource();
                                }
                            }

                        }

                    } else {
                        // Any other arg1 is an error code, stored in cei as both code and status.
                        // Only the state 4 path passes cei to onError, and it does so with this
                        // default message.
                        final CommErrorInfo cei = new CommErrorInfo(
                                8, "Unknown Error, call closeResource and open device again.");
                        cei.setErrorCode(msg.arg1);
                        cei.setStatus(msg.arg1);
                        int commfram = 0;
                        // 如果数据帧出错，则清除缓冲区并重新接收新的数据帧，
                        // 并判断是否需要发送NAK,通知对方重发
                        if (msg.arg1 == 7) {
                            Logger.info("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,code=" + msg.arg1);
                            // stateLock is released before bufferLock is taken and retaken
                            // afterwards, so this thread never holds both at once. The broken
                            // frame's number is read from the old parser before it is replaced,
                            // because a NAK may need it.
                            stateLock.unlock();
                            synchronized (bufferLock) {
                                frameState = FrameState.STX;
                                rxBuffer.clear();
                                txBuffer.clear();
                                commfram = frameParser.getFrameNumber();
                                Logger.info("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + commfram);
                                frameParser = new FrameParser();
                                checksum = 0;
                            }
                            stateLock.lock();
                        }
                        Logger.debug("BluetoothCommManager", "DeviceState=" + getConnectionId());
                        switch (getConnectionId()) {
                            case 0:
                                stateLock.unlock();
                                break;
                            case 1:
                                stateLock.unlock();
                                break;

                            case 2: // 空闲时出错，不发通知处理
                                if (msg.arg1 == 7) {
                                    Logger.debug("BluetoothCommManager", "STATE_CONNECTED--lrcError=" + lrcError);
                                    if (lrcError) {
                                        Logger.debug("BluetoothCommManager", "STATE_CONNECTED--LRC ERROR,send NAK");
                                        CommData data = new CommData((byte) 78, null);
                                        // The NAK is numbered one past the broken frame, like an
                                        // ACK: a broken frame 41 gives a NAK numbered 42. The
                                        // counter is restored right after.
                                        int temp = BluetoothFrameUtil.getSendFrameNumber();
                                        BluetoothFrameUtil.setSendFrameNumber((short) (commfram + 1));
                                        sendCommData(data);
                                        BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                        lrcError = false;
                                    }
                                    stateLock.unlock();
                                } else {
                                    // Any other error while idle only cancels the ACK timer and,
                                    // during a download, marks it failed and wakes the waiter.
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    stateLock.unlock();

                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--9");
                                    }
                                }

                                break;
                            case 3: {
                                // In state 3, every error runs the resend logic below, including a
                                // format error (7). A data timeout (14) in mode 0 first reports
                                // onTimeout and clears exchangePending when an exchange is
                                // pending, then is handled as a retry too.
                                if (msg.arg1 == 14) {
                                    Logger.debug("BluetoothCommManager", "wait data timeout--state=STATE_SENDING");
                                    Thread t = null;
                                    if (!downloading) {
                                        if (commMode == 0) {
                                            if (exchangePending) {
                                                exchangePending = false;
                                                t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onTimeout();
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                        }
                                    }
                                }

                                // 重传
                                if (retryCount < 3 && !ackReceived) {
                                    Logger.info("BluetoothCommManager", "timeout, resend data");
                                    int temp = BluetoothFrameUtil
                                            .getSendFrameNumber();
                                    BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                    Logger.info("BluetoothCommManager", "resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    ackTimer = new Timer();
                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                    sendCommData(lastSentFrame);
                                    BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                    retryCount++;
                                } else {
                                    // Retries are used up without a reconnect. ackCondition opens,
                                    // stateLock is released, and one reconnect is tried while
                                    // holding dataTimeoutLock, the same lock order as the
                                    // channel-loss branch.
                                    if (!ackReceived) {
                                        retryCount = 0;

                                        resetRetryState();
                                        Logger.debug("BluetoothCommManager", "STATE_SEND - Recv timeout SendData Times too many!- stopResolve");
                                        Logger.debug("BluetoothCommManager", "send open 7");
                                        ackCondition.open();
                                        stateLock.unlock();

                                        int reconnectResult;
                                        synchronized (dataTimeoutLock) {
                                            closeForReconnect();
                                            reconnectResult = openDeviceForReconnect2(macAddress);
                                        }
                                        // stateLock is taken back on both outcomes, because the
                                        // case ends with a single unlock.
                                        if (reconnectResult < 0) {
                                            stateLock.lock();
                                            if (ackTimer != null) {
                                                ackTimer.cancel();
                                                ackTimer = null;
                                            }
                                            if (dataTimer != null) {
                                                dataTimer.cancel();
                                                dataTimer = null;
                                            }
                                            if (downloading) {
                                                downloadState = DownloadState.DOWNLOAD_ERROR;
                                                mDownLoadCondition.open();
                                                Logger.debug("BluetoothCommManager", "mDownLoadCondition open--10");
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (mDownloadCallback != null) {
                                                            mDownloadCallback.onError(-11);
                                                        }
                                                    }
                                                };
                                                t.start();
                                            } else {
                                                if (exchangePending) {
                                                    exchangePending = false;
                                                }
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }

                                        } else {
                                            stateLock.lock();
                                            // 设备可能已被关闭, 此时不再重发
                                            if (connected3) {
                                                setConnectionId(3);
                                                Logger.info("BluetoothCommManager", "reconnect successful--timeout, resend data");
                                                int temp = BluetoothFrameUtil.getSendFrameNumber();
                                                BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                                Logger.info("BluetoothCommManager", "reconnect successful--resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                                if (ackTimer != null) {
                                                    ackTimer.cancel();
                                                    ackTimer = null;
                                                }
                                                ackTimer = new Timer();
                                                ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                                sendCommData(lastSentFrame);

                                                BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                                Logger.debug("BluetoothCommManager", "set reconnected=true--1");
                                                ackReceived = true; // 重传成功
                                            }
                                        }
                                    } else {
                                        // After a reconnect resend, errorCount allows one more
                                        // resend, at 0. For a frame never acknowledged: three
                                        // timed-out resends bring retryCount to 3, then come a
                                        // reconnect with its resend and one errorCount resend, and
                                        // the sixth timeout gives up.
                                        if (errorCount < 1) {
                                            Logger.info("BluetoothCommManager", "reconnect successful--timeout, resend data");
                                            int temp = BluetoothFrameUtil.getSendFrameNumber();
                                            BluetoothFrameUtil.setSendFrameNumber((short) (temp - 8));
                                            Logger.info("BluetoothCommManager", "reconnect successful--resend data framNumber=" + BluetoothFrameUtil.getSendFrameNumber());
                                            if (ackTimer != null) {
                                                ackTimer.cancel();
                                                ackTimer = null;
                                            }
                                            ackTimer = new Timer();
                                            ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                            sendCommData(lastSentFrame);
                                            BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                            errorCount++;
                                        } else {
                                            // Giving up: the state is set to 0, both timers are
                                            // cancelled, connectBroadcastThread is quit and the
                                            // disconnect receiver unregistered. Error 20 is
                                            // reported, or -11 during a download.
                                            errorCount = 0;
                                            resetRetryState();
                                            Logger.debug("BluetoothCommManager", "STATE_SEND-reconnect--send reach max 2");
                                            ackCondition.open();
                                            setConnectionId(0);
                                            ackReceived = false;// 重连失败 更改为false
                                            if (ackTimer != null) {
                                                ackTimer.cancel();
                                                ackTimer = null;
                                            }
                                            if (dataTimer != null) {
                                                dataTimer.cancel();
                                                dataTimer = null;
                                            }
                                            if (connectBroadcastThread != null) {
                                                connectBroadcastThread.quit();
                                                connectBroadcastThread = null;
                                            } else {
                                                Logger.debug("BluetoothCommManager", "broadcastThreadConnect=null");
                                            }
                                            Logger.debug("BluetoothCommManager", "ctrlThread()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
                                            // unregisterReceiver throws IllegalArgumentException
                                            // for a receiver that is not registered; the flag is
                                            // cleared only after an unregister succeeds.
                                            if (connectReceiverRegistered) {
                                                try {
                                                    appContext.unregisterReceiver(sDisconnectReceiver);
                                                    connectReceiverRegistered = false;
                                                } catch (IllegalArgumentException e1) {
                                                    Logger.debug("BluetoothCommManager", "Receiver not registered--14--");
                                                } catch (Exception e2) {
                                                    Logger.debug("BluetoothCommManager", "--unknown Exception catched--60--");
                                                }
                                            }

                                            Logger.info("BluetoothCommManager", "reconnect--send reach max 2, set STATE_DISCONNECT");
                                            if (downloading) {
                                                downloadState = DownloadState.DOWNLOAD_ERROR;
                                                mDownLoadCondition.open();
                                                Logger.debug("BluetoothCommManager", "mDownLoadCondition open--11");
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (mDownloadCallback != null) {
                                                            mDownloadCallback.onError(-11);
                                                        }
                                                    }
                                                };
                                                t.start();
                                            } else {
                                                if (exchangePending) {
                                                    exchangePending = false;
                                                }
                                                Thread t = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        if (callBack != null) {
                                                            callBack.onError(20, "Bluetooth channel disconnected");
                                                        }
                                                    }
                                                };
                                                t.start();
                                            }
                                            // closeResource runs without stateLock; the lock is
                                            // taken back only so the unlock at the end of the case
                                            // stays balanced.
                                            stateLock.unlock();
                                            closeResource();
                                            stateLock.lock();
                                        }
                                    }
                                }
                                stateLock.unlock();
                                break;
                            }
                            case 4: {
                                // In state 4 a format error only sends a NAK when lrcError is set,
                                // and then keeps waiting for the reply. Any other error ends the
                                // receive with both timers cancelled.
                                if (msg.arg1 == 7) {
                                    Logger.debug("BluetoothCommManager", "STATE_RECVING--lrcError=" + lrcError);
                                    if (lrcError) {
                                        Logger.debug("BluetoothCommManager", "STATE_RECVING--LRC ERROR,send NAK");
                                        CommData data = new CommData((byte) 78, null);
                                        int temp = BluetoothFrameUtil.getSendFrameNumber();
                                        BluetoothFrameUtil.setSendFrameNumber((short) (commfram + 1));
                                        sendCommData(data);
                                        BluetoothFrameUtil.setSendFrameNumber((short) temp);
                                        lrcError = false;
                                    }
                                    stateLock.unlock();
                                    break;
                                }
                                resetRetryState();
                                if (ackTimer != null) {
                                    ackTimer.cancel();
                                    ackTimer = null;
                                }
                                if (dataTimer != null) {
                                    dataTimer.cancel();
                                    dataTimer = null;
                                }
                                stateLock.unlock();

                                // A data timeout while receiving sets DOWNLOAD_TIMEOUT during a
                                // download. Otherwise it reports onTimeout, but only in mode 0
                                // with an exchange pending.
                                if (msg.arg1 == 14) {
                                    Logger.debug("BluetoothCommManager", "wait data timeout--state=STATE_RECVING");
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_TIMEOUT;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--12");
                                        break;
                                    }
                                    Logger.debug("BluetoothCommManager", "ctrlThead:timeout,commMode=" + commMode + ",isExchanging=" + exchangePending);
                                    if (commMode == 0 && exchangePending) {
                                        exchangePending = false;
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (callBack != null) {
                                                    callBack.onTimeout();
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                    break;
                                }
                                // Other errors during a download fail it with -100.
                                if (downloading) {
                                    downloadState = DownloadState.DOWNLOAD_ERROR;
                                    mDownLoadCondition.open();
                                    Logger.debug("BluetoothCommManager", "mDownLoadCondition open--13");
                                    Thread t = new Thread() {
                                        @Override
                                        public void run() {
                                            if (mDownloadCallback != null) {
                                                mDownloadCallback.onError(-100);
                                            }
                                        }
                                    };
                                    t.start();
                                    break;
                                }
                                if (exchangePending) {
                                    exchangePending = false;
                                }
                                // An ACK timeout, code 5, while receiving ends the exchange
                                // without calling onError.
                                if (cei.getErrorCode() == 5) {
                                    break;
                                }
                                // Other errors reach onError with the raw arg1 as the code and the
                                // default message set in cei.
                                Thread t = new Thread() {
                                    @Override
                                    public void run() {
                                        if (callBack != null) {
                                            callBack.onError(cei.getErrorCode(), cei.getErrorMessage());
                                        }
                                    }
                                };
                                t.start();
                                break;
                            }
                            case 5: {
                                // Any error while cancelling counts as a failed attempt, sharing
                                // mCancelCount with unexpected replies. The third failure cancels
                                // both timers and reports error 13, or -10.
                                Logger.info("BluetoothCommManager", "2--cancel failed!");
                                Logger.info("BluetoothCommManager", "2--mCancelCount=" + mCancelCount);
                                mCancelCount++;
                                if (mCancelCount > 2) {
                                    resetRetryState();
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    if (dataTimer != null) {
                                        dataTimer.cancel();
                                        dataTimer = null;
                                    }
                                    stateLock.unlock();
                                    Logger.info("BluetoothCommManager", "2--Cancel repeat>2, return failed");
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--14");
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (mDownloadCallback != null) {
                                                    mDownloadCallback.onError(-10);
                                                }
                                            }
                                        };
                                        t.start();
                                    } else {
                                        if (exchangePending) {
                                            exchangePending = false;
                                        }
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                if (callBack != null) {
                                                    callBack.onError(13, "Cancel failed.");
                                                }
                                            }
                                        };
                                        t.start();
                                    }
                                } else {
                                    Logger.info("BluetoothCommManager", "2--repeat send Cancel ");
                                    retryInterval = 1000;    //设置超时时间为1秒
                                    CommData cmdData = new CommData((byte) 67, null);
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    ackTimer = new Timer();
                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                    sendCommData(cmdData);
                                    stateLock.unlock();
                                }
                                break;
                            }
                            case 6: {
                                // Any error while shutting down counts against recvRetries. The
                                // third failure opens recvCondition and, during a download, marks
                                // it failed; earlier ones resend the shutdown frame with a 1000 ms
                                // ACK timer.
                                Logger.info("BluetoothCommManager", "shutdown failed!");
                                recvRetries++;
                                if (recvRetries > 2) {
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    if (dataTimer != null) {
                                        dataTimer.cancel();
                                        dataTimer = null;
                                    }
                                    stateLock.unlock();
                                    recvCondition.open();
                                    if (downloading) {
                                        downloadState = DownloadState.DOWNLOAD_ERROR;
                                        mDownLoadCondition.open();
                                        Logger.debug("BluetoothCommManager", "mDownLoadCondition open--15");
                                    } else {
                                        if (exchangePending) {
                                            exchangePending = false;
                                        }
                                    }
                                } else {
                                    retryInterval = 1000;    //设置超时时间为1秒
                                    CommData cmdData = new CommData((byte) 83, null);
                                    if (ackTimer != null) {
                                        ackTimer.cancel();
                                        ackTimer = null;
                                    }
                                    ackTimer = new Timer();
                                    ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);
                                    sendCommData(cmdData);
                                    stateLock.unlock();
                                }
                                break;
                            }
                            default:
                                break;
                        }

                    }
                }
            };
            // Dispatches messages to eventHandler until this looper is quit, which the
            // channel-loss teardown does; run then returns and the thread ends.
            Looper.loop();
        }
    }
}
