/*
 * Builds command frames for a wristband and hands them off by local broadcast instead of writing
 * to Bluetooth itself. Each public method builds a byte array that starts with 0xAB, 0x00 and a
 * length byte, then 0xFF and an opcode. It fills the remaining fields from arguments, stored
 * preferences or model objects, then passes the array to broadcastData. A single shared instance
 * holds the Context captured by the first getInstance call, and every command goes through
 * broadcastData, which needs that Context, so getInstance must run before any command. The class
 * keeps no other state, and commands can be called in any order.
 */
package com.quavovik.zhukeyunfu.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.model.DateModel;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.model.info.DisturbanceModel;
import com.quavovik.zhukeyunfu.model.info.SedentaryInfo;
import com.quavovik.zhukeyunfu.utils.DataHandlerUtils;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import java.util.Calendar;

public class CommandManager {

    private static final String TAG = "CommandManager";
    /**
     * Set only while still null, so the Context from the first getInstance call is kept for the
     * life of the process and contexts passed later are ignored.
     */
    private static Context mContext;

    private CommandManager() {

    }

    private static CommandManager instance;

    /**
     * Synchronized so two threads calling at once get the same instance and the same captured
     * Context.
     */
    public static synchronized CommandManager getInstance(Context context) {
        if (mContext == null) mContext = context;
        if (instance == null) instance = new CommandManager();
        return instance;
    }

