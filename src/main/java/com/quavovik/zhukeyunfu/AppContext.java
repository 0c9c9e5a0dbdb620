package com.quavovik.zhukeyunfu;

import android.app.Application;

/** Holds the application and its HET platform registration once set at start-up. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    private String appId;
    private String appKey;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces all three values; until the first call they are null.
     */
    public void init(Application application, String appId, String appKey) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
    }
}
