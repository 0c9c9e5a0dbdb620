/*
 * Shows step statistics in one of three fragments (day, week, month) inside the step_content
 * container, with three tab labels whose selected state follows the fragment on screen. onCreate
 * builds all three fragments once and shows the day one. Later tab clicks swap fragments through
 * showFragment, which replaces the container contents and moves the selection. The same onClick
 * also handles back and share, and onResume and onPause bracket the page for analytics.
 */
package com.quavovik.zhukeyunfu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.fragment.step.StepDayFragment;
import com.quavovik.zhukeyunfu.ui.fragment.step.StepMonthFragment;
import com.quavovik.zhukeyunfu.ui.fragment.step.StepWeekFragment;
import com.umeng.analytics.MobclickAgent;

public class StepActivity extends WeikeBaseActivity {

    public static final String TAG = StepActivity.class.getSimpleName();
    private Bundle mBundle;
    private Intent mIntent;

    @Bind(R.id.smart_bracelet_topbar)
    RelativeLayout commonTopBar;
    @Bind(R.id.smart_bracelet_title)
    TextView mTitle;
    @Bind(R.id.left_image)
    ImageView mBack;
    @Bind(R.id.smart_bracelet_share)
    ImageView mShare;
    @Bind(R.id.step_content)
    View mRootView;

    /**
     * Tab labels in the order 0 day, 1 week, 2 month; the index argument of showFragment refers to
     * this order.
     */
    private TextView[] textViews;
    
    private FragmentManager mFragmentManager;
    
    
    /**
     * Created once in initFragment and reused on every tab switch, so each fragment instance is
     * swapped in and out rather than rebuilt.
     */
    private Fragment fragment_day, fragment_week, fragment_month;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.step_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        mFragmentManager = getSupportFragmentManager();
        // Must be filled before initContent runs, because showFragment loops over textViews.
        textViews = new TextView[]{(TextView) findViewById(R.id.tv_day), (TextView) findViewById(R.id.tv_week), (TextView) findViewById(R.id.tv_month)};
        initFragment();
        initContent();

        // Depends on mShare already being bound by the time onCreate reaches this line.
        mShare.setVisibility(View.VISIBLE);
    }

    private void initFragment(){
        fragment_day = new StepDayFragment();
        fragment_week = new StepWeekFragment();
        fragment_month = new StepMonthFragment();
    }
    private void initContent() {
        mIntent = getIntent();
        // The initial screen is the day view with tab 0 selected; when getIntent returns null, no
        // fragment is shown.
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            showFragment(fragment_day, 0);
        }
    }

    /**
     * Replaces whatever is in step_content with f, clears all three tab selections, then selects
     * textViews[index]. index must be 0 to 2, or 4 for no tab, because any other value falls
     * outside the three-entry array.
     */
    private void showFragment(Fragment f, int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.step_content, f);
        transaction.commit();
        for (int i = 0; i < textViews.length; i++)
            textViews[i].setSelected(false);
        // index 4 selects no tab
        if(index == 4)
            return;
        textViews[index].setSelected(true);
    }

    @Override
    public void initTitleBar() {
        // Opaque ARGB colour (alpha FF) for the top bar.
        commonTopBar.setBackgroundColor(0xFF51B7B4);
        mTitle.setText(getResources().getString(R.string.step_title));
    }

    @OnClick({R.id.left_image,R.id.smart_bracelet_share,R.id.tv_day,R.id.tv_week,R.id.tv_month})
    @Override
    public void onClick(View v) {
        // tv_week maps to index 1 and tv_month to index 2, matching the textViews order even
        // though the month case is listed first.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Shares the step_content view, the area holding the current fragment, under the
                // step title.
                AppApplication.showShare(this,getResources().getString(R.string.step_title),
                                                           mRootView);
                break;
            case R.id.tv_day:
                showFragment(fragment_day,0);
                break;
            case R.id.tv_month:
                showFragment(fragment_month,2);
                break;
            case R.id.tv_week:
                showFragment(fragment_week,1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
