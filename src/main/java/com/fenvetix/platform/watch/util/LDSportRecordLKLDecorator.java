/*
 * Converts one day's band sport record into summaries of walking and running. The constructor does
 * all the work: it builds the record date from year, month and day, then groups the record's items
 * twelve at a time. Within each group it sorts each item's steps into walking or running and
 * scales distance by the matching stride from LDStepSize. getDate and getRecord only return the
 * stored results.
 */
package com.fenvetix.platform.watch.util;

import com.fenvetix.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDSportRecordLKLDecorator {
    private final String TAG = getClass().getSimpleName();

    /**
     * 记录日期
     */
    private Date mDate;

    /**
     * 运动记录列表
     */
    private List<SportsRecord.SportsRecordHourItem> mSportRecordHourItems;

    private LDSportRecord mLDSportRecord;
    private LDStepSize mLDStepSize;

    public LDSportRecordLKLDecorator(LDSportRecord ldSportRecord,LDStepSize ldStepSize) {
        mLDSportRecord = ldSportRecord;
        mLDStepSize = ldStepSize;

        int year = ldSportRecord.getYear();
        int month = ldSportRecord.getMonth();
        int day = ldSportRecord.getDayOfMonth();

        // Zero-pads the parts into yyyyMMdd so single-digit months and days parse, e.g. month 5
        // becomes "05".
        mDate = DateUtils.stringToDate(String.format("%04d%02d%02d", year, month, day),
                "yyyyMMdd");

        // A mode-0 item with more steps than this is counted as running, not walking.
        int WALK_STEP_UP_LIMIT = 600;
        int hours = 12;

        List<SportsRecord.SportsRecordHourItem> sportsRecordHourItems = new ArrayList<>();
        // The date is already set, but a record with year 0 leaves mSportRecordHourItems
        // unassigned, so getRecord then returns null rather than an empty list.
        if (mLDSportRecord.getYear() == 0) {
            return;
        }

        // Each pass takes twelve consecutive items (0-11, 12-23, ...) and emits one hour item;
        // subList needs i + 12 items to exist, so the item count must be a multiple of 12.
        for (int i = 0; i < mLDSportRecord.getSportRecordItems().size(); i += hours) {
            List<LDSportRecord.LDSportRecordItem> ldSportRecordItems = mLDSportRecord.getSportRecordItems()
                    .subList(i, i + hours);///0-11  12-23,
            int runStep = 0,walkStep = 0,runTime = 0,walkTime = 0,runDistance = 0,walkDistance = 0;
            for (int j = 0; j < ldSportRecordItems.size(); j++) {
                LDSportRecord.LDSportRecordItem item = ldSportRecordItems.get(j);
                // Mode-0 items go to walking for 1 to 600 steps and to running above 600; zero or
                // negative steps add nothing. Any other mode is running whatever the count. Each
                // counted item adds 5 to the time, e.g. 300 steps with walk stride 70 adds 21000
                // to walkDistance.
                if (item.getMode() == 0) {
                    if (item.getWalkStep() > 0 && item.getWalkStep() <= WALK_STEP_UP_LIMIT) {
                        walkStep += item.getWalkStep();
                        walkTime += 5;
                        walkDistance += (item.getWalkStep() * mLDStepSize.getWalkStep());
                    } else if (item.getWalkStep() > WALK_STEP_UP_LIMIT) {
                        runStep += item.getWalkStep();
                        runTime += 5;
                        runDistance += (item.getWalkStep() * mLDStepSize.getRunStep());
                    }
                } else {
                    runStep += item.getWalkStep();
                    runTime += 5;
                    runDistance += (item.getWalkStep() * mLDStepSize.getRunStep());
                }
            }
            SportsRecord.SportsRecordHourItem sportsRecordHourItem = new SportsRecord.SportsRecordHourItem();
            sportsRecordHourItem.setRunCount(runStep);
            sportsRecordHourItem.setRunTime(runTime);
            // Integer division by 100: a summed runDistance of 21050 is stored as 210.
            sportsRecordHourItem.setRunDistance(runDistance /100);

            sportsRecordHourItem.setWalkCount(walkStep);
            sportsRecordHourItem.setWalkTime(walkTime);
            sportsRecordHourItem.setWalkDistance(walkDistance /100);

            // Every hour item carries the whole record's distance and calorie, not a per-hour
            // share.
            sportsRecordHourItem.setDistance(mLDSportRecord.getDistance());
            sportsRecordHourItem.setCalorie(mLDSportRecord.getCalorie());
            sportsRecordHourItems.add(sportsRecordHourItem);
        }

        mSportRecordHourItems = sportsRecordHourItems;

    }

    public Date getDate() {
        return mDate;
    }

    public List<SportsRecord.SportsRecordHourItem> getRecord() {
        return mSportRecordHourItems;
    }
}
