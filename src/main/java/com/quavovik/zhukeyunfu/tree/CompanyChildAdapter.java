/*
 * Lists company personnel by name and work group and opens a profile screen when a row is tapped.
 * Each row view is inflated once and later reused through the ChildHolder kept in its tag. A tap
 * on a person with a null or empty USERNAME only shows a "not registered" toast. A tap on the
 * person whose LABORGROUPID equals the logged-in baseInfo.ID opens the user's own
 * InformationActivity. Any other tap passes an EaseMob built from the row to
 * FriendsInformationActivity. getItem and getItemId return null and 0, so callers must read
 * mChilds directly.
 */
package com.quavovik.zhukeyunfu.tree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.CompanyPersonal;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;

import java.util.List;

/**
 * 公司人员 通讯录
 * 
 */
public class CompanyChildAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is held by reference. getCount reads its size on each call, so edits show after the
	 * adapter is notified.
	 */
	private List<CompanyPersonal> mChilds;

	public CompanyChildAdapter(Context mContext, List<CompanyPersonal> mChilds) {
		this.mContext = mContext;
		this.mChilds = mChilds;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return mChilds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_companypersonal, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();

		}
		holder.update(mChilds.get(position),position);
		// The listener is set on every bind, so a recycled view always captures the current
		// position rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CompanyPersonal companyPersonal = mChilds.get(position);
				// The null check must come before equals(""), which would throw on a null
				// USERNAME.
				if(companyPersonal.getUSERNAME() == null){

					Toast.makeText(mContext,companyPersonal.getPEOPLENAME()+"还没有注册。", Toast.LENGTH_SHORT).show();
					return;
				}

				if(companyPersonal.getUSERNAME().equals("")){

					Toast.makeText(mContext,companyPersonal.getPEOPLENAME()+"还没有注册。", Toast.LENGTH_SHORT).show();
					return;
				}
				//自己
				if(companyPersonal.getLABORGROUPID().equals(AppApplication.baseInfo.ID)){

					// Starts the own-profile screen with no extras.
					Intent intent=new Intent(mContext,InformationActivity.class);
					mContext.startActivity(intent);
				}else {

					// EASEMOB_ID takes the row's LABORGROUPID, and the photo is left empty.
					EaseMob easeMob=new EaseMob();
					easeMob.setEASEMOB_ID(companyPersonal.getLABORGROUPID());
					easeMob.setEASEMOBID(companyPersonal.getEASEMOBID());
					easeMob.setIDPHOTOFILE("");
					easeMob.setPEOPLENAME(companyPersonal.getPEOPLENAME());
					easeMob.setUSERNAME(companyPersonal.getUSERNAME());
					Intent intent=new Intent(mContext,FriendsInformationActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("easemob",easeMob);
					// USERNAME goes both into the "userId" extra and into the serialized "easemob"
					// object.
					intent.putExtra("userId" ,companyPersonal.getUSERNAME());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the two TextViews so that findViewById runs only once for each inflated row.
	 */
	class ChildHolder {
		private TextView tv_name;
		private TextView tv_type_work;

		public ChildHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type_work = (TextView) view.findViewById(R.id.tv_type_work);
		}

		public void update(CompanyPersonal child, int position) {
			tv_name.setText(child.getPEOPLENAME());
			tv_type_work.setText(child.getLABORGROUPNAME());
		}

	}
}
