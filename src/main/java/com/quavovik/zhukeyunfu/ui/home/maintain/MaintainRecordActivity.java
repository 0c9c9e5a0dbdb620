/*
 * Shows the maintenance records of one piece of equipment, whose id comes from the launch intent,
 * ten rows per page. refreshDate resets page to 1 and replaces the list. Load-more raises page and
 * appends, and requestData's callbacks step page back when a load-more brings no rows. mList is
 * shared by the adapter and the click handler. The handler copies the tapped record's ORGNAME and
 * ODDNUMBER into a FacilityBean and picks the next screen by its ODDSTATUS.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.MaintainRecordAdapter;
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

public class MaintainRecordActivity extends BaseActivity {
    /**
     * Rows behind the adapter. They are replaced on refresh, appended on load-more, and read by
     * position on click.
     */
    private List<FacilityDetailsBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MaintainRecordAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * The 1-based number of the page last requested. refreshDate resets it and load-more raises
     * it, so requestData always sends the current value.
     */
    private int page = 1;
    private String TAG = "MaintainActivity";

    /**
     * The equipment id travels as the EQUIPMENT_ID extra, which onActivityStart reads back.
     */
    public static void launch(Activity activity,String equipmentId) {
        activity.startActivity(new Intent(activity, MaintainRecordActivity.class).putExtra(EQUIPMENT_ID,equipmentId));
    }
    private static final String EQUIPMENT_ID = "equipmentId";
    private String equipmentId;
    @Override
    protected void onActivityStart() {
        // read the id before the first request is sent from initListener
        equipmentId = getIntent().getStringExtra(EQUIPMENT_ID);
        initView();
        initListener();
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_record;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.maintain_record);
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return  R.anim.slide_right_out;
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_maintain_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));

        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // The adapter starts empty. Every later change arrives through addList with mList.
        mAdapter = new MaintainRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickLitener(new MaintainRecordAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mList != null && mList.size() > 0) {
                    // Only the org name and the order number are carried over to the next screen.
                    FacilityBean facilityBean = new FacilityBean();
                    facilityBean.setORGNAME(mList.get(position).getORGNAME());
                    facilityBean.setODDNUMBER(mList.get(position).getODDNUMBER());
                    // A record with a null ODDSTATUS opens the finished view.
                    if ("1".equals(mList.get(position).getODDSTATUS())){
                        // Status "1" opens FacilityMaintainActivity. Every other status opens
                        // FacilityMaintainSuccessActivity.
                        FacilityMaintainActivity.launch(MaintainRecordActivity.this,facilityBean);
                    }else {
                        FacilityMaintainSuccessActivity.launch(MaintainRecordActivity.this,facilityBean);

                    }
                }
            }
        });
        //下拉刷新时的监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshDate();
            }
        });
        //加载更多的监听
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page goes up before the request and is rolled back on failure or on an
                // empty reply, so the next load-more asks for the same page again.
                page ++;
                requestData(false);
            }
        });
        // The first load runs here, after both listeners are set.
        refreshDate();

    }

    /**
     * 请求网络获取list
     */
    public void refreshDate() {
        // Resetting page before the request makes a refresh always fetch the first page, however
        // far load-more has gone.
        page = 1;
        requestData(true);
    }


    /**
     * ispullrefresh picks between replacing the list (refresh) and appending to it (load-more). It
     * also decides whether a failed or empty reply rolls page back.
     */
    private void requestData(final boolean ispullrefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            //请求网络
            String url = Contances.Comm + Contances.CODE_REPAIR;
            Map<String, String> parma = new HashMap<String, String>();
            parma.put("accountid", AppApplication.baseInfo.ID);
            parma.put("sessionid", AppApplication.baseInfo.sessionid + "");
            parma.put("equipmentid", equipmentId);
            // The page size is fixed at 10, the same divisor the load-more check below relies on.
            parma.put("page", "" + page);
            parma.put("rows", "" + 10);


            OkHttp.getInstance().postAsyncT(mContext, url, parma, new TypeToken<BaseBean<List<FacilityDetailsBean>>>() {
            }, new OkHttp.DataCallBackT() {

                @Override
                public void requestFailureT(Request request, IOException e) {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    // A failed load-more undoes the increment from onLoadmore. A failed refresh
                    // leaves page at 1.
                    if (!ispullrefresh) {
                        page--;
                    }
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> data) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                    if (data.success) {
                        List<FacilityDetailsBean> list = (List<FacilityDetailsBean>) data.data;
                        // An empty page clears the list on refresh and steps the page back on
                        // load-more.
                        if (list != null && list.size() > 0) {
                            // On refresh, the new first page replaces every row loaded so far.
                            if (ispullrefresh) {
                                Log.d(TAG,"下拉刷新");

                                        if (mList != null) {
                                mList.clear();
                            }
                            mList.addAll(list);

                            mAdapter.addList(mList);
                                Log.d(TAG,"下拉刷新完成");

                            } else {
                                Log.d(TAG,"加载更多");

                                // Appends only while the list holds fewer full pages than the
                                // requested page number. For example, 10 rows with page 2 gives 1
                                // < 2, so the rows are appended. With 20 rows and page 2 it gives
                                // 2 < 2, so a repeated page 2 reply is not added twice.
                                if (mList.size() /10 < page) {
                                    mList.addAll(list);

                                    mAdapter.addList(mList);

                                }
                            }
                        } else if (ispullrefresh) {
                            mList.clear();
                            mAdapter.addList(mList);
                        } else {
                            page--;
                        }

                    } else if (!ispullrefresh) {
                        // A reply with success false leaves the rows as they are. On load-more it
                        // also steps page back, so the same page is asked for next time.
                        page--;
                    }

                }

            });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            // No network: both indicators are stopped here because no callback will run, and
            // load-more's increment is undone as well.
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page--;
            }
        }

    }


}
