/*
 * Sends code 43, the counterpart of code 42, with no parameters and no result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDPowerOffSEOperator extends LDAbstractOperator {
    public LDPowerOffSEOperator() {
        super(43);
    }
}
