/*
 * Checks the band's remote shutter end to end. The test links the simulated band, opens the camera
 * from Settings and takes a picture with the band's key. It then follows the stored JPEG into the
 * album grid and the single-photo view. Closing the camera must take the band out of camera mode.
 * A second test shows that, with no band linked, the camera is refused and nothing is started.
 * Every tap goes through Taps, which lets the main looper run after each click.
 */
package com.quavovik.zhukeyunfu.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.AppTestRunner;
import com.quavovik.zhukeyunfu.MainTabs;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.camera.AlbumItemActivity;
import com.quavovik.zhukeyunfu.ui.camera.CameraActivity;
import com.quavovik.zhukeyunfu.ui.camera.CameraLibraryActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.renvoria.FileOperateUtil;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import stubdevice.SimulatedBand;

/** With the camera open, the band's shutter key takes a picture that the album lists and shows. */
@RunWith(AppTestRunner.class)
public class BandCameraTest {

    /**
     * An earlier test in the same JVM can leave the click debouncer disabled, which would swallow
     * the first tap here.
     */
    @Before
    public void oneTapAtATime() throws Exception {
        Taps.reset();
    }

    @Test
    public void bandShutterStoresPictureThatAlbumListsAndShows() throws Exception {
        // Logs in and links the simulated band, and clears the activities started along the way so
        // that the next check only sees the camera.
        SimulatedBand band = BandLink.connect();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera permission, the camera feature and a camera with id 0 are all registered so that
        // CameraActivity can open a camera under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Taps.tap(setting.findViewById(R.id.tv_takephoto));
        ActivityController<CameraActivity> camera = MainTabs.nextController(setting, CameraActivity.class);
        // Opening the camera switches the band into camera mode asynchronously, and only then does
        // the shutter key work.
        TestSupport.waitFor("band in camera mode", band::isCameraMode);
        assertEquals(View.VISIBLE, camera.get().findViewById(R.id.camera_library).getVisibility());

        // pressShutter reports whether the band accepted the key: true here in camera mode, false
        // at the end after it has left that mode.
        assertTrue(band.pressShutter());
        String folder = FileOperateUtil.getFolderPath(app, FileOperateUtil.TYPE_IMAGE, "test");
        TestSupport.waitFor("picture stored", () -> FileOperateUtil.listFiles(folder, ".jpg").size() == 1);
        // Advancing the clock 400 ms lets the screen finish updating after the shot, and by then
        // the library button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, camera.get().findViewById(R.id.camera_library).getVisibility());

        Taps.tap(camera.get().findViewById(R.id.btn_thumbnail));
        CameraLibraryActivity album = MainTabs.nextController(camera.get(), CameraLibraryActivity.class).get();
        GridView grid = album.findViewById(R.id.gv_camera_library);
        assertEquals(1, grid.getAdapter().getCount());
        List<File> pictures = FileOperateUtil.listFiles(folder, ".jpg");
        // The grid's only item is the very file written to the image folder.
        assertEquals(pictures.get(0), grid.getAdapter().getItem(0));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AlbumItemActivity item = MainTabs.nextController(album, AlbumItemActivity.class).get();
        // "1/1" is the position of the first photo out of one.
        assertEquals("1/1", ((TextView) item.findViewById(R.id.photo_count)).getText().toString());

        // Tearing the camera activity down must release the band from camera mode.
        camera.pause().stop().destroy();
        TestSupport.waitFor("band leaves camera mode", () -> !band.isCameraMode());
        assertFalse(band.pressShutter());
    }

    @Test
    public void cameraAsksForTheBandWhenNoneIsLinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // With no band marked as connected, opening the camera from Settings is refused.
        AppApplication.isConnected = false;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Taps.tap(setting.findViewById(R.id.tv_takephoto));
        assertEquals(app.getString(R.string.please_link_band), ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and starts no activity.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
