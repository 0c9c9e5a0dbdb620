/*
 * Asks for the battery level with code 3 and reads it back as an int.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetBatteryOperator extends LDAbstractOperator {
    public LDGetBatteryOperator() {
        super(3);
    }

    public int getBattery() {
        return result.getInt("KEY_BATTERY");
    }
}
