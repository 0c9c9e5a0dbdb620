// Stand-in for Hyphenate's EMGroupManager: the in-memory client has no stored groups to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
