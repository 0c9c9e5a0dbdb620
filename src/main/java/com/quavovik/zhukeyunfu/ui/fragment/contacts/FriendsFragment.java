/*
 * Shows the signed-in user's friends in a letter-indexed ListView, with a side bar that jumps to
 * the first row for a touched letter. Rows first come from the local table, then getData posts the
 * stored timestamp to the server; a different returned timestamp makes the downloaded list replace
 * the table, while a matching one, a failed request or no network rebuilds the rows from the
 * table. filledData turns entries into rows and writes missing ones back to the table. The delete
 * dialog removes the chat contact and posts a removal whose success reloads the list, as does the
 * update broadcast.
 */
package com.quavovik.zhukeyunfu.ui.fragment.contacts;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.choosecity.CharacterParser;
import com.quavovik.zhukeyunfu.choosecity.SideBar;
import com.quavovik.zhukeyunfu.choosecity.SortFriendsAdapter;
import com.quavovik.zhukeyunfu.choosecity.SortFriendsModel;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.NewFriendsMsgActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FriendsFragment extends BaseFragment implements View.OnClickListener,OkHttp.DataCallBack{
    private static final String TAG="FriendsFragment";
    private static final String DELETEFRIENDS=TAG+"DELETEFRIENDS";
    private String COMPANYTIME;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private LoadingDialog mDialog;
    private SortFriendsAdapter adapter;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView tv_dialog;
    private CharacterParser characterParser;
    /**
     * The one list the adapter is built on; it is never reassigned, only cleared and refilled
     * before notifyDataSetChanged, so click positions and adapter rows always index the same
     * entries.
     */
    private List<SortFriendsModel> SourceDateList = new ArrayList<SortFriendsModel>();
    LinearLayout layout_add_friend,layout_apply_friend;
    DataManage datamanage;
    Dialog dialog;
    Context mContext;
    String companytime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends,container,false );

        mContext=getActivity();
        datamanage=DataManage.getInstance(getActivity());
        // The preference key includes the account ID, so each account keeps its own stored
        // timestamp; for ID 42 the key is "FriendsFragmentCOMPANYTIME42".
        COMPANYTIME=TAG+"COMPANYTIME"+AppApplication.baseInfo.ID;
        companytime= SPUtils.getString(mContext,COMPANYTIME);

        mSwipeRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
        // A pull-to-refresh runs the same getData path as the first load; every branch of getData
        // stops the refresh animation.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG,"setOnRefreshListener");
                getData();
            }
        });

        layout_apply_friend=(LinearLayout) view.findViewById(R.id.layout_apply_friend);
        layout_apply_friend.setOnClickListener(this);
        layout_add_friend=(LinearLayout) view.findViewById(R.id.layout_add_friend);
        layout_add_friend.setOnClickListener(this);

        sortListView = (ListView) view.findViewById(R.id.lv_friends);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        tv_dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(tv_dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        characterParser = CharacterParser.getInstance();
        // Fills the list from the local table before any request, so rows show at once even when
        // offline; getData below may replace them.
        List<SortFriendsModel> SourceDateList1 = filledData(datamanage.getallEaseMob());
        SourceDateList.addAll(SourceDateList1);
        adapter = new SortFriendsAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext, FriendsInformationActivity.class);
                Bundle bundle=new Bundle();
                // The whole entry travels as a Serializable extra, and its user name is also
                // passed separately under "userId".
                bundle.putSerializable("easemob",SourceDateList.get(position).getEasemob());
                intent.putExtra("userId",SourceDateList.get(position).getEasemob().getUSERNAME());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Any ADDUPDATEFRIENDS broadcast reloads the list through getData; the receiver is
        // registered on the activity context and unregistered in onDestroy.
        IntentFilter myintentfilter = new IntentFilter();
        myintentfilter.addAction(MainActivity.ADDUPDATEFRIENDS);
        mContext.registerReceiver(updateReceiver,myintentfilter);
        getData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first, then the view id picks the screen to open; other ids
        // fall through with nothing started.
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_add_friend:
                startActivity(new Intent(mContext, AddContactActivity.class));
                break;
            case R.id.layout_apply_friend:
                startActivity(new Intent(mContext, NewFriendsMsgActivity.class));
                break;
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortFriendsModel> filledData(List<EaseMob> date) {
        List<SortFriendsModel> mSortList = new ArrayList<SortFriendsModel>();

        // Each entry is handled inside its own try, so an exception on one entry drops only that
        // entry and the loop goes on with the next.
        for (int i = 0; i < date.size(); i++) {
            Log.e(TAG,"date.get("+i+").getUSERNAME():"+date.get(i).toString());
            try {
                // An entry with an empty user name is deleted from the local table and skipped.
                if(date.get(i).getUSERNAME().equals("")){
                    datamanage.deleteEaseMob(date.get(i).getUSERNAME());
                    continue;
                }
                // The signed-in user's own entry is left out of the rows and is not written back
                // to the table.
                if(!AppApplication.baseInfo.USERNAME.equals(date.get(i).getUSERNAME())){
                SortFriendsModel sortModel = new SortFriendsModel();
                sortModel.setEasemob(date.get(i));
                sortModel.setName(date.get(i).getPEOPLENAME());
                //将汉字转化为拼音
                String pinyin = characterParser.getSelling(date.get(i).getPEOPLENAME());
                // The sort key is the first pinyin letter, upper-cased; if getSelling returns an
                // empty string, substring throws and the catch below drops the entry.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // A row is written to the local table only when a lookup by user name returns
                // an empty EASEMOB_ID, so entries already stored are not inserted twice.
                if(datamanage.getEaseMob(date.get(i).getUSERNAME()).getEASEMOB_ID().equals("")){
                    datamanage.insertEaseMob(date.get(i));
                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSortList;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(updateReceiver!=null){
            this.mContext.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Field-initialized, so the instance registered in onCreateView is the same one onDestroy
     * unregisters.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(MainActivity.ADDUPDATEFRIENDS.equals(action)){
                getData();
            }
        }
    };
    /**
     * The fragment itself is the callback only for the removal request posted from the delete
     * dialog; on failure it closes the loading dialog and stops both refresh animations.
     */
    @Override
    public void requestFailure(Request request, IOException e) {
        if (mDialog != null) {
            mDialog.close();
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadmore();
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        if (mDialog!=null){
            mDialog.close();
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadmore();
        JSONObject jsonObj = new JSONObject(result);
        boolean flag = jsonObj.getBoolean("success");
        int code = jsonObj.getInt("code");
        String msg = jsonObj.getString("message");
        String data = jsonObj.getString("data");
        // A successful removal reloads the list when the network is up; code, message and data are
        // read, but only the success flag decides what happens.
        if (flag) {
            if (IsInternet.isNetworkAvalible(mContext)) {
                getData();
            }else {
                MyToast.showToast(mContext, "无网络");
            }
        }
    }

    /**
     * 删除好友dialog
     */
    public void setDialogDeleteFriendsShow(final String userName){
        dialog = new Dialog(getActivity(),R.style.Dialog);
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_friends,null);

        Button btn_confirm= (Button) viewDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel= (Button) viewDialog.findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The worker thread is started and not awaited, so the removal request below can
                // go out before the chat contact is gone.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The call blocks, so the chat contact is removed on a worker thread. If
                            // that fails the error is only logged; the account request below is sent
                            // either way.
                            EMClient.getInstance().contactManager().deleteContact(userName);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Without a network no removal request is sent and no loading dialog appears; the
                // dialog is still dismissed.
                if(IsInternet.isNetworkAvalible(mContext)){
                    Map<String,String> map=new HashMap<>();
                    map.put("identification",""+userName);
                    map.put("accountid",""+AppApplication.baseInfo.ID);
                    map.put("sessionid",""+AppApplication.baseInfo.sessionid);
                    OkHttp.postAsync(mContext, Contances.Comm + Contances.REMOVEPERSON,map, FriendsFragment.this);
                    // The loading dialog is shown after the request is posted and is closed by
                    // requestSuccess or requestFailure.
                    mDialog=new LoadingDialog(mContext,"删除中...");
                    if(mDialog!=null){
                        mDialog.show();
                    }
                }

                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(viewDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        int width = d.widthPixels; // 宽度
        int height = d.heightPixels; // 高度
        // The dialog takes 60 percent of the screen width, e.g. 648 pixels on a 1080-pixel-wide
        // display, and its window is drawn at 0.7 alpha.
        lp.width = (int) (width * 0.6); // 宽度
        lp.alpha = 0.7f; // 透明度0.7f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * 请求数据公司通讯录
     */
    private void getData(){
        // There are three outcomes: offline or a failed request rebuilds rows from the local
        // table, and a successful response either replaces the table from the server or reloads it
        // unchanged, depending on the timestamp.
        if(IsInternet.isNetworkAvalible(mContext)){
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid",""+AppApplication.baseInfo.ID);
            map.put("sessionid",AppApplication.baseInfo.sessionid);
            // The value sent is whatever is stored under the per-account key.
            map.put("timestamp",SPUtils.getString(mContext,COMPANYTIME));

                OkHttp.postAsync(mContext, Contances.Comm + Contances.GETPERSONMAINLIST, map,new OkHttp.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A failed request falls back to the local table, so the list still shows
                        // the last stored friends.
                        SourceDateList.clear();
                        List<SortFriendsModel> SourceDateList1 = filledData(datamanage.getallEaseMob());
                        SourceDateList.addAll(SourceDateList1);
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                        Log.e(TAG,"getData:requestFailure:");
                    }
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        Log.e(TAG,"getData:result:"+result);
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadmore();
                        JSONObject jsonObj = new JSONObject(result);
                        boolean flag = jsonObj.getBoolean("success");
                        // When success is false the rows are left as they were; the refresh
                        // animations have already been stopped above.
                        if (flag) {
                            JSONObject object=jsonObj.getJSONObject("data");
                            String timestamp=object.getString("TIMESTAMP");
                            Log.e(TAG,"timestamp:"+timestamp);
                            Log.e(TAG,"SPUtils.getString(context, COMPANYTIME):"+SPUtils.getString(mContext, COMPANYTIME));
                            // Compares the stored value with the server's TIMESTAMP; only a
                            // mismatch makes the code parse MIANLIST and rebuild the table.
                            if(!SPUtils.getString(mContext, COMPANYTIME).equals(timestamp)){
                                String mianListString=object.getString("MIANLIST");
                                Gson gson = new Gson();
                                // 指定集合对象属性
                                Type type = new TypeToken<List<EaseMob>>() {
                                }.getType();
                                // 解析好友列表
                                List<EaseMob> easemob= gson.fromJson(mianListString,type);
                                // The stored entries are deleted first, so in filledData each
                                // downloaded entry's lookup comes back with an empty EASEMOB_ID
                                // and is inserted again, apart from the signed-in user and entries
                                // with an empty user name.
                                datamanage.deleteAllEaseMob(AppApplication.baseInfo.USERNAME);
                                SourceDateList.clear();
                                List<SortFriendsModel> SourceDateList1 = filledData(easemob);
                                SourceDateList.addAll(SourceDateList1);
                                adapter.notifyDataSetChanged();


                            }else {
                                // A matching timestamp means nothing is downloaded, and the rows
                                // are rebuilt from the local table.
                                SourceDateList.clear();
                                List<SortFriendsModel> SourceDateList1 = filledData(datamanage.getallEaseMob());
                                SourceDateList.addAll(SourceDateList1);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        }else {
            // Offline, the refresh animations are stopped here because no callback will run, and
            // the rows are rebuilt from the local table.
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
            SourceDateList.clear();
            List<SortFriendsModel> SourceDateList1 = filledData(datamanage.getallEaseMob());
            SourceDateList.addAll(SourceDateList1);
            adapter.notifyDataSetChanged();
        }
    }
}
