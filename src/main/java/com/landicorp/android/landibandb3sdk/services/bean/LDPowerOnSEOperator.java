/*
 * Sends code 42 and reads back the ATR bytes from result; code 43 is its off counterpart.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDPowerOnSEOperator extends LDAbstractOperator {
    public LDPowerOnSEOperator() {
        super(42);
    }

    public byte[] getATR() {
        return result.getByteArray("KEY_POWER_SE_ATR");
    }
}
