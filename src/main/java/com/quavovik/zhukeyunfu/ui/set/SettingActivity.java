/*
 * Settings screen that sends taps on its rows to other screens, to band commands and to local data
 * resets. onCreate reads the bound views right after setContentView. It shows or hides rows based
 * on AppApplication's band type and flags, and loads two switch states from SPUtils. onClick then
 * dispatches on the view id. Each switch row keeps its state in three places at once (a field, its
 * icon and a preference), so the three must be changed together. onEventMainThread repeats part of
 * the onCreate visibility logic when a band version arrives later, which depends on the EventBus
 * registration made in onResume.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.model.TiredModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.ui.HealthWeeklyActivity;
import com.quavovik.zhukeyunfu.ui.camera.CameraActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfu.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfu.ui.run.RunActivity;
import com.quavovik.zhukeyunfu.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfu.ui.user.UserInfoActivity;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.PermissionsUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

/**
 * 设置页面，将个人资料、健康目标、清除数据、设备管理、重置手环等
 * 这些功能整合起来，起一个管理的作用
 */

public class SettingActivity extends WeikeBaseActivity {

    @Bind(R.id.common_top_bar)
    CommonTopBar commonTopBar;

    @Bind(R.id.set_personal)
    ItemLinearLayout mItemPersonal;

    @Bind(R.id.health_target)
    ItemLinearLayout health_target;
    /**
     * Origin string from the "source" extra, passed on unchanged to UserInfoActivity.
     */
    private String source;

    @Bind(R.id.weixin_sport)
    ItemLinearLayout weixin_sport;

    @Bind(R.id.apple_health)
    ItemLinearLayout apple_health;

    @Bind(R.id.tv_third)
    TextView tv_third;

    @Bind(R.id.ir_hour_system)
    ItemRelativeLayout ir_hour_system;

    @Bind(R.id.xuanfuwidow_closed)
    ItemRelativeLayout xuanfuwidow_closed;

    @Bind(R.id.tv_health_news)
    ItemLinearLayout tv_health_news;

    @Bind(R.id.tv_takephoto)
    ItemLinearLayout tv_takephoto;

    @Bind(R.id.tv_device_manage)
    ItemLinearLayout tv_device_manage;

    /**
     * Mirrors the IN_HOUR_SYSTEM_SWITCH preference; it is toggled in onClick and reloaded in
     * onCreate and on BAND_VERSION_GOT.
     */
    private boolean isHourSystemChecked;
    /**
     * Switch icon inside the xuanfuwidow_closed row, found by child position in intiview.
     */
    private ImageView isshow_Drageview;

    private CommandManager mManager;

    public final static String TAG = SettingActivity.class.getSimpleName();
    public Context mContext;
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static SettingActivity instance;

    /**
     * Assigned only when AppApplication.isShowHourly is true, which is also the only case in which
     * the ir_hour_system row is made visible.
     */
    private ImageView mIv_hour_system;
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * State of the xuanfuwidow_closed switch, kept equal to the "sishowDrageview" preference,
     * which defaults to true.
     */
    boolean iswhowxuanfuchuang = true;

