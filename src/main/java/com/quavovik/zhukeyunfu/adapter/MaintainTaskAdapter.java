/*
 * Lists maintenance task orders in a RecyclerView, one item_maintain_task row per FacilityBean,
 * showing the order number, equipment, project and a status label. The label text is looked up in
 * the facility_state array, loaded once in the constructor, with ODDSTATUS as the index; a few
 * status codes also set its color. addList passes the list in by reference and cleardata drops it,
 * each followed by a full refresh. A click listener registered before binding makes each row
 * report the position it was bound at.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.FacilityBean;

import java.util.List;

public class MaintainTaskAdapter extends RecyclerView.Adapter<MaintainTaskAdapter.MyViewHolder> {
    private static final String TAG = "MaintainTaskAdapter";
    private Context mContext;
    private List<FacilityBean> mList;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * facility_state labels, indexed by the parsed ODDSTATUS; a status outside the array's bounds
     * makes the lookup throw.
     */
    private String[] taskState;

    public MaintainTaskAdapter(Context context) {
        this.mContext = context;
        taskState = mContext.getResources().getStringArray(R.array.facility_state);
    }


    public void addList(List<FacilityBean> mList) {
        this.mList = mList;
        if (this.mList != null)
            Log.e(TAG, "addList:mList.size()" + this.mList.size());
        notifyDataSetChanged();
    }

    /**
     * Drops the list and notifies the view, so it shows an empty list.
     */
    public void cleardata() {
        mList = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain_task, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // There is no null check on the list here; binds are only requested while getItemCount
        // reports rows, and it returns 0 while mList is null.
        FacilityBean taskBean = mList.get(position);
        if (taskBean != null) {
            holder.tvCode.setText(taskBean.getODDNUMBER());
            holder.tvFacility.setText(taskBean.getEQUIPMENTNAME());
            holder.tvProject.setText(taskBean.getORGNAME());
            // A null or empty status skips both the label and the color. For instance, "4" shows
            // taskState[4] in gray, while a status such as "2" gets its label but keeps its
            // previous color, since the switch has no case for it.
            if (!TextUtils.isEmpty(taskBean.getODDSTATUS())) {
                holder.tvState.setText(taskState[Integer.parseInt(taskBean.getODDSTATUS())]);
                switch (taskBean.getODDSTATUS()) {
                    case "0":
                        holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue_5487FC));
                        break;
                    case "1":
                        holder.tvState.setTextColor(mContext.getResources().getColor(R.color.orange_ffff8a00));
                        break;
                    case "4":
                        holder.tvState.setTextColor(mContext.getResources().getColor(R.color.gray_ff999999));
                        break;
                }
            }
        }

        //设置监听事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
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
        TextView tvCode;
        TextView tvFacility;
        TextView tvProject;
        TextView tvState;

        public MyViewHolder(View view) {
            super(view);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvFacility = (TextView) view.findViewById(R.id.tv_facility);
            tvProject = (TextView) view.findViewById(R.id.tv_project);
            tvState = (TextView) view.findViewById(R.id.tv_state);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
