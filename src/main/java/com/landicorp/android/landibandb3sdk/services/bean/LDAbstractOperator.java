package com.landicorp.android.landibandb3sdk.services.bean;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;

/**
 * One request to LDDeviceOperatorServices: the request code with its input Bundle, and the reply
 * Bundle that processMessage keeps for the getters. A null reply (service not bound) leaves the
 * reply empty, so the getters give 0, false or null.
 */
public abstract class LDAbstractOperator {
    private final int what;
    protected final Bundle params = new Bundle();
    protected Bundle result = new Bundle();

    public LDAbstractOperator() {
        this(0);
    }

    protected LDAbstractOperator(int what) {
        this.what = what;
    }

    public Message createMessage() {
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(params);
        return msg;
    }

    /**
     * A reply replaces the whole result Bundle rather than merging into it.
     */
    public void processMessage(Message reply) {
        if (reply != null) {
            result = reply.getData();
            // Needed so Parcelable values in the reply can be unmarshalled with this library's
            // classes.
            result.setClassLoader(LDAbstractOperator.class.getClassLoader());
        }
    }

    /**
     * Accepts every operator by default; subclasses may override it to refuse their input.
     */
    public boolean isLegal() {
        return true;
    }

    protected ByteArrayOutputStream stream(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = result.getByteArray(key);
        // A missing key gives an empty stream rather than null.
        if (data != null) {
            out.write(data, 0, data.length);
        }
        return out;
    }
}
