package com.quavovik.zhukeyunfu.utils;

public class StringUtils {

    /** Equal text, two nulls counting as equal. */
    public static boolean isEquals(String a, String b) {
        // A null a would throw on equals, so it is tested first; a non-null a against a null b is
        // false.
        return a == null ? b == null : a.equals(b);
    }
}
