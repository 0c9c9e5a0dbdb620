/*
 * A RecyclerView adapter for SafeDoctor rows. Every row is inflated from one layout into a
 * TypeOneViewHolder, which fills itself from the row's bean. addList swaps in a list and cleardata
 * drops it, and both notify the view. A click listener, if set, is given the holder's layout
 * position at click time.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovik.zhukeyunfu.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.SafeDoctor;

import java.util.List;

public class SafeDoctorRecyleviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list is static, so every instance of this adapter shares it. addList or cleardata on
     * one instance changes the rows that all instances read.
     */
    private static List<SafeDoctor.DataBean> mList;
    private LayoutInflater mLayoutInflater;
    private static final String TAG ="SafeDoctorRecAdapter";
    private final Context mcontext;
    private OnItemClickLitener mOnItemClickLitener;

    public SafeDoctorRecyleviewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mcontext=context;
    }

    /**
     * Keeps the caller's list reference, not a copy. Later changes to that list show up after the
     * next notify.
     */
    public void addList(List<SafeDoctor.DataBean> mList) {
        this.mList = mList;
        if (mList!=null){
            Log.e(TAG,"addList:mList.size()"+mList.size());
        }
        notifyDataSetChanged();
    }
    public void cleardata(){
        // Notifies so the view drops the old rows at once.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Log.e(TAG,"viewType:"+viewType);
        // Every view type gets the same holder class and layout, so the cast in onBindViewHolder
        // always holds.
        holder = new TypeOneViewHolder(mLayoutInflater.inflate(R.layout.item_type_one, viewGroup, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TypeAbstractViewHolder) holder).bindHolder(mList.get(position),mcontext);
        // Without a listener, rows are bound with no click handler.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, so the index passed to the
                    // listener reflects the current layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG,"getItemViewType222------"+position);
        // Returns the position as the view type, so each row has its own type and holders are not
        // shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        if (mList !=null){
            Log.e(TAG,"getItemCount:mList.size()"+mList.size());
            return mList.size();
        }else {
            return 0;
        }
    }
}
