/*
 * Fetches one entry's HTML content by the id from the launching intent and renders it in a WebView
 * below a top bar titled from the intent. The request is sent once from onActivityStart and there
 * is no refresh, so being offline, a failed request or a response with success false all leave the
 * WebView empty.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BuildSchooDetail;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CommonListDetailActivity extends BaseActivity {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private String TAG="CommonListDetailA";

    @Override
    protected void onActivityStart() {
        ButterKnife.bind(this);

        // data

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Kept in a local variable and sent as knowledgeid, while the list screens send their id
        // as parentid.
        String id = intent.getStringExtra("id");
        mCommonTopBar.setTitle(title + "");


        // No else branch and no retry: when offline nothing is requested and the page stays blank.
        if (IsInternet.isNetworkAvalible(this))
        {
            String path= Contances.Comm+ Contances.GETMANAGERINFO;
            Map<String,String> paras=new HashMap<>();
            paras.put("accountid", AppApplication.baseInfo.ID);
            paras.put("knowledgeid",id+"");
            paras.put("sessionid", AppApplication.baseInfo.sessionid);

            OkHttp.postAsync(this,path, paras, new OkHttp.DataCallBack() {
                @Override

                public void requestFailure(Request request, IOException e) {
                    // On failure only a log line is written; the page stays blank.
                    Log.d(TAG,"重新请求网络失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {

                    Gson gson=new Gson();
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    if (success)
                    {
                        // Here "data" is a single object, unlike the list screens, and Gson maps
                        // it straight onto BuildSchooDetail.
                        BuildSchooDetail mBuildSchooDetail=gson.fromJson(jsonObject.getString("data"),BuildSchooDetail.class);
                        // The CONTENT string is loaded as inline HTML with no base URL or history
                        // URL; the MIME type and the encoding argument both give UTF-8, so the
                        // text is read as UTF-8.
                        listdetail_common_webview.loadDataWithBaseURL(null, mBuildSchooDetail.getCONTENT(), "text/html; charset=UTF-8", "UTF-8", null);
                    }
                }

            });
        }



    }
    /**
     * Declared after onActivityStart but bound by the same ButterKnife.bind call, so it is set
     * before the request is sent.
     */
    @Bind(R.id.listdetail_common_webview)
    WebView listdetail_common_webview;

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected String setToolBarTitle() {
        // Returns an empty string; the visible title comes from the intent extra set in
        // onActivityStart.
        return "";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_listdetail_common;
    }



    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause to report this page's visible period under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();//此窗口开始pause；
        MobclickAgent.onPageEnd(TAG);
    }
}
