/*
 * Turns records stored through LitePal into chart data for sleep, step and vital-sign views. Sleep
 * records for the stored band address are loaded for one week, split into seven day windows,
 * rebuilt by handleSleepData into a start-ordered list of typed segments (0, 1, 2) and totalled
 * into one SleepWeekModel per day. getDateOnDay and the getAMMshow methods query DBModel rows for
 * a day, week or month window, shifting the window edges per column, and the getAMMshow methods
 * reduce them to averages and extremes. The getEvery methods bucket a list of such rows by hour,
 * weekday or day-of-month index, either averaging each bucket or keeping one row per bucket. The
 * static sleepModels list holds the last week query between calls.
 */
package com.quavovik.zhukeyunfu.manager;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.SleepChartModel;
import com.quavovik.zhukeyunfu.model.SleepModel;
import com.quavovik.zhukeyunfu.model.SleepWeekModel;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DataUtilsManager {
    private static final String TAG = "DataUtilsManager";
    /**
     * Milliseconds in one day, 24 × 3600 × 1000 = 86,400,000; the product fits in an int before it
     * is widened to long. It steps between days in the week and month windows, and its half (12
     * hours) offsets the sleep windows.
     */
    private static long TimeInMillisPerDay = 24 * 3600 * 1000;

    /**
     * Milliseconds in one hour, 3,600,000; its half, 30 minutes, is the shift applied to every
     * step-count window in getDateOnDay.
     */
    private static long TimeInMillisPerHour = 3600 * 1000;
    /**
     * Result of the last week query in getSleepWeekDate, kept in a static field shared by every
     * caller with no locking. When no band address is stored the query is skipped and the list
     * from an earlier call is grouped again; on a first call that stays null and the week list
     * comes back empty.
     */
    private static List<SleepModel> sleepModels;
    //获取一周中七天睡眠时间
    public static List<SleepWeekModel> getSleepWeekDate(Context context,long timeInmills) {
        // Builds one SleepWeekModel per day: the week's records are loaded, split into seven day
        // windows from the last day back to the first, each window is turned into chart segments
        // by handleSleepData and totalled, and the list is reversed at the end so it runs from the
        // first day to the last.
        List<List<SleepChartModel>> listChartAll = new ArrayList<>();
        List<SleepWeekModel> listOutput = new ArrayList<>();
        // The Calendar is set to the current moment, not to timeInmills, so the weekday used for
        // every offset below is today's, while the offsets themselves are counted from
        // timeInmills.
        Calendar ca = Calendar.getInstance();

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so i − 1 is the number of
        // days back to Sunday and 7 − i the number of days ahead to Saturday.
        int i = ca.get(Calendar.DAY_OF_WEEK);

        // The week starts i − 1 days before timeInmills and a further 3 hours earlier, so records
        // starting up to 3 hours before the first day's moment are included. Example: on a Tuesday
        // (i = 3) startWeek = timeInmills − 2 days − 3 h. The int products stay below
        // Integer.MAX_VALUE because i is at most 7.
        long startWeek=timeInmills - (i - 1) * 24 * 3600 * 1000 - 3 * 3600 * 1000;
        // Exactly 7 days minus 1 ms after startWeek; 7 × 86,400,000 = 604,800,000 still fits in an
        // int, and the −1 keeps the inclusive SQL between from reaching the next week's first
        // instant.
        long endWeek =startWeek+ 7 * 24 * 3600 * 1000-1;
        // The band address is read under the key AppApplication.baseInfo.ID; only records carrying
        // this address are loaded.
        String band_address= SPUtils.getString(context, AppApplication.baseInfo.ID);
        if (band_address!= null) {
            // Loads this band's records whose start lies in [startWeek, endWeek], newest first;
            // the order does not matter later because handleSleepData sorts each day's list again.
            sleepModels=  DataSupport.where("bandAddress = ? and startTimeInMillis between ? and ?",band_address,String.valueOf(startWeek),String.valueOf(endWeek)).order("startTimeInMillis desc").find(SleepModel.class);
        }

        // listTwo receives seven lists, index 0 for the last day of the week down to index 6 for
        // the first.
        List<List<SleepModel>> listTwo = new ArrayList<>();
        // Without a loaded list listTwo stays empty, nothing is charted and the method returns an
        // empty list.
        if(sleepModels != null) {
            // Every record is tested against every day window; the windows are 12 hours long and
            // 24 hours apart, so no record can land in two days, and a record outside all windows
            // is left out.
            for (int s = 0; s < 7; s++) {
                List<SleepModel> model=new ArrayList<>();
                for (int k = 0; k < sleepModels.size(); k++) {
                    long startTimeInMillis = sleepModels.get(k).getStartTimeInMillis();
                    // time is timeInmills moved to the week's last day (7 − i days ahead) and then
                    // back s days. Example: i = 3 and s = 0 give timeInmills + 4 days; s = 6 gives
                    // timeInmills − 2 days, the same day startWeek was built from.
                    long time = timeInmills + (7 - i) * 24 * 3600 * 1000 - s * 24 * 3600 * 1000;

                    // A record belongs to the day when its start lies from 3 hours before to 9
                    // hours after that day's time, both ends inclusive.
                    if (time-3*3600*1000<=startTimeInMillis&&startTimeInMillis<=time+9*3600*1000) {
                        model.add(sleepModels.get(k));
                    }
                }
                // A day with no records still gets an empty list, so the seven positions stay
                // aligned with the days.
                listTwo.add(model);

            }
        }
        for(List<SleepModel> each:listTwo){
            Log.i("zgy","一星期的所有数据"+each.toString() );
        }

        if (listTwo != null) {
            for (int j = 0; j < listTwo.size(); j++) {
                // handleSleepData sorts and prunes each day list in place, so the lists held in
                // listTwo are changed by this call.
                listChartAll.add(handleSleepData(listTwo.get(j)));
            }

        }

       // Totals each day's segments; a day with no segments still yields a model with all totals
       // and startTime equal to 0, so the output has exactly one entry per day list.
       for(int h=0;h<listChartAll.size();h++){
           long sleep_time = 0;
           long shallow_sleep_time = 0;
           long deep_sleep_time = 0;
           long wakeupTime=0;
           int wakeupCount=0;
           long startTime=0;
           SleepWeekModel model = new SleepWeekModel();
           List<SleepChartModel> models = listChartAll.get(h);
           if(models.size()!=0) {
               // handleSleepData returns segments sorted by start, so the first one gives the
               // earliest start of the day.
               startTime=models.get(0).getStartTime();
               for (int k = 0; k < models.size(); k++) {
                   // Types 1 and 2 both count toward sleep_time and are also kept apart as the
                   // shallow (1) and deep (2) totals; type 0 is counted separately. Durations are
                   // summed as handleSleepData stored them: whole minutes where it derived them
                   // from timestamps, the record's sleep_time where it copied that.
                   if(models.get(k).getType()==1||models.get(k).getType()==2){
                       sleep_time+=models.get(k).getDuration();
                       if (models.get(k).getType() == 1 ) {
                           shallow_sleep_time += models.get(k).getDuration();
                       }
                       if (models.get(k).getType() == 2 ) {
                           deep_sleep_time += models.get(k).getDuration();
                       }
                   }else if(models.get(k).getType()==0){
                       // Each type 0 segment counts as one wake-up whatever its length, and its
                       // duration adds to the wake total.
                       wakeupCount+=1;
                       wakeupTime+=models.get(k).getDuration();
                   }
               }

           }
           model.setSleep_time(sleep_time);
           // setShadow_sleep_time receives the type 1 total collected above.
           model.setShadow_sleep_time(shallow_sleep_time);
           model.setDeep_sleep_time(deep_sleep_time);
           model.setWakeup_times(wakeupCount);
           model.setWakeup_time(wakeupTime);
           model.setStartTime(startTime);
           listOutput.add(model);
       }


        //横坐标为星期的形式时进行反转集合
        Collections.reverse(listOutput);

        return listOutput;
    }

    /**
     * Loads every sleep record of the given band with no time limit and in LitePal's default
     * order; a null address gives null rather than an empty list.
     */
    public static List<SleepModel> getSleepDate(String band_address) {
        if (band_address != null) {
            List<SleepModel> sleepModels = DataSupport.where("bandAddress = ?",band_address).find(SleepModel.class);
            return sleepModels;
        }else {
            return null;
        }
    }
    /**
     * Turns one day's SleepModel records into chart segments: sleep_id 2 records become type 2,
     * gaps and runs around them are filled with type 1, and the time between consecutive sleep_id
     * 1 records becomes type 0. Duplicate segments are then dropped and the result sorted by
     * start. The caller's list is sorted and pruned in place; an empty list gives an empty result.
     */
    public static List<SleepChartModel> handleSleepData(List<SleepModel> models) {
        // Sorts ascending by start time; every later pass compares a record with its successor and
        // relies on this order.
        Collections.sort(models, new Comparator<SleepModel>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(SleepModel o1, SleepModel o2) {
                long o1DateLong = (o1).getStartTimeInMillis();
                long o2DateLong = (o2).getStartTimeInMillis();
                // Returns −1, 0 or 1 from a direct comparison of the two starts, so no subtraction
                // of two longs can overflow.
                return o1DateLong < o2DateLong ? -1: (o1DateLong == o2DateLong ? 0: 1);
            }
        });
        // Removes a record when its successor has the same start, end and sleep_id, then steps j
        // back so the record moved into position j is compared again. Only duplicates that sit
        // next to each other after the sort are caught. Example: starts [10, 10, 20] with equal
        // ends and ids leave [10, 20].
        for(int j=0;j<models.size();j++){
            if(j != models.size()-1) {
                // Start and end are boxed Long values compared with equals, which compares the
                // numbers rather than the object references.
                if (models.get(j).getStartTimeInMillis().equals(models.get(j + 1).getStartTimeInMillis()) && models.get(j).getEntTimeInMillis().equals(models.get(j + 1).getEntTimeInMillis())&&models.get(j).getSleep_id()==models.get(j+1).getSleep_id()) {
                    models.remove(j);
                    j--;
                }
            }
        }
        Log.i("zgy","去掉重复的"+models.toString() );
        // listAll collects the segments; listTwo collects the sleep_id 1 records in start order
        // for the two later passes.
        List<SleepChartModel> listAll = new ArrayList<>();
        List<SleepModel> listTwo = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if(models.get(i).getSleep_id()==1){
                listTwo.add(models.get(i));
            }
            // Each sleep_id 2 record becomes a type 2 segment whose duration is the record's
            // stored sleep_time, not a value derived from its timestamps.
            if (models.get(i).getSleep_id()==2) {
                SleepChartModel modelfour = new SleepChartModel();
                modelfour.setDuration(models.get(i).getSleep_time());
                modelfour.setStartTime(models.get(i).getStartTimeInMillis());
                modelfour.setEndTime(models.get(i).getEntTimeInMillis());
                modelfour.setType(2);
                listAll.add(modelfour);
        }
        // Records other than the last are compared with their successor; the first test can add a
        // segment on its own, and of the chained tests that follow at most one adds a segment.
        if (i != models.size() - 1) {

                // Only the first record, when it has sleep_id 1 and ends before its successor
                // starts, is copied as a type 1 segment on its own.
                if(i==0&&models.get(i).getSleep_id()==1&& models.get(i).getEntTimeInMillis()-models.get(i+1).getStartTimeInMillis()<0){
                    SleepChartModel modeltwo = new SleepChartModel();
                    // Uses the stored sleep_time as duration, unlike the branches that divide a
                    // timestamp difference by 60,000.
                    modeltwo.setDuration(models.get(i).getSleep_time());
                    modeltwo.setStartTime(models.get(i).getStartTimeInMillis());
                    modeltwo.setEndTime(models.get(i).getEntTimeInMillis());
                    modeltwo.setType(1);
                    listAll.add(modeltwo);
                }


            // A positive gap between two records whose ids are both other than 1 is filled with a
            // type 1 segment. Example: one record ends at 01:00 and the next starts at 01:30,
            // giving a 30-minute segment from 01:00 to 01:30.
            if ((models.get(i + 1).getStartTimeInMillis() - models.get(i).getEntTimeInMillis())>0&&models.get(i + 1).getSleep_id()!=1&&models.get(i).getSleep_id()!=1) {
                //添加中间的数据
                SleepChartModel modelthree = new SleepChartModel();
                // Integer division by 60,000 turns milliseconds into whole minutes and drops the
                // remainder: 90,500 ms gives 1.
                modelthree.setDuration((models.get(i + 1).getStartTimeInMillis() - models.get(i).getEntTimeInMillis())/60000);
                modelthree.setStartTime(models.get(i).getEntTimeInMillis());
                modelthree.setEndTime(models.get(i + 1).getStartTimeInMillis());
                modelthree.setType(1);
                listAll.add(modelthree);

            }else if((models.get(i + 1).getStartTimeInMillis() - models.get(i).getEntTimeInMillis())==0){

                //添加现在的数据
                SleepChartModel modelOne = new SleepChartModel();
                // When the successor starts exactly where this record ends, whatever the two ids
                // are, the successor's own span is added as a type 1 segment in minutes.
                modelOne.setDuration((models.get(i + 1).getEntTimeInMillis() - models.get(i+1).getStartTimeInMillis())/60000);
                modelOne.setStartTime(models.get(i+1).getStartTimeInMillis());
                modelOne.setEndTime(models.get(i+1).getEntTimeInMillis());
                modelOne.setType(1);
                listAll.add(modelOne);
            }else if (models.get(i).getSleep_id()==1&&models.get(i+1).getSleep_id()!=2) {
                //添加现在的数据
                SleepChartModel modelOne = new SleepChartModel();
                // Reached when the records overlap, or when a positive gap involves a sleep_id 1
                // record: a sleep_id 1 record not followed by a sleep_id 2 record is copied as
                // type 1 with its stored sleep_time.
                modelOne.setDuration(models.get(i).getSleep_time());
                modelOne.setStartTime(models.get(i).getStartTimeInMillis());
                modelOne.setEndTime(models.get(i).getEntTimeInMillis());
                modelOne.setType(1);
                listAll.add(modelOne);

            } else if(models.get(i + 1).getSleep_id()==2){
                //添加中间的数据
                SleepChartModel modelThree = new SleepChartModel();
                // Otherwise, when the successor has sleep_id 2, the span from this record's start
                // to the successor's start becomes type 1. Example: start 23:00 and successor
                // start 23:45 give 45 minutes.
                modelThree.setDuration( (models.get(i + 1).getStartTimeInMillis() -models.get(i).getStartTimeInMillis())/60000);
                modelThree.setStartTime(models.get(i).getStartTimeInMillis());
                modelThree.setEndTime(models.get(i+1).getStartTimeInMillis());
                modelThree.setType(1);
                listAll.add(modelThree);

            }
        } else {
            // The last record has no successor: sleep_id 1 becomes a type 1 segment and any other
            // id a type 2 segment, both timed from the timestamps. For a last sleep_id 2 record
            // this adds a second type 2 entry right after the one added above; the duplicate pass
            // removes one of the pair when both durations are equal.
            if (models.get(models.size() - 1).getSleep_id()==1) {

                SleepChartModel modelTwo = new SleepChartModel();
                modelTwo.setDuration((models.get(models.size()-1).getEntTimeInMillis() - models.get(models.size()-1).getStartTimeInMillis())/60000);
                modelTwo.setStartTime(models.get(models.size()-1).getStartTimeInMillis());
                modelTwo.setEndTime(models.get(models.size()-1).getEntTimeInMillis());
                modelTwo.setType(1);
                listAll.add(modelTwo);
            }else {
                SleepChartModel modelFour = new SleepChartModel();
                modelFour.setDuration((models.get(models.size()-1).getEntTimeInMillis() - models.get(models.size()-1).getStartTimeInMillis())/60000);
                modelFour.setStartTime(models.get(models.size()-1).getStartTimeInMillis());
                modelFour.setEndTime(models.get(models.size()-1).getEntTimeInMillis());
                modelFour.setType(2);
                listAll.add(modelFour);
            }
        }
    }
        // Second pass: for each sleep_id 2 record followed by a sleep_id 1 record, finds the
        // sleep_id 1 entry in listTwo that ends where that successor ends and adds a type 1
        // segment from the end of the sleep_id 2 record to the end of the listTwo entry just
        // before the match.
        for(int i=0;i<models.size();i++) {
            if (i != models.size() - 1) {
                if(models.get(i).getSleep_id()==2) {
                    if (models.get(i + 1).getSleep_id() == 1){
                        // Despite its name this is the end of the sleep_id 2 record, used as the
                        // start of the new segment.
                        long startTimeInMillis = models.get(i).getEntTimeInMillis();
                        long entTimeInMillis = models.get(i + 1).getEntTimeInMillis();
                        Log.i("ddd","fadf"+entTimeInMillis);
                        Log.i("ddd",listTwo.size()+"");
                        for (int k = 0; k < listTwo.size(); k++) {
                            Log.i("ddd",listTwo.get(k).getEntTimeInMillis()+"");
                            // k != 0 is required because the segment's end is read from listTwo[k
                            // − 1], which a match at index 0 does not have.
                            if(k!=0&&listTwo.get(k).getEntTimeInMillis() == entTimeInMillis){
                                Log.i("ddd","fadfdfa");
                                SleepChartModel modelfive = new SleepChartModel();
                                // Whole minutes from the end of the sleep_id 2 record to the
                                // earlier sleep_id 1 record's end. Example: 02:00 to 03:10 gives
                                // 70.
                                modelfive.setDuration((listTwo.get(k-1).getEntTimeInMillis() - startTimeInMillis)/60000);
                                modelfive.setStartTime(startTimeInMillis);
                                modelfive.setEndTime(listTwo.get(k-1).getEntTimeInMillis());
                                modelfive.setType(1);
                                listAll.add(modelfive);
                            }
                        }
                    }
                }
            }
        }
        // Third pass over the sleep_id 1 records: consecutive pairs give type 0 segments for the
        // time between them, and a record ending after the day's last-starting record adds a type
        // 1 segment for the overhang.
        for (int i=0;i<listTwo.size();i++) {
            // Example: records 22:00–23:00 and 23:20–02:00 give a type 0 segment from 23:00 to
            // 23:20 lasting 20 minutes; a single sleep_id 1 record gives none.
            if (listTwo.size()>1&&i != listTwo.size() - 1) {
                SleepChartModel modelfive = new SleepChartModel();
                modelfive.setDuration((listTwo.get(i+1).getStartTimeInMillis() - listTwo.get(i).getEntTimeInMillis() )/60000);
                modelfive.setStartTime(listTwo.get(i).getEntTimeInMillis());
                modelfive.setEndTime(listTwo.get(i+1).getStartTimeInMillis());
                modelfive.setType(0);
                listAll.add(modelfive);
            }
            // models is not empty here because listTwo holds only elements of models. Example: the
            // last-starting record ends at 05:00 and a sleep_id 1 record ends at 06:30, giving a
            // 90-minute type 1 segment from 05:00.
            if (models.get(models.size() - 1).getEntTimeInMillis()<listTwo.get(i).getEntTimeInMillis()){
                SleepChartModel modelfive = new SleepChartModel();
                modelfive.setDuration((listTwo.get(i).getEntTimeInMillis() - models.get(models.size()-1).getEntTimeInMillis() )/60000);
                modelfive.setStartTime(models.get(models.size()-1).getEntTimeInMillis());
                modelfive.setEndTime(listTwo.get(i).getEntTimeInMillis());
                modelfive.setType(1);
                listAll.add(modelfive);
            }


        }
        // Drops an entry when the next one has the same type, duration and start, stepping back so
        // runs collapse; this runs before the final sort, so only entries that were added one
        // after the other are compared.
        for (int k=0;k<listAll.size();k++) {
            if(k!=listAll.size()-1) {
                if (listAll.get(k).getType()==listAll.get(k + 1).getType() && listAll.get(k).getDuration() == listAll.get(k + 1).getDuration() && listAll.get(k).getStartTime() == listAll.get(k + 1).getStartTime()) {
                    listAll.remove(k);
                    k--;

                }
            }
        }
        // The final order is by segment start; getSleepWeekDate takes the first entry as the day's
        // start time.
        Collections.sort(listAll, new Comparator<SleepChartModel>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(SleepChartModel o1, SleepChartModel o2) {
                long o1DateLong = (o1).getStartTime();
                long o2DateLong = (o2).getStartTime();
                return o1DateLong < o2DateLong ? -1: (o1DateLong == o2DateLong ? 0: 1);
            }
        });
        Log.i("zgy","listAll"+listAll.toString() );
        return listAll;
    }
    /**
     * Type code for a day window in getDateOnDay; weeks and months use the literals 1 and 2 there.
     */
    public static final int DAY = 0;


    /**
     * 连接数据库按日、周或月获取指定字段数据
     *
     * @param time   当前查找时间
     * @param ModelString  查找字段名
     * @param type   查找类型（0 日，1 周，2 月）
     */
    public static List<DBModel> getDateOnDay(long time, String ModelString, int type) {
        // Each query keeps only rows of type 1 with a non-zero value in the chosen column, ordered
        // by time ascending. The column name is concatenated into the SQL text, so ModelString
        // must name a DBModel column, such as the constants in the ModelString interface.
        long Start;
        // Used only to format the sleep window bounds for logging, as yyyy.MM.dd HH:mm.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Stays null when type is not 0, 1 or 2, and the method then returns null.
        List<DBModel> models = null;
        switch (type) {
            case DAY:
                // Start is the value DateUtils.getStartTimeStampOfDay gives for time; every day
                // window below is an offset from it.
                Start = DateUtils.getStartTimeStampOfDay(new Date(time));
                if (ModelString.equals(DataUtilsManager.ModelString.SLEEP_TIME)){//如果是查找睡眠数据
                    // The sleep window runs from 12 hours before Start plus one minute to 12 hours
                    // after Start, straddling Start. Example: Start at 00:00 gives 12:01 of the
                    // previous day to 12:00.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(Start -TimeInMillisPerDay/2+1000*60), String.valueOf(Start +TimeInMillisPerDay/2)).order("timeInMillis asc").find(DBModel.class);
                    Log.i("zgy", format.format(Long.valueOf(Start -TimeInMillisPerDay/2+1000*60)));
                    Log.i("zgy", format.format(Long.valueOf(Start + TimeInMillisPerDay/2)));
                }else {
                    if (ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT)){//如果是查找步数数据
                        // The step window is one day shifted 30 minutes later. Example: Start at
                        // 00:00 gives 00:30 to 00:30 of the next day, both ends inclusive.
                        models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(Start+TimeInMillisPerHour/2 ), String.valueOf(Start +TimeInMillisPerDay+TimeInMillisPerHour/2)).order("timeInMillis asc").find(DBModel.class);
                    }else {
                        // Other columns use Start up to 30 minutes before Start + 1 day. Example:
                        // Start at 00:00 gives 00:00 to 23:30.
                        models = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(Start ), String.valueOf(Start + TimeInMillisPerDay-TimeInMillisPerHour/2)).order("timeInMillis asc").find(DBModel.class);
                }
                }
                break;
            case 1:
                // i is the weekday index DateUtils.getLongForWeek gives for time; startWeek moves
                // back i − 1 days and endWeek forward 8 − i days, so the two are 7 days apart for
                // any i. Example: i = 3 gives time − 2 days and time + 5 days.
                int i = DateUtils.getLongForWeek(null, time);
                long startWeek = time - (i - 1) * TimeInMillisPerDay;
                long endWeek = time + (8 - i) * TimeInMillisPerDay;
                // Both ends are snapped by DateUtils.getStartTimeStampOfDay before they bound the
                // queries below.
                long startWeekSecond = DateUtils.getStartTimeStampOfDay(new Date(startWeek));
                long endWeekSecond = DateUtils.getStartTimeStampOfDay(new Date(endWeek));
                if (ModelString.equals(DataUtilsManager.ModelString.SLEEP_TIME)){//如果是查找睡眠数据
                    // Sleep rows use the snapped bounds unchanged; between is inclusive, so a row
                    // stamped exactly at endWeekSecond is included.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startWeekSecond), String.valueOf(endWeekSecond)).order("timeInMillis asc").find(DBModel.class);
                }else if (ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT)){//如果是查找步数数据
                    // Step rows use the same 30-minute shift as in the day case, at both ends.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startWeekSecond+TimeInMillisPerHour/2), String.valueOf(endWeekSecond+TimeInMillisPerHour/2)).order("timeInMillis asc").find(DBModel.class);
                }else {
                    // Other columns stop one second before endWeekSecond, leaving out a row
                    // stamped exactly at that boundary.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startWeekSecond), String.valueOf(endWeekSecond-1000)).order("timeInMillis asc").find(DBModel.class);
                }
                break;
            case 2:
                // j is the index DateUtils.getLongForMonth gives for time; startMonth is j − 1
                // days back and endMonth lies one day past the month's day count. Example: j = 10
                // in a 30-day month gives time − 9 days and time + 21 days, 30 days apart.
                int j = DateUtils.getLongForMonth(null, time);
                long startMonth = time - (j - 1) * TimeInMillisPerDay;
                long endMonth = time + (DateUtils.getDayCountForMonth(time) - j + 1) * TimeInMillisPerDay;
                long startMonthSecond = DateUtils.getStartTimeStampOfDay(new Date(startMonth));
                long endMonthSecond = DateUtils.getStartTimeStampOfDay(new Date(endMonth));
                if (ModelString.equals(DataUtilsManager.ModelString.SLEEP_TIME)){
                    // The month sleep window is moved 12 hours and one minute later at the start
                    // and 12 hours at the end; getEveryDayForMonthListsStep moves non-step rows
                    // back by the same 12 hours and one minute before bucketing them.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startMonthSecond+TimeInMillisPerDay/2+1000*60), String.valueOf(endMonthSecond+TimeInMillisPerDay/2)).order("timeInMillis asc").find(DBModel.class);

                }else if (ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT)){
                    // Step rows again use the 30-minute shift at both ends.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startMonthSecond+TimeInMillisPerHour/2), String.valueOf(endMonthSecond+TimeInMillisPerHour/2)).order("timeInMillis asc").find(DBModel.class);
                }else {
                    // Other columns end one second before endMonthSecond.
                    models=DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1 ", String.valueOf(startMonthSecond), String.valueOf(endMonthSecond-1000)).order("timeInMillis asc").find(DBModel.class);
                }
                break;
        }


        return models;

    }
    /**
     * Returns the reduction of addAMMToIntegerData over one day, or null when no row matches.
     */
    public static List<Integer> getAMMshowForDay(long time, String ModelString) {
        // The window runs from this day start to the next day's start, both inclusive.
        long startTimeStampOfDay = DateUtils.getStartTimeStampOfDay(new Date(time));
        // Sorted by the chosen column so addAMMToIntegerData can read the minimum and maximum from
        // the two ends.
        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startTimeStampOfDay), String.valueOf(startTimeStampOfDay + TimeInMillisPerDay)).order(ModelString+" asc").find(DBModel.class);
        // Same filter sorted by bloodPressure_low; only the bloodPressure_high case reads this
        // second list.
        List<DBModel> model = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startTimeStampOfDay), String.valueOf(startTimeStampOfDay + TimeInMillisPerDay)).order(DataUtilsManager.ModelString.BLOODPRESSURE_LOW+" asc").find(DBModel.class);
        // An empty first list returns null, and since both queries share one filter the second is
        // then empty too, so addAMMToIntegerData never divides by zero.
        if (models.size() != 0) {
            List<Integer> listOut = addAMMToIntegerData(models, model, ModelString);
            return listOut;
        } else {
            return null;
        }
    }

    /**
     * Same reduction as getAMMshowForDay over the week window of getDateOnDay, with the snapped
     * bounds used unchanged and no per-column shift.
     */
    public static List<Integer> getAMMshowForWeek(long time, String ModelString) {
        int i = DateUtils.getLongForWeek(null, time);

        // Same arithmetic as in getDateOnDay: startWeek and endWeek are 7 days apart before
        // snapping.
        long startWeek = time - (i - 1) * TimeInMillisPerDay;
        long endWeek = time + (8 - i) * TimeInMillisPerDay;
        long startWeekSecond = DateUtils.getStartTimeStampOfDay(new Date(startWeek));
        long endWeekSecond = DateUtils.getStartTimeStampOfDay(new Date(endWeek));


        // Both queries use the inclusive bounds, so a row at endWeekSecond is counted as well.
        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startWeekSecond), String.valueOf(endWeekSecond)).order(ModelString+" asc").find(DBModel.class);
        List<DBModel> model = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startWeekSecond), String.valueOf(endWeekSecond)).order(DataUtilsManager.ModelString.BLOODPRESSURE_LOW+" asc").find(DBModel.class);

        if (models.size() != 0) {
            List<Integer> listOut = addAMMToIntegerData(models, model, ModelString);
            return listOut;
        } else {
            return null;
        }
    }

    /**
     * Same reduction over the month window of getDateOnDay, without the per-column shifts used
     * there.
     */
    public static List<Integer> getAMMshowForMonth(long time, String ModelString) {
        int i = DateUtils.getLongForMonth(null, time);

        long startMonth = time - (i - 1) * TimeInMillisPerDay;
        // Example: index 31 of a 31-day month gives startMonth = time − 30 days and endMonth =
        // time + 1 day.
        long endMonth = time + (DateUtils.getDayCountForMonth(time) - i + 1) * TimeInMillisPerDay;
        long startMonthSecond = DateUtils.getStartTimeStampOfDay(new Date(startMonth));
        long endMonthSecond = DateUtils.getStartTimeStampOfDay(new Date(endMonth));

        List<DBModel> models = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startMonthSecond), String.valueOf(endMonthSecond)).order(ModelString+" asc").find(DBModel.class);
        List<DBModel> model = DataSupport.where("timeInMillis between ? and ? and " + ModelString + "!=0 and type=1", String.valueOf(startMonthSecond), String.valueOf(endMonthSecond)).order(DataUtilsManager.ModelString.BLOODPRESSURE_LOW+" asc").find(DBModel.class);

        if (models.size() != 0) {
            List<Integer> listOut = addAMMToIntegerData(models, model, ModelString);
            return listOut;
        } else {
            return null;
        }
    }

    /**
     * Reduces rows sorted ascending by the chosen column into [average, maximum, minimum], the
     * average being the integer sum divided by the row count and truncated. For bloodPressure_high
     * the list has six values: high average, high maximum, low minimum, low average, high minimum
     * and low maximum. Any other column gives an empty list. models must not be empty.
     */
    private static List<Integer> addAMMToIntegerData(List<DBModel> models, List<DBModel> models2, String ModelString) {
        List<Integer> output = new ArrayList<>();
        // sum collects the chosen column; low collects bloodPressure_low, and only in the
        // bloodPressure_high case.
        int sum = 0;
        int low = 0;
        for (int k = 0; k < models.size(); k++) {
            // The labelled break leaves only the switch, as a plain break would, and the loop
            // moves to the next row.
            range_block:
            switch (ModelString) {
                case DataUtilsManager.ModelString.HEARTRATE:
                    sum += models.get(k).getHeartRate();
                    break range_block;
                case DataUtilsManager.ModelString.BLOODOXYGEN:
                    sum += models.get(k).getBloodOxygen();
                    break range_block;
                case DataUtilsManager.ModelString.TIRED_VALUE:
                    sum += models.get(k).getTiredValue();
                    break range_block;
                case DataUtilsManager.ModelString.BLOODPRESSURE_HIGH:
                    // One pass sums both pressures of each row.
                    sum += models.get(k).getBloodPressure_high();
                    low += models.get(k).getBloodPressure_low();
                    break range_block;

            }

        }
        range_block2:
        switch (ModelString) {
            case DataUtilsManager.ModelString.HEARTRATE:
                // Example: heart rates 68, 70 and 75 sorted ascending give [71, 75, 68], the
                // average being 213 / 3 = 71.
                output.add(sum / models.size());
                output.add(models.get(models.size()-1).getHeartRate());
                output.add(models.get(0).getHeartRate());
                break range_block2;
            case DataUtilsManager.ModelString.BLOODOXYGEN:
                output.add(sum / models.size());
                output.add(models.get(models.size()-1).getBloodOxygen());
                output.add(models.get(0).getBloodOxygen());
                break range_block2;
            case DataUtilsManager.ModelString.TIRED_VALUE:
                output.add(sum / models.size());
                output.add(models.get(models.size()-1).getTiredValue());
                output.add(models.get(0).getTiredValue());
                break range_block2;
            case DataUtilsManager.ModelString.BLOODPRESSURE_HIGH:
                output.add(sum / models.size());
                // The last row of the list sorted by bloodPressure_high holds the highest value.
                output.add(models.get(models.size()-1).getBloodPressure_high());

                // models2 is sorted by bloodPressure_low, so its first row holds the lowest low
                // pressure.
                output.add(models2.get(0).getBloodPressure_low());
                // low was summed over models, which holds the same rows as models2 because both
                // queries share one filter, so this division gives the low-pressure average.
                output.add(low / models2.size());
                output.add(models.get(0).getBloodPressure_high());
                output.add(models2.get(models2.size()-1).getBloodPressure_low());
                break range_block2;

        }

        return output;
    }

    /**
     * Divides each of the five summed fields by count and appends the model only when its time is
     * not null; the bucket methods rely on that check to leave out buckets no row reached. In the
     * averaging methods a bucket's time and its counter change together, so count is at least 1
     * when the division runs.
     */
    private static void swithAddModels(List<DBModel> modelList, DBModel model, int count){
        if (model.getTimeInMillis() != null) {
            // Integer division truncates: a summed heart rate of 145 over 2 rows stores 72.
            model.setHeartRate(model.getHeartRate()/count);
            model.setBloodOxygen(model.getBloodOxygen()/count);
            model.setBloodPressure_high(model.getBloodPressure_high()/count);
            model.setBloodPressure_low(model.getBloodPressure_low()/count);
            model.setTiredValue(model.getTiredValue()/count);
            modelList.add(model);
        }
    }
    /**
     * Adds the five vital-sign fields of model into modelAll; other columns are not summed.
     */
    private static void sumDBModels(DBModel modelAll, DBModel model) {
        modelAll.setBloodOxygen(modelAll.getBloodOxygen() + model.getBloodOxygen());
        modelAll.setHeartRate(modelAll.getHeartRate() + model.getHeartRate());
        modelAll.setBloodPressure_high(modelAll.getBloodPressure_high() + model.getBloodPressure_high());
        modelAll.setBloodPressure_low(modelAll.getBloodPressure_low() + model.getBloodPressure_low());
        modelAll.setTiredValue(modelAll.getTiredValue() + model.getTiredValue());
        // The time is overwritten on each call, so a bucket keeps the time of the last row added
        // to it, in input order.
        modelAll.setTimeInMillis(model.getTimeInMillis());
    }

    /**
     * 将每七天的数据整合
     */
    public static List<DBModel> getEveryDayForWeekLists(List<DBModel> models) {
        // Null or empty input gives null, not an empty list.
        if (models == null || models.size() == 0) {
            return null;
        }
        // Rows are bucketed by the weekday index DateUtils.getLongForWeek gives, 1 to 7, summed
        // and then averaged; the result holds one averaged model per index that had rows, in index
        // order, so it can be shorter than seven.
        List<DBModel> modelListAll = new ArrayList<DBModel>();
        DBModel modelOne = new DBModel();
        DBModel modelTwo = new DBModel();
        DBModel modelThree = new DBModel();
        DBModel modelFour = new DBModel();
        DBModel modelFive = new DBModel();
        DBModel modelSix = new DBModel();
        DBModel modelSeven = new DBModel();
        int number1 = 0;
        int number2 = 0;
        int number3 = 0;
        int number4 = 0;
        int number5 = 0;
        int number6 = 0;
        int number7 = 0;
        for (int j = 0; j < models.size(); j++) {
            // Logs the weekday index of each row.
            Log.i("weekheart",DateUtils.getLongForWeek(null,models.get(j).getTimeInMillis())+"");//获取当前天是星期几
            Weekday:
            switch (DateUtils.getLongForWeek(null,models.get(j).getTimeInMillis())) {
                case 1:
                    // Example: heart rates 70 and 75 on index 2 sum to 145 here, and
                    // swithAddModels later stores 145 / 2 = 72.
                    sumDBModels(modelOne, models.get(j));
                    number1++;
                    break Weekday;
                case 2:
                    sumDBModels(modelTwo, models.get(j));
                    number2++;
                    break Weekday;
                case 3:
                    sumDBModels(modelThree, models.get(j));
                    number3++;
                    break Weekday;
                case 4:
                    sumDBModels(modelFour, models.get(j));
                    number4++;
                    break Weekday;
                case 5:
                    sumDBModels(modelFive, models.get(j));
                    number5++;
                    break Weekday;
                case 6:
                    sumDBModels(modelSix, models.get(j));
                    number6++;
                    break Weekday;
                case 7:
                    sumDBModels(modelSeven, models.get(j));
                    number7++;
                    break Weekday;
            }

        }
        // Called in index order, so the output runs from index 1 to 7 with indexes that had no
        // rows left out.
        swithAddModels(modelListAll,modelOne,number1);
        swithAddModels(modelListAll,modelTwo,number2);
        swithAddModels(modelListAll,modelThree,number3);
        swithAddModels(modelListAll,modelFour,number4);
        swithAddModels(modelListAll,modelFive,number5);
        swithAddModels(modelListAll,modelSix,number6);
        swithAddModels(modelListAll,modelSeven,number7);
        return modelListAll;

    }

    /**
     * Same bucketing by the hour DateUtils.getHourFromLong gives, 0 to 23: each hour's rows are
     * averaged and hours without rows are left out, so the list has at most 24 entries in hour
     * order. Null or empty input gives null.
     */
    public static List<DBModel> getEveryHourForLists(List<DBModel> models) {
        if (models == null || models.size() == 0) {
            return null;
        }
        List<DBModel> modelHourList = new ArrayList<DBModel>();
        // modelOne holds hour 0, modelTwo hour 1, and so on up to modelTwentyFour for hour 23;
        // numberN counts the rows of hour N.
        DBModel modelOne = new DBModel();
        DBModel modelTwo = new DBModel();
        DBModel modelThree = new DBModel();
        DBModel modelFour = new DBModel();
        DBModel modelFive = new DBModel();
        DBModel modelSix = new DBModel();
        DBModel modelSeven = new DBModel();
        DBModel modelEight = new DBModel();
        DBModel modelNine = new DBModel();
        DBModel modelTen = new DBModel();
        DBModel modelEleven = new DBModel();
        DBModel modelTwelve = new DBModel();
        DBModel modelThirteen = new DBModel();
        DBModel modelFourteen = new DBModel();
        DBModel modelFifteen = new DBModel();
        DBModel modelSixteen = new DBModel();
        DBModel modelSeventeen = new DBModel();
        DBModel modelEighteen = new DBModel();
        DBModel modelNineteen = new DBModel();
        DBModel modelTwenty = new DBModel();
        DBModel modelTwentyOne = new DBModel();
        DBModel modelTwentyTwo = new DBModel();
        DBModel modelTwentyThree = new DBModel();
        DBModel modelTwentyFour = new DBModel();
        int number0 = 0;
        int number1 = 0;
        int number2 = 0;
        int number3 = 0;
        int number4 = 0;
        int number5 = 0;
        int number6 = 0;
        int number7 = 0;
        int number8 = 0;
        int number9 = 0;
        int number10 = 0;
        int number11 = 0;
        int number12 = 0;
        int number13 = 0;
        int number14 = 0;
        int number15 = 0;
        int number16 = 0;
        int number17 = 0;
        int number18 = 0;
        int number19 = 0;
        int number20 = 0;
        int number21 = 0;
        int number22 = 0;
        int number23 = 0;

        // Hours outside 0 to 23 match no case and the row is dropped.
        for (int j = 0; j < models.size(); j++) {
            hoursum:
            switch (DateUtils.getHourFromLong(models.get(j).getTimeInMillis())) {
                case 0:
                    sumDBModels(modelOne, models.get(j));
                    number0++;
                    break hoursum;
                case 1:
                    sumDBModels(modelTwo, models.get(j));
                    number1++;
                    break hoursum;
                case 2:
                    sumDBModels(modelThree, models.get(j));
                    number2++;
                    break hoursum;
                case 3:
                    sumDBModels(modelFour, models.get(j));
                    number3++;
                    break hoursum;
                case 4:
                    sumDBModels(modelFive, models.get(j));
                    number4++;
                    break hoursum;
                case 5:
                    sumDBModels(modelSix, models.get(j));
                    number5++;
                    break hoursum;
                case 6:
                    sumDBModels(modelSeven, models.get(j));
                    number6++;
                    break hoursum;
                case 7:
                    sumDBModels(modelEight, models.get(j));
                    number7++;
                    break hoursum;
                case 8:
                    sumDBModels(modelNine, models.get(j));
                    number8++;
                    break hoursum;
                case 9:
                    sumDBModels(modelTen, models.get(j));
                    number9++;
                    break hoursum;
                case 10:
                    sumDBModels(modelEleven, models.get(j));
                    number10++;
                    break hoursum;
                case 11:
                    sumDBModels(modelTwelve, models.get(j));
                    number11++;
                    break hoursum;
                case 12:
                    sumDBModels(modelThirteen, models.get(j));
                    number12++;
                    break hoursum;
                case 13:
                    sumDBModels(modelFourteen, models.get(j));
                    number13++;
                    break hoursum;
                case 14:
                    sumDBModels(modelFifteen, models.get(j));
                    number14++;
                    break hoursum;
                case 15:
                    sumDBModels(modelSixteen, models.get(j));
                    number15++;
                    break hoursum;
                case 16:
                    sumDBModels(modelSeventeen, models.get(j));
                    number16++;
                    break hoursum;
                case 17:
                    sumDBModels(modelEighteen, models.get(j));
                    number17++;
                    break hoursum;
                case 18:
                    sumDBModels(modelNineteen, models.get(j));
                    number18++;
                    break hoursum;
                case 19:
                    sumDBModels(modelTwenty, models.get(j));
                    number19++;
                    break hoursum;
                case 20:
                    sumDBModels(modelTwentyOne, models.get(j));
                    number20++;
                    break hoursum;
                case 21:
                    sumDBModels(modelTwentyTwo, models.get(j));
                    number21++;
                    break hoursum;
                case 22:
                    sumDBModels(modelTwentyThree, models.get(j));
                    number22++;
                    break hoursum;
                case 23:
                    sumDBModels(modelTwentyFour, models.get(j));
                    number23++;
                    break hoursum;
            }

        }
        // Appended in hour order from 0 to 23.
        swithAddModels(modelHourList, modelOne, number0);
        swithAddModels(modelHourList, modelTwo, number1);
        swithAddModels(modelHourList, modelThree, number2);
        swithAddModels(modelHourList, modelFour, number3);
        swithAddModels(modelHourList, modelFive, number4);
        swithAddModels(modelHourList, modelSix, number5);
        swithAddModels(modelHourList, modelSeven, number6);
        swithAddModels(modelHourList, modelEight, number7);
        swithAddModels(modelHourList, modelNine, number8);
        swithAddModels(modelHourList, modelTen, number9);
        swithAddModels(modelHourList, modelEleven, number10);
        swithAddModels(modelHourList, modelTwelve, number11);
        swithAddModels(modelHourList, modelThirteen, number12);
        swithAddModels(modelHourList, modelFourteen, number13);
        swithAddModels(modelHourList, modelFifteen, number14);
        swithAddModels(modelHourList, modelSixteen, number15);
        swithAddModels(modelHourList, modelSeventeen, number16);
        swithAddModels(modelHourList, modelEighteen, number17);
        swithAddModels(modelHourList, modelNineteen, number18);
        swithAddModels(modelHourList, modelTwenty, number19);
        swithAddModels(modelHourList, modelTwentyOne, number20);
        swithAddModels(modelHourList, modelTwentyTwo, number21);
        swithAddModels(modelHourList, modelTwentyThree, number22);
        swithAddModels(modelHourList, modelTwentyFour, number23);
        return modelHourList;
    }


    /**
     * Averages rows per DateUtils.getLongForMonth index, 1 to 31, as the week and hour methods do;
     * the output lists the indexes that had rows in ascending order. Null or empty input gives
     * null.
     */
    public static List<DBModel> getEveryDayForMonthLists(List<DBModel> models) {
        if (models == null || models.size() == 0) {
            return null;
        }
        List<DBModel> modelList = new ArrayList<DBModel>();
        // dbModelN holds the running total and numberN the row count for index N.
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        DBModel dbModel24 = new DBModel();
        DBModel dbModel25 = new DBModel();
        DBModel dbModel26 = new DBModel();
        DBModel dbModel27 = new DBModel();
        DBModel dbModel28 = new DBModel();
        DBModel dbModel29 = new DBModel();
        DBModel dbModel30 = new DBModel();
        DBModel dbModel31 = new DBModel();
        int number1 = 0;
        int number2 = 0;
        int number3 = 0;
        int number4 = 0;
        int number5 = 0;
        int number6 = 0;
        int number7 = 0;
        int number8 = 0;
        int number9 = 0;
        int number10 = 0;
        int number11 = 0;
        int number12 = 0;
        int number13 = 0;
        int number14 = 0;
        int number15 = 0;
        int number16 = 0;
        int number17 = 0;
        int number18 = 0;
        int number19 = 0;
        int number20 = 0;
        int number21 = 0;
        int number22 = 0;
        int number23 = 0;
        int number24 = 0;
        int number25 = 0;
        int number26 = 0;
        int number27 = 0;
        int number28 = 0;
        int number29 = 0;
        int number30 = 0;
        int number31 = 0;
        // Indexes outside 1 to 31 match no case and the row is dropped.
        for (int j = 0; j < models.size(); j++) {
            Month:
            switch (DateUtils.getLongForMonth(null, models.get(j).getTimeInMillis())) {
                case 1:
                    sumDBModels(dbModel1, models.get(j));
                    number1++;
                    break Month;
                case 2:
                    sumDBModels(dbModel2, models.get(j));
                    number2++;
                    break Month;
                case 3:
                    sumDBModels(dbModel3, models.get(j));
                    number3++;
                    break Month;
                case 4:
                    sumDBModels(dbModel4, models.get(j));
                    number4++;
                    break Month;
                case 5:
                    sumDBModels(dbModel5, models.get(j));
                    number5++;
                    break Month;
                case 6:
                    sumDBModels(dbModel6, models.get(j));
                    number6++;
                    break Month;
                case 7:
                    sumDBModels(dbModel7, models.get(j));
                    number7++;
                    break Month;
                case 8:
                    sumDBModels(dbModel8, models.get(j));
                    number8++;
                    break Month;
                case 9:
                    sumDBModels(dbModel9, models.get(j));
                    number9++;
                    break Month;
                case 10:
                    sumDBModels(dbModel10, models.get(j));
                    number10++;
                    break Month;
                case 11:
                    sumDBModels(dbModel11, models.get(j));
                    number11++;
                    break Month;
                case 12:
                    sumDBModels(dbModel12, models.get(j));
                    number12++;
                    break Month;
                case 13:
                    sumDBModels(dbModel13, models.get(j));
                    number13++;
                    break Month;
                case 14:
                    sumDBModels(dbModel14, models.get(j));
                    number14++;
                    break Month;
                case 15:
                    sumDBModels(dbModel15, models.get(j));
                    number15++;
                    break Month;
                case 16:
                    sumDBModels(dbModel16, models.get(j));
                    number16++;
                    break Month;
                case 17:
                    sumDBModels(dbModel17, models.get(j));
                    number17++;
                    break Month;
                case 18:
                    sumDBModels(dbModel18, models.get(j));
                    number18++;
                    break Month;
                case 19:
                    sumDBModels(dbModel19, models.get(j));
                    number19++;
                    break Month;
                case 20:
                    sumDBModels(dbModel20, models.get(j));
                    number20++;
                    break Month;
                case 21:
                    sumDBModels(dbModel21, models.get(j));
                    number21++;
                    break Month;
                case 22:
                    sumDBModels(dbModel22, models.get(j));
                    number22++;
                    break Month;
                case 23:
                    sumDBModels(dbModel23, models.get(j));
                    number23++;
                    break Month;
                case 24:
                    sumDBModels(dbModel24, models.get(j));
                    number24++;
                    break Month;
                case 25:
                    sumDBModels(dbModel25, models.get(j));
                    number25++;
                    break Month;
                case 26:
                    sumDBModels(dbModel26, models.get(j));
                    number26++;
                    break Month;
                case 27:
                    sumDBModels(dbModel27, models.get(j));
                    number27++;
                    break Month;
                case 28:
                    sumDBModels(dbModel28, models.get(j));
                    number28++;
                    break Month;
                case 29:
                    sumDBModels(dbModel29, models.get(j));
                    number29++;
                    break Month;
                case 30:
                    sumDBModels(dbModel30, models.get(j));
                    number30++;
                    break Month;
                case 31:
                    sumDBModels(dbModel31, models.get(j));
                    number31++;
                    break Month;
            }

        }
        // Appended from index 1 to 31, so the list follows index order with empty indexes left
        // out.
        swithAddModels(modelList, dbModel1, number1);
        swithAddModels(modelList, dbModel2, number2);
        swithAddModels(modelList, dbModel3, number3);
        swithAddModels(modelList, dbModel4, number4);
        swithAddModels(modelList, dbModel5, number5);
        swithAddModels(modelList, dbModel6, number6);
        swithAddModels(modelList, dbModel7, number7);
        swithAddModels(modelList, dbModel8, number8);
        swithAddModels(modelList, dbModel9, number9);
        swithAddModels(modelList, dbModel10, number10);
        swithAddModels(modelList, dbModel11, number11);
        swithAddModels(modelList, dbModel12, number12);
        swithAddModels(modelList, dbModel13, number13);
        swithAddModels(modelList, dbModel14, number14);
        swithAddModels(modelList, dbModel15, number15);
        swithAddModels(modelList, dbModel16, number16);
        swithAddModels(modelList, dbModel17, number17);
        swithAddModels(modelList, dbModel18, number18);
        swithAddModels(modelList, dbModel19, number19);
        swithAddModels(modelList, dbModel20, number20);
        swithAddModels(modelList, dbModel21, number21);
        swithAddModels(modelList, dbModel22, number22);
        swithAddModels(modelList, dbModel23, number23);
        swithAddModels(modelList, dbModel24, number24);
        swithAddModels(modelList, dbModel25, number25);
        swithAddModels(modelList, dbModel26, number26);
        swithAddModels(modelList, dbModel27, number27);
        swithAddModels(modelList, dbModel28, number28);
        swithAddModels(modelList, dbModel29, number29);
        swithAddModels(modelList, dbModel30, number30);
        swithAddModels(modelList, dbModel31, number31);
        return modelList;
    }

    /**
     * Keeps one row per day-of-month index instead of averaging: each row takes its index's slot,
     * a later row replacing an earlier one, and the filled slots come back in index order as the
     * very objects the caller passed. Null or empty input gives null.
     */
    public static List<DBModel> getEveryDayForMonthListsStep(List<DBModel> models,String ModelString) {
        if (models == null || models.size() == 0) {
            return null;
        }
        List<DBModel> modelList = new ArrayList<DBModel>();
        DBModel dbModel1 = new DBModel();
        DBModel dbModel2 = new DBModel();
        DBModel dbModel3 = new DBModel();
        DBModel dbModel4 = new DBModel();
        DBModel dbModel5 = new DBModel();
        DBModel dbModel6 = new DBModel();
        DBModel dbModel7 = new DBModel();
        DBModel dbModel8 = new DBModel();
        DBModel dbModel9 = new DBModel();
        DBModel dbModel10 = new DBModel();
        DBModel dbModel11 = new DBModel();
        DBModel dbModel12 = new DBModel();
        DBModel dbModel13 = new DBModel();
        DBModel dbModel14 = new DBModel();
        DBModel dbModel15 = new DBModel();
        DBModel dbModel16 = new DBModel();
        DBModel dbModel17 = new DBModel();
        DBModel dbModel18 = new DBModel();
        DBModel dbModel19 = new DBModel();
        DBModel dbModel20 = new DBModel();
        DBModel dbModel21 = new DBModel();
        DBModel dbModel22 = new DBModel();
        DBModel dbModel23 = new DBModel();
        DBModel dbModel24 = new DBModel();
        DBModel dbModel25 = new DBModel();
        DBModel dbModel26 = new DBModel();
        DBModel dbModel27 = new DBModel();
        DBModel dbModel28 = new DBModel();
        DBModel dbModel29 = new DBModel();
        DBModel dbModel30 = new DBModel();
        DBModel dbModel31 = new DBModel();
        // Step rows are bucketed by their own shifted time; other columns by that time moved back
        // a further minute and 12 hours. Example: a sleep row at 12:00:00 on day 5 becomes
        // 11:59:59 below and is bucketed by 23:58:59 on day 4.
        boolean equals = ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT);
        for (int j = 0; j < models.size(); j++) {
            // Moves each row's stored time back one second on the caller's object, so a row
            // stamped exactly on a day start is bucketed by the previous date; calling this twice
            // on the same rows moves them back twice. Example: a step row at 00:00:00 becomes
            // 23:59:59 of the day before.
            models.get(j).setTimeInMillis(models.get(j).getTimeInMillis()-1000);
            Month:
            switch (DateUtils.getLongForMonth(null, equals?models.get(j).getTimeInMillis():models.get(j).getTimeInMillis()-1000*60-TimeInMillisPerDay/2 )) {
                case 1:
                    // Assignment replaces the slot, so when two rows share an index the later one
                    // in the input is kept.
                    dbModel1=models.get(j);
                    break Month;
                case 2:
                    dbModel2=models.get(j);
                    break Month;
                case 3:
                    dbModel3=models.get(j);
                    break Month;
                case 4:
                    dbModel4=models.get(j);
                    break Month;
                case 5:
                    dbModel5=models.get(j);
                    break Month;
                case 6:
                    dbModel6=models.get(j);
                    break Month;
                case 7:
                    dbModel7=models.get(j);
                    break Month;
                case 8:
                    dbModel8=models.get(j);
                    break Month;
                case 9:
                    dbModel9=models.get(j);
                    break Month;
                case 10:
                    dbModel10=models.get(j);
                    break Month;
                case 11:
                    dbModel11=models.get(j);
                    break Month;
                case 12:
                    dbModel12=models.get(j);
                    break Month;
                case 13:
                    dbModel13=models.get(j);
                    break Month;
                case 14:
                    dbModel14=models.get(j);
                    break Month;
                case 15:
                    dbModel15=models.get(j);
                    break Month;
                case 16:
                    dbModel16=models.get(j);
                    break Month;
                case 17:
                    dbModel17=models.get(j);
                    break Month;
                case 18:
                    dbModel18=models.get(j);
                    break Month;
                case 19:
                    dbModel19=models.get(j);
                    break Month;
                case 20:
                    dbModel20=models.get(j);
                    break Month;
                case 21:
                    dbModel21=models.get(j);
                    break Month;
                case 22:
                    dbModel22=models.get(j);
                    break Month;
                case 23:
                    dbModel23=models.get(j);
                    break Month;
                case 24:
                    dbModel24=models.get(j);
                    break Month;
                case 25:
                    dbModel25=models.get(j);
                    break Month;
                case 26:
                    dbModel26=models.get(j);
                    break Month;
                case 27:
                    dbModel27=models.get(j);
                    break Month;
                case 28:
                    dbModel28=models.get(j);
                    break Month;
                case 29:
                    dbModel29=models.get(j);
                    break Month;
                case 30:
                    dbModel30=models.get(j);
                    break Month;
                case 31:
                    dbModel31=models.get(j);
                    break Month;
            }

        }
        // A count of 1 leaves the values unchanged; slots no row reached are left out when their
        // time is null.
        swithAddModels(modelList, dbModel1, 1);
        swithAddModels(modelList, dbModel2, 1);
        swithAddModels(modelList, dbModel3, 1);
        swithAddModels(modelList, dbModel4, 1);
        swithAddModels(modelList, dbModel5, 1);
        swithAddModels(modelList, dbModel6, 1);
        swithAddModels(modelList, dbModel7, 1);
        swithAddModels(modelList, dbModel8, 1);
        swithAddModels(modelList, dbModel9, 1);
        swithAddModels(modelList, dbModel10, 1);
        swithAddModels(modelList, dbModel11, 1);
        swithAddModels(modelList, dbModel12, 1);
        swithAddModels(modelList, dbModel13, 1);
        swithAddModels(modelList, dbModel14,1);
        swithAddModels(modelList, dbModel15, 1);
        swithAddModels(modelList, dbModel16, 1);
        swithAddModels(modelList, dbModel17, 1);
        swithAddModels(modelList, dbModel18, 1);
        swithAddModels(modelList, dbModel19, 1);
        swithAddModels(modelList, dbModel20, 1);
        swithAddModels(modelList, dbModel21, 1);
        swithAddModels(modelList, dbModel22, 1);
        swithAddModels(modelList, dbModel23, 1);
        swithAddModels(modelList, dbModel24, 1);
        swithAddModels(modelList, dbModel25, 1);
        swithAddModels(modelList, dbModel26, 1);
        swithAddModels(modelList, dbModel27, 1);
        swithAddModels(modelList, dbModel28, 1);
        swithAddModels(modelList, dbModel29, 1);
        swithAddModels(modelList, dbModel30, 1);
        swithAddModels(modelList, dbModel31, 1);
        return modelList;
    }

    /**
     * Week version of getEveryDayForMonthListsStep: one row per weekday index, the last row for an
     * index kept, with the same one-second shift on the caller's rows and the same extra minute
     * and 12 hours for non-step columns. Null or empty input gives null.
     */
    public static List<DBModel> getEveryDayForWeekListsStep(List<DBModel> models,String ModelString) {
        if (models == null || models.size() == 0) {
            return null;
        }
        List<DBModel> modelListAll = new ArrayList<DBModel>();
        // Eight slots so the DateUtils index can be used as the array position directly; an index
        // below 0 or above 7 throws ArrayIndexOutOfBoundsException.
        DBModel[] model=new DBModel[8];
        // Each slot starts as a new DBModel, so a weekday no row reached still has an object to
        // pass to swithAddModels.
        for(int s=0;s<8;s++){
            model[s]=new DBModel();
        }
        // Step rows use their shifted time; other columns move back a further minute and 12 hours,
        // as in the month version.
        boolean equals = ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT);
        for (int j = 0; j < models.size(); j++) {
            // Changes the caller's row, as in the month version; the array then holds that row
            // itself.
            models.get(j).setTimeInMillis(models.get(j).getTimeInMillis()-1000);
            model[DateUtils.getLongForWeek(null, equals?models.get(j).getTimeInMillis():models.get(j).getTimeInMillis()-1000*60-TimeInMillisPerDay/2 )]=models.get(j);
        }
        // Starts at 1 because the weekdays are numbered from 1. Each day keeps one record, so its
        // values are taken as they are, with a count of 1.
        for (int last = 1; last < 8; last++) {

           swithAddModels(modelListAll, model[last], 1);
        }
        return modelListAll;

    }

    /**
     * Hour version keeping one row per hour, the last row for an hour kept, with no time shift.
     * Step rows come out in hour order 0 to 23; other columns come out from hour 13 to 23 and then
     * 0 to 12. Null or empty input gives null.
     */
    public static List<DBModel> getEveryHourForListsStep(List<DBModel> models,String ModelString) {
        if (models == null || models.size() == 0) {
            return null;
        }
        List<DBModel> modelHourList = new ArrayList<DBModel>();
        // modelOne holds hour 0, modelTwo hour 1, and so on up to modelTwentyFour for hour 23.
        DBModel modelOne = new DBModel();
        DBModel modelTwo = new DBModel();
        DBModel modelThree = new DBModel();
        DBModel modelFour = new DBModel();
        DBModel modelFive = new DBModel();
        DBModel modelSix = new DBModel();
        DBModel modelSeven = new DBModel();
        DBModel modelEight = new DBModel();
        DBModel modelNine = new DBModel();
        DBModel modelTen = new DBModel();
        DBModel modelEleven = new DBModel();
        DBModel modelTwelve = new DBModel();
        DBModel modelThirteen = new DBModel();
        DBModel modelFourteen = new DBModel();
        DBModel modelFifteen = new DBModel();
        DBModel modelSixteen = new DBModel();
        DBModel modelSeventeen = new DBModel();
        DBModel modelEighteen = new DBModel();
        DBModel modelNineteen = new DBModel();
        DBModel modelTwenty = new DBModel();
        DBModel modelTwentyOne = new DBModel();
        DBModel modelTwentyTwo = new DBModel();
        DBModel modelTwentyThree = new DBModel();
        DBModel modelTwentyFour = new DBModel();

        for (int j = 0; j < models.size(); j++) {
            hoursum:
            switch (DateUtils.getHourFromLong(models.get(j).getTimeInMillis())) {
                case 0:
                    // Assignment keeps the last row for each hour; the slot then holds the
                    // caller's row object.
                    modelOne=models.get(j);
                    break hoursum;
                case 1:
                    modelTwo=models.get(j);
                    break hoursum;
                case 2:
                    modelThree=models.get(j);
                    break hoursum;
                case 3:
                    modelFour=models.get(j);
                    break hoursum;
                case 4:
                    modelFive=models.get(j);
                    break hoursum;
                case 5:
                    modelSix=models.get(j);
                    break hoursum;
                case 6:
                    modelSeven=models.get(j);
                    break hoursum;
                case 7:
                    modelEight=models.get(j);
                    break hoursum;
                case 8:
                    modelNine=models.get(j);
                    break hoursum;
                case 9:
                    modelTen=models.get(j);
                    break hoursum;
                case 10:
                    modelEleven=models.get(j);
                    break hoursum;
                case 11:
                    modelTwelve=models.get(j);
                    break hoursum;
                case 12:
                    modelThirteen=models.get(j);
                    break hoursum;
                case 13:
                    modelFourteen=models.get(j);
                    break hoursum;
                case 14:
                    modelFifteen=models.get(j);
                    break hoursum;
                case 15:
                    modelSixteen=models.get(j);
                    break hoursum;
                case 16:
                    modelSeventeen=models.get(j);
                    break hoursum;
                case 17:
                    modelEighteen=models.get(j);
                    break hoursum;
                case 18:
                    modelNineteen=models.get(j);
                    break hoursum;
                case 19:
                    modelTwenty=models.get(j);
                    break hoursum;
                case 20:
                    modelTwentyOne=models.get(j);
                    break hoursum;
                case 21:
                    modelTwentyTwo=models.get(j);
                    break hoursum;
                case 22:
                    modelTwentyThree=models.get(j);
                    break hoursum;
                case 23:
                    modelTwentyFour=models.get(j);
                    break hoursum;
            }
        }
        // Step counts are listed from hour 0 to hour 23.
        if(ModelString.equals(DataUtilsManager.ModelString.STEPCOUNT)){
            swithAddModels(modelHourList, modelOne, 1);
            swithAddModels(modelHourList, modelTwo, 1);
            swithAddModels(modelHourList, modelThree, 1);
            swithAddModels(modelHourList, modelFour, 1);
            swithAddModels(modelHourList, modelFive, 1);
            swithAddModels(modelHourList, modelSix, 1);
            swithAddModels(modelHourList, modelSeven, 1);
            swithAddModels(modelHourList, modelEight, 1);
            swithAddModels(modelHourList, modelNine, 1);
            swithAddModels(modelHourList, modelTen, 1);
            swithAddModels(modelHourList, modelEleven, 1 );
            swithAddModels(modelHourList, modelTwelve, 1);
            swithAddModels(modelHourList, modelThirteen, 1);
            swithAddModels(modelHourList, modelFourteen, 1);
            swithAddModels(modelHourList, modelFifteen, 1);
            swithAddModels(modelHourList, modelSixteen, 1);
            swithAddModels(modelHourList, modelSeventeen, 1);
            swithAddModels(modelHourList, modelEighteen, 1);
            swithAddModels(modelHourList, modelNineteen, 1);
            swithAddModels(modelHourList, modelTwenty, 1);
            swithAddModels(modelHourList, modelTwentyOne, 1);
            swithAddModels(modelHourList, modelTwentyTwo, 1);
            swithAddModels(modelHourList, modelTwentyThree, 1);
            swithAddModels(modelHourList, modelTwentyFour,1);
            } else{
            // modelFourteen holds hour 13, so this order begins at 13:00 and wraps past midnight
            // to end at hour 12; each slot still holds its own hour's row. Example: rows at 14:00
            // and 02:00 come out with 14:00 first.
            swithAddModels(modelHourList, modelFourteen, 1);
            swithAddModels(modelHourList, modelFifteen, 1);
            swithAddModels(modelHourList, modelSixteen, 1);
            swithAddModels(modelHourList, modelSeventeen, 1);
            swithAddModels(modelHourList, modelEighteen, 1);
            swithAddModels(modelHourList, modelNineteen, 1);
            swithAddModels(modelHourList, modelTwenty, 1);
            swithAddModels(modelHourList, modelTwentyOne, 1);
            swithAddModels(modelHourList, modelTwentyTwo, 1);
            swithAddModels(modelHourList, modelTwentyThree, 1);
            swithAddModels(modelHourList, modelTwentyFour, 1);
            swithAddModels(modelHourList, modelOne, 1);
            swithAddModels(modelHourList, modelTwo, 1);
            swithAddModels(modelHourList, modelThree, 1);
            swithAddModels(modelHourList, modelFour, 1);
            swithAddModels(modelHourList, modelFive, 1);
            swithAddModels(modelHourList, modelSix, 1);
            swithAddModels(modelHourList, modelSeven, 1);
            swithAddModels(modelHourList, modelEight, 1);
            swithAddModels(modelHourList, modelNine, 1);
            swithAddModels(modelHourList, modelTen, 1);
            swithAddModels(modelHourList, modelEleven, 1 );
            swithAddModels(modelHourList, modelTwelve, 1);
            swithAddModels(modelHourList, modelThirteen, 1);
          }

        return modelHourList;
    }

    /**
     * Column names of DBModel placed into the SQL where and order clauses and used as switch
     * labels in addAMMToIntegerData; interface fields are implicitly static final constants, which
     * lets them serve as case labels.
     */
    public interface ModelString {
        /**
         * Name of the time column that every query here filters and sorts on.
         */
        String TIMEINMILLIS = "timeInMillis";
        String STEPCOUNT = "stepCount";//步数
        String SLEEP_TIME = "sleep_time";//睡眠时间
        String DEEP_SLEEP_TIME = "deep_sleep_time";//深睡时间
        String SHALLOW_SLEEP_TIME = "shallow_sleep_time";//浅睡时间
        String BLOODOXYGEN = "bloodOxygen";//血氧
        String HEARTRATE = "heartRate";//心率
        String BLOODPRESSURE_HIGH = "bloodPressure_high";//高压
        String BLOODPRESSURE_LOW = "bloodPressure_low";//低压
        String TIRED_VALUE = "tiredValue";//疲劳度
        String CALORY = "calory";//卡路里


    }

}
