/*
 * Runs as a plain program: main takes an optional screenshot path, runs the start test through
 * JUnitCore under AppTestRunner, prints failures and exits with 0 or 1. start looks up the
 * launcher activity through the package manager and takes it through its start-up lifecycle. It
 * then runs pending main-looper work, draws the decor view into a bitmap and writes that bitmap as
 * a PNG.
 */
package com.quavovik.zhukeyunfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not a test (no *Test name): `mvn -q test-compile exec:exec@start` runs this main, which starts the replacement
 * server (through AppTestRunner), launches the manifest's launcher activity under Robolectric and saves a PNG.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    public static void main(String[] args) {
        // The first argument overrides the screenshot path that start reads.
        if (args.length > 0) System.setProperty("screenshot", args[0]);
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the activity class named by the launch intent. asSubclass fails at once if that
        // class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs posted main-thread work so the drawn frame includes its effects.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshots/start.png"));
        // getAbsoluteFile is needed because a bare relative file name has no parent.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // zhukeyunfu.server is the property AppTestRunner set when it started the server.
        System.out.println("Started " + app.getClass().getName() + " / " + cls.getName()
                + "; server " + System.getProperty("zhukeyunfu.server")
                + "; screenshot " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
