/*
 * Builds each card in code as a vertical LinearLayout with an image on top and a one-line title
 * below, and reuses recycled cards. Each card is filled from one BirdPage.DataBean. Pictures load
 * through Picasso from IMGURL, and a default drawable shows while loading or when there is no URL.
 * A null list counts as empty.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.BirdPage;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Cards of the training topics in the horizontal list of the first-aid page: picture and title.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BirdPage.DataBean> mDatas;

    public HorizontalListViewAdapter(Context context, List<BirdPage.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so the list shows nothing instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list, and it expects a position below
        // getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because every view this method returns is such a card.
        LinearLayout card = (LinearLayout) convertView;
        if (card == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (6 * density);
            card = new LinearLayout(mContext);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setPadding(pad, pad, pad, pad);
            // Card width is fixed at 120 dp and image height at 80 dp; for example, at density 2
            // these are 240 px and 160 px.
            card.setLayoutParams(new ViewGroup.LayoutParams((int) (120 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
            TextView title = new TextView(mContext);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(14);
            title.setTextColor(0xFF333333);
            title.setSingleLine(true);
            card.addView(title);
        }
        BirdPage.DataBean item = mDatas.get(position);
        // Children are found by index, in the order they were added above: 0 is the image and 1 is
        // the title. Changing the build order breaks these casts.
        ImageView image = (ImageView) card.getChildAt(0);
        // A null or empty URL sets the default picture directly, so a recycled card does not keep
        // the picture of its previous row.
        if (TextUtils.isEmpty(item.getIMGURL())) {
            image.setImageResource(R.drawable.friends_circle_defeat_b);
        } else {
            Picasso.with(mContext).load(item.getIMGURL()).placeholder(R.drawable.friends_circle_defeat_b).into(image);
        }
        ((TextView) card.getChildAt(1)).setText(item.getTITLE());
        return card;
    }
}
