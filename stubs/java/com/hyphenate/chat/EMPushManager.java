// Stand-in for Hyphenate's EMPushManager: keeps the push nickname of the logged-in user.
package com.hyphenate.chat;

public class EMPushManager {
    private final EMClient client;
    private String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** False when nobody is logged in or the nickname is empty. */
    public boolean updatePushNickname(String nickname) {
        if (client.getCurrentUser().isEmpty() || nickname == null || nickname.isEmpty()) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }

    public String getPushNickname() {
        return pushNickname;
    }
}
