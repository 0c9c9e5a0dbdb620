/*
 * Shows a pending maintenance order, lets the user pick maintenance items and submits the choice.
 * A caller starts it through either launch method, which passes a FacilityBean under one intent
 * key. onActivityStart then finds the views, wires the confirm button, sets up the item grid and
 * fetches the order details by their odd number. The reply is kept in detailsBean, which fills the
 * screen and supplies the item list; grid taps and the submit step both read selection flags from
 * that list. On a reply containing the success word, a dialog posts an EventBus event and closes
 * the page.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.MaintainContentAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.MaintainDetailsBean;
import com.quavovik.zhukeyunfu.bean.MaintainInfoBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.CommitSuccessDialogFragment;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备详情页面
 */
public class FacilityMaintainActivity extends BaseActivity {
    private TextView tvConfirm;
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

    private MaintainDetailsBean detailsBean;
    private RecyclerView rvMaintainContent;
    private MaintainContentAdapter mAdapter;
    private EditText etOther;

    /**
     * Intent extra key shared by both launch methods and initData, so the writer and the reader of
     * the bean stay in step.
     */
    private static final String FACILITYBEAN = "facilityBean";

    /**
     * Holds the MAINTAINID values of the items selected at submit time; only postData reads or
     * writes it.
     */
    private ArrayList<String> maintainInfo = new ArrayList();

