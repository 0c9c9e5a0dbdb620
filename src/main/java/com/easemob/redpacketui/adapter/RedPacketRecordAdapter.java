/*
 * Feeds a RecyclerView of red packet send records, where each record's own itemType decides
 * whether it appears as a header, an item or a footer row. Callers change the single records list
 * through the append, prepend, bulk-add and remove methods, and each of these notifies the
 * RecyclerView of the change. onCreateViewHolder inflates the layout for a type, and
 * onBindViewHolder routes the holder to bindHeader or bindItem. Header rows pair the constructor's
 * sender name and avatar with the record's totals, while item rows show one record's time, amount,
 * type, message and taken-of-total status.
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

public class RedPacketRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal the itemType stored in each RedPacketInfo, because getItemViewType
     * returns that field unchanged.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Header, item and footer records share this list, and adapter positions index it directly, so
     * getItemCount counts every row type.
     */
    private ArrayList<RedPacketInfo> records = new ArrayList<>();
    private String senderName;
    private String avatarUrl;

    private Context context;

    /**
     * A null or empty sender name is replaced by a fixed placeholder, so the header name is never
     * blank. The avatar URL is kept as given and is checked when the header is bound.
     */
    public RedPacketRecordAdapter(Context context, String senderName, String userAvatarUrl){
        this.context = context;
        this.avatarUrl = userAvatarUrl;
        if(TextUtils.isEmpty(senderName)) {
            this.senderName = "[unknown]";
        }else{
            this.senderName = senderName;
        }
    }

    /**
     * position indexes records directly, so it must be in 0..size-1; otherwise ArrayList throws
     * IndexOutOfBoundsException before the RecyclerView is notified.
     */
    public void removeRecord(int position) {
        records.remove(position);
        notifyItemRemoved(position);
    }

    public void appendRecord(RedPacketInfo moneyInfo){
        records.add(moneyInfo);
        // The new record sits at the last index. For example, with 3 records already present the
        // size becomes 4 and position 3 is reported.
        notifyItemInserted(records.size() - 1);
    }

    public void addAllRecords(ArrayList<RedPacketInfo> moneyInfos){
        records.addAll(moneyInfos);
        // A bulk add reports a full data change rather than a range insert, so every visible row
        // is rebound.
        notifyDataSetChanged();
    }

    public void prependRecord(RedPacketInfo moneyInfo){
        // Inserting at index 0 shifts every existing record down by one, and notifyItemInserted(0)
        // reports that shift.
        records.add(0, moneyInfo);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This dispatches on the same record-derived type that onCreateViewHolder used, so each
        // cast below matches the holder class created for that type.
        int viewType = getItemViewType(position);
        if(viewType == TYPE_HEADER){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            bindHeader(headerViewHolder, position);
        }else if(viewType == TYPE_ITEM){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItem(itemViewHolder, position);
        }else if(viewType == TYPE_FOOTER){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_send_record_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_send_record_list_item, parent, false);
            return new ItemViewHolder(view);
        } else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    /**
     * The totals come from the record at this position, while the name and avatar come from
     * adapter-wide fields, so every header row shows the same sender.
     */
    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        RedPacketInfo redPacketInfo = records.get(position);
        viewHolder.nameText.setText(senderName);
        viewHolder.countText.setText(String.valueOf(redPacketInfo.totalCount));
        viewHolder.amountText.setText(String.format("\uffe5%s", redPacketInfo.totalMoney));
        // With an empty URL Glide is never called and the avatar view is left as it is. Otherwise
        // the default avatar serves as both placeholder and error image, and the loaded image
        // passes through AvatarTransformation.
        if(!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(context)
                    .load(avatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(viewHolder.avatarView);
        }
    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        RedPacketInfo redPacketInfo = records.get(position);
        viewHolder.timeText.setText(DateUtils2.formatDisplayDate(redPacketInfo.date));
        viewHolder.amountText.setText(String.format("%s元", redPacketInfo.redPacketAmount));
        viewHolder.typeText.setText(redPacketInfo.redPacketType);
        viewHolder.dealerText.setText(redPacketInfo.moneyMessage);
        String statusText = null;
        // The chosen resource is a format string that is filled below with takenCount and
        // totalCount. For example, 5 of 5 taken picks the "all" variant, while 3 of 5 picks the
        // plain one.
        if(redPacketInfo.takenCount == redPacketInfo.totalCount) {
            statusText = context.getString(R.string.money_record_status_all);
        }else{
            statusText = context.getString(R.string.money_record_status);
        }
        // Only the record at the last index shows headLine and hides noHeadLine; every other item
        // does the reverse.
        if(position == records.size() - 1){
            viewHolder.headLine.setVisibility(View.VISIBLE);
            viewHolder.noHeadLine.setVisibility(View.GONE);
        }else{
            viewHolder.headLine.setVisibility(View.GONE);
            viewHolder.noHeadLine.setVisibility(View.VISIBLE);
        }
        viewHolder.statusText.setText(String.format(statusText, redPacketInfo.takenCount, redPacketInfo.totalCount));
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView countText;
        TextView amountText;
        ImageView avatarView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameText = itemView.findViewById(R.id.tv_username);
            countText = itemView.findViewById(R.id.tv_send_money_count);
            amountText = itemView.findViewById(R.id.tv_send_money_amount);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView typeText;
        TextView amountText;
        TextView timeText;
        TextView statusText;
        TextView dealerText;
        View headLine;
        View noHeadLine;

        ItemViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            typeText = itemView.findViewById(R.id.tv_money_type);
            amountText = itemView.findViewById(R.id.tv_item_money_amount);
            timeText = itemView.findViewById(R.id.tv_time);
            statusText = itemView.findViewById(R.id.tv_item_status);
            dealerText = itemView.findViewById(R.id.tv_dealer_name);
            headLine = itemView.findViewById(R.id.view_line);
            noHeadLine = itemView.findViewById(R.id.view_line_no_head);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder{

        TextView loadingText;

        FooterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            loadingText = itemView.findViewById(R.id.tv_loading_msg);
        }
    }

}
