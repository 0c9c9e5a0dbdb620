/*
 * RecyclerView adapter for a fixed set of four home entries, each a label with an icon. initData
 * rebuilds the label and image lists whenever getItemCount runs, and onBindViewHolder reads them
 * by position. An optional click listener receives the tapped item's position.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
{
	Context context;
	 private List<String> mDatas;
	 private List<Integer> mImages;
	 int width;
	 public HomeAdapter(Context context,int width){
	 	this.context = context;
	 	this.width = width;
	 }

	 public static interface OnItemClickLitener
	 {
	        void onItemClick(View view, int position);
	     
	 }

	private OnItemClickLitener mOnItemClickLitener;

	 public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	 {
	        this.mOnItemClickLitener = mOnItemClickLitener;
	 }

	 @Override
	 public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	 {
		 View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_item,parent,false);
	        MyViewHolder holder = new MyViewHolder(view);
	        return holder;
	 }

	 @Override
	 public void onBindViewHolder(final MyViewHolder holder, int position)
	 {
		 // Only initData fills mDatas and mImages, and getItemCount calls it, so both lists must
		 // be built before any bind.
		 holder.tv.setText(mDatas.get(position));
		 holder.image.setImageResource(mImages.get(position));
	        //如果设置了回调，则设置点击事件
	        holder.itemView.setTag(position);
	        // The listener is attached only if one was set before this bind. Setting it later
	        // affects only rows bound after that.
	        if (mOnItemClickLitener != null)
	        {
	        	holder.itemView.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	// The layout position is read at click time, so the reported index follows
	                	// the row even if it moved after binding.
	                	int pos = holder.getLayoutPosition();
	                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
	                }
	            });
	        }
	 }

	 @Override
	 public int getItemCount()
	 {
		 // Both lists are rebuilt on every call, so the count is always 4.
		 initData();
		 return mDatas.size();
	 }

	class MyViewHolder extends RecyclerView.ViewHolder
	 {
		 TextView tv;
		 ImageView image;
	        public MyViewHolder(View view)
	        {
	            super(view);
	            tv = (TextView) view.findViewById(R.id.tv_item);
				image = (ImageView) view.findViewById(R.id.image_item);
	        }
	 }

	private void initData(){
		mDatas = new ArrayList<>();
		mImages = new ArrayList<>();

		mDatas.add("考勤信息");
		mImages.add(R.mipmap.home_attendance);
		mDatas.add("工资查看");
		mImages.add(R.mipmap.home_wage);
		mDatas.add("职业履历");
		mImages.add(R.mipmap.home_resume);
		mDatas.add("位置信息");
		mImages.add(R.mipmap.home_location);
	}
}
