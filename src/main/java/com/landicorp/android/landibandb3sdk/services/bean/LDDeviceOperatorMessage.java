/*
 * Defines the constants for talking to the band: broadcast name strings with their key strings for
 * BLE state and firmware-update events, and integer message codes for requests and their
 * responses. The class has no fields besides these static finals and no methods, so it holds no
 * state and needs no call order. Request codes are small values such as 0x03, while responses sit
 * in the 0x1000 range. In most declared pairs, the response is the request plus 0x1000:
 * MSG_REQUEST_GET_BATTERY 0x03 pairs with MSG_RESPONSE_GET_BATTERY 0x1003. All values are
 * compile-time constants that Java copies into every class reading them, so changing one takes
 * effect there only after recompiling.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

/**
 * Plain holder of public static final values, grouped by feature page as the Chinese section
 * comments show; nothing here validates a code, so keeping request and response numbers consistent
 * is up to whoever edits this list.
 */
public class LDDeviceOperatorMessage {

    //广播
    public static final String BROAD_CAST_REMOTE_DEVICE_BLE_STATE = "com.landicorp.andoroid.ldlklbandcontroller.RemoteDeviceBLEStateBroadCast";
    /**
     * Each *_KEY string here is spelled exactly like its own constant name, so the name and the
     * value can be searched for interchangeably.
     */
    public static final String REMOTE_DEVICE_BLE_STATE_KEY = "REMOTE_DEVICE_BLE_STATE_KEY";
    /**
     * The firmware-update group gives separate names for progress, start, failure and success; by
     * naming, progress goes with UPDATE_FIRMWARE_PROGRESS_KEY and failure with
     * UPDATE_FIRMWARE_ERROR_RESULT_KEY.
     */
    public static final String BROAD_CAST_REMOTE_DEVICE_UPDATE_FIRMWARE_PROGRESS = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress";
    public static final String UPDATE_FIRMWARE_PROGRESS_KEY = "UPDATE_FIRMWARE_PROGRESS_KEY";
    /**
     * Start and success have no key constant of their own in this class.
     */
    public static final String BROAD_CAST_REMOTE_DEVICE_UPDATE_FIRMWARE_START = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareStartBroadCast";
    public static final String BROAD_CAST_REMOTE_DEVICE_UPDATE_FIRMWARE_FAILED = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed";
    public static final String UPDATE_FIRMWARE_ERROR_RESULT_KEY = "UPDATE_FIRMWARE_ERROR_RESULT_KEY";
    public static final String BROAD_CAST_REMOTE_DEVICE_UPDATE_FIRMWARE_SUCCESS = "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess";



    /**
     * Request codes written in hexadecimal; the basic device group runs 0x1 to 0x8, with 0x05
     * declared further down.
     */
    public static final int MSG_REQUEST_OPEN_DEVICE = 0x1;//打开设备
    public static final int MSG_REQUEST_CLOSE_DEVICE = 0x2;//关闭设备
    public static final int MSG_REQUEST_GET_BATTERY = 0x03;//获取电量
    public static final int MSG_REQUEST_GET_DEVICEINFO = 0x04;//获取设备版本信息
    /**
     * Find device is 0x06 and sits between battery info 0x04 and set time 0x07, so declaration
     * order does not follow numeric order.
     */
    public static final int MSG_REQUEST_FIND_DEVCIE = 0x06;//查找设备
    public static final int MSG_REQUEST_SET_SYS_TIME = 0x07;//设置系统时间
    public static final int MSG_REQUEST_BIND_DEVICE = 0x08;//绑定设备
    /**
     * Calorie is 0x05, declared after bind 0x08; read the number, not the position, when looking
     * for a free or neighbouring code.
     */
    public static final int MSG_REQUEST_GET_CALORIE = 0x05;//获取卡路里


    /**
     * Cancel-all uses 0x46, which lies numerically among the heart-rate and social-remind codes
     * 0x44 to 0x47 declared far below.
     */
    public static final int MSG_REQUEST_CANCEL_COMMAND = 0x46;//取消所有命令

