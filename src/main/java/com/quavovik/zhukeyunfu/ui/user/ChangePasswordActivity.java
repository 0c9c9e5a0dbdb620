/*
 * Lets a signed-in user change their password. onActivityStart binds the three fields and the
 * button, and the button runs changePassword. changePassword checks the input locally, then posts
 * the change with the account id and session id taken from AppApplication.baseInfo. On a success
 * reply it updates the remembered login password only if one was stored, then closes the screen;
 * on any other reply or a failed request the screen stays open so the user can try again.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.SPUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 修改密码: the old password, the new one twice; a remembered login password is replaced on success.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText et_old_password, et_new_password, et_new_password_again;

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
        return R.layout.activity_change_password;
    }

    @Override
    protected String setToolBarTitle() {
        return "修改密码";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password_again = (EditText) findViewById(R.id.et_new_password_again);
        findViewById(R.id.btn_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // Both new-password values are trimmed before they are compared and sent, so spaces typed
        // at either end are never part of the password.
        String oldPassword = et_old_password.getText().toString().trim();
        final String newPassword = et_new_password.getText().toString().trim();
        // Only emptiness is checked here; any length or strength rule comes back from the server
        // as its message.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPassword.equals(et_new_password_again.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network check comes after the local checks, so a user with no connection still sees
        // input mistakes first.
        if (!IsInternet.isNetworkAvalible(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        params.put("oldpassword", oldPassword);
        params.put("password", newPassword);
        // newPassword is final so the success callback can still store it after this method has
        // returned.
        OkHttp.postAsync(this, Contances.Comm + Contances.CHANGEPASSWORD, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(ChangePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // The server's message is shown whatever the success flag says, so this one Toast
                // reports both outcomes.
                Toast.makeText(ChangePasswordActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                if (object.getBoolean("success")) {
                    // Only a password that was already remembered is overwritten; with nothing
                    // stored (the empty default), nothing is written.
                    if (!TextUtils.isEmpty(SPUtils.getString(ChangePasswordActivity.this, "userpassword", ""))) {
                        SPUtils.putString(ChangePasswordActivity.this, "userpassword", newPassword);
                    }
                    finish();
                }
            }
        });
    }
}
