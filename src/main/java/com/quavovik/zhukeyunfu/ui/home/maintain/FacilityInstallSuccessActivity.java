/*
 * Shows the details of a finished device installation order fetched from the server. launch passes
 * the order in the Intent. onActivityStart binds the views and both picture grids first, then
 * initData reads the order back and requests its details by odd number. On a successful reply
 * detailsBean is stored and updateUI fills the text fields, adds before and after image URLs to
 * the lists given to the two adapters, hides empty sections and draws the QR code with ZXing.
 * detailsBean is shared state: the QR click handler and updateUI both read it, and it stays null
 * until a request succeeds.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.PictureNotDeleteAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.ImageBean;
import com.quavovik.zhukeyunfu.bean.MaintainDetailsBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.imagedialog.ShowImagesDialog;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 设备安装已完成界面
 */

public class FacilityInstallSuccessActivity extends BaseActivity {

    /**
     * Intent extra key that launch writes and initData reads. Both sides must use this same
     * string, or getParcelableExtra finds nothing.
     */
    private static final String FACILITYBEAN = "facilityBean";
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
    private ImageView ivQrCode;
    private TextView tvQrCode;
    private TextView tvNote;
    private LinearLayout llStartPic;
    private LinearLayout llEndPic;
    private LinearLayout llQRCode;
    private LinearLayout llNote;

    /**
     * The order handed over by launch. Only its odd number is used here, as the key of the details
     * request.
     */
    private FacilityBean facilityBean;
    private LoadingDialog mDialog;
    /**
     * Server details for the order. It is null until requestSuccessT gets a successful reply, and
     * the QR click handler and updateUI both check for that.
     */
    private MaintainDetailsBean detailsBean;
    private RecyclerView rvInstallStartPic;
    private PictureNotDeleteAdapter mAdapter;
    private PictureNotDeleteAdapter mEndAdapter;
    /**
     * State labels from R.array.facility_state, indexed by the numeric ODDSTATUS text. For
     * example, "2" shows the third entry.
     */
    private String[] orderState;
    /**
     * Before-install picture URLs. This list is given to mAdapter when it is built, and updateUI
     * adds to it and then calls notifyDataSetChanged.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * After-install picture URLs, handled the same way for mEndAdapter.
     */
    private List<String> imageLists = new ArrayList<>();
    private List<String> QRCodeString = new ArrayList<>();
    private RecyclerView rvInstallEndPic;


    /**
     * initData reads the bean back with getParcelableExtra, so FacilityBean must be Parcelable.
     */
    public static void launch(Activity activity, FacilityBean facilityBean) {
        activity.startActivity(new Intent(activity, FacilityInstallSuccessActivity.class).putExtra(FACILITYBEAN, facilityBean));
    }

