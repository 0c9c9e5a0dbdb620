/*
 * Shows the signed-in worker's name, project and work type from the shared base info, then the
 * latitude and longitude of the newest last-known fix. Location is read only while fine-location
 * permission is held. onActivityStart either reads it at once or shows a placeholder and requests
 * the permission, and onRequestPermissionsResult reads it once the grant comes back.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 位置信息: the worker, the project and work type he belongs to, and the phone's last known position.
 */
public class PersonPostionActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's location
     * request.
     */
    private static final int REQUEST_LOCATION = 1;
    private TextView tv_position;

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
        return R.layout.activity_person_postion;
    }

    @Override
    protected String setToolBarTitle() {
        return "位置信息";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        ((TextView) findViewById(R.id.tv_position_name)).setText("姓名：" + AppApplication.baseInfo.PEOPLENAME);
        ((TextView) findViewById(R.id.tv_position_project)).setText("所在项目：" + AppApplication.baseInfo.ORGNAME);
        ((TextView) findViewById(R.id.tv_position_worktype)).setText("工种：" + AppApplication.baseInfo.WORKTYPE);
        tv_position = (TextView) findViewById(R.id.tv_position);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showPosition();
        } else {
            // This placeholder stays if the user denies; only a grant replaces it.
            tv_position.setText("当前位置：未获得定位权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /**
     * Only reached after the permission is known to be granted, which is why the lint warning is
     * suppressed.
     */
    @SuppressWarnings("MissingPermission")
    private void showPosition() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and each returns its cached fix without starting a new
        // one.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the newest fix by timestamp: a GPS fix at time 1000 loses to a network fix at
            // 2000, and null results are skipped.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        tv_position.setText(location == null ? "当前位置：暂无定位信息"
                : "当前位置：纬度 " + location.getLatitude() + "，经度 " + location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as when the request is interrupted, is treated the same as a
        // denial.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPosition();
        }
    }
}
