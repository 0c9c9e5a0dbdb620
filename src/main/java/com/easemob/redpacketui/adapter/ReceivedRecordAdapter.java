/*
 * Feeds a RecyclerView showing one user's received red-packet records: a summary header, one row
 * per record and an optional loading footer. Each RedPacketInfo carries its own itemType, 0 for
 * the header, 1 for a record and 2 for the footer. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all switch on that value to pick the layout and the binder. The header reads
 * its counts and totals from its own item, while the nickname and avatar URL come from the
 * constructor. The add, prepend and remove methods edit the list and send the matching change
 * notice so the rows animate.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AliAccountClickListener;
import com.easemob.redpacketui.recyclerview.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils2;

import java.util.ArrayList;

public class ReceivedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<RedPacketInfo> items = new ArrayList<>();
    private AliAccountClickListener listener;
    private String nickname;
    private String avatarUrl;

    /**
     * nickname falls back to "[unknown]" when null or empty; avatarUrl may be empty, in which case
     * the header avatar is not loaded.
     */
    public ReceivedRecordAdapter(Context context, String nickname, String avatarUrl,
                                 AliAccountClickListener listener) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.nickname = TextUtils.isEmpty(nickname)?"[unknown]":nickname;
        this.listener = listener;
    }

    /**
     * position must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info){
        this.items.add(info);
        // The new item is last, so its index is size minus one; with two items before the add it
        // notifies position 2.
        notifyItemInserted(items.size()-1);
    }

    public void addItems(ArrayList<RedPacketInfo> infos){
        this.items.addAll(infos);
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    public void prependItem(RedPacketInfo info){
        // Inserting at 0 shifts every other item down by one, including a header already at the
        // top.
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
            bindHeader((ReceivedHeaderViewHolder)holder,position);
        }else if (viewType == 1){
            bindItem((ReceivedItemViewHolder)holder,position);
        }else if (viewType == 2){
            // Type 2 rows have no data to bind, so the footer keeps the text from its layout.
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_received_record_list_header, parent, false);
            return new ReceivedHeaderViewHolder(v);
        }else if (viewType == 1){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_received_record_list_item, parent, false);
            return new ReceivedItemViewHolder(v);
        }else if (viewType == 2){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rp_record_list_footer, parent, false);
            return new LoadingViewHolder(v);
        }
        // An itemType other than 0, 1 or 2 gets no holder here.
        return null;
    }

    private void bindHeader(ReceivedHeaderViewHolder holder,int position){
        final RedPacketInfo info = items.get(position);
        holder.username.setText(nickname);
        // A zero count is drawn in the lighter grey and a positive one in the normal grey.
        holder.receivedCount.setTextColor(info.totalCount>0? ContextCompat.getColor(context, R.color.rp_text_grey)
                :ContextCompat.getColor(context, R.color.rp_text_light_grey));
        holder.bestCount.setTextColor(info.bestCount>0?ContextCompat.getColor(context, R.color.rp_text_grey)
                :ContextCompat.getColor(context, R.color.rp_text_light_grey));
        holder.receivedAmount.setText(String.format("\uffe5%s", info.totalMoney));
        holder.receivedCount.setText(String.valueOf(info.totalCount));
        holder.bestCount.setText(String.valueOf(info.bestCount));
        // Every optional part is reset before the status check because holders are recycled;
        // without this, a header once bound with status 2 would keep the account row when rebound
        // with another status.
        holder.aliName.setText("");
        holder.aliHint.setVisibility(View.GONE);
        holder.aliLayout.setVisibility(View.GONE);
        holder.bindLayout.setVisibility(View.GONE);
        // Status 1 shows the bind button, status 2 shows the stored account name in a tappable
        // row, and any other value leaves both hidden. listener is called without a null check, so
        // it must be supplied whenever these statuses occur.
        if(info.recordHeadStatus == 1) {
            holder.bindLayout.setVisibility(View.VISIBLE);
            holder.bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBindAliAccountClick(v,info);
                }
            });
        }
        else if(info.recordHeadStatus == 2){
            holder.aliHint.setVisibility(View.VISIBLE);
            holder.aliLayout.setVisibility(View.VISIBLE);
            holder.aliName.setText(RPPreferenceManager.getInstance().getAliAccount());
            holder.aliLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAliAccountClick(v,info);
                }
            });
        }
        // With no avatar URL nothing is loaded, and the view keeps whatever image it already had.
        if(!TextUtils.isEmpty(avatarUrl)){
            Glide.with(context).load(avatarUrl)
                    .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatar);
        }
        // If the header is the only item, there are no records, so the empty message is shown. It
        // is hidden otherwise, so a recycled header does not keep it visible.
        if(items.size()==1){
            holder.noRecordText.setVisibility(View.VISIBLE);
        }else {
            holder.noRecordText.setVisibility(View.GONE);
        }
    }

    private void bindItem(ReceivedItemViewHolder holder,int position){
        RedPacketInfo info = items.get(position);
        // The record date is formatted by DateUtils2 for display, and the amount gets a 元 suffix,
        // e.g. 5.00 becomes 5.00元.
        holder.date.setText(DateUtils2.formatDisplayDate(info.date));
        holder.amount.setText(String.format("%s元",info.redPacketAmount));
        holder.toName.setText(info.toNickName);
        // redPacketType must be non-null because equals is called on it; rand and member each get
        // their own badge, and any other type hides it.
        if(info.redPacketType.equals("rand")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        }else if(info.redPacketType.equals("member")){
            holder.randomIcon.setVisibility(View.VISIBLE);
            holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        }else {
            holder.randomIcon.setVisibility(View.GONE);
        }
        holder.message.setText(info.moneyMessage);
        // The last row shows the top line and hides the bottom one; every other row does the
        // reverse.
        if(position==items.size()-1){
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // An empty sender URL is replaced in the stored item by "none", so Glide is given a
        // non-empty string and the rp_avatar drawables stand in if it cannot load.
        if (TextUtils.isEmpty(info.fromAvatarUrl)){
            info.fromAvatarUrl = "none";
        }
        Glide.with(context).load(info.fromAvatarUrl)
                .error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatar);
    }

    private static class ReceivedHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView username;
        TextView receivedCount;
        TextView receivedAmount;
        TextView bestCount;
        TextView aliHint;
        LinearLayout aliLayout;
        TextView aliName;
        ImageView unbindIcon;
        ImageView avatar;
        Button bindButton;
        TextView noRecordText;
        LinearLayout bindLayout;

        /**
         * Each holder looks up its child views once, when it is created, so binding only sets
         * values.
         */
        ReceivedHeaderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){
            username = (TextView) v.findViewById(R.id.tv_username);
            receivedCount = (TextView) v.findViewById(R.id.tv_received_count);
            receivedAmount = (TextView) v.findViewById(R.id.tv_received_money_amount);
            aliHint = (TextView) v.findViewById(R.id.tv_ali_account_hint);
            aliName = (TextView) v.findViewById(R.id.tv_ali_account_name);
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            unbindIcon = (ImageView) v.findViewById(R.id.iv_unbind_ali_account);
            bestCount = (TextView) v.findViewById(R.id.tv_best_count);
            noRecordText = (TextView) v.findViewById(R.id.tv_record_no_rp);
            bindLayout = (LinearLayout) v.findViewById(R.id.ll_bind_ali);
            bindButton = (Button) v.findViewById(R.id.btn_bind_ali_account);
            aliLayout = (LinearLayout) v.findViewById(R.id.ll_show_ali);
        }
    }

    private static class ReceivedItemViewHolder extends RecyclerView.ViewHolder{
        TextView toName;
        TextView amount;
        TextView date;
        ImageView avatar;
        ImageView randomIcon;
        TextView message;
        View topLine;
        View bottomLine;

        ReceivedItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){
            toName = (TextView) v.findViewById(R.id.tv_money_to_user);
            amount = (TextView) v.findViewById(R.id.tv_item_money_amount);
            date = (TextView) v.findViewById(R.id.tv_time);
            message = (TextView) v.findViewById(R.id.tv_item_money_msg);
            avatar = (ImageView) v.findViewById(R.id.iv_record_avatar_icon);
            randomIcon = (ImageView) v.findViewById(R.id.iv_random_icon);
            topLine = v.findViewById(R.id.view_line);
            bottomLine = v.findViewById(R.id.view_line_no_head);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder{
        TextView loadingText;

        LoadingViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v){
            loadingText = (TextView) v.findViewById(R.id.tv_loading_msg);
        }
    }

}
