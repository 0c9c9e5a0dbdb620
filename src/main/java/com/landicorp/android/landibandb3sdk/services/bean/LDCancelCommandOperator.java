/*
 * Sends its request code with an empty parameter Bundle and reads nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDCancelCommandOperator extends LDAbstractOperator {
    public LDCancelCommandOperator() {
        super(70);
    }
}
