/*
 * Handles the reply to an upload request tied to one NotUploadedDBModel. For type 6 it stores
 * through SPUtils whether WeChat binding succeeded and shows a toast. For any other type, a failed
 * request saves the model to the local database for a later retry, while a successful one is only
 * logged.
 */
package com.quavovik.zhukeyunfu.net.callback;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.net.NetHelper;
import com.quavovik.zhukeyunfu.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyStringCallback extends StringCallback {
	private static final String TAG = "MyStringCallback";
	private NotUploadedDBModel model;
	private Context context;
	
	
	/**
	 * Both arguments are stored and used later without null checks, so neither may be null.
	 */
	public MyStringCallback(NotUploadedDBModel dbModel, Context context) {
		this.model = dbModel;
		this.context = context;

	}
	
	@Override
	public void onError(Call call, Exception e, int i) {
		if (model.getType() == 6)  {
			 // 绑定微信失败
			   SPUtils.putBoolean(context, SPUtils.IS_BIND_WEIXING, false);
			Log.w(TAG, "onError: 绑定微信失败");
		       Toast.makeText(context, "绑定微信失败", Toast.LENGTH_SHORT).show();
		    } else {
		    	// Persisting only on failure is what puts the record on the retry path; type 6
		    	// requests are never queued this way.
		    	model.save();
		    	Log.w(TAG, "onError 上传失败 " + model.getType());
		    }
	}


	@Override
	public void onResponse(String responseString, int i) {
		if (model.getType() == 6)  {
			 // 绑定微信成功
			   SPUtils.putBoolean(context, SPUtils.IS_BIND_WEIXING, true);
		       Toast.makeText(context, "绑定微信成功", Toast.LENGTH_SHORT).show();
		       Log.e("zgy", "onResponse 绑定微信成功 model.getType()"+model.getType()+"ResultCallback" + responseString.toString());

			// After a successful binding, a pending model held in NetHelper's static state is
			// handed to parseDBModel when its isupdata flag is set.
			if (NetHelper.isupdata) {
				NetHelper.getInstance(context).parseDBModel(NetHelper.dbModel);
			}
		    }
		   Log.e("zgy", "onResponse  model.getType()"+model.getType()+"ResultCallback" + responseString.toString());
	}
}
