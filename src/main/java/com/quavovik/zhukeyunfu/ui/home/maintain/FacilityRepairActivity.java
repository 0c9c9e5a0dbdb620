/*
 * Shows one facility repair work order and submits the repair record for it. The screen is opened
 * with a FacilityBean in the intent. onActivityStart runs initView (views, click handlers and
 * three photo grids) and then initData, which reads the extra, starts the details request and
 * stamps the current date. A successful response fills detailsBean; updateUI reads it to fill the
 * read-only fields, and postData will not submit while it is null. The user then gets a location
 * fix, picks a result state, adds a note and two sets of local photos, and uploads them. After a
 * successful upload, a confirm dialog posts an Event with action 3 and closes the screen.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.PictureAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.ImageBean;
import com.quavovik.zhukeyunfu.bean.MaintainDetailsBean;
import com.quavovik.zhukeyunfu.bean.MaintainPostParam;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.CommitSuccessDialogFragment;
import com.quavovik.zhukeyunfu.ui.widget.CommonResultStatePopupWindow;
import com.quavovik.zhukeyunfu.ui.widget.imagedialog.ShowImagesDialog;
import com.quavovik.zhukeyunfu.utils.DateTime;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class FacilityRepairActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Intent extra key shared by launch and initData; both sides must use this same string for
     * getParcelableExtra to find the bean.
     */
    private static final String FACILITYBEAN = "facilityBean";
    private TextView tvRepairPeople;
    private LinearLayout llIssuePic, llDesc;
    private TextView tvRepairNumber, tvRepairProject, tvFacilityType, tvRepairCode, tvApplyDate, tvRepairAddress, tvRepairState,
            tvCommitPeople, tvIssueDesc;
    /**
     * Created in initData; requestData and postData show it, and each of their network callbacks
     * closes it on both success and failure.
     */
    private LoadingDialog mDialog;
    private FacilityBean facilityBean;
    /**
     * Labels from the facility_state array, indexed by the numeric ODDSTATUS string that the
     * server returns.
     */
    private String[] orderState;
    /**
     * Stays null until a details request succeeds; postData checks it before building the upload.
     */
    private MaintainDetailsBean detailsBean;
    private RecyclerView rvRepairPic;

    private RecyclerView rvRepairIssuePic;    //问题照片
    private PictureAdapter mIssueAdapter;     //问题适配器
    private RecyclerView rvRepairErrorPic;    //问题跟踪照片
    private PictureAdapter mErrorAdapter;     //问题跟踪适配器
    private TextView tvFacilityCode;
    private TextView tvRepairTime;
    private TextView tvRepairLocation;
    /**
     * Written only by a successful location callback and sent as strings by postData.
     */
    private double lat;
    private double lon;
    private TextView tvRepairResult;
    private EditText etNote;
    private TextView tvConfirm;
    /**
     * Each list is handed to its adapter by reference, so adding to the list and then calling
     * notifyDataSetChanged is how a grid gets refreshed.
     */
    private List<String> imageList1 = new ArrayList<>();      //问题照片存储集合
    /**
     * Filled from picker results and uploaded as filename.
     */
    private List<String> imageList2 = new ArrayList<>();     //问题跟踪照片存储集合
    /**
     * Filled from picker results and uploaded as filename2.
     */
    private List<String> imageList3 = new ArrayList<>();     //图片存储集合
    /**
     * Photo cap per pickable grid; the picker limit is this minus the current count, so with 1
     * photo chosen the picker allows 3 more.
     */
    private int mMaxAlbum = 4;
    private PictureAdapter mEndAdapter;
    /**
     * Request codes tell onActivityResult which grid a picker result belongs to.
     */
    private static final int REQUEST_CODE_CHOOSE = 6;     //选择相册
    private static final int REQUEST_CODE_CHOOSE_END = 7;     //选择相册


    /**
     * The FacilityBean is carried as a Parcelable extra; its order number keys the details
     * request.
     */
    public static void launch(Activity activity, FacilityBean facilityBean) {
        activity.startActivity(new Intent(activity, FacilityRepairActivity.class)
                .putExtra(FACILITYBEAN, facilityBean));
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_repair);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_facility_repair;
    }

    @Override
    protected void onActivityStart() {
        // initView must run first, because the details callback started from initData calls
        // updateUI, which writes to these views and to mIssueAdapter.
        initView();
        initData();
    }

    private void initView() {
        tvRepairNumber = findViewById(R.id.tv_repair_from_order);
        tvRepairProject = findViewById(R.id.tv_repair_project);
        tvFacilityType = findViewById(R.id.tv_facility_type);
        tvRepairCode = findViewById(R.id.tv_repair_code);
        tvApplyDate = findViewById(R.id.tv_facility_apply_date);
        tvRepairAddress = findViewById(R.id.tv_repair_address);
        tvRepairState = findViewById(R.id.tv_repair_state);
        tvCommitPeople = findViewById(R.id.tv_facility_commit_people);
        tvIssueDesc = findViewById(R.id.tv_issue_desc);
        tvRepairPeople = findViewById(R.id.tv_repair_people);
        llIssuePic = findViewById(R.id.ll_issue_pic);
        llDesc = findViewById(R.id.ll_desc);
        tvRepairPeople = findViewById(R.id.tv_repair_people);
        tvFacilityCode = findViewById(R.id.tv_repair_code_l);
        tvRepairTime = findViewById(R.id.tv_repair_time);
        tvRepairLocation = findViewById(R.id.tv_repair_location);
        tvRepairResult = findViewById(R.id.tv_repair_result);
        etNote = findViewById(R.id.et_note);
        tvConfirm = findViewById(R.id.tv_confirm);

        // Only these three views route to onClick; the photo grids use their own item listeners.
        findViewById(R.id.rl_repair_location).setOnClickListener(this);
        findViewById(R.id.rl_repair_result).setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // All three adapters are bound here, before any network data arrives.
        initInstallIssuePicAdapter();
        initInstallStartPicAdapter();
        initInstallEndPicAdapter();
    }

    private void initData() {
        // The bean passed to launch; requestData reads its order number.
        facilityBean = getIntent().getParcelableExtra(FACILITYBEAN);
        orderState = getResources().getStringArray(R.array.facility_state);
        // The dialog has to exist before requestData, which shows it immediately.
        mDialog = new LoadingDialog(this, "玩命加载中...");

        requestData();

        // The text is what the user sees and what postData checks for emptiness; the tag holds the
        // value that is actually submitted.
        tvRepairTime.setText(DateTime.getCurrentDate());
        tvRepairTime.setTag(DateTime.getCurrentDate());
    }

    //加载适配器,默认不使用数据
    private void initInstallIssuePicAdapter() {
        // The issue grid shows server photos and only opens the viewer; it has no picker branch.
        rvRepairIssuePic = findViewById(R.id.rv_repair_issue_pic);
        rvRepairIssuePic.setLayoutManager(new GridLayoutManager(this, 4));
        rvRepairIssuePic.setHasFixedSize(true);
        //加载适配器
        mIssueAdapter = new PictureAdapter(this, imageList1);
        rvRepairIssuePic.setAdapter(mIssueAdapter);
        mIssueAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void getPicPathCount(View clickView, int position, List<String> list) {

            }

            @Override
            public void onItemClick(View clickView, int position) {
                // Opens the viewer over the whole list, whatever position was tapped.
                new ShowImagesDialog(FacilityRepairActivity.this, imageList1).show();
            }
        });
    }

    //加载适配器,默认不使用数据
    private void initInstallStartPicAdapter() {
        rvRepairErrorPic = findViewById(R.id.rv_repair_error_pic);
        rvRepairErrorPic.setLayoutManager(new GridLayoutManager(this, 4));
        //加载适配器
        mErrorAdapter = new PictureAdapter(this, imageList2);
        rvRepairErrorPic.setHasFixedSize(true);
        rvRepairErrorPic.setAdapter(mErrorAdapter);
        mErrorAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void getPicPathCount(View clickView, int position, List<String> list) {
            }

            @Override
            public void onItemClick(View clickView, int position) {
                // A position equal to the list size means the cell after the last photo was
                // tapped, which opens the picker. For example, with 2 photos, a tap at position 2
                // asks for up to 2 more under REQUEST_CODE_CHOOSE.
                if (imageList2.size() == position) {
                    selectAlbum(mMaxAlbum - imageList2.size(), REQUEST_CODE_CHOOSE);
                } else {
                    new ShowImagesDialog(FacilityRepairActivity.this, imageList2).show();
                }
            }
        });
    }

    //加载适配器,默认不使用数据
    private void initInstallEndPicAdapter() {
        rvRepairPic = findViewById(R.id.rv_repair_pic);
        rvRepairPic.setLayoutManager(new GridLayoutManager(this, 4));
        //加载适配器
        mEndAdapter = new PictureAdapter(this, imageList3);
        rvRepairPic.setHasFixedSize(true);
        rvRepairPic.setAdapter(mEndAdapter);
        mEndAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void getPicPathCount(View clickView, int position, List<String> list) {
            }

            @Override
            public void onItemClick(View clickView, int position) {
                // Same rule as the tracking grid, but results come back under
                // REQUEST_CODE_CHOOSE_END into imageList3.
                if (imageList3.size() == position) {
                    selectAlbum(mMaxAlbum - imageList3.size(), REQUEST_CODE_CHOOSE_END);
                } else {
                    new ShowImagesDialog(FacilityRepairActivity.this, imageList3).show();
                }
            }
        });
    }

    //选择相册,根据数量,选择图片,最多几张各个分类定,第几项
    public void selectAlbum(final int num, int items) {
        // num becomes the picker's selection limit, and items is the request code echoed back to
        // onActivityResult. Camera capture is enabled and writes through the file provider
        // authority, which has to match the one the app declares.
        Matisse.from(FacilityRepairActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.quavovik.zhukeyunfu.fileprovider"))
                .maxSelectable(num)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dimens120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(items);
    }

    /**
     * Shows a popup anchored to the result field. The chosen name is displayed, and its value goes
     * into the tag, which postData sends as oddstatus.
     */
    public void showDealResult() {
        CommonResultStatePopupWindow window = new CommonResultStatePopupWindow(this);
        window.showPopupWindow(tvRepairResult);
        window.setOnItemClickLitener(new CommonResultStatePopupWindow.GetResultStateValue() {
            @Override
            public void resultstate(String name, String value) {
                tvRepairResult.setText(name);
                tvRepairResult.setTag(value);
            }
        });
    }

    //Matisse的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code, so both lists stay unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        //显示本地图片
        if (requestCode == REQUEST_CODE_CHOOSE) {
            // Appends the chosen paths. The total stays within the cap because the picker was
            // limited to the cap minus the current size.
            imageList2.addAll(Matisse.obtainPathResult(data));    //添加完毕之后,刷新一下适配器
            mErrorAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_END) {    //开始结束照片
            imageList3.addAll(Matisse.obtainPathResult(data));    //添加完毕之后,刷新一下适配器
            mEndAdapter.notifyDataSetChanged();
        }
    }

    private void requestData() {
        // When offline, only a toast is shown; detailsBean stays null, so submitting is blocked
        // later.
        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
            Map<String, String> params = new HashMap<>();
            params.put("accountid", AppApplication.baseInfo.ID);
            // The empty-string prefix turns the session id into a String for the parameter map.
            params.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            params.put("type", "3");    //设备
            params.put("oddnumber", facilityBean.getODDNUMBER());
            // The TypeToken tells the HTTP helper which generic type to parse, which lets data be
            // cast to MaintainDetailsBean below.
            OkHttp.getInstance().postAsyncT(mContext, url, params, new TypeToken<BaseBean<MaintainDetailsBean>>() {}, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // On failure only the dialog is closed; no message is shown and detailsBean
                    // keeps its previous value.
                    mDialog.close();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> t) throws Exception {
                    mDialog.close();
                    if (t.success) {
                        detailsBean = (MaintainDetailsBean) t.data;
                        updateUI();
                    } else {
                        MyToast.showToast(mContext, getString(R.string.failure));
                    }
                }
            });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
        }
    }

    /**
     * Each field is written only when its value is non-empty, so empty values leave whatever the
     * layout shows.
     */
    private void updateUI() {
        if (detailsBean == null) {
            return;
        }
        //工单编号维修人
        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER())) {
            tvRepairNumber.setText(detailsBean.getODDNUMBER());
        }
        if (!TextUtils.isEmpty(detailsBean.getORGNAME())) {
            tvRepairProject.setText(detailsBean.getORGNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvRepairCode.setText(detailsBean.getDEVICEMOLDNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLEPERSON())) {
            tvRepairPeople.setText(detailsBean.getHANDLEPERSON());
        }
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSIONTIME())) {
            tvApplyDate.setText(detailsBean.getSUBMISSIONTIME());
        }
        if (!TextUtils.isEmpty(detailsBean.getADDRESS())) {
            tvRepairAddress.setText(detailsBean.getADDRESS());
        }
        if (!TextUtils.isEmpty(detailsBean.getODDSTATUS())) {
            // ODDSTATUS is parsed as an index, so "1" shows the second label. A non-numeric value
            // or one past the array length throws here.
            tvRepairState.setText(orderState[Integer.parseInt(detailsBean.getODDSTATUS())]);
        }
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION())) {
            tvCommitPeople.setText(detailsBean.getSUBMISSION());
        }
        // An empty description hides the whole description block instead of showing a blank.
        if (!TextUtils.isEmpty(detailsBean.getDESCRIBE())) {
            tvIssueDesc.setText(detailsBean.getDESCRIBE());
        } else {
            llDesc.setVisibility(View.GONE);
        }
        // URLs are appended rather than replacing earlier ones. An absent or empty list hides the
        // issue photo section.
        if (detailsBean.getFAULTIMAGE() != null && detailsBean.getFAULTIMAGE().size() > 0) {
            for (ImageBean bean : detailsBean.getFAULTIMAGE()) {
                imageList1.add(bean.getIMAGEURL());
            }
            mIssueAdapter.notifyDataSetChanged();
        } else {
            llIssuePic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME())) {
            tvFacilityCode.setText(detailsBean.getEQUIPMENTNAME());
            tvFacilityCode.setTag(detailsBean.getMAINTAININFOS());
        }
    }

    /**
     * The checks run in order: time, then location, then loaded details. Only after that is the
     * network checked and the upload built.
     */
    private void postData() {
        if (TextUtils.isEmpty(tvRepairTime.getText().toString())) {
            MyToast.showToast(this, "请选择维护时间~");
            return;
        }
        // "定位失败" is the text onLocationChanged writes on a failed fix, so a failed fix blocks
        // submitting just like no fix at all.
        if (TextUtils.isEmpty(tvRepairLocation.getText().toString()) || tvRepairLocation.getText().toString().contains("定位失败")) {
            MyToast.showToast(this, "请选择维护定位~");
            return;
        }
        if (detailsBean == null) {
            MyToast.showToast(mContext, getString(R.string.failure));
            return;
        }
        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            MaintainPostParam param = new MaintainPostParam();
            param.setAccountid(AppApplication.baseInfo.ID);
            param.setSessionid(AppApplication.baseInfo.sessionid);
            param.setType("3");
            // detailsBean is set only by a successful details request. If that request failed or
            // the network was down at start, the check above stops the submit before this line.
            param.setSaleafterid(detailsBean.getID());
            // The tag is sent, not the displayed text; initData sets both to the current date.
            param.setHandletimenow((String) tvRepairTime.getTag());
            // Concatenation turns the double into text, so 120.5 becomes "120.5".
            param.setLongitude(lon + "");
            param.setLatitude(lat + "");
            param.setOddstatus((String) tvRepairResult.getTag());
            param.setRemark(etNote.getText().toString());
            // Only the two locally picked lists are uploaded; the server issue photos in
            // imageList1 are not sent.
            param.setFilename(imageList2);
            param.setFilename2(imageList3);
            OkHttp.getInstance().uploadImg(param, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    mDialog.close();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mDialog.close();
                    // Success is decided by looking for "成功" anywhere in the raw response text.
                    if (result.contains("成功")) {
                        showSuccessDialog();
                    } else {
                        MyToast.showToast(mContext, getString(R.string.failure));
                    }
                }
            });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
        }
    }

    private void showSuccessDialog() {
        // The order number is formatted into the commit_install_number string for the dialog
        // message.
        CommitSuccessDialogFragment fragment = CommitSuccessDialogFragment.newInstance(getString(R.string.commit_install_number, detailsBean.getODDNUMBER()), getString(R.string.commit_success));
        fragment.setOnConfirmListener(new CommitSuccessDialogFragment.OnConfirmListener() {
            @Override
            public void confirm() {
                Event msg = new Event();
                // Action 3 is posted so that any EventBus subscriber can refresh; the screen
                // finishes right after.
                msg.setAction(3);
                EventBus.getDefault().post(msg);    //发送刷新事件
                finish();
            }
        });
        fragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_repair_location:
                startlocation();
                break;
            case R.id.rl_repair_result:
                showDealResult();
                break;
            case R.id.tv_confirm:
                postData();
                break;
        }
    }

    /**
     * The previous client is stopped and destroyed first, so repeated taps do not leave several
     * clients reporting to this listener.
     */
    public void startlocation() {
        //初始化定位
        removeLocation();
        // Stored in the field declared further down so that removeLocation and the callback can
        // reach it.
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，GPS 优先，同时提供WIFI 网络定位，默认就是
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为true表示定位结果包含地址信息，false表示定位结果不包含地址信息，默认为true
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        // 设置是否开启wifi扫描，默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为true，只在高精度模式下有效
        mLocationOption.setMockEnable(false);
        // 设置定位间隔[2000 , 3600000]
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        //设置最近三秒内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        // Updates arrive every 2000 ms until the first successful fix stops them.
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded; any other code falls through to the
            // failure branch.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                int type = amapLocation.getLocationType();
                lat = amapLocation.getLatitude();//获取纬度
                lon = amapLocation.getLongitude();//获取经度
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(lat)
                        .append("，")
                        .append(lon);
                // Shown as latitude and longitude joined by a full-width comma, for example
                // "30.1，120.2".
                tvRepairLocation.setText(stringBuffer);
                // 停止定位
                if (mLocationClient != null) {
                    // Stopping after the first good fix means lat and lon keep that value until
                    // the user taps again.
                    mLocationClient.stopLocation();
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表
                Log.e("地图错误", "定位失败, 错误码:" + amapLocation.getErrorCode() + ", 错误信息:"
                        + amapLocation.getErrorInfo());
                // Updates are not stopped on failure, so a later interval can still succeed and
                // replace this text. Meanwhile lat and lon keep any earlier fix.
                tvRepairLocation.setText("定位失败");
            }
        }
    }

    private AMapLocationClient mLocationClient;

    /**
     * Stops and destroys the client but leaves the field set. It is called both before creating a
     * new client and when the activity is destroyed.
     */
    public void removeLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Location is released before the base class tears down the activity.
        removeLocation();
        super.onDestroy();
    }
}
