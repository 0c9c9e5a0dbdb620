/*
 * A dialog fragment telling the user a submission succeeded. A newInstance factory packs the
 * describe text, and optionally an install code, into the arguments; initView reads them back to
 * fill or hide the two text views. Tapping confirm closes the dialog and hands control to the
 * OnConfirmListener.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

public class CommitSuccessDialogFragment extends DialogFragment {
    public static final String INSTALL_CODE = "installCode";
    public static final String DESCRIBE = "describe";

    private TextView tvContent;
    private TextView tvCode;

    private CommitSuccessDialogFragment.OnConfirmListener onConfirmListener;

    public static CommitSuccessDialogFragment newInstance(String describe) {
        CommitSuccessDialogFragment fragment = new CommitSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DESCRIBE, describe);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Use this form to show an install code; with the one-argument form that key is absent, so the
     * code view is hidden.
     */
    public static CommitSuccessDialogFragment newInstance(String installCode, String describe) {
        CommitSuccessDialogFragment fragment = new CommitSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INSTALL_CODE, installCode);
        bundle.putString(DESCRIBE, describe);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_commit_success, container);
        // getDialog() is null when the fragment is shown embedded rather than as a dialog;
        // otherwise the title bar is removed, which Android accepts only before the window's
        // content is set.
        if (getDialog() != null)
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays up; with one, the
                // dialog is dismissed before confirm() runs.
                if (onConfirmListener != null) {
                    dismiss();
                    onConfirmListener.confirm();
                }
            }
        });
    }

    private void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvCode = (TextView) view.findViewById(R.id.tv_install_code);
        if (getArguments() == null) {
            return;
        }

        // An empty or missing install code hides its view with GONE so it leaves no gap; an empty
        // describe leaves the layout's own text in place.
        if (!TextUtils.isEmpty(getArguments().getString(INSTALL_CODE))) {
            tvCode.setText(getArguments().getString(INSTALL_CODE));
        } else {
            tvCode.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getArguments().getString(DESCRIBE))) {
            tvContent.setText(getArguments().getString(DESCRIBE));
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * The listener is kept only in this field, not in the arguments, so a fragment the system
     * recreates has none until this is called again.
     */
    public void setOnConfirmListener(CommitSuccessDialogFragment.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }


    /**
     * 确认回调
     */

    public interface OnConfirmListener {
        void confirm();
    }

}
