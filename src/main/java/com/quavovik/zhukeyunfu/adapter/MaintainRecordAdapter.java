/*
 * Lists maintenance record orders in a RecyclerView, one item_maintain_record row per
 * FacilityDetailsBean, showing the order number, handler and a status label. The status labels
 * come from the facility_state string array, loaded once in the constructor and indexed by the
 * numeric ODDSTATUS; a few status codes also set the label's color. addList and cleardata swap the
 * list reference and refresh everything. A row gets a click listener only if one was registered
 * before it was bound.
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

public class MaintainRecordAdapter extends RecyclerView.Adapter<MaintainRecordAdapter.MyViewHolder> {
    private static final String TAG = "MaintainRecordAdapter";
    private Context mContext;
    private List<FacilityDetailsBean> mList;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Status labels indexed by the parsed ODDSTATUS value. A status outside 0 to length-1 makes
     * the lookup throw ArrayIndexOutOfBoundsException.
     */
    private String[] taskState;

    public MaintainRecordAdapter(Context context) {
        this.mContext = context;
        taskState = mContext.getResources().getStringArray(R.array.facility_state);
    }


    public void addList(List<FacilityDetailsBean> mList) {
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

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain_record, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With a null list no fields are filled in, but the click listener below is still
        // attached.
        if (mList!=null){
            FacilityDetailsBean taskBean = mList.get(position);
            if (taskBean != null) {
                holder.tvCode.setText(taskBean.getODDNUMBER());
                holder.tvContent.setText(taskBean.getHANDLEPERSON());
                holder.tvPeople.setText(taskBean.getHANDLEPERSON());
                // A null or empty status leaves the label and its color untouched. Otherwise
                // ODDSTATUS is parsed as an index; for example, "1" shows taskState[1] in orange.
                if (!TextUtils.isEmpty(taskBean.getODDSTATUS())) {
                    holder.tvState.setText(taskState[Integer.parseInt(taskBean.getODDSTATUS())]);
                    // Only "0", "1" and "4" set a color; any other status keeps the text color the
                    // view already had.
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
        // Each position is its own view type, so a holder is reused only for the same position.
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
        TextView tvContent;
        TextView tvPeople;
        TextView tvState;

        public MyViewHolder(View view) {
            super(view);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvPeople = (TextView) view.findViewById(R.id.tv_people);
            tvState = (TextView) view.findViewById(R.id.tv_state);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
