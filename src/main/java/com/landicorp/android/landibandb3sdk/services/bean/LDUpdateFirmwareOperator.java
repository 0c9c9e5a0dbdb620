/*
 * Updates firmware with code 59. A file path and a device address are passed as separate strings,
 * and no result is read here.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDUpdateFirmwareOperator extends LDAbstractOperator {
    public LDUpdateFirmwareOperator() {
        super(59);
    }

    public void setFilePath(String value) {
        params.putString("KEY_UPDATE_FIRMWARE_PARAM_FILE_PATH", value);
    }

    public void setAddress(String value) {
        params.putString("KEY_UPDATE_FIRMWARE_PARAM_ADDRESS", value);
    }
}
