/*
 * Writes the card script from a file path with code 35; code 37 sends the bytes directly instead.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDWriteCardScriptFileOperator extends LDAbstractOperator {
    public LDWriteCardScriptFileOperator() {
        super(35);
    }

    public void setFilePath(String value) {
        params.putString("KEY_WRITE_CARD_SCRIPT_FILE_PARAM", value);
    }
}
