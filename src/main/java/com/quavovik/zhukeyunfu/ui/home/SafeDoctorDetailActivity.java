/*
 * Fetches one health article and shows it in a WebView. The id arrives in the "newsurl" intent
 * extra and is posted as the healthid parameter. On a reply containing "成功", the CONTENT of the
 * first data item is parsed out and either opened as a web address or rendered as HTML. With no
 * network, or when the request fails, nothing is requested or shown.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.util.Log;
import android.webkit.WebView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.SafeDoctor;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.xutils.common.util.LogUtil;

public class SafeDoctorDetailActivity extends BaseActivity {

    private SafeDoctor mSafeDoctor;
    private String TAG = "SafeDoctorDetailAc";
    WebView webView;

    @Override
    protected void onActivityStart() {
        webView = (WebView) findViewById(R.id.safeDoctordetail);
        // Despite the extra's name, its value is sent to the server as the article id below.
        String newsurl = getIntent().getStringExtra("newsurl");
        if (IsInternet.isNetworkAvalible(SafeDoctorDetailActivity.this)) {
            String url = Contances.Comm + Contances.GETHEALTHINFO;
            Map<String, String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("healthid", newsurl);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.getInstance().postAsync(SafeDoctorDetailActivity.this, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new Gson();
                    Log.e(TAG, result);
                    if (result.contains("成功")) {
                        mSafeDoctor = gson.fromJson(result, SafeDoctor.class);
                        //webview 加载数据
                        String content = mSafeDoctor.getData().get(0).getCONTENT();
                        LogUtil.e("SafeDoctorDetailAc 的content=" + content);
                        // Content whose wrapped body is an "http" address with no tags is treated as a link.
                        String value = content.length() >= 7 ? content.substring(3, content.length() - 4) : "";
                        // The substring drops the first 3 and last 4 characters, which matches a
                        // "<p>" … "</p>" wrapper: "<p>httpabc</p>" gives "httpabc", which starts
                        // with "http" and has no "<", so it is opened as an address. Content
                        // shorter than 7 characters gives "", which fails the check and is
                        // rendered as HTML.
                        if (value.startsWith("http") && !value.contains("<")) {
                            webView.loadUrl(value.toString());
                        } else {
                            // With a null base URL, relative paths inside the HTML have no page
                            // address to resolve against.
                            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the visible time of this screen under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return R.layout.activity_safedoctordetail;
    }

    @Override
    protected String setToolBarTitle() {
        return "新闻详情";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
