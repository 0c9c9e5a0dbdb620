/*
 * Shows one device-installation order and lets the installer record and submit the result. On
 * start, the FacilityBean from the launching intent supplies an order number, requestData posts it
 * to fetch a MaintainDetailsBean, and updateUI fills the read-only fields and draws the order's QR
 * code with ZXing. Taps on the form rows collect the data for submission: the install time
 * (current date), the location (AMap fix into lat/lon), the result (popup tag), two picture lists
 * picked through Matisse, and an optional scanned QR value. Confirm runs postData, which validates
 * these shared fields, uploads a MaintainPostParam and, on success, shows a dialog that posts an
 * Event and closes the screen.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quavovik.zhukeyunfu.bean.MaintainDetailsBean;
import com.quavovik.zhukeyunfu.bean.MaintainPostParam;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.friend.zxing.activity.CaptureActivity;
import com.quavovik.zhukeyunfu.ui.widget.CommitSuccessDialogFragment;
import com.quavovik.zhukeyunfu.ui.widget.CommonResultStatePopupWindow;
import com.quavovik.zhukeyunfu.ui.widget.imagedialog.ShowImagesDialog;
import com.quavovik.zhukeyunfu.utils.DateTime;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备安装
 */
public class FacilityInstallActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Intent extra key: launch() writes the bean under it and initData() reads it back, so both
     * must use this same string.
     */
    private static final String FACILITYBEAN = "facilityBean";
    private String TAG = getClass().getSimpleName();

    private TextView tvInstallNumber;
    private TextView tvInstallProject;
    private TextView tvFacilityType;
    private TextView tvFacilityCode;
    private TextView tvApplyDate;
    private TextView tvInstallAddress;
    private TextView tvInstallState;
    private TextView tvCommitPeople;
    private TextView tvExpectInstallTime;
    private TextView tvInstallPeople;
    private TextView tvInstallTime;
    private TextView tvInstallLocation;
    private TextView tvInstallResult;
    private RecyclerView rvInstallStartPic;
    private RecyclerView rvInstallEndPic;
    private EditText etNote;
    /**
     * Order summary passed in through launch(); only its order number is used, as the key for the
     * details request.
     */
    private FacilityBean facilityBean;
    /**
     * Full order loaded by requestData(); it stays null until that request succeeds, and postData,
     * the QR tap and the success dialog all read it.
     */
    private MaintainDetailsBean detailsBean;
    /**
     * Shared by the details request and the upload; each callback closes it on both success and
     * failure.
     */
    private LoadingDialog mDialog;

    //安装开始图片
    private List<String> imageList = new ArrayList<>();
    /**
     * Grid adapter for the start-of-install pictures held in imageList.
     */
    private PictureAdapter mAdapter;
    /**
     * Request codes handed to Matisse by selectAlbum; onActivityResult compares against them to
     * decide which list receives the picked paths.
     */
    private static final int REQUEST_CODE_CHOOSE = 6;
    private static final int REQUEST_CODE_CHOOSE_END = 7;
    /**
     * Per-grid picture limit given to both adapters; selectAlbum is asked only for the remaining
     * room, e.g. with one picture already in imageList the picker allows 4 - 1 = 3 more.
     */
    private int mMaxAlbum = 4;

    //安装结束图片
    private List<String> imageLists = new ArrayList<>();
    /**
     * Grid adapter for the end-of-install pictures held in imageLists.
     */
    private PictureAdapter mEndAdapter;

    /**
     * Status labels from R.array.facility_state, indexed in updateUI by the numeric order status
     * the server returns.
     */
    private String[] orderState;
    //经度
    private double lon;
    //纬度
    private double lat;
    /**
     * Displays either the order's own QR code or one generated from a scanned result; tapping it
     * either enlarges the order's code or opens the scanner.
     */
    private ImageView ivQrCode;

    /**
     * Starts this screen for one order, passing the bean as a Parcelable extra under FACILITYBEAN.
     */
    public static void launch(Activity activity, FacilityBean facilityBean) {
        Intent intent = new Intent(activity, FacilityInstallActivity.class);
        intent.putExtra(FACILITYBEAN, facilityBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityStart() {
        // initView runs first so the views and adapters exist before the details request, started
        // from initData, can complete and call updateUI.
        initView();
        initData();
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_install);
    }

    public void initView() {
        tvInstallNumber = findViewById(R.id.tv_install_number);
        tvInstallProject = findViewById(R.id.tv_install_project);
        tvFacilityType = findViewById(R.id.tv_facility_type);
        tvFacilityCode = findViewById(R.id.tv_facility_code);
        tvApplyDate = findViewById(R.id.tv_facility_apply_date);
        tvInstallAddress = findViewById(R.id.tv_facility_install_address);
        tvInstallState = findViewById(R.id.tv_facility_install_state);
        tvCommitPeople = findViewById(R.id.tv_facility_commit_people);
        tvExpectInstallTime = findViewById(R.id.tv_facility_expect_install_time);
        ivQrCode = findViewById(R.id.iv_facility_bind_code);
        tvInstallPeople = findViewById(R.id.tv_facility_install_people);
        tvInstallTime = findViewById(R.id.tv_facility_install_time);
        tvInstallLocation = findViewById(R.id.tv_facility_install_position);
        tvInstallResult = findViewById(R.id.tv_facility_install_result);
        etNote = findViewById(R.id.et_note);

        // These rows, the confirm button and the QR image all go to onClick, which dispatches on
        // the view id.
        findViewById(R.id.rl_install_time).setOnClickListener(this);
        findViewById(R.id.rl_install_location).setOnClickListener(this);
        findViewById(R.id.rl_result).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ivQrCode.setOnClickListener(this);

        //设备开始安装图片
        initInstallStartPicAdapter();

        //安装结束安装图片
        initInstallEndPicAdapter();
    }

    /**
     * Reads the intent extra and the status labels before calling requestData, because the request
     * body needs facilityBean's order number and updateUI needs orderState.
     */
    private void initData() {
        facilityBean = getIntent().getParcelableExtra(FACILITYBEAN);
        orderState = getResources().getStringArray(R.array.facility_state);
        mDialog = new LoadingDialog(this, "玩命加载中...");
        requestData();
    }

    private void initInstallStartPicAdapter() {
        rvInstallStartPic = findViewById(R.id.rv_facility_install_start_pic);
        // Pictures are laid out four per row.
        rvInstallStartPic.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PictureAdapter(this, imageList, mMaxAlbum);
        rvInstallStartPic.setHasFixedSize(true);
        rvInstallStartPic.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position equal to the list size is the slot after the last picture and adds
                // more; e.g. with two pictures, tapping position 2 opens the picker for up to 2
                // more, while tapping 0 or 1 opens the viewer on the whole list.
                if (imageList.size() == position) {
                    selectAlbum(mMaxAlbum - imageList.size(), REQUEST_CODE_CHOOSE);
                } else {
                    new ShowImagesDialog(FacilityInstallActivity.this, imageList).show();
                }
            }

            @Override
            public void getPicPathCount(View view, int position, List<String> photoPaths) {
            }

        });
    }

    /**
     * Same setup as the start grid, but it feeds imageLists and uses REQUEST_CODE_CHOOSE_END, so
     * the picked paths land in the end-picture list.
     */
    private void initInstallEndPicAdapter() {
        rvInstallEndPic = findViewById(R.id.rv_facility_install_end_pic);
        rvInstallEndPic.setLayoutManager(new GridLayoutManager(this, 4));
        mEndAdapter = new PictureAdapter(this, imageLists, mMaxAlbum);
        rvInstallEndPic.setHasFixedSize(true);
        rvInstallEndPic.setAdapter(mEndAdapter);


        mEndAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (imageLists.size() == position) {
                    selectAlbum(mMaxAlbum - imageLists.size(), REQUEST_CODE_CHOOSE_END);
                } else {
                    new ShowImagesDialog(FacilityInstallActivity.this, imageLists).show();
                }
            }

            @Override
            public void getPicPathCount(View view, int position, List<String> photoPaths) {
            }

        });
    }

    /**
     * Opens the Matisse image picker with camera capture allowed; maxSelectable is the remaining
     * room computed by the caller, and code comes back in onActivityResult to pick the target
     * list.
     */
    public void selectAlbum(int maxSelectable, int code) {
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .countable(true)
                .capture(true)  //使用相机
                .captureStrategy(
                        new CaptureStrategy(true, "com.quavovik.zhukeyunfu.fileprovider"))   //相机需要添加的内容
                .maxSelectable(maxSelectable) // 图片选择的最多数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dimens120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f) // 缩小选择图像的尺寸
                .imageEngine(new GlideEngine()) // 使用的图片加载引擎
                .forResult(code); // 设置作为标记的请求码

    }

    /**
     * 选择处理结果
     */
    public void showDealResult() {
        // The popup is anchored on the result text; a choice puts the visible label in the text
        // and the value in the tag, and postData sends that tag as oddstatus, so it is still null
        // if the user never picks a result.
        CommonResultStatePopupWindow commonResultStatePopupWindow = new CommonResultStatePopupWindow(FacilityInstallActivity.this);
        commonResultStatePopupWindow.showPopupWindow(tvInstallResult);
        commonResultStatePopupWindow.setOnItemClickLitener(new CommonResultStatePopupWindow.GetResultStateValue() {
            @Override
            public void resultstate(String orderstate1, String orderstate) {
                tvInstallResult.setText(orderstate1);
                tvInstallResult.setTag(orderstate);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            // Returns early when no data comes back, e.g. when the picker is closed without
            // choosing.
            if (data == null) return;
            List<String> list = Matisse.obtainPathResult(data);
            // Paths are appended, so earlier picks stay; the limit passed to selectAlbum keeps the
            // total within mMaxAlbum.
            imageList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_END) {
            if (data == null) return;
            List<String> list = Matisse.obtainPathResult(data);
            imageLists.addAll(list);
            mEndAdapter.notifyDataSetChanged();
        } else if (requestCode == 161) {
            // 161 is the request code the QR tap passes when it starts CaptureActivity; the
            // scanned text arrives in the "qr_scan_result" extra.
            if (data != null) {
                String content = data.getStringExtra("qr_scan_result");
                if (content != null) {
                    // Only text containing "zhuke" is accepted; any other scan is ignored, leaving
                    // the image and qrcode unchanged.
                    if (content.contains("zhuke")) {
                        // The whole scanned text is drawn into the QR image, not just the
                        // extracted part.
                        setQRCode(content);
                        // Keeps the text after the last '='; e.g. "a=b=c" splits into three parts
                        // and qrcode becomes "c", while text with no '=' gives one part and qrcode
                        // keeps its previous value.
                        String[] split = content.split("=");
                        Log.e(">>>>>>>>>>", "content:" + content);
                        if (1 < split.length) {
                            Log.e(">>>>>>>>>>", "split[split.length-1]:" + split[split.length - 1]);
                            qrcode = split[split.length - 1];
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求网络
     */
    private void requestData() {
        // Without a network only a toast is shown; no request is made and the dialog stays closed.
        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
            Map<String, String> parms = new HashMap<>();
            parms.put("accountid", AppApplication.baseInfo.ID);
            parms.put("sessionid", AppApplication.baseInfo.sessionid + "");
            // The same type "1" is sent by postData with the upload.
            parms.put("type", "1");
            parms.put("oddnumber", facilityBean.getODDNUMBER());
            // The TypeToken gives the parser the full generic type, so baseBean.data arrives as a
            // MaintainDetailsBean, which the success branch casts.
            OkHttp.getInstance().postAsyncT(mContext, url, parms, new TypeToken<BaseBean<MaintainDetailsBean>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // On failure only the dialog is closed; detailsBean stays null, so a later
                    // confirm reports failure instead of uploading.
                    mDialog.close();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> baseBean) throws Exception {
                    mDialog.close();
                    if (baseBean.success) {
                        MyToast.showToast(FacilityInstallActivity.this, baseBean.message);
                        // The field is set before updateUI because updateUI reads it rather than
                        // taking a parameter.
                        detailsBean = (MaintainDetailsBean) baseBean.data;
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
     * 界面更新
     */
    private void updateUI() {
        if (detailsBean == null) return;

        //单号
        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER())) {
            // Each field below overwrites the layout's text only when the server value is
            // non-empty, so missing values leave whatever the layout shows.
            tvInstallNumber.setText(detailsBean.getODDNUMBER());
        }
        //项目
        if (!TextUtils.isEmpty(detailsBean.getORGNAME())) {
            tvInstallProject.setText(detailsBean.getORGNAME());
        }
        //设备型号
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());
        }
        //设备编号
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME())) {
            tvFacilityCode.setText(detailsBean.getEQUIPMENTNAME());
        }
        //安装人员
        if (!TextUtils.isEmpty(detailsBean.getHANDLEPERSON())) {
            tvInstallPeople.setText(detailsBean.getHANDLEPERSON());
        }

        //提交时间
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSIONTIME())) {
            tvApplyDate.setText(detailsBean.getSUBMISSIONTIME());
        }
        //安装地址
        if (!TextUtils.isEmpty(detailsBean.getADDRESS())) {
            tvInstallAddress.setText(detailsBean.getADDRESS());
        }
        //订单状态
        if (!TextUtils.isEmpty(detailsBean.getODDSTATUS())) {
            // The status string is parsed to an int and used as an index into orderState; e.g. "2"
            // shows the third label.
            tvInstallState.setText(orderState[Integer.parseInt(detailsBean.getODDSTATUS())]);
        }
        //提交人
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION())) {
            tvCommitPeople.setText(detailsBean.getSUBMISSION());
        }
        //期望安装时间
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIME())) {
            tvExpectInstallTime.setText(detailsBean.getHANDLETIME());
        }

        //二维码
        if (!TextUtils.isEmpty(detailsBean.getQRCODE())) {
            // The server value is appended to Contances.QRCODE and the combined string is encoded;
            // onClick builds the same string for the enlarged view.
            setQRCode(Contances.QRCODE + detailsBean.getQRCODE());
        }
    }

    /**
     * 提交数据
     */
    private void postData() {
        // Checks run in order (time, location, loaded details, network), and the first that fails
        // shows a toast and stops.
        if (TextUtils.isEmpty(tvInstallTime.getText().toString())) {
            MyToast.showToast(this, "请选择安装时间~");
            return;
        }

        // "定位失败" is the text onLocationChanged writes on a failed fix, so a failed fix blocks the
        // upload just like an empty location.
        if (TextUtils.isEmpty(tvInstallLocation.getText().toString()) ||
                tvInstallLocation.getText().toString().contains("定位失败")) {
            MyToast.showToast(this, "请选择安装定位~");
            return;
        }

        if (detailsBean == null) {
            MyToast.showToast(mContext, getString(R.string.failure));
            return;
        }

        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            MaintainPostParam maintainPostParam = new MaintainPostParam();
            maintainPostParam.setAccountid(AppApplication.baseInfo.ID);
            maintainPostParam.setSessionid(AppApplication.baseInfo.sessionid + "");
            maintainPostParam.setType("1");
            maintainPostParam.setSaleafterid(detailsBean.getID());
            // The time is taken from the tag, which onClick sets together with the visible text.
            maintainPostParam.setHandletimenow((String) tvInstallTime.getTag());
            // Coordinates are the doubles from the last successful fix, turned into strings by
            // concatenation; they remain 0.0 if no fix ever succeeded.
            maintainPostParam.setLongitude(lon + "");
            maintainPostParam.setLatitude(lat + "");
            maintainPostParam.setOddstatus((String) tvInstallResult.getTag());
            maintainPostParam.setRemark(etNote.getText().toString());
            // Both picture path lists are passed as they stand, start pictures as filename and end
            // pictures as filename2.
            maintainPostParam.setFilename(imageList);
            maintainPostParam.setFilename2(imageLists);
            // Empty string unless a scan produced a value after '='.
            maintainPostParam.setQRcode(qrcode);

            // The upload sends the whole param object, pictures included, in one request.
            OkHttp.getInstance().uploadImg(maintainPostParam, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    mDialog.close();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mDialog.close();
                    // Success is judged by the substring "成功" in the raw response text, not by
                    // parsing it.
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

    /**
     * 提交成功窗口
     */
    private void showSuccessDialog() {
        // The message is built from the commit_install_number format with the order number, which
        // is why detailsBean must still be set here.
        CommitSuccessDialogFragment commitSuccessDialogFragment = CommitSuccessDialogFragment
                .newInstance(getString(R.string.commit_install_number, detailsBean.getODDNUMBER()),
                        getString(R.string.commit_success));
        commitSuccessDialogFragment.setOnConfirmListener(new CommitSuccessDialogFragment.OnConfirmListener() {
            @Override
            public void confirm() {
                // Action 2 is posted on the default EventBus before the screen closes, so any
                // subscriber for Event receives it.
                Event event = new Event();
                event.setAction(2);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        commitSuccessDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_install_location://安装位置
                startlocation();
                break;
            case R.id.rl_install_time: //安装时间
                // The current date is both shown and stored in the tag; postData sends the tag,
                // not the text.
                tvInstallTime.setText(DateTime.getCurrentDate());
                tvInstallTime.setTag(DateTime.getCurrentDate());
                break;
            case R.id.tv_confirm:
                postData();
                break;
            case R.id.rl_result:
                showDealResult();
                break;
            case R.id.iv_facility_bind_code://扫描
                // If the loaded order already has a QR code, the tap shows it enlarged; otherwise
                // it opens the scanner with code 161, and onActivityResult handles the result.
                if (detailsBean != null && !TextUtils.isEmpty(detailsBean.getQRCODE())) {
                    List<String> list = new ArrayList<>();
                    list.add(Contances.QRCODE + detailsBean.getQRCODE());
                    new ShowImagesDialog(FacilityInstallActivity.this, list).show();
                } else {
                    startActivityForResult(new Intent(FacilityInstallActivity.this, CaptureActivity.class), 161);
                }

                break;
            default:
                break;
        }
    }

    public void startlocation() {
        // Each tap destroys any earlier client, then creates a new one and assigns it to the
        // field. It is stopped in onLocationChanged and destroyed in onDestroy.
        removeLocation();
        // This runs on every tap of the location row, so each tap makes a fresh request for a fix.
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        // Continuous mode with a 2000 ms interval keeps fixes arriving until onLocationChanged
        // stops the client after a success.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        //获得最近3s内精度最高的一次定位结果：
        mLocationOption.setOnceLocationLatest(true);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * The AMap client calls this for each fix: a success fills lat/lon and the text and stops the
     * client, and a failure logs the code and shows the failure text that postData rejects.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                // Stored in fields because postData reads them later instead of parsing the
                // displayed text.
                lat = amapLocation.getLatitude();//纬度
                lon = amapLocation.getLongitude();//经度
                // Shows latitude then longitude joined by a full-width comma, e.g. 30.1，120.2.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(lat);
                stringBuffer.append("，");
                stringBuffer.append(lon);
                tvInstallLocation.setText(stringBuffer);

                // Stopping after the first success means only one fix is kept; another tap on the
                // row restarts through startlocation.
                if (mLocationClient != null) {
                    //停止定位后，本地定位服务并不会被销毁
                    mLocationClient.stopLocation();
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("地图错误", "定位失败, 错误码:" + amapLocation.getErrorCode() + ", 错误信息:"
                        + amapLocation.getErrorInfo());
                tvInstallLocation.setText("定位失败");
            }
        }

    }

    /**
     * Shared by startlocation, to drop an earlier client, and by onDestroy; it does nothing if no
     * location was ever requested.
     */
    public void removeLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();//销毁定位客户端。
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client before the activity is torn down so no fixes arrive
        // afterwards.
        removeLocation();
        super.onDestroy();
    }

    /**
     * Scanned QR value sent as QRcode by postData; it stays empty until a scan with '=' is
     * accepted.
     */
    String qrcode = "";

    /**
     * An encoding failure is only printed; the image view keeps its previous picture.
     */
    private void setQRCode(String url) {
        try {
            Bitmap bitmap = qr_code(url, BarcodeFormat.QR_CODE);
            //将生成的二维码显示到image上
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private AMapLocationClient mLocationClient;

    /**
     * Encodes the text into a 200 by 200 module matrix with a UTF-8 hint, then turns every set
     * module into an opaque black pixel; unset pixels stay 0, which is fully transparent in
     * ARGB_8888.
     */
    public Bitmap qr_code(String text, BarcodeFormat format) throws WriterException {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        //设置字符转码格式
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        //点阵生成
        BitMatrix bitMatrix = multiFormatWriter.encode(text, format, 200, 200, hints);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Row-major buffer: pixel (x, y) lives at index y * width + x; e.g. with width 200, (3, 1)
        // lands at 203.
        int[] pixels = new int[width * height];

        // 下面这里按照二维码的算法,逐个生成二维码的图片,
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the buffer has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }

    /**
     * Slide animations BaseActivity uses when this screen enters and leaves.
     */
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    /**
     * Layout resource BaseActivity inflates; it must contain every id that initView looks up.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_facility_install;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
