/*
 * Shows and edits the single stored user profile: sex, wearing hand, birthday shown as an age,
 * height, weight, step length, blood pressure with its reference switch, sleep times and display
 * units. On the first resume, getUserInfo loads the first UserModel row from the LitePal database,
 * or builds a new model with defaults, and freshUI formats the loaded row for display. onClick
 * opens picker dialogs whose save callbacks write straight into mUserModel and the matching text
 * view; dialogType tells the shared onSimpleSaveListener which field to fill. The Save option runs
 * saveData, writes the row and sends the profile to the band through CommandManager, while the
 * DeviceListActivity flow passes the model to PersonalTargetActivity instead. Heights and weights
 * are kept in cm and kg and converted only for display.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.manager.DateManager;
import com.quavovik.zhukeyunfu.model.UserModel;
import com.quavovik.zhukeyunfu.model.event.UpdateEvent;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceListActivity;
import com.quavovik.zhukeyunfu.ui.set.SettingActivity;
import com.quavovik.zhukeyunfu.ui.widget.AbstractBaseDialog;
import com.quavovik.zhukeyunfu.ui.widget.CommonDialog;
import com.quavovik.zhukeyunfu.ui.widget.HeightDialog;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfu.ui.widget.SegmentButton;
import com.quavovik.zhukeyunfu.ui.widget.SleepTimeDialog;
import com.quavovik.zhukeyunfu.ui.widget.StepLengthDialog;
import com.quavovik.zhukeyunfu.ui.widget.WeightDialog;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.common.utils.LogUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserInfoActivity extends WeikeBaseActivity {
    /**
     * Used both as the log tag and as the page name reported to MobclickAgent.
     */
    public static final String TAG = "UserInfoActivity";
    /**
     * Intent extra key for the caller's simple class name; only the value equal to
     * DeviceListActivity's simple name changes how the screen behaves.
     */
    public static final String SOURCE = "source";
    /**
     * Set in onCreate to the most recently created instance, as a public static reference.
     */
    public static UserInfoActivity instance;
    /**
     * Bounds for the picker lists built in initData; the upper bound is exclusive for height,
     * weight and both pressures, and inclusive for step length.
     */
    private static final int HEIGHT_MAX = 250;
    private static final int HEIGHT_MIN = 50;

    private static final int WEIGHT_MIN = 20;
    private static final int WEIGHT_MAX = 400;
    private static final int SYSTALTIC_MIN = 50;
    private static final int SYSTALTIC_MAX = 250;
    private static final int DIATOLIC_MIN = 20;
    private static final int DIATOLIC_MAX = 200;
    private static final int mStepLength_MIN = 20;
    private static final int mStepLength_MAX = 100;

    /**
     * Row count of UserModel from the last getUserInfo; 0 means a fresh model with default values
     * is in use.
     */
    private int mCount;

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Bind(R.id.item_userinfo_birthday)
    ItemLinearLayout mLayoutBirthday;

    @Bind(R.id.item_userinfo_weight)
    ItemLinearLayout mLayoutWeight;

    @Bind(R.id.item_userinfo_height)
    ItemLinearLayout mLayoutHeight;

    @Bind(R.id.item_sex)
    RelativeLayout mItemSex;

    @Bind(R.id.item_hands)
    RelativeLayout mItemHands;

    @Bind(R.id.item_sex_man)
    TextView mCheckboxMan;

    @Bind(R.id.item_sex_woman)
    TextView mCheckboxWoman;

    @Bind(R.id.item_hands_right)
    TextView mRightHand;

    @Bind(R.id.item_hands_left)
    TextView mLeftHand;

    @Bind(R.id.sb_distance)
    SegmentButton sb_distance;

    @Bind(R.id.sb_height)
    SegmentButton sb_height;

    @Bind(R.id.sb_weight)
    SegmentButton sb_weight;

    @Bind(R.id.item_step_length)
    ItemLinearLayout mLayoutStepLength;
    /**
     * Value text views taken out of the bound item rows by initView; freshUI, onClick and the
     * dialog callbacks read and write the displayed values through them.
     */
    private TextView mTextViewBirthday, mTextViewHeight, mTextViewWeight, mTextViewSystaltic, mTextViewDiastolic, mTextViewStepLength;
    /**
     * Created in initParams and used to show the birthday picker.
     */
    private DateManager mDateManager;

    @Bind(R.id.item_fall_asleep)
    ItemLinearLayout mLayoutFallSleep;
    private TextView mTextViewFallSleep;

    @Bind(R.id.item_wake_up_time)
    ItemLinearLayout mLayoutWakeUpTime;
    private TextView mTextViewWakeUpTime;
    @Bind(R.id.ll_sleep_time_set)
    LinearLayout ll_sleep_time_set;//如果有睡眠时间设置再显示下面的布局

    @Bind(R.id.ll_bp)
    LinearLayout ll_bp;//血压参考值

    @Bind(R.id.ir_bloodpress_reference)
    ItemRelativeLayout ir_bloodpress_reference;
    /**
     * The on/off image of the blood-pressure reference row, found by initView.
     */
    private ImageView mIv_bloodpress_reference;

    @Bind(R.id.item_userinfo_diastolic_pressure)
    ItemLinearLayout item_userinfo_diastolic_pressure;

    @Bind(R.id.item_userinfo_systaltic_pressure)
    ItemLinearLayout item_userinfo_systaltic_pressure;
    @Bind(R.id.tv_userinfo_tip)
    TextView tv_userinfo_tip;

    /**
     * Read from shared preferences in freshUI and flipped by the switch row. It is persisted only
     * by the Save option or handed to PersonalTargetActivity, so leaving any other way discards a
     * toggle.
     */
    private boolean isOpenBloodPressurereference;//是否开启血压参考

    /**
     * Codes for the chosen hand and sex, "1" or "2", kept in step with the highlighted option by
     * setHands and setSex and copied into the model by saveData.
     */
    private String currentHand = "1";
    private String currentSex = "1";

    /**
     * Birthday parts filled by initCaledar, with the month counted from 0; they seed the date
     * picker and freshUI's age calculation.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private int dialogType = 1;//1体重 2身高 3收缩压 4舒张压 5步长

    /**
     * Picker value lists, rebuilt by initData on every getUserInfo.
     */
    private List<String> mHeights = new ArrayList<>();
    private List<String> mWeights = new ArrayList<>();
    private List<String> mSystaltics = new ArrayList<>();
    private List<String> mDiatolics = new ArrayList<>();
    private List<String> mStepLength = new ArrayList<>();
    private List<String> mSleepHours = new ArrayList<>();
    private List<String> mSleepMins = new ArrayList<>();

    /**
     * The profile being edited; it is null until the first getUserInfo, and saveData throws if it
     * is still null.
     */
    private UserModel mUserModel;
    /**
     * Caller name from the SOURCE extra; onCreate stores "" when the extra is absent.
     */
    public String prevTAG;
    /**
     * Reused for the leave confirmation; each call to checkInfoFinishActvity sets its message and
     * buttons again.
     */
    private CommPrompDialog.Builder mBuilder;

    /**
     * Cached by freshUI so onEventMainThread can redraw step length and sleep times later; they
     * stay null for a model that never went through freshUI.
     */
    private String heightUint;
    private String stepLength;
    private String fall_sleep;
    private String wakeupSleep;
    private SimpleDateFormat dateFormat;
    private String age;

    /**
     * 启动此Activity
     *
     * @param context
     */
    public static void startUserInfoActivity(Context context, final String source) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes "" so the equals checks in initTitleBar and
        // checkInfoFinishActvity always have a value to compare.
        prevTAG = getIntent().getStringExtra(SOURCE) == null ? "" : getIntent().getStringExtra(SOURCE);
        setContentView(R.layout.activity_user_info);
        // Needed for onEventMainThread to receive band events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        instance = this;
        // initView reads child views of the bound rows, so it runs after the layout is set.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads from the database on the first resume only, so unsaved edits on screen are kept.
        if (mUserModel == null) {
            getUserInfo();
        }
        // Page tracking, paired with onPageEnd in onPause, both reported under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView() {
        // Each item row's first child is a RelativeLayout whose fourth child is the value text;
        // reordering that row layout breaks these casts.
        mTextViewBirthday = (TextView) ((RelativeLayout) mLayoutBirthday.getChildAt(0)).getChildAt(3);
        mTextViewHeight = (TextView) ((RelativeLayout) mLayoutHeight.getChildAt(0)).getChildAt(3);
        mTextViewWeight = (TextView) ((RelativeLayout) mLayoutWeight.getChildAt(0)).getChildAt(3);

        mTextViewDiastolic = (TextView) ((RelativeLayout) item_userinfo_diastolic_pressure.getChildAt(0)).getChildAt(3);
        mTextViewSystaltic = (TextView) ((RelativeLayout) item_userinfo_systaltic_pressure.getChildAt(0)).getChildAt(3);
        mTextViewStepLength = (TextView) ((RelativeLayout) mLayoutStepLength.getChildAt(0)).getChildAt(3);
        mTextViewFallSleep = (TextView) ((RelativeLayout) mLayoutFallSleep.getChildAt(0)).getChildAt(3);
        mTextViewWakeUpTime = (TextView) ((RelativeLayout) mLayoutWakeUpTime.getChildAt(0)).getChildAt(3);
        // For the switch row, the image sits at index 1 of the inner layout instead.
        mIv_bloodpress_reference = (ImageView) ((RelativeLayout) ir_bloodpress_reference.getChildAt(0)).getChildAt(1);

        // Selected means pounds. The lb text is the stored kilograms times 2.2, truncated, so 70
        // kg shows as 154 lb; an empty value stays empty, and the stored weight is not changed.
        sb_weight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean selected) {
                if (selected) {
                    mTextViewWeight.setText(TextUtils.isEmpty(mTextViewWeight.getText().toString().trim()) ? "" :
                            (int) ((Integer.valueOf(mUserModel.getWeight()) * 2.2f)) + " lb");
                } else {
                    mTextViewWeight.setText(TextUtils.isEmpty(mTextViewWeight.getText().toString().trim()) ? "" :
                            mUserModel.getWeight() + " kg");
                }
            }
        });

        // Selected means feet, computed as cm / 30.48 and rounded half up to two places, so 170 cm
        // shows as 5.58 feet. Step length follows the same switch, but only while its row is
        // visible.
        sb_height.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean selected) {
                if (selected) {
                    if (mUserModel.getHeight() != null) {

                        mTextViewHeight.setText(TextUtils.isEmpty(mTextViewHeight.getText().toString().trim()) ? "" :
                                new BigDecimal(Integer.valueOf(mUserModel.getHeight()) / 30.48f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " feet");

                    }
                    if (mLayoutStepLength.getVisibility() == View.VISIBLE && mUserModel.getStepLength() != null) {
                        mTextViewStepLength.setText(TextUtils.isEmpty(mTextViewStepLength.getText().toString().trim()) ? "" :
                                new BigDecimal(Integer.valueOf(mUserModel.getStepLength()) / 30.48f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " feet");
                    }

                } else {
                    // Switched back to cm, the stored values are shown unchanged with a " cm"
                    // suffix.
                    mTextViewHeight.setText(TextUtils.isEmpty(mTextViewHeight.getText().toString().trim()) ? "" : mUserModel.getHeight() + " cm");
                    if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                        mTextViewStepLength.setText(TextUtils.isEmpty(mTextViewStepLength.getText().toString().trim()) ? "" : mUserModel.getStepLength() + " cm");
                    }
                }
            }
        });

        //步长
        mLayoutStepLength.setVisibility(AppApplication.isShowSteplength ? View.VISIBLE : View.GONE);
        // These visibility settings run before the first freshUI, which fills step length and
        // sleep times only for rows that are visible.
        ll_sleep_time_set.setVisibility(AppApplication.isShowSleepInterval ? View.VISIBLE : View.GONE);//有睡眠时间设置的话显示睡眠时间设置布局
        //手环类型为175或236时不显示血压参考布局
        if ((AppApplication.band_type == 175 || AppApplication.band_type == 236) && ll_bp.getVisibility() == View.VISIBLE) {
            // This only hides the section; nothing here makes the blood-pressure section visible
            // again.
            ll_bp.setVisibility(View.GONE);
        }
    }

    private void getUserInfo() {
        // The count chooses between a fresh model and the first stored row.
        mCount = DataSupport.count(UserModel.class);
        if (mCount == 0) {
            // A fresh model starts with sex and hand set to "1". freshUI is not called, so the
            // other text views stay empty and the unit switches keep their current state.
            mUserModel = new UserModel();
            mUserModel.setAdornHand("1");
            mUserModel.setSex("1");
            setSex(Integer.valueOf("1"));
            setHands(Integer.valueOf("1"));
            initCaledar(mUserModel);
        } else {
            // Only the first row is used, even if more exist.
            mUserModel = DataSupport.findFirst(UserModel.class);
            freshUI(mUserModel);
        }
        // Rebuilds the picker lists on each load.
        initData();
    }

    private void freshUI(UserModel userModel) {
        initCaledar(userModel);

        String sex = userModel.getSex(); //主要数据
        String birthday = userModel.getBirthday();
        String height = userModel.getHeight();
        String weight = userModel.getWeight();
        String adornHand = userModel.getAdornHand();
        String systaltic = userModel.getSystaltic();
        String diastolic = userModel.getDiastolic();

        String distanceUnit = userModel.getDistanceUnit(); //单位
        String weightUint = userModel.getWeightUint();
        heightUint = userModel.getHeightUint();

        stepLength = userModel.getStepLength();
        fall_sleep = userModel.getFall_sleep();
        wakeupSleep = userModel.getWakeupSleep();

        // Sex and hand must be numeric strings, because Integer.valueOf throws on null or text;
        // any number other than 1 selects the second option.
        setSex(Integer.valueOf(sex));
        setHands(Integer.valueOf(adornHand));

        if ((!TextUtils.isEmpty(birthday))) {
            // initCaledar above has read the stored date into mYear/mMonth/mDay; the month counts
            // from 0, so it is made 1-based for the pattern.
            dateFormat = new SimpleDateFormat("yyyy-M-d");
            // Any exception from parsing or from getAge is caught and printed, leaving the
            // birthday text as it was.
            try {

                age = getAge(dateFormat.parse(mYear + "-" + (mMonth + 1) + "-" + mDay));
                mTextViewBirthday.setText(age + " " + getApplicationContext().getString(R.string.year));
                Log.i("zgy", "age" + age);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A unit of "0" or empty means metric; anything else means imperial. Height and weight are
        // converted from the stored cm and kg for imperial display.
        if (TextUtils.isEmpty(heightUint)) {
            // Without a height unit code, the stored cm values are shown as they are.
            mTextViewHeight.setText(TextUtils.isEmpty(height) ? "" : height + " cm");

            if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
            }
        } else {
            // With code "0" the height stays in cm; any other code converts cm / 30.48 to two
            // places in feet.
            mTextViewHeight.setText(TextUtils.isEmpty(height) ? "" : ("0".equals(heightUint) ? height + " cm" :
                    new BigDecimal(Integer.valueOf(height) / 30.48f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " feet"));

            if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : (stepLength + ("0".equals(heightUint) ? " cm" : " feet")));
            }
        }

        if (TextUtils.isEmpty(weightUint)) {
            mTextViewWeight.setText(TextUtils.isEmpty(weight) ? "" : weight + " kg");
        } else {
            // In lb the stored kg is multiplied by 2.2 and truncated, so 60 kg shows as 132 lb.
            mTextViewWeight.setText(TextUtils.isEmpty(weight) ? "" : ("0".equals(weightUint) ? weight + " kg" :
                    (int) (Integer.valueOf(weight) * 2.2f) + " lb"));
        }

        //显示步长及其单位
        if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
            // This overrides the step-length text set above. In metric it shows the value with
            // " cm", and an empty value shows as empty. In imperial it converts from cm,
            // treating a missing value as 70 cm, which becomes 2.3 feet.
            if (TextUtils.isEmpty(heightUint) || "0".equals(heightUint)) {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
            } else {
                mTextViewStepLength.setText((new BigDecimal(
                        (TextUtils.isEmpty(stepLength) ? 70 : Integer.valueOf(stepLength)) / 30.48f).setScale(2, BigDecimal.ROUND_HALF_UP).
                        floatValue()) + " feet");
            }
        }

        // The switch state comes from shared preferences and defaults to off, which leaves the
        // pressure rows disabled.
        isOpenBloodPressurereference = SPUtils.getBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, false);
        // onClick later strips the 5-character " mmHg" suffix to recover the number.
        mTextViewSystaltic.setText(TextUtils.isEmpty(systaltic) ? "" : systaltic + " mmHg");
        mTextViewDiastolic.setText(TextUtils.isEmpty(diastolic) ? "" : diastolic + " mmHg");


        mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        // The pressure rows are enabled only while the reference switch is on.
        item_userinfo_systaltic_pressure.setEnabled(isOpenBloodPressurereference);
        item_userinfo_systaltic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        item_userinfo_diastolic_pressure.setEnabled(isOpenBloodPressurereference);
        item_userinfo_diastolic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        tv_userinfo_tip.setTextColor(getResources().getColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray));

        // The codes map to the switches differently: a distance code of "0" selects sb_distance,
        // while weight and height codes of "0" leave their switches unselected. Empty codes leave
        // all three unselected, and saveData writes the same mapping back.
        sb_distance.setSelected(TextUtils.isEmpty(distanceUnit) ? false : (distanceUnit.equals("0") ? true : false));
        sb_weight.setSelected(TextUtils.isEmpty(weightUint) ? false : (weightUint.equals("0") ? false : true));
        sb_height.setSelected(TextUtils.isEmpty(heightUint) ? false : (heightUint.equals("0") ? false : true));


        //如果有睡眠时间设置 显示睡眠时间设置布局
        if (ll_sleep_time_set.getVisibility() == View.VISIBLE) {
            // Sleep times are shown as stored, in the hour:minute form that onClick splits on ":".
            mTextViewFallSleep.setText(fall_sleep);
            mTextViewWakeUpTime.setText(wakeupSleep);
        }
    }

    @Override
    public void initParams() {
        // Creates the builder used by checkInfoFinishActvity and the date manager used for the
        // birthday picker; both must exist before those run.
        mBuilder = new CommPrompDialog.Builder(mContext);
        mDateManager = DateManager.getInstance(this);
    }

    private void initData() {
        // The lists are cleared first because getUserInfo calls this on every load, including
        // after PersonalTargetActivity returns, so values are never appended twice.
        mWeights.clear();
        mHeights.clear();
        mDiatolics.clear();
        mSystaltics.clear();
        mStepLength.clear();
        mSleepHours.clear();
        mSleepMins.clear();
        // Weights run from 20 to 399 (380 entries) and heights from 50 to 249 (200 entries).
        for (int weight = WEIGHT_MIN; weight < WEIGHT_MAX; weight++) {
            mWeights.add(weight + "");
        }
        for (int height = HEIGHT_MIN; height < HEIGHT_MAX; height++) {
            mHeights.add(height + "");
        }
        // mDiatolics gets 20 to 199 and mSystaltics gets 50 to 249; the loop variable names do not
        // matter here.
        for (int systaltic = DIATOLIC_MIN; systaltic < DIATOLIC_MAX; systaltic++) {
            mDiatolics.add(systaltic + "");
        }
        for (int diatolic = SYSTALTIC_MIN; diatolic < SYSTALTIC_MAX; diatolic++) {
            mSystaltics.add(diatolic + "");
        }
        // Step length uses <=, so 100 is included: 20 to 100, 81 entries.
        for (int stepLength = mStepLength_MIN; stepLength <= mStepLength_MAX; stepLength++) {
            mStepLength.add(stepLength + "");
        }
        for (int hour = 0; hour < 24; hour++) {
            // Hours and minutes are zero-padded, "00" to "23" and "00" to "59", matching the "00"
            // defaults that the sleep dialogs preselect.
            mSleepHours.add(String.format("%02d", hour));
        }
        for (int min = 0; min < 60; min++) {
            mSleepMins.add(String.format("%02d", min));
        }
    }

    private void initCaledar(UserModel userModel) {
        String birthday = userModel.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            // The default splits into year 1990, month 0 and day 1 for the picker.
            birthday = "1990-0-01";
        }
        // The stored "yyyy-M-d" counts the month from 0, as handleDate writes it and
        // UserModel.getAge reads it. A malformed value leaves the previous mYear/mMonth/mDay.
        String[] parts = birthday.split("-");
        try {
            // The fields are assigned in order, so a failure partway, for example "1990-x-1",
            // updates mYear but keeps the old month and day.
            mYear = Integer.parseInt(parts[0].trim());
            mMonth = Integer.parseInt(parts[1].trim());
            mDay = Integer.parseInt(parts[2].trim());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar() {
        // Up navigation goes through the same check as the back key.
        mCommonTopBar.setUpNavigate(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfoFinishActvity();
            }
        });
        mCommonTopBar.setTitle(R.string.userinfo);

        // From DeviceListActivity the right option is Next, which fills the model without writing
        // the database and opens PersonalTargetActivity; otherwise it is Save.
        if (prevTAG.equals(DeviceListActivity.class.getSimpleName())) {
            mCommonTopBar.setUpTextOption(getString(R.string.base_next), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPersonalTargetActivity();
                }
            });
        } else {
            mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveData first copies sex, hand and units into mUserModel. With no stored
                    // row the model is inserted; otherwise update(1) overwrites the row with id 1,
                    // so this relies on the single profile row having id 1.
                    saveData();
                    if (DataSupport.count(UserModel.class) == 0) {
                        boolean status = mUserModel.save();
                        if (status) {
                            Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                        } else {
                            // A failed insert is only logged, and the rest of the save still runs.
                            Log.d(TAG, "save usermodel failed");
                        }
                    } else {
                        mUserModel.update(1);
                        Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                    }
                    // The switch state is persisted here and mirrored into the AppApplication
                    // flag.
                    SPUtils.putBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, isOpenBloodPressurereference);
                    AppApplication.isOpenBloodPressureReference = isOpenBloodPressurereference;//设置是否开启血压参考值
                    // Row 1 is reloaded so the band receives what was just written; user info, the
                    // sleep range and the blood-pressure reference are sent before the screen
                    // closes.
                    UserModel userModel = UserModel.find(UserModel.class, 1);
                    Log.d("lq", "userModel:" + userModel.toString());
                    CommandManager.getInstance(mContext).setUserInfo(userModel);
                    CommandManager.getInstance(mContext).setSleepRange(1, userModel);
                    CommandManager.getInstance(mContext).setBloodPressureReference(userModel);

                    finish();
                }
            });
        }
    }

    /**
     * Picker rows set dialogType before showing their dialog because they share
     * onSimpleSaveListener. Sex and hand options call setSex or setHands with 1 or 2.
     */
    @Override
    @OnClick({R.id.ir_bloodpress_reference, R.id.item_fall_asleep, R.id.item_hands_left, R.id.item_hands_right, R.id.item_sex_man, R.id.item_sex_woman,
            R.id.item_step_length, R.id.item_userinfo_birthday, R.id.item_userinfo_diastolic_pressure, R.id.item_userinfo_height, R.id
            .item_userinfo_systaltic_pressure, R.id.item_userinfo_weight, R.id.item_wake_up_time, R.id.item_sex, R.id.item_hands})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ir_bloodpress_reference:
                // Toggling changes only the in-memory flag and the UI; the new state is persisted
                // on save.
                isOpenBloodPressurereference = !isOpenBloodPressurereference;
                mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                item_userinfo_systaltic_pressure.setEnabled(isOpenBloodPressurereference);
                item_userinfo_systaltic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
                item_userinfo_diastolic_pressure.setEnabled(isOpenBloodPressurereference);
                item_userinfo_diastolic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
                tv_userinfo_tip.setTextColor(getResources().getColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray));
                break;
            case R.id.item_fall_asleep:
                SleepTimeDialog sleepTimeDialog = new SleepTimeDialog(this);
                sleepTimeDialog.showTitle(getResources().getString(R.string.fall_asleep));
                sleepTimeDialog.setData(mSleepHours, mSleepMins);
                // The dialog opens at the shown time split on ":", so "22:30" gives "22" and "30";
                // when the row is empty it opens at "00" and "00".
                String fallsleep = mTextViewFallSleep.getText().toString();
                if (TextUtils.isEmpty(fallsleep)) {
                    sleepTimeDialog.setCurrentItem("00", "00");
                } else {
                    String[] arr = fallsleep.split(":");
                    sleepTimeDialog.setCurrentItem(arr[0], arr[1]);
                }
                sleepTimeDialog.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String currentItem) {
                        // Sleep times bypass onSimpleSaveListener and go straight into the model.
                        mUserModel.setFall_sleep(currentItem);
                        mTextViewFallSleep.setText(currentItem);
                    }
                });
                break;
            case R.id.item_hands_left:
                setHands(1);
                break;
            case R.id.item_hands_right:
                setHands(2);
                break;
            case R.id.item_sex_man:
                setSex(1);
                break;
            case R.id.item_sex_woman:
                setSex(2);
                break;
            case R.id.item_step_length:
                dialogType = 5;
                StepLengthDialog stepLengthdialog = new StepLengthDialog(this);
                stepLengthdialog.showTitle(getResources().getString(R.string.step_length));
                stepLengthdialog.showUnit("cm");
                stepLengthdialog.setData(mStepLength);
                // Strips the 3-character " cm" suffix to get the number, for example "70 cm"
                // becomes "70".
                stepLengthdialog.setCurrentItem(TextUtils.isEmpty(mTextViewStepLength.getText().toString()) ?
                        "160" : mTextViewStepLength.
                        getText().toString().substring(0, mTextViewStepLength.getText().toString().length() - 3));
                stepLengthdialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_birthday:
                // mMonth is already 0-based, as the picker expects; the chosen date comes back
                // through mDatePickerLister to handleDate.
                mDateManager.showDatePickerDialog(mYear, mMonth, mDay, mDatePickerLister);
                break;
            case R.id.item_userinfo_diastolic_pressure:
                dialogType = 4;
                HeightDialog diatolicdialog = new HeightDialog(this);
                diatolicdialog.showUnit("mmHg");
                diatolicdialog.showTitle(getResources().getString(R.string.diastolic_pressure));
                diatolicdialog.setData(mDiatolics);
                // The 5-character " mmHg" suffix is stripped, so "80 mmHg" gives "80"; an empty
                // row opens at 20, the lowest value in the list.
                diatolicdialog.setCurrentItem(TextUtils.isEmpty(mTextViewDiastolic.getText().toString()) ? "20" :
                        mTextViewDiastolic.
                                getText().toString().substring(0, mTextViewDiastolic.getText().toString().length() - 5));
                diatolicdialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_height:
                dialogType = 2;
                HeightDialog heightDialog = new HeightDialog(this);
                heightDialog.showTitle(getResources().getString(R.string.userinfo_height));
                heightDialog.showUnit("cm");
                heightDialog.setData(mHeights);
                // An empty row opens at 50, the lowest height in the list; otherwise " cm" is cut
                // off the shown text.
                heightDialog.setCurrentItem(TextUtils.isEmpty(mTextViewHeight.getText().toString()) ? "50" :
                        mTextViewHeight.
                                getText().toString().substring(0, mTextViewHeight.getText().toString().length() - 3));
                heightDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_systaltic_pressure:
                dialogType = 3;
                HeightDialog systalticdialog = new HeightDialog(this);
                systalticdialog.showUnit("mmHg");
                systalticdialog.showTitle(getResources().getString(R.string.systolic_pressure));
                systalticdialog.setData(mSystaltics);
                // An empty row opens at 50, the lowest systolic value in the list.
                systalticdialog.setCurrentItem(TextUtils.isEmpty(mTextViewSystaltic.getText().toString()) ? "50" :
                        mTextViewSystaltic.
                                getText().toString().substring(0, mTextViewSystaltic.getText().toString().length() - 5));
                systalticdialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_weight:
                dialogType = 1;
                WeightDialog weightDialog = new WeightDialog(this);
                weightDialog.showTitle(getResources().getString(R.string.userinfo_weight));
                // The unit label follows sb_weight, but the list holds the same 20 to 399 numbers
                // either way; onSimpleSaveListener converts from lb when needed.
                weightDialog.showUnit(sb_weight.isSelected() ? "lb" : "kg");
                weightDialog.setData(mWeights);
                // The 3-character " kg" or " lb" suffix is cut off to get the number.
                weightDialog.setCurrentItem(TextUtils.isEmpty(mTextViewWeight.getText().toString()) ? "20" :
                        mTextViewWeight.
                                getText().toString().substring(0, mTextViewWeight.getText().toString().length() - 3));
                weightDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_wake_up_time:
                SleepTimeDialog wakeUpTimeDialog = new SleepTimeDialog(this);
                wakeUpTimeDialog.showTitle(getResources().getString(R.string.wake_up_time));
                wakeUpTimeDialog.setData(mSleepHours, mSleepMins);
                String wakeUpTime = mTextViewWakeUpTime.getText().toString();
                if (TextUtils.isEmpty(wakeUpTime)) {
                    wakeUpTimeDialog.setCurrentItem("00", "00");
                } else {
                    String[] arr = wakeUpTime.split(":");
                    wakeUpTimeDialog.setCurrentItem(arr[0], arr[1]);
                }
                wakeUpTimeDialog.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String currentItem) {
                        // As with the fall-asleep time, the value goes straight into the model and
                        // the row.
                        mUserModel.setWakeupSleep(currentItem);
                        mTextViewWakeUpTime.setText(currentItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shared save callback for the numeric dialogs. dialogType, set in onClick just before each
     * dialog opens, picks the field. A picked value goes into the model at once; in this class
     * only the Save option writes it to the database.
     */
    private AbstractBaseDialog.OnSaveListener onSimpleSaveListener = new AbstractBaseDialog.OnSaveListener() {

        @Override
        public void onSave(String currentItem) {
            switch (dialogType) {
                case 1://体重
                    // With lb selected, the picked number is pounds and is stored as kilograms by
                    // dividing by 2.2 and truncating, so 150 lb stores "68". The text keeps the
                    // picked number.
                    mUserModel.setWeight(sb_weight.isSelected() ? ("" + ((int) (Integer.valueOf(currentItem) / 2.2))) : currentItem);
                    mTextViewWeight.setText(currentItem + (sb_weight.isSelected() ? " lb" : " kg"));
                    break;
                case 2://身高
                    mUserModel.setHeight(currentItem);
                    // Height is always picked and stored in cm. With feet selected, the text shows
                    // cm / 30.48 to two places, so 170 shows "5.58 feet".
                    mTextViewHeight.setText((sb_height.isSelected() ? (String.format("%.2f", (Integer.valueOf(currentItem) / 30.48f))) : currentItem) + (sb_height.isSelected() ? " feet" : " cm"));
                    break;
                case 3://收缩压
                    mUserModel.setSystaltic(currentItem);
                    mTextViewSystaltic.setText(currentItem + " mmHg");
                    break;
                case 4://舒张压
                    mUserModel.setDiastolic(currentItem);
                    mTextViewDiastolic.setText(currentItem + " mmHg");
                    break;
                case 5://步长
                    mUserModel.setStepLength(currentItem);
                    // Step length follows the height switch; it has no switch of its own.
                    mTextViewStepLength.setText((sb_height.isSelected() ? (String.format("%.2f", (Integer.valueOf(currentItem) / 30.48f))) : currentItem) + (sb_height.isSelected() ? " feet" : " cm"));
                    break;
                default:
                    break;
            }
        }

    };

    private void startPersonalTargetActivity() {
        // saveData only updates the in-memory model; the database is not written here. The model
        // travels as a Serializable extra together with the switch state, under request code 0.
        saveData();
        Intent intent = new Intent(this, PersonalTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserModel", mUserModel);
        intent.putExtras(bundle);
        intent.putExtra("BP_reference", isOpenBloodPressurereference);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the profile is reloaded from the database, which also rebuilds the picker
        // lists; any other result keeps the edits on screen.
        if (resultCode == RESULT_OK) {
            getUserInfo();
        }
    }

    private void saveData() {
        if (mUserModel == null) {
            // Logs and throws if this is called before getUserInfo has created or loaded the
            // model.
            LogUtils.e(TAG, "the UserModel cannot be null");
            throw new RuntimeException("the UserModel cannot be null");
        }
        String systaltic = mTextViewSystaltic.getText().toString();
        String diastolic = mTextViewDiastolic.getText().toString();
        String weight = mTextViewWeight.getText().toString().trim();
        String birthday = mTextViewBirthday.getText().toString().trim();
        String height = mTextViewHeight.getText().toString().trim();
        Log.d(TAG, "sex:" + currentSex + "/adornhand:" + currentHand + "/weight:" + weight + "/birthday:" + birthday + "/height:" + height + "/sys:" + systaltic + "/dia:" + diastolic);
        if (!TextUtils.isEmpty(currentSex)) {
            mUserModel.setSex(currentSex);
        }
        if (!TextUtils.isEmpty(currentHand)) {
            mUserModel.setAdornHand(currentHand);
        }
        // Weight, birthday, height and both pressures were already put into the model by the
        // dialog and date callbacks, so these branches write each value back as it is.
        if (!TextUtils.isEmpty(weight)) {
            mUserModel.setWeight(mUserModel.getWeight());
        }
        if (!TextUtils.isEmpty(birthday)) {
            mUserModel.setBirthday(mUserModel.getBirthday());
        }
        if (!TextUtils.isEmpty(height)) {
            mUserModel.setHeight(mUserModel.getHeight());
        }
        if (!TextUtils.isEmpty(systaltic)) {
            mUserModel.setSystaltic(mUserModel.getSystaltic());
        }
        if (!TextUtils.isEmpty(diastolic)) {
            mUserModel.setDiastolic(mUserModel.getDiastolic());
        }
        // Mirrors freshUI's mapping: a selected distance switch stores "0", while selected weight
        // and height switches store "1".
        mUserModel.setDistanceUnit(sb_distance.isSelected() ? "0" : "1");
        mUserModel.setWeightUint(sb_weight.isSelected() ? "1" : "0");
        mUserModel.setHeightUint(sb_height.isSelected() ? "1" : "0");
        Log.d("lq", "mUserModel:" + mUserModel.toString());
    }

    private DateManager.DatePickerLister mDatePickerLister = new DateManager.DatePickerLister() {

        @Override
        public void onDatePicker(int year, int month, int day) {
            // Forwards the picker's 0-based month unchanged to handleDate.
            handleDate(year, month, day);
        }
    };

    protected void handleDate(int year, int month, int day) {
        // The picker month is 0-based, so it is made 1-based before it is parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String age = "";
        try {
            // A parse failure is printed and the birthday text stays as it was.
            age = getAge(sdf.parse(year + "-" + (month + 1) + "-" + day));
            mTextViewBirthday.setText(age + " " + getApplicationContext().getString(R.string.year));
            Log.i("zgy", "age" + age);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("zgy", "year:" + year + "month:" + month + "day:" + day);

        // date is a zero-padded, 1-based form, so month 0 and day 5 give "-01-05"; it is used only
        // in the log below.
        int displayMonth = month + 1;
        String smonth = displayMonth < 10 ? ("0" + displayMonth) : ("" + displayMonth);
        String sday = day < 10 ? ("0" + day) : ("" + day);
        String date = year + "-" + smonth + "-" + sday;
        Time time = new Time("GMT+8");
        time.setToNow();
        Log.i("zgy", date);

        // Stored with the 0-based month as given, as UserModel.getAge reads it. initCaledar reads
        // it back the same way, so the picker round-trips.
        mUserModel.setBirthday(year + "-" + month + "-" + day);
        initCaledar(mUserModel);

    }

    /**
     * Returns whole years between birthDay and now as a string: the year difference, less one when
     * the current month and day have not yet reached the birth month and day. For example, a year
     * difference of 30 with a birth month later than the current month gives 29.
     */
    public String getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR); //当前年份
        // Both months are 0-based, as Calendar gives them.
        int monthNow = cal.get(Calendar.MONTH); //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;   //计算整岁数

        // In the same month the days decide; an earlier current month subtracts one, and a later
        // one keeps the difference.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }

        return age + "";
    }

    /**
     * A type of 1 highlights the left hand and stores "1"; any other value highlights the right
     * hand and stores "2". Bounds are set before setCompoundDrawables because that call draws each
     * drawable at its own bounds; these icons are fixed at 32 by 32 pixels.
     */
    private void setHands(int type) {
        Drawable drawable = null;
        if (type == 1) {
            drawable = this.getResources().getDrawable(R.drawable.icon_left_hand_checked);
            drawable.setBounds(0, 0, 32, 32);
            mLeftHand.setCompoundDrawables(drawable, null, null, null);

            drawable = this.getResources().getDrawable(R.drawable.icon_right_hand_def);
            drawable.setBounds(0, 0, 32, 32);
            mRightHand.setCompoundDrawables(drawable, null, null, null);
            mLeftHand.setTextColor(0xff52a3b5);
            mRightHand.setTextColor(0x8a000000);

            currentHand = "1";
        } else {
            drawable = this.getResources().getDrawable(R.drawable.icon_left_hand_def);
            drawable.setBounds(0, 0, 32, 32);
            mLeftHand.setCompoundDrawables(drawable, null, null, null);

            drawable = this.getResources().getDrawable(R.drawable.icon_right_hand_checked);
            drawable.setBounds(0, 0, 32, 32);
            mRightHand.setCompoundDrawables(drawable, null, null, null);
            mLeftHand.setTextColor(0x8a000000);
            mRightHand.setTextColor(0xff52a3b5);

            currentHand = "2";
        }
    }

    /**
     * A type of 1 highlights the man option and stores "1"; any other value highlights the woman
     * option and stores "2". The icons keep their intrinsic size as bounds.
     */
    private void setSex(int type) {
        Drawable drawable = null;
        if (type == 1) {
            drawable = this.getResources().getDrawable(R.drawable.man_selected);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCheckboxMan.setCompoundDrawables(drawable, null, null, null);

            drawable = this.getResources().getDrawable(R.drawable.women_unselected);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCheckboxWoman.setCompoundDrawables(drawable, null, null, null);
            mCheckboxMan.setTextColor(0xff4893ff);
            mCheckboxWoman.setTextColor(0x8a000000);

            currentSex = "1";
        } else {
            drawable = this.getResources().getDrawable(R.drawable.man_unselected);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCheckboxMan.setCompoundDrawables(drawable, null, null, null);

            drawable = this.getResources().getDrawable(R.drawable.women_selected);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mCheckboxWoman.setCompoundDrawables(drawable, null, null, null);
            mCheckboxMan.setTextColor(0x8a000000);
            mCheckboxWoman.setTextColor(0xff4893ff);

            currentSex = "2";
        }
    }

    /**
     * Only the DeviceListActivity flow asks before leaving. Confirming opens MainActivity and
     * finishes both this screen and SettingActivity.instance, while cancel stays here. Other
     * callers just finish, dropping unsaved edits.
     */
    private void checkInfoFinishActvity() {
        if (prevTAG.equals(DeviceListActivity.class.getSimpleName())) {
            mBuilder.setMessage(getResources().getString(R.string.userinfo_setting_dialog));
            mBuilder.setPositiveButton(getString(R.string.common_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.startMainActivity(UserInfoActivity.this);
                            UserInfoActivity.this.finish();
                            SettingActivity.instance.finish();
                        }
                    });
            mBuilder.setNegativeButton(getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mBuilder.create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers UpdateEvent here on the main thread because of the method name. Only
     * BAND_VERSION_GOT is handled: it reapplies the band-dependent visibility from initView and
     * redraws step length and sleep times from the values cached by the last freshUI.
     */
    public void onEventMainThread(UpdateEvent event) {
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                mLayoutStepLength.setVisibility(AppApplication.isShowSteplength ? View.VISIBLE : View.GONE);
                ll_sleep_time_set.setVisibility(AppApplication.isShowSleepInterval ? View.VISIBLE : View.GONE);//显示隐藏睡眠时间设置布局
                if ((AppApplication.band_type == 175 || AppApplication.band_type == 236) && ll_bp.getVisibility() == View.VISIBLE) {
                    ll_bp.setVisibility(View.GONE);
                }
                //显示步长及其单位
                if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(heightUint) || "0".equals(heightUint)) {
                        mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
                    } else {
                        // Like freshUI, a null or empty stepLength falls back to 70.
                        mTextViewStepLength.setText((new BigDecimal(
                                (TextUtils.isEmpty(stepLength) ? 70 : Integer.valueOf(stepLength)) / 30.48f).setScale(2, BigDecimal.ROUND_HALF_UP).
                                floatValue()) + " feet");
                    }
                }

                //如果有睡眠时间设置 显示睡眠时间设置布局
                if (ll_sleep_time_set.getVisibility() == View.VISIBLE) {
                    mTextViewFallSleep.setText(fall_sleep);
                    mTextViewWakeUpTime.setText(wakeupSleep);
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through checkInfoFinishActvity so that the DeviceListActivity flow gets its
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkInfoFinishActvity();
            return true;
        }
        // Back is consumed above, so the default handling does not also close the screen.
        return super.onKeyDown(keyCode, event);
    }
}
