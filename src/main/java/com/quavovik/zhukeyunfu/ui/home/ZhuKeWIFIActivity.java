/*
 * Shows how to join the site network, the Wi-Fi network the phone is joined to, and a button into
 * the system Wi-Fi settings. The status view is found once at start. onResume refreshes the status
 * each time the page comes back, for example on return from the settings screen.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 筑客WiFi: how to join the site Wi-Fi, the network the phone is on now, and a way to the Wi-Fi settings.
 */
public class ZhuKeWIFIActivity extends BaseActivity {
    private TextView tv_wifi_state;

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
        return R.layout.activity_zhuke_wifi;
    }

    @Override
    protected String setToolBarTitle() {
        return "筑客WiFi";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        tv_wifi_state = (TextView) findViewById(R.id.tv_wifi_state);
        findViewById(R.id.btn_wifi_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssid = null;
        try {
            // The application context is used for WifiManager so the service is not tied to this
            // activity.
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.isWifiEnabled() ? manager.getConnectionInfo() : null;
            // A network id of -1 means no network is joined, so the status falls back to not
            // connected.
            if (info != null && info.getNetworkId() != -1) {
                // getSSID wraps the name in quotes, so "\"Site\"" becomes Site.
                ssid = info.getSSID().replace("\"", "");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        tv_wifi_state.setText(ssid == null ? "当前未连接WiFi" : "当前已连接：" + ssid);
    }
}
