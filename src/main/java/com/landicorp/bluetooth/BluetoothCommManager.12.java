/*
 * Sends a file to a connected device over a request-and-wait protocol and reports the outcome
 * through a DownloadCallback. downloadFileOfType picks the block size and download mode from the
 * device type or the file name, loads the file and hands the bytes on. downloadFile reads and
 * header-checks a file itself, then runs the exchange: an optional buffer clear, a CRC and length
 * handshake, a start command, 4 KB frames split into blocks, and an end command. Each step fills
 * the shared sendBuffer, zeroes receiveBuffer, calls sendFrameAndWait, then blocks on
 * downloadCondition and reads downloadState and receiveBuffer once the wait ends. Every exit
 * resets the same flags and counters and reports progress, success or a negative code on a new
 * thread.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.utils.Util;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Holds the per-transfer state that downloadFile writes and reads back around each wait: command
 * bytes in sendBuffer, reply bytes in receiveBuffer with receivedCount, the flags idle,
 * downloading and downloadAcked, and downloadState, which decides after each wait on
 * downloadCondition whether the current step goes on or the download ends.
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {

  /**
   * 连接状态。
   */
  private static enum ConnectState {
    /** 未开始。 */
    NOTSTART,

    /** 开始 。 */
    START,

    /** 完成。 */
    FINISHED
  }

  /**
   * Stages of one transfer. After each wait, downloadFile goes on only on DOWNLOAD_RECEIVE for
   * commands or DOWNLOAD_SEND_OK for data blocks, and treats any other value, including one left
   * unchanged by the wait, as failure; DOWNLOAD_END is set on every exit.
   */
  private static enum DownloadState {
    /** 下载文件开始。 */
    DOWNLOAD_START,
    /** 下载文件结束，可能是成功或失败或超时。 */
    DOWNLOAD_END,
    /** 下载发送头部或数据成功，等待接收。 */
    DOWNLOAD_SEND_OK,
    /** 下载接收数据成功。 */
    DOWNLOAD_RECEIVE,
    /** 下载发送头部或数据超时。 */
    DOWNLOAD_TIMEOUT,
    /** 下载发送头部或数据错误。 */
    DOWNLOAD_ERROR

  }

  /**
   * This enum specifies the manufacture type of the device.
   * It is used for download different types of file.
   */
  public static enum DeviceType

  {
    /**
     * In downloadFileOfType this selects 2048-byte blocks and leaves downloadMode at 0.
     */
    TYPE_LANDI,
    /**
     * Selects 2048-byte blocks and sets downloadMode to 1.
     */
    TYPE_NEWLAND,
    /**
     * Selects 1024-byte blocks and sets downloadMode to 1.
     */
    TYPE_PAX
  }

  /**
   * The standard Bluetooth Serial Port Profile service UUID.
   */
  private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  private boolean setupSuccess = false;

  /**
   * Set false when a download starts and before each data block, and set true again before each
   * command and on every exit.
   */
  private boolean idle = true;



  private boolean connected2 = false;
  /**
   * 设备是否已打开。
   */
  private boolean connected3 = false;

  /**
   * 接收到的数据的数量。
   */
  private int receivedCount;
  /**
   * Reply bytes, fixed at 512. The array is zeroed before each command, so bytes left by an
   * earlier reply, such as 0x06 0x42, cannot pass the next reply check.
   */
  private byte[] receiveBuffer = new byte[512];
  /**
   * 要发送的数据。
   */
  private List<Byte> sendBuffer;


  // download
  /**
   * 下载文件条件锁。
   */
  private ConditionVariable downloadCondition;
  /**
   * True from the connection check in downloadFile until any exit, successful or not.
   */
  private boolean downloading;
  /**
   * Set true only just before a data block is sent; it is false before each command and after
   * every exit.
   */
  private boolean downloadAcked;
  /**
   * 下载完成命令。
   */
  private byte[] endFrame;
  /**
   * 下载前清除设备缓冲标识。
   */
  private boolean downloadClearing;
  /**
   * 下载每笔数据请求的大小。
   */
  private int blockSize;

  /**
   * 下载当前帧。
   */
  private int currentFrame;
  /**
   * 下载总帧数。
   */
  private int totalFrames;

  /**
   * 下载状态。
   */
  private DownloadState downloadState;
  /**
   * 下载模式。
   */
  private int downloadMode = 0;


  /**
   * 下载暂停标识。
   */
  private boolean downloadCancelled;

  /**
   * Saved before the connection check, so the device-not-open failure can still reach the caller
   * even though downloadCallback has not been assigned yet at that point in downloadFile.
   */
  private DownloadCallback callback;

  /**
   * Used by every other report in both methods; downloadFileOfType assigns this field and callback
   * to the same object.
   */
  private DownloadCallback downloadCallback;

  /**
   * 等待接收数据超时的定时器。
   */
  private class WaitDataTimeoutTask extends TimerTask {

    /**
     * Runs on the Timer's thread. It posts an event with arg1 set to 14 and no payload to
     * eventHandler while holding dataTimeoutLock and then stateLock. Nothing is posted when
     * eventHandler is null.
     */
    @Override
    public void run() {
      synchronized (dataTimeoutLock) {
        stateLock.lock();
        if (eventHandler != null) {
          Logger.info("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
          Message event = eventHandler.obtainMessage();
          event.arg1 = 14;
          event.obj = null;
          event.sendToTarget();
        }
        stateLock.unlock();
      }

    }

  }

  /**
   * 下载文件。使用阻塞的方式实现。
   *
   * @param filePath
   *            文件路径。
   * @param callback
   *            下载回调。
   */
  private void downloadFile(String filePath, final DownloadCallback callback) {
    // Stored first so the not-open failure below can report through this field.
    this.callback = callback;
    // The device must already be open (connected3). Otherwise state is reset and -6 is reported
    // without the file being opened.
    if (!this.connected3) {
      Logger.error("BluetoothCommManager",
              Util.getMethodLine() + "Device is not open");
      // This is the same reset done on every exit: empty sendBuffer, clear both flags and the
      // reply count, set idle and DOWNLOAD_END. A later download therefore starts from a known
      // state.
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      // Every callback in this document runs on a freshly started thread, so the caller's callback
      // code never runs on this blocking download thread.
      new Thread() {
        @Override
        public void run() {
          if (BluetoothCommManager.this.callback != null) {
            BluetoothCommManager.this.callback.onDownloadFail(-6);
          }
        }
      }.start();
      return;
    }
    downloadCallback = callback;
    // Marks the transfer as started. Each return below sets downloading false and downloadState to
    // DOWNLOAD_END again.
    downloading = true;
    downloadState = DownloadState.DOWNLOAD_START;
    idle = false;
    downloadAcked = false;
    receivedCount = 0;
    for (int k = 0; k < receiveBuffer.length; k++) {
      receiveBuffer[k] = 0x00;
    }

    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "filePath=" + filePath);
    FileInputStream is = null;
    // A file that cannot be opened is reported as -4.
    try {
      is = new FileInputStream(filePath);
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "downLoad FileNotFoundException--1");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback
                    .onDownloadFail(-4);
          }
        }
      }.start();
      return;
    }

    byte[] buffer = null;
    int size = 0;// 获取文件的字节数
    try {
      // available() is taken as the whole file size. An IOException here closes the stream and
      // reports -5.
      size = is.available();
    } catch (IOException e1) {
      e1.printStackTrace();
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "downLoad IOException--1");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-5);
          }
        }
      }.start();
      return;
    }
    buffer = new byte[size];
    int readLen = 0;

    // 读取文件内容
    try {
      // A single read must fill the whole buffer. A short read is not retried; it is treated as
      // failure below.
      readLen = is.read(buffer);
    } catch (IOException e1) {
      e1.printStackTrace();
      Logger.error("BluetoothCommManager",
              Util.getMethodLine() + "is.read failed--IOException--");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-5);
          }
        }
      }.start();
      return;
    }

    // For example, size 10000 with readLen 8192 ends the download with -5.
    if (readLen != size) {
      Logger.error("BluetoothCommManager",
              Util.getMethodLine() + "file size!=readLen,size=" + size + ",readLen="
                      + readLen);
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback
                    .onDownloadFail(-5);
          }
        }
      }.start();
      return;
    }

    // The file header must hold the UNS type marker
    int fileLen = buffer.length;
    // Fewer than 16 bytes cannot hold the header region checked below, so the download ends with
    // -1.
    if (fileLen < 16) {
      Logger.error("BluetoothCommManager",
              Util.getMethodLine() + "fileLen<16, no surport this file");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback
                    .onDownloadFail(-1);
          }
        }
      }.start();
      return;
    }

    // The stream is closed once the whole file is in memory; everything after this works only on
    // buffer.
    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
      Logger.error("BluetoothCommManager",
              Util.getMethodLine() + "is.close() failed--IOException--11--");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-5);
          }
        }
      }.start();
      return;
    }

    // Bytes 0 to 15 are the header region searched for the type marker.
    byte[] fileTypeStringBuffer = new byte[16];
    for (int i = 0; i < 16; i++) {
      fileTypeStringBuffer[i] = buffer[i];
    }

    String fileTypeString = null;
    try {
      // The 16 bytes are decoded as UTF-8, and the file is accepted only if the text contains
      // LANDI-UNS anywhere within it; otherwise the download ends with -1.
      fileTypeString = new String(fileTypeStringBuffer, new String("UTF-8"));
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "fileTypeString=" + fileTypeString);
      if (!fileTypeString.contains("LANDI-UNS")) {
        Logger.error("BluetoothCommManager",
                Util.getMethodLine() + "no surport type");
        sendBuffer.clear();
        downloading = false;
        downloadAcked = false;
        receivedCount = 0;
        idle = true;
        downloadState = DownloadState.DOWNLOAD_END;
        new Thread() {
          @Override
          public void run() {
            if (downloadCallback != null) {
              downloadCallback
                      .onDownloadFail(-1);
            }
          }
        }.start();
        return;
      }
      Logger.info("BluetoothCommManager", Util.getMethodLine() + "file is UNS file");
    } catch (UnsupportedEncodingException e1) {
      // If UTF-8 is reported unsupported, only a log line is written and the download continues
      // past the type check.
      e1.printStackTrace();
      Logger.error("BluetoothCommManager", Util.getMethodLine() + "UnsupportedEncodingException");
    }

    // clear buffer
    if (downloadClearing) {
      // This optional step runs only when downloadClearing is set. It sends 0x30 0x43 and requires
      // a reply starting 0x30 0x05; any failure is reported as -16 and clears downloadClearing.
      Logger.debug("BluetoothCommManager",
              Util.getMethodLine() + "clear device buffer");
      sendBuffer.clear();
      sendBuffer.add((byte) 0x30);
      sendBuffer.add((byte) 0x43);
      receivedCount = 0;
      for (int k = 0; k < receiveBuffer.length; k++) {
        receiveBuffer[k] = 0x00;
      }
      downloadAcked = false;
      idle = true;
      // A negative result from sendFrameAndWait is treated as a send failure.
      if (sendFrameAndWait(sendBuffer, 10000) < 0) {
        Logger.info("BluetoothCommManager",
                Util.getMethodLine() + "downloadSendData failed");
        sendBuffer.clear();
        downloading = false;
        downloadAcked = false;
        receivedCount = 0;
        idle = true;
        downloadState = DownloadState.DOWNLOAD_END;
        downloadClearing = false;
        new Thread() {
          @Override
          public void run() {
            if (downloadCallback != null) {
              downloadCallback.onDownloadFail(-16);
            }
          }
        }.start();
        return;
      }
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "mDownLoadCondition block");
      // Waits up to 10 s for downloadCondition to be opened. close() then re-arms it; without it,
      // the next block() would return at once because the condition would still be open.
      downloadCondition.block(10000);
      downloadCondition.close();
      Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition close");
      Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownloadState="
              + downloadState);
      // Only DOWNLOAD_RECEIVE lets the step continue. If the wait timed out with no state change,
      // downloadState is still DOWNLOAD_START and the default branch reports the same -16.
      if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
        switch (downloadState) {
          case DOWNLOAD_TIMEOUT:
            Logger.error("BluetoothCommManager",
                    Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            downloadClearing = false;
            new Thread() {
              @Override
              public void run() {
                if (downloadCallback != null) {
                  downloadCallback.onDownloadFail(-16);
                }
              }
            }.start();
            return;

          case DOWNLOAD_ERROR:
            Logger.error("BluetoothCommManager",
                    Util.getMethodLine() + "DOWNLOAD_ERROR");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            downloadClearing = false;
            new Thread() {
              @Override
              public void run() {
                if (downloadCallback != null) {
                  downloadCallback.onDownloadFail(-16);
                }
              }
            }.start();
            return;

          default:
            Logger.error("BluetoothCommManager",
                    Util.getMethodLine() + "default--DOWNLOAD_ERROR");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            downloadClearing = false;
            new Thread() {
              @Override
              public void run() {
                if (downloadCallback != null) {
                  downloadCallback.onDownloadFail(-16);
                }
              }
            }.start();
            return;
        }
      }
      // The reply must begin 0x30 0x05. If no reply bytes arrived, the zeroed buffer fails this
      // check too.
      if ((receiveBuffer[0] != 0x30) || (receiveBuffer[1] != 0x05)) {
        Logger.error("BluetoothCommManager",
                Util.getMethodLine() + "clear device buf failed");
        sendBuffer.clear();
        downloading = false;
        downloadAcked = false;
        receivedCount = 0;
        idle = true;
        downloadState = DownloadState.DOWNLOAD_END;
        downloadClearing = false;
        new Thread() {
          @Override
          public void run() {
            if (downloadCallback != null) {
              downloadCallback.onDownloadFail(-16);
            }
          }
        }.start();
        return;
      }
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "clear device buf successful");
    }

    // handshake
    Crc16Calculator crc16Calculator = new Crc16Calculator();
    // CRC16 over the whole file, header included. It is split into high and low bytes for the
    // handshake and for the resume comparison below.
    short cac_uns_CRC16 = crc16Calculator.calculate(buffer);

    byte cac_uns_CRC16_low = (byte) (cac_uns_CRC16 & 0xff);
    byte cac_uns_CRC16_hi = (byte) ((cac_uns_CRC16 >> 8) & 0xff);
    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "cac_uns_CRC16_hi=" + (cac_uns_CRC16_hi & 0xff)
                    + ",cac_uns_CRC16_low=" + (cac_uns_CRC16_low & 0xff)
                    + ",cac_uns_CRC16=" + (cac_uns_CRC16 & 0xffff));

    // Number of 4 KB frames, rounded up. For size 10000, (10000 + 4095) / 4096 = 3 frames.
    int totalFrame = (size + 4 * 1024 - 1) / (4 * 1024);
    // Only the first 7 of the 20 bytes are sent: 0x70, the CRC high and low bytes, then the file
    // length big-endian. Size 10000 (0x2710) gives 00 00 27 10.
    byte[] data = new byte[20];
    data[0] = 0x70;                     // data[0] must be 0x70 
    data[1] = cac_uns_CRC16_hi;         // Compute CRC16 routine, use the high and low byte
    data[2] = cac_uns_CRC16_low;
    data[3] = (byte) ((size >> 24) & 0xff); // Highest byte of file length
    data[4] = (byte) ((size >> 16) & 0xff);
    data[5] = (byte) ((size >> 8) & 0xff);
    data[6] = (byte) (size & 0xff);         // Lowest byte of file length
    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "size=" + size + ",data[3]=" + (data[3] & 0xff) + ",data[4]="
                    + (data[4] & 0xff) + ",data[5]=" + (data[5] & 0xff)
                    + ",data[6]=" + (data[6] & 0xff));
    sendBuffer.clear();
    for (int i = 0; i < 7; i++) {
      sendBuffer.add(data[i]);
    }
    receivedCount = 0;
    for (int k = 0; k < receiveBuffer.length; k++) {
      receiveBuffer[k] = 0x00;
    }
    downloadAcked = false;
    idle = true;
    // Failures of any kind in the handshake, and in the start command after it, are reported as
    // -3.
    if (sendFrameAndWait(sendBuffer, 10000) < 0) {
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "downloadSendData failed");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-3);
          }
        }
      }.start();
      return;
    }
    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "mDownLoadCondition block");
    downloadCondition.block(10000);
    downloadCondition.close();
    Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition close");
    Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownloadState="
            + downloadState);
    if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
      switch (downloadState) {
        case DOWNLOAD_TIMEOUT:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;

        case DOWNLOAD_ERROR:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "DOWNLOAD_ERROR");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;

        default:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "default--DOWNLOAD_ERROR");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;
      }
    }

    // The device must answer with 0x70 first. Bytes 1 and 2 then hold a CRC and bytes 3 and 4 a
    // start frame number.
    if (receiveBuffer[0] != 0x70) {
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "hand shake failed,tmprcv!=0x70");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-3);
          }
        }
      }.start();
      return;
    }

    // receive
    byte rcv_CRC16_hi = receiveBuffer[1];
    byte rcv_CRC16_low = receiveBuffer[2];

    // Start frame number, high byte.
    byte rcv_StartflashH = receiveBuffer[3];

    // Start frame number, low byte.
    byte rcv_StartflashL = receiveBuffer[4];

    // 复传文件指定起始帧
    int rcvFrameno = (rcv_StartflashH * 256 & 0xff00) + (rcv_StartflashL & 0xff);
    // The mask undoes sign extension of the high byte. 0x01 0x2C gives 256 + 44 = 300, and 0xFF
    // 0xFF gives 0xFF00 + 0xFF = 0xFFFF, which is mapped to frame 0 here.
    if (rcvFrameno == 0xffff) {
      // 0xffff 按第0帧处理
      rcvFrameno = 0x0000;
    }
    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "rcv_CRC16_hi = " + rcv_CRC16_hi
                    + ",rcv_CRC16_low=" + rcv_CRC16_low + ",rcvFrameno="
                    + rcvFrameno);

    // compare send CRC16 with receive CRC16
    boolean isReSend = true;
    // When the device reports the same CRC as this file, isReSend becomes false and frames below
    // rcvFrameno are skipped, resuming from that frame. A different CRC sends every frame from 0.
    if ((cac_uns_CRC16_hi == rcv_CRC16_hi)
            && (cac_uns_CRC16_low == rcv_CRC16_low)) {
      isReSend = false;
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "receive crc==send crc");
    } else {
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "receive crc!=send crc");
    }

    // 开始下载文件
    sendBuffer.clear();
    // Start command 0x06 0x42. The device must echo the same two bytes before any data is sent.
    sendBuffer.add((byte) 0x06);
    sendBuffer.add((byte) 0x42);
    receivedCount = 0;
    for (int k = 0; k < receiveBuffer.length; k++) {
      receiveBuffer[k] = 0x00;
    }
    downloadAcked = false;
    idle = true;
    if (sendFrameAndWait(sendBuffer, 10000) < 0) {
      Logger.info("BluetoothCommManager",
              Util.getMethodLine() + "downloadSendData failed");
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-3);
          }
        }
      }.start();
      return;
    }

    Logger.info("BluetoothCommManager",
            Util.getMethodLine() + "mDownLoadCondition block");
    downloadCondition.block(10000);
    downloadCondition.close();
    Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition close");
    Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownloadState="
            + downloadState);
    if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
      switch (downloadState) {
        case DOWNLOAD_TIMEOUT:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;

        case DOWNLOAD_ERROR:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "DOWNLOAD_ERROR");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;

        default:
          Logger.error("BluetoothCommManager",
                  Util.getMethodLine() + "default--DOWNLOAD_ERROR");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadFail(-3);
              }
            }
          }.start();
          return;
      }
    }

    if ((receiveBuffer[0] == 0x06) && (receiveBuffer[1] == 0x42)) {
      // 收到回复
      // hand shake success,then transfer the file now
      try {
        // An interrupt during this 100 ms pause ends the download with -100.
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Logger.info("BluetoothCommManager",
                Util.getMethodLine() + "downLoad IOException");
        sendBuffer.clear();
        downloading = false;
        downloadAcked = false;
        receivedCount = 0;
        idle = true;
        downloadState = DownloadState.DOWNLOAD_END;
        new Thread() {
          @Override
          public void run() {
            if (downloadCallback != null) {
              downloadCallback
                      .onDownloadFail(-100);
            }
          }
        }.start();
        return;
      }

      // tmp2 holds one block of file data, and downloadSendDataBuffer holds the same block behind
      // a 4-byte header. Both are sized from blockSize, which must already be set to a positive
      // value before this method runs.
      byte[] tmp2 = new byte[blockSize];
      byte[] downloadSendDataBuffer = new byte[blockSize + 4];
      int sendLeft = size;
      int sendLen = 0;
      int i = 0;
      // The outer loop walks 4 KB frames. The inner loop splits each frame into 4096 / blockSize
      // blocks: two blocks for 2048 and four for 1024.
      for (i = 0; i < totalFrame; i++) {
        Logger.info("BluetoothCommManager", Util.getMethodLine() + "totalFrame="
                + totalFrame + ",rcvFrameno=" + rcvFrameno + ",i=" + i);
        int h = 0;
        for (h = 0; h < 4 * 1024; h += blockSize) {
          // 用户请求暂停下载
          if (downloadCancelled) {
            // A cancel request is checked before every block. suspendDownload returning 0 reports
            // -14 and anything else reports -15; both paths reset state and clear
            // downloadCancelled.
            int ret = suspendDownload();
            if (ret == 0) {
              Logger.info("BluetoothCommManager",
                      Util.getMethodLine() + "downLoadSuspend ok");
              new Thread() {
                @Override
                public void run() {
                  if (downloadCallback != null) {
                    downloadCallback.onDownloadFail(-14);
                  }
                }
              }.start();
            } else {
              Logger.error("BluetoothCommManager",
                      Util.getMethodLine() + "downLoadSuspend failed");
              new Thread() {
                @Override
                public void run() {
                  if (downloadCallback != null) {
                    downloadCallback.onDownloadFail(-15);
                  }
                }
              }.start();
            }
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            downloadCancelled = false;
            return;
          }

          // send blockSize bytes if more are left, else send the rest
          int realsize = 0;
          if (sendLeft > blockSize) {
            realsize = blockSize;
          } else {
            realsize = sendLeft;
          }
          Logger.info("BluetoothCommManager", Util.getMethodLine() + "h=" + 0
                  + ",sendLen=" + sendLen + ",sendLeft=" + sendLeft);
          // Copy the next realsize bytes. sendLen and sendLeft advance even for frames skipped on
          // resume, so file offsets stay matched to frame numbers.
          for (int n = 0; n < realsize; n++) {
            tmp2[n] = buffer[n + sendLen];
          }
          sendLen += realsize;
          sendLeft = size - sendLen;

          // On resume, frames below rcvFrameno are read through but not sent.
          if (!isReSend && i < rcvFrameno) {
            continue;
          }

          // build send data frame
          downloadSendDataBuffer[0] = (byte) (i / 256); // frame number, high byte
          downloadSendDataBuffer[1] = (byte) (i % 256); // frame number, low byte

          // Byte 2 is 0x80 on the last block of a frame or on a block shorter than blockSize,
          // otherwise 0x00. With blockSize 2048 the block at h 2048 is flagged; with 1024 the
          // block at h 3072. Bytes 0 and 1 above hold the frame number big-endian, so frame 300
          // gives 1 and 44.
          if ((h == (4 * 1024 - blockSize)) || (realsize < blockSize))    // last block of the 4K frame, or a short block
          {
            downloadSendDataBuffer[2] = (byte) 0x80;
          } else {
            downloadSendDataBuffer[2] = (byte) 0x00;
          }
          downloadSendDataBuffer[3] = (byte) 0x00;
          Logger.info("BluetoothCommManager",
                  Util.getMethodLine() + "sendData[2]=" + downloadSendDataBuffer[2]
                          + ",sendData[3]=" + downloadSendDataBuffer[3] + ",realsize="
                          + realsize);
          System.arraycopy(tmp2, 0, downloadSendDataBuffer, 4, realsize);
          sendBuffer.clear();
          for (int m = 0; m < realsize + 4; m++) {
            sendBuffer.add(downloadSendDataBuffer[m]);
          }
          // Data blocks are sent with downloadAcked true and idle false. Their wait must end in
          // DOWNLOAD_SEND_OK rather than the DOWNLOAD_RECEIVE expected after commands.
          downloadAcked = true;
          idle = false;
          // Blocks pass 1000 to sendFrameAndWait, and a negative result is reported as -100. The
          // wait on downloadCondition below still lasts up to 10 s.
          if (sendFrameAndWait(sendBuffer, 1000) < 0) {
            Logger.info("BluetoothCommManager",
                    Util.getMethodLine() + "downloadSendData failed");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
              @Override
              public void run() {
                if (downloadCallback != null) {
                  downloadCallback
                          .onDownloadFail(-100);
                }
              }
            }.start();
            return;
          }
          Logger.info("BluetoothCommManager",
                  Util.getMethodLine() + "mDownLoadCondition block");
          downloadCondition.block(10000);
          downloadCondition.close();
          Logger.info("BluetoothCommManager", Util.getMethodLine()
                  + "mDownLoadCondition close");
          Logger.info("BluetoothCommManager", Util.getMethodLine()
                  + "mDownloadState=" + downloadState);
          // A timeout while waiting after a block is reported as -12. DOWNLOAD_ERROR and any other
          // state are reported as -100.
          if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
            switch (downloadState) {
              case DOWNLOAD_TIMEOUT:
                Logger.error("BluetoothCommManager",
                        Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                  @Override
                  public void run() {
                    if (downloadCallback != null) {
                      downloadCallback
                              .onDownloadFail(-12);
                    }
                  }
                }.start();
                return;

              case DOWNLOAD_ERROR:
                Logger.error("BluetoothCommManager",
                        Util.getMethodLine() + "DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                  @Override
                  public void run() {
                    if (downloadCallback != null) {
                      downloadCallback
                              .onDownloadFail(-100);
                    }
                  }
                }.start();
                return;

              default:
                Logger.error("BluetoothCommManager",
                        Util.getMethodLine() + "default--DOWNLOAD_ERROR");
                sendBuffer.clear();
                downloading = false;
                downloadAcked = false;
                receivedCount = 0;
                idle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new Thread() {
                  @Override
                  public void run() {
                    if (downloadCallback != null) {
                      downloadCallback
                              .onDownloadFail(-100);
                    }
                  }
                }.start();
                return;
            }
          }
          // 给响应的时间
          try {
            // An interrupt during this 30 ms pause ends the download with -100.
            Thread.sleep(30);
          } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.info("BluetoothCommManager",
                    Util.getMethodLine() + "downLoad IOException");
            sendBuffer.clear();
            downloading = false;
            downloadAcked = false;
            receivedCount = 0;
            idle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new Thread() {
              @Override
              public void run() {
                if (downloadCallback != null) {
                  downloadCallback
                          .onDownloadFail(-100);
                }
              }
            }.start();
            return;
          }
        }

        // Progress is reported only for frames actually sent, so a resumed transfer reports its
        // first progress at rcvFrameno + 1.
        if (!isReSend && i < rcvFrameno) {
          continue;
        }

        // 更新客户端进度
        currentFrame = i;
        // Kept in fields that the progress thread reads when it runs, not when it is created.
        totalFrames = totalFrame;
        new Thread() {
          @Override
          public void run() {
            if (downloadCallback != null) {
              // Frames are reported 1-based: after frame index 2 of 3, progress reads 3 of 3.
              downloadCallback.onDownloadProgress(currentFrame + 1, totalFrames);
            }
          }
        }.start();
      }

      // send download completed command
      if (i == totalFrame) {
        // All frames are done, so the bytes held in endFrame are sent as the end command.
        sendBuffer.clear();
        for (int n = 0; n < endFrame.length; n++) {
          sendBuffer.add(endFrame[n]);
        }
        receivedCount = 0;
        for (int k = 0; k < receiveBuffer.length; k++) {
          receiveBuffer[k] = 0x00;
        }
        downloadAcked = false;
        idle = true;

        // 升级等待时间随文件大小增加
        long timeout = (long) (size * 0.04) + 6000;
        Logger.info("BluetoothCommManager", Util.getMethodLine() + "size=" + size
                + ",timeout=" + timeout);
        // The wait grows with file size. For size 100000, 4000 + 6000 = 10000 is passed here, and
        // block() below waits 10005 ms.
        if (sendFrameAndWait(sendBuffer, timeout) < 0) {
          Logger.info("BluetoothCommManager",
                  Util.getMethodLine() + "downloadSendData failed");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback
                        .onDownloadFail(-100);
              }
            }
          }.start();
          return;
        }
        Logger.info("BluetoothCommManager",
                Util.getMethodLine() + "mDownLoadCondition block");
        downloadCondition.block(timeout + 5);//程序在此处阻塞
        downloadCondition.close();
        Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition close");
        Logger.info("BluetoothCommManager", Util.getMethodLine() + "mDownloadState="
                + downloadState);
        // Any failure of the end step, timeout or otherwise, is reported as -100.
        if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
          switch (downloadState) {
            case DOWNLOAD_TIMEOUT:
              Logger.error("BluetoothCommManager",
                      Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
              sendBuffer.clear();
              downloading = false;
              downloadAcked = false;
              receivedCount = 0;
              idle = true;
              downloadState = DownloadState.DOWNLOAD_END;
              new Thread() {
                @Override
                public void run() {
                  if (downloadCallback != null) {
                    downloadCallback
                            .onDownloadFail(-100);
                  }
                }
              }.start();
              return;

            case DOWNLOAD_ERROR:
              Logger.error("BluetoothCommManager",
                      Util.getMethodLine() + "DOWNLOAD_ERROR");
              sendBuffer.clear();
              downloading = false;
              downloadAcked = false;
              receivedCount = 0;
              idle = true;
              downloadState = DownloadState.DOWNLOAD_END;
              new Thread() {
                @Override
                public void run() {
                  if (downloadCallback != null) {
                    downloadCallback
                            .onDownloadFail(-100);
                  }
                }
              }.start();
              return;

            default:
              Logger.error("BluetoothCommManager",
                      Util.getMethodLine() + "default--DOWNLOAD_ERROR");
              sendBuffer.clear();
              downloading = false;
              downloadAcked = false;
              receivedCount = 0;
              idle = true;
              downloadState = DownloadState.DOWNLOAD_END;
              new Thread() {
                @Override
                public void run() {
                  if (downloadCallback != null) {
                    downloadCallback
                            .onDownloadFail(-100);
                  }
                }
              }.start();
              return;
          }
        }
        // 这里收到了0x60 05命令 下载完成
        if ((receiveBuffer[0] == 0x60) && (receiveBuffer[1] == 0x05)) {
          // A reply beginning 0x60 0x05 is the only way this method reports onDownloadComplete.
          Logger.info("BluetoothCommManager",
                  Util.getMethodLine() + "Download successful");
          sendBuffer.clear();
          downloading = false;
          downloadAcked = false;
          receivedCount = 0;
          idle = true;
          downloadState = DownloadState.DOWNLOAD_END;
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback.onDownloadComplete();
              }
            }
          }.start();
          // closeResource() runs after the completion thread is started. No failure path in this
          // method calls it.
          closeResource();
          return;
        } else {
          Logger.info("BluetoothCommManager",
                  Util.getMethodLine()
                          + "download failed,downloadRcvData[0]!=0x60||downloadRcvData[1]!=0x05");
        }
      } else {
        // download failed
        Logger.info("BluetoothCommManager", Util.getMethodLine() + "Download failed--"
                + i + " files downloaded");
      }
      // Reached when the end reply does not begin 0x60 0x05; it is reported as -100.
      sendBuffer.clear();
      downloading = false;
      downloadAcked = false;
      receivedCount = 0;
      idle = true;
      downloadState = DownloadState.DOWNLOAD_END;
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback.onDownloadFail(-100);
          }
        }
      }.start();
      return;
    } else {
      // download failed
      Logger.info("BluetoothCommManager", Util.getMethodLine()
              + "hand shake failed,downloadRcvData[0]!=0x06||downloadRcvData[1]!=B");
    }
    // Reached when the reply to the start command is not 0x06 0x42; it is reported as -3 like the
    // other handshake failures.
    sendBuffer.clear();
    downloading = false;
    downloadAcked = false;
    receivedCount = 0;
    idle = true;
    downloadState = DownloadState.DOWNLOAD_END;
    new Thread() {
      @Override
      public void run() {
        if (downloadCallback != null) {
          downloadCallback.onDownloadFail(-3);
        }
      }
    }.start();
    return;
  }



  /**
   * 按设备类型下载文件，用于支持多个厂家的不同的文件。
   * @param filePath 文件路径
   * @param callback 下载回调
   * @param type 设备类型，可为null
   */
  private void downloadFileOfType(final String filePath,final DownloadCallback callback,DeviceType type)
  {
    // Decides how the file will be sent, then loads it and passes the bytes to downloadFileData.
    // downloadMode is reset to 0 and both callback fields are set before any check, so every
    // report below uses this call's callback.
    Logger.info("BluetoothCommManager", Util.getMethodLine()+",filePath="+filePath+",ManufacturerType="+type);

    downloadMode=0;
    this.callback=callback;
    this.downloadCallback=callback;

    if(type==null)
    {
      // With no device type, only the file name decides: a name ending NLP or nlp switches to mode
      // 1. blockSize keeps whatever value it already had.
      if(filePath.endsWith("NLP")||filePath.endsWith("nlp"))
      {
        Logger.info("BluetoothCommManager", Util.getMethodLine()+"newLand download--0");
        downloadMode=1;
      }
    }
    else
    {
      // LANDI and NEWLAND use 2048-byte blocks and PAX uses 1024. NEWLAND and PAX also switch to
      // mode 1, so only LANDI stays in mode 0.
      if(type==DeviceType.TYPE_LANDI||type==DeviceType.TYPE_NEWLAND)
      {
        blockSize=2048;
      }
      else if(type==DeviceType.TYPE_PAX)
      {
        blockSize=1024;
      }
      if(type==DeviceType.TYPE_NEWLAND||type==DeviceType.TYPE_PAX)
      {
        Logger.info("BluetoothCommManager", Util.getMethodLine()+"raw download");
        downloadMode=1;
      }
    }

    // readFileBytes yields either the file contents or a one-byte error code.
    byte[] buff=readFileBytes(filePath);//从文件取二进制流
    int length=buff.length;
    // A one-byte array is always read as an error code: 1 reports -4, 2 reports -5, and any other
    // value returns with no callback at all.
    if(length==1)// 单字节为读取错误码
    {
      Logger.info("BluetoothCommManager", Util.getMethodLine()+"downLoad FileNotFoundException");
      switch (buff[0]) {
        case 1:
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback
                        .onDownloadFail(-4);
              }
            }
          }.start();
          break;
        case 2:
          new Thread() {
            @Override
            public void run() {
              if (downloadCallback != null) {
                downloadCallback
                        .onDownloadFail(-5);
              }
            }
          }.start();
          break;
        default:
          break;
      }
      return;
    }
    else if(length<16)
    {
      // Lengths 0 and 2 to 15 fail with -1, the same 16-byte minimum that downloadFile applies.
      Logger.error("BluetoothCommManager", Util.getMethodLine()+"fileLen<16, no surport this file");
      new Thread() {
        @Override
        public void run() {
          if (downloadCallback != null) {
            downloadCallback
                    .onDownloadFail(-1);
          }
        }
      }.start();
      return;
    }
    // No connection check or type-marker check is made here before the bytes are handed on, unlike
    // in downloadFile.
    downloadFileData(buff,callback);
  }

}
