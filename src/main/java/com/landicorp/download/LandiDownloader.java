/*
 * Downloads firmware-style files to a device over a Bluetooth socket. A file is read, classified
 * by text in its first 16 bytes, and sent in stages: a 0x70 handshake carrying a CRC16, then per
 * file a type request, a header, and 2048-byte data blocks, and finally a closing message. The
 * caller's thread runs downloadBytes and sendFileBlocks and blocks on two ConditionVariables. The
 * UnpackDataThread parses byte arrays posted to unpackDataHandler into frames and forwards them to
 * the CtrlThread. The CtrlThread handles ACK, NAK, data and timeout events, resends frames, sets
 * mDownloadState and opens the conditions. Shared device state is guarded by deviceStateLock and
 * parser state by syncObjectUnpack; results reach DownloadCallback from short-lived threads.
 */
package com.landicorp.download;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.bluetooth.DownloadCallback;
import com.landicorp.bluetooth.Logger;
import com.landicorp.utils.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LandiDownloader {
	/**
	 * Frame fields in wire order: STX 0x02, type byte, two-byte frame number, two-byte length,
	 * data, LRC, ETX 0x03. The parser moves through these states one consumed byte at a time,
	 * except FRAMEDATA, which stays put until the declared length has been collected.
	 */
	private enum UnpackState{STX,FRAMETYPE,FRAMENUMBER_HI,FRAMENUMBER_LO,FRAMELENGTH_HI,FRAMELENGTH_LO,FRAMEDATA,FRAMELRC,FRAMEETX};
	// 设备状态: 0=断开, 1=休眠, 2=已连接, 3=发送中, 4=接收中
	private int mDeviceState;
	private ConnectThread connectThread=null;//该线程负责连接device
	private boolean connected=false;//是否建立连接
	/**
	 * Opened by ConnectThread after its connect attempt, whatever the outcome, and by the
	 * disconnect path in state 1, to release a thread waiting for the connection result.
	 */
	private ConditionVariable mConnectBlockCondition=null;
	/**
	 * cancelConnect tries to take this lock for at most one second before closing the socket. It
	 * closes the socket even if the lock was not obtained.
	 */
	private Lock socketObjectLock=null;
	private CtrlThread ctrlThread=null;//该线程为蓝牙操作控制线程
	private UnpackDataThread unpackDataThread=null;//该线程负责解包数据
	private ExchangeThread exchangeThread;
	
	private UnpackState curUnpackState=UnpackState.STX;//当前解包状态,依次为等待STX，等待FRAMETYPE,等待FRAMENUMBER,等待FRAMELENGTH，等等FRAMEDATA,等待FRAMELRC,等待FRAMEETX
	private ArrayList<Byte> rawDataList=new ArrayList<Byte>();//该列表用于存储多次返回的收据，以便于解包
	private ArrayList<Byte> frameDataArray=new ArrayList<Byte>();
	private BluetoothFrame tmpBluetoothFrame=null;
	/**
	 * Running XOR of every byte from the type byte through the last data byte; STX is not
	 * included. It is compared with the received LRC byte and reset to 0 after a match or after a
	 * frame error.
	 */
	private byte curLRC=0;//当前累计值
	
	/**
	 * Guards curUnpackState, rawDataList, frameDataArray, tmpBluetoothFrame and curLRC, which are
	 * shared by the parser and the ctrl thread's frame-error reset.
	 */
	private Object syncObjectUnpack = new Object();
	private Object syncObjectUnpack2 = new Object();
	private Object syncObjectCtrl = new Object();
	private boolean deviceOpened=false;
	/**
	 * Set in exchangeData2 and cleared by a matching ACK or by resetAfterError. While it is true,
	 * a second exchangeData2 call returns -1 at once instead of sending.
	 */
	private boolean isExchanged = false;			// 是否在交换机数据
	private Lock deviceStateLock=null;
	/**
	 * Recomputed from the payload size on every exchangeData2 call, and restored to 1000 by
	 * resetAfterError.
	 */
	private long mAckTimeout = 1000;//期望得到ACK的超时时间
	private long mReceiveTimeoutValue = 5000;//期望接收数据的超时时间
	/**
	 * Set by the parser on an LRC mismatch, under deviceStateLock. It makes the ctrl thread answer
	 * the following frame-error message with a NAK rather than treating it as another kind of
	 * error.
	 */
	private boolean lrcErrorFlag=false;
	/**
	 * Marks that state 4 was entered from state 2 because an unsolicited frame arrived. When that
	 * frame turns out to be an ACK, NAK or parameter frame, the ctrl thread uses this flag to fall
	 * back to state 2.
	 */
	private boolean lastStateIsConnected=false;
	
	// ENUM 只用于下载
	private enum DownloadState {DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK,DOWNLOAD_RECEIVE,DOWNLOAD_TIMEOUT,DOWNLOAD_ERROR};

	public Handler unpackDataHandler=null;
	/**
	 * Static, so it is shared by every instance. The constructor clears it, and the new CtrlThread
	 * assigns it once its looper is running.
	 */
	private static Handler ctrlHandler=null;
	private static boolean sInitFlag;
	private final int MODE_HALF=0;
    private final int MODE_DUPLEX=1;
	private int mCommMode=MODE_HALF;
	/**
	 * 75536 lies outside the 0..65535 range a two-byte frame number can take, so the first frame
	 * received is never mistaken for a repeat of the last one.
	 */
	private int mRcvFrameNumber=75536;
	private int mLastReceivedFrameNumber=75536;
	/**
	 * Counts resends after a NAK or an ACK timeout. Three resends are allowed before the exchange
	 * is failed. mExchangeRetryNum plays the same role for ACKs that carry the wrong number.
	 */
	private int mSendRetryNum=0;
	private Timer ackTimeoutTimer = null;//ACK超时Timer
	private Timer receiveTimeoutTimer = null;//接收超时Timer
	/**
	 * Kept so that the NAK, wrong-ACK and timeout paths can resend exactly the last data frame.
	 */
	private CommData mLastSentData=null;
	/**
	 * When true, exchangeData2 also arms receiveTimeoutTimer. Steps that expect a data reply
	 * rather than only an ACK set it true before sending.
	 */
	private boolean mStateActiveDisconnect=true;
	private ConditionVariable mSendFrameBlockCondition=null;
	private int mExchangeRetryNum=0;
	/**
	 * True from the start of downloadBytes until it finishes or fails. Only while it is set does
	 * the ctrl thread write mDownloadState, fill rcvData and open mDownLoadCondition.
	 */
	private boolean downloadFlag=false;
	/**
	 * A matching ACK opens mDownLoadCondition only while this is true. The type and header
	 * requests in sendFileBlocks leave it false, so those waits end on the device's data reply
	 * rather than on the ACK.
	 */
	private boolean sendingFlag=false;
	private ConditionVariable mDownLoadCondition = null;
	/**
	 * During a download, the ctrl thread copies the first 512 bytes of each received data frame
	 * here. sendFileBlocks reads the reply code, CRC and frame number from its first bytes.
	 */
	private byte[] rcvData=new byte[512];
	/**
	 * Sent as the final exchange once every file has been transferred; a SEND_OK reply to it
	 * counts as success.
	 */
	private byte[] downloadMessage = {0x60,0x55,0x55,0x55,0x55};
	private DownloadState mDownloadState = DownloadState.DOWNLOAD_START;
	private int mcloseResult=-1;
	/**
	 * A sector of 4096 bytes is the unit for frame counts and progress. Each sector is sent as two
	 * blocks of at most frameDataMaxSize (2048) bytes.
	 */
	private final int mSectorSize=4096;
	private final int frameDataMaxSize=2048;
	private final int mDownloadStateNone=0;
	private final int mDownloadStateOne=1;
	
	/**
	 * 0 for ordinary files, and 1 when the path ends in NLP or nlp; files marked 1 get type 50
	 * without their header being examined.
	 */
	private int mFileType=0;
	private List<Byte> mSendData=new ArrayList<Byte>();
	private int rcvLen=0;

	private DownloadCallback dlCallback = null;
	private DownloadCallback dlCallbackTemp = null; 
	/**
	 * Total sectors across all files, used as the denominator in progress callbacks. fileOffSet
	 * counts the sectors of UNS sub-files already sent, so that progress keeps counting up across
	 * sub-files.
	 */
	private int totalFrame = 0;
	private int fileOffSet = 0;
	private boolean isUnsFile=false;
	/**
	 * Copied into fields so that the anonymous progress thread can read the frame index and
	 * offset.
	 */
	private int progressFrame=0;
	private int progressValue=0;
	/**
	 * frameLength and frameNumber keep a partly assembled length or number between parser steps,
	 * since the high and low bytes may arrive in separate calls.
	 */
	private short frameLength =0;
	private int frameNumber=0;

	/**
	 * Resets every protocol field, seeds FrameUtil's send number, then starts the exchange, ctrl
	 * and unpack threads before marking the device open in state 2.
	 */
	public LandiDownloader(BluetoothSocket socket,String appStr){
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"landiDownload version="+"1.1.5.0812");
		ctrlThread=null;
		unpackDataThread=null;
		tmpBluetoothFrame=null;
		curLRC=0;
		deviceOpened=false;
		isExchanged = false;
		lrcErrorFlag=false;
		ctrlHandler=null;
		lastStateIsConnected=false;
		unpackDataHandler=null;
		mSendRetryNum=0;
		ackTimeoutTimer = null;
		receiveTimeoutTimer = null;
		mLastSentData=null;
		mStateActiveDisconnect=true;
		mSendFrameBlockCondition=new ConditionVariable();
		sInitFlag=false;
		mExchangeRetryNum=0;
		downloadFlag=false;
		sendingFlag=false;
		curUnpackState=UnpackState.STX;
		deviceStateLock=new ReentrantLock();				//设备状态锁 
		socketObjectLock=new ReentrantLock();				//socket操作锁
		rawDataList.clear();								//待解析数据帧
		frameDataArray.clear();								//当前待解析数据帧data部分
		tmpBluetoothFrame=new BluetoothFrame();				//待解析数据帧对象
		try{
			// nextInt()%256 lies in -255..255. The byte cast keeps the low 8 bits, so
			// FrameUtil.init receives a starting number in -128..127, widened to short.
			byte frameNum=(byte)(new Random(256).nextInt()%256);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"creator fun--framNum ="+frameNum);
			FrameUtil.init(frameDataMaxSize,(short)(frameNum),(short)0,(byte)1);
		}
		catch(Exception e1){
			e1.printStackTrace();
		}
		// Puts the parser back at STX with empty buffers and a zero LRC, under the same lock the
		// parser itself uses.
		synchronized(syncObjectUnpack){
			curUnpackState=UnpackState.STX;
			rawDataList.clear();
			frameDataArray.clear();
			tmpBluetoothFrame=new BluetoothFrame();
			curLRC=0;
		}
		exchangeThread=new ExchangeThread(socket);
		exchangeThread.start();
		try{
			// The ctrl and unpack handlers are created inside their threads' run methods, so they
			// stay null until those loopers start. The short sleeps give the threads time to start
			// before the device is marked open.
			Thread.sleep(100);
		}catch(InterruptedException e1){
			e1.printStackTrace();
		}
		LogUtil2.error("landiDownload", Util.getMethodLine()+"creat CtrlThread");
		ctrlThread=new CtrlThread();
		ctrlThread.start();
		
		LogUtil2.error("landiDownload", Util.getMethodLine()+"creat UnpackDataThread");
		unpackDataThread=new UnpackDataThread();
		unpackDataThread.start();
		try{
			Thread.sleep(100);
		}catch(InterruptedException e1){
			e1.printStackTrace();
		}
		// From here on, exchangeData2 accepts sends, and the ctrl thread treats state 2 as
		// connected and idle.
		deviceOpened=true;
		isExchanged = false;
		setDeviceState(2);
	}
	
	
	/**
	 * Stops both timers and quits the ctrl and unpack loopers. It clears the download flags and
	 * opens mSendFrameBlockCondition, so that a thread blocked in exchangeData2 returns instead of
	 * waiting forever.
	 */
	public void endDownload() {
		LogUtil2.error("landiDownload", Util.getMethodLine()+"downloadEnd begin");
		
		if(receiveTimeoutTimer != null){
			receiveTimeoutTimer.cancel();
			receiveTimeoutTimer = null;
		}
		
		if(ackTimeoutTimer != null){
			ackTimeoutTimer.cancel();
			ackTimeoutTimer = null;
		}
		
		// Messages here are obtained with the default what of 0, so removeMessages(0) drops every
		// pending event before the looper quits.
		if(ctrlHandler != null){
			ctrlHandler.removeMessages(0);
			ctrlHandler.getLooper().quit();
			ctrlHandler=null;
			ctrlThread=null;
		}
		
		if(unpackDataHandler!= null){
			unpackDataHandler.removeMessages(0);
			unpackDataHandler.getLooper().quit();
			unpackDataHandler=null;
			unpackDataThread=null;
		}
		
		if ( exchangeThread != null )
		{
			exchangeThread.cancelExchange();
			exchangeThread = null;
		}
		
		mSendData.clear();
		
		downloadFlag = false;
		sendingFlag = false;
		rcvLen = 0;
		mStateActiveDisconnect = true;
		
		mDownloadState = DownloadState.DOWNLOAD_END;
		mSendFrameBlockCondition.open();
		
		LogUtil2.error("landiDownload", Util.getMethodLine()+"downloadEnd end");
	}
	
	/**
	 * Works like downloadFile, but first rebuilds the UNS container with only the sub-files whose
	 * name matches the hardware config, and then downloads the rebuilt bytes.
	 */
	public int downloadFileWithConfig(String path, DownloadCallback cb,String config){
		LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad(path, dlCB, hardcfg) begin");
		LogUtil2.warn("landiDownload", Util.getMethodLine()+"filePath="+path+",hardcfg="+config);
		mFileType = 0x00;
		dlCallbackTemp = cb;
		if(path.endsWith("NLP") || path.endsWith("nlp"))
		{
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"newLand download--0");
           mFileType = 0x01;
		}

		byte[] readFile = null;
		// readFileBytes reports failure as a one-byte array: 0x01 for a missing file and 0x02 for
		// a read error. Any one-byte result is therefore handled as an error.
		readFile = readFileBytes(path);	
		int fileLen = readFile.length;
		if (fileLen == 1)
		{
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad FileNotFoundException");
			switch (readFile[0])
			{
				// A missing file is reported to the callback as -4 and returned as -3. A read
				// error is reported as -5 and returned as -4.
				case 0x01:
				new Thread(){
					@Override
					public void run(){
						if(dlCallbackTemp != null)
            				dlCallbackTemp.onDownloadResult(-4);
					}
				}.start();
				return -3;
				case 0x02:
				new Thread(){
					@Override
					public void run(){
						if(dlCallbackTemp != null)
            				dlCallbackTemp.onDownloadResult(-5);
					}
				}.start();
				return -4;
				default:return -4;
			}
		}
		// The type is taken from the first 16 bytes, so shorter files cannot be classified and are
		// rejected with -1.
		if(fileLen < 16){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"fileLen<16, no surport this file");
			new Thread(){
				@Override
				public void run(){
					if(dlCallbackTemp != null)
            			dlCallbackTemp.onDownloadResult(-1);
				}
			}.start();
			return -1;
		}

		byte[] H1S1Data = null;
		// extractConfigFiles returns the single byte 0x01 when the config is not recognised or
		// when no sub-file name matches.
		H1S1Data = extractConfigFiles(readFile, config);
		if((H1S1Data.length == 1) && ((H1S1Data[0] == (byte)0x01))){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"NOT_FIND_MATCH_FILE");
			new Thread(){
				@Override
				public void run(){
					if(dlCallbackTemp != null)
            			dlCallbackTemp.onDownloadResult(-18);
				}
			}.start();
			return -1;
		}
		
		return downloadBytes(H1S1Data, cb);
	}
	
	
	/**
	 * Reads the whole file and passes it straight to downloadBytes, after the same error mapping
	 * and 16-byte minimum check as downloadFileWithConfig.
	 */
	public int downloadFile(String path, DownloadCallback cb) {
		LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad(path, dlCB");
		mFileType = 0x00;
		dlCallbackTemp = cb;
		if(path.endsWith("NLP") || path.endsWith("nlp"))
		{
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"newLand download--0");
           mFileType = 0x01;
		}
		
		byte[] readFile = null;
		readFile = readFileBytes(path);	
		int fileLen = readFile.length;
		if (fileLen == 1)
		{
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad FileNotFoundException");
			switch (readFile[0])
			{
				case 0x01:
				new Thread(){
					@Override
					public void run(){
						if(dlCallbackTemp != null)
            				dlCallbackTemp.onDownloadResult(-4);
					}
				}.start();
				return -3;
				case 0x02:
				new Thread(){
					@Override
					public void run(){
						if(dlCallbackTemp != null)
            				dlCallbackTemp.onDownloadResult(-5);
					}
				}.start();
				return -4;
				default:return -4;
			}
		}
		if(fileLen < 16){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"fileLen<16, no surport this file");
			new Thread(){
				@Override
				public void run(){
					if(dlCallbackTemp != null)
            			dlCallbackTemp.onDownloadResult(-1);
				}
			}.start();
			return -1;
		}
		
		return downloadBytes(readFile, cb);
	}
	
	
	/**
	 * Runs the whole transfer on the caller's thread and returns only when it has finished. It
	 * returns 0 on success and a negative code on failure; most failures are also reported through
	 * the callback from a new thread. Every failure path resets downloadFlag, sendingFlag and
	 * mDownloadState, so that a later download can start.
	 */
	private int downloadBytes(byte[] rawData, DownloadCallback cb) {
		int fileLen = rawData.length;
		dlCallbackTemp = cb;
		if(!deviceOpened)
		{
			LogUtil2.error("landiDownload", Util.getMethodLine()+"Device is not open");
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallbackTemp != null)
            			dlCallbackTemp.onDownloadResult(-6);
				}
			}.start();
			return -6;
		}
		
		// Only one download may run at a time. A second call made while downloadFlag is set fails
		// with -7.
		if(downloadFlag ){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"is downloading state,you cann't download again");
			new Thread(){
				@Override
				public void run(){
					if (dlCallbackTemp != null)
            			dlCallbackTemp.onDownloadResult(-7);
				}
			}.start();
			return -7;
		}
			
		// A fresh, closed condition per download. Each block(10000) below waits until the ctrl
		// thread opens it or ten seconds pass, and close() afterwards re-arms it for the next
		// step.
		mDownLoadCondition = new ConditionVariable();
		dlCallback = cb;
		downloadFlag = true;
		mDownloadState = DownloadState.DOWNLOAD_START;
		mStateActiveDisconnect = false;
		sendingFlag = false;
		rcvLen = 0;
		for(int i = 0; i < rcvData.length; i++)
			rcvData[i] = 0;
		int fileType;
		int fileNum;
		int i;
		int result = 0;
		byte[] fileTypeByte = new byte[16];
		String fileTypeString;
		// The first matching substring decides the type, in the order shown; for example, a header
		// containing both USER and PAR becomes type 1. An unrecognised header becomes 51, and NLP
		// files become 50. Both 50 and 51 are later sent with type code 0x4e.
		if(mFileType == 0x00){
			for(int m=0;m<fileTypeByte.length;m++){
				fileTypeByte[m]=rawData[m];
			}
			try{
				fileTypeString = new String(fileTypeByte, new String("UTF-8"));
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"fileTypeString="+fileTypeString);
				if(fileTypeString.contains("CTRL")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is CTRL file");
					fileType=0x00;
				}
				else if(fileTypeString.contains("USER")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is USER file");
					fileType=0x01;
				}
				else if(fileTypeString.contains("PAR")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is PARA file");
					fileType=0x02;
				}
				else if(fileTypeString.contains("LANDI-UNS")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is UNS file");
					fileType=0x03;
				}
				else if(fileTypeString.contains("FONT")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is FONT file");
					fileType=0x04;
				}
				else if(fileTypeString.contains("USCFG")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is USCFG file");
					fileType=0x05;
				}
				else if(fileTypeString.contains("DBCFG")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is DBCFG file");
					fileType=0x06;
				}
				else if(fileTypeString.contains("PMPT")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is PROMPT file");
					fileType=0x07;
				}
				else if(fileTypeString.contains("BTFW")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is BTFW file");
					fileType=0x08;
				}

				else if(fileTypeString.contains("GM")){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"file is GM file");
					fileType=0x09;
				}
				else{
					Logger.warn("landiDownload", Util.getMethodLine()+"no surport type, set type=NO_SUPPORT, then download it to mPOS directly");
					fileType=51;
				}
			}
			catch(UnsupportedEncodingException e){
				e.printStackTrace();
				LogUtil2.error("landiDownload", Util.getMethodLine()+"UnsupportedEncodingException");
				fileType = -1;
			}
		}else if(mFileType == 0x01) {
			fileType = 50;
		}else{
			fileType = -1;
		}
		// UNS container layout as read here: bytes 16-17 hold a CRC16 (low byte first) over
		// everything from byte 18 on, bytes 18-19 hold the sub-file count (little-endian), and
		// 32-byte directory entries start at byte 128.
		if(fileType == 0x03){
			isUnsFile=true;
			byte uns_CRC16_low=rawData[16];
			byte uns_CRC16_hi=rawData[17];
			// Little-endian count. For example, bytes 0x03 and 0x01 give 3 + 256 = 259. The masks
			// stop a negative byte from sign-extending into the result.
			fileNum=((rawData[18]&0xff)+((rawData[19]*256)&0xff00));
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"rawFileData[16]="+rawData[16]+",rawFileData[17]="+rawData[17]+",rawFileData[18]="+rawData[18]+",rawFileData[19]="+rawData[19]);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"((int)rawFileData[18])&0xff="+(rawData[18]&0xff));
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"fileNum="+fileNum);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"uns_CRC16_hi="+uns_CRC16_hi+",uns_CRC16_low="+uns_CRC16_low);
			byte[] tmpRaw = new byte[fileLen - 18];
			for(int m = 18; m < fileLen; m++){
				tmpRaw[m - 18] = rawData[m];
			}
			// Checks the container's CRC before sending anything. A mismatch reports -13 and
			// returns -1.
			short icv_ret = new Crc16Calculator().calculate(tmpRaw);
			byte data_CRC16_low = (byte)(icv_ret & 0xff);
			byte data_CRC16_hi = (byte)((icv_ret >> 8) &0xff);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"cac_uns_CRC16_hi="+(data_CRC16_hi&0xff)+",cac_uns_CRC16_low="+(data_CRC16_low&0xff)+",cac_uns_CRC16="+(icv_ret&0xffff));
			if(data_CRC16_low != uns_CRC16_low || data_CRC16_hi != uns_CRC16_hi){
				LogUtil2.error("landiDownload", Util.getMethodLine()+"uns CRC wrong");
				
				mSendData.clear();
				downloadFlag = false;
				sendingFlag = false;
				rcvLen = 0;
				mStateActiveDisconnect = true;
				mDownloadState = DownloadState.DOWNLOAD_END;
				new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
		            		dlCallback.onDownloadResult(-13);
					}
				}.start();
				
				return -1;
			}
			totalFrame=0;
			fileOffSet=0;
			// First pass only: it checks that every sub-file header is a known type and adds up
			// the sectors for progress. A single unknown sub-file aborts the download with -2
			// before the handshake is sent.
			for(int k=0;k<fileNum;k++){
				int head=k*32;
				// Directory entry bytes 0-3 hold the sub-file offset and bytes 4-7 its length,
				// both little-endian. For example, 0x00 0x10 0x00 0x00 gives 4096. Each term is
				// masked so that negative bytes do not spill into the higher bits.
				int subFileOffset = (rawData[head+131] * 256 * 256 * 256 & ~0xffffff) + (rawData[head+130] * 256 * 256 & 0xff0000)
						+ (rawData[head+129] * 256 & 0xff00) + (rawData[head+128] & 0xff);
				int subFileLen = (rawData[head+135] * 256 * 256 * 256 & ~0xffffff) + (rawData[head+134] * 256 * 256 & 0xff0000)
						+ (rawData[head+133] * 256 & 0xff00) + (rawData[head+132] & 0xff);
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",fileOffSet="+subFileOffset+",fileLen="+subFileLen);
				for(int m=0;m<fileTypeByte.length;m++){
					fileTypeByte[m]=rawData[m+subFileOffset];
				}
				try{
					fileTypeString = new String(fileTypeByte, new String("UTF-8"));
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",fileTypeString="+fileTypeString);
					if(fileTypeString.contains("CTRL")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is CTRL file");
					}
					else if(fileTypeString.contains("USER")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is USER file");
					}
					else if(fileTypeString.contains("PAR")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is PARA file");
						if(subFileLen>8192){
							LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",PARA file--fileLen="+subFileLen+",set it to 8192");
							// Parameter sub-files are capped at 8192 bytes, two sectors, both when
							// counting here and when sending below.
							subFileLen=8192;
						}
						else{
							LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",PARA file--fileLen="+subFileLen);
						}
					}
					else if(fileTypeString.contains("FONT")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is FONT file");
					}
					else if(fileTypeString.contains("USCFG")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is USCFG file");
					}
					else if(fileTypeString.contains("DBCFG")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is DBCFG file");
					}
					else if(fileTypeString.contains("PMPT")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is PROMPT file");
					}
					else if(fileTypeString.contains("BTFW")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is BTFW file");
					}

					else if(fileTypeString.contains("GM")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",file is GM file");
					}
					else{
						LogUtil2.error("landiDownload", Util.getMethodLine()+"k="+k+",no surport type--0");
						mSendData.clear();
						downloadFlag = false;
						sendingFlag = false;
						rcvLen = 0;
						mStateActiveDisconnect = true;
						mDownloadState = DownloadState.DOWNLOAD_END;
						new Thread(){
							@Override
							public void run(){
								if (dlCallback != null)
				            		dlCallback.onDownloadResult(-2);
							}
						}.start();
						return -1;
					}
				}
				catch(UnsupportedEncodingException e){
					e.printStackTrace();
					LogUtil2.error("landiDownload", Util.getMethodLine()+"i="+0+",UnsupportedEncodingException--11");
				}
				// Rounds the length up to whole sectors; for example, (5000 + 4095) / 4096 = 2.
				int singleFileTotalFrame=((subFileLen+mSectorSize-1)/mSectorSize);
				totalFrame+=singleFileTotalFrame;
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"k="+k+",fileLen="+subFileLen+",singleFileTotalFrame="+singleFileTotalFrame);
			}
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"AllFileTotalFrame="+totalFrame);
			//=======send handshark==============
			mSendData.clear();
			mSendData.add((byte)(0x70));
			mSendData.add(uns_CRC16_hi);
			mSendData.add(uns_CRC16_low);
			sendingFlag=true;
			mStateActiveDisconnect = false;
			if(exchangeData2(mSendData, 1000) < 0){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"downloadSendData failed--222222");
				mSendData.clear();
				downloadFlag = false;
				sendingFlag = false;
				rcvLen = 0;
				mStateActiveDisconnect = true;
				mDownloadState = DownloadState.DOWNLOAD_END;
				new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
				return -2;
			}
			
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--3333333");
			// If no ACK arrives within ten seconds, mDownloadState stays at DOWNLOAD_START and the
			// default branch below fails the download with -2.
			mDownLoadCondition.block(10000);
			mDownLoadCondition.close();
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--333333333");
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
			if ( mDownloadState != DownloadState.DOWNLOAD_SEND_OK ){//{confirm failed
				switch ( mDownloadState ){
			    case DOWNLOAD_TIMEOUT:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    case DOWNLOAD_ERROR:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    default:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    }
			}
			byte[] fileBuffer;
			// Second pass: sends each sub-file with sendFileBlocks. The first failure breaks the
			// loop with i below fileNum, so the closing message is skipped and that failure's code
			// is returned.
			for(i=0;i<fileNum;i++){
				int head=i*32;
				int subFileOffset = (rawData[head+131] * 256 * 256 * 256 & ~0xffffff) + (rawData[head+130] * 256 * 256 & 0xff0000)
						+ (rawData[head+129] * 256 & 0xff00) + (rawData[head+128] & 0xff);
				int subFileLen = (rawData[head+135] * 256 * 256 * 256 & ~0xffffff) + (rawData[head+134] * 256 * 256 & 0xff0000)
						+ (rawData[head+133] * 256 & 0xff00) + (rawData[head+132] & 0xff);
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",fileOffSet="+subFileOffset+",fileLen="+subFileLen);     
				// Copies the sub-file out of the container using the offset and length from its
				// directory entry.
				fileBuffer=new byte[subFileLen];
				for(int m=subFileOffset;m<(subFileOffset+subFileLen);m++)
					fileBuffer[m-subFileOffset]=rawData[m];
				for(int m=0;m<fileTypeByte.length;m++)
				{
					fileTypeByte[m]=fileBuffer[m];
				}
				fileType=-1;
				try{
					fileTypeString = new String(fileTypeByte, new String("UTF-8"));
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",fileTypeString="+fileTypeString);
					if(fileTypeString.contains("CTRL")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is CTRL file");
						fileType=0x00;
					}
					else if(fileTypeString.contains("USER")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is USER file");
						fileType=0x01;
					}
					else if(fileTypeString.contains("PAR")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is PARA file");
						fileType=0x02;
						if(subFileLen>8192){
							LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",PARA file--fileLen="+subFileLen+",set it to 8192");
							subFileLen=8192;
						}
						else{
							LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",PARA file--fileLen="+subFileLen);
						}
					}
					else if(fileTypeString.contains("FONT")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is FONT file");
						fileType=0x04;
					}
					else if(fileTypeString.contains("USCFG")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is USCFG file");
						fileType=0x05;
					}
					else if(fileTypeString.contains("DBCFG")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is DBCFG file");
						fileType=0x06;
					}
					else if(fileTypeString.contains("PMPT")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is PROMPT file");
						fileType=0x07;
					}
					else if(fileTypeString.contains("BTFW")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is BTFW file");
						fileType=0x08;
					}

					else if(fileTypeString.contains("GM")){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"i="+i+",file is GM file");
						fileType=0x09;
					}
					else{
						LogUtil2.error("landiDownload", Util.getMethodLine()+"i="+i+",no surport type--0");
						mSendData.clear();
						downloadFlag = false;
						sendingFlag = false;
						rcvLen = 0;
						mStateActiveDisconnect = true;
						mDownloadState = DownloadState.DOWNLOAD_END;
						new Thread(){
							@Override
							public void run(){
								if (dlCallback != null)
				            		dlCallback.onDownloadResult(-2);
							}
						}.start();
						return -1;
					}
				}
				catch(UnsupportedEncodingException e){
					e.printStackTrace();
					LogUtil2.error("landiDownload", Util.getMethodLine()+"i="+i+",UnsupportedEncodingException--11");
				}
				// Parameter sub-files send only their first subFileLen bytes, which is at most
				// 8192 after the cap above.
				if(fileType == 0x02){
					// 参数文件只下载前subFileLen字节
					byte[] paraBuffer = new byte[subFileLen];
					for(int m=0;m<subFileLen;m++){
						paraBuffer[m] = fileBuffer[m];
					}
					result = sendFileBlocks(paraBuffer, fileType, subFileLen);
				}
				else{
					result = sendFileBlocks(fileBuffer, fileType, subFileLen);
				}
				if(result!=0)
					break;
				// Adds this sub-file's sector count, so that the next sub-file's progress starts
				// after it.
				fileOffSet+=((subFileLen+mSectorSize-1)/mSectorSize);
			}
		}
		else{
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"not uns file");
			// A non-UNS file is covered by one CRC16 over all its bytes, which is sent in the 0x70
			// handshake.
			short icv_ret = new Crc16Calculator().calculate(rawData);
			byte data_CRC16_low = (byte)(icv_ret & 0xff);
			byte data_CRC16_hi = (byte)((icv_ret >> 8) &0xff);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"0x70+crc-- data_CRC16 = "+(icv_ret&0xffff)+",data_CRC16_hi="+(data_CRC16_hi&0xff)+",data_CRC16_low="+(data_CRC16_low&0xff));
			mSendData.clear();
			mSendData.add((byte)(0x70));
			mSendData.add(data_CRC16_hi);
			mSendData.add(data_CRC16_low);
			sendingFlag=true;
			mStateActiveDisconnect = false;
			if(exchangeData2(mSendData, 1000) < 0){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"downloadSendData failed--3333333");
				mSendData.clear();
				downloadFlag = false;
				sendingFlag = false;
				rcvLen = 0;
				mStateActiveDisconnect = true;
				mDownloadState = DownloadState.DOWNLOAD_END;
				new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
				return -2;
			}
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--44444444");
			mDownLoadCondition.block(10000);
			mDownLoadCondition.close();
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--44444444444");
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
			if ( mDownloadState != DownloadState.DOWNLOAD_SEND_OK ){//{confirm failed
				switch ( mDownloadState ){
			    case DOWNLOAD_TIMEOUT:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    case DOWNLOAD_ERROR:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    default:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--3");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -2;
			    }
			}
			fileOffSet=0;
			isUnsFile=false;
			// Parameter files are cut to 8192 bytes. For example, a 10000-byte file sends 8192
			// bytes in 2 sectors, and a 3000-byte file sends all of it in 1 sector.
			if(fileType == 0x02){
				int paraLen = 8192;
				if(fileLen > 8192){
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"PARA file--size="+fileLen+",set it to 8192");
				}
				else{
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"PARA file--fileLen="+fileLen);
					paraLen = fileLen;
				}
				
				totalFrame=((paraLen+mSectorSize-1)/mSectorSize);
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"AllFileTotalFrame="+totalFrame);
				byte[] newRawData = new byte[paraLen];
				for(int m = 0; m < paraLen; m++){
					newRawData[m] = rawData[m];
				}
				result = sendFileBlocks(newRawData, fileType, paraLen);
				// A single file is treated as a list of one: i becomes 1 only on success, so that
				// the i == fileNum test below sends the closing message.
				if(result!=0){
					fileNum=1;
					i=0;
				}
				else{
					fileNum=1;
					i=1;
				}
			}
			else{
				totalFrame=((fileLen+mSectorSize-1)/mSectorSize);
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"AllFileTotalFrame="+totalFrame);
				result = sendFileBlocks(rawData, fileType, fileLen);
				if(result!=0){
					fileNum=1;
					i=0;
				}
				else{
					fileNum=1;
					i=1;
				}
			}
		}
		
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"fileNum="+fileNum+",i="+i);
		// Reached with i == fileNum only when every file succeeded. The closing message must be
		// acknowledged before onDownloadComplete is called.
		if(i==fileNum){
			mSendData.clear();
			for(int m = 0; m < downloadMessage.length; m++)
				mSendData.add(downloadMessage[m]);
			sendingFlag=true;
			mStateActiveDisconnect = false;
			if(exchangeData2(mSendData, 1000) < 0){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"downloadSendData failed--5");
				mSendData.clear();
				downloadFlag = false;
				sendingFlag = false;
				rcvLen = 0;
				mStateActiveDisconnect = true;
				mDownloadState = DownloadState.DOWNLOAD_END;
				new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-100);
					}
				}.start();
				return -8;
			}
			
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--5");
			mDownLoadCondition.block(10000);
			mDownLoadCondition.close();
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--5");
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
			if ( mDownloadState != DownloadState.DOWNLOAD_SEND_OK ){//{confirm failed
				switch ( mDownloadState ){
			    case DOWNLOAD_TIMEOUT:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--5");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -8;
			    case DOWNLOAD_ERROR:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--5");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -8;
			    default:
			    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--5");
			    	mSendData.clear();
			    	downloadFlag = false;
			    	sendingFlag = false;
			    	rcvLen = 0;
			    	mStateActiveDisconnect = true;
			    	mDownloadState = DownloadState.DOWNLOAD_END;
			    	return -8;
			    }
			}
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"Download successful");
			downloadFlag = false;
			sendingFlag = false;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
            			dlCallback.onDownloadComplete();
				}
			}.start();
			return 0;
		}
		// One file failed, so that file's return code from sendFileBlocks is passed back.
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"Download failed--"+i+" files downloaded");
		return result;
	}

	
	/**
	 * Sends one file in three steps. First it sends 0x50 plus a type code and waits for a data
	 * reply that starts with 0x50 and carries the device's CRC and a frame number. Next it sends
	 * 0x06, the CRC and the length, and waits for a reply that starts with 0x06. Finally it sends
	 * two blocks per sector. When the device's CRC matches, sectors below the reported frame
	 * number are skipped, which lets a transfer resume.
	 */
	private int sendFileBlocks(byte[] writeFile,int type,int fileLen) {
		LogUtil2.warn("landiDownload", Util.getMethodLine()+"begin,type="+type);
		// Clears rcvData and leaves sendingFlag false, so that the next wait ends only on the
		// device's data reply (RECEIVE) and not on the ACK.
		mDownloadState = DownloadState.DOWNLOAD_START;
		mStateActiveDisconnect = false;
		sendingFlag = false;
		rcvLen = 0;
		for(int i = 0; i < rcvData.length; i++)
			rcvData[i] = 0;
		mSendData.clear();
		mSendData.add((byte)(0x50));
		// Type codes sent after 0x50. Type 3 never reaches here, because UNS containers are sent
		// as their sub-files. Any other value fails with -1.
		if(type == 0)
			mSendData.add((byte)(0x43));			//发送CTRL
		else if(type == 1)
			mSendData.add((byte)(0x55));
		else if(type == 2)
			mSendData.add((byte)(0x50));
		else if(type == 4)
			mSendData.add((byte)(0x44));
		else if(type == 5)
			mSendData.add((byte)(0x47));
		else if(type == 6)
			mSendData.add((byte)(0x48));
		else if(type == 7)
			mSendData.add((byte)(0x4f));
		else if(type == 8)
			mSendData.add((byte)(0x51));
		else if(type == 9)
			mSendData.add((byte)(0x49));
		else if(type == 50)
			mSendData.add((byte)(0x4e));
		else if(type == 51)
			mSendData.add((byte)(0x4e));
		else{
			LogUtil2.error("landiDownload", Util.getMethodLine()+"no surport type--2");
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
            			dlCallback.onDownloadResult(-1);
				}
			}.start();
			return -1;
		}
		
		// Arms the receive timer so that a missing reply raises event 14. For a 2-byte payload the
		// ACK timeout is 1500 ms, and the 5000 ms argument is larger, so the receive timeout
		// becomes 5000 ms.
		mStateActiveDisconnect = true;
		if(exchangeData2(mSendData, 5000) < 0){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"downloadSendData failed--1");
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
            			dlCallback.onDownloadResult(-3);
				}
			}.start();
			return -2;
		}
		
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--1");
		mDownLoadCondition.block(10000);
		mDownLoadCondition.close();
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--1");
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
		if ( mDownloadState != DownloadState.DOWNLOAD_RECEIVE ){//{confirm failed
			switch ( mDownloadState ){
		    case DOWNLOAD_TIMEOUT:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    case DOWNLOAD_ERROR:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    default:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    }
		}

		// The first reply byte must echo 0x50, or the handshake fails with -3.
		if(rcvData[0] != 0x50){
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"hand shake failed,tmprcv!=0x50");
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
        			dlCallback.onDownloadResult(-3);
				}
			}.start();
		  return -2;
		}
		
		byte rcv_CRC16_hi=rcvData[1];
		byte rcv_CRC16_low=rcvData[2];
		// Reply bytes 3-4 hold a big-endian frame number; for example, 0x00 0x02 gives 2. A value
		// of 0xffff is taken as 0, so every sector is sent.
		int rcvFrameno = (rcvData[4]&0xff) + (rcvData[3]*256 & 0xff00);
		if(rcvFrameno==0xffff)
			rcvFrameno=0;
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"rcv_CRC16_hi = "+ rcv_CRC16_hi +",rcv_CRC16_low="+rcv_CRC16_low+",rcvFrameno="+rcvFrameno);
	
		mSendData.clear();
		byte[] commandByte = new byte[20];
		commandByte[0] = 0x06;
		short icv_ret = new Crc16Calculator().calculate(writeFile);
		byte data_CRC16_low = (byte)(icv_ret & 0xff);
		byte data_CRC16_hi = (byte)((icv_ret >> 8) &0xff);
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"data_CRC16 = "+(icv_ret&0xffff)+",data_CRC16_hi="+(data_CRC16_hi&0xff)+",data_CRC16_low="+(data_CRC16_low&0xff));
		int crc_ret=0;
		// crc_ret stays 0 only when the device reports the same CRC as this file. Only then may
		// sectors the device already holds be skipped.
		if(data_CRC16_hi!=rcv_CRC16_hi || data_CRC16_low!=rcv_CRC16_low)
		{
			crc_ret=1;
		}
		commandByte[1] = data_CRC16_hi;
		commandByte[2] = data_CRC16_low;
		
		int totalframe = ((fileLen+mSectorSize-1)/mSectorSize);
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"size = "+fileLen+",totalframe="+totalframe+",rcvFrameno="+rcvFrameno);
		// Length is big-endian. For example, 5000 is sent as 00 00 13 88 after 0x06 and the two
		// CRC bytes, making 7 bytes in all.
		commandByte[3] = (byte)((fileLen >> 24)&0xff);
		commandByte[4] = (byte)((fileLen >> 16)&0xff);
		commandByte[5] = (byte)((fileLen >> 8)&0xff);
		commandByte[6] = (byte)((fileLen)&0xff);
		// Only the first 7 of the 20 commandByte entries are sent.
		for(int i = 0; i < 7; i++)
		{
			mSendData.add(commandByte[i]);
		}
		mStateActiveDisconnect = true;
		if(exchangeData2(mSendData, 5000) < 0){
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
            			dlCallback.onDownloadResult(-3);
				}
			}.start();
			return -2;
		}
		
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--2");
		mDownLoadCondition.block(10000);
		mDownLoadCondition.close();
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--2");
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
		if ( mDownloadState != DownloadState.DOWNLOAD_RECEIVE ){//{confirm failed
			switch ( mDownloadState ){
		    case DOWNLOAD_TIMEOUT:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    case DOWNLOAD_ERROR:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    default:
		    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--1");
		    	mSendData.clear();
		    	downloadFlag = false;
		    	sendingFlag = false;
		    	rcvLen = 0;
		    	mStateActiveDisconnect = true;
		    	mDownloadState = DownloadState.DOWNLOAD_END;
		    	new Thread(){
					@Override
					public void run(){
						if (dlCallback != null)
	            			dlCallback.onDownloadResult(-3);
					}
				}.start();
		    	return -2;
		    }
		}
		 
		// The second reply must start with 0x06 before any data block is sent.
		if(rcvData[0] != 0x06){
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"hand shake failed,tmprcv!=0x06");
			mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
        			dlCallback.onDownloadResult(-3);
				}
			}.start();
		  return -2;
		}
        
        // A 100 ms pause before the first data block. An interrupt during the pause fails the
        // download with -100.
        try {
            Thread.sleep(100);
        }
        catch (InterruptedException e) {
        	e.printStackTrace();
            LogUtil2.debug("landiDownload", Util.getMethodLine()+"downLoad IOException--2");   
            mSendData.clear();
			downloadFlag = false;
			sendingFlag = false;
			rcvLen = 0;
			mStateActiveDisconnect = true;
			mDownloadState = DownloadState.DOWNLOAD_END;
			new Thread(){
				@Override
				public void run(){
					if (dlCallback != null)
            			dlCallback.onDownloadResult(-100);
				}
			}.start();
            return -8;
        }
		byte[] sectorData = new byte[frameDataMaxSize];
		byte[] tmpData = new byte[frameDataMaxSize+4];
		int fileSize = fileLen;

		int i = 0;
		int j = 0;
		// i counts sectors, and h steps through the two 2048-byte halves of each sector; j is the
		// read offset into writeFile.
		for(;i<totalframe;i++){   
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"totalFrame="+totalframe+",rcvFrameno="+rcvFrameno+",i="+i);
			// 每个扇区分两包发送
			for(int h=0;h<mSectorSize;h=h+frameDataMaxSize){
				sendingFlag=true;
				int isFinal=0;
				int sendLen;
				// Traced for 5000 bytes: sector 0 sends 2048 and 2048 bytes. Sector 1 sends the
				// remaining 904, marked final because they are short, and its second half has
				// sendLen 0, so nothing is sent.
				if(fileSize>frameDataMaxSize){
					sendLen=frameDataMaxSize;
				}
				else{
					sendLen=fileSize;
				}
				LogUtil2.debug("landiDownload", Util.getMethodLine()+" h="+0+",sendLen="+j+",sendLeft="+fileSize);
				for(int p=0;p<sendLen;p++)
				{
					sectorData[p]=writeFile[j+p];
				}
				j+=sendLen;
				fileSize=fileLen-j;
				// CRC一致时已接收的帧无需重发
				if((crc_ret == 0) && (i<rcvFrameno)){
					continue;
				}
				if(sendLen>0){
					// Block layout: the sector index big-endian in bytes 0-1, the final flag in
					// byte 2, 0 in byte 3, then the data. For example, sector 300 gives 0x01 0x2C.
					tmpData[0]=(byte)(i/256);
					tmpData[1]=(byte)(i%256);
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"sendData[0]="+tmpData[0]+",sendData[1]="+tmpData[1]+",realsize="+sendLen);
					// A block is marked final when it is the second half of a sector, when it is
					// shorter than 2048 bytes, or when no file bytes remain after it.
					if(h==frameDataMaxSize || sendLen<frameDataMaxSize || fileSize<1)
						isFinal=1;
					tmpData[2]=(byte)isFinal;
					tmpData[3]=0x00;
					System.arraycopy(sectorData, 0, tmpData, 4, sendLen);
					mSendData.clear();
					for(int k=0;k<(sendLen+4);k++){
						mSendData.add(tmpData[k]);
					}
					mStateActiveDisconnect=false;
					// sendingFlag was set for this block, so only a matching ACK (SEND_OK) lets
					// the loop go on; anything else fails with -5.
					if(exchangeData2(mSendData, 1000) < 0){
						LogUtil2.debug("landiDownload", Util.getMethodLine()+"downloadSendData failed--2");
						mSendData.clear();
						downloadFlag = false;
						sendingFlag = false;
						rcvLen = 0;
						mStateActiveDisconnect = true;
						mDownloadState = DownloadState.DOWNLOAD_END;
						new Thread(){
							@Override
							public void run(){
								if (dlCallback != null)
									dlCallback.onDownloadResult(-100);
							}
						}.start();
						return  -5;
					}
					
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition block--3");
					mDownLoadCondition.block(10000);
					mDownLoadCondition.close();
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownLoadCondition close--3");
					LogUtil2.debug("landiDownload", Util.getMethodLine()+"mDownloadState="+mDownloadState);
					if ( mDownloadState != DownloadState.DOWNLOAD_SEND_OK ){//{confirm failed
						switch ( mDownloadState ){
					    case DOWNLOAD_TIMEOUT:
					    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_TIMEOUT--3");
					    	mSendData.clear();
					    	downloadFlag = false;
					    	sendingFlag = false;
					    	rcvLen = 0;
					    	mStateActiveDisconnect = true;
					    	mDownloadState = DownloadState.DOWNLOAD_END;
					    	return  -5;
					    case DOWNLOAD_ERROR:
					    	LogUtil2.error("landiDownload", Util.getMethodLine()+"DOWNLOAD_ERROR--3");
					    	mSendData.clear();
					    	downloadFlag = false;
					    	sendingFlag = false;
					    	rcvLen = 0;
					    	mStateActiveDisconnect = true;
					    	mDownloadState = DownloadState.DOWNLOAD_END;
					    	return  -5;
					    default:
					    	LogUtil2.error("landiDownload", Util.getMethodLine()+"default--DOWNLOAD_ERROR--3");
					    	mSendData.clear();
					    	downloadFlag = false;
					    	sendingFlag = false;
					    	rcvLen = 0;
					    	mStateActiveDisconnect = true;
					    	mDownloadState = DownloadState.DOWNLOAD_END;
					    	return  -5;
					    }
					}
				}
			}
			
			// Progress is reported only for sectors that were actually sent. For UNS sub-files it
			// adds the earlier sub-files' sectors; for example, sector 0 with fileOffSet 3 reports
			// 4 of totalFrame.
			if((crc_ret != 0) || (i>=rcvFrameno)){
				if(isUnsFile){
					progressFrame=i;
					progressValue=fileOffSet;
					new Thread(){
						@Override
						public void run(){
							if(dlCallback != null)
								dlCallback.onDownloadProgress(progressFrame+1+progressValue,totalFrame);
						}
					}.start();
				}
				else{
					progressFrame=i;
					progressValue=totalframe;
					new Thread(){
						@Override
						public void run(){
							if(dlCallback != null)
								dlCallback.onDownloadProgress(progressFrame+1,progressValue);
						}
					}.start();
				}
			}
		}
		 
		// Failures inside the loop return early, so reaching this point with i equal to totalframe
		// means every sector was handled.
		if(i==totalframe)
			return 0;
		else
			return -8;
	}
	
	/**
	 * Reads the whole file in one read call, sized by available(). The single-byte arrays {0x01}
	 * and {0x02} are returned as error markers for a missing file and for an I/O problem.
	 */
	private byte[] readFileBytes(String path){
		LogUtil2.warn("landiDownload", Util.getMethodLine()+"filePath="+path);
		FileInputStream is;
		try{
			is = new FileInputStream(path);
		}catch(FileNotFoundException e){
			e.printStackTrace();
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad FileNotFoundException--1");
			return new byte[]{0x01};
		}
		int size;
		try{
			size = is.available();
		}catch(IOException e){
			e.printStackTrace();
			LogUtil2.warn("landiDownload", Util.getMethodLine()+"downLoad IOException--1");
			try{
				is.close();
			}catch(IOException e1){
				e1.printStackTrace();
			}
			return new byte[]{0x02};
		}
		byte[] data = new byte[size];
		int readLen;
		try{
			readLen = is.read(data);
		}catch(IOException e){
			e.printStackTrace();
			LogUtil2.error("landiDownload", Util.getMethodLine()+"is.read failed--IOException--");
			try{
				is.close();
			}catch(IOException e1){
				e1.printStackTrace();
			}
			return new byte[]{0x02};
		}
		// A read returning fewer bytes than available() reported is treated as a failure and is
		// not retried.
		if(readLen != size){
			LogUtil2.error("landiDownload", Util.getMethodLine()+"file size!=readLen,size="+size+",readLen="+readLen);
			try{
				is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			return new byte[]{0x02};
		}
		try{
			is.close();
			return data;
		}catch(IOException e){
			e.printStackTrace();
			LogUtil2.error("landiDownload", Util.getMethodLine()+" is.close() failed--IOException--");
			return new byte[]{0x02};
		}
	}
	
	// 按硬件配置从UNS文件中取出匹配的子文件，重新组成UNS文件
	private byte[] extractConfigFiles(byte[] data, String config){
		// Keeps only the directory entries whose name matches the config. It packs their data
		// right after the shrunken directory, rewrites offsets, count and CRC, and returns the
		// trimmed container, or {0x01} when nothing matches or the config is rejected.
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"config="+config);
		int readLen = data.length;
		// Sub-file count at bytes 18-19, little-endian, as in downloadBytes.
		int fileNum2 = data[18]&0xff | (data[19]&0xff&0xff)<<8;
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"readLen="+readLen+",fileNum2="+fileNum2);
		byte[] newFileData = new byte[readLen];
		byte[] subFilesData = new byte[readLen];
		int headPos = 128;
		// The first 128 header bytes are kept as they are; the count and the CRC are overwritten
		// at the end.
		System.arraycopy(data, 0, newFileData, 0, 128);
		// The config picks the name to look for: H1S1 or H2S2 if the config contains them.
		// Otherwise it must contain H3S3 and be at least 7 characters, and the name is everything
		// from index 5, padded to 3. For example, "H3S3:AB" becomes "AB " compared against 3 name
		// bytes.
		boolean isH1S1 = config.contains("H1S1");
		int nameLen = 3;
		String strcfg;
		if(isH1S1){
			strcfg = "H1S1";
			nameLen = "H1S1".length();
		}
		else if(config.contains("H2S2")){
			strcfg = "H2S2";
			nameLen = "H2S2".length();
		}
		else{
			if(!config.contains("H3S3")){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"the parameter config is illegal");
				return new byte[]{0x01};
			}
			if(config.length() < 7){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"the parameter config is illegal--config.length()<7");
				return new byte[]{0x01};
			}
			strcfg = config.substring(5);
			if(strcfg.length() < 3){
				strcfg = strcfg+" ";
			}
		}
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"strcfg="+strcfg);
		byte[] nameBytes = new byte[nameLen];
		int subFileNum = 0;
		int subFilesLen = 0;
		for(int n = 0; n < fileNum2; n++){
			int subFileHead = n*32+128;
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"subFileHead="+subFileHead);
			int addr = (((data[subFileHead+3]&0xff&0xff)<<8 | data[subFileHead+2]&0xff)<<8 | data[subFileHead+1]&0xff)<<8
					| data[subFileHead]&0xff;
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"addr="+addr);
			int singleFileLen = (((data[subFileHead+7]&0xff&0xff)<<8 | data[subFileHead+6]&0xff)<<8 | data[subFileHead+5]&0xff)<<8
					| data[subFileHead+4]&0xff;
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"singleFileLen="+singleFileLen);
			// The name is read at addr+5 only when the config is exactly "H1S1" or "H2S2"; any
			// other config, even one that contains those tokens, reads it at addr+48.
			if(config.compareTo("H1S1") != 0 && config.compareTo("H2S2") != 0){
				System.arraycopy(data, addr+48, nameBytes, 0, nameLen);
			}
			else{
				System.arraycopy(data, addr+5, nameBytes, 0, nameLen);
			}
			try{
				String strFileName = new String(nameBytes, new String("UTF-8"));
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"strFileName="+strFileName+".");
				if(strFileName.compareTo(strcfg) == 0){
					// The matched 32-byte entry is copied, then its first 4 bytes are overwritten
					// with the little-endian offset relative to the start of the packed data. The
					// 4 byte writes plus 28 move headPos to the next entry.
					System.arraycopy(data, subFileHead, newFileData, headPos, 32);
					// 子文件偏移先写相对值，后面再加上文件头长度
					for(int b = 0; b < 4; b++){
						newFileData[headPos] = (byte)(subFilesLen >> b*8 & 0xff);
						headPos++;
					}
					headPos += 28;
					// Appends the sub-file's bytes to the packed data area, in the order the
					// matches were found.
					System.arraycopy(data, addr, subFilesData, subFilesLen, singleFileLen);
					subFilesLen += singleFileLen;
					subFileNum++;
				}
			}catch(UnsupportedEncodingException e){
				LogUtil2.debug("landiDownload", Util.getMethodLine()+"get hardconfig UnsupportedEncodingException");
				e.printStackTrace();
			}
		}
		if(subFileNum < 1){
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"not find bin files");
			return new byte[]{0x01};
		}
		newFileData[18] = (byte)(subFileNum & 0xff);
		newFileData[19] = (byte)(subFileNum >> 8 & 0xff);
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"subFileNum="+subFileNum+",newFileData[18]="+newFileData[18]+",newFileData[19]="+newFileData[19]);
		// The packed data begins right after the last copied entry, at 128 + 32 × subFileNum.
		System.arraycopy(subFilesData, 0, newFileData, headPos, subFilesLen);
		int newLen = headPos + subFilesLen;
		LogUtil2.debug("landiDownload", Util.getMethodLine()+"subFilesLen="+subFilesLen);
		// Turns relative offsets into absolute ones by adding the header and directory size. For
		// example, with 2 matches the base is 192, so 0 and 4096 become 192 and 4288.
		for(int n = 0; n < subFileNum; n++){
			int head = n*32+128;
			int pos3 = head+3;
			int pos2 = head+2;
			int pos1 = head+1;
			int oldAddr = (((newFileData[pos3]&0xff&0xff)<<8 | newFileData[pos2]&0xff)<<8 | newFileData[pos1]&0xff)<<8
					| newFileData[head]&0xff;
			int subfileLen = (((newFileData[head+7]&0xff&0xff)<<8 | newFileData[head+6]&0xff)<<8 | newFileData[head+5]&0xff)<<8
					| newFileData[head+4]&0xff;
			int newAddr = oldAddr + (subFileNum*32+128);
			LogUtil2.debug("landiDownload", Util.getMethodLine()+"addr="+newAddr+",subfileLen="+subfileLen);
			newFileData[pos3] = (byte)(newAddr >> 24 & 0xff);
			newFileData[pos2] = (byte)(newAddr >> 16 & 0xff);
			newFileData[pos1] = (byte)(newAddr >> 8 & 0xff);
			newFileData[head] = (byte)(newAddr & 0xff);
		}
		// Recomputes the CRC over byte 18 onward and stores it low byte first, the same check that
		// downloadBytes makes before sending.
		int crcLen = newLen - 18;
		byte[] crcData = new byte[crcLen];
		System.arraycopy(newFileData, 18, crcData, 0, crcLen);
		short crc = new Crc16Calculator().calculate(crcData);
		newFileData[16] = (byte)(crc & 0xff);
		newFileData[17] = (byte)(crc >> 8 & 0xff);
		byte[] result = new byte[newLen];
		System.arraycopy(newFileData, 0, result, 0, newLen);
		return result;
	}
	
	/**
	 * Sends one data frame and blocks until the ctrl thread releases it. It returns -2 when the
	 * device is closed, -1 when another exchange is in progress, and otherwise 0 whatever the ACK
	 * outcome; callers read mDownloadState to learn the result.
	 */
	private int exchangeData2(List<Byte> commdata,long timeout){
		deviceStateLock.lock();
		LogUtil2.error("landiDownload", "exchange timeout:"+timeout);
		if(!deviceOpened){
			LogUtil2.error("landiDownload", "exhangeData Device is not open");
			deviceStateLock.unlock();
			return -2;
		}
		if(isExchanged){
			LogUtil2.error("landiDownload", "exchanging data,can't enter exchanging data");
			deviceStateLock.unlock();
			return -1;
		}
		
		LogUtil2.debug("landiDownload", "Enter Sending!");
	    isExchanged = true;
	    setDeviceState(3);
	    byte[] buffer = new byte[commdata.size()];
	    for(int i = 0; i <commdata.size(); i++)
	        buffer[i] = commdata.get(i);
	    
	    // One second per full 3072 bytes plus 1.5 s, by integer division. A 2052-byte block gives
	    // 0 + 1500 = 1500 ms, and so does a 7-byte header.
	    mAckTimeout = commdata.size()/3072*1000 + 1500;
	    LogUtil2.debug("landiDownload", "mAckTimeout = "+mAckTimeout);
	    if(ackTimeoutTimer != null){
	    	ackTimeoutTimer.cancel();
	    	ackTimeoutTimer = null;
	    }
	    	
	    ackTimeoutTimer = new Timer();
	    ackTimeoutTimer.schedule(new AckTimeoutTask(), mAckTimeout);
	    // The receive timeout is the larger of the caller's timeout and the ACK timeout.
	    if (timeout > mAckTimeout)
			mReceiveTimeoutValue = timeout;
		else{
	    	mReceiveTimeoutValue = mAckTimeout;
		}
	    if ( mStateActiveDisconnect ){
			if ( receiveTimeoutTimer != null ){
				receiveTimeoutTimer.cancel();
				receiveTimeoutTimer = null;
			}
			receiveTimeoutTimer = new Timer();   
	    	receiveTimeoutTimer.schedule(new receiveTimeoutTask(), mReceiveTimeoutValue);
		}

	    // Frames sent here are typed 0x44 and kept in mLastSentData for resending.
	    mLastSentData=new CommData((byte)0x44, commdata);
	    sendCommData(mLastSentData);
	    // The condition is closed while deviceStateLock is still held. The ctrl handler takes that
	    // lock before it handles an ACK, so the ACK's open cannot be undone by this close.
	    mSendFrameBlockCondition.close();
	    deviceStateLock.unlock();
	    LogUtil2.warn("landiDownload", "mSendFrameBlockConditione block");
		// This blocks the caller until the ctrl thread opens the condition. That happens on a
		// matching ACK, when NAK, wrong-ACK or timeout retries run out, on disconnect while
		// sending, from the null-pointer path in sendCommData, or from endDownload. It has no
		// timeout of its own.
		mSendFrameBlockCondition.block();//发送完成，阻塞等待接收
		LogUtil2.error("landiDownload", "mSendFrameBlockConditione block and close...");
	    return 0;
	}
	
	private int getDeviceState(){
		return mDeviceState;
	}
	
	private void setDeviceState(int deviceState){
		mDeviceState=deviceState;
	}
	
	/*
	 * 重置
	 */
	private void resetAfterError(){
		// Restores the default timeouts, returns to state 2 and clears isExchanged, so the next
		// exchangeData2 call is accepted.
		mAckTimeout = 1000;
        mReceiveTimeoutValue = 5 * 1000;
        setDeviceState(2);
        isExchanged = false;
	}
	
	/**
	 * Packs the CommData with FrameUtil and writes the bytes on the calling thread. A
	 * NullPointerException, for example when exchangeThread has been cleared by endDownload, opens
	 * the send condition after 200 ms and reports -100. The method returns 0 either way.
	 */
	private int sendCommData(CommData commData){	
		try{
	         BluetoothFrame bluetoothFrame = FrameUtil.packFrame(commData);
	         exchangeThread.writeBytes(bluetoothFrame.toBytes());
	         return 0;
		}
		catch(NullPointerException npe){
			LogUtil2.error("landiDownload", "exchangeData(CommData commdata)--NullPointerException");
			new Thread(){
				@Override
				public void run(){
					try{
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mSendFrameBlockCondition.open();
					if(dlCallback != null)
						dlCallback.onDownloadResult(-100);
				}
			}.start();
			return 0;
		}
	}
	
	/**
	 * Appends new bytes to rawDataList and consumes them through the UnpackState machine. Partial
	 * frames carry over between calls. Each finished frame is posted to the ctrl thread as arg1 0.
	 * A format error throws FrameException with codes -1 to -5, leaving the parser mid-frame until
	 * the ctrl thread resets it.
	 */
	public void unpackBluetoothData(byte[] receivedData,int len)throws FrameException{
		synchronized(syncObjectUnpack){
			//添加新接收到的数据
			for(int i=0;i<len;i++)
				rawDataList.add(receivedData[i]);
			LogUtil2.debug("landiDownload", "UnPackBluetoothFrame, rawDataList.size="+rawDataList.size()+",curUnpackState="+curUnpackState);
			
			// After ETX the state returns to STX, so several frames in one chunk are all handled
			// in the same call.
			while(rawDataList.size()!=0){
				switch(curUnpackState){
				case STX:
					LogUtil2.debug("landiDownload", "STX");
					if(rawDataList.get(0)!=(byte)0x02){
						LogUtil2.debug("landiDownload", "STX is wrong!");
						FrameException fe=new FrameException("STX is wrong!");
						fe.setErrorCode(-1);
						throw fe;
					}
					else{
						tmpBluetoothFrame.setHeader(rawDataList.get(0));
						rawDataList.remove(0);
						curUnpackState=UnpackState.FRAMETYPE;
					}
					break;
				case FRAMETYPE:
					LogUtil2.debug("landiDownload", "FRAMETYPE");
					LogUtil2.debug("landiDownload", "FRAMETYPE=" + String.valueOf(rawDataList.get(0)));
					// Accepted frame types: 0x50, 0x53, 0x41, 0x4E, 0x4D, 0x44 and 0x43. Any other
					// value throws error code -3.
					if(rawDataList.get(0)!=(byte)0x50 && rawDataList.get(0)!=(byte)0x53 && rawDataList.get(0)!=(byte)0x41 && rawDataList.get(0)!=(byte)0x4E && rawDataList.get(0)!=(byte)0x4D
						&& rawDataList.get(0)!=(byte)0x44 && rawDataList.get(0)!=(byte)0x43){
						LogUtil2.debug("landiDownload", "FrameType is wrong!");
						FrameException fe=new FrameException("FrameType is wrong!");
						fe.setErrorCode(-3);
						throw fe;
					}
					else{
						curLRC=(byte)(curLRC^rawDataList.get(0));
						tmpBluetoothFrame.setFrameType(rawDataList.get(0));
						rawDataList.remove(0);
						curUnpackState=UnpackState.FRAMENUMBER_HI;
					}
					break;
				case FRAMENUMBER_HI:
					LogUtil2.debug("landiDownload", "FRAMENUMBER_HI,FRAMENUMBER_HI="+(rawDataList.get(0)&0xff));
					curLRC=(byte)(curLRC^rawDataList.get(0));
					frameNumber=0;
					// Big-endian frame number. For example, a high byte 0x01 and a low byte 0x02
					// give 258. Masking removes the sign extension of high bytes of 0x80 or more.
					frameNumber=((((int)rawDataList.get(0)<<8)&0xff00));
					rawDataList.remove(0);
					curUnpackState=UnpackState.FRAMENUMBER_LO;
					break;
				case FRAMENUMBER_LO:
					LogUtil2.debug("landiDownload", "FRAMENUMBER_LO,FRAMENUMBER_LO="+(rawDataList.get(0)&0xff));
					frameNumber=frameNumber | ((int)rawDataList.get(0)&0xff);
					LogUtil2.debug("landiDownload", "RcvFrameNumber="+frameNumber);
					curLRC=(byte)(curLRC^rawDataList.get(0));
					rawDataList.remove(0);
					tmpBluetoothFrame.setSequence(frameNumber);
					curUnpackState=UnpackState.FRAMELENGTH_HI;
					break;
				case FRAMELENGTH_HI:
					LogUtil2.debug("landiDownload", "FRAMELENGTH_HI");
					curLRC=(byte)(curLRC^rawDataList.get(0));
					frameLength=0;
					// frameLength is a short, so a high byte of 0x80 or more makes it negative,
					// and the check below rejects it with -2. Accepted lengths are therefore
					// 0..32767.
					frameLength=(short)(rawDataList.get(0)<<8);
					rawDataList.remove(0);
					curUnpackState=UnpackState.FRAMELENGTH_LO;
					break;
				case FRAMELENGTH_LO:
					LogUtil2.debug("landiDownload", "FRAMELENGTH_LO");
					frameLength=(short)(frameLength | ((int)rawDataList.get(0)&0x00ff));	
					LogUtil2.debug("landiDownload", "frameLength="+(int)frameLength);
					if(frameLength<0||frameLength > 65534){
						LogUtil2.debug("landiDownload", "FrameLength is wrong!");
						FrameException fe=new FrameException("FrameLength is wrong!");
						fe.setErrorCode(-2);
						throw fe;
					}
					else{
						curLRC=(byte)(curLRC^rawDataList.get(0));
						rawDataList.remove(0);
						tmpBluetoothFrame.setLength(frameLength);
						curUnpackState=UnpackState.FRAMEDATA;
					}
					break;
				case FRAMEDATA:
					// Takes one data byte per loop pass. A zero-length frame goes straight to
					// FRAMELRC without consuming a byte.
					if ( frameDataArray.size() < tmpBluetoothFrame.getLength() ){
						curLRC=(byte)(curLRC^rawDataList.get(0));
						frameDataArray.add(rawDataList.get(0));
						rawDataList.remove(0);
					}
					if(frameDataArray.size()==tmpBluetoothFrame.getLength()){
						LogUtil2.debug("landiDownload", "FRAMEDATA--read all data="+frameDataArray.size());
						tmpBluetoothFrame.setData(frameDataArray);
						curUnpackState=UnpackState.FRAMELRC;
					}
						
					break;
				case FRAMELRC:
					LogUtil2.debug("landiDownload", "FRAMELRC");
					byte tmpLRC=rawDataList.get(0);
					rawDataList.remove(0);
					int calculateLRC=((int)curLRC&0xff);
					int compareLRC=(int)tmpLRC&0xff;
					LogUtil2.debug("landiDownload", " calcLRC:"+calculateLRC+" compareLRC:"+compareLRC);
					// The flag is set under deviceStateLock before throwing, so the ctrl thread
					// sees it when it handles the frame-error event.
					if(curLRC!=tmpLRC){
						//lrc 错误
						FrameException fe=new FrameException("FrameLRC is wrong! calcLRC:"+(((int)curLRC)&0xff)+ " compareLRC:"+compareLRC);
						deviceStateLock.lock();
						lrcErrorFlag = true;
						deviceStateLock.unlock();
						fe.setErrorCode(-4);
						throw fe;
					}
					else{
						//LRC正确 
						tmpBluetoothFrame.setChecksum(tmpLRC);
						curLRC=0;
						curUnpackState=UnpackState.FRAMEETX;
					}
					break;
				case FRAMEETX:
					LogUtil2.debug("landiDownload", "FRAMEETX");
					if(rawDataList.get(0)!=(byte)0x03){
						LogUtil2.debug("landiDownload", "ETX is wrong!");
						FrameException fe=new FrameException("ETX is wrong!");
						fe.setErrorCode(-5);
						throw fe;
					}
					else{
						tmpBluetoothFrame.setTrailer(rawDataList.get(0));
						rawDataList.remove(0);
						//该帧解析成功了，将该帧数据发给ctrl thread
						LogUtil2.debug("landiDownload", "rawDataList size="+rawDataList.size());
						//frameDataArray中数据传递给新建的CommData对象，并清空frameDataArray
						ArrayList<Byte> newData=new ArrayList<Byte>();
						for(int i=0;i<frameDataArray.size();i++)
							newData.add(frameDataArray.get(i));
						CommData commData=new CommData(tmpBluetoothFrame.getFrameType(),newData);
						commData.setSequence(tmpBluetoothFrame.getSequence());
						frameDataArray.clear();
						curUnpackState=UnpackState.STX;
						tmpBluetoothFrame=new BluetoothFrame();
						//数据到ctrl 线程，由ctrl线程处理数据
						deviceStateLock.lock();
						if ( ctrlHandler != null ){
							if ( getDeviceState() == 2 ){
								setDeviceState(4);
								lastStateIsConnected = true;
							}
							LogUtil2.debug("landiDownload", "UnPackBluetoothFrame-send data handle event");
							Message message = ctrlHandler.obtainMessage();
	        				message.arg1 = 0;
	        				message.obj = commData;    
	        				message.sendToTarget();
						}
						deviceStateLock.unlock();
					}
				
					break;
				default:
					break;
				}
			}
		}
	}	
	
	/*
	 *	该线程为蓝牙操作控制线程 (该线程处理socket发送接收的 数据 恢复)
	 */
	private class CtrlThread extends Thread{
		@Override
		public void run(){
			Looper.prepare();  
			// Events are told apart by arg1: 0 for a parsed frame, 5 for an ACK timeout, 7 for a
			// frame format error, 14 for a receive timeout and 20 for a failed write. The handler
			// takes deviceStateLock first, and each branch releases it on its own path.
			ctrlHandler = new Handler(){
				@Override
				public void handleMessage(Message msg){
					LogUtil2.error("landiDownload", "CtrlThread handleMessage result:"+msg.arg1);
					deviceStateLock.lock();
					LogUtil2.error("landiDownload", "CtrlThread  lock 1");
					if ( msg.arg1 == 0){
						//recevie data
						CommData recvCommData = (CommData)msg.obj;
						if(recvCommData==null)
							LogUtil2.error("landiDownload", "recvCommData==null");
						LogUtil2.error("landiDownload", "Device state:"+getDeviceState());
				        // States 0, 1 and 2 drop parsed frames. The parser has already moved state
				        // 2 to 4 before posting.
				        switch ( getDeviceState() ){
				        case 0:
				        	deviceStateLock.unlock();
				        	break;
				        case 1:
				        	deviceStateLock.unlock();
				        	break;
				        case 2:
				        	deviceStateLock.unlock();
				        	break;
				        case 3:
				        	// Only reached in duplex mode. The data frame is acknowledged with its
				        	// number plus one, and the send number is restored afterwards.
				        	if((mCommMode==MODE_DUPLEX)&&(recvCommData.getType()==0x44)){
				        		LogUtil2.debug("landiDownload", "in state_sending--MODE_DUPLEX--receive data");
				        		mRcvFrameNumber=recvCommData.getSequence();
				        		LogUtil2.debug("landiDownload", "recvData framNum="+mRcvFrameNumber);
				        		byte[] tmpBytes=new byte[recvCommData.getData().size()];
				        		for(int i=0;i<recvCommData.getData().size();i++){
				        			tmpBytes[i]=(Byte)recvCommData.getData().get(i);
				        		}
				        		CommData ackData=new CommData((byte)0x41,null);
				        		int sendberTemp=FrameUtil.getSendNumber();
				        		FrameUtil.setSendNumber((short)(mRcvFrameNumber+1));
				        		sendCommData(ackData);
				        		FrameUtil.setSendNumber((short)sendberTemp);
				        		if(mRcvFrameNumber==mLastReceivedFrameNumber){
				        			LogUtil2.debug("landiDownload", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
				        		}
				        		else{
				        			mLastReceivedFrameNumber = mRcvFrameNumber;
				        		}
				        	}else if(recvCommData.getType() == 0x41){
				        		LogUtil2.warn("landiDownload","received ACK:FrameNum="+recvCommData.getSequence()
				        				+",last send data framNUM="+(FrameUtil.getSendNumber()-8));
				        		int tmpFrameNum0=FrameUtil.getSendNumber();
				        		int tmpFrameNNN0=recvCommData.getSequence();
				        		boolean isRight=false;
				        		// 帧号回绕时单独判断
				        		if(tmpFrameNum0>=0&&tmpFrameNum0<=7){
				        			int tmpFrameNumber=tmpFrameNum0+65536-8;
				        			if((tmpFrameNNN0==0 && tmpFrameNumber==65535) || (tmpFrameNNN0==(tmpFrameNumber+1)) ){
				        				isRight=true;
				        			}
				        			else{
				        				isRight=false;
				        			}
				        		}
				        		else{
				        			// Normal case: the ACK must equal the send number minus 7; for
				        			// example, send number 108 expects an ACK numbered 101.
				        			if(tmpFrameNNN0==(tmpFrameNum0-8+1)){
				        				isRight=true;
				        			}
				        			else{
				        				isRight=false;
				        			}
				        		}
				        		// A matching ACK clears both retry counters and the busy flag,
				        		// moves to state 4 to await a reply, stops the ACK timer and
				        		// releases the sender. During a download it also records SEND_OK.
				        		if(isRight){
				        			mSendRetryNum = 0;
				        			mExchangeRetryNum=0;
				        			isExchanged = false;
				        			setDeviceState(4);
				        			if ( ackTimeoutTimer != null ){
				        				ackTimeoutTimer.cancel();
				        				ackTimeoutTimer = null;
				        			}
				        			LogUtil2.warn("landiDownload", "send open 2");
				        			mSendFrameBlockCondition.open();
				        			mSendRetryNum = 0;
				        			if(downloadFlag){
				        				mDownloadState = DownloadState.DOWNLOAD_SEND_OK;
				        				if(sendingFlag){
				        					mDownLoadCondition.open();
				        					LogUtil2.debug("landiDownload", "mDownLoadCondition open--0");
				        				}
				        			}
				        		}
				        		else{
				        			// Wrong ACKs are resent while the counter is 0, 1 or 2, giving
				        			// three resends. The next wrong ACK resets, releases the
				        			// sender and, during a download, reports -8.
				        			if ( mExchangeRetryNum >= 3 ){
				        				mExchangeRetryNum = 0;
				        				resetAfterError();
				        				LogUtil2.warn("landiDownload", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
				        				LogUtil2.warn("landiDownload", "send open 9");
				        				mSendFrameBlockCondition.open();
				        				if ( ackTimeoutTimer != null ){
				        					ackTimeoutTimer.cancel();
				        					ackTimeoutTimer = null;
				        				}
				        				if ( downloadFlag ){
				        					mDownloadState = DownloadState.DOWNLOAD_ERROR;
				        					mDownLoadCondition.open();
				        					LogUtil2.debug("landiDownload", "mDownLoadCondition open--1");
				        					new Thread(){
				        						@Override
				        						public void run(){
				        							if (dlCallback != null)
				        								dlCallback.onDownloadResult(-8);
				        						}
				        					}.start();
				        				}
				        			}
				        			else{
				        				//再来一次
				        				LogUtil2.error("landiDownload", "received wrong ACK, resend data");
				        				// Moves the send number back by 8, the same offset the ACK
				        				// check uses for the last sent frame. It then re-arms the
				        				// ACK timer, resends mLastSentData and restores the
				        				// number.
				        				int tmpFrameNum=FrameUtil.getSendNumber();
				        				FrameUtil.setSendNumber((short)(tmpFrameNum-8));
				        				LogUtil2.error("landiDownload", "resend data framNumber="+FrameUtil.getSendNumber());
				        				if(ackTimeoutTimer != null){
				        					ackTimeoutTimer.cancel();
				        					ackTimeoutTimer = null;
				        				}
				        				ackTimeoutTimer = new Timer();
				        				ackTimeoutTimer.schedule(new AckTimeoutTask(), mAckTimeout);
				        				sendCommData(mLastSentData);
				        				FrameUtil.setSendNumber((short)tmpFrameNum);
				        				mExchangeRetryNum++;
				        			}
				        		}
				        	}else if(recvCommData.getType() == 0x4e){
				        		// A NAK follows the same three-resend rule as a wrong ACK, counted
				        		// in mSendRetryNum. On failure it also stops the receive timer.
				        		if ( mSendRetryNum >= 3 ){
				        			mSendRetryNum = 0;
				        			resetAfterError();	
				        			LogUtil2.warn("landiDownload", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
				        			LogUtil2.warn("landiDownload", "send open 3");
				        			mSendFrameBlockCondition.open();
				        			if ( ackTimeoutTimer != null ){
				        				ackTimeoutTimer.cancel();
				        				ackTimeoutTimer = null;
				        			}
				        			if ( receiveTimeoutTimer != null ){
				        				receiveTimeoutTimer.cancel();
				        				receiveTimeoutTimer = null;
				        			}
				        			if ( downloadFlag ){
				        				mDownloadState = DownloadState.DOWNLOAD_ERROR;
				        				mDownLoadCondition.open();
				        				LogUtil2.debug("landiDownload", "mDownLoadCondition open--2");
				        				new Thread(){
				        					@Override
				        					public void run(){
				        						if (dlCallback != null)
				        							dlCallback.onDownloadResult(-8);
				        					}
				        				}.start();
				        			}
				        		}
				        		else{
				        			//再来一次
				        			LogUtil2.error("landiDownload", "received NAK, resend data");
				        			int tmpFrameNum=FrameUtil.getSendNumber();
				        			FrameUtil.setSendNumber((short)(tmpFrameNum-8));
				        			LogUtil2.error("landiDownload", "resend data framNumber="+FrameUtil.getSendNumber());
				        			if(ackTimeoutTimer != null){
				        				ackTimeoutTimer.cancel();
				        				ackTimeoutTimer = null;
				        			}
				        			ackTimeoutTimer = new Timer();
				        			ackTimeoutTimer.schedule(new AckTimeoutTask(), mAckTimeout);
				        			sendCommData(mLastSentData);
				        			FrameUtil.setSendNumber((short)tmpFrameNum);
				        			mSendRetryNum++;
				        		}
				        	}else if(recvCommData.getType() == 0x44 || recvCommData.getType() == 0x4D){
				        		LogUtil2.debug("landiDownload", "received data or message in sending state");
				        		if((recvCommData.getType() == 0x44) && (mLastReceivedFrameNumber==recvCommData.getSequence()))
				        		{
				        			CommData ackData=new CommData((byte)0x41,null);
				        			int sendberTemp=FrameUtil.getSendNumber();
				        			FrameUtil.setSendNumber((short)(mRcvFrameNumber+1));
				        			sendCommData(ackData);
				        			FrameUtil.setSendNumber((short)sendberTemp);
				        		}
				        	}
				        	else if(recvCommData.getType()==0x50){
				        		LogUtil2.debug("landiDownload", "receive paramater fram in sending state,abandon");
				        	}
				        	else{
				        		LogUtil2.debug("landiDownload", "unknoe commond,abandon...");
				        	}
				        	deviceStateLock.unlock();
				        	break;
				        case 4:
				        	if ( recvCommData == null ){
				        		LogUtil2.debug("landiDownload", "recvCommData==null in ctrl thread");
				        	}
				        	if(recvCommData.getData()==null){
				        		LogUtil2.debug("landiDownload", "recvCommData.getData()==null in ctrl thread");
				        	}
				        	LogUtil2.debug("landiDownload", "SUCCESS STATE_RECVING");
				        	mRcvFrameNumber=recvCommData.getSequence();
				        	LogUtil2.debug("landiDownload", "SUCCESS STATE_RECVING,FrameNum= "+mRcvFrameNumber);
				        	// ACK, NAK and parameter frames are ignored while receiving. If the
				        	// frame is what moved the device out of state 2, the state goes back
				        	// to 2.
				        	if((recvCommData.getType() == 0x41) || (recvCommData.getType() == 0x4e) || (recvCommData.getType() == 0x50)){
				        		LogUtil2.debug("landiDownload", "COMMAND/NAK/PARAMATER ABANDON");
				        		if(lastStateIsConnected){
				        			LogUtil2.debug("landiDownload", "lastStateIsConnected=true,set it false--1");
				        			lastStateIsConnected = false;
				        			setDeviceState(2);
				        		}
				        		deviceStateLock.unlock();
				        	}
				        	else if(recvCommData.getType() == 0x44){
				        		if(lastStateIsConnected){
				        			LogUtil2.debug("landiDownload", "lastStateIsConnected=true,set it false--2");
				        			lastStateIsConnected = false;
				        		}
				        		byte[] tmpBytes;
				        		tmpBytes=new byte[recvCommData.getData().size()];
				        		for(int i=0;i<recvCommData.getData().size();i++){
				        			tmpBytes[i]=(Byte)recvCommData.getData().get(i);
				        			// The copy into rcvData stops at 512 bytes, however long the
				        			// frame is.
				        			if(downloadFlag && i < rcvData.length)
				        				rcvData[i] = (Byte)recvCommData.getData().get(i);
				        		}
				        		CommData ackData=new CommData((byte)0x41,null);
				        		int sendberTemp=FrameUtil.getSendNumber();
				        		// The ACK for a received frame carries that frame's number plus
				        		// one; the send number is set only for this packet and then
				        		// restored.
				        		FrameUtil.setSendNumber((short)(mRcvFrameNumber+1));
				        		sendCommData(ackData);
				        		FrameUtil.setSendNumber((short)sendberTemp);
				        		// A repeated frame number is acknowledged again but not passed on.
				        		// Only a new frame stops the receive timer and, during a download,
				        		// sets RECEIVE and wakes the waiting step.
				        		if(mRcvFrameNumber==mLastReceivedFrameNumber){
				        			LogUtil2.debug("landiDownload", "received same fram,but we have received it last time,abandon it now");
				        			resetAfterError();
				        			deviceStateLock.unlock();
				        		}
				        		else{
				        			mLastReceivedFrameNumber = mRcvFrameNumber;
				        			resetAfterError();
				        			if(receiveTimeoutTimer != null){
				        				receiveTimeoutTimer.cancel();
				        				receiveTimeoutTimer = null;
				        			}
				        			deviceStateLock.unlock();
				        			LogUtil2.debug("landiDownload", "downloadFlag="+downloadFlag+",commMode="+mCommMode);
				        			if(downloadFlag){
				        				rcvLen = tmpBytes.length;
				        				mDownloadState = DownloadState.DOWNLOAD_RECEIVE;
				        				mDownLoadCondition.open();
				        				LogUtil2.debug("landiDownload", "mDownLoadCondition open--3");
				        			}              
				        		}
				        	}
				        	else if(recvCommData.getType() == 0x4D){
				        		if(lastStateIsConnected){
				        			LogUtil2.debug("landiDownload", "lastStateIsConnected=true,set it false--3");
				        			lastStateIsConnected = false;
				        		}
				        		byte[] tmpBytes=new byte[recvCommData.getData().size()];
				        		for(int i=0;i<recvCommData.getData().size();i++){
				        			tmpBytes[i]=(Byte)recvCommData.getData().get(i);
				        		}
				        		// A 0x4D message received during a download ends it with
				        		// DOWNLOAD_ERROR and callback code -9.
				        		if(downloadFlag){
				        			if(ackTimeoutTimer != null){
				        				ackTimeoutTimer.cancel();
				        				ackTimeoutTimer = null;
				        			}
				        			if(receiveTimeoutTimer != null){
				        				receiveTimeoutTimer.cancel();
				        				receiveTimeoutTimer = null;
				        			}
				        			resetAfterError();
				        			deviceStateLock.unlock();
				        			mDownloadState = DownloadState.DOWNLOAD_ERROR;
				        			mDownLoadCondition.open();
				        			LogUtil2.debug("landiDownload", "mDownLoadCondition open--333");
				        			new Thread(){
				        				@Override
				        				public void run(){
				        					if (dlCallback != null)
				        						dlCallback.onDownloadResult(-9);
				        				}
				        			}.start();
				        		}
				        		else{
				        			deviceStateLock.unlock();
				        		}
				        	}
				        	else{
				        		// Any other frame type received while receiving stops both timers
				        		// and, during a download, fails it with -9.
				        		if(lastStateIsConnected){
				        			LogUtil2.debug("landiDownload", "lastStateIsConnected=true,set it false--4");
				        			lastStateIsConnected = false;
				        		}
				        		if(ackTimeoutTimer != null){
				        			ackTimeoutTimer.cancel();
				        			ackTimeoutTimer = null;
				        		}
				        		if(receiveTimeoutTimer != null){
				        			receiveTimeoutTimer.cancel();
				        			receiveTimeoutTimer = null;
				        		}
				        		resetAfterError();
				        		deviceStateLock.unlock();
				        		if(downloadFlag){
				        			mDownloadState = DownloadState.DOWNLOAD_ERROR;
				        			mDownLoadCondition.open();
				        			LogUtil2.debug("landiDownload", "mDownLoadCondition open--4");
				        			new Thread(){
				        				@Override
				        				public void run(){
				        					if (dlCallback != null)
				        						dlCallback.onDownloadResult(-9);
				        				}
				        			}.start();
				        		}
				        	}
				        	break;
				        default:
				        	break;
				        }
					}
					else if(msg.arg1 == 20){
						LogUtil2.error("landiDownload", "ctrl thread--disconnect,deviceState="+getDeviceState());
						switch(getDeviceState()){
						case 0:
							mcloseResult = 0;
							deviceStateLock.unlock();
						    break;
						case 1:
							connected = false;
							deviceStateLock.unlock();
							mConnectBlockCondition.open();
							mcloseResult = 1;
							break;
						case 2:
							if(!deviceOpened){
								LogUtil2.error("landiDownload","already closed device");
								deviceStateLock.unlock();
								return;
							}
							if(connectThread!=null){
								connectThread.cancelConnect();	
								connectThread = null;
							}
							if(exchangeThread != null){
								exchangeThread.cancelExchange();
								exchangeThread = null;
							}
							
							ctrlHandler=null;
							ctrlThread=null;
							
							if ( unpackDataHandler != null ){
								unpackDataHandler.removeMessages(0);
								unpackDataHandler.getLooper().quit();
								unpackDataHandler=null;
								unpackDataThread=null;
							}
							
							if ( ackTimeoutTimer != null){
								ackTimeoutTimer.cancel();
								ackTimeoutTimer = null;
							}
							
							// Quits this ctrl thread's own looper, so no further events are
							// handled after teardown.
							getLooper().quit();
							mcloseResult = 2;
							deviceStateLock.unlock();
							break;
						case 3:
							if(!deviceOpened){
								LogUtil2.error("landiDownload","already closed device");
								deviceStateLock.unlock();
							    return;
							}
							if(connectThread!=null){
								connectThread.cancelConnect();	
								connectThread = null;
							}
							if ( exchangeThread != null ){
								exchangeThread.cancelExchange();
								exchangeThread = null;
							}
							
							ctrlHandler=null;
							ctrlThread=null;
							if ( unpackDataHandler != null ){
								unpackDataHandler.removeMessages(0);
								unpackDataHandler.getLooper().quit();
								unpackDataHandler=null;
								unpackDataThread=null;
							}
							if ( ackTimeoutTimer != null){
								ackTimeoutTimer.cancel();
								ackTimeoutTimer = null;
							}
							
							LogUtil2.debug("landiDownload", "send open 7");
				        	mSendFrameBlockCondition.open();
							getLooper().quit();
							deviceStateLock.unlock();
							mcloseResult = 3;
							break;
						case 4:
							if(!deviceOpened){
								LogUtil2.error("landiDownload","already closed device");
								deviceStateLock.unlock();
							    return;
							}
							if(connectThread!=null){
								connectThread.cancelConnect();	
								connectThread = null;
							}
							if ( exchangeThread != null ){
								exchangeThread.cancelExchange();
								exchangeThread = null;
							}

							ctrlHandler=null;
							ctrlThread=null;
							if ( unpackDataHandler != null ){
								unpackDataHandler.removeMessages(0);
								unpackDataHandler.getLooper().quit();
								unpackDataHandler=null;
								unpackDataThread=null;
							}
							if ( ackTimeoutTimer != null){
								ackTimeoutTimer.cancel();
								ackTimeoutTimer = null;
							}

							getLooper().quit();
							deviceStateLock.unlock();
							mcloseResult = 4;
							break;
						default:
							break;
						}
					}
					else{
						DeviceError err = new DeviceError( 8, "Unknown Error, call closeResource and open device again." );
						err.setErrorCode( msg.arg1 );
						err.setDetailCode(msg.arg1);
						int tmpRst;
						// deviceStateLock is released before syncObjectUnpack is taken, because
						// the parser takes the unpack lock first and deviceStateLock inside it.
						// Holding them in the opposite order could deadlock. The frame number is
						// saved for a NAK.
						if ( msg.arg1 == 7 ){
							LogUtil2.error("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,code="+msg.arg1);
							deviceStateLock.unlock();
							synchronized(syncObjectUnpack){
								curUnpackState=UnpackState.STX;
								rawDataList.clear();
								frameDataArray.clear();
								tmpRst = tmpBluetoothFrame.getSequence();
								LogUtil2.error("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,frameNum ="+tmpRst);
								tmpBluetoothFrame = new BluetoothFrame();
								curLRC=0;
							}
							deviceStateLock.lock();
						}
						else{
							tmpRst = 0;
						}
						LogUtil2.warn("landiDownload", "DeviceState=" + getDeviceState());
						switch(getDeviceState()){
						case 0:
							deviceStateLock.unlock();
							break;
						case 1:
							deviceStateLock.unlock();
							break;
						case 2:
							// A frame error while idle sends a NAK numbered frame+1 only when the
							// error was an LRC mismatch; other format errors are ignored.
							if ( msg.arg1 == 7 ){
								LogUtil2.debug("landiDownload", "STATE_CONNECTED--lrcError="+lrcErrorFlag);
								if ( lrcErrorFlag ){
									LogUtil2.debug("landiDownload", "STATE_CONNECTED--LRC ERROR,send NAK");
									CommData nakData=new CommData((byte)0x4e,null);
									int sendber=FrameUtil.getSendNumber();
									FrameUtil.setSendNumber((short)(tmpRst+1));
									sendCommData(nakData);
									FrameUtil.setSendNumber((short)sendber);
									lrcErrorFlag = false;
								}
								//报文错误
								deviceStateLock.unlock();
								break;
							}
							// Timeouts in state 2 stop the ACK timer and, during a download, fail
							// the waiting step with DOWNLOAD_ERROR.
							if(ackTimeoutTimer != null){
								ackTimeoutTimer.cancel();
								ackTimeoutTimer = null;
							}
							deviceStateLock.unlock();
							if(downloadFlag){
								mDownloadState = DownloadState.DOWNLOAD_ERROR;
								mDownLoadCondition.open();
								LogUtil2.debug("landiDownload", "mDownLoadCondition open--9");
							}
							break;
						case 3:
							if ( msg.arg1 == 14 ){	
								LogUtil2.debug("landiDownload", "wait data timeout--state=STATE_SENDING");
							}
							// In state 3, an ACK timeout, a receive timeout or a frame error all
							// resend the last frame, up to three times. After that the sender is
							// released and, during a download, -11 is reported.
							if ( mSendRetryNum >= 3 ){
								resetAfterError();
								LogUtil2.debug("landiDownload", "STATE_SEND-reconnect--send reach max 2");
								mSendFrameBlockCondition.open();
								if(ackTimeoutTimer!=null){
									ackTimeoutTimer.cancel();
									ackTimeoutTimer = null;
								}
								if(receiveTimeoutTimer!=null){
									receiveTimeoutTimer.cancel();
									receiveTimeoutTimer = null;
								}
								LogUtil2.error("landiDownload", "reconnect--send reach max 2, set STATE_DISCONNECT");
								if ( downloadFlag ){
									mDownloadState = DownloadState.DOWNLOAD_ERROR;
									mDownLoadCondition.open();
									LogUtil2.debug("landiDownload", "mDownLoadCondition open--11");
									new Thread(){
										@Override
										public void run(){
											if (dlCallback != null)
												dlCallback.onDownloadResult(-11);
										}
									}.start();
								}
							}
							else{
								LogUtil2.error("landiDownload", "timeout, resend data");
								int tmpFrameNum=FrameUtil.getSendNumber();
								FrameUtil.setSendNumber((short)(tmpFrameNum-8));
								LogUtil2.error("landiDownload", "resend data framNumber="+FrameUtil.getSendNumber());
								if(ackTimeoutTimer != null){
									ackTimeoutTimer.cancel();
									ackTimeoutTimer = null;
								}
								ackTimeoutTimer = new Timer();
								ackTimeoutTimer.schedule(new AckTimeoutTask(), mAckTimeout);
								sendCommData(mLastSentData);
								FrameUtil.setSendNumber((short)tmpFrameNum);
								mSendRetryNum++;
							}
							deviceStateLock.unlock();
							break;
						case 4:
							// In state 4, a frame error sends a NAK on an LRC mismatch. A receive
							// timeout (14) ends the download with DOWNLOAD_TIMEOUT and -12, and
							// any other event ends it with DOWNLOAD_ERROR and -100.
							if ( msg.arg1 == 7 ){
								LogUtil2.debug("landiDownload", "STATE_RECVING--lrcError="+lrcErrorFlag);
								if ( lrcErrorFlag ){
									LogUtil2.debug("landiDownload", "STATE_RECVING--LRC ERROR,send NAK");
									CommData nakData=new CommData((byte)0x4e,null);
									int sendber=FrameUtil.getSendNumber();
									FrameUtil.setSendNumber((short)(tmpRst+1));
									sendCommData(nakData);
									FrameUtil.setSendNumber((short)sendber);
									lrcErrorFlag = false;
								}
								//报文错误
								deviceStateLock.unlock();
								break;
							}
							resetAfterError();
							if(ackTimeoutTimer != null){
								ackTimeoutTimer.cancel();
								ackTimeoutTimer = null;
							}
							if(receiveTimeoutTimer != null){
								receiveTimeoutTimer.cancel();
								receiveTimeoutTimer = null;
							}
							deviceStateLock.unlock();
							if ( msg.arg1 == 14 ){
								LogUtil2.debug("landiDownload", "wait data timeout--state=STATE_RECVING");
								if ( downloadFlag ){
									mDownloadState = DownloadState.DOWNLOAD_TIMEOUT;
									mDownLoadCondition.open();
									LogUtil2.debug("landiDownload", "mDownLoadCondition open--12");
									new Thread(){
										@Override
										public void run(){
											if (dlCallback != null)
											{
												LogUtil2.debug("landiDownload", "call download callback--DOWNLOAD_ERROR_HANDSHARK_TIMEOUT");
												dlCallback.onDownloadResult(-12);
											}
											else
												LogUtil2.debug("landiDownload", "dlCallback==null");
										}
									}.start();
								}
								break;
							}
							if ( downloadFlag ){
								mDownloadState = DownloadState.DOWNLOAD_ERROR;
								mDownLoadCondition.open();
								LogUtil2.debug("landiDownload", "mDownLoadCondition open--13");
								new Thread(){
									@Override
									public void run(){
										if (dlCallback != null)
											dlCallback.onDownloadResult(-100);
									}
								}.start();
							}
							break;
						default:
							break;
						}
					}
				}
			};
			Looper.loop();
		}
	}
	
	private class ExchangeThread extends Thread{
		/**
		 * Holds the socket's streams. writeBytes runs on the caller's thread, and a failed write
		 * is turned into ctrl event 20.
		 */
		private BluetoothSocket socket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		
		public ExchangeThread(BluetoothSocket socket){
			LogUtil2.debug("landiDownload", "create ExchangeThread");
			this.socket = socket;
			OutputStream tmpOut = null;
			InputStream tmpIn = null;
			// If the streams cannot be obtained they stay null, and writeBytes then throws a
			// NullPointerException, which sendCommData handles.
			try{
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			}catch(IOException e){
				LogUtil2.debug("landiDownload", "temp sockets not created", e);
			}
			mmInStream = tmpIn;
			mmOutStream = tmpOut;
		}
		
		@Override
		public void run(){
		}
		
		public void writeBytes(byte[] bytes){
			try{
				mmOutStream.write(bytes);
			}catch(IOException e){
				LogUtil2.debug("landiDownload", "Exception during write", e);
				if ( ctrlHandler != null ){
					Message message = ctrlHandler.obtainMessage();
					message.arg1 = 20;
					message.obj = null;
					message.sendToTarget();
				}
			}
		}
		
		public void cancelExchange(){
		}
	}

	//SetupConnectionThread是用来动态建立BT连接的线程
	private class ConnectThread extends Thread{
		/**
		 * run reads and writes the owner's fields, so owner must be set before the thread is
		 * started.
		 */
		LandiDownloader owner;
		private BluetoothSocket socket;

		@Override
		@SuppressLint("NewApi")
		public void run(){
			LogUtil2.info("landiDownload", "BEGIN ConnectThread ");
			int connectResult;
			try{
				if(socket != null){
					// Waits three seconds before calling connect. Any exception counts as a failed
					// connection.
					Thread.sleep(3000);
					LogUtil2.debug("landiDownload", "BEGIN mmSocket.connect()");
					socket.connect();
					connectResult=1;
				}
				else{
					LogUtil2.error("landiDownload", "mmSocket == null--1--");
					connectResult=0;
				}
			}catch (IOException e) {
            	LogUtil2.error("landiDownload", "connect failed--1--IOException--message="+e.getMessage());
            	connectResult = 0;
            }catch (InterruptedException e2) { 
            	e2.printStackTrace();
            	LogUtil2.error("landiDownload", "connect failed--1--InterruptedException");
            	connectResult = 0;
	        }catch(IllegalArgumentException e3){
	        	e3.printStackTrace();
	        	connectResult=0;
	        }catch (NullPointerException e4) { 
            	e4.printStackTrace();
            	LogUtil2.error("landiDownload", "connect failed--2--NullPointerException");
            	connectResult = 0;
            }
			// On failure the socket is closed through cancelConnect, connected is cleared and the
			// waiting thread is released. Success sets connected and releases it too.
			if(connectResult==0){
				LogUtil2.error("landiDownload", "connect failed");
				if(owner.connectThread!=null){
					owner.connectThread.cancelConnect();
				}
				owner.connectThread=null;
				owner.connected=false;
				owner.mConnectBlockCondition.open();
				return ;
			}
			LogUtil2.error("landiDownload", "connect ok");
			owner.connected=true;
			owner.mConnectBlockCondition.open();
		}

		/**
		 * Waits at most one second for socketObjectLock and closes the socket either way. It
		 * unlocks only if the lock was actually obtained.
		 */
		public void cancelConnect() {	
			try {
				LogUtil2.debug("landiDownload", "SetupConnectionThread--cancel()");
				boolean lockResult=false;
				try{
					lockResult = owner.socketObjectLock.tryLock(1,TimeUnit.SECONDS);
				} catch (InterruptedException e){
					e.printStackTrace();
				}
				
				LogUtil2.debug("landiDownload", "SetupConnectionThread--cancel()--get socketObjectLock");
				if(socket != null){
					socket.close();
					socket = null;
				}
				if(lockResult)
					owner.socketObjectLock.unlock();
	        } catch (IOException e) {
	            LogUtil2.debug("landiDownload", "unable to close socket,socket during connection failure", e);
	        }
	    }
	}
	
	/*
	 * 该类一直等待处理UnPackThread hendler 发送过来的数据
	 * 完成对原始数据的解析，组装成BluetoothFrame类，
	 */
	private class UnpackDataThread extends Thread{
		@Override
		public void run(){
			Looper.prepare(); 
			// Handles only what == 2 messages carrying a byte[]. A FrameException from the parser
			// becomes ctrl event 7, which resets the parser and may send a NAK.
			unpackDataHandler=new Handler(){
	            @Override
	            public void handleMessage(Message msg) {
	            	LogUtil2.debug("landiDownload", "UnpackDataThread handleMessage data len=:"+msg.arg1);
	            	if(msg.what==2){
	            		byte[] byteArray=(byte[])msg.obj;
	            		LogUtil2.debug("landiDownload", "data len="+byteArray.length);
	            		try{
							unpackBluetoothData(byteArray,byteArray.length);
		            	}
		            	catch(FrameException fe){
		            		LogUtil2.error("landiDownload", fe.toString());
		            		//通过handler通知
		            		if ( ctrlHandler != null ){
		            			Message message = ctrlHandler.obtainMessage();
		            			message.arg1 = 7;
		            			message.obj = null;    
		            			message.sendToTarget();
		            		}
		            	}
	            	}		
	            }
	        };
	        Looper.loop();  
	    }
	}
	
	private class AckTimeoutTask extends TimerTask{
        @Override
        public void run() {
        	// ctrlHandler is checked under deviceStateLock, the lock the disconnect path holds
        	// when it clears the handler. Event 5 goes to the resend logic.
        	deviceStateLock.lock();
        	if ( ctrlHandler != null ){
        		LogUtil2.debug("landiDownload", "WaitAckTimeoutTask-send ack timeout error handle event");
        		Message message = ctrlHandler.obtainMessage();
    			message.arg1 = 5;
    			message.obj = null;
    			message.sendToTarget();
        	}
        	deviceStateLock.unlock();       
        }
    }
	
	private class receiveTimeoutTask extends TimerTask{
        @Override
        public void run() {
        	// Posts event 14 when no reply arrived within mReceiveTimeoutValue. In state 4 during
        	// a download, this ends the download with DOWNLOAD_TIMEOUT.
        	deviceStateLock.lock();
        	if ( ctrlHandler != null ){
        		Message message = ctrlHandler.obtainMessage();
    			message.arg1 = 14;
    			message.obj = null;
    			message.sendToTarget();
        	}
        	deviceStateLock.unlock();       
        }
    }
}
