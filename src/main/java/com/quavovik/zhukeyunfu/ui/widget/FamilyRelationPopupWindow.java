/*
 * A bottom popup that lists the names from the family_relation array and reports the tapped one as
 * a string to the GetFamilyRelationValue callback. showPopupWindow dims the activity window, hides
 * the soft keyboard and shows the popup at the bottom of the anchor's window; the dismiss override
 * returns the window to full opacity.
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
import com.quavovik.zhukeyunfu.adapter.FamilyRelationAdapter;

/**
 * 设备绑定在集中器的亲情号码关系
 */

public class FamilyRelationPopupWindow extends PopupWindow {
    private Activity activity;
    private String[] mDatas;
    private GetFamilyRelationValue getFamilyRelationValue;

    public FamilyRelationPopupWindow(Activity activity) {
        this.activity = activity;
        mDatas = activity.getResources().getStringArray(R.array.family_relation);
        View mView = LayoutInflater.from(activity).inflate(R.layout.popup_window_family_relation, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(R.style.FamilyRelationAnim);
        initView(mView);
    }

    private void initView(View view) {
        RecyclerView mRecycler = (RecyclerView) view.findViewById(R.id.rv_family_relation);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        FamilyRelationAdapter adapter = new FamilyRelationAdapter(activity, mDatas);
        mRecycler.setAdapter(adapter);
        adapter.setOnItemClickLitener(new FamilyRelationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the result-state popup, a tap here does not dismiss; the popup stays open
                // until the caller or the user closes it.
                if (getFamilyRelationValue!=null){
                    getFamilyRelationValue.relationValue(mDatas[position]);
                }
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // The window stays at 0.7 until this class's dismiss runs, which resets it to 1.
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
     * Changes alpha on the activity's own window attributes, so all of its content behind the
     * popup fades, not just one view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Only one callback is held; setting it again replaces the previous one, and null turns taps
     * into no-ops.
     */
    public void setOnItemClickLitener(GetFamilyRelationValue getFamilyRelationValue) {
        this.getFamilyRelationValue = getFamilyRelationValue;
    }

    public interface GetFamilyRelationValue {
        void relationValue(String relation);
    }
}
