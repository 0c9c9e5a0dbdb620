/*
 * Writes the personal settings with code 28 as one LDPersonalInfo parcelable; code 29 reads them
 * back in the same form.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;

public class LDSetPersonalInfoOperator extends LDAbstractOperator {
    public LDSetPersonalInfoOperator() {
        super(28);
    }

    public void setPersonalInfo(LDPersonalInfo value) {
        params.putParcelable("KEY_SET_PERSONAL_INFO_PARAM", value);
    }
}
