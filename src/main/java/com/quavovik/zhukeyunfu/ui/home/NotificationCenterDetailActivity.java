/*
 * Shows one notification passed in by the list screen. onActivityStart reads the time, title and
 * description extras from the starting intent, then writes the title and description into one text
 * view and the time into another.
 */
package com.quavovik.zhukeyunfu.ui.home;

import android.content.Intent;
import android.widget.TextView;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.bean.NotificationMessage;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 通知中心详情
 */
public class NotificationCenterDetailActivity extends BaseActivity {

    private Gson mGson;
    private NotificationMessage mNotificationMessage;
    private String mTime;
    private String mDesc;
    private String mTitle;
    private String[] data2 ={"尊敬的亲：马上双十一啦，为了回馈亲对我们的支持特推出亲情活动：双十一本店全场5折，满1000元包邮；凡在本店购物的亲即可参加抽奖，有机会获取话费、苹果5手机哦~折扣多多，幸运多多，期盼亲的光顾！ 【xx旗舰店】","奉天承运，天猫诏曰：一年一度的双十一盛会即将来到，本店奉旨举行回报大会：全场5折！满1000包邮！！话费抽奖！！！苹果5抽奖！！！！特此给我们的贵宾发送邀请函。欢迎届时光临。 【xx旗舰店】"};
    @Override
    protected int setLayout() {
        return R.layout.notification_center_detail;
    }

    @Override
    protected String setToolBarTitle() {
        return "通知详情";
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

    private String TAG="NotificationCenterDetailActivity";

    @Override
    protected void onActivityStart() {
        Intent mIntent = getIntent();

        // These keys match the ones the list screen puts on its intent; an extra that is absent
        // comes back as null.
        mTime=mIntent.getStringExtra("time");
        mDesc=mIntent.getStringExtra("desc");
        mTitle=mIntent.getStringExtra("title");

        initview();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the superclass runs, so a new intent delivered to a running instance changes
        // neither the fields nor the text shown.
        super.onNewIntent(intent);
    }

    private void initview() {
        TextView notification_detail=(TextView)findViewById(R.id.notification_detail);
        TextView notification_time=(TextView)findViewById(R.id.notification_time);
        // Title and description are joined with no separator; by Java string concatenation, a null
        // part appears as the text null.
        notification_detail.setText(mTitle+mDesc);
        notification_time.setText(mTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics under TAG, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
