/*
 * Screen for managing a wristband: it shows the battery level, toggles two band settings, and
 * binds, unbinds, connects or disconnects the band. Most of its state is static on AppApplication
 * or kept through SPUtils, notably the string stored under baseInfo.ID, whose non-empty value is
 * read as meaning a band is connected. onCreate builds the view from that state and registers with
 * EventBus, and UpdateEvent posts later refresh the visibility, enabled rows and battery. All
 * clicks go through one onClick switch. bind and unband are asynchronous POSTs whose success
 * callbacks rewrite baseInfo.RINGMACADDRESS, save baseInfo again and relabel the bind row.
 */
package com.quavovik.zhukeyunfu.ui.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.alert.SmartAlertActivity;
import com.quavovik.zhukeyunfu.ui.set.CheckUpdateActivity;
import com.quavovik.zhukeyunfu.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理界面
 */
public class DeviceManageActivity extends WeikeBaseActivity {

    private static final String TAG = "DeviceManageActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.pb_remain_battery)
    CircleView pb_remain_battery;
    @Bind(R.id.tv_battery_percent)
    TextView tv_battery_percent;
    @Bind(R.id.item_connect_manage)
    ItemLinearLayout item_connect_manage;
    @Bind(R.id.item_find_band)
    ItemLinearLayout item_find_band;
    @Bind(R.id.item_smart_alert)
    ItemLinearLayout item_smart_alert;

    @Bind(R.id.ir_up_lightscreen)
    ItemRelativeLayout ir_up_lightscreen;
    @Bind(R.id.ir_on_time_measure)
    ItemRelativeLayout ir_on_time_measure;

    @Bind(R.id.item_version_update)
    ItemLinearLayout item_version_update;

    @Bind(R.id.item_unband)
    ItemLinearLayout item_unband;

    @Bind(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;

    /**
     * Switch icons reached by child position inside the two switch rows. initView fills them, and
     * initSwitchState and onClick need them set first.
     */
    private ImageView iv_on_time_measure;
    private ImageView iv_up_lightscreen;

    /**
     * Copies of the persisted switch values. Each click picks its branch from the copy and flips
     * it once both branches are done, so the copy, the SPUtils value and the icon stay matched.
     */
    private boolean isUpLightScreenChecked;
    private boolean isOnTimeMeasureChecked;
    private CommandManager mManager;
    private View root;

    /**
     * When isUpdate is true, onCreate puts a "new" badge on the version-update row.
     */
    public static void startDeviceManageActivity(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, DeviceManageActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    /**
     * Static reference set to the most recently created instance in onCreate.
     */
    public static DeviceManageActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        root = findViewById(R.id.root);
        mManager = CommandManager.getInstance(this);
        instance = this;
        // Registration is paired with the unregister in onDestroy. Without it, onEventMainThread
        // would never receive UpdateEvent posts.
        EventBus.getDefault().register(this);

        initTitleBar();
        initViewShow(AppApplication.isConnected);
        // initView must run before initSwitchState, because it looks up the two switch image views
        // that initSwitchState sets images on.
        initView();
        initSwitchState();

        // The badge is attached to the right-hand view of the version row and centred in it.
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            BadgeView badgeView = new BadgeView(mContext);
            badgeView.setTargetView(item_version_update.getmIViewRight());
            badgeView.setBadgeGravity(Gravity.CENTER);
            badgeView.setText("new");
        }
        AppApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the band for its battery level on every resume. The displayed figure comes from
        // AppApplication.batteryPercent, which setBatteryPower reads.
        mManager.getBattery();

        MobclickAgent.onPageStart("DeviceManageActivity");
    }

