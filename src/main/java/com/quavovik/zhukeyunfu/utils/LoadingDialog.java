package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal spinner with a message, shown while a request runs. */
public class LoadingDialog {

    private final Dialog mDialog;

    public LoadingDialog(Context context, String message) {
        mDialog = new Dialog(context);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        mDialog.setContentView(layout);
    }

    public void show() {
        Context context = mDialog.getContext();
        if (!mDialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            mDialog.show();
        }
    }

    public void close() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
