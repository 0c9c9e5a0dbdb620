/*
 * Shows a walking leaderboard with the user's own row, today's step count and a button to register
 * for or claim gold. On start, the activity asks a connected device to sync, and ReadDbTask reads
 * today's step records off the main thread. The task's result then goes to setData, which turns it
 * into step and calorie strings and asks the server for a ranking page. getdatafrominternet parses
 * each reply into mQiandaoDetail and posts a code to mMyHandler. The handler fills the views and
 * the static mlistdata that MyAdapter draws. The board tabs set SELECT_PAIHANG, BLANCE and
 * asktime, and every later request (refresh, load more, after a claim) reuses those three fields;
 * page holds the next page to load.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.QiandaoDetail;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.manager.DataUtilsManager;
import com.quavovik.zhukeyunfu.model.DBModel;
import com.quavovik.zhukeyunfu.model.StepAndSleepModel;
import com.quavovik.zhukeyunfu.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfu.ui.enoji.Comment;
import com.quavovik.zhukeyunfu.ui.enoji.CommentFun;
import com.quavovik.zhukeyunfu.ui.enoji.CustomTagHandler;
import com.quavovik.zhukeyunfu.ui.enoji.Moment;
import com.quavovik.zhukeyunfu.ui.enoji.User;
import com.quavovik.zhukeyunfu.ui.fragment.EmotionMainFragment;
import com.quavovik.zhukeyunfu.ui.widget.ListViewForScrollView;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Layout, toolbar title, toolbar color and transition animations come from the overrides near the
 * end of the class; onActivityStart is the override where all setup begins.
 */
public class SignActivity extends BaseActivity {
    /**
     * Start of the step-data sync window, read from SPUtils and clamped to at most seven days back
     * in requestSyncData.
     */
    private long lastSyncDataTime;
    /**
     * When true, requestSyncData returns before sending any sync command.
     */
    private boolean clearedData;
    private TextView tv_nodata;
    private ListViewForScrollView list_paihang;
    private MyAdapter mAdapter;
    private SignActivity mContext;
    private CommandManager mManager;
    /**
     * Timestamp that initTimelineViewDate hands to ReadDbTask; it is stored in doInBackground and
     * read in onPostExecute to check that the request was for today.
     */
    private Long mTempTime;
    private int mStepCount;
    private Gson mGson;
    private Handler mMyHandler;
    /**
     * Last parsed server reply, written by network callbacks and read by handler message 0.
     */
    private QiandaoDetail mQiandaoDetail;
    private String TAG = "SignActivity";
    private RefreshLayout mRefreshLayout;
    private Button zhuanqian_list;
    /**
     * Next page number for load-more, set by the handler to the reply's page plus one.
     */
    private int page = 1;
    /**
     * Decides what a tap on start_gold does: true claims gold, false registers; the handler sets
     * it from the reply's receive status.
     */
    private boolean isResister = false;
    private boolean issign = false;
    private TextView mToday_paihang;
    private TextView mYesterday_paihang;
    private TextView mTomorrow_paihang;
    /**
     * Ranking type sent as the type argument: "stepnum" for the step boards, "balance" for the
     * month gold board.
     */
    private String BLANCE = "stepnum";
    private String STEPNUMBER = "stepnum";
    private List<String> pinglunlist = new ArrayList<>();
    /**
     * Selected board: 1 today, 2 yesterday, 4 month steps, 3 month gold; the handler and adapter
     * switch visibility only on 3, and the adapter draws 4 like the default.
     */
    private int SELECT_PAIHANG = 1;
    private TextView month_paihang;
    /**
     * Date string of the current board, reused by refresh, load-more and the reload after a claim.
     */
    private String asktime = DateUtils.getCurTime2();
    private TextView tv_yue;
    private TextView today_step;
    private LinearLayout self_zhuanqian;
    private TextView today_zhuanqu_money;
    private ImageView self_zan_image;
    private LinearLayout layout_ranking;
    /**
     * Calorie and step strings filled by setData and sent with every leaderboard request; they
     * stay empty until the local read finishes.
     */
    private String burnnumber = "";
    private String stepnumber = "";

