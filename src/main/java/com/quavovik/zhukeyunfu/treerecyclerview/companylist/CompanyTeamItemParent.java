/*
 * Forms the middle level of the company contact tree: a team group under a project whose children
 * are person leaves. The team's LIST is wrapped into CompanyPersonalItem nodes parented to this
 * item. The row shows the team name with its count, and an arrow that reflects whether the team is
 * expanded.
 */
package com.quavovik.zhukeyunfu.treerecyclerview.companylist;

import android.content.Context;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.CompanyTeam;
import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;
import com.quavovik.zhukeyunfu.treerecyclerview.factory.ItemHelperFactory;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItemGroup;

import java.util.List;

public class CompanyTeamItemParent extends TreeItemGroup<CompanyTeam>{

    @Override
    public int getLayoutId() {
        return R.layout.item_companyteam;
    }

    @Override
    public List<TreeItem> initChildList(CompanyTeam data) {
        // Each entry of the team's LIST becomes a CompanyPersonalItem, and passing this as the
        // parent places those people under this team in the tree.
        List child= ItemHelperFactory.createTreeItemList(data.getLIST(), CompanyPersonalItem.class, this);
        return child;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Context context) {
        // For example, LABORGROUPNAME "Crew 3" with GROUPNUMS 8 reads "Crew 3  (8)".
        viewHolder.setText(R.id.tv_name,data.getLABORGROUPNAME()+"  ("+data.getGROUPNUMS()+")");
        // The arrow is set in both branches so that reused rows always match the current expand
        // state.
        if (isExpand()){
            viewHolder.setImageDrawable(R.id.iv_arrows,context.getResources().getDrawable(R.drawable.contacts_triangle_bottom));
        }else {
            viewHolder.setImageDrawable(R.id.iv_arrows,context.getResources().getDrawable(R.drawable.contacts_triangle_right));
        }
    }
}
