/*
 * Stacks CameraView under a full-size white view used as a flash. takePicture takes a snapshot of
 * the preview, writes it and a 213x213 thumbnail under the same time-stamp name, and reports the
 * bitmap through onTakePictureEnd. It then fades the flash from opaque to clear over 300 ms and
 * calls onAnimtionEnd with isVideo false. The folder comes from the root path; left unset it is
 * "", so the image and thumbnail folders sit directly in the base folder.
 */
package com.renvoria.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.renvoria.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera area: the preview plus a white flash shown when a picture is taken. A picture is saved
 * as JPEG in the image folder of the root path, with a 213x213 copy of the same name in the
 * thumbnail folder (see FileOperateUtil).
 */
public class CameraContainer extends FrameLayout {

    public interface TakePictureListener {
        void onTakePictureEnd(Bitmap bm);

        void onAnimtionEnd(Bitmap bm, boolean isVideo);
    }

    private static final String TAG = "CameraContainer";
    private final CameraView mCameraView;
    private final View mFlash;
    private String mRootPath = "";

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraView = new CameraView(context);
        addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFlash = new View(context);
        mFlash.setBackgroundColor(0xFFFFFFFF);
        mFlash.setAlpha(0f);
        // Added after the preview so that it draws on top of it.
        addView(mFlash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public void switchCamera() {
        mCameraView.switchCamera();
    }

    public CameraView.FlashMode getFlashMode() {
        return mCameraView.getFlashMode();
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        mCameraView.setFlashMode(flashMode);
    }

    public void takePicture(final TakePictureListener listener) {
        final Bitmap picture = mCameraView.takePicture();
        // A 17-digit time stamp down to milliseconds, so file names sort by capture time.
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        Context context = getContext();
        // && skips the thumbnail when the full picture fails, so this call never leaves a
        // thumbnail without its image.
        boolean saved = save(picture, new File(FileOperateUtil.getFolderPath(context, FileOperateUtil.TYPE_IMAGE, mRootPath), name))
                && save(ThumbnailUtils.extractThumbnail(picture, 213, 213),
                new File(FileOperateUtil.getFolderPath(context, FileOperateUtil.TYPE_THUMBNAIL, mRootPath), name));
        // The listener is told before the flash starts, whether or not saving worked.
        listener.onTakePictureEnd(picture);
        mFlash.setAlpha(1f);
        mFlash.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the listener because the view's animator is shared with later animate()
                // calls, which would otherwise fire it again.
                mFlash.animate().setListener(null);
                listener.onAnimtionEnd(picture, false);
            }
        });
        if (!saved) {
            Log.e(TAG, "picture not saved: " + name);
        }
    }

    private static boolean save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. compress's result is passed on, so a failed encode counts as not
            // saved; try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return false;
        }
    }
}
