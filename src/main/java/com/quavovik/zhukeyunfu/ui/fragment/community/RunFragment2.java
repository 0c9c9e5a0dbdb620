/*
 * Drives a live run-tracking map screen. An AMap location client feeds fixes into
 * onLocationChanged, which acts while the start toggle is on and the GPS signal gate passes: it
 * appends filtered points to both a PathRecord and the drawn polyline, recomputes total distance
 * and speed, and redraws the track. A system GpsStatus listener, registered in onResume and
 * removed in onPause, averages the SNR of the satellites used in the fix into aversnr, which both
 * drives the signal-bar widget and gates point recording. complete() stamps the end time, fits the
 * camera to the track, saves the record to the database and fills the summary panel. The map
 * screenshot callback stacks that panel onto the map image for sharing.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.bean.PathRecord;
import com.quavovik.zhukeyunfu.db.DbAdapter;
import com.quavovik.zhukeyunfu.model.HRModel;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.widget.view.GpsRssiView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 运动主页面
 */
public class RunFragment2 extends BaseFragment implements LocationSource, AMapLocationListener, AMap.OnMapScreenShotListener {
    //地图
    private MapView mapView;
    // 地图控制器
    private AMap aMap;
    // Polyline的参数设置
    private PolylineOptions mPolyoptions;
    // 位置更改的事件监听
    private LocationSource.OnLocationChangedListener mListener;
    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    // 位置更改的服务组件
    private AMapLocationClient mlocationClient;
    // 路径对象
    private PathRecord record;
    // 距离
    public static float distance_gaode;
    // 总耗时
    private String time;
    /**
     * Milliseconds from starttime to endtime, set in complete() and used for the summary time and
     * speed.
     */
    private long totaltime;
    // 结束时间
    private long endtime;
    // 开始时间
    private long starttime;
    // 请求位置激活code设置
    public static final int REQUEST_CODE_LOCATION = 123;
    //上一个轨迹点
    private LatLng lastLatlng;
    //偏差过大的次数
    private int dev;
    // 离lastLatlng的偏差
    private float deviation;
    //是否展开运动信息
    boolean isShow = false;


    private static final String TAG = "Activity";

    //位置管理器
    private LocationManager locationManager;

    //点击事件
    ImageView iv_show;
    LinearLayout ll_sport_info;
    TextView tv_start_run;
    /**
     * Gates all fix handling in onLocationChanged. It is flipped by the start/stop label toggle in
     * onCreateView.
     */
    boolean isStart = false;
    /**
     * Last fix with error code 0 received while started; it is set even when the satellite gate
     * rejects the point. It is used to recenter the camera in onResume and isShowBtn.
     */
    private LatLng now_location;

    @Bind(R.id.rl_map_top)
    RelativeLayout rl_map_top;//顶部时间栏布局
    @Bind(R.id.tv_distance2)
    TextView tv_distance2;//底部距离
    @Bind(R.id.tv_time2)
    TextView tv_time2;//底部时间
    @Bind(R.id.show_run)
    RelativeLayout show_run;//底部时间布局

    @Bind(R.id.rl_time_info)
    RelativeLayout rl_time_info;//详情布局
    @Bind(R.id.tv_time_info)
    TextView tv_time_info;//详情的开始时间

    // km
    @Bind(R.id.tv_distance3)
    TextView tv_distance3;//总里程
    // min
    @Bind(R.id.tv_time3)
    TextView tv_time3;//总时长
    //km/h
    @Bind(R.id.tv_speed3)
    TextView tv_speed3;//平均时速
    //kcal
    @Bind(R.id.tv_expend)
    TextView tv_expend;//热量消耗

    @Bind(R.id.tv_km)
    TextView tv_km;//"KM"
    @Bind(R.id.tv_km2)
    TextView tv_km2;//"KM"



