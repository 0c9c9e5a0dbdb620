/*
 * Lists the .jpg pictures in the image folder for the "test" save root as a grid of square cells,
 * and shows an empty-state view when there are none. The list is reread in every onResume, so
 * pictures added or deleted on other screens appear on return. Each cell shows the same-named file
 * from the thumbnail folder when it exists, and otherwise a downsampled decode of the picture
 * itself. A tap passes the picture's absolute path to AlbumItemActivity in the EXTRA_PATH extra,
 * and the static instance points to this screen while it lives.
 */
package com.quavovik.zhukeyunfu.ui.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.renvoria.FileOperateUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the pictures the camera stored under the "test" root, newest first, in a grid; a tap opens
 * AlbumItemActivity on that picture.
 */
public class CameraLibraryActivity extends WeikeBaseActivity {

    private static final String TAG = "CameraLibraryActivity";
    /** The open album; AlbumItemActivity closes it when the user goes back to the camera. */
    public static CameraLibraryActivity instance;

    /**
     * Subfolder name passed to every getFolderPath call. The image and thumbnail folders both use
     * it, so a thumbnail pairs with its picture by file name.
     */
    private String mSaveRoot = "test";
    private final List<File> mFiles = new ArrayList<>();
    private GridView mGridView;
    private View mEmptyView;
    private PictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_camera_library);
        mGridView = (GridView) findViewById(R.id.gv_camera_library);
        mEmptyView = findViewById(R.id.tv_camera_library_empty);
        mAdapter = new PictureAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CameraLibraryActivity.this, AlbumItemActivity.class);
                // The position indexes mFiles directly, which holds because the adapter's rows are
                // exactly mFiles in order.
                intent.putExtra("EXTRA_PATH", mFiles.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initTitleBar() {
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        topBar.setUpNavigateMode();
        topBar.setTitle("相册");
    }

    /** Pictures may have been taken or deleted meanwhile, so the list is read on every resume. */
    private void loadPictures() {
        mFiles.clear();
        // A null result from listFiles is treated as no pictures.
        List<File> files = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, FileOperateUtil.TYPE_IMAGE, mSaveRoot), ".jpg");
        if (files != null) {
            mFiles.addAll(files);
        }
        // The adapter is notified after the list is refilled, and the empty view shows only when
        // nothing was found.
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, and only a newly created ImageView gets its size and scale type
            // set.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(CameraLibraryActivity.this);
                // Cells are square and a third of the screen width; for example, a 1080 px wide
                // screen gives 360 by 360 cells. The column count itself comes from the layout.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            File picture = mFiles.get(position);
            // The thumbnail is looked up in the thumbnail folder under the picture's own file
            // name.
            File thumbnail = new File(FileOperateUtil.getFolderPath(CameraLibraryActivity.this,
                    FileOperateUtil.TYPE_THUMBNAIL, mSaveRoot), picture.getName());
            if (thumbnail.exists()) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getAbsolutePath()));
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inSampleSize 4 the picture decodes at a quarter of its width and height, so
                // 4000 by 3000 becomes 1000 by 750, one sixteenth of the pixels.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath(), options));
            }
            return imageView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPictures();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so an album opened later, before this
        // one is destroyed, keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
