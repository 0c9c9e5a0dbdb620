/*
 * Shows each string of a fixed array as a centred, padded TextView row built in code, with no
 * layout file, and passes taps to one optional listener. The listener is read when a click
 * happens, not when a row is bound, so it can be set or replaced at any time.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One-line choices for a popup (result states; FamilyRelationAdapter uses it for relations); a tap reports the row.
 */
public class CommonResultStateAdapter extends RecyclerView.Adapter<CommonResultStateAdapter.Holder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final Activity mActivity;
    private final String[] mDatas;
    private OnItemClickLitener mListener;

    public CommonResultStateAdapter(Activity activity, String[] datas) {
        mActivity = activity;
        mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mActivity);
        // 14 dp of padding converted to pixels with the screen density and truncated by the cast;
        // for example, 14 × 2.0 gives 28 px on a density-2 screen.
        int pad = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(0xFF333333);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(mDatas[position]);
        // A single listener per bound row reads the holder's position when the click happens, not
        // the position it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that has been removed or is not yet laid out reports NO_POSITION and is
                // ignored, so the listener never receives -1.
                if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The array is used as given, so a null array fails here.
        return mDatas.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
