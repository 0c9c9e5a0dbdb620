/*
 * Immutable pair of an AID string and a separate length int; the constructor does not check that
 * the two agree.
 */
package com.fenvetix.platform.watch.bean;

public class LKLAIDEntry {
    private final int aidLen;
    private final String aid;

    public LKLAIDEntry(int aidLen, String aid) {
        this.aidLen = aidLen;
        this.aid = aid;
    }

    public int getAidLen() {
        return aidLen;
    }

    public String getAid() {
        return aid;
    }
}
