/*
 * Screen with one pay button. On creation it fetches an Alipay order string from a payment server.
 * When the button is tapped and that string has arrived, it hands the string to AlipayTask. The
 * server base URL comes from the zhukeyunfu.payserver system property, with a built-in fallback,
 * and the reply is parsed as JSON whose alipay_sdk field is kept for the tap.
 */
package com.quavovik.zhukeyunfu.alipay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.protocol.OkHttp;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class AliPayActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "MainActivity";

    String alipay_sdk = "";//从服务端获取到的支付数据串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        findViewById(R.id.btn_alipay).setOnClickListener(this);
        // The request starts in onCreate, so the order string is not there until the reply comes
        // back.
        OkHttp.getAsync(this, System.getProperty("zhukeyunfu.payserver", "http://192.168.1.48:8080/") + "helloworld", new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Log.e(TAG, "requestFailure" );
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "result:" + result);
                //获取服务端传来的数据
                JSONObject jsonObject = new JSONObject(result);
                String alipay = jsonObject.getString("alipay_sdk");
                alipay_sdk = alipay;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alipay){
            // An empty string means no order has been received yet, either because the request is
            // pending or because it failed; the tap is then ignored.
            if (!alipay_sdk.equals("")){
                AlipayTask alipayTask = new AlipayTask(this);
                alipayTask.execute(alipay_sdk);
            }

        }
    }
}
