package com.quavovik.zhukeyunfu.bean;

/** The notification centre's message list (kept locally as {@link NotificationMessage} rows). */
public class NotificationCenter {
}
