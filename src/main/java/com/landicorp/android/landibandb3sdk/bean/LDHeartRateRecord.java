/*
 * Holds one heart-rate sample as an immutable time and value. It builds lists of samples from the
 * band's packed 7-byte records and carries them across a Parcel as the time in milliseconds
 * followed by the rate.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One stored heart-rate measurement.
 * Landi bytes of the record file: 7 bytes per record: year (2, big-endian), month, day, hour,
 * minute, beats per minute.
 */
public class LDHeartRateRecord implements Parcelable {
    private final Date time;
    private final int heartRate;

    public LDHeartRateRecord(Date time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }

    public Date getTime() {
        return time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    /**
     * Trailing bytes short of a whole record are ignored.
     */
    public static ArrayList<LDHeartRateRecord> generateRecordsFromLandiBytes(byte[] bytes) {
        ArrayList<LDHeartRateRecord> records = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Each pass consumes exactly seven bytes, so a 15-byte buffer yields two records and
        // leaves one byte unread.
        while (buffer.remaining() >= 7) {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time so that seconds and milliseconds are zero and only
            // the decoded fields count; the default time zone applies.
            c.clear();
            // Java evaluates arguments left to right, so the five reads come off the buffer in
            // record order. The year is masked to unsigned, and the month is shifted to Calendar's
            // zero-based numbering.
            c.set(buffer.getShort() & 0xFFFF, buffer.get() - 1, buffer.get(), buffer.get(), buffer.get());
            // The rate is masked so values above 127 stay positive: byte 0xA0 gives 160.
            records.add(new LDHeartRateRecord(c.getTime(), buffer.get() & 0xFF));
        }
        return records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel: the long time first, then the int rate.
        dest.writeLong(time.getTime());
        dest.writeInt(heartRate);
    }

    public static final Creator<LDHeartRateRecord> CREATOR = new Creator<LDHeartRateRecord>() {
        @Override
        public LDHeartRateRecord createFromParcel(Parcel in) {
            return new LDHeartRateRecord(new Date(in.readLong()), in.readInt());
        }

        @Override
        public LDHeartRateRecord[] newArray(int size) {
            return new LDHeartRateRecord[size];
        }
    };
}
