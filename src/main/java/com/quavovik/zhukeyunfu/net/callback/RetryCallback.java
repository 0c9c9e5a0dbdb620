/*
 * Handles a retry upload reply. The body must be a JSON array whose first object has an isok
 * field, and only the string "1" deletes the saved NotUploadedDBModel row.
 */
package com.quavovik.zhukeyunfu.net.callback;

import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfu.net.NotUploadedDBModel;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class RetryCallback extends StringCallback {
    @Override
    public void onError(Call call, Exception e, int i) {
        Log.d("xiangzhong", "onError");
    }

    @Override
    public void onResponse(String s, int i) {
        try {
            String isok = new JSONArray(s).getJSONObject(0).getString("isok");
            if (!TextUtils.isEmpty(isok)  && isok.equals("1")){
                // The row id is the int the HTTP library passes with the response, so the request
                // must be built with the row's id. Any other reply, a JSON error or onError leaves
                // the row for another attempt.
                DataSupport.delete(NotUploadedDBModel.class, i);
                Log.d("xiangzhong", "return 1 delete");
            } else {
                Log.d("xiangzhong", "return not 1 fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
