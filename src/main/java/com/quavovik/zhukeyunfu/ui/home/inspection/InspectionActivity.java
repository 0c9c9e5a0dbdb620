/*
 * Shows one day's inspection plan for the user's organisation and records a location and a photo
 * for each inspection point. getdatafrominternet posts the task-plan request and, on success,
 * replaces the shared inspection field and sends message 1 to mHandler. That handler fills the
 * previous, selected and next summaries and refills InspectRecords, the list MyAdapter draws.
 * Tapping a row's locate area restarts the AMap location client and stores the row index in
 * number; the first good fix stops the client and sends message 3, which stamps that row and
 * uploads it through setUpdata. Tapping a row's photo area opens the Matisse picker, and
 * onActivityResult scales the chosen image and sends message 4, which attaches it to the row in
 * number and uploads it. Each successful upload fetches the plan again for the current inspection
 * time.
 */
package com.quavovik.zhukeyunfu.ui.home.inspection;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.Inspection;
import com.quavovik.zhukeyunfu.bean.PublishImageData;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 巡检界面
 */
public class InspectionActivity extends BaseActivity implements AMapLocationListener {

    /**
     * These fields are filled by ButterKnife.bind in onActivityStart through
     * InspectionActivity$$ViewBinder, which assigns them directly, so they cannot be private.
     */
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;//顶部栏
    @Bind(R.id.tv_project_name)
    TextView tv_project_name;//机构名称
    @Bind(R.id.tv_time)
    TextView tv_time;//选取的时间
    @Bind(R.id.layout_befor)
    LinearLayout layout_befor;//上一次布局
    @Bind(R.id.tv_status_befor)
    TextView tv_status_befor;//上一次巡检的状态描述
    @Bind(R.id.tv_status_new)
    TextView tv_status_new;//我们所选定日期，巡检状态描述
    @Bind(R.id.tv_status_next)
    TextView tv_status_next;//下一次巡检的状态描述
    @Bind(R.id.tv_time_befor)
    TextView tv_time_befor;//上一次巡检时间的描述
    @Bind(R.id.tv_time_new)
    TextView tv_time_new;//所选日期的时间描述
    @Bind(R.id.tv_time_next)
    TextView tv_time_next;//下一次的时间描述
    @Bind(R.id.iv_status_befor)
    ImageView iv_status_befor;//上一次巡检状态指示标志
    @Bind(R.id.lv_build_school)
    ListView lv_build_school;//巡检点列表
    /**
     * One loading dialog is shared by every fetch and upload. It is created lazily on the first
     * fetch and then reused, and both request callbacks close it.
     */
    private LoadingDialog mDialog;
    /**
     * TAKE_PHOTO is the request code takePhoto uses for the camera, and doPhoto tests for the same
     * value 1.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_CHOOSE = 2;//选取照片
    /**
     * imageUri is set by takePhoto to the temporary file, or by doPhoto from the returned intent,
     * and doPhoto then queries it for a file path.
     */
    private Uri imageUri;
    MyAdapter adapter;
    private static AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象
    private AMapLocationClientOption mLocationOption = null;//声明mLocationOption对象
    private static final String TAG = "InspectionActivity";
    /**
     * inspection holds the latest plan from the server. requestSuccess replaces it wholesale, and
     * the handler, getDataBefor, getNext and the post-upload refresh all read it.
     */
    Inspection inspection = new Inspection();
    /**
     * The same list instance is handed to MyAdapter. Message 1 therefore refreshes it with clear
     * and addAll instead of assigning a new list, which the adapter would never see.
     */
    List<Inspection.InspectRecord> InspectRecords = new ArrayList<>();
    /**
     * MEDIA_TYPE_PNG is the content type given to the image part of the upload form.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    PublishImageData publishimagedata;//上传的图片对象
    /**
     * picPath and bitmap hold the file path and scaled image of the last picked photo.
     * onActivityResult sets them just before sending message 4, and the handler for message 4
     * reads them.
     */
    String picPath;
    Bitmap bitmap;

