/*
 * Shows one pager page per HealthDoctor entry, titled by its model name. Each page holds a
 * RecyclerView of SafeDoctor rows inside a SmartRefreshLayout. The fields mRecyclerView,
 * mSwipeRefreshLayout and mAdapter always point at one page. instantiateItem sets them to the
 * newest page, and setPrimaryItem resets them to the page on screen. Pull-down and load-more post
 * a list request with the account, the type from setpagerselect and a page number. On success the
 * parsed SafeDoctor is kept in mSafeDoctor and a Handler message is sent. The handler then
 * rebuilds or extends mList and gives it to the current page's adapter. setdata and cleardata also
 * act only on that current adapter.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.bean.HealthDoctor;
import com.quavovik.zhukeyunfu.bean.SafeDoctor;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.home.SafeDoctorDetailActivity;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;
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

public class SafeDoctorPagerAdapter extends PagerAdapter {
    /**
     * Supplies one page per entry. It is the source of getCount and getPageTitle.
     */
    private List<HealthDoctor.DataBean> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView ;
    private final FragmentActivity mContext;
    private SafeDoctorRecyleviewAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private String type;
    private Gson mGson;
    /**
     * The latest successfully parsed response. The network callback writes it, and mHandler reads
     * it afterwards.
     */
    private SafeDoctor mSafeDoctor;
    /**
     * Rows of the current page. Pull-down replaces it, load-more appends to it, and item clicks
     * index into it to read the ID.
     */
    private List<SafeDoctor.DataBean> mList;
    /**
     * Row count recorded by setdata. After a load-more, the list scrolls to index totallength - 1.
     */
    private int totallength;
    private ProgressBar mProgressBar;
    private String TAG =SafeDoctorPagerAdapter.class.getSimpleName();
    /**
     * Current page number for load-more; starts at 1 and is decremented again when a load-more
     * request fails.
     */
    private int indexpage=1;
    /**
     * Message codes for mHandler. A response without the success text sends code 3, which reaches
     * the default branch.
     */
    private static final int UPDATE_MORE = 1;
    private static final int REFRESH_PULLDOWN = 2;//下拉刷新

    public SafeDoctorPagerAdapter(List<HealthDoctor.DataBean> dataList,FragmentActivity context) {
        mDataList = dataList;
        mContext =context;
    }

    @Override
    public int getCount() {
        // A null title list yields zero pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated root view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG,"切换到了"+position);
        View view = View.inflate(container.getContext(), R.layout.safedoctor_viewpager, null);
        // Runs before initlistener, because the listeners are attached to the mAdapter and
        // mSwipeRefreshLayout that initview just assigned.
        initview(view);
        initlistener();
        container.addView(view);
        return view;
    }
    public void setTitledata(List<HealthDoctor.DataBean> dataBeanList){
        // Empties the list object held until now, which may be the caller's list from the
        // constructor, before switching to the new one. Because getItemPosition returns
        // POSITION_NONE, notifying makes the pager rebuild every page.
        this.mDataList.clear();
        this.mDataList=dataBeanList;
        notifyDataSetChanged();
    }
    private void initlistener() {
        mAdapter.setOnItemClickLitener(new SafeDoctorRecyleviewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,SafeDoctorDetailActivity.class);
                // Without loaded rows, the detail screen is opened with no "newsurl" extra.
                if (mList!=null){
                    intent.putExtra("newsurl",mList.get(position).getID());
                }
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                Log.e(TAG,"setOnRefreshListener");
                // Pull-down always asks for page 1 and resets indexpage.
                indexpage=1;
                getdatafrominternet(type,1,true);
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised inside addmoredata. If the request fails, the failure
                // callback lowers it again.
                addmoredata();
            }
        });
    }

    private void initview(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mAdapter = new SafeDoctorRecyleviewAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }
    private void addmoredata(){
        indexpage++;
        getdatafrominternet(type,indexpage,false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The pager also creates the neighbouring pages, so the shared fields are pointed back at the
     * page on screen before its refresh, load-more and replies use them.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mRecyclerView = (RecyclerView) ((View) object).findViewById(R.id.recyleview);
        mSwipeRefreshLayout = (SmartRefreshLayout) ((View) object).findViewById(R.id.swiperefreshlayout);
        mAdapter = (SafeDoctorRecyleviewAdapter) mRecyclerView.getAdapter();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as gone, so each notifyDataSetChanged destroys and re-creates all
        // pages.
        return POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).getMODELNAME();
    }
    /**
     * Copies the response rows into a new list, shows it on the current page and records its size
     * in totallength. A page must already exist, because mAdapter is used directly.
     */
    public void setdata(SafeDoctor safeDoctor) {
        mList=new ArrayList<>();
        mList.addAll(safeDoctor.getData());
        mAdapter.addList(mList);
        totallength=mList.size();
        Log.d(TAG,"长度2-------"+totallength);
    }
    public void cleardata(){
        mAdapter.cleardata();
    }

    /**
     * The value stored here is sent as healthtypeid by every later pull-down and load-more.
     */
    public void setpagerselect(String type) {
        this.type=type;
    }
    /**
     * Runs only when the network is available; otherwise a toast is shown and the refresh
     * indicators are finished.
     */
    private void getdatafrominternet(String healthTypeId, int page, final boolean ispullrefresh) {
        if (IsInternet.isNetworkAvalible(mContext)) {
                String url = Contances.Comm+ Contances.GETHEALTHLIST;
            Map<String, String> params = new HashMap<String, String>();//请求的键值对
            params.put("accountid",  AppApplication.baseInfo.ID);//用户id
            // String concatenation turns a null type into the text "null" instead of failing.
            params.put("healthtypeid", ""+healthTypeId);
            params.put("page", ""+page);//查询页码
            params.put("sessionid", ""+AppApplication.baseInfo.sessionid);//sessionid

            OkHttp.getInstance().postAsync(mContext, url, params, new OkHttp.DataCallBack(){

                @Override
                public void requestFailure(Request request, IOException e) {
                    // Only load-more undoes its page increment, because pull-down always asks for
                    // page 1.
                    if (!ispullrefresh) {
                        indexpage--;
                    }
                    // Ends both indicators on failure, so the spinner does not stay visible.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    mGson = new Gson();
                    Log.d(TAG,result);
                    // Success is decided by searching the raw response text for the success word.
                    // Nothing is parsed before this check.
                    if(result.contains("成功")){
                        mSafeDoctor = mGson.fromJson(result, SafeDoctor.class);
                        if (ispullrefresh){
                            // Hands the list update to mHandler, which runs on the looper of the
                            // thread that created this adapter.
                            mHandler.sendEmptyMessage(REFRESH_PULLDOWN);
                        }else {
                            mHandler.sendEmptyMessage(UPDATE_MORE);
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }

                }
            });

        } else {
            MyToast.showToast(mContext, "网络不可用,请检查网络");
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
        }

    }
    /**
     * Applies a parsed response to the current page. It relies on mSafeDoctor having been set just
     * before the message was sent.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 更多数据
                case UPDATE_MORE:
                    Log.d(TAG,"加载更多");
                    // Load-more appends the new rows to mList and gives the same list to the
                    // adapter. For example, after setdata with 10 rows, the list scrolls to index
                    // 9, the last row of the first batch.
                    mList.addAll(mSafeDoctor.getData());
                    mAdapter.addList(mList);
                    notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(totallength-1);
                    break;
//刷新
                case REFRESH_PULLDOWN:
                    Log.d(TAG,"下拉刷新");
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();
                    if (mProgressBar!=null){
                        mProgressBar.setVisibility(View.GONE);
                    }

                    // Pull-down discards the old rows and shows only page 1 from the response.
                    mList=null;
                    mList= new ArrayList<>();
                    mList.addAll(mSafeDoctor.getData());
                    mAdapter.addList(mList);

                    notifyDataSetChanged();
                    Log.d(TAG,"下拉刷新完成");
                    break;

                default:
                    break;
            }
        };
    };
}
