/*
 * Blood-oxygen screen: loads stored readings from the database on a background task, shows the
 * newest one as a number and as a gauge angle, and lists them all in the scroll view. The user can
 * start a timed single measurement or toggle continuous measurement on the band; an optional
 * reminder screen can come first and report its choice back through onActivityResult. While either
 * measurement runs, navigation and back are blocked, and onDestroy stops whatever is still
 * running. Event bus messages reload the list, push live readings and react to the band
 * disconnecting.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.BloodBen;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.BOModel;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.HrBpOActivity;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.widget.RemindActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.BOScrollView;
import com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo.BOView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 血氧界面
 */
public class BloodOxActivity extends WeikeBaseActivity {

    private static final String TAG = "BloodOxActivity";

    /**
     * Holds the measure buttons, the latest-value texts and the reading list; built once by
     * buildScrollViewTest.
     */
    private BOScrollView scroll;
    private RelativeLayout topbar;
    private View.OnClickListener listener;
    private TextView ri, zhou, yue;
    private TextView title;

    private BOView boView;
    private TextView[] textViews;
    /**
     * Drawable passed to the scroll view for its first list item; set in initBOView before the
     * first build.
     */
    private int item_imageid = 0;
    private CommandManager mManager;


    //区分测量状态
    private boolean isOnceMeasuring, realTimeMeasure;
    private static final int CLOSE_BO_MEASURE = 1;

    // 跳转取值
    private int type;// 判断是否为初始进入测量页面，若为，则返回测量页面，若否，则跳转到主页

    // 分享需要的数据
    String box = "";
    private View mRootView;

    public static void startBloodOxActivity(Context context) {
        Intent intent = new Intent(context, BloodOxActivity.class);
        context.startActivity(intent);
    }

