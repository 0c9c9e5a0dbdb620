/*
 * Adapts the app's WatchControllerAdapter contract onto an LDLKLBandControllerAdapter band
 * controller. Most methods forward the call, and where the two sides use different bean types they
 * translate them: alarm clocks, personal info, sport, consume, trade and account records, and
 * profile files. The class also implements LDLKLEMVFlowListener and passes itself into icTransfer,
 * so the card-payment flow steps come back through its callback methods and are forwarded to the
 * WatchControllerListener. The inner controller is created in the constructor, and the controller
 * listener is set separately through setControllerListener, which has to happen before a payment
 * flow starts or its callbacks are dropped.
 */
package com.fenvetix.platform.watch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenvetix.platform.bean.HeartRateItemBean;
import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileDataEntry;
import com.fenvetix.platform.watch.bean.LKLFileOperateType;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.fenvetix.platform.watch.util.LDSportRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFileEntry;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDEMVTradeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfoLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.ldlklsdkcontroller.LDLKLBandControllerAdapter;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every operation goes through the single inner controller held below, and each method checks it
 * for null before use. When it is missing, getters return null, 0, false, an empty string or an
 * empty array instead of reaching the band.
 */
public class FenvetixB3Adapter extends WatchControllerAdapter implements LDLKLEMVFlowListener {
    /**
     * Created once in the constructor from the supplied Context and never reassigned here;
     * getInnerController hands out this same instance.
     */
    private LDLKLBandControllerAdapter mLDLKLBandControllerAdapter;
    private boolean isConnectListener = false; // 是否继续监听
    /**
     * Receives the payment-flow events relayed by the LDLKLEMVFlowListener callbacks below; while
     * it is null those events are ignored.
     */
    private WatchControllerListener controllerListener;


