/*
 * Shows the user's contacts in a ListView with a letter sidebar, loading them from the server
 * through OkHttp.postAsyncList. The list arrives in requestSuccessList, and filledData turns each
 * EaseMob record into a SortFriendsModel with a letter group taken from the pinyin of the name.
 * filledData also stores any record the local DataManage does not hold yet. SourceDateList is
 * shared by the adapter, the click handlers and the callbacks, and it is refilled in place. The
 * list is reloaded on creation, on an ADDUPDATEFRIENDS broadcast, and after the delete request
 * succeeds. A long press opens a confirm dialog that removes the contact from Hyphenate, from the
 * local store and on the server.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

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
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.NewFriendsMsgActivity;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FriendsFragment extends BaseFragment implements View.OnClickListener, OkHttp.DataCallBackList, OkHttp.DataCallBack {


    private static final String TAG = "FriendsFragment";
    Context mContext;
    LinearLayout layout_apply_friend;
    LinearLayout layout_add_friend;
    DataManage datamanage;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView tv_dialog;
    private SortFriendsAdapter adapter;
    private CharacterParser characterParser;
    /**
     * The adapter holds this same list object, so reloads clear and refill it instead of assigning
     * a new list; click positions index straight into it.
     */
    private List<SortFriendsModel> SourceDateList = new ArrayList<>();
    /**
     * Created only when a delete request is sent; requestSuccess and requestFailure close it if it
     * exists.
     */
    private LoadingDialog mDialog;
    /**
     * Kept as a field so the confirm and cancel handlers inside setDialogDeleteFriendsShow can
     * dismiss it.
     */
    Dialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        mContext = getActivity();
        datamanage = DataManage.getInstance(getActivity());
        layout_apply_friend = (LinearLayout) view.findViewById(R.id.layout_apply_friend);
        layout_apply_friend.setOnClickListener(this);
        layout_add_friend = (LinearLayout) view.findViewById(R.id.layout_add_friend);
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
        // Must be set before any response reaches filledData; it is assigned here, before the
        // request below is sent.
        characterParser = CharacterParser.getInstance();
        // Built over SourceDateList, which stays empty until the first list response arrives.
        adapter = new SortFriendsAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, FriendsInformationActivity.class);
                Bundle bundle = new Bundle();
                // The whole EaseMob record goes in the bundle, and its USERNAME also goes
                // separately as "userId" for the details screen.
                bundle.putSerializable("easemob", SourceDateList.get(position).getEasemob());
                intent.putExtra("userId", SourceDateList.get(position).getEasemob().getUSERNAME());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so the normal item click does not also
                // open the details screen.
                setDialogDeleteFriendsShow(SourceDateList.get(i).getEasemob().getUSERNAME());
                return true;
            }
        });
        //请求好友列表
        if (IsInternet.isNetworkAvalible(mContext)) {
            // The response goes to requestSuccessList through the DataCallBackList interface; with
            // no network nothing is fetched and the list stays empty.
            OkHttp.postAsyncList(mContext, Contances.Comm + Contances.EASEMOBUSERLIST, new TypeToken<List<EaseMob>>() {
            }, this, 10);
        } else {
            MyToast.showToast(mContext, "无网络");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.ADDUPDATEFRIENDS);//接收更新好友列表的广播
        // Registered on the activity context; onDestroy unregisters it on the same context.
        mContext.registerReceiver(updateReceiver, intentFilter);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.layout_apply_friend://申请好友
                Intent intent = new Intent(mContext, NewFriendsMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_add_friend://添加好友
                startActivity(new Intent(mContext, AddContactActivity.class));
                break;

        }
    }

    @Override
    public void requestSuccessList(List<?> obj, boolean success, int code, String message) throws Exception {
        // Clearing first makes a reload replace the entries instead of appending a second copy of
        // each friend.
        SourceDateList.clear();
        // Unchecked cast that depends on the TypeToken of List<EaseMob> passed with every list
        // request here.
        List<SortFriendsModel> sortFriendsModels = filledData((List<EaseMob>) obj);
        SourceDateList.addAll(sortFriendsModels);
        adapter.notifyDataSetChanged();
        Log.e(TAG, "SourceDateList.size():" + SourceDateList.size());
    }

    //填充sortFriendsModels对象
    private List<SortFriendsModel> filledData(List<EaseMob> easemoblist) {
        List<SortFriendsModel> mSortList = new ArrayList<>();


        // One model per record, kept in server order; an empty response produces an empty list and
        // empties the view.
        for (int i = 0; i < easemoblist.size(); i++) {
            SortFriendsModel sortfriendsmodel = new SortFriendsModel();
            sortfriendsmodel.setEasemob(easemoblist.get(i));
            sortfriendsmodel.setName(easemoblist.get(i).getPEOPLENAME());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(easemoblist.get(i).getPEOPLENAME());
            // Takes the first pinyin character in upper case, e.g. pinyin "zhangsan" gives "Z"; an
            // empty pinyin string would make substring throw StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Looks up the local record by USERNAME; when its EASEMOB_ID equals the empty string,
            // the server record is inserted, so only usernames not yet stored are added.
            String easemobId = datamanage.getEaseMob(easemoblist.get(i).getUSERNAME()).getEASEMOB_ID();
            if (easemobId.equals("")) {
                datamanage.insertEaseMob(easemoblist.get(i));

            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortfriendsmodel.setSortLetters(sortString.toUpperCase());
            } else {
                sortfriendsmodel.setSortLetters("#");
            }

            mSortList.add(sortfriendsmodel);
        }
        return mSortList;

    }

    /**
     * 更新列表的广播
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MainActivity.ADDUPDATEFRIENDS.equals(action)) {
                // Same list request as in onCreateView, but sent without checking the network
                // first.
                OkHttp.postAsyncList(mContext, Contances.Comm + Contances.EASEMOBUSERLIST, new TypeToken<List<EaseMob>>() {
                }, FriendsFragment.this, 10);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (updateReceiver != null) {
            // Pairs with the registration in onCreateView.
            mContext.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void requestSuccess(String result) throws Exception {
        // Receives the response to the removal request, so the loading dialog is closed before
        // parsing.
        if (mDialog != null) {
            mDialog.close();
        }
        // Expects success, code, message and data keys; a missing key makes the getter throw
        // JSONException, which propagates because the method throws Exception.
        JSONObject jsonobj = new JSONObject(result);
        boolean success = jsonobj.getBoolean("success");
        int code = jsonobj.getInt("code");
        String message = jsonobj.getString("message");
        String data = jsonobj.getString("data");
        // On success the whole list is fetched again, so the removed friend drops out of the view.
        if (success) {
            if (IsInternet.isNetworkAvalible(mContext)) {
                OkHttp.postAsyncList(mContext, Contances.Comm + Contances.EASEMOBUSERLIST, new TypeToken<List<EaseMob>>() {
                }, this, 10);
            } else {
                MyToast.showToast(mContext, "无网络");
            }
        }

    }

    public void setDialogDeleteFriendsShow(final String userName) {
        dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_friends, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Hyphenate delete runs on a separate thread off the UI thread; a
                // HyphenateException is only printed, and the steps below do not wait for it.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMClient.getInstance().contactManager().deleteContact(userName);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The local row is removed right away, whatever the outcome of the Hyphenate call
                // or the server request.
                datamanage.deleteEaseMob(userName);
                if (IsInternet.isNetworkAvalible(mContext)) {
                    // Each value is built as "" + value, so it is sent as a string and a null
                    // becomes the text "null".
                    Map map = new HashMap<>();
                    map.put("easemobFriendName", "" + userName);
                    map.put("easemobUserName", "" + AppApplication.baseInfo.USERNAME);
                    map.put("userID", "" + AppApplication.baseInfo.ID);
                    map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                    // The result arrives in requestSuccess or requestFailure, because this
                    // fragment is passed as the callback.
                    OkHttp.postAsync(mContext, Contances.Comm + Contances.easemobuserremove, map, FriendsFragment.this);
                    // The loading dialog is shown only when the request was actually sent, so with
                    // no network no dialog is waiting to be closed.
                    mDialog = new LoadingDialog(mContext, "删除中...");
                    if (mDialog != null) {
                        mDialog.show();
                    }
                }

                // Dismissed in both cases, whether or not the server request was sent.
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        int screenWidth = d.widthPixels;
        int screenHeight = d.heightPixels;
        // The dialog width is 60% of the screen, e.g. 1080 px wide gives 648 px.
        lp.width = (int) (screenWidth * 0.60);
        // Makes the whole dialog window 70% opaque, not only its background.
        lp.alpha = 0.7f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // Closes the loading dialog if one was shown and reports a network error; the list is not
        // reloaded.
        if (mDialog != null) {
            mDialog.close();
        }
        MyToast.showToast(mContext, "网络错误");
    }

}
