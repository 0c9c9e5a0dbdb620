/*
 * Adapts a list of CompanyProject objects to an ExpandableListView. Each project is a group row
 * showing its name and count, and each CompanyTeam in the project's LIST is a child row. The
 * expandable list tracks which projects are open, while this adapter tracks which teams are open
 * in mOpenTeams. An open team row gets a nested list of its people built with CompanyChildAdapter.
 * Tapping a team toggles it in that set and calls notifyDataSetChanged, so every child view is
 * rebuilt with the new state.
 */
package com.quavovik.zhukeyunfu.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.CompanyProject;
import com.quavovik.zhukeyunfu.bean.CompanyTeam;
import com.quavovik.zhukeyunfu.ui.widget.ListViewForScrollView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Company contacts: projects are the groups, their teams the children. Tapping a team row opens
 * or closes the list of its people (shown with {@link CompanyChildAdapter}).
 */
public class CompanyParentAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<CompanyProject> mProjects;
    /**
     * Teams whose people list is shown. getChildView reads it and the row click listeners toggle
     * it. Membership goes by the set's equality of CompanyTeam objects. Nothing here clears it, so
     * an open team stays open across data changes for the adapter's lifetime.
     */
    private final Set<CompanyTeam> mOpenTeams = new HashSet<>();

    public CompanyParentAdapter(Context context, List<CompanyProject> projects) {
        mContext = context;
        mProjects = projects;
    }

    @Override
    public int getGroupCount() {
        return mProjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of teams in the project's LIST, not the GROUPNUMS figure
        // shown in the label. A null LIST would throw here.
        return mProjects.get(groupPosition).getLIST().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mProjects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mProjects.get(groupPosition).getLIST().get(childPosition);
    }

    /**
     * Ids are plain positions, which is consistent with hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_companyproject, parent, false);
        }
        CompanyProject project = mProjects.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(project.getORGNAME() + "  (" + project.getGROUPNUMS() + ")");
        ((ImageView) convertView.findViewById(R.id.iv_arrows)).setImageResource(
                isExpanded ? R.drawable.contacts_triangle_bottom : R.drawable.contacts_triangle_right);
        return convertView;
    }

    /**
     * A new container is built on every call and convertView is never reused, because the row's
     * shape depends on the team's state. A closed team is one row, and an open team adds a nested
     * list below that row.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CompanyTeam team = mProjects.get(groupPosition).getLIST().get(childPosition);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_companyteam, box, false);
        box.addView(row);
        // The open state is read once here and drives both the arrow image and whether the people
        // list is added.
        boolean open = mOpenTeams.contains(team);
        ((TextView) row.findViewById(R.id.tv_name)).setText(team.getLABORGROUPNAME() + "  (" + team.getGROUPNUMS() + ")");
        ((ImageView) row.findViewById(R.id.iv_arrows)).setImageResource(
                open ? R.drawable.contacts_triangle_bottom : R.drawable.contacts_triangle_right);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.remove returns false when the team was not open, so one remove-or-add
                // toggles it: the first tap opens it and the second tap closes it.
                if (!mOpenTeams.remove(team)) {
                    mOpenTeams.add(team);
                }
                // Redraws the whole list so getChildView runs again and reads the changed set.
                notifyDataSetChanged();
            }
        });
        if (open) {
            // The nested list and its CompanyChildAdapter over the team's LIST are created anew on
            // each bind and are dropped with the container on the next rebuild.
            ListViewForScrollView people = new ListViewForScrollView(mContext);
            people.setAdapter(new CompanyChildAdapter(mContext, team.getLIST()));
            box.addView(people);
        }
        return box;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
