/*
 * Shows a list of file paths as pages. ViewPagerAdapter builds a MatrixImageView per page, decodes
 * the file at a reduced size and hands each page the pager's single-tap listener.
 * deleteCurrentPath removes the current path from the adapter's list, deletes the file and its
 * thumbnail, and refreshes the pages. The adapter keeps the caller's list object itself, so
 * removals also show in the caller's list.
 */
package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

/**
 * Pager over the album's pictures, one zoomable page per file path.
 */
public class AlbumViewPager extends ViewPager {

    /**
     * Read when a page is built, so pages that already exist keep the listener they were given.
     */
    private MatrixImageView.OnSingleTapListener mSingleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    /**
     * Deletes the picture shown (and its thumbnail) and returns the new "n/total" text, "0/0" when
     * none is left, or null when there is nothing to delete.
     */
    public String deleteCurrentPath() {
        if (!(getAdapter() instanceof ViewPagerAdapter) || getAdapter().getCount() == 0) {
            return null;
        }
        ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
        int index = getCurrentItem();
        File file = new File(adapter.paths.remove(index));
        // Mirrors the FileOperateUtil layout: root/image/name maps to root/thumbnail/name.
        File thumbnail = new File(new File(file.getParentFile().getParentFile(), "thumbnail"), file.getName());
        file.delete();
        thumbnail.delete();
        adapter.notifyDataSetChanged();
        if (adapter.paths.isEmpty()) {
            return "0/0";
        }
        // Stays on the same index, which now holds the next picture, or steps back when the last
        // one was removed. Deleting picture 5 of 5 shows "4/4".
        index = Math.min(index, adapter.paths.size() - 1);
        setCurrentItem(index, false);
        return (index + 1) + "/" + adapter.paths.size();
    }

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Package-visible so that deleteCurrentPath can remove from it.
         */
        final List<String> paths;

        public ViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and rebuild every page on notifyDataSetChanged, so a deleted
            // picture does not stay on screen.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(container.getContext());
            image.setOnSingleTapListener(mSingleTapListener);
            image.setImageBitmap(decode(paths.get(position)));
            container.addView(image, new LayoutParams());
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private Bitmap decode(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image size into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while, after one more halving, the width would still be at least
            // 1080 or the height at least 1920. For a 4000x3000 photo this gives 2 (2000x1500),
            // because 1000 < 1080 and 750 < 1920.
            while (options.outWidth / (sample * 2) >= 1080 || options.outHeight / (sample * 2) >= 1920) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
