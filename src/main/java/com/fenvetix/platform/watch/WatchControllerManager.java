/*
 * A single entry point for a smart watch: it picks a WatchControllerAdapter for the watch type and
 * forwards each device call to it. Callers first get the shared instance with getInstance, then
 * call setWatchType or adapterWatchType so that an adapter exists, then connectDevice, and only
 * after that the data and payment methods. Until an adapter is set, each forwarding method does
 * nothing and returns a fixed default: null for objects, 0 for ints, false for booleans, and -1
 * for getHeartRate. The manager registers itself as the adapter's listener, and all its callback
 * bodies are empty, so events that reach it stop here.
 */
package com.fenvetix.platform.watch;

import android.content.Context;

import com.fenvetix.platform.bean.Device;
import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.device.entity.SleepNewRecord;
import com.fenvetix.platform.device.entity.SportsRecord;
import com.fenvetix.platform.watch.adapter.FenvetixB3Adapter;
import com.fenvetix.platform.watch.adapter.WatchControllerAdapter;
import com.fenvetix.platform.watch.adapter.WatchType;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.fenvetix.platform.watch.listener.WatchControllerListener;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 连接智能手表的入口
 */
public class WatchControllerManager implements WatchControllerListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Created lazily on the first getInstance call and never replaced afterward.
     */
    private static WatchControllerManager instance;
    /**
     * Null until setWatchType selects FENVETIX_B3; every forwarding method checks it before use.
     */
    private WatchControllerAdapter adapter = null;
    private WatchType watchType;
    /**
     * Static, so it belongs to the class and not the instance; each getInstance call overwrites it
     * with the passed listener, even a null one.
     */
    private static WatchControllerListener controllerListener;

    private WatchControllerManager() {

    }

    /**
     * 单例
     */
    public static WatchControllerManager getInstance(WatchControllerListener listener) {
        if (instance == null) {
            instance = new WatchControllerManager();
        }
        controllerListener = listener;
        return instance;
    }

    /**
     * 设置智能手表的类型，并初始化相应的adapter
     */
    public void setWatchType(Context context, WatchType watchType) {
        this.watchType = watchType;
        switch (this.watchType) {
            case FENVETIX_B1:
                break;
            case FENVETIX_B2:
                break;
            case FENVETIX_B3:
                adapter = new FenvetixB3Adapter(context);
                adapter.setControllerListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Names are compared in upper case by prefix. B2 names are routed to FENVETIX_B1. A name that
     * matches nothing changes neither the type nor the adapter. A null name throws.
     */
    public void adapterWatchType(Context context, String bluetoothName) {
        // Given the routing in setWatchType, a B1 or B2 name leaves the adapter as it was, so only
        // a B3 name installs an adapter.
        if (bluetoothName.toUpperCase().startsWith(WatchType.FENVETIX_B1.toString())
                || bluetoothName.toUpperCase().startsWith(WatchType.FENVETIX_B2.toString())) {
            setWatchType(context, WatchType.FENVETIX_B1);
        } else if (bluetoothName.toUpperCase().startsWith(WatchType.FENVETIX_B3.toString())) {
            setWatchType(context, WatchType.FENVETIX_B3);
        }
    }

    public WatchControllerAdapter getCurrentAdapter() {
        return adapter;
    }

    /**
     * Passes the device's address to the adapter under the key "btaddr", then asks it to connect
     * over BLE with the caller's listener. With no adapter nothing happens, and this method never
     * calls the listener. device must be non-null when an adapter exists.
     */
    public void connectDevice(Device device, LKLDeviceConnectListener deviceConnectListener) {

        if (adapter != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("btaddr", device.getAddress());
            adapter.setConnectParams(hashMap);
            adapter.connectBLEBlueTooth(deviceConnectListener);
        }
    }

    public String getDeviceSeId() {
        if (adapter != null) {
            return adapter.getDeviceSeId();
        }
        return null;
    }

    public int getCalorie(int steps, int stride, int weight, int sportType, int sportTime, int pulse) {
        if (adapter != null) {
            return adapter.getCalorie(steps, stride, weight, sportType, sportTime, pulse);
        }
        return 0;
    }

    public void restoreFactory() {
        if (adapter != null) {
            adapter.restoreFactory();
        }
    }

    public void setSysTime(Date curDate) {
        if (adapter != null) {
            adapter.setSysTime(curDate);
        }
    }

    public int getBattery() {
        if (adapter != null) {
            return adapter.getBattery();
        }
        return 0;
    }

    public void vibrate(byte[] effectId) {
        if (adapter != null) {
            adapter.vibrate(effectId);
        }
    }

    public boolean deviceBinding(String seid) {
        if (adapter != null) {
            return adapter.deviceBinding(seid);
        }
        return false;
    }

    public LKLDeviceInfo getDeviceInfo() {
        if (adapter != null) {
            return adapter.getDeviceInfo();
        }
        return null;
    }

    public String getOSVersion() {
        if (adapter != null) {
            return adapter.getOSVersion();
        }
        return null;
    }

    public void powerOn() {
        if (adapter != null) {
            adapter.powerOn();
        }
    }

    public void powerOff() {
        if (adapter != null) {
            adapter.powerOff();
        }
    }

    public byte[] writeSEL78(byte[] req) {
        if (adapter != null) {
            return adapter.writeSEL78(req);
        }
        return null;
    }

    public byte[] readSEL78(byte[] res, int timeout) {
        if (adapter != null) {
            return adapter.readSEL78(res, timeout);
        }
        return null;
    }

    public void setMerchantName(String value) {
        if (adapter != null) {
            adapter.setMerchantName(value);
        }
    }

    public void disConnect() {
        if (adapter != null) {
            adapter.disConnect();
        }
    }

    public void setCurrentSportTarget(int steps) {
        if (adapter != null) {
            adapter.setCurrentSportTarget(steps);
        }
    }

    public void setSittingRemind(byte[] sittingReminds) {
        if (adapter != null) {
            adapter.setSittingRemind(sittingReminds);
        }
    }

    public int getCurrentSportTarget() {
        if (adapter != null) {
            return adapter.getCurrentSportTarget();
        }
        return 0;
    }

    public byte[] getSittingRemind() {
        if (adapter != null) {
            return adapter.getSittingRemind();
        }
        return null;
    }

    public byte[] effectiveSprotTaglist() {
        if (adapter != null) {
            return adapter.effectiveSprotTaglist();
        }
        return null;
    }

    public SportsRecord getCurrentSportRecord() {
        if (adapter != null) {
            return adapter.getCurrentSportRecord();
        }
        return null;
    }

    /**
     * offset selects which stored history record to fetch; its meaning and range are left to the
     * adapter.
     */
    public SportsRecord getHistorySportRecord(int offset) {
        if (adapter != null) {
            return adapter.getHistorySportRecord(offset);
        }
        return null;
    }

    public void clearHistorySportRecord(int offset) {
        if (adapter != null) {
            adapter.clearHistorySportRecord(offset);
        }
    }

    public byte[] effectiveSleepTaglist() {
        if (adapter != null) {
            return adapter.effectiveSleepTaglist();
        }
        return null;
    }

    /**
     * The adapter's result is cast to SleepNewRecord; a null result passes through, and an object
     * of another type throws ClassCastException here.
     */
    public SleepNewRecord getCurrentSleepRecord() {
        if (adapter != null) {
            return (SleepNewRecord) adapter.getCurrentSleepRecord();
        }
        return null;
    }

    /**
     * Applies the same cast as getCurrentSleepRecord, for the record at offset.
     */
    public SleepNewRecord getHistorySleepRecord(int offset) {
        if (adapter != null) {
            return (SleepNewRecord) adapter.getHistorySleepRecord(offset);
        }
        return null;
    }

    public void clearHistorySleepRecord(int offset) {
        if (adapter != null) {
            adapter.clearHistorySleepRecord(offset);
        }
    }

    public byte[] getRemind() {
        if (adapter != null) {
            return adapter.getRemind();
        }
        return null;
    }

    public void setRemind(byte[] reminds) {
        if (adapter != null) {
            adapter.setRemind(reminds);
        }
    }

    public void setBalanceRemind(byte[] reminds) {
        if (adapter != null) {
            adapter.setBalanceRemind(reminds);
        }
    }

    public byte[] getBalanceRemind() {
        if (adapter != null) {
            return adapter.getBalanceRemind();
        }
        return null;
    }

    public AlarmClockRecord getAlarmClock(int offset) {
        if (adapter != null) {
            return adapter.getAlarmClock(offset);
        }
        return null;
    }

    public void setAlarmClock(int offset, AlarmClockRecord alarmClock) {
        if (adapter != null) {
            adapter.setAlarmClock(offset, alarmClock);
        }
    }

    public LKLPersonalInfo getPersonalParams() {
        if (adapter != null) {
            return adapter.getPersonalParams();
        }
        return null;
    }

    public void setPersonalParams(LKLPersonalInfo personalParams) {
        if (adapter != null) {
            adapter.setPersonalParams(personalParams);
        }
    }

    public void setCallRemind(byte[] value) {
        if (adapter != null) {
            adapter.setCallRemind(value);
        }
    }

    public void setShortMsgRemind(byte[] value) {
        if (adapter != null) {
            adapter.setShortMsgRemind(value);
        }
    }

    public List<LKLConsumeRecord> fetchLocalConsumeRecords() {
        if (adapter != null) {
            return adapter.fetchLocalConsumeRecords();
        }
        return null;
    }

    public void clearLocalConsumeRecords() {
        if (adapter != null) {
            adapter.clearLocalConsumeRecords();
        }
    }

    public List<LKLTradeDetail> fetchPbocLog(String aid) {
        if (adapter != null) {
            return adapter.fetchPbocLog(aid);
        }
        return null;
    }

    public LKLPBOCAccountInfo getPBOCAccountInfo(String aid) {
        if (adapter != null) {
            return adapter.getPBOCAccountInfo(aid);
        }
        return null;
    }

    public void changeOTAMode(byte mode) {
        if (adapter != null) {
            adapter.changeOTAMode(mode);
        }
    }

    /**
     * address and filePath go straight to the adapter; with no adapter the listener is never
     * notified.
     */
    public void updateInOTAMode(String address, String filePath, LKLUpdateInOTAListener listener) {
        if (adapter != null) {
            adapter.updateInOTAMode(address, filePath, listener);
        }
    }

    public void stopOTAUpdate() {
        if (adapter != null) {
            adapter.stopOTAUpdate();
        }
    }

    /**
     * Declared to throw, but with no adapter it returns normally without writing anything, so
     * callers cannot rely on an exception to detect a missing adapter.
     */
    public void writeProfile(String version, LKLFileType fileType) throws Exception {
        if (adapter != null) {
            adapter.writeProfile(version, fileType);
        }
    }

    /**
     * With no adapter the stream is neither read nor closed here, so the caller must close it.
     */
    public void writeProfile(InputStream is, String version, LKLFileType fileType) throws IOException {
        if (adapter != null) {
            adapter.writeProfile(is, version, fileType);
        }
    }

    public LKLFileResult fetchProfile(LKLFileType fileType) {
        if (adapter != null) {
            return adapter.fetchProfile(fileType);
        }
        return null;
    }

    public void flushBalance() {
        if (adapter != null) {
            adapter.flushBalance();
        }
    }

    /**
     * Overload taking an explicit AID list, which is passed through as given.
     */
    public void flushBalance(List<LKLAIDEntry> aidlist) {
        if (adapter != null) {
            adapter.flushBalance(aidlist);
        }
    }


    /**
     * Sends one command buffer to the adapter and returns its response, or null with no adapter.
     */
    public byte[] execAPDU(byte[] apduStr) {
        if(adapter !=null){
            return adapter.execAPDU(apduStr);
        }
        return null;
    }


    public void setBatchNum(String value){
        if(adapter != null){
            adapter.setBatchNum(value);
        }
    }

    public String getBatchNum(){
        if(adapter != null){
            return adapter.getBatchNum();
        }
        return null;
    }




    /**
     * Callbacks from the adapter land here because setWatchType registers this manager as its
     * listener; every one of these bodies is empty, so connection, card and PIN events are ignored
     * at this level.
     */
    @Override
    public void onDeviceConnected() {

    }

    @Override
    public void onDeviceDisconnected() {

    }

    @Override
    public void onWaitingForDevice() {

    }

    @Override
    public void onDeviceUnplugged() {

    }

    @Override
    public void onNoDeviceDetected() {

    }

    @Override
    public void onDevicePlugged() {

    }

    @Override
    public void onDecodeCompleted(String mainbankno, String klsn, String otherbankno, int cardType, int entry,
                                  int cardOrg, String otherdata, String msb9f36, String msb9f1e, String tlvEncryResult) {
    }

    @Override
    public void onDecodingStart() {

    }

    @Override
    public void onDecodeError(LKLDecodeResult reason) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onInterrupted() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onWaitingForCardSwipe() {

    }

    @Override
    public void onCardSwipeDetected() {

    }

    @Override
    public void onWaitingForPinEnter() {

    }

    /**
     * These callbacks are declared to throw Exception, but their bodies are empty and never throw.
     */
    @Override
    public void onRequestSelectApplication() throws Exception {
    }

    @Override
    public void onRequestTransferConfirm() throws Exception {

    }

    @Override
    public void onRequestPinEntry() throws Exception {

    }

    @Override
    public void onFallback() throws Exception {

    }

    @Override
    public void onRequestOnline(LKLICCardInfo cardInfo) throws Exception {

    }

    @Override
    public void onPinInputCompleted(String pinBlock, String pinSequence, int pinLength) {

    }

    @Override
    public void onEmvFinished(boolean arg0, LKLICCardInfo cardInfo) throws Exception {

    }

    @Override
    public void otherError(int timeout, String errorMessage) {

    }

    /**
     * Returns -1 rather than 0 when no adapter is set, so a missing adapter does not read as a
     * zero value.
     */
    public int getHeartRate() {
        if (adapter != null) {
            return adapter.getHeartRate();
        }
        return -1;
    }

    /**
     * Both start and stop return false with no adapter; otherwise they return the adapter's
     * result.
     */
    public boolean startRealTimeHeartRate() {
        if (adapter != null) {
            return adapter.startRealTimeHeartRate();
        }
        return false;
    }

    public boolean stopRealTimeHeartRate() {
        if (adapter != null) {
            return adapter.stopRealTimeHeartRate();
        }
        return false;
    }

    /**
     * Returns null with no adapter, so callers must check before iterating; an adapter's list
     * passes through unchanged.
     */
    public List<LDHeartRateRecord> getHeartRateRecords() {
        if (adapter != null) {
            return adapter.getHeartRateRecords();
        }
        return null;
    }

}
