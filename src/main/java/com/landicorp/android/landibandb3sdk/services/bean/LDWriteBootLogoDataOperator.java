/*
 * Writes the boot logo as raw bytes with code 36; code 34 takes a file path instead.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDWriteBootLogoDataOperator extends LDAbstractOperator {
    public LDWriteBootLogoDataOperator() {
        super(36);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_WRITE_BOOT_LOGO_DATA_PARAM", value);
    }
}