    @Override
    protected void onActivityStart() {
        // Views and adapters must exist before initData starts the request, because the response
        // callback writes into those views and into the adapters' lists.
        initView();
        initData();
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_install);
    }

    public void initView() {
        tvInstallNumber = (TextView) findViewById(R.id.tv_install_number);
        tvInstallProject = (TextView) findViewById(R.id.tv_install_project);
        tvFacilityType = (TextView) findViewById(R.id.tv_facility_type);
        tvFacilityCode = (TextView) findViewById(R.id.tv_facility_code);
        tvApplyDate = (TextView) findViewById(R.id.tv_facility_apply_date);
        tvInstallAddress = (TextView) findViewById(R.id.tv_facility_install_address);
        tvInstallState = (TextView) findViewById(R.id.tv_facility_install_state);
        tvCommitPeople = (TextView) findViewById(R.id.tv_facility_commit_people);
        tvExpectInstallTime = (TextView) findViewById(R.id.tv_facility_expect_install_time);
        tvInstallPeople = (TextView) findViewById(R.id.tv_facility_install_people);
        tvInstallTime = (TextView) findViewById(R.id.tv_facility_install_time);
        tvInstallLocation = (TextView) findViewById(R.id.tv_facility_install_position);
        ivQrCode = (ImageView) findViewById(R.id.iv_facility_bind_code);
        tvQrCode = (TextView) findViewById(R.id.tv_facility_qrcode);
        tvNote = (TextView) findViewById(R.id.tv_note);
        llStartPic = (LinearLayout) findViewById(R.id.ll_start_pic);
        llEndPic = (LinearLayout) findViewById(R.id.ll_end_pic);
        llQRCode = (LinearLayout) findViewById(R.id.ll_qr_code);
        llNote = (LinearLayout) findViewById(R.id.ll_note);

        /*二维码图片点击事件*/
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailsBean is assigned only after a successful request, so a tap before then,
                // or after a failed one, does nothing.
                if (detailsBean == null) {
                    return;
                }
                // The viewer gets a one-element list holding the same prefixed string that
                // setQRCode encodes.
                List<String> qrCodeList = new ArrayList<>();
                qrCodeList.add(Contances.QRCODE + detailsBean.getQRCODE());
                new ShowImagesDialog(FacilityInstallSuccessActivity.this, qrCodeList).show();
            }
        });

        /*初始化安装前图片适配器*/
        initInstallStartPicAdapter();
        /*初始化结束后图片适配器*/
        initInstallEndPicAdapter();
    }

    private void initData() {
        facilityBean = getIntent().getParcelableExtra(FACILITYBEAN);
        // orderState and mDialog are set before requestData runs, since requestData shows the
        // dialog and its callback indexes orderState.
        orderState = getResources().getStringArray(R.array.facility_state);
        mDialog = new LoadingDialog(this, "玩命加载中...");
        requestData();
    }

    private void initInstallStartPicAdapter() {
        rvInstallStartPic = (RecyclerView) findViewById(R.id.rv_facility_install_start_pic);
        // Four pictures per row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        rvInstallStartPic.setLayoutManager(gridLayoutManager1);
        mAdapter = new PictureNotDeleteAdapter(this, imageList);
        rvInstallStartPic.setHasFixedSize(true);
        rvInstallStartPic.setAdapter(mAdapter);
        //点击事件
        mAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void notIssuePic() {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the viewer on the whole list, whatever position was tapped.
                new ShowImagesDialog(FacilityInstallSuccessActivity.this, imageList).show();
            }
        });
    }

    private void initInstallEndPicAdapter() {
        rvInstallEndPic = (RecyclerView) findViewById(R.id.rv_facility_install_end_pic);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        rvInstallEndPic.setLayoutManager(gridLayoutManager1);
        mEndAdapter = new PictureNotDeleteAdapter(this, imageLists);
        rvInstallEndPic.setHasFixedSize(true);
        rvInstallEndPic.setAdapter(mEndAdapter);
        //点击事件
        mEndAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void notIssuePic() {

            }

            @Override
            public void onItemClick(View view, int position) {
                new ShowImagesDialog(FacilityInstallSuccessActivity.this, imageLists).show();
            }
        });
    }

    private void requestData() {
        // Without a network only a toast is shown. The dialog never opens and no request is made.
        if (IsInternet.isNetworkAvalible(mContext)) {
            /*显示dialog*/
            mDialog.show();
            String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
            Map<String, String> params = new HashMap<>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            // Sends the account id, session id, a fixed type of "1" and the order's odd number.
            params.put("type", "1");
            params.put("oddnumber", facilityBean.getODDNUMBER());

            // The type token names BaseBean<MaintainDetailsBean>, which is the type the success
            // branch casts result.data to.
            OkHttp.getInstance().postAsyncT(mContext, url, params, new TypeToken<BaseBean<MaintainDetailsBean>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // On an I/O failure the dialog closes with no message, and detailsBean keeps
                    // its previous value.
                    mDialog.close();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> result) throws Exception {
                    mDialog.close();
                    if (result.success) {
                        detailsBean = (MaintainDetailsBean) result.data; /*泛型转换成定义类*/
                        updateUI();
                    } else {
                        // A reply whose success flag is false shows a generic failure toast.
                        // detailsBean is left unchanged.
                        MyToast.showToast(mContext, getString(R.string.failure));
                    }
                }
            });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
        }
    }

    /**
     * Each text field is set only when its value is non-empty, so an empty value leaves the text
     * from the layout in place. Picture, QR and note sections are hidden instead when they have no
     * data.
     */
    private void updateUI() {
        if (detailsBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER())) {
            tvInstallNumber.setText(detailsBean.getODDNUMBER());
        }
        if (!TextUtils.isEmpty(detailsBean.getORGNAME())) {
            tvInstallProject.setText(detailsBean.getORGNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME())) {
            tvFacilityCode.setText(detailsBean.getEQUIPMENTNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLEPERSON())) {
            tvInstallPeople.setText(detailsBean.getHANDLEPERSON());
        }
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSIONTIME())) {
            tvApplyDate.setText(detailsBean.getSUBMISSIONTIME());
        }
        if (!TextUtils.isEmpty(detailsBean.getADDRESS())) {
            tvInstallAddress.setText(detailsBean.getADDRESS());
        }
        if (!TextUtils.isEmpty(detailsBean.getODDSTATUS())) {
            // ODDSTATUS must parse as a decimal index within orderState. For example, "1" shows
            // orderState[1].
            tvInstallState.setText(orderState[Integer.parseInt(detailsBean.getODDSTATUS())]);
        }
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION())) {
            tvCommitPeople.setText(detailsBean.getSUBMISSION());
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIME())) {
            tvExpectInstallTime.setText(detailsBean.getHANDLETIME());
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIME())) {
            tvInstallTime.setText(detailsBean.getHANDLETIME());
        }
        // Only the longitude is checked. The location shows as "longitude，latitude" with a
        // full-width comma, for example "120.1，30.2".
        if (!TextUtils.isEmpty(detailsBean.getLONGITUDE())) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(detailsBean.getLONGITUDE()).append("，").append(detailsBean.getLATITUDE());
            tvInstallLocation.setText(buffer);
        }

        //安装前图片
        if (detailsBean.getIMAGEBEFORE() != null && detailsBean.getIMAGEBEFORE().size() > 0) {
            for (ImageBean imageBean : detailsBean.getIMAGEBEFORE()) {
                imageList.add(imageBean.getIMAGEURL());
            }
            mAdapter.notifyDataSetChanged();
        } else {
            llStartPic.setVisibility(View.GONE);
        }
        //安装后图片
        if (detailsBean.getIMAGEAFTER() != null && detailsBean.getIMAGEAFTER().size() > 0) {
            for (ImageBean imageBean : detailsBean.getIMAGEAFTER()) {
                imageLists.add(imageBean.getIMAGEURL());
            }
            mEndAdapter.notifyDataSetChanged();
        } else {
            llEndPic.setVisibility(View.GONE);
        }
        //二维码绑定
        if (!TextUtils.isEmpty(detailsBean.getQRCODE())) {
            tvQrCode.setText(detailsBean.getQRCODE());
            setQRCode(Contances.QRCODE + detailsBean.getQRCODE());
        } else {
            llQRCode.setVisibility(View.GONE);
        }
        //备注
        if (!TextUtils.isEmpty(detailsBean.getREMARK())) {
            tvNote.setText(detailsBean.getREMARK());
        } else {
            llNote.setVisibility(View.GONE);
        }
    }

    /**
     * An encoding failure is only printed, and the image view keeps whatever it showed before.
     */
    private void setQRCode(String qrCode) {
        try {
            Bitmap bitmap = qr_code(qrCode, BarcodeFormat.QR_CODE);
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes content into a 200x200 BitMatrix with a UTF-8 character set hint. Each set module
     * becomes opaque black 0xff000000. Unset entries stay 0, which is fully transparent in
     * ARGB_8888, so the view background shows through.
     */
    public Bitmap qr_code(String content, BarcodeFormat format)
            throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bm = null;
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); /*设置字符集编码类型*/
        /*生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败*/
        BitMatrix matrix = writer.encode(content, format, 200, 200, hst);
        // The dimensions are read back from the matrix rather than assumed, and they size both the
        // pixel array and the bitmap.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        /*二维矩阵转为一维像素数组(一直横着排)*/
        int[] pixels = new int[width * height];
        // Pixels are stored row by row: (x, y) maps to y * width + x. For example, with width 200,
        // (3, 2) lands at index 403.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride width match the packed row layout built above.
        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        return bm;
    }

    /**
     * Enter animation used by BaseActivity when this screen opens.
     */
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    /**
     * Exit animation used when this screen closes.
     */
    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    /**
     * Layout that BaseActivity inflates. It must contain every id looked up in initView and the
     * two grid init methods.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_facility_install_success;
    }

    /**
     * Toolbar color resource given to BaseActivity.
     */
    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
