// Stand-in for the Hyphenate chat demo's DemoHelper: starts the chat client and answers the current user's contacts.
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class DemoHelper {
    private static DemoHelper sInstance;
    private String currentUserName;

    public static synchronized DemoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DemoHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);
        EMClient.getInstance().init(context, options);
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public String getCurrentUsernName() {
        return currentUserName;
    }

    /** The logged-in user's contacts by user name. */
    public Map<String, String> getContactList() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : EMClient.getInstance().contactManager().getAllContactsFromMemory()) {
            map.put(name, name);
        }
        return map;
    }
}
