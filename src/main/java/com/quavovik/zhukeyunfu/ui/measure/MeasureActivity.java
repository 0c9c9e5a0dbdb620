/*
 * Screen that starts a device-side one-key measurement and shows the latest stored heart rate,
 * blood pressure, blood oxygen and fatigue readings. On create it registers for EventBus events
 * and runs GetDBModelTask in mode 1, which reads DBModel rows older than now, newest first, and
 * shows the most recent row whose heart rate, oxygen and high pressure are all non-zero. Tapping
 * the measure button sends oneKeyMeasure(1), spins the OneKeyView, sets FLAG_MEASURE and schedules
 * CLOSE_ONE_KEY_MEASURE on MyHandler, which later sends oneKeyMeasure(0) and clears the flag. A
 * ONE_KEY_MEASURE event reruns the task in mode 0, which shows the newest row as it is and labels
 * the button succeeded or failed. While FLAG_MEASURE is set, the detail rows, the back icon and
 * the back key show a toast instead of navigating.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.HrBpOActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.OneKeyView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MeasureActivity extends WeikeBaseActivity {
    private static final String TAG = "MeasureActivity";
    /**
     * Message.what value that MyHandler treats as the end of a one-key measurement, whether it is
     * sent delayed by the timeout or at once on disconnect.
     */
    private static final int CLOSE_ONE_KEY_MEASURE = 2;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.tv_one_key_measure)
    TextView tv_one_key_measure;//一键测量
    @Bind(R.id.one_key_view)
    OneKeyView one_key_view;//自定义一键测量按钮
    //近期测量结果
    @Bind(R.id.tv_measure_time)
    TextView tv_measure_time;//时间
    @Bind(R.id.tv_heart_rate)
    TextView tv_heart_rate;//心率
    @Bind(R.id.tv_blood_pressure)
    TextView tv_blood_pressure;//血压
    @Bind(R.id.tv_blood_oxygen)
    TextView tv_blood_oxygen;//血氧
    @Bind(R.id.tv_tired)
    TextView tv_tired;//疲劳度
    /**
     * MyHandler holds the activity only weakly, so the delayed close message cannot keep a
     * destroyed activity reachable for the whole measurement time.
     */
    private Handler mHandler = new MyHandler(this);
    private CommandManager mManager;
    /**
     * Holds only the task started in initDatas. Tasks started from onEventMainThread are not
     * stored here, so onDestroy cancels only this first one.
     */
    private GetDBModelTask mGetDBModelTask;
    public static MeasureActivity instance;
    private View root;
    /**
     * True from a measure tap until MyHandler handles CLOSE_ONE_KEY_MEASURE. It gates navigation
     * in onClick and onKeyDown.
     */
    private boolean FLAG_MEASURE;

    /**
     * 启动测量页面
     *
     * @param mContext
     */
    public static void startMeasureActivity(Context mContext) {
        Intent intent = new Intent(mContext, MeasureActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        // Registration is needed for onEventMainThread to receive measurement and connection
        // events. onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        mManager = CommandManager.getInstance(this);
        // Root view that the share action passes to AppApplication.showShare.
        root=findViewById(R.id.root);
        initTitleBar();
        instance = this;
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the button's current text with the succeeded and failed strings. When either
        // matches, the default label is restored 300 ms later, so the button reads ready again
        // when the user comes back to this screen. The runnable goes through mHandler, so
        // onDestroy removes it if it is still pending.
        if (getResources().getString(R.string.measure_succeed).equals(tv_one_key_measure.getText()) || getResources().getString(R.string.measure_fail).equals(tv_one_key_measure.getText())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_one_key_measure.setText(getText(R.string.one_key_measure));
                }
            }, 300);
        }
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setTitle(R.string.measure);
        mCommonTopBar.setUpImgOption(R.drawable.share_pressed,this, R.drawable.share_normal,this);
    }

    private void initDatas() {
        mGetDBModelTask = new GetDBModelTask();
        // Mode 1 selects the latest complete record. The same value comes back unchanged as the
        // task result and picks the branch in onPostExecute.
        mGetDBModelTask.execute(1);
    }


    /**
     * 读取测量数据并展示
     */
    class GetDBModelTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * Written on the background thread in doInBackground and read on the main thread in
         * onPostExecute. AsyncTask runs these two steps in that order.
         */
        List<DBModel> dbModels;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Loads every row with timeInMillis earlier than now, newest first. Rows stamped in
            // the future are left out, and the result can be an empty list.
            dbModels = DataSupport.where("timeInMillis < ?", String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(DBModel.class);
            int flag = params[0];
            return flag;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Returns early if the views are no longer bound, as happens after the binder's unbind
            // sets them to null.
            if (tv_heart_rate == null) return;
            switch (integer) {
                case 1://最近一次完整数据
                    // Trace with rows newest first: A has heart rate 70, oxygen 0 and high
                    // pressure 120; B has 72, 98 and 118. A is skipped because its oxygen is 0, B
                    // is chosen, and the loop stops. If no row is complete, dbModel stays on the
                    // first row, and the next check nulls it.
                    if (dbModels != null && dbModels.size() > 0) {
                        DBModel dbModel = dbModels.get(0);
                        for (int i = 0; i < dbModels.size(); i++) {
                            DBModel mDBModel = dbModels.get(i);
                            Log.e(TAG, mDBModel.toString());
                            if (mDBModel.getHeartRate() == 0 || mDBModel.getBloodOxygen() == 0 || mDBModel.getBloodPressure_high() == 0) {
                            } else {
                                Log.e(TAG, "999999999999");
                                dbModel = mDBModel;
                                // Setting i to the list size ends the loop after the first
                                // complete row, because the next i++ fails the bound check.
                                i = dbModels.size();//终止循环
                            }
                        }
                        // Catches the case where the loop found no complete row and dbModel still
                        // points at an incomplete first row.
                        if (dbModel.getHeartRate() == 0 || dbModel.getBloodOxygen() == 0 || dbModel.getBloodPressure_high() == 0) {
                            dbModel = null;
                        }
                        if (dbModel == null) {//无有效数据
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                            tv_tired.setText(getText(R.string.tired) + "--");
                            tv_measure_time.setText("--");
                            tv_tired.setText(getResources().getString(R.string.tired) + "--");
                            return;
                        }
                        if (dbModel.getHeartRate() == 0) {
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        } else {
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + dbModel.getHeartRate() + "bpm");
                        }
                        // Shows "high/low", so 120 and 80 give "120/80mmhg". If either value is 0,
                        // both sides become dashes.
                        if (dbModel.getBloodPressure_high() == 0 || dbModel.getBloodPressure_low() == 0) {
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        } else {
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + dbModel.getBloodPressure_high() + "/" + dbModel.getBloodPressure_low() + "mmhg");
                        }
                        if (dbModel.getBloodOxygen() == 0) {
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        } else {
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + dbModel.getBloodOxygen() + "%");
                        }
                        // Fatigue code 0 shows dashes, 1 no fatigue, 2 mild and 3 middle. Any
                        // other value, such as 4 or -1, falls to heavy.
                        if (dbModel.getTiredType() == 0) {
                            tv_tired.setText(getResources().getString(R.string.tired) + "--");
                        } else {
                            int tiredType = dbModel.getTiredType();
                            if (tiredType == 1) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.no_tired));
                            } else if (tiredType == 2) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.mild_tired));
                            } else if (tiredType == 3) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.middle_tired));
                            } else {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.heavy_tired));
                            }
                        }
                        // Shows a formatted time only when at least one reading is non-zero. A row
                        // with every value 0 shows "--" instead.
                        if (dbModel.getHeartRate() == 0 && dbModel.getBloodPressure_high() == 0 && dbModel.getBloodPressure_low() == 0 && dbModel.getBloodOxygen() == 0 && dbModel.getTiredType() == 0) {
                            tv_measure_time.setText("--");
                        } else {
                            tv_measure_time.setText(DateUtils.getDayHourMinutes(getApplicationContext(), dbModel.getTimeInMillis()));
                        }
                    } else {//无测量数据
                        tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        tv_tired.setText(getResources().getString(R.string.tired) + "--");
                        tv_measure_time.setText("--");
                    }
                    break;
                // Mode 0 runs after a ONE_KEY_MEASURE event. It shows the newest row whether or
                // not it is complete, and it sets the button label to succeeded or failed.
                case 0://最新的
                    if (dbModels != null && dbModels.size() > 0) {
                        DBModel dbModel = dbModels.get(0);
                        // A null first element is treated like no data and marks the measurement
                        // failed.
                        if (dbModel == null) {//无有效数据
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                            tv_tired.setText(getText(R.string.tired) + "--");
                            tv_measure_time.setText("--");
                            tv_tired.setText(getResources().getString(R.string.tired) + "--");
                            tv_one_key_measure.setText(getText(R.string.measure_fail));
                            return;
                        }
                        if (dbModel.getHeartRate() == 0) {
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        } else {
                            tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + dbModel.getHeartRate() + "bpm");
                        }
                        if (dbModel.getBloodPressure_high() == 0 || dbModel.getBloodPressure_low() == 0) {
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        } else {
                            tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + dbModel.getBloodPressure_high() + "/" + dbModel.getBloodPressure_low() + "mmhg");
                        }
                        if (dbModel.getBloodOxygen() == 0) {
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        } else {
                            tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + dbModel.getBloodOxygen() + "%");
                        }
                        // In this mode the time is always shown, even for a row whose readings are
                        // all 0.
                        tv_measure_time.setText(DateUtils.getDayHourMinutes(getApplicationContext(), dbModel.getTimeInMillis()));
                        // Failure means heart rate, both pressures and oxygen are all 0; fatigue
                        // is ignored here. For example, 0, 0/0, 0 with fatigue 2 still shows
                        // failed and dashes for fatigue.
                        if (dbModel.getHeartRate() == 0 && dbModel.getBloodPressure_high() == 0 && dbModel.getBloodPressure_low() == 0 && dbModel.getBloodOxygen() == 0) {
                            tv_tired.setText(getResources().getString(R.string.tired) + "--");
                            tv_one_key_measure.setText(getText(R.string.measure_fail));
                        } else {
                            int tiredType = dbModel.getTiredType();
                            if (tiredType == 0) {
                                tv_tired.setText(getResources().getString(R.string.tired) + "--");
                            } else if (tiredType == 1) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.no_tired));
                            } else if (tiredType == 2) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.mild_tired));
                            } else if (tiredType == 3) {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.middle_tired));
                            } else {
                                tv_tired.setText(getResources().getString(R.string.tired) + getResources().getString(R.string.heavy_tired));
                            }
                            // onResume later turns this label back into the default one.
                            tv_one_key_measure.setText(getText(R.string.measure_succeed));
                        }
                    } else {//无测量数据
                        tv_heart_rate.setText(getResources().getString(R.string.heart_rate) + "--bpm");
                        tv_blood_pressure.setText(getResources().getString(R.string.blood_pressure) + "--/--mmhg");
                        tv_blood_oxygen.setText(getResources().getString(R.string.blood_oxygen) + "--%");
                        tv_tired.setText(getResources().getString(R.string.tired) + "--");
                        tv_measure_time.setText("--");
                        tv_one_key_measure.setText(getText(R.string.measure_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The binder forwards all seven bound clicks here, and the method switches on the view id. The
     * share icon is not blocked while a measurement runs.
     */
    @OnClick({R.id.iv_back, R.id.tv_one_key_measure, R.id.rl_heart_rate, R.id.rl_blood_pressure, R.id.rl_blood_oxygen, R.id.rl_tired,R.id.right_img_two})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_img_two:
                AppApplication.showShare(this, "一键测量", root);
                break;
            case R.id.tv_one_key_measure://一键测量
                // With no band connected, only a toast is shown. No command is sent and
                // FLAG_MEASURE stays false.
                if (!AppApplication.isConnected) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_link_band), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button stops a second start until MyHandler enables it again.
                mManager.oneKeyMeasure(1);
                tv_one_key_measure.setEnabled(false);
                one_key_view.startRotate();
                tv_one_key_measure.setText(getText(R.string.measuring));
                FLAG_MEASURE = true;
                // Clears any close message still pending before scheduling a new one, so an older
                // timeout cannot end this run early and at most one close is queued.
                mHandler.removeMessages(CLOSE_ONE_KEY_MEASURE);
                mHandler.sendEmptyMessageDelayed(CLOSE_ONE_KEY_MEASURE, AppApplication.ONCE_KEY_MEASURE_TIME);
                break;
            case R.id.rl_heart_rate://心率测量
                // Each detail row is refused while measuring. Otherwise it opens its own screen
                // with JUMP_TYPE 1 in the extras.
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent intent = new Intent(mContext, HeartRateActivity.class);
                Bundle bundleHeart = new Bundle();
                bundleHeart.putInt(HrBpOActivity.JUMP_TYPE, 1);
                intent.putExtras(bundleHeart);
                mContext.startActivity(intent);
                break;
            case R.id.rl_blood_pressure://血压测量
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this,getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent intent_blood_pressure = new Intent(mContext, BloodPressureActivity.class);
                Bundle bundle_blood_pressure = new Bundle();
                bundle_blood_pressure.putInt(HrBpOActivity.JUMP_TYPE, 1);
                intent_blood_pressure.putExtras(bundle_blood_pressure);
                mContext.startActivity(intent_blood_pressure);
                break;
            case R.id.rl_blood_oxygen://血氧测量
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this,getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent intent_blood_oxygen = new Intent(mContext, BloodOxActivity.class);
                Bundle bundle_blood_oxygen = new Bundle();
                bundle_blood_oxygen.putInt(HrBpOActivity.JUMP_TYPE, 1);
                intent_blood_oxygen.putExtras(bundle_blood_oxygen);
                mContext.startActivity(intent_blood_oxygen);
                break;
            case R.id.rl_tired://疲劳度测量
                if (FLAG_MEASURE) {
                    ToastUtils.showSingleToast(this,getResources().getString(R.string.one_key_measuring));
                    return;
                }
                Intent intent_tired = new Intent(mContext, TireActivity.class);
                Bundle bundle_tired = new Bundle();
                bundle_tired.putInt(HrBpOActivity.JUMP_TYPE, 1);
                intent_tired.putExtras(bundle_tired);
                mContext.startActivity(intent_tired);
                break;
            // The back icon opens MainActivity rather than only finishing, and it does nothing but
            // toast while measuring.
            case R.id.iv_back:
                if(FLAG_MEASURE){
                    ToastUtils.showSingleToast(this,getResources().getString(R.string.one_key_measuring));
                }else {
                    MainActivity.startMainActivity(mContext);
                }
                break;
        }
    }



    @Override
    public void onEventMainThread(BaseEvent event) {
        // EventBus calls onEventMainThread on the main thread, so the views can be updated
        // directly.
        switch (event.getEventType()) {
            case ONE_KEY_MEASURE:
                // Starts a fresh mode-0 task, since an AsyncTask can run only once. This task is
                // not kept in mGetDBModelTask.
                new GetDBModelTask().execute(0);
                break;
            case DEVICE_CONNECT_CHANGE:
                // If the band drops during a measurement, the close message is sent now instead of
                // after the timeout, and the label shows failure at once.
                if(!AppApplication.isConnected && FLAG_MEASURE){
                    mHandler.sendEmptyMessage(CLOSE_ONE_KEY_MEASURE);
                    tv_one_key_measure.setText(getResources().getString(R.string.measure_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable, including the delayed close and
        // the onResume label reset.
        mHandler.removeCallbacksAndMessages(null);
        mGetDBModelTask.cancel(true);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it holds no implicit reference to the outer activity, only the weak one.
     */
    static class MyHandler extends Handler {
        private WeakReference<MeasureActivity> weakReference;

        public MyHandler(MeasureActivity measureActivity) {
            weakReference = new WeakReference<>(measureActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeasureActivity mMeasureActivity = weakReference.get();
            // get() returns null once the activity has been collected, and the message is then
            // dropped.
            if (mMeasureActivity != null) {
                switch (msg.what) {
                    // Ends the run: tells the device oneKeyMeasure(0), stops the spinner, enables
                    // the button and clears FLAG_MEASURE. It leaves the label text to the mode-0
                    // task or the disconnect handler.
                    case CLOSE_ONE_KEY_MEASURE:
                        weakReference.get().mManager.oneKeyMeasure(0);
                        weakReference.get().one_key_view.stopRotate();
                        weakReference.get().tv_one_key_measure.setEnabled(true);
                        weakReference.get().FLAG_MEASURE = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true. It either toasts while measuring or
        // opens MainActivity; all other keys go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(FLAG_MEASURE){
                ToastUtils.showSingleToast(this,getResources().getString(R.string.one_key_measuring));
            }else{
                MainActivity.startMainActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the MobclickAgent page span that onResume opens under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
