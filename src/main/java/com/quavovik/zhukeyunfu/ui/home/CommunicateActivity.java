/*
 * Shows the activity_communicate layout under a fixed title, with slide animations.
 * onActivityStart does nothing, so all content comes from the layout and no data is loaded.
 */
package com.quavovik.zhukeyunfu.ui.home;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 如何与上司沟通
 */
public class CommunicateActivity extends BaseActivity {

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    /**
     * Left empty: there are no views to bind and no request to send.
     */
    @Override
    protected void onActivityStart() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_communicate;
    }

    @Override
    protected String setToolBarTitle() {
        return "如何与上司沟通";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
