/*
 * Code 18 returns the sleep tags as a raw byte array; it is the sleep counterpart of code 13.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetEffectiveSleepTagIndexsOperator extends LDAbstractOperator {
    public LDGetEffectiveSleepTagIndexsOperator() {
        super(18);
    }

    public byte[] getTags() {
        return result.getByteArray("KEY_GET_SLEEP_TAGS_RESULT");
    }
}
