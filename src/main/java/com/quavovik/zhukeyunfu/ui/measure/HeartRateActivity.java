/*
 * Shows the latest heart-rate reading and its history, and starts single or real-time measurements
 * on a connected band. A background task loads stored readings from the LitePal database, and
 * buildScrollViewTest puts them into the HRScrollView and the dial. EventBus events then push live
 * readings, reload the history or end a measurement. isOnceMeasuring and realTimeMeasure are
 * shared by the measure buttons, the handler, the event handler and navigation, which is refused
 * while either flag is set.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.BloodBen;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.HRModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.HrBpOActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.HRScrollView;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.HRView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 心率
 */
public class HeartRateActivity extends WeikeBaseActivity {

    private static final String TAG = "HeartRateActivity";
    private ImageView mShare;
    private View mRootView;
    /**
     * Copied from the JUMP_TYPE extra, and 0 when the extra is absent; 1 makes leaving open
     * MeasureActivity, and any other value opens MainActivity.
     */
    private int type;
    private HRView hrView;
    private HRScrollView scroll;
    private TextView ri, zhou, yue, title;
    private TextView[] textViews;

    View.OnClickListener listener;
    /**
     * Drawable for the first history item, set in initHRView before the first build uses it.
     */
    private int item_imageid = 0;
    /**
     * True until the first history load builds the scroll view; later loads only replace the
     * adapter's list.
     */
    private boolean one_flag = true;

    /**
     * what code of the handler message that ends a single measurement.
     */
    private static final int CLOSE_HR_MEASURE = 1;

    /**
     * Set by OnceMeasure and cleared by the CLOSE_HR_MEASURE handler and by every history reload.
     */
    private boolean isOnceMeasuring; //标志是否正在测量，同一时间只允许测量一次

    private CommandManager mManager;

    /**
     * Flipped only by RealTimeMeasure after its connection check, and cleared by a disconnect
     * event.
     */
    private boolean realTimeMeasure; //标志实时测量是否开启 true开启实时 false关闭实时

