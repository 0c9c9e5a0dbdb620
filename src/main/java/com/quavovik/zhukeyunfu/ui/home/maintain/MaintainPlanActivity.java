/*
 * Lists maintenance plan entries for the user's organization and reloads them all on start and on
 * pull-to-refresh. refreshDate calls requestData, which posts the account, session and org id from
 * AppApplication.baseInfo and replaces the contents of mList, the list handed to
 * MaintainPlanAdapter. Item clicks are wired to a listener whose body is empty.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.MaintainPlanAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.MaintainPlanBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.widget.view.DividerItemDecoration;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MaintainPlanActivity extends BaseActivity {
    /**
     * The same instance is cleared, refilled and passed to the adapter on every successful load.
     */
    private List<MaintainPlanBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MaintainPlanAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MaintainPlanActivity.class));
    }
    @Override
    protected void onActivityStart() {
        initView();
        initListener();
        refreshDate();
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_plan;
    }

    @Override
    protected String setToolBarTitle() {
        return getString(R.string.maintain_plan);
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
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_maintain);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));

        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swiperefreshlayout);

        // The adapter starts empty until the first successful reply reaches addList.
        mAdapter = new MaintainPlanAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        // Rows are clickable, but the handler does nothing.
        mAdapter.setOnItemClickListener(new MaintainPlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        //下拉刷新时的监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh repeats the same full load as the start of the activity.
                refreshDate();
            }
        });

    }

    /**
     * 请求网络获取list
     */
    public void refreshDate() {
        requestData(true);

    }


    private void requestData(final boolean isRefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            //请求网络
            String url = Contances.Comm + Contances.EQUIPMENT_TASK;
            Map<String, String> parma = new HashMap<String, String>();
            parma.put("accountid", AppApplication.baseInfo.ID);
            // sessionid is put as-is here, so a null session goes into the map as null.
            parma.put("sessionid", AppApplication.baseInfo.sessionid);
            parma.put("orgid", AppApplication.baseInfo.ORGID);
            OkHttp.getInstance().postAsyncT(this, url, parma, new TypeToken<BaseBean<List<MaintainPlanBean>>>() {
            }, new OkHttp.DataCallBackT() {

                @Override
                public void requestFailureT(Request request, IOException e) {
                    // Both indicators are finished so the spinner stops whichever gesture started
                    // the request. The old rows stay on failure.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> data) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                    // When success is false, nothing changes on screen beyond the stopped
                    // indicators, and no message is shown.
                    if (data.success) {
                        // The unchecked cast relies on the TypeToken above describing a List of
                        // MaintainPlanBean.
                        List<MaintainPlanBean> list = (List<MaintainPlanBean>) data.data;
                        // An empty or null list clears the old rows, so removing the last task on
                        // the server also clears the screen.
                        if (mList != null) {
                            mList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            mList.addAll(list);
                        }
                        mAdapter.addList(mList);
                    }

                }

            });
        } else {
            // No network: the toast is shown and the spinner stopped, because no callback will
            // run.
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
        }

    }


}