    /**
     * Puts resource under the "source" extra, which onCreate reads back into the source field.
     */
    public static void startSettingActivity(Context context, String resource) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("source", resource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        source = getIntent().getStringExtra("source");
        instance = this;
        mManager = CommandManager.getInstance(this);

        // For these four band_type values, the third-party heading and its two rows are hidden
        // together; the visibility check means a second pass changes nothing.
        if (AppApplication.band_type == 163 || AppApplication.band_type == 164 || AppApplication.band_type == 175 || AppApplication.band_type == 177) {
            if (tv_third.getVisibility() == View.VISIBLE) {
                tv_third.setVisibility(View.GONE);
                weixin_sport.setVisibility(View.GONE);
                apple_health.setVisibility(View.GONE);
            }
        } else {
            tv_third.getVisibility();
        }

        //如果是自动连接过来的，需要一段时间等待连接成功手环固件版本才能获取
        if (AppApplication.isShowHourly) {
            ir_hour_system.setVisibility(View.VISIBLE);
            // Defaults to off when the preference has never been written.
            isHourSystemChecked = SPUtils.getBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);

            // The icon is the second child of the row's first child, which must be a
            // RelativeLayout; if the row's layout changes, this cast breaks.
            mIv_hour_system = (ImageView) ((RelativeLayout) ir_hour_system.getChildAt(0)).getChildAt(1);
            mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        } else {
            ir_hour_system.setVisibility(View.GONE);
        }
        // The photo row shows only when band_type is at least 100 and the saved device name is not
        // a bracelet type. For example, band_type 99 hides it whatever the name.
        if (AppApplication.band_type >= 100) {
            if (AppApplication.isBraceletType(SPUtils.getString(this, "connectedDeviceName", ""))) {
                tv_takephoto.setVisibility(View.GONE);
            } else {
                tv_takephoto.setVisibility(View.VISIBLE);
            }
        } else {
            tv_takephoto.setVisibility(View.GONE);
        }
        // The health news row is hidden for band_type 175 and shown for every other value, even if
        // the layout starts it hidden.
        if (AppApplication.band_type == 175){
            if (tv_health_news.getVisibility() == View.VISIBLE) {
                tv_health_news.setVisibility(View.GONE);
            }
        }else {
            if(tv_health_news.getVisibility() == View.GONE){
                tv_health_news.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the visibility setup and touches only the xuanfuwidow_closed row.
        intiview();
    }

    private void intiview(){
        isshow_Drageview = (ImageView) ((RelativeLayout) xuanfuwidow_closed.getChildAt(0)).getChildAt(1);
        //悬浮窗开启与关闭
        Boolean aBoolean = SPUtils.getBoolean(SettingActivity.this, "sishowDrageview", true);
        // Because the preference defaults to true, the switch shows as on until the user turns it
        // off once.
        Boolean aaaaa = Boolean.valueOf(aBoolean);
        iswhowxuanfuchuang = aaaaa;
        if(aaaaa){
            isshow_Drageview.setImageResource(R.drawable.noti_switch_on);
        }else {
            isshow_Drageview.setImageResource(R.drawable.noti_switch_off);
        }
    }
    @Override
    public void initTitleBar() {
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle(R.string.system_set);
        // The left button of the top bar closes the screen.
        commonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();

    }

    @Override
    @OnClick({R.id.set_personal, R.id.reset_band, R.id.clear_band_data, R.id.clear_phone_data, R.id.tv_run,
            R.id.weixin_sport, R.id.apple_health, R.id.health_target, R.id.ir_hour_system,R.id.tv_health_news,R.id.tv_takephoto,R.id.tv_device_manage,R.id.xuanfuwidow_closed
    })
    public void onClick(View view) {

        // The ids in @OnClick are the ones the view binder attaches listeners for; an id with no
        // case here falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.set_personal:
                UserInfoActivity.startUserInfoActivity(mContext, source);
                break;
            case R.id.reset_band:
                // The band reset goes through a confirmation dialog: mManager.resetBand runs only
                // from the positive button, and cancel just dismisses it.
                CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
                builder.setMessage(R.string.reset_band);
                builder.setPositiveButton(R.string.dialog_determine,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mManager.resetBand();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create()
                        .show();
                break;
            case R.id.clear_phone_data:
                clearData(true);
                break;
            case R.id.clear_band_data:
                clearData(false);
                break;
            case R.id.tv_device_manage:
                // Passes MineFragment's isOtaUpdate flag through to the device screen.
                DeviceManageActivity.startDeviceManageActivity(mContext, MineFragment.isOtaUpdate);
                break;
            case R.id.tv_run:
                RunActivity.startRunActivity(mContext);
                break;
            case R.id.weixin_sport:
                // Opens WeiXinSportActivity only while a band is connected; otherwise it shows a
                // toast asking the user to connect.
                if (AppApplication.isConnected) {
                    WeiXinSportActivity.startWeiXinSportActivity(mContext);
                } else {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
                }
                break;
            case R.id.health_target:
                PersonalTargetActivity.startPersonalTargetActivity(mContext);
                break;
            case R.id.ir_hour_system:
                // Flips the field, redraws the icon, saves the preference, publishes to
                // AppApplication.isHourSystemWarnOn, then sends hourSystem with 1 for on or 0 for
                // off, keeping app state and band command in step.
                isHourSystemChecked = !isHourSystemChecked;
                mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, isHourSystemChecked);
                AppApplication.isHourSystemWarnOn = isHourSystemChecked ;
                mManager.hourSystem(isHourSystemChecked ? 1 : 0);
                break;
            case R.id.tv_health_news:
                HealthWeeklyActivity.startHealthWeeklyActivity(mContext);
                break;
            case R.id.xuanfuwidow_closed:
                // Writes the flipped state to the icon, the preference and the field together, so
                // intiview restores the same state next time.
                if(iswhowxuanfuchuang){
                    isshow_Drageview.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(SettingActivity.this, "sishowDrageview", false);
                    iswhowxuanfuchuang = false;
                }else {
                    isshow_Drageview.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(SettingActivity.this, "sishowDrageview", true);
                    iswhowxuanfuchuang = true;
                }

                break;
            case R.id.tv_takephoto:
                // Calls isverifyTakePhoto before the isCameraCanUse check; the camera screen opens
                // only if that check passes and a band is connected.
                PermissionsUtils.isverifyTakePhoto(SettingActivity.this);
                if (PermissionsUtils.isCameraCanUse()) {
                    //检查连接状态，只有连接状态才能拍照，否则提示连接
                    if (AppApplication.isConnected) {
                        Intent intent = new Intent(view.getContext(), CameraActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
                    }
                } else {
                    ToastUtils.showSafeToast(getApplicationContext(), "没有拍照权限，请系统设置-权限管理-允许拍照权限手动开放权限");
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denial of this request code shows a toast; every other code goes to the
            // superclass.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // 请求被取消时结果数组为空，按拒绝处理
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 清除数据，分为清除手机历史数据与清除手环历史数据
     *
     * @param isClearPhoneData 若为true，则清除手机历史数据，否则清除手环历史数据
     */
    private void clearData(final boolean isClearPhoneData) {
        CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_empty_data);
        builder.setPositiveButton(R.string.dialog_determine,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The phone branch deletes every row of the five LitePal model tables and
                        // sets both stored timestamps to the same fixed value from DateUtils. It
                        // then posts CLEAR_DATA_SUCCESS on the default EventBus for its
                        // subscribers.
                        if (isClearPhoneData) {
                            DataSupport.deleteAll(DBModel.class);
                            DataSupport.deleteAll(StepAndSleepModel.class);
                            DataSupport.deleteAll(TiredModel.class);
                            DataSupport.deleteAll(SleepModel.class);
                            DataSupport.deleteAll(SleepWeekModel.class);
                            SPUtils.putLong(mContext, "lastSyncdataTime", DateUtils.getMilliSecondFromTime("201601010000"));
                            SPUtils.putLong(mContext, SPUtils.SLEEP_START_TIME, DateUtils.getMilliSecondFromTime("201601010000"));
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CLEAR_DATA_SUCCESS));
                        } else {
                            // The band branch picks the call from the saved device name: bracelet
                            // types use AppApplication's restoreFactory, and all others use
                            // CommandManager.clearData.
                            if (AppApplication.isBraceletType(SPUtils.getString(SettingActivity.this, "connectedDeviceName", ""))){
                                AppApplication.mApplication.restoreFactory();
                            }else {
                                mManager.clearData();
                            }
                        }
                        // The success toast appears as soon as the deletes or the band call
                        // return, in both branches.
                        Toast.makeText(getApplicationContext(), R.string.dialog_clear_success,
                                Toast.LENGTH_SHORT)
                                .show();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create()
                .show();

    }

    /**
     * EventBus finds this method by name and runs it on the main thread. It acts only on
     * BAND_VERSION_GOT, repeating onCreate's third-party and hour-system setup because band_type
     * and isShowHourly may be set after the screen opened.
     */
    public void onEventMainThread(UpdateEvent event) {
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                if (AppApplication.band_type == 163 || AppApplication.band_type == 164 || AppApplication.band_type == 175 || AppApplication.band_type == 177) {
                    if (tv_third.getVisibility() == View.VISIBLE) {
                        tv_third.setVisibility(View.GONE);
                        weixin_sport.setVisibility(View.GONE);
                        apple_health.setVisibility(View.GONE);
                    }
                } else {
                    tv_third.getVisibility();
                }
                //如果是自动连接过来的，需要一段时间等待连接成功手环固件版本才能获取

                if (AppApplication.isShowHourly) {
                    ir_hour_system.setVisibility(View.VISIBLE);
                    isHourSystemChecked = SPUtils.getBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);

                    mIv_hour_system = (ImageView) ((RelativeLayout) ir_hour_system.getChildAt(0)).getChildAt(1);
                    mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                } else {
                    ir_hour_system.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the EventBus subscription started in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so register can be called while already
        // registered; the catch absorbs the exception EventBus throws for a repeat registration.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e){

        }

        // Paired with onPageEnd in onPause, so Umeng counts this page's time under TAG.
        MobclickAgent.onPageStart(TAG);
    }
    /**
     * Action 的请求码
     **/
    //如果需要返回值用这个来区分
    private static final int PHONES = 1;

    /**
     * 负责查询对应联系人Id的电话
     **/
    private String getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码)
        int phoneColumn = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        String result = "";
        // HAS_PHONE_NUMBER is read as an int; a value of zero or less returns the empty string.
        if (phoneColumn > 0) {
            // 获取联系人ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // Queries every phone row whose CONTACT_ID equals the id read from the passed cursor.
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);

            if (phones.moveToFirst()) {
                // 遍历所有电话号码
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    result = phoneNumber;
                }
                if (!(phones.isClosed())) {
                    phones.close();
                }
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and data carries the URI of the picked contact.
        if (requestCode == PHONES && resultCode == -1) {
            Cursor cs = managedQuery(data.getData(), null, null, null, null);
            // Moves the cursor to its first row before getContactPhone reads columns from it.
            cs.moveToFirst();
            String phoneNum = getContactPhone(cs);
            // Stores the number as the emergency contact preference, even when it is the empty
            // string.
            SPUtils.putString(mContext, SPUtils.EMERGENCY_CONTACT, phoneNum);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }
}
