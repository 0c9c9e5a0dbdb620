/*
 * Sends its request code alone; the reply is not read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDCloseDeviceOperator extends LDAbstractOperator {
    public LDCloseDeviceOperator() {
        super(2);
    }
}
