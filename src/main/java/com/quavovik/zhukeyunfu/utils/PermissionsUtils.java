/*
 * Requests missing runtime permissions in groups: storage read and write under request code 1, and
 * camera under code 2. The separate codes let the activity's permission-result callback tell the
 * groups apart. It also probes the camera by opening and releasing it.
 */
package com.quavovik.zhukeyunfu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permission requests and the camera check. */
public class PermissionsUtils {

    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;

    public static void verifyStoragePermissions(Activity activity) {
        request(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void isverifyTakePhoto(Activity activity) {
        request(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    private static void request(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            // One missing permission triggers a request for the whole group, including any already
            // granted, and the loop stops. When all are granted, nothing is requested.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }

    /** Whether the camera can be opened now. */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // open throws a RuntimeException when the camera is in use or access is denied, and
            // returns null when there is no back-facing camera.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The probe releases the camera so it does not stay held after the check.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
