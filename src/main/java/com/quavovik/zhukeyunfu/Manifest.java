/*
 * String constants that name two custom permissions, grouped in a nested permission class.
 */
package com.quavovik.zhukeyunfu;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.quavovik.zhukeyunfu.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