    //运动计步模块--------------------------------------------------------
    public static final int MSG_REQUEST_SET_SPORT_GOALS = 0x09;//设置运动目标
    /**
     * Sport goal, sitting reminder and record codes continue upward from 0x09 without gaps through
     * 0x26.
     */
    public static final int MSG_REQUEST_GET_SPORT_GOALS = 0x0a;//获取运动目标
    public static final int MSG_REQUEST_SET_SITTING_REMIND = 0x0b;//设置久坐提醒
    public static final int MSG_REQUEST_GET_SITTING_REMIND = 0x0c;//获取久坐提醒
    public static final int MSG_REQUEST_GET_SPORT_TAGS = 0x0d;//获取运动计步标记
    public static final int MSG_REQUEST_GET_CURRENT_SPORT_RECORD = 0x0e;//获取当前运动记录
    public static final int MSG_REQUEST_GET_STEP_SIZE = 0x0f;//获取步频
    public static final int MSG_REQUEST_GET_HISTORY_SPORT_RECORD = 0x10;//获取历史运动计步记录
    public static final int MSG_REQUEST_CLEAR_SPORT_RECORD = 0x11;//清除运动计步记录
    public static final int MSG_REQUEST_GET_SLEEP_TAGS = 0x12;//获取休眠标记
    public static final int MSG_REQUEST_GET_CURRENT_SLEEP_RECORD = 0x13;//获取当前睡眠记录
    public static final int MSG_REQUEST_GET_HISTORY_SLEEP_RECORD = 0x14;//获取历史睡眠记录
    public static final int MSG_REQUEST_CLEAR_SLEEP_RECORD = 0x15;//清除睡眠记录
    /**
     * One code covers the combined reminder setting, while call and SMS reminders also get their
     * own codes 0x1e and 0x1f.
     */
    public static final int MSG_REQUEST_SET_REMIND = 0x16;//设置提醒：微信、QQ、短信、来电·提醒
    public static final int MSG_REQUEST_GET_REMIND = 0x17;//获取提醒
    public static final int MSG_REQUEST_SET_BALANCE_REMIND = 0x18;//设置余额提醒
    public static final int MSG_REQUEST_GET_BALANCE_REMIND = 0x19;//获取余额提醒
    public static final int MSG_REQUEST_SET_ALARM_CLOCK = 0x1a;//设置闹钟
    public static final int MSG_REQUEST_GET_ALARM_CLOCK = 0x1b;//获取闹钟
    public static final int MSG_REQUEST_SET_PERSONAL_INFO = 0x1c;//设置个人信息
    public static final int MSG_REQUEST_GET_PERSONAL_INFO = 0x1d;//获取个人信息
    public static final int MSG_REQUEST_SET_CALL_REMIND = 0x1e;//设置来电·提醒
    public static final int MSG_REQUEST_SET_SMS_REMIND = 0x1f;//设置短信提醒
    public static final int MSG_REQUEST_GET_CONSUME_RECORD = 0x20;//获取消费记录
    public static final int MSG_REQUEST_DELETE_CONSUME_RECORD = 0x21;//删除消费记录
    /**
     * Boot-logo and card-script transfers use 0x22 to 0x26; file and data writes get distinct
     * codes, for example logo file 0x22 and logo data 0x24.
     */
    public static final int MSG_REQUEST_WRITE_BOOT_LOGO_FILE = 0x22;//写开机logo文件
    public static final int MSG_REQUEST_WRITE_CARD_SCRIPT_FILE = 0x23;//写卡脚本文件
    public static final int MSG_REQUEST_WRITE_BOOT_LOGO_DATA = 0x24;//写开机logo数据文件
    public static final int MSG_REQUEST_WRITE_CARD_SCRIPT_DATA = 0x25;//写片断数据
    public static final int MSG_REQUEST_READ_CARD_SCRIPT_FILE = 0x26;//读片断数据
    /**
     * The next request value after 0x26 in this class is 0x28; no request here uses 0x27.
     */
    public static final int MSG_REQUEST_FLUSH_BALANCE = 0x28;//更新余额
    public static final int MSG_REQUEST_FLUSH_ASSIGN_AID_BALANCE = 0x28;//指定AID读取余额
    /**
     * The pass-through and SE power codes continue the sequence 0x29 to 0x2b.
     */
    public static final int MSG_REQUEST_EXEC_APDU = 0x29;//指令透传
    public static final int MSG_REQUEST_POWER_ON_SE = 0x2a;//SE上电
    public static final int MSG_REQUEST_POWER_OFF_SE = 0x2b;//下电
    public static final int MSG_REQUEST_GET_EMV_LOG = 0x2c;//获取ＥＭＶ日志信息
    public static final int MSG_REQUEST_GET_EMV_ACCOUNT_INFO = 0x2d;//读取账户信息
    public static final int MSG_REQUEST_EMV_GET_KERNEL_VERSION = 0x2e;//读取内核版本，
    public static final int MSG_REQUEST_EMV_GET_TRADE_LOG = 0x2f;//读取离线交易日志
    /**
     * The EMV group is 0x2c to 0x3a; here 0x32 is declared before 0x31, and 0x34 follows without
     * an entry for 0x33 among the requests.
     */
    public static final int MSG_REQUEST_EMV_ADD_AID = 0x30;//添加AID
    public static final int MSG_REQUEST_EMV_ADD_PUK = 0x32;//添加PUK
    public static final int MSG_REQUEST_EMV_CLEAR_AID = 0x31;//清除AID
    public static final int MSG_REQUEST_EMV_ADD_AID_ITEM = 0x34;//添加AID item
    public static final int MSG_REQUEST_EMV_START_TRADE = 0x35;//开始传输交易数据
    public static final int MSG_REQUEST_EMV_CONTINUE_TRADE = 0x36;//继续传输交易数据
    public static final int MSG_REQUEST_EMV_SECOND_ISSUANCE = 0x37;//发第二卡数据
    public static final int MSG_REQUEST_EMV_STOP = 0x38;//结束交易
    public static final int MSG_REQUEST_EMV_INIT = 0x39;//初始化
    public static final int MSG_REQUEST_GET_DOL = 0x3a;//获取获取dol

