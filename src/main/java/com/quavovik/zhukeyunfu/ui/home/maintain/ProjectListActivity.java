/*
 * Lists the tasks of one project, ten rows per page, from the shared maintenance-list endpoint,
 * sending the project's ORGID in the type field. The project arrives as a ProjectBean extra.
 * onActivityStart wires the views and listeners. Then initData reads the extra, closes the screen
 * if the extra is missing, enables the event bus and loads page 1. requestData shares page and
 * mList with its callback, replacing the list on a refresh and appending on a load-more. A tap is
 * routed by HANDLETYPE and ODDSTATUS to one of six install, maintenance or repair screens. Events
 * with action 2, 3 or 4 reload the list.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.ProjectListAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.FacilityBean;
import com.quavovik.zhukeyunfu.bean.ProjectBean;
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

public class ProjectListActivity extends BaseActivity {


    /**
     * The intent extra key. launch stores the ProjectBean under it and initData reads the bean
     * back as a Parcelable.
     */
    public static final String PROJECT = "projectBean";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ProjectListAdapter mAdapter;
    /**
     * The rows the adapter shows, in display order. The click listener and the title fallback both
     * read it by index.
     */
    private List<FacilityBean> mList = new ArrayList<>();
    /**
     * Set by initData from the intent. requestData and setToolBarTitle both dereference it, so it
     * has to be non-null before either runs.
     */
    private ProjectBean projectBean;
    private int page = 1;
    private int indexpage = 1;
    private int totallength;
    private String TAG = "MaintainActivity";

    /**
     * The bean is read back with getParcelableExtra in initData. If it arrives null, the screen
     * finishes at once.
     */
    public static void launch(Activity activity, ProjectBean projectBean) {
        activity.startActivity(new Intent(activity, ProjectListActivity.class).putExtra(PROJECT, projectBean));
    }


    @Override
    protected void onActivityStart() {
        // initData runs last because it starts the first request, and that request's callback uses
        // mSwipeRefreshLayout and mAdapter from initView.
        initView();
        initListener();
        initData();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_maintain_project;
    }

    @Override
    protected String setToolBarTitle() {
        // This runs from the base class after initData has read projectBean, and again after each
        // successful load. The project's ORGNAME is preferred, then the first item's ORGNAME, then
        // a fixed title.
        if (!TextUtils.isEmpty(projectBean.getORGNAME())) {

            return projectBean.getORGNAME();

        } else if (mList != null && mList.size() > 0 && !TextUtils.isEmpty(mList.get(0).getORGNAME())) {

            // This is reached only after a page has loaded, because mList starts empty.
            return mList.get(0).getORGNAME();
        } else {
            return "任务列表";
        }
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_prject);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mSwipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        mAdapter = new ProjectListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

        mAdapter.setOnItemClickLitener(new ProjectListAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mList != null) {

                    if (mList.get(position).getODDSTATUS() != null && mList.get(position).getHANDLETYPE() != null) {
                        // HANDLETYPE picks the screen: "1" install, "2" maintenance, "3" repair.
                        // Any other value does nothing. ODDSTATUS "1" opens the editable form, and
                        // any other value opens the finished view. The null check above covers
                        // both ODDSTATUS and HANDLETYPE.
                        switch (mList.get(position).getHANDLETYPE()) { //1:安装;2:运维;3:维修
                            case "1":
                                // equals is called on ODDSTATUS directly, because the outer check
                                // already ruled out null.
                                if (mList.get(position).getODDSTATUS().equals("1")) {
                                    FacilityInstallActivity.launch(ProjectListActivity.this, mList.get(position));
                                } else {
                                    FacilityInstallSuccessActivity.launch(ProjectListActivity.this, mList.get(position));
                                }
                                break;
                            case "2":
                                // The same ODDSTATUS split applies to the maintenance pair as to
                                // the install pair above.
                                if (mList.get(position).getODDSTATUS().equals("1")) {

                                    FacilityMaintainActivity.launch(ProjectListActivity.this, mList.get(position));

                                } else {

                                    FacilityMaintainSuccessActivity.launch(ProjectListActivity.this, mList.get(position));

                                }
                                break;

                            case "3":
                                // The repair pair is chosen the same way, with "1" opening the
                                // editable form.
                                if (mList.get(position).getODDSTATUS().equals("1")) {
                                    FacilityRepairActivity.launch(ProjectListActivity.this, mList.get(position));
                                } else {
                                    FacilityRepairSuccessActivity.launch(ProjectListActivity.this, mList.get(position));
                                }
                                break;
                        }

                    }

                }

            }
        });

        // A pull-down always restarts from page 1, however many pages were loaded before.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshDate();
            }
        });

        // page is raised before the request. Each failing path in requestData lowers it again, so
        // the next load-more asks for the same page.
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                requestData(false);
            }
        });

    }

    private void initData() {

        // Reads the project that launch handed over. Its ORGID is what each request is filtered
        // by.
        projectBean = getIntent().getParcelableExtra(PROJECT);

        if (projectBean == null) {
            // The return makes sure a screen that is closing never enables the event bus and never
            // sends a request.
            finish();
            return;
        }
        // Registration happens only once a project is known, so a screen with no bean gets no
        // reload events.
        enableEventBus(true);

        refreshDate();
    }


    /**
     * Restarts paging and replaces the list. The pull-down listener and bus events both call it.
     */
    public void refreshDate() {
        page = 1;
        requestData(true);
    }

    /**
     * ispullrefresh picks replace (true) or append (false). When it is false, the caller has
     * already raised page.
     */
    private void requestData(boolean ispullrefresh) {

        if (IsInternet.isNetworkAvalible(mContext)) {

            String url = Contances.Comm + Contances.MAINTAIN_LIST;

            Map map = new HashMap<>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            // The project's ORGID goes in the type field, which the other task list fills with a
            // fixed value. So each project gets its own tasks from the same endpoint.
            map.put("type", projectBean.getORGID());
            map.put("page", page + "");
            map.put("rows", "10");

            // this is passed as the context. The TypeToken makes the body parse into a BaseBean
            // that holds a FacilityBean list, which matches the cast below.
            OkHttp.getInstance().postAsyncT(this, url, map, new TypeToken<BaseBean<List<FacilityBean>>>() {
            }, new OkHttp.DataCallBackT() {
                @Override
                public void requestFailureT(Request request, IOException e) {
                    // The spinners are stopped first, so neither one stays open after a failed
                    // request.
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
                    // An unsuccessful reply changes no rows. It only undoes a load-more's page
                    // step.
                    if (!result.success) {
                        if (!ispullrefresh) {
                            page--;
                        }
                        return;
                    }

                    List<FacilityBean> list = (List<FacilityBean>) result.data;

                    // An empty page empties the screen on a refresh. On a load-more it keeps mList
                    // and lowers page, so the same page is asked for again.
                    if (list == null || list.size() <= 0) {
                        if (ispullrefresh) {
                            mList.clear();
                            mAdapter.addList(mList);
                        } else {
                            page--;
                        }
                        return;
                    }



                    // This runs only when the reply carried at least one row.
                    setToolBarTitle();

                    // A refresh drops every row from earlier pages and shows only page 1.
                    if (ispullrefresh) {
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
                            // For example, with 10 rows loaded and page 2, 10 / 10 = 1 < 2, so the
                            // page is appended. A repeated reply for page 2 then sees 20 / 10 = 2
                            // and is skipped.
                            mList.addAll(list);
                            mAdapter.addList(mList);
                        }
                    }


                }
            });

        } else {

            // Offline, nothing is sent. The spinners are stopped, and a load-more's page step is
            // undone.
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            if (!ispullrefresh) {
                page--;
            }

        }


    }


    /**
     * Runs on the main thread. Actions 2, 3 and 4 fall through to one reload from page 1, and
     * every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getAction()) {
            case 2:
            case 3:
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
