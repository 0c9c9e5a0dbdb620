/*
 * Sends a speed byte with code 62. setAutoSpeed adds a boolean flag alongside the same speed key.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDSetBTSpeedOperator extends LDAbstractOperator {
    public LDSetBTSpeedOperator() {
        super(62);
    }

    public void setBTSpeed(byte speed) {
        params.putByte("KEY_SET_BT_SPEED_PARAM", speed);
    }

    /**
     * Delegates to setBTSpeed first, so params holds both the speed and the flag.
     */
    public void setAutoSpeed(byte speed, boolean onlyWhenAuto) {
        setBTSpeed(speed);
        params.putBoolean("KEY_SET_BT_SPEED_AUTO_FLAG", onlyWhenAuto);
    }
}
