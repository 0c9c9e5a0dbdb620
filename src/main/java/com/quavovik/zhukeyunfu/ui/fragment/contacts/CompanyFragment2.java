/*
 * Shows the company-project list in an ExpandableListView through CompanyParentAdapter, falling
 * back to a locally saved list whenever fresh data is not used. onCreateView binds the views,
 * builds the per-account preferences key, calls getData and sets up the RecyclerView's grid and
 * spacing. If a saved list exists, it also hands that list to the RecyclerView as tree items.
 * getData reads the saved list when offline. Online, it posts the account and session IDs; a
 * successful reply with a new TIMESTAMP replaces the saved list, stores the timestamp and rebuilds
 * the expandable list. A request failure, success=false or an unchanged timestamp each fall back
 * to the saved list, which counts as present only when the creation-time timestamp snapshot and
 * the stored object are both non-empty.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.bean.CompanyProject;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.tree.CompanyParentAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 公司列表
 */

public class CompanyFragment2 extends BaseFragment{

    private static final String TAG ="CompanyFragment";
    private String COMPANYTIME;

    @Bind(R.id.company_expandablelistview)
    ExpandableListView company_expandablelistview;

    @Bind(R.id.rv_content)
    RecyclerView recyclerView;
    TreeRecyclerAdapter treeRecyclerAdapter=new TreeRecyclerAdapter(this.context);
    List<CompanyProject> companyprojects =new ArrayList<>();
    CompanyParentAdapter adapter;
    Context context;

    private LoadingDialog mDialog;
        int page;
    /**
     * Snapshot of the stored timestamp taken when the view is created; every saved-list check in
     * getData and its callbacks tests this snapshot, not the current preference value.
     */
    String companytime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_company,container,false);
        ButterKnife.bind(this, view);
        context=getActivity();
        mDialog= new LoadingDialog(context, "正在加载...");
        COMPANYTIME ="COMPANYTIME"+ AppApplication.baseInfo.ID;
        companytime= SPUtils.getString(context,COMPANYTIME);

        page=1;

            // Called after companytime is read, because getData's saved-list checks use it; its
            // offline path touches only the ExpandableListView.
            getData();
        recyclerView.setLayoutManager(new GridLayoutManager(context,6));
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds spacing between grid cells in pixels: every item gets 10 above it, and every item
        // except those in the last span gets 10 to its right. With six spans, span indices 0 to 4
        // get the right gap and index 5 does not, so each row ends flush.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 10;
                // The instanceof check lets views without grid layout params skip the cast; such
                // views get only the top gap.
                if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams &&
                        ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex()
                                != ((GridLayoutManager)parent.getLayoutManager()).getSpanCount() - 1){
                    outRect.right = 10;
                }
            }
        });

        try {

            if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                    companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));
                    Log.e(TAG, "333companyprojects.size():" + companyprojects.size());
                    List<TreeItem> mDatas = ItemHelperFactory.createTreeItemList(companyprojects, CompanyProjectItemParent.class, null);
                    treeRecyclerAdapter.setDatas(mDatas);
                    // The RecyclerView receives its adapter only here, so it has none when no
                    // saved list exists.
                    recyclerView.setAdapter(treeRecyclerAdapter);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    private void getData(){
        // Offline, no request is made and no dialog is shown; the saved list, if any, goes
        // straight into the expandable list.
        if (!IsInternet.isNetworkAvalible(context)) {
            try {
                if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                    if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                        companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));

                        adapter = new CompanyParentAdapter(context, companyprojects);
                        company_expandablelistview.setAdapter(adapter);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (mDialog != null) {
                mDialog.show();
            }

            Map<String, String> params = new HashMap<>();
            params.put("accountid", "" + AppApplication.baseInfo.ID);
            params.put("sessionid", AppApplication.baseInfo.sessionid);
            // An empty timestamp is sent instead of the stored value, so whether the reply counts
            // as new is decided only by the comparison in requestSuccess.
            params.put("timestamp","");
            OkHttp.postAsync(context, Contances.Comm+Contances.ENTERPRISEMAINLIST, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    if (mDialog != null) {
                        mDialog.close();
                    }
                    Log.e(TAG, "requestFailure:");
                    // On request failure the dialog is closed and the saved list, if present, is
                    // shown in place of fresh data.
                    try {
                        if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                            if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                                companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));
                                Log.e(TAG, "333companyprojects.size():" + companyprojects.size());

                                adapter = new CompanyParentAdapter(context, companyprojects);
                                company_expandablelistview.setAdapter(adapter);
                            }
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.e(TAG, "result:" + result);
                    // The dialog is closed before parsing, so it closes even when the JSON below
                    // throws out of requestSuccess.
                    if (mDialog != null) {
                        mDialog.close();
                    }


                    JSONObject jsonObjectAll = new JSONObject(result);//先把所有的数据加载进来
                    boolean isTrue = jsonObjectAll.getBoolean("success");//然后取到里面的数据
                    if (isTrue) {


                        JSONObject jsonObject = jsonObjectAll.getJSONObject("data");
                        String timestamp=jsonObject.getString("TIMESTAMP");
                        Log.e(TAG, "timestamp:" + timestamp);
                        Log.e(TAG, "SPUtils.getString(context, COMPANYTIME):" + SPUtils.getString(context, COMPANYTIME));
                        // A TIMESTAMP that matches the stored one means the saved list is current.
                        // With T1 stored, a reply carrying T1 goes to the branch that reloads the
                        // saved list, while a reply carrying T2 replaces the saved list and stores
                        // T2.
                        if(!SPUtils.getString(context, COMPANYTIME).equals(timestamp)) {
                            String listJson = jsonObject.getString("LIST");
                            Gson gson=new Gson();
                            companyprojects=gson.fromJson(listJson,new TypeToken<List<CompanyProject>>() {}.getType());
                            // The old copy is deleted before saving and the timestamp is written
                            // last, so the timestamp is stored only after the list was saved; the
                            // parsed list is shown below even if this block throws.
                            try {
                                CompanyProjectUtils.deletedata(context);
                                CompanyProjectUtils.saveObject(CompanyProjectUtils.serialize(companyprojects),context);
                                SPUtils.putString(context, COMPANYTIME, timestamp);//存储最新的参数
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            Log.e(TAG, "111companyprojects.size():" + companyprojects.size());

                            // A new CompanyParentAdapter is built for each list shown, so the
                            // expandable list gets a replacement adapter rather than an update.
                            adapter = new CompanyParentAdapter(context, companyprojects);
                            company_expandablelistview.setAdapter(adapter);

                        }else {
                            // The timestamp is unchanged, so the list is reloaded from the saved
                            // copy; this also requires the creation-time snapshot to be non-empty.
                            try {
                                if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                                    if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                                        companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));
                                        Log.e(TAG, "222companyprojects.size():" + companyprojects.size());

                                        adapter = new CompanyParentAdapter(context, companyprojects);
                                        company_expandablelistview.setAdapter(adapter);

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }else{
                        // When success is false, the reply is ignored and the saved list, if any,
                        // is shown instead.
                        try {
                            if(!companytime.equals("")) {//companytime不为空，那么也就说明数据库里面有东西
                                if(!CompanyProjectUtils.getObject(context).isEmpty()) {
                                    companyprojects = CompanyProjectUtils.deSerialization(CompanyProjectUtils.getObject(context));

                                    adapter = new CompanyParentAdapter(context, companyprojects);
                                    company_expandablelistview.setAdapter(adapter);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        }


}
