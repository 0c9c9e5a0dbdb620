/*
 * Displays a list of FacilityBean tasks fetched from the server ten rows at a time, and lets the
 * user pull down to reload or scroll to load the next page. onActivityStart builds the views,
 * attaches the listeners, enables the event bus and then asks for page 1; the listeners need the
 * adapter and refresh layout that initView creates. The page counter and mList are shared by the
 * listeners, the network callbacks and the event handler. refreshDate resets to page 1 and
 * replaces the rows, while load-more appends to them. Tapping a row opens one of two screens,
 * chosen by its ODDSTATUS.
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

public class RepairTaskActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private MaintainTaskAdapter mAdapter;
    /**
     * Holds every row shown so far. It is cleared only on a pull refresh, and the whole list is
     * handed to the adapter after each change.
     */
    private List<FacilityBean> mList = new ArrayList<>();
    /**
     * One-based number of the page last requested. refreshDate sets it to 1 and load-more raises
     * it by one; a failed, unsuccessful or empty load-more lowers it again.
     */
    private int page = 1;

    private String TAG = "RepairTaskActivity";

    /**
     * Starts this screen from the given activity with no extras, so the list always begins at page
     * 1.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RepairTaskActivity.class));
    }

    @Override
    protected void onActivityStart() {
        initView();
        initListener();
        enableEventBus(true);
        refreshDate();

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
    protected String setToolBarTitle() {
        return getString(R.string.repair_task);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_task;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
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
                // Ignores clicks while no rows are held, for example right after an empty refresh
                // has cleared the list.
                if (mList == null || mList.size() <= 0) {
                    return;
                }
                // Tasks with ODDSTATUS "1" open the repair form and every other status opens the
                // finished view, as does a null ODDSTATUS.
                if ("1".equals(mList.get(position).getODDSTATUS())) {
                    FacilityRepairActivity.launch(RepairTaskActivity.this, mList.get(position));
                } else {
                    FacilityRepairSuccessActivity.launch(RepairTaskActivity.this, mList.get(position));
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshDate();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is rolled back on failure or an
                // empty reply, so a later load-more asks for the same page again.
                page = page + 1;
                requestData(false);
            }
        });
    }

    /**
     * Resets paging and requests page 1 as a pull refresh, so a successful reply replaces the
     * current rows instead of appending. It runs at start, on pull-down and on a matching event.
     */
    public void refreshDate() {
        page = 1;
        requestData(true);
    }

    /**
     * Posts the paging request and routes the reply. ispullrefresh decides whether rows are
     * replaced or appended, and whether the page number is rolled back when nothing usable comes
     * back. Both spinners are stopped on every outcome, so neither indicator stays running.
     */
    private void requestData(final boolean ispullrefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            String url = Contances.Comm + Contances.MAINTAIN_LIST;
            Map<String, String> pamems = new HashMap<>();
            pamems.put("accountid", AppApplication.baseInfo.ID);
            // Concatenating with an empty string turns the session id into text for the parameter
            // map.
            pamems.put("sessionid", AppApplication.baseInfo.sessionid + "");
            pamems.put("type", "3");
            pamems.put("page", page + "");
            // The row count of 10 matches the divisor in the load-more check below, which treats
            // every full page as ten rows.
            pamems.put("rows", "10");
            OkHttp.getInstance().postAsyncT(mContext, url, pamems, new TypeToken<BaseBean<List<FacilityBean>>>() {
                    },
                    new OkHttp.DataCallBackT() {
                        @Override
                        public void requestFailureT(Request request, IOException e) {
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                            if (!ispullrefresh) {
                                page = page - 1;
                            }
                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> result) throws Exception {
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                            // A reply flagged as unsuccessful leaves the rows untouched.
                            if (!result.success) {
                                if (!ispullrefresh) {
                                    page = page - 1;
                                }
                                return;
                            }
                            // The unchecked cast relies on the TypeToken passed above, which
                            // describes the payload as a list of FacilityBean.
                            List<FacilityBean> data = (List<FacilityBean>) result.data;
                            // An empty or missing page returns early. On a pull refresh the old
                            // rows are cleared first.
                            if (data == null || data.size() <= 0) {
                                if (ispullrefresh) {
                                    mList.clear();
                                    mAdapter.addList(mList);
                                } else {
                                    page = page - 1;
                                }
                                return;
                            }
                            if (ispullrefresh) {
                                Log.d(TAG, "下拉刷新");
                                if (mList != null) {
                                    mList.clear();
                                }
                                mList.addAll(data);
                                mAdapter.addList(mList);
                                Log.d(TAG, "下拉刷新完成");
                            } else {
                                Log.d(TAG, "加载更多");
                                // Appends only when fewer full pages are held than the page asked
                                // for, so the same page is not added twice. With 10 rows and page
                                // 2, 10 / 10 = 1 < 2, so the rows are appended. Once 20 rows are
                                // held, a second reply for page 2 gives 2, which is not less than
                                // 2, so it is dropped.
                                if (mList.size() / 10 < page) {
                                    mList.addAll(data);
                                    mAdapter.addList(mList);
                                }
                            }
                        }

                    });
        } else {
            // Without a network no request is made. The spinners are still stopped and a
            // load-more's page increment is undone before a toast tells the user.
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page = page - 1;
            }
            MyToast.showToast(mContext, "网络不可用,请检查网络");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Any event with action 3 reloads from page 1; other actions are ignored here.
        if (event.getAction() == 3) {
            refreshDate();
        }
    }
}
