/*
 * Turns health readings into text on the given TextViews. Heart rate, blood oxygen, fatigue and
 * blood pressure values are bucketed into a state label plus a tip from string resources. Step,
 * distance, calorie, blood pressure summary and sleep figures are computed from the passed lists
 * and models. Most methods queue their setText calls on one shared static Handler with a 100 ms or
 * 500 ms delay, so the views change after the call returns; initHealthDeatail,
 * initBloodOxygenState and iniBloodPressure write at once. setTextShow also reads the first stored
 * UserModel through LitePal to pick the step length and distance divisor.
 */
package com.quavovik.zhukeyunfu.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.model.UserModel;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TextShowUtils {

    /**
     * Created when the class is initialised, so it binds to the Looper of that thread, which must
     * have one, and every delayed Runnable below runs on it. All methods share it, so queued
     * updates run in the order of their due times.
     */
    private static Handler handler = new Handler();


    /**
     * 初始化心率详情
     *
     * @param ctx
     * @param tv_heart_rate_healthtip
     */
    public static void initHealthDeatail(Context ctx, TextView tv_heart_rate_healthtip) {

        //随机显示1-4的提示内容
        int randomNumber = (int) (Math.random() * 12 + 1) % 4;
        // The cast yields 1 to 12 with equal chance, and each remainder 0–3 comes from exactly
        // three of them, so the four tips are equally likely.
        switch (randomNumber) {
            case 0:
                // The two full-width spaces prefix every tip text in this class, giving the tip a
                // leading indent.
                tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.heart_rate_health_tip1));
                break;
            case 1:
                tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.heart_rate_health_tip2));
                break;
            case 2:
                tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.heart_rate_health_tip3));
                break;
            case 3:
                tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.heart_rate_health_tip4));
                break;
        }

    }

    /**
     * 初始化血氧详情
     *
     * @param ctx
     * @param value
     * @param main_blood_oxygen_state
     * @param tv_heart_rate_healthtip
     */
    public static void initBloodOxygenState(Context ctx, int value, TextView main_blood_oxygen_state, TextView tv_heart_rate_healthtip) {

        //正常 95% - 100%
        if (value >= 95) {
            // Reached for 95 or more with no upper bound, so values over 100 also show the normal
            // state.
            main_blood_oxygen_state.setText(ctx.getString(R.string.my_blood_oxygen_normal_state));
            tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.my_blood_oxygen_normal_state_tip));
        }
        //血氧低，低于95%
        else {
            // Every value below 95, zero and negatives included, ends here.
            main_blood_oxygen_state.setText(ctx.getString(R.string.my_blood_oxygen_glucose_state));
            tv_heart_rate_healthtip.setText("　　" + ctx.getString(R.string.my_blood_oxygen_glucose_state_tip));
        }

    }

    /**
     * Writes after 100 ms on the shared Handler using the captured value and views. Buckets are
     * below 30, 30–59, 60–79, and 80 or above, where anything larger also counts.
     */
    public static void initTiredState(Context ctx, int value, TextView tired_pressure_state, TextView tv_tips) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //0-29精神状态良好
                if (value < 30) {
                    tired_pressure_state.setText(ctx.getString(R.string.no_tired));
                    tv_tips.setText("　　" + ctx.getString(R.string.no_tired_state_tip));
                }
                //30-59:轻度疲劳
                else if (value >= 30 && value < 60) {
                    tired_pressure_state.setText(ctx.getString(R.string.mild_tired));
                    tv_tips.setText("　　" + ctx.getString(R.string.mild_tired_state_tip));
                }
                //60-79：中度疲劳
                else if (value >= 60 && value < 80) {
                    tired_pressure_state.setText(ctx.getString(R.string.middle_tired));
                    tv_tips.setText("　　" + ctx.getString(R.string.middle_tired_state_tip));

                } else {
                    //80-100：精神高度紧张
                    tired_pressure_state.setText(ctx.getString(R.string.heavy_tired));
                    tv_tips.setText("　　" + ctx.getString(R.string.heavy_tired_state_tip));
                }
            }
        }, 100);

    }

    /**
     * Picks a step and calorie total for the period, divides both by timeCount to get per-unit
     * averages, converts the average steps to distance and posts all three to the views after 100
     * ms. timeCount must not be zero or the integer division throws. A showType other than day,
     * week or month leaves both totals at 0.
     */
    public static void setTextShow(final TextView walk_count, final TextView mileage_value,
                                   final TextView cal_value, List<DBModel> dbModels,
                                   StepAndSleepModel stepAndSleepModel, int timeCount, String showType) {

        int calory = 0;
        int stepCount = 0;
        if (showType.equals("day")) {
            // The day view prefers the live model. Only when it is null or reports zero steps does
            // it fall back to the newest stored entry, the last in the list.
            if (stepAndSleepModel == null || stepAndSleepModel.getStepCount() == 0) {
                if (dbModels == null || dbModels.size() == 0) {
                    calory = 0;
                    stepCount = 0;
                } else {
                    calory = dbModels.get(dbModels.size() - 1).getCalory();
                    stepCount = dbModels.get(dbModels.size() - 1).getStepCount();
                }
            } else {
                calory = stepAndSleepModel.getCalory();
                stepCount = stepAndSleepModel.getStepCount();
            }
        } else if (showType.equals("week")) {
            // Week and month both sum every entry, and an empty list gives the same zeros as a
            // null one.
            if (dbModels == null) {
                calory = 0;
                stepCount = 0;
            } else {
                int stepCountTotal = 0;
                int calTotal = 0;
                for (int i = 0; i < dbModels.size(); i++) {
                    stepCountTotal = stepCountTotal + dbModels.get(i).getStepCount();
                    calTotal = calTotal + dbModels.get(i).getCalory();
                }

                calory = calTotal;
                stepCount = stepCountTotal;
            }
        } else if (showType.equals("month")) {
            if (dbModels == null) {
                calory = 0;
                stepCount = 0;
            } else {
                int stepCountTotal = 0;
                int calTotal = 0;
                for (int i = 0; i < dbModels.size(); i++) {
                    stepCountTotal = stepCountTotal + dbModels.get(i).getStepCount();
                    calTotal = calTotal + dbModels.get(i).getCalory();
                }

                calory = calTotal;
                stepCount = stepCountTotal;
            }
        }


        // Integer division truncates: 10000 steps over 7 days gives 1428, and 3000 calories over 7
        // gives 428.
        final int averCount = stepCount / timeCount;
        final int averCalory = calory / timeCount;
        double averCountMilege = 0f;
        // With no stored user, distance uses a factor of 7 over 10000 per step, so 10000 steps
        // gives 7.00.
        if (DataSupport.count(UserModel.class) != 0) {
            UserModel userModel = DataSupport.findFirst(UserModel.class);
            if (userModel == null) {
                averCountMilege = new BigDecimal(averCount*7.0/10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                // stepLength must be empty or a plain integer string, since Integer.valueOf throws
                // otherwise. Empty falls back to 70, which matches the no-user factor.
                String stepLength = userModel.getStepLength();

                int oneStepLength = 0;

                //设置用户步长
                if (TextUtils.isEmpty(stepLength)) {
                    oneStepLength = 70;
                } else {
                    oneStepLength = Integer.valueOf(stepLength);
                }
                // Distance is average steps × step length / temp, rounded half-up to two places.
                // With 8000 steps and step length 65, temp 100000 gives 5.20 and temp 160930 gives
                // 3.23.
                int temp = 100000;
                // Only a distance unit of exactly "0" switches the divisor; null or any other
                // value keeps 100000.
                if (userModel.getDistanceUnit()!=null&&userModel.getDistanceUnit().equals("0")){
                    temp = 160930;
                }
                averCountMilege = new BigDecimal(averCount * (double) oneStepLength/temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                Log.d("lq56","averCount:"+averCount+ "oneStepLength:" + oneStepLength + " averKilo:" + averCountMilege); 
            }
        } else {
            averCountMilege = new BigDecimal(averCount*7.0/10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        final double averKilo = averCountMilege;
        // Values are computed now but written 100 ms later. Distance is shown by concatenating the
        // double, so a rounded 5.20 prints as 5.2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                walk_count.setText(String.valueOf(averCount));
                mileage_value.setText("" + averKilo);
                cal_value.setText("" + averCalory);
            }
        }, 100);
    }

    /**
     * Buckets are applied after 100 ms: 61–100 is normal, 101–160 slightly fast, over 160 fast,
     * 46–60 slightly slow, and 45 or below slow. The checks cover every int, so exactly 60 lands
     * in slightly slow and exactly 100 in normal.
     */
    public static void initHeartState(Context ctx, int value, TextView heart_rate_state, TextView tv_health_detail) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断心率状态
                //正常60-100
                if (value > 60 && value <= 100) {
                    tv_health_detail.setText("　　" + ctx.getString(R.string.heart_rate_normal_tips));
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_normal));

                }
                //偏快100-160
                else if (value > 100 && value <= 160) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_little_quick));
                    tv_health_detail.setText("　　" + ctx.getString(R.string.heart_rate_little_quick_tips));

                }
                //快大于160
                else if (value > 160) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_quick));
                    tv_health_detail.setText("　　" + ctx.getString(R.string.heart_rate_quick_tips));

                }
                //慢45-60
                else if (value > 45 && value <= 60) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_little_low));
                    tv_health_detail.setText("　　" + ctx.getString(R.string.heart_rate_little_low_tips));

                }
                //过慢小于等于45
                else if (value <= 45) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_low));
                    tv_health_detail.setText("　　" + ctx.getString(R.string.heart_rate_low_tips));

                }
            }
        }, 100);
    }

    /**
     * Runs immediately, and both Integers unbox, so neither may be null. The first argument picks
     * the band (140 or more, 90–139, below 90), and the second splits the upper two bands at 90
     * and 60. For example, 150 and 80 give threshold-high, 120 and 70 give normal, and any first
     * argument below 90 shows low whatever the second is.
     */
    public static void iniBloodPressure(Context ctx, Integer diastolic, Integer shrink, TextView health_blood_state, TextView tv_bloot_tips) {


        if (diastolic >= 140) {
            //高血压
            if (shrink >= 90) {
                health_blood_state.setText(ctx.getString(R.string.blooth_pressure_high));
                tv_bloot_tips.setText("　　" + ctx.getString(R.string.blooth_pressure_high_tips));
            } else {
                health_blood_state.setText(ctx.getString(R.string.threshold_bloodpressure_high));
                tv_bloot_tips.setText("　　" + ctx.getString(R.string.threshold_bloodpressure_high_tips));
            }
        } else if (diastolic >= 90) {

            if (shrink >= 60) {
                //正常
                health_blood_state.setText(ctx.getString(R.string.blooth_pressure_normal));
                tv_bloot_tips.setText("　　" + ctx.getString(R.string.blooth_pressure_normal_tips));
            } else {
                health_blood_state.setText(ctx.getString(R.string.threshold_bloodpressure_low));
                tv_bloot_tips.setText("　　" + ctx.getString(R.string.threshold_bloodpressure_low_tips));
            }

        } else {
            //低血压
            health_blood_state.setText(ctx.getString(R.string.blooth_pressure_low));
            tv_bloot_tips.setText("　　" + ctx.getString(R.string.blooth_pressure_low_tips));
        }


    }

    /**
     * showType 2 shows entries 0–2 as plain numbers and 3 adds a percent sign. showType 4 shows
     * pairs 0/3, 1/5 and 4/2, so the list needs six entries; any other value does nothing. The
     * list is read when the Runnable runs 100 ms later, so edits made to it meanwhile are what
     * appear.
     */
    public static void setTextShowToBloodPressure(int showType, final TextView tv_average_blood_pressure,
                                                  final TextView tv_highest_blood_pressure,
                                                  final TextView tv_lowest_blood_pressure, final List<Integer> bloodDatas) {

        switch (showType) {
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tv_average_blood_pressure.setText("" + String.valueOf(bloodDatas.get(0)));
                        tv_highest_blood_pressure.setText("" + String.valueOf(bloodDatas.get(1)));
                        tv_lowest_blood_pressure.setText("" + String.valueOf(bloodDatas.get(2)));
                    }
                }, 100);
                break;
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tv_average_blood_pressure.setText(String.valueOf(bloodDatas.get(0)) + "%");
                        tv_highest_blood_pressure.setText(String.valueOf(bloodDatas.get(1)) + "%");
                        tv_lowest_blood_pressure.setText(String.valueOf(bloodDatas.get(2)) + "%");
                    }
                }, 100);
                break;
            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tv_average_blood_pressure.setText("" + String.valueOf(bloodDatas.get(0)) + "/" + String.valueOf(bloodDatas.get(3)));
                        tv_highest_blood_pressure.setText("" + String.valueOf(bloodDatas.get(1)) + "/" + String.valueOf(bloodDatas.get(5)));
                        tv_lowest_blood_pressure.setText("" + String.valueOf(bloodDatas.get(4)) + "/" + String.valueOf(bloodDatas.get(2)));
                    }
                }, 100);
                break;
        }
    }

    /**
     * Both branches read dbModels 500 ms later on the shared Handler, so the list must be
     * non-empty by then. Case 0 indexes the last entry, and cases 1 and 2 divide by its size.
     */
    public static void setTextShowToSleep(int showType, final List<DBModel> dbModels, final TextView tv_sleep_total_hour, final TextView sleep_total_minute, final TextView tv_deep_sleep_hour, final TextView tv_deep_sleep_minute, final TextView tv_shallow_sleep_hour, final TextView tv_shallow_sleep_minute, final TextView tv_wakeup_times) {

        switch (showType) {
            case 0:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_wakeup_times.setText("" + dbModels.get(dbModels.size() - 1).getWakeup_times());

                        // Stored times are milliseconds. Dividing by 60000 gives whole minutes,
                        // which are then split into hours and minutes: 5,400,000 ms becomes 90
                        // min, shown as 1 h 30.
                        int shallow_sleep_time = (int) dbModels.get(dbModels.size() - 1).getShallow_sleep_time() / 60000;
                        tv_shallow_sleep_minute.setText("" + shallow_sleep_time % 60);
                        tv_shallow_sleep_hour.setText("" + shallow_sleep_time / 60);
                        int deep_sleep_time = (int) dbModels.get(dbModels.size() - 1).getDeep_sleep_time() / 60000;
                        tv_deep_sleep_minute.setText("" + deep_sleep_time % 60);
                        tv_deep_sleep_hour.setText("" + deep_sleep_time / 60);

                        // The total here is the sum of the already truncated minutes, unlike cases
                        // 1 and 2.
                        int sleep_total_min = shallow_sleep_time + deep_sleep_time;
                        sleep_total_minute.setText("" + sleep_total_min % 60);
                        tv_sleep_total_hour.setText("" + sleep_total_min / 60);
                    }
                }, 500);
                break;
            case 1:
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int wakeup_times_total = 0;
                        long shallow_sleep_time_total = 0;
                        long deep_sleep_time_total = 0;
                        for (int i = 0; i < dbModels.size(); i++) {
                            wakeup_times_total = wakeup_times_total + dbModels.get(i).getWakeup_times();
                            shallow_sleep_time_total = shallow_sleep_time_total + dbModels.get(i).getShallow_sleep_time();
                            deep_sleep_time_total = deep_sleep_time_total + dbModels.get(i).getDeep_sleep_time();
                        }

                        // These are per-entry averages in minutes. The total is derived from the
                        // summed milliseconds rather than the two averaged minutes, so it can
                        // exceed shallow plus deep by one: averages of 90.6 and 30.6 minutes show
                        // 90 and 30 but a total of 121.
                        int shallow_sleep_time = (int) shallow_sleep_time_total / (dbModels.size() * 60000);
                        int deep_sleep_time = (int) deep_sleep_time_total / (dbModels.size() * 60000);

                        int sleep_total_min = (int) (shallow_sleep_time_total + deep_sleep_time_total) / (dbModels.size() * 60000);

                        // Average wake-ups per entry, truncated, so 7 over 3 entries shows 2.
                        tv_wakeup_times.setText("" + wakeup_times_total / dbModels.size());

                        tv_shallow_sleep_minute.setText("" + shallow_sleep_time % 60);
                        tv_shallow_sleep_hour.setText("" + shallow_sleep_time / 60);
                        tv_deep_sleep_minute.setText("" + deep_sleep_time % 60);
                        tv_deep_sleep_hour.setText("" + deep_sleep_time / 60);

                        sleep_total_minute.setText("" + sleep_total_min % 60);
                        tv_sleep_total_hour.setText("" + sleep_total_min / 60);
                    }
                }, 500);

                break;
        }
    }
}
