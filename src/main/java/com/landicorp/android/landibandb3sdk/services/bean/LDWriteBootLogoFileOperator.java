/*
 * Writes the boot logo from a file path with code 34; code 36 takes the bytes directly.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDWriteBootLogoFileOperator extends LDAbstractOperator {
    public LDWriteBootLogoFileOperator() {
        super(34);
    }

    public void setFilePath(String value) {
        params.putString("KEY_WRITE_BOOT_LOGO_FILE_PARAM", value);
    }
}
