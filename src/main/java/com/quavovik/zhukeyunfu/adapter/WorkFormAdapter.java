/*
 * A RecyclerView adapter for work-form rows. Each row shows the organisation name, work type name
 * and assignment time of a WorkFormBean. addList swaps in a list and cleardata drops it, and both
 * notify the view so the row count comes from getItemCount. A click listener, if set, receives the
 * position the row was bound at.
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
import com.quavovik.zhukeyunfu.bean.WorkFormBean;

import java.util.List;

public class WorkFormAdapter extends RecyclerView.Adapter<WorkFormAdapter.MyViewHolder> {
    private List<WorkFormBean> mList;
    private static final String TAG = "WorkFormAdapter";
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public WorkFormAdapter(Context mcontext) {
        this.mContext = mcontext;

    }

    public void addList(List<WorkFormBean> mList) {
        // Keeps the caller's list reference, not a copy.
        this.mList = mList;

        if (mList != null) {
            Log.e(TAG, "addList:mList.size()" + mList.size());
        }
        notifyDataSetChanged();
    }

    public void cleardata() {
        // Notifies the view so no rows remain.
        this.mList = null;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_form, parent, false);

        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProject;
        TextView tvType;
        TextView tvTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvProject = (TextView) itemView.findViewById(R.id.tv_project);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry still gets a row, but its text views keep whatever they showed before.
        WorkFormBean bean = mList.get(position);
        if (bean != null) {
            holder.tvProject.setText(bean.getORGNAME());
            holder.tvType.setText(bean.getWORKTYPENAME());
            holder.tvTime.setText(bean.getASSIGN_TIME());
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, not the holder's current
                    // position.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType222------" + position);
        // Each position is its own view type, so holders are not reused between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view.
        if (mList != null) {
            Log.e(TAG, "getItemCount:mList.size()" + mList.size());
            return mList.size();
        } else {
            return 0;
        }
    }
}
