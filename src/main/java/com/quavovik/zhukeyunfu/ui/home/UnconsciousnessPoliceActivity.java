/*
 * Displays a static guide layout under a fixed title; its only behaviour is the button that opens
 * the dialer on 120.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 知鸟 guide "无意识有呼吸求助": the guide text with a button that dials 120.
 */
public class UnconsciousnessPoliceActivity extends BaseActivity {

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
        return R.layout.activity_unconsciousness_police;
    }

    @Override
    protected String setToolBarTitle() {
        return "无意识有呼吸求助";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // The layout must contain btn_call, or findViewById returns null and setting the listener
        // fails at start.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial intent only pre-fills the number; nothing is called until the user
                // confirms.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:120")));
            }
        });
    }
}
