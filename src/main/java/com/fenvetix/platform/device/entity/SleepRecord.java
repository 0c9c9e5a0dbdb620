/*
 * Holds one day of sleep as a list of hour entries, each unpacked from one raw byte into four
 * 2-bit quarter-hour codes. parseSleepRecordDayItem cuts a 32-byte payload out of a raw frame. The
 * byte-array constructor turns each byte into a SleepRecordHourItem through toHourItem, and
 * SleepNewRecord.parseSleepRecord later reads these entries.
 */
package com.fenvetix.platform.device.entity;

import java.util.ArrayList;
import java.util.Date;

public class SleepRecord {

    //每15分钟记录一次，0x00深睡，0x01浅睡，0x02觉醒，0x03脱戴

    private Date date;
    private ArrayList<SleepRecordHourItem> record;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<SleepRecordHourItem> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<SleepRecordHourItem> record) {
        this.record = record;
    }

    public SleepRecord() {
    }

    /**
     * Adds one hour entry per byte, in input order. The date stays null, so it must be set before
     * SleepNewRecord.parseSleepRecord reads getDate().
     */
    public SleepRecord(byte[] rowData) {
        //TODO 设置日期
        this.record = new ArrayList<>();
        for (int i = 0; i < rowData.length; i++) {
            record.add(toHourItem(rowData[i]));
        }
    }

    public static SleepRecord parseSleepRecordDayItem(byte[] rowData) {
        // Frames shorter than 35 bytes give null; for longer frames only bytes 2 through 33 are
        // kept.
        if (rowData == null || rowData.length < 35) {
            return null;
        }

        byte[] dataContext = new byte[32];
        System.arraycopy(rowData, 2, dataContext, 0, 32);
        return new SleepRecord(dataContext);
    }

    /**
     * The highest bit pair goes to one and the lowest to four; 0x1B (00 01 10 11) gives one=0,
     * two=1, three=2, four=3. Masking with 0x03 after each shift keeps exactly two bits even when
     * a negative byte sign-extends.
     */
    private static SleepRecordHourItem toHourItem(byte rawData) {

        SleepRecordHourItem sleepRecordHourItem = new SleepRecordHourItem();
        sleepRecordHourItem.setFour((byte) (rawData & 0x03));
        sleepRecordHourItem.setThree((byte) ((rawData >> 2) & 0x03));
        sleepRecordHourItem.setTwo((byte) ((rawData >> 4) & 0x03));
        sleepRecordHourItem.setOne((byte) ((rawData >> 6) & 0x03));
        return sleepRecordHourItem;

    }

    public static class SleepRecordHourItem {
        //第一个15分钟
        private byte one;
        //第二个15分钟
        private byte two;

        private byte three;

        private byte four;

        public byte getOne() {
            return one;
        }

        public void setOne(byte one) {
            this.one = one;
        }

        public byte getTwo() {
            return two;
        }

        public void setTwo(byte two) {
            this.two = two;
        }

        public byte getThree() {
            return three;
        }

        public void setThree(byte three) {
            this.three = three;
        }

        public byte getFour() {
            return four;
        }

        public void setFour(byte four) {
            this.four = four;
        }
    }

}