    /**
     * Call this before icTransfer, because the EMV callbacks read the field at the moment they
     * fire and skip the notification when it is still null.
     */
    @Override
    public void setControllerListener(WatchControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    /**
     * The map is forwarded unchanged to the inner controller; nothing is stored or validated here.
     */
    @Override
    public void setConnectParams(HashMap<String, String> params) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setConnectParams(params);
        }
    }

    public FenvetixB3Adapter(Context context) {
        mLDLKLBandControllerAdapter = new LDLKLBandControllerAdapter(context);
    }

    /**
     * Returns the SDK controller typed as Object, so callers that need SDK-only features must cast
     * it to LDLKLBandControllerAdapter themselves.
     */
    @Override
    public Object getInnerController() {
        return mLDLKLBandControllerAdapter;
    }

    @Override
    public boolean isInitConnectListener() {
        return isConnectListener;
    }

    /**
     * Disables the SDK's automatic reconnect first, then starts the BLE connection; the outcome
     * arrives later through the wrapped callback, not as a return value.
     */
    @Override
    public void connectBLEBlueTooth(final LKLDeviceConnectListener listener) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setReconnectFlag(false); // 蓝牙连接断开 不再尝试自动重连
            mLDLKLBandControllerAdapter.connectBLEBlueTooth(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean bResult, int state) {
                    // The SDK's result flag and state code are passed through untouched, so the
                    // listener must not be null by the time the SDK reports back.
                    listener.connectResult(bResult, state);
                }
            });
        }

    }

    /**
     * Builds an LKLDeviceInfo field by field from the SDK's LDDeviceInfo, renaming as it goes
     * (card script version becomes profile version, band type becomes type code, band allocation
     * becomes organization, CSN becomes SN), and adds an encoded capability string.
     */
    @Override
    public LKLDeviceInfo getDeviceInfo() {
        if (mLDLKLBandControllerAdapter != null) {
            LDDeviceInfo ldDeviceInfo = mLDLKLBandControllerAdapter.getDeviceInfo();
            LKLDeviceInfo lklDeviceInfo = new LKLDeviceInfo();
            lklDeviceInfo.setProfileVer(ldDeviceInfo.getCardScriptVersion());
            lklDeviceInfo.setTypeCode(ldDeviceInfo.getBandType());
            lklDeviceInfo.setOrganization(ldDeviceInfo.getBandAllocation());
            lklDeviceInfo.setKsn(ldDeviceInfo.getKsn());
            lklDeviceInfo.setFirmwareVersion(ldDeviceInfo.getFirmwareVersion());
            lklDeviceInfo.setSN(ldDeviceInfo.getCsn());
            // 代表支援手环功能的map
            StringBuilder builder = new StringBuilder();
            if (ldDeviceInfo.getDeviceCapability().isSupportCallInRemind()) // 来电
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportMsgInRemind()) // 短信
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportHandUpRemind()) // 抬手亮屏
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportDoubleNums()) // 双账户
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportLongSitRemind()) // 久坐提醒
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportLostRemind()) // 防丢器
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportSE()) // 离线支付
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportWeChatSport()) // 微信同步
                builder.append("1");
            else
                builder.append("0");
            if (ldDeviceInfo.getDeviceCapability().isSupportHeart()) // 动态心率
                builder.append("1");
            else
                builder.append("0");
            // This position reads isSupportSE, the same flag as the offline-payment position, so
            // positions 7 and 10 of the string always hold the same digit.
            if (ldDeviceInfo.getDeviceCapability().isSupportSE()) // 黑名单管理
                builder.append("1");
            else
                builder.append("0");
            builder.append("1"); // 最后一位默认支持
            lklDeviceInfo.setValue0(builder.toString());
            return lklDeviceInfo;
        } else {
            return null;
        }
    }

    /**
     * Returns null either when there is no controller or when the band returns no record for this
     * index. Otherwise it copies hour, minute, on/off state and title, and turns the repeat list
     * into text.
     */
    @Override
    public AlarmClockRecord getAlarmClock(int index) {
        if (mLDLKLBandControllerAdapter != null) {
            LDAlarmClockRecord alarmClockRecord = mLDLKLBandControllerAdapter.getAlarmClock(index);
            if (alarmClockRecord != null) {
                AlarmClockRecord record = new AlarmClockRecord();
                record.setHour(alarmClockRecord.getHour());
                record.setMinute(alarmClockRecord.getMinute());
                record.setOpen(alarmClockRecord.isOpen());
                record.setTitle(alarmClockRecord.getTitle());
                StringBuilder builder = new StringBuilder();
                // Every list position marked ALARM_REPEAT contributes its index followed by a
                // space. For example, repeats at positions 0, 2 and 5 build "0 2 5 ".
                for (int i = 0; i < alarmClockRecord.getAlarmClockRepeats().size(); i++) {
                    if (alarmClockRecord.getAlarmClockRepeats().get(i) == LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT) {
                        builder.append(i);
                        builder.append(" ");
                    }
                }
                // Removes the trailing space only when something was appended, so "0 2 5 " becomes
                // "0 2 5", and an alarm with no repeats gets an empty string rather than failing
                // on deleteCharAt(-1).
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.deleteCharAt(builder.length() - 1); // 删除最后新增加的空格
                }
                record.setRepeat(builder.toString());
                return record;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getDeviceSeId() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getDeviceSeId();
        } else {
            return null;
        }
    }

    /**
     * The calorie figure is computed by the SDK from the given body and activity values; this
     * method only returns 0 when no controller exists.
     */
    @Override
    public int getCalorie(int height, int weight, int age, int sex, int heartRate, int mCurrentSportTime) {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getCalorie(height, weight, age, sex, heartRate, mCurrentSportTime);
        } else {
            return 0;
        }
    }

    /**
     * Asks the band for a factory restore that covers every LDRestoreType except CARDPACKAGE_LIST
     * and CONSUMRECORDS_LIST, so the card package list and the consume records are left out of the
     * reset.
     */
    @Override
    public void restoreFactory() {
        if (mLDLKLBandControllerAdapter != null) {
            LDRestoreType[] ldRestoreTypes = new LDRestoreType[23];
            LDRestoreType[] allIdRestoreTypes = LDRestoreType.values();
            int j = 0;
            // Copies the enum values in declaration order, with j counting how many slots of the
            // 23-entry array have been filled.
            for (LDRestoreType type : LDRestoreType.values()) // 去掉两个 CARDPACKAGE_LIST CONSUMRECORDS_LIST
            {
                if (type == LDRestoreType.CARDPACKAGE_LIST || type == LDRestoreType.CONSUMRECORDS_LIST)
                    continue;
                ldRestoreTypes[j] = type;
                j++;
            }
            if (ldRestoreTypes.length == 0) // 如果为空，则默认加载全部任务
            {
                mLDLKLBandControllerAdapter.restoreFactory(allIdRestoreTypes);
            } else { // 否则加载设定任务
                mLDLKLBandControllerAdapter.restoreFactory(ldRestoreTypes);
            }
        }
    }

    @Override
    public void setSysTime(Date date) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setSysTime(date);
        }
    }

    @Override
    public int getBattery() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getBattery();
        } else {
            return 0;
        }
    }

    @Override
    public void vibrate(byte[] options) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.vibrate(options);
        }
    }

    @Override
    public boolean deviceBinding(String idstring) {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.deviceBinding(idstring);
        } else {
            return false;
        }
    }

    @Override
    public String getOSVersion() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getOSVersion();
        } else {
            return null;
        }
    }

    @Override
    public void powerOn() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.powerOn();
        }
    }

    @Override
    public void powerOff() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.powerOff();
        }
    }

    @Override
    public void setMerchantName(String merchantName) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setMerchantName(merchantName);
        }
    }

    /**
     * A null txData returns null without touching the band, the same result as a missing
     * controller, so callers cannot tell the two cases apart.
     */
    @Override
    public byte[] writeSEL78(byte[] txData) {
        if (txData != null && mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.writeSEL78(txData);
        } else {
            return null;
        }
    }

    /**
     * Like writeSEL78, a null txData short-circuits to null; maxLength is passed to the SDK
     * unchanged.
     */
    @Override
    public byte[] readSEL78(byte[] txData, int maxLength) {
        if (txData != null && mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.readSEL78(txData, maxLength);
        } else {
            return null;
        }
    }

    @Override
    public void disConnect() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.disConnect();
        }
    }

    @Override
    public void setCurrentSportTarget(int target) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setCurrentSportTarget(target);
        }
    }

    @Override
    public void setSittingRemind(byte[] data) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setSittingRemind(data);
        }
    }

    @Override
    public int getCurrentSportTarget() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getCurrentSportTarget();
        } else {
            return 0;
        }
    }

    @Override
    public byte[] getSittingRemind() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getSittingRemind();
        } else {
            return null;
        }
    }

    @Override
    public byte[] effectiveSprotTaglist() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.effectiveSprotTaglist();
        } else {
            return null;
        }
    }

    /**
     * Returns a record only when the SDK returns a record with a non-null item list; otherwise it
     * returns null. The decorator uses the band's current step size to turn the raw items into the
     * date and record values copied into SportsRecord.
     */
    @Override
    public SportsRecord getCurrentSportRecord() {
        if (mLDLKLBandControllerAdapter != null) {
            LDSportRecord sportRecord = mLDLKLBandControllerAdapter.getCurrentSportRecord();
            if (sportRecord != null && sportRecord.getSportRecordItems() != null) {
                LDSportRecordLKLDecorator decorator = new LDSportRecordLKLDecorator(sportRecord, mLDLKLBandControllerAdapter.getStepSize());
                SportsRecord sportsRecord = new SportsRecord();
                sportsRecord.setDate(decorator.getDate());
                sportsRecord.setRecord(decorator.getRecord());
                return sportsRecord;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same conversion as getCurrentSportRecord, for the record stored under the given id; a
     * missing record or item list gives null.
     */
    @Override
    public SportsRecord getHistorySportRecord(int id) {
        if (mLDLKLBandControllerAdapter != null) {
            LDSportRecord sportRecord = mLDLKLBandControllerAdapter.getHistorySportRecord(id);
            LDSportRecordLKLDecorator decorator = new LDSportRecordLKLDecorator(sportRecord, mLDLKLBandControllerAdapter.getStepSize());
            if (sportRecord != null && sportRecord.getSportRecordItems() != null) {
                SportsRecord sportsRecord = new SportsRecord();
                sportsRecord.setDate(decorator.getDate());
                sportsRecord.setRecord(decorator.getRecord());
                return sportsRecord;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void clearHistorySportRecord(int dateOffset) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.clearHistorySportRecord(dateOffset);
        }
    }

    @Override
    public byte[] effectiveSleepTaglist() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.effectiveSleepTaglist();
        } else {
            return null;
        }
    }

    /**
     * The band's raw sleep data is parsed by SleepNewRecord.parseRowData, and this method adds no
     * checks of its own around that parse.
     */
    @Override
    public SleepNewRecord getCurrentSleepRecord() {
        if (mLDLKLBandControllerAdapter != null) {
            return SleepNewRecord.parseRowData(mLDLKLBandControllerAdapter.getCurrentSleepRecord());
        } else {
            return null;
        }
    }

    @Override
    public SleepNewRecord getHistorySleepRecord(int id) {
        if (mLDLKLBandControllerAdapter != null) {
            return SleepNewRecord.parseRowData(mLDLKLBandControllerAdapter.getHistorySleepRecord(id));
        } else {
            return null;
        }
    }

    @Override
    public void clearHistorySleepRecord(int dateOffset) {
        if (mLDLKLBandControllerAdapter != null) {
            // This calls the sleep-specific clear on the device.
            mLDLKLBandControllerAdapter.clearHistorySleepRecord(dateOffset);
        }
    }

    @Override
    public byte[] getRemind() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getRemind();
        } else {
            return null;
        }
    }

    @Override
    public void setRemind(byte[] bData) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setRemind(bData);
        }
    }

    /**
     * The balance reminder is passed as an opaque byte array in both directions; its layout is
     * handled by the SDK.
     */
    @Override
    public void setBalanceRemind(byte[] data) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setBalanceRemind(data);
    }

    @Override
    public byte[] getBalanceRemind() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getBalanceRemind();
        else
            return null;
    }

    /**
     * Converts the app's alarm into a fresh LDAlarmClockRecord and writes it to slot id. Repeat
     * positions not listed in the text keep whatever default the new SDK record has.
     */
    @Override
    public void setAlarmClock(int id, AlarmClockRecord alarmClock) {
        if (mLDLKLBandControllerAdapter != null) {
            LDAlarmClockRecord record = new LDAlarmClockRecord();
            record.setHour(alarmClock.getHour());
            record.setMinute(alarmClock.getMinute());
            record.setOpen(alarmClock.isOpen());
            record.setTitle(alarmClock.getTitle());
            String repeat = alarmClock.getRepeat();
            // The repeat text uses the format getAlarmClock produces, with day indices separated
            // by single spaces such as "0 2 5". Null or empty text leaves every repeat entry at
            // its default.
            if (!TextUtils.isEmpty(repeat)) {
                String[] rp_datas = repeat.split(" ");
                for (String prd : rp_datas) {
                    // Each token must be a plain integer: a double space yields an empty token and
                    // parseInt throws NumberFormatException. The index must also lie within the
                    // list from getAlarmClockRepeats(), or set throws.
                    int index = Integer.parseInt(prd);
                    record.getAlarmClockRepeats().set(index, LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT);
                }
            }
            mLDLKLBandControllerAdapter.setAlarmClock(id, record);
        }
    }

    @Override
    public LKLPersonalInfo getPersonalParams() {
        if (mLDLKLBandControllerAdapter != null) {
            LDPersonalInfo info = mLDLKLBandControllerAdapter.getPersonalParams();
            if (info != null) {
                LKLPersonalInfo lklPersonalInfo = new LKLPersonalInfo();
                lklPersonalInfo.setHeight(info.getHeight());
                lklPersonalInfo.setWeight(info.getWeight());
                // FenvetixBandManager.getPersonalInfo reports the band's male (0) as SEX_FEMALE, so
                // SEX_FEMALE maps back to 0 (male) here, matching setPersonalParams.
                if (info.getSex() == LDPersonalInfo.SEX.SEX_FEMALE) {
                    lklPersonalInfo.setSex(0);
                } else {
                    // Any value other than SEX_FEMALE, including SEX_MALE, is reported as 1.
                    lklPersonalInfo.setSex(1);
                }
                lklPersonalInfo.setBirthday(info.getBirthday());
                return lklPersonalInfo;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Height, weight and birthday are copied directly; sex 0 becomes SEX_MALE and every other
     * integer becomes SEX_FEMALE.
     */
    @Override
    public void setPersonalParams(LKLPersonalInfo personalInfo) {
        if (mLDLKLBandControllerAdapter != null) {
            LDPersonalInfo info = new LDPersonalInfo();
            info.setHeight(personalInfo.getHeight());
            info.setWeight(personalInfo.getWeight());
            if (personalInfo.getSex() == 0) {
                info.setSex(LDPersonalInfo.SEX.SEX_MALE);
            } else {
                info.setSex(LDPersonalInfo.SEX.SEX_FEMALE);
            }
            info.setBirthday(personalInfo.getBirthday());
            mLDLKLBandControllerAdapter.setPersonalParams(info);
        }
    }

    @Override
    public void setCallRemind(byte[] data) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setCallRemind(data);
        }
    }

    @Override
    public void setShortMsgRemind(byte[] data) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setShortMsgRemind(data);
        }
    }

    /**
     * Returns null both when there is no controller and when the SDK returns null, which differs
     * from fetchPbocLog, which returns an empty list for missing data.
     */
    @Override
    public List<LKLConsumeRecord> fetchLocalConsumeRecords() {
        if (mLDLKLBandControllerAdapter != null) {
            List<LDConsumeRecord> consumeRecords = mLDLKLBandControllerAdapter.fetchLocalConsumeRecords();
            if (consumeRecords == null) {
                return null;
            }
            // The SDK's combineLDConsumeRecords merges the raw records into decorator objects.
            // Each decorator then becomes one LKLConsumeRecord, so the list returned can be
            // shorter than the raw list.
            List<LDConsumeRecordLKLDecorator> recordLKLDecorators = LDConsumeRecord.combineLDConsumeRecords(consumeRecords);
            List<LKLConsumeRecord> list = new ArrayList<>();
            for (LDConsumeRecordLKLDecorator decorator : recordLKLDecorators) {
                LKLConsumeRecord lklConsumeRecord = new LKLConsumeRecord();
                lklConsumeRecord.setAidLen(decorator.getAIDLen());
                lklConsumeRecord.setAid(decorator.getAID());
                lklConsumeRecord.setDataLen(decorator.getDataLen());
                lklConsumeRecord.setDataNum(decorator.getDataNum());
                lklConsumeRecord.setData(decorator.getData());
                lklConsumeRecord.setEachData(decorator.getEachData());
                list.add(lklConsumeRecord);
            }
            return list;
        } else {
            return null;
        }
    }

    @Override
    public void clearLocalConsumeRecords() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.clearLocalConsumeRecords();
        }
    }

    /**
     * Reads the transaction log for the given AID and converts each SDK record, through its
     * decorator, into an LKLTradeDetail, keeping the SDK's order.
     */
    @Override
    public List<LKLTradeDetail> fetchPbocLog(String aid) {
        if (mLDLKLBandControllerAdapter != null) {
            List<LDEMVTradeRecord> records = mLDLKLBandControllerAdapter.fetchPbocLog(aid);
            List<LKLTradeDetail> list = new ArrayList<>();
            // A null log from the SDK gives an empty list, so callers only see null when the
            // controller itself is missing.
            if (records == null) {
                return list;
            }
            for (LDEMVTradeRecord record : records) {
                LDEMVTradeRecordLKLDecorator decorator = new LDEMVTradeRecordLKLDecorator(record);
                LKLTradeDetail lklTradeDetail = new LKLTradeDetail();
                lklTradeDetail.setTradeDate(decorator.getTradeDate());
                lklTradeDetail.setTradeTime(decorator.getTradeTime());
                lklTradeDetail.setTradeAmount(decorator.getTradeAmount());
                lklTradeDetail.setOtherAmount(decorator.getOtherAmount());
                lklTradeDetail.setCountryCode(decorator.getCountryCode());
                lklTradeDetail.setCurrencyCode(decorator.getCurrencyCode());
                lklTradeDetail.setMerchantName(decorator.getMerchantName());
                lklTradeDetail.setTradeType(decorator.getTradeType());
                list.add(lklTradeDetail);
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Every field is read through the SDK's LDPBOCAccountInfoLKLDecorator rather than from the
     * account info directly, so any formatting of account number, balance or dates comes from that
     * decorator.
     */
    @Override
    public LKLPBOCAccountInfo getPBOCAccountInfo(String aid) {
        if (mLDLKLBandControllerAdapter != null) {
            LDEMVAccountInfo accountInfo = mLDLKLBandControllerAdapter.getPBOCAccountInfo(aid);
            LKLPBOCAccountInfo lklPbocAccountInfo = new LKLPBOCAccountInfo();
            LDPBOCAccountInfoLKLDecorator decorator = new LDPBOCAccountInfoLKLDecorator(accountInfo);
            lklPbocAccountInfo.setAcctNo(decorator.getAcctNo());
            lklPbocAccountInfo.setBalance(decorator.getBalance());
            lklPbocAccountInfo.setExpiredDate(decorator.getExpiredDate());
            lklPbocAccountInfo.setCurrencyCode(decorator.getCurrencyCode());
            lklPbocAccountInfo.setAppVer(decorator.getAppVer());
            lklPbocAccountInfo.setSecondTrackData(decorator.getSecondTrackData());
            lklPbocAccountInfo.setCardSequenceNumber(decorator.getCardSequenceNumber());
            lklPbocAccountInfo.setArea55Data(decorator.getArea55Data());
            return lklPbocAccountInfo;
        } else {
            return null;
        }
    }


    /**
     * Starts the card-payment flow and registers this object as its flow listener. The later steps
     * (application selection, confirmation, PIN, online request, finish, fallback, error) arrive
     * through the callback methods below.
     */
    @Override
    public void icTransfer(String aid, String data) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.icTransfer(aid, 0x62, data, this);
        }
    }

    @Override
    public void setSelectApplicationAid(String aid) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setSelectApplicationAid(aid);
        }
    }

    /**
     * Only the second field 55 argument is Base64 text: it is decoded to raw bytes and handed on
     * as a hex string, so "AQI=" becomes the bytes 0x01 0x02 before hex conversion. The first
     * argument is passed as it is, and a null second argument throws from getBytes().
     */
    @Override
    public void doSecondIssuance(String auth_field55, String accpet_field55) {
        if (mLDLKLBandControllerAdapter != null) {
            byte[] scriptIcc55 = Base64.decode(accpet_field55.getBytes(), Base64.DEFAULT); // base64解码
            mLDLKLBandControllerAdapter.doSecondIssuance(auth_field55, ByteUtils.byteArray2HexString(scriptIcc55)); // 二次下装分脚本
        }
    }

    @Override
    public void emvFinish(boolean payResult) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.emvFinish(payResult);
        }
    }

    /**
     * Returns the SDK's heart-rate record objects as they are, without conversion;
     * getHistoryHeartRateRecords below returns converted beans instead.
     */
    @Override
    public List<LDHeartRateRecord> getHeartRateRecords() {
        if (mLDLKLBandControllerAdapter == null) {
            return null;
        }
        return mLDLKLBandControllerAdapter.getHearRateHistoryRecord();
    }

    @Override
    public int getHeartRateWarningValue() {
        if (mLDLKLBandControllerAdapter == null) {
            return 0;
        }
        return mLDLKLBandControllerAdapter.getHeartRateWarningValue();
    }

    @Override
    public boolean setHeartRateWarningValue(int hrwValue) {
        if (mLDLKLBandControllerAdapter == null) {
            return false;
        }
        return mLDLKLBandControllerAdapter.setHeartRateWarningValue(hrwValue);
    }

    @Override
    public String getRunningDisplayFlag() {
        if (mLDLKLBandControllerAdapter == null) {
            return null;
        }
        return mLDLKLBandControllerAdapter.getRunningDisplauFlag();
    }

    @Override
    public void setRunningDisplayFlag(String rdFlag) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setRunningDisplayFlag(rdFlag);
        }
    }

    @Override
    public boolean startRealTimeHeartRate() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.startRealTimeHearRate();
        }
        return false;
    }

    @Override
    public boolean stopRealTimeHeartRate() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.stopRealTimeHearRate();
        }
        return false;
    }

    /**
     * Never returns null: with no controller the result is an empty list. Null entries in the SDK
     * list are skipped, and each remaining record is reduced to its heart rate and time.
     */
    @Override
    public List<HeartRateItemBean> getHistoryHeartRateRecords() {
        List<HeartRateItemBean> list = new ArrayList<>();
        if (mLDLKLBandControllerAdapter != null) {
            List<LDHeartRateRecord> records = mLDLKLBandControllerAdapter.getHearRateHistoryRecord();
            for (LDHeartRateRecord record : records) {
                if (record != null) {
                    HeartRateItemBean item = new HeartRateItemBean();
                    item.setHeartRate(record.getHeartRate());
                    item.setDate(record.getTime());
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public boolean clearHeartRateRecords() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.clearHeartRateRecords();
        }
        return false;
    }

    @Override
    public void changeOTAMode(byte otaMode) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.changeOTAMode(otaMode);
        }
    }

    /**
     * Wraps the app's OTA listener in an SDK firmware listener so that progress, errors and
     * completion are reported in the app's terms.
     */
    @Override
    public void updateInOTAMode(String firmwarePath, String md5, final LKLUpdateInOTAListener lklUpdateListener) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.updateInOTAMode(firmwarePath, md5, new LDUpdateFirmwareListener() {
                @Override
                public void updateProgress(float progress) {
                    // Progress is treated as a fraction and scaled to whole percent with
                    // truncation, so 0.456 becomes 45 and 0.999 becomes 99.
                    int progressInt = (int) (100 * progress);
                    // A value of 100 or more is not forwarded, so the end of the update is
                    // reported only by onOTACompleted. The percentage is sent as both the current
                    // value and the progress value, with 100 as the total.
                    if (progressInt < 100) {
                        lklUpdateListener.onOTAProgress(progressInt, progressInt, 100);
                    }
                }

                @Override
                public void updateError(int errorCode) {
                    lklUpdateListener.onOTAError(errorCode);
                }

                @Override
                public void updateComplete() {
                    lklUpdateListener.onOTACompleted();
                }
            });
        }
    }

    @Override
    public void stopOTAUpdate() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.stopOTAUpdate();
        }
    }

    /**
     * The SDK identifies the file type by the enum's ordinal, so reordering or inserting constants
     * in LKLFileType changes the number sent to the band.
     */
    @Override
    public void writeProfile(String fileLocalPath, LKLFileType fileType) throws Exception {
        if (mLDLKLBandControllerAdapter != null) {
            // LKLFileType预装列表选用 ORDINAL与SDK相同
            mLDLKLBandControllerAdapter.writeProfile(fileLocalPath, fileType.ordinal());
        }
    }

    @Override
    public void writeProfile(InputStream assetsInputStream, String assetFileLocalPath, LKLFileType fileType) throws IOException {
        if (mLDLKLBandControllerAdapter != null) {
            // LKLFileType预装列表选用 ORDINAL与SDK相同
            mLDLKLBandControllerAdapter.writeProfile(assetsInputStream, assetFileLocalPath, fileType.ordinal());
        }
    }

    /**
     * Reads a script file through the SDK by ordinal file type and repackages its main start
     * content and per-AID entries into an LKLFileResult.
     */
    @Override
    public LKLFileResult fetchProfile(LKLFileType fileType) {
        if (mLDLKLBandControllerAdapter != null) {
            // LKLFileType预装列表选用 ORDINAL与SDK相同
            LDCardScriptFile file = mLDLKLBandControllerAdapter.fetchProfile(fileType.ordinal());
            // The result is always labelled as a READ of type SCRIPT, whatever file type was
            // requested.
            LKLFileResult result = new LKLFileResult(LKLFileOperateType.READ, LKLFileType.SCRIPT, file.getMainStartContent());
            List<LKLFileDataEntry> fileDataEntryList = new ArrayList<>();
            for (LDCardScriptFileEntry fileEntry : file.getFileEntrys()) {
                String aidStartContent = "";
                try {
                    // Each entry's bytes are decoded as GBK text, but the stored length is the
                    // byte count. Two Chinese characters are 4 GBK bytes, so the entry records
                    // length 4 for a 2-character string.
                    aidStartContent = new String(fileEntry.getAidStartContent(), "GBK");
                    fileDataEntryList.add(new LKLFileDataEntry(fileEntry.getAidStartContent().length, aidStartContent));
                } catch (UnsupportedEncodingException e) {
                    // If the platform lacks GBK, the whole fetch returns null rather than a
                    // partial result.
                    return null;
                }
            }
            result.setFileDataEntryList(fileDataEntryList);
            return result;
        } else {
            return null;
        }
    }

    @Override
    public void flushBalance() {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.flushBalance();
        }
    }

    /**
     * Each LKLAIDEntry is reduced to its AID in a new LDAIDEntry, keeping list order; an empty
     * list is forwarded as an empty list.
     */
    @Override
    public void flushBalance(List<LKLAIDEntry> aidEntryList) {
        if (mLDLKLBandControllerAdapter != null) {
            List<LDAIDEntry> ldaidEntryList = new ArrayList<>();
            for (LKLAIDEntry lklaidEntry : aidEntryList) {
                ldaidEntryList.add(new LDAIDEntry(lklaidEntry.getAid()));
            }
            mLDLKLBandControllerAdapter.flushBalance(ldaidEntryList);
        }
    }

    @Override
    public int getHeartRate() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getHeartRate();
        }
        return 0;
    }

    /**
     * The APDU bytes go to the band as they are and its raw response is returned; no status words
     * are checked here.
     */
    @Override
    public byte[] execAPDU(byte[] apdu) {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.execAPDU(apdu);
        }
        return null;
    }

    @Override
    public void setBatchNum(String batchNum) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setBatchNum(batchNum);
        }
    }

    @Override
    public String getBatchNum() {
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getBatchNum();
        }
        return null;
    }

    @Override
    public void setBtSpeed(byte type) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setBtSpeed(type);
    }

    /**
     * Returns an empty string, not null, when there is no controller.
     */
    @Override
    public String getAppData() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getAppData();
        return "";
    }

    @Override
    public void setSittingRemindOptions(int beginHour, int beginMinute, int interval, int noonBeginHour, int noonBeginMinute, int switchControl) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setSittingRemindOptions(beginHour, beginMinute, interval, noonBeginHour, noonBeginMinute, switchControl);
    }

    /**
     * The option getters return an empty array rather than null when no controller exists, so
     * callers should check the length before indexing.
     */
    @Override
    public int[] getSittingRemindOptions() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getSittingRemindOptions();
        return new int[0];
    }

    @Override
    public void setRaise2WakeOptions(int beginHour, int beginMinute, int disableTime) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setRaise2WakeOptions(beginHour, beginMinute, disableTime);
    }

    @Override
    public int[] getRaise2WakeOptions() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getRaise2WakeOptions();
        return new int[0];
    }

    @Override
    public void setLightScreenTime(int time) {
        if (mLDLKLBandControllerAdapter != null)
            mLDLKLBandControllerAdapter.setLightScreenTime(time);
    }

    @Override
    public int getLightScreenTime() {
        if (mLDLKLBandControllerAdapter != null)
            return mLDLKLBandControllerAdapter.getLightScreenTime();
        return 0;
    }

    /**
     * The options are logged at error level under the tag "display" before being sent, and
     * getDisplayOptions logs the value it reads the same way.
     */
    @Override
    public void setDisplayOptions(String options) {
        if (mLDLKLBandControllerAdapter != null) {
            Log.e("display", "set" + options);
            mLDLKLBandControllerAdapter.setDisplayOptions(options);
        }
    }

    @Override
    public String getDisplayOptions() {
        if (mLDLKLBandControllerAdapter != null) {
            String rtn = mLDLKLBandControllerAdapter.getDisplayOptions();
            Log.e("display", "get" + rtn);
            return rtn;
        }
        return null;
    }

    @Override
    public void setAppData(String appData) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setAppData(appData);
        }
    }

    @Override
    public void setAutoBtSpeed(boolean autoMode) {
        if (mLDLKLBandControllerAdapter != null) {
            mLDLKLBandControllerAdapter.setAutoBtSpeed(autoMode);
        }
    }


    /**
     * Each flow callback catches and prints any exception thrown by the app's listener, so a
     * failure in app code does not propagate back into the SDK's payment flow. Here the account
     * info argument is not passed on.
     */
    @Override
    public void onRequestSelectApplication(LDPBOCAccountInfo accountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onRequestSelectApplication();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The transfer-confirmation step is signalled without the account details; the app listener
     * receives no arguments.
     */
    @Override
    public void onRequestTransferConfirm(LDPBOCAccountInfo accountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onRequestTransferConfirm();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The PIN-entry request is forwarded without arguments, guarded in the same way as the other
     * callbacks.
     */
    @Override
    public void onRequestPinEntry(LDPBOCAccountInfo accountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onRequestPinEntry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the card data needed for online authorisation from the SDK's account info. Any
     * exception, such as from a null or very short account number, is printed, and the listener is
     * then not called.
     */
    @Override
    public void onRequestOnline(LDPBOCAccountInfo accountInfo) {
        if (controllerListener != null) {
            try {
                LKLICCardInfo cardInfo = new LKLICCardInfo();
                String p1 = accountInfo.getAcctNo();
                String p2 = "";
                // One asterisk is produced for each digit beyond the first six and last four; for
                // a 16-digit number that is 6 asterisks, and for 10 digits or fewer none.
                int length = p1.length() - 10;
                for (int i = 0; i < length; ++i) {
                    p2 += "*";
                }
                // The masked PAN keeps the first 6 and last 4 digits, so "1234567890123456"
                // becomes "123456******3456", while the unmasked value is also stored as the PAN.
                p2 = p1.substring(0, 6) + p2 + p1.substring(p1.length() - 4);
                cardInfo.setPan(p1);
                cardInfo.setPosemc("1");
                cardInfo.setMaskedPan(p2);
                cardInfo.setCardSn(accountInfo.getCardSequenceNumber());
                byte[] secondTrackData = accountInfo.getSecondTrackData();
                if (secondTrackData != null) {
                    // Track 2 data is optional and is only set when present; flag 2 is
                    // Base64.NO_WRAP, so the encoded text contains no line breaks.
                    cardInfo.setTrack2(new String(Base64.encode(
                            secondTrackData, 2)));
                }
                // Field 55 data is encoded the same way but without a null check, so missing field
                // 55 data ends in the catch block instead of an online request.
                cardInfo.setIcc55(new String(Base64.encode(
                        accountInfo.getField55Data(), 2)));
                controllerListener.onRequestOnline(cardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The script result and TC field 55 values are read from the bundle under the keys
     * "script_icc55" and "tc_icc55"; an absent key gives null for that field. A null bundle throws
     * inside the try, and the listener is then not called.
     */
    @Override
    public void onEmvFinished(boolean isSuccess, Bundle bundle) {
        if (controllerListener != null) {
            try {
                LKLICCardInfo icCardInfo = new LKLICCardInfo();
                icCardInfo.setScpicc55(bundle.getString("script_icc55"));
                icCardInfo.setTcicc55(bundle.getString("tc_icc55"));
                controllerListener.onEmvFinished(isSuccess, icCardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A fallback is forwarded without the account details, wrapped in the same exception guard as
     * the other callbacks.
     */
    @Override
    public void onFallback(LDPBOCAccountInfo accountInfo) {
        if (controllerListener != null) {
            try {
                controllerListener.onFallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The SDK's error code and message reach the app listener unchanged; an exception thrown by
     * the listener is printed and swallowed.
     */
    @Override
    public void otherError(int errCode, String errMsg) {
        if (controllerListener != null) {
            try {
                controllerListener.otherError(errCode, errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
