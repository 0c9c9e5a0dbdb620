/*
 * Manages a Bluetooth link: it decodes incoming bytes into protocol frames and searches for
 * connection parameters that work with a given device. unpackBluetoothFrame appends raw bytes to
 * rxBuffer and runs a byte-by-byte state machine whose position, checksum and partial payload
 * persist between calls. It checks the start and end markers, frame type, length and an XOR check
 * byte, and posts each complete frame as CommData to the static eventHandler.
 * calibrateCommParameter tries parameter numbers 0 to 12 in turn, unpairing and waiting before
 * each connectDevice attempt, and reports through callbacks on short-lived threads. The remaining
 * overrides mostly set flags or pass through to connectDevice, tryOpenDevice2 and downLoad.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.robert.comm.adapter.CommParameter;
import com.landicorp.robert.comm.api.CalibrateParamCallback;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    private static final String TAG = "BluetoothCommManager";

    /**
     * Static, so every instance posts decoded frames to the same handler; when it is null,
     * complete frames are parsed and then dropped.
     */
    private static Handler eventHandler;

    /**
     * The three test values stay at -1 unless set elsewhere; they are used only when calibration
     * succeeds with parameter number 0.
     */
    private static short testRfCommMethod = -1;

    private static short testNeedPair = -1;

    private static short testSleepTime = -1;

    private boolean connected = false;
    private boolean connected3 = false;
    /**
     * Starts null, so it must be assigned before a frame reaches the LRC or ETX step, or those
     * steps throw NullPointerException.
     */
    private Lock stateLock = null;
    private Lock dataLock = null;

    // 是否设备已连接，供外部调用
    private boolean deviceConnected = false;

    // 蓝牙连接锁
    private ConditionVariable connectCondition = null;

    // 回调接口
    private CommunicationCallBack callBack = null;

    // 是否lrc校验出错
    private boolean lrcError = false;
    /**
     * Set together with the connection id change from 2 to 4 when a frame completes.
     */
    private boolean aborted = false;
    /**
     * Stays -1, and getCommunicationMode reports -1, until some other code assigns a mode.
     */
    private int commMode = -1;

    /**
     * Decoder position within the current frame; it survives across unpackBluetoothFrame calls so
     * a frame split over several reads resumes where it stopped.
     */
    private FrameState frameState = FrameState.STX;
    /**
     * Received bytes not yet consumed by the state machine; bytes beyond one frame stay here and
     * start the next frame in the same loop.
     */
    private ArrayList<Byte> rxBuffer = new ArrayList<>();
    /**
     * Despite its name, this holds the payload bytes of the frame being received, and it is
     * cleared after each complete frame.
     */
    private ArrayList<Byte> txBuffer = new ArrayList<>();
    /**
     * Starts null and is replaced after each complete frame, so it must be set before the first
     * byte arrives or the STX step fails.
     */
    private FrameParser frameParser = null;

    // 当前数据包校验值
    private byte checksum = 0;
    /**
     * Serializes unpackBluetoothFrame so that two reader threads cannot interleave bytes into the
     * same frame.
     */
    private Object bufferLock = new Object();

    // 用于表示用户是否中断连接过程
    private boolean userAborted = false;

    /**
     * 默认蓝牙适配器对象
     */
    private BluetoothAdapter defaultAdapter = null;

    private int downloadStatus;
    private boolean downloadCancelled;
    private boolean downloadClearing;
    private short frameLength;
    private int currentFrame;

    private CalibrateParamCallback calibrateCallback;
    private String calibrateId;
    /**
     * Progress and offset are copied here so the progress thread can compute a percentage from
     * them.
     */
    private double calibrateProgress = 0;
    private double calibrateOffset = 0;
    private CommParam calibrateParams;
    private boolean calibrated;
    /**
     * Polled once at the start of each calibration attempt, so an attempt already running finishes
     * before the stop takes effect.
     */
    private boolean calibrateStopped = false;

    /**
     * Constants follow the byte order of a frame: start byte, one type byte, two frame-number
     * bytes (high first), two length bytes (high first), payload, LRC byte, end byte.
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

    public interface ResultListener {
        void onResult(int result);
    }

    private class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread, not the main thread, and ends discovery once the scan
            // period elapses.
            Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
            stopDiscovery2();
        }
    }

    // 在该 Handler 的线程中获取默认蓝牙适配器，并唤醒等待者
    private class AdapterHandler extends Handler {
        public AdapterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // notify must be called while holding the monitor, so the adapter lookup and the
            // wake-up both sit inside the synchronized block; messages other than 1 are ignored.
            synchronized (adapterLock) {
                if (message.what == 1) {
                    defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    adapterLock.notify();
                }
            }
        }
    }

    /**
     * Appends size bytes from buffer and decodes as far as the data allows; it throws
     * ProtocolException with codes -1 (start), -3 (type), -2 (length), -4 (LRC) or -5 (end).
     */
    public void unpackBluetoothFrame(byte[] buffer, int size) throws ProtocolException {
        synchronized (bufferLock) {
            for (int i = 0; i < size; i++) {
                /*将接收到的数据全部加入集合中*/
                rxBuffer.add(buffer[i]);
            }
            Logger.debug(TAG, "UnPackBluetoothFrame, rawDataList.size=" + rxBuffer.size() + ",curUnpackState=" + frameState);
            // Each pass consumes at most one byte, so a buffer holding several frames is decoded
            // completely and the loop stops when the bytes run out in mid-frame.
            while (rxBuffer.size() != 0) {
                switch (frameState) {
                    case STX:
                        Logger.debug(TAG, "STX");
                        // The frame must begin with the STX control byte 0x02; the start byte is
                        // not included in the checksum.
                        if (rxBuffer.get(0) != (byte) 0x02) {
                            Logger.debug(TAG, "STX is wrong!");
                            ProtocolException pe = new ProtocolException("STX is wrong!");
                            pe.setErrorCode(-1);
                            throw pe;
                        }
                        this.frameParser.setStx(rxBuffer.get(0));
                        rxBuffer.remove(0);
                        frameState = FrameState.FRAMETYPE;
                        break;
                    case FRAMETYPE:
                        Logger.debug(TAG, "FRAMETYPE");
                        Logger.debug(TAG, "FRAMETYPE=" + rxBuffer.get(0));
                        // Only these seven type values are accepted; any other byte is rejected
                        // before it reaches the checksum.
                        if (rxBuffer.get(0) != (byte) 0x50 && rxBuffer.get(0) != (byte) 0x53 && rxBuffer.get(0) != (byte) 0x41 && rxBuffer.get(0) != (byte) 0x4e && rxBuffer.get(0) != (byte) 0x4d && rxBuffer.get(0) != (byte) 0x44 && rxBuffer.get(0) != (byte) 0x43) {
                            Logger.debug(TAG, "FrameType is wrong!");
                            ProtocolException pe = new ProtocolException("FrameType is wrong!");
                            pe.setErrorCode(-3);
                            throw pe;
                        }
                        checksum ^= rxBuffer.get(0);
                        this.frameParser.setFrameType(rxBuffer.get(0));
                        rxBuffer.remove(0);
                        frameState = FrameState.FRAMENUMBER_HI;
                        break;
                    case FRAMENUMBER_HI:
                        Logger.debug(TAG, "FRAMENUMBER_HI,FRAMENUMBER_HI=" + (rxBuffer.get(0) & 0xFF));
                        checksum ^= rxBuffer.get(0);
                        currentFrame = 0;
                        // Masking with 0xFF00 removes the sign extension of the byte, e.g. a high
                        // byte of 0x01 gives 256.
                        currentFrame = (rxBuffer.get(0) << 8) & 0xFF00;
                        rxBuffer.remove(0);
                        frameState = FrameState.FRAMENUMBER_LO;
                        break;
                    case FRAMENUMBER_LO:
                        Logger.debug(TAG, "FRAMENUMBER_LO,FRAMENUMBER_LO=" + (rxBuffer.get(0) & 0xFF));
                        // Masking the low byte keeps a value such as 0x2C from sign-extending;
                        // with high 0x01 the frame number becomes 256 | 44 = 300.
                        currentFrame |= rxBuffer.get(0) & 0xFF;
                        Logger.debug(TAG, "RcvFrameNumber=" + currentFrame);
                        checksum ^= rxBuffer.get(0);
                        rxBuffer.remove(0);
                        this.frameParser.setFrameNumber(currentFrame);
                        frameState = FrameState.FRAMELENGTH_HI;
                        break;
                    case FRAMELENGTH_HI:
                        Logger.debug(TAG, "FRAMELENGTH_HI");
                        checksum ^= rxBuffer.get(0);
                        frameLength = 0;
                        // The high byte is shifted without masking, so a value of 0x80 or more
                        // makes frameLength negative and the length check below rejects it.
                        frameLength = (short) (rxBuffer.get(0) << 8);
                        rxBuffer.remove(0);
                        frameState = FrameState.FRAMELENGTH_LO;
                        break;
                    case FRAMELENGTH_LO:
                        Logger.debug(TAG, "FRAMELENGTH_LO");
                        // For example, high 0x00 and low 0x10 give a payload length of 16.
                        frameLength |= rxBuffer.get(0) & 0xFF;
                        Logger.debug(TAG, "frameLength=" + frameLength);
                        if (frameLength < 0 || frameLength > 65534) {
                            Logger.debug(TAG, "FrameLength is wrong!");
                            ProtocolException pe = new ProtocolException("FrameLength is wrong!");
                            pe.setErrorCode(-2);
                            throw pe;
                        }

                        checksum ^= rxBuffer.get(0);
                        rxBuffer.remove(0);

                        this.frameParser.setFrameLength(frameLength);
                        frameState = FrameState.FRAMEDATA;
                        break;
                    case FRAMEDATA:
                        // A zero length skips the add, and the equality test below moves straight
                        // to the LRC state without consuming a byte.
                        if (txBuffer.size() < this.frameParser.getFrameLength()) {
                            checksum ^= rxBuffer.get(0);
                            txBuffer.add(rxBuffer.get(0));
                            rxBuffer.remove(0);
                        }
                        // Once the payload is full, the next loop pass reads the LRC byte from the
                        // remaining input.
                        if (txBuffer.size() == this.frameParser.getFrameLength()) {
                            Logger.debug(TAG, "FRAMEDATA--read all data=" + txBuffer.size());
                            this.frameParser.setFrameData(txBuffer);
                            frameState = FrameState.FRAMELRC;
                        }
                        break;
                    case FRAMELRC:
                        Logger.debug(TAG, "FRAMELRC");
                        byte lrc = rxBuffer.get(0);
                        rxBuffer.remove(0);
                        // The unsigned copies are used only for logging; the comparison below uses
                        // the signed bytes, which gives the same result.
                        int calcLRC = checksum & 0xFF;
                        int compareLRC = lrc & 0xFF;
                        Logger.debug(TAG, " calcLRC:" + calcLRC + " compareLRC:" + compareLRC);
                        if (checksum != lrc) {
                            ProtocolException pe = new ProtocolException("FrameLRC is wrong! calcLRC:" + (checksum & 0xFF) + " compareLRC:" + compareLRC);
                            // lrcError is written under stateLock because other code reads it with
                            // that lock held.
                            stateLock.lock();
                            lrcError = true;
                            stateLock.unlock();
                            pe.setErrorCode(-4);
                            throw pe;
                        }
                        this.frameParser.setLrc(lrc);
                        // The checksum is cleared only on success, so the next frame starts its
                        // XOR from zero.
                        checksum = 0;
                        frameState = FrameState.FRAMEETX;
                        break;
                    case FRAMEETX:
                        Logger.debug(TAG, "FRAMEETX");
                        // The frame must end with the ETX control byte 0x03.
                        if (rxBuffer.get(0) != (byte) 0x03) {
                            Logger.debug(TAG, "ETX is wrong!");
                            ProtocolException pe = new ProtocolException("ETX is wrong!");
                            pe.setErrorCode(-5);
                            throw pe;
                        }

                        this.frameParser.setEtx(rxBuffer.get(0));
                        rxBuffer.remove(0);

                        Logger.debug(TAG, "rawDataList size=" + rxBuffer.size());

                        // The payload is copied into a fresh list because txBuffer is cleared just
                        // below and reused for the next frame.
                        ArrayList<Byte> data = new ArrayList<>();
                        for (int i = 0; i < txBuffer.size(); i++) {
                            data.add(txBuffer.get(i));
                        }
                        CommData commData = new CommData(this.frameParser.getFrameType(), data);
                        commData.setFrameNumber(this.frameParser.getFrameNumber());
                        txBuffer.clear();
                        frameState = FrameState.STX;
                        // A new parser is created for each frame so that no field from this frame
                        // carries over into the next.
                        this.frameParser = new FrameParser();
                        stateLock.lock();
                        if (eventHandler != null) {
                            // A connection id of 2 is changed to 4 when the first complete frame
                            // arrives, and aborted is set with it.
                            if (this.getConnectionId() == 2) {
                                this.setConnectionId(4);
                                aborted = true;
                            }
                            Logger.debug(TAG, "UnPackBluetoothFrame-send data handle event");
                            Message message = eventHandler.obtainMessage();
                            // arg1 = 0 and obj carrying the CommData make up the message that the
                            // handler receives for each decoded frame.
                            message.arg1 = 0;
                            message.obj = commData;
                            message.sendToTarget();
                        }
                        stateLock.unlock();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void stopCalibrate() {
        Logger.debug(TAG, "stopCalibrate()");
        // Only sets the flag; calibrateCommParameter sees it at its next attempt.
        this.calibrateStopped = true;
    }

    @Override
    public boolean calibrateCommParameter(final String identifiers, CalibrateParamCallback cpcb) {
        Logger.debug(TAG, "calibrateCommParameter begin!!");
        this.calibrateCallback = cpcb;

        if (identifiers == null) {
            if (cpcb != null) {
                Logger.debug(TAG, "calibrateCommParameter--identifiers==null");
                this.calibrateId = "identifiers==null";
                // The message is copied into a final local so that the thread reports this text
                // even if calibrateId changes before the thread runs.
                final String info = this.calibrateId;
                new Thread() {
                    @Override
                    public void run() {
                        calibrateCallback.onInformation(info);
                        calibrateCallback.onComplete(-1, null);
                    }
                }.start();
            }
            this.calibrated = false;
            return false;
        }

        // calibrated acts as a busy flag; it is set true for the run and reset on every return
        // path after this point.
        if (this.calibrated) {
            if (cpcb != null) {
                Logger.debug(TAG, "calibrateCommParameter--is Calibrating now, can't calibrate again!");
                this.calibrateId = "is Calibrating now, can't calibrate again!";
                final String info = this.calibrateId;
                new Thread() {
                    @Override
                    public void run() {
                        calibrateCallback.onInformation(info);
                        calibrateCallback.onComplete(-2, null);
                    }
                }.start();
            }
            return false;
        }

        this.calibrated = true;
        this.calibrateStopped = false;

        // Sums 0 + 1 + ... + 12 = 78, which is the total used as the denominator for progress.
        double allPortions = 0;
        for (int i = 0; i <= 12; i++) {
            allPortions += i;
        }
        double portionValue = 0;
        // portionValue is the sum of 0..i, so progress after attempt i is that sum times 100 / 78,
        // e.g. i = 3 gives 6 * 100 / 78 ≈ 7.7 percent, and i = 0 reports 0.
        for (int i = 0; i <= 12; i++) {
            portionValue += i;
            if (this.calibrateStopped) {
                Logger.debug(TAG, "calibrateCommParameter--exit beacuse stopCalibrate()");
                if (cpcb != null) {
                    this.calibrateId = "stopCalibrate successful";
                    final String info = this.calibrateId;
                    new Thread() {
                        @Override
                        public void run() {
                            calibrateCallback.onInformation(info);
                            calibrateCallback.onComplete(-4, null);
                        }
                    }.start();
                }

                this.calibrated = false;
                return false;
            }

            // Parameter number i selects the settings for this attempt; number 0 is reported as
            // DEFAULT.
            this.calibrateParams = new CommParam((short) i);
            Logger.debug(TAG, "calibrateCommParameter--try use PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber());
            if (cpcb != null) {
                if (i == 0) {
                    this.calibrateId = "try use PARAMETER_NUMBER_DEFAULT to open";
                } else {
                    this.calibrateId = "try use PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber() + " to open";
                }
                this.calibrateProgress = portionValue;
                this.calibrateOffset = allPortions;
                final String info = this.calibrateId;
                new Thread() {
                    @Override
                    public void run() {
                        calibrateCallback.onInformation(info);
                        calibrateCallback.onProgress(calibrateProgress * 100 / calibrateOffset);
                    }
                }.start();
            }
            // Any previous connection is released before the device is unpaired and opened again
            // with new settings.
            this.closeResource();

            // defaultAdapter must already be set, which happens when AdapterHandler processes
            // message 1.
            BluetoothDevice device = defaultAdapter.getRemoteDevice(identifiers);
            // A bonded device is unpaired first so that each attempt starts from the same pairing
            // state; a failure to unpair is only logged.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                try {
                    if (!BondUtils.removeBond(device.getClass(), device)) {
                        Logger.debug(TAG, "cancel pair failed");
                    } else {
                        Logger.debug(TAG, "cancel pair Success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(TAG, "cancel pair Exception");
                }
            } else {
                Logger.debug(TAG, "not paired");
            }
            try {
                // The fixed 3-second pause comes between unpairing and the connect attempt.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // connectDevice returning 0 counts as success; the connection is then closed right
            // away, because calibration only tests the parameters.
            if (this.connectDevice(identifiers, this.calibrateParams) == 0) {
                Logger.debug(TAG, "calibrateCommParameter--PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber() + " is ok");
                this.closeResource();
                if (cpcb != null) {
                    if (i == 0) {
                        // On success with number 0, the reported parameters are built from the
                        // three static test values rather than from parameter number 0.
                        this.calibrateParams = new CommParam(testRfCommMethod, testSleepTime, testNeedPair);
                        this.calibrateId = "PARAMETER_NUMBER_DEFAULT is ok";
                    } else {
                        this.calibrateId = "PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber() + " is ok";
                    }
                    final String info = this.calibrateId;
                    new Thread() {
                        @Override
                        public void run() {
                            calibrateCallback.onInformation(info);
                            calibrateCallback.onProgress(100);
                            CommParameter parameter = new CommParameter(calibrateParams, CommParameter.CommParamType.TYPE_BLUETOOTH);
                            calibrateCallback.onComplete(0, parameter);
                        }
                    }.start();
                    this.calibrated = false;
                    return true;
                } else {
                    Logger.debug(TAG, "calibrateCommParameter--cpcb=null,return directly");
                    this.calibrated = false;
                    return true;
                }
            } else {
                Logger.debug(TAG, "calibrateCommParameter--PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber() + " is failed");
                if (cpcb != null) {
                    if (i == 0) {
                        this.calibrateId = "PARAMETER_NUMBER_DEFAULT is failed";
                    } else {
                        this.calibrateId = "PARAMETER_NUMBER_" + this.calibrateParams.getParameterNumber() + " is failed";
                    }
                    final String info = this.calibrateId;
                    new Thread() {
                        @Override
                        public void run() {
                            calibrateCallback.onInformation(info);
                        }
                    }.start();
                }
            }
        }

        // Reached only after all thirteen parameter numbers have failed without a stop request.
        Logger.debug(TAG, "calibrateCommParameter--sorry...all para is failed,");
        if (cpcb != null) {
            this.calibrateId = "all PARAMETER_NUMBER failed";
            final String info = this.calibrateId;
            new Thread() {
                @Override
                public void run() {
                    calibrateCallback.onInformation(info);
                    calibrateCallback.onComplete(-3, null);
                }
            }.start();
        }

        this.calibrated = false;
        return false;
    }

    @Override
    public boolean isConnected() {
        // Reports connected3, which the opens set once the link is up and the closes clear.
        return this.connected3;
    }

    @Override
    public void breakOpenProcess() {
        Logger.debug(TAG, "breakOpenProcess");
        // Only sets a flag; an open already in progress must check userAborted to stop.
        userAborted = true;
    }

    @Override
    public int openDevice(String identifier, CommParameter param) {
        Logger.debug(TAG, "openDevice(identifier, param) begin!");
        // Passes the Bluetooth part of param to connectDevice and returns its result unchanged; a
        // null param throws.
        return this.connectDevice(identifier, param.getBluetoothCommParam());
    }

    @Override
    public int openDevice(String identifier, CommParameter param,
                          CommunicationCallBack cb, CommunicationMode mode) {
        Logger.debug(TAG, "openDevice(identifier,param, cb, mode) begin!");
        // The callback and mode variant delegates to tryOpenDevice2 and returns its result.
        return this.tryOpenDevice2(identifier, param.getBluetoothCommParam(), cb, mode);
    }

    @Override
    public void cancelDownload() {
        Logger.debug(TAG, "downloadSuspend,set bDownloadSuspend = true");
        // Only sets the flag; the download loop must check downloadCancelled to stop.
        this.downloadCancelled = true;
    }

    @Override
    public void newDownload(String identifier, DownloadCallback onDownLoadListener) {
        Logger.debug(TAG, "newDownload,set bDownloadClear = true");
        // downloadClearing stays set for the whole synchronous downLoad call, so downLoad can tell
        // a new download from a normal one, and it is cleared once downLoad returns.
        this.downloadClearing = true;
        this.downLoad(identifier, onDownLoadListener);
        this.downloadClearing = false;
    }

    @Override
    public int getCommunicationMode() {
        Logger.debug(TAG, "getCommunicationMode--commMode=" + this.commMode);
        return this.commMode;
    }

    @Override
    public DeviceCommunicationChannel getDeviceCommunicationChannel() {
        return DeviceCommunicationChannel.BLUETOOTH;
    }

    @Override
    public int openDevice(String identifier, CommunicationCallBack cb,
                          CommunicationMode mode, int rfCommType, int rfSleepTime) {
        return 0;
    }

    /**
     * 蓝牙连接状态
     */
    private enum ConnectState {
        /**
         * 未开始
         */
        NOTSTART,

        /**
         * 连接开始
         */
        START,

        /**
         * 连接完成
         */
        FINISHED
    }

}
