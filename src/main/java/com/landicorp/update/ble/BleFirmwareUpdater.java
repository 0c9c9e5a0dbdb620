/*
 * Runs a firmware update over the vendor raw BLE channel, building on the generic update flow it
 * extends. The two start methods record the force and reset flags, the caller's callback and mode,
 * and whether the image comes from a file or a byte slice, then hand off to the inherited start,
 * which runs loadFile, openDevice, doUpdate and closeDevice on a worker thread. onReceive rebuilds
 * framed replies from raw BLE chunks and queues them in recvQueue. doUpdate reads those replies
 * through readResponse while it sends the launch, data and complete commands in order.
 */
package com.landicorp.update.ble;

import android.content.Context;
import android.util.Log;

import com.landicorp.update.core.FirmwareUpdateControl;
import com.landicorp.update.core.TlvField;
import com.landicorp.update.core.UpdateFrame;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.DeviceInfo;

public class BleFirmwareUpdater extends FirmwareUpdateControl{
	/**
	 * getInstance always returns this one object, so a start made while an update is running is
	 * refused through the inherited running flag.
	 */
	private final static BleFirmwareUpdater instance5=new BleFirmwareUpdater();
	/**
	 * When set, loadFile skips the file system because startFromBytes has already filled
	 * firmwareData.
	 */
	private boolean dataFromBuffer=false;
	private boolean forceFlag=false;
	private boolean resetFlag=false;
	/**
	 * The caller's callback and mode, saved at start; closeDevice reopens the device with them
	 * once the update ends.
	 */
	private CommunicationCallBack callback=null;
	private CommunicationMode commMode=CommunicationMode.MODE_DUPLEX;
	
	/**
	 * recvState is both the receive state and the next write index into recvBuffer.
	 */
	protected int recvState=0;
	protected int frameLength=0;
	/**
	 * 10240 bytes is enough for the largest frame accepted: a payload under 8192 bytes plus 6.
	 */
	protected byte[] recvBuffer=new byte[10*1024];
	protected long lastRecvTime=System.currentTimeMillis();
	
	protected BleFirmwareUpdater(){
	}
	
	public static BleFirmwareUpdater getInstance(){
		return instance5;
	}
	
	/**
	 * Returns false and changes nothing while an update is running. Otherwise it stores the
	 * options, selects the file at filePath as the data source and returns what start returns,
	 * which is true once the worker thread is launched. The outcome of the update arrives later
	 * through the UpdateFrame callbacks.
	 */
	public boolean startWithOptions(Context context,String filePath,DeviceInfo deviceInfo,UpdateFrame updateFrame,
			boolean forceFlag, boolean resetFlag, CommunicationCallBack callback, CommunicationMode commMode){
		synchronized (startLock) {
			if(running){
				return false;
			}
			dataFromBuffer=false;
			this.forceFlag=forceFlag;
			this.resetFlag=resetFlag;
			this.callback=callback;
			this.commMode=commMode;
			return super.start(context, filePath, deviceInfo, updateFrame);
		}
	}
	
	/**
	 * Unlike the base version this leaves firmwareData alone. start calls resetState after
	 * startFromBytes has already copied the image in, and clearing it would leave doUpdate with no
	 * data.
	 */
	@Override
	protected void resetState(){
		progress=0.0f;
		errorCode=0;  //none error
	}
	
	/**
	 * Always uses the vendor raw BLE channel, whatever channel deviceInfo names, and registers
	 * this object as the callback so that onReceive and onSendOK feed the update.
	 */
	@Override
	protected boolean openDevice(DeviceInfo deviceInfo) {
		commManager=CommunicationManagerBase.getInstance(DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW,contextRef.get());
		if(commManager.openDevice(deviceInfo.getIdentifier(), this, CommunicationMode.MODE_DUPLEX)!=0){
			Log.e("UpdataControl_1","XXX openDevice failure...");
			errorCode=markError(-1);
			return false;
		}else
		{
			Log.i("UpdataControl_1", ">>> openDevice true...");			
				return true;
		}
	}
	
