/*
 * Prepares a download file and pushes it to the connected device over a framed request/reply
 * exchange. Errors and progress are reported through a DownloadCallback. startDownload reads and
 * checks the file, turns it into send data with buildDownloadFile and passes that to downloadFile.
 * transferData runs the wire exchange in three steps: a two-byte handshake, a seven-byte frame
 * carrying the CRC16 and length, then 4096-byte frames split into blockSize blocks. After each
 * send it waits on downloadCondition for downloadState to be changed from elsewhere, and shares
 * receiveBuffer, sendBuffer and the idle and downloadAcked flags with that receiving side.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.utils.Util;
import java.util.List;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
    /**
     * Receiver of every onError and onProgress posted from the background threads below.
     * startDownload sets it to the same object as callback, and every poster checks it for null
     * first.
     */
    private DownloadCallback downloadCallback;

    /**
     * Set together with downloadCallback. The code shown here only reads downloadCallback.
     */
    private DownloadCallback callback;

    private static enum ConnectState{
        NOTSTART,START,FINISHED
    }
    
    /**
     * When it fires, it posts a message to eventHandler, if one is set, with arg1 set to 14 and no
     * payload. It enters the dataTimeoutLock monitor and then takes stateLock, so its body cannot
     * overlap another holder of either lock.
     */
    private class WaitDataTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (dataTimeoutLock) {
                stateLock.lock();
                    if (eventHandler != null) {
                        Logger.info("BluetoothCommManager","WaitDataTimeoutTask-send data timeout error handle event");
                        Message msg2 = eventHandler.obtainMessage();
                        msg2.arg1 = 14;
                        msg2.obj = null;
                        msg2.sendToTarget();
                    }
                    
                    stateLock.unlock();

                    return;
            }
        }
    }
    
    private boolean connected2 = false;

    private boolean setupSuccess = false;

    public static enum DeviceType {
        TYPE_LANDI, TYPE_NEWLAND, TYPE_PAX
    }
    /**
     * Reply bytes from the device. transferData zeroes all 512 bytes at its start, checks byte 0
     * against the expected reply code and, for the handshake reply, reads bytes 1 to 4.
     */
    private byte[] receiveBuffer = new byte[512];

    private enum DownloadState {
        DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR
    }

    /**
     * Outcome of the latest wait. transferData sets DOWNLOAD_START before sending and expects
     * another path to change it to DOWNLOAD_RECEIVE for replies or DOWNLOAD_SEND_OK for data
     * blocks. Every failure path resets it to DOWNLOAD_END.
     */
    private DownloadState downloadState;
    private int receivedCount;
    /**
     * Blocked on for up to 10 seconds after each send and closed right after, so every later wait
     * again starts from the closed state.
     */
    private ConditionVariable downloadCondition;
    private boolean downloading;
    private boolean downloadAcked;
    /**
     * Payload bytes per data block inside one 4096-byte frame. transferData sizes its buffers with
     * it and uses it as the inner loop step, so it has to be positive.
     */
    private int blockSize;
    private int downloadMode;
    private boolean idle = true;
    /**
     * Reused outgoing frame. It is cleared before each new frame is built and on every failure
     * path.
     */
    private List<Byte> sendBuffer;
    /**
     * When true, progress reports add completedFrames to the frame number and pass retryCount2 as
     * the second argument instead of this transfer's frame count.
     */
    private boolean discovering;
    private int retryCount2;
    private int completedFrames;
    private int currentFrame;
    private int totalFrames;

    /**
     * Checks the file and hands it on, or reports one error through downloadCallback on a new
     * thread and returns. A one-byte result from readFileBytes reports -4 for 0x01 and -5 for
     * 0x02, and reports nothing for any other value. Any other file shorter than 16 bytes reports
     * -1. A one-byte 0x01 result from buildDownloadFile reports -18. A null filePath throws at
     * endsWith.
     */
    private void startDownload(String filePath,DownloadCallback callback,String hardcfg) {
        Logger.info("BluetoothCommManager",Util.getMethodLine() + "filePath=" + filePath
                + ",hardcfg=" + hardcfg);

        byte[] frameToSend = null;
        downloadMode = 0;
        this.callback = callback;
        downloadCallback = callback;

        // Only the all-upper or all-lower suffix matches, so a name ending in Nlp leaves
        // downloadMode at 0.
        if (filePath.endsWith("NLP") || filePath.endsWith("nlp")) {
            Logger.info("BluetoothCommManager",Util.getMethodLine() +"newLand download--0");
            downloadMode = 1;
        }
        byte[] fileBuffer = readFileBytes(filePath);

        int fileLen = fileBuffer.length;
        // A one-byte buffer is a status marker from readFileBytes rather than content, so it is
        // checked before the 16-byte minimum.
        if (fileLen == 1) {
            Logger.info("BluetoothCommManager",Util.getMethodLine() + "downLoad FileNotFoundException");
            switch (fileBuffer[0]) {
            case 0x01:
                new Thread() {
                    @Override
                    public void run() {
                        if (downloadCallback != null)
                            downloadCallback
                                    .onError(-4);
                    }
                }.start();
                break;
            case 0x02:
                new Thread() {
                    @Override
                    public void run() {
                        if (downloadCallback != null)
                            downloadCallback
                                    .onError(-5);
                    }
                }.start();
                break;

            default:
                break;
            }

            return;
        } else if (fileLen < 16) {
            Logger.error("BluetoothCommManager",Util.getMethodLine() + "fileLen<16, no surport this file");
            new Thread() {
                @Override
                public void run() {
                    if (downloadCallback != null)
                        downloadCallback
                                .onError(-1);
                }
            }.start();

            return;
        }

        frameToSend = buildDownloadFile(fileBuffer,hardcfg);

        // A single 0x01 byte from buildDownloadFile means no matching data was found for hardcfg,
        // so nothing is sent.
        if ((frameToSend.length == 1) && (frameToSend[0] == 0x01)) {
            Logger.error("BluetoothCommManager",Util.getMethodLine() +"NOT_FIND_MATCH_FILE");
            new Thread() {
                @Override
                public void run() {
                    if (downloadCallback != null)
                        downloadCallback
                                .onError(-18);
                }
            }.start();
            return;
        }
        downloadFile(frameToSend,callback);
        return;
    }

    /**
     * 握手后按4K帧分块发送下载数据
     * 
     * @return 成功返回0，失败返回-1
     */
    private

            int transferData(byte tempSend[], int type, int sendLen) {

        Logger.info("BluetoothCommManager",Util.getMethodLine() + "begin,type=" + type);

        // Resets the receive state before the handshake, so leftover bytes or a stale state from
        // an earlier exchange cannot pass as this reply.
        downloadState = DownloadState.DOWNLOAD_START;
        idle = false;
        downloadAcked = false;
        receivedCount = 0;
        for (int i = 0; i < receiveBuffer.length; i++) {
            receiveBuffer[i] = 0;
        }
        int result;

        // The handshake frame is 0x50 followed by a code chosen by type. Types 0, 1, 2, 4 to 9, 50
        // and 51 are accepted, and 50 and 51 share one code. Any other type, 3 included, resets
        // state, posts onError(-1) and returns -1 without sending.
        sendBuffer.clear();
        sendBuffer.add((byte) 0x50);
        if (type == 0) {
            sendBuffer.add((byte) 0x43);
        } else if (type == 1) {
            sendBuffer.add((byte) 0x55);
        } else if (type == 2) {
            sendBuffer.add((byte) 0x50);
        } else if (type == 4) {
            sendBuffer.add((byte) 0x44);
        } else if (type == 5) {
            sendBuffer.add((byte) 0x47);
        } else if (type == 6) {
            sendBuffer.add((byte) 0x48);
        } else if (type == 7) {
            sendBuffer.add((byte) 0x4F);
        } else if (type == 8) {
            sendBuffer.add((byte) 0x51);
        } else if (type == 9) {
            sendBuffer.add((byte) 0x49);
        } else if (type == 50) {
            sendBuffer.add((byte) 0x4E);
        } else if (type == 51) {
            sendBuffer.add((byte) 0x4E);
        } else {
            Logger.error("BluetoothCommManager",Util.getMethodLine() +"no surport type");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
                @Override
                public void run() {
                    if (null != downloadCallback) {
                        downloadCallback
                                .onError(-1);
                    }
                }
            }.start();
            return -1;
        }

        idle = true;
        // A negative result from sendFrameAndWait means the frame did not go out. The handshake
        // then fails with onError(-3).
        result = sendFrameAndWait(sendBuffer, 5000);

        if (result < 0) {
            Logger.error("BluetoothCommManager",Util.getMethodLine() + "downloadSendData failed");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
                @Override
                public void run() {
                    if (null != downloadCallback) {
                        downloadCallback
                                .onError(-3);
                    }
                }
            }.start();
            return -1;
        }
        Logger.info("BluetoothCommManager",Util.getMethodLine()+"mDownLoadCondition block");
        // Waits up to 10 seconds for the reply. If nothing changes downloadState in that time, it
        // is still DOWNLOAD_START and lands in the default branch below, which fails with -3.
        downloadCondition.block(10 * 1000);
        downloadCondition.close();
        Logger.info("BluetoothCommManager",Util.getMethodLine()+"mDownLoadCondition close");

        Logger.info("BluetoothCommManager",Util.getMethodLine()+"mDownloadState=" + downloadState);
        // The reply has to have arrived and start with 0x50. A timeout, an error or any other
        // state is handled alike: reset, onError(-3), return -1.
        if (downloadState == DownloadState.DOWNLOAD_RECEIVE) {
            // 校验接收到的数据(主要是判断收到的应答是不是自己想要的)
            if (receiveBuffer[0] != (byte) 0x50) {
                Logger.info("BluetoothCommManager",Util.getMethodLine() +"hand shake failed,tmprcv!=0x50");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            }
        } else {
            switch (downloadState) {
            case DOWNLOAD_TIMEOUT:
                Logger.error("BluetoothCommManager",Util.getMethodLine() +"DOWNLOAD_TIMEOUT");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            case DOWNLOAD_ERROR:
                Logger.error("BluetoothCommManager",Util.getMethodLine() +"DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            default:
                Logger.error("BluetoothCommManager",Util.getMethodLine() +"default--DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            }
        }
        // Handshake reply layout: byte 1 is the CRC high byte, byte 2 the CRC low byte, and bytes
        // 3 and 4 a big-endian frame number to resume from.
        byte rcvCrcL = receiveBuffer[2];
        byte rcvCrcH = receiveBuffer[1];
        // Multiplication binds before the mask, so the sign-extended byte times 256 keeps only
        // bits 8 to 15. Bytes 0x01 and 0x02 give 0x0100 + 0x02 = 258, and 0xFF in byte 3 still
        // yields 0xFF00.
        int rcvFrameHigh = 0xff00 & receiveBuffer[3] * 0x100;
        int rcvFrameNo = rcvFrameHigh + (0xff & receiveBuffer[4]);
        // A frame number of 0xFFFF is taken as 0, so no frame is skipped.
        if (rcvFrameNo == 0xffff) {
            rcvFrameNo = 0;
        }
        Logger.info("BluetoothCommManager",Util.getMethodLine()+"rcv_CRC16_hi = " + rcvCrcH + ",rcv_CRC16_low="
                + rcvCrcL + ",rcvFrameno=" + rcvFrameNo);
        sendBuffer.clear();
        byte tmps[] = new byte[0x14];
        tmps[0] = 0x06;

        // CRC16 of all the data to send. If it equals the CRC the device reported, bNeedDownload
        // becomes 0 and frames numbered below rcvFrameNo are skipped. Any mismatch sends every
        // frame from 0.
        Crc16Calculator cc = new Crc16Calculator();
        short sendCRCValue = cc.calculate(tempSend);
        byte sendCRCL = (byte) (0xff & sendCRCValue);
        byte sendCRCH = (byte) (0xff & (sendCRCValue >> 8));
        Logger.info("BluetoothCommManager",Util.getMethodLine()+"data_CRC16 = " + (0xffff & sendCRCValue)
                + ",data_CRC16_hi=" + (0xff & sendCRCH) + ",data_CRC16_low=" + (0xff & sendCRCL));
        int bNeedDownload = 1;
        if ((sendCRCH == rcvCrcH) && (sendCRCL == rcvCrcL)) {
            bNeedDownload = 0;
        }

        tmps[1] = (byte) sendCRCH;
        tmps[2] = (byte) sendCRCL;
        // Frames are 0x1000 = 4096 bytes, rounded up. A sendLen of 10000 gives (10000 + 4095) /
        // 4096 = 3 frames, and a sendLen of 0 gives 0 frames.
        int m = 0x1000;
        int totalFrame = ((sendLen + m) - 1) / m;// 总的包数

        Logger.info("BluetoothCommManager",Util.getMethodLine() +"size = " + sendLen + ",totalframe="
                + totalFrame + ",rcvFrameno=" + rcvFrameNo);

        // This frame is seven bytes: 0x06, CRC high, CRC low, then sendLen big-endian in four
        // bytes, so 10000 goes out as 00 00 27 10. tmps holds 0x14 bytes, but only the first seven
        // are queued.
        tmps[3] = (byte) ((sendLen >> 24) & 0xff);
        tmps[4] = (byte) ((sendLen >> 16) & 0xff);
        tmps[5] = (byte) ((sendLen >> 8) & 0xff);

        tmps[6] = (byte) (sendLen & 0xff);
        for (int j = 0; j < 7; j++) {
            sendBuffer.add(tmps[j]);
        }
        idle = true;
        result = sendFrameAndWait(sendBuffer, 5000);
        if (result < 0) {
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
                @Override
                public void run() {
                    if (null != downloadCallback) {
                        downloadCallback
                                .onError(-3);
                    }
                }
            }.start();
            return -1;
        }
        Logger.info("BluetoothCommManager", Util.getMethodLine()+"mDownLoadCondition block");
        downloadCondition.block(10 * 1000);
        downloadCondition.close();
        Logger.info("BluetoothCommManager",Util.getMethodLine()+"mDownLoadCondition close");

        Logger.info("BluetoothCommManager", Util.getMethodLine()+"mDownloadState=" + downloadState);
        // This reply has to start with 0x06. Every other outcome fails as in the handshake check,
        // with onError(-3).
        if (downloadState == DownloadState.DOWNLOAD_RECEIVE) {

            // 校验接收到的数据(主要是判断收到的应答是不是自己想要的)
            if (receiveBuffer[0] != (byte) 0x06) {
                Logger.info("BluetoothCommManager",Util.getMethodLine() +"hand shake failed,tmprcv!=0x06");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            }
        } else {
            switch (downloadState) {
            case DOWNLOAD_TIMEOUT:
                Logger.error("BluetoothCommManager",Util.getMethodLine()+"DOWNLOAD_TIMEOUT");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            case DOWNLOAD_ERROR:
                Logger.error("BluetoothCommManager",Util.getMethodLine() +"DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            default:
                Logger.error("BluetoothCommManager",Util.getMethodLine()+"default--DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                    @Override
                    public void run() {
                        if (null != downloadCallback) {
                            downloadCallback
                                    .onError(-3);
                        }
                    }
                }.start();
                return -1;
            }
        }
        // Pauses 100 ms before the first data block. An interrupt during the pause resets state,
        // posts onError(-100) and returns -1.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager",Util.getMethodLine() +"downLoad IOException");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
                @Override
                public void run() {
                    if (null != downloadCallback) {
                        downloadCallback
                                .onError(-100);
                    }
                }
            }.start();
            return -1;
        }

        byte[] sendBlockBuffer = new byte[blockSize];
        // Four header bytes plus up to blockSize payload bytes.
        byte[] tempFrame = new byte[blockSize + 4];
        int offset = 0;
        int size = sendLen;
        int i = 0;
        // The outer loop walks frames and the inner loop walks blocks within a 4096-byte frame.
        // With blockSize 1024, each frame is four blocks at h = 0, 1024, 2048 and 3072.
        for (; i < totalFrame; i++) {

            Logger.info("BluetoothCommManager",Util.getMethodLine() +"totalFrame="
                    + totalFrame + ",rcvFrameno=" + rcvFrameNo + ",i=" + i);
            for (int h = 0; h < 0x1000; h += blockSize) {
                downloadAcked = true;
                int sendLen2;
                if (size > blockSize) {
                    sendLen2 = blockSize;
                } else {
                    sendLen2 = size;
                }
                Logger.info("BluetoothCommManager",Util.getMethodLine()+"h=" + 0 + ",sendLen="
                        + offset + ",sendLeft=" + size);

                // The block is copied and offset advanced before the skip checks. Skipped blocks
                // therefore still move the read position, and later frames stay aligned with their
                // numbers.
                for (int j = 0; j < sendLen2; j++) {
                    sendBlockBuffer[j] = tempSend[j + offset];//将每一包的数据暂时存放到sendBlockBuffer中
                }
                offset += sendLen2;
                size = sendLen - offset;

                // When resuming, blocks of frames below rcvFrameNo are passed over without
                // sending.
                if (bNeedDownload == 0) {
                    if (i < rcvFrameNo) {//只有当实际要下载的帧号大于当前的帧号，然后才会发送当前的包
                        continue;
                    }
                }
                // Once the data runs out inside the last frame, the remaining h steps have
                // sendLen2 0 and send nothing.
                if (sendLen2 <= 0) {
                    continue;
                }

                // Block header: frame index as high then low byte, an end flag and a zero byte.
                // Frame 300 gives 0x01 then 0x2C.
                tempFrame[0] = (byte) (i / 256);
                tempFrame[1] = (byte) (i % 256);

                // The flag is 1 on the last block of a frame, on a short block, or when no data
                // remains. For sendLen 5000 with blockSize 1024, frame 1 holds one 904-byte block,
                // and it is flagged.
                if ((h == (0x1000 - blockSize))//这个应该是每4K数据结束
                        || (sendLen2 < blockSize) || (size < 1)) {//不足一次发送
                    tempFrame[2] = 0x01;

                } else {
                    tempFrame[2] = 0x00;
                }
                tempFrame[3] = 00;

                System.arraycopy(sendBlockBuffer, 0, tempFrame, 4, sendLen2);

                sendBuffer.clear();    
                for (int k = 0; k < sendLen2 + 4; k++) {
                    sendBuffer.add(tempFrame[k]);
                }

                idle = false;
                // Each block may take at most 1000 ms in sendFrameAndWait. A failure there posts
                // onError(-100) and returns -1.
                result = sendFrameAndWait(sendBuffer, 1000);
                if (result < 0) {
                    Logger.info("BluetoothCommManager",Util.getMethodLine()+"downloadSendData failed");

                    sendBuffer.clear();
                    downloading = false;
                    downloadAcked = false;
                    receivedCount = 0;
                    idle = true;
                    downloadState = DownloadState.DOWNLOAD_END;
                    new Thread() {
                        @Override
                        public void run() {
                            if (null != downloadCallback) {
                                downloadCallback
                                        .onError(-100);
                            }
                        }
                    }.start();
                    return -1;
                }
                Logger.info("BluetoothCommManager", Util.getMethodLine()+"mDownLoadCondition block");
                downloadCondition.block(10 * 1000);
                downloadCondition.close();
                Logger.info("BluetoothCommManager", Util.getMethodLine()+"mDownLoadCondition close");

                Logger.info("BluetoothCommManager", Util.getMethodLine()+"mDownloadState=" + downloadState);
                // Only DOWNLOAD_SEND_OK moves on to the next block. Timeout, error and any other
                // state reset and return -1 without posting onError.
                if (downloadState == DownloadState.DOWNLOAD_SEND_OK) {
                    continue;
                } else {
                    switch (downloadState) {
                    case DOWNLOAD_TIMEOUT:
                        Logger.error("BluetoothCommManager",Util.getMethodLine() +"DOWNLOAD_TIMEOUT");
                        sendBuffer.clear();
                        downloading = false;
                        downloadAcked = false;
                        receivedCount = 0;
                        idle = true;
                        downloadState = DownloadState.DOWNLOAD_END;
                        return -1;
                    case DOWNLOAD_ERROR:
                        Logger.error("BluetoothCommManager",Util.getMethodLine() +"DOWNLOAD_ERROR");
                        sendBuffer.clear();
                        downloading = false;
                        downloadAcked = false;
                        receivedCount = 0;
                        idle = true;
                        downloadState = DownloadState.DOWNLOAD_END;
                        return -1;
                    default:
                        Logger.error("BluetoothCommManager",Util.getMethodLine()+"default--DOWNLOAD_ERROR");
                        sendBuffer.clear();
                        downloading = false;
                        downloadAcked = false;
                        receivedCount = 0;
                        idle = true;
                        downloadState = DownloadState.DOWNLOAD_END;
                        return -1;
                    }
                }

            }

            // Progress is posted only for frames actually sent, that is when not resuming or from
            // rcvFrameNo on. The posting thread reads the currentFrame and totalFrames fields when
            // it runs.
            if ((bNeedDownload == 1) || (i >= rcvFrameNo)) {
                if (discovering) {
                    currentFrame = i;
                    totalFrames = completedFrames;
                    new Thread() {
                        @Override
                        public void run() {
                            if (null != downloadCallback) {
                                downloadCallback.onProgress(currentFrame + 1
                                        + totalFrames, retryCount2);
                            }
                        }
                    }.start();
                } else {
                    currentFrame = i;
                    totalFrames = totalFrame;
                    new Thread() {
                        @Override
                        public void run() {
                            if (null != downloadCallback) {
                                downloadCallback.onProgress(currentFrame + 1,
                                        totalFrames);
                            }
                        }
                    }.start();
                }
            }

        }
        // The loop only ends normally with i equal to totalFrame, so this returns 0, also for
        // empty data with 0 frames.
        if (i == totalFrame)
            return 0;
        else
            return -1;

    }
}
