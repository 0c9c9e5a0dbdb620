/*
 * Shows a title-less confirmation dialog with body text from the "describe" argument and reports
 * the user's choice to one listener. Callers create it with newInstance, register a listener with
 * setOnConfirmListener, then show it. Once the view exists, initView fills in the text, and each
 * button dismisses the dialog and calls confirm or cancel.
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

public class ProtocolConfirmDialogFragment extends DialogFragment {

    private TextView tvContent;
    private OnConfirmListener onConfirmListener;

    public static final String DESCRIBE = "describe";
    /**
     * Receives the button choice: one of the two methods runs per click, after dismissal has been
     * requested.
     */
    public interface OnConfirmListener {
        void confirm();
        void cancel();
    }
    public ProtocolConfirmDialogFragment() {
    }


    /**
     * A null or empty text leaves the layout's own text in place, because initView skips empty
     * values.
     */
    public static ProtocolConfirmDialogFragment newInstance( String describe) {
        ProtocolConfirmDialogFragment protocolConfirmDialogFragment = new ProtocolConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(DESCRIBE, describe);
        protocolConfirmDialogFragment.setArguments(args);
        return protocolConfirmDialogFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_protocol_confirm, container);
        if(getDialog()!=null){
            // The title feature must be requested before the fragment puts this view into the
            // dialog window. When the fragment is shown without a dialog, getDialog is null and
            // this step is skipped.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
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
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the button does nothing, and does not even dismiss
                // the dialog.
                if(onConfirmListener!=null){
                    ProtocolConfirmDialogFragment.this.dismiss();
                    onConfirmListener.confirm();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onConfirmListener!=null){
                    ProtocolConfirmDialogFragment.this.dismiss();
                    onConfirmListener.cancel();
                }
            }
        });



    }

    private void initView(View view) {
        tvContent = view.findViewById(R.id.tv_content);
        // Relies on arguments having been set, as newInstance does. A fragment made with the bare
        // constructor has none.
        if(!TextUtils.isEmpty(getArguments().getString(DESCRIBE))){
            tvContent.setText(getArguments().getString(DESCRIBE));
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
