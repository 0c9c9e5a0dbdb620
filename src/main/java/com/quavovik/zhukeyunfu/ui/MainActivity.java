/*
 * Hosts the app's four main tabs and keeps the bound BLE service, which other screens reach
 * through the static mBluetoothLeService. onCreate shows the home tab, registers for the connect
 * and logout broadcasts, and binds BleService. Once the service connects and initializes, the
 * saved band is reconnected if the app is not connected and an address is stored for the user. The
 * same reconnect runs on each CONNECT_BAND broadcast, and a LOGOUT broadcast finishes the
 * activity. onDestroy removes the receiver, unbinds, and clears the static reference.
 */
package com.quavovik.zhukeyunfu.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioGroup;

import com.fenvetix.platform.bean.Device;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ble_service.BleService;
import com.quavovik.zhukeyunfu.ui.fragment.CommunityFragment;
import com.quavovik.zhukeyunfu.ui.fragment.ContactsFragment;
import com.quavovik.zhukeyunfu.ui.fragment.HomeFragment;
import com.quavovik.zhukeyunfu.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfu.ui.set.AboutActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;

/**
 * 主页面: 首页 / 通讯录 / 社区 / 我的 tabs, the holder of the 0xAB band service, and the reconnect of the
 * saved band on {@link #CONNECT_BAND}.
 */
public class MainActivity extends WeikeBaseActivity {
    private static final String TAG = "MainActivity";
    public static final String ADDUPDATEFRIENDS = "com.quavovik.zhukeyunfu.ADDUPDATEFRIENDS";
    public static final String CONNECT_BAND = "com.quavovik.zhukeyunfu.CONNECT_BAND";

    /**
     * Static so other screens can reach the service. It is null before binding completes, after
     * the service disconnects and after this activity is destroyed, so callers must check for
     * null.
     */
    public static BleService mBluetoothLeService;

    private final Fragment[] mFragments = new Fragment[4];
    /**
     * Holds the result of bindService, so onDestroy only unbinds a binding that was accepted.
     */
    private boolean mBound;

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and
        // closes the screens above it, instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppApplication.getInstance().addActivity(this);
        RadioGroup rg_main = (RadioGroup) findViewById(R.id.rg_main);
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_home) {
                    showTab(0);
                } else if (checkedId == R.id.rb_contacts) {
                    showTab(1);
                } else if (checkedId == R.id.rb_community) {
                    showTab(2);
                } else if (checkedId == R.id.rb_mine) {
                    showTab(3);
                }
            }
        });
        // Checking the home button fires the listener, so the first tab is shown through showTab
        // just like any later switch.
        rg_main.check(R.id.rb_home);

        IntentFilter filter = new IntentFilter(CONNECT_BAND);
        filter.addAction(AboutActivity.LOGOUT);
        registerReceiver(mReceiver, filter);
        mBound = bindService(new Intent(this, BleService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                // After the activity is recreated the array starts empty, but the fragment manager
                // may still hold the tab fragments. They are found again by tag so no duplicates
                // are added.
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // Other existing tabs are hidden, not removed, so each keeps its state in the
            // background.
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        Fragment fragment = mFragments[index];
        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new ContactsFragment();
                    break;
                case 2:
                    fragment = new CommunityFragment();
                    break;
                default:
                    fragment = new MineFragment();
                    break;
            }
            mFragments[index] = fragment;
            // New tabs are added under the tags tab0 to tab3, the same tags the lookup above
            // searches for.
            transaction.add(R.id.main_content, fragment, "tab" + index);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after state has been saved. If
        // the activity is later restored, that change may be lost.
        transaction.commitAllowingStateLoss();
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothLeService = ((BleService.LocalBinder) service).getService();
            // If initialize returns false, the service stays referenced but no reconnect is tried.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                return;
            }
            // Reconnects only when no band is connected and an address is saved under the user's
            // ID key.
            if (!AppApplication.isConnected && !TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
                connectBand();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Connects the saved band: the address stored under the user id (name under "connectedDeviceName"), or else the
     * account's binding RINGMACADDRESS ("name,address"). B3 bands go through the watch controller and are then bound
     * by AppApplication; others through the BLE service.
     */
    private void connectBand() {
        String address = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
        String name = SPUtils.getString(mContext, "connectedDeviceName", "");
        // The account binding is used only when nothing is saved and it splits into exactly two
        // parts; for example "X,Y" gives name X and address Y. Both parts are then saved, so the
        // next connect reads them from preferences.
        if (TextUtils.isEmpty(address) && AppApplication.baseInfo.RINGMACADDRESS != null) {
            String[] ring = AppApplication.baseInfo.RINGMACADDRESS.split(",");
            if (ring.length == 2) {
                name = ring[0];
                address = ring[1];
                SPUtils.putString(mContext, "connectedDeviceName", name);
                SPUtils.putString(mContext, AppApplication.baseInfo.ID, address);
            }
        }
        // With neither a saved nor a bound address, there is nothing to connect.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        AppApplication.byhand = false;
        // The device name alone decides which connect path is taken.
        if (AppApplication.isBraceletType(name)) {
            AppApplication.mWatchControllerManager.connectDevice(new Device(name, address), new LKLDeviceConnectListener() {
                @Override
                public void connectResult(final boolean isSuccess, int code) {
                    // The result is posted to the UI thread before the shared isConnected flag is
                    // set and, on success, the device is bound.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication.isConnected = isSuccess;
                            if (isSuccess) {
                                AppApplication.mApplication.bindingDevice();
                            }
                        }
                    });
                }
            });
        } else if (mBluetoothLeService != null) {
            // If the service is not bound yet, this path does nothing for now; onServiceConnected
            // calls connectBand again once the service binds.
            mBluetoothLeService.connect(address, true);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CONNECT_BAND.equals(action)) {
                connectBand();
            } else if (AboutActivity.LOGOUT.equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate; unregistering one that was never registered
        // would throw.
        unregisterReceiver(mReceiver);
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
        // Cleared by hand because onServiceDisconnected does not run on unbind, so no screen keeps
        // using a service released by this activity.
        mBluetoothLeService = null;
        super.onDestroy();
    }
}
