/*
 * Shows a health history for one of three measures, fixed in onCreate from the YE extra, with day,
 * week and month tabs that each swap in a fragment. The measure picks the fragment set, and
 * through titleRes it also picks the title and the share caption, so all three branch on the same
 * ye values. Tab taps, the back image and the share button are all routed through the activity's
 * onClick. Page start and end are reported to MobclickAgent under TAG in onResume and onPause.
 */
package com.quavovik.zhukeyunfu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.fragment.bloodoxygen.BloodOxygenDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.bloodoxygen.BloodOxygenMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.bloodoxygen.BloodOxygenWeekFragment;
import com.quavovik.zhukeyunfu.ui.fragment.bloodpressure.BloodPressureDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.bloodpressure.BloodPressureMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.bloodpressure.BloodPressureWeekFragment;
import com.quavovik.zhukeyunfu.ui.fragment.heartrate.HeartRateDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.heartrate.HeartRateMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.heartrate.HeartRateWeekFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Heart rate ("HR"), blood pressure ("BP") or blood oxygen ("BO") history, chosen by the {@link #YE}
 * extra, in day, week and month tabs; the "fragment" extra (0, 1, 2) picks the first tab.
 */
public class HrBpOActivity extends WeikeBaseActivity {

    public static final String YE = "ye";
    /** Extra of the measure screens: 1 when opened from MeasureActivity. */
    public static final String JUMP_TYPE = "jump_type";
    private static final String TAG = "HrBpOActivity";

    private String ye;
    private TextView[] textViews;
    private Fragment[] fragments;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        ye = getIntent().getStringExtra(YE);
        // Any other value, including a missing extra, becomes HR, so later branches can treat the
        // final else as heart rate.
        if (!"BP".equals(ye) && !"BO".equals(ye)) {
            ye = "HR";
        }
        setContentView(R.layout.activity_hr_bpo);
        mRootView = findViewById(R.id.hr_bpo_content);
        // The order of textViews matches the fragments array (0 day, 1 week, 2 month), and
        // showFragment uses one index for both.
        textViews = new TextView[]{(TextView) findViewById(R.id.tv_day), (TextView) findViewById(R.id.tv_week),
                (TextView) findViewById(R.id.tv_month)};
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.smart_bracelet_share).setOnClickListener(this);
        if ("BP".equals(ye)) {
            fragments = new Fragment[]{new BloodPressureDayFragment(), new BloodPressureWeekFragment(), new BloodPressureMonthFragment()};
        } else if ("BO".equals(ye)) {
            fragments = new Fragment[]{new BloodOxygenDayFragment(), new BloodOxygenWeekFragment(), new BloodOxygenMonthFragment()};
        } else {
            fragments = new Fragment[]{new HeartRateDayFragment(), new HeartRateWeekFragment(), new HeartRateMonthFragment()};
        }
        // Values outside 0 to 2 fall back to the day tab, so 5 or -1 shows index 0 and the array
        // access stays in bounds.
        int index = getIntent().getIntExtra("fragment", 0);
        showFragment(index < 0 || index > 2 ? 0 : index);
    }

    private void showFragment(int index) {
        // replace swaps out the current tab's fragment. The fragment objects in the array are
        // reused, so going back to a tab re-adds the same instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.hr_bpo_content, fragments[index]).commit();
        for (int i = 0; i < textViews.length; i++) {
            // Only the chosen tab label is marked selected, and the others are cleared.
            textViews[i].setSelected(i == index);
        }
    }

    private int titleRes() {
        if ("BP".equals(ye)) {
            return R.string.blood_pressure_title;
        }
        // HR, the only remaining value, gets the heart rate title, matching the fragment choice in
        // onCreate.
        return "BO".equals(ye) ? R.string.blood_oxygen_title : R.string.user_my_heart_rate;
    }

    @Override
    public void initTitleBar() {
        findViewById(R.id.smart_bracelet_topbar).setBackgroundColor(0xfff0776e);
        ((TextView) findViewById(R.id.smart_bracelet_title)).setText(titleRes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Shares with the current measure's title and the fragment container view.
                AppApplication.showShare(this, getString(titleRes()), mRootView);
                break;
            case R.id.tv_day:
                showFragment(0);
                break;
            case R.id.tv_week:
                showFragment(1);
                break;
            case R.id.tv_month:
                showFragment(2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
