/*
 * Hosts three fatigue fragments (day, week, month) in one container, switched by three tab labels.
 * Each tab's index matches its fragment's slot in the fragments array, and showFragment swaps the
 * container content and marks only that label as selected. The top bar's back and share buttons
 * route through the same onClick, and resume and pause report page start and end under TAG.
 */
package com.quavovik.zhukeyunfu.ui.measure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.fragment.tired.TiredDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.tired.TiredMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.tired.TiredWeekFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 疲劳度: fatigue history in day, week and month tabs, opening on the day tab.
 */
public class TireActivity extends WeikeBaseActivity {

    private static final String TAG = "TireActivity";
    private TextView[] textViews;
    private Fragment[] fragments;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate, using the same colour as the title
        // bar.
        setStatusBarColor(getResources().getColor(R.color.tired_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire);
        mRootView = findViewById(R.id.tired_content);
        // This order must match the fragments array: index 0 is day, 1 is week, 2 is month.
        textViews = new TextView[]{(TextView) findViewById(R.id.tv_day), (TextView) findViewById(R.id.tv_week),
                (TextView) findViewById(R.id.tv_month)};
        for (TextView textView : textViews) {
            textView.setOnClickListener(this);
        }
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.smart_bracelet_share).setOnClickListener(this);
        // One instance per tab is created once; switching back reuses the same fragment object.
        fragments = new Fragment[]{new TiredDayFragment(), new TiredWeekFragment(), new TiredMonthFragment()};
        showFragment(0);
    }

    private void showFragment(int index) {
        // replace removes whatever fragment sits in the container; tapping week after day, for
        // example, detaches TiredDayFragment and shows fragments[1].
        getSupportFragmentManager().beginTransaction().replace(R.id.tired_content, fragments[index]).commit();
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setSelected(i == index);
        }
    }

    @Override
    public void initTitleBar() {
        findViewById(R.id.smart_bracelet_topbar).setBackgroundColor(getResources().getColor(R.color.tired_bg));
        ((TextView) findViewById(R.id.smart_bracelet_title)).setText(getString(R.string.tired).trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Shares the whole content container, whichever tab it currently shows.
                AppApplication.showShare(this, getString(R.string.tired).trim(), mRootView);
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
        // Must pair with onPageEnd under the same tag in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
