/*
 * Feeds a RecyclerView list of group members grouped under sticky headers keyed by the first
 * character of each member's sortLetters. setMembers replaces the whole list and refreshes it.
 * onCreateViewHolder and onBindViewHolder delegate to createMemberViewHolder and bindMember, and
 * the header methods read the same list by position. positionForLetter lets a letter index jump to
 * the first member of a group, and row clicks go to an optional OnItemClickListener.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.stickyheader.StickyHeaderAdapter;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<RPUserBean> members;

    private OnItemClickListener listener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        members = new ArrayList<>();
    }

    public interface OnItemClickListener{
        void onItemClick(RPUserBean user, int position);
    }

    /**
     * Scans from the start and returns the first member whose sortLetters, uppercased, starts with
     * letter, so data starting with 'b' matches 'B'; returns -1 when none match. letter should be
     * uppercase, and each sortLetters must be non-empty.
     */
    public int positionForLetter(char letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).sortLetters.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        return members.get(position).sortLetters.charAt(0);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rp_group_member_item, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rp_group_member_header, parent, false);
        return new RecyclerView.ViewHolder(v) {};
    }

    /**
     * The cast holds because members is created as an ArrayList and setMembers only clears and
     * refills it; the caller gets the adapter's own list.
     */
    public ArrayList<RPUserBean> getMembers(){
        return (ArrayList<RPUserBean>)members;
    }

    public void bindMember(MemberViewHolder holder, final int position) {
        holder.nameView.setText(members.get(position).userNickname);
        int errorImage = R.drawable.rp_avatar;
        // Item 0 uses the everyone image instead of the plain avatar as its placeholder and error
        // image.
        if (position==0){
            errorImage = R.drawable.rp_group_everyone;
        }
        Glide.with(context)
                .load(members.get(position).userAvatar)
                .error(errorImage)
                .placeholder(errorImage)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarView);
        // The divider is made visible only when the next member has the same sortLetters, so the
        // last member of a group and the last row are not switched on here.
        if(members.size()>position+1){
            if(members.get(position).sortLetters.equals(members.get(position+1).sortLetters)){
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the click reports the member found at that
                // index when it is tapped.
                if(listener != null){
                    listener.onItemClick(members.get(position),position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String str = String.valueOf(members.get(position).sortLetters.charAt(0));
        /**
         * 占位项 "$" 的栏目标题显示为 “任何人”
         */
        if ("$".equals(str))
            str = "任何人";
        textView.setText(str);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        View lineView;

        MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            avatarView = (ImageView) itemView.findViewById(R.id.item_image);
            lineView = itemView.findViewById(R.id.item_line);
        }
    }

    public void setMembers(List<RPUserBean> users){
        // Clears, then copies users in, so later changes to the passed list do not reach the
        // adapter; notifyDataSetChanged redraws every row.
        if(members.size()>0)
            members.clear();
        members.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }
}
