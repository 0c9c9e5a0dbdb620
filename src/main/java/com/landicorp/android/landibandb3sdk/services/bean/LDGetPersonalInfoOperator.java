/*
 * Reads the personal settings with code 29 as one LDPersonalInfo parcelable; code 28 writes them
 * in that form.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;

public class LDGetPersonalInfoOperator extends LDAbstractOperator {
    public LDGetPersonalInfoOperator() {
        super(29);
    }

    public LDPersonalInfo getPersonalInfo() {
        return result.getParcelable("KEY_GET_PERSONAL_INFO_RESULT");
    }
}
