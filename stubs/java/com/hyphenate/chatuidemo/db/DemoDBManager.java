// Stand-in for the Hyphenate chat demo's DemoDBManager: the demo keeps its chat data in memory, so there is no
// database file to close; closeDB forgets the remembered user name, as switching users does.
package com.hyphenate.chatuidemo.db;

import com.hyphenate.chatuidemo.DemoHelper;

public class DemoDBManager {
    private static DemoDBManager sInstance;

    public static synchronized DemoDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new DemoDBManager();
        }
        return sInstance;
    }

    public synchronized void closeDB() {
        DemoHelper.getInstance().setCurrentUserName(null);
    }
}
