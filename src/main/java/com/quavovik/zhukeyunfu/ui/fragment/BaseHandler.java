/*
 * Delivers each message to a callback held only weakly, so queued messages do not keep it
 * reachable; once it has been collected, incoming messages are dropped without effect.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 避免Handler造成的内存泄漏
 *
 */
public class BaseHandler<T extends BaseHandler.CallBack> extends Handler {
    private WeakReference<T> weakReference;

    public BaseHandler(T callBack) {
        weakReference = new WeakReference<>(callBack);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T callBack = weakReference.get();
        // A null result means the callback object was already collected.
        if (callBack != null) {
            callBack.callBack(msg);
        }
    }


    public interface CallBack {
        void callBack(Message msg);
    }
}
