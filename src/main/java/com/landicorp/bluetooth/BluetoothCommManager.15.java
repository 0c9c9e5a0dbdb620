/*
 * Manages a Bluetooth link. The public exchangeData and the private sendFrameAndWait wrap caller
 * bytes in a CommData frame of type 68 and send it. They then arm timeout timers and block the
 * calling thread on ackCondition until another path opens it. stateLock guards the busy and state
 * flags shared with the timer tasks, which post timeout events (arg1 5 or 14) to eventHandler. For
 * firmware download, readFileBytes loads a bin image, buildDownloadFile cuts it down to the
 * sub-files matching a hardware config, and suspendDownload sends a pause command and waits on
 * downloadCondition for a 0x06 'S' reply. Failures come back as single-byte arrays {1} and {2}
 * rather than exceptions.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.os.Message;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.utils.Util;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;

@SuppressLint("DefaultLocale")
public class BluetoothCommManager extends CommunicationManagerBase {
	// SPP Service UUID
	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private boolean connected2 = false;
	/**
	 * Guards connected3, downloading, closing and the timers; each send path takes it before
	 * checking flags and drops it before blocking, and both timer tasks take it before posting
	 * events.
	 */
	private Lock stateLock = null;
	/**
	 * connected3 must be true for any send; closing is set true as a send starts and makes later
	 * sends return -1 while it stays true, so it works as a busy flag.
	 */
	private boolean connected3 = false, closing = false;
	private boolean setupSuccess = false;
	/**
	 * Both are recomputed on every send from the frame size and the caller's timeout; these are
	 * only starting values.
	 */
	private long retryInterval = 1000L, ackTimeout = 5000L;

	private enum ConnectState {
		NOTSTART, START, FINISHED
	};

	/**
	 * Each send cancels and replaces these, and Timer.cancel drops pending tasks, so an earlier
	 * frame's timeout cannot fire for the new one.
	 */
	private Timer ackTimer = null, dataTimer = null;
	private long lastActiveTime = 0L;
	/**
	 * Starts at -1, so exchangeData arms the data timer only once commMode has been set to 0.
	 */
	private int commMode = -1;
	/**
	 * exchangePending is raised only by the public exchangeData; idle gates arming of the data
	 * timer and is forced true by suspendDownload.
	 */
	private boolean exchangePending = false, idle = true;

	private enum DownloadState {
		DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR,
	};

	/**
	 * Read by suspendDownload after its wait; only DOWNLOAD_RECEIVE lets it go on to check the
	 * reply bytes.
	 */
	private DownloadState downloadState;

	/**
	 * While true, exchangeData refuses with -3; sendFrameAndWait does not check it, so download
	 * commands still go out.
	 */
	private boolean downloading;

	private int downloadStatus;

	/**
	 * suspendDownload zeroes all 512 bytes before sending and then reads only the first two as the
	 * reply.
	 */
	private byte[] receiveBuffer = new byte[512];
	private int receivedCount;
	/**
	 * suspendDownload waits on it for at most 10 s and then closes it so the next wait blocks
	 * again.
	 */
	private ConditionVariable downloadCondition;
	/**
	 * Reused for every download command; suspendDownload clears it before filling it.
	 */
	private List<Byte> sendBuffer;
	private boolean downloadAcked;

	private CommunicationCallBack callBack = null;

	/**
	 * Closed after each frame is sent; the sending thread then blocks on it with no time limit.
	 */
	private ConditionVariable ackCondition = null;
	/**
	 * Holds the frame most recently sent by any of the three send methods.
	 */
	private CommData lastSentFrame = null;

	/**
	 * Sends the pause command and returns 0 only when downloadState is DOWNLOAD_RECEIVE after the
	 * wait and the reply starts 0x06 'S'; every other outcome returns -1.
	 */
	private int suspendDownload() {
		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "download suspend");
		// 暂停下载命令：FF FF FF FF 'S'
		byte[] temp = new byte[20];
		temp[0] = (byte) 0xff;
		temp[1] = (byte) 0xff;
		temp[2] = (byte) 0xff;
		temp[3] = (byte) 0xff;
		temp[4] = (byte) 0x53;

		// Only the first five bytes of temp form the command; the rest of the 20-byte array is
		// never sent.
		sendBuffer.clear();
		for (int i=0;i<5;i++) {
			sendBuffer.add(temp[i]);
		}

		// Clearing the count and buffer first means bytes left from an earlier reply cannot pass
		// the 0x06 'S' check below.
		receivedCount = 0;
		for (int i=0;i<receiveBuffer.length;i++) {
			receiveBuffer[i] = 0;
		}
		downloadAcked = false;
		// idle true makes sendFrameAndWait arm the data timeout timer for this command.
		idle = true;
		// sendFrameAndWait returns -2 when not connected or -1 when a send is already in progress;
		// either clears the download flags and sets DOWNLOAD_END.
		int ret = sendFrameAndWait(sendBuffer, 10 * 1000);

		if (ret < 0) {
			Logger.debug("BluetoothCommManager", Util.getMethodLine() + "downloadSendData failed");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			return -1;
		}

		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition block");
		// block returns after 10 s even if nothing opens the condition; close resets it so a later
		// block waits again.
		downloadCondition.block(10 * 1000);
		downloadCondition.close();
		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "mDownLoadCondition close");

		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "mDownloadState=" + downloadState);

		// downloadState is not reset before sending, so this reads whatever was last stored;
		// error, timeout and any other state clear the download flags and end the download.
		switch (downloadState) {
		case DOWNLOAD_RECEIVE:
			break;
		case DOWNLOAD_ERROR:
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "DOWNLOAD_ERROR");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;

			downloadState = DownloadState.DOWNLOAD_END;
			return -1;
		case DOWNLOAD_TIMEOUT:
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "DOWNLOAD_TIMEOUT");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;

			downloadState = DownloadState.DOWNLOAD_END;
			return -1;
		default:
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "default--DOWNLOAD_ERROR");
			sendBuffer.clear();
			downloading = false;
			downloadAcked = false;
			receivedCount = 0;
			idle = true;
			downloadState = DownloadState.DOWNLOAD_END;
			return -1;
		}

		// 应答必须为 0x06 'S'
		if (receiveBuffer[0] != 0x06 || receiveBuffer[1] != 'S') {
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "downloadRcvData[0]!=0x06||downloadRcvData[1]!='S'");
			return -1;
		}

		return 0;
	}

	/**
	 * Reads a whole file in one read call; returns {1} when the file cannot be opened and {2} for
	 * an I/O error, a short read or a failed close.
	 */
	private byte[] readFileBytes(String filePath) {
		Logger.debug("BluetoothCommManager", Util.getMethodLine() + "filePath=" + filePath);

		FileInputStream is;
		byte[] thefile;

		// 读取文件
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			Logger.debug("BluetoothCommManager", Util.getMethodLine() + "downLoad FileNotFoundException--1");
			return new byte[] { 1 };
		}
		int size;
		try {
			// available() is taken as the file size, so the single read below must fill exactly
			// that many bytes.
			size = is.available();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("BluetoothCommManager", Util.getMethodLine() + "downLoad IOException--1");
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				return new byte[] { 2 };
			}
			return new byte[] { 2 };
		}
		thefile = new byte[size];
		int readLen = -1;
		try {
			readLen = is.read(thefile);
		} catch (IOException e) {
			e.printStackTrace();
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "is.read failed--IOException--");
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				return new byte[] { 2 };
			}
			return new byte[] { 2 };
		}

		// A read shorter than available() counts as failure and is not retried.
		if (readLen != size) {
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "file size!=readLen,size=" + size + ",readLen=" + readLen);

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return new byte[] { 2 };
			}
			return new byte[] { 2 };
		}

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.info("BluetoothCommManager", Util.getMethodLine() + "is.close() failed--IOException--");
			return new byte[] { 2 };
		}

		return thefile;
	}

	/**
	 * 功能(Function)：只保留文件名与config对应的小文件，重建其文件头和文件位置，
	 * 并重新计算新生成的烧录文件的校验值
	 * 
	 * @param Bytes
	 *            源烧录bin文件字节流
	 * @param config
	 *            烧录固件配置
	 * @return Bytes 重建后的bin文件字节流；config非法或没有找到小文件时返回{1}
	 */
	private byte[] buildDownloadFile(byte[] Bytes, String config) {

		// lenam1 is the length of the sub-file name compared: 4 for H1S1 and H2S2, otherwise it
		// stays 3. headOffset is where the next kept 32-byte table entry goes, starting right
		// after the 128-byte header.
		String strcfg = "";
		int count = 0, readLen = 0, subFileNum = 0, addr = 0, singleFileLen = 0, subFilesLen = 0, lenam1 = 3,
				headOffset = 128, foundCount = 0, newFileLen = 0;

		byte[] sub = null;
		byte[] thefn2 = null;
		
		Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "config=" + config);

		readLen = Bytes.length;

		// The sub-file count is a little-endian 16-bit value at header bytes 18 and 19.
		subFileNum = ((((Bytes[19]) & 0XFF) & 0xff) << 8) | (((Bytes[18]) & 0XFF) & 0xff);

		Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "readLen=" + readLen + ",fileNum2=" + subFileNum);

		// Only matching entries and their data are kept, so the result never exceeds the input and
		// readLen bounds both work buffers.
		byte[] extractedData = new byte[readLen];
		sub = new byte[readLen];

		System.arraycopy(Bytes, 0, extractedData, 0, 128);// 复制文件头的内容到extractedData

		// Config is matched by substring in this order, so a config containing both H1S1 and H2S2
		// picks H1S1.
		if (config.contains("H1S1")) {
			strcfg = "H1S1";
			lenam1 = "H1S1".length();
		}
		else if (config.contains("H2S2")) {
			strcfg = "H2S2";
			lenam1 = "H2S2".length();
		}
		else if (config.contains("H3S3")) {
			if(config.length() < 7){
				Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "the parameter config is illegal--config.length()<7");
				return new byte[] { 1 };
			}
			// The wanted name starts at index 5, skipping the character after H3S3; example:
			// config "H3S3_AB" gives "AB", padded to "AB " to match a three-byte name.
			strcfg = config.substring(5);
			if(strcfg.length() < 3){
				strcfg += " ";
			}
		}
		else {
			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "the parameter config is illegal");
			return new byte[] { 1 };
		}
		
		Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "strcfg=" + strcfg);

		thefn2 = new byte[lenam1];

		for (count = 0; count < subFileNum; count++) {
			
			// Table entries are 32 bytes each after the header: bytes 0-3 hold the sub-file's
			// offset in Bytes and bytes 4-7 its length, both little-endian.
			int head = count * 32 + 128;
			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "subFileHead=" + head);

			// 获得小文件的文件位置
			addr = (((Bytes[head + 3]) & 0XFF) << 24) | (((Bytes[head + 2]) & 0XFF) << 16)
					| (((Bytes[head + 1]) & 0XFF) << 8) | ((Bytes[head]) & 0XFF);
			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "addr=" + addr);

			// 获得小文件的文件大小
			singleFileLen = ((((Bytes[head + 7]) & 0XFF) & 0xff) << 24) | ((((Bytes[head + 6]) & 0XFF) & 0xff) << 16)
					| ((((Bytes[head + 5]) & 0XFF) & 0xff) << 8) | (((Bytes[head + 4]) & 0XFF) & 0xff);

			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "singleFileLen=" + singleFileLen);
			// Only an exact H1S1 or H2S2 config reads the name 5 bytes into the sub-file; any
			// other config, including one that merely contains H1S1, reads it at offset 48.
			if ((config.compareTo("H1S1") == 0) || (config.compareTo("H2S2") == 0)) {
				System.arraycopy(Bytes, addr + 5, thefn2, 0, lenam1);
			}
			else {
				System.arraycopy(Bytes, addr + 48, thefn2, 0, lenam1);
			}
			try {
				// 将从bin文件的小文件中截取出的FILE NAME转换成字符串
				String strFileName = new String(thefn2, new String("UTF-8"));
				Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "strFileName=" + strFileName + ".");
				// Names compare char for char with strcfg, so case and trailing spaces matter.
				if (strFileName.compareTo(strcfg) == 0) {
					// 将符合条件的bin文件头写入extractedData
					System.arraycopy(Bytes, head, extractedData, headOffset, 32);

					// 文件头前4字节暂存该小文件在sub中的偏移
					for (int p = 0; p < 4; p++) {
						// The entry's first four bytes are overwritten with the sub-file's offset
						// inside sub, low byte first; it becomes absolute once the new table size
						// is known.
						extractedData[headOffset] = (byte) ((subFilesLen >> p * 8) & 0xFF);
						headOffset++;
					}
					// Together with the four increments above this moves headOffset by one whole
					// 32-byte entry.
					headOffset += 28;

					// 备注： sub是所有bin文件实体内容的字节流
					// 将原始bin文件中的真实文件实体内容写入sub
					System.arraycopy(Bytes, addr, sub, subFilesLen, singleFileLen);
					subFilesLen += singleFileLen;
					foundCount++;
				}
			} catch (UnsupportedEncodingException e) {
				Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "get hardconfig UnsupportedEncodingException");
				e.printStackTrace();
			}
		}
		
		if(foundCount < 1){
			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "not find bin files");
			return new byte[] { 1 };
		}
		
		// The kept count replaces the original count, low byte first.
		extractedData[18] = (byte) ((foundCount) & 0XFF);
		extractedData[19] = (byte) (((foundCount >> 8)) & 0XFF);

		Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "subFileNum=" + foundCount + ",newFileData[18]=" + extractedData[18]
				+ ",newFileData[19]=" + extractedData[19]);

		// Data goes right after the shortened table, since headOffset is now 128 + 32 *
		// foundCount.
		System.arraycopy(sub, 0, extractedData, headOffset, subFilesLen);
		newFileLen = headOffset + subFilesLen;

		Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "subFilesLen=" + subFilesLen);

		// 修正新的固件映射文件
		for (int n = 0; n < foundCount; n++) {
			addr = (((extractedData[n * 32 + 3 + 128]) & 0XFF) & 0xff) << 24
					| (((extractedData[n * 32 + 2 + 128]) & 0XFF) & 0xff) << 16
					| (((extractedData[n * 32 + 1 + 128]) & 0XFF) & 0xff) << 8
					| ((extractedData[n * 32 + 0 + 128]) & 0XFF);

			singleFileLen = ((((extractedData[n * 32 + 7 + 128]) & 0XFF) & 0xff) << 24)
					| ((((extractedData[n * 32 + 6 + 128]) & 0XFF) & 0xff) << 16)
					| ((((extractedData[n * 32 + 5 + 128]) & 0XFF) & 0xff) << 8)
					| ((((extractedData[n * 32 + 4 + 128]) & 0XFF) & 0xff));
			
			// Turns each relative offset into an absolute one; example: two kept files of 1000 and
			// 500 bytes give a table end of 192, so offsets 0 and 1000 become 192 and 1192 and the
			// image is 1692 bytes.
			addr = addr + 128 + foundCount * 32;
			Logger.verbose("BluetoothCommManager", Util.getMethodLine() + "addr=" + addr + ",subfileLen=" + singleFileLen);
			extractedData[3 + n * 32 + 128] = (byte) ((addr >> 24) & 0XFF);
			extractedData[2 + n * 32 + 128] = (byte) ((addr >> 16) & 0XFF);
			extractedData[1 + n * 32 + 128] = (byte) ((addr >> 8) & 0XFF);
			extractedData[0 + n * 32 + 128] = (byte) ((addr) & 0XFF);
		}

		// 校验新生成的烧录文件
		byte[] newFileCheckBytes = new byte[newFileLen - 18];
		System.arraycopy(extractedData, 18, newFileCheckBytes, 0, newFileCheckBytes.length);

		short checksum = (new Checksum()).calculate(newFileCheckBytes);

		extractedData[16] = (byte) (checksum & 0XFF);
		extractedData[17] = (byte) ((checksum >> 8) & 0XFF);

		// Trims the work buffer to the real image length.
		sub = new byte[newFileLen];

		System.arraycopy(extractedData, 0, sub, 0, newFileLen);

		return sub;
	}

	/**
	 * Same checks, timers and blocking as the two-argument form, but also stores callbackHandler
	 * in callBack before sending.
	 */
	@Override
	public int exchangeData(List<Byte> inBytes, long milliseconds,
			CommunicationCallBack callbackHandler) {
		// Checks run in this order: not connected gives -2, downloading gives -3, a send already
		// in progress gives -1; each releases the lock before returning.
		stateLock.lock();
		Logger.info("BluetoothCommManager", "exchange timeout:" + milliseconds);
		if (!connected3) {
			Logger.info("BluetoothCommManager", "exhangeData Device is not open");
			stateLock.unlock();
			return -2;
		}
		if (downloading) {
			Logger.info("BluetoothCommManager", "exchangeData\uff1a is downloading state,you cann't do anything ");
			stateLock.unlock();
			return -3;
		}
		if (closing) {
			Logger.info("BluetoothCommManager", "exchanging data,can't enter exchanging data");
			stateLock.unlock();
			return -1;
		}

		exchangePending = true;

		lastActiveTime = System.currentTimeMillis();
		callBack = callbackHandler;
		Logger.debug("BluetoothCommManager", "Enter Sending!");
		// Marks the manager busy and sets connection id 3, one of the two ids for which
		// WaitAckTimeoutTask reports a timeout.
		closing = true;
		setConnectionId(3);

		byte[] readIt = new byte[inBytes.size()];

		for (int i = 0; i < inBytes.size(); i++) {
			readIt[i] = inBytes.get(i);
		}

		// Ack wait grows by one second per full 3072 bytes; example: 7000 bytes gives 2000 + 2 *
		// 1000 = 4000 ms.
		retryInterval = 2000 + (inBytes.size() / 3072) * 1000;

		Logger.debug("BluetoothCommManager", "mAckTimeout = " + retryInterval);

		if (ackTimer != null) {
			ackTimer.cancel();
			ackTimer = null;
		}

		ackTimer = new Timer();
		ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);

		// The data timeout is never shorter than the ack wait; example: milliseconds 3000 with a
		// 4000 ms ack wait gives 4000.
		if (milliseconds > retryInterval) {
			ackTimeout = milliseconds;
		} else {
			ackTimeout = retryInterval;
		}

		if ((commMode == 0) && idle) {
			if (dataTimer != null) {
				dataTimer.cancel();
				dataTimer = null;
			}
			dataTimer = new Timer();
			dataTimer.schedule(new WaitDataTimeoutTask(), ackTimeout);
		}

		// Frame type 68 is used by all three send paths.
		lastSentFrame = new CommData((byte) 68, inBytes);
		sendCommData(lastSentFrame);

		// The condition is closed and the lock released before blocking, so other threads can take
		// stateLock while this caller waits; block has no limit, and 0 is returned once it opens,
		// whatever was received.
		ackCondition.close();
		stateLock.unlock();

		Logger.debug("BluetoothCommManager", "mSendFrameBlockConditione block");
		ackCondition.block();
		Logger.info("BluetoothCommManager", "mSendFrameBlockConditione block and close...");

		return 0;
	}

	/**
	 * Run by a Timer to end device discovery through stopDiscovery2.
	 */
	private class ScanTimeoutTask extends TimerTask {

		@Override
		public void run() {
			Logger.info("BluetoothCommManager", "ScanTimeoutTask--run()");
			stopDiscovery2();
		}
	}

	/**
	 * Posts event arg1 5 after retryInterval, but only while the connection id is 3 or 5;
	 * otherwise it does nothing.
	 */
	private class WaitAckTimeoutTask extends TimerTask {

		@Override
		public void run() {
			stateLock.lock();
			Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask--DeviceState=" + getConnectionId());
			if ((getConnectionId() == 3)
					|| (getConnectionId() == 5)) {
				if (eventHandler != null) {
					Logger.debug("BluetoothCommManager", "WaitAckTimeoutTask-send ack timeout error handle event");
					Message msg = eventHandler.obtainMessage();

					msg.arg1 = 5;
					msg.obj = null;
					msg.sendToTarget();
				}
			}
			stateLock.unlock();
		}

	}

	/**
	 * Posts event arg1 14 after ackTimeout without checking the connection id; dataTimeoutLock is
	 * held around stateLock.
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
	 * Differs from the callback form only in leaving callBack unchanged.
	 */
	@Override
	public int exchangeData(List<Byte> inBytes, long milliseconds) {
		stateLock.lock();
		Logger.info("BluetoothCommManager", "exchange timeout:" + milliseconds);
		if (!connected3) {
			Logger.info("BluetoothCommManager", "exhangeData Device is not open");
			stateLock.unlock();
			return -2;
		}
		
		if (downloading) {
			Logger.info("BluetoothCommManager", "exchangeData\uff1a is downloading state,you cann't do anything ");
			stateLock.unlock();
			return -3;
		}
		
		if (closing) {
			Logger.info("BluetoothCommManager", "exchanging data,can't enter exchanging data");
			stateLock.unlock();
			return -1;
		}

		exchangePending = true;

		lastActiveTime = System.currentTimeMillis();
		Logger.debug("BluetoothCommManager", "Enter Sending!");
		closing = true;
		setConnectionId(3);

		byte[] readIt = new byte[inBytes.size()];

		for (int i = 0; i < inBytes.size(); i++) {
			readIt[i] = inBytes.get(i);
		}

		retryInterval = 2000 + (inBytes.size() / 3072) * 1000;

		Logger.debug("BluetoothCommManager", "mAckTimeout = " + retryInterval);

		if (ackTimer != null) {
			ackTimer.cancel();
			ackTimer = null;
		}

		ackTimer = new Timer();
		ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);

		if (milliseconds > retryInterval) {
			ackTimeout = milliseconds;
		} else {
			ackTimeout = retryInterval;
		}

		// The data timer is armed only when commMode is 0 and idle is true.
		if ((commMode == 0) && idle) {
			if (dataTimer != null) {
				dataTimer.cancel();
				dataTimer = null;
			}
			dataTimer = new Timer();
			dataTimer.schedule(new WaitDataTimeoutTask(), ackTimeout);
		}

		lastSentFrame = new CommData((byte) 68, inBytes);
		sendCommData(lastSentFrame);

		ackCondition.close();
		stateLock.unlock();

		Logger.debug("BluetoothCommManager", "mSendFrameBlockConditione block");
		ackCondition.block();
		Logger.info("BluetoothCommManager", "mSendFrameBlockConditione block and close...");

		return 0;
	}

	/**
	 * Internal send used by suspendDownload: unlike exchangeData it skips the downloading check,
	 * does not set exchangePending and arms the data timer on idle alone, regardless of commMode.
	 */
	private int sendFrameAndWait(List<Byte> inBytes, long milliseconds) {
		stateLock.lock();
		Logger.info("BluetoothCommManager", "exchange timeout:" + milliseconds);
		if (!connected3) {
			Logger.info("BluetoothCommManager", "exhangeData Device is not open");
			stateLock.unlock();
			return -2;
		}
		// Returns -1 while an earlier send has left closing true, so a download command cannot
		// overlap a pending exchange.
		if (closing) {
			Logger.info("BluetoothCommManager", "exchanging data,can't enter exchanging data");
			stateLock.unlock();
			return -1;
		}

		lastActiveTime = System.currentTimeMillis();
		Logger.debug("BluetoothCommManager", "Enter Sending!");
		closing = true;
		setConnectionId(3);

		byte[] readIt = new byte[inBytes.size()];

		for (int i = 0; i < inBytes.size(); i++) {
			readIt[i] = inBytes.get(i);
		}

		retryInterval = 2000 + (inBytes.size() / 3072) * 1000;

		Logger.debug("BluetoothCommManager", "mAckTimeout = " + retryInterval);

		if (ackTimer != null) {
			ackTimer.cancel();
			ackTimer = null;
		}

		ackTimer = new Timer();
		ackTimer.schedule(new WaitAckTimeoutTask(), retryInterval);

		if (milliseconds > retryInterval) {
			ackTimeout = milliseconds;
		} else {
			ackTimeout = retryInterval;
		}

		if (idle) {
			if (dataTimer != null) {
				dataTimer.cancel();
				dataTimer = null;
			}
			dataTimer = new Timer();
			dataTimer.schedule(new WaitDataTimeoutTask(), ackTimeout);
		}

		lastSentFrame = new CommData((byte) 68, inBytes);
		sendCommData(lastSentFrame);

		ackCondition.close();
		stateLock.unlock();

		Logger.debug("BluetoothCommManager", "mSendFrameBlockConditione block");
		// Blocks with no time limit; the 10 s passed in by suspendDownload only feeds ackTimeout
		// and the data timer.
		ackCondition.block();
		Logger.info("BluetoothCommManager", "mSendFrameBlockConditione block and close...");

		return 0;
	}

}
