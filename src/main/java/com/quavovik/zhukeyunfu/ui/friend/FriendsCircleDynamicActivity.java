/*
 * Shows the same profile screen as FriendsCircleActivity: same layout, title, animations and
 * baseInfo fields, filled the same way in onActivityStart. The photo comes from the shared
 * imageLoader and the text views take name, sex and age, with age given a 岁 suffix. Umeng timing
 * runs from onResume to onPause.
 */
package com.quavovik.zhukeyunfu.ui.friend;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;
import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfu.ui.widget.view.StrokeTextView;
import com.umeng.analytics.MobclickAgent;

public class FriendsCircleDynamicActivity extends BaseActivity{
    private static final String TAG = "FriendsCircleActivity";
    CircleImageView iv_photo;
    StrokeTextView tv_friends_name;
    StrokeTextView tv_friends_sex;
    StrokeTextView tv_friends_age;
    String title = "好友圈";
    @Override
    protected void onActivityStart() {
        iv_photo = (CircleImageView) findViewById(R.id.imagehead);
        tv_friends_name = (StrokeTextView) findViewById(R.id.tv_friends_name);
        tv_friends_sex = (StrokeTextView) findViewById(R.id.tv_friends_sex);
        tv_friends_age = (StrokeTextView) findViewById(R.id.tv_friends_age);

        AppApplication.imageLoader.displayImage(
                Contances.Comm+AppApplication.baseInfo.IDPHOTOFILE,
                iv_photo, AppApplication.options);
        // Concatenating with an empty string turns each value into text, so a null shows as the
        // word null instead of throwing.
        tv_friends_name.setText(""+AppApplication.baseInfo.PEOPLENAME);
        tv_friends_sex.setText(""+AppApplication.baseInfo.SEXTEXT);
        tv_friends_age.setText(AppApplication.baseInfo.AGE+"岁");

    }

    @Override
    protected String setToolBarTitle() {
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page reports the page name FriendsCircleActivity, so its Umeng visits are counted
        // together with that activity's; onPageEnd must use the same name to close the timing.
        MobclickAgent.onPageStart("FriendsCircleActivity"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendsCircleActivity");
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
        return R.layout.activity_friends_circle;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
