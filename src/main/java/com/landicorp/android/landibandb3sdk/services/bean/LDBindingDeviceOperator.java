/*
 * A binding request with a String parameter and a boolean success reply.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDBindingDeviceOperator extends LDAbstractOperator {
    public LDBindingDeviceOperator() {
        super(8);
    }

    public void setData(String value) {
        // The value is stored through putSerializable, not putString.
        params.putSerializable("KEY_BIND_DEVICE_PARAM", value);
    }

    public boolean isBindSuccess() {
        return result.getBoolean("KEY_BIND_DEVICE_RESULT");
    }
}
