/*
 * Requests the device information with code 4 and no parameters, and reads it back as one
 * LDDeviceInfo parcelable.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;

public class LDGetDeviceInfoOperator extends LDAbstractOperator {
    public LDGetDeviceInfoOperator() {
        super(4);
    }

    public LDDeviceInfo getDeviceInfo() {
        return result.getParcelable("KEY_DEVICE_INFO");
    }
}
