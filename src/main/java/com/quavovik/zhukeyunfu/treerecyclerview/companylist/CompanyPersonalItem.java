/*
 * Renders one person as a leaf row in the company contact tree and decides where a tap on that row
 * leads. Binding shows the person's name and shows the work-type label only when it has text. The
 * click listener has three outcomes: a short notice for people with no user name, the logged-in
 * user's own information screen when the labor group id matches the current user's id, or the
 * friend information screen with the person's details for anyone else. All values come from the
 * inherited data field.
 */
package com.quavovik.zhukeyunfu.treerecyclerview.companylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.CompanyPersonal;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import com.quavovik.zhukeyunfu.ui.user.InformationActivity;

public class CompanyPersonalItem extends TreeItem<CompanyPersonal> {
    @Override
    public int getLayoutId() {
        return R.layout.item_companypersonal;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Context context) {
        viewHolder.setText(R.id.tv_name,data.getPEOPLENAME());
        TextView tvTypeWork=(TextView) viewHolder.getView(R.id.tv_type_work);
        // Null is tested before equals so that a missing work type hides the label instead of
        // throwing. GONE removes the label's space, and the else branch sets VISIBLE again because
        // a reused row may still carry GONE from an earlier person.
        if (data.getWORKTYPENAME()==null){
            tvTypeWork.setVisibility(View.GONE);
        }else if (data.getWORKTYPENAME().equals("")){
            tvTypeWork.setVisibility(View.GONE);
        }else {
            tvTypeWork.setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_type_work,data.getWORKTYPENAME());
        }

        viewHolder.setOnClickListener(R.id.company_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The concatenation with "" turns a null group name into the text "null" in the
                // log.
                Log.e("CompanyPersonalItem:",data.getLABORGROUPNAME()+"");
                // A null or empty user name means the person has no account, so a toast saying
                // they have not registered yet is shown and nothing opens.
                if (data.getUSERNAME()==null){
                    Toast.makeText(context,data.getPEOPLENAME()+"还没有注册。",Toast.LENGTH_SHORT).show();
                }else if (data.getUSERNAME().equals("")){
                    Toast.makeText(context,data.getPEOPLENAME()+"还没有注册。",Toast.LENGTH_SHORT).show();
                }else {
                    //先判断是否自己
                    if (data.getLABORGROUPID().equals(AppApplication.baseInfo.ID)){
                        // equals is called on the person's labor group id, so that id has to be
                        // non-null to reach this branch. The own information screen opens with no
                        // extras.
                        Intent intent=new Intent(context,InformationActivity.class);
                        context.startActivity(intent);
                    }else {
                        // The person's fields are copied into an EaseMob object. The photo is set
                        // to an empty string rather than taken from the person.
                        EaseMob easeMob=new EaseMob();
                        easeMob.setEASEMOB_ID(data.getLABORGROUPID());
                        easeMob.setEASEMOBID(data.getEASEMOBID());
                        easeMob.setIDPHOTOFILE("");
                        easeMob.setPEOPLENAME(data.getPEOPLENAME());
                        easeMob.setUSERNAME(data.getUSERNAME());
                        Intent intent=new Intent(context,FriendsInformationActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("easemob",easeMob);
                        intent.putExtra("userId", data.getUSERNAME());
                        // putExtras merges the bundle holding the serialized EaseMob under
                        // "easemob" into the intent that already carries the user name under
                        // "userId", so both extras arrive together.
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


}
