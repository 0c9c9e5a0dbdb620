/*
 * Builds a BTC information string for a UnionPay-customised band and exchanges commands with its
 * secure element through the Reader, Session and Channel types. setBTCInfo replaces the default
 * field values, init joins them into btcInfo, and getBTCInfo returns that string. getCPLCInfo
 * opens and closes its own session on each call, while openLogicChannel and closeLogicChannel
 * share one session and channel kept in fields between calls.
 */
package com.landicorp.android.landibandb3sdk.unionpay;

import android.os.RemoteException;

import com.landicorp.android.landibandb3sdk.openmobileapi.Channel;
import com.landicorp.android.landibandb3sdk.openmobileapi.Reader;
import com.landicorp.android.landibandb3sdk.openmobileapi.Session;
import com.landicorp.util.ByteUtils;

import java.io.IOException;

/**
 * 此类执行与 具有银联定制版本的 蓝牙手环 进行通讯。 包含BTC信息获取 以及 安全模块CPLC指令发送。
 */
public class LDUnionPayServiceAPI {

	private static final String TAG = "LDUnionPayServiceAPI";

	// 常量标识
	private String constantMark = "1812";
	// 协议版本号
	private String protocolVersionNo = "0105";

	// 扩展信息
	private String extraInfo = null;
	// 卡片信息
	private String cosInfo = "0001";

	// 硬件配置信息
	private String hardwareConfigurationFlag = "03020000";

	/**
	 * These have no default, so setBTCInfo must supply them before init; init returns -1 while
	 * batchNum is null.
	 */
	private String batchNum;
	private String seId;

	// 运营商信息 Hex String 形式
	private String carrierIssuer = "4C616B616C61";
	// 安全载体类型 0x42 0x4C 0x57
	private String securityCarrierType = "424C57";
	// 业务实现模型
	private String businessImplementationModel = "01";
	// 安全芯片厂商编号
	private String seManufacturer = "03";
	private Channel logicalChannel;
	private String btcInfo;
	private Session session;

	public LDUnionPayServiceAPI() {
	}

	/**
	 * Overwrites every BTC field from btcInfo, including the defaults above, but does not rebuild
	 * the string, so init must be called again afterwards.
	 */
	public void setBTCInfo(BTCInfo btcInfo) {
		constantMark = btcInfo.getConstantMark();
		protocolVersionNo = btcInfo.getProtocalVersionNo();
		cosInfo = btcInfo
				.getCosInfo();
		hardwareConfigurationFlag = btcInfo.getHardwareConfigurationFlag();
		carrierIssuer = btcInfo.getCarrierIssuer();
		securityCarrierType = btcInfo.getSecurityCarrierType();
		businessImplementationModel = btcInfo.getBusinessImplementationModel();
		seManufacturer = btcInfo.getSEManufacturer();
		batchNum = btcInfo.getBatchNum();
		seId = btcInfo.getSeId();
	}

	// -----------------银联定制BTC指令相关-------------------------

	/**
	 * 生成BTC信息
	 *
	 * @return 0 生成成功 -1 生成失败
	 */
	public int init() throws RemoteException {
		if (batchNum == null) {
			return -1;
		}
		StringBuffer sbBtcInfo = new StringBuffer();
		sbBtcInfo.append(constantMark).append(protocolVersionNo).append("02")
				.append(batchNum);
		String tmpSeId = seId;
		// A seId shorter than 20 characters (47 - 27) is rejected; the substrings below need at
		// least 19.
		if (tmpSeId.length() < (47 - 27)) {
			return -1;
		}
		// 取seId的第10位及第13~19位
		tmpSeId = tmpSeId.substring(9, 10) + tmpSeId.substring(12, 19);
		sbBtcInfo.append(tmpSeId).append(cosInfo)
				.append(hardwareConfigurationFlag).append(carrierIssuer)
				.append(securityCarrierType).append(businessImplementationModel)
				.append(seManufacturer);
		// Stored only on success, so getBTCInfo returns null until init has succeeded once.
		btcInfo = sbBtcInfo.toString();
		return 0;
	}

	/**
	 * 读取CPLC信息 执行 80 CA 9F 7F 00 指令 送卡并读取卡中特定指令(安全芯片中读取)
	 *
	 * @param readers 可用的读卡器，使用第一个
	 */
	public String getCPLCInfo(Reader[] readers) throws RemoteException {

		if (readers.length < 1) {
			return null;
		}
		Reader reader = readers[0];

		Channel channel = null;
		Session session = null;
		try {
			session = reader.openSession();
			if (session == null) {
				return null;
			}
			channel = session.openLogicalChannel(null);
			if (channel == null) {
				return null;
			}
			byte[] commond = new byte[] { (byte) 0x80, (byte) 0xCA, (byte) 0x9F,
					(byte) 0x7F, (byte) 0x00 };
			byte[] data = channel.transmit(commond);

			if (data == null || data.length == 0) {
				return null;
			}
			// The copy below drops the first three and the last two bytes, so a response must be
			// longer than five bytes.
			if (data.length <= 5) {
				return null;
			}
			// For example, a 10-byte response yields 5 bytes, copied from indexes 3 to 7 and
			// returned as a hex string.
			byte[] bCplc = new byte[data.length - 5];
			System.arraycopy(data, 3, bCplc, 0, data.length - 5);
			return ByteUtils.byteArray2HexString(bCplc);
		} catch (IOException e) {
		} catch (Throwable e) {
		} finally {
			// Runs on every exit, including the early null returns, and closes the channel before
			// its session; any exception from opening or transmitting is swallowed and the method
			// returns null.
			if (channel != null) {
				channel.close();
				channel = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return null;
	}

	public Channel openLogicChannel(Reader[] readers, byte[] selectCommond) {
		if (readers.length < 1) {
			return null;
		}
		Reader reader = readers[0];

		// Only one session is kept: any previous one is closed and both fields are cleared before
		// a new session is opened.
		if (session != null) {
			session.close();
			session = null;
			logicalChannel = null;
		}
		try {
			session = reader.openSession();
			logicalChannel = session.openLogicalChannel(selectCommond);
		} catch (IOException e) {
			// On an IOException the half-open session is closed; any other Throwable is swallowed,
			// so callers must check the returned channel for null.
			if (session != null) {
				session.close();
				session = null;
				logicalChannel = null;
			}
		} catch (Throwable e) {
		}
		return logicalChannel;
	}

	/**
	 * 返回 init 生成的BTC信息
	 */
	public String getBTCInfo() throws RemoteException {
		return btcInfo;
	}

	/**
	 * 关闭当前会话与逻辑通道
	 */
	public boolean closeLogicChannel() {
		// Closes the session before the channel; if either close throws, the method returns false
		// and the remaining field may stay set.
		try {
			if (session != null) {
				session.close();
				session = null;
			}
			if (logicalChannel != null) {
				logicalChannel.close();
				logicalChannel = null;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
