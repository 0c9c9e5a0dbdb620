/*
 * Sends commands one at a time to a Bluetooth LE band and routes its replies back to each command.
 * sendCommand appends a CommandPack to commandQueue and submits a task to a single-thread
 * executor. That task sends the head of the queue and blocks on responseLatch, while this class's
 * CommunicationCallBack methods remove the head, notify its callback and release the latch. A
 * Timer shuts the executor down once a command's timeout passes, which interrupts the wait. Health
 * data and link errors are passed on as Android broadcasts.
 */
package com.landicorp.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.bluetooth.Logger;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandMachine implements CommunicationCallBack
{
	/**
	 * Created lazily by connect or connectWithOptions and cleared by release; every send checks
	 * that it is non-null and connected.
	 */
	private CommunicationManagerBase communicationManager = null;

	/**
	 * Maps the hex string of a progress payload to a message for the user; see processOnProgress.
	 */
	private Dictionary<String, String> errorMessages = null;

	private Context context;

	/**
	 * Pending commands; index 0 is the one in flight, and it leaves the queue only through a
	 * callback or a failure path.
	 */
	private ArrayList<CommandPack> commandQueue = null;

	/**
	 * Collects reply chunks until a whole frame is present; replaced before each send.
	 */
	private ByteArrayOutputStream responseBuffer;

	/**
	 * Cached by getInstance and cleared by release.
	 */
	private static CommandMachine instance;

	private Timer timeoutTimer;

	/**
	 * Single thread, so queued exchanges run one after another; shutdownNow is used to abort a
	 * wait, and sendCommand creates a new executor afterwards.
	 */
	private ExecutorService executor;

	/**
	 * Count of one per exchange; released by onReceive, onError or onTimeout.
	 */
	private CountDownLatch responseLatch;

	//   蓝牙搜索
	public synchronized void searchDevices(CommunicationManagerBase.DeviceSearchListener listener, boolean isSearchBluetooth, boolean isSearchAudioPort, long sec)
	{
		// Search runs in LE Bluetooth mode; sec is in seconds, so 10 becomes 10000 ms.
		CommunicationManagerBase
				.searchDevices(listener, CommunicationManagerBase.SearchMode.LEBLUETOOTH, context, sec * 1000);
	}

	//  设置模式
	public synchronized void setDebugMode(int mode)
	{
		// Any non-zero mode turns on full library logging (level -1) and the Logger; 0 turns both
		// off.
		if(0 != mode)
		{
			CommunicationManagerBase.getLogCtrl().setDebugLevel(-1);
			Logger.setEnabled(true);
		}
		else
		{
			CommunicationManagerBase.getLogCtrl().setDebugLevel(0);
			Logger.setEnabled(false);
		}
	}

	//  停止搜索
	public synchronized void stopSearch()
	{
		CommunicationManagerBase.stopSearchDevices();
	}

	/**
	 * 搜索设备过程中需要中断连接，调用此方法
	 */
	public void breakOpen()
	{
		if(communicationManager != null)
		{
			communicationManager.breakOpenProcess();
		}
	}

	/**
	 * Returns the cached instance or builds one; the context is used only when building. If the
	 * constructor throws, null is returned and the next call tries again.
	 */
	public static synchronized CommandMachine getInstance(Context context)
	{
		if(instance != null)
		{
			return instance;
		}
		try
		{
			instance = new CommandMachine(context);
		}
		catch(Exception e)
		{
			instance = null;
		}
		return instance;
	}

	public CommandMachine(Context context)
	{
		// The library starts with logging off; setDebugMode can raise it later.
		CommunicationManagerBase.getLogCtrl().setDebugLevel(0);
		this.context = context;
		commandQueue = new ArrayList<CommandPack>();
		errorMessages = new Hashtable<String, String>();
		/**
		 * 初始化错误信息的Hashtable
		 */
		errorMessages.put("FFFF", "终端应答数据过短");
		errorMessages.put("CE01", "请刷卡");
		errorMessages.put("CE02", "请确认卡号");
		errorMessages.put("CE03", "请输入密码");
		errorMessages.put("CE04", "不支持的指令");
		errorMessages.put("CE05", "非法参数");
		errorMessages.put("CE06", "Data域内容有误");
		errorMessages.put("CE07", "Le不为0");
		errorMessages.put("CE08", "用户操作超时");
		errorMessages.put("CE09", "用户取消操作");
		errorMessages.put("CE0A", "请重刷");
		errorMessages.put("CE10", "请插卡");
		errorMessages.put("CE11", "请刷卡或插入IC卡");
		errorMessages.put("CE12", "请插入IC卡");
		errorMessages.put("CE13", "请刷卡或插入IC卡,设备电量低,请及时充电!");
		executor = Executors.newSingleThreadExecutor();
	}

	//  连接手环（不带参数）
	public boolean connect(final DeviceInfo deviceInfo)
	{
		// The channel is created once and reused across reconnects until release clears it.
		if(this.communicationManager == null)
		{
			this.communicationManager = CommunicationManagerBase
					.getInstance(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW, this.context);
		}
		Log.e("CommandMachine", "lib Ver = " + com.landicorp.robert.comm.api.CommunicationManagerBase.getLibVersion());
		// This callback handles only health data and errors; command replies come through this
		// class's own callbacks, which exchangeNextCommand passes on each exchange.
		int ret = this.communicationManager.openDevice(deviceInfo.getIdentifier(), new CommunicationCallBack()
		{
			@Override
			public void onTimeout()
			{
			}

			@Override
			public void onSendOK()
			{
			}

			@Override
			public void onReceive(byte[] bytes)
			{
			}

			@Override
			public void onProgress(byte[] bytes)
			{
			}

			@Override
			public void onHealthDataChange(byte[] bytes)
			{
				Log.e("CommandMachine", "onHealthDataChange1  " + StringUtil.byte2HexStr(bytes));
				// The health broadcast is limited to this app's package and carries the raw bytes
				// under the "heathData" extra.
				Intent intent = new Intent();
				intent.setAction("com.landicorp.healthDataBroadcast");
				intent.setPackage(context.getPackageName());
				intent.putExtra("heathData", bytes);
				context.sendBroadcast(intent);
			}

			@Override
			public void onError(int i, String s)
			{
				// Any link error is announced as deviceState "close"; unlike the health broadcast,
				// this one sets no package.
				Intent intent = new Intent();
				intent.setAction("com.landicorp.bleBroadcast");
				intent.putExtra("deviceState", "close");
				context.sendBroadcast(intent);
				Log.d("CommandMachine", "clear command list");
			
    		}
       	}, CommunicationManagerBase.CommunicationMode.MODE_DUPLEX);
		// True only when openDevice returns 0.
		return ret == 0;
	}

	//  连接手环（带参数）
	public boolean connectWithOptions(final DeviceInfo deviceInfo, int actionMultiplier,
								   int samplingRate)
	{
		if(this.communicationManager == null)
		{
			this.communicationManager = CommunicationManagerBase
					.getInstance(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW, this.context);
		}
		Log.e("CommandMachine", "lib Ver = " + com.landicorp.robert.comm.api.CommunicationManagerBase.getLibVersion());
		// Same as connect, with actionMultiplier and samplingRate passed to openDevice unchanged.
		int ret = this.communicationManager.openDevice(deviceInfo.getIdentifier(), new CommunicationCallBack()
        {
            @Override
            public void onTimeout()
            {
            }

            @Override
            public void onSendOK()
            {
            }

            @Override
            public void onReceive(byte[] bytes)
            {
            }

            @Override
            public void onProgress(byte[] bytes)
        	{
			}

			@Override
			public void onHealthDataChange(byte[] bytes)
			{
				Log.e("CommandMachine", "onHealthDataChange  " + StringUtil.byte2HexStr(bytes));
				Intent intent = new Intent();
				intent.setAction("com.landicorp.healthDataBroadcast");
				intent.setPackage(context.getPackageName());
				intent.putExtra("heathData", bytes);
				context.sendBroadcast(intent);
			}

			@Override
			public void onError(int i, String s)
			{
				Intent intent = new Intent();
				intent.setAction("com.landicorp.bleBroadcast");
				intent.putExtra("deviceState", "close");
				context.sendBroadcast(intent);
				Log.d("CommandMachine", "clear command list");
            }
		}, CommunicationManagerBase.CommunicationMode.MODE_DUPLEX, actionMultiplier, samplingRate);
		return ret == 0;
	}

	public void cancelCommand()
	{
		Log.e("CommandMachine", "cancelCommand!!!");
		// Does nothing without a live link.
		if(communicationManager == null || !communicationManager.isConnected()
				) {
			return;
		}
		// Interrupts a waiting exchange, whose catch clears the queue and fails the head with -1.
		executor.shutdownNow();
		if(communicationManager != null && communicationManager.isConnected()
				)
		{
			// A fixed frame sent with a 10 s timeout and a null callback, so no queued command
			// sees its reply.
			byte[] CM_ENTERCMD = StringUtil.hexStr2Bytes("4C4200062F00FF08000003D3");

			List<Byte> dataList = new ArrayList<Byte>();

			for(int i = 0; i < CM_ENTERCMD.length; i++)
			{
				dataList.add(CM_ENTERCMD[i]);
			}
			communicationManager.exchangeData(dataList, 10 * 1000, null);
		}
		else
		{
			Log.d("CommandMachine", "Band disconnect !!");
		}
	}

	public boolean isConnected()
	{
		if(communicationManager == null)
		{
			return false;
		}
		return communicationManager.isConnected();
	}

	public void release()
	{
		Log.e("CommandMachine", "closeDevice");
		// Cleared first so the next getInstance builds a new machine even when no link was ever
		// opened.
		instance = null;
		if(communicationManager == null)
		{
			return;
		}
		communicationManager.closeDevice();
		communicationManager.closeResource();
		communicationManager = null;
		// The fields are nulled and the executor stopped, so this object should not be reused;
		// take a new one from getInstance.
		errorMessages = null;
		commandQueue = null;
		executor.shutdownNow();
	}

	public void disconnectLink()
	{
		Log.e("CommandMachine", "disconnectLink!!!");
		if(communicationManager != null)
		{
			// Closes the link but keeps the manager, so connect can reopen it on the same channel.
			communicationManager.closeDevice();
		}
		executor.shutdownNow();
	}

	public void sendCommand(CommandPack commandPack)
	{
		// A command sent while disconnected fails at once with -3 and is never queued.
		if(communicationManager == null || !communicationManager.isConnected()
				)
		{
			Log.d("CommandMachine", "Band disconnect !!");
			commandPack.callback.fail(-3, "通讯未连接!");
			return;
		}
		if(commandQueue == null)
		{
			Log.d("CommandMachine", "commandPack == null");
		}

		synchronized (commandQueue)
		{
			commandQueue.add(commandPack);
		}
		Log.d("CommandMachine",
				"ADD new Command to list= " + commandPack.getClass().getName() + " size = " + commandQueue.size());
		// A timeout, cancel or disconnect leaves the executor shut down, so a fresh one is made
		// here.
		if(executor.isShutdown())
		{
			executor = Executors.newSingleThreadExecutor();
		}
		// One task per command; a task that finds the queue empty just returns.
		executor.execute(new Runnable()
		{
			@Override public void run()
			{
				exchangeNextCommand();
			}
		});
	}

	/**
	 * Runs on the executor thread. Sends the head of the queue and blocks until onReceive,
	 * onError, onTimeout or an interrupt releases the latch. The head is removed here only when
	 * the send fails; otherwise the callbacks remove it.
	 */
	private void exchangeNextCommand()
	{
		Log.d("CommandMachine", "exchangceDataWithBand size = " + commandQueue.size());
		// Reset so onReceive assembles only this command's reply.
		responseBuffer = new ByteArrayOutputStream();
		CommandPack commandPack;
		synchronized (commandQueue)
		{
			if(commandQueue.isEmpty())
			{
				Log.d("CommandMachine", "commandPack is empty");
				return;
			}
			commandPack = commandQueue.get(0);
		}
		Log.d("CommandMachine", "Run Command = " + commandPack.getClass().getName());
		byte[] data = commandPack.getCommandBytes();
		int timeout = commandPack.timeout;
		Log.d("CommandMachine", "Send data = " + StringUtil.byte2HexStr(data));
		List<Byte> dataList = new ArrayList<Byte>();
		for(int i = 0; i < data.length; i++)
		{
			dataList.add(data[i]);
		}
		// If the link dropped while the command waited, the head fails with -3 and the rest of the
		// queue is discarded without callbacks.
		if(communicationManager == null || !communicationManager.isConnected()
				)
		{
			Log.d("CommandMachine", "Band no connect !!");
			commandPack.callback.fail(-3, "通讯未连接!");
			synchronized (commandQueue)
			{
				commandQueue.clear();
			}
			return;
		}
		// Created before exchangeData so a callback that arrives at once has a latch to release.
		responseLatch = new CountDownLatch(1);
		int errorCode = communicationManager.exchangeData(dataList, timeout, this);
		if(errorCode != 0)
		{
			Log.d("CommandMachine", "send Data Err!!");
			commandPack.callback.fail(-2, "发送数据失败");
			// On send failure the latch is never awaited, and the command is removed from the
			// queue.
			synchronized (commandQueue)
			{
				commandQueue.remove(commandPack);
			}
			return;
		}
		// If timeout ms pass without a release, shutting the executor down interrupts the await
		// below.
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				Log.e("CommandMachine", "Communication Time Out!!!");
				executor.shutdownNow();
			}
		}, timeout);
		try
		{
			responseLatch.await();
		}
		catch(InterruptedException e)
		{
			Log.d("CommandMachine", "InterruptedException");
			e.printStackTrace();
			// The whole queue is dropped, but only the head's callback hears -1.
			if(communicationManager != null)
			{
				commandQueue.clear();
				commandPack.callback.fail(-1, "用户取消");
			}
		}
		// Runs after every exit from the wait, so a stale timer cannot later shut down the
		// executor that the next command uses.
		timeoutTimer.cancel();
		Log.d("CommandMachine", "Out Exchange Data with POS");
	}

	//空闲超时
	@Override
	public void onTimeout()
	{
		Log.d("CommandMachine", "onTimeout");
		// Fails every queued command through processOnTimeout, then releases the latch in either
		// case.
		if(commandQueue.isEmpty())
		{
			Log.d("CommandMachine", "commandPack is empty");
		}
		else
		{
			processOnTimeout();
		}
		responseLatch.countDown();
	}

	@Override
	public void onSendOK()
	{
		Log.d("CommandMachine", "onSendOK");
	}

	@Override
	public void onReceive(byte[] data)
	{
		int responseDataLength = 0;

		Log.d("CommandMachine", "Rev data = " + StringUtil.byte2HexStr(data));
		try
		{
			// Replies may come in chunks; each chunk is appended and the whole buffer is checked
			// again.
			responseBuffer.write(data);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		byte[] responseData = responseBuffer.toByteArray();
		// Frames start with 0x4C 0x42; any other start fails the head with -4 at once.
		if(responseData[0] != 0x4C || responseData[1] != 0x42)
		{ // 判断包头
			if(commandQueue.size() > 0)
			{
				Log.d("CommandMachine", "Heard Err 4C42");
				CommandPack commandPack = commandQueue.get(0);
				commandQueue.remove(0);
				commandPack.callback.fail(-4, "帧格式错!");
				responseLatch.countDown();
			}
			return;
		}
		if(responseData.length > 4)
		{
			// The two length bytes are read as the decimal digits of their hex form: 0x00 0x12
			// gives "0012", so 12, and the frame is complete at 12 + 6 = 18 bytes. A byte with a
			// hex letter, such as 0x1A, makes parseInt throw.
			String lenStr = String.format("%02x%02x", responseData[2], responseData[3]); // 获取包长度
			Log.e("CommandMachine", "Rev Length = " + lenStr);
			try
			{
				responseDataLength = Integer.parseInt(lenStr, 10);
				// A shorter buffer means more chunks are due, and the latch stays held.
				if(responseDataLength + 6 == responseBuffer.toByteArray().length)
				{
					if(commandQueue.isEmpty())
					{
						Log.d("CommandMachine", "commandPack is empty");
						responseLatch.countDown();
					}
					else
					{
						processOnReceive(responseBuffer.toByteArray());
						responseLatch.countDown();
					}
				}
			}
			catch(NumberFormatException e)
			{
				if(commandQueue.size() > 0)
				{
					CommandPack commandPack = commandQueue.get(0);
					commandQueue.remove(0);
					commandPack.callback.fail(-4, "帧格式错!");
					responseLatch.countDown();
				}
				return;
			}
		}
	}

	@Override
	public void onProgress(byte[] data)
	{
		Log.d("CommandMachine", "on progress data = " + StringUtil.byte2HexStr(data));
		if(commandQueue.isEmpty())
		{
			Log.d("CommandMachine", "commandPack is empty");
			return;
		}
		processOnProgress(data);
	}

	@Override
	public void onError(int errorNum, String errorStr)
	{
		Log.d("CommandMachine", "onError" + errorNum);
		// Codes 20 and 21 end the whole queue: the close broadcast goes out, and only the head
		// fails with -3, its message ending in the code.
		if (errorNum == 20 || errorNum == 21){
			Intent intent = new Intent();
			/**
			 * 蓝牙设备连接出错，广播通知设备已关闭
			 */
			intent.setAction("com.landicorp.bleBroadcast");
			intent.putExtra("deviceState", "close");
			context.sendBroadcast(intent);
			Log.d("CommandMachine", "clear command list");
			if (commandQueue.size() > 0) {
				CommandPack commandPack = commandQueue.get(0);
				commandQueue.clear();
				commandPack.callback.fail(-3, errorStr + errorNum);
				responseLatch.countDown();
			}
			return;
		}
		if(commandQueue.isEmpty())
		{
			Log.d("CommandMachine", "commandPack is empty");
		}
		else
			if (errorNum != 12 && errorNum != 13 ){
				processOnError(errorNum, errorStr);
				responseLatch.countDown();
			}
	}

	private void processOnReceive(byte[] data)
	{
		Log.d("CommandMachine", "processOnRecceive");
		CommandPack commandPack;
		synchronized (commandQueue)
		{
			commandPack = commandQueue.get(0);
			commandQueue.remove(0);
		}
		commandPack.processResponse(data);
	}

	//空闲超时
	private void processOnTimeout()
	{
		Log.d("CommandMachine", "processOnTimeOut");
		// Copied and cleared first, so every callback runs against a queue that is already empty.
		List<CommandPack> dropped = new ArrayList<CommandPack>(commandQueue);
		commandQueue.clear();
		for(CommandPack commandPack : dropped)
		{
			if(commandPack.callback != null)
			{
				commandPack.callback.fail(-1, "终端应答数据超时");
			}
		}
	}

	private void processOnError(int errorNum, String errorStr)
	{
		Log.d("CommandMachine", "processOnError");
		CommandPack commandPack = commandQueue.get(0);
		commandQueue.remove(0);
		// Here and in processOnTimeout a null callback is skipped; the other failure paths call it
		// directly.
		if(commandPack.callback != null)
		{
			commandPack.callback.fail(errorNum, errorStr);
		}
	}

	@SuppressLint("DefaultLocale")
	public void processOnProgress(byte[] data)
	{
		Log.d("CommandMachine", "processOnProgress");
		// The head stays queued, since a progress message only prompts while the command still
		// waits. A payload whose hex form is CE01 yields "请刷卡"; an unknown code passes null.
		CommandPack commandPack = commandQueue.get(0);
		String code = StringUtil.byte2HexStr(data);
		String message = errorMessages.get(code.toUpperCase(Locale.getDefault()));
		commandPack.processProgress(message);
	}

	@Override
	public void onHealthDataChange(byte[] bytes)
	{
		// Health data that arrives on the per-exchange callback is broadcast the same way as in
		// connect.
		Log.e("CommandMachine", "onHealthDataChange2  " + StringUtil.byte2HexStr(bytes));
		Intent intent = new Intent();
		intent.setAction("com.landicorp.healthDataBroadcast");
		intent.setPackage(context.getPackageName());
		intent.putExtra("heathData", bytes);
		context.sendBroadcast(intent);

	}
}
