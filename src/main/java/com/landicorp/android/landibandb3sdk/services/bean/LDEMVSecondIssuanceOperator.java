/*
 * Sends issuer data and reads back script result bytes and a result code.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVSecondIssuanceOperator extends LDAbstractOperator {
    public LDEMVSecondIssuanceOperator() {
        super(55);
    }

    public void setIssData(byte[] value) {
        params.putByteArray("KEY_EMV_SECOND_ISSUANCE_PARAM_ISSUE_DATA", value);
    }

    /**
     * Each call copies the reply bytes into a new stream, so reading it twice gives the same data.
     */
    public ByteArrayOutputStream getScriptRltData() {
        return stream("KEY_EMV_SECOND_ISSUANCE_RESULT_SCRIPT_DATA");
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_SECOND_ISSUANCE_RESULT_CODE");
    }
}
