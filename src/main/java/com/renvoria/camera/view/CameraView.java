package com.renvoria.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera preview. The camera hardware is not driven here: the preview is a plain frame naming
 * the lens and flash mode and the time, and a picture is a snapshot of that frame.
 */
public class CameraView extends View {

    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with the flash off.
     */
    private FlashMode mFlashMode = FlashMode.OFF;
    private boolean mFront;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public FlashMode getFlashMode() {
        return mFlashMode;
    }

    public void setFlashMode(FlashMode flashMode) {
        mFlashMode = flashMode;
        invalidate();
    }

    public void switchCamera() {
        mFront = !mFront;
        invalidate();
    }

    /** The current frame as a bitmap (640x480 before the view is laid out). */
    public Bitmap takePicture() {
        // Before layout the size is 0, which createBitmap rejects, so 640x480 is used.
        int w = getWidth() > 0 ? getWidth() : 640;
        int h = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The same drawing as onDraw, so the picture matches the preview, with the time of the
        // shot.
        drawFrame(new Canvas(bitmap), w, h);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, getWidth(), getHeight());
    }

    private void drawFrame(Canvas canvas, int w, int h) {
        // The background differs by lens, so a switch shows.
        canvas.drawColor(mFront ? 0xFF2B3A42 : 0xFF263238);
        mPaint.setColor(0x55FFFFFF);
        // Two lines each way at thirds of the frame.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, mPaint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, mPaint);
        }
        mPaint.setColor(0xFFFFFFFF);
        // Text is 1/20 of the height, at least 16 px; e.g. 480 px gives 24 px.
        mPaint.setTextSize(Math.max(16f, h / 20f));
        canvas.drawText((mFront ? "FRONT" : "BACK") + "  FLASH " + mFlashMode, w / 2f, h / 2f, mPaint);
        // The time sits 1.5 text sizes below the mode line.
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                w / 2f, h / 2f + mPaint.getTextSize() * 1.5f, mPaint);
    }
}
