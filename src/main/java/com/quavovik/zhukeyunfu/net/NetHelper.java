/*
 * Sends measurement records (heart rate, blood pressure, sleep, steps, blood oxygen and position)
 * to a server as form posts, or stores them in a local table when the device has no connection.
 * parseDBModel and the per-kind upload methods all lead into the private uploadData. It picks a
 * numeric type code, then either builds a request map and hands it to setUpdate, or fills a
 * NotUploadedDBModel and saves it. uploadAllLocalData later replays stored rows on a background
 * thread through uploadLocalData, which rebuilds the same maps from the stored fields. The two
 * callbacks close the loop: a failed post saves the record for a later retry, a successful post
 * deletes the stored row, and location rows are kept but flagged as sent.
 */
package com.quavovik.zhukeyunfu.net;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.FileUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.litepal.crud.DataSupport;
import org.xutils.common.util.LogUtil;

/**
 * Implements the update callback, so each asynchronous post reports back to this singleton
 * together with the record it was sent for.
 */
public class NetHelper implements OkHttp.DataCallBackUpdate {
    private static final String TAG = "NetHelper";
    private static NetHelper instance;
    private  List<NotUploadedDBModelWithId> modelList;
    /**
     * Held statically for the life of the process. getInstance sets it only while it is still
     * null, so any later context passed in is ignored.
     */
    private static Context mContext;