	/**
	 * Does not call closeDevice on the manager. Instead it reopens the device with the callback
	 * and mode saved at start, so the link is handed back to the caller; with no saved callback it
	 * only logs.
	 */
	@Override
	protected void closeDevice(){
		if(commManager!=null){
			if(callback!=null){
				if(commManager.openDevice(deviceInfo.getIdentifier(), callback,commMode)!=0){
					Log.e("UpdataControl_1", "!!! CloseDevice reset openDevice failure...");
				}
			}else{
				Log.e("UpdataControl_1", "!!! CloseDevice callback is null, so do nothing...");
			}
		}else{
			Log.e("UpdataControl_1", "!!! CloseDevice mananger is null, so do nothing...");
		}
	}
	
	
	public boolean startFromBytes(Context context, byte[] fileBuffer, int start, int length, DeviceInfo deviceInfo, UpdateFrame updateFrame,
			boolean forceFlag,boolean resetFlag,CommunicationCallBack callback, CommunicationMode commMode){
		synchronized (startLock) {
			if(running){
				return false;
			}
			
			this.forceFlag=forceFlag;
			this.resetFlag=resetFlag;
			this.callback=callback;
			this.commMode=commMode;
			
			// The slice is copied, so later changes to fileBuffer don't reach the update. A slice
			// outside fileBuffer throws here, before running is set, so no update starts.
			firmwareData=new byte[length];
			System.arraycopy(fileBuffer, start, firmwareData, 0, firmwareData.length);
			dataFromBuffer=true;
			
			// A null filePath is accepted by start, and loadFile then returns true because
			// dataFromBuffer is set.
			return super.start(context, null, deviceInfo, updateFrame);
		}
	}

