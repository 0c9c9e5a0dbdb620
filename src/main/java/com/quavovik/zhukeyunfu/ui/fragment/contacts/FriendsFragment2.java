/*
 * Shows the signed-in account's contacts as a list grouped by the upper-case first letter of each
 * name, with a side letter bar that jumps to a letter's first row. getData fills SourceDateList,
 * the list handed to the adapter. It posts the stored list timestamp to the server and rebuilds
 * the list through filledData when the server's timestamp differs. When the timestamp is
 * unchanged, the request fails, or there is no network, it falls back to a serialized copy kept by
 * SortFrindsModelUtils. A MainActivity.ADDUPDATEFRIENDS broadcast reruns getData while the
 * receiver is registered, from onCreateView until onDestroy. setDialogDeleteFriendsShow deletes a
 * contact both through EMClient and through a server request whose reply comes back to this
 * fragment's own requestSuccess and requestFailure.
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
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.ui.MainActivity;
import com.quavovik.zhukeyunfu.ui.friend.FriendsInformationActivity;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.SortFrindsModelUtils;
import com.google.gson.Gson;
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

/**
 * Acts as the OkHttp callback only for the delete request; getData passes its own anonymous
 * callback, so list-loading replies never reach requestSuccess or requestFailure below.
 */
public class FriendsFragment2 extends BaseFragment implements View.OnClickListener, OkHttp.DataCallBack {
    private static final String TAG = "FriendsFragment";
    /**
     * Preferences key holding the server TIMESTAMP of the last saved list; getData compares it
     * with the server's value to choose between rebuilding and reading the cache.
     */
    private static final String COMPANYTIME="FriendsFragmentCOMPANYTIME";
    Context mContext;
    LinearLayout layout_apply_friend;
    LinearLayout layout_add_friend;
    private SideBar        sideBar;
    private ListView         sortListView;
    private SortFriendsAdapter adapter;
    private TextView tv_dialog;
    private CharacterParser  characterParser;
    private LoadingDialog mDialog;
    /**
     * Backing list passed to the adapter; every refresh clears and refills this same object and
     * then calls notifyDataSetChanged.
     */
    private List<SortFriendsModel> SourceDateList = new ArrayList<SortFriendsModel>();
    /**
     * Snapshot of the stored timestamp taken in onCreateView; the cache checks read this copy, so
     * a timestamp saved later by getData does not change it until the view is created again.
     */
    String companytime;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        mContext = getActivity();
        companytime = SPUtils.getString(mContext,COMPANYTIME);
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
                // getPositionForSection gives -1 when no row has this letter, e.g. touching 'Q'
                // with no Q names leaves the list where it is; only the first character of the
                // touched string is used.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        characterParser = CharacterParser.getInstance();
        // The adapter is built before getData runs, so every refresh path can call
        // notifyDataSetChanged on it.
        adapter = new SortFriendsAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row index i is used directly on SourceDateList, so rows must follow this list's
                // order; the detail screen gets the whole EaseMob under "easemob" and its USERNAME
                // again as "userId".
                Intent intent = new Intent(mContext, FriendsInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("easemob", SourceDateList.get(i).getEasemob());
                intent.putExtra("userId",SourceDateList.get(i).getEasemob().getUSERNAME());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Registered on the host activity's context here and unregistered in onDestroy; a refresh
        // broadcast sent at any time between those reloads the list through getData.
        IntentFilter filter=new IntentFilter();
        filter.addAction(MainActivity.ADDUPDATEFRIENDS);
        mContext.registerReceiver(updateReceiver,filter);

        getData();
        return view;
    }
    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MainActivity.ADDUPDATEFRIENDS.equals(action)) {
                getData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // BaseFragment's own handling runs first; the switch then acts only on the two header
        // rows, and other ids do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_add_friend://发送添加申请
                startActivity(new Intent(mContext, AddContactActivity.class));
                break;
            case R.id.layout_apply_friend://查看添加申请
                startActivity(new Intent(mContext, NewFriendsMsgActivity.class));
                break;

        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortFriendsModel> filledData(List<EaseMob> easeMobs) {
        // Wraps each EaseMob in a SortFriendsModel in input order without sorting; an empty input
        // gives an empty list.
        List<SortFriendsModel> mSortList = new ArrayList<SortFriendsModel>();

        for (int i = 0; i < easeMobs.size(); i++) {
            SortFriendsModel sortModel = new SortFriendsModel();
            sortModel.setEasemob(easeMobs.get(i));
            sortModel.setName(easeMobs.get(i).getPEOPLENAME());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(easeMobs.get(i).getPEOPLENAME());
            // Takes the first character of the converted name and upper-cases it; the converted
            // text must have at least one character or substring(0, 1) throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A result in A–Z becomes the section letter, e.g. a converted name starting with
                // 'z' is filed under 'Z'; anything else, such as a leading '1', is filed under
                // '#'.
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateReceiver is assigned where it is declared and never set to null, so this check
        // always passes and the receiver registered in onCreateView is removed here.
        if (updateReceiver!=null){
            mContext.unregisterReceiver(updateReceiver);
        }
    }
    /**
     * Confirmation dialog of the latest setDialogDeleteFriendsShow call; its button listeners read
     * this field, so they dismiss whichever dialog was built last.
     */
    Dialog dialog;
    @Override
    public void requestSuccess(String result) throws Exception {
        // Reply to the REMOVEPERSON request sent from the delete dialog; the loading dialog shown
        // there is closed first, whatever the outcome.
        if (mDialog != null) {
            mDialog.close();
        }
        JSONObject jsonObject = new JSONObject(result);
        // All four keys must be present, since getBoolean, getInt and getString throw
        // JSONException on a missing key; the branch below depends on success alone.
        boolean success = jsonObject.getBoolean("success");
        int code = jsonObject.getInt("code");
        String message = jsonObject.getString("message");
        String data = jsonObject.getString("data");
        if (success) {
            // After a successful delete the list is reloaded through getData, which rebuilds it
            // only if the server's timestamp has changed.
            if (IsInternet.isNetworkAvalible(mContext)) {
                getData();
            } else {
                MyToast.showToast(mContext, "无网络");
            }
        }

    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // Only transport failures arrive here; a reply with success false goes to requestSuccess
        // and changes nothing.
        if (mDialog != null) {
            mDialog.close();
        }
        MyToast.showToast(mContext, "删除失败");
    }
    public void setDialogDeleteFriendsShow(final String userName) {
        // Builds a fresh confirmation dialog on each call; confirm deletes userName and cancel
        // only closes the dialog.
        dialog = new Dialog(getActivity(), R.style.Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_delete_friends, null);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // The EMClient deletion starts on its own thread and is not awaited, so it runs
                // alongside the server request below; its HyphenateException is only printed, and
                // the server request is sent however it ends.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // A blocking network call, so it runs on a worker thread.
                            EMClient.getInstance().contactManager().deleteContact(userName);//环信删除
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Without a network only the EMClient deletion is attempted: no server request is
                // made and no loading dialog appears, so requestSuccess never runs to refresh the
                // list.
                if (IsInternet.isNetworkAvalible(mContext)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("identification", "" + userName);
                    map.put("accountid", "" + AppApplication.baseInfo.ID);
                    map.put("sessionid", "" + AppApplication.baseInfo.sessionid);
                    OkHttp.postAsync(mContext, Contances.Comm+Contances.REMOVEPERSON, map, FriendsFragment2.this);
                    // Kept in mDialog so requestSuccess or requestFailure can close it when the
                    // reply arrives.
                    mDialog = new LoadingDialog(mContext, "删除中...");
                    if (mDialog != null) {
                        mDialog.show();
                    }
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Width is 60% of the screen width, e.g. 1080 pixels gives 648; alpha 0.7 makes the whole
        // dialog window partly transparent.
        params.width = (int) (width * 0.6);
        params.alpha = 0.7f;//调节透明度
        win.setAttributes(params);
        dialog.show();
    }
    /**
     * Loads the contact list, preferring the server and falling back to the serialized cache; the
     * request carries the stored timestamp so the reply's TIMESTAMP shows whether the list
     * changed.
     */
    private void getData() {
        if (IsInternet.isNetworkAvalible(mContext)) {
            Map<String, String> map = new HashMap<>();
            map.put("accountid", "" + AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid);
            map.put("timestamp", SPUtils.getString(mContext,COMPANYTIME));
            OkHttp.postAsync(mContext, Contances.Comm +Contances.GETPERSONMAINLIST , map,new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.e(TAG, "getData:requestFailure:");
                    try {
                        // The cache is used only when a timestamp was stored at view creation and
                        // the saved object is non-empty; any exception while reading or
                        // deserializing is printed and leaves the list unchanged.
                        if (!companytime.equals("") && !SortFrindsModelUtils.getObject(mContext).isEmpty()){
                            // Refills the list the adapter holds, in place.
                            List<SortFriendsModel> cached = SortFrindsModelUtils.deSerialization(SortFrindsModelUtils.getObject(mContext));
                            SourceDateList.clear();
                            SourceDateList.addAll(cached);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.e(TAG, "getData:result:"+result);

                    JSONObject jsonObject=new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    // A reply with success false leaves both the list and the cache untouched.
                    if (success){
                        JSONObject data=jsonObject.getJSONObject("data");
                        String timestamp = data.getString("TIMESTAMP");
                        Log.e(TAG, "timestamp:"+timestamp );
                        Log.e(TAG, "SPUtils.getString(context, COMPANYTIME):"+ SPUtils.getString(mContext, COMPANYTIME) );
                        // Example: stored "A" and server "B" rebuild the list from MIANLIST and
                        // store "B"; stored "B" and server "B" take the cache branch instead.
                        if (!SPUtils.getString(mContext, COMPANYTIME).equals(timestamp)){
                            // MIANLIST is read as a string of JSON and parsed by Gson, through a
                            // TypeToken for List<EaseMob>, into EaseMob objects.
                            String MAINLIST = data.getString("MIANLIST");
                            Gson gson=new Gson();
                            List<EaseMob> easeMobList = gson.fromJson(MAINLIST, new TypeToken<List<EaseMob>>() {}.getType());
                            SourceDateList.clear();
                            List<SortFriendsModel>  list= filledData(easeMobList);
                            SourceDateList.addAll(list);
                            // The screen is updated before the cache is written, so a failed write
                            // still leaves the new rows visible.
                            adapter.notifyDataSetChanged();
                            try {
                                // The old cache is deleted before the new one is saved, and the
                                // timestamp is stored last: if either write throws, the old
                                // timestamp remains and the next call with network rebuilds the
                                // list again.
                                SortFrindsModelUtils.deletedata(mContext);
                                SortFrindsModelUtils.saveObject(SortFrindsModelUtils.serialize(list), mContext);
                                SPUtils.putString(mContext,COMPANYTIME ,timestamp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // Unchanged timestamp: the rows come from the cache, which the branch
                            // above wrote together with this timestamp.
                            try {
                                if (!companytime.equals("") && !SortFrindsModelUtils.getObject(mContext).isEmpty()){
                                    List<SortFriendsModel> cached = SortFrindsModelUtils.deSerialization(SortFrindsModelUtils.getObject(mContext));
                                    SourceDateList.clear();
                                    SourceDateList.addAll(cached);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            // Offline: the same cache check as the failure path, with no request sent.
            try {
                if (!companytime.equals("") && !SortFrindsModelUtils.getObject(mContext).isEmpty()){
                    List<SortFriendsModel> cached = SortFrindsModelUtils.deSerialization(SortFrindsModelUtils.getObject(mContext));
                    SourceDateList.clear();
                    SourceDateList.addAll(cached);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
