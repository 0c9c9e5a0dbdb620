/*
 * Shows a screen with one on/off row for each messaging app. It keeps each row's state in SPUtils
 * preferences, in a static flag on AppApplication, and on the connected band. On start it reads
 * the saved states and draws the switch icons. It also checks whether the app can read
 * notifications, either through the accessibility service or through notification-listener access,
 * depending on AppApplication.mtyb. Without that access, a tap opens a dialog that sends the user
 * to the system settings screen. When the user comes back, onActivityResult checks the access
 * again and, if it is now granted, finishes the toggle that the user first asked for. Because of
 * this, onClick and onActivityResult share the iv and iv_resID fields as the record of the tap
 * that is still pending.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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
import com.quavovik.zhukeyunfu.utils.AccessibilityServiceUtil;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

public class AppAlertActivity extends WeikeBaseActivity {

    private static final String TAG = "AppAlertActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.ir_weixin_noti)
    ItemRelativeLayout ir_weixin_noti;
    @Bind(R.id.ir_qq_noti)
    ItemRelativeLayout ir_qq_noti;
    @Bind(R.id.ir_weibo_noti)
    ItemRelativeLayout ir_weibo_noti;
    @Bind(R.id.ir_facebook_noti)
    ItemRelativeLayout ir_facebook_noti;
    @Bind(R.id.ir_twitter_noti)
    ItemRelativeLayout ir_twitter_noti;
    @Bind(R.id.ir_whatsapp_noti)
    ItemRelativeLayout ir_whatsapp_noti;
    @Bind(R.id.ir_line)
    ItemRelativeLayout ir_line;
    @Bind(R.id.ir_kakaotalk)
    ItemRelativeLayout ir_kakaotalk;


    /**
     * These are the switch icons inside each row, taken out of the row layouts in initView.
     * initSwitchState and the toggle code redraw them.
     */
    private ImageView iv_weixin_noti, iv_qq_noti, iv_weibo_noti, iv_facebook_noti,
            iv_twitter_noti, iv_whatsapp_noti, iv_line, iv_kakaotalk;
    /**
     * This is the icon of the row tapped most recently. It stays null until the first tap, and
     * onActivityResult uses it to draw the result of the permission check.
     */
    private ImageView iv;
    /**
     * Tells whether the app can read notifications, using whichever check matches mtyb. It is set
     * in onCreate and set again in onActivityResult, and it decides whether a tap toggles a row or
     * opens the settings dialog.
     */
    private boolean isAccessibility;
    /**
     * Each of these flags holds the in-memory copy of one row's saved switch, loaded from SPUtils
     * by initSwitchState and flipped by onClick or onActivityResult.
     */
    private boolean isWeiXinChecked;
    private boolean isQQChecked;
    private boolean isWeiBoChecked;
    private boolean isFacebookChecked;
    private boolean isTwitterChecked;
    private boolean isWhatsAppChecked;
    private boolean isLineChecked;
    private boolean isKakaoTalkChecked;
    private CommandManager mManager;

    /**
     * Holds the view id of the row tapped most recently, so onActivityResult knows which switch to
     * flip once access is granted. It stays 0 until the first tap.
     */
    private int iv_resID;
    private CommPrompDialog.Builder mBuilder;
    private CommPrompDialog prompDialog;

    /**
     * 启动至当前页面
     *
     * @param context
     */
    public static void startAppAlertActivity(Context context) {
        // No extras are added, so the screen builds all of its state from saved preferences and
        // AppApplication.
        Intent intent = new Intent(context, AppAlertActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_alert);

        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initView();
        initSwitchState();
        Log.e("lq369", "手环型号:" + AppApplication.mtyb);
        // For these three mtyb values the accessibility service setting decides access. For every
        // other value, isEnabled checks the notification-listener list instead. showSettingDialog
        // and onActivityResult use the same split.
        if ("Lenovo".equals(AppApplication.mtyb) || "HUAWEI".equals(AppApplication.mtyb) || "Meizu".equals(AppApplication.mtyb)) {
            isAccessibility = AccessibilityServiceUtil.isAccessibilitySettingsOn(this);
        } else {
            isAccessibility = isEnabled();
        }


        // The dialog opens only when access is missing and at least one row is saved as on. For
        // example, if all eight flags are false, no dialog appears, even without access.
        if (!isAccessibility && (isWeiXinChecked || isQQChecked || isWeiBoChecked || isFacebookChecked || isTwitterChecked || isWhatsAppChecked || isLineChecked || isKakaoTalkChecked)) {
            showSettingDialog();
        }
    }

    private void initView() {
        // This relies on each row's layout shape: the first child is a RelativeLayout whose second
        // child is the switch ImageView. If that layout changes, these casts throw an exception or
        // return null.
        iv_weixin_noti = (ImageView) ((RelativeLayout) ir_weixin_noti.getChildAt(0)).getChildAt(1);
        iv_qq_noti = (ImageView) ((RelativeLayout) ir_qq_noti.getChildAt(0)).getChildAt(1);
        iv_weibo_noti = (ImageView) ((RelativeLayout) ir_weibo_noti.getChildAt(0)).getChildAt(1);
        iv_facebook_noti = (ImageView) ((RelativeLayout) ir_facebook_noti.getChildAt(0)).getChildAt(1);
        iv_twitter_noti = (ImageView) ((RelativeLayout) ir_twitter_noti.getChildAt(0)).getChildAt(1);
        iv_whatsapp_noti = (ImageView) ((RelativeLayout) ir_whatsapp_noti.getChildAt(0)).getChildAt(1);
        iv_line = (ImageView) ((RelativeLayout) ir_line.getChildAt(0)).getChildAt(1);
        iv_kakaotalk = (ImageView) ((RelativeLayout) ir_kakaotalk.getChildAt(0)).getChildAt(1);

        // An empty string is the default when no device name has been saved, and that value is
        // what isBraceletType receives.
        String curBandName = SPUtils.getString(this, "connectedDeviceName", "");
        // When isBraceletType reports true, only the first three rows stay visible. The band_type
        // check below can then hide the last two rows again, which makes no difference.
        if (AppApplication.isBraceletType(curBandName)) {
            ir_facebook_noti.setVisibility(View.GONE);
            ir_twitter_noti.setVisibility(View.GONE);
            ir_whatsapp_noti.setVisibility(View.GONE);
            ir_line.setVisibility(View.GONE);
            ir_kakaotalk.setVisibility(View.GONE);
        }
        // When band_type is 106, only the last two rows are hidden. The other six stay visible
        // unless the bracelet check above has hidden some of them.
        if (AppApplication.band_type == 106) {
            ir_line.setVisibility(View.GONE);
            ir_kakaotalk.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化开关状态
     */
    private void initSwitchState() {
        // Any key that has never been saved reads as false, so on a fresh install every switch
        // starts off.
        isWeiXinChecked = SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, false);
        isQQChecked = SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, false);
        isWeiBoChecked = SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, false);
        isFacebookChecked = SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, false);
        isTwitterChecked = SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, false);
        isWhatsAppChecked = SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, false);
        isLineChecked = SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, false);
        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, false);

        iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_qq_noti.setImageResource(isQQChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_line.setImageResource(isLineChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_kakaotalk.setImageResource(isKakaoTalkChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
    }

    /**
     * This handles all eight rows. The tapped row's id and icon are saved first, so
     * onActivityResult can finish the toggle after a trip to the settings screen. Without access,
     * the only result is the dialog, and no state changes. With access, the branch flips the flag,
     * redraws the icon, saves it, copies it to AppApplication, and then tells the device. For
     * example, if isWeiXinChecked is false, the tap makes it true and draws the on icon. It then
     * calls SetRemind on a bracelet type, or smartWarn(9, 1) on any other device.
     */
    @Override
    @OnClick({R.id.ir_weixin_noti, R.id.ir_qq_noti, R.id.ir_weibo_noti, R.id.ir_facebook_noti, R.id.ir_twitter_noti, R.id.ir_whatsapp_noti, R.id.ir_line, R.id.ir_kakaotalk})
    public void onClick(View view) {
        Log.e("lq369", "isAccessibility:" + isAccessibility);
        iv_resID = view.getId();
        switch (iv_resID) {
            case R.id.ir_weixin_noti:
                iv = iv_weixin_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isWeiXinChecked = !isWeiXinChecked;
                    iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, isWeiXinChecked);
                    AppApplication.isWeiXinWarnOn = isWeiXinChecked;
                    String curBandName = SPUtils.getString(this, "connectedDeviceName", "");
                    // Only the first three rows check the device type: bracelet types get the
                    // whole reminder set again through SetRemind, and other devices get a
                    // smartWarn call with that row's code. The other five rows always call
                    // smartWarn.
                    if (AppApplication.isBraceletType(curBandName)) {
                        AppApplication.mApplication.SetRemind();
                    } else {
                        mManager.smartWarn(9, isWeiXinChecked ? 1 : 0);
                    }
                }
                break;
            case R.id.ir_qq_noti:
                iv = iv_qq_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isQQChecked = !isQQChecked;
                    iv_qq_noti.setImageResource(isQQChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.QQ_NOTI_SWITCH, isQQChecked);
                    AppApplication.isQQWarnOn = isQQChecked;
                    String curBandName = SPUtils.getString(this, "connectedDeviceName", "");
                    if (AppApplication.isBraceletType(curBandName)) {
                        AppApplication.mApplication.SetRemind();
                    } else {
                        mManager.smartWarn(7, isQQChecked ? 1 : 0);
                    }
                }
                break;
            case R.id.ir_weibo_noti:
                iv = iv_weibo_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isWeiBoChecked = !isWeiBoChecked;
                    iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, isWeiBoChecked);
                    AppApplication.isWeiBoWarnOn = isWeiBoChecked;
                    String curBandName = SPUtils.getString(this, "connectedDeviceName", "");
                    if (AppApplication.isBraceletType(curBandName)) {
                        AppApplication.mApplication.SetRemind();
                    } else {
                        mManager.smartWarn(19, isWeiBoChecked ? 1 : 0);
                    }
                }
                break;
            case R.id.ir_facebook_noti:
                iv = iv_facebook_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isFacebookChecked = !isFacebookChecked;
                    iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, isFacebookChecked);
                    AppApplication.isFacebookOn = isFacebookChecked;
                    mManager.smartWarn(16, isFacebookChecked ? 1 : 0);
                }
                break;
            case R.id.ir_twitter_noti:
                iv = iv_twitter_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isTwitterChecked = !isTwitterChecked;
                    iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, isTwitterChecked);
                    AppApplication.isTwitterOn = isTwitterChecked;
                    mManager.smartWarn(15, isTwitterChecked ? 1 : 0);
                }
                break;
            case R.id.ir_whatsapp_noti:
                iv = iv_whatsapp_noti;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isWhatsAppChecked = !isWhatsAppChecked;
                    iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, isWhatsAppChecked);
                    AppApplication.isWhatsAppOn = isWhatsAppChecked;
                    mManager.smartWarn(10, isWhatsAppChecked ? 1 : 0);
                }
                break;
            case R.id.ir_line:
                iv = iv_line;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isLineChecked = !isLineChecked;
                    iv_line.setImageResource(isLineChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.LINE_NOTI_SWITCH, isLineChecked);
                    AppApplication.isLineOn = isLineChecked;
                    mManager.smartWarn(14, isLineChecked ? 1 : 0);
                }
                break;
            case R.id.ir_kakaotalk:
                iv = iv_kakaotalk;
                if (!isAccessibility) {
                    showSettingDialog();
                } else {
                    isKakaoTalkChecked = !isKakaoTalkChecked;
                    iv_kakaotalk.setImageResource(isKakaoTalkChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, isKakaoTalkChecked);
                    AppApplication.isKakaoTalkOn = isKakaoTalkChecked;
                    mManager.smartWarn(14, isKakaoTalkChecked ? 1 : 0);
                }
                break;
        }

    }


    /**
     * 通知服务未开启
     */
    private void showSettingDialog() {
        mBuilder = new CommPrompDialog.Builder(mContext);
        // 通知服务未开启
        if ("Lenovo".equals(AppApplication.mtyb) || "HUAWEI".equals(AppApplication.mtyb) || "Meizu".equals(AppApplication.mtyb)) {
            mBuilder.setMessage(getString(R.string.accessibility_service_string));
        } else {
            mBuilder.setMessage(getString(R.string.noti_service_string));
        }
        mBuilder.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                if ("Lenovo".equals(AppApplication.mtyb) || "HUAWEI".equals(AppApplication.mtyb) || "Meizu".equals(AppApplication.mtyb)) {
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                } else {
                    // This is the string value of the system intent action that opens the
                    // notification-listener access settings.
                    intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                }
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        mBuilder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        prompDialog = mBuilder.create();
        prompDialog.show();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.app_alert);
        mCommonTopBar.setVisibility(View.VISIBLE);
        mCommonTopBar.setUpImgOption(R.drawable.notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(AppAlertActivity.this);
                b.setTitle(getString(R.string.app_alert_notice_title));
                b.setMessage(getString(R.string.app_alert_notice));
                b.create();
                b.show();
            }
        });
    }


    /**
     * This is the Settings.Secure key whose value lists the enabled notification listeners as
     * flattened component names, separated by colons.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    /**
     * Returns true when any entry in that list belongs to this app's package. For example,
     * "my.pkg/my.pkg.Listener:other/other.X" gives true when the package is my.pkg. It returns
     * false when the setting is empty or missing. Entries that ComponentName cannot parse return
     * null and are skipped, so they never count as a match.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if ("Lenovo".equals(AppApplication.mtyb) || "HUAWEI".equals(AppApplication.mtyb) || "Meizu".equals(AppApplication.mtyb)) {
                    isAccessibility = AccessibilityServiceUtil.isAccessibilitySettingsOn(this);
                } else {
                    isAccessibility = isEnabled();
                }
                if (iv != null) {
                    // The icon shows the permission result here, not the switch value. With
                    // permission the icons are refreshed from the saved values after the toggle
                    // below; without it the icon shows off.
                    iv.setImageResource(isAccessibility ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                }
                // On success, the switch the user tapped before being sent away is flipped now.
                // As in onClick, bracelet types use SetRemind for the first three rows.
                if (isAccessibility) {
                    // The flip uses iv_resID from the last tap. If the dialog came from onCreate
                    // before any tap, iv_resID is 0 and iv is null, so no case matches and only
                    // initSwitchState runs. Otherwise the matching case flips the flag, copies it
                    // to AppApplication, saves it, and tells the device, in the same way as a tap
                    // with access.
                    switch (iv_resID) {
                        case R.id.ir_weixin_noti:
                            isWeiXinChecked = !isWeiXinChecked;
                            AppApplication.isWeiXinWarnOn = isWeiXinChecked;
                            SPUtils.putBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, isWeiXinChecked);
                            if (AppApplication.isBraceletType(SPUtils.getString(this, "connectedDeviceName", ""))) {
                                AppApplication.mApplication.SetRemind();
                            } else {
                                mManager.smartWarn(9, isWeiXinChecked ? 1 : 0);
                            }
                            break;
                        case R.id.ir_qq_noti:
                            isQQChecked = !isQQChecked;
                            AppApplication.isQQWarnOn = isQQChecked;
                            SPUtils.putBoolean(this, SPUtils.QQ_NOTI_SWITCH, isQQChecked);
                            if (AppApplication.isBraceletType(SPUtils.getString(this, "connectedDeviceName", ""))) {
                                AppApplication.mApplication.SetRemind();
                            } else {
                                mManager.smartWarn(7, isQQChecked ? 1 : 0);
                            }
                            break;
                        case R.id.ir_weibo_noti:
                            isWeiBoChecked = !isWeiBoChecked;
                            AppApplication.isWeiBoWarnOn = isWeiBoChecked;
                            SPUtils.putBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, isWeiBoChecked);
                            if (AppApplication.isBraceletType(SPUtils.getString(this, "connectedDeviceName", ""))) {
                                AppApplication.mApplication.SetRemind();
                            } else {
                                mManager.smartWarn(19, isWeiBoChecked ? 1 : 0);
                            }
                            break;
                        case R.id.ir_facebook_noti:
                            isFacebookChecked = !isFacebookChecked;
                            AppApplication.isFacebookOn = isFacebookChecked;
                            SPUtils.putBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, isFacebookChecked);
                            mManager.smartWarn(16, isFacebookChecked ? 1 : 0);
                            break;
                        case R.id.ir_twitter_noti:
                            isTwitterChecked = !isTwitterChecked;
                            AppApplication.isTwitterOn = isTwitterChecked;
                            SPUtils.putBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, isTwitterChecked);
                            mManager.smartWarn(15, isTwitterChecked ? 1 : 0);
                            break;
                        case R.id.ir_whatsapp_noti:
                            isWhatsAppChecked = !isWhatsAppChecked;
                            AppApplication.isWhatsAppOn = isWhatsAppChecked;
                            SPUtils.putBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, isWhatsAppChecked);
                            mManager.smartWarn(10, isWhatsAppChecked ? 1 : 0);
                            break;
                        case R.id.ir_line:
                            isLineChecked = !isLineChecked;
                            AppApplication.isLineOn = isLineChecked;
                            SPUtils.putBoolean(this, SPUtils.LINE_NOTI_SWITCH, isLineChecked);
                            mManager.smartWarn(14, isLineChecked ? 1 : 0);
                            break;
                        case R.id.ir_kakaotalk:
                            isKakaoTalkChecked = !isKakaoTalkChecked;
                            AppApplication.isKakaoTalkOn = isKakaoTalkChecked;
                            SPUtils.putBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, isKakaoTalkChecked);
                            mManager.smartWarn(3, isKakaoTalkChecked ? 1 : 0);
                            break;
                    }
                    // This reloads all eight flags from preferences and redraws every icon, so the
                    // screen matches what was just saved.
                    initSwitchState();
                }
                Log.e("lq369", "isAccessibility:" + isAccessibility);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts MobclickAgent page tracking under the name "AppAlertActivity". The onPageEnd call
        // in onPause uses the same name, so the two calls mark the start and end of one visit to
        // this screen.
        MobclickAgent.onPageStart("AppAlertActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppAlertActivity");
    }
}
