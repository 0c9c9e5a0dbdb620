/*
 * Writes one page with code 63, the counterpart of read code 64. setPage and setWriteData fill
 * params, and isResultSuccess reads the boolean outcome.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDWrite7816Operator extends LDAbstractOperator {
    public LDWrite7816Operator() {
        super(63);
    }

    public void setPage(byte value) {
        params.putByte("KEY_REQUEST_WRITE_7816_PARAM_PAGE", value);
    }

    public void setWriteData(byte[] value) {
        params.putByteArray("KEY_REQUEST_WRITE_7816_PARAM_DATA", value);
    }

    public boolean isResultSuccess() {
        return result.getBoolean("KEY_RESPONSE_WRITE_7816_RESULT");
    }
}
