/*
 * Shared string constants: a file-provider authority, intent extra keys, and the codes for
 * work-order types and work-order states.
 */
package com.quavovik.zhukeyunfu.constans;

public class Constans {

	public static final String FILE_PROVIDER_NAME = "com.quavovik.zhukeyunfu.fileprovider";

	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String EXTRA_SEND_DATA_TO_BLE = "EXTRA_SEND_DATA_TO_BLE";
	// 工单类型字段
	public static final String FACILITY_SCAN_CHECK = "0";//扫描设备检查
	public static final String FACILITY_SCAN_MAINTAIN = "1";//扫描设备保养
	public static final String FACILITY_INSTALL = "1";//机电安装
	public static final String FACILITY_MAINTAIN = "2";//设备保养
	public static final String FACILITY_REPAIR = "3";//设备维修

	// 工单状态字段
	public static final String FACILITY_STATE_0 = "0";
	public static final String FACILITY_STATE_1 = "1";
	public static final String FACILITY_STATE_2 = "2";
	public static final String FACILITY_STATE_3 = "3";
	public static final String FACILITY_STATE_4 = "4";
	public static final String FACILITY_STATE_5 = "5";
	public static final String FACILITY_STATE_6 = "6";
	public static final String FACILITY_STATE_7 = "7";

}
