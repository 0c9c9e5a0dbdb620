/*
 * Shows a ranking screen of daily steps, monthly steps or earned coins, together with the current
 * user's own rank, a reward claim button, likes and comments. onCreateView builds a main-thread
 * Handler, then starts ReadDbTask, and binds the views and listeners before that task's result
 * comes back. If a device connection exists, a sync of step and sleep data is requested first.
 * ReadDbTask reads today's step records and hands the step count and calories to setData, which
 * requests the ranking. The network callback classifies the reply, stores the parsed reply in
 * mQiandaoDetail and posts a message code, and handleMessage then updates the views and the static
 * mlistdata list that MyAdapter renders. Tab buttons change SELECT_PAIHANG, BLANCE and asktime,
 * then request page 1; pull-to-refresh and load-more reuse those three fields.
 */
package com.quavovik.zhukeyunfu.ui.fragment.community;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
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

public class RanKingFragment extends BaseFragment {
    private String TAG = "SignActivity";
    private Context mContext;
    private Gson mGson;
    private int mStepCount;
    /**
     * Next page to ask for on load-more. handleMessage case 0 sets it to the reply's page plus
     * one, so it moves forward even when a later page comes back empty.
     */
    private int page = 1;
    private TextView mToday_paihang;
    private TextView mYesterday_paihang, mTomorrow_paihang, month_paihang;
    /**
     * True when the reply marks yesterday's reward as unclaimed, or after a successful
     * registration. The start_gold click uses it to choose between the claim request and the
     * register request.
     */
    private boolean isResister = false;
    private boolean issign = false;
    /**
     * Sort key passed as the balance argument of each ranking request: "stepnum" for the step tabs
     * and "balance" for the earnings ranking.
     */
    private String BLANCE = "stepnum";
    private MyAdapter mAdapter;
    private String STEPNUMBER = "stepnum";
    private List<String> pinglunlist = new ArrayList<>();
    private TextView tv_nodata, today_step, tv_yue;
    private int SELECT_PAIHANG = 1;//1，今日步数，2，昨日步数，3，累积赚钱，4，本月步数。
    /**
     * Like target id for the user's own row. It is copied from each successful reply and sent when
     * the own-row heart is tapped.
     */
    private String fabulousid;
    /**
     * The user's own 1-based rank from the last successful reply. The own-row like turns it into
     * the list index ranking - 1.
     */
    private int ranking;
    /**
     * Date string sent with every ranking request. It starts as the current date and is replaced
     * by the yesterday or month string when a tab is picked. Refresh, load-more and the claim
     * follow-up all reuse the latest value.
     */
    private String asktime = DateUtils.getCurTime2();
    /**
     * Filled by setData from the local records. Tab, refresh and load-more requests reuse them, so
     * a request made before ReadDbTask finishes sends the initial empty strings.
     */
    private String burnnumber = "", stepnumber = ""; //卡路里数字，步数。
    private QiandaoDetail mQiandaoDetail;
    private EmotionMainFragment emotionMainFragment;
    private RefreshLayout mRefreshLayout;
    private TextView today_zhuanqu_money;
    private Button start_gold;
    private Button zhuanqian_list;
    private LinearLayout layout_ranking;
    private TextView self_name, self_rank, self_stepcount, self_calulicount, self_zancount, self_total_bill;
    private ImageView self_zan_image;
    private LinearLayout self_zhuanqian;

    /**
     * Built when the class is initialised, from AppApplication.baseInfo. The comment click
     * handlers compare mId against it so that a user does not open a reply to their own comment.
     */
    public static User sUser = new User(AppApplication.baseInfo.ID, AppApplication.baseInfo.PEOPLENAME);
    private ArrayList<Moment> mMoments = new ArrayList<>();
    /**
     * Timestamp handed to ReadDbTask. onPostExecute checks it with DateUtils.isToday before it
     * appends the newest stored record.
     */
    private Long mTempTime;
    /**
     * When true, requestSyncData returns at once and sends no sync commands.
     */
    private boolean clearedData;

