/*
 * A request without parameters; this class reads no value from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDDeleteConsumeReocrdOperator extends LDAbstractOperator {
    public LDDeleteConsumeReocrdOperator() {
        super(33);
    }
}
