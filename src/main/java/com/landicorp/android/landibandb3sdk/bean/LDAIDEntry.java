/*
 * Wraps one AID hex string, turns it into the length-prefixed bytes the band reads, and passes
 * through an Android Parcel as that string alone.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.util.ByteUtils;

/**
 * One card-package AID whose balance the band should refresh.
 */
public class LDAIDEntry implements Parcelable {
    private final String aid;

    public LDAIDEntry(String aid) {
        this.aid = aid;
    }

    /**
     * Landi bytes: one length byte, then the AID bytes ("A000000333010101" gives 08 A0 00 ...).
     */
    public byte[] toLandiBytes() {
        byte[] aidBytes = ByteUtils.hexString2ByteArray(aid);
        byte[] bytes = new byte[aidBytes.length + 1];
        // The prefix counts decoded bytes, not hex characters, so 16 hex characters give 8. It
        // must fit one byte; an AID longer than 255 bytes keeps only the low eight bits of its
        // length.
        bytes[0] = (byte) aidBytes.length;
        System.arraycopy(aidBytes, 0, bytes, 1, aidBytes.length);
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the hex string is written, and CREATOR reads it back with the single-string
        // constructor, so both sides must change together.
        dest.writeString(aid);
    }

    public static final Creator<LDAIDEntry> CREATOR = new Creator<LDAIDEntry>() {
        @Override
        public LDAIDEntry createFromParcel(Parcel in) {
            return new LDAIDEntry(in.readString());
        }

        @Override
        public LDAIDEntry[] newArray(int size) {
            return new LDAIDEntry[size];
        }
    };
}
