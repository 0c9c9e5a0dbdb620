/*
 * Shows the app's version name and update time, and offers a share button, a version check and a
 * link to the help screen. onActivityStart binds the views, fills them and registers a receiver
 * that onDestroy unregisters. When the version check's broadcast arrives, install() clears the
 * stored user data and hands the downloaded APK to the system installer. The installer is reached
 * by a different route depending on the SDK level. On Android 8.0 and up, install permission is
 * checked first, and the settings screen's result leads back into the install step.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.utils.PackageManagerUtils;
import com.quavovik.zhukeyunfu.utils.PermissionsUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.quavovik.zhukeyunfu.utils.UpdateTime;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.common_top_bar)
    CommonTopBar       mCommonTopBar;
    @Bind(R.id.tv_versionName)
    TextView           mTv_versionName;
    @Bind(R.id.tv_updatetime)
    TextView           mTv_updatetime;
    @Bind(R.id.item_version_detection)
    LinearLayout       item_version;      // 版本检测
    @Bind(R.id.item_version_help)
    LinearLayout       itemVersionHelp;     // 帮助中心

    /**
     * Used as the log tag and as the page name passed to the analytics start and end calls in
     * onResume and onPause.
     */
    private static final String TAG = "AboutActivity";
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches on it to
     * continue the install.
     */
    public static final int UNKNOWN_CODE = 2017;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    static final int INSTALL_PACKAGES_REQUESTCODE = 2017;
    /**
     * Holds the most recently built unknown-sources prompt.
     */
    private AlertDialog dialog;

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected int setcolor() {

        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.about);
    }

    /**
     * 版本显示及分享到社交网络的二维码界面
     *
     * @param conText
     */
    public static void startAboutActivity(Context conText, boolean isUpdate) {
        Intent intent = new Intent(conText, AboutActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        conText.startActivity(intent);
    }

    @Override
    protected void onActivityStart() {
        // ButterKnife.bind must run after setContentView, because the @Bind fields are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        try { // 获取包信息对象
            // Flags 0 returns only basic package data, which is enough for versionName. If the
            // lookup throws, the version text keeps whatever the layout set.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            mTv_versionName.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mCommonTopBar.setVisibility(View.VISIBLE);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(getString(R.string.about));
        mCommonTopBar.setUpImgOption(R.drawable.share_normal, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The share image is decoded from resources on every tap and handed to
                // AppApplication.showShareImg.
                AppApplication.showShareImg(AboutActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.androidandios));

            }
        });

        // The empty-string prefix turns whatever getUpdatetime returns into text for the view.
        mTv_updatetime.setText("" + UpdateTime.getUpdatetime());

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.quavovik.zhukeyunfu.utils.UPDATEAPPABOUT");
        // On API 33 and up, receivers for non-system broadcasts must state whether they are
        // exported. RECEIVER_NOT_EXPORTED keeps other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The update broadcast comes from within this app (PackageManagerUtils).
            registerReceiver(mGattUpdateReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, mIntentFilter);
        }
    }

    public static final String LOGOUT = "com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT";
    /**
     * Reacts only to the update-ready action and starts the install from there.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.quavovik.zhukeyunfu.utils.UPDATEAPPABOUT")) {
                Log.e("AboutActivity", "PackageManagerUtils.UPDATEAPPABOUT");
                install();
            }
        }
    };

    @OnClick({R.id.item_version_detection, R.id.item_version_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_version_detection:
                PermissionsUtils.verifyStoragePermissions(this);
                // Storage permission is requested first, then PackageManagerUtils checks for an
                // update. The install step is reached later through the UPDATEAPPABOUT broadcast,
                // not from this call.
                new PackageManagerUtils().updateAppLication(AboutActivity.this, false);
                break;
            case R.id.item_version_help:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

    /**
     * 安装应用
     */
    public void install() {
        Log.e(TAG, "InstallUtil.install()");
        // Picks the install route by SDK level. For example, SDK 25 goes to startInstallN, SDK 26
        // or higher to startInstallO, and 23 to startInstall.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInstallO();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startInstallN();
        } else {
            startInstall();
        }
    }

    /**
     * 安装应用
     */
    private void startInstall() {
        // Stored user data is cleared just before the installer launches. On the 8.0+ path this
        // means it happens only once permission is confirmed.
        deleteUserData();
        Log.e(TAG, "InstallUtil.startInstall()");
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(new File(PackageManagerUtils.BASE_PATH + "zhukeyunfu.apk")), "application/vnd.android.package-archive");
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);

    }

    /**
     * 安装应用
     */
    private void startInstallN() {
        deleteUserData();
        Log.e(TAG, "InstallUtil.startInstallN()");
        // The authority must match a FileProvider declared as package name plus ".fileprovider",
        // and the APK path must be covered by its paths configuration. Otherwise getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(PackageManagerUtils.BASE_PATH + "zhukeyunfu.apk"));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this grant the installer cannot open the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * 安装应用
     */
    private void startInstallO() {
        boolean b = false;
        /*******************  先获取是否有安装未知来源应用的权限  ***************************/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.e(TAG, "InstallUtil.startInstallO()26");
            // Reports whether the user has allowed this app to install unknown apps. While b stays
            // false, the prompt below is shown.
            b = getPackageManager().canRequestPackageInstalls();
        }
        /*******************  有权限，开始安装应用程序 ***************************/
        Log.e(TAG, "InstallUtil.startInstallO()" + b);
        if (b) {
            startInstallN();
        } else {
            /******************* 没有权限，申请权限  ***************************/
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The settings screen's result returns to onActivityResult under UNKNOWN_CODE,
                    // which retries the install.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    } else {
                        intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
                    }
                    startActivityForResult(intent, UNKNOWN_CODE);
                }
            });
            // Any exception from creating or showing the dialog is swallowed, and then no prompt
            // appears.
            try {
                dialog = builder.create();
                // Touching outside does not close the prompt, but the back key still can, since
                // the builder leaves it cancelable.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onRequestPermissionsResulttrue");
                startInstallN();
            } else {
                Log.e(TAG, "onRequestPermissionsResultfalse");
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, UNKNOWN_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install is retried whatever the resultCode, so the installer's own behaviour decides
        // the outcome if permission was not granted.
        if (requestCode == UNKNOWN_CODE) {
            Log.e(TAG, "UNKNOWN_CODE2017");
            startInstallN();
        } else {
            Log.e("lq", "wrong request code");
        }
    }

    private void deleteUserData() {
        // The user ID is reset to an empty string. The result of deletedata is only logged, and
        // the install proceeds either way.
        SPUtils.putString(this, "userID", "");
        if (SaveBaseInfoUtils.deletedata(this)) {
            Log.d(TAG, "清除数据成功");
        } else {
            Log.d(TAG, "清除数据失败");
        }
        AppApplication.byhand = true;
        // baseInfo ends as a fresh empty BaseInfo rather than null, so code that reads it after
        // the reset gets an object.
        AppApplication.baseInfo = null;
        AppApplication.baseInfo = new BaseInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGattUpdateReceiver != null) {
            // Pairs with the registerReceiver call in onActivityStart.
            unregisterReceiver(mGattUpdateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause, so the analytics page timing covers only the time this
        // screen is in the foreground.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

}