    /**
     * Rebuilds the display from current state. Since it only reads statics and SPUtils and sets
     * the views to match, it is also called again after connect changes, a disconnect and an
     * unbind.
     */
    private void initView() {
        // When band_type equals 175, both switch rows are hidden; any other value shows them. Only
        // ir_on_time_measure's visibility is checked, and ir_up_lightscreen is changed along with
        // it.
        if (AppApplication.band_type == 175) {
            if (ir_on_time_measure.getVisibility() == View.VISIBLE) {
                ir_on_time_measure.setVisibility(View.GONE);
                ir_up_lightscreen.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == ir_on_time_measure.getVisibility()) {
                ir_on_time_measure.setVisibility(View.VISIBLE);
                ir_up_lightscreen.setVisibility(View.VISIBLE);
            }
        }
        mCommonTopBar.setVisibility(View.VISIBLE);
        // The icon is taken as the second child of the row's first child, cast to RelativeLayout.
        // Changing that layout nesting makes these casts throw ClassCastException.
        iv_on_time_measure = (ImageView) ((RelativeLayout) ir_on_time_measure.getChildAt(0)).getChildAt(1);
        iv_up_lightscreen = (ImageView) ((RelativeLayout) ir_up_lightscreen.getChildAt(0)).getChildAt(1);
        pb_remain_battery.setPaintColor(0x66ffffff, 0xffffffff, 15);
        setBatteryPower();
       // The label reads "disconnect" only when the connected flag is set and the stored value
       // under baseInfo.ID is non-empty. In every other case it offers to link the bracelet, which
       // matches the branch onClick takes for tv_disconnect_band.
       if(AppApplication.isConnected&&!TextUtils.isEmpty(SPUtils.getString(mContext,AppApplication.baseInfo.ID, ""))) {
           tv_disconnect_band.setText(getString(R.string.disconnect_band));
       }
        else {

           tv_disconnect_band.setText(getString(R.string.link_bracelet));

       }

        // A null RINGMACADDRESS throws NullPointerException on isEmpty. The exception is caught
        // below, so the row keeps whatever label it had before.
        try {
            if(!AppApplication.baseInfo.RINGMACADDRESS.isEmpty()){
                item_unband.setLeftText(getString(R.string.unband));
            }else{
                item_unband.setLeftText(getString(R.string.band));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is the raw percent followed by a string resource; for example, a batteryPercent of
     * 80 shows "80" with that resource's text appended.
     */
    private void setBatteryPower() {
        pb_remain_battery.setPercent(AppApplication.batteryPercent);
        tv_battery_percent.setText(AppApplication.batteryPercent + getResources().getString(R.string.blood_oxygen_unit));
    }

    /**
     * A disconnected band dims these five rows to half opacity and makes them unclickable.
     * Connection management, bind/unbind and the connect/disconnect button stay active, because
     * they are how a band gets connected.
     */
    private void initViewShow(boolean isShow) {
        item_find_band.setAlpha(isShow ? 1.0f : 0.5f);
        item_smart_alert.setAlpha(isShow ? 1.0f : 0.5f);
        ir_up_lightscreen.setAlpha(isShow ? 1.0f : 0.5f);
        ir_on_time_measure.setAlpha(isShow ? 1.0f : 0.5f);
         item_version_update.setAlpha(isShow ? 1.0f : 0.5f);

        item_find_band.setClickable(isShow);
        item_smart_alert.setClickable(isShow);
        ir_up_lightscreen.setClickable(isShow);
        ir_on_time_measure.setClickable(isShow);
        item_version_update.setClickable(isShow);
    }

    /**
     * A switch that has never been stored defaults to on, so on first launch both icons show the
     * on state.
     */
    private void initSwitchState() {
        boolean onTimeMeasureState = SPUtils.getBoolean(this, "onTimeMeasureSwitch", true);
        boolean upLightScreenState = SPUtils.getBoolean(this, "upLightScreenSwitch", true);
        if (upLightScreenState) {
            isUpLightScreenChecked = true;
            iv_up_lightscreen.setImageResource(R.drawable.noti_switch_on);
        } else {
            isUpLightScreenChecked = false;
            iv_up_lightscreen.setImageResource(R.drawable.noti_switch_off);
        }
        if (onTimeMeasureState) {
            isOnTimeMeasureChecked = true;
            iv_on_time_measure.setImageResource(R.drawable.noti_switch_on);
        } else {
            isOnTimeMeasureChecked = false;
            iv_on_time_measure.setImageResource(R.drawable.noti_switch_off);
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.device_manage);
    }


    @OnClick({R.id.item_connect_manage,
            R.id.item_find_band,
            R.id.item_smart_alert,
            R.id.ir_up_lightscreen,
            R.id.ir_on_time_measure,
            R.id.item_version_update,
            R.id.item_unband,
            R.id.tv_disconnect_band
    })
    @Override
    public void onClick(View v) {
        // Every bound row is handled here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.item_connect_manage:
                ConnectManagerActivity.startConnectManagerActivity(mContext);
                break;
            case R.id.item_find_band:
                // The stored device name decides the route: bracelet types are handled by the
                // application object, and other bands by CommandManager.
                if (AppApplication.isBraceletType(SPUtils.getString(this, "connectedDeviceName", ""))) {
                    AppApplication.mApplication.findDevice();
                } else {
                    mManager.findBand();
                }


                break;
            case R.id.item_smart_alert:
                SmartAlertActivity.startSmartAlertActivity(mContext);
                break;
            // Turning the switch off sends 0 to the band and turning it on sends 1. Each branch
            // updates the icon, the persisted value and the static flag together. Bracelet types
            // also call SetRemind, which reads the updated static flag.
            case R.id.ir_up_lightscreen:
                if (isUpLightScreenChecked) {
                    mManager.upHandLightScreen(0);
                    iv_up_lightscreen.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, "upLightScreenSwitch", false);
                    AppApplication.isUpLightScreenWarnOn = false;

                    if (AppApplication.isBraceletType(SPUtils.getString(mContext, "connectedDeviceName", ""))) {
                        AppApplication.mApplication.SetRemind();
                    }
                } else {

                    mManager.upHandLightScreen(1);
                    iv_up_lightscreen.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(this, "upLightScreenSwitch", true);
                    AppApplication.isUpLightScreenWarnOn = true;


                    if (AppApplication.isBraceletType(SPUtils.getString(mContext, "connectedDeviceName", ""))) {
                        AppApplication.mApplication.SetRemind();
                    }
                }
                isUpLightScreenChecked = !isUpLightScreenChecked;
                break;
            // Works the same as the switch above: 0 turns it off and 1 turns it on. This switch
            // has no extra bracelet-type call.
            case R.id.ir_on_time_measure:
                if (isOnTimeMeasureChecked) {

                    mManager.onTimeMeasure(0);
                    iv_on_time_measure.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, "onTimeMeasureSwitch", false);
                    AppApplication.isOnTimeMeasureWarnOn = false;
                } else {
                    mManager.onTimeMeasure(1);
                    iv_on_time_measure.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(this, "onTimeMeasureSwitch", true);
                    AppApplication.isOnTimeMeasureWarnOn = true;
                }
                isOnTimeMeasureChecked = !isOnTimeMeasureChecked;

                break;
            case R.id.item_version_update:
                CheckUpdateActivity.startCheckUpdateActivity(mContext);
                break;
            case R.id.item_unband:
                // Renzhen is false when IDENTIFICATION is null or empty; in that case the user is
                // sent to NoRenzhengActivity and nothing else happens.
                boolean Renzhen = AppApplication.baseInfo.IDENTIFICATION == null || AppApplication.baseInfo.IDENTIFICATION.equals("") ? false : true;
                if (!Renzhen) {
                    JumpActivityWithAnimator(NoRenzhengActivity.class);
                    return;
                } else {
                    // With a non-empty RINGMACADDRESS, the user confirms and then unband runs.
                    // With a null or empty one, band runs if the stored value under baseInfo.ID is
                    // non-empty, and otherwise a toast asks the user to connect the bracelet. For
                    // example, a RINGMACADDRESS of "" with a stored value present leads to band().
                    try {
                        if(AppApplication.baseInfo.RINGMACADDRESS==null) {
                            if (SPUtils.getString(mContext, AppApplication.baseInfo.ID, "").equals("")) {

                                Toast.makeText(this, "请连接手环", Toast.LENGTH_SHORT).show();
                            }else {
                                band();
                            }

                        }else {
                            if (!AppApplication.baseInfo.RINGMACADDRESS.isEmpty()) {
                                showDialog(getResources().getString(R.string.set_unbind_confirm), getResources().getString(R.string.base_sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        unband();
                                    }
                                });
                            } else if(SPUtils.getString(mContext, AppApplication.baseInfo.ID, "").equals("")) {

                                Toast.makeText(this, "请连接手环", Toast.LENGTH_SHORT).show();
                            }else {
                                band();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                break;
            // A non-empty stored value under baseInfo.ID means a band is connected, so the button
            // disconnects it after confirmation. Otherwise it tries to connect.
            case R.id.tv_disconnect_band:

                if(!SPUtils.getString(mContext,AppApplication.baseInfo.ID,"").equals("")){
                    showDialog(getResources().getString(R.string.set_unconnected_confirm), getResources().getString(R.string.base_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The device name is read before it is cleared, because isBraceletType
                            // needs it to pick the disconnect route. byhand is set to true, the
                            // persisted entries are cleared and isConnected is set to false.
                            // UNBIND_DEVICE then tells other subscribers, and initView relabels
                            // this screen.
                            AppApplication.byhand = true;
                            String deviceName = SPUtils.getString(mContext, "connectedDeviceName", "");

                            SPUtils.putString(mContext, "connectedDeviceName", "");
                            SPUtils.putString(mContext, AppApplication.baseInfo.ID, "");
                            SPUtils.putBoolean(mContext, SPUtils.BINDINGDEVICE, false);

                            AppApplication.isConnected = false;
                            if (AppApplication.isBraceletType(deviceName)) {
                                AppApplication.mApplication.disConnect();
                            } else {
                                if (MainActivity.mBluetoothLeService != null) {
                                    MainActivity.mBluetoothLeService.disconnect();
                                    Log.d(TAG, "断开连接2");
                                }
                            }
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            initView();
                        }
                    });
                } else{
                    // With a known non-empty RINGMACADDRESS, the app broadcasts CONNECT_BAND to
                    // reconnect the band it already knows. A null or empty value, or any
                    // exception, opens DeviceScanActivity with byhand set to false.
                    try {
                        if (AppApplication.baseInfo.RINGMACADDRESS != null) {
                            if (!AppApplication.baseInfo.RINGMACADDRESS.equals("")) {
                                mContext.sendBroadcast(new Intent(MainActivity.CONNECT_BAND));
                                Toast.makeText(mContext, "正在连接", Toast.LENGTH_SHORT).show();
                            } else {
                                AppApplication.byhand = false;
                                startActivity(new Intent(mContext, DeviceScanActivity.class));
                            }
                        } else {
                            AppApplication.byhand = false;
                            startActivity(new Intent(this, DeviceScanActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppApplication.byhand = false;
                        startActivity(new Intent(this, DeviceScanActivity.class));
                    }
                }


                break;
        }
    }


    /**
     * Posts the account id, session id and a handring value built as the stored device name, a
     * comma, and the stored value under baseInfo.ID. For example, the name "B" with the value "X"
     * sends "B,X".
     */
    private void band() {
        String url = Contances.Comm + Contances.BUNDLINGHANDR;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("handring", SPUtils.getString(mContext, "connectedDeviceName", "") + "," + SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""));
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        Toast.makeText(mContext, "正在绑定", Toast.LENGTH_SHORT).show();
        Log.e(TAG,"handring:"+SPUtils.getString(mContext, "connectedDeviceName", "") + "," + SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""));
        OkHttp.postAsync(this, url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(DeviceManageActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The message field is read before success is checked, so a response without
                // "message" throws JSONException and shows no toast at all. When success is true,
                // the saved data is deleted and baseInfo is saved again with RINGMACADDRESS set to
                // the same handring string. The toast shows the server message on both success and
                // refusal.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("message");
                    if (jsonObject.getBoolean("success")) {
                        SaveBaseInfoUtils.deletedata(DeviceManageActivity.this);

                        AppApplication.baseInfo.RINGMACADDRESS = SPUtils.getString(mContext, "connectedDeviceName", "") + "," + SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
                        String jsonString = SaveBaseInfoUtils.serialize(AppApplication.baseInfo);
                        SaveBaseInfoUtils.saveObject(jsonString, DeviceManageActivity.this);
                        item_unband.setLeftText(getString(R.string.unband));
                    }
                    Toast.makeText(DeviceManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the current RINGMACADDRESS as handring. Only a server success changes any local state.
     */
    private void unband() {
        String url = Contances.Comm + Contances.UNTIEHANDRING;
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("handring", AppApplication.baseInfo.RINGMACADDRESS);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        Log.e(TAG,"accountid:"+AppApplication.baseInfo.ID);
        Log.e(TAG,"handring:"+AppApplication.baseInfo.RINGMACADDRESS);
        OkHttp.postAsync(this, url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(DeviceManageActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("message");
                    // On success, RINGMACADDRESS is cleared and saved, and then the band is
                    // disconnected locally in the same steps as the disconnect button: the name is
                    // read first, the persisted entries are cleared, the matching route
                    // disconnects, and UNBIND_DEVICE is posted. An exception in those steps is
                    // caught, so the server message toast still appears.
                    if (jsonObject.getBoolean("success")) {
                        SaveBaseInfoUtils.deletedata(DeviceManageActivity.this);

                        AppApplication.baseInfo.RINGMACADDRESS = "";
                        String jsonString = SaveBaseInfoUtils.serialize(AppApplication.baseInfo);
                        SaveBaseInfoUtils.saveObject(jsonString, DeviceManageActivity.this);
                        item_unband.setLeftText(getString(R.string.band));
                        try {

                            AppApplication.byhand = true;
                            String deviceName = SPUtils.getString(mContext, "connectedDeviceName", "");

                            SPUtils.putString(mContext, "connectedDeviceName", "");
                            SPUtils.putString(mContext, AppApplication.baseInfo.ID, "");
                            SPUtils.putBoolean(mContext, SPUtils.BINDINGDEVICE, false);

                            AppApplication.isConnected = false;
                            if (AppApplication.isBraceletType(deviceName)) {
                                AppApplication.mApplication.disConnect();
                            } else {
                                if (MainActivity.mBluetoothLeService != null) {
                                    MainActivity.mBluetoothLeService.disconnect();
                                    Log.d(TAG, "断开连接2");
                                }
                            }
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            initView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(DeviceManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 显示提示弹框
     */
    private void showDialog(String msg, String btnStr, DialogInterface.OnClickListener okInterface) {
        // The dialog has no title. okInterface runs only for the confirm button, and each caller
        // dismisses the dialog itself.
        PromptUtil.showPromptDialog(mContext, null, msg, btnStr, okInterface);
    }


    /**
     * EventBus delivers to methods with this name on the main thread, so views can be changed
     * directly here.
     */
    public void onEventMainThread(UpdateEvent event) {
        UpdateEvent.EventType type = event.getEventType();
        switch (type) {
            // BAND_VERSION_GOT repeats initView's band_type rule, because band_type can be learned
            // after the screen is built.
            case BAND_VERSION_GOT:

                if (AppApplication.band_type == 175) {
                    if (ir_on_time_measure.getVisibility() == View.VISIBLE) {
                        ir_on_time_measure.setVisibility(View.GONE);
                        ir_up_lightscreen.setVisibility(View.GONE);
                    }
                } else {
                    if (View.GONE == ir_on_time_measure.getVisibility()) {
                        ir_on_time_measure.setVisibility(View.VISIBLE);
                        ir_up_lightscreen.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case DEVICE_CONNECT_CHANGE:
                // On a connection change the screen enables or dims the rows, shows the battery
                // and relabels the buttons, all from the updated statics.
                initViewShow(AppApplication.isConnected);
                setBatteryPower();
                initView();
                break;
            case BAND_BATTERY:
                setBatteryPower();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page record started in onResume, so every resume is matched by a pause.
        MobclickAgent.onPageEnd("DeviceManageActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
