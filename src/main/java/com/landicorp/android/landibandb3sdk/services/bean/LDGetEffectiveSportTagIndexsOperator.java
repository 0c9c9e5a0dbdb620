/*
 * Code 13 returns the sport tags as a raw byte array; it is the sport counterpart of code 18.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDGetEffectiveSportTagIndexsOperator extends LDAbstractOperator {
    public LDGetEffectiveSportTagIndexsOperator() {
        super(13);
    }

    public byte[] getTags() {
        return result.getByteArray("KEY_GET_SPORT_TAGS_RESULT");
    }
}
