/*
 * Full-screen photo viewer over the .jpg files of one album folder. init takes EXTRA_PATH from the
 * intent and cuts it down to a base name. loadAlbum then lists and sorts the folder, opens the
 * page whose file name contains that name, and shows an "n/total" counter. Page changes and
 * deletions keep the counter current, and when no photos are left, delete and share are disabled
 * and grayed out. A single tap on a photo hides or shows the top and bottom bars with a slide, and
 * back or take-photo close the screen.
 */
package com.quavovik.zhukeyunfu.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.renvoria.FileOperateUtil;
import com.renvoria.album.view.AlbumViewPager;
import com.renvoria.album.view.MatrixImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 相册预览Activity
 */
public class AlbumItemActivity extends WeikeBaseActivity implements MatrixImageView.OnSingleTapListener {
    private static final String TAG = "AlbumItemActivity";
    @Bind(R.id.albumviewpager)
    AlbumViewPager mViewPager;
    @Bind(R.id.photo_count)
    TextView mCountView;
    @Bind(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.root)
    View root;

    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.tv_share)
    TextView tv_share;

    private String mSaveRoot;
    private boolean isHide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or Android throws, so it
        // comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_item);
        // Binding must follow setContentView so the ids resolve. onDestroy undoes it with
        // ButterKnife.unbind.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        mSaveRoot = "test";

        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setOnSingleTapListener(this);
        Intent photoIntent = getIntent();
        // When the extra is absent, imagePath is null, the parsing is skipped, and imageName stays
        // null, so loadAlbum opens the first page.
        String imagePath = photoIntent.getStringExtra("EXTRA_PATH");
        String imageName = imagePath;
        if (!TextUtils.isEmpty(imagePath)) {
            File saveFile = new File(imagePath);
            imageName = saveFile.getName();
            // Only the last extension is removed, and only when the first dot is not at index 0.
            // For example, "IMG_01.jpg" becomes "IMG_01" and "a.b.jpg" becomes "a.b".
            if (imageName.indexOf(".") > 0) {
                imageName = imageName.substring(0, imageName.lastIndexOf("."));
            }
        }
        loadAlbum(mSaveRoot, imageName);
    }

    public void loadAlbum(String savePath, String imageName) {
        String picPath = FileOperateUtil.getFolderPath(this, 1, savePath);
        List<File> mFiles = FileOperateUtil.listFiles(picPath, ".jpg");
        List<File> files = new ArrayList<File>();
        // The listing is copied into a new list so a null result is treated as empty and the sort
        // has a list to work on.
        if (mFiles != null && mFiles.size() > 0) {
            files.addAll(mFiles);
        }
        // Sorting comes before the search so that index refers to positions in the same order the
        // pager shows.
        FileOperateUtil.sortList(files, false);

        if (files.size() > 0) {
            List<String> paths = new ArrayList<String>();
            int index = 0;
            for (File file : files) {
                // The match is a substring test, and when several files contain the name, the last
                // one wins. With no match, or a null name, index stays 0.
                if (imageName != null && file.getName().contains(imageName)) {
                    index = files.indexOf(file);
                }
                paths.add(file.getAbsolutePath());
            }

            mViewPager.setAdapter(mViewPager.new ViewPagerAdapter(paths));
            mViewPager.setCurrentItem(index);
            int totle = paths.size();
            // The int addition runs before the string join, so index 2 of 5 files shows "3/5".
            String countStr = index + 1 + "/" + totle;
            mCountView.setText(countStr);
        } else {
            // With an empty folder the pager gets no adapter. Delete and share are then disabled
            // so they cannot act on it.
            mCountView.setText("0/0");
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
            tv_share.setEnabled(false);
            tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.btn_take_photo, R.id.tv_delete, R.id.tv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break, so after closing the camera screen this case falls into iv_back
            // and also finishes this screen.
            case R.id.btn_take_photo:
                if (CameraLibraryActivity.instance != null) {
                    CameraLibraryActivity.instance.finish();
                }
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // A non-null result replaces the counter text. When that text is "0/0", the last
                // photo is gone and both actions are disabled.
                String itemCont = mViewPager.deleteCurrentPath();
                if (itemCont != null) {
                    mCountView.setText(itemCont);
                    if (itemCont.equals("0/0")) {
                        tv_delete.setEnabled(false);
                        tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                        tv_share.setEnabled(false);
                        tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                    }
                }
                break;
            case R.id.tv_share:
                AppApplication.showShare(this, "\u624b\u73af\u6447\u4e00\u6447\u62cd\u7167\u5c31\u662f\u70ab",root);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSingleTap() {
        // isHide starts false, so the first tap hides the bars and the next one shows them again.
        isHide = !isHide;
        if (isHide) {
            // The top bar slides up and the bottom bar slides down by each view's width, then
            // both stay invisible. The animation is not kept after it ends, because a view that
            // still holds an animation takes touches even when invisible.
            TranslateAnimation rl_anim = new TranslateAnimation(0, 0, 0, -rl_topbar.getWidth());
            rl_anim.setDuration(300);
            rl_anim.setFillAfter(false);
            TranslateAnimation ll_anim = new TranslateAnimation(0, 0, 0, ll_bottom.getWidth());
            ll_anim.setDuration(300);
            ll_anim.setFillAfter(false);
            rl_topbar.startAnimation(rl_anim);
            ll_bottom.startAnimation(ll_anim);
            rl_topbar.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.INVISIBLE);
        } else {
            TranslateAnimation rl_anim = new TranslateAnimation(0, 0, -rl_topbar.getWidth(), 0);
            rl_anim.setDuration(300);
            rl_anim.setFillAfter(true);
            TranslateAnimation ll_anim = new TranslateAnimation(0, 0, ll_bottom.getWidth(), 0);
            ll_anim.setDuration(300);
            ll_anim.setFillAfter(true);
            // The bars become visible before their animations start, so they are seen sliding back
            // in. Keeping the end state only holds them at their laid-out position.
            rl_topbar.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            rl_topbar.startAnimation(rl_anim);
            ll_bottom.startAnimation(ll_anim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResume();
    }

    /**
     * Keeps the 1-based counter in step with swipes. For example, page 0 of 4 shows "1/4".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            if (mViewPager.getAdapter() != null) {
                String countStr = pos + 1 + "/" + mViewPager.getAdapter().getCount();
                mCountView.setText(countStr);
            } else {
                // This branch matches loadAlbum's empty case, so the counter and disabled buttons
                // look the same wherever an empty album is found.
                mCountView.setText("0/0");
                tv_delete.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                tv_share.setEnabled(false);
                tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
            }
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int pos) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // TAG is the analytics page name, and onPause ends the same page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