    private CommandManager mManager;
    private long lastSyncDataTime;//最后一次同步数据的时间。

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ranking, container, false);
        mContext = getActivity();
        // inithandler must run before initdata, because the network callback started from
        // ReadDbTask uses mMyHandler and mGson. initview runs after initdata, but the task's
        // onPostExecute is posted to the main thread and only runs after onCreateView returns, so
        // today_step and the other views exist by then.
        inithandler();
        initdata();
        initview(inflate);
        initlistener();

        return inflate;
    }

    private void initdata() {
        initTimelineViewDate();

    }

    private Handler mMyHandler;

    private void inithandler() {
        mGson = new Gson();
        // A Handler created without a Looper binds to the creating thread, which is the main
        // thread here. That lets network callbacks post codes that touch views. Code 0 means a
        // successful reply, 1 means registration is needed, and 2 means not logged in,
        // unrecognised or failed. Each code stops both refresh indicators.
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // Case 0 fills everything from mQiandaoDetail only when both the reply and
                        // its data object exist.
                        if (mQiandaoDetail != null && mQiandaoDetail.getData() != null) {
                            tv_yue.setText("累计赚钱 " + mQiandaoDetail.getData().getBalance() + " 金");
                            // Tab 3 is the earnings ranking. The own row then shows the balance
                            // and the earnings block in place of steps, calories and the like
                            // heart and count. Every other tab uses the step layout.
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

                            // These two values are kept for the own-row heart, which sends
                            // fabulousid and targets list index ranking - 1.
                            ranking = mQiandaoDetail.getData().getRanknum();
                            fabulousid = mQiandaoDetail.getData().getFabulousid();

                            self_name.setText("" + AppApplication.baseInfo.PEOPLENAME);
                            self_rank.setText("第" + mQiandaoDetail.getData().getRanknum() + "名");
                            self_stepcount.setText(mQiandaoDetail.getData().getStepnum() + "步");
                            self_calulicount.setText("消耗" + mQiandaoDetail.getData().getBrun() + "卡路里");

                            // A missing figure for today's earned amount is shown as 0 coins, not
                            // as the text "null".
                            if (mQiandaoDetail.getData().getTodayreceivebill() != null) {
                                today_zhuanqu_money.setText("今日走路累计赚取" + mQiandaoDetail.getData().getTodayreceivebill() + "金");
                            } else {
                                today_zhuanqu_money.setText("今日走路累计赚取0金");

                            }
                            //防止服务器返回null
                            try {
                                if (mQiandaoDetail.getData().getFabulous() != null) {
                                    self_zancount.setText("" + mQiandaoDetail.getData().getFabulous().size());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            self_total_bill.setText("" + mQiandaoDetail.getData().getBalance());

                            // A status of "N" means yesterday's reward can be claimed. The button
                            // turns green, shows the amount, and isResister makes the next tap
                            // call lingqubill. Any other status gives a gray button. For example,
                            // a receivestepnum of 800 shows that yesterday's steps were too few,
                            // and 1000 or more shows that the reward was already claimed.
                            if (mQiandaoDetail.getData().getReceivestatus().equals("N")) {
                                isResister = true;
                                start_gold.setText("领取昨日" + mQiandaoDetail.getData().getReceivebill() + "金");
                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);

                            } else {
                                isResister = false;
                                if (mQiandaoDetail.getData().getReceivestepnum() < 1000) {
                                    start_gold.setText("昨日步数不足");
                                } else {
                                    start_gold.setText("已领取明日再来");
                                }
                                start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_lishtgray);
                            }
                            // An empty later page leaves mlistdata untouched.
                            if (mQiandaoDetail.getData().getRanking().size() > 0 || mQiandaoDetail.getPage() == 1) {
                                // Page 1 comes from a refresh or a tab switch, so it replaces the
                                // list; later pages append. For example, 20 loaded rows plus a
                                // page 2 with 10 rows gives 30.
                                if (mQiandaoDetail.getPage() == 1) {
                                    Log.d(TAG, mlistdata.size() + "下拉刷新");
                                    mlistdata.clear();
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());

                                } else {
                                    mlistdata.addAll(mQiandaoDetail.getData().getRanking());
                                    Log.d(TAG, mlistdata.size() + "加载更多");
                                }
                            }

                            // With no rows, the list and its header are hidden and the no-data
                            // text is shown.
                            if (mlistdata.size() == 0) {
                                list_paihang.setVisibility(View.GONE);
                                layout_ranking.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                list_paihang.setVisibility(View.VISIBLE);
                                layout_ranking.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);

                            }
                            // For example, a reply for page 1 makes the next load-more ask for
                            // page 2.
                            page = mQiandaoDetail.getPage() + 1;
                            // mlistdata is already updated at this point. The height is therefore
                            // measured from the new rows before the adapter is told to redraw.
                            setListViewHeightBasedOnChildren(list_paihang);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                        // 没有数据时继续按未注册处理
                    //未注册
                    case 1:
                        // Reached both from a "please register" reply and by fall-through from
                        // case 0. The button then offers registration, and isResister keeps its
                        // previous value.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        start_gold.setText("起步金币6.0金");
                        start_gold.setBackgroundResource(R.drawable.shape_button_rectangle_green);
                        break;
                    //未登录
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
     * Static, so the rows outlive this fragment instance and are shared with any other instance.
     * MyAdapter and dianzan both index into it by list position.
     */
    public static List<QiandaoDetail.DataBean.RankingBean> mlistdata = new ArrayList<>();
    private com.quavovik.zhukeyunfu.ui.widget.ListViewForScrollView list_paihang;

    /**
     * 网络请求返回数据。
     *
     * @param balance
     * @param brun
     * @param stepbalcance
     */
    private void getdatafrominternet(String date, int page, String balance, String brun, String stepbalcance) {
        // The view is never touched here. Every outcome is passed to handleMessage as a message
        // code, so view changes happen only on the Handler's thread.
        ProtocolUtils.getInstance().getqiandaodata(mContext, date, page, balance, brun, stepbalcance, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                Log.e(TAG, "getdatafrominternet:" + result);
                // The reply is classified by substring, not by a status field. The checks are not
                // exclusive, so a body containing more than one phrase sends more than one
                // message. A reply matching none only stops the refresh and load-more indicators.
                if (result.contains("成功")) {
                    // mQiandaoDetail is assigned before the message is sent, so handleMessage
                    // reads the new reply.
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(0);
                    issign = true;
                }
                if (result.contains("请先注册")) {
                    // The body is also parsed for the registration case, although case 1 only
                    // resets the indicators and the button.
                    mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                    mMyHandler.sendEmptyMessage(1);
                    issign = false;
                }
                if (result.contains("请先登录")) {
                    mMyHandler.sendEmptyMessage(2);
                }
                if (!result.contains("成功") && !result.contains("请先注册") && !result.contains("请先登录")) {
                    mMyHandler.sendEmptyMessage(2);
                }
                Log.d(TAG, result + "成功");
                return null;
            }

            @Override
            public Void onError(String result) {
                Log.d(TAG, result + "失败");
                // On failure only the indicators stop. The list, the own row and the button keep
                // their last values.
                mMyHandler.sendEmptyMessage(2);
                return null;
            }
        });
    }

    private void initTimelineViewDate() {
        mManager = CommandManager.getInstance(mContext);

        //同步数据
        if (AppApplication.isConnected) {
            Log.d(TAG, "同步数据了1");
            requestSyncData();
        }

        //读取今日的数据库数据
        new ReadDbTask().execute(System.currentTimeMillis());
    }

    private void requestSyncData() {
        if (clearedData) {
            return;
        }
        if (null == mManager) {
            return;
        }

        //同步时间。。。
        mManager.setTimeSync();
        Log.d(TAG, "同步数据了");
        // 604800000 ms is seven days (7 × 24 × 3600 × 1000). The stored last sync time is used,
        // but never earlier than seven days ago. For example, a value stored ten days ago becomes
        // now minus seven days, while one from two days ago is kept.
        lastSyncDataTime = SPUtils.getLong(mContext, "lastSyncdataTime", System.currentTimeMillis() - 604800000L);
        lastSyncDataTime = lastSyncDataTime > System.currentTimeMillis() - 604800000L ?
                lastSyncDataTime : System.currentTimeMillis() - 604800000L;
        Log.i(TAG, "onCreateView: " + DateUtils.getDayHourMinutes(mContext, lastSyncDataTime));
        //同步步数数据
        mManager.setSyncData(lastSyncDataTime);


        //同步睡眠数据
        long syncTime = SPUtils.getLong(mContext, SPUtils.SLEEP_START_TIME, System.currentTimeMillis() - 604800000L);

        syncTime = syncTime > System.currentTimeMillis() - 604800000L ?
                syncTime : System.currentTimeMillis() - 604800000L;
        Log.d(TAG, "同步时间：" + DateUtils.getDayHourMinutes(mContext, syncTime));

        //同步睡眠数据
        mManager.setSyncSleepData(syncTime);
        Log.e(TAG, "同步睡眠数据" + DateUtils.getDayHourMinutes(mContext, syncTime));
    }

    /**
     * step ends up as the count of the last model in list order, and calory as the largest calory
     * seen. For example, counts 100, 500, 300 with calories 5, 20, 10 give step 300 and calory 20.
     * Both paths send the current date and the page field, whatever tab asktime holds.
     */
    private void setData(List<DBModel> models, Long mTempTime) {
        Log.d("SignActivity", "回来了");
        if (models.size() != 0) {
            int calory = 0;//卡路里
            int step = 0;//步数
            for (DBModel model : models) {
                step = model.getStepCount();
                if (calory <= model.getCalory()) {
                    calory = model.getCalory();
                }
                Log.d("SignActivity", "哈哈3" + model.toString());
            }

            burnnumber = "" + calory;
            stepnumber = "" + step;
            today_step.setText("" + step);
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        } else {
            burnnumber = "0";
            stepnumber = "0";
            today_step.setText("0");
            getdatafrominternet(DateUtils.getCurTime2(), page, BLANCE, burnnumber, stepnumber);
        }

    }

    /**
     * 查询数据库中的数据
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {

        /**
         * Filled by doInBackground off the main thread and read by onPostExecute after it returns.
         */
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            Log.d(TAG, "哈哈1-" + params[0]);
            // 读取数据库
            models = DataUtilsManager.getDateOnDay(params[0], "stepCount", 0);
            for (DBModel m : models) {
                Log.d(TAG, "哈哈" + m.toString());
            }
            // Saved so that onPostExecute can check that the request was for today.
            mTempTime = params[0];
            return 0;
        }


        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread. It selects StepAndSleepModel rows with a non-zero step
            // count and times from one hour after today's start to twenty-five hours after it,
            // newest first.
            List<StepAndSleepModel> all = DataSupport.select("stepCount", "timeInMillis", "calory").
                    where("timeInMillis between ? and ?  and stepCount!=0", String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 1 * 60 * 60 * 1000), "" + (DateUtils.getStartTimeStampOfDay(new Date()) + 25 * 60 * 60 * 1000)).order("timeInMillis desc").find(StepAndSleepModel.class);
            if (all != null && all.size() != 0) {
                // Only when the newest row and the request time both fall on today is a copy of
                // that row added, with its time moved one hour later. Because it is appended last,
                // setData takes its step count as today's steps.
                if (DateUtils.isToday(all.get(0).getTimeInMillis()) && DateUtils.isToday(mTempTime)) {
                    if (all.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 1 * 60 * 60 * 1000 * 24) {
                        DBModel dbModel = new DBModel();
                        dbModel.setStepCount(all.get(0).getStepCount());
                        dbModel.setTimeInMillis(all.get(0).getTimeInMillis() + 1 * 60 * 60 * 1000);
                        dbModel.setCalory(all.get(0).getCalory());
                        models.add(dbModel);
                    }
                }
            }
            // Moves every model one hour earlier, including the appended copy, which so ends up at
            // the newest row's original time.
            for (DBModel m : models) {
                m.setTimeInMillis(m.getTimeInMillis()-1*60*60*1000);
            }

            setData(models, mTempTime);
            super.onPostExecute(result);
        }
    }

    private void initlistener() {
        // Highlights the today tab at start, matching the initial SELECT_PAIHANG of 1.
        mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
        // Each tab listener sets the highlight colours, SELECT_PAIHANG, BLANCE and asktime, then
        // asks for page 1, so the reply replaces the whole list.
        mToday_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mToday_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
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
        // This tab uses mode 4, the step key and the month date string. getView lays out mode 4
        // exactly like the other step tabs.
        mTomorrow_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTomorrow_paihang.setTextColor(getResources().getColor(R.color.biaoti));
                mToday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                mYesterday_paihang.setTextColor(getResources().getColor(R.color.textColor));
                month_paihang.setTextColor(getResources().getColor(R.color.textColor));
                SELECT_PAIHANG = 4;
                BLANCE = "stepnum";
                asktime = DateUtils.getCurMONTHWithZero();
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        // This tab uses mode 3 with the "balance" key and the month date string, which gives the
        // earnings layout in both the own row and the list.
        month_paihang.setOnClickListener(new View.OnClickListener() {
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
        // The button either claims yesterday's reward or registers, depending on isResister from
        // the last reply.
        start_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isResister) {
                    ProtocolUtils.getInstance().lingqubill(mContext, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            // The defaults cover a body that does not parse. If "success" parses
                            // as true but "message" is missing, success stays true and the default
                            // failure text is shown.
                            boolean success = false;
                            String message = "领取失败";
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                success = jsonObject.getBoolean("success");
                                message = jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (success) {
                                ToastUtils.showSafeToast(mContext, message);
                                // After a successful claim, page 1 is requested again so that the
                                // button and the balance show the new state.
                                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
                            } else {
                                ToastUtils.showSafeToast(mContext, message);
                            }
                            return null;
                        }

                        @Override
                        public Void onError(String errorContent) {
                            Log.d(TAG, errorContent + "失败");
                            return null;
                        }
                    });
                } else {
                    ProtocolUtils.getInstance().resisterbill(mContext, new ProtocolUtils.OnDataCallBackListener() {
                        @Override
                        public Void onSucces(String result) {
                            // Success is detected by substring. The reply is then handled as an
                            // ordinary ranking reply through message 0, which also resets
                            // isResister from the returned status.
                            if (result.contains("注册成功")) {
                                isResister = true;
                                mQiandaoDetail = mGson.fromJson(result, QiandaoDetail.class);
                                mMyHandler.sendEmptyMessage(0);
                                ToastUtils.showSafeToast(mContext, "注册成功");
                            }
                            return null;
                        }

                        @Override
                        public Void onError(String errorContent) {
                            return null;
                        }
                    });
                }
            }
        });
        // Pull-to-refresh always reloads page 1; load-more asks for the stored next page.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getdatafrominternet(asktime, 1, BLANCE, burnnumber, stepnumber);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getdatafrominternet(asktime, page, BLANCE, burnnumber, stepnumber);
            }
        });

        // Does the same as the month tab: it switches to the earnings ranking and highlights that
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

    private void initview(View inflate) {
        mToday_paihang = (TextView) inflate.findViewById(R.id.today_paihang);
        today_step = (TextView) inflate.findViewById(R.id.today_step);
        mYesterday_paihang = (TextView) inflate.findViewById(R.id.yesterday_paihang);
        mTomorrow_paihang = (TextView) inflate.findViewById(R.id.tomorrow_paihang);
        month_paihang = (TextView) inflate.findViewById(R.id.month_paihang);
        tv_nodata = (TextView) inflate.findViewById(R.id.tv_nodata);

        today_zhuanqu_money = (TextView) inflate.findViewById(R.id.today_zhuanqu_money);
        start_gold = (Button) inflate.findViewById(R.id.start_gold);
        zhuanqian_list = (Button) inflate.findViewById(R.id.zhuanqian_list);
        tv_yue = ((TextView) inflate.findViewById(R.id.tv_yue));
        self_name = (TextView) inflate.findViewById(R.id.self_name);
        self_rank = (TextView) inflate.findViewById(R.id.self_rank);
        self_stepcount = (TextView) inflate.findViewById(R.id.self_stepcount);
        self_calulicount = (TextView) inflate.findViewById(R.id.self_calulicount);
        self_zancount = (TextView) inflate.findViewById(R.id.self_zancount);
        self_total_bill = (TextView) inflate.findViewById(R.id.self_total_bill);
        self_zan_image = (ImageView) inflate.findViewById(R.id.self_zan_image);
        self_zhuanqian = (LinearLayout) inflate.findViewById(R.id.self_zhuanqian);
        layout_ranking = (LinearLayout) inflate.findViewById(R.id.layout_ranking);
        // Tapping the own-row heart scales it up to twice its size around its centre over 500 ms.
        // The like request is sent only when the animation ends.
        self_zan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Animation anim = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                view.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.e(TAG, "ranking:" + ranking + ",AppApplication.baseInfo.ID:" + AppApplication.baseInfo.ID +",fabulousid:"+ fabulousid);
                        // The row index for the stored 1-based ranking number is passed as the
                        // position argument. dianzan uses that argument as an index into mlistdata.
                        dianzan(ranking - 1, AppApplication.baseInfo.ID, fabulousid);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // The adapter reads the static mlistdata, so rows left from an earlier instance can show
        // before the first reply arrives.
        list_paihang = (ListViewForScrollView) inflate.findViewById(R.id.list_paihang);
        mAdapter = new MyAdapter(mContext);
        list_paihang.setAdapter(mAdapter);
        mRefreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);

    }

    /**
     * 输入评论内容
     *
     * @param view    待评论的TextView
     * @param comment 被回复的用户
     * @param postion 待评论的Item position
     */
    public void inputComment(View view, User comment, int postion) {
        // CommentFun handles the input. Committing a comment only redraws the adapter and does not
        // fetch the ranking again.
        CommentFun.inputComment(postion, getActivity(), list_paihang, view, comment,
                new CommentFun.InputCommentListener() {
                    @Override
                    public void onCommitComment() {
                        Log.d(TAG, "更新数据");
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * On a "点赞成功" reply, a like carrying the current user's name is added locally to the row at
     * position, without a refetch. A reply containing "重复" shows an already-liked toast, and any
     * other reply shows a failure toast.
     */
    private void dianzan(final int position, String accountid, String fabulousid) {
        //点赞数加1
        ProtocolUtils.getInstance().dianzan(mContext, accountid, fabulousid, new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                if (result.contains("点赞成功")) {
                    QiandaoDetail.DataBean.RankingBean.FabulousBean fabulousBean = new QiandaoDetail.DataBean.RankingBean.FabulousBean();
                    fabulousBean.peoplename = AppApplication.baseInfo.PEOPLENAME;
                    // A position outside mlistdata adds nothing to the list; a loaded row's like
                    // list must not be null.
                    if (position >= 0 && position < mlistdata.size()) {
                        mlistdata.get(position).getFabulous().add(fabulousBean);
                    }
                    // The row can gain a line of liker names, so the list height is measured again
                    // before redrawing.
                    setListViewHeightBasedOnChildren(list_paihang);
                    mAdapter.notifyDataSetChanged();
                } else if (result.contains("重复")) {
                    ToastUtils.showSafeToast(mContext, "您已经点过赞了");
                } else {
                    ToastUtils.showSafeToast(mContext, "点赞失败");
                }
                return null;
            }

            @Override
            public Void onError(String errorContent) {
                return null;
            }
        });
    }

    /**
     * 动态设置listView高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with unspecified specs. The
        // height is the sum of the rows plus one divider between each pair. For example, three
        // rows of 120 px with 2 px dividers give 360 + 4 = 364 px.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Renders the static mlistdata rows. getItem and getItemId both return the position, not the
     * row object.
     */
    class MyAdapter extends BaseAdapter {
        Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give a count of zero.
            if (mlistdata != null) {
                if (mlistdata.size() > 0) {
                    return mlistdata.size();
                }
                return 0;
            }
            return 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so no visibility
            // state carries over from an earlier row.
            final ViewHolder holder = new ViewHolder();
            View view = View.inflate(mContext, R.layout.listitem_signqiandao, null);
            holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
            holder.numbercount = (TextView) view.findViewById(R.id.numbercount);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.stepcount = (TextView) view.findViewById(R.id.stepcount);
            holder.calulicount = (TextView) view.findViewById(R.id.calulicount);
            holder.zancount = (TextView) view.findViewById(R.id.zancount);
            holder.toatalbill = (TextView) view.findViewById(R.id.total_bill);
            holder.zanimage = (ImageView) view.findViewById(R.id.zan_image);
            holder.zanheart = (ImageView) view.findViewById(R.id.zan_heart);
            holder.dianzan = (LinearLayout) view.findViewById(R.id.dianzan);
            holder.zhuanqian = (LinearLayout) view.findViewById(R.id.zhuanqian);
            holder.zanname = (TextView) view.findViewById(R.id.zan_name);
            holder.mCommentList = (LinearLayout) view.findViewById(R.id.comment_list);
            holder.mBtnInput = (TextView) view.findViewById(R.id.btn_input_comment);

            holder.mBtnInput.setOnClickListener(new MyTextviewListener(position));


            view.setTag(holder);
            // The first three positions show medal images in place of a number. Later positions
            // show position + 1; for example, position 4 shows "5".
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
                    holder.numbercount.setText("" + (position + 1));
                    break;
            }

            // Mode 3 shows only the balance and earnings block, and hides steps, calories, likes
            // and comments. Mode 4 and every other mode share the step layout.
            switch (SELECT_PAIHANG) {
                case 3:
                    //赚钱
                    holder.calulicount.setVisibility(View.GONE);
                    holder.zanimage.setVisibility(View.GONE);
                    holder.zancount.setVisibility(View.GONE);
                    holder.toatalbill.setVisibility(View.VISIBLE);
                    holder.stepcount.setVisibility(View.GONE);
                    Log.d(TAG, "显示赚钱排行榜");

                    //显示赚取
                    holder.zhuanqian.setVisibility(View.VISIBLE);
                    holder.mCommentList.setVisibility(View.GONE);
                    holder.mBtnInput.setVisibility(View.GONE);
                    holder.dianzan.setVisibility(View.GONE);
                    break;
                case 4:
                    //步数
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");

                    //隐藏赚取
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);

                    break;
                default:
                    //步数
                    holder.calulicount.setVisibility(View.VISIBLE);
                    holder.zanimage.setVisibility(View.VISIBLE);
                    holder.zancount.setVisibility(View.VISIBLE);
                    holder.toatalbill.setVisibility(View.GONE);
                    holder.stepcount.setVisibility(View.VISIBLE);
                    Log.d(TAG, "隐藏赚钱排行榜");

                    //隐藏赚取
                    holder.zhuanqian.setVisibility(View.GONE);
                    holder.mCommentList.setVisibility(View.VISIBLE);
                    holder.mBtnInput.setVisibility(View.VISIBLE);
                    holder.dianzan.setVisibility(View.VISIBLE);

                    break;
            }

            // Liker names are joined with "、". The suffix changes when there are more than two: A,
            // B, C gives "A、B、C等人觉得很赞", and A, B gives "A、B觉得很赞". With no likes the like block is
            // hidden and the count shows 0.
            if (mlistdata.get(position).getFabulous().size() > 0) {

                holder.zancount.setText("" + mlistdata.get(position).getFabulous().size());
                String zanlieborder = "";
                for (int i1 = 0; i1 < mlistdata.get(position).getFabulous().size(); i1++) {
                    if (i1 == mlistdata.get(position).getFabulous().size() - 1) {
                        if (mlistdata.get(position).getFabulous().size() > 2) {
                            zanlieborder = zanlieborder + mlistdata.get(position).getFabulous().get(i1).getPeoplename() + "等人觉得很赞";
                        } else {
                            zanlieborder = zanlieborder + mlistdata.get(position).getFabulous().get(i1).getPeoplename() + "觉得很赞";
                        }
                    } else {
                        zanlieborder = zanlieborder + mlistdata.get(position).getFabulous().get(i1).getPeoplename() + "、";
                    }
                }
                holder.zanname.setText(zanlieborder);
            } else {
                holder.dianzan.setVisibility(View.GONE);
                holder.zancount.setText("0");
            }


            holder.name.setText(mlistdata.get(position).getPeoplename());
            holder.stepcount.setText(mlistdata.get(position).getStepnum() + "步");
            holder.calulicount.setText("消耗" + mlistdata.get(position).getBrun() + "卡路里");

            holder.toatalbill.setText(mlistdata.get(position).getBalance() + "");


            // The listener keeps this row's position, which selects the row whose id and like
            // target are sent.
            holder.zanimage.setOnClickListener(new MyAdapterListener(position));

            //以前的评论
            ArrayList<Comment> comments = new ArrayList<>();
            if (mlistdata.get(position).getComment() != null) {
                for (int i = 0; i < mlistdata.get(position).getComment().size(); i++) {
                    if (mlistdata.get(position).getComment().get(i).peoplename2 != null) {
                        comments.add(new Comment(new User(mlistdata.get(position).getComment().get(i).getAccountid(), mlistdata.get(position).getComment().get(i).getPeoplename1()), mlistdata.get(position).getComment().get(i).getContent(), new User(mlistdata.get(position).getComment().get(i).getAccountidfabulous(), mlistdata.get(position).getComment().get(i).getPeoplename2())));
                    } else {
                        comments.add(new Comment(new User(mlistdata.get(position).getComment().get(i).getAccountid(), mlistdata.get(position).getComment().get(i).getPeoplename1()), mlistdata.get(position).getComment().get(i).getContent(), null));
                    }
                }
            }

            // Tapping a commenter, a receiver or a comment's content opens the input addressed to
            // that user. The tap is ignored when that user's mId matches sUser's.
            CommentFun.parseCommentList(mContext, comments, holder.mCommentList,
                    position, holder.mBtnInput, new CustomTagHandler(mContext,
                            new CustomTagHandler.OnCommentClickListener() {

                                @Override
                                public void onCommentatorClick(View v, User comment) {
                                    if (comment != null && comment.mId == sUser.mId) {
                                        return;
                                    }

                                    inputComment(v, comment, position);
                                }

                                @Override
                                public void onReceiverClick(View v, User receiver) {
                                    if (receiver != null && receiver.mId == sUser.mId) {
                                        return;
                                    }

                                    inputComment(v, receiver, position);
                                }

                                @Override
                                public void onContentClick(View v, User comment, User receiver) {
                                    if (comment != null && comment.mId == sUser.mId) {
                                        return;
                                    }

                                    inputComment(v, comment, position);
                                }

                            }));
            return view;
        }

        class ViewHolder {
            TextView numbercount;
            ImageView mImageView;
            TextView name;
            TextView stepcount;
            TextView calulicount;
            TextView zancount;
            ImageView zanimage, zanheart;
            LinearLayout dianzan;
            TextView toatalbill;
            LinearLayout zhuanqian;
            TextView zanname;
            TextView mBtnInput;
            LinearLayout mCommentList;
        }

        /**
         * Holds the position of the row whose heart was tapped.
         */
        class MyAdapterListener implements View.OnClickListener {
            private int position;

            public MyAdapterListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(final View view) {
                Animation anim = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                view.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The row's id and like target are read from mlistdata when the 500 ms
                        // animation ends, not at the moment of the tap.
                        dianzan(position, mlistdata.get(position).getId(), mlistdata.get(position).getFabulousid());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }


        /**
         * Opens the comment input with no target user, which makes a new comment on the row
         * instead of a reply.
         */
        class MyTextviewListener implements View.OnClickListener {
            private int position;

            public MyTextviewListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                inputComment(v, null, position);
            }
        }
    }


    /**
     * Builds one view per comment bean from the list given to it. getItem returns null and
     * getItemId returns 0 for every index.
     */
    class PingLunAdapter extends BaseAdapter {

        private List<QiandaoDetail.DataBean.RankingBean.CommentBean> mypinglun;
        private int listposition;

        public PingLunAdapter(List<QiandaoDetail.DataBean.RankingBean.CommentBean> comment, int position) {
            this.mypinglun = comment;
            this.listposition = position;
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = new ViewHolder();
            // Inflates with the fragment's mContext and creates a new view on every call, ignoring
            // the recycled view.
            View inflate = View.inflate(mContext, R.layout.list_item_pinglun, null);
            holder.pingluncontent = (TextView) inflate.findViewById(R.id.pingluncontent);
            holder.name1 = (TextView) inflate.findViewById(R.id.name1);
            holder.name2 = (TextView) inflate.findViewById(R.id.name2);
            holder.huifu = (TextView) inflate.findViewById(R.id.huifu);
            // The content is shown after a leading colon, following the first name.
            holder.pingluncontent.setText(":" + mypinglun.get(position).getContent());
            holder.name1.setText("" + mypinglun.get(position).getPeoplename1());
            if (mypinglun.get(position).getPeoplename2() != null) {
                if (mypinglun.get(position).getPeoplename2().length() == 0) {
                    holder.huifu.setVisibility(View.VISIBLE);
                    holder.name2.setText("" + mypinglun.get(position).getPeoplename2());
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
}
