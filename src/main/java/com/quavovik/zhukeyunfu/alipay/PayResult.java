package com.quavovik.zhukeyunfu.alipay;

/**
 * The result string of the Alipay SDK, "resultStatus={9000};result={…};memo={…}", split into
 * its parts.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /** The text between "key={" and the "}" that ends that part, null when the key is absent. */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        // A key counts only at the very start or right after ';'.
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        // The value ends at the next '};', or for the last part at the final '}'. Example:
        // 'memo={x}' gives x. With no closing '}', the result is "".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
