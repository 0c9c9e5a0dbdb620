// Stand-in for Hyphenate's EMError: the error codes the in-memory client reports.
package com.hyphenate.chat;

public final class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_NOT_FOUND = 204;
    public static final int CONTACT_ADD_FAILED = 210;

    private EMError() {
    }
}
