/*
 * Sets the system time with code 7; the Date goes into params as a serializable value.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import java.util.Date;

public class LDSetSysTimeOperator extends LDAbstractOperator {
    public LDSetSysTimeOperator() {
        super(7);
    }

    public void setDate(Date value) {
        params.putSerializable("KEY_SET_DATE_PARAM", value);
    }
}
