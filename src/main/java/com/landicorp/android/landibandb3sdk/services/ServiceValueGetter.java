package com.landicorp.android.landibandb3sdk.services;

import com.landicorp.android.landibandb3sdk.services.bean.LDAbstractOperator;

/**
 * Reads one simple setting: sends the request code and returns the reply's value under the key.
 */
public class ServiceValueGetter extends LDAbstractOperator {
    private final String key;

    public ServiceValueGetter(int what, String key) {
        super(what);
        this.key = key;
    }

    public Object getValue() {
        // Null when the reply lacked the key or no reply came.
        return result.get(key);
    }
}
