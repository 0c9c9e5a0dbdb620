/*
 * Drives a firmware update over a device link on one worker thread. start records the device and
 * listener and spawns runUpdate, which loads the image, opens the device, runs doUpdate and closes
 * the device, then reports completion or the error code to the UpdateFrame. Each outgoing frame
 * goes through writeAndWait, which blocks on writeLock until onSendOK or onError wakes it.
 * Incoming data enters recvQueue through onReceive and is taken by readResponse. Subclasses
 * replace the load, open, close and update steps while keeping this order, the progress reporting
 * and the error reporting.
 */
package com.landicorp.update.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.link.SyncQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdateControl implements CommunicationCallBack{
	private final static FirmwareUpdateControl instance=new FirmwareUpdateControl();
	
	/**
	 * Filled by onReceive and drained by readResponse on the worker; writeAndWait clears it before
	 * each write.
	 */
	protected SyncQueue<byte[]> recvQueue=new SyncQueue<byte[]>();
	protected Object writeLock=new Object();
	protected Object startLock=new Object();
	
	/**
	 * Set by onSendOK and cleared by onError, both under writeLock, so writeAndWait can tell
	 * whether its wake-up was a send confirmation.
	 */
	protected boolean ackReceived=false;
	
	protected DeviceInfo deviceInfo;
	protected CommunicationManagerBase commManager=null;
	
	protected String filePath;
	protected byte[] firmwareData;
	
	protected volatile float progress;
	protected volatile int errorCode;

	/**
	 * Weak references keep the updater from holding the listener or context alive, and the notify
	 * methods skip a listener that has been collected.
	 */
	protected WeakReference<UpdateFrame> listener;
	protected WeakReference<Context> contextRef=null;
	
	/**
	 * Set true only under startLock. runUpdate clears it before reporting, so a listener may start
	 * a new update from inside its callback.
	 */
	protected boolean running=false;
	protected Thread workerThread=null;
	
	protected FirmwareUpdateControl(){
		Log.i("UpdataControl_0","This is UpdataControl Constructor");
		resetState();
	}
	
	/**
	 * Both branches give 20000 ms, so on every channel the wait for a send confirmation, and for a
	 * reply, lasts up to 20 seconds.
	 */
	protected int getTimeout() {	
		if(deviceInfo.getDevChannel() == DeviceCommunicationChannel.AUDIOJACK)
			return 20000;
		else
			return 20000;
	}

	protected boolean writeAndWait(byte[] data)
	{
		// Stale frames are cleared first, so the next readResponse sees only a reply to this
		// write.
		recvQueue.clear();
		
		List<Byte> list=new ArrayList<Byte>(data.length);
		for(int i=0;i<data.length;i++)
		{
			list.add(data[i]);
		}
		// exchangeData runs while writeLock is held, so an onSendOK on another thread blocks until
		// wait releases the lock, and its notify is not lost. The method returns true only when
		// ackReceived was set; a timeout, an interrupt or onError all give false.
		synchronized (writeLock) {
			if(commManager.exchangeData(list, 0)!=0){
				return false;
			}
			try {
				ackReceived=false;
				writeLock.wait(getTimeout());
				Log.i("UpdataControl_0","write to wait timeout.");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
				
			if(!ackReceived){
				Log.e("UpdataControl_0","UpdataControl writeTo failure...");
			}else{
				return true;
			}
				return false;
		}
	}
	
	protected byte[] readRecv(int timeout)
	{
		// A null result means nothing arrived within the timeout, and callers treat it as a
		// receive failure.
		return recvQueue.decrease(timeout);
	}
	
	protected byte[] readResponse()
	{
		return readRecv(getTimeout());
	}
	

	/**
	 * Returns false when an update is already running. Otherwise it resets state, stores the
	 * inputs and returns true right after launching the worker. A null filePath leaves the
	 * previous path in place.
	 */
	public boolean start(Context context,String filePath,DeviceInfo deviceInfo,UpdateFrame updateFrame){
		synchronized (startLock) {
			if(running){
				return false;
			}
			
			resetState();		
			running=true;
			this.deviceInfo=deviceInfo;
			this.listener=new WeakReference<UpdateFrame>(updateFrame);
			contextRef=new WeakReference<Context>(context);
			if(filePath!=null)
			this.filePath=new String(filePath);
			
			workerThread=new Thread(new Runnable() {
				@Override
				public void run() {
					runUpdate();
				}
			});
			workerThread.start();
			return true;
		}
	}
	
	protected void notifyComplete()
	{
		UpdateFrame uf=listener.get();
		if(uf!=null){
			uf.onUpdateComplete();
		}
	}
	
	protected void notifyError()
	{
		UpdateFrame uf=listener.get();
		if(uf!=null){
			uf.onUpdateError(errorCode);
		}
	}
	
	protected void notifyProgress()
	{
		UpdateFrame uf=listener.get();
		if(uf!=null){
			uf.onUpdateProgress(progress);
		}
	}
	
	protected void runUpdate()
	{
		// -100 is the code reported when loadFile or openDevice throws before setting a code of
		// its own.
		this.errorCode=-100;
		
		try {
		if(loadFile(filePath)){

			if(openDevice(deviceInfo)){
			
				// closeDevice runs after doUpdate whatever its result, but not when loading or
				// opening fails. Completion is reported only after running is cleared.
				if(!doUpdate()){
					closeDevice();
				}else{
					closeDevice();
					running=false;
					notifyComplete();
					return;
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		running=false;
		notifyError();
	}
	
	/**
	 * Reads the whole file into firmwareData with a single read call; a missing file or an I/O
	 * failure marks -7 and returns false.
	 */
	protected boolean loadFile(String file)
	{
		File f=new File(file);
		if(!f.exists()){
			errorCode=markError(-7);
			return false;
		}else{
			FileInputStream fis;
			try {
				fis = new FileInputStream(f);
				firmwareData=new byte[(int) f.length()];
				fis.read(firmwareData);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				errorCode=markError(-7);
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				errorCode=markError(-7);
				return false;
			}
		}
		return true;
	}
	
	protected boolean openDevice(DeviceInfo deviceInfo) {
		commManager=CommunicationManagerBase.getInstance(deviceInfo.getDevChannel(),contextRef.get());
		if(commManager.openDevice(deviceInfo.getIdentifier(), this, CommunicationMode.MODE_DUPLEX)!=0){
			Log.e("UpdataControl_0","XXX openDevice failure...");
			errorCode=markError(-1);
			return false;
		}else
		{
			Log.i("UpdataControl_0", ">>> openDevice true...");
			
				return true;
		}
	}
	
	protected void closeDevice(){
		if(commManager!=null){
			commManager.closeDevice();
		}
	}
	
	/**
	 * Follows the same request-and-reply pattern without BLE framing. A prepare frame starts the
	 * transfer, and the reply's 4-byte data size, capped at 4096, sets the chunk size. Each
	 * nextFrame chunk must then get a successful reply; for example, 10000 bytes at 4096 give 3
	 * chunks adding 0.4096 each, capped at 1.0.
	 */
	protected boolean doUpdate() {
		errorCode=0;
		ResponseFrame responseFrame=new ResponseFrame(firmwareData);

		responseFrame.prepare();
		if(!writeAndWait(responseFrame.getFrame())){
			errorCode=markError(-2);
			return false;
		}
		
		byte[] response=readResponse();
		if(response==null || response.length<=2){
			errorCode=markError(-3);
			return false;
		}else
		{
			if(!responseFrame.parse(response, 0, response.length)){
				errorCode=markError(-4);
				return false;
			}
			if(!responseFrame.isSuccess()){
				errorCode=maskError(responseFrame.getResultCode());
				return false;
			}

			// data size field of the response
			TlvField field=responseFrame.getField((short)-8382);
			if (field==null){
				errorCode=markError(-5);
				return false;
			}
			
			if(field.length!=4){
				errorCode=markError(-6);
				return false;
			}
			
			short dataSize=(short) TlvField.combine(TlvField.toShort(field.value[3],field.value[2]), TlvField.toShort(field.value[1],field.value[0]));
			if(dataSize<=0){
				errorCode=markError(-8);
				return false;
			}

			dataSize=dataSize>4096?4096:dataSize;

			float stepw=((float)dataSize)/((float)firmwareData.length);
			int sendCount=(firmwareData.length+dataSize-1)/dataSize;
			
			for(int i=0;i<sendCount;i++)
			{
				if(!writeAndWait(responseFrame.nextFrame(dataSize))){
					errorCode=markError(-2);
					return false;
				}
				
				response=readResponse();
				if(response==null || response.length<=0){
					errorCode=markError(-3);
					return false;
				}
				if(!responseFrame.parse(response, 0, response.length)){
					errorCode=markError(-4);
					return false;
				}
				if(!responseFrame.isSuccess()){
					errorCode=maskError(responseFrame.getResultCode());
					return false;
				}

				progress+=stepw;
				if(progress>1.0f)
				{
					progress=1.0f;
				}
				notifyProgress();
			}
			
			progress=1.0f;
			notifyProgress();
		}
		return true;
	}
	
	/**
	 * Also clears firmwareData, and start calls this before loading, so a previous image never
	 * carries over.
	 */
	protected void resetState(){
		firmwareData=null;
		progress=0.0f;
		errorCode=0;  //none error
	}
	

	@Override
	public void onSendOK() {
		synchronized (writeLock) {
			Log.i("UpdataControl_0","UpdataControl onSendOK...");
			ackReceived=true;
			writeLock.notify();
		}
	}

	@Override
	public void onReceive(byte[] data) {
		recvQueue.increase(data);
	}

	@Override
	public void onHealthDataChange(byte[] data) {
	}

	@Override
	public void onProgress(byte[] data) {
	}

	@Override
	public void onError(int errno, String errMsg) {
		Log.e("UpdataControl_0","onError :"+errno+" | "+errMsg);
		// Error numbers 20 and 21 also broadcast an intent whose deviceState extra is close,
		// provided the context is still alive.
		if(errno==20||errno==21)
		{
		Intent intent = new Intent();
		   intent.setAction("com.landicorp.bleBroadcast");
		   intent.putExtra("deviceState", "close");
		   Context ctx=contextRef.get();
		   if(ctx!=null){
		   ctx.sendBroadcast(intent);
		   }
		   Log.e("UpdataControl_0","sendBroadcast");
		}
		// Wakes any waiting writeAndWait with ackReceived false, so it fails at once instead of
		// waiting out the timeout, then interrupts the worker.
		synchronized (writeLock) {
			ackReceived=false;
			writeLock.notify();
		}	
		try{
		if(workerThread!=null){
        workerThread.interrupt();
		}}catch(Exception e)
		{e.printStackTrace();}
		
	}
	
	@Override
	public void onTimeout() {
	}

	/**
	 * Device result codes keep only their low 16 bits, so they read as 0 to 65535; for example,
	 * 0x0001ABCD becomes 0xABCD.
	 */
	protected int maskError(int errcode)
	{
		return errcode&0x0000FFFF;
	}
	
	/**
	 * Local failure codes get all upper 16 bits set, making them negative and distinct from device
	 * codes. -7 stays -7, while 5 would become -65531.
	 */
	protected int markError(int errcode)
	{
		return (errcode|0xFFFF0000);
	}

}
