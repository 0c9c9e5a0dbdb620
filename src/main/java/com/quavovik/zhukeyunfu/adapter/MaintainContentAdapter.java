/*
 * Shows maintenance items as outlined tags in a RecyclerView, one item_maintain_content row per
 * MaintainInfoBean. In normal mode, JUSHANGCU picks one of fifteen border colors in seven-day
 * bands, and the text takes that color only while the bean is selected. In success mode, chosen
 * through the two-argument constructor, every tag gets a fixed success shape with dark text
 * instead. Tapping a row flips the bean's selected flag in place and then calls the registered
 * listener; the new look appears only when the row is bound again.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.MaintainInfoBean;

import java.util.List;

public class MaintainContentAdapter extends RecyclerView.Adapter<MaintainContentAdapter.MyViewHolder> {
    public static final String ADD_PICTURE = "addPicture";

    private static final String TAG = "PictureAdapter";
    private Context mContext;
    private List<MaintainInfoBean> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed at construction; when true, onBindViewHolder skips the day-based coloring and the
     * selection highlight.
     */
    private boolean isSuccess = false;

    public MaintainContentAdapter(Context context) {
        this.mContext = context;
    }

    public MaintainContentAdapter(Context context, boolean isSuccess) {
        this.mContext = context;
        this.isSuccess = isSuccess;
    }

    /**
     * Stores the list by reference, so the selected flags that clicks toggle are written into the
     * caller's own bean objects.
     */
    public void addList(List<MaintainInfoBean> mList) {
        this.mList = mList;
        if (this.mList != null)
            Log.e(TAG, "addList:mList.size()" + this.mList.size());
        notifyDataSetChanged();
    }

    /**
     * Drops the list and notifies the view, so the list shows empty.
     */
    public void cleardata() {
        mList = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_maintain_content, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MaintainInfoBean databean = mList.get(position);
        if (isSuccess) {
            successTextViewStyle(holder.tvContent);
        } else {
            // JUSHANGCU must be a decimal integer string, because setTextViewColor parses it.
            setTextViewColor(holder.tvContent, databean.getJUSHANGCU(), databean.isSelected());
        }
        holder.tvContent.setText(databean.getMAINTAINAME());
        //设置监听事件
        if (mOnItemClickListener != null) {
            // The flag is toggled before the listener runs, so the listener already sees the new
            // selected value. Nothing here re-binds the row, so its color changes only after the
            // row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    if (databean.isSelected()) {
                        databean.setSelected(false);
                    } else {
                        databean.setSelected(true);
                    }
                    mOnItemClickListener.onItemClick(holder.tvContent, position);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        Log.e(TAG, "getItemViewType222------" + position);
        return position;
    }

    @Override
    public int getItemCount() {
        if (null != mList) {
            Log.e(TAG, "getItemCount:mList.size()" + mList.size());
            return mList.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;


        public MyViewHolder(View view) {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TextView view, int position);
    }

    /**
     * 维护内容设置样式
     *
     * @param view
     */
    private void successTextViewStyle(TextView view) {
        // Replaces the background outright, so rows in success mode never reach the
        // GradientDrawable cast in setBgStyle.
        view.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        view.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_rect_success));
    }

    /**
     * Maps a day count to a border color in seven-day bands: 7 or less, then 8–14, 15–21 and so on
     * up to 92–98, then above 98. Zero and negative values fall in the first band. For example,
     * "30" parses to 30, fails the first four tests and lands in the 29–35 band, while "99"
     * reaches the last branch. Integer.parseInt throws NumberFormatException for null or
     * non-numeric input, so no style is applied then.
     */
    public void setTextViewColor(TextView view, String day, boolean selected) {
        int maintenanceDay = Integer.parseInt(day);
        if (maintenanceDay <= 7) {
            setBgStyle(view, "#A4F893", selected);
        } else if (maintenanceDay > 7 && maintenanceDay <= 14) {
            setBgStyle(view, "#99F139", selected);
        } else if (maintenanceDay > 14 && maintenanceDay <= 21) {
            setBgStyle(view, "#75C30F", selected);
        } else if (maintenanceDay > 21 && maintenanceDay <= 28) {
            setBgStyle(view, "#D9EB24", selected);
        } else if (maintenanceDay > 28 && maintenanceDay <= 35) {
            setBgStyle(view, "#DDE086", selected);
        } else if (maintenanceDay > 35 && maintenanceDay <= 42) {
            setBgStyle(view, "#E4DC05", selected);
        } else if (maintenanceDay > 42 && maintenanceDay <= 49) {
            setBgStyle(view, "#F3C96F", selected);
        } else if (maintenanceDay > 49 && maintenanceDay <= 56) {
            setBgStyle(view, "#F79B42", selected);
        } else if (maintenanceDay > 56 && maintenanceDay <= 63) {
            setBgStyle(view, "#FF9711", selected);
        } else if (maintenanceDay > 63 && maintenanceDay <= 70) {
            setBgStyle(view, "#FD876B", selected);
        } else if (maintenanceDay > 70 && maintenanceDay <= 77) {
            setBgStyle(view, "#FB6441", selected);
        } else if (maintenanceDay > 77 && maintenanceDay <= 84) {
            setBgStyle(view, "#F9451B", selected);
        } else if (maintenanceDay > 84 && maintenanceDay <= 91) {
            setBgStyle(view, "#FF3101", selected);
        } else if (maintenanceDay > 91 && maintenanceDay <= 98) {
            setBgStyle(view, "#E80717", selected);
        } else if (maintenanceDay > 98) {
            setBgStyle(view, "#BE0512", selected);
        }
    }

    /**
     * The view's background must already be a GradientDrawable from the layout, or the cast throws
     * ClassCastException. The band color always goes on a 1-pixel stroke; the text uses it only
     * when selected and otherwise falls back to a fixed gray.
     */
    private void setBgStyle(TextView view, String color, boolean selected) {
        GradientDrawable myGrad = (GradientDrawable) view.getBackground();
        if (selected) {
            view.setTextColor(Color.parseColor(color));
        } else {
            view.setTextColor(Color.parseColor("#ff797979"));
        }
        myGrad.setStroke(1, Color.parseColor(color));
    }

}
