/*
 * Lets the user pick an alarm time and one of four repeat options, then saves it as an AlertModel
 * through LitePal and sends it on with CommandManager. ClockAlertActivity.isAddClock chooses the
 * mode. When it is false, initView loads the stored alarm at the intent's "position" and
 * preselects its time and option; when it is true, the screen starts at 00:00 with Mon to Fri
 * selected. The four option rows are mutually exclusive: four flags are mirrored into isCheckeds
 * and drawn onto ivs, and the custom row hands off to CustomActivity, whose result fills repeat
 * and the static day flags. The Save action in the title bar either inserts a new row, limited by
 * the row count, or updates the loaded one.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.pickerview.LoopListener;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class ClockSettingActivity extends WeikeBaseActivity {

    private static final String TAG = "ClockSettingActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.hours)
    LoopView loopView_hour;
    @Bind(R.id.mins)
    LoopView loopView_min;

    //只响一次
    @Bind(R.id.ir_only_one_noti)
    ItemRelativeLayout ir_only_one_noti;
    private ImageView iv_checked_only;
    private boolean isCheckedOnlyOneNoti = false;

    //每天
    @Bind(R.id.ir_every)
    ItemRelativeLayout ir_every;
    private ImageView iv_checked_every;
    private boolean isCheckedEveny = false;

    //周一至周五
    @Bind(R.id.ir_monday_to_friday)
    ItemRelativeLayout ir_monday_to_friday;
    private ImageView iv_checked_monToFri;
    /**
     * Mon to Fri is the preselected option for a new alarm. initView overrides all four flags only
     * when editing.
     */
    private boolean isCheckedMondayToFriday = true;


    //自定义重复
    @Bind(R.id.il_custom)
    ItemRelativeLayout ir_custom;
    private ImageView iv_checked_custom;
    private boolean isCheckedCustom = false;

    /**
     * ivs and isCheckeds are parallel, indexed 0 only once, 1 every day, 2 Mon to Fri and 3
     * custom. This is the same order as modelist, so setItemState and Save can pair entries by
     * index.
     */
    private ImageView[] ivs;
    private Boolean[] isCheckeds;
    private AlertModel model;
    /**
     * Index into DataSupport.findAll(AlertModel.class) of the alarm being edited. initView reads
     * it from the intent, and Save reuses it to fetch the updated row.
     */
    private int position;
    private ArrayList<String> stringsh;
    private ArrayList<String> stringsm;
    private ArrayList<String> modelist;
    private CommPrompDialog.Builder mBuilder;

    private int hour;
    private int minute;
    /**
     * Repeat code for the custom option. It is loaded from the edited model or returned by
     * CustomActivity, and it is written to the model only on the custom path, because the other
     * three options use the fixed codes 128, 127 and 31.
     */
    private int repeat;
    /**
     * The day flags are static, so they are shared by all instances and keep their values after
     * the screen closes. initView refills them only in edit mode, and onActivityResult refills
     * them only on an OK result.
     */
    public static boolean isSundayWarnOn;
    public static boolean isSaturdayWarnOn;
    public static boolean isFridayWarnOn;
    public static boolean isThursdayWarnOn;
    public static boolean isWednesdayWarnOn;
    public static boolean isTuesdayWarnOn;
    public static boolean isMondayWarnOn;

    /**
     * Request code for CustomActivity. onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Starts the screen with no extras. If ClockAlertActivity.isAddClock is false, initView then
     * falls back to position 9.
     */
    public static void startClockSettingActivity(Context mContext) {
        Intent intent = new Intent(mContext, ClockSettingActivity.class);
        mContext.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        // initView runs before intiTimeLoop because it may set hour and minute from the stored
        // alarm. intiTimeLoop then fills the pickers' lists and selects those values, so the
        // pickers show the loaded time.
        initView();
        intiTimeLoop();
        initTitleBar();
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }


    /**
     * Fills the hour picker with "00" to "23" and the minute picker with "00" to "59", so each
     * item's index equals its value. That lets setCurrentItem(hour) select the right entry and
     * lets the listeners parse the text back; for example, item 7 gives "07" and then 7.
     */
    private void intiTimeLoop() {
        stringsh = new ArrayList<>();
        stringsm = new ArrayList<>();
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
        loopView_hour.setCurrentItem(hour);
        loopView_min.setCurrentItem(minute);
        loopView_hour.setNotLoop();
        loopView_min.setNotLoop();
        loopView_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Only updates the field as the user scrolls. Nothing is stored until Save reads
                // hour and minute.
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
        // The Save text option on the title bar carries the whole insert and update flow for this
        // screen.
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.clock_setting);
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is taken before this alarm is saved, and it feeds both the identifier
                // fallback and the add limit below.
                int count = DataSupport.count(AlertModel.class);
                Log.d("alertModel", "count:" + count);
                AlertModel model = DataSupport.findLast(AlertModel.class);
                AlertModel alertModel = new AlertModel();
                alertModel.setHour(hour);
                alertModel.setMinute(minute);
                alertModel.setStatus(true);
                // A new identifier is one past the last stored row's; for example, a last
                // identifier of 3 gives 4. With no row found it falls back to count.
                if (model != null) {
                    alertModel.setIdentifier(model.getIdentifier() + 1);
                } else {
                    alertModel.setIdentifier(count);
                }
                // The first set flag wins, and the four flags are kept exclusive by onClick,
                // initView and onActivityResult. Only the custom option copies repeat and the
                // seven day flags onto the model.
                if (isCheckedOnlyOneNoti) {
                    alertModel.setRepeat(128);
                    alertModel.setMode(modelist.get(0));
                } else if (isCheckedEveny) {
                    alertModel.setRepeat(127);
                    alertModel.setMode(modelist.get(1));
                } else if (isCheckedMondayToFriday) {
                    alertModel.setRepeat(31);
                    alertModel.setMode(modelist.get(2));
                } else if (isCheckedCustom) {
                    Log.d("alertModel", "isCheckedCustom repeat:" + repeat);
                    alertModel.setRepeat(repeat);
                    alertModel.setMode(modelist.get(3));
                    alertModel.setMondayWarnOn(isMondayWarnOn);
                    alertModel.setTuesdayWarnOn(isTuesdayWarnOn);
                    alertModel.setWednesdayWarnOn(isWednesdayWarnOn);
                    alertModel.setThursdayWarnOn(isThursdayWarnOn);
                    alertModel.setFridayWarnOn(isFridayWarnOn);
                    alertModel.setSaturdayWarnOn(isSaturdayWarnOn);
                    alertModel.setSundayWarnOn(isSundayWarnOn);
                }
                // Add mode first clears the shared flag, then saves only while fewer than 8 rows
                // exist, counted before this save. For example, with count 7 the alarm is saved as
                // the eighth row; with count 8 the prompt is shown and nothing is saved.
                if (ClockAlertActivity.isAddClock) {
                    ClockAlertActivity.isAddClock = false;
                    if (count < 8) {
                        Log.d("alertModel", alertModel.toString());
                        alertModel.save();
                        // The object that was just saved is passed to CommandManager, and then the
                        // screen closes.
                        CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(alertModel);
                        finish();
                    } else {
                        ClockSettingActivity.this.mBuilder = new CommPrompDialog.Builder(mContext);
                        ClockSettingActivity.this.mBuilder.setMessage(getResources().getString(R.string.clock_setting_dialog));
                        // Confirming the prompt closes the screen without saving. Cancelling only
                        // dismisses the prompt and leaves the user on this screen.
                        mBuilder.setPositiveButton(getString(R.string.common_sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ClockSettingActivity.this.finish();
                                    }
                                });

                        mBuilder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener
                                () {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        ClockSettingActivity.this.mBuilder.create().show();
                    }
                } else {
                    //更新提交
                    if (ClockSettingActivity.this.model == null) {
                        return;
                    }
                    // Keys are the column names LitePal updates. The day columns take whatever
                    // alertModel holds, and only the custom branch above sets those values.
                    ContentValues values = new ContentValues();
                    values.put("hour", alertModel.getHour());
                    values.put("minute", alertModel.getMinute());
                    values.put("mode", alertModel.getMode());
                    values.put("status", alertModel.isStatus());
                    values.put("repeat", alertModel.getRepeat());
                    values.put("isMondayWarnOn", alertModel.isMondayWarnOn());
                    values.put("isTuesdayWarnOn", alertModel.isTuesdayWarnOn());
                    values.put("isWednesdayWarnOn", alertModel.isWednesdayWarnOn());
                    values.put("isThursdayWarnOn", alertModel.isThursdayWarnOn());
                    values.put("isFridayWarnOn", alertModel.isFridayWarnOn());
                    values.put("isSaturdayWarnOn", alertModel.isSaturdayWarnOn());
                    values.put("isSundayWarnOn", alertModel.isSundayWarnOn());
                    Log.d("alertModel", "minute:" + alertModel.getMinute() + " " + "Identifier:" + ClockSettingActivity.this.model.getIdentifier());
                    // The row id is taken as the stored identifier plus one; for example,
                    // identifier 0 updates row id 1. So this relies on row ids and identifiers
                    // staying one apart.
                    DataSupport.update(AlertModel.class, values, ClockSettingActivity.this.model.getIdentifier() + 1);

                    //获取更新后的对象
                    AlertModel updateModel = DataSupport.findAll(AlertModel.class).get(position);
                    Log.d("alertModel", "position:" + position+" updateModel:" + updateModel.toString());
                    CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(updateModel);
                    finish();
                }
            }
        });
    }

    private void initView() {
        // Each row's check mark is taken as child 1 of the row's first child, which must be a
        // RelativeLayout. A different row layout would fail these casts.
        iv_checked_only = (ImageView) ((RelativeLayout) ir_only_one_noti.getChildAt(0)).getChildAt(1);
        iv_checked_every = (ImageView) ((RelativeLayout) ir_every.getChildAt(0)).getChildAt(1);
        iv_checked_monToFri = (ImageView) ((RelativeLayout) ir_monday_to_friday.getChildAt(0)).getChildAt(1);
        iv_checked_custom = (ImageView) ((RelativeLayout) ir_custom.getChildAt(0)).getChildAt(1);
        ivs = new ImageView[]{iv_checked_only, iv_checked_every, iv_checked_monToFri, iv_checked_custom};
        // modelist order matches ivs, and Save picks the mode text by the same index.
        modelist = new ArrayList<>();
        modelist.add(getString(R.string.only_one_noti));
        modelist.add(getString(R.string.every));
        modelist.add(getString(R.string.monday_to_friday));
        modelist.add(getString(R.string.custom));
        // Only edit mode loads a stored alarm. Add mode keeps the field defaults of 00:00 and Mon
        // to Fri.
        if (!ClockAlertActivity.isAddClock) {
            Intent intent = getIntent();
            // 9 is used when the intent carries no position.
            position = intent.getIntExtra("position", 9);
            Log.d("alertModel", "position:" + position);
            model = DataSupport.findAll(AlertModel.class).get(position);
            Log.d("alertModel", "model:" + model.toString());
            if (model != null) {
                hour = model.getHour();
                minute = model.getMinute();
                repeat = model.getRepeat();
                isMondayWarnOn = model.isMondayWarnOn();
                isTuesdayWarnOn = model.isTuesdayWarnOn();
                isWednesdayWarnOn = model.isWednesdayWarnOn();
                isThursdayWarnOn = model.isThursdayWarnOn();
                isFridayWarnOn = model.isFridayWarnOn();
                isSaturdayWarnOn = model.isSaturdayWarnOn();
                isSundayWarnOn = model.isSundayWarnOn();
                loopView_hour.setCurrentItem(hour);
                loopView_min.setCurrentItem(minute);
                // Maps the stored code back to an option. 128, 127 and 31 select the three fixed
                // options, and any other value, 0 included, selects custom; for example, repeat 31
                // checks Mon to Fri.
                if (repeat == 128) {
                    isCheckedOnlyOneNoti = true;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = false;
                } else if (repeat == 127) {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = true;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = false;
                } else if (repeat == 31) {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = true;
                    isCheckedCustom = false;
                } else {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = true;
                }
            }
        }
        // Copies the four flags into isCheckeds and redraws the marks, so the loaded option shows
        // when the screen opens.
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }

    /**
     * Handles the four option rows that the view binder wires up. Each click makes its row the
     * only checked one, and the marks are redrawn after the switch.
     */
    @OnClick({R.id.il_custom, R.id.ir_only_one_noti, R.id.ir_every, R.id.ir_monday_to_friday})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_only_one_noti:
                isCheckedOnlyOneNoti = true;
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedCustom = false;
                break;
            case R.id.ir_every:
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = true;
                isCheckedMondayToFriday = false;
                isCheckedCustom = false;
                break;
            case R.id.ir_monday_to_friday:
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = true;
                isCheckedCustom = false;
                break;
            // Custom is checked at once, and onActivityResult later keeps it or falls back to Mon
            // to Fri. The bundle carries the edited alarm, or null in add mode.
            case R.id.il_custom:
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedCustom = true;
                Intent intent = new Intent(mContext, CustomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alertModel", model);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }

    /**
     * The first call creates isCheckeds from the four values. Later calls overwrite its slots in
     * place, so the array and its index order stay fixed.
     */
    private void setIsChecked(Boolean isCheckedOnlyOneNoti, Boolean isCheckedEveny, Boolean isCheckedMondayToFriday, Boolean
            isCheckedCustom) {
        if (isCheckeds == null) {
            isCheckeds = new Boolean[]{isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom};
        } else {
            isCheckeds[0] = isCheckedOnlyOneNoti;
            isCheckeds[1] = isCheckedEveny;
            isCheckeds[2] = isCheckedMondayToFriday;
            isCheckeds[3] = isCheckedCustom;
        }
    }

    /**
     * Walks the states and pairs each with the image at the same index: a checked state shows
     * week_checked, and an unchecked one clears the image. ivs must be at least as long as states.
     */
    private void setItemState(ImageView[] ivs, Boolean[] states) {
        for (int i = 0; i < states.length; i++) {
            if (states[i]) {
                ivs[i].setImageResource(R.drawable.week_checked);
            } else {
                ivs[i].setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves every selection and day flag unchanged, unless custom was
        // picked with no days yet (below).
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Missing extras read as 0 and false. A non-zero repeat keeps custom selected; 0 means
            // no custom days were chosen, so the selection falls back to Mon to Fri.
            repeat = data.getIntExtra("clock_alert_time", 0);
            isMondayWarnOn = data.getBooleanExtra("monday", false);
            isTuesdayWarnOn = data.getBooleanExtra("tuesday", false);
            isWednesdayWarnOn = data.getBooleanExtra("wednesday", false);
            isThursdayWarnOn = data.getBooleanExtra("thursday", false);
            isFridayWarnOn = data.getBooleanExtra("friday", false);
            isSaturdayWarnOn = data.getBooleanExtra("saturday", false);
            isSundayWarnOn = data.getBooleanExtra("sunday", false);
            if (repeat != 0) {
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedCustom = true;
            } else {
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = true;
                isCheckedCustom = false;
            }
            setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
            setItemState(ivs, isCheckeds);
        } else if (requestCode == REQUEST_CODE && repeat == 0) {
            // Backed out with no custom days yet: as for an empty choice, Mon to Fri.
            isCheckedMondayToFriday = true;
            // The custom click already cleared the other two flags, so only these two need setting
            // here.
            isCheckedCustom = false;
            setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
            setItemState(ivs, isCheckeds);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's start to the analytics agent under TAG, and onPause reports the
        // matching end.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
