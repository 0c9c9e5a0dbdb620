package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts: a toast that replaces the one still showing, and a toast that may be asked for from any thread. */
public class ToastUtils {

    /**
     * Runnables posted here run on the UI thread, where toasts must be shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast now showing; it is replaced on every call.
     */
    private static Toast sToast;

    public static void showSingleToast(Context context, String text) {
        // Cancels the previous toast so rapid calls replace it instead of queueing behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static toast from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showSafeToast(final Context context, final String text) {
        // On the main thread the toast is shown at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showSingleToast(context, text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showSingleToast(context, text);
                }
            });
        }
    }
}
