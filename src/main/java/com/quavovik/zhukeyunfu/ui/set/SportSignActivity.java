/*
 * Shows a monthly sign-in calendar and lets the user sign in for today. onActivityStart binds and
 * finds the views, sizes the calendar, attaches listeners and creates the handler before
 * requesting the current month, because the request callback needs the Gson instance and the
 * handler. A qiandao2 response containing "成功" is parsed into mSportSignDetail and posted as
 * message 0. The handler then extracts signed days into mKuanggong, updates the three images, the
 * button background and the balance text, and passes the days to MyCalendar. The month arrows
 * change mYear and mMonth, reset the calendar and request that month again.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.SportSignDetail;
import com.quavovik.zhukeyunfu.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfu.ui.widget.view.MyCalendar;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.PopUpWindowUtils;
import com.quavovik.zhukeyunfu.utils.ToastUtils;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportSignActivity extends BaseActivity {
    private int mYear;
    private int mMonth;
    private ImageView mIma1;
    private ImageView mIma2;
    private ImageView mIma3;
    private Button qiandao;
    private int mDays1Month;
    private MyCalendar mCalendar;
    private LinearLayout choujiang;
    /**
     * Day numbers from the last loaded check detail list; rebuilt on each message 0 and read by
     * the calendar click listener to report whether a day was signed.
     */
    private List<Integer> mKuanggong=new ArrayList<>();
    private String TAG=SportSignActivity.class.getSimpleName();
    private Gson mGson;
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    /**
     * Latest parsed response; written in the request callback just before message 0 is sent, and
     * read by the handler.
     */
    private SportSignDetail mSportSignDetail;
    private List<Integer> mZaotui;
    private List<Integer> mChiDao;
    private List<Integer> mWeiQianDao;
    private List<Integer> mQiantui;
    private Handler mMyHandler;
    private TextView totalgold;


    /**
     * Order matters here. Views must be bound and found before initheight and initlistener use
     * them, and inithandler must run before initdata because the callback uses mGson and
     * mMyHandler.
     */
    @Override
    protected void onActivityStart() {
        ButterKnife.bind(this);
        initview();
        initheight();
        initlistener();
        inithandler();
        //请求签到数据
        initdata(DateUtils.getCurMONTHWithZero());
    }

    /**
     * s is a month key built the same way the month arrows build theirs, with a zero-padded month;
     * it is passed to qiandao2 as the month to load.
     */
    private void initdata(String s) {
        ProtocolUtils.getInstance().qiandao2(this,s,new ProtocolUtils.OnDataCallBackListener() {
            @Override
            public Void onSucces(String result) {
                // Responses without "成功" are dropped and errors are ignored, so the calendar keeps
                // its previous state in both cases.
                if (result.contains("成功")) {
                    mSportSignDetail = mGson.fromJson(result, SportSignDetail.class);
                    // The parsed detail is handed over through the handler so that view updates
                    // run on the handler's thread rather than the callback's.
                    mMyHandler.sendEmptyMessage(0);
                }
                return null;
            }

            @Override
            public Void onError(String err) {
                return null;
            }
        });
    }

    private void inithandler() {
        mGson=new Gson();
        // The no-argument Handler is bound to the looper of the thread that runs inithandler.
        mMyHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==0){
                    // Clearing first keeps days from a previously shown month out of this one; if
                    // getData() is null, the calendar receives an empty list.
                    mKuanggong.clear();
                    //读取mSportSignDetail的数据
                    if (mSportSignDetail.getData()!=null){
                        //只取签到的时间，
                        if (mSportSignDetail.getData().getCheckdetail().size()>0) {
                            for (int i = 0; i < mSportSignDetail.getData().getCheckdetail().size(); i++) {
                                // Characters 8 and 9 of checktime are parsed as the day of the
                                // month, so a yyyy-MM-dd value whose day part is "05" adds 5; a
                                // checktime shorter than ten characters makes substring throw.
                                mKuanggong.add(Integer.parseInt(mSportSignDetail.getData().getCheckdetail().get(i).getChecktime().substring(8, 10)));
                                Log.d(TAG,"转换时间"+ Integer.parseInt(mSportSignDetail.getData().getCheckdetail().get(i).getChecktime().substring(8, 10)));
                            }
                        }
                        //设置图片
                        switch (mSportSignDetail.getData().getCheckdaynum()){
                            //有0,1,2,3
                            case 0:
                                mIma1.setImageResource(R.drawable.ad1);
                                mIma2.setImageResource(R.drawable.ad2);
                                mIma3.setImageResource(R.drawable.ad3);
                                break;

                            case 1:
                                mIma1.setImageResource(R.drawable.adright);
                                mIma2.setImageResource(R.drawable.ad2);
                                mIma3.setImageResource(R.drawable.ad3);
                                break;

                            case 2:
                                mIma1.setImageResource(R.drawable.adright);
                                mIma2.setImageResource(R.drawable.adright);
                                mIma3.setImageResource(R.drawable.ad3);
                                break;

                            case 3:
                                mIma1.setImageResource(R.drawable.adright);
                                mIma2.setImageResource(R.drawable.adright);
                                mIma3.setImageResource(R.drawable.adright);
                                break;
                            default:
                                mIma1.setImageResource(R.drawable.ad1);
                                mIma2.setImageResource(R.drawable.ad2);
                                mIma3.setImageResource(R.drawable.ad3);
                                break;
                        }

                        //设置签到按钮
                        if (mSportSignDetail.getData().getCheckstatus().contains("N")){
                            qiandao.setBackgroundResource(R.drawable.shape_button_rectangle_qiandao);
                        }else{
                            qiandao.setBackgroundResource(R.drawable.shape_button_rectangle_weiqiandao);
                        }

                        //设置总勤币显示
                        if (mSportSignDetail.getData().getBalance()!=null){
                            // Concatenating with an empty string turns the balance into its text
                            // form, whatever its type.
                            totalgold.setText(""+mSportSignDetail.getData().getBalance());
                        }else{
                            totalgold.setText(mSportSignDetail.getData().getBalance()+" -  - ");
                        }



                    }

                    // Runs even when getData() was null, so the calendar is refreshed with
                    // whatever mKuanggong now holds.
                    mCalendar.setdata(mKuanggong,mQiantui,mZaotui,mChiDao,mWeiQianDao);
                }

                super.handleMessage(msg);
            }
        };
    }

    private void initlistener() {
        // y is the day number; it is looked up in mKuanggong, so the toast reflects the last
        // loaded response.
        mCalendar.setonXyClickListener(new MyCalendar.XyClickListener() {
            @Override
            public void onClickXYListener(int x, int y) {

                if (mKuanggong.contains(y)){
                    ToastUtils.showSafeToast(SportSignActivity.this, y + "日已签到");
                }else{
                    ToastUtils.showSafeToast(SportSignActivity.this, y + "日未签到");
                }
            }
        });
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a sign-in request, then reads success and message from the JSON reply. If
                // parsing fails, success stays false, and the toast shows whatever message was
                // read before the failure, possibly empty.
                ProtocolUtils.getInstance().qiandao(SportSignActivity.this, new ProtocolUtils.OnDataCallBackListener() {
                    @Override
                    public Void onSucces(String s) {
                        boolean success=false;
                        String message="";
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                          success= jsonObject.getBoolean("success");
                            message=jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (success){
                            ToastUtils.showSafeToast(SportSignActivity.this,message);
                            //刷新界面
                            initdata(DateUtils.getCurMONTHWithZero());

                        }else{
                            ToastUtils.showSafeToast(SportSignActivity.this,message);
                        }
                        return null;
                    }

                    @Override
                    public Void onError(String err) {
                        return null;
                    }
                });
            }
        });
        choujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showSafeToast(SportSignActivity.this,"暂时未开放");
            }
        });
    }

    private void initheight() {
        // Makes the calendar as wide as the screen and 7/8 as tall, using integer math; for
        // example, a width of 1080 gives a height of 945.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mCalendar.getLayoutParams();
        int width=display.getWidth();
        int height=display.getHeight();
        layoutParams.width= width;
        layoutParams.height=width*7/8;
        mCalendar.setLayoutParams(layoutParams);
    }

    private void initview() {
        final TextView date= (TextView) findViewById(R.id.date);
        mIma1= (ImageView) findViewById(R.id.image1);
        mIma2= (ImageView) findViewById(R.id.image2);
        mIma3= (ImageView) findViewById(R.id.image3);
         qiandao= (Button) findViewById(R.id.qiandao);
        totalgold= (TextView) findViewById(R.id.totalgold);
        mCommonTopBar.setUpImgOption(R.drawable.ic_action_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpWindowUtils.getinstance().showPopupWindowBelow(v,SportSignActivity.this);
            }
        });
        mCalendar= (MyCalendar) findViewById(R.id.myCalendar);
         choujiang= (LinearLayout) findViewById(R.id.choujiang);
        mYear = DateUtils.getYear();
        mMonth = DateUtils.getMonth();
        date.setText(mYear + "年" + mMonth + "月");
        mCalendar.setYear(mYear);
        mCalendar.setMonth(mMonth);
       // The day count comes from DateUtils for the displayed year and month, and is set before
       // updateview draws the calendar.
       mDays1Month= DateUtils.getDaysByYearMonth(mYear,mMonth);
        mCalendar.setTotalDays(mDays1Month);
        mCalendar.updateview();
        ImageView addmonth= (ImageView) findViewById(R.id.addMonth);
        addmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one month, wrapping 12 to 1 and incrementing the year, so December
                // of one year becomes January of the next.
                mMonth++;
                if (mMonth==13) {
                    mMonth = 1;
                    mYear++;
                }
                date.setText(mYear + "年" + mMonth + "月");
                mCalendar.setYear(mYear);
                mCalendar.setMonth(mMonth);
                // The selected index is reset to -1 whenever the month changes.
                mCalendar.setselectindex(-1);
                //刷新，重新请求数据
                initdata(mMonth > 9 ? mYear + "-" + mMonth : mYear + "-" + "0" + mMonth);
                mCalendar.setTotalDays(DateUtils.getDaysByYearMonth(mYear, mMonth));
                // The calendar shows null lists until the request answers and message 0 supplies
                // the new days.
                mCalendar.setdata(null,null,null,null,null);
            }
        });

        ImageView decremonth= (ImageView) findViewById(R.id.decreaseMonth);
        decremonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one month, wrapping 1 to 12 and decrementing the year, so January
                // becomes December of the previous year.
                mMonth--;
                if (mMonth==0) {
                    mMonth = 12;
                    mYear--;
                }
                date.setText(mYear + "年" + mMonth + "月");
                mCalendar.setYear(mYear);
                mCalendar.setMonth(mMonth);
                mCalendar.setselectindex(-1);
                //刷新
                //重新请求数据
                initdata(mMonth > 9 ? mYear + "-" + mMonth : mYear + "-" + "0" + mMonth);

                mCalendar.setTotalDays(DateUtils.getDaysByYearMonth(mYear, mMonth));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG for page analytics.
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
        // The layout whose views initview finds by id.
        return R.layout.activity_sport;
    }

    @Override
    protected String setToolBarTitle() {
        return "签到";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
