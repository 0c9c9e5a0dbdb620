/*
 * Writes card script bytes with code 37. Code 35 sends a file path instead, and code 38 reads the
 * script.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDWriteCardScriptDataOperator extends LDAbstractOperator {
    public LDWriteCardScriptDataOperator() {
        super(37);
    }

    public void setData(byte[] value) {
        params.putByteArray("KEY_WRITE_CARD_SCRIPT_DATA_PARAM", value);
    }
}
