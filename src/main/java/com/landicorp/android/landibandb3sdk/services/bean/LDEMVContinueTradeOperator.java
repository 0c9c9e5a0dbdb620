/*
 * Continues a trade with the chosen AID index and returns the reply's byte output and result code.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVContinueTradeOperator extends LDAbstractOperator {
    public LDEMVContinueTradeOperator() {
        super(54);
    }

    public void setAIDNO(int value) {
        params.putInt("KEY_EMV_CONTINUE_TRADE_PARAM_AID_INDEX", value);
    }

    /**
     * Copies the reply bytes into a fresh stream on each call; the stream is empty when the key is
     * absent.
     */
    public ByteArrayOutputStream getAIDCandiateList() {
        return stream("KEY_EMV_CONTINUE_TRADE_RESULT_CANDIDATE_AIDS");
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_CONTINUE_TRADE_RESULT_CODE");
    }
}