    /**
     * apk->band
     * 设置用户信息  发送到手环
     * Ox AB 0数据长度+Ox 0B(类型)+RawData(数据)
     * 数据长度: 表示从数据类型到末尾的所有字节数;
     */
    public void setUserInfo(UserModel userModel) {
        Log.d(TAG, userModel.toString());
        // Null text fields become "0", but any non-null value must parse as a decimal integer, or
        // Integer.parseInt throws out of this method before anything is sent. The distance unit
        // "0" selects 0x00, and any other value, null included, selects 0x01.
        String s = userModel.getStepLength() == null ? "0" : userModel.getStepLength(); //步长
        int age = userModel.getAge();
        String height = userModel.getHeight() == null ? "0" : userModel.getHeight(); //身高
        String weight = userModel.getWeight() == null ? "0" : userModel.getWeight(); //体重
        String hBloodPressure = userModel.getSystaltic() == null ? "0" : userModel.getSystaltic(); //高血压
        String lBloodPressure = userModel.getDiastolic() == null ? "0" : userModel.getDiastolic(); //低血压
        String distance = userModel.getDistanceUnit(); //距离
        //1.数据类型

        byte[] bytes0x0b = {(byte) 0xAB, 0x00, 0x0b, (byte) 0xFF, 0x74, (byte) 0x80, (byte) Integer.parseInt(s), (byte) age, (byte) Integer.parseInt(height),
                (byte) Integer.parseInt(weight), (byte) Integer.parseInt(hBloodPressure), (byte) Integer.parseInt(lBloodPressure),
                (byte) ("0".equals(distance) ? 0x00 : 0x01)/*距离类型*/, 0/*步数*/};
        // The step-target slot at index 13 is filled from the stored preference, which defaults to
        // "8000" when nothing is stored; if parsing fails, 64 is written instead and the frame is
        // still sent.
        try {
            bytes0x0b[13] = (byte) Integer.parseInt(SPUtils.getString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, "8000"));
        } catch (Exception e) {
            bytes0x0b[13] = (byte) 64;
        }
        broadcastData(bytes0x0b);
    }

    /**
     * 5. APK端设置血压参考值
     * 0xAB 0x00 0x06 0xFF 0x95 0x80 开关状态(1byte) 高血压(byte) 低血压(byte)
     */
    public void setBloodPressureReference(UserModel userModel) {
        // The switch byte comes from the saved preference flag. An empty systolic or diastolic
        // string falls back to 120 and 65, while non-empty text must be numeric or parseInt
        // throws.
        byte[] data = {(byte) 0xAB, 0x00, 0x06, (byte) 0xFF, (byte) 0x95, (byte) 0x80, (byte) (SPUtils.getBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE) ? 1 : 0),
                TextUtils.isEmpty(userModel.getSystaltic()) ? (byte) 120 : (byte) Integer.parseInt(userModel.getSystaltic()),
                TextUtils.isEmpty(userModel.getDiastolic()) ? (byte) 65 : (byte) Integer.parseInt(userModel.getDiastolic()),};
        broadcastData(data);
    }

    /**
     * 7.时间同步
     * 发送同步手机时间命令
     * 0XAB+0(数据长度)+0B(数据长度)+蓝牙识别码+RawData(数据)
     */
    public void setTimeSync() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to send 1 to 12.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DATE);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinuts = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        // The length byte 0x0b counts the 11 bytes from 0xFF at index 3 through the seconds at
        // index 13.
        byte[] data = new byte[14];
        data[0] = (byte) 0xAB;
        data[1] = 0x00;
        data[2] = 0x0b;
        data[3] = (byte) 0xFF;
        data[4] = (byte) 0x93;
        data[5] = (byte) 0x80;
        data[6] = 0;
        // The year is split big-endian, with the high byte at index 7 and the low byte at index 8,
        // so a year value of 0x0A1B goes out as 0x0A, 0x1B.
        data[7] = (byte) ((mYear & 0xff00) >> 8);
        data[8] = (byte) (mYear & 0x00ff);
        data[9] = (byte) (mMonth & 0x00ff);
        data[10] = (byte) (mDay & 0x00ff);
        data[11] = (byte) (mHour & 0x00ff);
        data[12] = (byte) (mMinuts & 0x00ff);
        data[13] = (byte) (mSecond & 0x00ff);
        broadcastData(data);
    }

    /**
     * 8.　同步运动数据
     * 同步当前时间戳数据 0xAB -> 0x51
     * 0xAB + 0(数据长度)+09(数据长度)+蓝牙识别码+ 数据类型 + RawData(数据)
     * 数据类型       同步类型 年　月　日　时　分
     * 按年月日时分同步
     */
    public void setSyncData(long timeInMillis) {
        DateModel dateModel = new DateModel(timeInMillis);
        // The year is sent as a one-byte offset from 2000, so year 2000+n goes out as n; month,
        // day, hour and minute follow as DateModel gives them, and the length byte 9 counts from
        // 0xFF through the minute.
        byte[] data = {(byte) 0xAB, 0x00, 0x09, (byte) 0xFF, 0x51, (byte) 0x80, 0x00, (byte) (dateModel.year - 2000),
                (byte) dateModel.month, (byte) dateModel.day, (byte) dateModel.hour, (byte) dateModel.minute
        };
        broadcastData(data);
    }

    /**
     * 11.12/24小时制
     * 0x AB 00 07 FF 76 80 hour(0x00为12小时制, 0x01为24小时制)
     */
    public void hourSystem(int type) {
        byte data[] = {(byte) 0xAB, 0x00, 0x07, (byte) 0xFF, 0x76, (byte) 0x80, (byte) type};
        broadcastData(data);
    }

    /**
     * 13.设置睡眠时间段
     * 0xAB 00 08 FF 7F-0x80+ Index+ 开始小时分钟+结束小时分钟
     * index: 0-3代表不同的睡眠时间段0-未设置0->1
     */
    public void setSleepRange(int index, UserModel user) {
        int startHour = 0;
        int startMinuts = 0;
        int endHour = 0;
        int endMinuts = 0;
        // Each time is read as "hour:minute" text split at the colon, so "22:30" gives hour 22 and
        // minute 30. An empty or null string leaves that end at 0:00, and text without a colon or
        // with non-numeric parts throws before sending.
        if (!TextUtils.isEmpty(user.getFall_sleep())) {
            String[] split = user.getFall_sleep().split(":");
            startHour = Integer.parseInt(split[0]);
            startMinuts = Integer.parseInt(split[1]);
        }
        if (!TextUtils.isEmpty(user.getWakeupSleep())) {
            String[] split = user.getWakeupSleep().split(":");
            endHour = Integer.parseInt(split[0]);
            endMinuts = Integer.parseInt(split[1]);
        }
        byte[] bytes = {(byte) 0xAB, 0x00, 0x08, (byte) 0xFF, 0x7F, (byte) 0x80, (byte) index, (byte) startHour, (byte) startMinuts, (byte) endHour, (byte) endMinuts};
        broadcastData(bytes);
    }

    /**
     * 同步睡眠数据
     * 0XAB+0(数据长度)+07(数据长度)+蓝牙识别码+数据类型+RawData
     *
     */
    public void setSyncSleepData(long timeInMillis) {
        // The request names the day before, so a night that began that evening is included.
        DateModel dateModel = new DateModel(timeInMillis - 24 * 60 * 60 * 1000L);
        // The log shows the original timestamp, not the shifted day that goes into the frame.
        Log.d("", "同步睡眠时间：" + DateUtils.getDayHourMinutes(mContext, timeInMillis));
        // Only the year offset from 2000, the month and the day are sent; the length byte 7 covers
        // 0xFF through the day.
        byte[] data = {(byte) 0xAB, 0x00, 0x07, (byte) 0xFF, 0x52, (byte) 0x80, 0x00, (byte) (dateModel.year - 2000),
                (byte) dateModel.month, (byte) dateModel.day
        };
        broadcastData(data);
    }

    /**
     * 15.闹钟钟设置
     * 0xAB,0x00,0x08,0xFF,0x73-0x80,闹钟标识(index),是否开启，小时，分钟，重复
     * index：0-2 代表三个不同的闹钟
     * 是否开启： 0关闭，1开启
     * 重复：周一到周日每天更新用7个bit表示。1代表需要更新，0代表不需要更新，最高位无效。
     * Bit	:6	:5	:4	:3	:2	:1	:0
     * 周	:日	:六	:五	:四	:三	:二	:一
     */
    public void setAlertClock(AlertModel alertModel) {
        // Fields come straight from the model: status becomes 1 or 0, and repeat is the weekday
        // mask, so Monday plus Sunday is bit 0 plus bit 6, which is 0x41.
        byte[] data = {(byte) 0xAB, 0x00, 0x08, (byte) 0xFF, (byte) 0x73, (byte) 0x80, (byte) alertModel.identifier,
                (byte) (alertModel.isStatus() ? 1 : 0), (byte) alertModel.hour, (byte) alertModel.minute, (byte) alertModel.repeat
        };
        broadcastData(data);
    }

    /**
     * 清除数据命令
     * <p>
     * 0XAB+0+0X05+0XFF+E5+M+CRC0
     * opCode：
     * 0x00	清楚测量数据
     * 0x01	清除闹钟数据
     * 0x02	清除运动数据
     * 发送 opCode 0x00, CRC0 为 0x00
     */
    public void clearData() {
        byte[] data = {(byte) 0xAB, 0x00, 0x05, (byte) 0xFF, (byte) 0xE5, 0x00, 0x00};
        broadcastData(data);
    }

    /**
     * 摔倒警告提醒
     * AB 00 04 FF 3E 00/1/2/3  4个等级
     * 00 关闭
     * 01 轻度
     * 02 中度
     * 03 重度
     */
    public void falldownWarn(int value) {
        byte data[] = {(byte) 0xAB, 0x00, 0x04, (byte) 0xFF, 0x3E, (byte) value};
        broadcastData(data);
    }

    /**
     * 实时测量和一次性测量指令。
     * AB 00 04 FF 31 type 状态(1 开启测量 0 停止测量)
     */
    public void realTimeAndOnceMeasure(int type, int state) {
        byte[] data = {(byte) 0xAB, 0x00, 0x04, (byte) 0xFF, (byte) 0x31, (byte) type, (byte) state};
        broadcastData(data);
    }

    /**
     * 智能提醒
     * 0XAB+00+05+FF+72+80+M：提醒类型+V：提醒状态
     *
     * @param state 提醒状态，0:来电 1：短信 2：微信 3：qq 4:facebook 5:twitter 6:skype 7:whatsapp 8:instagram 9:linkedin
     */
    public void smartWarn(int type, int state) {
        byte[] data = {(byte) 0xAB, 0x00, 0x05, (byte) 0xFF, (byte) 0x72, (byte) 0x80, (byte) type, (byte) state};
        broadcastData(data);
    }

    /**
     * 提醒附带数据
     * 0XAB+00+长度+FF+72+80+M：提醒类型+V：提醒状态+信息内容
     */
    public void smartWarnInfo(int type, int state, String infoContent) {
        // The base length 5 counts 0xFF, 0x72, 0x80, type and state, and each byte of the content
        // adds one, so a two-byte content gives a length of 7.
        int datalength = 5;
        byte[] infoByte = null;
        // Content is encoded with the platform default charset through getBytes(). When the
        // content is empty, infoByte stays null, and that null is what reaches
        // DataHandlerUtils.addBytes with the length byte left at 5.
        if (!TextUtils.isEmpty(infoContent)) {
            infoByte = infoContent.getBytes();
            datalength = datalength + infoByte.length;
        }

        byte[] data = {(byte) 0xAB, 0x00, (byte) datalength, (byte) 0xFF, (byte) 0x72, (byte) 0x80, (byte) type, (byte) state};
        broadcastData(DataHandlerUtils.addBytes(data, infoByte));
    }

    /**
     * 抬手亮屏设置
     * 0XAB+00+04+FF+3E+M：开关状态+M:亮屏时间
     * <p>
     * 开关状态:0 关闭，1 打开
     * 亮屏时间: 0:5s，1:10s，2:15s，3:20s，4:30s
     */
    public void upHandLightScreen(int statu) {
        byte data[] = {(byte) 0xAB, 0x00, 0x04, (byte) 0xFF, 0x3E, (byte) statu, 0x00};
        broadcastData(data);
    }

    /**
     * 查找设备
     * 0XAB+
     * 00+
     * 02+
     * FF+
     * 30+
     * V：00-->马达震动+C0+03–>闪灯
     */
    public void findBand() {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x30, 0x00};
        broadcastData(data);
    }

    /**
     * 定时测量一次性设置
     * AB 00 06 FF 4D 01 00 05 00 01
     * <p>
     * AB的数据长度表示从数据类型到CRC前的所有字节数
     * 关闭测量
     * AB 00  06 FF 4D 00（类型：心率）00（检测状态）05 00(周期) 01（间隔）
     */
    public void onTimeMeasure(int time) {
        byte data[] = {(byte) 0xAB, 0x00, 0x06, (byte) 0xFF, 0x4D, (byte) time, 0x00, 0x05, 0x00, 0x01};
        broadcastData(data);
    }

    /**
     * 一键测量指令
     * ：AB 00 02 FF 2F 00/0x01/0x02
     * 00 停止测量 , 01 心率测量 , 02 血压测量
     */
    public void oneKeyMeasure(int value) {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x2F, (byte) value};
        broadcastData(data);
    }

    /**
     * 防丢
     * AB 00 02 FF 74 xx
     * (设无防丢功能的手环，APK 在“xx”位补 00)
     */
    public void antiLost(int value) {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x74, (byte) value};
        broadcastData(data);
    }

    /**
     * 挂断电话（手环请求挂断后）
     * 同通话结束的提醒: AB 00 05 FF 72 80 02 02
     */
    public void setEndCall() {
        byte[] data = {(byte) 0xAB, 0x00, 0x05, (byte) 0xFF, 0x72, (byte) 0x80, 0x02, 0x02};
        broadcastData(data);
    }

    /**
     * 勿扰模式设置
     * AB-00-08-FF-76-80-开关状态-start(时分)-end(时分)
     * <p>
     * 0关闭 1开启
     */
    public void disturbanceModel() {
        // A new DisturbanceModel is built from the saved Context on every call, so the frame
        // carries the on flag and the start and end times that it reports at that moment.
        DisturbanceModel disturbance = new DisturbanceModel(mContext);
        byte data[] = {(byte) 0xAB, 0x00, 0x08, (byte) 0xFF, 0x76, (byte) 0x80, (byte) disturbance.isOn, (byte) disturbance.startHour, (byte) disturbance.startMinute,
                (byte) disturbance.endHour, (byte) disturbance.endMinute};
        broadcastData(data);
    }

    /**
     * 久坐提醒设置
     * AB 00 08 FF 75 80 开关状态 start（时分）end(时分）
     * <p>
     * 0关闭 1开启
     */
    public void sedentaryWarn() {
        // Follows the same layout as the do-not-disturb frame but with opcode 0x75, reading a
        // fresh SedentaryInfo on each call.
        SedentaryInfo sedentaryInfo = new SedentaryInfo(mContext);
        byte data[] = {(byte) 0xAB, 0x00, 0x08, (byte) 0xFF, 0x75, (byte) 0x80, (byte) sedentaryInfo.isOn, (byte) sedentaryInfo.startHour, (byte) sedentaryInfo.startMinute,
                (byte) sedentaryInfo.endHour, (byte) sedentaryInfo.endMinute};
        broadcastData(data);
    }

    /**
     * 电池信息
     * AB 00 02 FF 6A
     */
    public void getBattery() {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x6A};
        broadcastData(data);
    }

    /**
     * 获取版本信息
     * AB 00 03 FF 92 80 (手环回 0x92 版本包)
     */
    public void versionInfo() {
        byte[] data = {(byte) 0xAB, 0x00, 0x03, (byte) 0xFF, (byte) 0x92, (byte) 0x80};
        broadcastData(data);
    }

    /**
     * 中英文切换
     *
     * AB 00 04 FF 9B 80 language
     *
     * @param language 0英文， 1中文
     */
    public void chineseEnglishSwitch(int language) {
        byte data[] = {(byte) 0xAB, 0x00, 0x04, (byte) 0xFF, (byte) 0x9B, (byte) 0x80, (byte) language};
        broadcastData(data);
    }

    /**
     * 手机拍照
     * AB 00 02 FF 77 type (01 进入拍照, 00 退出)
     */
    public void sharkTakePhoto(int type) {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x77, (byte) type};
        broadcastData(data);
    }

    /**
     * 恢复出厂设置
     * AB 00 02 FF E0 00
     */
    public void resetBand() {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, (byte) 0xE0, 0x00};
        broadcastData(data);
    }

    /**
     * 遥控手环报警
     * 启动报警
     * ab 00 02 ff 71 00 00
     * <p>
     * 停止告警
     * ab 00 02 ff 71 01 01
     */
    public void startAlarm() {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x71, 0x00, 0x00};
        broadcastData(data);
    }

    /**
     * 遥控手环告警停止
     * ab 00 02 ff 71 01 01
     */
    public void stopAlarm() {
        byte data[] = {(byte) 0xAB, 0x00, 0x02, (byte) 0xFF, 0x71, 0x01, 0x01};
        broadcastData(data);
    }

    /**
     * 马达震动圈数设置 	ab 00 04 ff 3f v --> 震动圈数
     * 开启马达,关闭马达 	ab 00 03 ff 38 v
     * 设置马达振动圈数 	ab 00 03 ff 3a v
     */
    public void motorText(int value) {
        byte data[] = {(byte) 0xAB, 0x00, 0x04, (byte) 0xFF, 0x3F, (byte) value};
        broadcastData(data);
    }

    /**
     * Every command ends here. The frame goes into an Intent with action "ACTION_SEND_DATA_TO_BLE"
     * under the extra "EXTRA_SEND_DATA_TO_BLE" and is sent through LocalBroadcastManager, so only
     * receivers registered in this process for that action see it.
     */
    private void broadcastData(byte[] datas) {
        final Intent intent = new Intent("ACTION_SEND_DATA_TO_BLE");
        intent.putExtra("EXTRA_SEND_DATA_TO_BLE", datas);
        // Failures are logged and swallowed, so callers get no signal when a command was not
        // dispatched.
        try {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
