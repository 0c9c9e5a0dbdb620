/*
 * Shows a health dashboard of today's step, sleep, heart-rate, blood-pressure, blood-oxygen and
 * tired readings, read from the local LitePal database. GetDataTask queries the tables off the
 * main thread, and onPostExecute hands the results to refreshUI. A load starts at startup, on
 * pull-to-refresh, and through mHandler when EventBus events report changed data; DB_CHANGE and
 * SYNCING_DATA bursts are collapsed by removing and re-sending delayed messages. requestSyncData
 * asks CommandManager to sync the device from the last stored times, clamped to the past seven
 * days. Views must be bound in onViewCreated before init runs, and onDestroy stops the handler
 * before unbinding.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.quavovik.zhukeyunfu.ui.measure.MeasureActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeBloodOxygenView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeBloodPressureView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeHeartRateView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeSleepView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeStepCountView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeTiredView;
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
 * Implements BaseHandler.CallBack so that the messages mHandler dispatches arrive in callBack;
 * after onCreate registers it with EventBus, it also receives the onEventMainThread calls.
 */
public class HealthFragment2 extends BaseFragment implements BaseHandler.CallBack {

    private static final String TAG = "HealthFragment";
    private static final String TAG2 = "BasicHistoryApi";
    /**
     * Message codes for mHandler. The three data codes each start a reload, and CLOSE_REFRESH_DATA
     * ends the loading state; code 1 is also sent as a literal for STEP_AND_SLEEP_CHANGE.
     */
    private static final int MSG_DB_CHANGE = 0;
    private static final int MSG_STEP_SLEEP_CHANGE = 1;
    private static final int MSG_ONE_KEY_MEASURE = 6;
    private static final int CLOSE_REFRESH_DATA = 8;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.home_step_count_view)
    HomeStepCountView home_step_count_view;
    @Bind(R.id.home_sleep_view)
    HomeSleepView home_sleep_view;
    @Bind(R.id.home_heart_rate_view)
    HomeHeartRateView home_heart_rate_view;
    @Bind(R.id.home_blood_pressure_view)
    HomeBloodPressureView home_blood_pressure_view;
    @Bind(R.id.home_blood_oxygen_view)
    HomeBloodOxygenView home_blood_oxygen_view;
    @Bind(R.id.home_tired_view)
    HomeTiredView home_tired_view;
    @Bind(R.id.ptrs)
    PullToRefreshScrollView ptrs;
    @Bind(R.id.pull_to_refresh_image)
    ImageView mPullToRefreshImage;
    @Bind(R.id.fl_r)
    FrameLayout fl_r;
    /**
     * Shown once the initial loading overlay fl_r is hidden in callBack.
     */
    @Bind(R.id.view)
    View view;
    private Context mContext;
    private CommandManager mManager;
    private DrawerLayout mDrawerLayout;
    private Handler mHandler = new BaseHandler<>(this);
    private GetDataTask mGetDataTask;
    /**
     * Start time handed to the last data sync request, after clamping in requestSyncData.
     */
    private long lastSyncDataTime;
    /**
     * Static so getStep can read the latest step count without an instance; it is set only in
     * onPostExecute when a step row exists, and otherwise keeps its last value.
     */
    private static int stepCount;
    /**
     * Set by a CLEAR_DATA_SUCCESS event so that requestSyncData stops syncing; only a
     * pull-to-refresh sets it back to false.
     */
    private boolean clearedData;

    public HealthFragment2() {

    }

    @Override
    public void callBack(Message msg) {
        switch (msg.what) {
            // The three data messages behave the same: each starts a fresh task, because one
            // AsyncTask instance can execute only once.
            case MSG_DB_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_STEP_SLEEP_CHANGE:
                new GetDataTask().execute();
                break;
            case MSG_ONE_KEY_MEASURE:
                new GetDataTask().execute();
                break;
            // Arrives 3 s after the last load or sync event. The first time, the overlay fl_r is
            // still visible: it is hidden, view is shown, and the touch listener is swapped for
            // one returning false so the scroll view accepts pulls again. On later arrivals it
            // only ends the pull-to-refresh spinner.
            case CLOSE_REFRESH_DATA:
                if (fl_r.getVisibility() == View.VISIBLE) {
                    fl_r.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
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

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; from here on, the onEventMainThread methods receive
        // BaseEvent and UpdateEvent posts.
        EventBus.getDefault().register(this);
        Log.i(TAG2, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health2, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because init, callBack and the event handlers all read the
        // bound fields.
        ButterKnife.bind(this, view);
        // Opens LitePal's database, creating its tables if needed, before the first GetDataTask
        // queries it.
        Connector.getDatabase();

        mContext = getActivity();
        // mManager must be set before requestSyncData runs, since that method returns early while
        // mManager is null.
        mManager = CommandManager.getInstance(mContext);
        requestSyncData();
        init();
    }

    private void init() {
        initTopbar();
        // Keeps the first task so onDestroy can cancel it; later loads use tasks that are not
        // kept.
        mGetDataTask = new GetDataTask();
        mGetDataTask.execute();

        // One full turn around the image's own centre (pivot 0.5 of its width and height), used as
        // the loading spinner.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
//一个线性旋转的速度是固定的，而一个暂停和再次旋转的速度是越来越快的。animation1这里我们以线性匀速为宜
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //动画开始时间
        rotateAnimation.setStartTime(0);
        //动画时长
        rotateAnimation.setDuration(600);
        // Repeats forever, restarting from 0 degrees, until the view is hidden or discarded.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        //设置为true，动画转化结束后被应用
        rotateAnimation.setFillAfter(true);
        mPullToRefreshImage.startAnimation(rotateAnimation);

        // Consuming every touch blocks pull-to-refresh while the initial overlay is up; callBack
        // replaces this listener when CLOSE_REFRESH_DATA first arrives.
        ptrs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only a pull from the top triggers a refresh.
        ptrs.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListenerScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListenerScrollView> refreshView) {
                // A manual refresh lifts the block left by a data clear, then syncs and re-reads
                // the database; CLOSE_REFRESH_DATA later stops the spinner.
                clearedData = false;
                requestSyncData();
                new GetDataTask().execute();
            }
        });
        ptrs.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.syncing_data));
        ptrs.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pulldown_sync_data));
        ptrs.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.refresh_sync_data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs each time the screen resumes while a device is connected, and keeps asking for
        // version info until AppApplication records that it arrived.
        if (AppApplication.isConnected) {
            requestSyncData();
        }
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }
        // Card visibility follows band_type: 175 hides all four measurement cards, 236 shows heart
        // rate only, and any other value shows all four. Each branch first checks the current
        // state, so a repeated resume changes nothing.
        if (AppApplication.band_type == 175) {
            if (home_heart_rate_view.getVisibility() == View.VISIBLE) {
                home_heart_rate_view.setVisibility(View.GONE);
                home_blood_pressure_view.setVisibility(View.GONE);
                home_blood_oxygen_view.setVisibility(View.GONE);
                home_tired_view.setVisibility(View.GONE);
            }
        } else if (AppApplication.band_type == 236) {
            if (View.GONE == home_heart_rate_view.getVisibility()) {
                home_heart_rate_view.setVisibility(View.VISIBLE);
            }
            if (home_blood_pressure_view.getVisibility() == View.VISIBLE) {
                home_blood_pressure_view.setVisibility(View.GONE);
                home_blood_oxygen_view.setVisibility(View.GONE);
                home_tired_view.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == home_heart_rate_view.getVisibility()) {
                home_heart_rate_view.setVisibility(View.VISIBLE);
                home_blood_pressure_view.setVisibility(View.VISIBLE);
                home_blood_oxygen_view.setVisibility(View.VISIBLE);
                home_tired_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestSyncData() {
        // Skipped after a data clear until a pull-to-refresh resets the flag.
        if (clearedData) {
            return;
        }
        if (mManager == null) {
            return;
        }
        mManager.setTimeSync();
        Log.d("lq", "同步数据了");
        // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which is seven days and still fits in an int.
        // The stored time defaults to seven days ago and is then raised to at least that bound.
        // For example, a value stored ten days ago becomes now minus seven days, while one from
        // yesterday is kept.
        lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - 7 * 24 * 3600 * 1000);
        lastSyncDataTime = lastSyncDataTime > System.currentTimeMillis() - 7 * 24 * 3600 * 1000 ? lastSyncDataTime : System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
        Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
        mManager.setSyncData(lastSyncDataTime);

        // The sleep sync start comes from its own stored key, clamped to the same seven-day
        // window.
        long sleepTime = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - 7 * 24 * 3600 * 1000);
        sleepTime = sleepTime > System.currentTimeMillis() - 7 * 24 * 3600 * 1000 ? sleepTime : System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
        Log.d("lq", "同步时间：" + DateUtils.getDayHourMinutes(mContext, sleepTime));
        mManager.setSyncSleepData(sleepTime);
        Log.e("zgy", "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, sleepTime));
    }

    /**
     * Pushes one load's results into the six cards. The same StepAndSleepModel serves both the
     * step and sleep cards, the sleep card also gets the night summary, and nulls pass through
     * when no rows or sleep segments were found.
     */
    private void refreshUI(StepAndSleepModel todayStepModel, StepAndSleepModel todaySleepModel, List<DBModel> todayHRStepModels, List<DBModel> todayBPModels, List<DBModel> todayBOModels,
                           List<DBModel> todayTired, SleepWeekModel sleepModel) {
        home_step_count_view.setDBmodelToView(todayStepModel);
        home_sleep_view.setDBmodelToView(todaySleepModel, sleepModel);
        home_heart_rate_view.setDBmodelsToView(todayHRStepModels);
        home_blood_pressure_view.setDBmodelsToView(todayBPModels);
        home_blood_oxygen_view.setDBmodelsToView(todayBOModels);
        home_tired_view.setDBmodel(todayTired);
    }

    /**
     * appbar初始化
     */
    private void initTopbar() {
        mCommonTopBar.setTitle("健康");
        mCommonTopBar.setLeftRedDot(false);
        // The right-hand measure button appears only for band types other than 175 and 236,
        // matching the cards onResume shows.
        if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
            mCommonTopBar.setRightTextVisible(false);
        } else {
            mCommonTopBar.setRightTextVisible(true);
            mCommonTopBar.setUpTextOption(getString(R.string.measure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeasureActivity.startMeasureActivity(mContext);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped before unbinding, so callBack cannot run against the null
        // fields that unbind leaves.
        mHandler.removeCallbacksAndMessages(null);
        mGetDataTask.cancel(true);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.left_click)
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Called on the main thread for each posted BaseEvent; most cases defer work to mHandler.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case STEP_SLEEP_CHANGE:
                mHandler.sendEmptyMessage(MSG_STEP_SLEEP_CHANGE);
                break;
            case ONE_KEY_MEASURE:
                mHandler.sendEmptyMessage(MSG_ONE_KEY_MEASURE);
                break;
            // Reloads so the cleared tables show as empty, then blocks syncing through
            // clearedData.
            case CLEAR_DATA_SUCCESS:
                new GetDataTask().execute();
                clearedData = true;
                break;
            case STEP_AND_SLEEP_CHANGE:
                Log.e("zgy", "STEP_AND_SLEEP_CHANGE");
                // 1 equals MSG_STEP_SLEEP_CHANGE, so this case also starts a reload.
                mHandler.sendEmptyMessage(1);
                break;
            case SYNCING_DATA:
                // Removing before re-sending restarts the 3 s timer, so a stream of sync events
                // closes the loading state only 3 s after the last one.
                mHandler.removeMessages(CLOSE_REFRESH_DATA);
                mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000);
                break;
            // Applies the same band_type rules as onResume, and also shows or hides the top bar's
            // measure button together with the cards.
            case BAND_VERSION_GOT:
                if (AppApplication.band_type == 175) {
                    if (home_heart_rate_view.getVisibility() == View.VISIBLE) {
                        mCommonTopBar.setRightTextVisible(false);
                        home_heart_rate_view.setVisibility(View.GONE);
                        home_blood_pressure_view.setVisibility(View.GONE);
                        home_blood_oxygen_view.setVisibility(View.GONE);
                        home_tired_view.setVisibility(View.GONE);
                    }
                } else if (AppApplication.band_type == 236) {
                    if (View.GONE == home_heart_rate_view.getVisibility()) {
                        home_heart_rate_view.setVisibility(View.VISIBLE);
                    }
                    if (home_blood_pressure_view.getVisibility() == View.VISIBLE) {
                        mCommonTopBar.setRightTextVisible(false);
                        home_blood_pressure_view.setVisibility(View.GONE);
                        home_blood_oxygen_view.setVisibility(View.GONE);
                        try {
                            home_tired_view.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    if (View.GONE == home_heart_rate_view.getVisibility()) {
                        mCommonTopBar.setRightTextVisible(true);
                        home_heart_rate_view.setVisibility(View.VISIBLE);
                        home_blood_pressure_view.setVisibility(View.VISIBLE);
                        home_blood_oxygen_view.setVisibility(View.VISIBLE);
                        home_tired_view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case DB_CHANGE:
                // Debounces database writes: each change pushes the reload 1 s further out, so a
                // burst of writes yields one GetDataTask.
                mHandler.removeMessages(MSG_DB_CHANGE);
                mHandler.sendEmptyMessageDelayed(MSG_DB_CHANGE, 1 * 1000);
                break;
        }
    }

    public void onEventMainThread(UpdateEvent event) {
        UpdateEvent.EventType eventType = event.getEventType();
        switch (eventType) {
            case DEVICE_CONNECT_CHANGE:
                if (AppApplication.isConnected) {
                    // Waits 2 s after a connection before syncing; the Handler is created on the
                    // main thread because this method runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestSyncData();
                        }
                    }, 2000);
                }
                break;
        }
    }

    /**
     * Reads today's readings and last night's sleep summary into its own fields in doInBackground;
     * onPostExecute then passes them to refreshUI on the main thread. The List<View> result
     * carries nothing, because doInBackground returns null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<View>> {

        StepAndSleepModel stepAndSleepModel;
        List<DBModel> hrModels;
        List<DBModel> bpModels;
        List<DBModel> boModels;
        SleepWeekModel sleepWeekModel;
        private List<DBModel> tiredModels;

        @Override
        protected List<View> doInBackground(Void... params) {
            Log.e("zgy", "读取数据");
            Date now = new Date();
            long endTime = System.currentTimeMillis();
            // Today's window runs from the start of the current day to now. Each reading query
            // keeps only rows whose value of interest is non-zero, newest first.
            long todayStartTime = DateUtils.getStartTimeStampOfDay(now);
            hrModels = DataSupport.where("timeInMillis between ? and ? and heartRate != 0", String.valueOf(todayStartTime), String.valueOf(endTime)).order("timeInMillis desc").find(DBModel.class);
            // Blood pressure rows need both the high and the low value to be non-zero.
            bpModels = DataSupport.where("timeInMillis between ? and ? and bloodPressure_high != 0 and bloodPressure_low != 0", String.valueOf(todayStartTime), String.valueOf(endTime)).order("timeInMillis desc").find(DBModel.class);
            boModels = DataSupport.where("timeInMillis between ? and ? and bloodOxygen != 0", String.valueOf(todayStartTime), String.valueOf(endTime)).order("timeInMillis desc").find(DBModel.class);
            // findLast returns the most recently saved row; parse keeps at most one row by
            // deleting the table before each save.
            stepAndSleepModel = DataSupport.findLast(StepAndSleepModel.class);
            List<StepAndSleepModel> asdfs = DataSupport.findAll(StepAndSleepModel.class);
            for (StepAndSleepModel models : asdfs) {
                Log.i("zgy", "asdf" + models.toString());
            }
            tiredModels = DataSupport.where("timeInMillis between ? and ? and tiredValue != 0", String.valueOf(todayStartTime), String.valueOf(endTime)).order("timeInMillis desc").find(DBModel.class);

            Calendar sleepCalendar = Calendar.getInstance();
            // Calendar is lenient by default, so hour -3 rolls back into the previous day: the
            // window runs from 21:00 yesterday to 09:00 today, both ends inclusive. For example, a
            // record starting at 23:40 last night is kept, while one starting at 10:00 today is
            // not.
            sleepCalendar.set(Calendar.HOUR_OF_DAY, -3);
            sleepCalendar.set(Calendar.MINUTE, 0);
            sleepCalendar.set(Calendar.SECOND, 0);
            Date startTime = sleepCalendar.getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date endTime2 = calendar.getTime();

            // Sleep records are fetched with the string stored under the current user's ID, then
            // filtered to the night window.
            List<SleepModel> sleepModels = DataUtilsManager.getSleepDate(SPUtils.getString(mContext, AppApplication.baseInfo.ID));
            List<SleepModel> mSleepModels = new ArrayList<>();
            if (sleepModels != null && sleepModels.size() != 0) {
                for (int i = 0; i < sleepModels.size(); i++) {
                    long sleepTime = sleepModels.get(i).getStartTimeInMillis();

                    if (startTime.getTime() <= sleepTime && sleepTime <= endTime2.getTime()) {
                        mSleepModels.add(sleepModels.get(i));
                    }
                }
            }


            // Chart segments of type 1 or 2 add to total sleep and to shallow or deep time
            // respectively, type 0 counts one wake-up, and other types are ignored. For example,
            // segments 1 (40), 2 (30), 0 and 1 (20) give a total of 90, shallow 60, deep 30 and
            // one wake-up.
            List<SleepChartModel> sleepChartModels = DataUtilsManager.handleSleepData(mSleepModels);
            long shallow_sleep_time = 0;
            long deep_sleep_time = 0;
            int wake_up_times = 0;
            long allSleepTime = 0;
            if (sleepChartModels != null && sleepChartModels.size() != 0) {
                for (int i = 0; i < sleepChartModels.size(); i++) {
                    if (sleepChartModels.get(i).getType() == 1 || sleepChartModels.get(i).getType() == 2) {
                        allSleepTime = allSleepTime + sleepChartModels.get(i).getDuration();
                        if (sleepChartModels.get(i).getType() == 1) {
                            shallow_sleep_time = shallow_sleep_time + sleepChartModels.get(i).getDuration();
                        }
                        if (sleepChartModels.get(i).getType() == 2) {
                            deep_sleep_time = deep_sleep_time + sleepChartModels.get(i).getDuration();
                        }
                    } else if (sleepChartModels.get(i).getType() == 0) {
                        wake_up_times++;
                    }
                }
            }
            // With no segments sleepWeekModel stays null; otherwise its start time is taken from
            // the first segment.
            if (sleepChartModels != null && sleepChartModels.size() != 0) {
                sleepWeekModel = new SleepWeekModel();
                sleepWeekModel.setSleep_time(allSleepTime);
                sleepWeekModel.setShadow_sleep_time(shallow_sleep_time);
                sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
                sleepWeekModel.setWakeup_times(wake_up_times);
                sleepWeekModel.setStartTime(sleepChartModels.get(0).getStartTime());
                sleepWeekModel.setTimeInMillis(System.currentTimeMillis());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<View> results) {
            // ptrs is null once onDestroy has unbound the views, so a task that finishes after
            // that leaves the UI alone.
            if (ptrs == null) {
                return;
            }
            // Each finished load restarts the 3 s CLOSE_REFRESH_DATA timer that ends the loading
            // overlay or the refresh spinner.
            mHandler.removeMessages(CLOSE_REFRESH_DATA);
            mHandler.sendEmptyMessageDelayed(CLOSE_REFRESH_DATA, 3000);

            if (stepAndSleepModel != null) {
                Log.i("zgy", "计步数据" + stepAndSleepModel.toString());
            } else {
                Log.i("zgy", "stepAndSleepModel 为空");
            }

            refreshUI(stepAndSleepModel, stepAndSleepModel, hrModels, bpModels, boModels, tiredModels, sleepWeekModel);
            super.onPostExecute(results);
            // Updates the static count for getStep; a null row leaves the previous count in place.
            if (stepAndSleepModel != null) {
                stepCount = stepAndSleepModel.getStepCount();
            }

            SPUtils.getInt(mContext, "googlefit_connect", 0);
        }
    }

    /**
     * Decodes one device packet given as a list of byte values: byte 0 must be 0x51, and byte 1
     * selects the record type. A step record is saved straight to the database as the only
     * StepAndSleepModel row and announced with STEP_SLEEP_CHANGE, and the method returns null.
     * Heart-rate, blood-oxygen and blood-pressure records come back as unsaved DBModels holding
     * the reading and a timestamp. Unknown codes and empty input return null.
     */
    private DBModel parse(List<Integer> intDatas) {
        StringBuffer data = new StringBuffer();
        data.append("data:");
        for (Integer intData : intDatas) {
            data.append(" " + intData);
        }
        Log.d(TAG, data.toString());

        DBModel dbModel = null;
        if (intDatas == null || intDatas.size() == 0) {
            return null;
        }
        // Masking with 0xFF compares only the low byte of each value.
        if ((intDatas.get(0) & 0xFF) == 0x51) {
            if ((intDatas.get(1) & 0xFF) == 0x08) {//计步信息
                Log.d(TAG, "step ------");
                // The table is cleared first so that the new row is the only one, which
                // GetDataTask's findLast then reads.
                if (DataSupport.count(StepAndSleepModel.class) != 0) {
                    DataSupport.deleteAll(StepAndSleepModel.class);
                }
                StepAndSleepModel stepAndSleepModel = new StepAndSleepModel();
                // Bytes 2 to 4 form a big-endian 24-bit count: 0x01, 0x02 and 0x03 give 65536 +
                // 512 + 3 = 66051. Calories use bytes 5 to 7 in the same way.
                int stepNum = (intDatas.get(2) << 16) + (intDatas.get(3) << 8) + (intDatas.get(4) << 0);
                int calory = (intDatas.get(5) << 16) + (intDatas.get(6) << 8) + (intDatas.get(7) << 0);
                // Sleep arrives as hours then minutes and is stored in minutes: 2 and 30 give 150.
                // The total is light plus deep.
                int lightSleep = (intDatas.get(8) * 60) + intDatas.get(9);
                int deepSleep = (intDatas.get(10) * 60) + intDatas.get(11);
                int sleepTime = (intDatas.get(8) * 60) + intDatas.get(9) + (intDatas.get(10) * 60) + intDatas.get(11);
                int wakeTimes = intDatas.get(12);
                stepAndSleepModel.setStepCount(stepNum);
                stepAndSleepModel.setCalory(calory);
                stepAndSleepModel.setShallow_sleep_time(lightSleep);
                stepAndSleepModel.setDeep_sleep_time(deepSleep);
                stepAndSleepModel.setSleep_time(sleepTime);
                stepAndSleepModel.setWakeup_times(wakeTimes);
                stepAndSleepModel.setTimeInMillis(System.currentTimeMillis());
                if (stepAndSleepModel.save()) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STEP_SLEEP_CHANGE));
                } else {
                    Log.d(TAG, "save fail");
                }
            } else if ((intDatas.get(1) & 0xFF) == 0x11) {//心率
                Log.d("HealthFragment:", "heartRate ------");
                dbModel = new DBModel();
                // Bytes 2 to 6 hold the year minus 2000, then month, day, hour and minute, and
                // byte 7 holds the reading.
                int heartRate = intDatas.get(7);
                dbModel.setHeartRate(heartRate);
                int year = intDatas.get(2) + 2000;
                int month = intDatas.get(3);
                int day = intDatas.get(4);
                int hour = intDatas.get(5);
                int minutes = intDatas.get(6);
                // Builds a digit string of the year followed by month, day, hour and minute, each
                // zero-padded to two digits (month 3 becomes 03), which DateUtils converts to
                // milliseconds.
                String time = year + String.format("%1$,02d", month) + String.format("%1$,02d", day) + String.format("%1$,02d", hour) + String.format("%1$,02d", minutes);
                Long timeInmillis = DateUtils.getMilliSecondFromTime(time);
                String measureTime = DateUtils.getDayHourMinutes(mContext, timeInmillis);
                dbModel.setTimeInMillis(timeInmillis);
                dbModel.setMeasureTime(measureTime);
                dbModel.setType(0);
                Log.d("lq", "model:" + dbModel.toString());
            } else if ((intDatas.get(1) & 0xFF) == 0x12) {//血氧
                Log.d("HealthFragment:", "BloodOxygen ------");
                dbModel = new DBModel();
                int bloodOxygen = intDatas.get(7);
                dbModel.setBloodOxygen(bloodOxygen);
                int year = intDatas.get(2) + 2000;
                int month = intDatas.get(3);
                int day = intDatas.get(4);
                int hour = intDatas.get(5);
                int minutes = intDatas.get(6);
                String time = year + String.format("%1$,02d", month) + String.format("%1$,02d", day) + String.format("%1$,02d", hour) + String.format("%1$,02d", minutes);
                Long timeInmillis = DateUtils.getMilliSecondFromTime(time);
                String measureTime = DateUtils.getDayHourMinutes(mContext, timeInmillis);
                dbModel.setType(0);
                dbModel.setTimeInMillis(timeInmillis);
                dbModel.setMeasureTime(measureTime);
            } else if ((intDatas.get(1) & 0xFF) == 0x14) {//血压信息
                Log.d("HealthFragment:", "bloodPressure ------");
                dbModel = new DBModel();
                // The low value needs byte 8, so a shorter packet returns null.
                if (intDatas.size() < 9) {
                    return null;
                }
                int highBoodPressure = intDatas.get(7);
                int lowBoodPressure = intDatas.get(8);
                dbModel.setBloodPressure_high(highBoodPressure);
                dbModel.setBloodPressure_low(lowBoodPressure);
                int year = intDatas.get(2) + 2000;
                int month = intDatas.get(3);
                int day = intDatas.get(4);
                int hour = intDatas.get(5);
                int minutes = intDatas.get(6);
                String time = year + String.format("%1$,02d", month) + String.format("%1$,02d", day) + String.format("%1$,02d", hour) + String.format("%1$,02d", minutes);
                Long timeInmillis = DateUtils.getMilliSecondFromTime(time);
                String measureTime = DateUtils.getDayHourMinutes(mContext, timeInmillis);
                dbModel.setType(0);
                dbModel.setTimeInMillis(timeInmillis);
                dbModel.setMeasureTime(measureTime);
            }
        }
        return dbModel;
    }

    /**
     * Returns the count stored by the last load that found a step row, or 0 if no load has found
     * one yet.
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