    @Override
    protected void onActivityStart() {
        // inithandler must come first so mGson and mMyHandler exist before any network callback,
        // and initview must precede initlistener because the listeners attach to views found
        // there. ReadDbTask delivers its result on the main thread after this method returns, so
        // the views are ready by the time setData runs.
        inithandler();
        initdata();
        initview();
        initlistener();
        pinglunlist. add("12113123123");
        pinglunlist. add("12113sdada123123");
        pinglunlist. add("12hah13123123");
        pinglunlist. add("我曹");
        pinglunlist. add("你大爷");

    }

    private void initdata() {
        //创建初始化时间轴数据
        initTimelineViewDate();
    }

    private EmotionMainFragment emotionMainFragment;
    @Override
    public void onBackPressed() {
//        如果底部已经展开，则有底部展开的父布局拦截
        if (emotionMainFragment == null || !emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    private void inithandler() {
        mGson = new Gson();
        // A Handler built with no looper binds to the creating thread's looper, so messages sent
        // from network callbacks are handled on that thread, where the views are touched.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 0 is a successful reply with data, 1 means registration is needed, and 2
                // only stops the refresh and load-more indicators.
                switch (msg.what) {
                    case 0://获取网络数据
                        // Both indicators are finished because the same message answers a
                        // pull-to-refresh, a load-more and a board switch.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        if (mQiandaoDetail != null&&mQiandaoDetail.getData()!=null) {
                            tv_yue.setText("累计赚钱 " + mQiandaoDetail.getData().getBalance() + " 金");
                            // The month gold board (3) shows the balance and earnings panel for
                            // the user's row; every other board shows steps, calories and likes.
                            if (SELECT_PAIHANG == 3) {
                                Log.d(TAG, "handler显示赚钱排行榜");
                                self_calulicount.setVisibility(View.GONE);
                                self_stepcount.setVisibility(View.GONE);
                                self_zan_image.setVisibility(View.GONE);
                                self_total_bill.setVisibility(View.VISIBLE);
                                self_zancount.setVisibility(View.GONE);
                                self_zhuanqian.setVisibility(View.VISIBLE);
                            } else {
                                self_calulicount.setVisibility(View.VISIBLE);
                                self_stepcount.setVisibility(View.VISIBLE);
                                self_zan_image.setVisibility(View.VISIBLE);
                                self_total_bill.setVisibility(View.GONE);
                                Log.d(TAG, "handler显示步数排行榜");
                                self_zancount.setVisibility(View.VISIBLE);
                                self_zhuanqian.setVisibility(View.GONE);
                            }
                            // Rank and like id are saved for the user's own like icon, which calls
                            // dianzan with ranking - 1 as a list index; for example, rank 5
                            // targets position 4.
                            ranking = mQiandaoDetail.getData().getRanknum();
                            fabulousid = mQiandaoDetail.getData().getFabulousid();
                            self_name.setText(AppApplication.baseInfo.PEOPLENAME + "");
                            self_rank.setText("第" + mQiandaoDetail.getData().getRanknum() + "名");
                            self_stepcount.setText(mQiandaoDetail.getData().getStepnum() + "步");
                            self_calulicount.setText("消耗" + mQiandaoDetail.getData().getBrun() + "卡路里");
                            if (mQiandaoDetail.getData().getTodayreceivebill() != null) {
                                today_zhuanqu_money.setText("今日走路累计赚取" + mQiandaoDetail.getData().getTodayreceivebill() + "金");
                            } else {
                                today_zhuanqu_money.setText("今日走路累计赚取0金");
                            }
                            // The like count is set only when the like list is present; otherwise
                            // the text keeps its previous value.
                            try {
                                if (mQiandaoDetail.getData().getFabulous() != null) {
                                    self_zancount.setText(mQiandaoDetail.getData().getFabulous().size() + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            self_total_bill.setText(mQiandaoDetail.getData().getBalance() + "");
                            // Status "N" means yesterday's gold is unclaimed, so the button
                            // becomes a green claim button. Any other status greys it out, and the
                            // text depends on yesterday's steps: 999 shows the shortfall text, and
                            // 1000 or more shows the already-claimed text.
                            if (mQiandaoDetail.getData().getReceivestatus().equals("N")) {
                                isResister = true;
                                start_gold.setText("领取昨日" + mQiandaoDetail.getData().getReceivebill() + "金");
                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);
                            } else {
                                isResister = false;
                                if (mQiandaoDetail.getData().getReceivestepnum() < 1000) {
                                    start_gold.setText("昨日步数不足");
                                }else{
                                    start_gold.setText("已领取明日再来");
                                }
                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_lishtgray);
                            }
                            // Page 1 replaces the list, as on a refresh or a board switch. Later
                            // pages append. An empty later page leaves the list as it was.
                            if (mQiandaoDetail.getData().getRanking().size() > 0 || mQiandaoDetail.getPage() == 1) {
                                if (mQiandaoDetail.getPage() == 1) {
                                    Log.d(TAG, mlistdata.size() + "下拉刷新");
                                    mlistdata.clear();
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());
                                } else {
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());
                                    Log.d(TAG, mlistdata.size() + "加载更多");
                                }
                            }
                            // With no rows at all, the list and its header are hidden and the
                            // no-data text is shown.
                            if (mlistdata.size() == 0) {
                                list_paihang.setVisibility(View.GONE);
                                layout_ranking.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                list_paihang.setVisibility(View.VISIBLE);
                                layout_ranking.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }
                            // The next page is derived from the reply; for example, a reply for
                            // page 2 makes the next load-more ask for page 3. An empty later page
                            // still advances it.
                            page = mQiandaoDetail.getPage() + 1;
                            setListViewHeightBasedOnChildren(list_paihang);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                        // without data, falls through to the not-registered state
                    case 1:
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // Without data, the button offers the starting gold. isResister is not
                        // touched here, so the next tap follows whatever value it already holds.
                        start_gold.setText("起步金币6.0金");
                        start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);
                        break;
                    case 2:
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * The reply is sorted by matching text in the raw string. Success and "register first" replies
     * are parsed into the shared detail field before the handler is told. A reply that matches
     * none of the three texts, or an error, only stops the refresh and load-more indicators.
     */
    private void getdatafrominternet(final String asktime, int page, String type, String burn, String step) {
        ProtocolUtils.getInstance().getqiandaodata(this, asktime, page, type, burn, step, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                Log.e(TAG, "getdatafrominternet:" + result);
                // The three text checks are separate ifs, so a reply is tested against each of
                // them in turn. Only the success and register-first replies are parsed before the
                // handler is notified, because the handler reads mQiandaoDetail.
                if (result.contains("成功")) {
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(0);
                    issign = true;
                }
                if (result.contains("请先注册")) {
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(1);
                    issign = false;
                }
                if (result.contains("请先登录")) {
                    mMyHandler.sendEmptyMessage(2);
                }
                // This catch-all covers replies matching none of the known texts, so the
                // indicators still stop.
                if (!result.contains("成功") && !result.contains("请先注册") && !result.contains("请先登录")) {
                    mMyHandler.sendEmptyMessage(2);
                }
                Log.d(TAG, result + "成功");
                return null;
            }

            @Override
            public Void onError(String result) {
                Log.d(TAG, result + "失败");
                mMyHandler.sendEmptyMessage(2);
                return null;
            }
        });
    }

