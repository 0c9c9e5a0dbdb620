/*
 * Fills each row of the run-history list from a PathRecord. Each row shows the date split into
 * month, day and time, the distance in kilometres, an estimated calorie count and the duration as
 * hours, minutes and seconds. A row view is inflated once, and its ButterKnife-bound holder is
 * stored as the view's tag. When the list passes that view back, the holder is taken from the tag
 * instead of looking the views up again.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.PathRecord;

import java.util.List;

public class RunHistoryAdadpter extends MBaseAdapter<PathRecord> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view ;
        ViewHolder holder ;
        if(convertView==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_run_history,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            // A recycled view always carries the holder set in the branch above, so the cast
            // holds.
            holder= (ViewHolder) convertView.getTag();
            view=convertView;
        }

        //赋值
        holder.tvTimeMonth.setText(datas.get(position).getDate().substring(0,7));
        // The date string is cut by fixed positions: characters 0–6 for the month line, 8–9 for
        // the day and 11–15 for the time. A date shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        holder.tvTimeDay.setText(datas.get(position).getDate().substring(8,10)+mContext.getResources().getString(R.string.run_dayunit));
        holder.tvTimeHour.setText(datas.get(position).getDate().substring(11,16));
        // The distance is parsed as metres and divided by 1000. For example, "1234" becomes 1.234
        // and is shown as "1.23".
        String dis = String.format("%.2f",Float.parseFloat(datas.get(position).getDistance())/1000);//精确到两位小数
        holder.tvLength.setText(dis);
        // Calories are kilometres × 60 × 1.036, cut to an int. For example, "5000" gives 5 × 60 ×
        // 1.036 = 310.8, shown as "310 ".
        holder.tvKcal.setText(String.valueOf((int)(Float.parseFloat(datas.get(position).getDistance())/1000*60*1.036))+" ");
        // An empty or null duration leaves tvOuttime unchanged.
        if (!TextUtils.isEmpty(datas.get(position).getDuration())){
            try {
                // The duration is read as a count of seconds. For example, 3725 gives h = 1, m =
                // 62 % 60 = 2 and s = 5, shown as "01:02:05". A non-numeric value is caught, and
                // the view keeps its previous text.
                long totalcount= Long.parseLong(datas.get(position).getDuration());
                long h = totalcount / 3600;
                long m = (totalcount / 60) % 60;
                long s = totalcount % 3600 % 60;
                String durationStr = String.format("%02d:%02d:%02d", h, m, s);
                holder.tvOuttime.setText(durationStr);
            }catch (Exception e){

            }

        }
        // Loads the font from the assets folder on every call, then applies it to the date and
        // number views.
        Typeface typeface =Typeface.createFromAsset(mContext.getAssets(),"fonts/number.ttf");// 设置显示字体文件fonts中
        holder.tvTimeMonth.setTypeface(typeface);
        holder.tvTimeDay.setTypeface(typeface);
        holder.tvTimeHour.setTypeface(typeface);
        holder.tvLength.setTypeface(typeface);
        holder.tvKcal.setTypeface(typeface);

        holder.tvTimeMonth.setTypeface(typeface);
        holder.tvKm.setTypeface(typeface);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_time_month)
        TextView tvTimeMonth;
        @Bind(R.id.tv_time_day)
        TextView tvTimeDay;
        @Bind(R.id.tv_time_hour)
        TextView tvTimeHour;
        @Bind(R.id.iv_ok)
        ImageView ivOk;
        @Bind(R.id.tv_length)
        TextView tvLength;
        @Bind(R.id.tv_km)
        TextView tvKm;
        @Bind(R.id.tv_outtime)
        TextView tvOuttime;
        @Bind(R.id.tv_kcal)
        TextView tvKcal;
        @Bind(R.id.tv_k)
        TextView tvK;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * This is the same list that is passed to the superclass. Positions handed to getItemView
     * index into it.
     */
    private List<PathRecord> datas;
    private Context mContext;

    public RunHistoryAdadpter(List<PathRecord> datas, Context mContext) {
        super(datas, mContext);
        this.mContext=mContext;
        this.datas=datas;
    }
}
