/*
 * Shows a full-screen, swipeable introduction of three image pages with a caption and a row of
 * indicator dots. onCreate fills the image and caption arrays, then initPoints builds one dot per
 * image, sets the initial caption and dot, attaches the pager adapter and registers the activity
 * as page listener. onPageSelected keeps the caption and dots in step with the visible page. The
 * two buttons open either the device scan screen or the main screen, and each closes this
 * activity.
 */
package com.quavovik.zhukeyunfu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.ui.device.DeviceScanActivity;

@SuppressLint("ResourceAsColor")
public class GuiderActivity extends WeikeBaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = "GuiderActivity";
    @Bind(R.id.guider_vp)
    ViewPager guider_vp;
    @Bind(R.id.guider_tv_describe)
    TextView guider_tv_describe;
    @Bind(R.id.guider_buied)
    TextView guider_buied;
    @Bind(R.id.guider_tv_enter)
    TextView guider_tv_enter;
    @Bind(R.id.guider_ll_point)
    LinearLayout guider_ll_point;

    /**
     * Holds the most recently created GuiderActivity, assigned at the end of onCreate, so other
     * code can reach it statically.
     */
    public static GuiderActivity instance;

    public static void startGuiderActivity(Context context) {
        Intent intent = new Intent(context, GuiderActivity.class);
        context.startActivity(intent);
    }

    /**
     * picRes sets both the page count and the dot count. textRes is indexed by the same positions,
     * so it must be at least as long as picRes.
     */
    int[] picRes;
    int[] textRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //给图片资源数组赋值
        picRes = new int[]{R.drawable.guider_1, R.drawable.guider_2, R.drawable.guider_3};
        //给文字描述数组赋值
        textRes = new int[]{R.string.guider_describe1, R.string.guider_describe2, R.string.guider_describe1};
        //初始化点
        initPoints();
        // By this point initPoints has used both arrays and the bound views.
        instance = this;

    }

    /**
     * Creates one dot per picture, each tagged with its index. LinearLayout.LayoutParams sizes are
     * in pixels, so every dot is 15 by 15 px with a 10 px gap on its left. The first dot and the
     * first caption are set by hand because the page listener is registered only after this setup.
     */
    private void initPoints() {
        for (int i = 0; i < picRes.length; i++) {
            ImageView point = new ImageView(this);
            point.setTag(i);//设置下标
            point.setImageResource(R.drawable.point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 10;
            point.setLayoutParams(params);
            guider_ll_point.addView(point);
        }
        //初始化底部白点的第一个
        ImageView childAt = (ImageView) guider_ll_point.getChildAt(0);
        // getChildAt(0) returns null when picRes is empty, so at least one picture is required
        // here.
        childAt.setImageResource(R.drawable.point_selected);
        //初始化顶部，第一个text
        guider_tv_describe.setText(getString(textRes[0]));

        //vp的初始化配置
        guider_vp.setAdapter(pagerAdapter);//设置适配器
        // The pager starts on page 0 to match the dot and caption set above.
        guider_vp.setCurrentItem(0);
        //给vp添加页面监听器
        guider_vp.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * vp 位置改变的监听方法
     */
    @Override
    public void onPageScrolled(int position, float v, int position1) {

    }

    /**
     * Visits every dot, highlighting the one at the selected position and resetting the others.
     * For example, position 1 sets textRes[1] as the caption, marks dot 1 selected and marks dots
     * 0 and 2 normal.
     */
    @Override
    public void onPageSelected(int position) {
        // Writes the selected page to standard output.
        System.out.println("position=" + position);
        for (int i = 0; i < picRes.length; i++) {
            if (i == position) {
                //滑到这页的时候，设置相应的顶部文字
                guider_tv_describe.setText(getString(textRes[i]));
                //滑到这页时，相应的圆点高亮
                ImageView highpoint = (ImageView) guider_ll_point.getChildAt(i);
                highpoint.setImageResource(R.drawable.point_selected);

            } else {
                //没滑到本页，则相应的圆点无高亮
                ImageView normalpoint = (ImageView) guider_ll_point.getChildAt(i);
                normalpoint.setImageResource(R.drawable.point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    //设置vp的适配器
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        // The adapter is created as a field initializer, while picRes is still null. It works only
        // because the pager first asks for the count after setAdapter in initPoints, when picRes
        // has been assigned.
        @Override
        public int getCount() {
            return picRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {

            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView stretched to fill the pager. It is added to the
            // container and then returned as the key for that position.
            ImageView iv = new ImageView(container.getContext());
            iv.setImageResource(picRes[position]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片的缩放模式，铺满整个vp
            container.addView(iv);

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    };

    @Override
    @OnClick({R.id.guider_buied, R.id.guider_tv_enter})
    public void onClick(View view) {
        // Both branches start the next screen and then call finish, so pressing back does not
        // return to the guide. The enter branch first gives its own button the buttonsure
        // background and clears the buy button's background.
        switch (view.getId()) {
            case R.id.guider_buied:
                Intent btIntent = new Intent(this, DeviceScanActivity.class);
                startActivity(btIntent);
                finish();
                break;
            case R.id.guider_tv_enter:
                guider_tv_enter.setBackgroundResource(R.drawable.buttonsure);
                guider_buied.setBackground(null);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

}
