/*
 * Shows a screen whose only action, the gotorenzheng view, opens RenZhengActivity and closes this
 * one. The top bar's title comes from the caller's "title" intent extra.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.user.RenZhengActivity;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

public class NoRenzhengActivity extends WeikeBaseActivity {
    private static final String TAG = "NoRenzhengActivity";
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is read before setContentView and kept in the field for initTitleBar. Without
        // the extra, getStringExtra returns null, which replaces the empty default.
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.truenamerenzheng);
        findViewById(R.id.gotorenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityWithAnimatorandFinishedSelf(RenZhengActivity.class);
                // finish runs right after the jump, so this screen is not left behind
                // RenZhengActivity.
                finish();
            }
        });
    }


    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the page that onResume started under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
