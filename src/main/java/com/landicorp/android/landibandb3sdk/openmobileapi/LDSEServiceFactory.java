package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;

public class LDSEServiceFactory {
    /**
     * The service connects to the band's SE in the background and calls back when it is ready.
     */
    public static SEService newInstance(Context context, SEServiceCreateCallBack callBack) {
        // The callback may be null; it is then simply not called.
        return new SEService(context, callBack);
    }
}
