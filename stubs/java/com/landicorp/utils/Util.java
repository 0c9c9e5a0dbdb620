// Stand-in for Landi's com.landicorp.utils helpers: where a log line comes from.
package com.landicorp.utils;

public class Util {
    /** "[Class.method:line] " of the caller. */
    public static String getMethodLine() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 2) {
            return "";
        }
        StackTraceElement e = trace[1];
        String cls = e.getClassName();
        return "[" + cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + ":" + e.getLineNumber() + "] ";
    }
}
