/*
 * Supplies a fixed six-entry menu to a list widget, pairing each icon in mImages with the label at
 * the same index in mDatas. initData builds the labels from the constructor, and getCount uses the
 * icon array's length, so both arrays must stay the same length.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter {
    Context context;
    private int[] mImages = {R.drawable.mine_information,R.drawable.mine_message,R.drawable.mine_device_management,R.drawable.mine_setting,
    R.drawable.mine_help,R.drawable.mine_aboutapp};
    private List<String> mDatas;

    public MineAdapter(Context context) {
        this.context = context;
        initData();
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered, so callers must work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created on every call but is kept only when a fresh row is inflated;
        // recycled rows use the holder stored in their tag instead.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_mine_item, null);
            holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
            holder.tv_item = (TextView) convertView
                    .findViewById(R.id.tv_item);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image_item.setImageResource(mImages[position]);
        holder.tv_item.setText(""+mDatas.get(position));

        return convertView;
    }

    class ViewHolder {
        ImageView image_item;
        TextView tv_item;
    }

    private void initData() {
        mDatas = new ArrayList<String>();
        mDatas.add("个人信息");
        mDatas.add("消息通知");
        mDatas.add("设备管理");
        mDatas.add("设置");
        mDatas.add("帮助中心");
        mDatas.add("关于APP");
    }
}
