package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.bean.BirdPage;

import java.util.List;

/**
 * Cards of the training topics in the horizontal list of the first-aid page, one per title.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BirdPage.DataBean> mDatas;

    public HorizontalListViewAdapter(Context context, List<BirdPage.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView card = (TextView) convertView;
        if (card == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            card = new TextView(mContext);
            card.setLayoutParams(new ViewGroup.LayoutParams((int) (120 * density), ViewGroup.LayoutParams.MATCH_PARENT));
            card.setGravity(Gravity.CENTER);
            card.setPadding(pad, pad, pad, pad);
            card.setTextSize(14);
            card.setTextColor(0xFF333333);
            card.setBackgroundColor(0xFFF5F5F5);
        }
        card.setText(mDatas.get(position).getTITLE());
        return card;
    }
}
