/*
 * Full-screen image viewer built in code. A black frame holds a ViewPager, with a counter pinned
 * at top center. The pager's adapter makes one ImageView per page, loads it with Glide from the
 * given list and removes it when the pager drops the page. A page-change listener keeps the
 * counter in step. The adapter reads the list on each call, so the list should keep the same
 * contents while the dialog is shown.
 */
package com.quavovik.zhukeyunfu.ui.widget.imagedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen black dialog that pages through pictures (paths or URLs) with a "n/total" counter;
 * a tap on a picture closes it.
 */
public class ShowImagesDialog extends Dialog {

    public ShowImagesDialog(Context context, final List<String> urls) {
        // The fullscreen black theme gives the dialog the whole screen with no status or title
        // bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 16dp below the top, e.g. 48 px at density 3.0.
        lp.topMargin = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // a key only when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any picture closes the whole dialog.
                        dismiss();
                    }
                });
                // Each string is loaded as given, so both file paths and URLs work.
                Glide.with(container.getContext()).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager no longer keeps are removed from the container, so only nearby
                // pages hold an image view.
                container.removeView((View) object);
            }
        });
        // Set once up front, since onPageSelected does not fire for the first page; an empty list
        // shows 0/0.
        counter.setText(urls.isEmpty() ? "0/0" : "1/" + urls.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from zero, so page 0 of 5 shows 1/5.
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
    }
}