    public static final int MSG_REQUEST_EMV_CLEAR_PUK = 0x1033;//清除puk

    /**
     * Bluetooth interval 0x3e is declared before firmware update 0x3b, connection check 0x3c and
     * sync connect 0x3d; together they fill 0x3b to 0x3e.
     */
    public static final int MSG_REQUEST_SET_BT_SPEED = 0x3e;//设置蓝牙连接间隔

    public static final int MSG_REQUEST_UPDATE_FIRMWARE = 0x3b;//更新固件信息

    public static final int MSG_REQUEST_IS_CONNECT = 0x3c;//连接设备是否断开

    public static final int MSG_REQUEST_CONNECT_DEVICE_SYNC = 0x3d;//同步连接设备

    /**
     * The two 7816 codes 0x3f and 0x40 follow on directly from 0x3e.
     */
    public static final int MSG_REQUEST_WRITE_7816 = 0x3f;//透传值到指定7816
    public static final int MSG_REQUEST_READ_7816 = 0x40;//读取指定7816数据

    public static final int MSG_REQUEST_SET_MERCHANT_NAME = 0x41;//设置商户名称

    /**
     * Batch-number get is 0x43 but set is 0x42, the reverse of the order the two lines appear in.
     */
    public static final int MSG_REQUEST_GET_BATCH_NO = 0x43;//获取当前批次号
    public static final int MSG_REQUEST_SET_BATCH_NO = 0x42;//设置批次号

    public static final int MSG_REQUEST_GET_HEART_RATE = 0x44;//获取当前心率
    public static final int MSG_REQUEST_GET_HEART_RATE_HISTORY = 0x45;//获取历史心率记录
    public static final int MSG_REQUEST_SET_SOCIAL_REMIND = 0x47;//设置社交信息提醒
    public static final int MSG_REQUEST_GET_CURRENT_DISTANCE = 0x48;//获取当前距离
    public static final int MSG_REQUEST_GET_CURRENT_CALORIE = 0x48;//获取当前卡路里
    /**
     * These are hex values: start is 0x49 (73) and stop is 0x50 (80), so 0x4a to 0x4f lie between
     * them and are not used by any constant here.
     */
    public static final int MSG_REQUEST_START_REALTIME_HEARTRATE = 0x49;//开始实时测试心率
    public static final int MSG_REQUEST_STOP_REALTIME_HEARTRATE = 0x50;//停止实时测试心率s
    public static final int MSG_REQUEST_GET_HEARTRATE_RECORD = 0x51;//获取心率记录记录
    public static final int MSG_REQUEST_CLEAR_HEARTRATE_RECORD = 0x52;//清除心率记录

