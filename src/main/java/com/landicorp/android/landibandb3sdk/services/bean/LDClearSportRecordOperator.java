/*
 * Sends an int index under its own key and reads nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDClearSportRecordOperator extends LDAbstractOperator {
    public LDClearSportRecordOperator() {
        super(17);
    }

    public void setIndex(int value) {
        params.putInt("KEY_CLEAR_SPORT_RECORD_PARAM", value);
    }
}
