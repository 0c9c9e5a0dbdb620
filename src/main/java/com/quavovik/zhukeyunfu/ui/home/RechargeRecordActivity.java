/*
 * Shows recharge details in a list inside BaseActivity. The layout, toolbar title and colour, and
 * transition animations come from the overridden hooks. onActivityStart binds the views, wires
 * refresh and load-more listeners that post a paged request, and fills the list with locally built
 * groups before attaching PurchaseRecordAdapter. The network callbacks only stop the refresh and
 * load-more animations; the list keeps the rows built here.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.PurchaseRecordAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.PurchaseHistory;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 充值明细
 */

public class RechargeRecordActivity extends BaseActivity implements OkHttp.DataCallBack {

    private static final String TAG = "RechargeRecordActivity";
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新
    @Bind(R.id.lv_recharge_record)
    ListView lv_recharge_record;

    PurchaseRecordAdapter adapter;
    List<PurchaseHistory> PurchaseHistorys = new ArrayList<>();
    /**
     * Set to 1 by refresh and increased by load-more before each request is posted.
     */
    int page = 1;

    @Override
    protected int setLayout() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected String setToolBarTitle() {
        return "充值明细";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        // Binding happens here rather than in onCreate, so the annotated fields stay null until
        // this hook runs.
        ButterKnife.bind(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getHttpData(page);
            }
        });

        // Builds 5 groups with 5 entries each, 25 in all. Within every group, (j + 1) * 100 gives
        // amounts of 100, 200, 300, 400 and 500.
        for (int i = 0; i < 5; i++) {
            PurchaseHistory ph = new PurchaseHistory();
            ph.setDatetime("2018-3-19");

            List<PurchaseHistory.PurchaseHistoryList> purchasehistorylists = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                PurchaseHistory ph2 = new PurchaseHistory();
                // PurchaseHistoryList is an inner class, so each entry needs an enclosing
                // PurchaseHistory instance. Here that is ph2, a new object per entry rather than
                // the group ph.
                PurchaseHistory.PurchaseHistoryList ph3 = ph2.new PurchaseHistoryList();
                ph3.setState("个人充值成功");
                ph3.setRechargedate("2018-3-19 12:05:01");
                ph3.setRechargeamount((j + 1) * 100);
                purchasehistorylists.add(ph3);
            }

            ph.setPurchasehistorylists(purchasehistorylists);
            PurchaseHistorys.add(ph);
        }
        // The adapter is created only after the list is filled, so the first layout shows all 25
        // entries.
        adapter = new PurchaseRecordAdapter(this, PurchaseHistorys);
        lv_recharge_record.setAdapter(adapter);
    }

    public void getHttpData(int p) {
        // Takes the same account, session and page parameters as the other paged requests, but
        // posts them to the SALARYDETAIL path.
        String url = Contances.Comm + Contances.SALARYDETAIL;
        Map<String, String> map = new HashMap<>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid", AppApplication.baseInfo.sessionid);
        map.put("page", "" + p);
        OkHttp.getInstance();
        OkHttp.postAsync(this, url, map, this);
    }


    @Override
    public void requestFailure(Request request, IOException e) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        // The result is not kept. A reply that is not JSON, or that lacks a boolean "success",
        // throws here before the animations below are stopped.
        object.getBoolean("success");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }
}
