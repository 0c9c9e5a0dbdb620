/*
 * Shows a company-project list as an expandable tree in a RecyclerView, backed by a locally saved
 * list and a per-account timestamp kept in preferences. onCreateView binds the views, builds the
 * preferences key from the logged-in account ID and starts a fetch through getData. If a saved
 * list exists, it renders that list right away. getData posts the account ID, session ID and
 * stored timestamp. When the server answers with success and a TIMESTAMP that differs from the
 * stored one, the new list replaces the saved copy and the stored timestamp, and the tree is
 * redrawn. Pull-to-refresh calls getData again.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.bean.CompanyProject;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.quavovik.zhukeyunfu.treerecyclerview.companylist.CompanyProjectItemParent;
import com.quavovik.zhukeyunfu.treerecyclerview.factory.ItemHelperFactory;
import com.quavovik.zhukeyunfu.treerecyclerview.item.TreeItem;
import com.quavovik.zhukeyunfu.utils.CompanyProjectUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.google.gson.Gson;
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

import org.json.JSONObject;

/**
 * 公司列表-树形布局
 */

public class CompanyFragment extends BaseFragment{

    private static final String TAG ="CompanyFragment";
    /**
     * The key is built each time the view is created, so it carries the account ID logged in at
     * that moment.
     */
    private String COMPANYTIME;

    @Bind(R.id.rv_content)
    RecyclerView recyclerView;
    TreeRecyclerAdapter treeRecyclerAdapter;
    List<CompanyProject> companyprojects =new ArrayList<>();
    Context context;

    private LoadingDialog mDialog;
    @Bind(R.id.swiperefreshlayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    int page;
    /**
     * Snapshot of the stored timestamp taken in onCreateView; only the saved-list check there
     * reads it, while getData reads preferences afresh on each call.
     */
    String companytime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_company,container,false);
        ButterKnife.bind(this, view);
        context=getActivity();
        mDialog= new LoadingDialog(context, "正在加载...");
        // Must be set before getData runs, because the request and its callback read and write the
        // timestamp under this key.
        COMPANYTIME ="COMPANYTIME"+ AppApplication.baseInfo.ID;
        companytime= SPUtils.getString(context,COMPANYTIME);

        page=1;

        // Created before getData is called, so the request callback always has an adapter to fill.
        treeRecyclerAdapter = new TreeRecyclerAdapter(context);

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                Log.e(TAG,"setOnRefreshListener");
                getData();

            }
        });
        getData();
        recyclerView.setLayoutManager(new GridLayoutManager(context,6));
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(treeRecyclerAdapter);

        try {

            // Any exception while reading or deserializing the saved list is caught below and only
            // printed, which leaves the list empty until a fetch fills it.
            if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                    companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));
                    Log.e(TAG, "333companyprojects.size():" + companyprojects.size());
                    // Builds tree items from the saved list, using CompanyProjectItemParent as the
                    // item class, then swaps them into the adapter and redraws.
                    List<TreeItem> mDatas = ItemHelperFactory.createTreeItemList(companyprojects, CompanyProjectItemParent.class, null);
                    treeRecyclerAdapter.setDatas(mDatas);
                    treeRecyclerAdapter.notifyDataSetChanged();

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    private void getData(){
            // With no network, nothing is requested; the refresh and load-more indicators are
            // stopped so a pull does not keep spinning, and the list on screen is left as it is.
            if (!IsInternet.isNetworkAvalible(context)) {
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadmore();
            } else {
                if (mDialog != null) {
                    mDialog.show();
                }

                Map<String, String> params = new HashMap<>();
                params.put("accountid", "" + AppApplication.baseInfo.ID);
                params.put("sessionid", AppApplication.baseInfo.sessionid);
                // Sends the timestamp of the last saved list, read from preferences now rather
                // than from the snapshot, so a refresh after a successful download sends the newer
                // value.
                params.put("timestamp",SPUtils.getString(context,COMPANYTIME));
                OkHttp.postAsync(context, Contances.Comm+Contances.ENTERPRISEMAINLIST, params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (mDialog != null) {
                            mDialog.close();
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                        Log.e(TAG, "requestFailure:");
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        Log.e(TAG, "result:" + result);
                        // The dialog and the refresh indicators are stopped before any parsing, so
                        // they end even if the JSON below throws out of requestSuccess.
                        if (mDialog != null) {
                            mDialog.close();
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();

                        JSONObject jsonObjectAll = new JSONObject(result);//先把所有的数据加载进来
                        boolean isTrue = jsonObjectAll.getBoolean("success");//然后取到里面的数据
                        if (isTrue) {


                            JSONObject jsonObject = jsonObjectAll.getJSONObject("data");
                            String timestamp=jsonObject.getString("TIMESTAMP");
                            Log.e(TAG, "timestamp:" + timestamp);
                            Log.e(TAG, "SPUtils.getString(context, COMPANYTIME):" + SPUtils.getString(context, COMPANYTIME));
                            // Only a TIMESTAMP that differs from the stored one rebuilds the list.
                            // With T1 stored, a reply carrying T1 changes nothing and the list
                            // already shown stays. A reply carrying T2 replaces the list, the
                            // saved copy and the stored value.
                            if(!SPUtils.getString(context, COMPANYTIME).equals(timestamp)) {
                                String listJson = jsonObject.getString("LIST");
                                Gson gson=new Gson();
                                companyprojects=gson.fromJson(listJson,new TypeToken<List<CompanyProject>>() {}.getType());
                                try {
                                    // The old copy is deleted before the new one is saved, and the
                                    // timestamp is written last, so it is stored only if saving
                                    // succeeded. If saving throws, T1 stays stored, and the next
                                    // reply carrying T2 again differs and is processed again.
                                    CompanyProjectUtils.deletedata(context);
                                    CompanyProjectUtils.saveObject(CompanyProjectUtils.serialize(companyprojects),context);
                                    SPUtils.putString(context, COMPANYTIME, timestamp);//存储最新的参数
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Log.e(TAG, "111companyprojects.size():" + companyprojects.size());
                                // 创建树形列表数据
                                List<TreeItem> mDatas = ItemHelperFactory.createTreeItemList(companyprojects, CompanyProjectItemParent.class, null);
                                // The freshly parsed list is shown even when saving failed,
                                // because the catch above only prints the error.
                                treeRecyclerAdapter.setDatas(mDatas);
                                treeRecyclerAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
            }

        }


}
