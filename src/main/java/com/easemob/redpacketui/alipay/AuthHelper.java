/*
 * Runs the Alipay payment and authorization calls on new background threads and delivers each
 * result to a handler bound to the thread that created this helper. pay and auth post the SDK's
 * result map as message 1 or 2. handleMessage wraps that map in a PayResult or AuthResult, then
 * calls the matching listener or shows a toast. The constructor's context is cast to Activity for
 * the SDK tasks and is also used for toasts and strings. The listener fields are read only when a
 * result is handled.
 */
package com.easemob.redpacketui.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.easemob.redpacketui.R;

import java.util.Map;

public class AuthHelper {

    private PayListener payListener;
    private AuthCallback authListener;
    private Context context;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Status 9000 reports success only when a listener is set and does nothing
                    // otherwise. Any other status with no listener shows the result message as a
                    // toast, so 8000 counts as success only when a listener exists.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus 为9000则代表支付成功
                        if (payListener != null) {
                            payListener.onPaySuccess();
                        }
                    } else if (payListener == null) {
                        Toast.makeText(context, payResult.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 同样按支付成功处理
                        payListener.onPaySuccess();
                    } else {
                        // With a listener set, status 6001 maps to failure code 5 and the
                        // cancel-payment text, and any other status maps to code 4 and the generic
                        // failure text.
                        if(TextUtils.equals(resultStatus, "6001")) {
                            payListener.onPayFailure(5, context.getString(R.string.str_ali_cancel_pay_content));
                        }else{
                            payListener.onPayFailure(4, context.getResources().getString(R.string
                                    .str_ali_pay_fail_content));
                        }
                    }
                    break;
                }
                case 2:{
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Success requires both status 9000 and result code 200, and only success
                    // reaches the listener. Every failure path shows a toast instead.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if(authListener != null){
                            authListener.onAuthResult(authResult.getUserId(), authResult.getAuthCode());
                        }
                    }else {
                        // 授权失败或被取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public AuthHelper(Context context){
        this.context = context;
    }

    public void setAuthListener(AuthCallback authListener){
        this.authListener = authListener;
    }

    public void setPayListener(PayListener listener){
        this.payListener = listener;
    }

    public void pay(final String orderInfo){
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The constructor's context must be an Activity, because it is cast here on the
                // background thread.
                PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until payment ends, which is why it runs off the calling thread.
                // Its result map goes to the handler as message 1.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void auth(final String authInfo){
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // Message 2 sends the authV2 result map to the authorization branch of
                // handleMessage.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public interface AuthCallback{
        void onAuthResult(String userId, String authCode);
    }

    public interface PayListener{
        void onPaySuccess();
        void onPayFailure(int code, String resultStatus);
    }
}
