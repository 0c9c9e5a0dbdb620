/*
 * Lets the user choose which weekdays an alarm repeats on and returns the choice to the calling
 * screen as an activity result. onCreate seeds seven day flags from an AlertModel passed in the
 * "bundle" extra. It then finds each row's check icon and draws it from its flag. Tapping a row
 * flips that flag and its icon. Tapping the back icon folds the flags into a weekday bitmask and
 * returns it with one boolean extra per day. If no day is chosen, a confirm dialog decides whether
 * to return a zero mask or stay on the screen.
 */
package com.quavovik.zhukeyunfu.ui.alert;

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
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.het.comres.view.dialog.CommPrompDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 闹钟设置重复间隔周期
 */

public class CustomActivity extends WeikeBaseActivity {
    /**
     * Also used as the page name for analytics start and end, so the two calls pair up.
     */
    private static final String TAG = "CustomActivity";

    @Bind(R.id.iv_back)
    ImageView iv_back;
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
     * These check icons sit inside each row and are found by initView; they stay null until it
     * runs.
     */
    private ImageView iv_sunday, iv_monday, iv_tuesday, iv_wednesday, iv_thursday,
            iv_friday, iv_saturday;

    /**
     * These flags are the screen's only selection state. They default to false when no model is
     * supplied.
     */
    private boolean isMondayChecked, isTuesdayChecked, isWednesdayChecked,
            isThursdayChecked, isFridayChecked, isSaturdayChecked, isSundayChecked;

    /**
     * These are the keys of the result extras, and the caller must read the same names.
     * CLOCK_ALERT_TIME carries the repeat bitmask.
     */
    public static final String CLOCK_ALERT_TIME = "clock_alert_time";
    public static final String MONDAY = "monday";
    public static final String TUESDAY = "tuesday";
    public static final String WEDNESDAY = "wednesday";
    public static final String THURSDAY = "thursday";
    public static final String FRIDAY = "friday";
    public static final String SATURDAY = "saturday";
    public static final String SUNDAY = "sunday";

    /**
     * Holds the mask last computed on back. It is a field because the dialog's confirm listener
     * reads it after onClick has returned.
     */
    private int repeat;
    private AlertModel alertModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        Intent intent = getIntent();
        // A missing intent, bundle or model leaves every flag false, so the screen opens with no
        // day checked.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                alertModel = (AlertModel) bundle.getSerializable("alertModel");
                if (alertModel != null) {
                    Log.d("alertModel", "CustomActivity repeat:" + alertModel.toString());
                    isMondayChecked = alertModel.isMondayWarnOn();
                    isTuesdayChecked = alertModel.isTuesdayWarnOn();
                    isWednesdayChecked = alertModel.isWednesdayWarnOn();
                    isThursdayChecked = alertModel.isThursdayWarnOn();
                    isFridayChecked = alertModel.isFridayWarnOn();
                    isSaturdayChecked = alertModel.isSaturdayWarnOn();
                    isSundayChecked = alertModel.isSundayWarnOn();
                }
            }
        }
        // initView must run before initSwitchState, because the latter dereferences the icon
        // fields that initView assigns.
        initTitleBar();
        initView();
        initSwitchState();
    }

    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause, under the same TAG, let analytics time each
        // span the screen is visible.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView() {
        // This relies on each row's first child being a RelativeLayout whose child at index 1 is
        // the icon. A different row structure fails here with a ClassCastException, or later with
        // a NullPointerException when getChildAt returns null.
        RelativeLayout relativeLayout = (RelativeLayout) ir_sunday.getChildAt(0);
        iv_sunday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_monday.getChildAt(0);
        iv_monday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_tuesday.getChildAt(0);
        iv_tuesday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_wednesday.getChildAt(0);
        iv_wednesday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_thursday.getChildAt(0);
        iv_thursday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_friday.getChildAt(0);
        iv_friday = (ImageView) relativeLayout.getChildAt(1);
        relativeLayout = (RelativeLayout) ir_saturday.getChildAt(0);
        iv_saturday = (ImageView) relativeLayout.getChildAt(1);
    }


    private void initSwitchState() {
        // Each icon uses the same two drawables that onClick swaps when a row is tapped, so the
        // first display matches later toggles.
        iv_sunday.setImageResource(isSundayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_monday.setImageResource(isMondayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_tuesday.setImageResource(isTuesdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_wednesday.setImageResource(isWednesdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_thursday.setImageResource(isThursdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_friday.setImageResource(isFridayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_saturday.setImageResource(isSaturdayChecked ? R.drawable.week_checked : R.drawable.week_no_check);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ir_sunday, R.id.ir_monday, R.id.ir_tuesday,
            R.id.ir_wednesday, R.id.ir_thursday, R.id.ir_friday, R.id.ir_saturday})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Weekday bitmask: Monday = 1 ... Sunday = 64
                repeat = 0;
                // For example, with Monday, Wednesday and Sunday checked, repeat = 1 + 4 + 64 =
                // 69.
                if (isMondayChecked)
                    repeat += 1;
                if (isTuesdayChecked)
                    repeat += 2;
                if (isWednesdayChecked)
                    repeat += 4;
                if (isThursdayChecked)
                    repeat += 8;
                if (isFridayChecked)
                    repeat += 16;
                if (isSaturdayChecked)
                    repeat += 32;
                if (isSundayChecked)
                    repeat += 64;
                // A nonzero mask returns at once. In the example, the result holds 69 under
                // CLOCK_ALERT_TIME, true for MONDAY, WEDNESDAY and SUNDAY, and false for the rest.
                if (repeat != 0) {
                    intent = new Intent();
                    Log.d("alertModel", "iv_back repeat:" + repeat);
                    intent.putExtra(CLOCK_ALERT_TIME, repeat);
                    intent.putExtra(MONDAY, isMondayChecked);
                    intent.putExtra(TUESDAY, isTuesdayChecked);
                    intent.putExtra(WEDNESDAY, isWednesdayChecked);
                    intent.putExtra(THURSDAY, isThursdayChecked);
                    intent.putExtra(FRIDAY, isFridayChecked);
                    intent.putExtra(SATURDAY, isSaturdayChecked);
                    intent.putExtra(SUNDAY, isSundayChecked);
                    // The result is set before finish so the caller receives it when this activity
                    // closes.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With no day chosen, the user decides. Confirming returns a zero mask, and
                    // canceling only dismisses the dialog, leaving the screen open for more
                    // toggles.
                    new CommPrompDialog.Builder(mContext)
                            .setMessage(getResources().getString(R.string.select_day))
                            .setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    // repeat is read from the field and is 0 here. No per-day
                                    // extras are added on this path.
                                    intent.putExtra(CLOCK_ALERT_TIME, repeat);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .create()
                            .show();
                }
                break;
            case R.id.ir_sunday:
                // A tap only flips the flag and redraws its icon. Nothing reaches the caller until
                // back is tapped.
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
            default:
                break;
        }
    }
}
