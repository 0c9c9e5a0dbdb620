/*
 * Shows one state's page of work forms, selected by workFormState, in a list with pull-to-refresh
 * and load-more. Data is first loaded lazily through loadData. It is reloaded from page 1 on a
 * pull, or when an Event with action 1 arrives from the details screen after a submit. Load-more
 * raises page before requesting and lowers it again if the request fails or returns nothing.
 * Tapping a row opens WorkFormDetailsActivity with that row's id.
 */
package com.quavovik.zhukeyunfu.ui.home.workform;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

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

public class WorkFormEndFragment extends LazyLoadFragment{

    private String TAG = getClass().getSimpleName();
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WorkFormAdapter mAdapter;
    private List<WorkFormBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent to the server; it always points at the last page asked for.
     */
    private int page = 1;
    private String workFormState;

    private static final String WORK_FORM_STATE = "workFormState";

    /**
     * The state travels in the arguments bundle, so onCreate can read it back when the fragment is
     * recreated.
     */
    public static WorkFormEndFragment newInstance(String workFormState) {
        WorkFormEndFragment fragment = new WorkFormEndFragment();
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
    public void initViews(View mContentView) {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_work_form);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mSwipeRefreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.swiperefreshlayout);
        mAdapter = new WorkFormAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        // Registers for bus events so onEventMainThread can receive the submit signal from the
        // details screen.
        enableEventBus(true);
    }

    @Override
    public void loadData() {
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if(event.getAction() == 1){
            refreshDate();
        }
    }

    private void initListener(){
        mAdapter.setOnItemClickLitener(new WorkFormAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                if(mList != null) {
                    // Passes the tapped row's ID, which the details screen sends to the server as
                    // assignmentid.
                    WorkFormDetailsActivity.launch(getActivity(), mList.get(position).getID());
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
                // The page is raised before the request is made, so requestData sends the next
                // page; each failure path below lowers it back.
                page++;
                requestData(false);
            }
        });
    }

    public void refreshDate(){
        // Resets paging so that the next result replaces the list instead of being appended.
        page = 1;
        requestData(true);
    }

    private void requestData(boolean isPullRefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            String url = Contances.Comm + Contances.WORK_FORM;
            Map map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
            // A fixed work type and the fragment's state filter the list. rows is the page size,
            // and the append check in the success callback depends on it staying 10.
            map.put("specialworktype", "2");
            map.put("type", workFormState);
            map.put("page", page+"");//页码
            map.put("rows", "10");//每页数量
            Log.e(TAG,"workFormState:"+workFormState);
            OkHttp.getInstance().postAsyncT(mContext, url, map, new TypeToken<BaseBean<WorkFormInfo>>(){}, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // Both spinners are stopped whichever one was running. A failed load-more
                    // lowers page so that retrying asks for the same page again.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    if (!isPullRefresh) {
                        page--;
                    }
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> baseBean) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    if(baseBean.success) {
                        WorkFormInfo workFormInfo = (WorkFormInfo)baseBean.data;
                        // A success with no data stops here, leaving page raised after a
                        // load-more.
                        if(workFormInfo == null)return;
                        List<WorkFormBean> list = workFormInfo.getASSIGNMENT();
                        // An empty refresh clears the list shown. An empty load-more means no
                        // further page exists, so page is lowered back.
                        if (list == null || list.isEmpty()) {
                            if (isPullRefresh) {
                                mList.clear();
                                mAdapter.addList(mList);
                            } else {
                                page--;
                            }
                        }
                        if(list != null && list.size()>0){
                            if (isPullRefresh) {
                                Log.d(TAG, "下拉刷新");
                                if (mList != null) {
                                    mList.clear();
                                }
                                mList.addAll(list);
                                mAdapter.addList(mList);
                                Log.d(TAG, "下拉刷新完成");
                            } else {
                                Log.d(TAG, "加载更多");
                                // Appends only when the list holds fewer full pages than page.
                                // With 10 items and page 2, 10 / 10 = 1 < 2 and the rows are
                                // added. A second answer for page 2 arriving after 20 items gives
                                // 2 < 2, so it is skipped.
                                if (mList.size() / 10 < page) {
                                    mList.addAll(list);
                                    mAdapter.addList(mList);
                                }
                            }
                        }
                    } else if (!isPullRefresh) {
                        // A server-reported failure on load-more rolls page back, as a network
                        // failure does.
                        page--;
                    }
                }
            });
        } else {
            MyToast.showToast(mContext,"网络不可用,请检查网络");
            // Offline, the spinners still have to be stopped, and a load-more gives back the page
            // it took.
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!isPullRefresh) {
                page--;
            }
        }
    }
    @Override
    public int getLayout() {
        return R.layout.fragment_work_form_matter;
    }
}
