/*
 * Runs an Alipay payment off the UI thread. onPreExecute shows a progress dialog, doInBackground
 * passes the order string to PayTask.pay, and onPostExecute closes the dialog, parses the returned
 * string with PayResult and shows a toast chosen by its resultStatus. The context must be an
 * Activity, because it is cast to one for PayTask.
 */
package com.quavovik.zhukeyunfu.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class AlipayTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "AlipayTask";
    private ProgressDialog dialog;
    private Context mContext;

    public AlipayTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, "提示", "正在启动支付宝...");
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one string.
        String orderInfo = params[0];
        PayTask alipay = new PayTask((Activity) mContext);//传入的是Activity的实例
        String result = alipay.pay(orderInfo, false);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null) {
            dialog.dismiss();
        }
        //打印返回的支付结果串
        Log.e(TAG, "result:" + result);
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResult();
        // The raw resultInfo is always toasted first, before the status-specific message.
        Toast.makeText(mContext, "resultInfo=" + resultInfo, Toast.LENGTH_SHORT).show();
        Log.e(TAG, "resultInfo:" + resultInfo);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(mContext, "支付宝支付成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // Status "8000" is reported as a result still being confirmed, not as success or
            // failure. Every other status falls through to the failure toast, which appends the
            // result text.
            Toast.makeText(mContext, "支付宝支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            // 该笔订单支付失败
            Toast.makeText(mContext, "支付宝支付失败" + payResult.getResult(), Toast.LENGTH_SHORT).show();
        }
    }
}
