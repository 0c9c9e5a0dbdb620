/*
 * Parses fixed-size running-record blocks from a byte array into objects that can be passed
 * between Android components as Parcelables. parseRecordList splits the input into 1000-byte
 * blocks. parseRecordFromBytes reads each block's header and hands the sample area to
 * parseRunningRecordItemList, which cuts it into 3-byte samples decoded by
 * parseRunningItemFromByte. The outer record and its nested RunningRecordItem each write and read
 * their fields in one fixed order, so each Parcel constructor must mirror its writeToParcel.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LDRunningRecord implements Parcelable {

    /**
     * The parser fills this from three raw bytes through byteArray2HexString and does no date
     * validation.
     */
    private String date; //yyyymmdd
    private String startTime; //hhmmss
    private String endTime; //hhmmss
    /**
     * Held as a double, but the parser fills it from a 4-byte integer, so records built by
     * parseRecordList hold whole numbers here.
     */
    private double totalDistance; //总距离
    private double totalWalkCount; //步数
    private double totalCalorie; //卡路里
    private int pace; //配速
    /**
     * The parser reads this from the header as the number of valid samples. It is parceled
     * separately from items, so the two can disagree if either setter is used alone.
     */
    private int count; //列表长度
    /**
     * The no-arg constructor leaves this null; parseRecordFromBytes fills it only for a block of
     * exactly 1000 bytes.
     */
    private List<RunningRecordItem> items;

    public LDRunningRecord() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalWalkCount() {
        return totalWalkCount;
    }

    public void setTotalWalkCount(double totalWalkCount) {
        this.totalWalkCount = totalWalkCount;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RunningRecordItem> getItems() {
        return items;
    }

    public void setItems(List<RunningRecordItem> items) {
        this.items = items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format for the Parcel constructor below: three strings, three
     * doubles, two ints, then the typed list. Reordering one side without the other corrupts every
     * field after the change.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.date);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeDouble(totalDistance);
        parcel.writeDouble(totalWalkCount);
        parcel.writeDouble(totalCalorie);
        parcel.writeInt(this.pace);
        parcel.writeInt(this.count);
        parcel.writeTypedList(items);
    }

    protected LDRunningRecord(Parcel in) {
        this.date = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.totalDistance = in.readDouble();
        this.totalWalkCount = in.readDouble();
        this.totalCalorie = in.readDouble();
        this.pace = in.readInt();
        this.count = in.readInt();
        this.items = in.createTypedArrayList(RunningRecordItem.CREATOR);
    }

    public static final Parcelable.Creator<LDRunningRecord> CREATOR = new Parcelable.Creator<LDRunningRecord>() {
        @Override
        public LDRunningRecord createFromParcel(Parcel parcel) {
            return new LDRunningRecord(parcel);
        }

        @Override
        public LDRunningRecord[] newArray(int i) {
            return new LDRunningRecord[i];
        }
    };

    /**
     * One 3-byte sample: a 2-byte time offset followed by a 1-byte heart rate.
     */
    public static class RunningRecordItem implements Parcelable {

        private int timeoffset;//时间偏移量
        private int heartrate; //心率

        public RunningRecordItem() {
        }

        public int getTimeoffset() {
            return timeoffset;
        }

        public void setTimeoffset(int timeoffset) {
            this.timeoffset = timeoffset;
        }

        public int getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(int heartrate) {
            this.heartrate = heartrate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes two ints, which the Parcel constructor below reads back in the same order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(timeoffset);
            parcel.writeInt(heartrate);
        }

        protected RunningRecordItem(Parcel in) {
            this.timeoffset = in.readInt();
            this.heartrate = in.readInt();
        }

        public static final Parcelable.Creator<RunningRecordItem> CREATOR = new Parcelable.Creator<RunningRecordItem>() {
            @Override
            public RunningRecordItem createFromParcel(Parcel parcel) {
                return new RunningRecordItem(parcel);
            }

            @Override
            public RunningRecordItem[] newArray(int i) {
                return new RunningRecordItem[i];
            }
        };
    }

    //将单条运动记录转化成对象
    private static RunningRecordItem parseRunningItemFromByte(byte[] record) {
        // Accepts only a slice of exactly 3 bytes and returns null otherwise. Bytes 0–1 become the
        // time offset and byte 2 the heart rate, with byte order left to ByteUtils.bytesToInt.
        if (record != null && record.length == 3) {
            RunningRecordItem item = new RunningRecordItem();

            //临时变量
            int timeoffset = 0;
            int heartrate = 0;


            //取字节码数组的整型
            timeoffset = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 0, 2));
            heartrate = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 2, 3));

            item.setTimeoffset(timeoffset);
            item.setHeartrate(heartrate);
            return item;
        }
        return null;
    }

    //将字节码数组转行成运动对象列表
    private static ArrayList<RunningRecordItem> parseRunningRecordItemList(byte[] recordList) {
        // Returns an empty list, never null, when the input is null or shorter than 3 bytes.
        ArrayList<RunningRecordItem> items = new ArrayList<>();
        if (recordList != null && recordList.length >= 3) {
            // Integer division drops a trailing partial sample: 14 bytes give 4 samples, and the
            // last 2 bytes are ignored.
            int len = recordList.length / 3;
            for (int i = 0; i < len; i++) {
                // Each slice here is exactly 3 bytes long, so the parser always returns an item
                // inside this loop.
                RunningRecordItem item = parseRunningItemFromByte(Arrays.copyOfRange(recordList, 3 * i, 3 * i + 3));
                if (item != null) {
                    items.add(item);
                }
            }

            return items;
        }
        return items;
    }

    private static LDRunningRecord parseRecordFromBytes(byte[] record) {
        // A record is created even for bad input, so callers get a default object rather than
        // null.
        LDRunningRecord runningRecord = new LDRunningRecord();


        // Block layout: bytes 0–8 hold the date, start time and end time (3 bytes each). Bytes
        // 9–20 hold distance, steps and calories (4 bytes each), 21–22 the pace and 23–24 the
        // sample count, and samples start at byte 25. With a count of 10, the sample slice is
        // bytes 25–54, giving 10 samples. A count above 325 reaches past byte 1000, and
        // copyOfRange then pads the slice with zero bytes.
        if (record != null && record.length == 1000) {

            //取出日期 yyyymmdd 3个字节
            runningRecord.date = com.landicorp.utils.ByteUtils.byteArray2HexString(Arrays.copyOfRange(record, 0, 3));

            //取出日期 时间 hhmmss 3个字节
            runningRecord.startTime = com.landicorp.utils.ByteUtils.byteArray2HexString(Arrays.copyOfRange(record, 3, 6));

            //取出日期 时间 ：hhmmss 3个字节
            runningRecord.endTime = com.landicorp.utils.ByteUtils.byteArray2HexString(Arrays.copyOfRange(record, 6, 9));

            //总距离 4个字节
            runningRecord.totalDistance = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 9, 13));


            //总步数 4个字节
            runningRecord.totalWalkCount = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 13, 17));

            //总卡路里 4个字节
            runningRecord.totalCalorie = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 17, 21));

            //配速 2个字节
            runningRecord.pace = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 21, 23));

            //有效条目数量
            runningRecord.count = ByteUtils.bytesToInt(Arrays.copyOfRange(record, 23, 25));

            //运动条目
            runningRecord.items = parseRunningRecordItemList(Arrays.copyOfRange(record, 25, 25 + runningRecord.count * 3));

            return runningRecord;
        }
        return runningRecord;
    }


    /**
     * Public entry point: each full 1000-byte block becomes one record, in input order.
     */
    public static ArrayList<LDRunningRecord> parseRecordList(byte[] resultBytes) {
        ArrayList<LDRunningRecord> records = new ArrayList<>();
        if (resultBytes != null && resultBytes.length >= 1000) {
            // Example: 2500 bytes give 2 records, and the trailing 500 bytes are dropped. Null
            // input, or input under 1000 bytes, yields an empty list.
            int len = resultBytes.length / 1000;
            for (int i = 0; i < len; i++) {
                LDRunningRecord record = parseRecordFromBytes(Arrays.copyOfRange(resultBytes, i * 1000, i * 1000 + 1000));
                records.add(record);
            }

            return records;
        }
        return records;
    }
}
