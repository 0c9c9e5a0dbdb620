/*
 * Sends a list of tags and returns the kernel's DOL data bytes and result code from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVGetDolDataOperator extends LDAbstractOperator {
    public LDEMVGetDolDataOperator() {
        super(58);
    }

    public void setDolTags(byte[] value) {
        params.putByteArray("KEY_EMV_GET_DOL_DATA_PARAM", value);
    }

    /**
     * Returns a fresh stream on each call, holding a copy of the reply bytes.
     */
    public ByteArrayOutputStream getDolDatas() {
        return stream("KEY_EMV_GET_DOL_DATA_RESULT_DOL_DATA");
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_GET_DOL_DATA_RESULT_CODE");
    }
}
