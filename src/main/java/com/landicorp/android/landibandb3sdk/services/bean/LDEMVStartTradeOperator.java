/*
 * Starts a trade. The four inputs go into params under separate keys, and the reply gives the
 * candidate AID bytes and a result code.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVStartTradeOperator extends LDAbstractOperator {
    public LDEMVStartTradeOperator() {
        super(53);
    }

    public void setTradeType(int value) {
        params.putInt("KEY_EMV_START_TRADE_PARAM_TRADE_TYPE", value);
    }

    public void setAmount(int value) {
        params.putInt("KEY_EMV_START_TRADE_PARAM_AMOUNT", value);
    }

    /**
     * The date bytes are passed as given. Any setter left uncalled leaves its key out of params.
     */
    public void setDate(byte[] value) {
        params.putByteArray("KEY_EMV_START_TRADE_PARAM_DATE", value);
    }

    /**
     * The value is an int rather than a boolean, matching EmvKernelOperations.startTrade.
     */
    public void setForceOnline(int value) {
        params.putInt("KEY_EMV_START_TRADE_PARAM_FORCEONLINE", value);
    }

    /**
     * Returns a copy of the reply bytes in a new stream, which is empty when none came back.
     */
    public ByteArrayOutputStream getAIDCandiateList() {
        return stream("KEY_EMV_START_TRADE_RESULT_CANDIDATE_AIDS");
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_START_TRADE_RESULT_CODE");
    }
}
