/*
 * Fills a ListView with consumption records, one row per ConsumptionList entry, showing canteen
 * name, time, balance and deducted amount. getView inflates a row and its ViewHolder only when no
 * recycled view is offered, and stores the holder as the view's tag. On reuse it reads the holder
 * back, so the four text fields are looked up once per inflated row.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.PurchaseExpenseHistory;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, held by reference; getCount and
     * getView need it to be non-null.
     */
    List<PurchaseExpenseHistory.ConsumptionList> ConsumptionLists = new ArrayList<>();

    public PurchaseHistoryAdapter(Context context, List<PurchaseExpenseHistory.ConsumptionList> ConsumptionLists) {
        this.context = context;
        this.ConsumptionLists = ConsumptionLists;
    }

    @Override
    public int getCount() {
        return ConsumptionLists.size();
    }

    @Override
    public Object getItem(int position) {
        return ConsumptionLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids stay tied to an entry only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but in the reuse branch it is replaced by the one
        // stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (null == convertView) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.item_purchase_history, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
            viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.tv_deduction = (TextView) convertView.findViewById(R.id.tv_deduction);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, whether the row is new or recycled, so a reused row shows the
        // values for its new position.
        PurchaseExpenseHistory.ConsumptionList consumptionList = ConsumptionLists.get(position);
        viewHolder.tv_name.setText(consumptionList.getCANTEENNAME());
        viewHolder.tv_datetime.setText(consumptionList.getCSPTIONTIME());
        viewHolder.tv_balance.setText(consumptionList.getCSPTIONBALANCE());
        viewHolder.tv_deduction.setText(consumptionList.getCSPTIONAMOUNT());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_datetime;
        TextView tv_balance;
        TextView tv_deduction;

    }
}
