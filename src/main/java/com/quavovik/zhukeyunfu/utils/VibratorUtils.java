package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    private static Vibrator vib;

    /**
     * @param ctx
     * @param duration 参数是震动时间(ms)
     */
    public static void Vibrate(Context ctx, long duration) {
        // Each call looks up the service itself, so StopVibrate cannot cancel a vibration started
        // here.
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    /**
     * @param ctx
     * @param pattern 震动模式，依次为等待、震动交替的时长(ms)
     * @param repeat  true 表示从下标1开始循环震动，false 表示只震动一次；可用 StopVibrate 取消
     */
    public static void Vibrate(Context ctx, long[] pattern, boolean repeat) {
        vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // The repeat index 1 restarts the pattern at its first vibrate step; -1 plays it once.
        vib.vibrate(pattern, repeat ? 1 : -1);
    }

    public static void StopVibrate() {
        // Only the last pattern vibration started is cancelled.
        if (vib != null&&vib.hasVibrator()) {
            vib.cancel();
        }
    }


}
