package com.quavovik.zhukeyunfu.service;

import android.app.Activity;

import com.quavovik.zhukeyunfu.ui.set.CheckUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Nordic DFU service for the 0xAB band's firmware update; its notification opens CheckUpdateActivity. */
public class DfuService extends DfuBaseService {

    /**
     * Tapping the library's DFU progress notification opens this activity.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return CheckUpdateActivity.class;
    }

    /**
     * Returning false keeps the library's debug logging off.
     */
    @Override
    protected boolean isDebug() {
        return false;
    }
}
