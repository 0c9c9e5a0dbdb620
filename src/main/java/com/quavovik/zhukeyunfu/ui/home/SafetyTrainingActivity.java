/*
 * Shows the safety-training layout under its toolbar title, with slide-in and slide-out
 * animations. onActivityStart is empty, so nothing is loaded or bound beyond what BaseActivity and
 * the layout itself provide.
 */
package com.quavovik.zhukeyunfu.ui.home;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

public class SafetyTrainingActivity extends BaseActivity {

    @Override
    protected void onActivityStart() {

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
        return R.layout.activity_safety_training;
    }

    @Override
    protected String setToolBarTitle() {
        return "安全培训";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
