/*
 * Lets the user turn a do-not-disturb or sedentary-reminder switch on or off and pick a start and
 * end time, with one screen serving both modes. The boolean intent extra, read into YE_FLAG,
 * decides the title and which SharedPreferences keys are read and written. A shared hour/minute
 * picker feeds upTime, which writes the chosen time into either the start or the end label,
 * depending on which row was tapped last. When the end time is not later than the start time, the
 * end label gets a next-day prefix. Save persists the switch and both labels, then calls a
 * CommandManager method for the current mode.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.pickerview.LoopListener;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

//久坐提醒界面
public class DisturbanceModelOrSedentarinessActivity extends WeikeBaseActivity {

    private static final String TAG = "DisturbanceModelOrSedentarinessActivity";


    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.ir_noti_on)
    ItemRelativeLayout ir_noti_on;
    @Bind(R.id.introduction)
    TextView introduction;
    @Bind(R.id.tv_start)
    TextView tv_Start;
    @Bind(R.id.tv_time_start)
    TextView tv_Time_Start;
    @Bind(R.id.tv_end)
    TextView tv_End;
    @Bind(R.id.tv_time_end)
    TextView tv_Time_End;

    @Bind(R.id.time_h)
    LoopView loopView_hour;
    @Bind(R.id.time_m)
    LoopView loopView_min;
    @Bind(R.id.rt_start)
    RelativeLayout rt_Start;
    @Bind(R.id.rt_end)
    RelativeLayout rt_End;
    @Bind(R.id.rt_time)
    RelativeLayout rt_Time;
    /**
     * Not bound by id. initView digs it out of the ItemRelativeLayout's children, so it depends on
     * that widget's internal layout.
     */
    private ImageView iv_noti_on;
    private boolean isNotiOnChecked;//是否开启
    //静音时间
    private String startTime;
    private String endTime;

    /**
     * Zero-padded picker labels: "00" to "23" for hours and "00" to "59" for minutes. A label's
     * index equals its numeric value, which onClick relies on when it turns parsed numbers into
     * picker positions.
     */
    private ArrayList<String> stringsh=new ArrayList<>();
    private ArrayList<String> stringsm=new ArrayList<>();
    /**
     * The picker's current hour and minute as two-digit strings. upTime concatenates them
     * directly, so they must stay zero-padded.
     */
    private String hour = "00";
    private String mins = "00";
    //判断修改的是开始还是结束时间
    private int startOrEndTime;
    private CommandManager mManager;
    //判断是否是勿扰模式
    private boolean YE_FLAG;
    /**
     * Despite its name, it holds the stored switch state for whichever mode YE_FLAG selects.
     */
    private boolean sedentariness_noti_switch;//久坐开关状态

    /**
     * 勿扰模式标志
     */
    public static boolean YE_NODISTURBANCE = true;
    /**
     * 久坐提醒标志
     */
    public static boolean YE_SEDENTARINESS = false;
    /**
     * Intent extra key. Its value is true for do-not-disturb (YE_NODISTURBANCE) and false for the
     * sedentary reminder (YE_SEDENTARINESS).
     */
    public static String DISTURBANCEMODEL_OR_SEDENTARINESS = "disturbanceModelOrSedentariness";


    /**
     * Pass YE_NODISTURBANCE or YE_SEDENTARINESS as YE_FLAG to choose which mode the screen opens
     * in.
     */
    public static void startDisturbanceModelOrSedentarinessActivity(Context context, boolean YE_FLAG) {
        Intent intent = new Intent(context, DisturbanceModelOrSedentarinessActivity.class);
        intent.putExtra(DISTURBANCEMODEL_OR_SEDENTARINESS, YE_FLAG);
        context.startActivity(intent);
    }

    /**
     * The order matters. initTitleBar sets YE_FLAG, which initSwitchState reads. initView must
     * find iv_noti_on before initSwitchState sets its image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturbance_model);
        ButterKnife.bind(this);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initView();
        initSwitchState();
        initTimeLoop();
    }

    /**
     * If the extra is missing, YE_FLAG defaults to true, which selects do-not-disturb mode. The
     * introduction text is replaced only in sedentary mode.
     */
    @Override
    public void initTitleBar() {
        //接受数据
        YE_FLAG = getIntent().getBooleanExtra(DISTURBANCEMODEL_OR_SEDENTARINESS, true);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setVisibility(View.VISIBLE);
        if(YE_FLAG){
            mCommonTopBar.setTitle(R.string.disturbance_model);
            ir_noti_on.setUpLeftString(getString(R.string.open_disturbance_model));
        }else{
            mCommonTopBar.setTitle(R.string.sedentariness_alert);
            ir_noti_on.setUpLeftString(getString(R.string.noti_on));
            introduction.setText(getString(R.string.sedentariness_alert_introduction));
        }
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save is refused while either time label is empty. Both are empty on first use
                // until the user picks times.
                if (TextUtils.isEmpty(tv_Time_Start.getText())||TextUtils.isEmpty(tv_Time_End.getText())){
                    Toast.makeText(DisturbanceModelOrSedentarinessActivity.this,getResources().getString(R.string.please_set_start_or_end_time),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closes the picker on a successful save.
                rt_Time.setVisibility(View.GONE);
                //保存开关状态和开关时间状态
                if(YE_FLAG){
                    //保存到本地
                    SPUtils.putBoolean(mContext, "NoObstructNotiSwitch", isNotiOnChecked);
                    //保存到本地
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "NoObstructStart",tv_Time_Start.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this,"NoObstructEnd",tv_Time_End.getText().toString());

                    // In do-not-disturb mode the switch and both labels are written first, then
                    // this command method is called. The sedentary branch does the same with its
                    // own keys and sedentaryWarn().
                    mManager.disturbanceModel();

                }else{
                    //保存到本地
                    SPUtils.putBoolean(mContext,"sedentarinessNotiSwitch", isNotiOnChecked);
                    //保存到本地
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "sedentarinessStart",tv_Time_Start.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this,"sedentarinessEnd",tv_Time_End.getText().toString());

                    mManager.sedentaryWarn();
                }
                //保存成功
                Toast.makeText(DisturbanceModelOrSedentarinessActivity.this, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
            }

        });


    }



    /**
     * Takes the switch icon as child 1 of the row's first child, which is cast to a
     * RelativeLayout. Changing ItemRelativeLayout's structure would break this cast.
     */
    private void initView() {
        RelativeLayout contentLayout = (RelativeLayout) ir_noti_on.getChildAt(0);
        iv_noti_on = (ImageView) contentLayout.getChildAt(1);

    }



    /**
     * Fills the label lists and puts both pickers at 00. startOrEndTime stays 0, so the listeners
     * change hour and mins but upTime writes nothing until a start or end row has been tapped.
     */
    private void initTimeLoop() {
        for (int i = 0; i < 24; i++) {
            if(i<10){
                stringsh.add("0"+i);
            }else{
                stringsh.add(i+"");
            }
        }
        for (int i = 0; i < 60; i++) {
            if(i<10){
                stringsm.add("0"+i);
            }else{
                stringsm.add(i+"");
            }
        }
        loopView_hour.setNotLoop();
        loopView_min.setNotLoop();
        loopView_hour.setList(stringsh);

        loopView_min.setList(stringsm);
        loopView_hour.setCurrentItem(0);
        loopView_min.setCurrentItem(0);
        // Each scroll of either wheel updates one half of the time and re-renders the label chosen
        // by startOrEndTime.
        loopView_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = stringsh.get(item);
                upTime();
            }
        });
        loopView_min.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mins = stringsm.get(item);
                upTime();
            }
        });
    }

    /**
     * Writes hour:mins into the label picked by startOrEndTime (1 = start, 2 = end) and keeps the
     * end label's next-day prefix consistent with the start time.
     */
    private void upTime() {
        if(startOrEndTime==1) {
            tv_Time_Start.setText(hour + ":" + mins);
            //考虑开始时间变了，而结束时间没有变的情况
            String time = tv_Time_End.getText().toString().trim();
            if(!TextUtils.isEmpty(time)) {
                //考虑结束时间的日期与开始时间的日期大小
                int date_hour = Integer.parseInt(hour);
                int date_min = Integer.parseInt(mins);
                String[] times = time.split(":");
                if(null!=times && times.length==2) {
                    // Keeps only the last two characters before the colon, which removes any
                    // next-day prefix. The split must yield exactly two parts for this branch to
                    // run.
                    int time_hour = Integer.parseInt(times[0].substring(times[0].length() - 2));
                    int time_min = Integer.parseInt(times[1]);
                    String datetime = null;
                    // Start 23:00 with end 06:00 gives 23 > 6, so the end becomes next-day +
                    // "06:00". Start 05:00 with end 06:00 drops the prefix. Equal times count as
                    // next day.
                    if (date_hour > time_hour || (date_hour == time_hour && date_min >= time_min)) {
                        //说明日期时间大于结束时间的,需要在第二天
                        datetime = getString(R.string.next_day) + String.format("%02d", time_hour) + ":" + String.format("%02d", time_min);
                    } else {
                        //不需要第二天
                        datetime = String.format("%02d", time_hour) + ":" + String.format("%02d", time_min);
                    }
                    tv_Time_End.setText(datetime);
                }
            }
        }else if(startOrEndTime == 2){
            //结束时间是第二天，要加上第二天的时间描述
            if(TextUtils.isEmpty(tv_Time_Start.getText())){
                // With no start time there is nothing to compare against, so the end is shown
                // without a prefix.
                tv_Time_End.setText(hour+":"+mins);
                return;
            }
            // Assumes the start label is in the plain "HH:MM" form that upTime and initSwitchState
            // write.
            int start_hour = Integer.parseInt(tv_Time_Start.getText().toString().substring(0,2));
            int start_min = Integer.parseInt(tv_Time_Start.getText().toString().substring(3));
            int date_hour = Integer.parseInt(hour);
            int date_min = Integer.parseInt(mins);
            String datetime = null;
            // Start 22:30 with a chosen end of 06:15 gives 22 > 6, so the end is shown as next-day
            // + "06:15". A chosen end of 23:00 shows as "23:00".
            if(start_hour > date_hour || (start_hour==date_hour && start_min>=date_min)){
                //说明日期时间小于开始时间的,需要在第二天
                datetime = getString(R.string.next_day)+hour+":"+mins;
            }else{
                //不需要第二天
                datetime=hour+":"+mins;
            }
            tv_Time_End.setText(datetime);
        }

    }

    
    /**
     * Loads the stored switch and times for the current mode. A missing key gives false and empty
     * strings, which leaves the labels blank.
     */
    private void initSwitchState() {
        if(YE_FLAG){
            sedentariness_noti_switch = SPUtils.getBoolean(this, "NoObstructNotiSwitch", false);
            startTime = SPUtils.getString(this, "NoObstructStart", "");
            endTime = SPUtils.getString(this, "NoObstructEnd", "");

        }else{
            sedentariness_noti_switch = SPUtils.getBoolean(this,"sedentarinessNotiSwitch", false);
            startTime = SPUtils.getString(this, "sedentarinessStart", "");
            endTime = SPUtils.getString(this, "sedentarinessEnd", "");
        }

        tv_Time_Start.setText(startTime);
        // A stored end longer than "HH:MM" is taken to carry the next-day prefix. Its last five
        // characters are kept and the prefix is rebuilt from the current string resource.
        if(!TextUtils.isEmpty(endTime)&&endTime.length()>5){
            tv_Time_End.setText(getString(R.string.next_day)+endTime.substring(endTime.length()-5));
        }else{
            tv_Time_End.setText(endTime);
        }
        // Both branches end in upSwitchState, so the rows' enabled state and colours always match
        // the loaded switch.
        if (sedentariness_noti_switch) {
            isNotiOnChecked = true;


            iv_noti_on.setImageResource(R.drawable.noti_switch_on);
            upSwitchState();

        } else {
            isNotiOnChecked = false;

            iv_noti_on.setImageResource(R.drawable.noti_switch_off);
            upSwitchState();
        }

    }


    /**
     * When the switch is off, the labels are dimmed, the picker is hidden, and the start and end
     * rows are disabled, so times cannot be edited. Turning the switch on enables the rows but
     * does not reopen the picker.
     */
    private void upSwitchState() {
        if (isNotiOnChecked) {
            tv_Start.setTextColor(0xff545454);
            tv_End.setTextColor(0xff545454);
        } else {
            tv_Start.setTextColor(0xff9c9b9e);
            tv_End.setTextColor(0xff9c9b9e);
            rt_Time.setVisibility(View.GONE);
        }
        rt_Start.setEnabled(isNotiOnChecked);
        rt_End.setEnabled(isNotiOnChecked);
    }


    /**
     * Handles the switch row and the two time rows. ButterKnife routes all three ids here through
     * the view binder.
     */
    @Override
    @OnClick({R.id.ir_noti_on, R.id.rt_start, R.id.rt_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_noti_on://是否开启静音模式
                if (isNotiOnChecked) {
                    iv_noti_on.setImageResource(R.drawable.noti_switch_off);
                } else {
                    iv_noti_on.setImageResource(R.drawable.noti_switch_on);
                }
                //switch取反
                isNotiOnChecked = !isNotiOnChecked;
                // The global AppApplication flag changes immediately. SharedPreferences are
                // updated only when Save is pressed.
                if(YE_FLAG){
                    AppApplication.isNoObstructWarnOn=isNotiOnChecked;
                }else{
                    AppApplication.isSedentarinessWarnOn=isNotiOnChecked;
                }
                upSwitchState();

                break;
            case R.id.rt_start://设置静音开始时间
                rt_Time.setVisibility(View.VISIBLE);
                //初始化值
                int startHourIndex = tv_Time_Start.getText().length()==0? 0 :Integer.parseInt(tv_Time_Start.getText().toString().substring(0,2));
                int startMinIndex = tv_Time_Start.getText().length()==0? 0 :Integer.parseInt(tv_Time_Start.getText().toString().substring(3,5));
                // Reads HH from characters 0-1 and MM from characters 3-4 of the start label.
                // Since index equals value in the label lists, 07:45 selects hour item 7 and
                // minute item 45.
                loopView_hour.setCurrentItem(startHourIndex);
                loopView_min.setCurrentItem(startMinIndex);
                // Syncs hour and mins with the wheel positions, so turning only one wheel still
                // combines with the current value of the other.
                hour = stringsh.get(startHourIndex);
                mins = stringsm.get(startMinIndex);
                startOrEndTime=1;
                break;
            case R.id.rt_end://设置静音结束时间
                rt_Time.setVisibility(View.VISIBLE);
                // The end label may carry the next-day prefix. The hour is taken from the last two
                // characters before the colon, and indexOf maps it back to a wheel position.
                String time = tv_Time_End.getText().toString().trim();
                if(!TextUtils.isEmpty(time)) {
                    String[] times = time.split(":");
                    if(null!=times && times.length==2) {
                        //初始化当前值
                        loopView_hour.setCurrentItem(stringsh.indexOf(times[0].substring(times[0].length() - 2)));
                        loopView_min.setCurrentItem(stringsm.indexOf(times[1]));
                        hour = times[0].substring(times[0].length() - 2);
                        mins = times[1];
                    }else{
                        loopView_hour.setCurrentItem(0);
                        loopView_min.setCurrentItem(0);
                        hour = "00";
                        mins = "00";
                    }
                }
                // Set after the wheels are positioned, so later wheel scrolls write to the end
                // label.
                startOrEndTime=2;
                break;
        }
    }


    /**
     * Reports this screen to the analytics agent. onPageStart here is paired with onPageEnd in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计界面
        MobclickAgent.onPageStart("DisturbanceModelOrSedentarinessActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DisturbanceModelOrSedentarinessActivity");
    }

}
