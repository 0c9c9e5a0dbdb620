package com.landicorp.android.landibandb3sdk;

public final class R {

    public static final class string {
        public static final int accessibility_service_description = 2131755151;
        public static final int app_name = 2131755180;
    }

    public static final class xml {
        public static final int accessibilitymeta = 2131951617;
    }
}
