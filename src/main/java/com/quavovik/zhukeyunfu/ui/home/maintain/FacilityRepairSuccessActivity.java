/*
 * Shows one finished repair work order as a read-only page. launch passes the selected
 * FacilityBean in the intent. onActivityStart then binds the views and builds three four-column
 * picture grids before initData reads that bean and posts its order number to the maintain-details
 * endpoint. The success callback stores the MaintainDetailsBean in detailsBean, and updateUI
 * copies its fields into the views. It also fills the three image lists that the grid adapters and
 * the full-screen image dialogs share. The views must exist before the request is sent, because
 * the callback writes into them.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 设施维护-->维修任务  详情页
 */
public class FacilityRepairSuccessActivity extends BaseActivity {


    /**
     * Intent extra key that launch writes and initData reads back; both must use this same key.
     */
    private static final String FACILITYBEAN = "facilityBean";
    private TextView tvRepairNumber, tvRepairProject, tvFacilityType, tvRepairCode, tvRepairState;
    private TextView tvApplyDate, tvRepairAddress, tvCommitPeople, tvRepairPeople;
    private TextView tvIssueDesc, tvRepairTime, tvRepairLocation, tvNote;
    private LinearLayout llIssuePic, llErrorPic, llRepairPic, llNote;
    private FacilityBean facilityBean;
    private RecyclerView rvRepairIssuePic, rvRepairErrorPic, rvRepairPic;
    private PictureNotDeleteAdapter mIssueAdapter, mErrorAdapter, mEndAdapter;
    /**
     * Backs the fault-photo grid. The same list object is handed to mIssueAdapter and to the image
     * dialog, so updateUI fills it in place and then notifies the adapter. imageList2 and
     * imageList3 do the same for the second fault grid and the repair grid.
     */
    private List<String> imageList1 = new ArrayList<>();
    private List<String> imageList2 = new ArrayList<>();
    private List<String> imageList3 = new ArrayList<>();
    private LoadingDialog mDialog;
    /**
     * Labels from the facility_state array, indexed by the order's ODDSTATUS parsed as an integer
     * in updateUI.
     */
    private String[] orderState;
    /**
     * Set only by a successful details response and null until then, which updateUI checks before
     * touching any view.
     */
    private MaintainDetailsBean detailsBean;


