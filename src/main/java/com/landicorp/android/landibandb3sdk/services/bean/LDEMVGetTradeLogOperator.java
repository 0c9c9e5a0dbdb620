/*
 * A request without parameters whose reply carries the card log bytes, returned as a new stream,
 * and an int result code.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.io.ByteArrayOutputStream;

public class LDEMVGetTradeLogOperator extends LDAbstractOperator {
    public LDEMVGetTradeLogOperator() {
        super(47);
    }

    public ByteArrayOutputStream getCardLogList() {
        return stream("KEY_EMV_GET_TRADE_LOG_RESULT_CARD_LOGS");
    }

    public int getResultCode() {
        return result.getInt("KEY_EMV_GET_TRADE_LOG_RESULT_CODE");
    }
}
