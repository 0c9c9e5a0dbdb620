/*
 * Drives a phone-plus-SMS-code form used both to register and to reset a password, with the mode
 * chosen once from the intent. sendCode asks the server for a code and, on success, starts a
 * 60-second countdown that keeps the send button disabled. submit validates the form and posts it
 * to the register or reset endpoint. On success the phone number is saved under userphone and the
 * page finishes, and onDestroy cancels any running countdown.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * Register (extra "isZhuce" 1) or reset a forgotten password (0) with an SMS code. After registering,
 * "login_skip" true goes back to the login screen that opened this one; otherwise the login screen is started.
 */
public class CAPTCHAActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneNumber, et_code, et_password, et_password_again;
    private TextView tv_send_code;
    /**
     * Cached at start for the click handlers and callbacks; setToolBarTitle reads the same extra
     * itself.
     */
    private boolean isZhuce;
    /**
     * Only one countdown runs at a time, because the send button stays disabled until it finishes.
     */
    private CountDownTimer mTimer;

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
        return R.layout.activity_captcha;
    }

    @Override
    protected String setToolBarTitle() {
        return getIntent().getIntExtra("isZhuce", 0) == 1 ? "注册" : "忘记密码";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // Any value other than 1, including a missing extra, means password reset.
        isZhuce = getIntent().getIntExtra("isZhuce", 0) == 1;
        mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        Button submit = (Button) findViewById(R.id.zhuce);
        // The button keeps the id zhuce in both modes, so onClick routes to submit either way.
        submit.setText(isZhuce ? "注册" : "重置密码");
        submit.setOnClickListener(this);
        TextView tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        // The agreement link exists only for registration.
        tv_agreement.setVisibility(isZhuce ? View.VISIBLE : View.GONE);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.zhuce:
                submit();
                break;
            case R.id.tv_agreement:
                JumpActivityWithAnimator(ZhuCeAgreementActivity.class);
                break;
        }
    }

    private void sendCode() {
        String phone = mPhoneNumber.getText().toString().trim();
        if (!ChangePhoneOldActivity.isMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!IsInternet.isNetworkAvalible(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Disabled before the request so repeated taps cannot send several codes; every path below
        // either re-enables it or hands it to the countdown.
        tv_send_code.setEnabled(false);
        OkHttp.postAsync(this, Contances.Comm + Contances.SMSIDENTIFYINGCODE, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                tv_send_code.setEnabled(true);
                Toast.makeText(CAPTCHAActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // The server's message is shown whether or not the request succeeded.
                Toast.makeText(CAPTCHAActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                if (object.getBoolean("success")) {
                    startCountDown();
                } else {
                    // A refused request re-enables the button at once so the user can correct the
                    // number and retry.
                    tv_send_code.setEnabled(true);
                }
            }
        });
    }

    private void startCountDown() {
        // Runs 60 s in total, ticking each second; with 42,500 ms left the label reads 42秒后重新获取
        // because of integer division.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_send_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Only here, after the full minute, can a user who had a successful send ask
                // again.
                tv_send_code.setEnabled(true);
                tv_send_code.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        // Final because the success callback below stores it.
        final String phone = mPhoneNumber.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (!ChangePhoneOldActivity.isMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both entries are compared after trimming, so surrounding spaces never cause a mismatch.
        if (!password.equals(et_password_again.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!IsInternet.isNetworkAvalible(this)) {
            Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", password);
        params.put("verificationCode", code);
        // The same three params go to either endpoint; only the URL differs by mode.
        String url = Contances.Comm + (isZhuce ? Contances.REGISTER : Contances.FORGET_PASSWORD_URL);
        OkHttp.postAsync(this, url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(CAPTCHAActivity.this, isZhuce ? "注册失败" : "重置密码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                Toast.makeText(CAPTCHAActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                if (object.getBoolean("success")) {
                    // Saved under the userphone key before the page closes.
                    SPUtils.putString(CAPTCHAActivity.this, "userphone", phone);
                    // Password reset never starts the login screen; it only finishes.
                    if (isZhuce && !getIntent().getBooleanExtra("login_skip", false)) {
                        startActivity(new Intent(CAPTCHAActivity.this, LoginActivity.class));
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            // Stops pending ticks so the timer no longer updates this activity's views after it is
            // destroyed.
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
