/*
 * Shows a fixed registration-agreement screen: BaseActivity is given its layout, toolbar title,
 * title colour and slide animations through the overrides, while onResume and onPause bracket each
 * visit as one analytics page under TAG.
 */
package com.quavovik.zhukeyunfu.ui.user;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ZhuCeAgreementActivity extends BaseActivity{
    /**
     * The same name goes to onPageStart and onPageEnd, so the two calls pair up as one page view.
     */
    private static final String TAG = "ZhuCeAgreementActivity";

    @Override
    protected void onActivityStart() {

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
        return R.layout.activity_zhuceagreement;
    }

    @Override
    protected String setToolBarTitle() {
        return "注册协议";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
