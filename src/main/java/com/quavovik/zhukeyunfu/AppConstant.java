package com.quavovik.zhukeyunfu;

/** Registration of the app with the HET open platform, passed to {@link AppContext#init}; none is issued. */
public class AppConstant {

    /**
     * These two values are passed as appId and appKey to AppContext.init.
     */
    public static final String APP_ID = "";
    public static final String DEVELOP_KEY = "";
}