    //获取日期选取
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Rejects any date after today by comparing year, then month, then day against the current
        // date string. The month check applies only within the current year, and the day check
        // only within the current month.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The current date string must split on "-" into at least three numeric fields, year
            // first; DatePicker months are zero-based, which is why every comparison adds 1 to
            // monthOfYear.
            String curYear = DateUtils.getCurDay2();
            String[] s = curYear.split("-");
            if (Integer.parseInt(s[0]) < year) {
                Toast.makeText(InspectionActivity.this, "下次巡检", Toast.LENGTH_SHORT).show();
            } else {

                if (Integer.parseInt(s[0]) == year && Integer.parseInt(s[1]) < monthOfYear + 1) {

                    Toast.makeText(InspectionActivity.this, "下次巡检", Toast.LENGTH_SHORT).show();

                } else {

                    if (Integer.parseInt(s[0]) == year && Integer.parseInt(s[1]) == monthOfYear + 1 && Integer.parseInt(s[2]) < dayOfMonth) {

                        Toast.makeText(InspectionActivity.this, "下次巡检", Toast.LENGTH_SHORT).show();
                    } else {
                        // Month and day are zero-padded to two digits. For example, monthOfYear 2
                        // and dayOfMonth 5 give the year followed by "-03-05".
                        if (9 < monthOfYear + 1) {

                            if (9 < dayOfMonth) {

                                tv_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else {

                                tv_time.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            }
                        } else {

                            if (9 < dayOfMonth) {

                                tv_time.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else {

                                tv_time.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                            }
                        }
                        if (IsInternet.isNetworkAvalible(InspectionActivity.this)) {
                            if (mDialog == null) {

                                mDialog = new LoadingDialog(InspectionActivity.this, "正在刷新数据...");
                            }
                            if (mDialog != null) {

                                mDialog.show();
                            }
                            // The request asks for the start of the chosen day. When the reply
                            // arrives, message 1 overwrites tv_time with the date part of the
                            // plan's own INSPECTIONTIME.
                            getdatafrominternet(tv_time.getText().toString() + " " + "00:00");
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityStart() {

        // bind must come first; every @Bind field used below is null until it has run.
        ButterKnife.bind(this);
        // The text button on the top bar opens InspectionPlanActivity.
        mCommonTopBar.setUpTextOption("巡检计划", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InspectionActivity.this, InspectionPlanActivity.class);
                startActivity(intent);
            }
        });
        tv_project_name.getPaint().setFakeBoldText(true);
        tv_time.getPaint().setFakeBoldText(true);
        tv_project_name.setText(AppApplication.baseInfo.ORGNAME + "");
        tv_time.setText(DateUtils.getCurDay2());
        // The first load uses the current time. Without a network the list stays empty until a
        // later fetch succeeds.
        if (IsInternet.isNetworkAvalible(InspectionActivity.this)) {
            if (mDialog == null) {

                mDialog = new LoadingDialog(InspectionActivity.this, "正在刷新数据...");
            }
            if (mDialog != null) {

                mDialog.show();
            }
            getdatafrominternet(DateUtils.getCurTime());
        }
        // The adapter wraps InspectRecords itself, so edits to that list appear after
        // notifyDataSetChanged.
        adapter = new MyAdapter(InspectionActivity.this, InspectRecords);
        lv_build_school.setAdapter(adapter);

        //初始化定位
        startlocation();

    }

    /**
     * The previous-status icon and the previous layout both load the earlier plan, layout_next
     * loads the following one, and the date text opens the picker.
     */
    @OnClick({R.id.iv_status_befor, R.id.layout_befor, R.id.layout_next, R.id.tv_time})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_status_befor:
                getDataBefor();
                break;
            case R.id.layout_befor:
                getDataBefor();
                break;
            case R.id.layout_next:
                getNext();
                break;
            case R.id.tv_time:
                // tv_time must hold three "-" separated numbers. For example, year "-03-05" opens
                // the picker on month index 2 and day 5, because DatePickerDialog expects
                // zero-based months.
                String time = tv_time.getText().toString();

                String[] s = time.split("-");

                new DatePickerDialog(this, 3, onDateSetListener, Integer.parseInt(s[0]),
                        Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2])).show();
                break;
        }
    }

    //获取上一次的数据
    private void getDataBefor() {

        // Only the first BEFORETIME entry is used. A null or empty time does nothing, and
        // otherwise its full time string becomes the next request's inspecttime.
        List<Inspection.BeforeTime> befortimes = inspection.getBEFORETIME();
        if (befortimes.size() > 0) {
            String inspectionTime = befortimes.get(0).getINSPECTIONTIME();
            if (inspectionTime == null) {
                return;
            }
            if (inspectionTime.equals("")) {
                return;
            }
            if (IsInternet.isNetworkAvalible(InspectionActivity.this)) {
                if (mDialog == null) {

                    mDialog = new LoadingDialog(InspectionActivity.this, "正在刷新数据...");
                }
                if (mDialog != null) {

                    mDialog.show();
                }
                getdatafrominternet(inspectionTime);
            }
        }
    }

    //获取下一次的数据
    private void getNext() {

        // getNext stops when the shown plan is the current one, which is the same comparison
        // message 1 uses to label the middle status "当前". Otherwise it fetches the first LASTTIME
        // entry's time.
        String inspectionTime = inspection.getINSPECTIONTIME();
        if (inspectionTime == null) {
            return;
        }
        if (inspectionTime.equals("")) {
            return;
        }
        if (inspectionTime.equals(DateUtils.getInspectionCurTime())) {
            return;
        }
        List<Inspection.BeforeTime> lasttimes = inspection.getLASTTIME();
        if (lasttimes.size() > 0) {
            String inspectionTime2 = lasttimes.get(0).getINSPECTIONTIME();
            if (inspectionTime2 == null) {
                return;
            }
            if (inspectionTime2.equals("")) {
                return;
            }
            if (IsInternet.isNetworkAvalible(InspectionActivity.this)) {
                if (mDialog == null) {

                    mDialog = new LoadingDialog(InspectionActivity.this, "正在刷新数据...");
                }
                if (mDialog != null) {

                    mDialog.show();
                }
                getdatafrominternet(inspectionTime2);
            }
        }
    }

    //从网络请求任务信息
    private void getdatafrominternet(final String InspectTime) {

        // The network is checked again here even though every caller checks first; without a
        // network nothing is sent and the dialog a caller showed stays open.
        if (IsInternet.isNetworkAvalible(InspectionActivity.this)) {
            String url = Contances.Comm + Contances.GETTASKPLAN;
            Map<String, String> params = new HashMap<String, String>();
            // Account id and session id come from AppApplication.baseInfo. specialworktype is
            // always sent as "1", and inspecttime is the time string passed in.
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            params.put("specialworktype", "1");
            params.put("inspecttime", InspectTime);
            // Both callbacks close the shared dialog, so it is dismissed whether the request fails
            // or returns.
            OkHttp.postAsync(InspectionActivity.this, url, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {

                    Log.d(TAG, "重新请求网络失败");
                    if (mDialog != null) {

                        mDialog.close();
                    }

                }

                @Override
                public void requestSuccess(String result) throws Exception {

                    Gson gson = new Gson();
                    if (mDialog != null) {

                        mDialog.close();
                    }
                    // JSONObject.getBoolean throws if "success" is missing or not a boolean, and
                    // requestSuccess lets that exception propagate.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        String data = jsonObject.getString("data");
                        // The "data" member is parsed into a new Inspection that replaces the
                        // field, so later reads by getDataBefor, getNext and setUpdata see only
                        // this reply.
                        inspection = gson.fromJson(data, Inspection.class);
                        // View updates are not made here. The result is passed as a message so
                        // mHandler applies it on the thread that owns it.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {

                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * mHandler is created without a Looper, so it is tied to the thread that constructs the
     * activity. Message 1 redraws after a fetch, message 3 applies a location fix to row number,
     * and message 4 applies a picked photo to row number.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    List<Inspection.BeforeTime> beforTime = inspection.getBEFORETIME();
                    if (beforTime.size() > 0) {


                        Inspection.BeforeTime time = beforTime.get(0);
                        String inspectionTime = time.getINSPECTIONTIME();//上一次的时间
                        if (inspectionTime != null && !inspectionTime.equals("")) {

                            // The time string must be a date and a time separated by a space. For
                            // example, "D T" puts "T" into tv_time_befor.
                            String[] split = inspectionTime.split(" ");
                            tv_time_befor.setText(split[1] + "");
                        }
                        try {
                            // A null or non-numeric STATUS makes parseInt throw, and the catch
                            // then blanks the text. A number outside 0 to 3 matches no case and
                            // leaves the earlier text in place.
                            switch (Integer.parseInt(time.getSTATUS())) {

                                case 0://正常
                                    tv_status_befor.setText("正常");
                                    break;
                                case 1://巡检中
                                    tv_status_befor.setText("巡检中");
                                    break;
                                case 2://异常
                                    tv_status_befor.setText("异常");
                                    break;
                                case 3://未开始
                                    tv_status_befor.setText("未开始");
                                    break;
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            tv_status_befor.setText("");
                        }
                    } else {

                        tv_status_befor.setText("");
                        tv_time_befor.setText("");
                    }
                    String inspectionTime = inspection.getINSPECTIONTIME();//我们所选择日期
                    // A null selected time is treated as empty, so the equals call below cannot
                    // throw.
                    if (inspectionTime == null) {

                        inspectionTime = "";
                    }
                    // When the plan shown is the current one, the middle status reads "当前" and the
                    // next row is labelled "下次巡检" with the first LASTTIME time; no next status
                    // code is mapped in this branch.
                    if (inspectionTime.equals(DateUtils.getInspectionCurTime())) {

                        tv_status_new.setText("当前");
                        List<Inspection.BeforeTime> lasttimes = inspection.getLASTTIME();
                        if (lasttimes.size() > 0) {

                            String InspectionTime = lasttimes.get(0).getINSPECTIONTIME();
                            if (InspectionTime != null && !InspectionTime.equals("")) {

                                String[] split = InspectionTime.split(" ");
                                tv_time_next.setText(split[1] + "");
                            }
                            tv_status_next.setText("下次巡检");

                        }

                    } else {//其他日期

                        try {

                            switch (Integer.parseInt(inspection.getSTATUS())) {

                                case 0://正常
                                    tv_status_new.setText("正常");
                                    break;

                                case 1://巡检中
                                    tv_status_new.setText("巡检中");
                                    break;

                                case 2://异常
                                    tv_status_new.setText("异常");
                                    break;

                                case 3://未开始
                                    tv_status_new.setText("未开始");
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            tv_status_new.setText("");
                        }
                        // For any other date, the next row shows the first LASTTIME entry's time
                        // and its mapped status.
                        List<Inspection.BeforeTime> lasttimes = inspection.getLASTTIME();
                        if (lasttimes.size() > 0) {

                            Inspection.BeforeTime lastTime = lasttimes.get(0);
                            String InspectionTime = lastTime.getINSPECTIONTIME();
                            if (InspectionTime != null && !InspectionTime.equals("")) {

                                String[] split = InspectionTime.split(" ");
                                tv_time_next.setText(split[1] + "");
                            }
                            try {

                                switch (Integer.parseInt(lastTime.getSTATUS())) {

                                    case 0://正常
                                        tv_status_next.setText("正常");
                                        break;
                                    case 1://巡检中
                                        tv_status_next.setText("巡检中");
                                        break;
                                    case 2://异常
                                        tv_status_next.setText("异常");
                                        break;
                                    case 3://未开始
                                        tv_status_next.setText("未开始");
                                        break;
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                tv_time_next.setText("");
                            }

                        } else {

                            tv_status_next.setText("");
                            tv_time_befor.setText("");
                        }


                    }

                    // The date part of the plan's time replaces the header date, so after moving
                    // to the previous or next plan the header follows the server's date. The time
                    // part goes into tv_time_new.
                    String InspectionTime = inspection.getINSPECTIONTIME();
                    if (InspectionTime == null) {

                        tv_time_new.setText("");
                    } else {

                        if (!InspectionTime.equals("")) {

                            String[] split = InspectionTime.split(" ");
                            tv_time.setText(split[0] + "");
                            tv_time_new.setText(split[1] + "");
                        } else {

                            tv_time_new.setText("");
                        }
                    }

                    // Rows are rebuilt from the new plan's records, which discards any local edits
                    // made since the last fetch.
                    InspectRecords.clear();
                    InspectRecords.addAll(inspection.getINSPECTRECORD());
                    adapter.notifyDataSetChanged();
                    break;

                case 3://巡检到位，上传位置
                    // number is -1 until a row is tapped. A fix from the launch-time startlocation
                    // therefore only updates lat and lon and touches no row.
                    if (-1 < number) {

                        // For example, with number 2 the third record gets the latitude and
                        // longitude as strings and a time from DateUtils.getInspectionhourMinute.
                        // Removing it and adding it back at the same index keeps the list order,
                        // and the redraw then shows "定位成功".
                        Inspection.InspectRecord record = InspectRecords.get(number);
                        record.setLATITUDE(lat + "");
                        record.setLONGITUDE("" + lon);
                        record.setINSPECTTIME(DateUtils.getInspectionhourMinute());
                        //替换
                        InspectRecords.remove(number);
                        InspectRecords.add(number, record);
                        adapter.notifyDataSetChanged();
                        // The row's first image goes with the location upload. When the row has no
                        // image, an empty ImageUrlList is used; it is built through an Inspection
                        // instance because ImageUrlList is an inner class.
                        List<Inspection.ImageUrlList> imageurllist = record.getIMAGEURLLIST();
                        if (imageurllist.size() > 0) {

                            Inspection.ImageUrlList imageurllist11 = imageurllist.get(0);


                            setUpdata(record, imageurllist11);
                        } else {

                            Inspection.ImageUrlList imageUrlList = new Inspection().new ImageUrlList();
                            setUpdata(record, imageUrlList);
                        }
                    }
                    break;
                case 4://图片选择之后
                    // The row's whole image list is replaced with one entry holding picPath and
                    // the scaled bitmap. getView draws the last entry of that list, which is this
                    // new one.
                    if (-1 < number) {

                        Inspection.InspectRecord record = InspectRecords.get(number);
                        List<Inspection.ImageUrlList> urllist = new ArrayList<>();
                        Inspection.ImageUrlList imagelist = new Inspection().new ImageUrlList();
                        imagelist.setIMAGEURL(picPath);
                        imagelist.setBitmap(bitmap);
                        urllist.add(imagelist);
                        record.setIMAGEURLLIST(urllist);
                        adapter.notifyDataSetChanged();
                        setUpdata(record, imagelist);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * lat and lon hold the latest successful fix and stay at 0.00 until the first one. number
     * holds the index of the row last tapped; it is not reset after use, so each later fix or
     * photo result goes to that row.
     */
    double lat = 0.00;
    double lon = 0.00;
    int number = -1;


    //上传巡检记录（位置与图片）
    private void setUpdata(Inspection.InspectRecord InspectRecord, Inspection.ImageUrlList im) {

        // The filename part is empty when there is no image path or when the path contains "http",
        // meaning the image is already on the server. Otherwise the in-memory bitmap is sent as
        // JPEG bytes under the local path, and that branch needs getBitmap to be non-null.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (im.getIMAGEURL() == null) {

            builder.addFormDataPart("filename", "");
        } else if (im.getIMAGEURL().equals("")) {

            builder.addFormDataPart("filename", "");
        } else {

            if(im.getIMAGEURL().contains("http")){

                builder.addFormDataPart("filename", "");
            }else {

                RequestBody imgBody = RequestBody.create(MEDIA_TYPE_PNG, bitmapToString(im.getBitmap()));
                builder.addFormDataPart("filename", im.getIMAGEURL(), imgBody);
            }
        }
        Log.e(TAG, "imageurllist.getIMAGEURL():" + im.getIMAGEURL());
        builder.addFormDataPart("accountid", AppApplication.baseInfo.ID);
        // A null latitude or longitude is sent as an empty string. inspecttime is the time of the
        // upload, not the record's INSPECTTIME.
        builder.addFormDataPart("latitude", InspectRecord.getLATITUDE() == null ? "" : InspectRecord.getLATITUDE());
        builder.addFormDataPart("longitude", InspectRecord.getLONGITUDE() == null ? "" : InspectRecord.getLONGITUDE());
        builder.addFormDataPart("inspecttime", DateUtils.getCurTime());
        builder.addFormDataPart("inspectRecordid", InspectRecord.getID());
        builder.addFormDataPart("sessionid", AppApplication.baseInfo.sessionid);
        // The shared dialog gets the upload text and is shown only if an earlier fetch has already
        // created it.
        if (mDialog != null) {

            mDialog.setText("上传中。。。");
        }
        if (mDialog != null) {

            mDialog.show();
        }
        String url = Contances.Comm + Contances.INSPECTIMPLE;
        OkHttp.uploadImg(builder, url, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (mDialog != null) {

                    mDialog.close();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {

                if (mDialog != null) {

                    mDialog.close();
                }
                Gson gson = new Gson();
                if (mDialog != null) {

                    mDialog.close();
                }
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {

                    // After a successful upload the current plan is fetched again, so the list
                    // shows what the server stored, via message 1.
                    getdatafrominternet(inspection.getINSPECTIONTIME());
                }
            }
        });
    }

    /**
     * 从相册选取或拍照获取图片
     */
    private void takePhoto2() {

        // Matisse is set up for at most one JPEG, PNG or GIF, with a camera option that saves
        // through the given FileProvider authority. That authority must match a provider the app
        // declares, and the result comes back to onActivityResult as REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)//计选择数字
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.quavovik.zhukeyunfu.fileprovider"))
                .maxSelectable(1)//最大选取一个
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dimens120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void takePhoto() {

        // takePhoto recreates an empty tempImage.png at the root of external storage and passes
        // its file Uri as EXTRA_OUTPUT so the camera writes the photo there.
        File file = new File(Environment.getExternalStorageDirectory(), "tempImage.png");

        try {
            if (file.exists()) {

                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {

            e.printStackTrace();
        }
        imageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled, and only the first Uri is read because
        // maxSelectable is 1.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            List<Uri> uris = Matisse.obtainResult(data);
            Uri uri = uris.get(0);
            String path = uri.getPath();
            //通过Uri获取其路径
            String[] columns = {MediaStore.Images.Media.DATA};
            // The content Uri is turned into a file path through the DATA column. If the query
            // returns null, picPath keeps whatever value it held before.
            Cursor cursor = managedQuery(uri, columns, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
                cursor.moveToFirst();
                picPath = cursor.getString(columnIndex);

                if (Build.VERSION.SDK_INT < 14) {

                    cursor.close();
                }
            }
            Log.e(TAG, "uris.size()" + uris.size() + ",path:" + path + ",picPath:" + picPath);
            String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
            Log.e(TAG, "BASE_PATH" + BASE_PATH);
            Log.e(TAG, "uris.size()" + uris.size() + ",path:" + path + ",picPath:" + picPath);
            // The image is scaled so its shorter side becomes 800 px. A 3000x4000 image gives a
            // factor of 3.75 and ends up 800x1066, while a 400x600 image gives 0.5 and is enlarged
            // to 800x1200. The check for a factor above 0 skips zero-sized images, which would
            // otherwise be divided by zero.
            bitmap = BitmapFactory.decodeFile(picPath);
            int actualWidth = bitmap.getWidth();
            int actualHeight = bitmap.getHeight();
            float inSampleSize;
            //按短边800像素缩放图片
            if (actualWidth < actualHeight) {

                inSampleSize = (float) (actualWidth / 800.000);
                if (0.000 < inSampleSize) {

                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
                }
            } else {

                inSampleSize = (float) (actualHeight / 800.000);
                if (0.000 < inSampleSize) {

                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
                }
            }
            // The row update and the upload happen in the handler for message 4, which reads the
            // picPath and bitmap fields set above.
            Message message = new Message();
            message.what = 4;
            mHandler.sendMessage(message);
        }
    }

    private void doPhoto(int requestCode, Intent data) {

        // For request code 1 the image Uri comes from the returned intent; for any other code the
        // imageUri set earlier is queried.
        if (requestCode == 1) {

            if (data == null) {

                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            } else {

                imageUri = data.getData();
                if (imageUri == null) {

                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        //获取照片路径
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(imageUri, filePathColumn, null, null,
                null);
        if (cursor != null) {

            int column_index = cursor
                    .getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            picPath = cursor.getString(column_index);
            cursor.close();
        }

        Log.i(TAG, "imagePath = " + picPath);
        // Only paths ending in .png, .PNG, .jpg or .JPG are accepted, and any other path shows a
        // toast.
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {

            try {
                //压缩图片
                Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                int actualWidth = bitmap.getWidth();
                int actualHeight = bitmap.getHeight();
                float inSampleSize;
                //按短边800像素缩放图片
                if (actualWidth < actualHeight) {

                    inSampleSize = (float) (actualWidth / 800.000);
                    if (0.000 < inSampleSize) {

                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
                    }
                } else {

                    inSampleSize = (float) (actualHeight / 800.000);
                    if (0.000 < inSampleSize) {

                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
                    }
                }

                // The scaled image goes into publishimagedata; the bitmap here is a local variable
                // and is separate from the bitmap field.
                publishimagedata = new PublishImageData();
                publishimagedata.setPicPath(picPath);
                publishimagedata.setBitmap(bitmap);
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);
                Log.e(TAG, "最终选择的图片=" + picPath);
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(this, "上传的文件路径出错", Toast.LENGTH_LONG).show();
            }
        } else {

            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 按路径读取图片并按短边800像素缩放
     */
    public Bitmap bitmapToString(String filePath) {

        Bitmap bm = BitmapFactory.decodeFile(filePath);
        int actualWidth = bm.getWidth();
        int actualHeight = bm.getHeight();
        float inSampleSize;
        if (actualWidth < actualHeight) {

            inSampleSize = (float) (actualWidth / 800.000);
            if (0.000 < inSampleSize) {

                bm = Bitmap.createScaledBitmap(bm, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
            }
        } else {

            inSampleSize = (float) (actualHeight / 800.000);
            if (0.000 < inSampleSize) {

                bm = Bitmap.createScaledBitmap(bm, (int) (actualWidth / inSampleSize), (int) (actualHeight / inSampleSize), true);
            }
        }
        return bm;
    }

    /**
     * 将bitmap压缩为JPEG字节
     */
    public byte[] bitmapToString(Bitmap bm) {

        // The other overload compresses to JPEG at quality 40, and setUpdata uses those bytes as
        // the image part of the upload.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        return b;
    }

    /**
     * 开始定位 *
     */
    public void startlocation() {

        // The client is set to high accuracy with updates every 2000 ms and mock locations off.
        // onLocationChanged stops it after the first successful fix, so each startLocation call
        // produces one applied update.
        Log.d(TAG, "定位执行了么");
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(InspectionActivity.this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded. A failed fix is only logged, and the
            // client keeps running at the set interval until a fix succeeds.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();
                lat = aMapLocation.getLatitude();//获取纬度
                lon = aMapLocation.getLongitude();//获取经度
                Log.e(TAG, "lat:" + lat + ",lon:" + lon);
                // The client is stopped before message 3 is sent, so one tap on a row produces one
                // stamp and one upload.
                if (mLocationClient != null) {

                    mLocationClient.stopLocation();
                    Log.e(TAG, "mLocationClient.stopLocation():");
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }

            } else {
                Log.e("地图错误", "定位失败, 错误码:" + aMapLocation.getErrorCode() + ", 错误信息:" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * MyAdapter draws each record in the shared InspectRecords list as a row showing its code,
     * location state, coordinates, time and most recent image.
     */
    class MyAdapter extends BaseAdapter {

        private List<Inspection.InspectRecord> DataBeans;
        private Context context;

        MyAdapter(Context context, List<Inspection.InspectRecord> work_beans) {

            this.context = context;
            DataBeans = work_beans;
        }

        @Override
        public int getCount() {
            return DataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position as an Integer, not the record.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ViewHolder stored in its tag. The click listeners are set
            // again on every call, so a reused row reports its current position.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inspection_item, null);
                viewHolder.layout__dingwei = (LinearLayout) convertView.findViewById(R.id.layout__dingwei);
                viewHolder.layout_add_photo = (LinearLayout) convertView.findViewById(R.id.layout_add_photo);
                viewHolder.tv_title_item = (TextView) convertView.findViewById(R.id.tv_title_item);
                viewHolder.tv_dingwei = (TextView) convertView.findViewById(R.id.tv_dingwei);
                viewHolder.tv_latitude = (TextView) convertView.findViewById(R.id.tv_latitude);
                viewHolder.tv_longitude = (TextView) convertView.findViewById(R.id.tv_longitude);
                viewHolder.tv_time_item = (TextView) convertView.findViewById(R.id.tv_time_item);
                viewHolder.iv_add_photo = (ImageView) convertView.findViewById(R.id.iv_add_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Inspection.InspectRecord work_bean = DataBeans.get(position);
            viewHolder.tv_title_item.setText(work_bean.getINSPECTCODE());
            // A null LATITUDE means the point has not been located, and the row shows the "点击定位"
            // prompt with placeholder labels until message 3 fills it in.
            viewHolder.tv_dingwei.setText(work_bean.getLATITUDE() == null ? "点击定位" : "定位成功");
            viewHolder.tv_latitude.setText(work_bean.getLATITUDE() == null ? "纬度" : work_bean.getLATITUDE());
            viewHolder.tv_longitude.setText(work_bean.getLONGITUDE() == null ? "经度" : work_bean.getLONGITUDE());
            viewHolder.tv_time_item.setText(work_bean.getINSPECTTIME() == null ? "时间" : work_bean.getINSPECTTIME());
            List<Inspection.ImageUrlList> imageurllist = work_bean.getIMAGEURLLIST();
            if (imageurllist.size() > 0) {

                // The last image in the list is shown. A path containing "http" is loaded with
                // Picasso, falling back to the add-photo drawable on error, and any other entry
                // shows its in-memory bitmap.
                if(imageurllist.get(imageurllist.size()-1).getIMAGEURL().contains("http")){

                    Picasso.with(context).load(imageurllist.get(imageurllist.size()-1).getIMAGEURL()).error(R.drawable.inpection_add_photo).into(viewHolder.iv_add_photo);
                }else {

                    Bitmap bitmap = imageurllist.get(imageurllist.size()-1).getBitmap();
                    viewHolder.iv_add_photo.setImageBitmap(bitmap);
                }
            } else {

                viewHolder.iv_add_photo.setImageResource(R.drawable.inpection_add_photo);
            }

            //发送未定位、照片
            viewHolder.layout__dingwei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starting the client again leads to a fix in onLocationChanged, which sends
                    // message 3 for the row stored in number.
                    if (mLocationClient != null) {

                        mLocationClient.startLocation();
                        number = position;
                    }
                }
            });

            viewHolder.layout_add_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker result returns to onActivityResult, and message 4 attaches the
                    // photo to the row stored here in number.
                    takePhoto2();
                    number = position;
                }
            });
            return convertView;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Umeng page tracking is paired with onPause, and both use the same page name so the start
        // and end match.
        MobclickAgent.onPageStart("InspectionActivity");//统计页面
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("InspectionActivity");
    }

    /**
     * ViewHolder caches a row's child views and is kept in the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {

        LinearLayout layout__dingwei;
        LinearLayout layout_add_photo;
        TextView tv_title_item;
        TextView tv_dingwei;
        TextView tv_latitude;
        TextView tv_longitude;
        TextView tv_time_item;
        ImageView iv_add_photo;
    }

    //设置进入动画
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    //设置退出动画
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_inspectionl;
    }

    @Override
    protected String setToolBarTitle() {
        return "巡检";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
