// Stand-in for AMap's MapView: a FrameLayout (it may hold child views, as the real one does) that draws its AMap's lines, markers and my-location dot in Web Mercator
// around the camera (no map tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No touch handling here, so the pan and pinch gestures that move AMap's map do nothing;
        // only calls on AMap move the camera.
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (saved != null && saved.length == 3) {
            map.setCameraPosition(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty here, while AMap's MapView pauses its map in onPause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.deactivateSource();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0..1 from north to south. */
    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double world = 256 * Math.pow(2, c.zoom);
        float x = (float) ((worldX(p.longitude) - worldX(c.target.longitude)) * world + getWidth() / 2.0);
        float y = (float) ((worldY(p.latitude) - worldY(c.target.latitude)) * world + getHeight() / 2.0);
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A flat colour stands in for the map tiles AMap draws.
        canvas.drawColor(Color.rgb(242, 239, 233));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.getPolylines()) {
            if (line.getPoints().isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                float[] s = toScreen(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(s[0], s[1]);
                } else {
                    path.lineTo(s[0], s[1]);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : map.getMarkers()) {
            if (m.getPosition() == null) {
                continue;
            }
            float[] s = toScreen(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : BitmapFactory.decodeResource(getResources(), m.getIcon().getResourceId());
            if (icon != null) {
                canvas.drawBitmap(icon, s[0] - icon.getWidth() / 2f, s[1] - icon.getHeight(), null);
            } else {
                // With no icon a red dot is drawn, where AMap shows its default marker image.
                paint.setColor(Color.RED);
                canvas.drawCircle(s[0], s[1], 12, paint);
            }
        }
        Location me = map.getMyLocation();
        if (me != null) {
            float[] s = toScreen(new LatLng(me.getLatitude(), me.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s[0], s[1], 14, paint);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(s[0], s[1], 10, paint);
        }
    }
}
