/*
 * Reads the balance reminder with code 25; the answer comes back as raw bytes, and code 24 writes
 * it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetBalanceRemindOperator extends LDAbstractOperator {
    public LDGetBalanceRemindOperator() {
        super(25);
    }

    public byte[] getBalance() {
        return result.getByteArray("KEY_GET_BALANCE_REMIND_RESULT");
    }
}
