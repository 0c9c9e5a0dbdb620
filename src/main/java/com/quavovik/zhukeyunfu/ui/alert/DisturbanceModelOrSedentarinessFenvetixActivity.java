/*
 * Lets the user set a sitting reminder and a do-not-disturb window on a connected device. On
 * creation it binds its views, sets up the top bar whose save option does the work, asks the
 * device for its current reminder setting, and refills the fields from values stored through
 * SPUtils. Saving checks that all five time fields are filled and parses them as integers. It then
 * stores the texts and seven weekday flags under the static keys, sends them to the device in an
 * action run by the application, and closes the screen. The same keys tie the load in onCreate to
 * the save.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;
import com.landicorp.android.lkltestapp.action.GetSittingRemindAction;
import com.landicorp.android.lkltestapp.action.SetSittingRemindAction;
import com.umeng.analytics.MobclickAgent;

public class DisturbanceModelOrSedentarinessFenvetixActivity extends WeikeBaseActivity {


    private static final String TAG = DisturbanceModelOrSedentarinessFenvetixActivity.class.getSimpleName();
    /**
     * The bound fields are package-private because the view binder in this package assigns them
     * directly. checkBox1 to checkBox7 stand for Monday to Sunday, as the keys used for them on
     * load and save show.
     */
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.checkBox1)
    CheckBox checkBox1;
    @Bind(R.id.checkBox2)
    CheckBox checkBox2;
    @Bind(R.id.checkBox3)
    CheckBox checkBox3;
    @Bind(R.id.checkBox4)
    CheckBox checkBox4;
    @Bind(R.id.checkBox5)
    CheckBox checkBox5;
    @Bind(R.id.checkBox6)
    CheckBox checkBox6;
    @Bind(R.id.checkBox7)
    CheckBox checkBox7;
    @Bind(R.id.start_time_et)
    EditText startTimeET;
    @Bind(R.id.end_time_et)
    EditText endTimeET;
    @Bind(R.id.interval_et)
    EditText intervalET;
    @Bind(R.id.start_time_et1)
    EditText startTimeET1;
    @Bind(R.id.end_time_et1)
    EditText endTimeET1;
    /**
     * These strings are storage keys shared by the load in onCreate and the save in the top bar
     * listener; changing one leaves any value saved under the old key unread.
     */
    public static String DISTURBANCEMODEL_OR_SEDENTARINESS = "disturbanceModelOrSedentariness";
    public static String starttimeet = "starttimeet";
    public static String endtimeet = "endtimeet";
    public static String intervalet = "intervalet";
    public static String Mon = "Mon";
    public static String Tue = "Tue";
    public static String Wed = "Wed";
    public static String Thur = "Thur";
    public static String Fri = "Fri";
    public static String Sat = "Sat";
    public static String Sun = "Sun";

    /**
     * Keys for the do-not-disturb start and end times, kept apart from the sitting-reminder keys
     * above.
     */
    public static String starttimeet1 = "starttimeet1";
    public static String endtimeet1 = "endtimeet1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind. bind must run before initTitleBar and
        // the setText calls, since all of them use the bound fields.
        setContentView(R.layout.activity_disturbance_model_fenvetix);

        ButterKnife.bind(this);

        initTitleBar();

        // Starts the device read; its result arrives through the listener in getSedentariness and
        // does not change the fields filled below.
        getSedentariness();

        // Fields are restored from the last save, so on first use they show whatever SPUtils
        // yields for a key never written.
        startTimeET.setText(SPUtils.getString(this, starttimeet));
        endTimeET.setText(SPUtils.getString(this, endtimeet));
        intervalET.setText(SPUtils.getString(this, intervalet));

        startTimeET1.setText(SPUtils.getString(this, starttimeet1));

        endTimeET1.setText(SPUtils.getString(this, endtimeet1));
        checkBox1.setChecked(SPUtils.getBoolean(this, Mon));
        checkBox2.setChecked(SPUtils.getBoolean(this, Tue));
        checkBox3.setChecked(SPUtils.getBoolean(this, Wed));
        checkBox4.setChecked(SPUtils.getBoolean(this, Thur));
        checkBox5.setChecked(SPUtils.getBoolean(this, Fri));
        checkBox6.setChecked(SPUtils.getBoolean(this, Sat));
        checkBox7.setChecked(SPUtils.getBoolean(this, Sun));

    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.sedentariness_alert);
        mCommonTopBar.setVisibility(View.VISIBLE);
        // The save option carries all validation, storage and the device update; the screen has no
        // other save path.
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in field order and stop at the first empty field, showing a toast for
                // it. For example, with both start times empty, only the sitting-reminder start
                // message appears. Only empty text is caught; the weekday boxes are not checked,
                // so a save with none ticked goes through.
                if (startTimeET.getText().toString().equals("")) {
                    Toast.makeText(DisturbanceModelOrSedentarinessFenvetixActivity.this, "请选择久坐提醒的开始时间", Toast.LENGTH_SHORT).show();
                } else if (endTimeET.getText().toString().equals("")) {
                    Toast.makeText(DisturbanceModelOrSedentarinessFenvetixActivity.this, "请选择久坐提醒的结束时间", Toast.LENGTH_SHORT).show();
                } else if (intervalET.getText().toString().equals("")) {
                    Toast.makeText(DisturbanceModelOrSedentarinessFenvetixActivity.this, "请选择时间间隔", Toast.LENGTH_SHORT).show();
                } else if (startTimeET1.getText().toString().equals("")) {
                    Toast.makeText(DisturbanceModelOrSedentarinessFenvetixActivity.this, "请选择免打扰的开始时间", Toast.LENGTH_SHORT).show();
                } else if (endTimeET1.getText().toString().equals("")) {
                    Toast.makeText(DisturbanceModelOrSedentarinessFenvetixActivity.this, "请选择免打扰的结束时间", Toast.LENGTH_SHORT).show();
                } else {
                    // All five values are parsed before anything is stored. Storage and the device
                    // action are therefore reached only when every field parsed as an int; for
                    // example, the text "30" becomes 30.
                    int startTime = Integer.parseInt(startTimeET.getText().toString());
                    int endTime = Integer.parseInt(endTimeET.getText().toString());
                    int interval = Integer.parseInt(intervalET.getText().toString());

                    int startTime1 = Integer.parseInt(startTimeET1.getText().toString());
                    int endTime1 = Integer.parseInt(endTimeET1.getText().toString());

                    // The raw texts are stored rather than the parsed ints, which matches the
                    // getString calls in onCreate that put them back into the fields.
                    SPUtils.putString(DisturbanceModelOrSedentarinessFenvetixActivity.this, starttimeet, startTimeET.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessFenvetixActivity.this, endtimeet, endTimeET.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessFenvetixActivity.this, intervalet, intervalET.getText().toString());

                    SPUtils.putString(DisturbanceModelOrSedentarinessFenvetixActivity.this, starttimeet1, startTimeET1.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessFenvetixActivity.this, endtimeet1, endTimeET1.getText().toString());

                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Mon, checkBox1.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Tue, checkBox2.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Wed, checkBox3.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Thur, checkBox4.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Fri, checkBox5.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Sat, checkBox6.isChecked());
                    SPUtils.putBoolean(DisturbanceModelOrSedentarinessFenvetixActivity.this, Sun, checkBox7.isChecked());

                    // The action gets the same checkbox states that were just stored, so the
                    // device and the saved flags agree after a save.
                    SetSittingRemindAction action = new SetSittingRemindAction();
                    action.setMonSelected(checkBox1.isChecked());
                    action.setTueSelected(checkBox2.isChecked());
                    action.setWedSelected(checkBox3.isChecked());
                    action.setThursSelected(checkBox4.isChecked());
                    action.setFriSelected(checkBox5.isChecked());
                    action.setSatSelected(checkBox6.isChecked());
                    action.setSunSelected(checkBox7.isChecked());

                    action.setStartTime(startTime);
                    action.setEndTime(endTime);
                    action.setInterval(interval);
                    action.setmEndTime1(endTime1);
                    action.setmStartTime1(startTime1);

                    // Only success is logged; progress and failure are ignored here. The read in
                    // getSedentariness differs, since it forwards them to the application
                    // listener.
                    action.setActionResultListener(new SetSittingRemindAction.SetSittingRemindActionResultListener() {
                        @Override
                        public void onSetSittingRemindSuccess() {
                            Log.e("SedentarinessFenvetixAct", "设置久坐提醒成功");
                        }

                        @Override
                        public void onActionProgress() {

                        }

                        @Override
                        public void onActionFailed() {

                        }

                    });
                    // The target device is the application-wide controller, and execution goes
                    // through the application, the same route the read takes.
                    action.setDevice(AppApplication.mWatchControllerManager);
                    AppApplication.mApplication.execAction(action);

                    // The screen closes right after the action is handed over, without waiting for
                    // its result, so a later failure is not shown on this screen.
                    DisturbanceModelOrSedentarinessFenvetixActivity.this.finish();
                }

            }
        });
    }

    /**
     * Asks the device for its sitting-reminder settings through the same application executor. The
     * reply is only logged and never applied to the fields, which come from stored values instead.
     */
    private void getSedentariness() {
        GetSittingRemindAction action = new GetSittingRemindAction();

        action.setActionResultListener(new GetSittingRemindAction.GetSittingRemindActionResultListener() {

            @Override
            public void onGetSittingRemindSuccess(int[] times) {
                // Joins the returned values, each preceded by a space; for example, {30, 60} gives
                // " 30 60", and an empty array gives an empty string.
                String sittingRemindStr = "";
                for (int i = 0; i < times.length; i++) {
                    sittingRemindStr = sittingRemindStr + " " + times[i];
                }
                Log.e("SedentarinessFenvetixAct", "获取久坐提醒:\n" + sittingRemindStr);


            }

            @Override
            public void onActionProgress() {
                // Progress and failure go to the application-wide result listener, so whatever
                // that listener does applies to this read too.
                AppApplication.mApplication.mResultListener.onActionProgress();
            }

            @Override
            public void onActionFailed() {
                AppApplication.mApplication.mResultListener.onActionFailed();
            }
        });
        action.setDevice(AppApplication.mWatchControllerManager);

        AppApplication.mApplication.execAction(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name. The two
        // strings must stay equal for the time spent on this screen to be counted.
        MobclickAgent.onPageStart("DisturbanceModelOrSedentarinessFenvetixActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DisturbanceModelOrSedentarinessFenvetixActivity");
    }

}
