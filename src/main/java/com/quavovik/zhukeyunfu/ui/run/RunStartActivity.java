/*
 * Plays a 3-2-1 countdown before a run, then opens the tracking map. A main-thread Handler drives
 * it with three message codes: 2 schedules the first tick, 0 shows and animates the next number
 * and schedules the next tick, and 1 shows GO! and moves on. The counter i is shared by the ticks
 * and the animation listener, which uses it to decide whether to chain the second animation.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

public class RunStartActivity extends WeikeBaseActivity {
    @Bind(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Bind(R.id.tv_countdown)
    TextView tv_countdown;

    private AnimationSet animationSet;
    private AnimationSet animationSet2;

    /**
     * Starts at 4 because each tick decrements before display, so the screen shows 3, 2, 1.
     */
    private int i = 4;

    private static final String TAG = "RunStartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(0xFFF39801);//设置状态栏颜色
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_start);
        ButterKnife.bind(this);
        init();
        setNumber();
    }

    private void setNumber() {
        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        tv_countdown.setTypeface(mFace);
    }

    private void init() {
        initTitleBar();

        animationSet = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.number);
        animationSet2 = (AnimationSet) AnimationUtils.loadAnimation(this,R.anim.number2);
        // The second animation waits 433 ms after it is started before it plays.
        animationSet2.setStartOffset(433);//设置动画延迟时间

        // The first number appears one second after this, since case 2 only schedules tick 0.
        handler.sendEmptyMessage(2);

    }


    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    tv_countdown.startAnimation(animationSet);
                    // The listener is set after startAnimation and reads i when the animation
                    // ends. By then the decrement below has run, so on the last tick i is 1 and
                    // the second animation is skipped.
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(i != 1){
                                tv_countdown.startAnimation(animationSet2);
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    tv_countdown.setText(""+(--i));
                    // Trace: the ticks showing 3 and 2 each schedule another tick, while the tick
                    // showing 1 schedules message 1 instead, which shows GO! a second later.
                    if(i>1){
                        sendEmptyMessageDelayed(0,1000);
                    }

                    if(i==1){
                        sendEmptyMessageDelayed(1,1000);

                    }

                    break;
                case 1:
                    tv_countdown.setText("GO!");

                    int mapSelect = SPUtils.getInt(RunStartActivity.this,"map_select");
                    Log.i("map",""+mapSelect);
                    // When map_select is 1, the screen stays on GO! and does not finish.
                    if(mapSelect != 1){
                        Intent intent = new Intent(RunStartActivity.this, MapActivity.class);
                        startActivity(intent);
                        RunStartActivity.this.finish();
                    }

                    break;

                case 2:
                    sendEmptyMessageDelayed(0,1000);
                    break;
            }
        }
    };

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setBackground(0xFFF39801);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.run);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks and the GO step keeps them from touching views or starting
        // MapActivity after the screen is destroyed.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