    private void initTimelineViewDate() {
        // mContext and mManager must be set before requestSyncData, which returns early while
        // mManager is null.
        mContext = this;
        mManager = CommandManager.getInstance(mContext);
        // The device sync runs only while connected, but the local database read below always runs
        // with the current time.
        if(AppApplication.isConnected) {
            Log.d(TAG, "同步数据了1");
            requestSyncData();
        }
        // execute runs doInBackground off the main thread and then onPostExecute back on it.
        new ReadDbTask().execute(System.currentTimeMillis());
    }

    private void requestSyncData() {
        if (clearedData)
            return;

        if (mManager == null)
            return;
        // The time-sync command is sent before the step and sleep sync requests.
        mManager.setTimeSync();
        Log.d(TAG, "同步数据了");
        // 604800000 ms is seven days. A stored time older than that, or a missing key, becomes now
        // minus seven days; for example, a value from ten days ago makes the sync start seven days
        // back.
        lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - 604800000L);
        lastSyncDataTime = lastSyncDataTime > System.currentTimeMillis() - 604800000L ?
                lastSyncDataTime : System.currentTimeMillis() - 604800000L;
        Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
        mManager.setSyncData(lastSyncDataTime);

        // The same seven-day clamp is applied to the stored sleep start time before the sleep sync
        // is requested.
        long sleepStart = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - 604800000L);
        sleepStart = sleepStart > System.currentTimeMillis() - 604800000L ?
                sleepStart : System.currentTimeMillis() - 604800000L;
        Log.d(TAG, "同步时间：" + DateUtils.getDayHourMinutes(mContext, sleepStart));
        mManager.setSyncSleepData(sleepStart);
        Log.e(TAG, "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, sleepStart));
    }

    /**
     * The step figure is the last model's stepCount, not a sum, and calories are the largest value
     * seen; for example, steps 120, 450, 300 give 300, and calories 5, 12, 9 give 12. Both are
     * kept as strings for every later request.
     */
    private void setData(List<DBModel> models, Long time) {
        Log.d("SignActivity", "回来了");
        // With no local records, zeros are shown and sent so the leaderboard still loads.
        if (models.size() == 0) {
            burnnumber = "0";
            stepnumber = "0";
            today_step.setText("0");
            // Uses the page field, which is 1 on first open, with today's date and the current
            // type.
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        } else {
            int step = 0;
            int calory = 0;
            for (DBModel model : models) {
                step = model.getStepCount();
                if (calory <= model.getCalory())
                    calory = model.getCalory();
                Log.d("SignActivity", "哈哈3" + model.toString());
            }
            burnnumber = calory + "";
            stepnumber = step + "";
            today_step.setText("" + step);
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        }
    }

    /**
     * Rank and like id of the user's own row from the latest reply, used by the user's like icon.
     */
    private int ranking;
    private String fabulousid;

    private void initlistener() {
        // The today tab starts highlighted to match the initial SELECT_PAIHANG of 1.
        mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
        mToday_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                // Each tab highlights itself, sets the board, type and date fields, then asks for
                // page 1 so the handler replaces the list.
                SELECT_PAIHANG = 1;
                BLANCE = "stepnum";
                asktime = DateUtils.getCurTime2();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        mYesterday_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                SELECT_PAIHANG = 2;
                BLANCE = "stepnum";
                asktime = DateUtils.getyesterday();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);


            }
        });
        mTomorrow_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                // This tab asks for the month date with the step type and marks the board as 4.
                SELECT_PAIHANG = 4;
                BLANCE = "stepnum";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);

            }
        });
        month_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                SELECT_PAIHANG = 3;
                // Only the month gold board sends the balance type.
                BLANCE = "balance";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        start_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unclaimed status claims yesterday's gold; otherwise the registration request
                // is sent.
                if (isResister) {
                    ProtocolUtils.getInstance().lingqubill(SignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            // These defaults are kept if the reply is not the expected JSON, so a
                            // parse failure shows the failure toast.
                            String message = "领取失败";
                            boolean sucuess = false;
                            try {
                                JSONObject reback = new JSONObject(result);
                                sucuess = reback.getBoolean("success");
                                message = reback.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (sucuess) {
                                ToastUtils.showSafeToast(SignActivity.this, message);
                                // After a successful claim, page 1 of the current board is
                                // reloaded so the button state and balance update.
                                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
                            } else {
                                ToastUtils.showSafeToast(SignActivity.this, message);
                            }
                            return null;
                        }

                        @Override
                        public Void onError(String result) {
                            Log.d(TAG, result + "失败");
                            return null;
                        }
                    });
                } else {
                    ProtocolUtils.getInstance().resisterbill(SignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            // Only a reply containing the registration-success text is acted on;
                            // it is parsed and rendered through handler message 0, and other
                            // replies and errors are ignored.
                            if (result.contains("注册成功")) {
                                isResister = true;
                                mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                                mMyHandler.sendEmptyMessage(0);
                                ToastUtils.showSafeToast(SignActivity.this, "注册成功");
                            }
                            return null;
                        }

                        @Override
                        public Void onError(String result) {
                            return null;
                        }
                    });

                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always asks for page 1, which makes the handler replace the list.
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the page the handler stored after the last reply.
                getdatafrominternet(asktime, page, BLANCE, burnnumber, stepnumber);
            }
        });
        // This button is a shortcut to the month gold board and sets the same state as the month
        // tab.
        zhuanqian_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                SELECT_PAIHANG = 3;
                BLANCE = "balance";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);

            }
        });
    }

    private void initview() {
        // Every view the handler and listeners use is looked up here, so this must run before
        // initlistener and before any reply is handled.
        mToday_paihang = (TextView) findViewById(R.id.today_paihang);
        today_step = (TextView) findViewById(R.id.today_step);
        mYesterday_paihang = (TextView) findViewById(R.id.yesterday_paihang);
        mTomorrow_paihang = (TextView) findViewById(R.id.tomorrow_paihang);
        month_paihang = (TextView) findViewById(R.id.month_paihang);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        today_zhuanqu_money = (TextView) findViewById(R.id.today_zhuanqu_money);
        start_gold = (Button) findViewById(R.id.start_gold);
        zhuanqian_list = (Button) findViewById(R.id.zhuanqian_list);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        self_name = (TextView) findViewById(R.id.self_name);
        self_rank = (TextView) findViewById(R.id.self_rank);
        self_stepcount = (TextView) findViewById(R.id.self_stepcount);
        self_calulicount = (TextView) findViewById(R.id.self_calulicount);
        self_zancount = (TextView) findViewById(R.id.self_zancount);
        self_total_bill = (TextView) findViewById(R.id.self_total_bill);
        self_zan_image = (ImageView) findViewById(R.id.self_zan_image);
        self_zhuanqian = (LinearLayout) findViewById(R.id.self_zhuanqian);
        layout_ranking = (LinearLayout) findViewById(R.id.layout_ranking);
        self_zan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon scales to twice its size around its centre over 500 ms, and the like
                // request is sent only when the animation ends.
                Animation animation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.e(TAG, "ranking:" + ranking + ",AppApplication.baseInfo.ID:" + AppApplication.baseInfo.ID + ",fabulousid:" + fabulousid);
                        // The 1-based rank becomes a 0-based index into mlistdata; dianzan
                        // range-checks it, so a rank of 0 or one beyond the list skips the local
                        // update.
                        dianzan(ranking - 1, AppApplication.baseInfo.ID, fabulousid);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        list_paihang = (ListViewForScrollView) findViewById(R.id.list_paihang);
        mAdapter = new MyAdapter();
        list_paihang.setAdapter(mAdapter);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    public void inputComment(View view, User user, int position) {
        // Comment entry is handled by CommentFun for this row position; after a commit, only the
        // adapter is redrawn.
        CommentFun.inputComment(position, this, list_paihang, view, user,new CommentFun.InputCommentListener(){

            @Override
            public void onCommitComment() {
                Log.d(TAG,"更新数据");
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //点赞
    private void dianzan(final int position, String accountid, String fabulousid) {
        ProtocolUtils.getInstance().dianzan(this, accountid, fabulousid, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                if (result.contains("点赞成功")) {
                    QiandaoDetail.DataBean.RankingBean.FabulousBean bean = new QiandaoDetail.DataBean.RankingBean.FabulousBean();
                    bean.peoplename = AppApplication.baseInfo.PEOPLENAME;
                    if (position >= 0 && position < mlistdata.size()) {
                        mlistdata.get(position).getFabulous().add(bean);
                    }
                    setListViewHeightBasedOnChildren(list_paihang);
                    mAdapter.notifyDataSetChanged();
                } else if (result.contains("重复")) {
                    ToastUtils.showSafeToast(SignActivity.this, "您已经点过赞了");
                } else {
                    ToastUtils.showSafeToast(SignActivity.this, "点赞失败");
                }

                return null;
            }

            @Override
            public Void onError(String result) {
                return null;
            }
        });
    }

    /**
     * Draws rows from the static mlistdata using the board in SELECT_PAIHANG, so a
     * notifyDataSetChanged after any change to either redraws every row.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows when the list is empty; getView is therefore called only for valid
            // indexes.
            if (mlistdata != null && mlistdata.size() > 0) {
                return mlistdata.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // The recycled view argument is ignored and a fresh row is inflated on every call, so
            // each row's listeners are always bound to its current position.
            ViewHolder holder = new ViewHolder();
            View inflate = View.inflate(SignActivity.this, R.layout.listitem_signqiandao, null);
            holder.mImageView = (ImageView) inflate.findViewById(R.id.mImageView);
            holder.numbercount = (TextView) inflate.findViewById(R.id.numbercount);
            holder.name = (TextView) inflate.findViewById(R.id.name);
            holder.stepcount = (TextView) inflate.findViewById(R.id.stepcount);
            holder.calulicount = (TextView) inflate.findViewById(R.id.calulicount);
            holder.zancount = (TextView) inflate.findViewById(R.id.zancount);
            holder.toatalbill = (TextView) inflate.findViewById(R.id.total_bill);
            holder.zanimage = (ImageView) inflate.findViewById(R.id.zan_image);
            holder.zanheart = (ImageView) inflate.findViewById(R.id.zan_heart);
            holder.dianzan = (LinearLayout) inflate.findViewById(R.id.dianzan);
            holder.zhuanqian = (LinearLayout) inflate.findViewById(R.id.zhuanqian);
            holder.zanname = (TextView) inflate.findViewById(R.id.zan_name);
            holder.mCommentList = (LinearLayout) inflate.findViewById(R.id.comment_list);
            holder.mBtnInput = (TextView) inflate.findViewById(R.id.btn_input_comment);
            holder.mBtnInput.setOnClickListener(new MyTextviewListener(position));
            inflate.setTag(holder);
            // The first three rows show medal images instead of a number; later rows show the
            // 1-based rank, for example "4" at position 3.
            switch (position) {
                case 0:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_1);
                    break;
                case 1:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_2);
                    break;
                case 2:
                    holder.numbercount.setVisibility(View.GONE);
                    holder.mImageView.setImageResource(R.drawable.ic_i_3);
                    break;
                default:
                    holder.mImageView.setVisibility(View.GONE);
                    holder.numbercount.setVisibility(View.VISIBLE);
                    holder.numbercount.setText(position + 1 + "");
                    break;
            }
            // Board 3 hides the step, calorie, like and comment parts and shows the balance; board
            // 4 and the other boards show them and hide the balance.
            switch (SELECT_PAIHANG) {
                case 3:
                    holder.calulicount.setVisibility(View.GONE);
                    holder.zanimage.setVisibility(View.GONE);
                    holder.zancount.setVisibility(View.GONE);
                    holder.toatalbill.setVisibility(View.VISIBLE);
                    holder.stepcount.setVisibility(View.GONE);
                    Log.d(TAG, "显示赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.VISIBLE);
                    holder.mCommentList.setVisibility(View.GONE);
                    holder.mBtnInput.setVisibility(View.GONE);
                    holder.dianzan.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);
                    break;
            }
            // Liker names are joined with "、", and the last name gets "等人觉得很赞" when there are more
            // than two likes, otherwise "觉得很赞". For example, A and B give "A、B觉得很赞", and A, B, C
            // give "A、B、C等人觉得很赞". With no likes, the liker row is hidden and the count reads 0.
            if (mlistdata.get(position).getFabulous().size() > 0) {
                holder.zancount.setText(mlistdata.get(position).getFabulous().size() + "");
                String zanname = "";
                for (int i = 0; i < mlistdata.get(position).getFabulous().size(); i++) {
                    if (i == mlistdata.get(position).getFabulous().size() - 1) {
                        if (mlistdata.get(position).getFabulous().size() > 2) {
                            zanname += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "等人觉得很赞";
                        } else {
                            zanname += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "觉得很赞";
                        }
                    } else {
                        zanname += mlistdata.get(position).getFabulous().get(i).getPeoplename() + "、";
                    }
                }
                holder.zanname.setText(zanname);
            }else{
                holder.dianzan.setVisibility(View.GONE);
                holder.zancount.setText("0");
            }
            holder.name.setText(mlistdata.get(position).getPeoplename());
            holder.stepcount.setText(mlistdata.get(position).getStepnum() + "步");
            holder.calulicount.setText("消耗" + mlistdata.get(position).getBrun() + "卡路里");
            holder.toatalbill.setText(mlistdata.get(position).getBalance() + "");
            holder.zanimage.setOnClickListener(new MyAdapterListener(position));


            // 评论列表
            List<Comment> datas = new ArrayList<Comment>();
            // Each server comment becomes a Comment: a present peoplename2 makes it a reply with a
            // receiver user, otherwise the receiver is null.
            if (mlistdata.get(position).getComment() != null) {
                for (int i = 0; i < mlistdata.get(position).getComment().size(); i++) {
                    if (mlistdata.get(position).getComment().get(i).peoplename2 != null) {
                        datas.add(new Comment(new User(mlistdata.get(position).getComment().get(i).getAccountid(), mlistdata.get(position).getComment().get(i).getPeoplename1()), mlistdata.get(position).getComment().get(i).getContent(),
                                new User(mlistdata.get(position).getComment().get(i).getAccountidfabulous(), mlistdata.get(position).getComment().get(i).getPeoplename2())));
                    } else {
                        datas.add(new Comment(new User(mlistdata.get(position).getComment().get(i).getAccountid(), mlistdata.get(position).getComment().get(i).getPeoplename1()), mlistdata.get(position).getComment().get(i).getContent(), null));
                    }
                }
            }

            CommentFun.parseCommentList(SignActivity.this, datas, holder.mCommentList,position, holder.mBtnInput,new CustomTagHandler(SignActivity.this, new CustomTagHandler.OnCommentClickListener() {
                @Override
                public void onCommentatorClick(View widget, User commentator) {
                    // Clicks on the current user's own name or comment are ignored by comparing
                    // mId with sUser; any other click opens comment input aimed at that user.
                    if(commentator != null && commentator.mId == sUser.mId)
                        return;

                    inputComment(widget, commentator, position);
                }

                @Override
                public void onReceiverClick(View widget, User receiver) {
                    if(receiver != null && receiver.mId == sUser.mId)
                        return;

                    inputComment(widget, receiver, position);
                }

                @Override
                public void onContentClick(View widget, User commentator, User receiver) {
                    if(commentator != null && commentator.mId == sUser.mId)
                        return;

                    inputComment(widget, commentator, position);
                }
            }));

            return inflate;
        }

        /**
         * Captures the row position so the like request after the 500 ms animation targets that
         * row, using the row's id and like id read from mlistdata at animation end.
         */
        class MyAdapterListener implements View.OnClickListener {
            private int position;

            public MyAdapterListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                Animation animation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dianzan(position, mlistdata.get(position).getId(), mlistdata.get(position).getFabulousid());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        }

        /**
         * Opens comment input for the row with no reply target.
         */
        class MyTextviewListener implements View.OnClickListener {
            private int position;

            public MyTextviewListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                inputComment(view, null, position);
            }
        }

        class ViewHolder {
            TextView mBtnInput;
            LinearLayout dianzan;
            LinearLayout zhuanqian;
            TextView zancount;
            TextView toatalbill;
            TextView numbercount;
            ImageView mImageView, zanimage, zanheart;
            TextView zanname;
            TextView name;
            TextView stepcount;//步数
            TextView calulicount;
            LinearLayout mCommentList;

        }
    }

    /**
     * Draws a list of server comments: the content is prefixed with ":", the commenter goes in
     * name1, and an optional receiver goes in name2.
     */
    class PingLunAdapter extends BaseAdapter {
        private List<QiandaoDetail.DataBean.RankingBean.CommentBean> mypinglun;
        private int listposition;

        public PingLunAdapter(List<QiandaoDetail.DataBean.RankingBean.CommentBean> mypinglun, int listposition) {
            this.mypinglun = mypinglun;
            this.listposition = listposition;
        }

        @Override
        public int getCount() {
            if (mypinglun != null) {
                return mypinglun.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder = new ViewHolder();
            View inflate = View.inflate(SignActivity.this, R.layout.list_item_pinglun, null);
            holder.pingluncontent = (TextView) inflate.findViewById(R.id.pingluncontent);
            holder.name1 = (TextView) inflate.findViewById(R.id.name1);
            holder.name2 = (TextView) inflate.findViewById(R.id.name2);
            holder.huifu = (TextView) inflate.findViewById(R.id.huifu);
            holder.pingluncontent.setText(":" + mypinglun.get(position).getContent());
            holder.name1.setText(mypinglun.get(position).getPeoplename1() + "");
            // A null peoplename2 hides the reply marker and clears name2; an empty one shows the
            // marker; a non-empty one leaves both views as the layout defines them.
            if (mypinglun.get(position).getPeoplename2() != null) {
                if (mypinglun.get(position).getPeoplename2().length() == 0) {
                    holder.huifu.setVisibility(View.VISIBLE);
                    holder.name2.setText(mypinglun.get(position).getPeoplename2() + "");
                }
            } else {
                holder.huifu.setVisibility(View.GONE);
                holder.name2.setText("");
            }
            return inflate;
        }

        class ViewHolder {
            TextView pingluncontent;
            TextView name1;
            TextView name2;
            TextView huifu;
        }
    }

    /**
     * Reads today's local step records in the background, then builds the list that setData
     * reports.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {

        List<DBModel> models = null;

        /**
         * 后台要处理的方法
         */
        @Override
        protected Integer doInBackground(Long... longs) {

            Log.d(TAG, "哈哈1-" + longs[0]);
            // Loads the records for the day containing the given time.
            models = DataUtilsManager.getDateOnDay(longs[0], "stepCount", 0);
            for (DBModel model : models) {
                Log.d(TAG, "哈哈" + model.toString());
            }
            // Stored for onPostExecute, which checks that the requested time is today.
            mTempTime = longs[0];
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Finds stored rows with non-zero steps between one hour and twenty-five hours after
            // today's start, newest first.
            List<StepAndSleepModel> stepList = DataSupport.select("stepCount", "timeInMillis", "calory").where("timeInMillis between ? and ?  and stepCount!=0",
                    String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 1 * 1000 * 3600), String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 25 * 1000 * 3600)).order("timeInMillis desc").find(StepAndSleepModel.class);
            // The newest row is appended as an extra record only when it is today, the task was
            // run for today, and it lies no later than 24 hours after the day's start; its time is
            // moved one hour later.
            if (stepList != null && stepList.size() != 0 && DateUtils.isToday(stepList.get(0).getTimeInMillis()) && (DateUtils.isToday(mTempTime)) && stepList.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 1 * 1000 * 3600 * 24) {
                DBModel dbModel = new DBModel();
                dbModel.setStepCount(stepList.get(0).getStepCount());
                dbModel.setTimeInMillis(stepList.get(0).getTimeInMillis() + 1 * 1000 * 3600);
                dbModel.setCalory(stepList.get(0).getCalory());
                models.add(dbModel);
            }
            // Every record is then moved one hour earlier, so the appended record ends at its
            // stored time; for example, a 15:00 row is added as 16:00 and shifted back to 15:00.
            for (DBModel model : models) {
                model.setTimeInMillis(model.getTimeInMillis() - 1 * 1000 * 3600);
            }
            // Runs on the main thread, so setData can update views and start the network request.
            setData(models, mTempTime);
            super.onPostExecute(integer);
        }
    }

    /**
     * Transition animations: slide in from the left on entry and out to the right on exit.
     */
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
        return R.layout.activity_sign;
    }

    @Override
    protected String setToolBarTitle() {
        return "我的行走";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    private Button start_gold;
    private TextView self_name;
    private TextView self_rank;
    private TextView self_stepcount;
    private TextView self_calulicount;
    private TextView self_zancount;
    private TextView self_total_bill;
    /**
     * Static list shared by the handler, MyAdapter and dianzan; it keeps its rows after the
     * activity closes until a page-1 reply clears it.
     */
    public static List<QiandaoDetail.DataBean.RankingBean> mlistdata = new ArrayList<>();
    /**
     * Current user, captured once when the class is initialized from AppApplication.baseInfo, and
     * used to skip commenting on one's own entries.
     */
    public static User sUser = new User(AppApplication.baseInfo.ID, AppApplication.baseInfo.PEOPLENAME);
    private ArrayList<Moment> mMoments = new ArrayList<>();

}
