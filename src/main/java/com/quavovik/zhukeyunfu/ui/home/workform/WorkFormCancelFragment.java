/*
 * Shows one tab of work forms. The state string from the arguments is sent as the request type,
 * the reply is paged ten rows at a time, and tapping a row opens a detail screen for that row's
 * ID. The state is read in onCreate, the list and listeners are set up in initViews, and loading
 * starts through loadData, an override of the base class hook. page and mList are shared by the
 * refresh listeners, the network callbacks and the event handler. Rows arrive nested inside a
 * WorkFormInfo wrapper rather than as a bare list.
 */
package com.quavovik.zhukeyunfu.ui.home.workform;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.WorkFormAdapter;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.WorkFormBean;
import com.quavovik.zhukeyunfu.bean.WorkFormInfo;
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

public class WorkFormCancelFragment extends LazyLoadFragment {
    /**
     * Key under which newInstance stores the state and onCreate reads it back.
     */
    private static final String WORK_FORM_STATE = "workFormState";
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String workFormState;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private WorkFormAdapter mAdapter;
    private String TAG = getClass().getSimpleName();
    /**
     * Every row shown so far; it is cleared only by a successful refresh.
     */
    private List<WorkFormBean> mList = new ArrayList<>();
    /**
     * Page last requested, starting at 1. Load-more raises it before the request, and the failure
     * paths lower it again.
     */
    private int page = 1;

    /**
     * Use this factory rather than the constructor, so the state is kept in the arguments bundle
     * that the system restores when it recreates the fragment.
     */
    public static WorkFormCancelFragment newInstance(String workFormState) {
        WorkFormCancelFragment fragment = new WorkFormCancelFragment();
        Bundle args = new Bundle();
        args.putString(WORK_FORM_STATE, workFormState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            workFormState = getArguments().getString(WORK_FORM_STATE);
        }
    }

    @Override
    public int getLayout() {
        // Shares fragment_work_form_matter with another layout user; the label in tv_type is
        // overwritten in initViews.
        return R.layout.fragment_work_form_matter;
    }

    @Override
    public void initViews(View view) {
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        tvType.setText(getString(R.string.work_form_types));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_work_form);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mAdapter = new WorkFormAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Listeners are attached only after the adapter and refresh layout above exist, since
        // initListener dereferences both.
        initListener();
        enableEventBus(true);
    }


    @Override
    public void loadData() {
        // Always starts again from page 1, replacing any rows already held.
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only events with action 1 trigger a reload from page 1.
        if (event.getAction() == 1) {
            refreshDate();
        }
    }

    private void initListener() {

        mAdapter.setOnItemClickLitener(new WorkFormAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a null list is rejected; position is expected to index mList, which the
                // adapter receives after each change.
                if (mList == null) {
                    return;
                }
                WorkFormDetailsActivity.launch(getActivity(), mList.get(position).getID());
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
                // The page is incremented before the request and is restored if the request
                // fails or comes back empty.
                page = page + 1;
                requestData(false);
            }
        });
    }


    /**
     * Resets paging and loads page 1 as a pull refresh, so the reply replaces the rows.
     */
    public void refreshDate() {
        page = 1;
        requestData(true);
    }

    /**
     * Builds the paged query for this tab's state and handles the reply. ispullrefresh chooses
     * between replacing and appending rows, and decides whether a page increment is undone.
     */
    private void requestData(final boolean ispullrefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            String url = Contances.Comm + Contances.WORK_FORM;
            Map<String, String> map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            // Fixed filter sent for every tab, while type varies with workFormState.
            map.put("specialworktype", "2");
            map.put("type", workFormState);
            map.put("page", page + "");
            map.put("rows", "10");
            Log.e(TAG, "workFormState:" + workFormState);
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<WorkFormInfo>>() {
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
                            // A reply flagged as unsuccessful leaves the rows as they are.
                            if (!result.success) {
                                if (!ispullrefresh) {
                                    page = page - 1;
                                }
                                return;
                            }
                            // The cast matches the TypeToken above, which names WorkFormInfo as
                            // the payload type.
                            WorkFormInfo data = (WorkFormInfo) result.data;
                            // A null wrapper returns before any rows change.
                            if (data == null) {
                                return;
                            }
                            // The rows are nested under ASSIGNMENT. A missing wrapper or list, or an
                            // empty page on load-more, returns early, leaving the current rows
                            // unchanged and restoring the page on a load-more. An empty refresh
                            // empties the list.
                            List<WorkFormBean> assignment = data.getASSIGNMENT();
                            if (assignment == null || (assignment.size() <= 0 && !ispullrefresh)) {
                                if (!ispullrefresh) {
                                    page = page - 1;
                                }
                                return;
                            }
                            if (ispullrefresh) {
                                Log.d(TAG, "下拉刷新");
                                if (mList != null) {
                                    mList.clear();
                                }
                                mList.addAll(assignment);
                                mAdapter.addList(mList);
                                Log.d(TAG, "下拉刷新完成");
                            } else {
                                Log.d(TAG, "加载更多");
                                // Appends only when fewer full pages are held than the page
                                // requested, so a page is not added twice. With 7 rows and page 2,
                                // 7 / 10 = 0 < 2, so the rows are appended. With 20 rows and page
                                // 2, 2 is not below 2, so the rows are dropped.
                                if (mList.size() / 10 < page) {
                                    mList.addAll(assignment);
                                    mAdapter.addList(mList);
                                }
                            }
                        }

                    });
        } else {
            // With no network the toast is shown, the spinners stop and a load-more's page
            // increment is undone, all without sending a request.
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page = page - 1;
            }
        }
    }
}
