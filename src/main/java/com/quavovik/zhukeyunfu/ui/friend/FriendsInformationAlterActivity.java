/*
 * Lets the user edit the remark name of a contact. onActivityStart reads the contact's "userId"
 * and "peoplename" from the intent, and initView shows a button on the right of the toolbar and
 * fills the edit field with the current name. Tapping the button sends the new remark, the
 * contact's username and the session credentials to the MODIFYREMARK endpoint, with this activity
 * as the callback. Both callbacks close the loading dialog, and requestSuccess either finishes the
 * screen or shows the server's message.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FriendsInformationAlterActivity extends BaseActivity implements OkHttp.DataCallBack {
    private static final String TAG = "FriendsInformationAlterActivity";
    /**
     * The contact's username, taken from the "userId" extra and sent as friendusername.
     */
    String phone;
    private EditText friends_name;
    private TextView tv_right;
    Gson mGson;
    /**
     * Created for each submission and closed by whichever callback runs.
     */
    private LoadingDialog mDialog;
    String peoplename;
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
        return R.layout.activity_friends_information_alter;
    }

    @Override
    protected String setToolBarTitle() {
        return "修改备注";
    }
    @Override protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        Intent intent = getIntent();
         phone = intent.getStringExtra("userId");
        peoplename = intent.getStringExtra("peoplename");
        initView();
    }
    private void initView() {
        tv_right = (TextView) findViewById( R.id.tv_right);
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        // The listener is set before friends_name is assigned, which works because friends_name is
        // read only on a tap, after initView has returned.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = friends_name.getText().toString();
                // Only an empty string is rejected, so a remark of " " passes and is sent.
                if (name.isEmpty()) {
                    Toast.makeText(FriendsInformationAlterActivity.this, "备注不能为空", Toast.LENGTH_SHORT).show();

                } else {
                    // When no network is available, the tap does nothing and shows no message.
                    if (IsInternet.isNetworkAvalible(FriendsInformationAlterActivity.this)) {
                        mDialog = new LoadingDialog(FriendsInformationAlterActivity.this, "提交中...");
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        Map<String, String> params = new HashMap<>();

                        // The "" + prefix turns each value into a String, so a null extra is sent
                        // as the text "null".
                        params.put("friendusername", ""+phone);
                        params.put("remarkname", ""+name);
                        params.put("userID", ""+AppApplication.baseInfo.ID);
                        params.put("sessionid", ""+AppApplication.baseInfo.sessionid);

                        // Passing this activity as the DataCallBack routes the response to
                        // requestFailure or requestSuccess below.
                        OkHttp.postAsync(FriendsInformationAlterActivity.this, Contances.Comm + Contances.MODIFYREMARK, params, FriendsInformationAlterActivity.this);
                    }
                }
            }
        });
        friends_name = (EditText) findViewById( R.id.friends_name);
        friends_name.setText(peoplename);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("FriendsInformationAlterActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendsInformationAlterActivity");
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {

        if (mDialog != null) {
            mDialog.close();
        }
        // getBoolean, getInt and getString each throw a JSONException when their key is missing,
        // so the response must carry success, code, message and data before the success check is
        // reached.
        JSONObject jsonlogin = new JSONObject(result);
        boolean weatherSuccess1 = jsonlogin.getBoolean("success");
        int code1 = jsonlogin.getInt("code");
        String message1 = jsonlogin.getString("message");
        String userID1 = jsonlogin.getString("data");
        mGson = new Gson();
        // On success finish returns to the previous screen. Otherwise the server's message is
        // shown and the user can edit the remark again.
        if (weatherSuccess1) {
                    Toast.makeText(FriendsInformationAlterActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(FriendsInformationAlterActivity.this, message1, Toast.LENGTH_SHORT).show();

                }

    }
}
