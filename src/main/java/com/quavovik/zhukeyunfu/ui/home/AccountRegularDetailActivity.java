/*
 * A detail screen reached from the row list that gives the base activity its layout, a fixed
 * toolbar title, color and slide animations, and reports page start and end to Umeng. Its start
 * hook runs initview then initlistener, both with empty bodies, so the screen shows only what the
 * layout defines.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.widget.ListView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountRegularDetailActivity extends BaseActivity {
    /**
     * This string is the page name sent to analytics on resume and pause.
     */
    private static final String TAG = "SplashActivity";
    private ListView mList_accountregular;

    @Override
    protected void onActivityStart() {
        initview();
        initlistener();
    }

    private void initlistener() {
    }

    private void initview() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accountregulardetail;
    }

    @Override
    protected String setToolBarTitle() {
        return "优盈季000320";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

}