    //手环设备参数页面
    public static final int MSG_REQUEST_GET_NOONBREAK = 0x53;    //午休时间段
    /**
     * Band parameter codes run 0x53 to 0x5d. For the first pairs, get has the lower value, for
     * example noon break get 0x53 and set 0x54.
     */
    public static final int MSG_REQUEST_SET_NOONBREAK = 0x54;    //设置午休时间段
    public static final int MSG_REQUEST_GET_HANDUPCTRL = 0x55;    //抬腕控制
    public static final int MSG_REQUEST_SET_HANDUPCTRL = 0x56;    //设置抬腕控制
    public static final int MSG_REQUEST_SET_SYSDORMANTTIME = 0x57;    //设置系统休眠时间
    public static final int MSG_REQUEST_GET_DISPLAYFLAG = 0x58;    //获取设置显示优先
    public static final int MSG_REQUEST_SET_DISPLAYFLAG = 0x59;    //设置设置显示优先
    /**
     * From here the order flips: set has the lower value, so hand-up light time set is 0x5a and
     * get 0x5b, touch-back set 0x5c and get 0x5d.
     */
    public static final int MSG_REQUEST_GET_HANDUPCTRLLIGHTTIME = 0x5B;    //抬腕控制时间是否显示
    public static final int MSG_REQUEST_SET_HANDUPCTRLLIGHTTIME = 0x5a;    //设置抬腕控制时间是否显示
    public  static final int MSG_REQUEST_GET_TOUCHBACK_LIGHTTIME = 0x5d;
    public  static final int MSG_REQUEST_SET_TOUCHBACK_LIGHTTIME = 0x5c;

    //心率预警页面
    public static final int MSG_REQUEST_SET_HEART_RATE_WARN_VALUE = 0x74;
    /**
     * Heart-rate warning set and get are 0x74 and 0x75, which continue past the inner reminder
     * codes 0x71 to 0x73 declared at the end of the class.
     */
    public static final int MSG_REQUEST_GET_HEART_RATE_WARN_VALUE = 0x75;

    //跑步模式页面
    public static final int MSG_REQUEST_SET_RUNNING_DISPLAY_FLAG = 0x76;
    /**
     * Running-mode codes run 0x76 to 0x7a in declaration order, ending with the support query
     * 0x7A.
     */
    public static final int MSG_REQUEST_GET_RUNNING_DISPLAY_FLAG = 0x77;
    public static final int MSG_REQUEST_CLEAR_RUNNING_RECORD = 0x78;
    public static final int MSG_REQUEST_GET_RUNNING_RECORD = 0x79;
    public static final int MSG_REQUEST_GET_ISSUPPORTRUNNINGMODE =0x7A;

    //专属app数据
    public static final int MSG_REQUEST_GET_APPDATA = 0x90;   //获取app数据
    /**
     * App-data get and set are 0x90 and 0x91, and the health-data listener takes 0x92, leaving a
     * gap after 0x80.
     */
    public static final int MSG_REQUEST_SET_APPDATA = 0x91;


    public static final int MSG_REQUEST_SET_HEALTHDATALISTENER = 0x92;


    /**
     * Response codes begin here. For example, open device 0x1 maps to 0x1001 because 0x1 + 0x1000
     * = 0x1001, which is 4097.
     */
    public static final int MSG_RESPONSE_OPEN_DEVICE = 0x1001;//打开设备
    public static final int MSG_RESPONSE_CLOSE_DEVICE = 0x1002;//关闭设备
    public static final int MSG_RESPONSE_GET_BATTERY = 0x1003;//获取电量
    public static final int MSG_RESPONSE_GET_DEVICEINFO = 0x1004;//获取设备版本信息
    public static final int MSG_RESPONSE_GET_CALORIE = 0x1005;//卡路里


    public static final int MSG_RESPONSE_FIND_DEVCIE = 0x1006;
    public static final int MSG_RESPONSE_SET_SYS_TIME = 0x1007;

