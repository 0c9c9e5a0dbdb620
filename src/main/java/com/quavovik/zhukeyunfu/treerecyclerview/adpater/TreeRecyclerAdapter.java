/*
 * Flattens a tree of TreeItem objects into one RecyclerView list, mShown, that holds only the rows
 * now visible. Each top-level item is followed depth-first by the descendants of every expanded
 * group. setDatas rebuilds that list from scratch. A tap on a group splices its visible
 * descendants out of or into the list in place, with range notifications. Each item supplies its
 * own layout id, which doubles as the view type, plus its binding and its grid span.
 */
package com.quavovik.zhukeyunfu.treerecyclerview.adpater;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of items as a flat list: the top-level items, and under every expanded group its
 * children. Tapping a group row expands or collapses it.
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context mContext;
    /**
     * Invariant: a group's visible descendants sit directly after it in depth-first order. The
     * collapse splice relies on this to know which rows to cut.
     */
    private final List<TreeItem> mShown = new ArrayList<>();

    public TreeRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows, and a null list leaves the adapter empty. Groups already marked expanded
     * show their children at once.
     */
    public void setDatas(List<TreeItem> datas) {
        mShown.clear();
        if (datas != null) {
            for (TreeItem item : datas) {
                mShown.add(item);
                mShown.addAll(visibleChildren(item));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Recurses depth-first: an expanded group yields each child followed by that child's own
     * visible descendants. Collapsed groups and plain items yield nothing. getChilds builds a
     * group's children the first time it is called.
     */
    private List<TreeItem> visibleChildren(TreeItem item) {
        List<TreeItem> out = new ArrayList<>();
        if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
            for (Object child : ((TreeItemGroup) item).getChilds()) {
                out.add((TreeItem) child);
                out.addAll(visibleChildren((TreeItem) child));
            }
        }
        return out;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A TreeItem returns the full span count unless it overrides getSpanSize, so
                    // by default every row fills the grid width.
                    return mShown.get(position).getSpanSize(manager.getSpanCount());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id is the view type, so onCreateViewHolder can inflate viewType
        // directly and rows with the same layout share holders.
        return mShown.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        mShown.get(position).onBindViewHolder(holder, mContext);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because earlier
                // expands or collapses shift rows without rebinding this one. NO_POSITION means
                // the holder is on its way out.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeItem item = mShown.get(pos);
                if (!(item instanceof TreeItemGroup)) {
                    item.onClick(holder, mContext);
                    return;
                }
                TreeItemGroup group = (TreeItemGroup) item;
                if (group.isExpand()) {
                    // The count must be taken while the group is still expanded, since
                    // visibleChildren returns nothing once it collapses. Example: a group at 2
                    // with three visible descendants clears positions 3 to 5 and then toggles.
                    int count = visibleChildren(group).size();
                    mShown.subList(pos + 1, pos + 1 + count).clear();
                    group.onClick(holder, mContext);
                    notifyItemRangeRemoved(pos + 1, count);
                } else {
                    // The group is toggled first here so visibleChildren sees it expanded and
                    // returns the rows to insert.
                    group.onClick(holder, mContext);
                    List<TreeItem> children = visibleChildren(group);
                    mShown.addAll(pos + 1, children);
                    notifyItemRangeInserted(pos + 1, children.size());
                }
                // Rebinds the group row itself so it can show its new expanded state.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }
}
