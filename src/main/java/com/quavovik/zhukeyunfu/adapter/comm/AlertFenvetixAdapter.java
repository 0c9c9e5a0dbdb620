/*
 * Binds a list of AlertModel alarms to rows that show a title, a zero-padded time, the enabled
 * weekdays and an on/off switch image, and lets a tap on the switch push the toggled alarm to a
 * watch. getView reuses rows through an AlertViewHolder kept in the row's tag, then fills the row
 * from alertModels at that position. A switch tap builds a SetAlarmClockAction from the model,
 * shows a LoadingDialog and hands the action to AppApplication to execute. Only the success
 * callback flips the model's status, updates the image and saves the model. setAlertModels swaps
 * the list and asks the list view to rebind.
 */
package com.quavovik.zhukeyunfu.adapter.comm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.model.AlertModel;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.landicorp.android.lkltestapp.action.SetAlarmClockAction;

import java.util.List;

public class AlertFenvetixAdapter extends BaseAdapter {
    private Context context;
    private List<AlertModel> alertModels;
    /**
     * Status that the pending switch tap asks for. The click handler sets it and the success
     * callback reads it back. It is one field for the whole adapter, so it always holds the value
     * from the most recent tap.
     */
    boolean targetStatus;
    /**
     * Dialog of the most recent tap, shared the same way; whichever result callback runs closes
     * it.
     */
    private LoadingDialog mDialog;
    public AlertFenvetixAdapter(Context context, List<AlertModel> AlertModels) {
        this.context = context;
        this.alertModels = AlertModels;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so the adapter can be built before any data is loaded.
        return alertModels == null?0:alertModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are inflated and looked up only when there is no recycled row; a recycled
        // row brings back its holder through the tag, which keeps findViewById off the scrolling
        // path.
        AlertViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alert_fenvetix,parent,false);

            holder = new AlertViewHolder();
            holder.tital = (TextView) convertView.findViewById(R.id.tital);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.mode = (TextView) convertView.findViewById(R.id.mode);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
           holder = (AlertViewHolder) convertView.getTag();
        }
        //根据position获取对应的数据
        int hour = alertModels.get(position).getHour();
        int minute = alertModels.get(position).getMinute();
        //开始设置数据
        holder.tital.setText(alertModels.get(position).getMode());
        // Single-digit parts get a leading zero, so hour 7 and minute 5 give "07:05"; values of 10
        // and above are printed as they are.
        holder.time.setText((hour < 10?"0"+hour:hour)+":"+(minute < 10?"0"+minute:minute));
        // Appends the name of each enabled day followed by a space, in Monday-to-Sunday order. For
        // example, Monday and Friday give two names with a trailing space, and no enabled days
        // leaves the line empty.
        String mode = "";
        if (alertModels.get(position).isMondayWarnOn()){
            mode += "星期一 ";
        }
        if (alertModels.get(position).isTuesdayWarnOn()){
            mode += "星期二 ";
        }
        if (alertModels.get(position).isWednesdayWarnOn()){
            mode += "星期三 ";
        }
        if (alertModels.get(position).isThursdayWarnOn()){
            mode += "星期四 ";
        }
        if (alertModels.get(position).isFridayWarnOn()){
            mode += "星期五 ";
        }
        if (alertModels.get(position).isSaturdayWarnOn()){
            mode += "星期六 ";
        }
        if (alertModels.get(position).isSundayWarnOn()){
            mode += "星期日 ";
        }
        holder.mode.setText(mode);
        // The image shows the stored status, not any tap that is still pending.
        setImgeStatus(alertModels.get(position).isStatus(),holder.status);
            // A final copy is needed so the anonymous listener can reach this row's holder.
            final AlertViewHolder finalHolder = holder;
            listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the inverse of the stored state; the model itself changes
                // only after the device reports success.
                targetStatus = !alertModels.get(position).isStatus();
                //请求设置手表
                mDialog = new LoadingDialog(context,"设置中...");
                if(mDialog != null){
                    mDialog.show();
                }
                final AlertModel alertModel = alertModels.get(position);
                // 设置闹钟
                SetAlarmClockAction setAlarmClockAction = new SetAlarmClockAction();
                setAlarmClockAction.setHour(alertModel.getHour());
                setAlarmClockAction.setMinutes(alertModel.getMinute());
                setAlarmClockAction.setMonSelected(alertModel.isMondayWarnOn());
                setAlarmClockAction.setTueSelected(alertModel.isTuesdayWarnOn());
                setAlarmClockAction.setWedSelected(alertModel.isWednesdayWarnOn());
                setAlarmClockAction.setThursSelected(alertModel.isThursdayWarnOn());
                setAlarmClockAction.setFriSelected(alertModel.isFridayWarnOn());
                setAlarmClockAction.setSatSelected(alertModel.isSaturdayWarnOn());
                setAlarmClockAction.setSunSelected(alertModel.isSundayWarnOn());
                //闹钟序号从1开始
                setAlarmClockAction.setIndex(position+1);
                // The whole schedule is sent with the new on/off flag, so the device gets the
                // complete alarm and not just the switch state.
                setAlarmClockAction.setOpen(targetStatus);
                setAlarmClockAction.setAlarmClockTitle(alertModel.getMode());
                setAlarmClockAction.setActionResultListener(new SetAlarmClockAction.SetAlarmClockActionResultListener() {

                    @Override
                    public void onSetAlarmClockSuccess() {
                        Log.e("ClockSettingFenvetixActiv","设置闹钟成功");
                        if(mDialog != null){
                            mDialog.close();;
                        }
                        // Order on success: the in-memory model is updated first, then the switch
                        // image of the captured holder, then the model is persisted with save().
                        alertModels.get(position).setStatus(targetStatus);
                        setImgeStatus(targetStatus,finalHolder.status);
                        alertModels.get(position).save();
                    }

                    @Override
                    public void onActionProgress() {
                    }

                    @Override
                    public void onActionFailed() {
                        // On failure the model and image are left alone, so the switch stays in
                        // its old position and only a toast reports the failure.
                        if (mDialog!=null) {
                            mDialog.close();;
                        }
                        Toast.makeText(context,"设置失败",Toast.LENGTH_SHORT).show();
                    }
                });
                // The action is given the watch controller before execAction runs it.
                setAlarmClockAction.setDevice(AppApplication.mWatchControllerManager);
                AppApplication.mApplication.execAction(setAlarmClockAction);
            }
        };
            finalHolder.status.setOnClickListener(listener);
        return convertView;
    }
    private View.OnClickListener listener;

    /**
     * Picks the on or off switch drawable; it is used when a row is bound and again after a
     * successful toggle.
     */
    private void setImgeStatus(boolean status,ImageView iv){
        if (status){
            iv.setImageResource(R.drawable.noti_switch_on);
        } else {
            iv.setImageResource(R.drawable.noti_switch_off);
        }
    }

    class AlertViewHolder{
        TextView tital;
        TextView time;
        TextView mode;
        ImageView status;
    }

    /**
     * Stores the given list reference itself and triggers a rebind of the visible rows.
     */
    public void setAlertModels(List<AlertModel> alertModels) {
        this.alertModels = alertModels;
        notifyDataSetChanged();
    }
}