    //第一次加载界面
    private boolean one_flag = true;
    //数据库的数据
    private List<DBModel> dbModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_ox);
        mRootView = getWindow().getDecorView().getRootView();
        // Defaults to 0 when the extra is missing, which makes back go to the main screen.
        type = getIntent().getIntExtra(HrBpOActivity.JUMP_TYPE, 0);
        mManager = CommandManager.getInstance(mContext);
        // Registration is what lets onEventMainThread receive events; onDestroy must unregister to
        // match.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        scroll=(BOScrollView)findViewById(R.id.scroll);
        boView = (BOView) scroll.findViewById(R.id.image);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        topbar.setBackgroundColor(-1018002);
        title.setText(getText(R.string.blood_oxygen_title));
        textViews = new TextView[]{ri, zhou, yue};
        listener = getOnClickListener();
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);
        // Must run after scroll is found, since initBOView configures it and starts the first
        // load.
        initBOView();
    }

    /**
     * 初始RecyclerView布局
     */
    private void initBOView() {
        item_imageid = R.drawable.blood_oxygen;
        scroll.setTextViewUnit("%");
        // The list is empty until this task finishes, at which point onPostExecute calls
        // buildScrollViewTest.
        new GetBloodOxygenDataTask().execute();

        scroll.setButtonClick(new BOScrollView.ButtonClick() {
            @Override
            public void FirstButton() {

                // The reminder shows by default; once it reports "don't remind again" the
                // preference is false and the measurement starts directly.
                if (SPUtils.getBoolean(mContext,"remind",true)){
                    Intent intent=new Intent(mContext, RemindActivity.class);
                    // The value 1 or 2 picks which measurement follows; onActivityResult expects
                    // it back as the "flag" extra.
                    intent.putExtra("measure",1);
                    startActivityForResult(intent,0);

                }else {
                    OnceMeasure();
                }
            }

            @Override
            public void TWOButton() {

                // With no stored preference the default is !realTimeMeasure, so the reminder can
                // show when turning continuous measurement on but never when turning it off.
                if (SPUtils.getBoolean(mContext,"remind",!realTimeMeasure)){
                    Intent intent=new Intent(mContext, RemindActivity.class);
                    intent.putExtra("measure",2);
                    startActivityForResult(intent,0);
                }else {

                    RealTimeMeasure();
                }

            }
        });


    }


    /**
     * 实时测量
     */
    private void RealTimeMeasure() {

        // Without a band connection nothing is sent and the mode flag is left unchanged.
        if (!AppApplication.isConnected) {
            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
            return;
        }
        // Command code 18 is sent with 1 to start and 0 to stop; the button text is switched to
        // match the new state.
        if (!realTimeMeasure) {
            mManager.realTimeAndOnceMeasure(18, 1);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.close_real_time_measure));
            scroll.setRealTimeMeasureNotClick(false);
        } else {
            mManager.realTimeAndOnceMeasure(18, 0);
            scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
            scroll.setRealTimeMeasureNotClick(true);
        }
        // Flipped only after the command is sent, so the flag always reflects the last state
        // requested.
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
        // Set before the command so the navigation guards apply immediately.
        isOnceMeasuring = true;
        scroll.startMeasure();
        mManager.realTimeAndOnceMeasure(17, 1);
        // Removing any pending close first means a repeated tap restarts the full timeout instead
        // of leaving an earlier, shorter one in the queue.
        mHandler.removeMessages(CLOSE_BO_MEASURE);
        mHandler.sendEmptyMessageDelayed(CLOSE_BO_MEASURE, AppApplication.BO_MEASURE_TIME);
    }


    /**
     * Ends a single measurement, either after the delay set in OnceMeasure, on disconnect, or from
     * onDestroy; it sends command 17 with 0, clears the flag and resets the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSE_BO_MEASURE) {
                mManager.realTimeAndOnceMeasure(17, 0);
                isOnceMeasuring = false;
                scroll.stopMeasure();
                scroll.setRealTimeMeasureNotClick(true);
            }
        }
    };


    private void buildScrollViewTest(ArrayList<BloodBen> arrayList) {
        // With no readings, placeholders are shown, box is cleared so sharing shows the no-data
        // toast, and the gauge goes to 0.
        if (arrayList == null || arrayList.size() == 0) {
            scroll.setMeasureTime("--");
            scroll.setDataText("--");
            box = "";
            scroll.setNotAvailableDataIsShow(true);
            Log.e(TAG, "11111111111111111111");
            boView.setEndA(0);
        } else {
            scroll.setNotAvailableDataIsShow(false);
            // The query sorts newest first, so index 0 is the latest reading.
            BloodBen bean = arrayList.get(0);
            // Clamps the reading to 80..100 so the angle stays within 0..180; e.g. 95 gives
            // 180*(95-80)/20 = 135, while 70 becomes 80 and gives 0.
            int a = Integer.valueOf(bean.getData()) < 80 ? 80 : (Integer.valueOf(bean.getData()) > 100 ? 100 : Integer.valueOf(bean.getData()));
            box = bean.getData();
            scroll.setMeasureTime(bean.getDate());
            scroll.setDataText(bean.getData() + "%");
            Log.e(TAG, "222222222222222222222");
            boView.setEndA(180f * (a - 80) / 20);
        }

        if (one_flag) {
            one_flag = false;
            // The first call hands the list and first-item image to the scroll view and builds it;
            // later calls skip this and go through the existing adapter.
            scroll.setBloodBens(arrayList);
            scroll.setItemFirstImage(item_imageid);
            scroll.build();
        } else {
            scroll.getRecyAdapt().setBloodBens(arrayList);
        }
    }

    /**
     * 异步读取血氧数据数据库
     */
    class GetBloodOxygenDataTask extends AsyncTask<Void, Void, ArrayList<BloodBen>> {

        @Override
        protected ArrayList<BloodBen> doInBackground(Void... params) {
            // Runs off the main thread; it skips readings stamped in the future and zero readings,
            // newest first.
            dbModels = DataSupport.where("timeInMillis < ? and bloodOxygen != 0", String.valueOf(System.currentTimeMillis())).
                    order("timeInMillis desc").find(DBModel.class);

            ArrayList<BloodBen> arrayList = new ArrayList<BloodBen>();
            for (DBModel dbModel : dbModels) {
                BloodBen bean = new BloodBen();
                bean.setData(dbModel.getBloodOxygen() + "");
                // Each row keeps its value as text and its time formatted to day, hour and
                // minutes.
                bean.setDate(DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis()));
                arrayList.add(bean);
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BloodBen> arrayList) {
            // Runs on the main thread, so updating views here is allowed.
            buildScrollViewTest(arrayList);
            super.onPostExecute(arrayList);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {


        switch (event.getEventType()) {
            // Any database change starts a full reload, not an incremental update.
            case DB_CHANGE:
                /*
                数据库发生变化时，进行更新ui
                 */
                new GetBloodOxygenDataTask().execute();
                break;
            case BO_CHANGE:
                // A live reading updates the text, share value and gauge without touching the
                // list; e.g. 98 gives 180*(98-80)/20 = 162.
                BOModel boModel = (BOModel) event.getmObject();
                int blood = boModel.getBloodOxygen();
                box =blood + "";
                scroll.setMeasureTime(DateUtils.getDayHourMinutes(mContext, boModel.getTimeInMillis()));
                scroll.setDataText(blood + "%");
                boView.setEndA(180f * (blood - 80) / 20);
                Log.e(TAG, "33333333333333333333333333");
                break;
            case DEVICE_CONNECT_CHANGE:
                // On disconnect, continuous mode is reset locally only, as no command can reach
                // the band; a running single measurement is closed at once through the handler.
                // Because of the else-if, only one of the two is handled per event.
                if (!AppApplication.isConnected && realTimeMeasure) {
                    realTimeMeasure = false;
                    scroll.setRealTimeMeasureNotClick(true);
                    scroll.setRealTimeMeasureText(getResources().getString(R.string.real_time_measure));
                } else if (!AppApplication.isConnected && isOnceMeasuring) {
                    mHandler.sendEmptyMessage(CLOSE_BO_MEASURE);
                }
                break;
        }
    }


    /**
     * Builds the shared listener for the day, week and month tabs; each opens the history screen
     * for blood oxygen at the matching fragment index, 0, 1 or 2.
     */
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // History is blocked while any measurement is running so it isn't left running in
                // the background.
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                    return;
                }
                if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                    return;
                }
                Intent intent = new Intent(BloodOxActivity.this, HrBpOActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(HrBpOActivity.YE, "BO");
                // 判断用户点击的是月、周、日中的哪一个界面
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
        };
    }

    /**
     * Result 1 starts the measurement named by the "flag" extra; result 2 does the same and also
     * stores remind=false so later taps skip the reminder. Any other flag, including the default
     * 0, starts nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            Log.i("aaa","我知道了");
            int flag=data.getIntExtra("flag",0);
            Log.i("aaa",flag+"--");
            switch (flag){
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
            switch (flag){
                case 1:
                    OnceMeasure();
                    break;
                case 2:
                    RealTimeMeasure();
                    break;
            }
            SPUtils.putBoolean(mContext,"remind",false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back in every branch, so the activity never finishes through the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnceMeasuring) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                return true;
            }
            if (realTimeMeasure) {
                ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                return true;
            }
            //如果是开始的入口，则直接返回测量页面
            if (type == 1) {
                MeasureActivity.startMeasureActivity(this);
            } else if (type == 0) {
                MainActivity.startMainActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back image follows the same guards as the back key, but any type other than 1 opens the
     * main screen.
     */
    @Override
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                if (isOnceMeasuring) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_measuring));
                    return;
                }
                if (realTimeMeasure) {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.bo_real_measuring));
                    return;
                }
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else {
                    MainActivity.startMainActivity(this);
                }
                break;
            case R.id.smart_bracelet_share:

                // box is empty before any reading exists or after an empty load, so sharing needs
                // a reading first.
                if (box.equals("")){
                    Toast.makeText(this, "没有测量数据", Toast.LENGTH_SHORT).show();
                }else {
                    // Shares the reading as text together with the window's root view.
                    AppApplication.showShare(this,"血氧：" + box + "%",mRootView);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so a later build on this instance would construct the list again.
        one_flag = true;
        if (realTimeMeasure) {
            // Stops continuous measurement on the band so it doesn't keep running after the screen
            // is gone.
            mManager.realTimeAndOnceMeasure(18, 0);
        }
        if (isOnceMeasuring) {
            // The delayed close is dropped and sent now, so command 17 with 0 goes out before the
            // activity ends.
            mHandler.removeMessages(CLOSE_BO_MEASURE);
            mHandler.sendEmptyMessage(CLOSE_BO_MEASURE);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause under the same tag.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
