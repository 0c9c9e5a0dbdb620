/*
 * Loads the BuildSchool entries whose parentid is the id from the launching intent and lists them,
 * using the same request and parsing as CommonActivity but with its own layout and list id.
 * onActivityStart binds the views, wires the listeners, then posts the request; pulling to refresh
 * posts it again. A successful response stores status and the parsed list in fields and messages
 * mHandler, which installs a new adapter. A tapped row opens CommonListDetailActivity when status
 * is "1" and CommonActivity otherwise, so deeper levels alternate between these two list screens.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CommonListActivity extends BaseActivity {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    /**
     * Used both as the log tag and as the page name sent to MobclickAgent in onResume and onPause.
     */
    private String TAG="CommonListActivity";
    private String mTitle;
    private ListView lv_comon;
    /**
     * Sent as parentid; a missing extra becomes the text "null" through id+"".
     */
    String id;
    /**
     * Null until the first successful response, then replaced by each later one; the click
     * listener indexes into it by row position.
     */
    List<BuildSchool> mBuildSchools;
    @Bind(R.id.swiperefreshlayout)
    SmartRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onActivityStart() {
        // Must come first, because mCommonTopBar and mSwipeRefreshLayout are used a few lines
        // below.
        ButterKnife.bind(this);

        // data

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        mCommonTopBar.setTitle(title + "");

        // initview looks up lv_comon, which initlistener needs, so the order of these two calls
        // matters.
        initview();
        initlistener();
        getdatafrominternet();
        // Each pull posts the request again; the callbacks end the animation on both success and
        // failure.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                Log.e(TAG, "setOnRefreshListener");
                getdatafrominternet();
            }

        });
    }

    /**
     * When offline, sends no request and only ends the refresh and load-more animations.
     */
    private void getdatafrominternet() {
        // When offline, the else branch still ends any refresh in progress, so the spinner does
        // not stay on screen.
        if (IsInternet.isNetworkAvalible(this))
        {
            String path= Contances.Comm+ Contances.GETLEVEL;
            Map<String,String> paras=new HashMap<>();
            // Account and session ids come from the shared AppApplication.baseInfo, the same as in
            // CommonActivity.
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
                    // The animations end before the JSON is parsed, so an exception thrown while
                    // parsing does not leave the spinner running.
                    mSwipeRefreshLayout.finishRefresh();
                    mSwipeRefreshLayout.finishLoadmore();


                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getBoolean throws when the key is missing or not boolean-like;
                    // the throws clause of requestSuccess lets the exception out.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success)
                    {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Written before the message is sent, so the click listener and getView
                        // read the status from this response.
                        status = jsonObject1.getString("status");
                        Gson gson=new Gson();
                        // The managerinfo string holds a JSON array, which Gson turns into
                        // List<BuildSchool> through the TypeToken's full generic type.
                        String managerinfo = jsonObject1.getString("managerinfo");

                        mBuildSchools=gson.fromJson(managerinfo, new TypeToken<List<BuildSchool>>() {
                        }.getType());

                        // The message has no payload; handleMessage reads mBuildSchools, so the
                        // assignment above has to come first.
                        Message message = new Message();
                        message.what=1;
                        mHandler.sendMessage(message);


                    }else {
                        // handleMessage ignores what=2, so the rows from the previous response
                        // stay on screen.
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
     * Starts empty, so before any successful response a tap opens CommonActivity and rows keep the
     * layout's image.
     */
    String status="";

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates the activity, so
     * the adapter is set on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // A new adapter each time replaces all rows with those from the latest response.
                lv_comon.setAdapter(new MyAdapter(CommonListActivity.this,mBuildSchools));
            }

            super.handleMessage(msg);
        };
    };

    private void initlistener() {
        lv_comon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from mBuildSchools by the click position, which lines up with
                // the adapter because the adapter indexes the same list.
                BuildSchool build=mBuildSchools.get(position);
                Intent in_userlist;
                // One status covers the whole list: "1" opens the detail page for every row, and
                // any other value opens CommonActivity one level deeper.
                if (status.equals("1"))
                {
                     in_userlist=new Intent(CommonListActivity.this,CommonListDetailActivity.class);
                }else
                {
                     in_userlist=new Intent(CommonListActivity.this,CommonActivity.class);
                }

                // The row's MOLDNAME becomes the next title and its ID the next id, which the next
                // screen sends as parentid or knowledgeid.
                in_userlist.putExtra("title",build.getMOLDNAME());
                in_userlist.putExtra("id",build.getID());
                startActivity(in_userlist);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

            }
        });
    }
    /**
     * The root layout whose clicks hide the soft keyboard.
     */
    private LinearLayout lv_rootview;


    private void initview()
    {
        lv_comon = (ListView) findViewById(R.id.lv_listcomon);

        // Clicks on empty parts of the root layout dismiss the keyboard.
        lv_rootview= (LinearLayout) findViewById(R.id.traceroute_rootview);
        lv_rootview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard with no extra conditions; the window token from the
                // touched view identifies the window.
                inputMethodManager.hideSoftInputFromWindow(  v.getWindowToken(),0);
            }
        });

        // Any touch on the list also hides the keyboard.
        lv_comon.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(  v.getWindowToken(),0);
                // Returning false leaves the event unconsumed, so the list still scrolls and row
                // clicks still fire after the keyboard is hidden.
                return false;
            }
        });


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
        // Also keeps the title extra in mTitle; onActivityStart sets the top bar text on its own.
        mTitle = getIntent().getStringExtra("title");
        return mTitle;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_list_common;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    /**
     * Holds one row's text and image views and is kept in the row's tag so a recycled row can be
     * bound again directly.
     */
    class ViewHolder {
        TextView tv_item;
        ImageView image_item;
    }


    /**
     * Indexed adapter over the list it is given; getItem and getItemId return only the position,
     * not the BuildSchool.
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
            // The count equals the parsed list size; an empty array from the server gives an empty
            // list.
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
            // A new row is inflated and tagged only when no convertView is passed in; otherwise
            // the tagged holder is reused.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate
                        (R.layout.build_school_item, null);
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //绑定数据
            if (status.equals("1"))
            {
                // Only status "1" changes the icon; for other statuses the image is left as it is.
                holder.image_item.setImageResource(R.drawable.document);
            }

            // Each row shows its entry's MOLDNAME, the same text passed on as the next screen's
            // title.
            holder.tv_item.setText(DataBeans.get(position).getMOLDNAME());


            return convertView;
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();//此窗口开始pause；
        MobclickAgent.onPageEnd(TAG);
    }
}