    private NetHelper() {

    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances. The context
     * argument matters only on a call that finds mContext null; after that, any context may be
     * passed.
     */
    public synchronized static NetHelper getInstance(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        if (instance == null) {
            instance = new NetHelper();
        }
        Log.w(TAG, "getInstance: ");
        return instance;
    }


    /**
     * Uploads only the newest DBModel row that LitePal's findLast returns; older rows are not
     * looked at here. parseDBModel expects that result to be non-null.
     */
    public void uploadData() {
        parseDBModel(DataSupport.findLast(DBModel.class));
    }

    /**
     * Splits one combined reading into separate uploads, one per kind, and skips any kind whose
     * value is zero. For example, heart rate 72, systolic 0 and sleep values 0, 0, 2 send a
     * heart-rate upload and a sleep upload but no blood-pressure upload. Every upload carries the
     * row's timestamp.
     */
    public void parseDBModel(DBModel dbModel) {
        Log.w(TAG, "parseDBModel: " + dbModel.toString());
        long measureTime = dbModel.getTimeInMillis();
        int heartRate = dbModel.getHeartRate();
        // The value read by getCalory is passed as the second argument of uploadStepCount, which
        // stores and posts it as calories.
        long steps = dbModel.getCalory();
        int bpHigh = dbModel.getBloodPressure_high();
        int bpLow = dbModel.getBloodPressure_low();
        // 浅睡
        long shallowSleep = dbModel.getShallow_sleep_time();
        // 深睡
        long deepSleep = dbModel.getDeep_sleep_time();
        // 清醒次数
        int wakeupTimes = dbModel.getWakeup_times();
        // 步数
        long stepCount = dbModel.getStepCount();
        // 血氧
        long bloodoxygen1 = dbModel.getBloodOxygen();
        int tired = dbModel.getTiredValue();
        if (heartRate != 0) {
            uploadHeartRate(heartRate, measureTime);
        }
        // Only the systolic value is tested. The diastolic value is sent with whatever it holds,
        // including zero.
        if (bpHigh != 0) {
            uploadBloodPressure(bpHigh, bpLow, measureTime);
        }
        // Any one nonzero sleep field is enough to send all three fields.
        if (shallowSleep != 0 || deepSleep != 0 || wakeupTimes != 0) {
            uploadSleep(shallowSleep, deepSleep, wakeupTimes, measureTime);
        }
        if (stepCount != 0) {
            uploadStepCount(stepCount, steps, measureTime);
        }

        if (bloodoxygen1 != 0) {
            uploadBloodoXygen(bloodoxygen1, measureTime);
        }
        // The test uses the tired type, not the tired value. A tired value of 0 is therefore still
        // passed on when the type is nonzero.
        if (dbModel.getTiredType() != 0) {
            uploadTired(tired, measureTime);
        }

    }

    /**
     * 上传疲劳数据
     * @param tired
     * @param measureTime
     */
    public void uploadTired(int tired, long measureTime) {
        // Type code 7. The value travels as a decimal string and is parsed back to an int in
        // uploadData.
        uploadData(7, measureTime, String.valueOf(tired));
    }

    /**
     * 上传心率
     *
     * @param heartRate
     * @param measureTime
     */
    public void uploadHeartRate(int heartRate, long measureTime) {
        // Code 0 selects the heart-rate case both in uploadData and in uploadLocalData.
        uploadData(0, measureTime, String.valueOf(heartRate));
    }

    /**
     * 上传血压
     *
     * @param bpHigh
     * @param bpLow
     * @param measureTime
     */
    public void uploadBloodPressure(int bpHigh, int bpLow, long measureTime) {
        // Code 1. Order matters: params[0] is read as systolic (SBP) and params[1] as diastolic
        // (DBP).
        uploadData(1, measureTime, String.valueOf(bpHigh), String.valueOf(bpLow));
    }

    /**
     * 上传睡眠
     *
     * @param shallowSleep
     * @param deepSleep
     * @param wakeupTimes
     * @param measureTime
     */
    public void uploadSleep(long shallowSleep, long deepSleep, int wakeupTimes, long measureTime) {
        // Code 2, with params in the order shallow, deep, wake-ups. uploadData posts deep sleep
        // under Sleep_Date and shallow sleep under lightsleeptime. The wake-up count is stored on
        // the model but is not put in the post.
        uploadData(2, measureTime,
                String.valueOf(shallowSleep),
                String.valueOf(deepSleep),
                String.valueOf(wakeupTimes));
    }

    /**
     * 上传计步数据
     *
     * @param StepCount
     * @param calory
     * @param measureTime
     */
    public void uploadStepCount(long StepCount, long calory, long measureTime) {
        // Code 4. params[0] becomes the step field and params[1] the brun field of the post.
        uploadData(4, measureTime,
                String.valueOf(StepCount), String.valueOf(calory));
    }

    // 血氧
    public void uploadBloodoXygen(long oxygen, long measureTime) {
        // Code 5. The value is posted as BloodOxygen_data.
        uploadData(5, measureTime, String.valueOf(oxygen));
    }

    /**
     * @param measureTime   测量时间
     * @param latitude      纬度
     * @param longitude     经度
     * @param address       地址
     * @param mapCompany    地图公司
     * @param locationType  locationType
     */
    public void uploadPosition(long measureTime, double latitude, double longitude, String address, String mapCompany, String locationType, String status,String bracelet_mac_value) {
        // Code 8 with seven params in a fixed order, which uploadData reads by index 0 to 6.
        // String.valueOf on a null address, map company, type, status or bracelet value yields the
        // text "null", so none of these reaches the map as a null reference.
        uploadData(8, measureTime, String.valueOf(latitude),
                String.valueOf(longitude), String.valueOf(address), String.valueOf(mapCompany), String.valueOf(locationType), String.valueOf(status), String.valueOf(bracelet_mac_value));
    }

    /**
     * Every param is a string, so one varargs signature covers all kinds. Each case parses back
     * the indexes it needs, so callers must pass at least that many, in the order the upload
     * methods use. Connectivity is checked once, before anything is built. If the post later
     * fails, requestFailureUpdate saves the same model, so the record still ends up queued.
     */
    private void uploadData(int type, long measureTime, String... params) {
        Context context = mContext;
        if (NetWorkUtils.isConnectedByState(context)) {
            // 直接上传到服务器
            String braceletMac = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
            NotUploadedDBModel notUploadedDBModel = new NotUploadedDBModel();
            // Strips colons, dashes and spaces from the formatted time so it can form part of
            // filteruniqueid. That key is the phone number from preferences, then this time key,
            // then a per-kind suffix such as heart or bpm.
            String timeKey = DateUtils.stampToDate(measureTime).replace(":", "").replace("-", "").replace(" ", "");
            // The raw millisecond value is kept as a string. uploadLocalData parses it back with
            // Long.parseLong.
            notUploadedDBModel.setTimeCount(String.valueOf(measureTime));
            notUploadedDBModel.setBracelet_mac_value(braceletMac);
            notUploadedDBModel.setUserID(AppApplication.baseInfo.ID);

            switch (type) {
                case 0:
                    notUploadedDBModel.setType(0);
                    notUploadedDBModel.setHeartRate(Integer.parseInt(params[0]));
                    Map<String, String> paramsHeart = new HashMap<>();
                    paramsHeart.put("userID", AppApplication.baseInfo.ID);
                    // The server receives the formatted time from DateUtils, not the millisecond
                    // value stored on the model.
                    paramsHeart.put("measureTime", DateUtils.stampToDate(measureTime));
                    paramsHeart.put("heartFrequencydate", "" + Integer.parseInt(params[0]));
                    paramsHeart.put("bracelet_mac_value", "" + braceletMac);
                    paramsHeart.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "heart");
                    // The model travels with the request so the callbacks can read its type and
                    // id.
                    setUpdate(Contances.HEARTSAVE, paramsHeart, notUploadedDBModel);
                    break;
                case 1:
                    notUploadedDBModel.setType(1);
                    notUploadedDBModel.setBpLow(Integer.parseInt(params[1]));
                    notUploadedDBModel.setBpHigh(Integer.parseInt(params[0]));
                    Map<String, String> paramsBlood = new HashMap<>();
                    paramsBlood.put("userID", AppApplication.baseInfo.ID);
                    paramsBlood.put("measureTime", DateUtils.stampToDate(measureTime));
                    paramsBlood.put("DBP", "" + Integer.parseInt(params[1]));
                    paramsBlood.put("SBP", "" + Integer.parseInt(params[0]));
                    paramsBlood.put("bracelet_mac_value", "" + braceletMac);
                    paramsBlood.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "bpm");
                    setUpdate(Contances.BLOODSAVE, paramsBlood, notUploadedDBModel);
                    break;
                case 2:
                    notUploadedDBModel.setType(2);
                    notUploadedDBModel.setSleepShallow(Long.parseLong(params[0]));
                    notUploadedDBModel.setSleepDeep(Long.parseLong(params[1]));
                    notUploadedDBModel.setWakeupTimes(Integer.parseInt(params[2]));
                    Map<String, String> paramsSleep = new HashMap<>();
                    paramsSleep.put("userID", AppApplication.baseInfo.ID);
                    paramsSleep.put("measureTime", DateUtils.stampToDate(measureTime));
                    // Deep sleep is posted under Sleep_Date; the same mapping is used when a
                    // stored row is replayed.
                    paramsSleep.put("Sleep_Date", "" + Long.parseLong(params[1]));
                    paramsSleep.put("lightsleeptime", "" + Long.parseLong(params[0]));
                    paramsSleep.put("bracelet_mac_value", "" + braceletMac);
                    paramsSleep.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "sleep");
                    setUpdate(Contances.SLEEPSAVE, paramsSleep, notUploadedDBModel);
                    break;
                case 3:
                    notUploadedDBModel.setType(3);
                    notUploadedDBModel.setCalory(Long.parseLong(params[0]));
                    break;
                case 4:
                    notUploadedDBModel.setType(4);
                    notUploadedDBModel.setStepCount(Long.parseLong(params[0]));
                    notUploadedDBModel.setCalory(Long.parseLong(params[1]));
                    Map<String, String> paramsStep = new HashMap<>();
                    Log.e(TAG, "计步时间measureTime" + DateUtils.stampToDate(measureTime));
                    Log.e(TAG, notUploadedDBModel.toString());
                    paramsStep.put("userID", AppApplication.baseInfo.ID);
                    paramsStep.put("step", "" + Long.parseLong(params[0]));
                    paramsStep.put("brun", "" + Long.parseLong(params[1]));
                    paramsStep.put("measureTime", DateUtils.stampToDate(measureTime));
                    paramsStep.put("bracelet_mac_value", "" + braceletMac);
                    paramsStep.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "step");
                    setUpdate(Contances.STEPSAVE, paramsStep, notUploadedDBModel);
                    break;
                case 5:
                    notUploadedDBModel.setType(5);
                    notUploadedDBModel.setBloodoxygen(Long.parseLong(params[0]));
                    Map<String, String> paramsBox = new HashMap<>();
                    paramsBox.put("userID", AppApplication.baseInfo.ID);
                    paramsBox.put("measureTime", DateUtils.stampToDate(measureTime));
                    paramsBox.put("BloodOxygen_data", "" + Long.parseLong(params[0]));
                    paramsBox.put("bracelet_mac_value", "" + braceletMac);
                    paramsBox.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "box");
                    Log.e(TAG, paramsBox.toString());
                    setUpdate(Contances.OXYGENSAVE, paramsBox, notUploadedDBModel);
                    break;
                case 6:
                    notUploadedDBModel.setType(6);
                    notUploadedDBModel.setOpenid(params[0]);
                    break;
                case 7:
                    notUploadedDBModel.setType(7);
                    notUploadedDBModel.setTired(Integer.parseInt(params[0]));
                    break;
                case 8: //上传位置信息
                    notUploadedDBModel.setType(8);
                    notUploadedDBModel.setLatitude(Double.parseDouble(params[0]));
                    notUploadedDBModel.setLongitude(Double.parseDouble(params[1]));
                    notUploadedDBModel.setAddress(params[2]);
                    notUploadedDBModel.setMapcompany(params[3]);
                    notUploadedDBModel.setLocationtype(params[4]);
                    notUploadedDBModel.setStatius(params[5]);
                    // The bracelet address passed by the caller replaces the one read from
                    // preferences above.
                    notUploadedDBModel.setBracelet_mac_value(params[6]);
                    Log.e(TAG, notUploadedDBModel.toString());
                    Map<String, String> paramsLocation = new HashMap<>();
                    paramsLocation.put("userID", AppApplication.baseInfo.ID);
                    paramsLocation.put("measureTime", "");
                    paramsLocation.put("latitude", "" + params[0]);
                    paramsLocation.put("longitude", "" + params[1]);
                    paramsLocation.put("address", params[2]);
                    // setUpdate puts sessionid again with the same value, so this entry is
                    // overwritten rather than duplicated.
                    paramsLocation.put("sessionid", AppApplication.baseInfo.sessionid);
                    paramsLocation.put("mapcompany", params[3]);
                    paramsLocation.put("locationtype", params[4]);
                    paramsLocation.put("statius", params[5]);
                    paramsLocation.put("bracelet_mac_value", "" + params[6]);
                    paramsLocation.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + timeKey + "location");
                    // The callbacks tell a location upload by the model's type. The flag is shared
                    // by all requests in flight, not tied to one request.
                    isloction = true;
                    setUpdate(Contances.POSITION, paramsLocation, notUploadedDBModel);
                    LogUtil.e("上传的位置address=" + params[2]);
                    break;
            }
        } else {
            // 存入本地
            NotUploadedDBModel notUploadedDBModel = new NotUploadedDBModel();
            notUploadedDBModel.setTimeCount(String.valueOf(measureTime));
            notUploadedDBModel.setBracelet_mac_value(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""));
            notUploadedDBModel.setUserID(AppApplication.baseInfo.ID);

            // Code 3 has no case here. A call with it still saves a row that holds only the time,
            // bracelet address and user ID.
            switch (type) {
                case 0:
                    notUploadedDBModel.setType(0);
                    notUploadedDBModel.setHeartRate(Integer.parseInt(params[0]));
                    break;
                case 1:
                    notUploadedDBModel.setType(1);
                    notUploadedDBModel.setBpLow(Integer.parseInt(params[1]));
                    notUploadedDBModel.setBpHigh(Integer.parseInt(params[0]));
                    break;
                case 2:
                    notUploadedDBModel.setType(2);
                    notUploadedDBModel.setSleepShallow(Long.parseLong(params[0]));
                    notUploadedDBModel.setSleepDeep(Long.parseLong(params[1]));
                    notUploadedDBModel.setWakeupTimes(Integer.parseInt(params[2]));
                    break;
                case 4:
                    notUploadedDBModel.setType(4);
                    notUploadedDBModel.setStepCount(Long.parseLong(params[0]));
                    notUploadedDBModel.setCalory(Long.parseLong(params[1]));
                    break;
                case 5:
                    notUploadedDBModel.setType(5);
                    notUploadedDBModel.setBloodoxygen(Long.parseLong(params[0]));
                    break;
                case 6:
                    notUploadedDBModel.setType(6);
                    notUploadedDBModel.setOpenid(params[0]);
                    break;
                case 7:
                    notUploadedDBModel.setType(7);
                    notUploadedDBModel.setTired(Integer.parseInt(params[0]));
                    break;
                case 8: //上传位置信息
                    notUploadedDBModel.setType(8);
                    notUploadedDBModel.setLatitude(Double.parseDouble(params[0]));
                    notUploadedDBModel.setLongitude(Double.parseDouble(params[1]));
                    notUploadedDBModel.setAddress(params[2]);
                    notUploadedDBModel.setMapcompany(params[3]);
                    notUploadedDBModel.setLocationtype(params[4]);
                    notUploadedDBModel.setStatius(params[5]);
                    notUploadedDBModel.setBracelet_mac_value(params[6]);
                    break;


            }
            // Only this branch writes to the table directly. Online records reach it only through
            // the failure callback.
            notUploadedDBModel.save();
        }
    }

    /**
     * 上传本地的数据
     */
    public void uploadAllLocalData() {
        // The count runs on the calling thread; loading the rows and posting them run on a new
        // thread.
        int i = DataSupport.count(NotUploadedDBModel.class);
        Log.e("LocalUpload","上次没有上传的数据条目数"+i);
        // Returns early when nothing is stored, or below when there is no connection, so no thread
        // is started in either case.
        if(i == 0){
            return;
        }
        if (!NetWorkUtils.isConnectedByState(mContext)) {
            return;
        }
        // A new plain thread is started on each call. Rows leave the table only in the success
        // callback, so a row whose reply has not arrived yet is loaded again by a later call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NotUploadedDBModel> notUploadedDBModels = DataSupport.findAll(NotUploadedDBModel.class);
                for (int i = 0; i < notUploadedDBModels.size(); i++) {
                    // 上传数据到服务器
                    NotUploadedDBModel notUploadedDBModel = notUploadedDBModels.get(i);

                    // The loop does not wait for a reply before posting the next row; results come
                    // back through the callbacks.
                    uploadLocalData(notUploadedDBModel);
                }
            }
        }).start();


    }

    /**
     * Rebuilds the request map for one stored row from its fields and posts it. Rows of types 3, 6
     * and 7 match no case here and are not posted.
     */
    private void uploadLocalData(NotUploadedDBModel notUploadedDBModel) {
        // Checked for each row because the connection can drop while the loop runs. A skipped row
        // stays stored for the next run.
        if (!NetWorkUtils.isConnectedByState(mContext)) {
            return;
        }
        // The stored millisecond string. Each case formats it with DateUtils for measureTime and
        // uses it again, after the strip calls, in filteruniqueid.
        String measureTime = notUploadedDBModel.getTimeCount();
        switch (notUploadedDBModel.getType()) {
            case 0:
                Log.e(TAG,"measureTime"+ DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount()))+notUploadedDBModel.toString());
                Map<String, String> paramsBodyNew = new HashMap<>();
                paramsBodyNew.put("userID", notUploadedDBModel.getUserID());
                paramsBodyNew.put("measureTime", ""+DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                paramsBodyNew.put("heartFrequencydate", ""+notUploadedDBModel.getHeartRate());
                paramsBodyNew.put("bracelet_mac_value", ""+notUploadedDBModel.getBracelet_mac_value());
                // Joins the phone number, time string and the same suffix as the online path, so
                // the key has the same layout in both paths.
                measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                paramsBodyNew.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "heart");
                setUpdate(Contances.HEARTSAVE, paramsBodyNew, notUploadedDBModel);


                break;
            case 1:
                Log.e(TAG,"measureTime"+ DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount()))+notUploadedDBModel.toString());
                Map<String, String> paramsBodyBlood = new HashMap<>();
                paramsBodyBlood.put("userID", notUploadedDBModel.getUserID());
                paramsBodyBlood.put("measureTime", DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                paramsBodyBlood.put("DBP", ""+String.valueOf(notUploadedDBModel.getBpLow()));
                paramsBodyBlood.put("SBP", ""+String.valueOf(notUploadedDBModel.getBpHigh()));
                paramsBodyBlood.put("bracelet_mac_value", ""+notUploadedDBModel.getBracelet_mac_value());
                measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                paramsBodyBlood.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "bpm");
                setUpdate(Contances.BLOODSAVE, paramsBodyBlood, notUploadedDBModel);
                break;
            case 2:
                Log.e(TAG,"measureTime"+ DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount()))+notUploadedDBModel.toString());
                Map<String, String> paramsBodySleep = new HashMap<>();
                paramsBodySleep.put("userID", notUploadedDBModel.getUserID());
                paramsBodySleep.put("measureTime", DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                // Same field mapping as the online path: deep sleep goes to Sleep_Date and shallow
                // sleep to lightsleeptime.
                paramsBodySleep.put("Sleep_Date", String.valueOf(notUploadedDBModel.getSleepDeep()));
                paramsBodySleep.put("lightsleeptime", String.valueOf(notUploadedDBModel.getSleepShallow()));
                paramsBodySleep.put("bracelet_mac_value", ""+notUploadedDBModel.getBracelet_mac_value());
                measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                paramsBodySleep.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "sleep");
                setUpdate(Contances.SLEEPSAVE, paramsBodySleep, notUploadedDBModel);
                break;
            case 4:
                Log.e(TAG,"measureTime"+ DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount()))+notUploadedDBModel.toString());
                Map<String, String> paramsBodyStep = new HashMap<>();
                paramsBodyStep.put("userID", notUploadedDBModel.getUserID());
                paramsBodyStep.put("step", String.valueOf(notUploadedDBModel.getStepCount()));
                paramsBodyStep.put("brun", String.valueOf(notUploadedDBModel.getCalory()));
                paramsBodyStep.put("measureTime", DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                paramsBodyStep.put("bracelet_mac_value", ""+notUploadedDBModel.getBracelet_mac_value());
                measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                paramsBodyStep.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "step");
                setUpdate(Contances.STEPSAVE, paramsBodyStep, notUploadedDBModel);
                break;
            case 5:
                Log.e(TAG,"measureTime"+ DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount()))+notUploadedDBModel.toString());
                Map<String, String> paramsBodyBox = new HashMap<>();
                paramsBodyBox.put("userID", notUploadedDBModel.getUserID());
                paramsBodyBox.put("measureTime", DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                paramsBodyBox.put("BloodOxygen_data", String.valueOf(notUploadedDBModel.getBloodoxygen()));
                paramsBodyBox.put("bracelet_mac_value", ""+notUploadedDBModel.getBracelet_mac_value());
                measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                paramsBodyBox.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "box");
                setUpdate(Contances.OXYGENSAVE, paramsBodyBox, notUploadedDBModel);
                break;
            case 8: //上传位置信息
                Log.e(TAG,notUploadedDBModel.toString()+">>>"+DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));

                // Only location rows not yet flagged as sent are posted. Flagged rows stay in the
                // table but are skipped.
                if(notUploadedDBModel.getIfUpdate() == 0) {
                    Map<String, String> paramsLocation = new HashMap<>();
                    paramsLocation.put("userID", notUploadedDBModel.getUserID());
                    paramsLocation.put("measureTime", DateUtils.stampToDate(Long.parseLong(notUploadedDBModel.getTimeCount())));
                    paramsLocation.put("latitude", ""+notUploadedDBModel.getLatitude());
                    paramsLocation.put("longitude", ""+notUploadedDBModel.getLongitude());
                    paramsLocation.put("address", notUploadedDBModel.getAddress());
                    paramsLocation.put("mapcompany", notUploadedDBModel.getMapcompany());
                    paramsLocation.put("locationtype", notUploadedDBModel.getLocationtype());
                    paramsLocation.put("bracelet_mac_value", notUploadedDBModel.getBracelet_mac_value());
                    paramsLocation.put("statius", notUploadedDBModel.getStatius());
                    measureTime = measureTime.replace(":", "").replace("-", "").replace(" ", "");
                    paramsLocation.put("filteruniqueid", SPUtils.getString(mContext, "userphone", "") + measureTime + "location");

                    isloction = true;
                    setUpdate(Contances.POSITION,paramsLocation,notUploadedDBModel);
                }
                break;
        }
    }

    // 添加sessionid后异步提交
    public void setUpdate(String requestCode, Map<String, String> paramsBody, NotUploadedDBModel model) {
        // Adds the session ID to the caller's map, so the map passed in is changed. The session is
        // read when the post is sent, not when the record was made, so replayed rows use the
        // current session.
        paramsBody.put("sessionid", AppApplication.baseInfo.sessionid);
        Log.e(TAG,"sessionid:"+ AppApplication.baseInfo.sessionid);
        // Posts asynchronously and returns at once. The result comes back through
        // requestSuccessUpdate or requestFailureUpdate on this singleton, along with the model.
        OkHttp.postAsyncUpdate(Contances.Comm + requestCode, paramsBody, model, this);
    }

    boolean isloction = false;

    @Override
    public void requestFailureUpdate(Request request, IOException e, NotUploadedDBModel model) {
        // Saving queues the record for uploadAllLocalData. A model from the online path has not
        // been stored before, so this is how a failed direct upload gets retried later.
        model.save();
        LogUtil.e("请求结果失败 requestFailureUpdate");
        // The flag is cleared after a location response. The log
        // file path sits under external storage.
        if (model.getType() == 8){
            isloction = false;
            FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/定位日志/log.txt", "\n"+"定位数据上传服务器失败" + DateUtils.getCurTime(), true);
        }
    }

    /**
     * Server base address read from a JVM system property, with the shown default used when the
     * property is unset.
     */
    public static String basicUrl = System.getProperty("zhukeyunfu.bandserver", "http://www.wristcloud.example");
    public static DBModel dbModel;
    public static boolean isupdata = false ;
    @Override
    public void requestSuccessUpdate(String result, boolean isstatus, int status, String message, NotUploadedDBModel model) throws Exception {
        LogUtil.e("请求结果成功 result:"+result+",message:"+message+",isloction:"+isloction);
        // Location records are kept and marked as sent instead of being deleted.
        if (model.getType() == 8){
            // An id of -1 is handled as a model with no stored row: it is flagged and inserted, so
            // a local record of the sent location exists.
            if (model.getId() == -1){
                model.setIfUpdate(1);
                Log.e(TAG,"save"+model.save()+"");
            }else{
                // A stored row is updated in place by id, setting only the ifUpdate column to 1,
                // which makes uploadLocalData skip it from then on.
                ContentValues values = new ContentValues();
                values.put("ifUpdate", 1);
                Log.e(TAG,"update"+DataSupport.update(NotUploadedDBModel.class,values,model.getId())+"");
            }



            isloction = false;
            FileUtils.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/定位日志/log.txt", "\n"+"定位数据上传服务器成功" + DateUtils.getCurTime(), true);
        }else {
            // Any other kind is removed by id once the server has accepted it, which ends its
            // retries.
            DataSupport.delete(NotUploadedDBModel.class,model.getId());//删除已上传的记录
        }


    }

}
