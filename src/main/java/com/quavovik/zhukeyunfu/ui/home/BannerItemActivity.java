/*
 * Shows one banner item: the title and id arrive as intent extras, and the title goes on the top
 * bar. If the network is up, the id is posted with the account id and session id to the carousel
 * endpoint. When the reply's success flag is true, its data.PARAM4 HTML is loaded into the web
 * view. On a network failure only a log line is written, and when offline no request is made and
 * nothing is loaded.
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

public class BannerItemActivity extends BaseActivity {
    private static final String TAG = "InductionTrainingA";
    String title = "";
    /**
     * Both bound fields are package-visible so the binder class in this package can assign them.
     */
    @Bind(R.id.induction_webview)
    WebView induction_webview;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @Override
    protected void onActivityStart() {
        // Must run before mCommonTopBar is used below, since the field stays null until binding.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        Log.e(TAG, "title:" + title);
        final String id = intent.getStringExtra("id");
        mCommonTopBar.setUpNavigateMode();
        // Appending an empty string turns a missing title extra into the text null rather than
        // passing null.
        mCommonTopBar.setTitle(title + "");
        if (IsInternet.isNetworkAvalible(this)) {
            String url = Contances.Comm + Contances.GETCAROUSEL;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("carouselid", id + "");
            map.put("sessionid", AppApplication.baseInfo.sessionid);
            OkHttp.postAsync(this, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG, "重新请求网络失败");
                }

                @Override
                public void requestSuccess(String json) throws Exception {
                    Gson mGson = new Gson();
                    Log.e(TAG, json);
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws JSONException if success is missing or not a boolean
                    // value, and that exception leaves requestSuccess, which declares throws
                    // Exception.
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        JSONObject jObject = jsonObject.getJSONObject("data");
                        String param4 = jObject.getString("PARAM4");
                        // PARAM4 holds the HTML. It is loaded with no base URL, and the charset
                        // is given as the encoding argument.
                        induction_webview.loadDataWithBaseURL(null, param4, "text/html", "UTF-8", null);
                    }
                }
            });
        }
    }


    /**
     * Returns the field as it is at call time: an empty string until onActivityStart stores the
     * title extra.
     */
    @Override
    protected String setToolBarTitle() {
        return title;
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
        return R.layout.activity_induction_training;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