    /**
     * The Bluetooth-name response 0x1093 is declared in the basic group but is numerically next
     * after the listener response 0x1092.
     */
    public static final int MSG_RESPONSE_SET_BTNAME = 0x1093;

    //运动计步模块

    public static final int MSG_RESPONSE_BIND_DEVICE = 0x1008;//绑定设备
    /**
     * Sport-module responses mirror their requests: set sport goals 0x09 becomes 0x1009, and clear
     * sleep record 0x15 becomes 0x1015.
     */
    public static final int MSG_RESPONSE_SET_SPORT_GOALS = 0x1009;//设置运动目标
    public static final int MSG_RESPONSE_GET_SPORT_GOALS = 0x100a;//获取运动目标
    public static final int MSG_RESPONSE_SET_SITTING_REMIND = 0x100b;//设置久坐提醒
    public static final int MSG_RESPONSE_GET_SITTING_REMIND = 0x100c;//获取久坐提醒
    public static final int MSG_RESPONSE_GET_SPORT_TAGS = 0x100d;//获取运动计步标记
    public static final int MSG_RESPONSE_GET_CURRENT_SPORT_RECORD = 0x100e;//获取当前运动记录
    public static final int MSG_RESPONSE_GET_STEP_SIZE = 0x100f;//获取步频
    public static final int MSG_RESPONSE_GET_HISTORY_SPORT_RECORD = 0x1010;//获取历史运动计步记录
    public static final int MSG_RESPONSE_CLEAR_SPORT_RECORD = 0x1011;//清除运动计步记录
    public static final int MSG_RESPONSE_GET_SLEEP_TAGS = 0x1012;//获取休眠标记
    public static final int MSG_RESPONSE_GET_CURRENT_SLEEP_RECORD = 0x1013;//获取当前睡眠记录
    public static final int MSG_RESPONSE_GET_HISTORY_SLEEP_RECORD = 0x1014;//获取历史睡眠记录
    public static final int MSG_RESPONSE_CLEAR_SLEEP_RECORD = 0x1015;//清除睡眠记录
    public static final int MSG_RESPONSE_SET_REMIND = 0x1016;//设置提醒：微信、QQ、短信、来电·提醒
    public static final int MSG_RESPONSE_GET_REMIND = 0x1017;//获取提醒
    public static final int MSG_RESPONSE_SET_BALANCE_REMIND = 0x1018;//设置余额提醒
    public static final int MSG_RESPONSE_GET_BALANCE_REMIND = 0x1019;//获取余额提醒
    public static final int MSG_RESPONSE_SET_ALARM_CLOCK = 0x101a;//设置闹钟
    public static final int MSG_RESPONSE_GET_ALARM_CLOCK = 0x101b;//获取闹钟
    public static final int MSG_RESPONSE_SET_PERSONAL_INFO = 0x101c;//设置个人信息
    public static final int MSG_RESPONSE_GET_PERSONAL_INFO = 0x101d;//获取个人信息
    public static final int MSG_RESPONSE_SET_CALL_REMIND = 0x101e;//设置来电·提醒
    public static final int MSG_RESPONSE_SET_SMS_REMIND = 0x101f;//设置短信提醒
    /**
     * Consume-record and script-file responses carry over the 0x20 to 0x26 requests as 0x1020 to
     * 0x1026.
     */
    public static final int MSG_RESPONSE_GET_CONSUME_RECORD = 0x1020;//获取消费记录
    public static final int MSG_RESPONSE_DELETE_CONSUME_RECORD = 0x1021;//删除消费记录
    public static final int MSG_RESPONSE_WRITE_BOOT_LOGO_FILE = 0x1022;//写开机logo文件
    public static final int MSG_RESPONSE_WRITE_CARD_SCRIPT_FILE = 0x1023;//写卡脚本文件
    public static final int MSG_RESPONSE_WRITE_BOOT_LOGO_DATA = 0x1024;//写开机logo数据文件
    public static final int MSG_RESPONSE_WRITE_CARD_SCRIPT_DATA = 0x1025;//写片断数据
    public static final int MSG_RESPONSE_READ_CARD_SCRIPT_FILE = 0x1026;//读片断数据
    public static final int MSG_RESPONSE_FLUSH_BALANCE = 0x1028;//更新余额
    public static final int MSG_RESPONSE_FLUSH_ASSIGN_AID_BALANCE = 0x1028;//指定AID读取余额
    public static final int MSG_RESPONSE_EXEC_APDU = 0x1029;//指令透传
    public static final int MSG_RESPONSE_POWER_ON_SE = 0x102a;//SE上电
    public static final int MSG_RESPONSE_POWER_OFF_SE = 0x102b;//下电
    public static final int MSG_RESPONSE_GET_EMV_LOG = 0x102c;//获取ＭＶ日志信息
    public static final int MSG_RESPONSE_GET_EMV_ACCOUNT_INFO = 0x102d;//读取账户信息
    public static final int MSG_RESPONSE_EMV_GET_KERNEL_VERSION = 0x102e;//读取内核版本
    public static final int MSG_RESPONSE_EMV_GET_TRADE_LOG = 0x102f;//读取离线交易日志
    public static final int MSG_RESPONSE_EMV_ADD_AID = 0x1030;//添加AID
    public static final int MSG_RESPONSE_EMV_ADD_PUK = 0x0032;//添加PUK
    public static final int MSG_RESPONSE_EMV_CLEAR_AID = 0x1031;//清除AID
    public static final int MSG_RESPONSE_ADD_ADD_ITEM = 0x1034;//添加AID item
    public static final int MSG_RESPONSE_EMV_START_TRADE = 0x1035;//开始传输交易数据
    public static final int MSG_RESPONSE_EMV_CONTINUE_TRADE = 0x1036;//继续传输交易数据
    public static final int MSG_RESPONSE_EMV_SECOND_ISSUANCE = 0x1037;//发第二卡数据
    public static final int MSG_RESPONSE_EMV_STOP = 0x1038;//结束交易
    public static final int MSG_RESPONSE_EMV_INIT = 0x1039;//初始化
    public static final int MSG_RESPONSE_GET_DOL = 0x103a;//获取获取dol

