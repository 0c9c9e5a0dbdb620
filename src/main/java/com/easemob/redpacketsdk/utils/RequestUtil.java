/*
 * Builds the header map sent with each request and reads login data from a messaging SDK through
 * reflection. Header values are read from RPPreferenceManager on every call, so each map reflects
 * what is stored at that moment. getRequestId reuses the header builder and keeps only its id.
 * getTokenData parses the SDK's data map as JSON into a TokenData.
 */
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.TokenData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestUtil {

	private static RequestUtil instance;

	private RequestUtil() {
	}

	private String fetchDeviceId() {
		return RPPreferenceManager.getInstance().getDeviceId();
	}

	private String fetchRpToken() {
		return RPPreferenceManager.getInstance().getRPToken();
	}

	public static RequestUtil getInstance() {
		if (instance == null) {
			synchronized (RequestUtil.class) {
				if (instance == null) {
					instance = new RequestUtil();
				}
			}
		}
		return instance;
	}

	public HashMap<String, String> getRequestHeader() {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("x-auth-token", fetchRpToken());
		headerMap.put("device-id", fetchDeviceId());
		headerMap.put("version", "android_rp_ali_1.1.2");
		// Math.random() is in [0,1), so this gives 1000 to 9999, always four digits; with a clock
		// of 1234567 ms and 4821, the id is 12345674821.
		int random = (int) (Math.random() * 9000) + 1000;
		headerMap.put("request-id", System.currentTimeMillis() + "" + random);
		// 日志中不输出认证令牌
		HashMap<String, String> loggedHeader = new HashMap<String, String>(headerMap);
		loggedHeader.remove("x-auth-token");
		RPLogger.log("header_info", loggedHeader.toString());
		return headerMap;
	}

	public String getRequestId() {
		// Builds and logs a whole new header, so each call returns a newly generated id rather
		// than one already sent.
		HashMap<String, String> header = getRequestHeader();
		return header.get("request-id");
	}
	/**
	 * 得到易通讯TokenData
	 */
	public TokenData getTokenData() {
		RPLogger.log("RedPacket", "Get TokenData From YTX Start!");
		TokenData tokenData = new TokenData();
		try {
			// Creates an instance through the class's declared no-argument constructor and calls
			// its getDataMap method, both made accessible; the result's toString must be a JSON
			// object for parsing to succeed.
			Class<?> clazz = Class.forName("com.yuntongxun.ecsdk.ECDevice");
			Constructor<?> c2 = clazz.getDeclaredConstructor();
			c2.setAccessible(true);
			Object o2 = c2.newInstance();
			Method m = clazz.getDeclaredMethod("getDataMap");
			m.setAccessible(true);
			Object obj = m.invoke(o2);
			String dataString = obj.toString();
			// 原始数据含 imToken，日志中只输出长度
			RPLogger.log("RedPacket", "TokenData String length : " + dataString.length());
			JSONObject jsonObject = new JSONObject(dataString);
			// optString yields an empty string for a missing key, so absent fields do not leave
			// nulls.
			tokenData.timestamp = jsonObject.optString("timestamp");
			tokenData.imToken = jsonObject.optString("imToken");
			tokenData.userName = jsonObject.optString("userName");
			tokenData.appId = jsonObject.optString("appId");
			tokenData.authMethod = "AUTH_METHOD_YTX";
			RPLogger.log("RedPacket", "TokenData Params :"+tokenData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			RPLogger.log("RedPacket", "Get TokenData From YTX Exception :"+e.getMessage());
		}
		return tokenData;
	}

}
