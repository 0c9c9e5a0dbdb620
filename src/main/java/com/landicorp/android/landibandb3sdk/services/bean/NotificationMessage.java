/*
 * Holds one notification's package name, title and content, all set once in the constructor.
 * Because it is Serializable, it can be put into an Intent extra.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.Serializable;

/**
 * A status-bar notification as LDNotificationCenterMonitorService broadcasts it.
 */
public class NotificationMessage implements Serializable {
    private final String pkgName;
    private final String title;
    private final String content;

    /**
     * Stores the three values as given, without checking them, so any of them may be null.
     */
    public NotificationMessage(String pkgName, String title, String content) {
        this.pkgName = pkgName;
        this.title = title;
        this.content = content;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
