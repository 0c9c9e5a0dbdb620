/*
 * Records a running route on an AMap map and shows the live distance and, when the run ends, a
 * summary. AMap calls activate to start a 2-second high-accuracy location client, and each fix
 * comes back to onLocationChanged. That method filters the fix, appends it to both the PathRecord
 * and the polyline, recomputes distance and speed, posts an event and redraws the line. A separate
 * Android GPS status listener keeps aversnr, the average signal strength, up to date. No point is
 * recorded while aversnr is below 5. Elapsed time arrives from RecordFragment through EventBus.
 * complete() then fixes the end time, saves the record to the database and shows the result panel,
 * whose share button combines a map screenshot with that panel.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.PathRecord;
import com.quavovik.zhukeyunfu.db.DbAdapter;
import com.quavovik.zhukeyunfu.model.HRModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.fragment.RecordFragment;
import com.quavovik.zhukeyunfu.ui.widget.view.GpsRssiView;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 跑步地图界面：定位、绘制轨迹并保存运动记录
 */
@SuppressLint("NewApi")
public class MapActivity extends FragmentActivity implements LocationSource, AMapLocationListener, AMap.OnMapScreenShotListener {
    @Bind(R.id.rl_map_top)
    RelativeLayout rl_map_top;//地图界面头部视图
    @Bind(R.id.tv_distance2)
    TextView tv_distance2;//运动中距离
    @Bind(R.id.tv_time2)
    TextView tv_time2;//运动中时间
    @Bind(R.id.show_run)
    RelativeLayout show_run;//运动中显示的视图
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;//地图结束页面的头部视图
    @Bind(R.id.ll_sport_info)
    LinearLayout ll_sport_info;//运动结果信息视图
    @Bind(R.id.rl_time_info)
    RelativeLayout rl_time_info;//显示时间日期
    @Bind(R.id.tv_time_info)
    TextView tv_time_info;//运动时间
    @Bind(R.id.tv_distance3)
    TextView tv_distance3;//运动距离
    @Bind(R.id.tv_time3)
    TextView tv_time3;//运动中时间
    @Bind(R.id.tv_speed3)
    TextView tv_speed3;//运动速度
    @Bind(R.id.tv_expend)
    TextView tv_expend;//消耗
    @Bind(R.id.tv_km)
    TextView tv_km;//km
    @Bind(R.id.tv_km2)
    TextView tv_km2;//km
    @Bind(R.id.cv_rssi)
    GpsRssiView cv_rssi;//gps信号强度
    private MapView mapView;
    private AMap aMap;
    private PolylineOptions mPolyoptions;
    /**
     * Counts fixes rejected by the jump filter in onLocationChanged since the last forced
     * acceptance. It is reset to 0 only when the third one is kept.
     */
    private int dev;
    private static final String TAG = "Activity";//用在UMeng 手动写入活动页面名字
    private OnLocationChangedListener mListener;//定位的监听
    private AMapLocationClient mlocationClient;//地图的定位客户端
    private AMapLocationClientOption mLocationOption;//地图定位客户端参数
    /**
     * Set once in initMap. It is the base for the live average speed and the saved duration.
     */
    private long starttime;
    private PathRecord record;//一个PathRecord对象，包括（LatLng对象的list，时间，距离，平均速度，起始点，终点，轨迹名称）
    private RecordFragment recordfragment;//运动中
    private DbAdapter DbHepler;
    /**
     * Latest accepted fix, used to recentre the camera. It stays null until the first successful
     * fix.
     */
    private LatLng now_location;
    private String time;
    /**
     * Result of AMapUtils.calculateArea for the previous and the new point. It is compared against
     * 50 to decide whether the new point is kept.
     */
    private float deviation;
    private LatLng lastLatlng;
    /**
     * Set in complete() just before saverecord, which derives the duration and speed from it.
     */
    private long endtime;
    /**
     * Path length in metres, updated on every recorded fix. complete() reads it for the summary
     * fields.
     */
    public static float distance_gaode;
    /**
     * Copied from RecordFragment.endTime on each RUN_TIMING event. It is the divisor for the
     * summary speed.
     */
    private long totaltime;


