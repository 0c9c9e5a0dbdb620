/*
 * Writes the balance reminder as raw bytes with code 24; code 25 reads them back.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetBalanceRemindOperator extends LDAbstractOperator {
    public LDSetBalanceRemindOperator() {
        super(24);
    }

    public void setBalance(byte[] value) {
        params.putByteArray("KEY_SET_BALANCE_REMIND_PARAM", value);
    }
}
