/*
 * Shows a fixed layout under a top bar titled for QR-code scan download, and records the page for
 * analytics between onResume and onPause. It has no other logic.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

public class QRDownActivity extends WeikeBaseActivity {
    private static final String TAG = "QRDownActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_down);
        // The top bar is shown after the layout is set, the same step FeedBackActivity takes in
        // initView.
        mCommonTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("二维码扫描下载");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
