/*
 * Card bag screen that only fills BaseActivity's hooks with fixed values: slide-in and slide-out
 * animations, the fragment_cardbag layout, a fixed title and the biaoti title colour. It does no
 * start-up work, and it reports page start and end to MobclickAgent on resume and pause.
 */
package com.quavovik.zhukeyunfu.ui.set;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class CradbagActivity extends BaseActivity {
    private static final String TAG = "CradbagActivity";
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CradbagActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CradbagActivity");
    }

    /**
     * Nothing runs when the screen starts, so it shows only what the layout itself holds.
     */
    @Override
    protected void onActivityStart() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cardbag;
    }

    @Override
    protected String setToolBarTitle() {
        return "卡包";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
