/*
 * Base for one-shot device commands. start runs execAction on a fresh background thread, and the
 * exec helpers post the matching process callback to the main looper, so results reach the UI
 * thread. Both the device controller and the result listener must be set before start, because
 * subclasses use them without checks.
 */
package com.landicorp.android.lkltestapp.action;

import android.os.Handler;
import android.os.Looper;

import com.fenvetix.platform.watch.WatchControllerManager;

public abstract class AbstractAction {
    private WatchControllerManager deviceController;
    private ActionResultListener actionResultListener;

    public WatchControllerManager getDeviceController() {
        return deviceController;
    }

    public void setDevice(WatchControllerManager deviceController) {
        this.deviceController = deviceController;
    }

    public ActionResultListener getActionResultListener() {
        return actionResultListener;
    }

    public void setActionResultListener(ActionResultListener actionResultListener) {
        this.actionResultListener = actionResultListener;
    }

    /**
     * Each call spawns a new thread, so a second call runs execAction again on another thread,
     * sharing this object's fields.
     */
    public void start() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                execAction();
            }
        }.start();
    }

    /**
     * A new Handler on the main looper is built per call, and the callback runs later, after the
     * calling thread has moved on.
     */
    public void execProcessSuccess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processSuccess();
            }
        });
    }

    public void execProcessFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processFailed();
            }
        });
    }

    public void execProcessProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processProgress();
            }
        });
    }

    /**
     * UI线程之外的线程执行
     */
    public abstract void execAction();

    public abstract void cancelAction();

    // 在UI线程中执行
    public abstract void processSuccess();

    public abstract void processFailed();

    public abstract void processProgress();

    public abstract boolean isValidation();
}
