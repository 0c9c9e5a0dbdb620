// Stand-in for HET comres's PromptUtil: builds and shows prompt AlertDialogs. A button calls its listener
// and the dialog then closes; a button without a listener only closes it.
package com.het.comres.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PromptUtil {

    /** OK button with the listener; when cancelable, also a cancel button, and back/outside touches close it. */
    public static AlertDialog showPromptDialog(Context context, String msg, boolean cancelable,
                                               DialogInterface.OnClickListener listener) {
        return show(context, null, msg, context.getString(android.R.string.ok), listener,
                cancelable ? context.getString(android.R.string.cancel) : null, null, cancelable);
    }

    public static AlertDialog showPromptDialog(Context context, String title, String msg, String positive,
                                               DialogInterface.OnClickListener listener) {
        return show(context, title, msg, positive, listener, null, null, true);
    }

    public static AlertDialog showPromptDialog(Context context, String title, String msg, String positive,
                                               String negative, boolean cancelable,
                                               DialogInterface.OnClickListener listener) {
        return show(context, title, msg, positive, listener, negative, null, cancelable);
    }

    public static AlertDialog showPromptDialog2(Context context, String title, String msg, String positive,
                                                DialogInterface.OnClickListener positiveListener, String negative,
                                                DialogInterface.OnClickListener negativeListener) {
        return show(context, title, msg, positive, positiveListener, negative, negativeListener, true);
    }

    private static AlertDialog show(Context context, String title, String msg, String positive,
                                    DialogInterface.OnClickListener positiveListener, String negative,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener);
        if (title != null) {
            builder.setTitle(title);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
