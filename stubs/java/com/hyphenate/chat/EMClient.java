// Stand-in for Hyphenate's EMClient: an in-memory chat client (the real SDK needs native code and its server):
// login/logout of one user at a time, and per-user contact lists kept in memory for the process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static EMClient sInstance;
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager(this);
    private EMOptions options = new EMOptions();
    private boolean debugMode;
    private volatile String currentUser;

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Logs in on a worker thread and reports through the callback there, as the SDK does. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String error = null;
                synchronized (EMClient.this) {
                    if (username == null || username.trim().isEmpty()) {
                        code = EMError.INVALID_USER_NAME;
                        error = "invalid user name";
                    } else if (password == null || password.isEmpty()) {
                        code = EMError.INVALID_PASSWORD;
                        error = "invalid password";
                    } else if (currentUser != null && !currentUser.equals(username)) {
                        code = EMError.USER_ALREADY_LOGIN;
                        error = "another user is logged in: " + currentUser;
                    } else {
                        currentUser = username;
                    }
                }
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        }, "EMClient-login").start();
    }

    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user name, or "" when nobody is logged in. */
    public String getCurrentUser() {
        String user = currentUser;
        return user == null ? "" : user;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