	@Override
	public boolean loadFile(String file){

		if(dataFromBuffer){
			return true;
		}else
		{
			return super.loadFile(file);
		}
	}
	/**
	 * Makes three kinds of exchange, each packed, written with writeAndWait and answered through
	 * readResponse: one launch, one data command per chunk, then one complete. A failed write, a
	 * missing or short reply, a parse error or an unsuccessful device result ends the run with
	 * false and errorCode set.
	 */
	@Override
	public boolean doUpdate(){
		Log.i("UpdataControl_1", ">>> UpdataFirmware ready.");
		// Drops any half-built frame and restarts the gap timer, so bytes left from an earlier run
		// are not read as this reply.
		resetBuffers();
		errorCode=0;

		BleUpdateFrame bleUpdate=new BleUpdateFrame(firmwareData);

		TlvField field;
		
		Log.i("UpdataControl_1", ">>> ready CMD_LaunchUpdata");
		byte[] bBuf=bleUpdate.buildLaunchCommand(forceFlag,resetFlag);

		bBuf=bleUpdate.pack(bBuf,0,bBuf.length);
		
		if(!writeAndWait(bBuf)){//Send 'LaunchUpdata' Command
			Log.e("UpdataControl_1", "XXX CMD_LaunchUpdata failure.");
			errorCode=markError(-2);
			return false;
		}

		byte[] response=readResponse();
		// A reply of 6 bytes or fewer carries no payload, since onReceive completes a frame at
		// payload length plus 6.
		if(response==null || response.length<=6){
			Log.e("UpdataControl_1", "XXX CMD_LaunchUpdata recv timeout or error..");
			errorCode=markError(-3);
			return false;
		}else
		{
			if(!bleUpdate.parse(response, 0, response.length)){
				Log.e("UpdataControl_1", "XXX CMD_LaunchUpdata parse result error.");
				errorCode=markError(-4);
				return false;
			}
			if(!bleUpdate.isSuccess()){
				Log.e("UpdataControl_1", "XXX CMD_LaunchUpdata response error.");
				errorCode=maskError(bleUpdate.getResultCode());
				return false;
			}

			// frame position field of the response
			TlvField posField=bleUpdate.getField((short)-8378);
			if (posField==null){
				errorCode=markError(-5);
				return false;
			}
			
			if(posField.length!=4){
				errorCode=markError(-6);
				return false;
			}
						
			// data size field of the response
			field=bleUpdate.getField((short)-8382);
			if (field==null){
				errorCode=markError(-5);
				return false;
			}
			
			if(field.length!=4){
				errorCode=markError(-6);
				return false;
			}
			
			// The four value bytes are big-endian, so 00 00 10 00 gives 4096. The cast to short
			// keeps only the low 16 bits, so 00 00 80 00 becomes -32768 and is rejected below.
			short dataSize=(short) TlvField.combine(TlvField.toShort(field.value[3],field.value[2]), TlvField.toShort(field.value[1],field.value[0]));
			if(dataSize<=0){
				errorCode=markError(-8);
				return false;
			}

			// Sizes of 8192 or more become 8192, and sizes from 4096 to 8191 become 4096: 9000
			// gives 8192, 6000 gives 4096, and 1000 stays 1000.
			dataSize=dataSize>=8*1024?8*1024:(dataSize>=4*1024?4*1024:dataSize);

			short framePos=(short) TlvField.combine(TlvField.toShort(posField.value[3],posField.value[2]), TlvField.toShort(posField.value[1],posField.value[0]));

			// The device names the chunk to resume at, so framePos 3 with dataSize 4096 gives
			// offset 12288. An offset equal to the firmware length passes this check and sends no
			// data commands.
			int offset=framePos*dataSize;
			if(framePos<0 || offset>firmwareData.length){
				Log.e("UpdataControl_1", "XXX CMD_LaunchUpdata frame position out of range: "+framePos);
				errorCode=markError(-8);
				return false;
			}
			int sendCount;
			float stepw;
			// Each chunk adds its size over what remains, and sendCount rounds the remainder up.
			// For example, 20000 bytes from offset 12288 leave 7712, giving 2 chunks of about
			// 0.531 each, with progress capped at 1.0 below.
			stepw=((float)dataSize)/((float)(firmwareData.length-offset));
			sendCount=(firmwareData.length-offset+dataSize-1)/dataSize;
			Log.i("UpdataControl_1", ">>> CMD_LaunchUpdata handle result FramePOS = "+framePos+"| firmwarePos = "+offset);

			// Passes the resume byte offset and chunk index to the frame builder before the first
			// nextDataCommand.
			bleUpdate.setPosition(offset, framePos);

			for(int i=0;i<sendCount;i++)
			{

				Log.i("UpdataControl_1", ">>> CMD_TransferData ready No."+i);
				bBuf=bleUpdate.nextDataCommand(dataSize);

				bBuf=bleUpdate.pack(bBuf,0,bBuf.length);
				
				if(!writeAndWait(bBuf)){
					Log.e("UpdataControl_1", "XXX CMD_TransferData writeot error.");
					errorCode=markError(-2);
					return false;
				}
				
				response=readResponse();
				if(response==null || response.length<=6){
					Log.e("UpdataControl_1", "XXX CMD_TransferData recv timeout."+i);
					errorCode=markError(-3);
					return false;
				}
				
				if(!bleUpdate.parse(response, 0, response.length)){
					Log.e("UpdataControl_1", "XXX CMD_TransferData parse result error.");
					errorCode=markError(-4);
					return false;
				}
				if(!bleUpdate.isSuccess()){
					Log.e("UpdataControl_1", "XXX CMD_TransferData response failure.");
					errorCode=maskError(bleUpdate.getResultCode());
					return false;
				}
				Log.i("UpdataControl_1", ">>> CMD_TransferData one package success.");
				
				this.progress+=stepw;
				if(this.progress>1.0f)
				{
					this.progress=1.0f;
				}
				notifyProgress();
			}

			Log.i("UpdataControl_1", ">>> CMD_CompleteUpdate ready.");
			// Only a successful reply to the complete command sets progress to exactly 1.0 and
			// returns true.
			bBuf=bleUpdate.buildCompleteCommand();

			bBuf=bleUpdate.pack(bBuf,0,bBuf.length);
			if(!writeAndWait(bBuf)){//Send 'CompleteUpdate' Command
				Log.e("UpdataControl_1", "XXX CMD_CompleteUpdate response failure.");
				errorCode=markError(-2);
				return false;	
			}
			response=readResponse();
			if(response==null || response.length<=6){
				Log.e("UpdataControl_1", "XXX CMD_CompleteUpdate recv timeout or error.");
				errorCode=markError(-3);
				return false;
			}else
			{
				if(!bleUpdate.parse(response, 0, response.length)){
					Log.e("UpdataControl_1", "XXX CMD_CompleteUpdate parse result error.");
					errorCode=markError(-4);
					return false;
				}
				if(!bleUpdate.isSuccess()){
					Log.e("UpdataControl_1", "XXX CMD_CompleteUpdate response failure.");
					errorCode=maskError(bleUpdate.getResultCode());
					return false;	
				}

				this.progress=1.0f;
				notifyProgress();
				Log.i("UpdataControl_1", ">>> UpdataFirmware complete.");
			}
		}
		return true;
	}
	
