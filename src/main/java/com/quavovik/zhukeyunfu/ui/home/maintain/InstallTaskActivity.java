/*
 * Lists install tasks ten at a time, with pull-to-refresh and load-more. initListener wires the
 * item click and both refresh gestures, then issues the first refresh. requestData posts the
 * current page number; its callback replaces or extends mList and hands the whole list to the
 * adapter. The page field is shared by both gestures: a refresh resets it to 1, a load-more raises
 * it, and any failed or empty load-more lowers it again. An EventBus event with action 2 reloads
 * from page 1.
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

/**
 * 维护管理-->安装任务页面
 */

public class InstallTaskActivity extends BaseActivity  {


    /**
     * Holds every loaded task in the order received. Item clicks index into it with the adapter
     * position, so it must match what the adapter was last given.
     */
    private List<FacilityBean> mList = new ArrayList<>();

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MaintainTaskAdapter mAdapter;
    /**
     * One-based page number sent to the server; each page holds the 10 rows requested below.
     */
    private int page = 1;
    private String TAG = "InstallTaskActivity";



    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, InstallTaskActivity.class));
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_task;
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
        initListener();
        // Registers this activity so onEventMainThread receives events.
        enableEventBus(true);
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.install_task);
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_maintain);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mAdapter = new MaintainTaskAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickLitener(new MaintainTaskAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The size check keeps a click that arrives before the first response from
                // indexing an empty list.
                if(mList!=null&&mList.size()>0){
                    // Status "1" (pending) opens the install form; every other status opens the
                    // completed view. A null status opens the completed view.
                    if("1".equals(mList.get(position).getODDSTATUS())){
                        //待处理
                        FacilityInstallActivity.launch(InstallTaskActivity.this,mList.get(position));
                    }else {
                        //已完成
                        FacilityInstallSuccessActivity.launch(InstallTaskActivity.this,mList.get(position));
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
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page is increased before the request and lowered again when the request fails
                // or returns nothing, so the next load-more asks for the same page.
                page++;
                requestData(false);
            }
        });
        // The first load starts here, after the listeners are set, so its callback can stop the
        // refresh indicator.
        refreshDate();
    }

    public void refreshDate() {
        // Paging restarts at the first page; the event handler also reaches this method.
        page = 1;
            requestData(true);
    }

    /**
     *  获取数据
     */
    private void requestData(final boolean ispullrefresh) {
        // Without a network, the indicators are still stopped and a load-more's page increment is
        // undone, the same as in the failure paths.
        if (IsInternet.isNetworkAvalible(mContext)) {
            String url = Contances.Comm + Contances.MAINTAIN_LIST;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            map.put("type", "1");
            map.put("page", "" + page);
            // Page size; the append guard below divides by the same 10.
            map.put("rows", "10");
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<List<FacilityBean>>>() {
                    }, new OkHttp.DataCallBackT() {
                        @Override
                        public void requestFailureT(Request req, IOException e) {
                            // Both indicators are stopped whichever gesture started the request,
                            // so one callback serves both.
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                            if (!ispullrefresh) {
                                page--;
                            }

                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> bean) throws Exception {
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                            if (!bean.success) {
                                if (!ispullrefresh) {
                                    page--;
                                }
                                return;
                            }
                            List<FacilityBean> newData = (List<FacilityBean>) bean.data;
                            // An empty or missing page clears the list after a pull-refresh and
                            // steps page back after a load-more.
                            if (newData != null && newData.size() > 0) {
                                if (ispullrefresh) {
                                    Log.d(TAG, "下拉刷新");
                                    if (mList != null) {
                                        mList.clear();
                                    }
                                    mList.addAll(newData);
                                    mAdapter.addList(mList);
                                    Log.d(TAG, "下拉刷新完成");

                                } else {
                                    Log.d(TAG, "加载更多");
                                    // Integer division guards against appending a page twice. With
                                    // 20 tasks loaded, a response for page 3 gives 20/10 = 2 < 3
                                    // and is appended. A repeated response for page 2 gives 2 < 2,
                                    // which is false, so it is dropped.
                                    if (mList.size() / 10 < page) {
                                        mList.addAll(newData);
                                        mAdapter.addList(mList);
                                    }
                                }
                            } else if (ispullrefresh) {
                                mList.clear();
                                mAdapter.addList(mList);
                            } else {
                                page--;
                            }
                        }
                    }
            );
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page--;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Action 2 is the only event handled, and it reloads the list from page 1.
        if(event.getAction()==2){
            refreshDate();
        }

    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

}
