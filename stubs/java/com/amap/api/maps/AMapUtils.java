// Stand-in for AMap's AMapUtils: great-circle distance (haversine, metres) and the area of the box two points span.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private static final double EARTH_RADIUS = 6371008.8;

    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0f;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Area in square metres of the rectangle with corners leftTop and rightBottom. */
    public static float calculateArea(LatLng leftTop, LatLng rightBottom) {
        if (leftTop == null || rightBottom == null) {
            return 0f;
        }
        float width = calculateLineDistance(leftTop, new LatLng(leftTop.latitude, rightBottom.longitude));
        float height = calculateLineDistance(leftTop, new LatLng(rightBottom.latitude, leftTop.longitude));
        return width * height;
    }
}
