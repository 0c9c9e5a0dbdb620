// Stand-in for LitePal 1.x's LitePalApplication: keeps the application Context that the ORM opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            // A missing context throws IllegalStateException in this stub; LitePal throws its own
            // GlobalException here.
            throw new IllegalStateException("LitePal is not initialized: call LitePalApplication.initialize(Context)");
        }
        return sContext;
    }
}
