/*
 * Shows a payment-related prompt whose title, buttons and layout depend on an integer status code.
 * newInstance packs the code and message into the arguments Bundle, onCreate reads them back, and
 * onViewCreated passes the inflated view to bindViews, which configures it for that code. A click
 * on either button dismisses the dialog. Only the confirm button, with status 2, 7 or 8 and a
 * listener set through setListener, calls onConfirm.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseDialog;

/**
 * 支付 Dialog
 */
public class PayTipsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Kept in a plain field rather than in the arguments, so it must be set on the instance again
     * if the dialog is re-created.
     */
    private OnConfirmListener listener;
    /**
     * Stays -1 when there are no arguments, which sends bindViews to the default single-button
     * branch; a missing key reads as 0 and lands there too.
     */
    private int payStatus = -1;
    private String message;

    /**
     * Status and message travel in the arguments Bundle so onCreate can read them before any view
     * exists.
     */
    public static PayTipsDialog newInstance(int payStatus, String msg) {
        PayTipsDialog dialog = new PayTipsDialog();

        Bundle bundle = new Bundle();
        bundle.putString("message", msg);
        bundle.putInt("pay_status", payStatus);
        dialog.setArguments(bundle);

        return dialog;
    }

    private void bindViews(View rootView) {
        View dialogHintDivider = rootView.findViewById(R.id.dialog_hint_divider);

        TextView confirm = rootView.findViewById(R.id.btn_ok);
        confirm.setOnClickListener(this);

        TextView cancel = rootView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);

        TextView title = rootView.findViewById(R.id.tv_title);
        TextView msg = rootView.findViewById(R.id.tv_msg);

        // The generic hint title is kept for status 7 and the default branch; for status 6 it is
        // set on a hidden view.
        String titleStr = context.getString(R.string.hint_title);
        // Statuses 2 and 8 keep both buttons, 7 keeps both but hides the title, and 3, 4, 5, 6 and
        // every other code hide cancel and its divider, leaving a single acknowledge button.
        switch (payStatus) {
            case 2:
                titleStr = context.getString(R.string.str_authorized_bind_ali_title);
                cancel.setText(R.string.btn_cancel);
                confirm.setText(R.string.str_authorized);
                break;
            case 3:
                titleStr = context.getString(R.string.str_heck_ali_order_error_title);
                cancel.setVisibility(View.GONE);
                dialogHintDivider.setVisibility(View.GONE);
                confirm.setText(R.string.btn_know);
                break;
            case 4:
                titleStr = context.getString(R.string.str_ali_pay_fail_title);
                cancel.setVisibility(View.GONE);
                dialogHintDivider.setVisibility(View.GONE);
                confirm.setText(R.string.btn_know);
                break;
            case 5:
                titleStr = context.getString(R.string.str_ali_cancel_pay_title);
                cancel.setVisibility(View.GONE);
                dialogHintDivider.setVisibility(View.GONE);
                confirm.setText(R.string.btn_know);
                break;
            // With the title gone, the message is pushed down 38dp to fill its space. The dp value
            // is converted to pixels and truncated, e.g. density 2.0 gives 76 px.
            case 6:
                title.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msg.getLayoutParams();
                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                msg.setLayoutParams(params);
                cancel.setVisibility(View.GONE);
                dialogHintDivider.setVisibility(View.GONE);
                confirm.setText(R.string.btn_know);
                break;
            // Same 38dp offset as status 6, but cancel and its divider stay visible and confirm
            // becomes the share action.
            case 7:
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) msg.getLayoutParams();
                title.setVisibility(View.GONE);
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                msg.setLayoutParams(layoutParams);
                confirm.setText(R.string.ad_share);
                break;
            case 8:
                titleStr = getString(R.string.tip_title_unbind_ali);
                confirm.setText(getString(R.string.btn_unbind));
                confirm.setTextColor(ContextCompat.getColor(context, R.color.rp_top_red_color));
                cancel.setText(R.string.btn_cancel);
                break;
            default:
                cancel.setVisibility(View.GONE);
                dialogHintDivider.setVisibility(View.GONE);
                confirm.setText(R.string.btn_know);
                break;
        }
        title.setText(titleStr);
        msg.setText(message);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so both buttons close the dialog. The state-loss variant
        // avoids the exception plain dismiss throws once state is saved.
        dismissAllowingStateLoss();
        // Cancel clicks, and confirm clicks for any other status, only close the dialog.
        if (v.getId() == R.id.btn_ok && listener != null) {
            if (payStatus == 2) {
                listener.onConfirm();
            } else if (payStatus == 7) {// 分享
                listener.onConfirm();
            } else if (payStatus == 8) {// 解绑
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            payStatus = getArguments().getInt("pay_status");
            message = getArguments().getString("message");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews depends on payStatus and message, which onCreate has already filled in by the
        // time onViewCreated runs.
        bindViews(view);
    }

    public interface OnConfirmListener {
        /**
         * 授权、分享或者解绑
         */
        void onConfirm();
    }
}
