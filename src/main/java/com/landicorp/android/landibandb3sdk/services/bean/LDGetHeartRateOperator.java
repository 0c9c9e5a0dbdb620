/*
 * Reads a single heart rate value as an int with code 68; no parameters are set.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetHeartRateOperator extends LDAbstractOperator {
    public LDGetHeartRateOperator() {
        super(68);
    }

    public int getHeartRate() {
        return result.getInt("KEY_GET_HEART_RATE_RESULT");
    }
}
