/*
 * A static screen that supplies the base activity with its layout, toolbar title, title color and
 * slide animations; onActivityStart is empty, so only the layout's own content is shown.
 */
package com.quavovik.zhukeyunfu.ui.home;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountSalaryActivity extends BaseActivity {
    private static final String TAG ="AccountSalaryActivity";
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so Umeng counts the time between
        // resume and pause as one page view.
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
        return R.layout.activity_accountsalaryr;
    }

    @Override
    protected String setToolBarTitle() {
        return "工资宝";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
