/*
 * Shows a training item's HTML content in a WebView. onActivityStart binds the views and sets the
 * top bar text from the "title" extra. When online, it posts the "id" extra as professionid, and a
 * JSON response with success true has its data.CONTENT loaded into the WebView. On failure, which
 * is only logged, or when offline, the WebView is left empty.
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

public class InductionTrainingActivity extends BaseActivity {
    private static final String TAG = "InductionTrainingA";

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    String title ;
    @Bind(R.id.induction_webview)
    WebView induction_webview;
    @Override
    protected void onActivityStart() {
        // Binding must come before mCommonTopBar and induction_webview are used below.
        ButterKnife.bind(this);

        Intent intent = getIntent();
       title = intent.getStringExtra("title");
        String id = intent.getStringExtra("id");
        // The concatenation turns a missing title extra into the text "null" instead of passing
        // null.
        mCommonTopBar.setTitle(""+title);
        if (IsInternet.isNetworkAvalible(this)) {
            String requestUrl = Contances.Comm + Contances.GETPROFESSIONALISM;
            Map<String, String> params = new HashMap<String, String>();
            params.put("accountid", AppApplication.baseInfo.ID);
            // A missing id extra is sent as the text "null" because of the concatenation.
            params.put("professionid", "" + id);
            params.put("sessionid", AppApplication.baseInfo.sessionid);

            OkHttp.postAsync(InductionTrainingActivity.this, requestUrl, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Gson gson = new Gson();
                    Log.e(TAG, result);
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean and getJSONObject throw if their keys are missing; the exception
                    // leaves requestSuccess and nothing is loaded.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // CONTENT is HTML text, loaded below as text/html in UTF-8 with no base
                        // URL.
                        String content = data.getString("CONTENT");
                        // 数据获取成功 填充数据
                        induction_webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                    }

                }
            });
        }
    }



    @Override
    protected int setLayout() {
        return R.layout.activity_induction_training;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        // Returns the title field, which holds the extra only once onActivityStart has run.
        return title;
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
}
