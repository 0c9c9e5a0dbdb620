/*
 * Shows today's health summary (steps, calories, distance, sleep, heart rate, blood pressure,
 * blood oxygen and fatigue) read from the local LitePal database, and asks the connected device to
 * sync new data. After the views are bound, init starts a GetDataTask that queries today's rows
 * off the main thread and hands them to refreshUI in onPostExecute. The same task is started again
 * by pull-to-refresh, by handler messages and by EventBus events, so database and device changes
 * flow back to the cards. requestSyncData sends sync commands through CommandManager, or through
 * the application object for bracelet-type devices, with start times held to at most seven days
 * back. mHandler's delayed messages debounce reloads and close the refresh indicator three seconds
 * after the latest load or sync notice, and clearedData blocks syncing after a data clear until
 * the user pulls to refresh.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.ui.HealthWeeklyActivity;
import com.quavovik.zhukeyunfu.ui.SleepActivity;
import com.quavovik.zhukeyunfu.ui.StepActivity;
import com.quavovik.zhukeyunfu.ui.measure.BloodOxActivity;
import com.quavovik.zhukeyunfu.ui.measure.BloodPressureActivity;
import com.quavovik.zhukeyunfu.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfu.ui.measure.MeasureActivity;
import com.quavovik.zhukeyunfu.ui.measure.TireActivity;
import com.quavovik.zhukeyunfu.ui.run.RunActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.StepProgressView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.het.comres.view.ListenerScrollView;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * <p/>
 * 主要功能： 健康界面
 * <p/>
 */
public class HealthFragment extends BaseFragment implements BaseHandler.CallBack, View.OnLongClickListener {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Bind(R.id.ptrs)
    PullToRefreshScrollView ptrs;
    /**
     * Spun endlessly by the rotation animation that init starts.
     */
    @Bind(R.id.pull_to_refresh_image)
    ImageView mPullToRefreshImage;
    /**
     * Visible until the first CLOSE_REFRESH_DATA message. callBack hides it then, and after that
     * point it ends refreshes with onRefreshComplete instead.
     */
    @Bind(R.id.fl_r)
    FrameLayout fl_r;

