/*
 * Holds one day's sleep timeline decoded from a device byte payload and carries it between Android
 * components as a Parcelable. generateFromLandiBytes reads the date header and a run of 3-byte
 * entries, each giving a sleep status and its start time, and takes each entry's end time from the
 * next entry's start. LDSleepStatus maps the raw status byte to an enum constant and is parceled
 * by its numeric value. LDSleepRecordItem and the record itself parcel their fields in a fixed
 * order that their Parcel constructors mirror.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;
import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LDSleepRecord implements Parcelable, LDTransferProtocol {
    private short mYear;
    private byte mMonth;
    private byte mDayOfMonth;
    private List<LDSleepRecordItem> mSleepRecordItems;


    /**
     * One sleep phase; the end time is not in the payload, so the parser sets it from the
     * following entry.
     */
    public static class LDSleepRecordItem implements Parcelable {
        private LDSleepStatus SleepStatus;
        private byte mStartHour;
        private byte mStartMinute;
        private byte mEndHour;
        private byte mEndMinute;

        public LDSleepStatus getSleepStatus() {
            return SleepStatus;
        }

        public void setSleepStatus(LDSleepStatus sleepStatus) {
            SleepStatus = sleepStatus;
        }

        public byte getStartHour() {
            return mStartHour;
        }

        public void setStartHour(byte startHour) {
            mStartHour = startHour;
        }

        public byte getStartMinute() {
            return mStartMinute;
        }

        public void setStartMinute(byte startMinute) {
            mStartMinute = startMinute;
        }

        public byte getEndHour() {
            return mEndHour;
        }

        public void setEndHour(byte endHour) {
            mEndHour = endHour;
        }

        public byte getEndMinute() {
            return mEndMinute;
        }

        public void setEndMinute(byte endMinute) {
            mEndMinute = endMinute;
        }

        public LDSleepRecordItem() {

        }

        /**
         * Reads fields in the exact order writeToParcel writes them; the status is rebuilt through
         * LDSleepStatus's own CREATOR via readParcelable.
         */
        protected LDSleepRecordItem(Parcel in) {
            SleepStatus = in.readParcelable(LDSleepStatus.class.getClassLoader());
            mStartHour = in.readByte();
            mStartMinute = in.readByte();
            mEndHour = in.readByte();
            mEndMinute = in.readByte();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(SleepStatus,i);
            parcel.writeByte(mStartHour);
            parcel.writeByte(mStartMinute);
            parcel.writeByte(mEndHour);
            parcel.writeByte(mEndMinute);
        }

        public static final Parcelable.Creator<LDSleepRecordItem> CREATOR = new Parcelable.Creator<LDSleepRecordItem>() {
            @Override
            public LDSleepRecordItem createFromParcel(Parcel parcel) {
                return readItem(parcel);
            }

            @Override
            public LDSleepRecordItem[] newArray(int i) {
                return createItemArray(i);
            }

            public LDSleepRecordItem readItem(Parcel parcel) {
                return new LDSleepRecordItem(parcel);
            }

            public LDSleepRecordItem[] createItemArray(int i) {
                return new LDSleepRecordItem[i];
            }
        };
    }


    /**
     * Declaration order differs from the numeric value: LIGHT is 2 and DEEP is 1, so ordinal()
     * does not match the device code; use getValue or valueOf(int).
     */
    public static enum LDSleepStatus implements Parcelable {

        SLEEP_STATUS_START(0),
        SLEEP_STATUS_LIGHT(2),
        SLEEP_STATUS_DEEP(1),
        SLEEP_STATUS_END(3),
        SLEEP_STATUS_TAKE_OFF(4);


        private int mValue;

        private LDSleepStatus(int value) {
            this.mValue = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }

        public int getValue() {
            return mValue;
        }

        /**
         * mValue belongs to the enum constant itself, so a change is seen everywhere in the
         * process. Parceling then writes the new number, which valueOf maps back through its fixed
         * table.
         */
        public void setValue(int value) {
            mValue = value;
        }

        /**
         * Overloads Enum.valueOf(String) with a lookup by numeric code. Both 3 and 5 map to
         * SLEEP_STATUS_END. Any unlisted value, including a byte above 0x7F that widens to a
         * negative int, falls back to SLEEP_STATUS_START.
         */
        public static LDSleepStatus valueOf(int value) {
            LDSleepStatus status = SLEEP_STATUS_START;
            switch (value) {
                case 0x00:
                    status = SLEEP_STATUS_START;
                    break;
                case 0x01:
                    status = SLEEP_STATUS_DEEP;
                    break;
                case 0x02:
                    status = SLEEP_STATUS_LIGHT;
                    break;
                case 0x03:
                    status = SLEEP_STATUS_END;
                    break;
                case 0x04:
                    status = SLEEP_STATUS_TAKE_OFF;
                    break;
                case 0x05:
                    status = SLEEP_STATUS_END;
                    break;

            }
            return status;
        }

        public static final Creator<LDSleepStatus> CREATOR = new Creator<LDSleepStatus>() {
            @Override
            public LDSleepStatus createFromParcel(Parcel in) {
                // Because reading goes through valueOf, an unknown number in the parcel becomes
                // SLEEP_STATUS_START instead of failing.
                return valueOf(in.readInt());
            }

            @Override
            public LDSleepStatus[] newArray(int size) {
                return new LDSleepStatus[size];
            }
        };

    }

    public short getYear() {
        return mYear;
    }

    public void setYear(short year) {
        mYear = year;
    }

    public byte getMonth() {
        return mMonth;
    }

    public void setMonth(byte month) {
        mMonth = month;
    }

    public byte getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(byte dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    public List<LDSleepRecordItem> getSleepRecordItems() {
        return mSleepRecordItems;
    }

    public void setSleepRecordItems(List<LDSleepRecordItem> sleepRecordItems) {
        mSleepRecordItems = sleepRecordItems;
    }

    /**
     * The item list starts empty, not null, so getSleepRecordItems is usable before any parse.
     */
    public LDSleepRecord() {
        mYear = 0;
        mMonth = 0;
        mDayOfMonth = 0;
        mSleepRecordItems = new ArrayList<>();
    }

    protected LDSleepRecord(Parcel in) {
        // The year is parceled as an int and narrowed back to short here, matching writeToParcel.
        mYear = (short) in.readInt();
        mMonth = in.readByte();
        mDayOfMonth = in.readByte();
        mSleepRecordItems = in.createTypedArrayList(LDSleepRecordItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor: year as an int, then month, day and the typed item
        // list.
        parcel.writeInt(mYear);
        parcel.writeByte(mMonth);
        parcel.writeByte(mDayOfMonth);
        parcel.writeTypedList(mSleepRecordItems);
    }

    public static final Parcelable.Creator<LDSleepRecord> CREATOR = new Parcelable.Creator<LDSleepRecord>() {
        @Override
        public LDSleepRecord createFromParcel(Parcel parcel) {
            return readRecord(parcel);
        }

        @Override
        public LDSleepRecord[] newArray(int i) {
            return createRecordArray(i);
        }

        public LDSleepRecord readRecord(Parcel parcel) {
            return new LDSleepRecord(parcel);
        }

        public LDSleepRecord[] createRecordArray(int i) {
            return new LDSleepRecord[i];
        }
    };

    @Override
    public byte[] toLandiBytes() {
        return null;
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        // Payload layout: 2 bytes of year, 1 byte of month, 1 byte of day and a fifth header byte
        // whose value is not used. Then come 3-byte entries of status, start hour and start minute
        // until the buffer ends, so the entry count comes only from how many bytes remain. A
        // trailing partial entry makes buffer.get throw BufferUnderflowException out of this
        // method.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte[] yearBytes = new byte[2];
        buffer.get(yearBytes);
        short year = ByteUtils.bytesToShort(yearBytes);
        byte month = buffer.get();
        byte dayOfMonth = buffer.get();
        // skip the record length byte
        buffer.get();
        List<LDSleepRecordItem> recordItems = new ArrayList<>();
        // Keeps the previous entry so its end time can be set once the next entry's start has been
        // read.
        LDSleepRecordItem lastItem = null;
        while (buffer.hasRemaining()) {
            LDSleepRecordItem item = new LDSleepRecordItem();
            byte status = buffer.get();
            byte startHour = buffer.get();
            byte startMinute = buffer.get();
            item.setSleepStatus(LDSleepStatus.valueOf(status));
            item.setStartHour(startHour);
            item.setStartMinute(startMinute);
            recordItems.add(item);
            // Example: entries (0, 22, 30) and (1, 23, 10) become START from 22:30 to 23:10 and
            // DEEP from 23:10 to 24:00. The last end time is set by the block after the loop.
            if (lastItem != null) {
                lastItem.setEndHour(startHour);
                lastItem.setEndMinute(startMinute);
            }
            lastItem = item;
        }

        // The final entry has no successor, so it is closed at 24:00; with no entries nothing is
        // set and the list stays empty.
        if (recordItems.size() > 0 && lastItem != null) {
            lastItem.setEndHour((byte) 24);
            lastItem.setEndMinute((byte) 0);
        }

        // Fields are assigned only after the whole payload has parsed, so an exception above
        // leaves the record's previous contents intact.
        mYear = year;
        mMonth = month;
        mDayOfMonth = dayOfMonth;
        mSleepRecordItems = recordItems;
    }
}
