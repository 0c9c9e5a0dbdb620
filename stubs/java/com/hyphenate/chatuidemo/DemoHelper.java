// Stand-in for the Hyphenate chat demo's DemoHelper: starts the chat client, answers the current user's contacts and
// hands each contact added in the chat client on to the app's friend list (AppApplication.sendAddFriends).
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.quavovik.zhukeyunfu.AppApplication;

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
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                AppApplication.getInstance().sendAddFriends(username);
            }
        });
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
