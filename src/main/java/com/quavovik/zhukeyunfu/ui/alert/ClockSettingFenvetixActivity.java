/*
 * Edits one alarm. The screen can be opened with an AlertModel that prefills the title, hour,
 * minute and seven weekday flags. It shows two non-looping wheels for the hour (00–23) and minute
 * (00–59), plus seven day rows that toggle a checkmark. The title bar's save action packs this
 * state into a SetAlarmClockAction, which the application runs against its shared watch
 * controller. The fields hour, minute and the weekday flags are the shared state: initView fills
 * them from the model, the wheel listeners and onClick update them, and the save handler reads
 * them.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.pickerview.LoopListener;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.het.comres.widget.CommonTopBar;
import com.landicorp.android.lkltestapp.action.SetAlarmClockAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ClockSettingFenvetixActivity extends WeikeBaseActivity {


    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;


    public static final int REQUEST_CODE = 0;
    @Bind(R.id.ed_clock_tital)
    EditText ed_clock_tital;
    @Bind(R.id.hours)
    LoopView loopView_hour;
    @Bind(R.id.mins)
    LoopView loopView_min;
    @Bind(R.id.ir_sunday)
    ItemRelativeLayout ir_sunday;
    @Bind(R.id.ir_monday)
    ItemRelativeLayout ir_monday;
    @Bind(R.id.ir_tuesday)
    ItemRelativeLayout ir_tuesday;
    @Bind(R.id.ir_wednesday)
    ItemRelativeLayout ir_wednesday;
    @Bind(R.id.ir_thursday)
    ItemRelativeLayout ir_thursday;
    @Bind(R.id.ir_friday)
    ItemRelativeLayout ir_friday;
    @Bind(R.id.ir_saturday)
    ItemRelativeLayout ir_saturday;

    /**
     * Two-digit labels for the wheels, where each index equals its value; for example, index 7
     * holds "07".
     */
    private ArrayList<String> stringsh;
    private ArrayList<String> stringsm;

    /**
     * Weekday selection. Each day-row click flips one flag, and save is refused while all seven
     * are false.
     */
    private boolean isMondayChecked;
    private boolean isTuesdayChecked;
    private boolean isWednesdayChecked;
    private boolean isThursdayChecked;
    private boolean isFridayChecked;
    private boolean isSaturdayChecked;
    private boolean isSundayChecked;


    /**
     * Checkmark images inside the day rows. initView reaches them through the row's child layout
     * rather than binding them by id.
     */
    private ImageView iv_sunday;
    private ImageView iv_monday;
    private ImageView iv_tuesday;
    private ImageView iv_wednesday;
    private ImageView iv_thursday;
    private ImageView iv_friday;
    private ImageView iv_saturday;
    private AlertModel model;
    /**
     * Alarm slot from the intent, 1 when the extra is absent. It is sent as the action's index and
     * used in the default title.
     */
    int clocknumber;

    /**
     * Selected time, which stays at 00:00 unless the model or a wheel changes it.
     */
    private int hour;
    private int minute;
    /**
     * Read from the intent only when a model prefills the screen; in this class it is only logged.
     */
    private int position;

    private int repeat;

    private static final String TAG = "ClockSettingFenvetixActivity";



    /**
     * Starts the screen with no extras, so clocknumber becomes 1 and no model prefills it.
     */
    public static void startClockSettingActivity(Context context) {

        context.startActivity(new Intent(context, ClockSettingFenvetixActivity.class));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_fenvetix_setting);

        // Both extras are optional: the alarm slot and, when editing, a serialized AlertModel.
        clocknumber = getIntent().getIntExtra("clocknumber", 1);
        model = (AlertModel) getIntent().getSerializableExtra("AlertModel");

        // initView must come first. It sets the hour, minute and day flags that intiTimeLoop and
        // initSwitchState display, and it fetches the checkmark images that initSwitchState draws
        // into.
        initView();

        intiTimeLoop();
        initTitleBar();
        initSwitchState();
    }


    private void intiTimeLoop() {
        stringsh = new ArrayList<>();
        stringsm = new ArrayList<>();

        // Index i becomes the zero-padded string of i, for example 5 gives "05" and 12 gives "12",
        // so parsing a selected label gives back its index.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsh.add("0" + i);
            } else {
                stringsh.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {

                stringsm.add("0" + i);
            } else {
                stringsm.add("" + i);
            }
        }

        loopView_hour.setList(stringsh);
        loopView_min.setList(stringsm);
        // Moves the wheels to the values initView loaded; because a label's index equals its
        // value, an hour of 8 selects "08".
        loopView_hour.setCurrentItem(hour);
        loopView_min.setCurrentItem(minute);
        loopView_hour.setNotLoop();
        loopView_min.setNotLoop();

        loopView_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {

                // Turns the chosen label back into a number, for example item 9 gives "09", which
                // gives 9.
                hour = Integer.valueOf(stringsh.get(item));

            }
        });
        loopView_min.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {

                minute = Integer.valueOf(stringsm.get(item));

            }
        });

    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.clock_setting);
        mCommonTopBar.setVisibility(View.VISIBLE);
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one weekday must be selected. With none, only a toast appears and the
                // screen stays open.
                if (isMondayChecked || isTuesdayChecked || isWednesdayChecked || isThursdayChecked || isFridayChecked || isSaturdayChecked || isSundayChecked) {

                    String eventName = ed_clock_tital.getText().toString();
                    // An empty title falls back to the default name followed by the slot number,
                    // so clocknumber 3 gives "闹钟3".
                    if (eventName.equals("")) {
                        eventName = "闹钟" + clocknumber;
                    }

                    SetAlarmClockAction mAlarmClockAction = new SetAlarmClockAction();
                    //小时 0~23
                    mAlarmClockAction.setHour(hour);
                    //分钟 0~59
                    mAlarmClockAction.setMinutes(minute);
                    mAlarmClockAction.setMonSelected(isMondayChecked);
                    mAlarmClockAction.setTueSelected(isTuesdayChecked);
                    mAlarmClockAction.setWedSelected(isWednesdayChecked);
                    mAlarmClockAction.setThursSelected(isThursdayChecked);
                    mAlarmClockAction.setFriSelected(isFridayChecked);
                    mAlarmClockAction.setSatSelected(isSaturdayChecked);
                    mAlarmClockAction.setSunSelected(isSundayChecked);
                    //第几个闹钟
                    mAlarmClockAction.setIndex(clocknumber);
                    //设置打开
                    mAlarmClockAction.setOpen(true);
                    //设置闹钟的名字
                    mAlarmClockAction.setAlarmClockTitle(eventName);

                    // Only success is logged; the progress and failure callbacks do nothing.
                    mAlarmClockAction.setActionResultListener(new SetAlarmClockAction.SetAlarmClockActionResultListener() {
                        @Override
                        public void onActionProgress() {

                        }

                        @Override
                        public void onSetAlarmClockSuccess() {
                            Log.e("ClockSettingFenvetixActiv", "设置闹钟成功");

                        }

                        @Override
                        public void onActionFailed() {


                        }
                    });
                    // The action targets the application-wide watch controller, and the
                    // application object runs it.
                    mAlarmClockAction.setDevice(AppApplication.mWatchControllerManager);
                    AppApplication.mApplication.execAction(mAlarmClockAction);

                    // The screen closes right after handing off the action, without waiting for
                    // any result callback.
                    finish();


                } else {
                    Toast.makeText(ClockSettingFenvetixActivity.this, "请选择星期", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initView() {

        // Prefill happens only when the model has a non-empty mode string, which is then shown as
        // the title. With a null model or an empty mode, every day starts unchecked and the time
        // starts at 00:00.
        if (model != null && !model.getMode().equals("")) {
            position = getIntent().getIntExtra("position", 9);
            Log.d("alertModel", "position:" + position);
            Log.d("alertModel", "model:" + model.toString());

            hour = model.getHour();
            minute = model.getMinute();
            repeat = model.getRepeat();
            isMondayChecked = model.isMondayWarnOn();
            isTuesdayChecked = model.isTuesdayWarnOn();
            isWednesdayChecked = model.isWednesdayWarnOn();
            isThursdayChecked = model.isThursdayWarnOn();
            isFridayChecked = model.isFridayWarnOn();
            isSaturdayChecked = model.isSaturdayWarnOn();
            isSundayChecked = model.isSundayWarnOn();

            ed_clock_tital.setText(model.getMode());
            loopView_hour.setCurrentItem(hour);
            loopView_min.setCurrentItem(minute);


        }
        // Each day row's first child is a RelativeLayout whose second child is the checkmark
        // image. The casts rely on the row layout keeping that order and those types.
        iv_sunday = (ImageView) ((RelativeLayout) ir_sunday.getChildAt(0)).getChildAt(1);
        iv_monday = (ImageView) ((RelativeLayout) ir_monday.getChildAt(0)).getChildAt(1);
        iv_tuesday = (ImageView) ((RelativeLayout) ir_tuesday.getChildAt(0)).getChildAt(1);
        iv_wednesday = (ImageView) ((RelativeLayout) ir_wednesday.getChildAt(0)).getChildAt(1);
        iv_thursday = (ImageView) ((RelativeLayout) ir_thursday.getChildAt(0)).getChildAt(1);
        iv_friday = (ImageView) ((RelativeLayout) ir_friday.getChildAt(0)).getChildAt(1);
        iv_saturday = (ImageView) ((RelativeLayout) ir_saturday.getChildAt(0)).getChildAt(1);

    }

    @Override
    @OnClick({R.id.ir_sunday, R.id.ir_monday, R.id.ir_wednesday, R.id.ir_thursday, R.id.ir_friday, R.id.ir_tuesday, R.id.ir_saturday})
    public void onClick(View v) {
        // Each case flips one day flag and redraws that day's checkmark from the new value,
        // keeping flag and image in step.
        switch (v.getId()) {
            case R.id.ir_sunday:
                isSundayChecked = !isSundayChecked;
                iv_sunday.setImageResource(isSundayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_monday:
                isMondayChecked = !isMondayChecked;
                iv_monday.setImageResource(isMondayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_tuesday:
                isTuesdayChecked = !isTuesdayChecked;
                iv_tuesday.setImageResource(isTuesdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_wednesday:
                isWednesdayChecked = !isWednesdayChecked;
                iv_wednesday.setImageResource(isWednesdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_thursday:
                isThursdayChecked = !isThursdayChecked;
                iv_thursday.setImageResource(isThursdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_friday:
                isFridayChecked = !isFridayChecked;
                iv_friday.setImageResource(isFridayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_saturday:
                isSaturdayChecked = !isSaturdayChecked;
                iv_saturday.setImageResource(isSaturdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
        }
    }
    /**
     * Draws every day's starting checkmark from the flags that initView set, which are all false
     * when no model was given.
     */
    private void initSwitchState() {

        iv_sunday.setImageResource(isSundayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_monday.setImageResource(isMondayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_tuesday.setImageResource(isTuesdayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_wednesday.setImageResource(isWednesdayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_thursday.setImageResource(isThursdayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_friday.setImageResource(isFridayChecked ? R.drawable.week_checked: R.drawable.week_no_check);
        iv_saturday.setImageResource(isSaturdayChecked ? R.drawable.week_checked: R.drawable.week_no_check);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as visible to the analytics agent; onPause ends it under the same name,
        // so the two strings must stay identical.
        MobclickAgent.onPageStart("ClockSettingFenvetixActivity");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClockSettingFenvetixActivity");
    }
}