    /**
     * Opens the page for an order already described by a FacilityBean; only its odd number is read
     * later, in requestData.
     */
    public static void launch(Activity mActivity, FacilityBean facilityBean) {
        Intent intent = new Intent(mActivity, FacilityMaintainActivity.class);
        intent.putExtra(FACILITYBEAN, facilityBean);
        mActivity.startActivity(intent);
    }
    /**
     * Opens the page from an order number alone by wrapping it in an otherwise empty FacilityBean,
     * which suffices because requestData uses nothing else from the bean.
     */
    public static void launch(Activity mActivity, String oddNumber) {
        FacilityBean facilityBean = new FacilityBean();;
        facilityBean.setODDNUMBER(oddNumber);
        Intent intent = new Intent(mActivity, FacilityMaintainActivity.class);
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
        return R.layout.activity_facility_maintain;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // Order matters: the views must be found before initListener attaches to tvConfirm, and
        // the adapter must exist before initData starts the request whose reply fills it.
        initView();
        initListener();
        initAdapter();
        initData();
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_maintain);
    }

    private void initView() {
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvMaintainNumber = (TextView) findViewById(R.id.tv_maintain_from_order);
        tvFacilityType = (TextView) findViewById(R.id.tv_facility_type);
        tvFacilityCode = (TextView) findViewById(R.id.tv_facility_number);
        tvMaintainProject = (TextView) findViewById(R.id.tv_maintain_project);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvApplyDate = (TextView) findViewById(R.id.tv_facility_apply_date);
        tvMaintainAddress = (TextView) findViewById(R.id.tv_maintain_address);
        tvCommitPeople = (TextView) findViewById(R.id.tv_facility_commit_people);
        etOther = (EditText) findViewById(R.id.et_other);
    }

    private void initAdapter() {
        rvMaintainContent = (RecyclerView) findViewById(R.id.rv_maintain_content);
        // Three columns, so the items wrap into rows of three; for example, seven items make rows
        // of 3, 3 and 1.
        rvMaintainContent.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MaintainContentAdapter(this);
        rvMaintainContent.setAdapter(mAdapter);
        //受养维修内容的监听器
        mAdapter.setOnItemClickListener(new MaintainContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TextView textView, int pos) {
                // The grid position indexes straight into detailsBean's item list, the same list
                // updateUI handed to the adapter. The tapped text view is then colored from the
                // item's current selected flag and its getJUSHANGCU value.
                MaintainInfoBean infoBean = detailsBean.getMAINTAININFOS().get(pos);
                if(infoBean.isSelected()){
                    mAdapter.setTextViewColor(textView, infoBean.getJUSHANGCU(),true);
                }else {
                    mAdapter.setTextViewColor(textView, infoBean.getJUSHANGCU(),false);
                }
            }
        });

        //修改顶部导航栏的功能
        getCommonTopBar().getSaveMenu("维护计划").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入到维护计划的界面
                MaintainPlanActivity.launch(FacilityMaintainActivity.this);
            }
        });
    }


    private void initData() {
        //初始化信息弹框
        facilityBean = (FacilityBean) getIntent().getParcelableExtra(
                FACILITYBEAN);
        // Created before requestData, which shows it, and reused by postData for the submit
        // request.
        mDialog = new LoadingDialog(this, "玩命加载中...");

        requestData();
    }


    /**
     * 发送请求从服务器获取详情信息
     */
    private void requestData() {
        // Without a network the page keeps its layout text and no request is sent; nothing here
        // retries later.
        if (!IsInternet.isNetworkAvalible(mContext)) {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            return;
        }
        mDialog.show();
        String url = Contances.Comm + Contances.MAINTAIN_DETAILS;
        Map map = new HashMap<String, String>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid", AppApplication.baseInfo.sessionid + "");
        // The same type value 2 is sent with both the details request and the submit request.
        map.put("type", "2");
        map.put("oddnumber", facilityBean.getODDNUMBER());//维护单号

        OkHttp.getInstance();
        // The TypeToken tells postAsyncT to parse the reply as a BaseBean wrapping
        // MaintainDetailsBean, which is why t.data can be cast below.
        OkHttp.postAsyncT(mContext, url, map, new TypeToken<BaseBean<MaintainDetailsBean>>() {
        }, new OkHttp.DataCallBackT() {
            @Override
            public <T> void requestSuccessT(BaseBean<T> t) throws Exception {
                mDialog.close();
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
                mDialog.close();
            }
        });
    }

    private void updateUI() {
        // Each field is written only when the server value is non-empty, so empty values leave
        // whatever text the layout already holds.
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
        // Only latitude is checked; longitude is appended without its own check, joined by a
        // full-width comma. For example, 30.5 and 114.3 give 30.5，114.3.
        if (!TextUtils.isEmpty(detailsBean.getLATITUDE())) {
            StringBuffer sb=new StringBuffer();
            sb.append(detailsBean.getLATITUDE()).append("，").append(detailsBean.getLONGITUDE());
            tvLocation.setText(sb);
        }

        if (!TextUtils.isEmpty(detailsBean.getHANDLETIME()))
            tvApplyDate.setText(detailsBean.getHANDLETIME());
        if (!TextUtils.isEmpty(detailsBean.getADDRESS()))
            tvMaintainAddress.setText(detailsBean.getADDRESS());
        if (!TextUtils.isEmpty(detailsBean.getSUBMISSION()))
            tvCommitPeople.setText(detailsBean.getSUBMISSION());

        // Items reach the adapter only when the list has entries, so an empty or missing list
        // leaves the grid blank and a later submit reports that nothing is selected.
        if(detailsBean.getMAINTAININFOS() != null && detailsBean.getMAINTAININFOS().size() > 0)
            mAdapter.addList(detailsBean.getMAINTAININFOS());
    }


    private void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData();
            }
        });
    }

    private void postData(){
        // collect the current selection anew on every submit
        maintainInfo.clear();
        // Selection lives on each MaintainInfoBean's selected flag, so whatever the grid marked at
        // this moment is what gets sent.
        if(detailsBean != null && detailsBean.getMAINTAININFOS() != null && detailsBean.getMAINTAININFOS().size() > 0){
            for (MaintainInfoBean bean : detailsBean.getMAINTAININFOS()){
                if(bean.isSelected())
                maintainInfo.add(bean.getMAINTAINID());
            }
        }

        StringBuffer buffer = new StringBuffer();
        // An empty list covers both no selection and details that never loaded, so reaching the
        // request below means detailsBean is non-null.
        if(maintainInfo == null || maintainInfo.size() == 0){
            MyToast.showToast(this, "请选择维护内容");
            return;
        }

        // Joins the ids with a trailing comma for the maintaininfos value; for example, ids 11 and
        // 12 become 11,12, with the final comma kept.
        for (int i = 0; i < maintainInfo.size(); i++){
            buffer.append(maintainInfo.get(i)).append(",");
        }

        // The network is checked only after a selection exists, so an empty selection gets its own
        // message even when offline.
        if(!IsInternet.isNetworkAvalible(mContext)) {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            return;
        }

        mDialog.show();
        String url = Contances.Comm + Contances.MAINTAIN_POST;
        Map<String, String> map = new HashMap<>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid", AppApplication.baseInfo.sessionid);
        map.put("type", "2");
        // The submit is keyed by the order's ID from the details reply, not by the odd number used
        // to fetch it.
        map.put("saleafterid", detailsBean.getID());
        map.put("maintaininfos", buffer.toString());
        // The free-text remark is sent as typed and may be an empty string.
        map.put("remark", etOther.getText().toString());

        OkHttp.getInstance();
        OkHttp.postAsync(this, url, map, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mDialog.close();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                mDialog.close();
                // Success is judged by whether the raw reply text contains 成功, not by parsing it,
                // so any reply holding that word counts as success.
                if (result.contains("成功")) {
                    showSuccessDialog();
                } else {
                    //错误返回
                    MyToast.showToast(mContext, getString(R.string.failure));
                }
            }
        });
    }

    private void showSuccessDialog(){
        // This local dialog shadows the loading-dialog field of the same name; from here on, the
        // name refers to the success dialog only.
        CommitSuccessDialogFragment mDialog = CommitSuccessDialogFragment.newInstance(getString(R.string.maintain_success));
        mDialog.setOnConfirmListener(new CommitSuccessDialogFragment.OnConfirmListener() {
            @Override
            public void confirm() {
                // Action 4 is posted before finish() so that subscribers can refresh before this
                // page closes.
                Event event = new Event();
                event.setAction(4);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // Shown through the support fragment manager with an empty tag; the page closes only when
        // the user confirms.
        mDialog.show(getSupportFragmentManager(), "");
    }
}
