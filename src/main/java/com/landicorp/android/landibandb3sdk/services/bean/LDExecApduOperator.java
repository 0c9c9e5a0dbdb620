/*
 * Sends one APDU byte array and returns the reply bytes directly, or null when the reply lacks
 * them.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDExecApduOperator extends LDAbstractOperator {
    public LDExecApduOperator() {
        super(41);
    }

    public void setSendApdu(byte[] value) {
        params.putByteArray("KEY_EXEC_APDU_PARAM", value);
    }

    public byte[] getRecvApdu() {
        return result.getByteArray("KEY_EXEC_APDU_RESULT");
    }
}
