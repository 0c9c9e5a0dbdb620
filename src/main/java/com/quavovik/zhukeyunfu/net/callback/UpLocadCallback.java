/*
 * Handles the reply to uploading one saved NotUploadedDBModel whose row id is fixed at
 * construction. The body is parsed with Gson into ResultCallback, and its bool code decides
 * whether the row is deleted.
 */
package com.quavovik.zhukeyunfu.net.callback;

import android.util.Log;

import com.quavovik.zhukeyunfu.bean.ResultCallback;
import com.quavovik.zhukeyunfu.net.NotUploadedDBModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class UpLocadCallback extends StringCallback {
    private int id;
    public UpLocadCallback(int id) {
        this.id = id;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        Log.w("zgy", "onError: " );
    }

    @Override
    public void onResponse(String s, int i) {
        Log.e("zgy","notuploadeddbmodel的ID::"+id);
        Gson gson = new Gson();
        ResultCallback r = new ResultCallback();
        try {
            r = gson.fromJson(s, ResultCallback.class);
        } catch (JsonParseException e) {
            // Malformed JSON is treated like an empty body, for which Gson returns null; both
            // cases return early and leave the row in place.
            r = null;
        }
        if (r == null) {
            Log.w("zgy", "onResponse: " );
            return;
        }
        // Codes 0, 1 and 3 all count as accepted and remove the row. Code 2 is only logged as a
        // failed insert, and any other code does nothing, so the row stays.
        if (r.getBool()==3||r.getBool()==0||r.getBool()==1) {
            DataSupport.delete(NotUploadedDBModel.class, id);
            Log.e("zgy", "插入成功");
        }else if (r.getBool()==2) {
            Log.e("zgy", "插入不成功");
        }
    }
}
