/*
 * Shows attendance in two modes: a calendar mode, where a ViewPager of days is kept in step with
 * two indicator strips and each selected page fetches that day's record, and a list mode showing
 * the month's entries. Replies arrive in OkHttp callbacks, are parsed with Gson into shared fields
 * (mKaoQin, mKaoQinDay) and are handed to mMyHandler by code: 1 refreshes month totals and the
 * list, 2 loads day data into the pager, 3 only closes the loading dialog, 4 rebuilds the day
 * pages for a tapped list entry's month. onActivityStart must run initdata before initView, and
 * inithandler before any reply arrives. mDataList, mWeeklist and mTotallist are parallel, so one
 * page index addresses all three.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.adapter.KaoQinPagerAdapter;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.Attendances;
import com.quavovik.zhukeyunfu.bean.KaoQin;
import com.quavovik.zhukeyunfu.bean.KaoQinDay;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;
import com.quavovik.zhukeyunfu.utils.DateUtils;
import com.quavovik.zhukeyunfu.utils.IsInternet;
import com.quavovik.zhukeyunfu.utils.LoadingDialog;
import com.quavovik.zhukeyunfu.utils.WindowUtils;
import com.google.gson.Gson;
import com.het.comres.widget.CommonTopBar;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Request;

public class KaoqinActivity extends BaseActivity  {
    private static final String TAG = "KaoqinActivity";
    private ArrayList<Attendances> data = new ArrayList<Attendances>();
    /**
     * Two-digit day-of-month label per pager page, for example "05"; the second indicator strip
     * shows these and the pager adapter is built from this list.
     */
    private List<String> mDataList;
    /**
     * Weekday label per page, computed by DateUtils.calWeek; the first indicator strip shows
     * these.
     */
    private List<String> mWeeklist;
    /**
     * Full date string per page; onPageSelected slices it at offsets 0-4, 5-7 and 8-10, so every
     * entry must begin with a zero-padded year-month-day.
     */
    private List<String> mTotallist;
    private KaoQinPagerAdapter mExamplePagerAdapter;
    private ViewPager mViewPager;
    private LinearLayout mList_mode;
    private LinearLayout mCalendar_mode;
    private TextView chuqinday;
    private TextView chuqinhour;
    private TextView nextmonth;
    private TextView lastmonth;
    private ListView lv_salarycheck;
    private Myadapter mMyAdapter;
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onActivityStart; it is null
     * before that, so bind must come before initView.
     */
    @Bind(R.id.common_top_bar)CommonTopBar mCommonTopBar;
    /**
     * Weekday strip navigator; handler case 4 calls notifyDataSetChanged on it after the page
     * lists are rebuilt, so the strip matches the new page count.
     */
    CommonNavigator commonNavigator1;
    /**
     * Day-number strip navigator, refreshed together with commonNavigator1.
     */
    CommonNavigator commonNavigator8;
    /**
     * Created in inithandler with the no-argument Handler constructor, so it runs messages on the
     * looper of the thread that calls inithandler; network callbacks only post codes here.
     */
    private Handler mMyHandler;
    private LoadingDialog mDialog;
    private Gson mGson;
    /**
     * Latest parsed month reply; written in the month request callback and read by handler case 1.
     */
    private KaoQin mKaoQin;
    /**
     * Month entries shown in list mode; null until the first successful month reply, which
     * Myadapter.getCount treats as an empty list.
     */
    private List<KaoQin.DataBean.ListBean> mAccendDays;
    private ListView mList_month_kaoqin;
    /**
     * Latest parsed day reply; written in the day request callback and passed to the pager adapter
     * by handler case 2.
     */
    private KaoQinDay mKaoQinDay;
    /**
     * Kept so handler case 4 can put back the calendar icon and its click action after that click
     * hid the icon.
     */
    private View.OnClickListener mCalendarClick;

    /**
     * Requests one day's attendance for the date text s, posting the account id and session id. A
     * reply that contains the success word posts code 2; any other reply posts code 3; an IO
     * failure only closes the dialog. With no network a toast is shown and no dialog is opened.
     */
    private void initinternetday(String s) {
        Log.d(TAG,"请求时间日"+s);
        if (IsInternet.isNetworkAvalible(this)) {
            showdialog();
            String url = Contances.Comm + Contances.ATTENDANCEDAY;
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("times", s);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.getInstance().postAsync(this, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    mGson = new Gson();
                    Log.d(TAG, result);
                    // Success is a substring test on the raw body, not a parsed status field, so
                    // any body containing the word counts as success and is parsed as KaoQinDay.
                    if (result.contains("成功")) {
                        dismissdialog();
                        mKaoQinDay = mGson.fromJson(result, KaoQinDay.class);
                        Message message = new Message();
                        // Code 2 makes the handler hand mKaoQinDay to the pager adapter and redraw
                        // it.
                        message.what = 2;
                        mMyHandler.sendMessage(message);
                    } else {
                        //失败了
                        Message message = new Message();
                        // Code 3 only closes the loading dialog opened by showdialog.
                        message.what = 3;
                        mMyHandler.sendMessage(message);
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the handler that turns each reply code into UI work; each case reads a shared field
     * that the posting callback wrote just before posting.
     */
    private void inithandler() {
        mMyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //更新数据
                        chuqinhour.setText(mKaoQin.getData().getWorkhours()+"");
                        chuqinday.setText(mKaoQin.getData().getAttendanceDay()+"");
                        // The list reference is replaced before notifyDataSetChanged, so
                        // Myadapter.getCount sees the new month's size.
                        mAccendDays = mKaoQin.getData().getList();
                        //刷新数据
                        mExamplePagerAdapter.notifyDataSetChanged();
                        mMyAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        //更新日数据适配器
                        mExamplePagerAdapter.setdata(mKaoQinDay.getData());
                        Log.d(TAG,"日数据更新了");
                        dismissdialog();
                        mExamplePagerAdapter.notifyDataSetChanged();
                        mExamplePagerAdapter.refreshview();
                        break;
                    case 3:
                        dismissdialog();
                        break;
                    case 4:
                        //点击某一月更新日期
                        String datetime_month = msg.getData().getString("time");
                        Log.d(TAG, "点击某一月获取的时间" + datetime_month);
                        // The split must yield year, month and day parts; the day part, split[2],
                        // picks the page further down.
                        String[] split = datetime_month.split("-");
                        //更新标题
                        timetitle.setText(split[0] + "年" + split[1] + "月");
                        mCommonTopBar.setTitle(split[0] + "年" + split[1] + "月");
                        // Restores the calendar icon that the calendar click hid, reusing the
                        // stored listener.
                        mCommonTopBar.setUpImgOption(R.mipmap.calendar, mCalendarClick);
                        //更新View隐藏listview显示
                        //更新日期
                        mCalendar_mode.startAnimation(mAnimationSet1);
                        mList_mode.startAnimation(mAnimationSet4);
                        mCalendar_mode.setVisibility(View.VISIBLE);
                        islist = true;
                        //通过date获取数据刷新界面
                        List<String> list = new ArrayList<String>();
                        List<String> list_total = new ArrayList<String>();
                        List<String> list_week = new ArrayList<String>();
                        // One page per day of the chosen month; for a 30-day month the loop builds
                        // labels 01 to 30 and matching full dates and weekdays.
                        int length = DateUtils.getDaysByYearMonth(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                        Log.e(TAG,"length"+length);
                        for (int i = 1; i <= length; i++) {
                            String str_date = "";
                            // Zero-pads days 1 to 9, so labels stay two digits and every
                            // mTotallist entry keeps the fixed offsets onPageSelected slices.
                            if (i <= 9) {
                                str_date = "0" + i;
                            } else {
                                str_date = "" + i;
                            }
                            list.add("" + str_date);
                            Log.d(TAG, "添加数据到临时集合" + Integer.parseInt(split[0]) + "-" + Integer.parseInt(split[1]) + "-" + str_date);
                            list_total.add(split[0] + "-" + split[1] + "-" + str_date);
                            list_week.add(DateUtils.calWeek(Integer.parseInt(split[0]),Integer.parseInt(split[1]),i));
                        }
                        // The lists are cleared and refilled in place rather than reassigned; the
                        // navigator adapters read these fields on each call and report the new
                        // sizes.
                        mDataList.clear();
                        mWeeklist.clear();
                        mTotallist.clear();
                        mDataList.addAll(list);
                        mWeeklist.addAll(list_week);
                        mTotallist.addAll(list_total);
                        mExamplePagerAdapter.notifyDataSetChanged();
                        commonNavigator1.notifyDataSetChanged();
                        commonNavigator8.notifyDataSetChanged();
                        Log.d(TAG,Integer.parseInt(split[2])-1+"计算结果");
                        // Pages are zero-based, so day 15 selects page 14. If the page changes,
                        // ViewPager also calls onPageSelected, which requests that page's day.
                        mViewPager.setCurrentItem(Integer.parseInt(split[2])-1);
                        //记录年月
                        yearMonthDay = datetime_month.substring(0, 7);
                        //获取该日数据
                        initinternetday(datetime_month);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Row adapter for list mode, backed by mAccendDays; each getView call inflates a new row and
     * fills it from the entry at that position.
     */
    class Myadapter extends BaseAdapter {
        Context context;

        public Myadapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView can be attached before any month
            // reply arrives.
            if (mAccendDays!=null){
                return   mAccendDays.size();
            }else{
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // Item clicks read mAccendDays directly, so nothing uses the null returned here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHonder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listitem_month_kaoqin, null);
            viewHonder.tv_company = (TextView) convertView.findViewById(R.id.list_kaoqin_conpany_item);
            viewHonder.tv_name2 = (TextView) convertView.findViewById(R.id.list_kaoqin_name2_item);
            viewHonder.tv_time = (TextView) convertView.findViewById(R.id.list_kaoqin_time_item);
            viewHonder.tv_hour = (TextView) convertView.findViewById(R.id.list_kaoqin_workhour_item);
            viewHonder.tv_name = (TextView) convertView.findViewById(R.id.list_kaoqin_name_item);
            viewHonder.im_ischuqin = (ImageView)convertView.findViewById(R.id.list_kaoqin_ischuqin);
            convertView.setTag(viewHonder);
            //赋值
            if  (  mAccendDays.get(position).getSYS_COMPANY_CODE()==null){
                viewHonder.tv_company.setText("公司：无数据");
            }else{
                viewHonder.tv_company.setText("公司："+mAccendDays.get(position).getSYS_COMPANY_CODE());
            }

            viewHonder.tv_name.setText(mAccendDays.get(position).getPEOPLENAME()+"");
            viewHonder.tv_time.setText(mAccendDays.get(position).getWorkdate()+"");

            // Missing work hours are shown as 0.
            if (mAccendDays.get(position).getWORKHOURS()==null){
                viewHonder.tv_hour.setText("0");
            }
            else{
                viewHonder.tv_hour.setText(mAccendDays.get(position).getWORKHOURS()+"");
            }
            viewHonder.tv_name2.setText(mAccendDays.get(position).getPEOPLENAME()+"");
            // A flag containing Y gets the check icon; any other flag gets the cross icon.
            if (mAccendDays.get(position).getATTENDANCEFLAG().contains("Y")){
                viewHonder.im_ischuqin.setImageResource(R.drawable.gou);
            }else{
                viewHonder.im_ischuqin.setImageResource(R.drawable.cha);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_company;
            TextView tv_name2;
            TextView tv_time;
            TextView tv_hour;
            TextView tv_name;
            ImageView im_ischuqin;
        }
    }

    /**
     * Set 1 slides the calendar in, 2 slides it out, 3 slides the list in, 4 slides it out; the
     * listeners of sets 2 and 4 hide the view when it ends.
     */
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    private AnimationSet mAnimationSet4;
    int DayOfMonth = DateUtils.getDayOfMonth();
    /**
     * Wires the date picker, the page-change listener and the previous and next month buttons. It
     * reads year, month and the views, so it runs last in onActivityStart.
     */
    private void initlistener() {
        mSele_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog takes a zero-based month, while the month field is one-based, hence
                // month - 1.
                DatePickerDialog mDatePicker = new DatePickerDialog(KaoqinActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month - 1, DateUtils.getDay());
                // Reaches into the picker's child views by position and hides the third child of
                // its inner layout; this depends on the holo picker's view layout.
                ViewGroup rootView1 = (ViewGroup) mDatePicker.getDatePicker().getChildAt(0);
                ViewGroup rootView2 = (ViewGroup) rootView1.getChildAt(0);
                View child = rootView2.getChildAt(2);
                child.setVisibility(View.GONE);
                mDatePicker.show();
            }
        });
        //mViewPager监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "界面被选中了" + position);
                // The page index addresses mTotallist, so this list must be at least as long as
                // the pager's page count.
                String s2 = mTotallist.get(position);
                //刷新
                Log.d(TAG, "页面被选中了未处理的时间" + s2);
                // Fixed slices of a year-month-day string: characters 0-4 are the year, 5-7 the
                // month and 8-10 the day.
                String substring = s2.substring(0, 4);
                String substring1 = s2.substring(5, 7);
                String substring2 = s2.substring(8, 10);
                // Clears the adapter's shown data before the new day's reply arrives as code 2.
                mExamplePagerAdapter.refreshdata();
                //刷新界面的日期数据
                timetitle.setText(substring + "年" + substring1 + "月");
                mCommonTopBar.setTitle(substring + "年" + substring1 + "月");
                //获取该日数据
                initinternetday(substring+"-"+substring1+"-"+substring2);
                Log.d(TAG, "日期" + substring + "-" + substring1 + "-" + substring2);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        nextmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过获取某日返回年月
                String backtime = DateUtils.getSomeMONTH(year, month - 1, 1);
                String[] spilits = backtime.split("-");
                year = Integer.parseInt(spilits[0]);
                month = Integer.parseInt(spilits[1]);
                // The int month prints without padding, so March shows as 3 here, while handler
                // case 4 prints 03.
                timetitle.setText(year + "年" + month + "月");
                mCommonTopBar.setTitle(year + "年" + month + "月");
                //网络获取数据
                initinternetmonth(backtime);
            }
        });
        lastmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过获取某日返回年月
                String backtime = DateUtils.getSomeMONTH(year, month - 1, -1);
                String[] spilits = backtime.split("-");
                year = Integer.parseInt(spilits[0]);
                month = Integer.parseInt(spilits[1]);
                timetitle.setText(year + "年" + month + "月");
                mCommonTopBar.setTitle(year + "年" + month + "月");
                //网络获取数据
                initinternetmonth(backtime);
            }
        });
    }

    /**
     * Builds the default page lists: offsets -60 to 0 give 61 days ending today, and 1 to 7 add
     * the next 7 days. That makes 68 pages with today at index 60, the page initView selects.
     */
    private void initdata() {
        mDataList = new ArrayList<String>();
        mWeeklist = new ArrayList<String>();
        mTotallist = new ArrayList<String>();
        DateUtils.getDayOfMonth();
        for (int i = -60; i <= 0; i++) {
            String someDaywithoutseconds = DateUtils.getSomeDaywithoutseconds(i);
            // Slices year, month and day at fixed offsets to feed calWeek, so
            // getSomeDaywithoutseconds must return a zero-padded year-month-day.
            String substring = someDaywithoutseconds.substring(0, 4);
            String substring1 = someDaywithoutseconds.substring(5, 7);
            String substring2 = someDaywithoutseconds.substring(8, 10);
            String week = DateUtils.calWeek(Integer.parseInt(substring),Integer.parseInt(substring1), Integer.parseInt(substring2));
            mTotallist.add(someDaywithoutseconds);
            mDataList.add(substring2);
            mWeeklist.add(week);
            Log.d(TAG, "千面30天  " + someDaywithoutseconds);
        }
        for (int i = 1; i <= 7; i++) {
            String someDaywithoutseconds = DateUtils.getSomeDaywithoutseconds(i);
            Log.d(TAG, "后7天  " + someDaywithoutseconds);
            String substring = someDaywithoutseconds.substring(0, 4);
            String substring1 = someDaywithoutseconds.substring(5, 7);
            String substring2 = someDaywithoutseconds.substring(8, 10);
            String week = DateUtils.calWeek(Integer.parseInt(substring),Integer.parseInt(substring1), Integer.parseInt(substring2));
            Log.d(TAG,Integer.parseInt(substring)+"  "+Integer.parseInt(substring1)+" "+Integer.parseInt(substring2));
            mTotallist.add(someDaywithoutseconds);
            mDataList.add(substring2);
            mWeeklist.add(week);
            Log.d(TAG, "周几 " + week);
        }
        // The pager adapter is created here from mDataList, so initView, which attaches it to the
        // pager, must run after initdata.
        mExamplePagerAdapter = new KaoQinPagerAdapter(mDataList, this);

    }


    /**
     * Handles a date picked in the dialog: stores the picked year and the one-based month, updates
     * both titles and requests that month. The picked day is not used.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            KaoqinActivity.this.year = year;
            KaoqinActivity.this.month = monthOfYear + 1;
            Log.d(TAG, year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            timetitle.setText(year + "年" + (monthOfYear + 1) + "月");
            mCommonTopBar.setTitle(year + "年" + (monthOfYear + 1) + "月");
            //进行网络请求
            String month = (monthOfYear + 1)>9?(monthOfYear + 1)+"":"0"+(monthOfYear + 1);
            initinternetmonth(year + "-" +month);

        }
    };
    private boolean islist = true;
    private TextView timetitle;
    private LinearLayout mSele_time;
    /**
     * One-based month shown in the titles and used by the month buttons and the date dialog.
     */
    private int month;
    private int year;

    /**
     * Finds the views and attaches the pager adapter, the indicators, the list adapter and the
     * click handlers. It needs mExamplePagerAdapter from initdata and mCommonTopBar from
     * ButterKnife.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //将适配器放入界面
        mViewPager.setAdapter(mExamplePagerAdapter);
        // ViewPager treats any limit below 1 as its default of 1.
        mViewPager.setOffscreenPageLimit(0);
        mList_mode = (LinearLayout) findViewById(R.id.mList_mode);
        mCalendar_mode = (LinearLayout) findViewById(R.id.mCalendar_mode);
        mCalendar_mode = (LinearLayout) findViewById(R.id.mCalendar_mode);
        mList_month_kaoqin = (ListView) findViewById(R.id.list_month_kaoqin);
        //初始化日期为当前日期
        timetitle = (TextView) findViewById(R.id.time);
        // The initial title uses the current year and month from DateUtils.
        timetitle.setText(DateUtils.getYear() + "年" + DateUtils.getMonth() + "月");
        mCommonTopBar.setTitle(DateUtils.getYear() + "年" + DateUtils.getMonth() + "月");
        mSele_time = (LinearLayout) findViewById(R.id.select_dialog_time);
        chuqinday = (TextView) findViewById(R.id.chuqinday);
        chuqinhour = (TextView) findViewById(R.id.chuqinhour);
        nextmonth = (TextView) findViewById(R.id.nextmonth);
        lastmonth = (TextView) findViewById(R.id.lastmonth);
        // Both strips bind to the same mViewPager, so swiping or tapping either one moves both
        // strips and the pager together.
        initMagicIndicator1();
        initMagicIndicator8();
        Log.d(TAG, DateUtils.getDay() + "获取哪一天");
        // Index 60 is today in the 68-page list built by initdata.
        mViewPager.setCurrentItem(60);
        //自定义适配器
        mMyAdapter = new Myadapter(this);
        mList_month_kaoqin.setAdapter(mMyAdapter);
        // The listener is stored in mCalendarClick as it is passed in, so handler case 4 can
        // reinstall it. A click hides the icon, slides the calendar out (set 2 then hides it) and
        // slides the list in.
        mCommonTopBar.setUpImgOption(R.mipmap.calendar, mCalendarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonTopBar.setGoneImgOption();
                //隐藏日历显示listview
                mCalendar_mode.startAnimation(mAnimationSet2);
                mList_mode.startAnimation(mAnimationSet3);
                mList_mode.setVisibility(View.VISIBLE);
            }
        });
        mList_month_kaoqin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                Bundle data = new Bundle();
                // Sends the first ten characters of the entry's workdate, the year-month-day part,
                // to handler case 4, so every workdate must be at least ten characters long.
                data.putString("time", mAccendDays.get(position).getWorkdate().substring(0, 10));
                msg.setData(data);
                msg.what = 4;
                mMyHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 第一个指示器
     */
    private void initMagicIndicator1() {
        // Weekday strip above the pager; it uses the same background color as the day strip.
        MagicIndicator mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#FF5487FC"));
        //居中
        commonNavigator1 = new CommonNavigator(this);
        commonNavigator1.setScrollPivotX(0.44f);
        commonNavigator1.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero titles, so the navigator can ask for its count safely.
                return mWeeklist == null ? 0 : mWeeklist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView mSimplePagerTitleView = new SimplePagerTitleView(context);
                //计算每个空间的宽度
                int width = (WindowUtils.screenWidth(KaoqinActivity.this)) / 7;
                mSimplePagerTitleView.setWidth(width);
                mSimplePagerTitleView.setText(mWeeklist.get(index));
                mSimplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                mSimplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                mSimplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and ViewPagerHelper moves the strips to
                        // match.
                        mViewPager.setCurrentItem(index);
                        Log.d(TAG, "点击了" + index);
                    }
                });
                return mSimplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                return indicator;
            }
        });
        //设置指示器
        mMagicIndicator.setNavigator(commonNavigator1);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    /**
     * 第二个指示器
     */
    private void initMagicIndicator8() {
        // Day-number strip. Its white fill indicator with the blue selected text marks the chosen
        // day.
        MagicIndicator mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator8);
        mMagicIndicator.setBackgroundColor(Color.parseColor("#FF5487FC"));
        commonNavigator8 = new CommonNavigator(this);
        commonNavigator8.setScrollPivotX(0.44f);
        commonNavigator8.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Page count follows mDataList, which handler case 4 refills for a new month.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView mSimplePagerTitleView = new SimplePagerTitleView(context);
                //计算每个空间的宽度
                int width = (WindowUtils.screenWidth(KaoqinActivity.this)) / 7;
                mSimplePagerTitleView.setWidth(width);
                mSimplePagerTitleView.setText(mDataList.get(index));
                mSimplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                // The selected title uses the background blue, so it shows against the white fill
                // of the indicator.
                mSimplePagerTitleView.setSelectedColor(Color.parseColor("#FF5487FC"));
                mSimplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                        Log.d(TAG, "点击了" + index);
                    }
                });
                return mSimplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator8);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Year and month part of the day being viewed, set at start and by handler case 4.
     */
    String yearMonthDay;

    @Override
    protected void onActivityStart() {
        ButterKnife.bind(this);
        initdata();
        initView();
        initanimator();
        inithandler();

        year = DateUtils.getYear();
        month = DateUtils.getMonth();

        // The month request uses the zero-padded month, while the month field just above holds it
        // unpadded.
        initinternetmonth(DateUtils.getYear()+"-"+DateUtils.getMonthwithzero());
        yearMonthDay = DateUtils.getCurTime2().substring(0, 7);
        // Two day requests are started, from getCurDay2 and from getCurTime2. Each successful
        // reply posts code 2, so whichever arrives last fills the pager.
        initinternetday(DateUtils.getCurDay2());
        Log.d(TAG,DateUtils.getCurDay2()+"初始化请求数据日期");
        initinternetday(DateUtils.getCurTime2());
        initlistener();
    }



    /**
     * Requests one month's attendance for yearmonth; a reply that contains the success word is
     * parsed into mKaoQin and posts code 1, any other reply posts code 3, and an IO failure only
     * closes the dialog. With no network a toast is shown instead.
     */
    private void initinternetmonth(String yearmonth) {
        Log.d(TAG, "月请求时间" + yearmonth);
        if (IsInternet.isNetworkAvalible(this)) {
            String url = Contances.Comm + Contances.ATTENDANCE;
            showdialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountid", AppApplication.baseInfo.ID);
            map.put("mouth", yearmonth);
            map.put("sessionid", AppApplication.baseInfo.sessionid + "");
            OkHttp.getInstance().postAsync(this, url, map, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    dismissdialog();
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);
                    mGson = new Gson();
                    // If the reply lacks the success word, handler message 3 closes the loading
                    // dialog.
                    if (result.contains("成功")) {
                        mKaoQin = mGson.fromJson(result, KaoQin.class);
                        Message msg = new Message();
                        msg.what = 1;
                        mMyHandler.sendMessage(msg);
                        // The dialog closes right after code 1 is posted; case 1 itself does not
                        // close it.
                        dismissdialog();
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        mMyHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the loading dialog once and reuses it, so overlapping requests share one dialog, and
     * the first request to finish closes it for all of them.
     */
    private void showdialog() {
        Log.d(TAG,"显示dialog");
        if(mDialog==null){
            mDialog = new LoadingDialog(this, "正在刷新数据...");
        }
        mDialog.show();
    }

    private void dismissdialog() {
        Log.d(TAG,"关闭dialog");
                // The null check lets failure callbacks call this even if showdialog never ran.
                if (mDialog != null ) {
                    mDialog.close();
                }

    }

    /**
     * Loads the four slide animations and casts each to AnimationSet, so each anim resource must
     * have a set as its root element.
     */
    private void initanimator() {
        mAnimationSet1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        mAnimationSet2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        mAnimationSet3 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        mAnimationSet4 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

        mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set 1's end only logs the current year-month.
                Log.d(TAG, DateUtils.getYear() + "-" + DateUtils.getMonthwithzero());

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the calendar once it has slid out, leaving only the list.
                mCalendar_mode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the list once it has slid out, leaving only the calendar.
                mList_mode.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return DateUtils.getYear() + "年" + DateUtils.getMonth() + "月";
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
        return R.layout.activity_kaoqin;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under TAG; onPause ends it under the same name, so the two calls
        // stay paired.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
