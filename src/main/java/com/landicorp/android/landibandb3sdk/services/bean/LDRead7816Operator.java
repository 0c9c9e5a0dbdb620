/*
 * Reads one page with code 64. setPage picks the page byte and getReadData returns the bytes read;
 * code 63 writes a page.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDRead7816Operator extends LDAbstractOperator {
    public LDRead7816Operator() {
        super(64);
    }

    public void setPage(byte value) {
        params.putByte("KEY_REQUEST_READ_7816_PARAM_PAGE", value);
    }

    public byte[] getReadData() {
        return result.getByteArray("KEY_RESPONSE_READ_7816_RESULT");
    }
}
