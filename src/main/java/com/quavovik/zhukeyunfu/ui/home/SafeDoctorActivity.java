/*
 * Shows health articles grouped by topic in a ViewPager with a tab strip above it, loaded in two
 * stages. At start it posts a request for the topic list, and on success the parsed HealthDoctor
 * is sent to mHandler as message 1. The handler refills mDataList, which the tab adapter reads,
 * passes the topics to the pager adapter and requests the articles of the first topic. Each
 * article request goes through getdatafrominternet, and on success message 3 hands the parsed
 * SafeDoctor to the pager adapter. Swiping or tapping a tab changes the page, which clears the
 * adapter and fetches that topic's articles.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.SafeDoctorPagerAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.HealthDoctor;
import com.quavovik.zhukeyunfu.bean.SafeDoctor;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.MyToast;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Request;

public class SafeDoctorActivity extends BaseActivity {


    private ViewPager mViewPager;
    private HealthDoctor mHealthDoctor;
    /**
     * The tab adapter reads this list directly and it is also passed to the pager adapter, so the
     * handler clears and refills it in place instead of assigning a new list.
     */
    private List<HealthDoctor.DataBean> mDataList = new ArrayList<HealthDoctor.DataBean>();
    private SafeDoctorPagerAdapter mSafeDoctorPagerAdapter = new SafeDoctorPagerAdapter(mDataList, this);
    private SafeDoctor mSafeDoctor;
    private LoadingDialog mDialog;
    private Gson mGson;
    private String TAG = "SafeDoctorActivity";
    /**
     * Holds the topics from the last successful topic response; onPageSelected indexes it by page
     * position, so page i shows topic data.get(i).
     */
    List<HealthDoctor.DataBean> data;
    /**
     * Network callbacks do not touch views themselves; they store the parsed result in a field and
     * send a message code, and this handler acts on it on the looper of the thread that ran
     * inithandler.
     */
    private Handler mHandler;
    MyCommonNavigatorAdapter myCommonNavigatorAdapter;

    @Override
    protected void onActivityStart() {
        // The order matters: the pager needs its adapter before initMagicIndicator3 binds the tab
        // strip to it, and inithandler must run before the request below because both callbacks
        // send messages to mHandler.
        initview();
        initMagicIndicator3();
        initlistener();
        inithandler();
        if (IsInternet.isNetworkAvalible(SafeDoctorActivity.this)) {

            String url = Contances.Comm + Contances.GETHEALTHTYPE;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.getInstance().postAsync(SafeDoctorActivity.this, url, map, new OkHttp.DataCallBack() {

                @Override
                public void requestFailure(Request request, IOException e) {
                    //加载失败
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    // Success is decided by finding the substring "成功" anywhere in the raw
                    // response text, and the JSON is parsed only in that branch.
                    if (result.contains("成功")) {
                        //加载成功
                        dismissdialog();
                        mHealthDoctor = mGson.fromJson(result, HealthDoctor.class);
                        // The message carries only the code 1; the handler reads the parsed result
                        // from the mHealthDoctor field set just above.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);

                    } else {
                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }
            });
        } else {
            MyToast.showToast(SafeDoctorActivity.this,"网络不可用,请检查网络");
        }
    }

    private void initlistener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page clears the adapter's shown content and then requests page 0 of
                // the topic at that position, so selecting the third tab (i = 2) requests
                // data.get(2).getID().
                Log.e(TAG, "aaaa" + "界面被选中了" + data.size());
                mSafeDoctorPagerAdapter.cleardata();
                Log.e(TAG, "界面被选中了" + data.size());
                getdatafrominternet(data.get(i).getID(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Records the selected topic on the adapter, shows the loading dialog, then posts the request;
     * with no network the dialog is closed again.
     */
    private void getdatafrominternet(String ID, int page) {
        mSafeDoctorPagerAdapter.setpagerselect(ID);
        showdialog();
        if (IsInternet.isNetworkAvalible(SafeDoctorActivity.this)) {

            String url = Contances.Comm + Contances.GETHEALTHLIST;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("healthtypeid", ID + "");
            // The page number is sent as a decimal string, and both callers in this class pass 0,
            // so only the first page of a topic is requested.
            map.put("page", page + "");
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.getInstance().postAsync(SafeDoctorActivity.this, url, map, new OkHttp.DataCallBack() {

                @Override
                public void requestFailure(Request request, IOException e) {
                    //加载失败
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    // The loading dialog is closed in both the success and non-success branches,
                    // so it does not stay on screen after any reply.
                    if (result.contains("成功")) {
                        //加载成功
                        dismissdialog();
                        mSafeDoctor = mGson.fromJson(result, SafeDoctor.class);
                        Message message = new Message();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    } else {
                        dismissdialog();
                        Message message = new Message();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                }
            });
        } else {
            dismissdialog();
            MyToast.showToast(SafeDoctorActivity.this,"网络不可用,请检查网络");
        }
    }

    private void showdialog() {
        Log.d(TAG, "显示dialog");
        // The dialog is created once and reused for every request; dismissdialog does nothing if
        // it was never created.
        if (mDialog == null) {
            mDialog = new LoadingDialog(SafeDoctorActivity.this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void dismissdialog() {
        Log.d(TAG, "关闭dialog");
        if (mDialog != null) {
            mDialog.close();
        }
    }

    private void initview() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mSafeDoctorPagerAdapter);
    }

    private void initMagicIndicator3() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator3);
        //设置标题栏背景颜色
        magicIndicator.setBackgroundColor(Color.parseColor("#F8F8F8"));

        // The tab count and titles come from MyCommonNavigatorAdapter, which reads mDataList, so
        // the strip is empty until the handler fills the list and calls notifyDataSetChanged.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        myCommonNavigatorAdapter = new MyCommonNavigatorAdapter();
        commonNavigator.setAdapter(myCommonNavigatorAdapter);
        //设置适配器
        magicIndicator.setNavigator(commonNavigator);
        //设置绑定
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
            titleView.setNormalColor(Color.BLACK);
            titleView.setSelectedColor(Color.parseColor("#FF5B00"));
            // Each tab shows the MODELNAME of the topic at the same index as its page.
            titleView.setText(mDataList.get(index).getMODELNAME());
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab only moves the pager; the article request then comes from
                    // onPageSelected when the page changes.
                    mViewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // In MODE_WRAP_CONTENT the underline is sized to the width of the title text, not the
            // full tab.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(Color.parseColor("#FF5B00"));
            return indicator;
        }

    }

    private void inithandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 means the topic list arrived and code 3 means a topic's articles arrived;
                // codes 2 and 4, sent by the non-success branches, match no case here and are
                // ignored.
                switch (msg.what) {
                    case 1://请求数据成功
                        data = mHealthDoctor.getData();
                        mDataList.clear();
                        mDataList.addAll(data);
                        Log.e(TAG, "mHandler" + mDataList.size());
                        // An empty topic list leaves the tabs and pager unchanged and makes no
                        // article request.
                        if (mDataList.size() > 0) {
                            myCommonNavigatorAdapter.notifyDataSetChanged();
                            mSafeDoctorPagerAdapter.setTitledata(data);
                            //设置第一个条目的数据
                            getdatafrominternet(data.get(0).getID(), 0);
                        }
                        break;
                    case 3:
                        //刷新ViewPager数据
                        mSafeDoctorPagerAdapter.setdata(mSafeDoctor);
                        mSafeDoctorPagerAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the visible time of this screen under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return R.layout.activity_safedoctor;
    }

    @Override
    protected String setToolBarTitle() {
        return "健康医生";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
