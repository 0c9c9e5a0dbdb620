/*
 * Reads the sitting reminder as raw bytes with code 12; code 11 writes it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetSittingRemindOperator extends LDAbstractOperator {
    public LDGetSittingRemindOperator() {
        super(12);
    }

    public byte[] getData() {
        return result.getByteArray("KEY_GET_SITTING_REMIND_RESULT");
    }
}