    /**
     * Request code passed with the location permission request in initPermission.
     */
    public static final int REQUEST_CODE_LOCATION = 123;
    /**
     * GPS信息：
     * 1.需要根据信号强度显示打勾数
     * 2.有卫星数已经有了
     */
    private LocationManager locationManager;
    /**
     * Satellites used in the current fix. It is cleared and refilled on each satellite status
     * event.
     */
    private List<GpsSatellite> gpsSatellites;
    private int aversnr;//平均信号值，根据这个值来跟信号轮盘对应
    /**
     * Turns GPS satellite status into a 0 to 5 signal level on cv_rssi. Only
     * GPS_EVENT_SATELLITE_STATUS does any work; the other events are only logged.
     */
    private GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.w(TAG, "定位启动");
                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.w(TAG, "定位结束");
                    break;
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.w(TAG, "第一次定位");
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.w(TAG, "卫星状态改变");
                    gpsSatellites.clear();//清空
                    // aversnr is reset before the permission check. Without fine location
                    // permission it therefore stays 0, and onLocationChanged records no points.
                    aversnr = 0;//每次更新的时候都清空平均值（虽然在每次要循环的数据中会清空。。。）
                    if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    GpsStatus status = locationManager
                            .getGpsStatus(null); // 取当前状态
                    int maxSatellites = status.getMaxSatellites();
                    Log.i("zgy", "maxSatellites:" + maxSatellites);
                    Iterator<GpsSatellite> iters = status.getSatellites()
                            .iterator();
                    gpsCount = 0;
                    // Only satellites used in the fix are counted and averaged.
                    while (iters.hasNext() && gpsCount <= maxSatellites) {
                        GpsSatellite s = iters.next();
                        if (s.usedInFix()) {
                            gpsSatellites.add(s);
                            gpsCount++;
                        }
                    }
                    Log.i("zgy", "搜索到：" + gpsCount + "颗卫星");
                    snrsum = 0;
                    for (GpsSatellite tmpgpsSatellite : gpsSatellites) {
                        // snrsum is an int, so each float SNR is truncated as it is added. For
                        // SNRs 22.5, 18 and 30 the sum is 22, then 40, then 70, and 70 / 3 gives
                        // aversnr 23.
                        snrsum += tmpgpsSatellite.getSnr();
                        Log.i("zst", "snr:" + tmpgpsSatellite.getSnr());
                    }
                    if (gpsSatellites.size() != 0)
                        aversnr = (snrsum / gpsSatellites.size());
                    Log.i("zgy", "\naversnr" + aversnr + "\nsnrsum" + snrsum + "\ngpsSatellites.size()" + gpsSatellites.size());
                    // With an average below 5 the level is set to 0 and the method returns without
                    // posting GPS_COUNT.
                    if (aversnr < 5)
                    {
                        cv_rssi.setRssi(0);
                        return;
                    }
                    // Each band is 5 wide. For example, 23 falls in the 20 to 24 band and gives
                    // level 4, and anything at 25 or above gives 5.
                    if (aversnr >= 25)
                        cv_rssi.setRssi(5);
                    else if (aversnr >= 20)
                        cv_rssi.setRssi(4);
                    else if (aversnr >= 15)
                        cv_rssi.setRssi(3);
                    else if (aversnr >= 10)
                        cv_rssi.setRssi(2);
                    else if (aversnr >= 5)
                        cv_rssi.setRssi(1);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.GPS_COUNT));
                    break;
            }
        }
    };
    /**
     * Registered with the GPS provider in onResume. Its callbacks only log or query, but the
     * registration keeps the GPS provider running, which is what feeds the satellite status
     * listener.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 位置状态发生改变
            switch (status) {
                // GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.w(TAG, "当前GPS状态为可见状态");
                    break;
                // GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.w(TAG, "当前GPS状态为服务区外状态");
                    break;
                // GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.w(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // GPS开启时
            if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.getLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            Log.w(TAG, "时间：" + location.getTime());
            Log.w(TAG, "经度：" + location.getLongitude());
            Log.w(TAG, "纬度：" + location.getLatitude());
            Log.w(TAG, "海拔：" + location.getAltitude());
        }
    };
    /**
     * Number of used satellites found in the last status event.
     */
    public int gpsCount;
    public int snrsum;//卫星信噪比总和

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        // ButterKnife.bind must come before setNumber and any other use of the bound views.
        // mapView.onCreate must run before initMap calls getMap.
        super.onCreate(arg0);
        Log.i("zgy", "onCreate");
        setContentView(R.layout.activity_basicmap);
        // Marks the run unfinished, so onKeyDown blocks the back key until complete() sets this
        // flag to true.
        AppApplication.iscompleted = false;//设置为未完成

        ButterKnife.bind(this);//绑定
        EventBus.getDefault().register(this);//注册
        initFragment();//初始化运动fragment
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(arg0);
        initMap();//初始化地图
        initpolyline();//初始化折线
        initGPS();//初始化gps
        setNumber();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);  //false：不自动采集页面。
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    //设置数字字体
    private void setNumber() {
        //assets目录下存放字库的文件地址
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        // Applies the same asset font to every numeric text view.
        tv_distance3.setTypeface(typeFace);
        tv_distance2.setTypeface(typeFace);
        tv_speed3.setTypeface(typeFace);
        tv_time2.setTypeface(typeFace);
        tv_time3.setTypeface(typeFace);
        tv_expend.setTypeface(typeFace);
        tv_time_info.setTypeface(typeFace);
        tv_km.setTypeface(typeFace);
        tv_km2.setTypeface(typeFace);
    }

    private void initFragment() {
        // The fragment is tagged "recordfragment". onLocationChanged looks it up again by that
        // tag.
        recordfragment = new RecordFragment();
        //动态更新fragment的方法
        getSupportFragmentManager().beginTransaction().replace(R.id.map, recordfragment, "recordfragment").commit();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes this run only once. A new PathRecord and start time are created
        // only when the map is first obtained.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();//控件显示配置以及自定义样式
            // The true argument keeps the my-location marker while clearing other overlays.
            aMap.clear(true);//清除图标
            if (record != null) {
                record = null;
            }
            record = new PathRecord();//创建一个新的运动记录
            starttime = System.currentTimeMillis();//当前时间
            record.setDate(getCurrentDate(starttime));//设置记录的日期为当前时间
        }
    }

    /**
     * 初始化折线的配置
     */
    private void initpolyline() {
        mPolyoptions = new PolylineOptions();
        // mPolyoptions holds every drawn point. onLocationChanged reads its last point as the
        // reference for the jump filter.
        mPolyoptions.width(16f);
        mPolyoptions.color(Color.BLUE);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        aMap.setLocationSource(this);
        // 隐藏默认的定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationEnabled(true);
        // setLocationSource(this) makes AMap call activate and deactivate. Enabling my-location is
        // what triggers activate, and activate starts the location client.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("zgy", "onResume");
        // The zoom is reset to 16 on every resume. The recentre happens only once a fix exists.
        mapView.onResume();
        if (now_location != null)
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));//动画形式改变中心点
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//移动形式改变缩放
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for GPS updates every 1000 ms with no minimum distance, and adds the satellite
            // status listener. Both are registered only if fine location permission is held, and
            // onPause removes both.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            /**
             * 添加GPS状态监听
             */
            locationManager.addGpsStatusListener(listener);
        }
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("zgy", "onPause");
        mapView.onPause();
        /**
         *  移除GPS服务监听
         */
        locationManager.removeGpsStatusListener(listener);
        /**
         * 同步移除listener的gps
         */
        locationManager.removeUpdates(locationListener);
        MobclickAgent.onPageEnd(TAG); //统计页面
        MobclickAgent.onPause(this);    //统计时长
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("zgy", "onSaveInstanceState");
        // Forwarded so the MapView can save its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i("zgy", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("zgy", "onStop");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("zgy", "onDestroy");
        mapView.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);//解注册
    }

    //开始定位
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeping the listener lets onLocationChanged move the blue location dot. startlocation
        // creates a client only when none exists.
        mListener = listener;
        startlocation();//开始定位
    }

    @Override
    public void deactivate() {
        mListener = null;
        // The client is stopped and destroyed, then set to null so that the next activate builds a
        // new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位
            mlocationClient.onDestroy();//销毁定位客户端
        }
        mlocationClient = null;
    }

    //重写定位调用类及其方法:主要用于增加线条点，以及距离计算和替换
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // While the timer is paused, every fix is ignored, so the pause adds no points or
        // distance.
        if (!AppApplication.isPauseTiming) {//不是暂停计时的时候
            if (mListener != null && aMapLocation != null) {//存在地图界面并且定位成功了的情况
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {//存在地图界面并且定位成功了的情况
                    mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                    LatLng latlng = new LatLng(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude());//切换对象
                    now_location = latlng;
                    // A fix moves the blue dot and now_location regardless. It is added to the
                    // track only when the satellite average is 5 or more.
                    if (aversnr >= 5) {
                        //开始绘画线条
                        if (mPolyoptions.getPoints().size() != 0) {//不为第一个点
                            lastLatlng = mPolyoptions.getPoints().get(mPolyoptions.getPoints().size() - 1);//取前一个点
                            deviation = AMapUtils.calculateArea(lastLatlng, latlng);
                            // A value under 50 keeps the point. Larger ones are dropped, but every
                            // third dropped point is kept anyway, so a real change of position is
                            // eventually accepted. For example, with dev at 2, the next rejected
                            // fix makes it 3, is appended and resets dev to 0.
                            if (deviation < 50) {
                                record.addPoint(latlng);//添加位置点到轨迹中
                                mPolyoptions.add(latlng);// 添加点
                            } else {
                                dev++;
                                if (dev >= 3) {
                                    record.addPoint(latlng);//添加位置点到轨迹中
                                    mPolyoptions.add(latlng);// 添加点
                                    dev = 0;
                                }
                            }
                        } else {//第一个点
                            record.addPoint(latlng);//添加位置点到轨迹中
                            mPolyoptions.add(latlng);// 添加点
                        }
                        //设置预计距离
                        float distance = 0;
                        // The distance is recomputed over the whole path on every fix by summing
                        // the straight-line distance between consecutive points. It is in metres.
                        for (int i = 0; i < record.getPathline().size(); i++) {
                            if (i < record.getPathline().size() - 1)
                                distance += AMapUtils.calculateLineDistance(record.getPathline().get(i),
                                        record.getPathline().get(i + 1));//每两个点的距离是 AMapUtils.calculateLineDistance(LatLng a,LatLng b);
                        }
                        // Stored as kilometres with two decimals. For example, 1234 m becomes
                        // "1.23".
                        record.setDistance(String.format("%.2f", distance / 1000));//预计最终距离(千米为单位)
                        recordfragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("recordfragment");
                        //设置平均速度
                        record.setAveragespeed(String.format("%.2f", 3600 * distance / (System.currentTimeMillis() - starttime)));
                        Log.i("zgy", recordfragment + "距离" + record.getDistance() + "---速度" +
                                record.getAveragespeed() + "size" + record.getPathline().size());
                        distance_gaode = distance;
                        // Subscribers are notified after distance_gaode is updated, so they read
                        // the new value.
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));//动态注入距离
                        tv_distance2.setText(record.getDistance());
                        // Redrawn only on recorded fixes. A fix below the signal threshold leaves
                        // the line unchanged.
                        redrawline();//绘画线条
                    }
                }
            } else if (aMapLocation != null) {
                // Reached only when the blue-dot listener is gone while fixes still arrive. The
                // error code is logged but nothing is recorded.
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }

    }

    /**
     * 启动定位
     */
    private void startlocation() {
        // Guarding on null prevents a second client when activate is called again without a
        // deactivate in between.
        if (mlocationClient == null) {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);//定位客户端
            mLocationOption = new AMapLocationClientOption();//定位客户端参数
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 绘制出一条线
     */
    private void redrawline() {

        // Clears the overlays and adds the whole polyline again, so each redraw shows the full
        // updated track once.
        if (mPolyoptions.getPoints().size() > 0) {
            aMap.clear(true);//清除地图上的覆盖物
            aMap.addPolyline(mPolyoptions);
            Log.i("zgy", mPolyoptions.getPoints().size() + "----" + mPolyoptions.getPoints().toString());
        }
    }

    /**
     * 格式化当前时间
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate(long time) {
        // Formats as year.month.day hour:minute in 24-hour time, using the device's default locale
        // and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String date = formatter.format(new Date(time));
        return date;
    }

    @OnClick({R.id.switch_map, R.id.location})
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 切换到主界面
             */
            case R.id.switch_map:
                // Brings the run fragment back and hides the running views. isShowBtn reverses
                // this.
                getSupportFragmentManager().beginTransaction().show(recordfragment).commit();
                show_run.setVisibility(View.GONE);
                rl_map_top.setVisibility(View.GONE);
                break;
            /*
            定位到当前位置
             */
            case R.id.location:
                // Does nothing before the first fix.
                if (now_location != null)
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));//动画形式改变中心点
                break;
        }

    }

    /**
     * 保存记录
     *
     * @param
     */
    private void saverecord(PathRecord record) {
        // An empty path saves nothing and shows a toast. Otherwise the database is opened for this
        // call and closed at the end.
        if (record != null && record.getPathline().size() > 0) {
            DbHepler = new DbAdapter(this);//数据库管理类
            DbHepler.open();//打开数据库
            // The duration is stored in whole seconds. For example, 600500 ms becomes "600".
            record.setDuration(String.valueOf((endtime - starttime) / 1000));//设置运动时长
            float distance = 0;
            String string = "";
            // One pass builds both the distance in metres and a point string of "lat,lng;"
            // entries, for example "a,b;c,d;" for two points.
            for (int i = 0; i < record.getPathline().size(); i++) {
                if (i < record.getPathline().size() - 1)
                    distance += AMapUtils.calculateLineDistance(record.getPathline().get(i),
                            record.getPathline().get(i + 1));//每两个点的距离是 AMapUtils.calculateLineDistance(LatLng a,LatLng b);
                LatLng latLng = record.getPathline().get(i);
                string += (latLng.latitude + "," + latLng.longitude + ";");//记录运动点集合
            }
            // Unlike the live value, this is the raw distance in metres, not formatted kilometres.
            record.setDistance(String.valueOf(distance));//设置运动距离
            record.setStartpoint(record.getPathline().get(0));//设置记录运动起点
            // Metres per millisecond. For example, 1000 m over 600000 ms gives about 0.0016667.
            record.setAveragespeed(String.valueOf(distance / (endtime - starttime)));//设置运动平均速度
            record.setEndpoint(record.getPathline().get(record.getPathline().size() - 1));//设置记录运动终点
            /**
             * 保存
             */
            record.save();
            String startp = record.getStartpoint().latitude + "," + record.getStartpoint().longitude;//运动起点
            String endp = record.getEndpoint().latitude + "," + record.getEndpoint().longitude;//运动终点
            // Writes the same values that were set on the record just above, together with the
            // encoded point string and the start date.
            DbHepler.createrecord(record.getDistance(), record.getDuration(), record.getAveragespeed(), string, startp, endp, record.getDate());//记录数据库
            DbHepler.close();
        } else {
            Toast.makeText(this, R.string.no_record_run, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus 主线程接收事件
     */
    public void onEventMainThread(BaseEvent baseevent) {
        switch (baseevent.getEventType()) {
            case PAUSE_OR_CONTINUE:
                Log.i("aaa", AppApplication.isPauseTiming + "");
                break;
            case RUN_TIMING:
                // totaltime and time are cached here for complete() to use. Both come from the
                // fragment's timer.
                totaltime = RecordFragment.endTime;
                tv_time2.setText(recordfragment.time);
                time = recordfragment.time;
                Log.i("aaa", recordfragment.time);
                break;
            case HR_CHANGE:
                HRModel Hr = (HRModel) baseevent.getmObject();
                break;
        }
    }

    /**
     * 运动未完成时拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press of a hold shows the toast and consumes the event while
                // the run is unfinished. Repeats and any press after completion go to the default
                // handling.
                if (event.getRepeatCount() == 0) {
                    if (AppApplication.iscompleted == false) {
                        Toast.makeText(this, R.string.please_finish_run, Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 切换到运动中主界面的时候显示一些数据
     */

    public void isShowBtn() {
        // Called when returning to the map. It restores the zoom, recentres if a fix exists and
        // shows the running views that onClick hid.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        if (now_location != null)
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));//动画形式改变中心点
        show_run.setVisibility(View.VISIBLE);
        rl_map_top.setVisibility(View.VISIBLE);
    }

    /**
     * 完成的时候做的
     */
    public void complete() {
        // Fits every track point into a box two-thirds of the screen width and height with 50 px
        // padding. This is skipped when there are no points.
        if (aMap != null && record.getPathline().size() > 0)
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), getResources().getDisplayMetrics().widthPixels / 3 * 2, getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
        // endtime must be set before saverecord, which computes the duration and speed from it.
        endtime = System.currentTimeMillis();
        AppApplication.iscompleted = true;
        saverecord(record);
        rl_map_top.setVisibility(View.GONE);
        show_run.setVisibility(View.GONE);
        initTitleBar();
        tv_time_info.setText(getCurrentDate(System.currentTimeMillis()));
        // The summary distance is in km with two decimals. For example, 5000 m shows "5.00".
        tv_distance3.setText(String.format("%.2f",distance_gaode / 1000));
        tv_time3.setText(time);
        // Metres times 3600 divided by the time reported by the fragment.
        tv_speed3.setText(String.format("%.2f",distance_gaode * 3600 / totaltime));
        // Kilometres × 60 × 1.036, truncated to an int. For example, 5000 m gives 5 × 60 × 1.036 =
        // 310.8, shown as 310.
        tv_expend.setText(String.valueOf((int) (distance_gaode / 1000 * 60 * 1.036)));
        mCommonTopBar.setVisibility(View.VISIBLE);
        ll_sport_info.setVisibility(View.VISIBLE);
        rl_time_info.setVisibility(View.VISIBLE);
    }

    private LatLngBounds getBounds() {
        // Includes every track point, so the bounds cover the whole route.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < record.getPathline().size(); i++) {
            b.include(record.getPathline().get(i));
        }
        return b.build();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mCommonTopBar.setBackground(0xFF163047);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);
        // Sharing starts a map screenshot. AMap returns it through onMapScreenShot(Bitmap, int),
        // which attaches the result panel.
        mCommonTopBar.setUpImgOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.getMapScreenShot(MapActivity.this);
            }
        });
    }

    /**
     * 初始化gps
     */
    private void initGPS() {

        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The permission is requested here, but GPS listeners are registered only in onResume and
        // only once permission is held.
        initPermission();
        /**
         * GPS信息
         */
        gpsSatellites = new ArrayList<>();

    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        // On versions before M the permission comes from the install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION);
            }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //分享的实现
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Overlays an image of the result panel on the map screenshot and hands the result to the
        // share dialog.
        AppApplication.showShareImg(this, combineBitmap(bitmap, getViewBitmap(ll_sport_info)));
    }

    /**
     * 合并图片
     *
     * @param background
     * @param foreground
     * @return Bitmap
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // A null background gives null. Otherwise the result has the background's size.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newmap);

        canvas.drawBitmap(background, 0, 0, null);
        // Centres the foreground horizontally along the bottom edge. For a 1080×1920 background
        // and a 1000×400 foreground, the offset is (40, 1520). A wider foreground gets a negative
        // x and is clipped on both sides.
        canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2,
                bgHeight - fgHeight, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newmap;
    }
    //将view转换为bitmap

    /**
     * @param view
     * @return Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        // The view's caching flag and cache background colour are saved here and restored after
        // the copy.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // An existing cache with a non-transparent background is destroyed so that it is rebuilt
        // with the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // A copy is taken because destroyDrawingCache below releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }
}
