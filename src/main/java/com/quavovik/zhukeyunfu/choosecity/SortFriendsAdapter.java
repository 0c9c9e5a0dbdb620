/*
 * Wraps a list owned by the caller and re-sorts it with ORDER both when the adapter is built and
 * on every notifyDataSetChanged, so the caller's list is reordered too. getPositionForSection
 * scans the sorted list for the first row whose sort letters begin with a given character and
 * returns -1 if there is none. getView uses the same scan to decide whether a row shows its letter
 * header. Rows are built in code and reused through a Holder kept in the view's tag.
 */
package com.quavovik.zhukeyunfu.choosecity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Contact list grouped by initial letter. The list it is given is kept sorted in place (A-Z, then
 * #, then by name), so positions match the caller's list; the first row of each letter shows the
 * letter as a header.
 */
public class SortFriendsAdapter extends BaseAdapter {

    /**
     * Null sort letters count as #, and # rows go after all others. Other letters compare as
     * case-sensitive strings, so a lower-case a lands after Z. Ties fall back to the name, with a
     * null name treated as empty. Example order: B, Z, a, #.
     */
    private static final Comparator<SortFriendsModel> ORDER = new Comparator<SortFriendsModel>() {
        @Override
        public int compare(SortFriendsModel a, SortFriendsModel b) {
            String la = a.getSortLetters() == null ? "#" : a.getSortLetters();
            String lb = b.getSortLetters() == null ? "#" : b.getSortLetters();
            if (!la.equals(lb)) {
                if (la.equals("#")) {
                    return 1;
                }
                if (lb.equals("#")) {
                    return -1;
                }
                return la.compareTo(lb);
            }
            String na = a.getName() == null ? "" : a.getName();
            String nb = b.getName() == null ? "" : b.getName();
            return na.compareTo(nb);
        }
    };

    private final Context mContext;
    /**
     * This is the caller's own list, not a copy, so sorting here reorders it.
     */
    private final List<SortFriendsModel> mList;

    public SortFriendsAdapter(Context context, List<SortFriendsModel> list) {
        mContext = context;
        mList = list;
        // Sorting at once keeps positions consistent before the first getView.
        Collections.sort(mList, ORDER);
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-sorts before the redraw so added or edited entries land in their group.
        Collections.sort(mList, ORDER);
        super.notifyDataSetChanged();
    }

    /**
     * section is a character code, for example 'B' (66) or '#' (35). Only the first sort letter is
     * compared, after upper-casing, and the scan runs linearly from the top.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String letters = mList.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever a re-sort moves its row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is a vertical layout: a grey letter header above a line holding a 40dp avatar
        // and the name, with padding scaled by screen density.
        if (convertView == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new Holder();
            holder.letter = new TextView(mContext);
            holder.letter.setBackgroundColor(0xFFF0F0F0);
            holder.letter.setTextColor(0xFF888888);
            holder.letter.setPadding(pad, pad / 3, pad, pad / 3);
            row.addView(holder.letter);
            LinearLayout line = new LinearLayout(mContext);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(pad, pad, pad, pad);
            ImageView avatar = new ImageView(mContext);
            avatar.setImageResource(R.drawable.ease_default_avatar);
            int size = (int) (40 * density);
            line.addView(avatar, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(mContext);
            holder.name.setTextSize(16);
            holder.name.setTextColor(0xFF333333);
            holder.name.setPadding(pad, 0, 0, 0);
            line.addView(holder.name);
            row.addView(line);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        SortFriendsModel model = mList.get(position);
        String letters = model.getSortLetters();
        // A row shows its header only when it is the first row with its letter. This runs the
        // linear scan once per bound row, so each bind costs O(n).
        boolean first = letters != null && !letters.isEmpty() && getPositionForSection(Character.toUpperCase(letters.charAt(0))) == position;
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letters);
        holder.name.setText(model.getName());
        return convertView;
    }

    private static class Holder {
        TextView letter;
        TextView name;
    }
}
