/*
 * Shows a first-aid guide page from its layout under a fixed title, and wires its single button to
 * the phone dialer with 120 filled in.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

/**
 * 知鸟 guide "如何正确拨打120": the guide text with a button that dials 120.
 */
public class Call110Activity extends BaseActivity {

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
        return R.layout.activity_call110;
    }

    @Override
    protected String setToolBarTitle() {
        return "如何正确拨打120";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still presses
        // call, so no call permission is needed.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:120")));
            }
        });
    }
}
