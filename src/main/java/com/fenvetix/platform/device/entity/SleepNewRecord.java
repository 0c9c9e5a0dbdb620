/*
 * Converts sleep data from a band into one day's list of time slices, each tagged with one of the
 * STATUS constants. parseRowData takes the SDK's LDSleepRecord, whose items already carry start
 * and end times and an enum status. parseSleepRecord takes a SleepRecord of packed quarter-hour
 * codes and expands each hour entry into four 15-minute slices, building their times with
 * setRecordTime. Both parsers return a new instance and fill its date and slice list through the
 * setters.
 */
package com.fenvetix.platform.device.entity;

import android.util.Log;

import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.lkltestapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepNewRecord {

    /**
     * 0：深睡 1：浅睡 2：觉醒 3：脱戴
     */

    public static final int STATUS_DEEP = 0X00;
    public static final int STATUS_LIGHT = 0X01;
    public static final int STATUS_AWARE = 0X02;
    public static final int STATUS_TAKE_OFF = 0X03;

    private String date;
    /**
     * Null until a parser sets it; parseRowData given null returns an instance whose date and
     * record both stay null.
     */
    private ArrayList<SleepDetailItem> record;


    @Override
    public String toString() {
        return "SleepNewRecord{" +
                "date='" + date + '\'' +
                ", record=" + record +
                '}';
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SleepDetailItem> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<SleepDetailItem> record) {
        this.record = record;
    }

    public String getDate() {
        return date;
    }

    /**
     * Maps each SDK item one to one onto a SleepDetailItem, in list order, with times formatted by
     * DateUtil.formatDateHM. A null argument returns an empty instance rather than null, so
     * callers get an object but must still handle a null record list.
     */
    public static SleepNewRecord parseRowData(LDSleepRecord sleepRecords) {
        SleepNewRecord showSleep = new SleepNewRecord();

        if (sleepRecords == null) {
            return showSleep;
        }
        String dateTime = DateUtil.formatDateYMD(sleepRecords.getYear(), sleepRecords.getMonth(), sleepRecords.getDayOfMonth());
        showSleep.setDate(dateTime);
        List<LDSleepRecord.LDSleepRecordItem> ldSleepRecordItems = sleepRecords.getSleepRecordItems();
        ArrayList<SleepDetailItem> detailItems = new ArrayList<>();
        for (int i = 0; i < ldSleepRecordItems.size(); i++) {
            SleepDetailItem sleepDetailItem = new SleepDetailItem();
            byte startHour = ldSleepRecordItems.get(i).getStartHour();
            byte startMinute = ldSleepRecordItems.get(i).getStartMinute();
            byte endHour = ldSleepRecordItems.get(i).getEndHour();
            byte endMinute = ldSleepRecordItems.get(i).getEndMinute();
            LDSleepRecord.LDSleepStatus sleepStatus = ldSleepRecordItems.get(i).getSleepStatus();
            String startTime = DateUtil.formatDateHM(startHour, startMinute);
            String endTime = DateUtil.formatDateHM(endHour, endMinute);
            sleepDetailItem.setStartTime(startTime);
            sleepDetailItem.setEndTime(endTime);
            // SLEEP_STATUS_START and SLEEP_STATUS_LIGHT both become STATUS_LIGHT, and every enum
            // value not listed falls through to STATUS_TAKE_OFF.
            switch (sleepStatus) {
                case SLEEP_STATUS_START:
                    sleepDetailItem.setStatus(SleepNewRecord.STATUS_LIGHT);
                    break;
                case SLEEP_STATUS_DEEP:
                    sleepDetailItem.setStatus(SleepNewRecord.STATUS_DEEP);
                    break;
                case SLEEP_STATUS_LIGHT:
                    sleepDetailItem.setStatus(SleepNewRecord.STATUS_LIGHT);
                    break;
                default:
                    sleepDetailItem.setStatus(SleepNewRecord.STATUS_TAKE_OFF);
            }
            detailItems.add(sleepDetailItem);
        }
        showSleep.setRecord(detailItems);
        return showSleep;
    }


    /**
     * Expects a SleepRecord with a non-null date and record list; a null date throws here. The
     * date is formatted as yyyy-MM-dd from its millisecond time. N hour entries yield 4N slices,
     * ordered by hour and then by quarter.
     */
    public static SleepNewRecord parseSleepRecord (SleepRecord sleepRecord){

        SleepNewRecord sleepNewRecord = new SleepNewRecord();


        //设置日期
        sleepNewRecord.setDate(DateUtil.parseString(sleepRecord.getDate().getTime(),"yyyy-MM-dd"));
        Log.e("sleepDATE",sleepNewRecord.getDate()+"");
        //设置详细的睡眠记录
        ArrayList<SleepRecord.SleepRecordHourItem> record = sleepRecord.getRecord();
        ArrayList<SleepDetailItem> sleepDetails = new ArrayList<>();
        for (int i = 0; i < record.size(); i++) {
            // j is the 0-based quarter, but setRecordTime takes it 1-based; for hour index 3 and j
            // = 1 the slice runs from "03:15:00" to "03:30:00".
            for (int j = 0; j < 4; j ++){
                SleepDetailItem sleepDetailItem = new SleepDetailItem();
                sleepDetailItem.setStartTime(setRecordTime(i,j + 1,true));
                sleepDetailItem.setEndTime(setRecordTime(i,j + 1,false));
                byte rawData ;
                // Quarter 0 reads field one and quarter 3 reads field four, which matches the
                // high-to-low bit order SleepRecord unpacks.
                switch (j){
                    case 0:
                        rawData = record.get(i).getOne();
                        break;
                    case 1:
                        rawData = record.get(i).getTwo();
                        break;
                    case 2:
                        rawData = record.get(i).getThree();
                        break;
                    default:
                        rawData = record.get(i).getFour();
                        break;

                }

                // Raw 0 becomes STATUS_DEEP, 1 and 2 become STATUS_LIGHT, and any other value,
                // including 3, becomes STATUS_TAKE_OFF.
                switch (rawData){
                    case 0x01:
                        sleepDetailItem.setStatus(SleepNewRecord.STATUS_LIGHT);
                        break;
                    case 0x00:
                        sleepDetailItem.setStatus(SleepNewRecord.STATUS_DEEP);
                        break;
                    case 2:
                        sleepDetailItem.setStatus(SleepNewRecord.STATUS_LIGHT);
                        break;
                    default:
                        sleepDetailItem.setStatus(SleepNewRecord.STATUS_TAKE_OFF);
                        break;

                }
                sleepDetails.add(sleepDetailItem);

                Log.e("sleepdaydetail",sleepDetailItem.getStartTime() +" " + sleepDetailItem.getEndTime() + " " +sleepDetailItem.getStatus() +" "+sleepNewRecord.getDate());
            }
        }

        sleepNewRecord.setRecord(sleepDetails);


        return sleepNewRecord;
    }



    /**
     * One slice of sleep, with preformatted start and end strings and a STATUS constant.
     */
    public static class SleepDetailItem {
        //睡眠开始时间
        private String startTime;
        //睡眠结束时间
        private String endTime;
        //睡眠状态，0：深睡 1：浅睡 2：觉醒 3：脱戴
        private int status;

        @Override
        public String toString() {
            return "SleepDetailItem{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", status=" + status +
                    "}\n";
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Builds a time string from hour index i and 1-based quarter j. isUp selects the quarter's
     * start minute (j-1)*15; otherwise the end minute j*15 is used. Only the hour is zero-padded.
     * For example, i = 7, j = 3, isUp true gives "07:30:00".
     */
    private static String setRecordTime(int i, int j ,boolean isUp){
        StringBuilder stringBuilder = new StringBuilder();

        if(i < 10){
            stringBuilder.append("0");
        }
        stringBuilder.append(i + ":");

        if(isUp){
            stringBuilder.append(""+ ((j-1) *15));

        }else {
            stringBuilder.append(""+ (j * 15));
        }
        stringBuilder.append(":00");


        return stringBuilder.toString();
    }
}
