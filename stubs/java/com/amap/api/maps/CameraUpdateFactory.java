// Stand-in for AMap's CameraUpdateFactory: centre, zoom and fit-to-bounds camera changes (Web Mercator, 256 px tiles).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, MapView.clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double dx = Math.abs(MapView.worldX(ne.longitude) - MapView.worldX(sw.longitude));
                double dy = Math.abs(MapView.worldY(ne.latitude) - MapView.worldY(sw.latitude));
                double availW = Math.max(1, width - 2 * padding);
                double availH = Math.max(1, height - 2 * padding);
                double zx = dx == 0 ? MapView.MAX_ZOOM : Math.log(availW / (256 * dx)) / Math.log(2);
                double zy = dy == 0 ? MapView.MAX_ZOOM : Math.log(availH / (256 * dy)) / Math.log(2);
                return new CameraPosition(centre, MapView.clampZoom((float) Math.min(zx, zy)));
            }
        };
    }
}
