/*
 * Loads the help-center topic list from the server and shows each topic's description in a
 * ListView; tapping a row opens HelpCenterDetailActivity with that topic's URL and title.
 * onActivityStart sets up the view, click listener and Handler before it starts the request,
 * because the success path sends message 1 through that Handler. The parsed response is kept in
 * mHelpCenter, which the adapter reads for its count and rows and the click listener reads for its
 * extras. A LoadingDialog is shown during the request and closed on failure, on a response without
 * the success text, when offline, or once message 1 arrives.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.HelpCenter;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HelpCenterActivity extends BaseActivity {
    private ListView mList_help;
    private String[] data = {"《筑客云服app注册协议》","筑客云服app使用说明","筑客云服app功能介绍"};
    private MyAdapter mAdapter;
    /**
     * Parsed server response, read by both the adapter and the click listener; it stays null until
     * a successful response arrives, and the list shows zero rows until then.
     */
    private HelpCenter mHelpCenter;
    /**
     * showdialog creates this on its first call and reuses it after that; closeddialog does
     * nothing while it is null.
     */
    private LoadingDialog mDialog;
    private Handler mMyHandler;
    private Gson mGson;
    private String TAG="HelpCenterActivity";
    @Override
    protected void onActivityStart() {
        // initView must run before initlistener, which attaches to mList_help, and inithandler
        // before initdata, whose callback sends to mMyHandler.
        initView();
        initlistener();
        inithandler();
        initdata();
    }

    private void initdata() {
        // The dialog is shown before the network check. When offline it is closed again and a
        // toast is shown.
        showdialog();
        if (IsInternet.isNetworkAvalible(this)){
            //网络判断
            String s = Contances.Comm + Contances.HELPCENTER;
            // Request body: the account id and session id come from the shared base info, and only
            // page 1 is requested. The ""+ turns a null session id into the text "null".
            Map<String, String> params = new HashMap<String, String>();
            params.put("accountid", AppApplication.baseInfo.ID);
            params.put("page", "1");
            params.put("sessionid",""+ AppApplication.baseInfo.sessionid);
            OkHttp.getInstance().postAsync(HelpCenterActivity.this, s, params, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // On failure only the dialog is closed; no message is shown and the list keeps
                    // what it had.
                    closeddialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mGson = new Gson();
                    Log.d(TAG,result);
                    // Success is judged by the response text containing "成功". A response without
                    // it closes the dialog and leaves the list empty.
                    if (result.contains("成功")){
                        // Parsing happens in the callback, but the list refresh goes to mMyHandler
                        // as message 1, so the adapter is notified on the Handler's thread.
                        mHelpCenter = mGson.fromJson(result, HelpCenter.class);
                        Message message = new Message();
                        message.what = 1;
                        mMyHandler.sendMessage(message);
                    } else {
                        closeddialog();
                    }

                }
            });

        }else {
            //网络不可用
            closeddialog();
            MyToast.showToast(HelpCenterActivity.this,"网络不可用,请检查网络");
        }
    }

    private void inithandler() {
        // A Handler made with no arguments is bound to the looper of the thread running
        // onActivityStart; only what == 1 is acted on.
        mMyHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1) {
                    closeddialog();
                    // notifyDataSetChanged makes the adapter read mHelpCenter again for its count
                    // and rows; requestLayout asks the list to measure itself again.
                    mAdapter.notifyDataSetChanged();
                    mList_help.requestLayout();
                }
                super.handleMessage(msg);
            }
        };
    }

    private void closeddialog() {
        Log.d(TAG,"关闭dialog");
        if (mDialog!=null){
            mDialog.close();
        }
    }

    private void showdialog() {
        Log.d(TAG,"显示dialog");
        if (mDialog==null){
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void initlistener() {
        mList_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                // Without loaded data the detail page still opens, but with no loadurl or title
                // extras.
                if (mHelpCenter!=null && mHelpCenter.getData()!=null && mHelpCenter.getData().getList()!=null){
                    // position indexes the same list the adapter draws from, so tapping row 2
                    // sends the third entry's PARAM1 as the URL and its TITLE as the title.
                    intent.putExtra("loadurl", mHelpCenter.getData().getList().get(position).getPARAM1());
                    intent.putExtra("title", mHelpCenter.getData().getList().get(position).getTITLE());

                }
                startActivity(intent);
                // Replaces the default transition with a slide for the newly started page.
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });

    }

    private void initView() {
        mList_help = (ListView) findViewById(R.id.list_help);
        mAdapter = new MyAdapter();
        mList_help.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(TAG);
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
    protected int setLayout() {
        return R.layout.activity_help_center;
    }

    @Override
    protected String setToolBarTitle() {
        return "帮助中心";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    class  MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count is the length of the loaded list, and zero while nothing has been
            // parsed.
            if (mHelpCenter!=null && mHelpCenter.getData()!=null && mHelpCenter.getData().getList().size()>0){
                return mHelpCenter.getData().getList().size();
            }else {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row view instead of reusing convertView.
            ViewHolder mViewHolder = new ViewHolder();
            View mView = View.inflate(HelpCenterActivity.this, R.layout.list_help_item, null);
            mViewHolder.title = (TextView) mView.findViewById(R.id.textTitle);
            mView.setTag(mViewHolder);
            // Rows show DESCRIBE, while the click extras use TITLE and PARAM1 of the same entry.
            mViewHolder.title.setText(mHelpCenter.getData().getList().get(position).getDESCRIBE());
            return mView;
        }

        class ViewHolder{
            private TextView title;
        }
    }
}
