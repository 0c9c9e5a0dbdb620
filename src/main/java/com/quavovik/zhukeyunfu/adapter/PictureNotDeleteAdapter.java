/*
 * Shows stored picture paths read-only, one tile each, with no delete control. getItemCount
 * reports one more row than there are paths. Binding that last row makes mStringList.get throw,
 * and the catch hides its image so the row renders empty. Taps on a bound picture row go to
 * OnItemClickListener.onItemClick with the holder's layout position, provided the listener was set
 * before binding.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.utils.ImageLoader;

import java.util.List;

public class PictureNotDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //自定义子控件点击事件监听器接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void notIssuePic();
    }

    private LayoutInflater mLayoutInflater;

    //列表点击事件监听
    private OnItemClickListener mOnItemClickListener;

    //上下文
    private Context context;

    //照片地址存储集合
    private List<String> mStringList;

    public PictureNotDeleteAdapter(Context context, List<String> mStringList) {
        this.context = context;
        this.mStringList = mStringList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_album_view_common, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewCommon = (ItemViewHolder) holder;
        // The try covers the out-of-range last position: with 3 paths, position 3 throws before
        // the image is made visible, and the catch sets it GONE.
        try {
            String picPath = mStringList.get(position);
            // Set visible explicitly because a reused holder may have been hidden by the catch
            // below on an earlier bind.
            itemViewCommon.ivCommon.setVisibility(View.VISIBLE);
            ImageLoader.load(context, picPath, itemViewCommon.ivCommon);
            if (mOnItemClickListener != null) {
                itemViewCommon.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemViewCommon.ivCommon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mStringList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type value, the current path count, so all rows share one
        // holder pool; onCreateViewHolder ignores the type anyway.
        return mStringList.size();
    }

    //定义的子控件点击事件设置
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCommon;

        public ItemViewHolder(View view) {
            super(view);
            ivCommon = view.findViewById(R.id.iv_pic);
        }
    }

}
