/*
 * Shows a handled maintenance order read-only. It fetches the same details as the submit page by
 * odd number and fills the fields, including who handled the order, when, and the remark. Its
 * single launch method passes a FacilityBean under an intent key that initData reads back. The
 * item grid uses an adapter built with a true flag and has no click listener, and the page has no
 * submit step. The remark row is hidden when no remark comes back.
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
import com.quavovik.zhukeyunfu.adapter.MaintainContentAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.MaintainDetailsBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 设备详情页面
 */
public class FacilityMaintainSuccessActivity extends BaseActivity {
    private TextView tvMaintainNumber;
    private FacilityBean facilityBean;
    private LoadingDialog mDialog;
    private TextView tvFacilityType;
    private TextView tvFacilityCode;
    private TextView tvMaintainProject;

    private TextView tvLocation;
    private TextView tvApplyDate;
    private TextView tvMaintainAddress;
    private TextView tvCommitPeople;
    private TextView tvMaintainPeople;
    private TextView tvMaintainTime;
    private TextView tvOther;
    private LinearLayout llOther;

    private MaintainDetailsBean detailsBean;
    private RecyclerView rvMaintainContent;
    private MaintainContentAdapter mAdapter;

    /**
     * Must match the key used in launch, since initData reads the bean back under it.
     */
    private static final String FACILITYBEAN = "facilityBean";


    /**
     * Only the bean's odd number is used later, as the request key in requestData.
     */
    public static void launch(Activity mActivity, FacilityBean facilityBean) {
        Intent intent = new Intent(mActivity, FacilityMaintainSuccessActivity.class);
        intent.putExtra(FACILITYBEAN, facilityBean);
        mActivity.startActivity(intent);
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
    protected int setLayout() {
        return R.layout.activity_facility_maintain_success;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        initView();
        initData();
        initAdapter();
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_maintain);
    }

    private void initView() {
        tvMaintainNumber = (TextView) findViewById(R.id.tv_maintain_from_order);
        tvFacilityType = (TextView) findViewById(R.id.tv_facility_type);
        tvFacilityCode = (TextView) findViewById(R.id.tv_facility_number);
        tvMaintainProject = (TextView) findViewById(R.id.tv_maintain_project);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvApplyDate = (TextView) findViewById(R.id.tv_facility_apply_date);
        tvMaintainAddress = (TextView) findViewById(R.id.tv_maintain_address);
        tvCommitPeople = (TextView) findViewById(R.id.tv_facility_commit_people);

        tvMaintainPeople = (TextView) findViewById(R.id.tv_maintain_people);
        tvMaintainTime = (TextView) findViewById(R.id.tv_maintain_time);
        tvOther = (TextView) findViewById(R.id.tv_other);

        llOther = (LinearLayout) findViewById(R.id.ll_other);
    }

    private void initAdapter() {
        rvMaintainContent = (RecyclerView) findViewById(R.id.rv_maintain_content);
        rvMaintainContent.setLayoutManager(new GridLayoutManager(this, 3));
        // The extra true argument sets this adapter up differently from the submit page, which
        // uses the one-argument constructor; no item click listener is attached here.
        mAdapter = new MaintainContentAdapter(this, true);
        rvMaintainContent.setAdapter(mAdapter);


    }


    private void initData() {
        //初始化信息弹框
        facilityBean = (FacilityBean) getIntent().getParcelableExtra(
                FACILITYBEAN);
        mDialog = new LoadingDialog(this, "玩命加载中...");

        // The dialog must exist before requestData, which shows it and closes it in both
        // callbacks.
        requestData();
    }


    /**
     * 发送请求从服务器获取详情信息
     */
    private void requestData() {
        // With no network the page keeps its layout text and no request is made.
        if (!IsInternet.isNetworkAvalible(mContext)) {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            return;
        }
        mDialog.show();
        String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
        Map map = new HashMap<String, String>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid", AppApplication.baseInfo.sessionid + "");
        map.put("type", "2");
        // Same request as the submit page: account, session, type 2 and the odd number from the
        // launching bean.
        map.put("oddnumber", facilityBean.getODDNUMBER());

        OkHttp.getInstance();
        OkHttp.postAsyncT(mContext, url, map, new TypeToken<BaseBean<MaintainDetailsBean>>() {
        }, new OkHttp.DataCallBackT() {
            @Override
            public <T> void requestSuccessT(BaseBean<T> t) throws Exception {
                mDialog.close();
                // Only a reply with success set is cast to MaintainDetailsBean and shown;
                // otherwise a generic failure toast appears.
                if (t.success) {
                    detailsBean = (MaintainDetailsBean) t.data;
                    updateUI();
                } else {
                    //错误返回
                    MyToast.showToast(mContext, getString(R.string.failure));
                }
            }

            @Override
            public void requestFailureT(Request request, IOException e) {
                // A transport failure only hides the loading dialog, without any message.
                mDialog.close();
            }
        });
    }

    private void updateUI() {
        if (detailsBean == null)
            return;

        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER()))
            tvMaintainNumber.setText(detailsBean.getODDNUMBER());
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME()))
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME()))
            tvFacilityCode.setText(detailsBean.getEQUIPMENTNAME());
        if (!TextUtils.isEmpty(detailsBean.getORGNAME()))
            tvMaintainProject.setText(detailsBean.getORGNAME());
        // Latitude alone gates the location text; longitude is joined after a full-width comma.
        // For example, 30.5 and 114.3 give 30.5，114.3.
        if (!TextUtils.isEmpty(detailsBean.getLATITUDE())) {
            StringBuffer sb = new StringBuffer();
            sb.append(detailsBean.getLATITUDE()).append("，").append(detailsBean.getLONGITUDE());
            tvLocation.setText(sb);
        }

        if (!TextUtils.isEmpty(detailsBean.getHANDLETIME()))
            tvApplyDate.setText(detailsBean.getHANDLETIME());
        if (!TextUtils.isEmpty(detailsBean.getADDRESS()))
            tvMaintainAddress.setText(detailsBean.getADDRESS());
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION()))
            tvCommitPeople.setText(detailsBean.getSUBMISSION());

        // Handler and handling time appear only on this page, not on the submit page; empty values
        // leave the layout text.
        if (!TextUtils.isEmpty(detailsBean.getHANDLEPERSON()))
            tvMaintainPeople.setText(detailsBean.getHANDLEPERSON());
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIMENOW()))
            tvMaintainTime.setText(detailsBean.getHANDLETIMENOW());

        // The grid is filled only when items come back; no selection is read from them on this
        // page.
        if (detailsBean.getMAINTAININFOS() != null && detailsBean.getMAINTAININFOS().size() > 0)
            mAdapter.addList(detailsBean.getMAINTAININFOS());

        // A non-empty remark fills tvOther, while an empty one hides the whole row rather than
        // showing a blank field.
        if(!TextUtils.isEmpty(detailsBean.getREMARK())){
            tvOther.setText(detailsBean.getREMARK());
        }else {
            llOther.setVisibility(View.GONE);
        }
    }

}
