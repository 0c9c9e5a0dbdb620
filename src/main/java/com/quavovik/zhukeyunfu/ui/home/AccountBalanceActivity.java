/*
 * A plain screen that hands the shared base activity its layout, toolbar title, title color and
 * slide-in and slide-out animations, and reports page start and end to Umeng analytics under TAG
 * on resume and pause.
 */
package com.quavovik.zhukeyunfu.ui.home;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountBalanceActivity extends BaseActivity{
    private static final String TAG ="AccountBalanceActivity";

    @Override
    public void onResume() {
        super.onResume();
        // The start call here and the end call in onPause use the same TAG, so the two pair up as
        // one page visit.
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
    protected void onActivityStart() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accountbalance;
    }

    @Override
    protected String setToolBarTitle() {
        return "账户余额";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