	protected void resetBuffers(){
		recvState=0;
		lastRecvTime=System.currentTimeMillis();
		frameLength=0;
	}
	
	/**
	 * Measures the gap since the previous call and restarts the timer, returning false after more
	 * than 1000 ms, so a partial frame from a stalled sender is dropped rather than joined to new
	 * bytes.
	 */
	protected boolean checkTimeout(){
		long curTime=System.currentTimeMillis();
		long intervalTime=curTime-lastRecvTime;
		lastRecvTime=System.currentTimeMillis();
		
		if(intervalTime>1000){
			Log.w("UpdataControl_1", "time out:"+intervalTime);
			return false;
		}else
		{
			return true;
		}
	}
	
	// Reassembles frames: 'L' 'B' header, payload length in bytes 2-3, complete at length+6 bytes.
	@Override
	public void onReceive(byte[] data) {
		Log.i("UpdataControl_1", "onReceive = "+data.length);
		if(!checkTimeout()){
			Log.w("UpdataControl_1", "onReceive resetRecvBufParams...");
			resetBuffers();
		}
		
		int dataLen=data.length;
		// Bytes that follow a completed frame in the same chunk start the search for the next
		// header.
		for(int i=0;i<dataLen;i++)
		{
			if(recvState==0){
				if(data[i]==0x4C){
					recvBuffer[recvState]=data[i];
					recvState++;
				}
			}else if(recvState==1){
				if(data[i]==0x42){//legal
					recvBuffer[recvState]=data[i];
					recvState++;
				}else
				{
					resetBuffers();
				}
			}else if(recvState==2){
				recvBuffer[recvState]=data[i];
				recvState++;
			}else if(recvState==3){
				recvBuffer[recvState]=data[i];
				frameLength=BleUpdateFrame.bytesToInt(recvBuffer, 2, 2);
				// Payload lengths of 8192 or more are refused so the frame fits recvBuffer, and
				// the header search restarts with the next byte.
				if(frameLength<8192){
					recvState++;
				}else
				{
					resetBuffers();
					Log.e("UpdataControl_1", "onReceive resetRecvBufParams...");
				}
			}else
			{
				recvBuffer[recvState]=data[i];
				recvState++;
				
				if(recvState>=frameLength+6){//receive 1 frame
					Log.e("UpdataControl_1","increase data..."+data.length);
					// The frame is copied out before the reset because recvBuffer is reused for
					// the next frame; readResponse takes the copy from recvQueue.
					byte[] recvdata=new byte[recvState];
					System.arraycopy(recvBuffer, 0, recvdata, 0, recvdata.length);
					recvQueue.increase(recvdata);
					resetBuffers();
				}
				
			}
		}
	}
}
