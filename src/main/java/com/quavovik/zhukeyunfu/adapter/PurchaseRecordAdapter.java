/*
 * Lists top-up records grouped by date. Each outer row shows a datetime and embeds a ListView
 * whose own adapter, PurchaseHistoryItemAdapter, shows that date's entries. Both getView methods
 * inflate a new row on every call and ignore the recycled view, so a tag is set but never read
 * back. ListViewUtil.setListViewHeightBasedOnChildren is called on the nested list after its
 * adapter is attached, so it runs against the populated list.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.PurchaseHistory;
import com.quavovik.zhukeyunfu.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class PurchaseRecordAdapter extends BaseAdapter {
    private Context context;
    List<PurchaseHistory> PurchaseHistorys = new ArrayList<>();

    public PurchaseRecordAdapter(Context context, List<PurchaseHistory> PurchaseHistorys) {
        this.context = context;
        this.PurchaseHistorys = PurchaseHistorys;
    }

    @Override
    public int getCount() {
        return PurchaseHistorys.size();
    }

    @Override
    public Object getItem(int position) {
        return PurchaseHistorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the item layout's root layout attributes are not applied
        // here.
        convertView = mInflater.inflate(R.layout.item_purchase_record_item, null);
        convertView.setTag(viewHolder);
        viewHolder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
        viewHolder.lv_item_purchase_history = (ListView) convertView.findViewById(R.id.lv_item_purchase_history);
        PurchaseHistory purchaseHistory = PurchaseHistorys.get(position);
        viewHolder.tv_datetime.setText(purchaseHistory.getDatetime());
        List<PurchaseHistory.PurchaseHistoryList> itemlist = purchaseHistory.getPurchasehistorylists();
        // A new nested adapter is built for each outer row, over that group's list held by
        // reference.
        viewHolder.lv_item_purchase_history.setAdapter(new PurchaseHistoryItemAdapter(context, itemlist));
        ListViewUtil.setListViewHeightBasedOnChildren(viewHolder.lv_item_purchase_history);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_datetime;
        ListView lv_item_purchase_history;
    }

    /**
     * Holder for the nested rows, filled in PurchaseHistoryItemAdapter.getView.
     */
    class ViewItemHolder {
        TextView tv_state;
        TextView tv_rechargedate;
        TextView tv_rechargeamount;
    }

    class PurchaseHistoryItemAdapter extends BaseAdapter {
        private Context context;
        List<PurchaseHistory.PurchaseHistoryList> purchasehistorylists = new ArrayList<>();

        public PurchaseHistoryItemAdapter(Context context, List<PurchaseHistory.PurchaseHistoryList> purchasehistorylists) {
            this.context = context;
            this.purchasehistorylists = purchasehistorylists;
        }

        @Override
        public int getCount() {
            return purchasehistorylists.size();
        }

        @Override
        public Object getItem(int position) {
            return purchasehistorylists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every nested row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewItemHolder viewHolder = new ViewItemHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.item_purchase_history_item, null);
            convertView.setTag(viewHolder);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_rechargedate = (TextView) convertView.findViewById(R.id.tv_rechargedate);
            viewHolder.tv_rechargeamount = (TextView) convertView.findViewById(R.id.tv_rechargeamount);
            PurchaseHistory.PurchaseHistoryList purchaseHistory = purchasehistorylists.get(position);
            viewHolder.tv_state.setText(purchaseHistory.getState());
            viewHolder.tv_rechargedate.setText(purchaseHistory.getRechargedate());
            // Amounts get a leading minus sign, so "20" shows as "-20".
            viewHolder.tv_rechargeamount.setText("-" + purchaseHistory.getRechargeamount());
            return convertView;
        }
    }
}
