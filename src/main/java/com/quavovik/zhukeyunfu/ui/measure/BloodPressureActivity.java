/*
 * Shows the latest blood pressure reading on a dial and a scrolling list, and lets the user start
 * a single or a continuous real-time measurement on the connected band through CommandManager.
 * Stored readings are loaded off the main thread by GetBloodPressureDataTask and handed to
 * buildScrollViewTest, which fills the dial, the summary text and the list. EventBus events either
 * trigger a reload or update the dial directly. The isOnceMeasuring and realTimeMeasure flags are
 * shared by the measure buttons, the back key and the ri, zhou and yue links: the back key and
 * links refuse to leave while either flag is set, and onDestroy stops whatever is still running. A
 * single measurement ends when the CLOSE_BP_MEASURE message reaches mHandler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.BloodBen;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.BPModel;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.HrBpOActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.BPScrollView;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.BPView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 血压
 */
public class BloodPressureActivity extends WeikeBaseActivity {

    private static final String TAG = "BloodPressureActivity";
    private TextView title;
    private RelativeLayout topbar;
    private BPScrollView scroll;
    private BPView bpView;
    private TextView ri;
    private TextView zhou;
    private TextView yue;
    private TextView[] textViews;
    private View.OnClickListener listener;
    private CommandManager mManager;
    /**
     * True while continuous measurement is on; flipped only by RealTimeMeasure and cleared when
     * the band disconnects.
     */
    private boolean realTimeMeasure;
    /**
     * Set by OnceMeasure and cleared only in mHandler when CLOSE_BP_MEASURE is handled.
     */
    private boolean isOnceMeasuring;
    /**
     * What code of the message that ends a single measurement; OnceMeasure removes any pending
     * copy first, so at most one delayed close is queued.
     */
    private static final int CLOSE_BP_MEASURE = 1;
    private View mRootView;
    private int type;// 跳转类型，1：返回测量页，其他：返回首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        mRootView = getWindow().getDecorView().getRootView();
        // Defaults to 0 when the extra is absent, so back goes to the main screen unless the
        // caller passed 1.
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        mManager = CommandManager.getInstance(mContext);
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll = (BPScrollView) findViewById(R.id.scroll);
        // The dial lives inside the scroll view, so it is looked up there.
        bpView = (BPView) scroll.findViewById(R.id.image);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setBackgroundColor(0xfff0776e);
        title.setText(getText(R.string.blood_pressure_title));
        textViews = new TextView[]{ri, zhou, yue};
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        initBPView();
    }

    /**
     * Image given to the list's first item, used only when the list is built for the first time.
     */
    private int item_imageid = 0;  //第一条item图片
    private void initBPView() {
        item_imageid = R.drawable.blood_pressure;  //第一条item图片
        // Loads stored readings in the background; the result reaches buildScrollViewTest on the
        // main thread.
        new GetBloodPressureDataTask().execute();  //获取准备数据
        scroll.setOnClickItem(new BPScrollView.RecyAdapt.OnClickListener() {
            @Override
            public void onClick(BloodBen datas) {
            }
        });
        scroll.setButtonClick(new BPScrollView.ButtonClick() {
            @Override
            public void FirstButton() {
                // The reminder screen appears unless the user chose not to be reminded; its answer
                // comes back through onActivityResult with flag 1.
                if (SPUtils.getBoolean(mContext, "remind", true)) {
                    Intent intent=new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure",1);
                    startActivityForResult(intent,0);
                } else {
                    OnceMeasure();
                }
            }

            @Override
            public void TWOButton() {
                // With no stored preference the default is !realTimeMeasure, so turning real-time
                // mode on shows the reminder while turning it off skips it; a stored value
                // overrides this in both directions.
                if (SPUtils.getBoolean(mContext, "remind", !realTimeMeasure)) {
                    Intent intent=new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure",2);
                    startActivityForResult(intent,0);
                } else {
                    RealTimeMeasure();
                }

            }
        });
    }

    //实时测量
    private void RealTimeMeasure() {
        // Without a connected band only a toast is shown and no state changes.
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }

        // Sends command 34 with 1 when turning continuous mode on, or with 0 when turning it off,
        // and sets the button label and clickable state to match.
        if (!realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(34, 1);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
            scroll.setRealTimeMeasureNotClick(false);
        } else {
            mManager.realTimeAndOnceMeasure(34, 0);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
            scroll.setRealTimeMeasureNotClick(true);
        }
        // The flag is flipped only after the command, so the branch above reads the state from
        // before this call.
        realTimeMeasure = !realTimeMeasure;
    }

    //单次测量
    private void OnceMeasure() {
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }
        isOnceMeasuring = true;
        scroll.startMeasure();
        mManager.realTimeAndOnceMeasure(33, 1);
        // Cancelling a pending close gives a repeated start the full BP_MEASURE_TIME from now,
        // after which mHandler sends 33 with 0 and resets the UI.
        mHandler.removeMessages(CLOSE_BP_MEASURE);
        mHandler.sendEmptyMessageDelayed(CLOSE_BP_MEASURE, AppApplication.BP_MEASURE_TIME);
    }

    /**
     * Shows the newest reading from lists, which is ordered newest first. With a null or empty
     * list it shows placeholders, clears bpm so sharing reports no data, and leaves both pressures
     * at 0 so the dial returns to zero.
     */
    private void buildScrollViewTest(ArrayList<BloodBen> lists) {
        int high = 0;    //测量结果：高压
        int low = 0;    //测量结果：低压


        if (lists == null || lists.size() == 0) {
            scroll.setMeasureTime("--");
            scroll.setDataText("--/--");
            bpm = "";
            scroll.setNotAvailableDataIsShow(true);

        } else {
            scroll.setNotAvailableDataIsShow(false);

            BloodBen data = lists.get(0);
            // Data is stored as "high/low", so "120/80" gives high 120 and low 80.
            String[] ss = data.getData().split("/");
            high = Integer.valueOf(ss[0]);    //测量结果：高压
            low = Integer.valueOf(ss[1]);    //测量结果：低压
            scroll.setMeasureTime(data.getDate());  //时间
            bpm = high + "/" + low;
            scroll.setDataText(high + "/" + low);
        }

        //改变表盘数据
        bpView.setEndA(high * 180f / 200f);
        bpView.setEndB(low * 180f / 200f);

        // The list is built once, with its first-item image; later loads only replace the
        // adapter's data.
        if (one_flag) { //第一次进来
            one_flag = false;
            scroll.setBloodBens(lists);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
        } else {  //后续进来
            scroll.getRecyAdapt().setBloodBens(lists);
        }
    }


    //第一个生成recyclerview标记
    private boolean one_flag = true;

    @Override
    public void onEventMainThread(BaseEvent eventBusType) {
        switch (eventBusType.getEventType()) {
            case DB_CHANGE:  //数据库数据更改
                new GetBloodPressureDataTask().execute();
                break;
            case BP_CHANGE:  //血压数据更改
                BPModel model = (BPModel) eventBusType.getmObject();
                int bloodPressure_high = model.getBloodPressure_high();
                int bloodPressure_low = model.getBloodPressure_low();
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, model.getTimeInMillis()));  //时间
                bpm = bloodPressure_high + "/" + bloodPressure_low;
                scroll.setDataText(bloodPressure_high + "/" + bloodPressure_low);
                //改变表盘数据
                bpView.setEndA(bloodPressure_high * 180f / 200f);
                bpView.setEndB(bloodPressure_low * 180f / 200f);
                break;
            case DEVICE_CONNECT_CHANGE:  //设备连接断开
                // On disconnect during real-time mode, the flag, label and clickable state are
                // reset here. A single measurement is ended at once through the same message its
                // timer would send.
                if (!AppApplication.isConnected && realTimeMeasure) {   //设备断开且正在实时测量则关闭实时测量
                    realTimeMeasure = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) { //设备断开且正在单次测量则结束单次测量
                    mHandler.sendEmptyMessage(CLOSE_BP_MEASURE);
                }
        }
    }


    //查询血压数据

    class GetBloodPressureDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {

        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {

            // Keeps only readings timed before now with both pressures nonzero, newest first, so
            // index 0 in buildScrollViewTest is the latest.
            List<DBModel> bloodOxygenList = DataSupport.where("timeInMillis < ? and bloodPressure_low != 0 and bloodPressure_high != 0", String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(DBModel.class);
            ArrayList<BloodBen> bloodBens = new ArrayList<>();
            for (DBModel model : bloodOxygenList) {

                BloodBen mBloodBen = new BloodBen();
                mBloodBen.setData(model.getBloodPressure_high() + "/" + model.getBloodPressure_low());
                mBloodBen.setDate(DateUtils.getDayHourMinutes(mContext, model.getTimeInMillis()));
                mBloodBen.setIsPrivate(model.isOpenBPReference());
                bloodBens.add(mBloodBen);

            }

            return bloodBens;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> bloodOxygenBens) {
            buildScrollViewTest(bloodOxygenBens);
            super.onPostExecute(bloodOxygenBens);
        }
    }

    /**
     * The ri, zhou and yue links open HrBpOActivity on the "BP" page with fragment index 0, 1 or
     * 2, but only when no measurement is running.
     */
    public android.view.View.OnClickListener getOnClickListener() {
        return new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //单次测量中：提示您正在单次测量中
                //实时测量中：提示您正在实时测量中
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getString(R.string.bp_real_measuring));
                } else {
                    Intent intent = new Intent(BloodPressureActivity.this, HrBpOActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(HrBpOActivity.YE , "BP");
                    switch (v.getId()) {
                        case R.id.ri:
                            bundle.putInt("fragment", 0);
                            break;
                        case R.id.zhou:
                            bundle.putInt("fragment", 1);
                            break;
                        case R.id.yue:
                            bundle.putInt("fragment", 2);
                            break;
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RemindActivity's flag chooses the action: 1 starts a single measurement and 2 toggles
        // real-time mode. Result 2 also stores remind=false, so both buttons skip the reminder
        // from then on. Any other result code does nothing.
        if (resultCode==1){
            Log.i("aaa","我知道了");
            int flag=data.getIntExtra("flag",0);
            Log.i("aaa",flag+"--");
            switch (flag) {
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
        }else if (resultCode==2){
            Log.i("aaa","不再提醒");
            int flag=data.getIntExtra("flag",0);
            Log.i("aaa",flag+"--");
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
        // Back is always consumed: with a measurement running it only shows a toast, otherwise it
        // opens MeasureActivity when type is 1 and MainActivity otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
            } else if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_real_measuring));
            } else {
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else
                    MainActivity.startMainActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Displayed reading as "high/low", or empty when there is none; read by the share action.
     */
    String bpm = "";

    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                // Same guard and destinations as the back key in onKeyDown.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_measuring));
                } else if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bp_real_measuring));
                } else {
                    if (type == 1)
                        MeasureActivity.startMeasureActivity(this);
                    else
                        MainActivity.startMainActivity(this);
                }
                break;
            case R.id.smart_bracelet_share:
                // An empty bpm means no reading is shown, so a toast is shown instead of the
                // share.
                if(bpm.equals("")){
                    Toast.makeText(this, "没有测量数据", Toast.LENGTH_SHORT).show();
                }else {
                    AppApplication.showShare(this, "血压是：" + bpm+"mmhg",mRootView);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so a later load on this instance would rebuild the list rather than only update
        // its adapter.
        one_flag = true;
        // Stops whatever is still running: real-time mode with 34 and 0, and a single measurement
        // by dropping the delayed close and sending it at once.
        if (realTimeMeasure)
            mManager.realTimeAndOnceMeasure(34, 0);
        if (isOnceMeasuring) {
            mHandler.removeMessages(CLOSE_BP_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_BP_MEASURE);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles CLOSE_BP_MEASURE by sending 33 with 0, clearing isOnceMeasuring and ending the
     * scroll view's measuring state. It runs after BP_MEASURE_TIME, on disconnect, or on destroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSE_BP_MEASURE) {
                mManager.realTimeAndOnceMeasure(33, 0);
                isOnceMeasuring = false;
                scroll.stopMeasure();
                scroll.setRealTimeMeasureNotClick(true);
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported as a pair around the time the screen is in the
        // foreground.
        MobclickAgent.onPageStart("BloodPressureActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BloodPressureActivity");
    }
}
