/*
 * Wraps one shared band-device instance and the static EMV trade API behind a single entry point
 * for the rest of the SDK. Most methods pass straight through to the band. The record getters
 * instead read raw bytes (TLV tags, stored files or records) and convert them into the LD* bean
 * types, returning null when conversion throws. The constructor binds the band to the given
 * context and creates the EMV adapter once, and getEmvKernel hands out that same object. Card
 * power calls are serialized through a shared lock and counter, and firmware updates run through a
 * separate BLE updater that reports back via a callback held in a field.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRunningRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;
import com.landicorp.android.landibandb3sdk.utils.ByteUtils;
import com.landicorp.band.EmvTradeApi;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.FileType;
import com.landicorp.lklB3.GetDeviceInfo;
import com.landicorp.lklB3.HeathDataChangeListener;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.lklB3.StepLenght;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;
import com.landicorp.update.ble.BleFirmwareUpdater;
import com.landicorp.update.core.UpdateFrame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FenvetixBandManager {
    private Context context;
    /**
     * Obtained once in the constructor from getInstance with the caller's context and never
     * reassigned in this class, so the null guards in some methods below only matter if that
     * factory returns null.
     */
    private LakalaBand band;

    private EmvKernelOperations emvKernel;

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    // guards card power on/off and the power counter
    private Object lock = new Object();

    public EmvKernelOperations getEmvKernel() {
        return emvKernel;
    }

    /**
     * The band is fetched for this context before the EMV adapter is built; the context is also
     * kept because updateFirmware passes it to the updater.
     */
    public FenvetixBandManager(Context context) {
        this.context = context;
        this.band = LakalaBand.getInstance(this.context);


        emvKernel = new EmvKernelImpl();

    }

    /**
     * The outcome is reported through connectListener rather than a return value; connectSync
     * returns it as a boolean instead.
     */
    public void connect(String bluetoothName, BluetoothConnectListener connectListener) {
        Log.e(tag, "connect" + bluetoothName);
        band.connectDevice(bluetoothName, connectListener);
    }

    /**
     * timeOut and retryTimes are forwarded unchanged, with no range check here.
     */
    public boolean connectSync(String bluetoothName, int timeOut, int retryTimes) {
        return band.connectDeviceSync(bluetoothName, timeOut, retryTimes);
    }

    public void connect(String bluetoothName, int timeOut, int retryTimes, BluetoothConnectListener connectListener) {
        Log.e(tag, "connect" + bluetoothName + "timeout:" + timeOut + "retryTimes+" + retryTimes);
        band.connectDevice(bluetoothName, timeOut, retryTimes, connectListener);
    }

    public void disconnect() {
        band.disconnectLink();
    }

    public boolean connectSync(String bluetoothName) {
        return band.connectDeviceSync(bluetoothName);
    }

    public boolean isConnected() {
        return band.isConnected();
    }

    public int getBattery() {
        return band.getBattery();
    }

    /**
     * Copies the raw device info into the SDK bean field by field, and returns null when the band
     * returns none. The capability block is built and attached only when the raw info carries one;
     * otherwise setDeviceCapability is never called.
     */
    public LDDeviceInfo getDeviceInfo() {
        GetDeviceInfo devInfo = band.getDeviceInfo();
        if (devInfo == null) {
            return null;
        }

        LDDeviceInfo ldDevInfo = new LDDeviceInfo();
        ldDevInfo.setSn(devInfo.sn);
        ldDevInfo.setAppVersion(devInfo.appVersion);
        ldDevInfo.setProdAllocation(devInfo.prodAllocation);
        ldDevInfo.setFirmwareVersion(devInfo.firmwareVersion);
        ldDevInfo.setKsn(devInfo.ksn);
        ldDevInfo.setCsn(devInfo.lakalasn);
        ldDevInfo.setBandAllocation(devInfo.bandAllocation);
        ldDevInfo.setBandType(devInfo.bandType);
        ldDevInfo.setCardScriptVersion(devInfo.cardScirptVer);

        if (devInfo.bandCap != null) {
            LDDeviceInfo.LDDeviceCapability capability = new LDDeviceInfo.LDDeviceCapability();
            capability.setSupportBlueTooth(devInfo.bandCap.supportBlueTooth);
            capability.setSupportUSB(devInfo.bandCap.supportUSB);
            capability.setSupportSE(devInfo.bandCap.supportSE);
            capability.setSupportLCD(devInfo.bandCap.supportLCD);
            capability.setSupportGsensor(devInfo.bandCap.supportGsensor);
            capability.setSupportHeart(devInfo.bandCap.supportHeart);
            capability.setSupportLongSitRemind(devInfo.bandCap.supportLongSitRemind);
            capability.setSupportCallInRemind(devInfo.bandCap.supportCallInRemind);
            capability.setSupportMsgInRemind(devInfo.bandCap.supportMsgInRemind);
            capability.setSupportHandUpRemind(devInfo.bandCap.supportHandUpRemind);
            capability.setSupportLostRemind(devInfo.bandCap.supportLostRemind);
            capability.setSupportWeChatSport(devInfo.bandCap.supportWeChatSport);
            capability.setSupportDoubleNums(devInfo.bandCap.supportDoubleNums);
            capability.setSupportRunningMode(devInfo.bandCap.supportRunningMode);

            ldDevInfo.setDeviceCapability(capability);
        }

        return ldDevInfo;
    }

    /**
     * Computed by a static helper on the band class from the parameter bean alone, and the result
     * is narrowed with an int cast; a null p throws NullPointerException.
     */
    public int calculateCalorie(LDCalCalorieParameter p) {
        return (int) (LakalaBand.getCalorie(p.isFemale(), p.getHeight(), p.getWeight(), p.getAge(), p.getRunsteps(), p.getWalksteps()));
    }

    public void findBracelet(byte[] sparam) {
        band.findBracelet(sparam);
    }

    public void setSysTime(Date date) {
        band.setSysTime(date);
    }

    public void changeBtName(String newName) {
        band.changeBTName(newName);
    }

    /**
     * The boolean result of the bind is returned unchanged.
     */
    public boolean bindDevice(String paramStr) {
        byte[] param = StringUtil.hexStr2Bytes(paramStr);
        return band.deviceBinding(param);
    }

    /**
     * The target is cast to short before encoding, so values above 32767 wrap: 40000 becomes
     * -25536 and 70000 becomes 4464.
     */
    public void setSportTarget(int target) {
        byte[] p = ByteUtils.shortToByteArray((short) target);
        band.setCurrentSportTarget(p);
    }

    /**
     * When the band returns no bytes, 10000 is reported instead of an error; otherwise the bytes
     * are decoded with bytesToInt.
     */
    public int getSportTarget() {
        byte[] target = band.getCurrentSportTarget();
        if (target == null) {
            return 10000;
        }

        return ByteUtils.bytesToInt(target);
    }

    public void setSittingRemind(byte[] remind) {
        band.setSittingRemind(remind);
    }

    public byte[] getSittingRemind() {
        byte[] bytes = band.getSittingRemind();
        return bytes;
    }

    /**
     * Returns the raw bytes for this TLV tag without any parsing.
     */
    public byte[] getTlvData57151() {
        byte[] bytes = band.getTLVData(57151);
        return bytes;
    }

    /**
     * Any exception thrown by generateFromLandiBytes discards the bean, and null is returned
     * instead of a partly filled record.
     */
    public LDSportRecord getSportRecord() {
        byte[] bs = band.getTLVData(57120);
        LDSportRecord sr = new LDSportRecord();
        try {
            sr.generateFromLandiBytes(bs);
        } catch (Exception ex) {
            sr = null;
        }

        return sr;
    }

    /**
     * The walk and run fields map to walkStep and runStep; a null from the band yields null.
     */
    public LDStepSize getStepSize() {
        StepLenght sl = band.getStepLenght();
        if (sl == null) {
            return null;
        } else {
            LDStepSize stepSize = new LDStepSize();
            stepSize.setWalkStep(sl.walk);
            stepSize.setRunStep(sl.run);
            return stepSize;
        }
    }

    public boolean startRealTimeHeartRate() {
        return band.startRealTimeHeartRate();
    }

    public boolean stopRealTimeHeartRate() {
        return band.stopRealTimeHeartRate();
    }

    public void setAppData(String data) {
        band.setAppData(data);
    }

    /**
     * This getter and the guarded members after it check band for null and fall back to null, 0 or
     * false, or do nothing, instead of throwing.
     */
    public String getAppData() {
        if (band == null) {
            return null;
        }
        return band.getAppData();
    }

    public void setHeathDataChangeListener(HeathDataChangeListener listener) {
        if (band == null) {
            return;
        }
        band.setHeathDataChangeListener(listener);
    }

    public int getHeartRateWarningValue() {
        if (band != null)
            return band.getHeartRateWarningValue();
        return 0;
    }

    public boolean setHeartRateWarningValue(byte val) {
        if (band != null)
            return band.setHeartRateWarningValue(val);
        return false;
    }

    public void setRunningDisplayFlag(byte val) {
        Log.e("setRunningDisplayFlag", com.landicorp.util.ByteUtils.byteArray2HexString(new byte[]{val}));
        if (band != null)
            band.setRunningDisplayFlag(val);
    }

    public byte getRunningDisplayFlag() {
        if (band != null)
            return band.getRunningDisplayFlag();
        return 0;
    }

    /**
     * Parses like getSportRecord, but index is passed directly as the TLV tag, so the caller
     * supplies the full tag value.
     */
    public LDSportRecord getHistorySportRecord(int index) {
        byte[] bs = band.getTLVData(index);
        LDSportRecord sr = new LDSportRecord();
        try {
            sr.generateFromLandiBytes(bs);
        } catch (Exception ex) {
            sr = null;
        }

        return sr;
    }

    /**
     * historyNum is forwarded unchanged; nothing here ties it to the tag used by
     * getHistorySportRecord.
     */
    public void setHistorySportRecord(int historyNum) {
        band.setHistorySportRecord(historyNum);
    }

    public byte[] getTlvData57183() {
        byte[] bs = band.getTLVData(57183);

        return bs;
    }

    public LDSleepRecord getSleepRecord() {
        byte[] bs = band.getTLVData(57152);
        LDSleepRecord ls = new LDSleepRecord();
        try {
            ls.generateFromLandiBytes(bs);
        } catch (Exception ex) {
            ls = null;
        }

        return ls;
    }

    /**
     * As with getHistorySportRecord, index is the raw TLV tag, and a parse exception yields null.
     */
    public LDSleepRecord getHistorySleepRecord(int index) {
        byte[] bs = band.getTLVData(index);
        LDSleepRecord ls = new LDSleepRecord();
        try {
            ls.generateFromLandiBytes(bs);
        } catch (Exception ex) {
            ls = null;
        }

        return ls;
    }

    public void setHistorySleepRecord(int historyNum) {
        band.setHistorySleepRecord(historyNum);
    }

    public byte[] getRemind() {
        return band.getRemind();
    }

    public void setRemind(byte[] remind) {
        band.setRemind(remind);
    }

    public byte[] getBalanceRemind() {
        return band.getBalanceRemind();
    }

    public void setBalanceRemind(byte[] remind) {
        band.setBalanceRemind(remind);
    }

    /**
     * The bean is serialized with toLandiBytes before being written to slot clockNum; a null clock
     * throws NullPointerException.
     */
    public void setAlarmClock(int clockNum, LDAlarmClockRecord clock) {
        byte[] r = clock.toLandiBytes();
        band.setAlarmClock(clockNum, r);
    }

    /**
     * The bean is created before parsing, so null comes back only when generateFromLandiBytes
     * throws.
     */
    public LDAlarmClockRecord getAlarmClock(int clockNum) {
        byte[] r = band.getAlarmClock(clockNum);
        LDAlarmClockRecord ap = new LDAlarmClockRecord();
        try {
            ap.generateFromLandiBytes(r);
        } catch (Exception ex) {
            ap = null;
        }

        return ap;
    }

    /**
     * Sex is encoded as 0 for SEX_MALE and 1 for any other value, including null. A null birthday
     * is sent as an empty string, so the params field is always set.
     */
    public void setPersonalInfo(LDPersonalInfo inf) {
        com.landicorp.command.PersonalParams p = new com.landicorp.command.PersonalParams();
        p.height = inf.getHeight();
        p.weight = inf.getWeight();
        if (inf.getSex() == LDPersonalInfo.SEX.SEX_MALE)
            p.sex = 0;
        else
            p.sex = 1;

        String birthday = inf.getBirthday();
        if (birthday != null) {
            p.birthday = birthday;
        } else {
            p.birthday = "";
        }

        band.setPersonalParams(p);
    }

    /**
     * Copies the band's params into a new bean; here sex 0 becomes SEX_FEMALE and every other
     * value SEX_MALE. If the band returns null params, reading p.height throws
     * NullPointerException.
     */
    public LDPersonalInfo getPersonalInfo() {
        LDPersonalInfo inf = new LDPersonalInfo();
        com.landicorp.command.PersonalParams p = band.getPersonalParams();

        inf.setHeight(p.height);
        inf.setWeight(p.weight);
        if (p.sex == 0)
            inf.setSex(LDPersonalInfo.SEX.SEX_FEMALE);
        else
            inf.setSex(LDPersonalInfo.SEX.SEX_MALE);

        inf.setBirthday(p.birthday);

        return inf;
    }

    public void setCallRemind(byte[] r) {
        band.setCallRemind(r);
    }

    public void setShortMsgRemind(byte[] r) {
        band.setShortMsgRemind(r);
    }

    public void setSocialRemind(byte[] r) {
        band.setSocialRemind(r);
    }

    /**
     * Any exception while parsing is swallowed and result stays null, so callers get null rather
     * than an empty list.
     */
    public List<LDConsumeRecord> getTradeRecords() {
        byte[] rc = band.readFilesOrRecords(FileType.TRADE_RECORD, null);
        List<LDConsumeRecord> result = null;
        try {
            result = LDConsumeRecord.generateRecordsFromLandiBytes(rc);
        } catch (Exception ex) {
        }

        return result;
    }

    public void clearTradeRecords() {
        band.delFilesOrRecords(FileType.TRADE_RECORD);
    }

    /**
     * As getTradeRecords: a parse exception is swallowed and null is returned.
     */
    public ArrayList<LDHeartRateRecord> getHeartRateRecords() {
        byte[] rc = band.readFilesOrRecords(FileType.HEART_RECORD, null);
        ArrayList<LDHeartRateRecord> result = null;
        try {
            result = LDHeartRateRecord.generateRecordsFromLandiBytes(rc);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Unlike the trade and heart-rate readers, parsing is not wrapped in a try, so exceptions from
     * parseRecordList reach the caller.
     */
    public ArrayList<LDRunningRecord> getRunningRecords() {
        byte[] rc = band.readFilesOrRecords(FileType.RUNNING_RECORD, null);
        return LDRunningRecord.parseRecordList(rc);
    }

    /**
     * Returns the band's delete result, whereas clearTradeRecords discards it.
     */
    public boolean clearRunningRecords() {
        return band.delFilesOrRecords(FileType.RUNNING_RECORD);
    }

    public boolean clearHeartRateRecords() {
        return band.delFilesOrRecords(FileType.HEART_RECORD);
    }

    /**
     * Set when updateFirmware starts and reset to null by the callback on error or completion.
     */
    private UpdateFrame updateListener;

    /**
     * Builds a descriptor for the BLE raw vendor channel, keyed by bluetoothName, and starts the
     * update through the singleton updater with this manager's context in duplex mode. Progress,
     * error and completion are relayed to listener, which must be non-null because each callback
     * dereferences it. Calling again before an update ends replaces updateListener.
     */
    public void updateFirmware(String bluetoothName, String fileName, LDUpdateFirmwareListener listener) {
        BleFirmwareUpdater bleFirmwareUpdater = BleFirmwareUpdater.getInstance();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevChannel(com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
        deviceInfo.setIdentifier(bluetoothName);
        // Each callback logs the event and forwards it; onError and onComplete clear the field
        // before notifying.
        updateListener = new UpdateFrame() {
            @Override
            public void onProgress(float progress) {
                Log.e(tag, "Update Progress:" + progress);
                listener.updateProgress(progress);
            }

            @Override
            public void onError(int errorCode) {
                Log.e(tag, "Update Error:" + errorCode);
                updateListener = null;
                listener.updateError(errorCode);
            }

            @Override
            public void onComplete() {
                Log.e(tag, "Update Success:");
                updateListener = null;
                listener.updateComplete();
            }
        };

        bleFirmwareUpdater.startWithOptions(context,
                fileName,
                deviceInfo,
                updateListener,
                true,
                true,
                null,
                CommunicationManagerBase.CommunicationMode.MODE_DUPLEX);
    }

    /**
     * Each write target has two overloads, one taking a file name and one raw bytes, and both
     * reach writeFile with the matching FileType.
     */
    public void writePowerUpLogo(String fileName) {
        band.writeFile(FileType.POWERUP_LOGO, fileName);
    }

    public void writeCardScript(String fileName) {
        band.writeFile(FileType.CARD_SCIRPT, fileName);
    }

    public void writePowerUpLogo(byte[] data) {
        band.writeFile(FileType.POWERUP_LOGO, data);
    }

    public void writeCardScript(byte[] data) {
        band.writeFile(FileType.CARD_SCIRPT, data);
    }

    /**
     * Parses the stored card script and returns null on any parse exception.
     */
    public LDCardScriptFile getCardScriptFile() {
        byte[] rc = band.readFilesOrRecords(FileType.CARD_SCIRPT, null);
        LDCardScriptFile result = new LDCardScriptFile();

        try {
            result.generateFromLandiBytes(rc);
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    public void clearCardScript() {
        band.delFilesOrRecords(FileType.CARD_SCIRPT);
    }

    /**
     * Passes null data; flushAidEntries with an empty list ends up making the same call.
     */
    public void flushBalance() {
        band.flushBalance(null);
    }

    /**
     * Concatenates each entry's toLandiBytes output in list order with mergeByteArray, with the
     * first entry seeding the buffer. An empty list leaves all null, and a null list throws
     * NullPointerException.
     */
    public void flushAidEntries(List<LDAIDEntry> entries) {
        byte[] all = null;

        for (LDAIDEntry entry : entries) {
            byte[] entryData = entry.toLandiBytes();
            if (all != null) {
                all = ArraysUtils.mergeByteArray(all, entryData);
            } else {
                all = entryData;
            }
        }

        band.flushBalance(all);
    }

    /**
     * A null response is logged but still returned, so callers must handle null.
     */
    public byte[] communicate(ICCardSlot slotType, byte[] apdu) {
        byte[] rc = band.communication(slotType, apdu);
        if (rc == null) {
            Log.e(tag, "response apdu is null");
        }

        return rc;
    }

    /**
     * The counter update and the band call share one synchronized block, so power on and off calls
     * through this manager never overlap. The counter has no bound, so an unmatched powerOff takes
     * it below zero.
     */
    public byte[] powerOn(ICCardSlot slot) {
        synchronized (lock) {
            powerCount++;
            return band.powerOn(slot);
        }
    }

    /**
     * Holds the net count of powerOn minus powerOff calls, read and written only while holding
     * lock.
     */
    private int powerCount = 0;

    public void powerOff(ICCardSlot slot) {
        synchronized (lock) {
            powerCount--;
            band.poweroff(slot);
        }
    }

    /**
     * addr and data are forwarded unchanged, and the band's write result is returned.
     */
    public boolean sel78Write(byte addr, byte[] data) {
        return band.sel78Write(addr, data);
    }

    public byte[] sel78Read(byte addr) {
        return band.sel78Read(addr);
    }

    public void setBluetoothSpeed(byte speed) {
        band.setBlueToothSpeed(speed);
    }

    /**
     * After setting the merchant name, it reads the name back for logging and then overwrites the
     * app data with a fixed string, replacing any value stored earlier with setAppData.
     */
    public void setMerchantName(String merchantName) {
        band.setMerchantName(merchantName);
        Log.e("merchant >> ", band.getMerchantName());

        band.setAppData("0-1-0-1");
        Log.e("verSion >> ", band.getAppData());

    }

    public void setBatchNum(String batchNum) {
        band.setBatchNum(batchNum);
    }
    public String getBatchNum() {
        return band.getBatchNum();
    }

    public byte[] getNoonBreak() {
        return band.getNoonBreak();
    }

    public void setNoonBreak(byte[] param) {
        band.setNoonBreak(param);
    }

    public byte[] getHandUpCtrl() {
        return band.getHandUpCtrl();
    }

    public void setHandUpCtrl(byte[] stb) {
        band.setHandUpCtrl(stb);
    }

    public void setHandUpBackLightTime(int sec) {
        band.setHandUpBackLightTime(sec);
    }

    public int getHandUpBackLightTime() {
        return band.getHandUpBackLightTime();
    }

    public void setTouchBackLightTime(int sec) {
        band.setTouchBackLightTime(sec);
    }

    public int getTouchBackLightTime() {
        return band.getTouchBackLightTime();
    }

    /**
     * All three values are forwarded unchanged, with no validation here.
     */
    public void setSysDormantTime(int timeLimt, int timeStart, int timeEnd) {
        band.setSysDormantTime(timeLimt, timeStart, timeEnd);
    }

    public void setDisplayFlag(byte val) {
        band.setDisplayFlag(val);
    }

    public byte getDisplayFlag() {
        return band.getDisplayFlag();
    }

    public int getHeartRate() {
        return band.getHearRate();
    }

    /**
     * Sums the numbers into one int and sends that sum as bytes from intToByteArray. For example,
     * {1, 2, 3} gives key 6, an empty array gives 0, and sums past Integer.MAX_VALUE wrap around
     * under int arithmetic.
     */
    public void restoreFactory(int[] numbers) {
        int key = 0;
        for (int e : numbers) {
            key += e;
        }

        byte[] bytes = ByteUtils.intToByteArray(key);

        band.restoreFactory(bytes);
    }

    public void cancelCommand() {
        if (band != null) {
            band.cancelCommand();
        }
    }

    /**
     * Holds no state and maps each EmvKernelOperations method to one static EmvTradeApi call,
     * returning its int result unchanged; the output streams are passed straight through to the
     * API.
     */
    public class EmvKernelImpl implements EmvKernelOperations {
        @Override
        public int getKernelVersion(int type, ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvGetKernelVersion(type, arrayOutputStream);
        }

        @Override
        public int init() {
            return EmvTradeApi.emvInit();
        }

        @Override
        public int getTradeLog(ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvGetTradeLog(arrayOutputStream);
        }

        /**
         * The single-argument form always uses index 0.
         */
        @Override
        public int addAidItem(byte[] data) {
            return EmvTradeApi.emvAddAidItem(data, 0);
        }

        @Override
        public int clearAids() {
            return EmvTradeApi.emvClearAids();
        }

        @Override
        public int addPuk(byte[] data) {
            return EmvTradeApi.emvAddPuk(data);
        }

        @Override
        public int clearPuks() {
            return EmvTradeApi.emvClearPuks();
        }

        @Override
        public int addAidItem(byte[] data, int index) {
            return EmvTradeApi.emvAddAidItem(data, index);
        }

        /**
         * EmvTradeApi takes the amount before the trade type, so these two arguments are swapped
         * relative to this method's order.
         */
        @Override
        public int startTrade(int tradeType, int amount, byte[] cardInfo, int timeOut, ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvStartTrade(amount, tradeType, cardInfo, timeOut, arrayOutputStream);
        }

        @Override
        public int continueTrade(int continueTradeType, ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvContinueTrade(continueTradeType, arrayOutputStream);
        }

        @Override
        public int secondIssuance(byte[] data, ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvSecondIssuance(data, arrayOutputStream);
        }

        @Override
        public int stop() {
            return EmvTradeApi.emvStop();
        }

        @Override
        public int getDolData(byte[] dol, ByteArrayOutputStream arrayOutputStream) {
            return EmvTradeApi.emvGetDolData(dol, arrayOutputStream);
        }
    }
}
