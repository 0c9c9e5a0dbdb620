/*
 * Shows the account's consumption records with a remaining balance, pull-to-refresh and load-more
 * paging. onCreate binds the views, sets up the top bar, wires both refresh listeners, attaches
 * PurchaseHistoryAdapter to ConsumptionLists and requests page 1. Each request posts the account
 * id, session id and page number. requestSuccess stops both animations, shows the balance, and
 * either replaces the list for page 1 or appends to it for later pages. page is the state the
 * listeners and callbacks share.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.PurchaseHistoryAdapter;
import com.quavovik.zhukeyunfu.bean.PurchaseExpenseHistory;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.ImmersedStatusbarUtils;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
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
 * 购买历史记录
 */

public class PurchaseHistoryActivity extends AppCompatActivity implements OkHttp.DataCallBack {

    private static final String TAG = "PurchaseHistoryActivity";
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs; that class assigns these
     * fields directly, so they cannot be private.
     */
    @Bind(R.id.common_top_bar) CommonTopBar common_top_bar;
    @Bind(R.id.llayout_purchase_top) LinearLayout llayout_purchase_top;
    @Bind(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @Bind(R.id.lv_purchase_history) ListView lv_purchase_history;
    @Bind(R.id.tv_money) TextView tv_money;

    PurchaseHistoryAdapter adapter;
    /**
     * The page last requested; refresh resets it to 1 and load-more increments it before the
     * request and steps it back if that request fails.
     */
    int page = 1;
    /**
     * Replaced by each successful reply's parsed object, so it holds the latest balance and
     * records.
     */
    PurchaseExpenseHistory PurchaseHistorys = new PurchaseExpenseHistory();
    /**
     * The adapter's backing list; it is cleared or extended in place and never reassigned.
     */
    List<PurchaseExpenseHistory.ConsumptionList> ConsumptionLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);
        // Must come after setContentView so the views exist, and before any use of the bound
        // fields below.
        ButterKnife.bind(this);

        // The status bar changes apply only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            ImmersedStatusbarUtils.statusBarHide(this);
            //状态栏中字体的颜色
            ImmersedStatusbarUtils.initAfterSetContentView(this, llayout_purchase_top);
        }
        common_top_bar.setBackgroundColor(getResources().getColor(R.color.quantouming));
        common_top_bar.setUpNavigateMode();
        common_top_bar.setTitle("消费记录");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getHttpData(page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshLayout) {
                page++;
                getHttpData(page);
            }
        });

        // The adapter is attached before the first request, so any reply finds it ready to notify.
        adapter = new PurchaseHistoryAdapter(this, ConsumptionLists);
        lv_purchase_history.setAdapter(adapter);
        page = 1;
        getHttpData(page);
    }

    public void getHttpData(int p) {
        String url = Contances.Comm + Contances.GETCSUPTION;
        Map<String, String> map = new HashMap<>();
        map.put("accountid", AppApplication.baseInfo.ID);
        map.put("sessionid", AppApplication.baseInfo.sessionid);
        map.put("page", "" + p);
        OkHttp.getInstance();
        OkHttp.postAsync(this, url, map, this);
    }

    @Override public void requestFailure(Request request, IOException e) {
        // Both finish calls are made because either a refresh or a load-more may be running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // This undoes the load-more increment so the next load-more asks for the same page again;
        // page 1 is never lowered.
        if (page > 1) page--;
    }

    @Override public void requestSuccess(String result) throws Exception {
        JSONObject object = new JSONObject(result);
        boolean success = object.getBoolean("success");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        Log.e(TAG, "result:" + result);
        // For example, if a load-more of page 3 returns success false, page goes back to 2.
        if (!success && page > 1) page--;
        if (success) {
            String data = object.getString("data");
            Gson gson = new Gson();
            // The "data" field holds JSON text, which Gson parses into the balance and the records
            // list.
            PurchaseHistorys = gson.fromJson(data, PurchaseExpenseHistory.class);
            //设置剩余额度
            tv_money.setText(PurchaseHistorys.getCSPTIONBALANCE());
            List<PurchaseExpenseHistory.ConsumptionList> consumptionlist = PurchaseHistorys.getCONSUMPTIONLIST();
            // Page 1, whether from a refresh or the first load, replaces the whole list.
            if (page == 1) {
                ConsumptionLists.clear();
                ConsumptionLists.addAll(consumptionlist);
            } else {
                // Integer division guards against appending the same page twice. With 7 rows and
                // page 2, 7/10 is 0, below 2, so the rows are appended. With 20 rows and page 2,
                // 20/10 is 2, not below 2, so nothing is added.
                if (ConsumptionLists.size() / 10 < page) {

                    ConsumptionLists.addAll(consumptionlist);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
