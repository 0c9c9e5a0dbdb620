/*
 * Splits the band's consumption record file into per-record objects and groups them by AID for the
 * Lakala layout. generateRecordsFromLandiBytes walks the buffer until it is exhausted and turns
 * each AID into a hex string. combineLDConsumeRecords then groups the records by that string and
 * wraps each group in an LDConsumeRecordLKLDecorator. A single record travels through an Android
 * Parcel as its AID string followed by its data bytes.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.util.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One consumption record kept on the band, tagged with the AID of the card that paid.
 * Landi bytes of the record file: repeated AID length (1), AID, data length (1), data.
 */
public class LDConsumeRecord implements Parcelable {
    private final String aid;
    private final byte[] data;

    public LDConsumeRecord(String aid, byte[] data) {
        this.aid = aid;
        this.data = data;
    }

    public String getAID() {
        return aid;
    }

    public byte[] getData() {
        return data;
    }

    public static List<LDConsumeRecord> generateRecordsFromLandiBytes(byte[] bytes) {
        List<LDConsumeRecord> records = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Loops while any byte remains, so an empty array gives an empty list. A trailing partial
        // record makes buffer.get throw BufferUnderflowException, and the records already read are
        // lost with it.
        while (buffer.hasRemaining()) {
            // & 0xFF reads each one-byte length as 0 to 255. Example: 08 followed by eight AID
            // bytes, then 02 followed by two data bytes, forms one record.
            byte[] aid = new byte[buffer.get() & 0xFF];
            buffer.get(aid);
            byte[] data = new byte[buffer.get() & 0xFF];
            buffer.get(data);
            records.add(new LDConsumeRecord(ByteUtils.byteArray2HexString(aid), data));
        }
        return records;
    }

    /**
     * Groups the records by AID, keeping the order in which each AID first appears.
     */
    public static List<LDConsumeRecordLKLDecorator> combineLDConsumeRecords(List<LDConsumeRecord> records) {
        // LinkedHashMap keeps AIDs in first-seen order, and records keep their input order inside
        // each group. Example: AIDs A, B, A give group A with two records, then group B with one.
        Map<String, List<LDConsumeRecord>> byAid = new LinkedHashMap<>();
        for (LDConsumeRecord record : records) {
            // Keys are compared as exact strings, so the same AID written in different letter case
            // forms two groups.
            List<LDConsumeRecord> group = byAid.get(record.aid);
            if (group == null) {
                group = new ArrayList<>();
                byAid.put(record.aid, group);
            }
            group.add(record);
        }
        List<LDConsumeRecordLKLDecorator> result = new ArrayList<>();
        for (Map.Entry<String, List<LDConsumeRecord>> e : byAid.entrySet()) {
            result.add(new LDConsumeRecordLKLDecorator(e.getKey(), e.getValue()));
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads the string and then the byte array in this same order.
        dest.writeString(aid);
        dest.writeByteArray(data);
    }

    public static final Creator<LDConsumeRecord> CREATOR = new Creator<LDConsumeRecord>() {
        @Override
        public LDConsumeRecord createFromParcel(Parcel in) {
            return new LDConsumeRecord(in.readString(), in.createByteArray());
        }

        @Override
        public LDConsumeRecord[] newArray(int size) {
            return new LDConsumeRecord[size];
        }
    };
}
