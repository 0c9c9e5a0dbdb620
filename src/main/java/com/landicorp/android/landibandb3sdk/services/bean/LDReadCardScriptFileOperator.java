/*
 * Reads the card script file with code 38 and no parameters. The answer comes back as one
 * LDCardScriptFile parcelable.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;

public class LDReadCardScriptFileOperator extends LDAbstractOperator {
    public LDReadCardScriptFileOperator() {
        super(38);
    }

    public LDCardScriptFile getCardScriptFile() {
        return result.getParcelable("KEY_READ_CARD_SCRIPT_RESULT");
    }
}
