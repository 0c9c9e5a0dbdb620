/*
 * Displays the details of one facility passed in through launch, with links to its repair and
 * maintenance records. launch stores the bean under FACILITY_DETAILS_BEAN. The base-class hooks
 * supply the layout, title, colour and animations, and onActivityStart finds the text views before
 * reading the bean back and filling them. The two buttons pass the bean's ID to
 * RepairRecordActivity or MaintainRecordActivity.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.FacilityDetailsBean;

/**
 * 类说明 设备详情界面
 */

public class FacilityDetailsActivity extends BaseActivity {

    private TextView tvFacilityName;
    private TextView tvFacilityNumber;
    private TextView tvFacilityType;
    private TextView tvFacilityVendor;
    private TextView tvInstallProject;
    private TextView tvInstallLocation;
    private TextView tvInstallLocationLatitude;
    private TextView tvInstallPeople;
    private TextView tvInstallTime;
    private TextView tvInstallNumber;

    private static final String FACILITY_DETAILS_BEAN = "facilityDetailsBean";

    /**
     * The bean travels in the intent and is read back in initData with getParcelableExtra under
     * the same key.
     */
    public static void launch(Activity activity, FacilityDetailsBean bean) {
        activity.startActivity(new Intent(activity, FacilityDetailsActivity.class).putExtra(FACILITY_DETAILS_BEAN, bean));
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
        return R.layout.activity_facility_details;

    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // initView must run first, because updateUI writes into the text views it looks up, and
        // those would still be null otherwise.
        initView();
        initData();

    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_details);
    }

    /**
     * Shared by initData, updateUI and both click listeners; the listeners read it at tap time
     * rather than capturing it.
     */
    private FacilityDetailsBean detailsBean;

    public void initView() {
        tvFacilityName = (TextView) findViewById(R.id.tv_facility_name);
        tvFacilityNumber = (TextView) findViewById(R.id.tv_facility_number);
        tvFacilityType = (TextView) findViewById(R.id.tv_facility_type);
        tvFacilityVendor = (TextView) findViewById(R.id.tv_facility_vendor);
        tvInstallProject = (TextView) findViewById(R.id.tv_facility_install_project);
        tvInstallLocation = (TextView) findViewById(R.id.tv_install_location);
        tvInstallLocationLatitude = (TextView) findViewById(R.id.tv_install_location_latitude);
        tvInstallPeople = (TextView) findViewById(R.id.tv_facility_install_people);
        tvInstallTime = (TextView) findViewById(R.id.tv_facility_install_time);
        tvInstallNumber = (TextView) findViewById(R.id.tv_facility_install_number);
        //维修
        findViewById(R.id.tv_facility_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing bean or an empty ID makes the tap do nothing instead of opening
                // records for no facility.
                if (detailsBean != null && !TextUtils.isEmpty(detailsBean.getID())) {
                    RepairRecordActivity.launch(FacilityDetailsActivity.this, detailsBean.getID());
                }
            }
        });
        // Same guard as the repair button; the ID is the only data passed to the maintenance
        // records screen.
        findViewById(R.id.tv_facility_maintain).setOnClickListener(new View.OnClickListener() {//保养
            @Override
            public void onClick(View v) {
                if (detailsBean != null && !TextUtils.isEmpty(detailsBean.getID())) {
                    MaintainRecordActivity.launch(FacilityDetailsActivity.this, detailsBean.getID());
                }
            }
        });
    }

    private void initData() {
        // Null when launched without the extra, which updateUI handles by returning early.
        detailsBean = getIntent().getParcelableExtra(FACILITY_DETAILS_BEAN);
        updateUI();
    }

    private void updateUI() {
        // Without a bean, every view keeps the text the layout defines.
        if (detailsBean == null) {
            return;
        }

        // Each field is written only when its value is non-empty, so blank values leave the
        // layout's default text in place.
        if (!TextUtils.isEmpty(detailsBean.getEQUIPMENTNAME())) {
            tvFacilityName.setText(detailsBean.getEQUIPMENTNAME());//设施名称
        }
        if (!TextUtils.isEmpty(detailsBean.getEQUIPNUMBER())) {
            tvFacilityNumber.setText(detailsBean.getEQUIPNUMBER());//设施编号
        }
        if (!TextUtils.isEmpty(detailsBean.getDEVICEMOLDNAME())) {
            tvFacilityType.setText(detailsBean.getDEVICEMOLDNAME());//设施类型
        }
        if (!TextUtils.isEmpty(detailsBean.getMANUFACTURER())) {
            tvFacilityVendor.setText(detailsBean.getMANUFACTURER());//厂商
        }
        if (!TextUtils.isEmpty(detailsBean.getORGNAME())) {
            tvInstallProject.setText(detailsBean.getORGNAME());//所属项目
        }
        if (!TextUtils.isEmpty(detailsBean.getADDRESS())) {
            tvInstallLocation.setText(detailsBean.getADDRESS());//安装位置
        }
        // Only longitude is tested, and latitude is appended as returned. Example: latitude 30.5
        // and longitude 114.3 show as 30.5，114.3 with a full-width comma.
        if (!TextUtils.isEmpty(detailsBean.getLONGITUDE())) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(detailsBean.getLATITUDE());
            stringBuffer.append("，");
            stringBuffer.append(detailsBean.getLONGITUDE());
            tvInstallLocationLatitude.setText(stringBuffer);//地点经纬度
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLEPERSON())) {
            tvInstallPeople.setText(detailsBean.getHANDLEPERSON());//安装人
        }
        if (!TextUtils.isEmpty(detailsBean.getHANDLETIMENOW())) {
            tvInstallTime.setText(detailsBean.getHANDLETIMENOW());//安装日期
        }
        if (!TextUtils.isEmpty(detailsBean.getODDNUMBER())) {
            tvInstallNumber.setText(detailsBean.getODDNUMBER());//安装单号
        }
    }
}
