/*
 * Reads the step size with code 15 and no parameters, and returns it as one LDStepSize parcelable.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

import com.landicorp.android.landibandb3sdk.bean.LDStepSize;

public class LDGetStepLengthOperator extends LDAbstractOperator {
    public LDGetStepLengthOperator() {
        super(15);
    }

    public LDStepSize getStepSize() {
        return result.getParcelable("KEY_GET_STEP_SIZE_RESULT");
    }
}