    public static final int MSG_RESPONSE_EMV_CLEAR_PUK = 0x1033;//清除puk

    /**
     * As with the requests, 0x103e is declared before 0x103b, 0x103c and 0x103d.
     */
    public static final int MSG_RESPONSE_SET_BT_SPEED = 0x103e;//设置蓝牙连接间隔

    public static final int MSG_RESPONSE_UPDATE_FIRMWARE = 0x103b;//更新固件信息

    public static final int MSG_RESPONSE_IS_CONNECT = 0x103c;//连接设备是否断开

    public static final int MSG_RESPONSE_CONNECT_DEVICE_SYNC = 0x103d;//同步连接设备

    /**
     * The 7816 responses 0x103f and 0x1040 match requests 0x3f and 0x40.
     */
    public static final int MSG_RESPONSE_WRITE_7816 = 0x103f;
    public static final int MSG_RESPONSE_READ_7816 = 0x1040;

    public static final int MSG_RESPONSE_SET_MERCHANT_NAME = 0x1041;//设置商户名称

    /**
     * Batch-number responses repeat the request pattern: get is 0x1043 and set is 0x1042.
     */
    public static final int MSG_RESPONSE_GET_BATCH_NO = 0x1043;//获取当前批次号
    public static final int MSG_RESPONSE_SET_BATCH_NO = 0x1042;//设置批次号

    public static final int MSG_RESPONSE_GET_HEART_RATE = 0x1044;//获取当前心率
    public static final int MSG_RESPONSE_GET_HEART_RATE_HISTORY = 0x1045;//获取历史心率记录

    public static final int MSG_RESPONSE_SET_SOCIAL_REMIND = 0x1047;//设置社交信息提醒

    public static final int MSG_RESPONSE_GET_CURRENT_DISTANCE = 0x1048;//获取当前距离
    public static final int MSG_RESPONSE_GET_CURRENT_CALORIE = 0x1048;//获取当前卡路里
    /**
     * Start and stop heart-rate responses, 0x1049 and 0x1050, keep the same hex jump as the
     * requests 0x49 and 0x50.
     */
    public static final int MSG_RESPONSE_START_REALTIME_HEARTRATE = 0x1049;//开始实时测试心率
    public static final int MSG_RESPONSE_STOP_REALTIME_HEARTRATE = 0x1050;//停止实时测试心率