    @Bind(R.id.tv_measure)
    TextView tv_measure;
    @Bind(R.id.tv_step)
    TextView tv_step;
    @Bind(R.id.tv_calory)
    TextView tv_calory;
    @Bind(R.id.tv_calory_unit)
    TextView tv_calory_unit;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_distance_unit)
    TextView tv_distance_unit;
    @Bind(R.id.health_tv_hour)
    TextView health_tv_hour;
    @Bind(R.id.health_tv_minute)
    TextView health_tv_minute;
    @Bind(R.id.health_tv_heart_rate)
    TextView health_tv_heart_rate;
    @Bind(R.id.health_tv_blood_pressure)
    TextView health_tv_blood_pressure;
    @Bind(R.id.health_tv_blood_oxygen)
    TextView health_tv_blood_oxygen;
    @Bind(R.id.health_tv_tired)
    TextView health_tv_tired;
    /**
     * Filled by refreshUI with today's step count measured against the stored target step count.
     */
    @Bind(R.id.step_progress)
    StepProgressView step_progress;
    @Bind(R.id.layout_step)
    LinearLayout layout_step;
    @Bind(R.id.layout_sleep)
    LinearLayout layout_sleep;
    @Bind(R.id.layout_heart_rate)
    LinearLayout layout_heart_rate;
    @Bind(R.id.layout_blood_pressure)
    LinearLayout layout_blood_pressure;
    @Bind(R.id.layout_blood_oxygen)
    LinearLayout layout_blood_oxygen;
    @Bind(R.id.layout_tired)
    LinearLayout layout_tired;
    @Bind(R.id.layout_health_weekly)
    LinearLayout layout_health_weekly;

    @Bind(R.id.iv_blood_oxygen)
    ImageView iv_blood_oxygen;
    @Bind(R.id.iv_blood_pressure)
    ImageView iv_blood_pressure;
    @Bind(R.id.view)
    View view;

    private static final String TAG = "HealthFragment";
    private static final String TAG2 = "BasicHistoryApi";
    private DrawerLayout mDrawerLayout;
    /**
     * Holds only the task started in init, which is the one onDestroy cancels. Tasks started by
     * pull-to-refresh, messages and events are not kept anywhere.
     */
    private GetDataTask mGetDataTask;
    private Context mContext;
    private CommandManager mManager;
    /**
     * Built with this fragment as its BaseHandler.CallBack. callBack below handles the message
     * codes defined in this class.
     */
    private Handler mHandler = new BaseHandler(this);
    /**
     * Start time of the next step sync. requestSyncData reads it from SPUtils and raises it to no
     * earlier than seven days ago.
     */
    private long lastSyncDataTime;
    /**
     * Set after a CLEAR_DATA_SUCCESS event and reset only by pull-to-refresh. While it is true,
     * requestSyncData returns at once.
     */
    private boolean clearedData;
    /**
     * The three data codes all lead to the same action, a fresh GetDataTask. CLOSE_REFRESH_DATA
     * ends the refresh state.
     */
    private static final int MSG_DB_CHANGE = 0;
    private static final int MSG_STEP_SLEEP_CHANGE = 1;
    private static final int MSG_ONE_KEY_MEASURE = 6;
    private static final int CLOSE_REFRESH_DATA = 8;
    /**
     * Last step count loaded by any GetDataTask, exposed through getStep. It is static, so every
     * instance of the fragment shares it and it outlives them.
     */
    private static int stepCount = 0;
    /**
     * Kept in a field so the button listeners created in setDialogDeleteFriendsShow can dismiss
     * the dialog they belong to.
     */
    Dialog dialog;
    int x;
    int y;

    /**
     * Each message sent to mHandler ends up here and is handled by its code.
     */
    @Override
    public void callBack(Message msg) {
        switch (msg.what) {
            case MSG_DB_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_STEP_SLEEP_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_ONE_KEY_MEASURE:
                new GetDataTask().execute();
                break;
            // On the first close, fl_r is hidden and ptrs gets a touch listener returning false.
            // That replaces init's listener, which returned true and so swallowed every touch, and
            // only then can the scroll view be dragged and pulled. Later closes just end a
            // pull-to-refresh that is in progress.
            case CLOSE_REFRESH_DATA:
                if (fl_r.getVisibility() == View.VISIBLE) {
                    fl_r.setVisibility(View.GONE);
                    ptrs.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                } else {
                    ptrs.onRefreshComplete();
                }
                break;
        }
    }

    public void setDrawerLayout(DrawerLayout lay) {
        this.mDrawerLayout = lay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is wider than the view's lifetime.
        // That is why onPostExecute checks ptrs and requestSyncData checks mManager before doing
        // any work.
        EventBus.getDefault().register(this);
        Log.i(TAG2, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the root element of fragment_health
        // are not applied.
        return inflater.inflate(R.layout.fragment_health, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because init and everything after it read the @Bind fields,
        // which stay null until HealthFragment$$ViewBinder.bind has run.
        ButterKnife.bind(this, view);
        // Opens or creates LitePal's database before GetDataTask queries it.
        Connector.getDatabase();
        mContext = getActivity();
        // mManager must be set before init, because requestSyncData, reached from refresh and from
        // onResume, returns early while it is null.
        mManager = CommandManager.getInstance(mContext);
        init();
    }

    private void init() {
        initTopbar();

        tv_measure.setText(DateUtils.getCurTime3());

        mGetDataTask = new GetDataTask();
        mGetDataTask.execute();

        // A linear spin from 0 to 360 degrees about the image's centre, 600 ms per turn,
        // restarting forever. Nothing in this class stops it.
        final Animation operatingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        operatingAnim.setInterpolator(lir);
        operatingAnim.setStartTime(0);
        operatingAnim.setDuration(600);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setRepeatMode(Animation.RESTART);
        operatingAnim.setFillAfter(true);
        mPullToRefreshImage.startAnimation(operatingAnim);

        // Swallows every touch so the scroll view cannot be dragged or pulled until callBack
        // replaces this listener, three seconds after the first load finishes.
        ptrs.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
        ptrs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListenerScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListenerScrollView> refreshView) {
                // Pull-to-refresh is the only place clearedData is reset, so a manual pull resumes
                // device syncing after a clear. The reload here runs at once and runs again when
                // sync events arrive.
                clearedData = false;
                requestSyncData();
                new GetDataTask().execute();

            }

        });

        ptrs.getLoadingLayoutProxy().setRefreshingLabel(
                getResources().getString(R.string.syncing_data));
        ptrs.getLoadingLayoutProxy().setPullLabel(
                getResources().getString(R.string.pulldown_sync_data));
        ptrs.getLoadingLayoutProxy().setReleaseLabel(
                getResources().getString(R.string.refresh_sync_data));

    }

    /**
     * Every return to the foreground syncs if the device is connected. Until version info has been
     * received, it also asks the device for it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppApplication.isConnected) {
            requestSyncData();
        }
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }

    }

    /**
     * Starts a device sync unless data was just cleared or the view is not set up yet.
     * Bracelet-type devices, judged by the name stored under connectedDeviceName, sync through the
     * application object and show the alternate blood-oxygen and blood-pressure icons. Other
     * devices get a time sync, then a step-data sync and a sleep-data sync, each from its own
     * start time stored in SPUtils.
     */
    private void requestSyncData() {
        if (clearedData) {
            return;
        }
        if (mManager == null) {
            return;
        }
        /*当前连接的设备*/
        String mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
        if (AppApplication.isBraceletType(mDeviceName)) {
            Log.e("lq", "同步数据了");
            AppApplication.mApplication.GET_TODAY_SPORT_RECORD();
            iv_blood_oxygen.setImageResource(R.drawable.icon_home_blood_oxygen2);
            iv_blood_pressure.setImageResource(R.drawable.icon_home_blood_pressure2);
        } else {
            iv_blood_oxygen.setImageResource(R.drawable.icon_home_blood_oxygen);
            iv_blood_pressure.setImageResource(R.drawable.icon_home_blood_pressure);
            mManager.setTimeSync();
            Log.d("lq", "同步数据了");
            // 604800000 ms is seven days. With no stored value, the default is exactly seven days
            // ago. An older stored time is raised to seven days ago, so at most a week is
            // requested: a last sync ten days back becomes a request from seven days back.
            lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - 604800000L);
            lastSyncDataTime = (lastSyncDataTime > System.currentTimeMillis() - 604800000L)
                    ? lastSyncDataTime
                    : System.currentTimeMillis() - 604800000L;
            Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
            mManager.setSyncData(lastSyncDataTime);

            // Sleep uses its own stored start time with the same seven-day floor. Here it is
            // applied with <= instead of the conditional above, and both give the same result.
            long sleepStartTime = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - 604800000L);
            if (sleepStartTime <= System.currentTimeMillis() - 604800000L) {
                sleepStartTime = System.currentTimeMillis() - 604800000L;
            }
            Log.d("lq", "同步时间：" + DateUtils.getDayHourMinutes(mContext, sleepStartTime));
            mManager.setSyncSleepData(sleepStartTime);
            Log.e("zgy", "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, sleepStartTime));
        }
    }

    /**
     * 从数据库获取指定最新一条数据，在onpostExecute中调用。
     * 每个类型只获取当天列表中下标0的数据
     */
    private void refreshUI(StepAndSleepModel stepModel,
                           StepAndSleepModel stepSleepModel,
                           List<DBModel> hrModels,
                           List<DBModel> bpModels,
                           List<DBModel> boModels,
                           List<DBModel> tiredModels,
                           SleepWeekModel sleepModel) {
        // A card is updated only for data whose formatted date matches today and whose value is
        // non-zero. Otherwise the view keeps whatever text it already had, since nothing is
        // cleared here. The date test compares the first six characters of
        // DateUtils.getDayHourMinutes with DateUtils.getADate, so both must format the day the
        // same way.
        String strDate = "";
        // This local shadows the static stepCount. The static field is updated in onPostExecute,
        // not here.
        int stepCount = 0;
        if (stepModel != null) {
            try {
                stepCount = stepModel.getStepCount();
                // An exception while reading the count or formatting its time is swallowed and
                // leaves strDate empty, so the date test below fails and the step card keeps its
                // old values.
                strDate = DateUtils.getDayHourMinutes(mContext, stepModel.getTimeInMillis()).substring(0, 6).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /*步数换算单位*/
        String today = DateUtils.getADate(mContext).trim();
        if (today.equals(strDate)) {//过滤不是当天的数据
            if (0 != stepCount) {
                String mStartCount = SPUtils.getString(mContext, SPUtils.TARGET_STEP_COUNT_STRING);
                // A missing or empty target falls back to 8000 steps. A stored value that is not
                // numeric makes parseFloat throw.
                if (mStartCount == null) {
                    mStartCount = "8000";
                }
                if (mStartCount.equals("")) {
                    mStartCount = "8000";
                }
                float Seach_step = Float.parseFloat(mStartCount);
                step_progress.setFirstProgress(stepCount, Seach_step);
                tv_step.setText("" + stepCount);
                /*千卡*/
                tv_calory.setText("" + stepModel.getCalory());
                String mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                /*运动距离*/
                float runDistance = (float) ((double) (stepCount * 7) / 10.0);/*米*/
                if (0 < runDistance) {
                    // Above 1000 m the value is shown in km, cut (not rounded) to two decimals.
                    // For example, 12345 steps gives 8641.5 m, then 8.6415, which is shown as
                    // 8.64.
                    if (runDistance > 1000) {/*转换单位*/
                        String trueDistance = runDistance / 1000.0 + "";
                        try {
                            trueDistance = trueDistance.substring(0, trueDistance.indexOf(".") + 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_distance.setText(trueDistance);
                        tv_distance_unit.setText("Km");
                    } else {
                        String distance = runDistance + "";
                        int ndex = distance.indexOf(".");
                        try {
                            // For a metre string such as 350.0 (from 500 steps), cutting to two
                            // decimals runs past its end. The exception is caught and 350.0 is
                            // shown unchanged.
                            distance = distance.substring(0, ndex + 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_distance.setText(distance);
                        tv_distance_unit.setText("m");
                    }
                }
            }
        }

        /*显示今天的睡眠时间*/
        if (sleepModel != null) {
            // Displayed sleep is deep plus shadow minutes. A total of up to 900 minutes (15 hours)
            // is split into hours and minutes, so 450 shows as 7 h 30 min.
            long sumMins = sleepModel.getDeep_sleep_time() + sleepModel.getShadow_sleep_time();
            if (sumMins <= 60L * 15) {
                long min = sumMins % 60;
                long hour = sumMins / 60;
                health_tv_hour.setText(String.valueOf(hour));
                health_tv_minute.setText(String.valueOf(min));
            } else {
                Log.i("zst", "睡眠数据异常");
                // A larger total is logged and the method returns here, so the heart-rate,
                // blood-pressure, blood-oxygen and fatigue cards are not updated in this pass.
                return;
            }
        }
        // GetDataTask sorts each list newest first, so index 0 is the latest reading of the day.
        // The date and non-zero checks repeat the query's own filters.
        if (hrModels != null && hrModels.size() != 0) {
            DBModel hrModel = hrModels.get(0);
            String strDate2 = DateUtils.getDayHourMinutes(mContext, hrModel.getTimeInMillis()).substring(0, 6).trim();
            int heartRate = hrModel.getHeartRate();
            if (today.equals(strDate2)) {//过滤不是当天的数据
                if (0 != heartRate) {
                    health_tv_heart_rate.setText(String.valueOf(heartRate));
                }
            }
        }
        if (bpModels != null && bpModels.size() != 0) {
            DBModel bpModel = bpModels.get(0);
            int bloodPressure_low = bpModel.getBloodPressure_low();
            int bloodPressure_high = bpModel.getBloodPressure_high();
            String strDate3 = DateUtils.getDayHourMinutes(mContext, bpModel.getTimeInMillis()).trim().substring(0, 6).trim();
            if (today.equals(strDate3)) {//过滤不是当天的数据
                // Both readings must be non-zero, and they are shown high over low, for example
                // 120/80.
                if (0 != bloodPressure_low && 0 != bloodPressure_high) {
                    health_tv_blood_pressure.setText(bloodPressure_high + "/" + bloodPressure_low);
                }
            }

        }
        if (boModels != null && boModels.size() > 0) {
            DBModel boModel = boModels.get(0);
            int bloodOxygen = boModel.getBloodOxygen();
            String strDate4 = DateUtils.getDayHourMinutes(mContext, boModel.getTimeInMillis()).trim().substring(0, 6).trim();
            if (today.equals(strDate4)) {//过滤不是当天的数据
                if (0 != bloodOxygen) {
                    health_tv_blood_oxygen.setText(bloodOxygen + "%");
                }

            }
        }
        if (tiredModels != null && tiredModels.size() > 0) {
            DBModel tiredModel = tiredModels.get(0);
            String strDate5 = DateUtils.getDayHourMinutes(mContext, tiredModel.getTimeInMillis()).substring(0, 6).trim();
            int tiredValue = tiredModel.getTiredType();
            if (today.equals(strDate5)) {//过滤不是当天的数据
                // Levels 1, 2 and 3 map to their own strings. Any other value shows the heavy
                // level.
                if (1 == tiredValue) {
                    health_tv_tired.setText(getResources().getString(R.string.no_tired));
                } else if (2 == tiredValue) {
                    health_tv_tired.setText(getResources().getString(R.string.mild_tired));
                } else if (3 == tiredValue) {
                    health_tv_tired.setText(getResources().getString(R.string.middle_tired));
                } else {
                    health_tv_tired.setText(getResources().getString(R.string.heavy_tired));
                }
            }
        }
    }

    /**
     * Called again on DEVICE_CONNECT_CHANGE as well as at start, because whether the measure
     * option appears depends on the current device. The right-hand text opens MeasureActivity only
     * when band_type is neither of the two values checked and the stored device name is not a
     * bracelet type.
     */
    private void initTopbar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.quantouming));
        mCommonTopBar.setTitle("健康");
        mCommonTopBar.setUpNavigate(R.drawable.icon_lt_health, this);
        mCommonTopBar.setLeftRedDot(false);
        /*左侧按钮打开健康周报*/
        mCommonTopBar.setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HealthWeeklyActivity.class));
            }

        });
        mCommonTopBar.setVisibility(View.VISIBLE);
        if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
            mCommonTopBar.setRightTextVisible(false);
        } else {
            /*当前连接的设备*/
            String mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
            Log.e(TAG, "mDeviceName:" + mDeviceName);
            if (AppApplication.isBraceletType(mDeviceName)) {
                mCommonTopBar.setRightTextVisible(false);
            } else {
                mCommonTopBar.setRightTextVisible(true);
                mCommonTopBar.setUpTextOption(getString(R.string.measure), new View.OnClickListener() {//右上角测量对话框跳转
                    @Override
                    public void onClick(View v) {
                        MeasureActivity.startMeasureActivity(mContext);
                    }
                });
            }
        }

    }

    /**
     * The handler is cleared first so no pending reload or close message runs against views that
     * ButterKnife.unbind is about to null. Only the task from init is cancelled. A task started
     * elsewhere still finishes and relies on onPostExecute's ptrs check.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mGetDataTask.cancel(true);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Opens the detail screen for the tapped card. For a bracelet-type device, blood pressure and
     * blood oxygen show the unopened toast instead of opening a screen. layout_health_weekly opens
     * RunActivity, while the top bar's own left button opens HealthWeeklyActivity.
     */
    @OnClick({R.id.left_click, R.id.layout_step, R.id.layout_sleep, R.id.layout_heart_rate, R.id.layout_blood_pressure, R.id.layout_blood_oxygen, R.id.layout_tired, R.id.layout_health_weekly})
    @Override
    public void onClick(View view) {
        Intent intent;
        String mDeviceName;
        switch (view.getId()) {
            case R.id.layout_step:/*运动*/
                intent = new Intent(mContext, StepActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.layout_sleep:/*睡眠*/
                intent = new Intent(mContext, SleepActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.layout_heart_rate:/*心率*/
                intent = new Intent(mContext, HeartRateActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.layout_blood_pressure:/*血压*/
                mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                if (AppApplication.isBraceletType(mDeviceName)) {
                    Toast.makeText(mContext, getString(R.string.unopened), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, BloodPressureActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.layout_blood_oxygen:/*血氧*/
                mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                if (AppApplication.isBraceletType(mDeviceName)) {
                    Toast.makeText(mContext, getString(R.string.unopened), Toast.LENGTH_SHORT).show();
                } else {
                    BloodOxActivity.startBloodOxActivity(mContext);
                }
                break;
            case R.id.layout_tired:/*疲劳*/
                intent = new Intent(mContext, TireActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.layout_health_weekly:
                startActivity(new Intent(mContext, RunActivity.class));
                break;
        }
    }

    /**
     * Every listed card passes the pressed view to getViewLocation. Returning true consumes the
     * long press, so no click follows it.
     */
    @OnLongClick({R.id.layout_step, R.id.layout_sleep, R.id.layout_heart_rate, R.id.layout_blood_pressure, R.id.layout_blood_oxygen, R.id.layout_tired, R.id.layout_health_weekly})
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layout_step:/*运动*/
                getViewLocation(v);
                break;
            case R.id.layout_sleep:/*睡眠*/
                getViewLocation(v);
                break;
            case R.id.layout_heart_rate:/*心率*/
                getViewLocation(v);
                break;
            case R.id.layout_blood_pressure:/*血压*/
                getViewLocation(v);
                break;
            case R.id.layout_blood_oxygen:/*血氧*/
                getViewLocation(v);
                break;
            case R.id.layout_tired:/*疲劳*/
                getViewLocation(v);
                break;
            case R.id.layout_health_weekly:
                getViewLocation(v);
                break;
        }
        return true;
    }


    public void getViewLocation(View v) {
    }

    /**
     * Shows the dialog_health_show layout in a Dialog whose window is exactX by exactY pixels,
     * placed at window offsets x and y. Both buttons only dismiss it. The screen size is read but
     * only logged.
     */
    public void setDialogDeleteFriendsShow(int x, int y, int exactX, int exactY) {
        dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_health_show, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        //获取屏幕的宽和高
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Log.e("test", "screenWidth:" + screenWidth);
        Log.e("test", "screenHeight:" + screenHeight);

        lp.width = exactX;
        lp.height = exactY;
        lp.x = x;
        lp.y = y;
        w.setAttributes(lp);

        dialog.show();
    }

    /**
     * Loads today's readings on a background thread into this task's own fields, then
     * onPostExecute passes them to refreshUI on the main thread. Callers always create a new
     * instance, because an AsyncTask can execute only once.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<View>> {

        StepAndSleepModel stepAndSleepModel;
        List<DBModel> hrModels;
        List<DBModel> bpModels;
        List<DBModel> boModels;
        private List<DBModel> tiredModels;
        SleepWeekModel sleepWeekModel;

        @Override
        protected List<View> doInBackground(Void... params) {
            Log.e("zgy", "读取数据");
            /*修改数据库后在在此添加读取语句*/
            Date date = new Date();
            // Today runs from DateUtils' start of day to now. Each query keeps only rows with a
            // non-zero value for its own measure and sorts newest first, which refreshUI relies on
            // when it reads index 0.
            long endTimestamp = System.currentTimeMillis();/*当前时间*/
            long startTimestamp = DateUtils.getStartTimeStampOfDay(date);/*0点*/
            hrModels = DataSupport.where("timeInMillis between ? and ? and heartRate != 0"
                    , String.valueOf(startTimestamp), String.valueOf(endTimestamp)).order("timeInMillis desc").find(DBModel.class);
            bpModels = DataSupport.where("timeInMillis between ? and ? and bloodPressure_high != 0 and bloodPressure_low != 0"
                    , String.valueOf(startTimestamp), String.valueOf(endTimestamp)).order("timeInMillis desc").find(DBModel.class);
            boModels = DataSupport.where("timeInMillis between ? and ? and bloodOxygen != 0"
                    , String.valueOf(startTimestamp), String.valueOf(endTimestamp)).order("timeInMillis desc").find(DBModel.class);
            // The step card uses the last StepAndSleepModel row. parse deletes all such rows
            // before it saves a new one.
            stepAndSleepModel = DataSupport.findLast(StepAndSleepModel.class);
            List<StepAndSleepModel> all = DataSupport.findAll(StepAndSleepModel.class);
            for (StepAndSleepModel and : all) {
                Log.i("zgy", "asdf" + and.toString());
            }

            tiredModels = DataSupport.where("timeInMillis between ? and ? and tiredValue != 0", String.valueOf(startTimestamp), String.valueOf(endTimestamp)).order("timeInMillis desc").find(DBModel.class);

            /* sleep */
            Calendar sleepStartCal = Calendar.getInstance();
            // Calendar is lenient by default, so hour -3 rolls back to 21:00 of the previous day.
            // Together with the 09:00 end below, sessions starting between 21:00 yesterday and
            // 09:00 today count as last night's sleep.
            sleepStartCal.set(Calendar.HOUR_OF_DAY, -3);
            sleepStartCal.set(Calendar.MINUTE, 0);
            sleepStartCal.set(Calendar.SECOND, 0);
            Date sleepStart = sleepStartCal.getTime();

            Calendar sleepEndCal = Calendar.getInstance();
            sleepEndCal.set(Calendar.HOUR_OF_DAY, 9);
            sleepEndCal.set(Calendar.MINUTE, 0);
            sleepEndCal.set(Calendar.SECOND, 0);
            Date sleepEnd = sleepEndCal.getTime();
            // Sleep records come from DataUtilsManager, keyed by the string stored in SPUtils
            // under AppApplication.baseInfo.ID. They are filtered by start time only, so a session
            // starting at 08:59 counts in full.
            List<SleepModel> allSleep = DataUtilsManager.getSleepDate(SPUtils.getString(mContext, AppApplication.baseInfo.ID));
            List<SleepModel> todaySleep = new ArrayList<>();
            if (allSleep != null && allSleep.size() != 0) {
                for (int i = 0; i < allSleep.size(); i++) {
                    long time = allSleep.get(i).getStartTimeInMillis();
                    if (sleepStart.getTime() <= time && time <= sleepEnd.getTime()) {
                        todaySleep.add(allSleep.get(i));
                    }
                }
            }
            List<SleepChartModel> todaySleepChartList = DataUtilsManager.handleSleepData(todaySleep);
            /**睡眠模式状态:0是醒  1是浅  2是深*/
            long sleep_time = 0, shallow_sleep_time = 0, deep_sleep_time = 0;
            int wakeup_times = 0;
            // Shallow and deep segments add to sleep_time and to their own totals. Each awake
            // segment counts one wake-up whatever its length, and other types are ignored.
            if (todaySleepChartList != null && todaySleepChartList.size() != 0) {
                for (int i = 0; i < todaySleepChartList.size(); i++) {
                    if (todaySleepChartList.get(i).getType() == 2 || todaySleepChartList.get(i).getType() == 1) {
                        sleep_time += todaySleepChartList.get(i).getDuration();
                        if (todaySleepChartList.get(i).getType() == 1) {
                            shallow_sleep_time += todaySleepChartList.get(i).getDuration();
                        }
                        if (todaySleepChartList.get(i).getType() == 2) {
                            deep_sleep_time += todaySleepChartList.get(i).getDuration();
                        }
                    } else if (todaySleepChartList.get(i).getType() == 0) {
                        wakeup_times++;
                    }
                }
            }

            // sleepWeekModel stays null when no segment falls in the window, and refreshUI then
            // leaves the sleep card as it is.
            if (todaySleepChartList != null && todaySleepChartList.size() != 0) {
                sleepWeekModel = new SleepWeekModel();
                sleepWeekModel.setSleep_time(sleep_time);
                sleepWeekModel.setShadow_sleep_time(shallow_sleep_time);
                sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
                sleepWeekModel.setWakeup_times(wakeup_times);
                sleepWeekModel.setStartTime(todaySleepChartList.get(0).getStartTime());
                sleepWeekModel.setTimeInMillis(System.currentTimeMillis());
            }


            return null;
        }

        @Override
        protected void onPostExecute(List<View> views) {
            // ButterKnife.unbind nulls ptrs in onDestroy, so a task that finishes after that stops
            // here before touching any view.
            if (ptrs == null) {
                return;
            }
            // Each finished load restarts the three-second CLOSE_REFRESH_DATA timer, so the
            // refresh indicator closes three seconds after the latest load, not the first.
            mHandler.removeMessages(CLOSE_REFRESH_DATA);
            mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000L);
            if (stepAndSleepModel != null) {
                Log.i("zgy", "计步数据" + stepAndSleepModel.toString());
            } else {
                Log.i("zgy", "stepAndSleepModel 为空");
            }
            // The same model is passed for both step parameters.
            refreshUI(stepAndSleepModel, stepAndSleepModel, hrModels, bpModels, boModels, tiredModels, sleepWeekModel);
            super.onPostExecute(views);
            if (stepAndSleepModel != null) {
                // Updates the static count that getStep returns. This happens after refreshUI and
                // whether or not the row is from today.
                stepCount = stepAndSleepModel.getStepCount();
            }
            SPUtils.getInt(mContext, "googlefit_connect", 0);

        }
    }

    /**
     * EventBus calls this on the main thread for each BaseEvent posted, including the
     * STEP_SLEEP_CHANGE that parse posts after saving. Most event types become handler messages
     * instead of work done immediately.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case DB_CHANGE:
                // DB_CHANGE is debounced: a burst of events yields a single reload, one second
                // after the last event in the burst.
                mHandler.removeMessages(MSG_DB_CHANGE);
                mHandler.sendEmptyMessageDelayed(MSG_DB_CHANGE, 1000L);
                break;
            case STEP_SLEEP_CHANGE:
                mHandler.sendEmptyMessage(MSG_STEP_SLEEP_CHANGE);
                break;
            case STEP_AND_SLEEP_CHANGE:
                mHandler.sendEmptyMessage(MSG_STEP_SLEEP_CHANGE);
                break;

            case ONE_KEY_MEASURE:
                mHandler.sendEmptyMessage(MSG_ONE_KEY_MEASURE);
                break;

            case CLEAR_DATA_SUCCESS:
                // The reload starts before clearedData is set. The flag affects only later
                // requestSyncData calls, which return early until a pull-to-refresh resets it.
                new GetDataTask().execute();
                clearedData = true;
                break;

            case SYNCING_DATA:
                // Pushes the close timer out to three seconds from now, so the indicator stays
                // open while sync notices keep arriving.
                mHandler.removeMessages(CLOSE_REFRESH_DATA);
                mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000L);
                break;
            // A different device can change both the top bar's measure option and the sync path,
            // so both are redone.
            case DEVICE_CONNECT_CHANGE:
                initTopbar();
                requestSyncData();
                break;
        }
    }

    /**
     * Two seconds after a connect-change UpdateEvent, and only if the application reported a
     * connection when the event arrived, a bracelet-type device is synced. Other device types are
     * not synced from here.
     */
    public void onEventMainThread(UpdateEvent event) {
        UpdateEvent.EventType type = event.getEventType();
        switch (type) {
            case DEVICE_CONNECT_CHANGE:
                if (AppApplication.isConnected) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*当前连接的设备*/
                            String mDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                            if (AppApplication.isBraceletType(mDeviceName)) {
                                requestSyncData();
                            }

                        }
                    }, 2 * 1000L);
                }
                break;
        }
    }

    /**
     * Decodes one device packet, held as a list of byte values, into a record. A packet is handled
     * only if its first value masked to 8 bits is 81, and the second value picks the layout. One
     * layout replaces the stored StepAndSleepModel, posts STEP_SLEEP_CHANGE and returns null.
     * Three others return an unsaved DBModel holding one reading and a time built from entries 2
     * to 6. Any other layout, or an empty list, gives null.
     */
    private DBModel parse(List<Integer> list) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("data:");
        for (Integer ints : list) {
            buffer.append(" ");
            buffer.append(ints);
        }
        Log.d(TAG, buffer.toString());
        if (list == null || list.size() == 0) {
            return null;
        }
        if ((list.get(0) & 0xFF) == 81) {
            DBModel model;
            switch (list.get(1) & 0xFF) {
                case 8:
                    Log.d(TAG, "step ------");
                    /*每次保存新数据前先删除原先数据*/
                    if (DataSupport.count(StepAndSleepModel.class) != 0) {
                        DataSupport.deleteAll(StepAndSleepModel.class);
                    }

                    StepAndSleepModel model1 = new StepAndSleepModel();
                    // Counts are 24-bit big-endian over three entries. For example, 0, 39, 16
                    // gives 39 * 256 + 16 = 10000.
                    int stepCount = (list.get(2) << 16) + (list.get(3) << 8) + list.get(4);
                    int distanceCount = (list.get(5) << 16) + (list.get(6) << 8) + list.get(7);
                    // Sleep fields are hour and minute pairs turned into minutes, so 7 and 30 give
                    // 450. sleepTime is the shallow and deep total.
                    int shallowSleep = list.get(8) * 60 + list.get(9);
                    int deepSleep = list.get(10) * 60 + list.get(11);
                    int sleepTime = list.get(8) * 60 + list.get(9) + list.get(10) * 60 + list.get(11);
                    int wakeUpCount = list.get(12);
                    model1.setStepCount(stepCount);
                    // The second 24-bit value is stored through setCalory, and refreshUI shows
                    // that field as calories.
                    model1.setCalory(distanceCount);
                    model1.setShallow_sleep_time(shallowSleep);
                    model1.setDeep_sleep_time(deepSleep);
                    model1.setSleep_time(sleepTime);
                    model1.setWakeup_times(wakeUpCount);
                    model1.setTimeInMillis(System.currentTimeMillis());
                    if (model1.save()) {
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STEP_SLEEP_CHANGE));
                    } else {
                        Log.d(TAG, "save fail");
                    }
                    return null;
                case 17:
                    Log.d(TAG + ":", "heartRate ------");
                    model = new DBModel();
                    int heartRate = list.get(7);
                    model.setHeartRate(heartRate);
                    // The time string is the year counted from 2000, followed by month, day, hour
                    // and minute, each zero-padded to two digits (month 3 becomes 03). DateUtils
                    // then turns it into milliseconds.
                    int year = 2000 + list.get(2);
                    int month = list.get(3);
                    int day = list.get(4);
                    int hour = list.get(5);
                    int minute = list.get(6);
                    String time = year
                            + String.format("%1$,02d", month)
                            + String.format("%1$,02d", day)
                            + String.format("%1$,02d", hour)
                            + String.format("%1$,02d", minute);

                    Long timeInMillis = DateUtils.getMilliSecondFromTime(time);
                    String measureTime = DateUtils.getDayHourMinutes(mContext, timeInMillis);
                    model.setTimeInMillis(timeInMillis);
                    model.setMeasureTime(measureTime);
                    model.setType(0);
                    Log.d("lq", "model:" + model.toString());
                    return model;
                case 18:
                    Log.d(TAG + ":", "BloodOxygen ------");
                    model = new DBModel();
                    int bloodOxygen = list.get(7);
                    model.setBloodOxygen(bloodOxygen);
                    year = 2000 + list.get(2);
                    month = list.get(3);
                    day = list.get(4);
                    hour = list.get(5);
                    minute = list.get(6);
                    time = year
                            + String.format("%1$,02d", month)
                            + String.format("%1$,02d", day)
                            + String.format("%1$,02d", hour)
                            + String.format("%1$,02d", minute);
                    timeInMillis = DateUtils.getMilliSecondFromTime(time);
                    measureTime = DateUtils.getDayHourMinutes(mContext, timeInMillis);
                    model.setType(0);
                    model.setTimeInMillis(timeInMillis);
                    model.setMeasureTime(measureTime);
                    return model;
                case 20:
                    Log.d(TAG + ":", "bloodPressure ------");
                    model = new DBModel();
                    // This layout reads the low value from a ninth entry, so a shorter packet
                    // returns null.
                    if (list.size() < 9) {
                        return null;
                    }
                    int bloodPressureHigh = list.get(7);
                    int bloodPressureLow = list.get(8);
                    model.setBloodPressure_high(bloodPressureHigh);
                    model.setBloodPressure_low(bloodPressureLow);
                    year = 2000 + list.get(2);
                    month = list.get(3);
                    day = list.get(4);
                    hour = list.get(5);
                    minute = list.get(6);
                    time = year
                            + String.format("%1$,02d", month)
                            + String.format("%1$,02d", day)
                            + String.format("%1$,02d", hour)
                            + String.format("%1$,02d", minute);

                    timeInMillis = DateUtils.getMilliSecondFromTime(time);
                    measureTime = DateUtils.getDayHourMinutes(mContext, timeInMillis);
                    model.setType(0);
                    model.setTimeInMillis(timeInMillis);
                    model.setMeasureTime(measureTime);
                    return model;
            }
        }
        return null;
    }

    /**
     * Returns the count from the most recent load of any instance that found a step row, or 0
     * before any such load.
     */
    public static int getStep() {
        return stepCount;
    }

    @Override
    public void onStart() {
        super.onStart();
        SPUtils.getInt(getActivity(), "googlefit_connect", 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
