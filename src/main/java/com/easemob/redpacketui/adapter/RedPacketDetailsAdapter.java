/*
 * Feeds a RecyclerView with the details of one red packet: a header with the sender, greeting, own
 * share and a status line, then one row per recipient, then a footer. Each RedPacketInfo's
 * itemType picks the layout: 0 for the header, 1 for a recipient, 2 for the record footer and 3
 * for the details footer. getItemViewType, onCreateViewHolder and onBindViewHolder all use that
 * mapping. The role passed in decides whether the status line is worded for the sender, when it
 * equals "SEND", or for a receiver. The add, prepend and remove methods change the list and send
 * the matching change notices.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils2;

import java.util.ArrayList;

public class RedPacketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private String role;
    private ArrayList<RedPacketInfo> items = new ArrayList<>();

    public RedPacketDetailsAdapter(Context context,String role) {
        this.context = context;
        // role must be non-null, because bindHeader calls equals on it.
        this.role = role;
    }

    public void removeItem(int position){
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info){
        this.items.add(info);
        // Notifies the new last index; with four items before the add it reports 4.
        notifyItemInserted(items.size()-1);
    }

    public void addItems(ArrayList<RedPacketInfo> infos){
        this.items.addAll(infos);
        // Appended items are drawn by a full refresh rather than ranged inserts.
        notifyDataSetChanged();
    }

    public void prependItem(RedPacketInfo info){
        this.items.add(0, info);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0){
            bindHeader((HeaderViewHolder)holder,position);
        }else if (viewType == 1){
            bindItem((ItemViewHolder)holder,position);
        }else if (viewType == 2){
            // Footer types 2 and 3 have no data to bind.
            RecordFooterViewHolder footerHolder = (RecordFooterViewHolder) holder;
        }else if (viewType == 3){
            DetailsFooterViewHolder footerHolder = (DetailsFooterViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_details_list_header, parent, false);
            return new HeaderViewHolder(v);
        }else if (viewType == 1){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_details_list_item, parent, false);
            return new ItemViewHolder(v);
        }else if (viewType == 2){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_record_list_footer, parent, false);
            return new RecordFooterViewHolder(v);
        }else if (viewType == 3){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_details_list_footer, parent, false);
            return new DetailsFooterViewHolder(v);
        }
        // An unknown itemType gets no holder.
        return null;
    }

    private void bindHeader(HeaderViewHolder holder,int position){
        RedPacketInfo info= items.get(position);
        holder.senderName.setText(info.fromNickName);
        // Without a sender URL no image is loaded, and the view keeps its current one.
        if (!TextUtils.isEmpty(info.fromAvatarUrl)) {
            Glide.with(context).load(info.fromAvatarUrl)
                    .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatar);
        }
        holder.greeting.setText(info.redPacketGreeting);
        // An empty myAmount hides both the amount and its label; otherwise the amount is shown
        // with the fullwidth yen sign, e.g. 3.20 gives ￥3.20.
        if(TextUtils.isEmpty(info.myAmount)) {
            holder.amount.setVisibility(View.GONE);
            holder.useLabel.setVisibility(View.GONE);
        }
        else {
            holder.amount.setVisibility(View.VISIBLE);
            holder.amount.setText(String.format("\uffe5%s", info.myAmount));
            holder.useLabel.setVisibility(View.VISIBLE);
        }
        if(info.redPacketType.equals("rand")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        }else if(info.redPacketType.equals("member")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        }else {
            holder.randomIcon.setVisibility(View.GONE);
        }
        // Status 0 shows taken and total counts, plus money for the sender. Status 1 shows the
        // total count with the amount and timeLength for rand packets, or the count alone for
        // other types, and the sender also sees the amount. Status -1 shows counts and money to
        // everyone. Any other status leaves the line empty.
        String status = "";
        if (info.status == 0){
            if(role.equals("SEND")) {
                // Counts are turned into strings with "" + before formatting, so a takenCount of 3
                // and a totalCount of 10 fill the resource as "3" and "10".
                status = String.format(context.getString(R.string.group_money_available_sender)
                        , "" + info.takenCount, "" + info.totalCount, info.takenMoney, info.redPacketAmount);
            }else {
                status = String.format(context.getString(R.string.group_money_available_receiver)
                        , "" + info.takenCount, "" + info.totalCount);
            }
        }else if (info.status == 1){
            if(info.redPacketType.equals("rand") ) {
                if (role.equals("SEND")) {
                    status = String.format(context.getString(R.string.group_money_unavailable_rand_sender)
                            , "" + info.totalCount, info.redPacketAmount,info.timeLength);
                } else {
                    status = String.format(context.getString(R.string.group_money_unavailable_rand_receiver)
                            , "" + info.totalCount,info.timeLength);
                }
            }else {
                if(!role.equals("SEND")){
                    status = String.format(context.getString(R.string.group_money_unavailable_avg_receiver)
                                    ,"" + info.totalCount);
                }else {
                    status = String.format(context.getString(R.string.group_money_unavailable_avg_sender)
                            , "" + info.totalCount, info.redPacketAmount);
                }
            }
        }else if (info.status == -1){
            status = String.format(context.getString(R.string.group_money_expired)
                    ,""+info.takenCount,""+info.totalCount,info.takenMoney,info.redPacketAmount);
        }

        holder.status.setText(status);
    }

    private void bindItem(ItemViewHolder holder,int position){
        RedPacketInfo info = items.get(position);
        holder.name.setText(info.toNickName);
        // The amount is placed into the money unit string resource rather than given a fixed
        // suffix.
        holder.amount.setText(String.format(context.getString(R.string.money_detail_money_unit),info.redPacketAmount));
        holder.date.setText(DateUtils2.formatDisplayDate(info.date));
        // An empty recipient URL is stored back as "none", so Glide is given a non-empty string
        // and the rp_avatar drawables stand in if it cannot load.
        if (TextUtils.isEmpty(info.toAvatarUrl)){
            info.toAvatarUrl = "none";
        }
        Glide.with(context).load(info.toAvatarUrl)
                .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatar);
        // Only rand packets set the best marker: it is shown when isBest is true and hidden
        // otherwise.
        if (info.redPacketType.equals("rand")) {
            if (info.isBest) {
                holder.bestIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bestIcon.setVisibility(View.GONE);
            }
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView senderName;
        TextView greeting;
        TextView status;
        TextView amount;
        ImageView avatar;
        TextView useLabel;
        ImageView randomIcon;

        HeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){
            senderName = (TextView) v.findViewById(R.id.tv_money_sender);
            greeting = (TextView) v.findViewById(R.id.tv_greeting);
            status = (TextView) v.findViewById(R.id.tv_money_status);
            amount = (TextView) v.findViewById(R.id.tv_money_amount);
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            useLabel = (TextView) v.findViewById(R.id.tv_money_use);
            randomIcon = (ImageView) v.findViewById(R.id.iv_group_random);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView avatar;
        TextView name;
        TextView amount;
        TextView date;
        TextView bestIcon;

        ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){
            avatar = (ImageView) v.findViewById(R.id.iv_item_avatar_icon);
            name = (TextView) v.findViewById(R.id.tv_money_to_user);
            date = (TextView) v.findViewById(R.id.tv_time);
            amount = (TextView) v.findViewById(R.id.tv_item_money_amount);
            bestIcon=(TextView) v.findViewById(R.id.tv_best_icon);
        }
    }

    /**
     * Both footer holders bind nothing, so their content comes only from their layouts.
     */
    private static class RecordFooterViewHolder extends RecyclerView.ViewHolder{

        RecordFooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){

        }
    }

    private static class DetailsFooterViewHolder extends RecyclerView.ViewHolder{

        DetailsFooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){

        }
    }
}
