/*
 * Shows one recorded run, read from the intent extra "recorditem", as numbers and as a route on an
 * AMap map, and lets the user share a picture of it. onCreate binds the views, hands
 * savedInstanceState to the MapView, reads the record, and then init fills the stat fields and
 * registers the map-loaded listener. Later, onMapLoaded draws the route, markers and camera fit.
 * The share button asks the map for a screenshot, and the screenshot callback draws the stats
 * panel over its bottom before passing it to the share call.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.bean.PathRecord;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

public class MapShowActivity extends WeikeBaseActivity implements AMap.OnMapScreenShotListener,
        AMap.OnMapLoadedListener {

    private static final String TAG = "MapShowActivity";
    private AMap aMap;
    private MapView mapView;
    private Marker mMarker;

    @Bind(R.id.tv_time_info)
    TextView tv_time_info;
    @Bind(R.id.ll_sport_info)
    LinearLayout ll_sport_info;
    @Bind(R.id.tv_distance3)
    TextView tv_distance3;
    @Bind(R.id.tv_time3)
    TextView tv_time3;
    @Bind(R.id.tv_speed3)
    TextView tv_speed3;
    @Bind(R.id.tv_expend)
    TextView tv_expend;
    @Bind(R.id.tv_km2)
    TextView tv_km2;

    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    /**
     * Set once in onCreate; init and getBounds dereference it without a check, so the extra has to
     * carry a record.
     */
    private PathRecord mrecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#1D293D"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapshow);
        ButterKnife.bind(this);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets its own onCreate with the saved state before init calls getMap;
        // onResume, onPause and onDestroy forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);

        mrecord = getIntent().getParcelableExtra("recorditem");

        init();
        setNumber();
    }

    private void setNumber() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(typeface);
        tv_speed3.setTypeface(typeface);
        tv_time3.setTypeface(typeface);
        tv_expend.setTypeface(typeface);
        tv_time_info.setTypeface(typeface);
        tv_km2.setTypeface(typeface);

    }


    /**
     * 初始化AMap对象并显示运动数据
     */
    private void init() {

        initTitleBar();

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
        }
        tv_time_info.setText(mrecord.getDate());
        // Distance is a string treated as meters and divided by 1000, so "5000" shows 5.00.
        // tv_expend gets km times 60 times 1.036, cast to int: 5000 gives 310.8 and shows 310.
        tv_distance3.setText(String.format("%.2f",Float.parseFloat(mrecord.getDistance())/1000));
        tv_expend.setText(String.valueOf((int) (Float.parseFloat(mrecord.getDistance())/1000*60*1.036)));
        // The int cast drops fractional seconds. For 3725 seconds: h = 1, m = 62 % 60 = 2, s =
        // 3725 % 3600 % 60 = 5, shown as 01:02:05.
        long seconds = (int) Float.parseFloat(mrecord.getDuration());
        long h = (seconds/3600);
        long m = (seconds/60)%60;
        long s = (seconds%3600)%60;
        String time = String.format("%02d:%02d:%02d", h,m,s);
        tv_time3.setText(time);
        float distance = Float.parseFloat(mrecord.getDistance());
        // Speed is distance × 3600 / (seconds × 1000), in km per hour for meters: 5000 over 3725 s
        // gives 4.83. The numerator is a float, so zero seconds yields Infinity rather than an
        // exception.
        String speedStr = String.format("%.2f",distance * 3600.0f / (seconds*1000));
        tv_speed3.setText(speedStr);



    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setBackground(0xFF163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);

        // AMap answers the screenshot request through the onMapScreenShot callbacks on this
        // activity.
        mCommonTopBar.setUpImgOption(R.drawable.share,new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                aMap.getMapScreenShot(MapShowActivity.this);
            }
        });
    }


    /**
     * Returns a new ARGB_8888 bitmap the size of background, or null when background is null. The
     * background is drawn at the origin and the foreground is centered on its bottom edge: a
     * 1080×1920 background with a 1000×300 foreground puts it at x = 40, y = 1620.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        // create the new blank bitmap
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        // draw bg into
        cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入bg
        // draw fg into
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, bgHeight - fgHeight, null);// 底部居中画入fg
        // save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 恢复
        return newbmp;
    }

    /**
     * Renders a view through its drawing cache and returns a bitmap made from it, or null when no
     * cache was built. The cache flag and cache background color are saved, set to allow caching
     * on a transparent background, and restored after. An old cache built with a nonzero color is
     * destroyed first so it gets rebuilt.
     */
    public static Bitmap getViewBitmap(View v){
        v.clearFocus();
        v.setPressed(false);
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        if(color!=0){
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if(cacheBitmap == null){
            return null;
        }
        // Made before destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }




    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("MapShowActivity"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("MapShowActivity");
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        Bitmap btSrc = bitmap;//获取地图截图成功
        Bitmap btDest = getViewBitmap(ll_sport_info);//我要合并的view

        Bitmap sharebmp = combineBitmap(btSrc, btDest);
        AppApplication.showShareImg(MapShowActivity.this,sharebmp);


    }

    @Override
    public void onMapLoaded() {

        // Runs once the map reports it has loaded, via the listener set in init, and draws nothing
        // for a record with no path points.
        if (mrecord != null&&mrecord.getPathline().size()>0) {

            aMap.addPolyline(new PolylineOptions().color(Color.parseColor("#E91E63")).
                    addAll(mrecord.getPathline()));

            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getStartpoint()).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
            aMap.addMarker(new MarkerOptions()
                    .position(mrecord.getEndpoint()).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));

            // The camera fits every path point into a box two thirds of the screen each way, with
            // padding 50. The integer division comes first, so a 1080 px width gives 1080 / 3 * 2
            // = 720. An exception from the move is only printed, and the drawn route stays.
            try {
                //移动镜头以显示整条轨迹。
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(),(int)(getResources().getDisplayMetrics().widthPixels)/3*2, (int)(getResources()
                        .getDisplayMetrics().heightPixels)/3*2,50));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{

            Log.i("MY","mrecord == null");
        }

    }

    /**
     * One include per path point yields the smallest bounds holding the whole line.
     */
    private LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mrecord.getPathline().size(); i++) {
            b.include(mrecord.getPathline().get(i));
        }
        return b.build();
    }
}
