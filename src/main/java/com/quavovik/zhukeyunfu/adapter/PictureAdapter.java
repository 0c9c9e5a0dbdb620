/*
 * Backs a picture-picking grid: one tile per stored picture path, then a single trailing add tile
 * that is hidden once the picture count reaches the maximum. getItemCount and getItemViewType
 * together reserve the extra last position for the add tile, and onCreateViewHolder inflates the
 * matching layout for each type. Taps on a picture tile or the visible add tile go to
 * OnItemClickListener.onItemClick. The delete icon on a picture tile removes that path from the
 * shared list in place and reports the updated list through getPicPathCount. The listener must be
 * set before rows are bound, since click handlers are only attached during binding.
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

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //自定义子控件点击事件监听器接口
    public interface OnItemClickListener {
        /**
         * Called for taps on a picture tile or the visible add tile; position is the holder's
         * layout position at tap time, so a tap on the add tile reports the current list size.
         */
        void onItemClick(View view, int position);

        /**
         * Called after a delete, with picList already shortened, so the receiver can read the
         * remaining picture count from it.
         */
        void getPicPathCount(View view, int position, List<String> picList);
    }

    private LayoutInflater mLayoutInflater;

    //列表点击事件监听
    private OnItemClickListener mOnItemClickListener;

    //上下文
    private Context context;

    //照片地址存储集合
    private List<String> mStringList;

    //最大上传照片数
    private int mMaxAlbum;

    //普通照片布局
    private static int TYPE_COMMON = 1;

    //添加照片布局
    private static int TYPE_ADD = 0;

    /**
     * The list is held by reference, not copied: deletions here change the caller's list, and
     * paths the caller adds appear once the caller notifies the adapter.
     */
    public PictureAdapter(Context context, List<String> mStringList, int mMaxAlbum) {
        this.context = context;
        this.mStringList = mStringList;
        this.mMaxAlbum = mMaxAlbum;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public PictureAdapter(Context context, List<String> mStringList) {
        this.context = context;
        this.mStringList = mStringList;
        // Without an explicit limit, the add tile hides once four pictures are stored.
        this.mMaxAlbum = 4;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View itemView = mLayoutInflater.inflate(R.layout.item_album_selected_add, parent, false);
            return new ItemViewHolderAdd(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.item_album_selected_common, parent, false);
            return new ItemViewHolderCommon(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        View view = null;
        if (holder instanceof ItemViewHolderAdd) {
            ItemViewHolderAdd itemViewAdd = (ItemViewHolderAdd) holder;
            // The add tile always sits at the position equal to the list size, so this compares
            // the picture count to the limit. With a limit of 4 and 4 paths, the tile at position
            // 4 is hidden; with 3 paths it shows at position 3.
            if (position >= mMaxAlbum) {
                itemViewAdd.itemView.setVisibility(View.GONE);
            } else {
                itemViewAdd.ivAdd.setImageResource(R.mipmap.facility_install_pic);
                itemViewAdd.itemView.setVisibility(View.VISIBLE);
                // view stays null for a hidden add tile, so the shared click step below attaches
                // nothing to it.
                view = itemViewAdd.itemView;
            }
        } else if (holder instanceof ItemViewHolderCommon) {
            ItemViewHolderCommon itemViewCommon = (ItemViewHolderCommon) holder;
            String picPath = mStringList.get(position);
            ImageLoader.load(context, picPath, itemViewCommon.ivCommon);
            view = itemViewCommon.itemView;
            if (mOnItemClickListener != null && view != null) {
                itemViewCommon.ivDeletePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; notifyDataSetChanged then
                        // rebinds every row, which refreshes these captured positions after the
                        // shift.
                        mStringList.remove(position);
                        notifyDataSetChanged();
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickListener.getPicPathCount(holder.itemView, layoutPosition, mStringList);
                    }
                });
            }
        }
        if (mOnItemClickListener != null && view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the path count, for the trailing add tile; an empty list still yields the
        // add tile alone.
        return mStringList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mStringList.size() ? TYPE_ADD : TYPE_COMMON;
    }

    //定义的子控件点击事件设置
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public static class ItemViewHolderCommon extends RecyclerView.ViewHolder {
        private ImageView ivCommon;
        private ImageView ivDeletePic;

        public ItemViewHolderCommon(View view) {
            super(view);
            ivCommon = view.findViewById(R.id.iv_pic);
            ivDeletePic = view.findViewById(R.id.iv_delete);
        }
    }

    public static class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        private ImageView ivAdd;

        public ItemViewHolderAdd(View view) {
            super(view);
            ivAdd = view.findViewById(R.id.iv_add);
        }
    }

}
