/*
 * Shows whether the band is connected, its saved name and address, and lets the user connect,
 * disconnect or open the scan screen. Every shown value comes from shared state: the global
 * AppApplication.isConnected flag and SPUtils values, with the band address stored under the
 * logged-in account's ID. refresh() redraws from that state on resume and whenever a
 * DEVICE_CONNECT_CHANGE or UNBIND_DEVICE event arrives on the EventBus, which the activity joins
 * in onCreate and leaves in onDestroy.
 */
package com.quavovik.zhukeyunfu.ui.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 连接管理: the band's connection state, name and address, with connect / disconnect and a search
 * for another band.
 */
public class ConnectManagerActivity extends WeikeBaseActivity {

    /**
     * Also the page name passed to MobclickAgent, so onPageStart and onPageEnd report the same
     * page.
     */
    private static final String TAG = "ConnectManagerActivity";
    private TextView tv_state;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_action;

    public static void startConnectManagerActivity(Context context) {
        context.startActivity(new Intent(context, ConnectManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_manager);
        tv_state = (TextView) findViewById(R.id.tv_connect_state);
        tv_name = (TextView) findViewById(R.id.tv_connect_name);
        tv_address = (TextView) findViewById(R.id.tv_connect_address);
        tv_action = (TextView) findViewById(R.id.tv_connect_action);
        tv_action.setOnClickListener(this);
        findViewById(R.id.tv_connect_scan).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initTitleBar() {
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        topBar.setUpNavigateMode();
        topBar.setTitle("连接管理");
    }

    /**
     * The band address saved for the current account; an empty string means no band is bound, and
     * onClick uses that to choose between connecting and scanning.
     */
    private String savedAddress() {
        return SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
    }

    private void refresh() {
        // State text and action label follow the same flag, so the label offers disconnect_band
        // exactly when the state reads connect_success.
        tv_state.setText(AppApplication.isConnected ? getString(R.string.connect_success) : getString(R.string.unconnected_device));
        tv_name.setText(SPUtils.getString(mContext, "connectedDeviceName", ""));
        tv_address.setText(savedAddress());
        tv_action.setText(AppApplication.isConnected ? R.string.disconnect_band : R.string.connect_band);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_connect_action:
                // Connected asks for confirmation before disconnect(); not connected with a saved
                // address only sends CONNECT_BAND and toasts, so the state changes later through
                // an event; no saved address goes straight to scanning.
                if (AppApplication.isConnected) {
                    PromptUtil.showPromptDialog(mContext, null, getString(R.string.set_unconnected_confirm),
                            getString(R.string.common_sure), getString(R.string.common_cancel), true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnect();
                                }
                            });
                } else if (!savedAddress().equals("")) {
                    sendBroadcast(new Intent(MainActivity.CONNECT_BAND));
                    Toast.makeText(mContext, "正在连接", Toast.LENGTH_SHORT).show();
                } else {
                    scan();
                }
                break;
            case R.id.tv_connect_scan:
                scan();
                break;
        }
    }

    private void scan() {
        // Cleared here and set in disconnect(), so the flag records which of the two ran last.
        AppApplication.byhand = false;
        startActivity(new Intent(mContext, DeviceScanActivity.class));
    }

    private void disconnect() {
        AppApplication.byhand = true;
        // Read before the wipe below because the name picks the link to close: a bracelet type
        // goes through AppApplication, anything else through MainActivity's BLE service, skipped
        // when that is null.
        String deviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
        // Clearing name, address and BINDINGDEVICE together leaves savedAddress() empty, so a
        // later tap on the action scans instead of reconnecting.
        SPUtils.putString(mContext, "connectedDeviceName", "");
        SPUtils.putString(mContext, AppApplication.baseInfo.ID, "");
        SPUtils.putBoolean(mContext, SPUtils.BINDINGDEVICE, false);
        AppApplication.isConnected = false;
        if (AppApplication.isBraceletType(deviceName)) {
            AppApplication.mApplication.disConnect();
        } else if (MainActivity.mBluetoothLeService != null) {
            MainActivity.mBluetoothLeService.disconnect();
        }
        // Posted after the state is cleared, so subscribers, this activity included, read the
        // unbound state.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
        refresh();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event.getEventType() == BaseEvent.EventType.DEVICE_CONNECT_CHANGE
                || event.getEventType() == BaseEvent.EventType.UNBIND_DEVICE) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return, so a band picked on the scan screen shows without waiting for
        // an event.
        refresh();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
