/*
 * Smart-alert settings screen with three on/off toggles (incoming call, SMS, anti-lost) and four
 * rows that open other alert screens. onCreate gets the command manager, copies the band type,
 * sets up the title bar, finds each toggle's icon, shows or hides the anti-lost row by band type,
 * and then draws the saved switch states. A toggle tap flips its flag, redraws the icon, saves it
 * under its preference key, and copies it into a static field on AppApplication. Only the
 * anti-lost toggle also sends a command to the device. Page start and end go to analytics on
 * resume and pause.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: 智能提醒界面
 */

public class SmartAlertActivity extends WeikeBaseActivity {
    private static final String TAG = "SmartAlertActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.ir_incall_noti)
    ItemRelativeLayout ir_incall_noti;//来电提醒
    @Bind(R.id.ir_sms_noti)
    ItemRelativeLayout ir_sms_noti;//短信提醒
    @Bind(R.id.ir_anti_lost)
    ItemRelativeLayout ir_anti_lost;//防丢提醒
    @Bind(R.id.il_clock_alarm)
    ItemLinearLayout il_clock_alarm;//闹钟提醒
    @Bind(R.id.il_sedentariness_alarm)
    ItemLinearLayout il_sedentariness_alarm;//久坐提醒
    @Bind(R.id.il_app_alarm)
    ItemLinearLayout il_app_alarm;//应用提醒
    @Bind(R.id.il_disturbance_model)
    ItemLinearLayout il_disturbance_model;//勿扰模式

    private ImageView mIv_noti_incall;
    private ImageView mIv_noti_sms;
    private ImageView mIv_anti_lost;

    private CommandManager mManager;

    /**
     * These flags keep the switches' in-memory state. initSwitchState replaces their initial
     * values with the saved preferences before the first tap can happen.
     */
    private boolean isincallChecked = false;//来电提醒开关
    private boolean isSmsChecked = false;//短信提醒开关
    private boolean isAntiLostChecked;//防丢提醒开关
    /**
     * Read once in onCreate, so a later change to AppApplication.band_type has no effect until the
     * activity is created again.
     */
    private int bandType;


