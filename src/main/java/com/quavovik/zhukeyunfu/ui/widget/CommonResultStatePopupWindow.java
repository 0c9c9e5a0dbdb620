/*
 * A bottom popup for picking a result state. The list shows entries from common_result_state, and
 * a tap maps the chosen text to a state code by comparing it with fixed entries of facility_state,
 * then passes both to the GetResultStateValue callback. showPopupWindow dims the activity window
 * and hides the keyboard before showing; the dismiss override restores full opacity.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.CommonResultStateAdapter;

/**
 * 选择结果状态的弹窗
 */

public class CommonResultStatePopupWindow extends PopupWindow {
    private Activity activity;
    private String[] mStateData;
    private String[] mDatas;
    private GetResultStateValue getGetResultStateValue;

    public CommonResultStatePopupWindow(Activity activity) {
        this.activity = activity;
        // mDatas feeds the list; mStateData is only used to match the tapped text, and needs at
        // least five entries for index 4 to be read.
        mDatas = activity.getResources().getStringArray(R.array.common_result_state);
        mStateData = activity.getResources().getStringArray(R.array.facility_state);
        View mView = LayoutInflater.from(activity).inflate(R.layout.popup_window_common_result_state, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.FamilyRelationAnim);
        initView(mView);
    }

    private void initView(View view) {
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView mRecycler = (RecyclerView) view.findViewById(R.id.rv_family_relation);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        CommonResultStateAdapter adapter = new CommonResultStateAdapter(activity, mDatas);
        mRecycler.setAdapter(adapter);
        adapter.setOnItemClickLitener(new CommonResultStateAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a callback, taps are ignored and the popup stays open; with one, it
                // closes first and then reports.
                if (getGetResultStateValue != null) {
                    dismiss();
                    // Text matching none of the three compared entries keeps the default "0"; for
                    // example, a tapped text equal to mStateData[4] is reported as "4".
                    String text = mDatas[position];
                    // 0是在线 4是待安装 3是故障
                    String state = "0";
                    //在线
                    if (mStateData[0].equals(text)) {
                        state = "0";
                    }  //待安装
                    else if (mStateData[4].equals(text)) {
                        state = "4";
                    } // 维修
                    else if (mStateData[3].equals(text)) {
                        state = "3";
                    }
                    getGetResultStateValue.resultstate(text,state);
                }
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // The window stays at 0.7 until this class's dismiss resets it; the keyboard, if the input
        // method is active, is closed through the anchor's window token before the popup is placed
        // at the bottom.
        backgroundAlpha(0.7f);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * Sets alpha on the host activity's whole window, so everything behind the popup fades: 0.7
     * while shown, 1 after dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void setOnItemClickLitener(GetResultStateValue getGetResultStateValue) {
        this.getGetResultStateValue = getGetResultStateValue;
    }

    public interface GetResultStateValue {
        void resultstate(String name,String state);
    }
}
