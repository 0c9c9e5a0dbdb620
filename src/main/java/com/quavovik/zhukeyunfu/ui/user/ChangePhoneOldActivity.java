/*
 * The first step of changing the bound phone number: the user proves they own the current number
 * before entering a new one. The number field is filled from AppApplication.baseInfo.USERNAME and
 * cannot be edited. One button asks the server to send a code to that number. The other posts the
 * code to CHECKUNBUNDLING. Each request builds its parameters from baseInfo and runs through
 * OkHttp.postAsync behind a LoadingDialog that the callbacks close. When the check succeeds, the
 * screen opens ChangePhoneNewActivity and finishes itself.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ChangePhoneOldActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneUnmber, et_code;
    private Button mZhuce;
    private TextView tv_send_code;
    /**
     * phone is always read from the locked number field, so it holds USERNAME as shown.
     */
    String phone = "", code = "";
    /**
     * A new dialog is made per click. The callbacks close the one this field holds when they run.
     */
    private LoadingDialog mDialog;
    private static final String TAG = "CAPTCHAActivity";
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
        return R.layout.activity_change_phone_old;
    }

    @Override
    protected void onActivityStart() {
        AppApplication.getInstance().addActivity(this);
        initview();
    }

    @Override
    protected String setToolBarTitle() {
        return "验证旧号码";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    private void initview() {

        mPhoneUnmber = (EditText) findViewById(R.id.phoneNumber);
        // The field cannot take focus, so the user cannot edit it. The number is never checked for
        // format on either button.
        mPhoneUnmber.setFocusable(false);
        mPhoneUnmber.setText(AppApplication.baseInfo.USERNAME);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(this);
        mZhuce = (Button) findViewById(R.id.zhuce);
        mZhuce.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                //发送验证码
                phone = mPhoneUnmber.getText().toString();
                //判断有没有网络连接；
                if (!IsInternet.isNetworkAvalible(this)) {
                    return;
                } else {
                    mDialog = new LoadingDialog(this, "发送中...");
                    Map<String, String> params = new HashMap<>();
                    params.put("accountid", AppApplication.baseInfo.ID);
                    params.put("sessionid", AppApplication.baseInfo.sessionid);
                    params.put("oldphone", "" + phone);
                    // newphone is sent empty. ChangePhoneNewActivity calls the same endpoint with
                    // the new number filled in.
                    params.put("newphone", "");

                    OkHttp.postAsync(ChangePhoneOldActivity.this, Contances.Comm + Contances.SENDSHORTUNBUNDLING, params, new OkHttp.DataCallBack() {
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
                            // The body must be JSON with a boolean "success" and a string
                            // "message". If either is missing, an exception is thrown before any
                            // toast.
                            JSONObject object = new JSONObject(result);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            // Both branches show the server's message, and no local state changes.
                            if (success) {
                                Toast.makeText(ChangePhoneOldActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChangePhoneOldActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    // The dialog is shown after postAsync returns, and the callbacks null-check
                    // it.
                    if (mDialog != null) {
                        mDialog.show();
                    }
                }
                break;
            case R.id.zhuce:
                phone = mPhoneUnmber.getText().toString();
                code = et_code.getText().toString().trim();
                // The code is trimmed first, so input of only spaces is treated as empty.
                if (code.isEmpty() || code == "") {
                    Toast.makeText(this, "校验码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断有没有网络连接；
                if (!IsInternet.isNetworkAvalible(this)) {
                    return;
                } else {
                    mDialog = new LoadingDialog(this, "校验中...");
                    Map<String, String> params = new HashMap<>();
                    params.put("accountid", AppApplication.baseInfo.ID);
                    params.put("sessionid", AppApplication.baseInfo.sessionid);
                    // The check sends only the old number and the code. The new number is asked
                    // for on the next screen.
                    params.put("oldphone", phone + "");
                    params.put("verificationCode", code + "");
                    Log.e(TAG, "ID:" + AppApplication.baseInfo.ID + ",phone:" + phone);
                    OkHttp.postAsync(ChangePhoneOldActivity.this, Contances.Comm + Contances.CHECKUNBUNDLING, params, new OkHttp.DataCallBack() {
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
                            JSONObject object = new JSONObject(result);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            // On success the next step opens and this screen finishes, so going
                            // back from the new-number screen does not return to this one.
                            if (success) {
                                JumpActivityWithAnimator(ChangePhoneNewActivity.class);
                                finish();
                            } else {
                                // On failure the server's message is shown and the screen stays
                                // open for another try.
                                Toast.makeText(ChangePhoneOldActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    if (mDialog != null) {
                        mDialog.show();
                    }
                }

                break;

        }

    }

    //正则表达式判断号码格式是否正确
    public static boolean isMobile(String mobile) {
        boolean flag = false;
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        String num = "[1][3-9][0-9]{9}";
        flag = mobile.matches(num);
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() is called after super.onDestroy.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause are both reported under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
