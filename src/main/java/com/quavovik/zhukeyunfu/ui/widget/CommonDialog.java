/*
 * Base for bottom dialogs holding two LoopView wheels, exposed as sleep_hour and sleep_min. The
 * constructor inflates the layout, finds the title, save image and wheels, shows the dialog and
 * only then calls the subclass's initData, so subclasses fill the wheels there. onSave registers
 * the save listener and makes this class the save image's click handler.
 */
package com.quavovik.zhukeyunfu.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.pickerview.LoopView;
import com.het.comres.view.dialog.CommonBottomDialog;

public abstract class CommonDialog extends CommonBottomDialog implements View.OnClickListener {

    private Context mContext;
    private View mLayoutView;
    private TextView mTitle;
    private ImageView mSave;

    public LoopView sleep_hour, sleep_min;

    public CommonDialog(Context context) {
        super(context);
        this.mContext=context;
        initView();
        // initData runs inside the superclass constructor, before any subclass field initializers,
        // so subclass fields assigned in their declarations still hold default values there.
        initData(context);
    }

    private void initView(){
        mLayoutView=  LayoutInflater.from(mContext).inflate(R.layout.dialog_loopview,null);
        setContentView(mLayoutView);
        mTitle = (TextView) mLayoutView.findViewById(R.id.loopview_title);
        mSave = (ImageView) mLayoutView.findViewById(R.id.loopview_save);
        sleep_hour = (LoopView) mLayoutView.findViewById(R.id.hours);
        sleep_min = (LoopView) mLayoutView.findViewById(R.id.mins);
        show();
    }

    public abstract void initData(Context mContext);

    public void showTitle(String title){
        if (mTitle!=null){
            mTitle.setText(title);
        }
    }

    public void onSave(OnSaveListener onSaveListener){
        if (mSave!=null){
            this.mOnSaveListener = onSaveListener;
            mSave.setOnClickListener(this);
        }
    }

    public interface OnSaveListener {
        void onSave(String hour);
    }

    public OnSaveListener mOnSaveListener;

    @Override
    public void onClick(View v) {
    }
}
