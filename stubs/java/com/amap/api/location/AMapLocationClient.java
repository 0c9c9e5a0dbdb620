// Stand-in for AMap's AMapLocationClient: hands on android.location.LocationManager GPS updates (at the option's
// interval; only the first one for a once-location) as AMapLocation objects on the main thread; a missing permission
// or GPS provider is reported as an error location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            // Only LocationManager's GPS provider is asked, at the option's interval with no
            // minimum distance, and no other option setting is read. AMap's own client can also
            // fix a position by network.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                    gpsListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            started = false;
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限 " + e.getMessage());
        } catch (IllegalArgumentException e) {
            started = false;
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "GPS不可用 " + e.getMessage());
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            locationManager.removeUpdates(gpsListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER);
        error.setErrorCode(code);
        error.setErrorInfo(info);
        error.setLocationType(0);
        deliver(error);
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
