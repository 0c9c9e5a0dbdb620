/*
 * Shows the signed-in account's notifications from the local database in a list, lets the user
 * select and delete them, and opens a detail screen for a tapped row. On start it binds views,
 * wires listeners and fills the list from the database, then asks the server for newer
 * notifications, stores them and reloads the list. mDatalist holds the rows and mShow holds one
 * "0" or "1" selection flag per row at the same index; getdatafromSQL rebuilds both, so each
 * successful reload clears the selection. The top bar's text button steps isAll through edit,
 * select-all and exit, which shows or hides the selection icons and the delete button.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.NotificationCenter;
import com.quavovik.zhukeyunfu.bean.NotificationMessage;
import com.quavovik.zhukeyunfu.db.DataManage;
import com.quavovik.zhukeyunfu.db.DbAdapter2;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知中心列表页面
 */
public class NotifiCenterActivity extends BaseActivity {
    private List<String> datalist = new ArrayList<>();
    private String[] time = {"01-10 22：00", "5-22 14:00"};
    private ListView mListView;
    private ImageView mImageView;
    /**
     * When true, getView shows each row's selection icon; the top bar button sets it on entering
     * edit mode and clears it on leaving.
     */
    private boolean isshowPicture = false;
    private Button mdelete;
    private Myadadpter mMyadadpter;
    private LoadingDialog mDialog;
    private DbAdapter2 dBadapter;
    private Gson mGson;
    private Handler mMyHandler;
    private NotificationCenter mNotificationCenter;
    private NotificationMessage mNotificationMessage;
    /**
     * Rows for the current account as last read from DataManage; null until the first read, and
     * getCount treats null as an empty list.
     */
    private List<NotificationMessage> mDatalist;
    LinearLayout layout_undata;

    /**
     * Parallel to mDatalist: entry i is "1" when row i is checked and "0" otherwise. Its size must
     * match mDatalist, because getView, the delete loop and the select-all loop index both lists
     * with the same i.
     */
    private List<String> mShow;
    private int intevertime;
    //顶部按钮的状态：1表示初始的编辑按钮，2表示已进入编辑、按钮显示全选，
    //3表示已全选
    private int isAll = 1;
    /**
     * Set by the view binder during ButterKnife.bind in onActivityStart, so it is null before that
     * call.
     */
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;


    /**
     * Used as the log tag and as the analytics page name in onResume and onPause.
     */
    private String TAG = "NotifiCenterActivity";

    @Override
    protected int setLayout() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected String setToolBarTitle() {
        return "通知中心";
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
        return R.anim.slide_right_out;
    }

    @Override
    protected void onActivityStart() {
        // Order matters: initView uses mCommonTopBar, which only bind sets, and assigns mdelete,
        // which initlistener needs; getdatafromSQL then needs layout_undata and the adapter
        // created in initView.
        ButterKnife.bind(this);
        initView();
        initlistener();
        inithandler();


        // Local rows are shown first so the list is filled even without a network; the server
        // request below refreshes it when it answers.
        getdatafromSQL();
        getdatafromServer();
    }

