/*
 * Builds a dialog in code with a progress spinner above a line of text. setText changes the
 * message, even while the dialog is shown. show and close guard against showing twice, showing
 * over a finishing activity, and dismissing a hidden dialog.
 */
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
    private final TextView mText;

    public LoadingDialog(Context context, String message) {
        mDialog = new Dialog(context);
        // The back key cancels the dialog, but taps outside it do not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Uses 20 dp of padding around the content and half of that above the message; at density
        // 2 this is 40 px and 20 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setText(message);
        mText.setPadding(0, pad / 2, 0, 0);
        layout.addView(mText);
        mDialog.setContentView(layout);
    }

    public void setText(String message) {
        mText.setText(message);
    }

    public void show() {
        Context context = mDialog.getContext();
        // Skips showing when the dialog is already shown, or when its context is an activity that
        // is finishing. A context that is not an activity passes the second test.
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
