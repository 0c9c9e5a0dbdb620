/*
 * Lists facility work orders from FacilityBean rows, showing order number, equipment name, a
 * handling-type label and a coloured state label. The list is replaced wholesale through addList
 * or dropped through cleardata. getItemCount treats a null list as empty, so onBindViewHolder is
 * only reached while a list is set. State text comes from the facility_state string array loaded
 * once in the constructor, indexed by the bean's numeric ODDSTATUS. Row taps go to
 * OnItemClickLitener with the position captured at bind time.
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

/**
 * 项目列表
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.MyViewHolder> {
    private static final String TAG = "ProjectListAdapter";
    private String[] taskState;
    private List<FacilityBean> mList;
    private Context mContext;

    public ProjectListAdapter(Context mContext) {
        this.mContext = mContext;
        // Loaded once here so each bind indexes the array instead of reading resources again.
        taskState = mContext.getResources().getStringArray(R.array.facility_state);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void addList(List<FacilityBean> list) {
        // Keeps the caller's list by reference; a null argument is allowed and shows zero rows.
        this.mList = list;
        if (mList != null) {
            Log.e(TAG, "addList:mList.size()" + mList.size());
        }
        notifyDataSetChanged();
    }

    public void cleardata() {
        // Notifies the view so no rows remain.
        mList = null;
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_project_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FacilityBean bean = mList.get(position);
        if (bean != null) {
            holder.tvCode.setText(bean.getODDNUMBER());
            holder.tvFacility.setText(bean.getEQUIPMENTNAME());
            // Only codes 1, 2 and 3 set a label; any other code leaves the text view's current
            // text unchanged.
            if (!TextUtils.isEmpty(bean.getHANDLETYPE())) {
                switch (bean.getHANDLETYPE()) {
                    case "2":
                        holder.tvType.setText("维护");
                        break;
                    case "3":
                        holder.tvType.setText("维修");
                        break;
                    case "1":
                        holder.tvType.setText("安装");
                        break;

                }
            }
            if (!TextUtils.isEmpty(bean.getODDSTATUS())) {
                // ODDSTATUS is parsed as the array index, so "1" picks taskState[1]; it must be a
                // non-negative integer within the array's length.
                holder.tvState.setText(taskState[Integer.parseInt(bean.getODDSTATUS())]);
                // Only states 0, 1 and 4 set a colour; other states keep the text view's current
                // colour.
                switch (bean.getODDSTATUS()) {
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
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, not the layout position
                    // at tap time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType222------" + position);
        // Returns the position itself, so every row has its own view type and RecyclerView only
        // reuses a holder for the same position; onCreateViewHolder ignores the value.
        return position;
    }


    @Override
    public int getItemCount() {
        // The null check keeps the adapter empty before addList is called and after cleardata.
        if (mList != null) {
            Log.e(TAG, "getItemCount:mList.size()" + mList.size());
            return mList.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvType;
        TextView tvFacility;
        TextView tvState;

        public MyViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(R.id.tv_code);
            tvType = view.findViewById(R.id.tv_type);
            tvFacility = view.findViewById(R.id.tv_facility);
            tvState = view.findViewById(R.id.tv_state);
        }
    }
}
