/*
 * Sends a file or a package of files to the connected device as a fixed series of acknowledged
 * steps: a 0x70 command frame carrying a CRC16, the file data through transferData, then an end
 * frame. Input whose 16-byte header contains LANDI-UNS is handled as a package: its CRC and file
 * table are checked, then each listed entry is cut out by offset and length and sent in turn. Any
 * other input is sent as one file, with PARA data cut to 8192 bytes. Each acknowledged step sends
 * through sendFrameAndWait, then waits up to 10 seconds on downloadCondition and goes on only if
 * downloadState reads DOWNLOAD_SEND_OK. Every exit path resets the shared flags (sendBuffer,
 * downloading, downloadAcked, receivedCount, idle, downloadState), and most of them report a
 * result code to the callback on a new thread.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.utils.Util;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TimerTask;

/**
 * @description 蓝牙连接管理类
 */
@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
	public enum DeviceType {
		TYPE_LANDI,
		TYPE_NEWLAND,
		TYPE_PAX
	}

	private enum ConnectState {
		NOTSTART, START, FINISHED
	}

	/**
	 * Tracks the current acknowledged step. downloadFile itself only sets DOWNLOAD_START and
	 * DOWNLOAD_END. After each wait it treats DOWNLOAD_SEND_OK as success, and TIMEOUT, ERROR or
	 * any other value as failure.
	 */
	private enum DownloadState {
		DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR
	}

	private boolean connected2 = false;
	/**
	 * Must be true for downloadFile to start; otherwise the download fails at once with -6.
	 */
	private boolean connected3 = false;
	
	private boolean setupSuccess = false;
	private long retryInterval = 1000;

	/**
	 * Receives every report after the connection check; it is set from the argument only once the
	 * device is known to be open.
	 */
	private DownloadCallback downloadCallback;
	/**
	 * Cleared while a download runs and set back to true on each exit path.
	 */
	private boolean idle = true;
	/**
	 * Zeroed at the start of each download, and receivedCount is reset to 0 alongside it.
	 */
	private byte[] receiveBuffer = new byte[512];
	private int receivedCount;
	/**
	 * Number of 4096-byte frames in package entries already transferred; reset to 0 before files
	 * are sent and raised only after an entry succeeds.
	 */
	private int completedFrames;
	/**
	 * Set to true just before each acknowledged send and false in every reset.
	 */
	private boolean downloadAcked;
	/**
	 * Opened to wake downloadFile after a send; closed right after each 10-second wait so the next
	 * block() waits anew instead of returning at once.
	 */
	private ConditionVariable downloadCondition;
	private boolean downloading;
	private int currentFrame;
	/**
	 * Reused for every command frame; cleared before a frame is built and in every reset.
	 */
	private List<Byte> sendBuffer;
	/**
	 * 0 reads the file type from the first 16 bytes, 1 sends the data as type 50 without parsing,
	 * and any other value leaves type -1, which takes the single-file path.
	 */
	private int downloadMode;
	/**
	 * Bytes sent as the final frame once all files are transferred.
	 */
	private byte[] endFrame;
	/**
	 * Total 4096-byte frames planned for the whole download, either summed over all package
	 * entries or computed from the single file's size.
	 */
	private int retryCount2;
	/**
	 * True while a package is processed; the single-file path sets it false after the 0x70 step.
	 */
	private boolean discovering;
	private DownloadState downloadState;
	private DownloadCallback callback;

	/**
	 * Posts a message with arg1 set to 14 and no object to eventHandler, and does nothing if no
	 * handler is set. It holds dataTimeoutLock and stateLock while posting, so it cannot
	 * interleave with other code holding either lock.
	 */
	private class WaitDataTimeoutTask extends TimerTask {
		@Override
		public void run() {
			synchronized (dataTimeoutLock) {
				stateLock.lock();
				if (eventHandler != null) {
					Logger.debug("BluetoothCommManager", "WaitDataTimeoutTask-send data timeout error handle event");
					Message msg = eventHandler.obtainMessage();
					msg.arg1 = 14;
					msg.obj = null;
					msg.sendToTarget();
				}
				stateLock.unlock();
			}
		}
	}

	/**
	 * 下载文件数据到mPOS
	 * 
	 * UNS包按其中的文件表逐个下发，PARA文件最多下发8192字节；
	 * 先发送0x70指令及CRC，文件下发完成后再发送结束帧。
	 * 
	 * @param rawFileData 需要下载的文件内容
	 * @param callback 回调
	 * 
	 * @description 下载执行函数
	 */
	private void downloadFile(byte[] rawFileData, DownloadCallback callback) {
		// Stored before the connection check because the not-connected failure reports through
		// this field; downloadCallback is not yet assigned at that point.
		this.callback = callback;
		byte[] receivebuffer_order13;

		// Refuses to start when connected3 is false. It resets the flags and reports -6, and the
		// callback runs on a new thread rather than on the caller's.
		if (true != connected3) {
			Logger.error("BluetoothCommManager",
					Util.getMethodLine() + " Device is not open");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;
			downloadState = DownloadState.DOWNLOAD_END;

			new Thread() {
				public void run() {
					if (BluetoothCommManager.this.callback != null)
						BluetoothCommManager.this.callback.onDownloadFail(-6); // 连接已断开
				}
			}.start();
			return;
		}
		downloadCallback = callback;
		downloading = true;
		downloadState = DownloadState.DOWNLOAD_START;
		idle = false;
		downloadAcked = false;
		receivedCount = 0;
		// Clears the shared 512-byte receive buffer through a local alias before a new exchange
		// starts.
		receivebuffer_order13 = receiveBuffer;
		for (int i = 0; i < receivebuffer_order13.length; i++) {
			receivebuffer_order13[i] = 0;
		}

		int filesize = rawFileData.length;
		int fileType = -1;
		// Holds a 16-byte type tag and is reused for the package header and for each entry. With
		// input shorter than 16 bytes, the unfilled bytes stay zero.
		byte fileTypeString[] = new byte[16]; 
		String fileTypeStringString;
		

		// Tags are tested as substrings in the order written, so the first match wins. A header
		// containing both PAR and USER counts as USER, and LANDI-UNS is reached only if none of
		// CTRL, USER or PAR appears.
		if (0 == downloadMode) {
			for (int i = 0; i < 16 && i < rawFileData.length; i++)
				fileTypeString[i] = rawFileData[i]; // 取出前16字节，其中标记了文件类型（UNS包为LANDI-UNS）
			try {
				fileTypeStringString = new String(fileTypeString,
						new String("UTF-8"));
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "fileTypeString=" + fileTypeStringString);
				if (fileTypeStringString.contains("CTRL")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is CTRL file");
					fileType = 0;
				} else if (fileTypeStringString.contains("USER")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is USER file");
					fileType = 1;
				} else if (fileTypeStringString.contains("PAR")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is PARA file");
					fileType = 2;
				} else if (fileTypeStringString.contains("LANDI-UNS")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is UNS file");
					fileType = 3;
				} else if (fileTypeStringString.contains("FONT")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is FONT file");
					fileType = 4;
				} else if (fileTypeStringString.contains("USCFG")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is USCFG file");
					fileType = 5;
				} else if (fileTypeStringString.contains("DBCFG")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is DBCFG file");
					fileType = 6;
				} else if (fileTypeStringString.contains("PMPT")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is PROMPT file");
					fileType = 7;
				} else if (fileTypeStringString.contains("BTFW")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is BTFW file");
					fileType = 8;
				} else if (fileTypeStringString.contains("GM")) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "file is GM file");
					fileType = 9;
				} else {
					Logger.error(
							"BluetoothCommManager",
							Util.getMethodLine()
									+ "no surport type, set type=NO_SUPPORT, then download it to mPOS directly");
					fileType = 51; // 不支持的文件，原样下发
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Logger.error("BluetoothCommManager", Util.getMethodLine()
						+ "download:UnsupportedEncodingException");
				// With type -1 the input later takes the single-file path like any non-package
				// type.
				fileType = -1;
			}
		} else if (1 == downloadMode) {
			fileType = 50; // 原数据下发，不解析文件类型
		} else {
			fileType = -1;
		}

		int bytesSent = -1;
		int k = -1;
		int fileOffSet;
		int fileLen;
		int fileNum = 0;
		byte uns_CRC16_hi, uns_CRC16_low;

		// Only type 3 takes the package path; types 50, 51 and -1 and all the others go to the
		// single-file branch below.
		if (3 == fileType) // UNS文件
		{
			
			discovering = true;

			// Checks the header length and every table entry before anything below indexes
			// rawFileData, so the table reads and the 16-byte entry tags fall inside the array. A
			// failure reports -13.
			if (!isUnsTableValid(rawFileData)) {
				Logger.error("BluetoothCommManager", Util.getMethodLine()
						+ "uns file table wrong");
				sendBuffer.clear();
				downloading = false;
				downloadAcked = false;
				receivedCount = 0;
				idle = true;
				downloadState = DownloadState.DOWNLOAD_END;

				new Thread() {
					public void run() {
						if (downloadCallback != null)
							downloadCallback.onDownloadFail(-13);
					}
				}.start();
				return;
			}

			// Bytes 16 and 17 hold the stored CRC16, low byte first. Bytes 18 and 19 hold the
			// entry count, low byte first; for example 0x03 and 0x00 give fileNum 3.
			uns_CRC16_low = rawFileData[16];
			uns_CRC16_hi = rawFileData[17];
			fileNum = (256 * rawFileData[19] & 0xff00)
					+ ((int) rawFileData[18] & 0xff);
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "rawFileData[16]=" + rawFileData[16]
					+ ",rawFileData[17]=" + rawFileData[17]
							+ ",rawFileData[18]=" + rawFileData[18]
									+ ",rawFileData[19]=" + rawFileData[19]);

			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "((int)rawFileData[18])&0xff="
					+ ((int) rawFileData[18] & 0xff));
			Logger.debug("BluetoothCommManager", Util.getMethodLine() + "fileNum="
					+ fileNum);
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "uns_CRC16_hi=" + uns_CRC16_hi + ",uns_CRC16_low="
							+ uns_CRC16_low);

			// The checked CRC covers byte 18 to the end: the entry count, the file table and the
			// entry data. It leaves out the 16-byte tag and the stored CRC itself.
			byte[] rxCalBuf = new byte[filesize - 18]; // 处理数据包后边部分的内容
			for (k = 18; k < filesize; k++)
				rxCalBuf[k - 18] = rawFileData[k];
			
			short cac_uns_CRC16 = (new Crc16Calculator()).calculate(rxCalBuf);
			byte cac_uns_CRC16_low = (byte) (cac_uns_CRC16 & 0xff);
			byte cac_uns_CRC16_hi = (byte) ((cac_uns_CRC16 >> 8) & 0xff);
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "cac_uns_CRC16_hi=" + (cac_uns_CRC16_hi&0xff) + ",cac_uns_CRC16_low="
							+ (cac_uns_CRC16_low&0xff) + ",cac_uns_CRC16=" + (cac_uns_CRC16&0xffff));

			// A mismatch in either byte reports -13, the same code as a bad table.
			if (cac_uns_CRC16_low != uns_CRC16_low
					|| cac_uns_CRC16_hi != uns_CRC16_hi) {
				Logger.error("BluetoothCommManager", Util.getMethodLine()
						+ "uns CRC wrong");
				sendBuffer.clear();
				downloading = false;
				downloadAcked = false;
				receivedCount = 0;
				idle = true;
				downloadState = DownloadState.DOWNLOAD_END;

				new Thread() {
					public void run() {
						if (downloadCallback != null)
							downloadCallback.onDownloadFail(-13);
					}
				}.start();
				return;
			}
			
			// Starts at zero because the first pass below sums each entry's frame count into it.
			retryCount2 = 0;
			completedFrames = 0; // 先清空已下发帧数

			// 文件表从第128字节开始，每项32字节，偏移和长度均为小端4字节
			for (k = 0; k < fileNum; k++) {
				fileOffSet = (((rawFileData[32 * k + 131] * 256 * 256 * 256) & 0xff000000)
						+ ((rawFileData[32 * k + 130] * 256 * 256) & 0xff0000)
						+ ((rawFileData[32 * k + 129] * 256) & 0xff00) + (rawFileData[32 * k + 128] & 0xff));
				fileLen = (((rawFileData[32 * k + 135] * 256 * 256 * 256) & 0xff000000)
						+ ((rawFileData[32 * k + 134] * 256 * 256) & 0xff0000)
						+ ((rawFileData[32 * k + 133] * 256) & 0xff00) + (rawFileData[32 * k + 132] & 0xff));
				Logger.debug("BluetoothCommManager", Util.getMethodLine() + "k=" + k
						+ ",fileOffSet=" + fileOffSet + ",fileLen=" + fileLen);

				// Takes the first 16 bytes of the entry's own data as its type tag;
				// isUnsTableValid requires each length to be at least 16, which keeps this read
				// within the entry.
				for (int i = 0; i < 16; i++)
					fileTypeString[i] = rawFileData[i + fileOffSet];
				try {
					fileTypeStringString = new String(fileTypeString,
							new String("UTF-8"));
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "k=" + k + ",fileTypeString="
									+ fileTypeStringString);

					if (fileTypeStringString.contains("CTRL")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is CTRL file");
					} else if (fileTypeStringString.contains("USER")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is USER file");
					} else if (fileTypeStringString.contains("PAR")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is PARA file");

						// PARA entries are counted at no more than 8192 bytes, matching what the
						// second pass actually sends.
						if (fileLen > 8192) {
							Logger.debug("BluetoothCommManager",
									Util.getMethodLine() + "k=" + k
											+ ",PARA file--fileLen=" + fileLen
											+ ",set it to 8192");
							fileLen = 8192;
						} else {
							Logger.debug("BluetoothCommManager",
									Util.getMethodLine() + "k=" + k
											+ ",PARA file--fileLen=" + fileLen);
						}
					} else if (fileTypeStringString.contains("FONT")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is FONT file");
					} else if (fileTypeStringString.contains("USCFG")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is USCFG file");
					} else if (fileTypeStringString.contains("DBCFG")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is DBCFG file");
					} else if (fileTypeStringString.contains("PMPT")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is PROMPT file");
					} else if (fileTypeStringString.contains("BTFW")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is BTFW file");
					} else // 通用模组升级包
					if (fileTypeStringString.contains("GM")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",file is GM file");
					} else { // 不支持的文件，终止下载
						Logger.error("BluetoothCommManager", Util.getMethodLine()
								+ "k=" + k + ",no surport type--0");

						sendBuffer.clear();
						downloading = false;
						downloadAcked = false;
						receivedCount = 0;
						idle = true;
						downloadState = DownloadState.DOWNLOAD_END;

						new Thread() {
							public void run() {
								if (downloadCallback != null) {
									downloadCallback.onDownloadFail(-2);
								}
							}
						}.start();

						return;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "i=" + 0 + ",UnsupportedEncodingException--11");
				}
				
				// Ceiling division by 4096: 10000 bytes give (10000+4095)/4096 = 3 frames, exactly
				// 4096 bytes give 1, and a PARA entry of 20000 bytes, capped to 8192, gives 2.
				int singleFileTotalFrame = ( fileLen + 4096 - 1) / 4096;
				retryCount2 += singleFileTotalFrame;
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "k=" + k + ",fileLen=" + fileLen + ",singleFileTotalFrame=" + singleFileTotalFrame);
			}
			
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "AllFileTotalFrame=" + retryCount2);
			
			// 发送0x70指令及CRC
			sendBuffer.clear();

			sendBuffer.add((byte) 0x70); // 指令固定为0x70

			// The CRC goes out high byte first, the reverse of its order in the header, so the
			// frame is 0x70, high, low.
			sendBuffer.add(uns_CRC16_hi);
			sendBuffer.add(uns_CRC16_low);
			
			downloadAcked = true;
			idle = false;
			// A negative return counts as a send failure and reports -3.
			bytesSent = sendFrameAndWait(sendBuffer, 1000);
			if (bytesSent < 0) {
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "downloadSendData failed");
				sendBuffer.clear();
				downloading = false;
				downloadAcked = false;
				receivedCount = 0;
				idle = true;
				downloadState = DownloadState.DOWNLOAD_END;

				new Thread() {
					public void run() {
						if (downloadCallback != null) {
							downloadCallback.onDownloadFail(-3);
						}
					}
				}.start();

				return;
			}

			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition block");
			// block returns when downloadCondition is opened or after 10 seconds, whichever comes
			// first; close() makes the next step's block() wait again instead of passing straight
			// through.
			downloadCondition.block(10000);// 等待10s
			downloadCondition.close();
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition close");
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownloadState=" + downloadState);
			// Only DOWNLOAD_SEND_OK lets the download continue. This method never sets that value,
			// so whatever opens downloadCondition has to set it. If the wait simply runs out with
			// nothing changed, the state is still DOWNLOAD_START and falls into the default case.
			if (downloadState == DownloadState.DOWNLOAD_SEND_OK) {
				;
			} else {
				// Timeout and error reset the state and report the failure to the callback.
				switch (downloadState) {
				case DOWNLOAD_TIMEOUT:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_TIMEOUT");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					// The three failure branches differ only in the logged text; all of them reset
					// the flags and report -3.
					notifyDownloadFail(-3);
					return;
				case DOWNLOAD_ERROR:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-3);
					return;
				default:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "default--DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-3);
					return;
				}
			}

			// The second pass decodes each table entry again, because the first pass keeps no
			// per-entry data, and this time sends each entry in turn.
			for (k = 0; k < fileNum; k++) {
				fileOffSet = (((rawFileData[32 * k + 131] * 256 * 256 * 256) & 0xff000000)
						+ ((rawFileData[32 * k + 130] * 256 * 256) & 0xff0000)
						+ ((rawFileData[32 * k + 129] * 256) & 0xff00) + (rawFileData[32 * k + 128] & 0xff));
				fileLen = (((rawFileData[32 * k + 135] * 256 * 256 * 256) & 0xff000000)
						+ ((rawFileData[32 * k + 134] * 256 * 256) & 0xff0000)
						+ ((rawFileData[32 * k + 133] * 256) & 0xff00) + (rawFileData[32 * k + 132] & 0xff));

				Logger.debug("BluetoothCommManager", Util.getMethodLine() + "i=" + k
						+ ",fileOffSet=" + fileOffSet + ",fileLen=" + fileLen);

				// Copies the entry's full table length, even for PARA; the 8192 cap is applied to
				// a second, shorter copy below.
				byte[] rawFileData_20160421 = new byte[fileLen];

				for (int j = fileOffSet; j < (fileOffSet + fileLen); j++)
					rawFileData_20160421[j - fileOffSet] = rawFileData[j];

				for (int i1 = 0; i1 < 16; i1++)
					fileTypeString[i1] = rawFileData_20160421[i1];

				// Uses the same type codes as the top-level check (0 CTRL through 9 GM), and the
				// code is passed to transferData.
				int fileType_20160421 = -1;
				try {
					fileTypeStringString = new String(fileTypeString,
							new String("UTF-8"));
					Logger.debug("BluetoothCommManager", Util.getMethodLine() + "i="
							+ k + ",fileTypeString=" + fileTypeStringString);

					if (fileTypeStringString.contains("CTRL")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is CTRL file");
						fileType_20160421 = 0;
					} else if (fileTypeStringString.contains("USER")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is USER file");
						fileType_20160421 = 1;
					} else if (fileTypeStringString.contains("PAR")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is PARA file");

						if (fileLen > 8192)
						{
							Logger.debug("BluetoothCommManager",
									Util.getMethodLine() + "i=" + k
											+ ",PARA file--fileLen=" + fileLen
											+ ",set it to 8192");
							fileLen = 8192;
						} else {
							Logger.debug("BluetoothCommManager",
									Util.getMethodLine() + "i=" + k
											+ ",PARA file--fileLen=" + fileLen);
						}
						fileType_20160421 = 2;
					} else if (fileTypeStringString.contains("FONT")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is FONT file");
						fileType_20160421 = 4;
					} else if (fileTypeStringString.contains("USCFG")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is USCFG file");
						fileType_20160421 = 5;
					} else if (fileTypeStringString.contains("DBCFG")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is DBCFG file");
						fileType_20160421 = 6;
					} else if (fileTypeStringString.contains("PMPT")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is PROMPT file");
						fileType_20160421 = 7;
					} else if (fileTypeStringString.contains("BTFW")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is BTFW file");
						fileType_20160421 = 8;
					} else // 通用模组升级包
					if (fileTypeStringString.contains("GM")) {
						Logger.debug("BluetoothCommManager", Util.getMethodLine()
								+ "i=" + k + ",file is GM file");
						fileType_20160421 = 9;
					} else {
						Logger.error(
								"BluetoothCommManager",
								Util.getMethodLine() + "i=" + k
										+ ",no surport type--0");

						sendBuffer.clear();
						downloading = false;
						downloadAcked = false;
						receivedCount = 0;
						idle = true;
						downloadState = DownloadState.DOWNLOAD_END;

						new Thread() {
							public void run() {
								if (downloadCallback != null) {
									downloadCallback.onDownloadFail(-2);
								}
							}
						}.start();

						return;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "i=" + k + ",UnsupportedEncodingException--11");
				}

				int transferResult;
				if (fileType_20160421 == 2) // 参数文件只下发前fileLen字节
				{
					// fileLen was just capped for PARA, so a 20000-byte entry sends only its first
					// 8192 bytes.
					byte[] rawFileData_20160421_input = new byte[fileLen];
					for (int j = 0; j < fileLen; j++)
						rawFileData_20160421_input[j] = rawFileData_20160421[j];

					transferResult = transferData(rawFileData_20160421_input, fileType_20160421,
							fileLen);
				} else
					transferResult = transferData(rawFileData_20160421, fileType_20160421, fileLen);

				// A nonzero result ends the loop with k below fileNum. That skips the end frame
				// and leads to the failure branch at the bottom, where this method makes no
				// callback.
				if (0 == transferResult) {

				} else {
					break;
				}
				
				// Added only after a successful transfer, using the capped length for PARA; a
				// 20000-byte PARA entry adds 2.
				completedFrames += (fileLen + 4096 - 1) / 4096;
			}
		}  else {
			// Single-file path: one 0x70 step with a CRC over the whole input, then one transfer.
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ " not uns file");
			
			// The CRC is taken over all of rawFileData, also for a PARA file whose transfer is
			// later cut to 8192 bytes.
			short data_CRC16 = (new Crc16Calculator()).calculate(rawFileData);
			byte data_CRC16_low = (byte) (data_CRC16 & 0xff);
			byte data_CRC16_hi = (byte) ((data_CRC16 >> 8) & 0xff);
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "0x70+crc-- data_CRC16 = " + (data_CRC16 & 0xffff) + ",data_CRC16_hi="
							+ (data_CRC16_hi&0xff) + ",data_CRC16_low=" + (data_CRC16_low&0xff));

			sendBuffer.clear();

			sendBuffer.add((byte) 0x70); // 指令固定为0x70

			sendBuffer.add(data_CRC16_hi);
			sendBuffer.add(data_CRC16_low);

			
			downloadAcked = true;
			idle = false;
			bytesSent = sendFrameAndWait(sendBuffer, 1000);
			if (bytesSent < 0) {
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "downloadSendData failed-");
				sendBuffer.clear();
				downloading = false;
				downloadAcked = false;
				receivedCount = 0;
				idle = true;
				downloadState = DownloadState.DOWNLOAD_END;

				new Thread() {
					public void run() {
						if (downloadCallback != null) {
							downloadCallback.onDownloadFail(-3);
						}
					}
				}.start();

				return;
			}

			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition block");
			downloadCondition.block(10000); 
			downloadCondition.close();
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition close");
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownloadState=" + downloadState);

			if (downloadState == DownloadState.DOWNLOAD_SEND_OK) {
				;
			} else {
				switch (downloadState) {
				case DOWNLOAD_TIMEOUT:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_TIMEOUT");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-3);
					return;
				case DOWNLOAD_ERROR:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-3);
					return;
				default:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "default--DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-3);
					return;
				}
			}

			// Reset before the only transfer in this path.
			completedFrames = 0;
			discovering = false;

			if (fileType == 2) // 参数文件最多下发8192字节
			{
				if (filesize > 8192) {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "PARA file--size=" + filesize + ",set it to 8192");
					filesize = 8192;
				} else {
					Logger.debug("BluetoothCommManager", Util.getMethodLine()
							+ "PARA file--fileLen=" + filesize);
				}
				
				// Example: a 5000-byte PARA file gives (5000+4095)/4096 = 2 frames, and a
				// 20000-byte one, capped to 8192, also gives 2.
				retryCount2 = (filesize + 4096 - 1) / 4096;
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "AllFileTotalFrame=" + retryCount2);

				byte[] rawFileData_input = new byte[filesize];
				for (int i = 0; i < filesize; i++)
					rawFileData_input[i] = rawFileData[i];

				// With fileNum set to 1, k becomes 1 on success or 0 on failure, so the shared
				// check below decides whether the end frame is sent.
				fileNum = 1;
				if (transferData(rawFileData_input, fileType, filesize) == 0) // 执行下发文件
					k = 1;
				else
					k = 0;
			} else {
				retryCount2 = (filesize + 4096 - 1) / 4096;
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "AllFileTotalFrame=" + retryCount2);

				fileNum = 1;
				if (transferData(rawFileData, fileType, filesize) == 0) // 执行下发文件
					k = 1;
				else
					k = 0;
			}
		}

		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "fileNum="
				+ fileNum + ",i=" + k);
		// Reached only if nothing returned earlier. k equals fileNum when every package entry
		// succeeded or the single transfer returned 0. A package with zero entries also gets here,
		// with both at 0, and so sends only the 0x70 frame and the end frame.
		if (k == fileNum) {
		
			// 全部文件下发成功，发送结束帧
			sendBuffer.clear();
			for (int i = 0; i < endFrame.length; i++) {
				sendBuffer.add(endFrame[i]);
			}
			

			downloadAcked = true;
			idle = false;
			bytesSent = sendFrameAndWait(sendBuffer, 1000);
			if (bytesSent < 0) {
				Logger.debug("BluetoothCommManager", Util.getMethodLine()
						+ "downloadSendData failed");
				sendBuffer.clear();
				downloading = false;
				downloadAcked = false;
				receivedCount = 0;
				idle = true;
				downloadState = DownloadState.DOWNLOAD_END;

				new Thread() {
					public void run() {
						if (downloadCallback != null) {
							// Failures at the end-frame step report -100 instead of -3.
							downloadCallback.onDownloadFail(-100);
						}
					}
				}.start();

				return;
			}

			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition block");
			downloadCondition.block(10000);// 等待10s
			downloadCondition.close();
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownLoadCondition close");
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "mDownloadState=" + downloadState);
			if (downloadState == DownloadState.DOWNLOAD_SEND_OK) {
				;
			} else {
				switch (downloadState) {
				case DOWNLOAD_TIMEOUT:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_TIMEOUT");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-100);
					return;
				case DOWNLOAD_ERROR:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-100);
					return;
				default:
					Logger.error("BluetoothCommManager", Util.getMethodLine()
							+ "default--DOWNLOAD_ERROR");
					sendBuffer.clear();
					downloading = false;
					downloadAcked = false;
					receivedCount = 0;
					idle = true;
					downloadState = DownloadState.DOWNLOAD_END;
					notifyDownloadFail(-100);
					return;
				}
			}

			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "Download successful");

			// The flags are reset before the success callback thread starts, and closeResource
			// follows; this is the only path that calls it.
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;
			downloadState = DownloadState.DOWNLOAD_END;

			new Thread() {
				public void run() {
					if (downloadCallback != null) {
						downloadCallback.onDownloadSuccess();
					}
				}
			}.start();

			closeResource();

		} else {
			// Only the flags are reset here, and this method reports nothing to the callback.
			Logger.debug("BluetoothCommManager", Util.getMethodLine()
					+ "Download failed--" + k + " files downloaded");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;
			downloadState = DownloadState.DOWNLOAD_END;
		}
	}

	/**
	 * Runs downloadCallback on a new thread, reading the field when that thread runs; if the field
	 * is null nothing is reported.
	 */
	private void notifyDownloadFail(final int code) {
		new Thread() {
			public void run() {
				if (downloadCallback != null)
					downloadCallback.onDownloadFail(code);
			}
		}.start();
	}

	/**
	 * 检查UNS包头及文件表中的偏移和长度是否都在数据范围内
	 */
	private static boolean isUnsTableValid(byte[] data) {
		// Needs 20 bytes for the tag, CRC and count. Each entry must then have its 8 table bytes,
		// a length of at least 16 for its type tag, and data ending within the array. With 3
		// entries, the last entry's table bytes sit at 192-199, so at least 200 bytes are needed.
		if (data.length < 20)
			return false;
		int num = ((data[19] & 0xff) << 8) + (data[18] & 0xff);
		for (int k = 0; k < num; k++) {
			int base = 32 * k + 128;
			if (base + 8 > data.length)
				return false;
			// Each byte is masked and the value built as a long, so a top byte of 0x80 or more
			// stays positive and off + len cannot overflow. An offset of 0xFFFFFFF0, about 4.29
			// billion, simply fails the range check.
			long off = (data[base] & 0xffL) | ((data[base + 1] & 0xffL) << 8)
					| ((data[base + 2] & 0xffL) << 16) | ((data[base + 3] & 0xffL) << 24);
			long len = (data[base + 4] & 0xffL) | ((data[base + 5] & 0xffL) << 8)
					| ((data[base + 6] & 0xffL) << 16) | ((data[base + 7] & 0xffL) << 24);
			if (len < 16 || off + len > data.length)
				return false;
		}
		return true;
	}

}
