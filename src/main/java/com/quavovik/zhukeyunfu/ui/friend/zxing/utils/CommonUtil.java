package com.quavovik.zhukeyunfu.ui.friend.zxing.utils;

import android.hardware.Camera;

public class CommonUtil {

    /** Whether the camera can be opened now (it is released at once). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Open throws a RuntimeException when the camera is busy or denied; release in finally
            // means the check never keeps it.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
