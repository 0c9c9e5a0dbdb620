/*
 * A small menu popup with two entries, check and maintain, each forwarded to an
 * OnItemClickListener. showPopupWindow dims the activity window, hides the soft keyboard and
 * places the popup at the top-right of the anchor's window; choosing an entry calls the listener
 * and then dismisses, and the dismiss override restores full opacity.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.utils.DisplayUtil;
import com.quavovik.zhukeyunfu.utils.StatusBarCompat;

public class MaintainMenuPopupWindow extends PopupWindow {
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public MaintainMenuPopupWindow(Activity activity) {
        this.activity = activity;
        View mView = LayoutInflater.from(activity).inflate(R.layout.popup_window_maintain, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView);
        // A transparent ColorDrawable background means only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setFocusable(true);
        initView(mView);
    }


    private void initView(View view) {
        view.findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the menu stays open; with one, the
                // callback runs before the menu closes.
                if (onItemClickListener != null) {
                    onItemClickListener.check();
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_maintain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.maintain();
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        backgroundAlpha(0.7f);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
        // The vertical offset is DisplayUtil.dippx(activity, 50) plus the status bar height from
        // StatusBarCompat, measured down from the top edge; the x offset of 0 puts the menu
        // against the right edge.
        showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, DisplayUtil.dippx(activity, 50) + StatusBarCompat.getStatusBarHeight(activity));
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * Sets alpha on the activity's whole window: 0.7 while the menu is open, back to 1 in dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void check();

        void maintain();
    }
}
