/*
 * Sends the new name as a string under code 4243; no result is read.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetBTNameOperator extends LDAbstractOperator {
    public LDSetBTNameOperator() {
        super(4243);
    }

    public void setName(String value) {
        params.putString("KEY_SET_BTNAME_PARAM", value);
    }
}
