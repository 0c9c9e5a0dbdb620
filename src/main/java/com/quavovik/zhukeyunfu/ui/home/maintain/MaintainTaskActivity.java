/*
 * Shows the signed-in account's maintenance tasks as a paged list, ten rows per page, fetched from
 * the maintenance-list endpoint with type "2". A tapped row opens a task screen. onActivityStart
 * builds the views, attaches the click, refresh and load-more listeners, enables the event bus and
 * then loads page 1. refreshDate and the load-more listener both go through requestData.
 * requestData shares the page counter and mList with its callback: a refresh replaces mList, and a
 * load-more appends to it. An Event with action 4 on the bus reloads page 1.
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
import com.quavovik.zhukeyunfu.adapter.MaintainTaskAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintainTaskActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private MaintainTaskAdapter mAdapter;
    /**
     * The list handed to the adapter after each change. The click listener reads it by adapter
     * position, so its order must match the rows on screen.
     */
    private List<FacilityBean> mList = new ArrayList<>();
    /**
     * One-based number of the page last requested. A refresh sets it to 1 and each load-more adds
     * one. Any failing load-more takes it back down.
     */
    private int page = 1;
    private String TAG = "MaintainTaskActivity";


    /**
     * Starts this screen with no extras. The account and session sent in each request come from
     * AppApplication.baseInfo.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MaintainTaskActivity.class));
    }


    @Override
    protected void onActivityStart() {
        // initListener uses mAdapter and mSwipeRefreshLayout, which initView creates, so initView
        // must run first. The first request starts only after the listeners are attached.
        initView();
        initListener();
        enableEventBus(true);
        refreshDate();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_task;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.maintain_task);
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_maintain);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mSwipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        mAdapter = new MaintainTaskAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

        mAdapter.setOnItemClickLitener(new MaintainTaskAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // mList is set once with the field and is only ever cleared, so this check passes
                // whenever a row is tapped.
                if (mList != null) {

                    // ODDSTATUS "1" opens the editable maintenance screen, and any other value
                    // opens the finished-record screen, as does a null ODDSTATUS.
                    if ("1".equals(mList.get(position).getODDSTATUS())) {

                        FacilityMaintainActivity.launch(MaintainTaskActivity.this, mList.get(position));

                    } else {

                        FacilityMaintainSuccessActivity.launch(MaintainTaskActivity.this, mList.get(position));

                    }

                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshDate();
            }
        });

        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request and lowered again when the request
                // fails or comes back empty, so the next load-more asks for the same page again.
                page++;
                requestData(false);
            }
        });

    }


    /**
     * Restarts paging and tells requestData to replace the list rather than append to it.
     */
    public void refreshDate() {
        page = 1;
        requestData(true);
    }

    /**
     * When ispullrefresh is true the reply replaces mList. When it is false this is a load-more
     * whose page was already raised, and each failing path below lowers it again.
     */
    private void requestData(boolean ispullrefresh) {

        if (IsInternet.isNetworkAvalible(mContext)) {

            String url = Contances.Comm + Contances.MAINTAIN_LIST;

            // All values are sent as strings. For example, page 3 goes out as "3", with "10" rows
            // per page.
            Map map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            map.put("type", "2");
            map.put("page", page + "");
            map.put("rows", "10");

            // The TypeToken makes OkHttp parse the body as a BaseBean that wraps a FacilityBean
            // list, which is why result.data is cast to that type below.
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<List<FacilityBean>>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // Both spinners are stopped on every outcome, because one callback serves both
                    // refresh and load-more.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    if (!ispullrefresh) {
                        page--;
                    }
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> result) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                    // A reply marked unsuccessful leaves mList and the adapter as they were.
                    if (!result.success) {
                        if (!ispullrefresh) {
                            page--;
                        }
                        return;
                    }

                    List<FacilityBean> list = (List<FacilityBean>) result.data;

                    // On an empty reply a refresh clears the list, and a load-more leaves it as it
                    // is and steps the page back. The refresh and load-more spinners were already
                    // closed above, so an empty page only ends the load.
                    if (list == null || list.size() <= 0) {
                        if (ispullrefresh) {
                            mList.clear();
                            mAdapter.addList(mList);
                        } else {
                            page--;
                        }
                        return;
                    }


                    if (ispullrefresh) {
                        // On a refresh, every row from earlier pages is dropped, and only the
                        // first page is shown.
                        Log.d(TAG, "下拉刷新");
                        if (mList != null) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        mAdapter.addList(mList);
                        Log.d(TAG, "下拉刷新完成");
                    } else {

                        Log.d(TAG, "加载更多");
                        // append only while fewer full pages of 10 are loaded than requested
                        if (mList.size() / 10 < page) {
                            // For example, with 20 rows loaded and page 3, 20 / 10 = 2 < 3, so the
                            // page is appended. A second reply for page 3 then sees 30 / 10 = 3,
                            // which is not below 3, and is dropped.
                            mList.addAll(list);
                            mAdapter.addList(mList);
                        }
                    }


                }
            });

        } else {

            // Offline, no request is sent. The spinners are stopped and a load-more's page step is
            // undone, just as in the failure callback.
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page--;
            }

        }


    }


    /**
     * Runs on the main thread for each Event on the bus. Only action 4 reloads from page 1, and
     * every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getAction()) {
            case 4:
                refreshDate();
                break;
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