    /**
     * Signal-bar widget, fed a level from 0 to 5 by the GPS status listener.
     */
    @Bind(R.id.cv_rssi)
    GpsRssiView cv_rssi;
    private DbAdapter DbHepler;
    /**
     * Satellites used in the current fix, rebuilt on every satellite-status event.
     */
    private List<GpsSatellite> gpsSatellites;
    public int gpsCount;
    public int snrsum;
    /**
     * Integer average SNR of the used satellites. The GpsStatus listener writes it and
     * onLocationChanged reads it, recording points only when it is at least 5. It is reset to 0 at
     * the start of each status event, so a failed permission check there leaves recording blocked.
     */
    private int aversnr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basicmap, container, false);
        // Binding runs before the manual lookups below. The listener set on iv_show afterwards
        // replaces the debounced one from the generated binder, though both toggle the panel the
        // same way.
        ButterKnife.bind(this, view);
        //设置地图
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs its lifecycle calls forwarded by hand. This call, together with onResume,
        // onPause, onSaveInstanceState and onDestroy below, forms the full set.
        mapView.onCreate(savedInstanceState);// 最必须的设置，不能忘记
        //折叠
        iv_show = (ImageView) view.findViewById(R.id.iv_show);
        ll_sport_info = (LinearLayout) view.findViewById(R.id.ll_sport_info);
        tv_start_run = (TextView) view.findViewById(R.id.tv_start_run);

        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                if (isShow) {
                    iv_show.setImageResource(R.drawable.towards_bottom);
                    ll_sport_info.setVisibility(View.VISIBLE);
                } else {
                    iv_show.setImageResource(R.drawable.towards_top);
                    ll_sport_info.setVisibility(View.GONE);
                }
            }
        });
        //开始按钮
        tv_start_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_run.getText().toString();
                // The running state is read back from the button's label, so the label written
                // below and the literal compared here must stay identical. For example, the first
                // tap sets isStart to true and switches to the stop label.
                if (tv_start_run.getText().toString().equals("开始运动")){
                    isStart =true;
                    tv_start_run.setText("停止运动");
                }else {
                    isStart=false;
                    tv_start_run.setText("开始运动");
                }
            }
        });

        // initMap creates the record and starttime, initpolyline creates mPolyoptions, and initGPS
        // obtains the LocationManager. onResume and the location callbacks dereference all of
        // these.
        initMap();
        //lineoptions设置
        initpolyline();

        //GPS初始化
         initGPS();
        return view;
    }

    /**
     * 数字字体的设定
     */
    private void setNumber() {
        // Loads the digit font from assets and applies it to every numeric label. It needs an
        // attached activity for getAssets.
        Typeface mtypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
        tv_distance3.setTypeface(mtypeface);
        tv_distance2.setTypeface(mtypeface);
        tv_speed3.setTypeface(mtypeface);
        tv_time2.setTypeface(mtypeface);
        tv_time3.setTypeface(mtypeface);
        tv_expend.setTypeface(mtypeface);
        tv_time_info.setTypeface(mtypeface);
        tv_km.setTypeface(mtypeface);
        tv_km2.setTypeface(mtypeface);
    }

    /*************************************地图算法开始*************************************/

    /**
     * 初始化amap对象
     */
    private void initMap() {
        // The null check makes setup run once per fragment instance. That first run wipes
        // overlays, creates a fresh PathRecord and stamps starttime. Durations and speeds are
        // therefore measured from view creation, not from the start tap.
        if (aMap == null) {

            aMap = mapView.getMap();

            setUpMap();
            aMap.clear(true);//清除所有标记和线
            if (record!=null){
                record=null;
            }
            record = new PathRecord();
            starttime = System.currentTimeMillis();
            record.setDate(getCurrentDate(starttime));

        }
    }




    /**
     * 初始化轨迹线参数
     */
    private void initpolyline() {
        // Holds every accepted track point and is redrawn whole by redrawline. Its point list is
        // also the source of the previous point for the jump filter, so it must stay in step with
        // record's path.
        mPolyoptions = new PolylineOptions();
        mPolyoptions.width(16f);
        mPolyoptions.color(Color.BLUE);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 设置定位监听
        aMap.setLocationSource(this);
        // 隐藏默认定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("zgy", "onResume");
        mapView.onResume();
        // Recenters on the last fix if one exists, then forces zoom level 16.
        if (now_location != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        //开始监听卫星信息回调
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registers system GPS updates every 1000 ms with no minimum distance, plus the status
            // listener that computes aversnr. Both are registered only when fine-location
            // permission has been granted, and onPause removes them.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            locationManager.addGpsStatusListener(listener);
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("zgy", "onPause");
        mapView.onPause();
        //注销监听事件
        locationManager.removeGpsStatusListener(listener);
        locationManager.removeUpdates(locationListener);

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("zgy", "onSaveInstanceState");
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Log.i("zgy", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("zgy", "onStop");

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("zgy", "onDestroy");
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls activate because setUpMap registered this fragment as its location source.
        // The listener is kept so that accepted fixes can move the map's location marker.
        mListener = listener;
        startlocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so a later activate builds a new one in
        // startlocation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数,开始运动后根据卫星信号情况记录轨迹。
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.e(TAG, "AMapLocation amapLocation");

        //卫星信号定位不稳定，这里使用平均信噪比aversnr，大于等于5时才记录轨迹点
        if(isStart){
        // A fix is handled when isStart is true, a map listener is attached and the error code is
        // 0. The marker is updated before the signal gate, so it moves even when no point is
        // recorded.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统图标
                LatLng curLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                now_location = curLatlng;
                //卫星信号ok
                if (aversnr >= 5) {
                    //判断与上一个点的偏差
                    if (mPolyoptions.getPoints().size() != 0) {

                        // Jump filter: the newest polyline point and the fix are passed to
                        // AMapUtils.calculateArea, and a result under 50 is accepted at once.
                        lastLatlng = mPolyoptions.getPoints().get(mPolyoptions.getPoints().size() - 1);
                        //偏差
                        deviation = AMapUtils.calculateArea(lastLatlng, curLatlng);
                        //偏差小于50时直接添加
                        if (deviation < 50) {
                            //添加
                            record.addPoint(curLatlng);
                            mPolyoptions.add(curLatlng);
                        } else {
                            // Each rejected fix increments dev, and the third rejection is
                            // recorded anyway and resets dev to 0. Accepted in-range fixes do not
                            // reset the count. For example, with three out-of-range fixes in a
                            // row, the first two are dropped and the third is recorded.
                            dev++;
                            if (dev >= 3) {
                                record.addPoint(curLatlng);
                                mPolyoptions.add(curLatlng);
                                dev = 0;
                            }
                        }
                    } else {
                        // The first point of a track has no predecessor and is always recorded.
                        record.addPoint(curLatlng);
                        mPolyoptions.add(curLatlng);
                    }

                    // Recomputes the whole path length on every fix by summing consecutive segment
                    // lengths in meters. The index check skips the last point, which has no
                    // successor. For example, segments of 120 m and 80 m give 200 m.
                    float distance = 0;
                    for (int i = 0; i < record.getPathline().size(); i++) {
                        if (i < record.getPathline().size() - 1) {
                            float distances = AMapUtils.calculateLineDistance(record.getPathline().get(i),
                                    record.getPathline().get(i + 1));
                            distance += distances;
                        }
                    }
                    // Stores kilometers with two decimals, so 200 m gives "0.20". Average speed is
                    // stored as 3600 × meters ÷ milliseconds since starttime, which is km/h: 1000
                    // m over 600000 ms gives "6.00".
                    record.setDistance(String.format("%.2f", distance / 1000));// 米转换为KM
                    //计算公式
                    record.setAveragespeed(String.format("%.2f", 3600f * distance / (System.currentTimeMillis() - starttime)));
                    // The meter total is stored in the static field before UPDATE_DISTANCE is
                    // posted, so a receiver reading distance_gaode sees the new value.
                    distance_gaode = distance;
                    //通知距离已更新
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_DISTANCE));
                    //运动页面里实时更新公里数
                    tv_distance2.setText(record.getDistance());
                   //重绘图形
                    redrawline();

                }
            }
        } else {
            // 显示错误信息ErrCode是错误码，errInfo是错误信息
            Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
        }
        }
    }


    /**
     * 启动定位
     */
    private void startlocation() {
        // The client is built only while mlocationClient is null, so repeated activate calls reuse
        // the running client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();

            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(2000);
            // Applies high-accuracy mode with a 2000 ms interval before startLocation is called.
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求
            mlocationClient.startLocation();
        }
    }


    /**
     * 绘制路线图
     */
    private void redrawline() {
        // Clears the map overlays and re-adds the entire polyline, so each redraw grows with the
        // number of points. Nothing is drawn until the first point exists.
        if (mPolyoptions.getPoints().size() > 0) {
            // 清理全部覆盖物
            aMap.clear(true);
            aMap.addPolyline(mPolyoptions);
            Log.i("zgy", mPolyoptions.getPoints().size() + "----" + mPolyoptions.getPoints().toString());

        }
    }


    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate(long time) {
        // Formats a millisecond timestamp as year.month.day hour:minute in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date curDate = new Date(time);
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * 保存当前的路径数据
     */
    private void saverecord(PathRecord record) {
        // Saving requires at least one path point. Otherwise a toast is shown and nothing is
        // written.
        if (record != null && record.getPathline().size() > 0) {
            DbHepler = new DbAdapter(getActivity());
            DbHepler.open();
            // Duration is whole seconds from integer division, so 95500 ms gives "95". The caller
            // must set endtime first.
            record.setDuration(String.valueOf(((endtime - starttime) / 1000))); // 秒
            String stringpath = "";
            float distance = 0;
            // One pass both sums segment lengths and serializes each point as a "lat,lng;" pair,
            // so two points give "a,b;c,d;" with a trailing semicolon.
            for (int i = 0; i < record.getPathline().size(); i++) {
                if (i < record.getPathline().size() - 1) {
                    float distances = AMapUtils.calculateLineDistance(record.getPathline().get(i),
                            record.getPathline().get(i + 1));
                    distance += distances;
                }
                LatLng point = record.getPathline().get(i);
                stringpath += point.latitude + "," + point.longitude + ";";
            }
            // Replaces the two-decimal kilometer string set during tracking with the raw meter
            // total as a float string.
            record.setDistance(String.valueOf(distance));
            record.setStartpoint(record.getPathline().get(0));
            // Speed here is meters ÷ elapsed milliseconds, a different unit from the km/h string
            // set in onLocationChanged. For example, 1000 m over 600000 ms stores about 0.00167.
            record.setAveragespeed(String.valueOf(distance / ((endtime - starttime))));
            record.setEndpoint(record.getPathline().get(record.getPathline().size() - 1));

            // The record is saved through its own save() and also written as a row by DbAdapter,
            // with start and end stored as "lat,lng" strings. The adapter is opened and closed
            // within this call.
            record.save();
            String startpoint = (record.getStartpoint().latitude + "," + record.getStartpoint().longitude);
            String endpoint = (record.getEndpoint().latitude + "," + record.getEndpoint().longitude);
            DbHepler.createrecord(record.getDistance(), record.getDuration(), record.getAveragespeed(), stringpath,
                    startpoint, endpoint, record.getDate());
            DbHepler.close();

        } else {
            Toast.makeText(getActivity(), R.string.no_record_run,
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 事件处理
    public void onEventMainThread(BaseEvent myEvent) {
        // EventBus calls this on the main thread by its method name. The pause toggle only
        // produces a log line.
        switch (myEvent.getEventType()) {
            // 开始/结束计时
            case PAUSE_OR_CONTINUE:
                Log.i("aaa", AppApplication.isPauseTiming + "");
                break;
            case HR_CHANGE:
                HRModel hrModel = (HRModel) myEvent.getmObject();
                break;
            default:break;
        }
    }
    /*************************************地图算法结束*************************************/
    /*************************************地图点透事件************************************/

    //显示地图上的运动信息
    public void isShowBtn() {
        // Zooms to 16 before the centering animation, then reveals the top and bottom status bars.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // 移动到当前位置
        if (now_location != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(now_location));
        }
        show_run.setVisibility(View.VISIBLE);
        rl_map_top.setVisibility(View.VISIBLE);
    }

    /**
     * With a non-empty track, the camera fits two thirds of the screen in each direction with 50
     * px padding. Integer division comes first, so a 1080-pixel width gives 720.
     */
    public void complete() {
        // 有轨迹点时按轨迹范围缩放
        if (aMap != null && record.getPathline().size() > 0) {
            //根据点获取需要显示的缩放大小
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(),
                    getResources().getDisplayMetrics().widthPixels / 3 * 2,
                    getResources().getDisplayMetrics().heightPixels / 3 * 2, 50));
        }
        // endtime is set before saverecord because the saved duration and speed are computed from
        // it.
        endtime = System.currentTimeMillis();
        AppApplication.iscompleted = true;
        //保存记录
        saverecord(record);
        rl_map_top.setVisibility(View.GONE);
        show_run.setVisibility(View.GONE);
        //状态详情里面
        tv_time_info.setText(getCurrentDate(System.currentTimeMillis()));
        // The summary uses distance_gaode in meters, shown as kilometers with two decimals.
        tv_distance3.setText(String.format("%.2f", distance_gaode / 1000));
        totaltime = endtime - starttime;
        // Total minutes with two decimals, so 90000 ms gives "1.50".
        time = String.format("%.2f", totaltime / 60000f);
        tv_time3.setText(time);
        // meters × 3600 ÷ milliseconds gives km/h. This is float division, so a totaltime of 0
        // yields Infinity or NaN instead of throwing.
        tv_speed3.setText(String.format("%.2f", distance_gaode * 3600 / totaltime));
        // Calories are kilometers × 60 × 1.036, truncated to int. For example, 5000 m gives 310.8,
        // shown as 310.
        tv_expend.setText(String.valueOf((int) (distance_gaode / 1000 * 60 * 1.036)));
        ll_sport_info.setVisibility(View.VISIBLE);
        rl_time_info.setVisibility(View.VISIBLE);
    }


    /**
     * Includes every recorded point. complete() calls this only when the path is non-empty.
     */
    private LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < record.getPathline().size(); i++) {
            b.include(record.getPathline().get(i));
        }
        return b.build();
    }

    /**
     * The sport-info panel is rendered to a bitmap and stacked onto the bottom of the map
     * screenshot. The result is handed to the share helper.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        Bitmap CountBitmap = combineBitmap(bitmap, getViewBitmap(ll_sport_info));
        AppApplication.showShareImg(getActivity(), CountBitmap);
    }

    /**
     * Combine two bitmap.
     *
     * @param background The backgroud bitmap.
     * @param overlay    The overlay bitmap.
     * @return
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap overlay) {

        // A null background yields null. Otherwise the result has the background's size, in
        // ARGB_8888.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = overlay.getWidth();
        int fgHeight = overlay.getHeight();
        // create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newBmp = Bitmap
                .createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        // The overlay is centered horizontally and flush with the bottom. A 1000×400 overlay on a
        // 1080×1920 background lands at (40, 1520).
        Canvas cv = new Canvas(newBmp);
        // draw bg into
        cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入bg
        // draw fg into
        cv.drawBitmap(overlay, (bgWidth - fgWidth) / 2, bgHeight
                - fgHeight, null);// 在底部居中画入fg
        // save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        // This save/restore pair runs after all drawing, so it does not change the pixels already
        // in newBmp.
        cv.restore();// 恢复
        return newBmp;
    }

    /**
     * 获取控件的截图
     *
     * @param view 控件
     * @return 该控件的截图
     */
    public static Bitmap getViewBitmap(View view) {
        // Clearing focus and pressed state before capture keeps those highlights out of the
        // snapshot.
        view.clearFocus();
        view.setPressed(false);

        // The view's caching flag and cache background color are saved so they can be restored
        // after capture. A cache built with a non-transparent background is destroyed first, so it
        // is rebuilt with the transparent one.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * The generated binder's listener targets this method. It flips isShow and shows or hides the
     * sport-info panel with the matching arrow, the same toggle as the listener set in
     * onCreateView.
     */
    @Override
    @OnClick(R.id.iv_show)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_show) {
            isShow = !isShow;
            if (isShow) {
                iv_show.setImageResource(R.drawable.towards_bottom);
                ll_sport_info.setVisibility(View.VISIBLE);
            } else {
                iv_show.setImageResource(R.drawable.towards_top);
                ll_sport_info.setVisibility(View.GONE);
            }
        }
    }



    /*************************************地图点透结束************************************/
    /*************************************GPS起始************************************/


    // 1.初始化GPS
    private void initGPS() {
        //获取系统管理器
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //检测GPS有无授权
        initPermission();
       //创建列表装卫星
        gpsSatellites = new ArrayList<>();
    }

    // 2.检测GPS有无授权
    private void initPermission() {
        // Permission is requested at runtime on VERSION_CODES.M and later. The result goes to the
        // activity under REQUEST_CODE_LOCATION, and onResume registers GPS listeners only if it is
        // granted by then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*3.获取卫星信息*/
    private GpsStatus.Listener listener = new GpsStatus.Listener() {
        // The satellite-status event rebuilds the used-satellite list, aversnr and the signal
        // bars. The other events are only logged.
        @Override
        public void onGpsStatusChanged(int event) {

            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.e(TAG, "第一次定位");
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.e(TAG, "卫星状态改变");
                    //清除list
                    gpsSatellites.clear();
                    //清空
                    aversnr = 0;
                    // 检查定位权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Log.e("zgy", "maxSatellites:" + maxSatellites);
                    // 遍历所有卫星，收集参与定位的卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    gpsCount = 0;
                    // Counts only satellites marked usedInFix and stops once the count exceeds
                    // maxSatellites.
                    while (iters.hasNext() && gpsCount <= maxSatellites) {
                        GpsSatellite gpsSatellite = iters.next();
                        if (gpsSatellite.usedInFix()) {
                            gpsSatellites.add(gpsSatellite);
                            gpsCount++;
                        }
                    }

                    Log.e("zgy", "搜索到：" + gpsCount + "颗卫星");
                    // snrsum is an int, so each += of a float SNR truncates the running total.
                    // SNRs of 30.5, 20.2 and 10.0 give 30, then 50, then 60, and the integer
                    // average is 60 / 3 = 20.
                    snrsum=0;
                    for (GpsSatellite gpsSatellite : gpsSatellites) {
                        snrsum += gpsSatellite.getSnr();
                        Log.e("zst", "snr:" + gpsSatellite.getSnr());
                    }

                    // With no used satellites the division is skipped and the average stays 0.
                    if (gpsSatellites.size() != 0) {
                        aversnr = snrsum / gpsSatellites.size();
                    }

                    Log.e("zgy", "\n" + "aversnr" + aversnr +
                            "\n" + "snrsum" + snrsum +
                            "\n" + "gpsSatellites.size()" + gpsSatellites.size());

                    // Below 5 the widget shows zero bars and the handler returns without posting
                    // GPS_COUNT. From 5 up, each band of 5 adds a bar: 5–9 gives one, 10–14 two,
                    // 15–19 three, 20–24 four, and 25 or more five. An average of 20 therefore
                    // shows four bars.
                    if (aversnr < 5) {
                        cv_rssi.setRssi(0);
                        return;
                    } else if (aversnr >= 5) {
                         if (aversnr >= 25) {
                            cv_rssi.setRssi(5);
                        } else if (aversnr >= 20) {
                             cv_rssi.setRssi(4);
                        } else if (aversnr >= 15) {
                             cv_rssi.setRssi(3);
                        } else if (aversnr >= 10) {
                             cv_rssi.setRssi(2);
                        } else if (aversnr >= 5) {
                             cv_rssi.setRssi(1);
                        }
                    }

                    // Posted only when the average is at least 5, after gpsCount has been
                    // refreshed.
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.GPS_COUNT));

                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.e("Activity", "定位结束");
                    break;
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.e("Activity", "定位启动");
                    break;
            }
        }
    };

    /**
     * GPS位置信息监听
     */
    private LocationListener locationListener = new LocationListener() {

        //位置改变
        @Override
        public void onLocationChanged(Location location) {
            // System GPS fixes are only logged. Track points come from the AMap client in
            // onLocationChanged above.
            Log.e("Activity", "时间：" + location.getTime());
            Log.e("Activity", "经度：" + location.getLongitude());
            Log.e("Activity", "纬度：" + location.getLatitude());
            Log.e("Activity", "海拔：" + location.getAltitude());
        }

        //设备状态改变
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                // GPS状态为服务区外状态
                case LocationProvider.OUT_OF_SERVICE:
                    Log.e("Activity", "当前GPS状态为服务区外状态");
                    break;
                // GPS状态为暂停服务状态
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.e("Activity", "当前GPS状态为暂停服务状态");
                    break;
                // GPS状态为可见状态
                case LocationProvider.AVAILABLE:
                    Log.e("Activity", "当前GPS状态为可见状态");
                    break;
            }

        }

        //定位提供者启动
        @Override
        public void onProviderEnabled(String provider) {
            // Returns early unless fine or coarse location permission has been granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.getLastKnownLocation(provider);
        }

        //定位提供者关闭
        @Override
        public void onProviderDisabled(String provider) {
        }
    };



    /*************************************GPS结束************************************/


}
