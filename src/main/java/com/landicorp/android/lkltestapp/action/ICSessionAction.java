/*
 * Runs a list of command APDUs against a secure element. It creates an SEService, waits for its
 * connection callback, opens a session and a logical channel on the first reader, and transmits
 * each APDU from mSendApdus in order. Each response is stored in mRecvApdus and also posted as a
 * progress callback. Once the channel, session and service are closed, a success callback follows.
 * Any exception shuts the service down and posts onActionFailed instead.
 */
package com.landicorp.android.lkltestapp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.openmobileapi.Channel;
import com.landicorp.android.landibandb3sdk.openmobileapi.LDSEServiceFactory;
import com.landicorp.android.landibandb3sdk.openmobileapi.Reader;
import com.landicorp.android.landibandb3sdk.openmobileapi.SEService;
import com.landicorp.android.landibandb3sdk.openmobileapi.SEServiceCreateCallBack;
import com.landicorp.android.landibandb3sdk.openmobileapi.Session;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;
import com.landicorp.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ICSessionAction extends BaseAction {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Commands to transmit, set by the caller before execAction; a null list makes the loop throw,
	 * and the failure callback fires.
	 */
	private List<byte[]> mSendApdus;
	/**
	 * Replaced with a fresh list at the start of every execAction, so a list set through
	 * setRecvApdus does not survive a run.
	 */
	private List<byte[]> mRecvApdus;
	private SEService mSEService;
	public interface ICSessionActionResultListener extends ActionResultListener{
		public void onICSessionActionSuccess();
		public void onICSessionActionProgress(byte[] recvApdu);
	}
	private Context mContext;
	
	public ICSessionAction(Context context) {
		mContext = context;
	}
	
	public List<byte[]> getSendApdus() {
		return mSendApdus;
	}

	public void setSendApdus(List<byte[]> sendApdus) {
		this.mSendApdus = sendApdus;
	}

	public List<byte[]> getRecvApdus() {
		return mRecvApdus;
	}

	public void setRecvApdus(List<byte[]> recvApdus) {
		this.mRecvApdus = recvApdus;
	}

	@Override
	public void execAction() {
		mRecvApdus = new ArrayList<byte[]>();
		// Posting through a main-looper Handler makes every listener callback run on the main
		// thread, whatever thread execAction runs on.
		final Handler handler = new Handler(Looper.getMainLooper());
		final CountDownLatch connectedLatch = new CountDownLatch(1);
		mSEService = LDSEServiceFactory.newInstance(mContext, new SEServiceCreateCallBack() {
			
			@Override
			public void serviceConnected(SEService service) {
				Log.e(TAG, "ServiceConnected");
				connectedLatch.countDown();
			}
		});
		
		try {
			// The readers are queried only after serviceConnected has been received.
			connectedLatch.await();
			Reader[] allReaders = mSEService.getReaders();
			SmartcardError warning = new SmartcardError();
		
			// With no readers this index throws, which lands in the catch block and reports
			// failure.
			Reader reader = allReaders[0];
			byte[] aid = ByteUtils.hex2byte("9156000014010001");
			Session session = reader.openSession();
			Channel channel = session.openLogicalChannel(aid);
			for(int i = 0; i<mSendApdus.size(); i++) {
				// respApdu is final so the Runnable below can capture it; each posted callback
				// carries its own response.
				final byte [] respApdu = channel.transmit(mSendApdus.get(i));
				mRecvApdus.add(respApdu);
				handler.post(new Runnable() {
					@Override
					public void run() {
						((ICSessionActionResultListener)getActionResultListener()).onICSessionActionProgress(respApdu);
					}
				});
			}
			channel.close();
			session.close();
			mSEService.shutdown();
			handler.post(new Runnable() {
				@Override
				public void run() {
					((ICSessionActionResultListener)getActionResultListener()).onICSessionActionSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mSEService.shutdown();
			handler.post(new Runnable() {
				@Override
				public void run() {
					((ICSessionActionResultListener)getActionResultListener()).onActionFailed();
				}
			});
		}
	}

	@Override
	public boolean isValidation() {
		return true;
	}

	/**
	 * Left empty because execAction posts its results to the listener itself.
	 */
	@Override
	public void processSuccess() {
		
	}
	
	
}
