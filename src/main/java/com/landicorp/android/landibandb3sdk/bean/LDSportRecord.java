/*
 * Holds one day of step data: the date, the day's distance and calorie totals, and a list of
 * per-interval items, each with a mode and a step count. It converts to and from the band's packed
 * byte layout and uses that same byte form as its Parcel content, so parcelling is a round trip
 * through toLandiBytes and generateFromLandiBytes. The fields have no setters and are filled only
 * by parsing.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of step counting: day totals and one item per 5 minutes (288 a day).
 * Landi bytes: year (2, big-endian), month, day, distance in metres (4), calorie (4), then per
 * item: mode (1; 0 walk, 1 run), steps (2).
 */
public class LDSportRecord implements Parcelable, LDTransferProtocol {
    private int year;
    private int month;
    private int dayOfMonth;
    private int distance;
    private int calorie;
    private List<LDSportRecordItem> sportRecordItems;

    /**
     * One interval's entry; its fields are final, so items are fixed once parsed.
     */
    public static class LDSportRecordItem {
        private final int mode;
        private final int walkStep;

        public LDSportRecordItem(int mode, int walkStep) {
            this.mode = mode;
            this.walkStep = walkStep;
        }

        public int getMode() {
            return mode;
        }

        public int getWalkStep() {
            return walkStep;
        }
    }

    public LDSportRecord() {
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public List<LDSportRecordItem> getSportRecordItems() {
        return sportRecordItems;
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Masked so that the 16-bit year reads as unsigned.
        int y = buffer.getShort() & 0xFFFF;
        // Month and day are read as signed bytes, which holds for their small ranges.
        int m = buffer.get();
        int d = buffer.get();
        int dist = buffer.getInt();
        int cal = buffer.getInt();
        List<LDSportRecordItem> items = new ArrayList<>();
        // Items follow the 12-byte header at three bytes each, and a trailing one or two bytes are
        // dropped. A full day of 288 items makes 12 + 864 = 876 bytes.
        while (buffer.remaining() >= 3) {
            items.add(new LDSportRecordItem(buffer.get(), buffer.getShort() & 0xFFFF));
        }
        // The fields are assigned only after every read has passed, so a buffer too short for the
        // header throws BufferUnderflowException and leaves the object as it was.
        year = y;
        month = m;
        dayOfMonth = d;
        distance = dist;
        calorie = cal;
        sportRecordItems = items;
    }

    @Override
    public byte[] toLandiBytes() {
        // A null item list writes just the 12-byte header.
        int count = sportRecordItems == null ? 0 : sportRecordItems.size();
        // The header takes 12 bytes (2 year, 1 month, 1 day, 4 distance, 4 calorie), plus 3 per
        // item; two items need 18 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(12 + 3 * count);
        buffer.putShort((short) year).put((byte) month).put((byte) dayOfMonth).putInt(distance).putInt(calorie);
        for (int i = 0; i < count; i++) {
            LDSportRecordItem item = sportRecordItems.get(i);
            // The mode keeps its low 8 bits and the steps their low 16 bits, the same widths that
            // parsing reads back.
            buffer.put((byte) item.mode).putShort((short) item.walkStep);
        }
        return buffer.array();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds the band byte form, so createFromParcel rebuilds the record by parsing
        // it again.
        dest.writeByteArray(toLandiBytes());
    }

    public static final Creator<LDSportRecord> CREATOR = new Creator<LDSportRecord>() {
        @Override
        public LDSportRecord createFromParcel(Parcel in) {
            LDSportRecord record = new LDSportRecord();
            try {
                record.generateFromLandiBytes(in.createByteArray());
            } catch (Exception e) {
                // A byte array that cannot be parsed yields a null entry instead of an exception.
                return null;
            }
            return record;
        }

        @Override
        public LDSportRecord[] newArray(int size) {
            return new LDSportRecord[size];
        }
    };
}
