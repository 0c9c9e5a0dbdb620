/*
 * Scans for Bluetooth LE devices for a fixed period, lists each one with a signal-strength level,
 * and connects to the one the user taps. onCreate gets the adapter, binds BleService, registers a
 * local broadcast receiver and runs the location checks that scanning needs on API 23 and above. A
 * scan starts once the service is connected and Bluetooth and location are ready, or from the
 * search and retry controls. Scan results are posted to the UI thread into the list and RSSI map
 * that the adapter reads directly. A tap stops the scan and connects through either the watch
 * controller or the service. The receiver turns connected and disconnected broadcasts into icon
 * changes and, on success, into the next screen.
 */
package com.quavovik.zhukeyunfu.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvetix.platform.bean.Device;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.manager.ScreenManager;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.ui.set.CheckUpdateActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.quavovik.zhukeyunfu.utils.AbAppUtil;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.StringUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * The scan UI, the connection UI and the shared device list all run on the main thread. Scan
 * callbacks and connect callbacks are moved there before they touch any state.
 */
public class DeviceListActivity extends WeikeBaseActivity {
    /**
     * Milliseconds from the start of a scan until ScanTask stops it.
     */
    private static final long SCAN_PERIOD = 10000; //10 seconds
    /**
     * Request code for the system location-settings screen; onActivityResult checks it before it
     * re-checks the location permission.
     */
    private static final int REQUEST_LOCATION_SERVICE = 456;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult starts a scan when
     * this request returns RESULT_OK.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    public static final String TAG = "DeviceListActivity";
    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler = new Handler();
    private String mDeviceAddress;
    private BleService mService = null;
    private BluetoothDevice mDevice = null;
    private Context mContext;
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * Row index of the device being connected, or -1 for none. getView shows the connected icon
     * only on this row, and a disconnect broadcast resets it to -1.
     */
    private int mCurrentClickedPosition = -1;
    private ImageView iv_rssi;
    private ImageView iv_device_connecting;
    /**
     * Only the most recent scan's timeout is kept here, so it can be cancelled when a row is
     * tapped and in onDestroy.
     */
    private ScanTask mScanTask;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.ll_linkinga)
    LinearLayout ll_linkinga;
    @Bind(R.id.ll_linkingb)
    LinearLayout ll_linkingb;
    @Bind(R.id.devicelist_iv_band)
    ImageView devicelist_iv_band;
    @Bind(R.id.tv_device_hint)
    TextView mTv_device_hint;
    @Bind(R.id.lv_devices)
    ListView mLv_devices;
    /**
     * Devices in the order they were found; a row's position is its index here, and the item click
     * handler relies on that.
     */
    List<BluetoothDevice> mDeviceList;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.tv_nofind_device)
    TextView tv_nofind_device;
    @Bind(R.id.tv_search)
    TextView tv_search;
    /**
     * Keyed by device address; holds the RSSI of the first scan result seen for that device.
     */
    Map<String, Integer> mDevRssiValues;
    /**
     * Holds whichever row holder getView bound last. The broadcast receiver changes the connection
     * icons through this field.
     */
    ViewHolder viewHolder;
    public static final int REQUEST_CODE_LOCATION = 123;

    /**
     * The order matters here. The layout must be set before ButterKnife.bind, and the adapter must
     * be fetched before the service is bound, because onServiceConnected reads mBluetoothAdapter.
     * The top bar and the list setup come after binding because they use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_device_list);
        ScreenManager.getScreenManager().pushActivity(this);
        ButterKnife.bind(this);
        checkBlueTooth();
        initBlueToothService();
        initLocationPermission();//android M中获取扫描蓝牙 需要在运行时添加位置权限 以及开启位置服务
        initTopBar();
        initAdapter();
    }

    /**
     * Does nothing below API 23, or when location is on and permission is granted. Otherwise it
     * either sends the user to the location settings (the result comes back in onActivityResult)
     * or requests coarse location (the result comes back in onRequestPermissionsResult). Either
     * path can go on to start a scan.
     */
    private void initLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!AbAppUtil.isOpenLocationService(mContext)) {//检测位置是否开启
                PromptUtil.showPromptDialog(mContext, getString(R.string.location_service), getString(R.string.location_service_message), getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_LOCATION_SERVICE);
                        dialog.dismiss();
                    }
                });

            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //如果用户之前已经拒绝此权限 app应该在此处需要额外显示一个解释为什么需要此权限的弹框 点击再次请求
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    PromptUtil.showPromptDialog(mContext, getString(R.string.permissionsdlocation), getString(R.string.location_permission_message), getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                            dialog.dismiss();
                        }
                    });
                } else {// 不需要解释直接请求权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);

                }
            }

        }
    }

    /**
     * Wires the back navigation, the search text and the retry option. It then sets the idle
     * state: search visible, and both the retry option and the not-found text hidden.
     */
    private void initTopBar() {
        mCommonTopBar.setUpNavigateForDeviceListActivity(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnects any pending or active service connection so that leaving the screen
                // does not keep a link open.
                if (mService != null) {
                    mService.disconnect();
                }
                finish();
            }
        });
        mCommonTopBar.setTitle(R.string.connect_band);
        // Search scans only when permission and the location service are both present; otherwise
        // it runs the permission flow again.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描蓝牙之前需要检测位置权限 以及是否有位置服务
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && AbAppUtil.isOpenLocationService(mContext)) {
                    scanLeDevice(true);
                } else {
                    initLocationPermission();
                }


                // Clearing after starting the scan is fine, because scan results are posted to the
                // UI thread and cannot run before this handler returns. The list and the RSSI map
                // are cleared together so they stay keyed to the same devices.
                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDevRssiValues.clear();
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Retry does the same as search. It also undoes what ScanTask shows when nothing was
        // found: it hides the retry option and the not-found text and shows search again.
        mCommonTopBar.setUpTextOption(getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描蓝牙之前需要检测位置权限 以及是否有位置服务
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && AbAppUtil.isOpenLocationService(mContext)) {
                    scanLeDevice(true);
                } else {
                    initLocationPermission();
                }

                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDevRssiValues.clear();
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
                mCommonTopBar.setRightTextVisible(false);
                tv_nofind_device.setVisibility(View.INVISIBLE);
                tv_search.setVisibility(View.VISIBLE);
            }
        });
        mCommonTopBar.setRightTextVisible(false);
        tv_nofind_device.setVisibility(View.INVISIBLE);
        tv_search.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter reads mDeviceList and mDevRssiValues from the activity, and its constructor
     * assigns new instances to both fields again.
     */
    private void initAdapter() {
        mDeviceList = new ArrayList<>();
        mDevRssiValues = new HashMap<>();
        mDeviceListAdapter = new DeviceListAdapter();
        mLv_devices.setAdapter(mDeviceListAdapter);
        mLv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list stays disabled until the receiver gets a broadcast, which blocks a
                // second tap while a connection is in progress.
                mLv_devices.setEnabled(false);
                iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);
                iv_rssi.setVisibility(View.INVISIBLE);
                // Cancels the pending timeout so it cannot reset the hint or the animations while
                // connecting, then stops the scan itself.
                if (mScanTask != null)
                    mHandler.removeCallbacks(mScanTask);
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                tv_search.setEnabled(true);
                mTv_device_hint.setText(R.string.connection);
                iv_device_connecting = (ImageView) view.findViewById(R.id.iv_device_connecting);
                iv_device_connecting.setVisibility(View.VISIBLE);
                tv_search.setEnabled(false);
                rotateAnimation(iv_device_connecting, true);
                // The device name is saved under the key "connectedDeviceName" and decides which
                // connection path below is used.
                String connectedDeviceName = mDeviceList.get(position).getName();
                SPUtils.putString(mContext, "connectedDeviceName", connectedDeviceName);
                // Recording the position makes getView draw the connected icon on this row at the
                // next refresh.
                mCurrentClickedPosition = position;
                mDeviceAddress = mDeviceList.get(position).getAddress();
                mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress);
                if (AppApplication.isBraceletType(connectedDeviceName)) {
                    // A B3 band is connected and bound by the application through the band SDK; its result comes
                    // back here as the BLE service's connect broadcasts.
                    AppApplication.mWatchControllerManager.connectDevice(new Device(connectedDeviceName, mDeviceAddress), new LKLDeviceConnectListener() {
                        @Override
                        public void connectResult(final boolean isSuccess, int code) {
                            // The listener may be called off the main thread, so the flag update
                            // and the broadcast are moved onto it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The application-wide connection flag follows each result,
                                    // and binding is done only on success.
                                    AppApplication.isConnected = isSuccess;
                                    if (isSuccess) {
                                        AppApplication.mApplication.bindingDevice();
                                    }
                                    // The watch-controller result is re-sent as the same connected
                                    // or disconnected local broadcast that the receiver handles.
                                    // Both connection paths then share one UI flow.
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(isSuccess
                                            ? "co.megachps.chignonmonitor.ACTION_GATT_CONNECTED" : "co.megachps.chignonmonitor.ACTION_GATT_DISCONNECTED"));
                                }
                            });
                        }
                    });
                    // Returning here keeps a bracelet-type device from also being connected
                    // through BleService.
                    return;
                }
                // Needs the service to be bound; mService stays null until onServiceConnected
                // runs.
                mService.connect(mDeviceAddress, true);
            }
        });
    }

    /**
     * Starts or stops an endless spin of the view around its centre.
     */
    public void rotateAnimation(View view, Boolean isStart) {
        if (isStart) {
            // Goes from 360 to 0 degrees, so the view turns counter-clockwise, one full turn every
            // 300 ms, with a linear interpolator and a repeat count of -1 (forever).
            RotateAnimation rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(-1);
            view.startAnimation(rotate);
        } else {
            view.clearAnimation();
        }
    }

    //给蓝牙扫描添加动画
    public void translateAnimation() {
        // Both strips move by their own width over 2000 ms, linearly and forever. ll_linkinga
        // slides from one width to the left into place, while ll_linkingb slides from its place
        // one width to the right. Together they read as a continuous sweep.
        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0.0f);
        TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation2.setDuration(2000);
        animation1.setDuration(2000);
        animation2.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                return input;
            }
        });
        animation1.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                return input;
            }
        });

        animation2.setRepeatCount(-1);
        animation1.setRepeatCount(-1);
        ll_linkinga.startAnimation(animation2);
        ll_linkingb.startAnimation(animation1);
    }

    /**
     * Stops scanning when the screen leaves the foreground and re-enables search. A pending
     * ScanTask is left scheduled, so it can still update the views later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        tv_search.setEnabled(true);
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Repeats the onPause stop, so the scan is off even if onStop is reached separately.
     */
    @Override
    public void onStop() {
        super.onStop();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        tv_search.setEnabled(true);
    }

    /**
     * Undoes what onCreate set up: the scan, the pending timeout, the receiver and the service
     * binding. Unbinding the views comes last. A ScanTask that was not removed would see null
     * views and return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        if (mScanTask != null)
            mHandler.removeCallbacks(mScanTask);
        if (BLEStatusChangeReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(BLEStatusChangeReceiver);
        if (mServiceConnection != null)
            unbindService(mServiceConnection);
        ScreenManager.getScreenManager().popActivity(this);
        ButterKnife.unbind(this);

    }

    /**
     * Handles the two system screens this activity opens. On return from the location settings,
     * only the permission is checked, not whether the location service was actually turned on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Bluetooth has turned on");
                    scanLeDevice(true);
                } else {
                    Log.d(TAG, "BT not enabled");
                }
                break;
            // Mirrors initLocationPermission: with permission it scans; otherwise it asks again,
            // showing an explanation first if the user denied before.
            case REQUEST_LOCATION_SERVICE:
                //检测位置权限后自动去扫描蓝牙设备
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    scanLeDevice(true);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    PromptUtil.showPromptDialog(mContext, getString(R.string.permissionsdlocation), getString(R.string.location_permission_message), getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                            dialog.dismiss();
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                }
                break;
            default:
                Log.e(TAG, "wrong request code");
                break;
        }
    }

    /**
     * A call with true schedules a new ScanTask SCAN_PERIOD later, starts the scan, disables
     * search and shows the hint and the sweep animation. A call with false only stops the scan and
     * re-enables search.
     */
    private void scanLeDevice(final boolean enable) {
        Log.d("test", "scan device : " + enable);
        if (enable) {
            mScanTask = new ScanTask();
            mHandler.postDelayed(mScanTask, SCAN_PERIOD);
            Log.d("Moon", "-----start-----");
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            tv_search.setEnabled(false);
            mTv_device_hint.setVisibility(View.VISIBLE);
            ll_linkinga.setVisibility(View.VISIBLE);
            ll_linkingb.setVisibility(View.VISIBLE);
            mTv_device_hint.setText(R.string.searching_devices);
            translateAnimation();
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            tv_search.setEnabled(true);
        }
    }

    /**
     * The platform can call this once for each advertisement received, even for a device already
     * listed. addDevice drops the repeats.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                    Log.d("Moon", "---- on start result -----");
                    // Adapter and list changes must happen on the main thread, so each result is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDeviceListAdapter.addDevice(device, rssi);
                        }
                    });
                }
            };
    /**
     * Message 0 clears the not-found text. onRequestPermissionsResult sends it before starting a
     * new scan.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_nofind_device.setText("");
            }
        }
    };

    /**
     * getItem returns null and every id is 0, so callers index mDeviceList by position instead.
     */
    class DeviceListAdapter extends BaseAdapter {

        private final LayoutInflater mInflator;

        public DeviceListAdapter() {
            super();
            mDeviceList = new ArrayList<BluetoothDevice>();
            mDevRssiValues = new HashMap<String, Integer>();
            mInflator = LayoutInflater.from(DeviceListActivity.this);
        }

        /**
         * contains relies on BluetoothDevice equality, which compares addresses. A device
         * therefore appears once and keeps its first RSSI. For example, results at -70 and then
         * -55 from the same address leave -70 stored.
         */
        public void addDevice(BluetoothDevice device, int rssi) {
            if (!mDeviceList.contains(device)) {
                mDeviceList.add(device);
                mDevRssiValues.put(device.getAddress(), rssi);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDeviceList == null ? 0 : mDeviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Uses the usual holder pattern: a new row inflates its views and keeps the holder in the
         * tag, while a reused row reads the holder back from the tag. Either way the holder is
         * also stored in the activity's viewHolder field.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflator.inflate(R.layout.item_device_list, viewGroup, false);
                viewHolder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
                viewHolder.tv_device_address = (TextView) view.findViewById(R.id.tv_device_address);
                viewHolder.iv_device_connected = (ImageView) view.findViewById(R.id.iv_device_connected);
                viewHolder.iv_device_connecting = (ImageView) view.findViewById(R.id.iv_device_connecting);
                viewHolder.iv_device_unconnected = (ImageView) view.findViewById(R.id.iv_device_unconnected);
                viewHolder.iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BluetoothDevice device = mDeviceList.get(i);
            // For names containing "DFit", only the first four characters of the name are shown.
            // The address is cut to characters 12 to 16, so a 17-character address
            // "AA:BB:CC:DD:EE:FF" is shown as "EE:FF".
            if (device.getName() != null && device.getName().contains("DFit")) {//过滤出dfit的相同类型的设备名
                viewHolder.tv_device_address.setText(device.getAddress().substring(12, 17));
                viewHolder.tv_device_name.setText(device.getName().substring(0, 4));
            } else {
                if (device.getName() == null) {
                    viewHolder.tv_device_name.setText(R.string.unknown_device);
                } else {
                    viewHolder.tv_device_name.setText(device.getName());
                }
                viewHolder.tv_device_address.setText(device.getAddress());
            }
            if (mDevRssiValues != null) {
                int rssi = mDevRssiValues.get(mDeviceList.get(i).getAddress());
                // Maps RSSI from -127..20 onto image levels 0..100. For example, -60 gives (67 *
                // 100) / 147 = 45.58, which truncates to level 45.
                int level = (int) ((Float.valueOf(rssi) + 127) * 100 / 147f);
                viewHolder.iv_rssi.setImageLevel(level);
            }
            // All three state icons are set on every call, so a reused row never keeps the icons
            // of the row it showed before.
            if (mCurrentClickedPosition == i) {
                viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_connected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_connected.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Runs SCAN_PERIOD after a scan starts. It stops the scan, hides the sweep, and then shows
     * either the not-found state with the retry option or the tap-to-connect hint.
     */
    private final class ScanTask implements Runnable {
        @Override
        public void run() {
            Log.d("Moon", "-----stop-----");
            // A null hint view means the views were already unbound in onDestroy, so nothing is
            // touched.
            if (mTv_device_hint == null)
                return;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (tv_search != null)
                tv_search.setEnabled(true);
            if (ll_linkinga != null) {
                ll_linkinga.clearAnimation();
                ll_linkinga.setVisibility(View.INVISIBLE);
            }
            if (ll_linkingb != null) {
                ll_linkingb.clearAnimation();
                ll_linkingb.setVisibility(View.INVISIBLE);
            }
            // With no devices found, the search text is replaced by the retry option in the top
            // bar. That option restores search when tapped.
            if (mDeviceList == null || mDeviceList.size() == 0) {
                mTv_device_hint.setVisibility(View.INVISIBLE);
                tv_nofind_device.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
                mCommonTopBar.setRightTextVisible(true);
            } else {
                if (mTv_device_hint == null)
                    return;
                mTv_device_hint.setText(R.string.click_search);
                mCommonTopBar.setRightTextVisible(false);
                tv_search.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binding is asynchronous; onServiceConnected later sets mService and may start the first
     * scan. The receiver is registered with the same local manager that both connection paths
     * broadcast through.
     */
    private void initBlueToothService() {
        Intent bindIntent = new Intent(this, BleService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter());
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            mService = ((BleService.LocalBinder) rawBinder).getService();
            // If the service cannot initialize, the screen finishes, because neither connection
            // path can report back without it.
            if (!mService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            } else {
                // mBluetoothAdapter stays null when checkBlueTooth found no BLE support or no
                // adapter, so nothing further is tried.
                if (mBluetoothAdapter == null) {
                    return;
                }
                // With Bluetooth off, the system asks the user to turn it on, and the scan waits
                // for REQUEST_ENABLE_BT in onActivityResult.
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // The scan starts on its own only when both fine and coarse location are
                    // granted. Otherwise it waits for a permission result or for a tap on search.
                    boolean hasLocationPermission = (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                    if (hasLocationPermission && (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        scanLeDevice(true);
                    }
                }
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            Log.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    };

    /**
     * Only the connected, disconnected and services-discovered actions are acted on; the other
     * registered actions fall through.
     */
    private final BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {

        @SuppressLint("UseValueOf")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast ends the connection attempt as far as the list is concerned, so taps
            // are enabled again.
            if (mLv_devices!=null) {
                mLv_devices.setEnabled(true);
            }
            final String action = intent.getAction();
            if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_CONNECTED")) {
                Log.d(TAG, "ACTION_GATT_CONNECTED");
                if (viewHolder != null && viewHolder.iv_device_connecting != null) {
                    viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                    rotateAnimation(viewHolder.iv_device_connecting, false);
                    viewHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                    viewHolder.iv_device_connected.setVisibility(View.VISIBLE);
                    devicelist_iv_band.setImageResource(R.drawable.band_connected);
                }
                // The connected address is saved under the key held in AppApplication.baseInfo.ID.
                SPUtils.putString(mContext, AppApplication.baseInfo.ID, mDeviceAddress);
                mDeviceListAdapter.notifyDataSetChanged();
                // If this address matches the stored address of a device whose update failed, the
                // user goes to CheckUpdateActivity instead of settings.
                String failedAddress = SPUtils.getString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, "");
                if (StringUtils.isEquals(mDeviceAddress, failedAddress)) {
                    Intent checkUpdateIntent = new Intent(DeviceListActivity.this, CheckUpdateActivity.class);
                    startActivity(checkUpdateIntent);
                    finish();
                } else {
                    //当用户信息表中没有数据时才去存储 完善资料后不进来
                    boolean isFirstTimeConnectDevice = SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, false);
                    if (!isFirstTimeConnectDevice) {
                        Connector.getDatabase();
                        int modelNumber = DataSupport.count(UserModel.class);
                        // Default user values are inserted only when the user table is empty, so
                        // existing data is never overwritten.
                        if (modelNumber == 0) {
                            UserModel userModel = new UserModel();
                            userModel.setBirthday("1990-01-01");
                            userModel.setWeight("70");
                            userModel.setHeight("170");
                            userModel.setAdornHand("1");
                            userModel.setSex("1");
                            userModel.setDiastolic("65");
                            userModel.setSystaltic("120");
                            userModel.setStepLength("70");//默认用户的步长为70
                            userModel.setFall_sleep("21:00");
                            userModel.setWakeupSleep("09:00");

                            boolean isSuccess = userModel.save();
                            if (!isSuccess) {
                                Log.e(TAG, "user model save failed");
                            } else {
                                // Both flags are set only after a successful save, so a failed
                                // save is tried again on the next connection.
                                SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, true);
                                SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED, true);
                            }
                        }
                    }
                    // Both branches finish this screen after a successful connection.
                    SettingActivity.startSettingActivity(DeviceListActivity.this, DeviceListActivity.class.getSimpleName());
                    finish();
                }

            } else if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_DISCONNECTED")) {
                Log.d(TAG, "ACTION_GATT_DISCONNECTED");
                // Resetting the position drops the connected icon from the list at its next
                // refresh, and search becomes usable again.
                mCurrentClickedPosition = -1;
                tv_search.setEnabled(true);
                if (viewHolder != null && viewHolder.iv_device_connecting != null) {
                    viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                    viewHolder.iv_device_connecting.clearAnimation();
                    viewHolder.iv_device_connected.setVisibility(View.INVISIBLE);
                    viewHolder.iv_device_unconnected.setVisibility(View.VISIBLE);
                    mTv_device_hint.setText(R.string.unconnected_device);
                    devicelist_iv_band.setImageResource(R.drawable.band_unconnect);
                }

            } else if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_SERVICES_DISCOVERED")) {
                Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
            }
        }
    };

    /**
     * Registers six actions; the receiver acts on three of them.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_CONNECTED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("co.megachps.chignonmonitor.DEVICE_DOES_NOT_SUPPORT_UART");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_BLE_STATUS_RESULT");
        return intentFilter;
    }

    /**
     * Leaves mBluetoothAdapter null when the device lacks BLE or has no adapter. Both early
     * returns simply end the method, and later code checks for null only in onServiceConnected.
     */
    private void checkBlueTooth() {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            return;
        }
    }

    /**
     * Back does the same as the top bar navigation: it disconnects through the service if bound,
     * then finishes. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "back pressed");
            if (mService != null) {
                mService.disconnect();
                Log.d(TAG, "mService.close()");
            }
            this.finish();
        }
        return false;
    }

    /**
     * Holds the views of one row so that getView can find them without repeating findViewById on
     * reused rows.
     */
    class ViewHolder {
        TextView tv_device_name;
        TextView tv_device_address;
        ImageView iv_device_connected;
        ImageView iv_device_unconnected;
        ImageView iv_device_connecting;
        ImageView iv_rssi;
    }

    //处理运行时权限请求的结果
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the coarse-location request is handled. A denial, or an empty result array, falls
        // through and does nothing.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("zgy", "coarse location permission granted");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the not-found text first, then starts scanning and empties
                            // the list and RSSI map, so the new scan starts from an empty list.
                            handler.sendEmptyMessage(0);
                            scanLeDevice(true);
                            if (mDeviceList != null) {
                                mDeviceList.clear();
                                mDevRssiValues.clear();
                                if (mDeviceListAdapter != null) {
                                    mDeviceListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    return;
                }
                break;
        }
    }

    /**
     * Starts page tracking for this screen; onPause ends it with the same TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
