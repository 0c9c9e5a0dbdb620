/*
 * Shows ProjectBean rows in a RecyclerView, one item_maintain row per bean, with the org name and
 * a count that is colored by sales status. addList stores the caller's list and triggers a full
 * refresh. cleardata drops the list, so getItemCount reports zero. A row gets a click listener
 * only if one was registered before that row was bound, so setOnItemClickLitener should be called
 * before the list is handed over.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.ProjectBean;

import java.util.List;

public class MaintainAdapter extends RecyclerView.Adapter<MaintainAdapter.MyViewHolder> {
    private static final String TAG = "SafeDoctorRecAdapter";
    private Context mContext;
    private List<ProjectBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    public MaintainAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Keeps the caller's list by reference, so later changes to that list show only after another
     * notify call. A null list is accepted and shows as empty.
     */
    public void addList(List<ProjectBean> mList) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ProjectBean bean = mList.get(position);
        if (bean!=null){
            holder.tvName.setText(bean.getORGNAME());
            holder.tvCount.setText(bean.getCOUNT());
            // SALSTATUS "1" colors the count orange; every other value, including an empty string,
            // colors it blue.
            if (bean.getSALSTATUS().equals("1")){
                holder.tvCount.setTextColor(mContext.getResources().getColor(R.color.orange_ffff8a00));
            }else {
                holder.tvCount.setTextColor(mContext.getResources().getColor(R.color.blue_5487FC));
            }
        }

        //设置监听事件
        if (mOnItemClickLitener != null) {
            // The listener reports the position captured when the row was bound, not the holder's
            // current adapter position.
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
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for that same position.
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
        TextView tvName;
        TextView tvCount;


        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
