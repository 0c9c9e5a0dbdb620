/*
 * Shows the personal tab: it inflates its layout, lets ButterKnife fill tv_scan, creates a loading
 * dialog and at once requests the person main list. Both callbacks close that dialog and log the
 * outcome. A successful reply is parsed only far enough to read its success flag. Without a
 * network a toast is shown and no request is made.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 个人
 */
public class PersonalFragment extends BaseFragment {
    private static final String TAG = "PersonalFragment";
    Context context;
    int REQUEST_CODE_SCAN = 1000;
    @Bind(R.id.tv_scan)
    TextView tv_scan;

    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Must run before tv_scan is read; it fills the field through
        // PersonalFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        context = getActivity();
        mDialog=new LoadingDialog(context,"正在加载...");
        getData();
        return view;
    }

    private void getData() {
        if (IsInternet.isNetworkAvalible(context)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", "" + AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid);
            // A fixed timestamp of "1" is sent here, whereas FriendsFragment2 sends the one it has
            // stored.
            map.put("timestamp", "1");
            OkHttp.postAsync(context, Contances.Comm +Contances.GETPERSONMAINLIST , map,new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    if(mDialog !=null){
                        mDialog.close();
                    }
                    Log.e(TAG, "requestFailure:");

                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.e(TAG, "result:"+result);
                    if(mDialog !=null){
                        mDialog.close();
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    // The value is discarded, but getBoolean still throws JSONException when
                    // success is missing, and that exception leaves through requestSuccess's
                    // throws clause.
                    jsonObject.getBoolean("success");
                }
            });
        } else {
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
