/*
 * The second step of changing the bound phone number: the user enters a new number, asks for a
 * verification code, then submits the number with that code. Both buttons check the input, read
 * the account ID, session ID and current number from AppApplication.baseInfo, and post through
 * OkHttp.postAsync. A LoadingDialog is shown while the request runs, and the callbacks close it.
 * After a successful rebind the screen wipes the stored login state, resets the connection, posts
 * an unbind event and a logout broadcast, and opens LoginActivity. ChangePhoneOldActivity opens
 * this screen once the old number has been verified.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.content.Intent;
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
import com.quavovik.zhukeyunfu.bean.BaseInfo;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SaveBaseInfoUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ChangePhoneNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are bound in initview. phone and code hold the last values read in onClick.
     */
    private EditText mPhoneUnmber, et_code;
    private Button mZhuce;
    private TextView tv_send_code;
    String phone = "", code = "";
    /**
     * A new dialog is created on each click. The callbacks close whichever one this field holds
     * when they run.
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
        return R.layout.activity_change_phone_new;
    }

    @Override
    protected void onActivityStart() {
        AppApplication.getInstance().addActivity(this);
        initview();
    }

    @Override
    protected String setToolBarTitle() {
        return "绑定新手机号";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    /**
     * Both click listeners are attached here, so onClick can only run after onActivityStart has
     * called this.
     */
    private void initview() {

        mPhoneUnmber = (EditText) findViewById(R.id.phoneNumber);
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
                // An empty field stops here with its own message. isMobile would also reject it,
                // but with the format message instead.
                if (phone.isEmpty() || phone == "") {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isMobile = isMobile(phone);
                if (!isMobile) {
                    Toast.makeText(this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断有没有网络连接；
                if (!IsInternet.isNetworkAvalible(this)) {
                    return;
                } else {
                    // The dialog is created before the request but only shown after postAsync
                    // returns (see the show call below).
                    mDialog = new LoadingDialog(this, "发送中...");
                    Map<String, String> params = new HashMap<>();
                    params.put("accountid", AppApplication.baseInfo.ID);
                    params.put("sessionid", AppApplication.baseInfo.sessionid);
                    // USERNAME is sent as the current phone number. Appending "" turns a null
                    // USERNAME into the text "null".
                    params.put("oldphone", AppApplication.baseInfo.USERNAME + "");
                    params.put("newphone", phone + "");
                    Log.e(TAG, "oldphone:" + AppApplication.baseInfo.USERNAME + ",newphone:" + phone);

                    // SENDSHORTUNBUNDLING is the same endpoint the old-number screen uses. There
                    // newphone is empty; here it carries the number just typed.
                    OkHttp.postAsync(ChangePhoneNewActivity.this, Contances.Comm + Contances.SENDSHORTUNBUNDLING, params, new OkHttp.DataCallBack() {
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
                            // "message". If either key is missing, getBoolean or getString throws
                            // before any toast.
                            JSONObject object = new JSONObject(result);
                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");
                            // Both branches show the server's message. Sending the code changes no
                            // local state.
                            if (success) {
                                Toast.makeText(ChangePhoneNewActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChangePhoneNewActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });

                    if (mDialog != null) {
                        mDialog.show();
                    }
                }

                break;
            case R.id.zhuce:
                phone = mPhoneUnmber.getText().toString();
                code = et_code.getText().toString();
                if (phone.isEmpty() || phone == "") {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isMobile2 = isMobile(phone);
                if (!isMobile2) {
                    Toast.makeText(this, "号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // code is read again and trimmed, replacing the untrimmed value read above, so
                // input of only spaces counts as empty.
                code = et_code.getText().toString().trim();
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
                    // Unlike the send-code request, USERNAME is put in as it is, without ""
                    // appended.
                    params.put("oldphone", AppApplication.baseInfo.USERNAME);
                    params.put("newphone", phone + "");
                    params.put("verificationCode", code + "");
                    // BUNDLINGNEWPHONE gets the old number, the new number and the code in one
                    // request.
                    OkHttp.postAsync(ChangePhoneNewActivity.this, Contances.Comm + Contances.BUNDLINGNEWPHONE, params, new OkHttp.DataCallBack() {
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
                            if (success) {
                                Toast.makeText(ChangePhoneNewActivity.this, message, Toast.LENGTH_SHORT).show();
                                // The saved userID is cleared and the stored base info deleted.
                                // The log records whether the delete succeeded.
                                SPUtils.putString(ChangePhoneNewActivity.this, "userID", "");
                                boolean deletedata = SaveBaseInfoUtils.deletedata(ChangePhoneNewActivity.this);
                                Log.d(TAG, deletedata ? "清除数据成功" : "清除数据失败");
                                // 置空baseInfo
                                AppApplication.byhand = true;
                                AppApplication.baseInfo = null;
                                AppApplication.baseInfo = new BaseInfo();
                                // 置空连接
                                AppApplication.isConnected = false;
                                if (MainActivity.mBluetoothLeService != null) {
                                    MainActivity.mBluetoothLeService.disconnect();
                                    Log.d(TAG, "断开连接");
                                }
                                // Other components are told through an EventBus UNBIND_DEVICE
                                // event and a broadcast with the LOGOUT action string.
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                                sendBroadcast(new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT"));
                                // exit() is called before LoginActivity is started and again after
                                // it.
                                AppApplication.getInstance().exit();
                                JumpActivityWithAnimator(LoginActivity.class);
                                AppApplication.getInstance().exit();

                            } else {
                                Toast.makeText(ChangePhoneNewActivity.this, message, Toast.LENGTH_SHORT).show();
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
        // onPageStart here and onPageEnd in onPause bracket the time this page is in the
        // foreground, reported under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
