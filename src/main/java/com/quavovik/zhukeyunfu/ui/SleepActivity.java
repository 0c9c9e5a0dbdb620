/*
 * Shows sleep data in day, week and month views, each a fragment placed in the sleep_content
 * container, with a row of three tab text views that marks the current one. onCreate creates all
 * six fragments once, then initContent shows the day view first. Each tab picks between the newer
 * and the older fragment set: status 192 always gives the newer set, and otherwise the stored
 * connected device name decides through isBraceletType. showFragment swaps the fragment and moves
 * the tab selection, and share sends the container view to showShare.
 */
package com.quavovik.zhukeyunfu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.SleepDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.SleepMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.SleepWeekFragment;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep.OldSleepDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep.OldSleepMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.sleep.oldSleep.OldSleepWeekFragment;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

public class SleepActivity extends WeikeBaseActivity {
    public static final String TAG = "SleepActivity";
    @Bind(R.id.smart_bracelet_topbar)
    RelativeLayout commonTopBar;
    @Bind(R.id.smart_bracelet_title)
    TextView mTitle;
    @Bind(R.id.left_image)
    ImageView mBack;
    @Bind(R.id.smart_bracelet_share)
    ImageView mShare;
    /**
     * Tab views in index order: day 0, week 1, month 2. The index passed to showFragment selects
     * from this array.
     */
    private TextView textViews[];
    private Fragment fragment_day;
    private Fragment fragment_day_old;
    private Fragment fragment_week_old;
    private Fragment fragment_month_old;
    private Intent mIntent;
    private Bundle mBundle;
    private FragmentManager mFragmentManager;
    @Bind(R.id.sleep_content)
    View mRootView;
    int type;
    float version;
    private Fragment fragment_week;
    private Fragment fragment_month;
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate and before the layout is set.
        setStatusBarColor(getResources().getColor(R.color.sleep_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        mFragmentManager = getSupportFragmentManager();
        // Must be filled before initContent runs, because showFragment indexes this array.
        textViews = new TextView[]{(TextView) findViewById(R.id.tv_day),
                (TextView) findViewById(R.id.tv_week),
                (TextView) findViewById(R.id.tv_month)};
        // The fragments are created once and reused; switching tabs puts the same instances back
        // into the container.
        initFragment();
        initContent();
        mShare.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        fragment_day = new SleepDayFragment();
        fragment_week = new SleepWeekFragment();
        fragment_month = new SleepMonthFragment();
        fragment_day_old = new OldSleepDayFragment();
        fragment_week_old = new OldSleepWeekFragment();
        fragment_month_old = new OldSleepMonthFragment();
    }

    private void initContent() {
        type = AppApplication.band_type;
        version = AppApplication.bandVersion;
        mIntent = getIntent();
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            Log.i("lq789", "version:" + version + "AppApplication.status:" + AppApplication.status);
            // Status 192 always selects the newer day fragment. Any other status checks the name
            // saved under connectedDeviceName, read with an empty-string default.
            if (AppApplication.status == 192) {
                Log.i("lq789", "新界面");
                showFragment(fragment_day, 0);
            } else {
                Log.i("lq789", "旧界面");
                if (AppApplication.isBraceletType(SPUtils.getString(mContext,"connectedDeviceName","")))
                    showFragment(fragment_day, 0);
                else
                    showFragment(fragment_day_old, 0);
            }
        }
    }

    /**
     * i is the tab index to highlight: 0, 1 or 2 selects that tab and 4 clears all three. Any
     * other value outside 0..2 throws on the array access.
     */
    private void showFragment(Fragment fragment, int i) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // replace removes whatever fragment the container held, so only one view shows at a time.
        fragmentTransaction.replace(R.id.sleep_content, fragment);
        fragmentTransaction.commit();
        //改变textView
        for (int k = 0; k < 3; k++) {
            textViews[k].setSelected(false);
        }
        if (i == 4) {
            return;
        } else {
            textViews[i].setSelected(true);
        }
    }

    @Override
    public void initTitleBar() {
        // Uses a fixed opaque ARGB colour rather than a colour resource.
        commonTopBar.setBackgroundColor(0xff31a1d3);
        mTitle.setText(getResources().getString(R.string.sleep_title));
    }

    @Override
    @OnClick({R.id.left_image, R.id.smart_bracelet_share, R.id.tv_day, R.id.tv_month, R.id.tv_week})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Shares the fragment container view, so the capture shows whichever day, week or
                // month fragment is current.
                AppApplication.showShare(this, getResources().getString(R.string.sleep_title), mRootView);
                break;
            case R.id.tv_day:
                // The same rule as initContent: status 192 or a bracelet-type device name gives
                // the newer fragment, and otherwise the old one. The tab index stays the same
                // either way.
                if (AppApplication.status == 192)
                    showFragment(fragment_day, 0);
                else {
                    if (AppApplication.isBraceletType(SPUtils.getString(mContext,"connectedDeviceName","")))
                        showFragment(fragment_day, 0);
                    else
                        showFragment(fragment_day_old, 0);
                }
                break;
            case R.id.tv_week:
                if (AppApplication.status == 192)
                    showFragment(fragment_week, 1);
                else {
                    if (AppApplication.isBraceletType(SPUtils.getString(mContext,"connectedDeviceName","")))
                        showFragment(fragment_week, 1);
                    else
                        showFragment(fragment_week_old, 1);
                }
                break;
            case R.id.tv_month:
                if (AppApplication.status == 192)
                    showFragment(fragment_month, 2);
                else {
                    if (AppApplication.isBraceletType(SPUtils.getString(mContext,"connectedDeviceName","")))
                        showFragment(fragment_month, 2);
                    else
                        showFragment(fragment_month_old, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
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