    /**
     * Pairs with MSG_REQUEST_GET_HEARTRATE_RECORD through the offset: 0x51 + 0x1000 = 0x1051.
     */
    public static final int MSG_RESPONE_GET_HEARTRATE_RECORD = 0x1051;//获取心率信息
    public static final int MSG_RESPONSE_CLEAR_HEART_RATE_RECORD = 0x1052;//清除心率信息

    //手环设备参数页面
    public static final int MSG_RESPONSE_GET_NOONBREAK = 0x1053;    //午休时间段
    public static final int MSG_RESPONSE_SET_NOONBREAK = 0x1054;    //设置午休时间段
    public static final int MSG_RESPONSE_GET_HANDUPCTRL = 0x1055;    //抬腕控制
    public static final int MSG_RESPONSE_SET_HANDUPCTRL = 0x1056;    //设置抬腕控制
    public static final int MSG_RESPONSE_SET_SYSDORMANTTIME = 0x1057;    //设置系统休眠时间
    public static final int MSG_RESPONSE_GET_DISPLAYFLAG = 0x1058;    //获取设置显示优先
    public static final int MSG_RESPONSE_SET_DISPLAYFLAG = 0x1059;    //设置设置显示优先
    public static final int MSG_RESPONSE_GET_HANDUPCTRLLIGHTTIME = 0x105B;    //抬腕控制时间是否显示
    public static final int MSG_RESPONSE_SET_HANDUPCTRLLIGHTTIME = 0x105a;    //设置抬腕控制时间是否显示
    public static final int MSG_RESPONSE_GET_TOUCHBACK_LIGHTTIME = 0x105d;
    public static final int MSG_RESPONSE_SET_TOUCHBACK_LIGHTTIME = 0x105c;

    //心率预警页面
    public static final int MSG_RESPONSE_SET_HEART_RATE_WARN_VALUE = 0x1074;
    public static final int MSG_RESPONSE_GET_HEART_RATE_WARN_VALUE = 0x1075;

    //跑步模式页面
    public static final int MSG_RESPONSE_SET_RUNNING_DISPLAY_FLAG = 0x1076;
    public static final int MSG_RESPONSE_GET_RUNNING_DISPLAY_FLAG = 0x1077;
    public static final int MSG_RESPONSE_CLEAR_RUNNING_RECORD = 0x1078;
    public static final int MSG_RESPONSE_GET_RUNNING_RECORD = 0x1079;
    public static final int MSG_RESPONSE_GET_ISSUPPORTRUNNINGMODE = 0x107A;

    /**
     * Pairs with MSG_REQUEST_GET_APPDATA 0x90, and the listener response 0x1092 pairs with 0x92.
     */
    public static final int MSG_REPONSE_GET_APPDATA=0x1090;
    public static final int MSG_RESPONSE_SET_HEALTHDATALISTENER = 0x1092;
    /**
     * The inner reminder requests, for call, SMS and social, take 0x71 to 0x73 between reconnect
     * 0x70 and heart-rate warning 0x74.
     */
    public static final int MSG_INNER_REQUEST_CALL_REMIND=0x71;//来电
    public static final int MSG_INNER_REQUEST_SMS_REMIND=0x72;//信息
    public static final int MSG_INNER_REQUEST_SOCIAL_REMIND=0x73;//社交信息
    /**
     * Call and SMS inner responses follow the offset rule: 0x71 becomes 0x1071 and 0x72 becomes
     * 0x1072.
     */
    public static final int MSG_INNER_RESPONSE_CALL_REMIND=0x1071;
    public static final int MSG_INNER_RESPONSE_SMS_REMIND=0x1072;
    public static final int MSG_INNER_RESOONSE_SOCIAL_REMIND=0x173;
    /**
     * Reconnect uses 0x70 and its response 0x1070, again differing by 0x1000.
     */
    public static final int MSG_REQUEST_RECONNECT_DEVICE=0x70;
    public static final int MSG_RESPONSE_RECONNECT_DEVICE=0x1070;
    /**
     * Factory restore is 0x80 (128), above the running-mode range ending at 0x7A and below the
     * app-data range starting at 0x90.
     */
    public static final int MSG_REQUEST_RESTORE_FACTORY=0x80;//恢复出厂设置

}
