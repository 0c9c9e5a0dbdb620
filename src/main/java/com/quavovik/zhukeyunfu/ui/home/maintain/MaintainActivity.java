/*
 * Shows a maintenance home screen with three counters (install, repair, maintain) that open task
 * lists, a pull-to-refresh list of organizations that opens each one's project list, and a top-bar
 * menu that starts a QR scan. requestData posts the account and session from
 * AppApplication.baseInfo, writes the counts into the three counters and refills mList, which the
 * adapter and the item-click handler share. It runs on start, on pull-to-refresh and on event
 * actions 2, 3 and 4. The chosen menu item sets isMaintain. onActivityResult then passes the
 * scanned code to requestScanData with status "1" or "0", and the reply opens either the maintain
 * screen or the details screen.
 */
package com.quavovik.zhukeyunfu.ui.home.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.MaintainAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BaseBean;
import com.quavovik.zhukeyunfu.bean.Event;
import com.quavovik.zhukeyunfu.bean.FacilityDetailsBean;
import com.quavovik.zhukeyunfu.bean.MaintainBean;
import com.quavovik.zhukeyunfu.bean.ProjectBean;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.friend.zxing.activity.CaptureActivity;
import com.quavovik.zhukeyunfu.ui.widget.MaintainMenuPopupWindow;
import com.quavovik.zhukeyunfu.ui.widget.view.DividerItemDecoration;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.reflect.TypeToken;
import com.het.comres.widget.CommonTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows behind the adapter. The same instance is cleared and refilled in place and handed to
     * addList, and item clicks read it by adapter position, so it must stay in step with what the
     * adapter shows.
     */
    private List<ProjectBean> mList = new ArrayList<>();
    public TextView tvMaintainInstall;
    public TextView tvMaintainRepair;
    public TextView tvMaintain;

    private RecyclerView mRecyclerView;
    private MaintainAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    CommonTopBar common_top_bar;
    /**
     * Latest successful reply from requestData. It stays null until a reply with data arrives.
     */
    private MaintainBean maintainBean;


    public static void launch(Activity activity){
        activity.startActivity(new Intent(activity,MaintainActivity.class));

    }


    @Override
    protected String setToolBarTitle() {
        return getString(R.string.maintain_title);
    }

    @Override
    protected void onActivityStart() {
        initView();
        setOnclick();
        initListener();
        enableEventBus(true);
    }
   private void initView(){
       common_top_bar = (CommonTopBar) findViewById(R.id.common_top_bar);
       // The top-bar image does not scan directly. It opens a menu whose two items both start the
       // scanner, differing only in the isMaintain value they leave behind.
       common_top_bar.setUpImgOption( R.mipmap.maintain_richscan, new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               showMenuPopupWindow();
           }

       });
       tvMaintainInstall = (TextView) findViewById(R.id.tv_maintain_install);
       tvMaintainRepair = (TextView) findViewById(R.id.tv_maintain_x);
       tvMaintain = (TextView) findViewById(R.id.tv_maintain_h);

       mRecyclerView = (RecyclerView) findViewById(R.id.rv_maintain);
       mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
       // Divider between organization rows.
       mRecyclerView.addItemDecoration(new DividerItemDecoration(this));

       mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swiperefreshlayout);


       // The adapter starts empty and gets its rows only through addList in requestData's success
       // callback.
       mAdapter = new MaintainAdapter(this);
       mRecyclerView.setAdapter(mAdapter);


   }

   /**
    * 设置点击事件
    */
   public void setOnclick(){
       tvMaintainInstall.setOnClickListener(this);
       tvMaintainRepair.setOnClickListener(this);
       tvMaintain.setOnClickListener(this);
   }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_maintain_install://安装
                InstallTaskActivity.launch(this);
                break;
            case R.id.tv_maintain_x://维修
                RepairTaskActivity.launch(this);
                break;
            case R.id.tv_maintain_h://保养
                MaintainTaskActivity.launch(this);
                break;
        }
    }

    /**
     * Set by the scan menu and read twice later: in onActivityResult to pick the status sent, and
     * in requestScanData's callback to pick the screen. Both reads use whatever value the field
     * holds at that moment.
     */
    private boolean isMaintain ;
    private void showMenuPopupWindow() {
        MaintainMenuPopupWindow menu = new MaintainMenuPopupWindow(this);
        menu.setOnItemClickListener(new MaintainMenuPopupWindow.OnItemClickListener() {
            @Override
            public void check() {
                //查询
                Intent intent = new Intent(MaintainActivity.this, CaptureActivity.class);
                // 161 is the request code that onActivityResult checks. The flag is assigned after
                // the launch, but the result only comes back later, so onActivityResult already
                // sees it.
                startActivityForResult(intent, 161);
                isMaintain = false;
            }

            @Override
            public void maintain() {
                //保养
                Intent intent = new Intent(MaintainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 161);
                isMaintain = true;
            }
        });
        // The popup is anchored to the maintain counter view, not to the top-bar image that opens
        // it.
        menu.showPopupWindow(tvMaintain);

    }

   private void initListener(){
       mAdapter.setOnItemClickLitener(new MaintainAdapter.OnItemClickLitener() {
           @Override
           public void onItemClick(View view, int position) {
               // Skips clicks while the list is empty, so get(position) is never called on an
               // empty list.
               if(mList != null && mList.size()>0){
                   ProjectListActivity.launch(MaintainActivity.this,mList.get(position));


               }

           }
       });

       //下拉刷新时的监听
       mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
           @Override
           public void onRefresh(RefreshLayout refreshlayout) {
               requestData();
           }
       });
       // The first load happens here. Pull-to-refresh and events only repeat it.
       requestData();


   }
    /**
     * The work type is fixed at "3". Appending "" to sessionid turns a null session into the text
     * "null" instead of putting a null value in the map.
     */
    private void requestData() {
       if (IsInternet.isNetworkAvalible(mContext)) {
           //请求网络
           String url = Contances.Comm + Contances.MAINTAIN;
           Map<String, String> parma = new HashMap<>();
           parma.put("accountid", AppApplication.baseInfo.ID);
           parma.put("specialworktype","3");
           parma.put("sessionid", AppApplication.baseInfo.sessionid + "");

           OkHttp.getInstance().postAsyncT(mContext, url, parma, new TypeToken<BaseBean<MaintainBean>>() {
           }, new OkHttp.DataCallBackT() {

               @Override
               public void requestFailureT(Request request, IOException e) {
                   // Failure only stops the refresh spinner. No message is shown and the old
                   // counts and rows stay.
                   mSwipeRefreshLayout.finishRefresh();

               }

               @Override
               public <T> void requestSuccessT(BaseBean<T> data) throws Exception {
                   mSwipeRefreshLayout.finishRefresh();
                   if (data.success) {
                       maintainBean = (MaintainBean) data.data;
                       // A successful reply with no data leaves both the counters and the list
                       // untouched.
                       if (maintainBean == null) {
                           return;
                       }
                       // Each string resource takes its count as a format argument. For example,
                       // an INSTALLES value of 5 is substituted into the maintain_install text.
                       tvMaintainInstall.setText(getString(R.string.maintain_install,maintainBean.getINSTALLES()));
                       tvMaintainRepair.setText(getString(R.string.maintain_repair,maintainBean.getREPAIR()));
                       tvMaintain.setText(getString(R.string.maintain,maintainBean.getMAINTAIN()));

                       // The list is replaced by ORGLIST; an empty ORGLIST clears it.
                       //更新adapter
                       if(mList != null){
                           mList.clear();
                       }
                       if (maintainBean.getORGLIST() != null && maintainBean.getORGLIST().size() > 0) {
                           mList.addAll(maintainBean.getORGLIST());
                       }
                       // Passes the same mList instance each time, so the adapter always sees the
                       // refilled list.
                       mAdapter.addList(mList);
                   } else {
                       MyToast.showToast(MaintainActivity.this, data.message);
                   }

               }
           });
       } else {
           // Without a network, the spinner is stopped here because no callback will run.
           mSwipeRefreshLayout.finishRefresh();
           MyToast.showToast(mContext,"网络不可用,请检查网络");
       }

   }
    @Override
    protected int setLayout() {
        return R.layout.activity_maintenance;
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event actions 2, 3 and 4 all trigger a full reload. Any other action is ignored.
        // ThreadMode.MAIN lets requestData touch views.
        switch (event.getAction()) {
            case 2:
            case 3:
            case 4:
                requestData();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 161 is handled. The result code is not checked, and a null intent or a
        // missing extra is dropped silently.
        if (requestCode == 161){
            if (data != null) {
                String encResult = data.getStringExtra("qr_scan_result");
                if (encResult != null) {
                    // Results without the expected prefix get the invalid-code toast and send no
                    // request.
                    if (encResult.contains("http://qrcode.example:8870/laborplatapp2/em/")){
                        // The code is the text after the last '='. For example, "...?id=ABC" gives
                        // "ABC". If there is no '=', split returns the whole string as its only
                        // element.
                        String[] strings = encResult.split("=");
                        // Status "1" comes from the maintain menu item and "0" from the check
                        // item.
                        if (isMaintain) {
                            requestScanData(strings[strings.length - 1], "1");
                        }else {
                            requestScanData(strings[strings.length - 1], "0");

                        }
                    }else {
                        MyToast.showToast(MaintainActivity.this, "二维码有误");
                    }
                }
            }
        }
    }

    /**
     * Resolves a scanned code on the server. It posts the account, session, code and status, and
     * the reply's ODDNUMBER decides whether any screen opens.
     */
    private void requestScanData(String RQCode, String RQStatus) {
        if (IsInternet.isNetworkAvalible(mContext)) {
            //请求网络
            String url = Contances.Comm + Contances.ANALYSIS_CODE;
            Map<String, String> parma = new HashMap<>();
            parma.put("accountid", AppApplication.baseInfo.ID);
            parma.put("sessionid", AppApplication.baseInfo.sessionid);
            parma.put("RQCode", RQCode);
            parma.put("RQStatus", RQStatus);

            OkHttp.getInstance().postAsyncT(mContext, url, parma, new TypeToken<BaseBean<FacilityDetailsBean>>() {
            }, new OkHttp.DataCallBackT() {

                // A failed request gives no feedback to the user.
                @Override
                public void requestFailureT(Request request, IOException e) {
                }

                @Override
                public <T> void requestSuccessT(BaseBean<T> data) throws Exception {
                    if (data.success) {
                        FacilityDetailsBean facilityDetailsBean = (FacilityDetailsBean) data.data;
                        // A usable reply must carry a non-empty ODDNUMBER. The maintain path
                        // passes only that number, while the check path passes the whole bean.
                        if (facilityDetailsBean != null && !TextUtils.isEmpty(facilityDetailsBean.getODDNUMBER())) {
                            if (isMaintain) {
                                FacilityMaintainActivity.launch(MaintainActivity.this, facilityDetailsBean.getODDNUMBER());
                            }else {
                                FacilityDetailsActivity.launch(MaintainActivity.this, facilityDetailsBean);

                            }
                        }else {
                            MyToast.showToast(MaintainActivity.this, "二维码有误");
                        }
                    } else {
                        // A server-side failure shows the same invalid-code toast as a reply
                        // without ODDNUMBER.
                        MyToast.showToast(MaintainActivity.this, "二维码有误");
                    }

                }
            });
        } else {
            MyToast.showToast(mContext,"网络不可用,请检查网络");
        }

    }
}
