/*
 * Shows the user's profile screen and the state of the paired band. onViewCreated binds the
 * widgets, registers a receiver for connection and battery broadcasts, and fills a grid whose
 * positions open other screens. initView redraws everything from shared preferences and
 * AppApplication's static fields. onResume, the receiver and UpdateEvent all call it. The
 * disconnect label either confirms and drops the current connection or tries to reconnect or scan.
 * Both header icons show a QR code built from the user ID and phone. The static update flags from
 * UpdateEvent are handed to the device and about screens.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.MineAdapter;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.net.NetHelper;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceScanActivity;
import com.quavovik.zhukeyunfu.ui.home.HelpCenterActivity;
import com.quavovik.zhukeyunfu.ui.home.NotifiCenterActivity;
import com.quavovik.zhukeyunfu.ui.set.AboutActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfu.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.het.comres.view.dialog.PromptUtil;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    @Bind(R.id.imagehead)
    CircleImageView imagehead;
    @Bind(R.id.fragment_mine_name)
    TextView fragment_mine_name;
    @Bind(R.id.tv_mac)
    TextView tv_mac;
    @Bind(R.id.tv_battery_percent)
    TextView tv_battery_percent;
    @Bind(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;
    @Bind(R.id.iv_battery_percent)
    ImageView iv_battery_percent;
    @Bind(R.id.mine_linearlayout)
    LinearLayout mine_linearlayout;
    @Bind(R.id.mine_gridview)
    GridView mine_gridview;

    /**
     * Set from getActivity() in onViewCreated, so the dialog code needs the view to exist first.
     */
    Context context;

    Dialog dialog;
    /**
     * Static, so the values outlive this fragment instance. They are set only by onEventMainThread
     * and read when grid items 2 and 5 are tapped.
     */
    public static boolean isAppUpdate;
    public static boolean isOtaUpdate;

    /**
     * Assigned in onViewCreated; onResume uses it to request battery and version data.
     */
    private CommandManager mManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means layout params on the layout's root are not resolved against the
        // container. Field binding waits for onViewCreated.
        View inflate = inflater.inflate(R.layout.fragment_mine, null);
        return inflate;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        context = getActivity();
        ButterKnife.bind(this, view);
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(), mine_linearlayout);

        // A registration failure is only logged, so the screen still works without live broadcast
        // updates.
        try {
            getActivity().registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        mManager = CommandManager.getInstance(getContext());
        mine_gridview.setAdapter(new MineAdapter(context));
        // The switch relies on MineAdapter's item order, 0 to 5. A position past 5 does nothing.
        mine_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        JumpActivityWithAnimator(InformationActivity.class);
                        break;
                    case 1:
                        JumpActivityWithAnimator(NotifiCenterActivity.class);
                        break;
                    case 2:
                        // Passes the last OTA flag seen, or false if no OTAUPDATE event has
                        // arrived yet.
                        DeviceManageActivity.startDeviceManageActivity(mContext, isOtaUpdate);
                        break;
                    case 3:
                        JumpActivityWithAnimator(SettingCenterActivity.class);
                        break;
                    case 4:
                        JumpActivityWithAnimator(HelpCenterActivity.class);
                        break;
                    case 5:
                        AboutActivity.startAboutActivity(mContext, isAppUpdate);

                        break;


                }

            }
        });


    }

    /**
     * Reads the band value stored under the current user's ID. An empty value counts as no band.
     * The disconnect text and battery text follow AppApplication.isConnected, and the avatar comes
     * from the image cache with a default image as fallback.
     */
    private void initView() {
        //手环连接
        String band = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
        Log.d("Test", "连接数据：" + band);

        if (!band.equals("")) {
            // Shows the stored device name, two spaces, and the first five characters of the band
            // value.
            tv_mac.setText(SPUtils.getString(mContext, "connectedDeviceName","")+"  "+ band.substring(0, 5));
        } else {
            tv_mac.setText("未连接");
        }

        // The label reads as "connected" only when both the global flag is set and a band value is
        // stored. Otherwise the label invites linking and the battery shows "--%".
        if (!AppApplication.isConnected || TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
            if (TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
                tv_disconnect_band.setText(R.string.link_bracelet);
                tv_battery_percent.setText("--" + "%");
            } else {
                tv_disconnect_band.setText(R.string.link_bracelet);
                tv_battery_percent.setText("--" + "%");
            }

        } else {
            tv_disconnect_band.setText(R.string.disconnect_band);
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");
        }

        //标签用户名称
        if (AppApplication.baseInfo.PEOPLENAME == null) {
            String nam = SPUtils.getString(getContext(  ),"loginuser","");
            fragment_mine_name.setText("" + nam);
        } else {
            fragment_mine_name.setText("" + AppApplication.baseInfo.PEOPLENAME);
        }
        //加载用户头像
        Bitmap photo = ImageCacheUtils.getbitmapfromCache(AppApplication.baseInfo.IMGURL);
        if (photo == null) {
            imagehead.setImageResource(R.mipmap.ic_i_head);
        } else {
            try {
                imagehead.setImageBitmap(photo);
            } catch (Exception e) {
                imagehead.setImageResource(R.mipmap.ic_i_head);
            }
        }
    }

    /**
     * Handles both header icons and the disconnect label. The label's meaning depends on the same
     * connected-and-stored test used in initView.
     */
    @Override
    @OnClick({R.id.mine_iv_right, R.id.mine_iv_qr, R.id.tv_disconnect_band})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_iv_right:

                setDialogSmokeAlarmShow();
                break;
            case R.id.mine_iv_qr:

                setDialogSmokeAlarmShow();

                break;
            case R.id.tv_disconnect_band:

                // Connected case: nothing changes until the user confirms the prompt.
                if (AppApplication.isConnected && !TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
                    showDialog(getResources().getString(R.string.set_unconnected_confirm), getResources().getString(R.string
                            .base_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // byhand records that the user chose to disconnect. The reconnect
                            // paths below set it back to false.
                            AppApplication.byhand = true;
                            String DeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
                            // Cleared before the disconnect call, so any connection-change update
                            // fired during the disconnect already sees the band as disconnected.
                            AppApplication.isConnected = false;
                            // The stored device name picks the path: bracelet types go through the
                            // application object, others through MainActivity's static BLE
                            // service, if it exists.
                            if (AppApplication.isBraceletType(DeviceName)) {
                                AppApplication.mApplication.disConnect();

                            } else {
                                if (MainActivity.mBluetoothLeService != null) {
                                    MainActivity.mBluetoothLeService.disconnect();
                                    Log.d(TAG, "断开连接2");
                                }
                            }
                            // Resetting to 0 makes a later connected redraw start from zero until
                            // a new battery reading arrives.
                            AppApplication.batteryPercent = 0;
                            // Other subscribers learn about the unbind before this screen redraws
                            // itself with the cleared state.
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            initView();
                        }
                    });
                } else {
                    // Not connected: a known ring MAC asks MainActivity by broadcast to reconnect.
                    // A null or empty MAC, or any exception, opens the scan screen instead.
                    try {
                        Log.e(TAG, "AppApplication.baseInfo.RINGMACADDRESS:" + AppApplication.baseInfo.RINGMACADDRESS);
                        if (AppApplication.baseInfo.RINGMACADDRESS != null) {
                            if (!AppApplication.baseInfo.RINGMACADDRESS.equals("")) {
                                Intent intent = new Intent(MainActivity.CONNECT_BAND);
                                mContext.sendBroadcast(intent);
                                Toast.makeText(mContext, "正在查找并连接手环", Toast.LENGTH_SHORT).show();
                            } else {
                                AppApplication.byhand = false;
                                startActivity(new Intent(mContext, DeviceScanActivity.class));
                            }
                        } else {
                            AppApplication.byhand = false;
                            startActivity(new Intent(mContext, DeviceScanActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppApplication.byhand = false;
                        startActivity(new Intent(mContext, DeviceScanActivity.class));
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each UpdateEvent while the fragment is a
     * registered subscriber. Update events only store flags; battery and connection events redraw
     * the screen.
     */
    public void onEventMainThread(UpdateEvent event) {
        UpdateEvent.EventType eventType = event.getEventType();
        switch (eventType) {
            case APPUPDATE:
                isAppUpdate = event.isMsg();
                break;
            case OTAUPDATE:
                isOtaUpdate = event.isMsg();
                break;
            case BAND_BATTERY:
                initView();
                break;
            case DEVICE_CONNECT_CHANGE:
                initView();
                break;
        }
    }

    /**
     * The prompt has no title, and only the positive button gets a listener here.
     */
    private void showDialog(String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
        PromptUtil.showPromptDialog(mContext, null, message, positiveText, positiveListener);
    }

    /**
     * Static and built fresh on each call. The BAND_BATTERY action uses the app's own package
     * prefix, and the other three are BLE GATT actions.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quavovik.zhukeyunfu.BAND_BATTERY");
        return intentFilter;
    }


    /**
     * Each call builds a new Dialog and replaces the dialog field, so it relies on the debounced
     * click to avoid stacking. If QR encoding fails, the error is printed and the dialog opens
     * without a code.
     */
    public void setDialogSmokeAlarmShow() {
        dialog = new Dialog(context, com.quavovik.zhukeyunfu.R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_qr_show, null);
        ImageView iv_qr = (ImageView) inflate.findViewById(R.id.iv_myqr);
        TextView workname = (TextView) inflate.findViewById(R.id.workname);
        if (AppApplication.baseInfo.PEOPLENAME == null) {
            String nam = SPUtils.getString(getContext(  ),"loginuser","");
            workname.setText("" + nam);
        } else {
            workname.setText("" + AppApplication.baseInfo.PEOPLENAME);
        }

        // The cast needs iv_myqr's parent in dialog_qr_show to be a RelativeLayout, or a
        // ClassCastException follows.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_qr.getLayoutParams();

        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The QR view is a square side 0.6 of the screen width. On a 1080-pixel-wide screen,
        // (int)(1080 * 0.6) = 648 pixels square.
        linearParams.width = (int) (display.getWidth() * 0.6); // 宽度设置为屏幕宽度的0.6
        linearParams.height = (int) (display.getWidth() * 0.6); // 高度设置为屏幕宽度的0.6
        iv_qr.setLayoutParams(linearParams);

        CircleImageView imagehead = (CircleImageView) inflate.findViewById(R.id.imagehead_rq);
        CircleImageView imagehead2 = (CircleImageView) inflate.findViewById(R.id.imagehead_rq2);
        // The same cached avatar goes into both circular views. If the image is missing or setting
        // it throws, both get the default head image.
        Bitmap photo = com.quavovik.zhukeyunfu.utils.ImageCacheUtils.getbitmapfromCache(AppApplication.baseInfo.IMGURL);
        if (photo == null) {
            imagehead.setImageResource(R.mipmap.ic_i_head);
            imagehead2.setImageResource(R.mipmap.ic_i_head);
        } else {
            try {
                imagehead.setImageBitmap(photo);
                imagehead2.setImageBitmap(photo);
            } catch (Exception e) {
                imagehead.setImageResource(R.mipmap.ic_i_head);
                imagehead2.setImageResource(R.mipmap.ic_i_head);
            }
        }

        try {
            // The payload is the user ID, a '#', then the stored phone. An empty phone leaves the
            // string ending in '#'.
            String yuans = AppApplication.baseInfo.ID + "#" + SPUtils.getString(context,"userphone","");
            Bitmap bmp = qr_code(yuans, BarcodeFormat.QR_CODE);
            iv_qr.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        // The window width, 0.7 of the screen, is set after setContentView and before show. On a
        // 1080-pixel screen it is 756 pixels, wider than the 648-pixel code, so the code fits.
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Encodes text as a square 500-by-500 symbol with the UTF-8 hint, so non-ASCII characters
     * encode correctly. Set modules become opaque black pixels, and all others stay 0, which is
     * fully transparent in ARGB_8888. The dialog background therefore shows through as the light
     * color. WriterException is passed on to the caller.
     */
    public Bitmap qr_code(String text, BarcodeFormat barcodeFormat) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The returned matrix may be larger than requested if the symbol needs more room. The
        // loops below read its real size rather than 500.
        BitMatrix bitMatrix = multiFormatWriter.encode(text, barcodeFormat, 500, 500, hashtable);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];// 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
        for (int y = 0; y < height; y++) {// 从行开始迭代矩阵
            for (int x = 0; x < width; x++) {// 迭代列
                if (bitMatrix.get(x, y)) {// 如果有黑块点，记录信息
                    // Row-major index: with width 500, the module at x=3, y=2 goes to 2*500 + 3 =
                    // 1003.
                    pixels[y * width + x] = 0xff000000;// 记录黑块信息
                }
            }
        }

        // setPixels copies the whole array with stride equal to width, so each row of pixels lines
        // up with a matrix row.
        Bitmap _bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建Android 图片
        _bmp.setPixels(pixels, 0, width, 0, 0, width, height);// 将上面循环中记录的黑白色块信息写入图片

        return _bmp;
    }

    /**
     * Redraws first, then uploads local data and asks the band for its battery level. The reply
     * arrives later by broadcast or event and calls initView again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        NetHelper.getInstance(getActivity()).uploadAllLocalData();
        mManager.getBattery();
        // Version info is requested on each resume until AppApplication.isReceiveVersionInfo
        // becomes true.
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }
    }


    @Override
    public void onDestroy() {
        // The bound view fields are cleared before the receiver is unregistered. Any broadcast
        // that would redraw must therefore already have been unregistered by the time onDestroy
        // finishes.
        ButterKnife.unbind(this);
        if (mContext != null) {
            getActivity().unregisterReceiver(BLEStatusChangeReceiver);
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread for the four actions in makeGattUpdateIntentFilter. Data-available
     * broadcasts are ignored, and the other three redraw the screen through initView.
     */
    private final BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {
        @SuppressLint("UseValueOf")
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
            } else if (action.equals("com.example.bluetooth.le.ACTION_GATT_CONNECTED")) {
                initView();
            } else if (action.equals("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                initView();
            } else if (action.equals("com.quavovik.zhukeyunfu.BAND_BATTERY")) {
                initView();
            }
        }

    };


}
