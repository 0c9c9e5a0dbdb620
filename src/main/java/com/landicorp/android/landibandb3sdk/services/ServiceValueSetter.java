/*
 * The request code and key are fixed at construction. setValue stores the value in params,
 * choosing the Bundle method by the value's runtime class, and createMessage then carries it.
 */
package com.landicorp.android.landibandb3sdk.services;

import com.landicorp.android.landibandb3sdk.services.bean.LDAbstractOperator;

/**
 * Writes one simple setting: the value goes under the key with the Bundle type the service reads.
 */
public class ServiceValueSetter extends LDAbstractOperator {
    private final String key;

    public ServiceValueSetter(int what, String key) {
        super(what);
        this.key = key;
    }

    public void setValue(Object value) {
        if (value instanceof Boolean) {
            params.putBoolean(key, (Boolean) value);
        } else if (value instanceof Byte) {
            params.putByte(key, (Byte) value);
        } else if (value instanceof Integer) {
            params.putInt(key, (Integer) value);
        } else if (value instanceof byte[]) {
            params.putByteArray(key, (byte[]) value);
        } else if (value instanceof int[]) {
            params.putIntArray(key, (int[]) value);
        } else {
            // Any other type is stored as its toString text, so a Long 5 becomes the String "5";
            // null is stored as a null String.
            params.putString(key, value == null ? null : value.toString());
        }
    }
}
