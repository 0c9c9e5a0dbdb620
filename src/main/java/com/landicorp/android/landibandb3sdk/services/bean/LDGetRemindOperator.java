/*
 * Reads the reminder settings as raw bytes with code 23; code 22 writes them.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetRemindOperator extends LDAbstractOperator {
    public LDGetRemindOperator() {
        super(23);
    }

    public byte[] getData() {
        return result.getByteArray("KEY_GET_REMIND_RESULT");
    }
}
