/*
 * Landing page of the run feature: two buttons lead to starting a run or to the run history. The
 * top bar is tinted with the same colour value as the status bar, and resume and pause report page
 * start and end under TAG.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 跑步: entry of the run feature, starting a run (countdown, then the map) or showing the run
 * history.
 */
public class RunActivity extends WeikeBaseActivity {

    private static final String TAG = "RunActivity";

    /**
     * Static entry point, so callers need only a Context; no extras are passed.
     */
    public static void startRunActivity(Context context) {
        context.startActivity(new Intent(context, RunActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same ARGB value as the top bar background in initTitleBar; change both together.
        setStatusBarColor(0xFFF39801);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        findViewById(R.id.tv_run_start).setOnClickListener(this);
        findViewById(R.id.tv_run_history).setOnClickListener(this);
    }

    @Override
    public void initTitleBar() {
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        topBar.setBackground(0xFFF39801);
        topBar.setUpNavigateMode();
        topBar.setTitle(R.string.run);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_run_start:
                JumpActivityWithAnimator(RunStartActivity.class);
                break;
            case R.id.tv_run_history:
                // History uses its own static starter with the base class's mContext, while the
                // start page goes through the animated jump.
                RunHistoryActivity.startRunHistoryActivity(mContext);
                break;
        }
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
}