    /**
     * Starts this screen with a plain explicit intent. It puts no extras on the intent.
     */
    public static void startSmartAlertActivity(Context ctt) {
        ctt.startActivity(new Intent(ctt, SmartAlertActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alert);
        mManager = CommandManager.getInstance(this);
        bandType = AppApplication.band_type;
        // Order matters. initView must run before initSwitchState, because the latter draws into
        // the icon views that initView looks up.
        initTitleBar();
        initView();
        initSwitchState();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Each toggle's icon is taken as child 1 of the item's first child, which must be a
        // RelativeLayout. If the item layout changes, the casts fail or return null, and
        // initSwitchState and onClick then fail when they draw the icons.
        mIv_noti_incall = (ImageView) ((RelativeLayout) ir_incall_noti.getChildAt(0)).getChildAt(1);
        mIv_noti_sms = (ImageView) ((RelativeLayout) ir_sms_noti.getChildAt(0)).getChildAt(1);
        mIv_anti_lost = (ImageView) ((RelativeLayout) ir_anti_lost.getChildAt(0)).getChildAt(1);
        // 仅部分手环类型显示防丢提醒
        if (bandType == 174 || bandType == 162 || bandType == 104 || bandType == 182 || bandType == 190
                || bandType == 191 || bandType == 192 || bandType == 193 || bandType == 178
                || bandType == 236 || bandType == 139 || bandType == 185 || bandType == 172||bandType == 107||bandType == 195) {
            // Visibility only changes when it differs from the current state. The result is the
            // same as setting it every time.
            if (ir_anti_lost.getVisibility() == View.GONE)ir_anti_lost.setVisibility(View.VISIBLE);
        } else {
            if (ir_anti_lost.getVisibility() == View.VISIBLE)ir_anti_lost.setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 初始化开关状态
     */
    private void initSwitchState() {
        // If nothing has been saved yet, call and SMS alerts start on and anti-lost starts off.
        isincallChecked = SPUtils.getBoolean(SmartAlertActivity.this, SPUtils.IN_CALL_WARN_SWITCH, true);
        isSmsChecked = SPUtils.getBoolean(SmartAlertActivity.this, SPUtils.IN_SMS_WARN_SWITCH, true);
        isAntiLostChecked = SPUtils.getBoolean(this, SPUtils.IN_ANTI_LOST_SWITCH, false);
        // Drawing every icon from the loaded flags makes the screen match the stored preferences
        // before any tap.
        mIv_noti_incall.setImageResource(isincallChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        mIv_anti_lost.setImageResource(isAntiLostChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.smart_alert);
        mCommonTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.ir_incall_noti, R.id.ir_sms_noti, R.id.il_clock_alarm, R.id.il_sedentariness_alarm, R.id.il_app_alarm, R.id.il_disturbance_model, R.id.ir_anti_lost})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_incall_noti:
                // The flag flips first, and the icon, the preference and the static mirror are all
                // written from the new value, so the three always agree.
                isincallChecked = !isincallChecked;
                mIv_noti_incall.setImageResource(isincallChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(SmartAlertActivity.this, SPUtils.IN_CALL_WARN_SWITCH, isincallChecked);
                AppApplication.isIncallWarnOn = isincallChecked;
                break;
            case R.id.ir_sms_noti:
                isSmsChecked = !isSmsChecked;
                mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(SmartAlertActivity.this, SPUtils.IN_SMS_WARN_SWITCH, isSmsChecked);
                AppApplication.isInSMSWarnOn = isSmsChecked;
                break;
            case R.id.il_clock_alarm:
                // Bracelet types, as judged from the saved connected device name, open the Fenvetix
                // screen and return early. Every other device falls through to the default screen.
                String mMacDevice = SPUtils.getString(this,"connectedDeviceName","");
                if(AppApplication.isBraceletType(mMacDevice)){
                    ClockAlertFenvetixActivity.startClockAlertActivity(mContext);
                    return;
                }
                ClockAlertActivity.startClockAlertActivity(mContext);
                break;
            case R.id.il_sedentariness_alarm:
                // mMacDevice is in scope here because every case of a switch shares one block. It
                // was declared in the clock case, and this assignment gives it a value before use.
                mMacDevice = SPUtils.getString(mContext,"connectedDeviceName","");
                if(AppApplication.isBraceletType(mMacDevice)){
                    // The bracelet screen opens with no extra. The other path passes
                    // YE_SEDENTARINESS to choose that screen's mode.
                    startActivity(new Intent(mContext,DisturbanceModelOrSedentarinessFenvetixActivity.class));
                    return;
                }
                DisturbanceModelOrSedentarinessActivity.startDisturbanceModelOrSedentarinessActivity(mContext,DisturbanceModelOrSedentarinessActivity.YE_SEDENTARINESS);
                break;
            case R.id.il_app_alarm:
                AppAlertActivity.startAppAlertActivity(mContext);
                break;
            case R.id.il_disturbance_model:
                // Do-not-disturb always opens the shared screen in YE_NODISTURBANCE mode. Unlike
                // clock and sedentariness, it makes no bracelet check.
                DisturbanceModelOrSedentarinessActivity.startDisturbanceModelOrSedentarinessActivity(mContext,DisturbanceModelOrSedentarinessActivity.YE_NODISTURBANCE);
                break;
            case R.id.ir_anti_lost:
                isAntiLostChecked = !isAntiLostChecked;
                mIv_anti_lost.setImageResource(isAntiLostChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(SmartAlertActivity.this, SPUtils.IN_ANTI_LOST_SWITCH, isAntiLostChecked);
                AppApplication.isInAntiLostWarnOn = isAntiLostChecked;
                // The device gets 1 to turn anti-lost on and 0 to turn it off. This happens after
                // the preference and the static field are updated.
                mManager.antiLost(isAntiLostChecked ? 1 : 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TAG is the page name, and onPause passes the same name to onPageEnd so the two calls
        // pair up.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
