/*
 * Lists repair records from FacilityDetailsBean rows, showing order number, handler and a coloured
 * state label. Lists are swapped in through addList and dropped through cleardata. getItemCount
 * reports zero for a null list, and onBindViewHolder also checks for null before reading. State
 * text is the facility_state string at the index parsed from ODDSTATUS. Row taps go to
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
import com.quavovik.zhukeyunfu.bean.FacilityDetailsBean;

import java.util.List;

/**
 * 维修记录
 */
public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.MyViewHolder> {
    private static final String TAG = "MaintainTaskAdapter";
    private List<FacilityDetailsBean> mList;
    private Context mContext;
    private String[] taskState;

    public RepairRecordAdapter(Context mContext) {
        this.mContext = mContext;
        // Loaded once here; each bind indexes it by the numeric state code.
        taskState = mContext.getResources().getStringArray(R.array.facility_state);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void addList(List<FacilityDetailsBean> list) {
        // Held by reference; later changes to the caller's list show only after another notify.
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_repair_record, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Skips filling text when no list is set, but the click listener below is still attached.
        if (mList != null) {
            FacilityDetailsBean bean = mList.get(position);
            if (bean != null) {
                holder.tvCode.setText(bean.getODDNUMBER());
                holder.tvPeople.setText(bean.getHANDLEPERSON());
                if (!TextUtils.isEmpty(bean.getODDSTATUS())) {
                    // "4" reads taskState[4]; the code must parse as an int within the array's
                    // bounds, or this line throws.
                    holder.tvState.setText(taskState[Integer.parseInt(bean.getODDSTATUS())]);
                    // Only states 0, 1 and 4 get a colour; other states keep the text view's
                    // current colour.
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
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value, so after inserts or removals without a full
                    // rebind it can differ from the row's current index.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType222------" + position);
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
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
        TextView tvPeople;
        TextView tvState;

        public MyViewHolder(View view) {
            super(view);
            tvCode = view.findViewById(R.id.tv_code);
            tvPeople = view.findViewById(R.id.tv_people);
            tvState = view.findViewById(R.id.tv_state);
        }
    }
}
