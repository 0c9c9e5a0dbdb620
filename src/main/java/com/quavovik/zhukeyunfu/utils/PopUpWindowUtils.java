/*
 * Builds a one-item popup menu in code and drops it below an anchor view. Choosing the item closes
 * the popup and opens the sign-rule screen. One shared instance serves all callers and holds no
 * state, since each call builds a new window.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.ui.set.SignRuleActivity;

/** The menu under the sign-in screen's settings icon. */
public class PopUpWindowUtils {

    private static final PopUpWindowUtils INSTANCE = new PopUpWindowUtils();

    public static PopUpWindowUtils getinstance() {
        return INSTANCE;
    }

    public void showPopupWindowBelow(View anchor, final Activity activity) {
        TextView item = new TextView(activity);
        // Uses 12 dp of vertical and 24 dp of horizontal padding, for example 36 px and 72 px at
        // density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setTextColor(Color.DKGRAY);
        item.setText("签到规则");
        // The final true makes the window focusable. Together with setOutsideTouchable, this lets
        // a tap outside close it.
        final PopupWindow window = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                activity.startActivity(new Intent(activity, SignRuleActivity.class));
            }
        });
        window.showAsDropDown(anchor);
    }
}
