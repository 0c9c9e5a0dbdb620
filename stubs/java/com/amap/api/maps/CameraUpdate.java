// Stand-in for AMap's CameraUpdate: a change of the map's centre and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this update, for a map view of width x height pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
