/*
 * Stops real-time heart rate with code 80 and reads a boolean result; code 73 starts it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDStopRealTimeHeartRateOperator extends LDAbstractOperator {
    public LDStopRealTimeHeartRateOperator() {
        super(80);
    }

    public boolean getResult() {
        return result.getBoolean("KEY_STOP_REALTIME_HEARTRATE");
    }
}
