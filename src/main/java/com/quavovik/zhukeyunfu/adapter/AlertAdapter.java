/*
 * ListView adapter that shows alarm models as a zero-padded time, a mode label and an on/off
 * switch image. Rows reuse their views through an AlertViewHolder kept in the view tag. Tapping
 * the switch flips the model's status, saves it and hands it to the CommandManager, so the alarm
 * follows the new state. setAlertModels swaps the whole list and redraws.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.AlertModel;

import java.util.List;

public class AlertAdapter extends BaseAdapter {
    private Context context;
    private List<AlertModel> alertModels;
    private View.OnClickListener listener;
    private CommandManager mManager;

    public AlertAdapter(Context context, List<AlertModel> alertModels, CommandManager mManager) {
        this.context = context;
        this.alertModels = alertModels;
        this.mManager = mManager;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so the adapter can be built before the data arrives.
        return alertModels == null?0:alertModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AlertViewHolder alertViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alert,parent,false);
            alertViewHolder = new AlertViewHolder();
            alertViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            alertViewHolder.mode = (TextView) convertView.findViewById(R.id.mode);
            alertViewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(alertViewHolder);
        }else {
            // A recycled row already carries the holder that was put in its tag when it was first
            // inflated.
            alertViewHolder = (AlertViewHolder) convertView.getTag();
        }
        int hour = alertModels.get(position).getHour();
        int minute = alertModels.get(position).getMinute();
        // Single digits get a leading zero: hour 7 and minute 5 show as "07:05", and hour 12 and
        // minute 30 show as "12:30".
        alertViewHolder.time.setText((hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute));
        alertViewHolder.mode.setText(alertModels.get(position).getMode());
        setImgeStatus(alertModels.get(position).isStatus(),alertViewHolder.status);
        // A new listener is bound on each getView, so it always captures the position the row
        // currently shows.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = alertModels.get(position).isStatus();
                status = !status;
                alertModels.get(position).setStatus(status);
                setImgeStatus(status,alertViewHolder.status);
                // The model is saved and then passed to setAlertClock, so both the stored state
                // and the scheduled clock match the new switch position.
                alertModels.get(position).save();
                mManager.setAlertClock(alertModels.get(position));
            }
        };
        alertViewHolder.status.setOnClickListener(listener);

        return convertView;
    }

    /**
     * 设置开关状态
     */
    private void setImgeStatus(boolean status,ImageView imageView) {
        if(status) {
            imageView.setImageResource(R.drawable.noti_switch_on);
        }else {
            imageView.setImageResource(R.drawable.noti_switch_off);
        }
    }

    /**
     * 设置闹钟列表并刷新
     */
    public void setAlertModels(List<AlertModel> alertModels) {
        this.alertModels = alertModels;
        this.notifyDataSetChanged();
    }

    class AlertViewHolder {
        TextView time;
        TextView mode;
        ImageView status;
    }
}
