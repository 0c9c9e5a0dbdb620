/*
 * Lists maintenance plans in a RecyclerView, one item_maintain_plan row per MaintainPlanBean,
 * showing equipment name, address and a day count. The same JUSHANGCU string feeds both the day
 * label and maintainPlan, which picks a state icon from it, so it must parse as an integer.
 * addList passes the list in by reference and cleardata drops it, each followed by a full refresh.
 * The click listener is attached per row at bind time, so it must be registered before binding.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.MaintainPlanBean;

import java.util.List;

public class MaintainPlanAdapter extends RecyclerView.Adapter<MaintainPlanAdapter.MyViewHolder> {
    private static final String TAG = "MaintainPlanAdapter";
    private Context mContext;
    private List<MaintainPlanBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public MaintainPlanAdapter(Context context) {
        this.mContext = context;
    }


    public void addList(List<MaintainPlanBean> mList) {
        this.mList = mList;
        if (this.mList != null)
            Log.e(TAG, "addList:mList.size()" + this.mList.size());
        notifyDataSetChanged();
    }

    /**
     * Drops the list and notifies the view, so the list shows empty.
     */
    public void cleardata() {
        mList = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain_plan, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MaintainPlanBean planBean = mList.get(position);
        // The icon is set before the text fields, so a non-numeric JUSHANGCU throws here before
        // any text is filled in.
        maintainPlan(planBean.getJUSHANGCU(), holder.ivState);
        holder.tvFacility.setText(planBean.getEQUIPMENTNAME());
        holder.tvLocation.setText(planBean.getADDRESS());
        // The raw day string is shown with a 天 suffix appended as-is; for example, "45" becomes
        // "45天".
        holder.tvTime.setText(planBean.getJUSHANGCU()+"天");

        //设置监听事件
        if (mOnItemClickListener != null) {
            // Each row reports the position it had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per position.
        Log.e(TAG, "getItemViewType222------" + position);
        return position;
    }

    @Override
    public int getItemCount() {
        if (null != mList) {
            Log.e(TAG, "getItemCount:mList.size()" + mList.size());
            return mList.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivState;
        TextView tvFacility;
        TextView tvLocation;
        TextView tvTime;


        public MyViewHolder(View view) {
            super(view);
            ivState = (ImageView) view.findViewById(R.id.iv_state);
            tvFacility = (TextView) view.findViewById(R.id.tv_facility);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置维护计划状态
     *
     * @param day
     * @param view
     */
    public void maintainPlan(String day, ImageView view) {
        // The three ranges don't overlap and together cover every int. 90 or more gives the high
        // icon, 30 to 89 the middle icon, and 29 or less, negatives included, the low icon. For
        // example, "45" matches only the second test and sets the middle icon. parseInt throws on
        // null or non-numeric input before any icon is set.
        int time = Integer.parseInt(day);
        if (time >= 90){
            view.setImageResource(R.mipmap.maintain_state_high);
        }
        if (time >= 30 && time < 90){
            view.setImageResource(R.mipmap.maintain_state_middle);
        }
        if (time <= 29){
            view.setImageResource(R.mipmap.maintain_state_low);
        }

    }
}
