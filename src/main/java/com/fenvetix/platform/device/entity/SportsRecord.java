/*
 * Holds one day's activity as a date plus a list of per-hour items. The nested class carries the
 * walk and run counts, times and distances for one hour, together with distance and calorie
 * values. Both levels are plain mutable beans: setters store values unchecked, and the list is
 * kept by reference, so later changes a caller makes to it show through getRecord.
 */
package com.fenvetix.platform.device.entity;

import java.util.Date;
import java.util.List;

/**
 * One day of steps split into hours.
 */
public class SportsRecord {
    private Date date;
    /**
     * Null until setRecord is called; nothing here orders the items or fixes their count at 24, so
     * a consumer that maps list index to hour depends on how the list was filled.
     */
    private List<SportsRecordHourItem> record;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<SportsRecordHourItem> getRecord() {
        return record;
    }

    public void setRecord(List<SportsRecordHourItem> record) {
        this.record = record;
    }

    /**
     * Steps, minutes and metres walked and run in one hour, with the day's distance and calorie.
     */
    public static class SportsRecordHourItem {
        private int walkCount;
        private int walkTime;
        private int walkDistance;
        private int runCount;
        private int runTime;
        private int runDistance;
        /**
         * Separate from walkDistance and runDistance; nothing here computes it as their sum, so
         * the three values can disagree.
         */
        private int distance;
        private int calorie;

        public int getWalkCount() {
            return walkCount;
        }

        public void setWalkCount(int walkCount) {
            this.walkCount = walkCount;
        }

        public int getWalkTime() {
            return walkTime;
        }

        public void setWalkTime(int walkTime) {
            this.walkTime = walkTime;
        }

        public int getWalkDistance() {
            return walkDistance;
        }

        public void setWalkDistance(int walkDistance) {
            this.walkDistance = walkDistance;
        }

        public int getRunCount() {
            return runCount;
        }

        public void setRunCount(int runCount) {
            this.runCount = runCount;
        }

        public int getRunTime() {
            return runTime;
        }

        public void setRunTime(int runTime) {
            this.runTime = runTime;
        }

        public int getRunDistance() {
            return runDistance;
        }

        public void setRunDistance(int runDistance) {
            this.runDistance = runDistance;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }
    }
}
