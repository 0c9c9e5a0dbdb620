/*
 * Acts as the top level of the company contact tree: a project group whose children are team
 * groups. When the tree asks for children, the project's LIST is wrapped into
 * CompanyTeamItemParent nodes with this item as their parent. The header row shows the
 * organization name with its count, and an arrow that follows the expand state.
 */
package com.quavovik.zhukeyunfu.treerecyclerview.companylist;

import android.content.Context;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.CompanyProject;
import com.quavovik.zhukeyunfu.treerecyclerview.base.ViewHolder;
import com.quavovik.zhukeyunfu.treerecyclerview.factory.ItemHelperFactory;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItemGroup;

import java.util.List;

public class CompanyProjectItemParent extends TreeItemGroup<CompanyProject>{
    @Override
    public List<TreeItem> initChildList(CompanyProject data) {
        // The factory wraps each entry of the project's LIST as a CompanyTeamItemParent, and
        // passing this links every team back to this project.
        List childList= ItemHelperFactory.createTreeItemList(data.getLIST(),CompanyTeamItemParent.class,this);
        return childList;
    }

    @Override
    public void onClick(ViewHolder holder, Context context) {
        // Clicks defer entirely to TreeItemGroup's handling.
        super.onClick(holder, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_companyproject;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Context context) {
        // For example, ORGNAME "Site A" with GROUPNUMS 12 shows "Site A  (12)".
        viewHolder.setText(R.id.tv_name,data.getORGNAME()+"  ("+data.getGROUPNUMS()+")");
        // Both branches set an image, so a reused row never keeps the arrow from its previous
        // state. The downward triangle means expanded and the right triangle means collapsed.
        if (isExpand()){
            viewHolder.setImageDrawable(R.id.iv_arrows,context.getResources().getDrawable(R.drawable.contacts_triangle_bottom));
        }else {
            viewHolder.setImageDrawable(R.id.iv_arrows,context.getResources().getDrawable(R.drawable.contacts_triangle_right));
        }

    }
}
