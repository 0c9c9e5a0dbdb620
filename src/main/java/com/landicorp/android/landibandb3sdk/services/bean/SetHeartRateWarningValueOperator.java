/*
 * Sends a heart rate warning value as one byte with code 116, then reads a boolean result from
 * result.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class SetHeartRateWarningValueOperator extends LDAbstractOperator {
    public SetHeartRateWarningValueOperator() {
        super(116);
    }

    public void setData(byte value) {
        params.putByte("KEY_HEART_RATE_WARN_VALUE", value);
    }

    public boolean getResult() {
        return result.getBoolean("KEY_SET_HEARTRATE_WARNVALUE_RESULT");
    }
}