    /**
     * Starts this screen for one order; the bean must carry the order number that requestData
     * sends as oddnumber.
     */
    public static void launch(Activity activity, FacilityBean facilityBean) {
        Intent intent = new Intent(activity, FacilityRepairSuccessActivity.class);
        intent.putExtra(FACILITYBEAN, facilityBean);
        activity.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_facility_repair_success;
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
    protected void onActivityStart() {
        initView();
        initData();
    }


    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_repair);
    }


    private void initView() {
        tvRepairNumber = (TextView) findViewById(R.id.tv_repair_from_order);  //工单号
        tvRepairProject = (TextView) findViewById(R.id.tv_repair_project);  //项目名称
        tvFacilityType = (TextView) findViewById(R.id.tv_facility_type);    //设施类型
        tvRepairCode = (TextView) findViewById(R.id.tv_repair_code);      //设施编号
        tvApplyDate = (TextView) findViewById(R.id.tv_facility_apply_date); //申请日期
        tvRepairAddress = (TextView) findViewById(R.id.tv_repair_address);    //设施地址
        tvRepairState = (TextView) findViewById(R.id.tv_repair_state);      //工单状态
        tvCommitPeople = (TextView) findViewById(R.id.tv_facility_commit_people);  //提报人
        tvIssueDesc = (TextView) findViewById(R.id.tv_issue_desc);   //故障描述
        llIssuePic = (LinearLayout) findViewById(R.id.ll_issue_pic); //故障照片一父布局
        llErrorPic = (LinearLayout) findViewById(R.id.ll_error_pic);  //故障照片二父布局
        llRepairPic = (LinearLayout) findViewById(R.id.ll_repair_pic); //维护照片父布局
        tvRepairPeople = (TextView) findViewById(R.id.tv_repair_people); //维护人
        tvRepairTime = (TextView) findViewById(R.id.tv_repair_time);      //维护时间
        tvRepairLocation = (TextView) findViewById(R.id.tv_repair_location);//维护位置
        tvNote = (TextView) findViewById(R.id.tv_note);     //备注
        llNote = (LinearLayout) findViewById(R.id.ll_note);  //备注父布局
        initInstallIssuePicAdapter();
        initInstallStartPicAdapter();
        initInstallEndPicAdapter();

    }

    private void initData() {
        // The bean is read before requestData, which calls getODDNUMBER on it; a launch without
        // this extra leaves it null.
        facilityBean = (FacilityBean) getIntent().getParcelableExtra(FACILITYBEAN);
        orderState = getResources().getStringArray(R.array.facility_state);
        // Created here, before requestData, because requestData shows it at once and both
        // callbacks close it.
        mDialog = new LoadingDialog(this, "玩命加载中...");
        requestData();

    }

    private void initInstallIssuePicAdapter() {
        rvRepairIssuePic = (RecyclerView) findViewById(R.id.rv_repair_issue_pic);
        // Four thumbnails per row. The adapter reads imageList1 directly, so the grid starts empty
        // and fills after the response.
        rvRepairIssuePic.setLayoutManager(new GridLayoutManager(this, 4));
        mIssueAdapter = new PictureNotDeleteAdapter(this, imageList1);
        rvRepairIssuePic.setHasFixedSize(true);
        rvRepairIssuePic.setAdapter(mIssueAdapter);
        mIssueAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is not used; the dialog is always given the whole
                // fault-photo list.
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(FacilityRepairSuccessActivity.this, imageList1);
                showImagesDialog.show();
            }

            @Override
            public void notIssuePic() {

            }
        });
    }

    private void initInstallStartPicAdapter() {
        rvRepairErrorPic = (RecyclerView) findViewById(R.id.rv_repair_error_pic);
        rvRepairErrorPic.setLayoutManager(new GridLayoutManager(this, 4));
        mErrorAdapter = new PictureNotDeleteAdapter(this, imageList2);
        rvRepairErrorPic.setHasFixedSize(true);
        rvRepairErrorPic.setAdapter(mErrorAdapter);
        mErrorAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same as the first grid, but over imageList2.
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(FacilityRepairSuccessActivity.this, imageList2);
                showImagesDialog.show();
            }

            @Override
            public void notIssuePic() {

            }
        });
    }

    private void initInstallEndPicAdapter() {
        rvRepairPic = (RecyclerView) findViewById(R.id.rv_repair_pic);
        rvRepairPic.setLayoutManager(new GridLayoutManager(this, 4));
        mEndAdapter = new PictureNotDeleteAdapter(this, imageList3);
        rvRepairPic.setHasFixedSize(true);
        rvRepairPic.setAdapter(mEndAdapter);
        mEndAdapter.setOnItemClickListener(new PictureNotDeleteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same again, over imageList3 for the repair photos.
                ShowImagesDialog showImagesDialog = new ShowImagesDialog(FacilityRepairSuccessActivity.this, imageList3);
                showImagesDialog.show();
            }

            @Override
            public void notIssuePic() {

            }
        });
    }

    /**
     * Posts account id, session id, type "3" and the order number, and asks for the reply to be
     * parsed as BaseBean<MaintainDetailsBean>. With no network, only a toast is shown and the
     * dialog is never opened. On a transport failure the dialog closes with no message. When
     * success is false, a failure toast is shown and the views keep their layout defaults.
     */
    private void requestData() {

        if (IsInternet.isNetworkAvalible(mContext)) {
            mDialog.show();
            String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            map.put("type", "3");
            map.put("oddnumber", facilityBean.getODDNUMBER());
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<MaintainDetailsBean>>() {
                    }, new OkHttp.DataCallBackT() {
                        @Override
                        public void requestFailureT(Request req, IOException e) {
                            mDialog.close();
                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                            mDialog.close();
                            if (bean.success) {
                                // The cast matches the TypeToken passed above; updateUI then runs
                                // from inside the callback.
                                detailsBean = (MaintainDetailsBean) bean.data;
                                updateUI();
                            } else {
                                MyToast.showToast(mContext, getString(R.string.failure));
                            }
                        }
                    }
            );
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
        }

    }

    /**
     * Each text field is written only when its value is non-empty, so a missing value leaves
     * whatever the layout shows. Picture sections and the note section are hidden instead when
     * they have nothing to show. The image lists are appended to and never cleared, which fits the
     * single request made per screen start.
     */
    private void updateUI() {
        if (detailsBean == null) return;

        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER())) {
            tvRepairNumber.setText(detailsBean.getODDNUMBER());
        }
        if (!TextUtils.isEmpty(detailsBean.getORGNAME())) {
            tvRepairProject.setText(detailsBean.getORGNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());
        }
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME())) {
            tvRepairCode.setText(detailsBean.getEQUIPMENTNAME());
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
            String state = detailsBean.getODDSTATUS();
            // ODDSTATUS must be a decimal index into orderState: "2" shows orderState[2]. A
            // non-numeric string throws NumberFormatException, and an index past the array end
            // throws ArrayIndexOutOfBoundsException.
            int stateIndex = Integer.parseInt(state);
            tvRepairState.setText(orderState[stateIndex]);
        }
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION())) {
            tvCommitPeople.setText(detailsBean.getSUBMISSION());
        }
        if (!TextUtils.isEmpty(detailsBean.getDESCRIBE())) {
            tvIssueDesc.setText(detailsBean.getDESCRIBE());
        }
        // Only the image URLs are kept. A null or empty FAULTIMAGE hides the whole section through
        // its parent layout.
        if (detailsBean.getFAULTIMAGE() != null && detailsBean.getFAULTIMAGE().size() > 0) {
            for (ImageBean item : detailsBean.getFAULTIMAGE()) {
                imageList1.add(item.getIMAGEURL());
            }
            mIssueAdapter.notifyDataSetChanged();
        } else {
            llIssuePic.setVisibility(View.GONE);
        }
        // Only latitude is checked. Longitude is appended after a full-width comma, so latitude
        // "30.5" and longitude "114.3" show as "30.5，114.3".
        if (!TextUtils.isEmpty(detailsBean.getLATITUDE())) {
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(detailsBean.getLATITUDE()).append("，").append(detailsBean.getLONGITUDE());
            tvRepairLocation.setText(strBuffer);
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIMENOW())) {
            tvRepairTime.setText(detailsBean.getHANDLETIMENOW());
        }
        // IMAGEBEFORE fills the second grid and IMAGEAFTER fills the repair grid; each parent
        // layout is hidden when its list is null or empty.
        if (detailsBean.getIMAGEBEFORE() != null && detailsBean.getIMAGEBEFORE().size() > 0) {
            for (ImageBean item : detailsBean.getIMAGEBEFORE()) {
                imageList2.add(item.getIMAGEURL());
            }
            mErrorAdapter.notifyDataSetChanged();
        } else {
            llErrorPic.setVisibility(View.GONE);
        }
        if (detailsBean.getIMAGEAFTER() != null && detailsBean.getIMAGEAFTER().size() > 0) {
            for (ImageBean item : detailsBean.getIMAGEAFTER()) {
                imageList3.add(item.getIMAGEURL());
            }
            mEndAdapter.notifyDataSetChanged();
        } else {
            llRepairPic.setVisibility(View.GONE);
        }
        // Unlike the other text fields, an empty remark hides the note row instead of leaving it
        // at its default.
        if (!TextUtils.isEmpty(detailsBean.getREMARK())) {
            tvNote.setText(detailsBean.getREMARK());
        } else {
            llNote.setVisibility(View.GONE);
        }

    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
