/*
 * Screen that checks the device's firmware version against the server and, when asked, installs a
 * firmware package over Bluetooth DFU. On create it reads the device address, name and stored
 * version, asks the device for its version if none arrived yet, and fetches the latest version,
 * download URL and notes from the server; compareVersion then shows or hides the update row.
 * Pressing the update button shows the notes in a dialog, and confirming runs upDfu, which reuses
 * a cached or saved package or downloads one before otaUpdate starts DfuService. Progress,
 * completion and errors come back through the DFU listener, which updates the button label and
 * ring and ends in clearUI.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.net.NetHelper;
import com.quavovik.zhukeyunfu.service.DfuService;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfu.utils.AbAppUtil;
import com.quavovik.zhukeyunfu.utils.FileUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateActivity extends WeikeBaseActivity {
    /**
     * Entry point that opens this screen with a plain explicit intent.
     */
    public static void startCheckUpdateActivity(Context context) {
        context.startActivity(new Intent(context, CheckUpdateActivity.class));
    }
    private static final String TAG = "CheckUpdateActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.tv_version_name)
    TextView tv_version_name;
    @Bind(R.id.tv_current_version)
    TextView mTv_current_version;
    @Bind(R.id.tv_latest_version)
    TextView mTv_latest_version;
    @Bind(R.id.tv_version_state)
    TextView tv_version_state;
    @Bind(R.id.rl_latest_version)
    RelativeLayout rl_latest_version;
    @Bind(R.id.bt_update)
    Button mtv_update;
    @Bind(R.id.tv_update_warn)
    TextView tv_update_warn;
    @Bind(R.id.view2)
    View view2;
    @Bind(R.id.pb_update)
    CircleView pb_update;
    private CommandManager mManager;
    private String mDeviceAddress;
    private String mDeviceName;
    /**
     * Version read from SPUtils; 0 means none is stored, and compareVersion then never offers an
     * update.
     */
    private float mCurrentVersion;
    /**
     * Parsed from the server reply; it stays 0 until requestVersion succeeds, so an earlier
     * compare takes the no-update path.
     */
    private float mLatestVersion;
    /**
     * Package path last handed to the DFU starter, and saved under SPUtils.FIRMWARE_PATH after a
     * download.
     */
    private String firmware_path;
    /**
     * Cache folder for downloaded packages, set from getDiskCacheDir.
     */
    private String folderName;
    private String mVersion;
    /**
     * Empty until the server answers; if it stays empty, upDfu falls back to the saved firmware
     * path.
     */
    private String mDownloadUrl;
    private String mUpMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        // Registered before versionInfo is sent so the BAND_VERSION_GOT reply event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mManager = CommandManager.getInstance(this);
        // Defaults to an empty string, and otaUpdate refuses to start with an empty address.
        mDeviceAddress= SPUtils.getString(mContext, AppApplication.baseInfo.ID,"");
        mDeviceName=SPUtils.getString(mContext,"connectedDeviceName");
        folderName = getDiskCacheDir(CheckUpdateActivity.this);
        // setUI must run before requestVersion, because the response compares against the
        // mCurrentVersion that setUI loads.
        setUI();
        if (!AppApplication.isReceiveVersionInfo) {
            // The device is asked only when no version came in this session; its answer comes back
            // as an UpdateEvent.
            mManager.versionInfo();
        }
        requestVersion();
        // Paired with the unregister call in onDestroy, as is the EventBus registration.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    private void setUI(){
        mCurrentVersion = SPUtils.getFloat(mContext,SPUtils.BAND_VERSION,0);
        // Ring colours are white at alpha 102 of 255 (about 40%) and plain white, with a width of
        // 5.
        pb_update.setPaintColor(Color.argb(102,255,255,255),Color.WHITE,5);
        Log.d("AppApplication","mCurrentVersion:"+mCurrentVersion);
        // Both branches pad the same way to at least four characters. For example, 1.2f gives
        // "1.2", then "1.20"; 0 gives "0.00"; 1.25f stays "1.25".
        if (0==mCurrentVersion){
            String currentVerison=mCurrentVersion+"";
            if (currentVerison.length()<4){
                currentVerison=currentVerison+"0";
            }
            mTv_current_version.setText(currentVerison);
        }else {
            String currentVerison=mCurrentVersion+"";
            if (currentVerison.length()<4){
                currentVerison=currentVerison+"0";
            }
            mTv_current_version.setText(currentVerison);
        }
        Log.d("lq","mDeviceName:"+mDeviceName);
        // A device named DfuTarg gets the update row shown, and any other name hides it. Each
        // change happens only from the opposite state (VISIBLE to hide, GONE to show), so an
        // INVISIBLE row is left as it is.
        if (!"DfuTarg".equals(mDeviceName)){
            if (rl_latest_version.getVisibility()== View.VISIBLE){
                rl_latest_version.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                mtv_update.setVisibility(View.GONE);
                tv_update_warn.setVisibility(View.GONE);
            }

        }else{
            if (View.GONE==rl_latest_version.getVisibility()){
                rl_latest_version.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                mtv_update.setVisibility(View.VISIBLE);
                tv_update_warn.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Server base URL from NetHelper plus the hard-update API path.
     */
    private static final String url = NetHelper.basicUrl+"/app.php/Api/hardUpdate";

    private void requestVersion() {
        // The stored float type is sent as a whole number. For example, 2.0f is sent as "2".
        float versionType = SPUtils.getFloat(mContext,SPUtils.BAND_VERSION_TYPE,0);
        OkHttpUtils
                .get()
                .url(url)
                .addParams("type",(int) versionType+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs and shows a toast. mDownloadUrl stays empty,
                        // so a later update press uses the saved package instead.
                        Log.d(TAG,"StringCallback"+e.getMessage());
                        Toast.makeText(CheckUpdateActivity.this, "request version error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.w(TAG, "version Response:" + response);

                            // Expects a data array of objects with version, url and msg, and reads
                            // only the first one. A missing key throws JSONException, caught
                            // below, and fields already read keep their new values.
                            JSONObject jsonObject = new JSONObject(response).getJSONArray("data").getJSONObject(0);
                            mVersion = jsonObject.getString("version");
                            Log.d(TAG,"mVersion:"+mVersion);
                            mDownloadUrl = jsonObject.getString("url");
                            mUpMsg=jsonObject.getString("msg");
                            Log.d(TAG,"mVersion:"+mVersion+" mDownloadUrl:"+mDownloadUrl);
                            if (null !=mTv_latest_version&&null!=mVersion){
                                mTv_latest_version.setText(mVersion);
                            }
                            // For example, "1.3" becomes 1.3f and is compared with the stored
                            // current version.
                            mLatestVersion= Float.parseFloat(mVersion);
                            Log.d(TAG, "mLatestVersion:" + mLatestVersion);
                            compareVersion(mCurrentVersion,mLatestVersion);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Sets up-navigation and the firmware update title on the bar that ButterKnife has already
        // bound.
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.firmware_update);
    }

    @OnClick(R.id.bt_update)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_update) {
            StringBuilder sb=null;
            // The notes are split on the CJK full stop, and each piece is put on its own line. For
            // example, "A。B。" splits to ["A","B"], because split drops the trailing empty piece,
            // and gives "A。\nB。".
            if (!TextUtils.isEmpty(mUpMsg)){
                sb=new  StringBuilder();
                String tagert="。";
                String[] str=mUpMsg.trim().split(tagert);
                for (int i = 0; i < str.length;i++) {
                    sb.append(str[i]+"。");
                    if (i<str.length-1){
                        sb.append("\n");
                    }
                }
            }

            // When there are no notes, the fixed version_update text is shown. Confirming runs
            // upDfu first and then dismisses the dialog.
            PromptUtil.showPromptDialog(mContext,sb == null ? getString(R.string.version_update):sb.toString(), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        upDfu();
                        dialog.dismiss();
                    }
                });
        }
    }

    private void upDfu() {
        // With no server URL, the last package path saved after a download is used; if none is
        // saved, a toast is shown.
        if (TextUtils.isEmpty(mDownloadUrl)) {
            firmware_path= SPUtils.getString(mContext, SPUtils.FIRMWARE_PATH);
            Log.d("lq", "firmware_path:" + firmware_path);
            if (!TextUtils.isEmpty(firmware_path)) {
                otaUpdate(firmware_path);
            } else {
                ToastUtils.showSingleToast(mContext,getString(R.string.no_firmwear));
            }
            return;
        }
        // Takes everything after the last slash, so a URL ending in "/fw/app.zip" gives "app.zip".
        // The same name is used for the cache check and as the download target.
        String fileName=mDownloadUrl.subSequence(mDownloadUrl.lastIndexOf("/")+1,mDownloadUrl.length())+"";
        final String filePath=folderName+"/"+fileName;
        boolean isFileExist=FileUtils.isFileExist(folderName+"/"+fileName);
        // A file already in the cache folder is flashed with no network use.
        if (isFileExist) {
            Log.i("filePath", filePath);
            otaUpdate(filePath);
        } else {

        if (!AbAppUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net_use), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown until inProgress starts replacing it with a percentage.
        mtv_update.setText(R.string.downloading);
            OkHttpUtils
                    .get()
                    .url(mDownloadUrl)
                    .build()
                    .execute(new FileCallBack(folderName,fileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG,"download onError:"+e.getMessage());
                            // Removes the partial file so a later press does not find it and treat
                            // it as complete.
                            FileUtils.deleteFile(filePath);
                            Toast.makeText(CheckUpdateActivity.this, "download ota file error", Toast.LENGTH_SHORT).show();
                            mtv_update.setText(R.string.download_failed);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                          Log.d(TAG,"download onResponse");
                            mtv_update.setText(R.string.updating);
                            firmware_path = response.getAbsolutePath();
                            // Saved so that a later press without a server URL can reuse this
                            // package.
                            SPUtils.putString(mContext, SPUtils.FIRMWARE_PATH, firmware_path);
                            otaUpdate(firmware_path);

                        }
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            Log.d(TAG,"download inProgress:"+progress+"/"+total);
                            // The pattern "#.0" keeps one decimal place and no forced leading
                            // zero. For example, a progress of 0.456 shows "45.6", and 0.005 shows
                            // ".5".
                            DecimalFormat decimalFormat=new DecimalFormat("#.0");
                            mtv_update.setText(getString(R.string.downloading)+decimalFormat.format(progress*100)+"%");
                        }
                    });
        }
    }
    /**
     * EventBus calls this on the main thread for each UpdateEvent; only BAND_VERSION_GOT is
     * handled.
     */
    public void onEventMainThread(UpdateEvent event) {
        switch (event.getEventType()){
            case BAND_VERSION_GOT:
                setUI();
                // If the server has not answered yet, mLatestVersion is still 0 and the no-update
                // path runs.
                compareVersion(mCurrentVersion,mLatestVersion);
                break;

        }

    }

    /**
     * The parameters shadow the fields, but the zero guard reads the field this.mCurrentVersion.
     * For example, current 1.2 with latest 1.3 shows the row with find_latest_version, and a
     * stored current of 0 never takes this path.
     */
    private void compareVersion(float mCurrentVersion,float mLatestVersion){
        if (mLatestVersion>mCurrentVersion&& 0 != this.mCurrentVersion){
            rl_latest_version.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            mtv_update.setVisibility(View.VISIBLE);
            tv_update_warn.setVisibility(View.VISIBLE);
            tv_version_state.setText(R.string.find_latest_version);
            tv_version_name.setText(R.string.current_version_no_colon);
        } else  {

            // Without a newer version, a device named DfuTarg still gets the update row, but only
            // if the row is currently GONE.
            if ("DfuTarg".equals(mDeviceName)){
                if(View.GONE==rl_latest_version.getVisibility()){
                    view2.setVisibility(View.VISIBLE);
                    rl_latest_version.setVisibility(View.VISIBLE);
                    mtv_update.setVisibility(View.VISIBLE);
                    tv_update_warn.setVisibility(View.VISIBLE);
                    tv_version_state.setText(R.string.find_latest_version);
                    tv_version_name.setText(R.string.current_version_name);
                }
            }else{
                // Any other device has the row hidden, but only if it is currently VISIBLE.
                if (View.VISIBLE==rl_latest_version.getVisibility()){
                    view2.setVisibility(View.INVISIBLE);
                    rl_latest_version.setVisibility(View.INVISIBLE);
                    mtv_update.setVisibility(View.GONE);
                    tv_update_warn.setVisibility(View.GONE);
                    tv_version_state.setText(R.string.nofind_latest_version);
                    tv_version_name.setText(R.string.current_version_name);
                }
            }

        }
    }


    private void otaUpdate(String path) {
        // Requires the app-wide connected flag and a known address. After a successful update,
        // clearUI empties the address, so later attempts on this screen stop here.
        if (!AppApplication.isConnected ||TextUtils.isEmpty(mDeviceAddress) ) {
            Toast.makeText(mContext, "make sure device is connected", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG,"otaUpdate start"+mDeviceAddress);
        Log.d(TAG,"otaUpdate start"+mDeviceName);
        // Requests a packet receipt notification every 12 packets, does not keep the bond, and
        // does not force DFU mode.
        final DfuServiceInitiator starter = new DfuServiceInitiator(mDeviceAddress)
                .setDeviceName(mDeviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(12);
        Log.d(TAG,"Path:"+path);
        // The path must point to a DFU zip package; start passes the transfer to DfuService.
        starter.setZip(path);
        starter.start(this, DfuService.class);

    }

    /**
     * Registered in onCreate; each callback updates this screen's views.
     */
    private final DfuProgressListener mDfuProgressListener= new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onDeviceConnecting");
            // Replaces the download label once the DFU service begins connecting.
            mtv_update.setText(R.string.updating);
            }
        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onDfuProcessStarting");

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onEnablingDfuMode");

        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onFirmwareValidating");

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onDeviceDisconnecting");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onDfuCompleted");
            mtv_update.setText(R.string.update_success);
            // Clears the failed-device address that clearUI(false) stores.
            SPUtils.putString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, "");
                // Hands the device back to BleService once DfuService is stopped.
                stopService(new Intent(CheckUpdateActivity.this, DfuService.class));
                startService(new Intent(CheckUpdateActivity.this, BleService.class));
                // After 200 ms, on the thread that made this Handler, the UI is finished and
                // notification id 283 is cancelled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTransferCompleted();
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        nm.cancel(283);
                    }
                }, 200);

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.d("mDfuProgressListener:","onDfuAborted");
            // An abort takes the same delayed path as an error and ends in clearUI(false).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUploadCanceled();
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(283);
                }
            }, 200);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {

            // percent runs from 0 to 100 and drives both the ring and the button label.
            pb_update.setPercent(percent);
            mtv_update.setText(getString(R.string.updating)+percent+"%");

        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d("mDfuProgressListener:","onError");
            // Same handling as an abort; the error code and message are not shown to the user.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUploadCanceled();
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(283);
                }
            }, 200);
        }
    };


    private void onTransferCompleted() {
        clearUI(true);
    }

    public void onUploadCanceled() {
        clearUI(false);
    }

    /**
     * Success hides the update row, shows the latest version as the current one, and clears the
     * name and address. Failure stores the address and shows a failure toast.
     */
    private void clearUI(final boolean success) {
        if (success) {
            mtv_update.setText(R.string.update_success);
            // With the address emptied, otaUpdate refuses any further attempt until the screen is
            // opened again.
            mDeviceName="";
            mDeviceAddress="";
            view2.setVisibility(View.INVISIBLE);
            rl_latest_version.setVisibility(View.INVISIBLE);
            mtv_update.setVisibility(View.INVISIBLE);
            tv_update_warn.setVisibility(View.INVISIBLE);
            // Padded the same way as in setUI, so 1.3f shows as "1.30".
            String currentVersion=mLatestVersion+"";
            if (currentVersion.length()<4){
                currentVersion=currentVersion+"0";
            }
            mTv_current_version.setText(currentVersion);
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.update_success));
        } else {
            mtv_update.setText(getString(R.string.update_fail));
            // Stored under UPDATE_FAILED_DEVICE_ADDRESS; a later onDfuCompleted empties it again.
            SPUtils.putString(mContext,SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, mDeviceAddress);
            ToastUtils.showSingleToast(mContext,getResources().getString(R.string.update_fail));
        }
    }
    public String getDiskCacheDir(Context context) {
        String cachePath;
        // External cache is used when storage is mounted or not removable; otherwise internal
        // cache is used. Either way, "/SmartBracelet/ota" is appended.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getAbsolutePath()+"/SmartBracelet/ota";
        } else {
            cachePath = context.getCacheDir().getAbsolutePath()+"/SmartBracelet/ota";
        }

        return cachePath;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to MobclickAgent in pairs, matching resume and pause.
        MobclickAgent.onPageStart("CheckUpdateActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckUpdateActivity");
    }
}
