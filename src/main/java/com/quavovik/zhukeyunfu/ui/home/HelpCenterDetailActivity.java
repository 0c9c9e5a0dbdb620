/*
 * Shows one help page in a WebView. onActivityStart reads the "loadurl" and "title" extras that
 * the help list sends and loads that URL. The toolbar shows fixed text from setToolBarTitle, not
 * the title extra.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class HelpCenterDetailActivity extends BaseActivity {
private String TAG="HelpCenterDetailActivity";
    private String mLoadurl;
    private String mTitle;

    @Override
    protected void onActivityStart() {
        Intent intent = getIntent();
        // Both extras are absent if the list had no data when the row was tapped, and then
        // mLoadurl is null.
        mLoadurl = intent.getStringExtra("loadurl");
        mTitle = intent.getStringExtra("title");
        initview();

    }

    private void initview() {
        WebView mWebview = (WebView) findViewById(R.id.webview);
        mWebview.loadUrl(mLoadurl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        mWebview.setWebViewClient(new WebViewClient());
        WebSettings mWebSettings = mWebview.getSettings();
        // A single-column layout with overview mode fits the page to the screen width; text size
        // stays at the normal setting.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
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
        return R.layout.activity_helpcenter_detail;
    }

    @Override
    protected String setToolBarTitle() {
        return "帮助详情";
    }

    @Override
    protected int setcolor() {

        return R.color.biaoti;
    }
}