    /**
     * 日
     */
    private static final int RI_DATA = 0;
    private static final int ZHOU_DATA = 1;
    private static final int YUE_DATA = 2;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so
     * handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSE_HR_MEASURE) {
                // Non-bracelet devices get command 9 with argument 0, the counterpart of the 9 and
                // 1 sent by OnceMeasure; bracelet-type devices get no stop command here.
                String mDeviceName = SPUtils.getString(HeartRateActivity.this, "connectedDeviceName", "");
                if (!AppApplication.isBraceletType(mDeviceName)) {
                    mManager.realTimeAndOnceMeasure(9, 0);
                }

                isOnceMeasuring = false;
                Log.e("HeartRateActivity:", "CLOSE_HR_MEASURE");

                // Runs the same way whether the timeout expired or the message was sent early by a
                // disconnect or onDestroy.
                scroll.setRealTimeMeasureNotClick(true);
                scroll.stopMeasure();

            }
        }

        ;

    };

    private RelativeLayout topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate2);
        // Lets onEventMainThread receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The window's root view, passed to showShare when the reading is shared.
        mRootView = getWindow().getDecorView().getRootView();
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);

        mManager = CommandManager.getInstance(mContext);
        initView();
    }

    private void initView() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll = (HRScrollView) findViewById(R.id.scroll);
        // Looked up inside scroll, so scroll must be found first.
        hrView = (HRView) scroll.findViewById(R.id.image);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        title.setText(this.getText(R.string.user_my_heart_rate));
        topbar.setBackgroundColor(0xfff0776e);

        textViews = new TextView[]{ri, zhou, yue};

        // One listener serves all three period tabs and tells them apart by view id.
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);

        initHRView();
    }


    /**
     * Starts the first history load and installs the two measure button handlers; the load is
     * asynchronous, so the scroll view is built later in buildScrollViewTest.
     */
    private void initHRView() {
        item_imageid = R.drawable.heart_rate;
        scroll.setTextViewUnit(getResources().getString(R.string.heart_rate_unit));
        new GetHeartRateDataTask().execute();
        scroll.setButtonClick(new HRScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // The "remind" preference defaults to true, so RemindActivity with measure 1 is
                // shown until the user opts out; its answer returns through onActivityResult.
                if (SPUtils.getBoolean(mContext, "remind", true)) {
                    Intent intent = new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure", 1);
                    startActivityForResult(intent, 0);
                } else {
                    OnceMeasure();
                }
            }

            @Override
            public void TWOButton() {
                // Real-time measurement is not offered for bracelet-type devices, which only get a
                // toast.
                String mDeviceName = SPUtils.getString(HeartRateActivity.this, "connectedDeviceName", "");
                if (AppApplication.isBraceletType(mDeviceName)) {
                    Toast.makeText(HeartRateActivity.this, HeartRateActivity.this.getString(R.string.unopened), Toast.LENGTH_SHORT).show();
                } else {
                    // The default here is !realTimeMeasure: with the preference unset, the
                    // reminder appears when starting real-time measurement but not when stopping
                    // it; once "remind" is false, both go straight to RealTimeMeasure.
                    if (SPUtils.getBoolean(mContext, "remind", !realTimeMeasure)) {
                        Intent intent = new Intent(mContext, RemindActivity.class);
                        intent.putExtra("measure", 2);
                        startActivityForResult(intent, 0);
                    } else {

                        RealTimeMeasure();
                    }

                }
            }
        });
    }

    /**
     * 实时测量
     */
    private void RealTimeMeasure() {
        // Without a connection only a toast appears, and realTimeMeasure keeps its value.
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }

        // Starting uses GetHeartRateStopCurrent on bracelets or command 10 with 1 on others;
        // stopping uses CancelHeartRate or command 10 with 0. The flag flips after the branch, so
        // the branch reflects the state before this call.
        if (!realTimeMeasure) {
            String mDeviceName = SPUtils.getString(HeartRateActivity.this, "connectedDeviceName", "");
            if (AppApplication.isBraceletType(mDeviceName)) {
                AppApplication.mApplication.GetHeartRateStopCurrent();
            } else {
                mManager.realTimeAndOnceMeasure(10, 1);
            }

            scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
            scroll.setRealTimeMeasureNotClick(false);
        } else {
            String mDeviceName = SPUtils.getString(HeartRateActivity.this, "connectedDeviceName", "");
            if (AppApplication.isBraceletType(mDeviceName)) {
                AppApplication.mApplication.CancelHeartRate();
            } else {
                mManager.realTimeAndOnceMeasure(10, 0);
            }
            scroll.setRealTimeMeasureNotClick(true);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
        }
        realTimeMeasure = !realTimeMeasure;
    }

    /**
     * 单次测量
     */
    private void OnceMeasure() {


        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }
        // Set before any command is sent, so tabs and the back key are refused at once.
        isOnceMeasuring = true;
        String mDeviceName = SPUtils.getString(HeartRateActivity.this, "connectedDeviceName", "");
        Log.e(TAG, "mDeviceName:" + mDeviceName);
        if (AppApplication.isBraceletType(mDeviceName)) {
            AppApplication.mApplication.GetHeartRate();
        } else {
            mManager.realTimeAndOnceMeasure(9, 1);
        }
        // Removing any pending close first restarts the timeout, so a repeated start gets the full
        // HR_MEASURE_TIME instead of ending at the earlier deadline.
        mHandler.removeMessages(CLOSE_HR_MEASURE);
        mHandler.sendEmptyMessageDelayed(CLOSE_HR_MEASURE, AppApplication.HR_MEASURE_TIME);
        scroll.startMeasure();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case DB_CHANGE:
                // The reload also clears isOnceMeasuring and, after the first build, stops the
                // measuring display.
                new GetHeartRateDataTask().execute();
                break;
            case HR_CHANGE:
                HRModel data = (HRModel) event.getmObject();
                // The dial value is not capped here: 75 gives 75 * 180 / 150 = 90f, and 170 gives
                // 204f. ecg keeps the value for sharing.
                int heartRate = data.getHeartRate();
                ecg = String.valueOf(heartRate);
                scroll.setDataText(String.valueOf(heartRate));
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, data.getTimeInMillis()));
                hrView.setEndA(heartRate * 180f / 150f);
                break;
            case DEVICE_CONNECT_CHANGE:
                // Only a disconnect acts. If both flags are set, only the real-time state is
                // reset. For a single measurement the close runs at once, and the delayed message
                // stays queued and runs again later.
                if (!AppApplication.isConnected && realTimeMeasure) {
                    realTimeMeasure = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) {
                    mHandler.sendEmptyMessage(CLOSE_HR_MEASURE);
                }
                break;
            case MEASURE_FAILE:
                // Clearing ecg makes the share button report no data; isOnceMeasuring stays set
                // until the queued CLOSE_HR_MEASURE message runs.
                Toast.makeText(this, "测量失败，请穿戴好设备重新测量。", Toast.LENGTH_SHORT).show();
                scroll.setMeasureTime("--");
                scroll.setDataText("--");
                ecg = "";
                scroll.stopMeasure();
                break;
        }
    }

    /**
     * 显示最新心率并填充历史列表
     *
     * @param bloodBenList 自定义测量数据（DB中的数据）
     */
    private void buildScrollViewTest(final ArrayList<BloodBen> bloodBenList) {
        // Stays 0 for an empty or null list, which puts the dial at 0f.
        int heartRate = 0;
        // Any reload ends the single-measurement state, even before its timeout fires.
        isOnceMeasuring = false;
        if (bloodBenList != null && bloodBenList.size() != 0) {
            scroll.setNotAvailableDataIsShow(false);
            // Element 0 is the newest reading because the query sorts by timeInMillis descending.
            BloodBen data = bloodBenList.get(0);
            heartRate = Integer.valueOf(data.getData());
            ecg = String.valueOf(heartRate);
            scroll.setMeasureTime(data.getDate());
            scroll.setDataText(String.valueOf(heartRate));
            // Only the dial is capped at 150, so its angle never exceeds 180 degrees; for example,
            // 170 is shown and shared as 170. Integer.valueOf throws if the stored text is not a
            // whole number.
            if (heartRate > 150) {
                heartRate = 150;
            }
        } else {
            scroll.setMeasureTime("--");
            scroll.setDataText("--");
            ecg = "";
            scroll.setNotAvailableDataIsShow(true);
        }
        hrView.setEndA(heartRate * 180f / 150f);
        // The first call builds the scroll view with the list; later calls hand the list to the
        // existing adapter and reset the measure controls.
        if (one_flag) {
            one_flag = false;
            scroll.setBloodBens(bloodBenList);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
        } else {
            scroll.getRecyAdapt().setBloodBens(bloodBenList);
            scroll.setRealTimeMeasureNotClick(true);
            scroll.stopMeasure();
        }
    }

    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tabs do nothing but toast while either measurement is running.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));
                } else {
                    Intent intent = new Intent(HeartRateActivity.this, HrBpOActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(HrBpOActivity.YE, "HR");
                    // RI_DATA 0, ZHOU_DATA 1 or YUE_DATA 2 goes into "fragment" by the tapped id;
                    // any other id leaves it unset.
                    switch (view.getId()) {
                        case R.id.ri:
                            bundle.putInt("fragment", RI_DATA);
                            break;
                        case R.id.zhou:
                            bundle.putInt("fragment", ZHOU_DATA);
                            break;
                        case R.id.yue:
                            bundle.putInt("fragment", YUE_DATA);
                            break;
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
    }

    class GetHeartRateDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {
        @Override
        protected ArrayList<BloodBen> doInBackground(Void... voids) {
            // Runs off the main thread and selects rows timestamped before now with a nonzero
            // heart rate, newest first; the current time is bound as a string argument.
            List<DBModel> db_hr_list = DataSupport.where("timeInMillis < ? and heartRate != 0", String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(DBModel.class);

            ArrayList<BloodBen> result = new ArrayList<>();
            for (DBModel model : db_hr_list) {
                BloodBen bloodBen = new BloodBen();
                // Stored as text; buildScrollViewTest parses it back with Integer.valueOf.
                bloodBen.setData(model.getHeartRate() + "");
                bloodBen.setDate(DateUtils.getDayHourMinutes(mContext, model.getTimeInMillis()));
                result.add(bloodBen);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> result) {
            // onPostExecute runs on the main thread, so the view updates in buildScrollViewTest
            // are allowed.
            buildScrollViewTest(result);
            super.onPostExecute(result);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 both start the measurement named by the "flag" extra (1 single, 2
        // real-time, any other value nothing); code 2 also stores remind as false so later taps
        // skip the reminder. requestCode is not checked.
        if (resultCode == 1) {
            Log.i("aaa", "我知道了");
            int flag = data.getIntExtra("flag", 0);
            Log.i("aaa", flag + "--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
        } else if (resultCode == 2) {
            Log.i("aaa", "不再提醒");
            int flag = data.getIntExtra("flag", 0);
            Log.i("aaa", flag + "--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
            SPUtils.putBoolean(mContext, "remind", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: during a measurement it only shows a toast, otherwise it opens
        // MeasureActivity or MainActivity by type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_measuring));
                return true;
            } else if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));
                return true;
            } else {
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(HeartRateActivity.this);
                } else {
                    MainActivity.startMainActivity(HeartRateActivity.this);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View view) {
        // left_image follows the same rules as the back key in onKeyDown.
        switch (view.getId()) {
            case R.id.left_image:
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.hr_real_measuring));

                } else {
                    if (type == 1) {
                        MeasureActivity.startMeasureActivity(HeartRateActivity.this);
                    } else {
                        MainActivity.startMainActivity(HeartRateActivity.this);
                    }
                }
                break;
            case R.id.smart_bracelet_share:
                // Empty ecg means nothing has been loaded or measured; for ecg "72" the shared
                // text is "心率是：72次/分", with mRootView.
                if (ecg.equals("")) {
                    Toast.makeText(this, "没有测量数据", Toast.LENGTH_SHORT).show();
                } else {
                    AppApplication.showShare(this, "心率是：" + ecg + "次/分", mRootView);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        one_flag = true;
        // An active single measurement is ended immediately, so non-bracelet devices get the stop
        // command before the activity goes away.
        if (isOnceMeasuring) {
            mHandler.removeMessages(CLOSE_HR_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_HR_MEASURE);
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Latest heart rate as text, or "" when there is none; written by the history load, live
     * readings and failures, and read by the share button.
     */
    String ecg = "";


    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the visible time for analytics, keyed by
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
