/*
 * Draws through a matrix made of two parts: mBase fits the drawable centred in the view, and mZoom
 * holds the user's scale and pan in view coordinates. apply() joins them into mDraw. Pinch, double
 * tap and drag only change mZoom. apply() then resets mZoom to identity near 1x, or shifts it so
 * the zoomed view bounds leave no gap at the edges. A new drawable resets the zoom, and a size
 * change refits the base.
 */
package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture viewer: fitted to the view at first, zoomable by pinching or double tap (1x-4x) and
 * movable while zoomed. A single tap is reported to the listener.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private static final float MAX_ZOOM = 4f;
    /**
     * Drawable-to-view fit, rebuilt by fitBase.
     */
    private final Matrix mBase = new Matrix();
    /**
     * User zoom and pan, applied after mBase.
     */
    private final Matrix mZoom = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScales;
    private OnSingleTapListener mListener;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold treats values just above 1x as unzoomed. Double tap toggles
                // between 1x and 2x around the tap point.
                if (zoom() > 1.01f) {
                    mZoom.reset();
                } else {
                    mZoom.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // No panning at 1x.
                if (zoom() <= 1.01f) {
                    return false;
                }
                mZoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        mScales = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom to 1x..4x, then turns that back into the factor needed
                // to reach it. At 3.5x, a factor of 1.5 becomes 4/3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom() * factor));
                factor = target / zoom();
                mZoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mListener = listener;
    }

    private float zoom() {
        float[] values = new float[9];
        mZoom.getValues(values);
        // mZoom only ever gets uniform scales and translations, so MSCALE_X is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    private void fitBase() {
        Drawable d = getDrawable();
        mBase.reset();
        // Skipped until the view has a size and the drawable a real width; apply() then uses an
        // identity base.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio. A 2000x1000 picture in a 1000x1000 view becomes 1000x500,
        // placed 250 px from the top.
        mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    private void apply() {
        if (zoom() <= 1.01f) {
            mZoom.reset();
        } else {
            // Maps the view rectangle through mZoom, then shifts it back when its left or top edge
            // has moved inside, or its right or bottom edge falls short. At 2x after a 100 px drag
            // right, left is 100, so dx = -100.
            RectF bounds = new RectF(0, 0, getWidth(), getHeight());
            mZoom.mapRect(bounds);
            float dx = bounds.left > 0 ? -bounds.left : bounds.right < getWidth() ? getWidth() - bounds.right : 0;
            float dy = bounds.top > 0 ? -bounds.top : bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0;
            mZoom.postTranslate(dx, dy);
        }
        mDraw.set(mBase);
        mDraw.postConcat(mZoom);
        setImageMatrix(mDraw);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before this class's fields are
        // assigned, so mZoom may still be null here.
        if (mZoom == null) {
            return;
        }
        mZoom.reset();
        fitBase();
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScales.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        // While zoomed, stops the parent from intercepting, so drags pan the picture instead of
        // changing the page.
        if (zoom() > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event, so both detectors see the whole gesture.
        return true;
    }
}
