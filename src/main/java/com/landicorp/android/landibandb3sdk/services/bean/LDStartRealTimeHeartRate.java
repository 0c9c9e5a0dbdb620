/*
 * Starts real-time heart rate with code 73 and reads a boolean result; code 80 stops it.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDStartRealTimeHeartRate extends LDAbstractOperator {
    public LDStartRealTimeHeartRate() {
        super(73);
    }

    public boolean getResult() {
        return result.getBoolean("KEY_START_REALTIME_HEARTRATE");
    }
}
