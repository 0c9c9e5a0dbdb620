// Stand-in for MarsDaemon's DaemonClient: keeps the configuration and, on attach, tells the listener when the
// current process is the persistent or the assistant process. No daemon processes are started or watched.
package com.marswin89.marsdaemon;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class DaemonClient {
    private final DaemonConfigurations mConfigurations;

    public DaemonClient(DaemonConfigurations configurations) {
        mConfigurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        if (mConfigurations == null || mConfigurations.LISTENER == null) {
            return;
        }
        String processName = currentProcessName(base);
        if (processName == null) {
            return;
        }
        if (mConfigurations.PERSISTENT_CONFIG != null
                && processName.equals(mConfigurations.PERSISTENT_CONFIG.PROCESS_NAME)) {
            mConfigurations.LISTENER.onPersistentStart(base);
        } else if (mConfigurations.DAEMON_ASSISTANT_CONFIG != null
                && processName.equals(mConfigurations.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME)) {
            mConfigurations.LISTENER.onDaemonAssistantStart(base);
        }
    }

    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
