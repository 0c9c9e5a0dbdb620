/*
 * Shows a swipeable, full-screen gallery of images passed in the launching intent, opening at a
 * chosen position. onCreate builds one SmoothImageView per entry up front, loads each URL into it
 * with Picasso, and hands the finished list to an inner PagerAdapter that only attaches and
 * detaches those prebuilt views. The screen closes in two ways. A back press plays the current
 * view's transform-out animation and finishes once it completes. Two taps within the distance
 * window also close it; these are detected in each image's click listener and in onTouchEvent,
 * which share the downTimeOne timestamp.
 */
package com.quavovik.zhukeyunfu.ui.home.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.ImageUrlList;
import com.quavovik.zhukeyunfu.ui.widget.view.SmoothImageView;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 类说明 空间图片查看界面
 */

public class SpaceImageDetailActivity extends AppCompatActivity {
    /**
     * Holds only the most recently created view while the loop in onCreate runs; pages are always
     * read from imageSource instead.
     */
    SmoothImageView imageView = null;
    ArrayList<SmoothImageView> imageSource = null;
    /**
     * Double-tap window in milliseconds: a tap closes the screen only if it comes less than this
     * long after the previous one.
     */
    int distance=300;
    /**
     * Time of the last tap, written by both the click listeners and onTouchEvent; starting at 0
     * means the first click can never close the screen.
     */
    long  downTimeOne=0;

    private ArrayList<ImageUrlList> mDatas;
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    public ViewPager viewPager;
    private int mPosition;
    MyPagerAdapter adapter;

    private class MyPagerAdapter extends PagerAdapter {   //实现了ViewPagerAdapter  需要覆写四个方法

        @Override
        public boolean isViewFromObject(View view, Object object) {
            System.out.println("isViewFromObject");
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            System.out.println("getCount");
            return mDatas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("destroyItem==" + position);
            // Views stay in imageSource for the activity's lifetime, so destroying a page only
            // detaches it, and re-instantiating that position reuses the same object.
            container.removeView(imageSource.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageSource.get(position));
            System.out.println("instantiateItem===" + position + "====" + container.getChildCount());
            return imageSource.get(position);  //instantiateItem 该方法，要返回一个对象  这个可以是任何对象，但必须能使用它来重复定位页面。
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_viewpager_image);
        ImmersedStatusbarUtils.statusBarHide(this);

        viewPager = (ViewPager) this.findViewById(R.id.viewPager);

        // Requires the caller to pass an ArrayList of ImageUrlList under images; its size fixes
        // the page count.
        mDatas = (ArrayList<ImageUrlList>) getIntent().getSerializableExtra("images");

        imageSource =new ArrayList<SmoothImageView>();
        //ImageUrlList 为bean类

        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 0);

        // Builds every page before the adapter is set, so position i of imageSource always matches
        // entry i of mDatas.
        for (int  i = 0; i < mDatas.size(); i++) {
            imageView = new SmoothImageView(this);
            imageView.transformIn();


            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            //通过SmoothImageView加入动画效果

            Picasso.with(this).load(mDatas.get(i).getIMAGEURL()).placeholder(R.drawable.friends_circle_defeat_b).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    long currentTimeMillis=System.currentTimeMillis();
                    Log.e("SpaceImageDetailActi:","currentTimeMillis:"+currentTimeMillis+"downTimeOne:"+downTimeOne);
                    // 两次点击间隔小于 distance 时关闭
                    if ((currentTimeMillis-downTimeOne)<distance){
                        finish();
                        imageSource.get(viewPager.getCurrentItem()).transformOut();
                    }
                    // Recorded after the check so each tap is compared with the one before it.
                    downTimeOne=currentTimeMillis;
                }
            });


            imageSource.add(imageView);
        }
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Falls back to page 0 when no position extra is given.
        viewPager.setCurrentItem(mPosition);

    }

    @Override//监听触摸按下事件，两次按下间隔小于 distance 时关闭
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("SpaceImageDetailActi:","onTouchEvent.downTime:");



        if (event.getAction() == MotionEvent.ACTION_DOWN){
            long downTime=event.getDownTime();
            Log.e("SpaceImageDetailActi:","onTouchEvent.downTime:"+downTime+",,.downTimeOne:"+ downTimeOne);

            if (downTime-downTimeOne<distance){
                finish();
                imageSource.get(viewPager.getCurrentItem()).transformOut();
            }
            downTimeOne=downTime;
        }

        // Returning true consumes every touch event that reaches the activity.
        return true;
    }

    @Override
    public void onBackPressed(){
        Log.e("SpaceImageDetailActi:","onBackPressed");
        // The listener delays finish until the exit animation has played on the page currently
        // shown.
        imageSource.get(viewPager.getCurrentItem()).setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                finish();
            }
        });
        imageSource.get(viewPager.getCurrentItem()).transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the default window transition when closing, so only the image's own animation is
        // seen.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }
}
