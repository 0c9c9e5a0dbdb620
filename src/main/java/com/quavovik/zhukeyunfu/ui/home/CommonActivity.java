/*
 * Loads the BuildSchool entries whose parentid is the id from the launching intent and shows them
 * as a list that can be refreshed by pulling. onActivityStart binds the views, reads the intent,
 * wires the row click and then posts the first request; each pull posts the same request again.
 * The success callback stores status and the parsed list in fields, then messages mHandler, which
 * installs a new MyAdapter. The shared status field chooses both the row icon in the adapter and
 * which screen a tapped row opens.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.BuildSchool;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.het.comres.widget.CommonTopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CommonActivity extends BaseActivity {
    /**
     * Set by ButterKnife.bind from R.id.common_top_bar; it is null before binding.
     */
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private static final String TAG = "CommonActivity";
    private String mTitle;
    private ListView lv_comon;
    /**
     * The parent id from the intent; a missing extra is sent as the text "null" because of the
     * id+"" concatenation.
     */
    String id;
    /**
     * Replaced on each successful response and null until the first one; the click listener reads
     * it by row position.
     */
    List<BuildSchool> mBuildSchools;
    @Bind(R.id.swiperefreshlayout)
    SmartRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onActivityStart() {
        // Must run before mCommonTopBar or mSwipeRefreshLayout is used below, since both fields
        // stay null until bound.
        ButterKnife.bind(this);

        // data

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        // Concatenating with "" passes the text "null" instead of null when the title extra is
        // absent.
        mCommonTopBar.setTitle(title + "");

        // initview must come before initlistener, which attaches the click listener to the
        // lv_comon it looks up.
        initview();
        initlistener();
        getdatafrominternet();

        // Each pull posts the whole request again; both callbacks end the refresh animation
        // whether the request succeeds or fails.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.e(TAG, "setOnRefreshListener");
                getdatafrominternet();
            }

        });
    }

    /**
     * When offline, sends no request and only ends the refresh and load-more animations.
     */
    private void getdatafrominternet() {
        // Connectivity is checked on every call, so a pull made while offline still ends its
        // animation in the else branch.
        if (IsInternet.isNetworkAvalible(this))
        {
            String path= Contances.Comm+ Contances.GETLEVEL;
            Map<String,String> paras=new HashMap<>();
            // Account and session ids are read from the shared AppApplication.baseInfo and sent
            // with every request.
            paras.put("accountid", AppApplication.baseInfo.ID);
            paras.put("parentid",id+"");
            paras.put("sessionid", AppApplication.baseInfo.sessionid);

            OkHttp.postAsync(this,path, paras, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Log.d(TAG,"重新请求网络失败");

                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                }

                @Override
                public void requestSuccess(String result) throws Exception {

                    // The animations end before parsing, so a malformed body that throws below
                    // still leaves the layout idle.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();

                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getBoolean throws when "success" is missing or not boolean-like,
                    // and the exception leaves through the throws clause of requestSuccess.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success)
                    {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Stored before the handler message is sent, so the adapter and the click
                        // listener both see the status of the latest response.
                        status = jsonObject1.getString("status");
                        Gson gson=new Gson();
                        // managerinfo holds a JSON array as a string; Gson parses it into
                        // List<BuildSchool>, and the TypeToken supplies the element type that
                        // erasure would otherwise hide.
                        String managerinfo = jsonObject1.getString("managerinfo");

                         mBuildSchools=gson.fromJson(managerinfo, new TypeToken<List<BuildSchool>>() {
                        }.getType());

                        // what=1 carries no payload; handleMessage reads mBuildSchools, so the
                        // list must be assigned before this message is sent.
                        Message message = new Message();
                        message.what=1;
                        mHandler.sendMessage(message);


                    }else {
                        // what=2 has no case in handleMessage, so a response with success false
                        // leaves the current list on screen.
                        Message message = new Message();
                        message.what=2;
                        mHandler.sendMessage(message);
                    }


                    }

                });
              } else {
                  mSwipeRefreshLayout.finishRefresh();
                  mSwipeRefreshLayout.finishLoadmore();
              }
            }
            /**
             * Empty until the first successful response, so until then a tap opens
             * CommonListActivity and no row gets the document icon.
             */
            String status="";

            /**
             * A Handler built with no Looper argument uses the Looper of the thread that creates
             * the activity, so handleMessage runs on that thread and can change lv_comon.
             */
            private Handler mHandler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 1) {
                        // A new adapter is set each time, so the list shows only the latest
                        // response and is not updated in place.
                        lv_comon.setAdapter(new MyAdapter(CommonActivity.this,mBuildSchools));
                    }

                    super.handleMessage(msg);
                };
            };


    private void initlistener() {
        lv_comon.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent in_userlist;
                // The choice uses the status of the latest response, so every row opens the same
                // kind of screen: "1" opens CommonListDetailActivity, and any other value opens
                // CommonListActivity.
                if (status.equals("1"))
                {
                     in_userlist=new Intent(CommonActivity.this,CommonListDetailActivity.class);
                }else
                {
                     in_userlist=new Intent(CommonActivity.this,CommonListActivity.class);
                }
                // The row's MOLDNAME and ID become the next screen's title and id extras; the next
                // screen sends that id as knowledgeid or as parentid.
                in_userlist.putExtra("title",mBuildSchools.get(position).getMOLDNAME());
                in_userlist.putExtra("id",mBuildSchools.get(position).getID());
                startActivity(in_userlist);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });



    }

    private void initview() {
        lv_comon = (ListView) findViewById(R.id.lv_comon);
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
    protected String setToolBarTitle() {
        // Also keeps the title extra in mTitle; the top bar text itself is set in onActivityStart.
        mTitle = getIntent().getStringExtra("title");
        return mTitle;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_common;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    /**
     * Keeps a row's two views in the row's tag so that a recycled row needs no new findViewById
     * calls.
     */
    class ViewHolder {
        TextView tv_item;
        ImageView image_item;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under this page
        // name.
        MobclickAgent.onPageStart("CommonActivity");
    }

    @Override
    public void onPause() {
        super.onPause();//此窗口开始pause；
        MobclickAgent.onPageEnd("CommonActivity");
    }


    /**
     * Adapter over the list it is given, looked up by index; getItem and getItemId both return the
     * position, so the click listener reads the data from mBuildSchools itself.
     */
    class MyAdapter extends BaseAdapter {
        private List<BuildSchool> DataBeans;
        private Context context;

        MyAdapter(Context mainMenuActivity, List<BuildSchool> items) {
            this.context = mainMenuActivity;
            this.DataBeans = items;

        }

        @Override
        public int getCount() {
            // The row count is the size of the parsed list, so an empty managerinfo array shows no
            // rows.
            return DataBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A new row is inflated and tagged only when no recycled view is passed in; otherwise
            // the holder kept in its tag is reused.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate
                        (R.layout.build_school_item, null);
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only status "1" sets the document icon; for any other status this method does not
            // touch the image.
            if (status.equals("1"))
            {
                holder.image_item.setImageResource(R.drawable.document);
            }
            //绑定数据

            holder.tv_item.setText(DataBeans.get(position).getMOLDNAME());


            return convertView;
        }


    }



}