    /**
     * Stores the server's notifications (rest/home/sendnews) newer than the last one received in
     * the local table, oldest first, and shows the table again. Rows deleted here stay deleted.
     */
    private void getdatafromServer() {
        // Offline, nothing is requested and no loading dialog is shown.
        if (!IsInternet.isNetworkAvalible(this)) {
            return;
        }
        showdialog();
        Map<String, String> params = new HashMap<String, String>();
        // baseInfo must already hold the account id and session id; page is fixed at 1, so only
        // the first page of results is read.
        params.put("accountid", AppApplication.baseInfo.ID);
        params.put("sessionid", AppApplication.baseInfo.sessionid);
        params.put("page", "1");
        OkHttp.postAsync(this, Contances.Comm + Contances.NOTIFICATIONMESSAGE, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                closeddialog();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The dialog is closed before parsing, so a malformed reply that makes JSONObject
                // throw does not leave it on screen.
                closeddialog();
                JSONObject object = new JSONObject(result);
                JSONArray data = object.optJSONArray("data");
                // getBoolean throws when success is missing; a missing or non-array data just ends
                // here without touching the stored time.
                if (!object.getBoolean("success") || data == null) {
                    return;
                }
                // The last-received time is kept per account, so one account's marker does not
                // filter another account's notifications.
                String key = "notification_time_" + AppApplication.baseInfo.ID;
                String last = SPUtils.getString(NotifiCenterActivity.this, key, "");
                String newest = last;
                // Items are walked from the end of the array to the start, and each one whose
                // CREATE_DATE sorts after the stored time as a plain string is inserted. With an
                // empty stored time, every non-empty date passes.
                for (int i = data.length() - 1; i >= 0; i--) {
                    JSONObject item = data.getJSONObject(i);
                    String time = item.optString("CREATE_DATE");
                    if (time.compareTo(last) > 0) {
                        NotificationMessage message = new NotificationMessage();
                        message.data = new NotificationMessage.DataBean();
                        message.data.ID = item.optString("ID");
                        message.data.TITLE = item.optString("TITLE");
                        message.data.describe = item.optString("CONTENT");
                        message.data.create_date = time;
                        DataManage.getInstance(NotifiCenterActivity.this).insert(message);
                        // newest ends as the largest time seen: stored "b" with items "c" and "d"
                        // gives "d". When nothing is newer, it stays equal to last and the same
                        // value is written back.
                        if (time.compareTo(newest) > 0) {
                            newest = time;
                        }
                    }
                }
                SPUtils.putString(NotifiCenterActivity.this, key, newest);
                // Reloading from the database also rebuilds mShow, so any selection made while the
                // request ran is lost.
                getdatafromSQL();
            }
        });
    }

    private void getdatafromSQL() {
        // Only rows belonging to the current account id are read.
        mDatalist = DataManage.getInstance(this).getNotificationMessage(AppApplication.baseInfo.ID);
        // When the read returns null, the empty-state view and the adapter are left as they were,
        // and initdata keeps the previous mShow.
        if (mDatalist != null) {
            if (mDatalist.size() > 0) {
                layout_undata.setVisibility(View.GONE);
            } else {
                layout_undata.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, mDatalist.size() + "数据长度");
            mMyadadpter.notifyDataSetChanged();
        }
        initdata();

    }

    private void showdialog() {
        Log.d(TAG, "显示dialog");
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void closeddialog() {
        Log.d(TAG, "关闭dialog");
        if (mDialog != null) {
            mDialog.close();
        }
    }

    //数据库获取成功初始化数据
    private void initdata() {
        if (mDatalist != null) {
            mShow = new ArrayList<String>();
            for (int i = 0; i < mDatalist.size(); i++) {
                mShow.add("0");
            }
        }
    }

    private void initlistener() {
        mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, mShow.toString() + "数据前");
                //mShow中"1"表示勾选，将勾选的数据从数据库删除后再重新获取数据
                if (mShow.contains("1")) {
                    // Walks backwards so that removing entry i from mShow does not shift the flags
                    // of rows still to be visited; a forward walk would skip the row after each
                    // removed one.
                    for (int i = mDatalist.size() - 1; i >= 0; i--) {
                        if (mShow.get(i) == "1") {
                            String ID = mDatalist.get(i).getData().ID;
                            String mID = AppApplication.baseInfo.ID;
                            Log.d(TAG, "数据id  " + ID + "   个人id" + mID);
                            // A failed delete is only logged; the row comes back when the list is
                            // reloaded below.
                            if (DataManage.getInstance(NotifiCenterActivity.this).deleteNotificationMessage(ID, mID)) {
                                Log.d(TAG, "删除成功");
                            } else {
                                Log.d(TAG, "删除失败");
                            }
                            Log.d(TAG, "移除了数据" + i);
                            mShow.remove(i);
                        }
                    }

                    //每次通过更改数据库数据来改变界面数据
                    getdatafromSQL();
                    // isAll and isshowPicture are left unchanged, so the list stays in edit mode
                    // after a delete.
                    Log.d(TAG, mShow.toString() + "数据后");
                    mMyadadpter.notifyDataSetChanged();
                } else {
                    // With nothing checked, no row is deleted and only a toast is shown.
                    Toast.makeText(NotifiCenterActivity.this, "请至少选择一项进行删除", Toast.LENGTH_SHORT).show();
                }

            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen reads these extras by the keys time, title and desc, so the
                // names must match there.
                Intent mIntent = new Intent(NotifiCenterActivity.this, NotificationCenterDetailActivity.class);
                //传递时间、标题和描述
                mIntent.putExtra("time", mDatalist.get(position).getData().getCreate_date());
                mIntent.putExtra("title", mDatalist.get(position).getData().getTITLE());
                mIntent.putExtra("desc", mDatalist.get(position).getData().getDescribe());
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    private void initView() {
        layout_undata=(LinearLayout)findViewById(R.id.layout_undata);
        mListView = (ListView) findViewById(R.id.list_notification);
        // Each tap moves isAll one step. From 1 it shows the icons, the delete button and the 全选
        // label; from 2 it checks every row; from 3 it unchecks them all, hides the icons and the
        // button and restores 编辑.
        mCommonTopBar.setUpTextOption("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAll == 2) {
                    //按钮显示的是全选
                    isshowPicture = true;
                    //全部勾选
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i, "1");
                    }
                    // The label stays 全选 in this state; the next tap leaves edit mode.
                    isAll = 3;
                    mdelete.setVisibility(View.VISIBLE);
                    mMyadadpter.notifyDataSetChanged();
                } else if (isAll == 1) {
                    //按钮显示的是编辑
                    isshowPicture = true;
                    //编辑变为全选
                    mCommonTopBar.setRightTextString("全选");
                    isAll = 2;
                    mdelete.setVisibility(View.VISIBLE);
                    mMyadadpter.notifyDataSetChanged();
                } else if (isAll == 3) {
                    isAll = 1;
                    for (int i = 0; i < mDatalist.size(); i++) {
                        mShow.set(i, "0");
                    }
                    mCommonTopBar.setRightTextString("编辑");
                    isshowPicture = false;
                    mdelete.setVisibility(View.GONE);
                    mMyadadpter.notifyDataSetChanged();
                }

            }
        });
        mMyadadpter = new Myadadpter();
        mListView.setAdapter(mMyadadpter);
        // The top bar listener reads mdelete only when tapped, which happens after this method has
        // finished, so it is assigned in time.
        mdelete = (Button) findViewById(R.id.delete);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void inithandler() {

    }


    /**
     * Draws one row per entry of mDatalist from list_notification_item, with the date and
     * description, plus an icon in edit mode that shows and toggles that row's flag in mShow.
     */
    class Myadadpter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mDatalist != null) {
                return mDatalist.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();
            // A new row view is inflated on every call; the view passed in is not reused.
            view = View.inflate(NotifiCenterActivity.this, R.layout.list_notification_item, null);
            holder.time = (TextView) view.findViewById(R.id.textTime);
            holder.desc = (TextView) view.findViewById(R.id.textDesc);
            holder.image = (ImageView) view.findViewById(R.id.imageSelect);
            view.setTag(holder);

            holder.time.setText(mDatalist.get(i).getData().getCreate_date());
            holder.desc.setText(mDatalist.get(i).getData().getDescribe());
            if (isshowPicture) {
                holder.image.setVisibility(View.VISIBLE);
                // Flag "0" shows the unchecked drawable and "1" shows the checked one.
                if (mShow.get(i) == "0") {
                    Log.d(TAG, i + "-----" + mDatalist.size());
                    holder.image.setImageResource(R.drawable.cycle);
                } else {
                    holder.image.setImageResource(R.drawable.xuanzhong);
                }
                //直接从mshow中获取当前的
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // Tapping the icon flips only this row's flag and redraws the list; opening the detail
            // screen is handled separately by the list's item click listener.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShow.get(i) == "0") {
                        mShow.set(i, "1");
                    } else {
                        mShow.set(i, "0");
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }


        /**
         * Holds a row's three child views; each new row view gets its own holder as its tag.
         */
        class ViewHolder {
            TextView time;
            TextView desc;
            ImageView image;
        }
    }
}
