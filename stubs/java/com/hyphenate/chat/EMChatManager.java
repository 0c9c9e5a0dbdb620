// Stand-in for Hyphenate's EMChatManager: the in-memory client has no stored conversations to load.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
