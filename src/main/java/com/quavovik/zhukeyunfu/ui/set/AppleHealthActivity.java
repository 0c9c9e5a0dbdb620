/*
 * Health data screen whose only bound view is a top bar. The static starter builds an explicit
 * intent and launches it from the caller's context. onCreate sets the layout and then sets up the
 * title bar.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.het.comres.widget.CommonTopBar;

public class AppleHealthActivity extends WeikeBaseActivity {

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    /**
     * 健康数据界面
     */
    public static void startAppleHealthActivity(Context conText) {
        Intent intent = new Intent(conText, AppleHealthActivity.class);
        conText.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initTitleBar runs, because mCommonTopBar is a view in
        // this layout.
        setContentView(R.layout.activity_apple_health);
        initTitleBar();
    }



    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.google_health);
    }


}
