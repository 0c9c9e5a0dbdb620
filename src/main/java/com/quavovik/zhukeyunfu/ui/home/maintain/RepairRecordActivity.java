/*
 * Shows the paged record history of one piece of equipment, ten rows per page, from the
 * CODE_REPAIR endpoint. The equipment id arrives as an intent extra and is sent as equipmentid.
 * onActivityStart reads the id and builds the views. Then initListener attaches the click, refresh
 * and load-more listeners and issues the first refresh. requestData shares page and mList with its
 * callback, replacing the list on a refresh and appending on a load-more. A tapped row is copied
 * into a FacilityBean and opens the editable repair form or the completed view. It never calls
 * enableEventBus, so it reloads only through the pull-down or a first start.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.RepairRecordAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.FacilityDetailsBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.DividerItemDecoration;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RepairRecordActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RepairRecordAdapter mAdapter;
    /**
     * Holds FacilityDetailsBean rows rather than FacilityBean. That is why the click listener
     * builds a FacilityBean from chosen fields before launching.
     */
    private List<FacilityDetailsBean> mList = new ArrayList<>();
    /**
     * The value read from the intent, put into the request map as it is, on every request.
     */
    private String equipmentId;
    private int page = 1;

    /**
     * The extra key shared by launch and onActivityStart.
     */
    private static final String EQUIPMENT_ID = "equipmentId";

    /**
     * The id travels as a String extra and is read back with getStringExtra.
     */
    public static void launch(Activity activity, String equipmentId) {
        activity.startActivity(new Intent(activity, RepairRecordActivity.class).putExtra(EQUIPMENT_ID, equipmentId));
    }


    @Override
    protected void onActivityStart() {
        // read the id before the first request is sent from initListener
        equipmentId = getIntent().getStringExtra(EQUIPMENT_ID);
        // initView must run before initListener, because initListener uses mAdapter and
        // mSwipeRefreshLayout and ends by sending the first request.
        initView();
        initListener();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_repair_record;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.facility_maintain_x);
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_repair_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mSwipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        mAdapter = new RepairRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

        mAdapter.setOnItemClickLitener(new RepairRecordAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {


                // The size check skips taps while the list is empty. position comes from the
                // adapter, which was given this same list.
                if (mList != null && mList.size() > 0) {

                    // ORGNAME and the order number the target screen loads by are copied into a
                    // new FacilityBean. Other fields of the record are not carried over.
                    FacilityBean facilityBean = new FacilityBean();
                    facilityBean.setORGNAME(mList.get(position).getORGNAME());
                    facilityBean.setODDNUMBER(mList.get(position).getODDNUMBER());

                    // ODDSTATUS "1" opens the editable repair form, and any other value opens the
                    // completed view. A null status opens the completed view.
                    if ("1".equals(mList.get(position).getODDSTATUS())) {

                        FacilityRepairActivity.launch(RepairRecordActivity.this, facilityBean);

                    } else {


                        FacilityRepairSuccessActivity.launch(RepairRecordActivity.this, facilityBean);
                    }

                }

            }
        });

        // A pull-down restarts from page 1 and replaces every row.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshDate();
            }
        });

        // page is raised before the request. Each failing path in requestData lowers it again, so
        // the same page is asked for next time.
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                requestData(false);
            }
        });

        // The first load starts here, once both listeners are attached, and not in
        // onActivityStart.
        refreshDate();


    }


    /**
     * Resets paging and tells requestData to replace rather than append.
     */
    public void refreshDate() {
        page = 1;
        requestData(true);
    }

    /**
     * When ispullrefresh is false, the caller has already raised page, and every failing path
     * below steps it back.
     */
    private void requestData(boolean ispullrefresh) {

        if (IsInternet.isNetworkAvalible(mContext)) {

            // Queries by equipmentid on CODE_REPAIR, not by the type field the task lists use.
            String url = Contances.Comm + Contances.CODE_REPAIR;

            Map map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            map.put("equipmentid", equipmentId);
            map.put("page", page + "");
            map.put("rows", "10");

            // The TypeToken makes the body parse as a BaseBean holding a FacilityDetailsBean list,
            // which matches the cast below.
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<List<FacilityDetailsBean>>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // Here page is stepped back before the spinners close. The other branches
                    // close the spinners first.
                    if (!ispullrefresh) {
                        page--;
                    }
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> result) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                    // An unsuccessful reply changes no rows. It only undoes a load-more's page
                    // step.
                    if (!result.success) {
                        if (!ispullrefresh) {
                            page--;
                        }
                        return;
                    }

                    List<FacilityDetailsBean> list = (List<FacilityDetailsBean>) result.data;

                    // An empty reply clears the list on a refresh and steps the page back on a
                    // load-more.
                    if (list == null || list.size() <= 0) {
                        if (ispullrefresh) {
                            mList.clear();
                            mAdapter.addList(mList);
                        } else {
                            page--;
                        }
                        return;
                    }


                    // A refresh drops every row from earlier pages and shows only page 1.
                    if (ispullrefresh) {

                        if (mList != null) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        mAdapter.addList(mList);

                    } else {

                        // append only while fewer full pages of 10 are loaded than requested
                        if (mList.size() / 10 < page) {
                            // For example, with 25 rows loaded and page 3, 25 / 10 = 2 < 3, so the
                            // page is appended. A repeat of page 3 then sees 35 / 10 = 3 and is
                            // dropped.
                            mList.addAll(list);
                            mAdapter.addList(mList);
                        }
                    }


                }
            });

        } else {

            // Offline, nothing is sent. The spinners are stopped, and a load-more's page step is
            // undone, as in the failure callback.
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page--;
            }

        }


    }

    /**
     * The enter and exit animations given to BaseActivity.
     */
    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

}
