/*
 * Shows one paged list of work-form items, filtered by the state string passed to newInstance, and
 * opens a detail screen when an item is tapped. The first page loads when loadData runs, on pull
 * refresh, and when an Event with action 1 is posted. Load-more advances page first and then asks
 * for the next page. Each request posts form parameters, and its callback either replaces or
 * appends to mList and then hands the whole list to the adapter. The page counter and mList are
 * shared between the gestures and the async callback, so each failure path has to roll back a
 * load-more's page increment.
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

public class WorkFormMatterFragment extends LazyLoadFragment {
    /**
     * Bundle key under which newInstance stores the state and onCreate reads it back.
     */
    private static final String WORK_FORM_STATE = "workFormState";

    private String workFormState;

    private WorkFormAdapter mAdapter;
    private List<WorkFormBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private String TAG = getClass().getSimpleName();
    private int page = 1;//当前页

    /**
     * Passes the state through the arguments bundle instead of a constructor, so the framework can
     * restore it when it recreates the fragment.
     */
    public static WorkFormMatterFragment newInstance(String workFormState) {
        WorkFormMatterFragment workFormMatterFragment = new WorkFormMatterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WORK_FORM_STATE, workFormState);
        workFormMatterFragment.setArguments(bundle);
        return workFormMatterFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_work_form_matter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without arguments, workFormState stays null and is still
        // put into the request as the type parameter.
        if (getArguments() != null) {
            this.workFormState = getArguments().getString(WORK_FORM_STATE);
        }
    }

    @Override
    public void initViews(View view) {
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_type.setText(getString(R.string.work_form_type));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_work_form);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mAdapter = new WorkFormAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Listeners are attached only after mAdapter and mSwipeRefreshLayout exist, because
        // initListener dereferences both.
        initListener();
        enableEventBus(true);
    }


    @Override
    public void loadData() {
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only action 1 triggers a reload, and it restarts from page 1 and replaces the list.
        // Other actions are ignored.
        if (event.getAction() == 1) {
            refreshDate();
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickLitener(new WorkFormAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used as an index into mList, so mList must stay in the
                // same order as the list given to the adapter.
                if (mList == null) {
                    return;
                }
                //跳入到详情界面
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
                // The page is advanced before the request. It is stepped back when the request
                // fails or returns an empty list.
                page++;
                requestData(false);
            }
        });
    }

    /**
     * Resetting page to 1 and passing true makes the success callback clear mList instead of
     * appending to it.
     */
    public void refreshDate() {
        page = 1;//刷新
        requestData(true);
    }

    private void requestData(final boolean ispullrefresh) {
        // When offline, no request is sent. The user is warned, a load-more's page is stepped
        // back, and both indicators are stopped.
        if (IsInternet.isNetworkAvalible(mContext)) {
            String url = Contances.Comm + Contances.WORK_FORM;
            Map<String, String> params = new HashMap<>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid + "");
            params.put("specialworktype", "2");//工作事务类型
            params.put("type", workFormState);
            // The page number pairs with a page size of 10 rows, and the append check further down
            // assumes that same size.
            params.put("page", page + "");
            params.put("rows", "10");
            Log.e(TAG, "workFormState:" + workFormState);
            OkHttp.getInstance();
            OkHttp.postAsyncT(mContext, url, params, new TypeToken<BaseBean<WorkFormInfo>>() {
                    },
                    new OkHttp.DataCallBackT() {
                        @Override
                        public void requestFailureT(Request request, IOException e) {
                            if (!ispullrefresh) page--;
                            // Both indicators are finished whichever gesture started the request,
                            // so neither is left spinning.
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                        }

                        @Override
                        public <T> void requestSuccessT(BaseBean<T> data) throws Exception {
                            mSwipeRefreshLayout.finishRefresh();
                            mSwipeRefreshLayout.finishLoadmore();
                            // An unsuccessful response changes no data. It only undoes a
                            // load-more's page increment, so the next load-more asks for the same
                            // page again.
                            if (!data.success) {
                                if (!ispullrefresh) page--;
                                return;
                            }
                            WorkFormInfo workform = (WorkFormInfo) data.data;
                            if (workform == null) {
                                return;
                            }
                            List<WorkFormBean> assignment = workform.getASSIGNMENT();
                            // A missing page, or an empty one on load-more, returns before the
                            // list is touched and steps a load-more back. An empty pull refresh
                            // empties the list.
                            if (assignment == null || (assignment.size() <= 0 && !ispullrefresh)) {
                                if (!ispullrefresh) page--;
                                return;
                            }
                            if (ispullrefresh) {
                                Log.d(TAG, "下拉刷新");
                                // A pull refresh discards every loaded page and keeps only page 1
                                // of the new result.
                                if (mList != null) {
                                    mList.clear();
                                }
                                mList.addAll(assignment);//添加
                                // The adapter always receives the whole list, not just the new
                                // page.
                                mAdapter.addList(mList);
                                Log.d(TAG, "下拉刷新完成");
                            } else {
                                // Integer division counts the full pages already held. For
                                // example, with 10 items a load-more sets page to 2, and 10/10=1
                                // is less than 2, so the new items are appended. If a second
                                // response for page 2 arrives while 20 items are held, 20/10=2 is
                                // not less than 2, so it is dropped and not duplicated. A short
                                // list of 5 items gives 0, which is less than 2, so it still
                                // appends.
                                if (((mList.size() ) / 10) < page) {
                                    //已加载的整页数少于当前页时才追加
                                    mList.addAll(assignment);//添加
                                    mAdapter.addList(mList);
                                }
                            }
                        }
                    });
        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            if (!ispullrefresh) page--;
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
        }
    }
}
