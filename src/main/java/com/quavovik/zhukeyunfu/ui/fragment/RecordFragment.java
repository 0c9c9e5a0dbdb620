/*
 * Drives a run-recording screen that shows elapsed time, distance, speed and a five-dot GPS
 * strength bar, with a hold-to-pause control that swaps in complete and continue buttons. While
 * flag is true, a background thread posts UPDATE_TIMING to the main-thread handler once a second.
 * The handler turns startTime into elapsed time and stores it in the static endTime and in the
 * string time. Holding the pause view starts a second thread that feeds progress to the handler.
 * At 100 the handler stops timing, saves lastEndTime and reveals the buttons, and continue
 * restarts timing from that saved offset. Distance, GPS and device events arrive through EventBus.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavovik.zhukeyunfu.AppApplication;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseFragment;
import com.quavovik.zhukeyunfu.manager.CommandManager;
import com.quavovik.zhukeyunfu.model.event.BaseEvent;
import com.quavovik.zhukeyunfu.ui.run.MapActivity;
import com.quavovik.zhukeyunfu.ui.widget.view.SemicircleView;
import com.quavovik.zhukeyunfu.utils.SPUtils;
import com.quavovik.zhukeyunfu.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

public class RecordFragment extends BaseFragment implements View.OnTouchListener {
    @Bind(R.id.ll_point)
    LinearLayout ll_point;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_speed)
    TextView tv_speed;
    @Bind(R.id.rl_pause)
    RelativeLayout rl_pause;
    @Bind(R.id.tv_pause)
    TextView tv_pause;
    @Bind(R.id.scv_pause_btn_pregress)
    SemicircleView scv_pause_btn_pregress;
    @Bind(R.id.tv_map_display)
    TextView tv_map_display;
    @Bind(R.id.tv_complete)
    TextView tv_complete;
    @Bind(R.id.tv_continue)
    TextView tv_continue;
    @Bind(R.id.tv_unit)
    TextView tv_unit;
    @Bind(R.id.tv_record_gps)
    TextView tv_record_gps;
    /**
     * Copied from MapActivity.distance_gaode. updateUI shows it divided by 1000.
     */
    private float distance;
    /**
     * Elapsed milliseconds at the last completed pause, parsed back from time. It is reset to 0 on
     * complete.
     */
    private long lastEndTime;
    /**
     * Wall-clock time treated as zero elapsed. startTiming moves it back by an offset so a resumed
     * run keeps counting.
     */
    private long startTime;
    /**
     * Static, so every instance shares it. It holds the elapsed milliseconds at the latest tick
     * and is also read by updateUI for speed.
     */
    public static long endTime;
    /**
     * Loop condition of TimingTask. The main thread writes it and the timing thread reads it.
     */
    private boolean flag;
    /**
     * Null until the first UPDATE_TIMING tick formats it.
     */
    public String time;
    private static final int UPDATE_TIMING = 1;
    private static final int UPDATE_PROGRESS = 2;
    private static final int IS_SHOW_BTN = 3;
    private Context mContext;
    private UpdateProgressThread updateProgressThread;
    private MapActivity mapActivity;
    /**
     * How many dots initPoint creates, which is also the most that setPointShow can light.
     */
    private int pointCount = 5;
    private int averageSnr;
    private int gpsCount;
    private float snrsum;
    private CommandManager mManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_record, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Views must be bound before any field below is touched. The EventBus registration here is
        // paired with the unregister call in onDestroy.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The host is cast to MapActivity only when the stored map_select value is not 1.
        // Otherwise mapActivity stays null, and later uses repeat this check before touching it.
        if (SPUtils.getInt(getActivity(), "map_select") != 1) {
            mapActivity = (MapActivity) getActivity();
            Typeface typeface = Typeface.createFromAsset(mapActivity.getAssets(), "fonts/number.ttf");
            tv_distance.setTypeface(typeface);
            tv_time.setTypeface(typeface);
            tv_speed.setTypeface(typeface);
        }
        mManager = CommandManager.getInstance(mContext);
        initPoint();
        // Touches on the pause view drive the hold-to-pause progress in onTouch.
        tv_pause.setOnTouchListener(this);

        //默认开始计时
        startTiming(0);
    }


    private void initPoint() {
        // Each dot is a 15 by 15 pixel ImageView with a 10 pixel left margin, tagged with its
        // index and starting unlit.
        for (int i = 0; i < pointCount; i++) {
            ImageView inflate = new ImageView(mContext);
            inflate.setTag(i);
            inflate.setImageResource(R.drawable.gps_unsignal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.leftMargin = 10;
            inflate.setLayoutParams(layoutParams);
            ll_point.addView(inflate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(TimingTask);
        // the timing loop runs on its own thread, so stop it through its flag
        flag = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the later ACTION_UP still reaches this listener
        // after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("onTouch", "ACTION_DOWN");
                // Each press starts a new progress thread, which ACTION_UP then interrupts.
                updateProgressThread = new UpdateProgressThread();
                updateProgressThread.start();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("onTouch", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                int percent = scv_pause_btn_pregress.getPercent();
                Log.d("onTouch", "ACTION_UP " + percent);
                if (!updateProgressThread.isInterrupted()) {
                    updateProgressThread.interrupt();
                }
                // Releasing before 100 resets the arc. At 100 the handler has already paused
                // timing and scheduled the buttons.
                if (percent != 100) {
                    scv_pause_btn_pregress.setPercent(0);
                }
                break;
        }
        return true;
    }

    /**
     * Posts progress values 2, 4, up to 100, one every 15 ms, so a full hold takes about 50 × 15 =
     * 750 ms. It touches the view only through handler.
     */
    class UpdateProgressThread extends Thread {
        @Override
        public void run() {
            int i = 2;
            while (i <= 100) {
                try {
                    Thread.sleep(15);
                    Message m = handler.obtainMessage();
                    m.what = UPDATE_PROGRESS;
                    m.arg1 = i;
                    handler.sendMessage(m);
                    i += 2;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }


    @Override
    @OnClick({R.id.tv_map_display, R.id.tv_complete, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            // Posts RUN_RECORD and hides this fragment. Timing keeps running while it is hidden.
            case R.id.tv_map_display:
                //地图显隐切换
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();
                if (SPUtils.getInt(mContext, "map_select") != 1) {
                    mapActivity.isShowBtn();
                }
                break;
            case R.id.tv_complete:
                //完成本次跑步记录
                AppApplication.isPauseTiming = true;
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                if (SPUtils.getInt(getActivity(), "map_select") != 1) {
                    mapActivity.isShowBtn();
                    mapActivity.complete();
                }
                reSetRecord();
                lastEndTime = 0;
                time = "00:00:00";
                break;
            case R.id.tv_continue:
                //继续本次跑步记录
                startTiming(lastEndTime);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                contorlBtnIsShow(false);
                break;
        }
    }

    private void reSetRecord() {
        tv_distance.setText("0.00");
        tv_time.setText("00:00:00");
        tv_speed.setText("0.00");
    }

    /**
     * Sleeps one second and then sends a tick. An interrupt is logged and the loop goes on while
     * flag stays true. Each startTiming call starts a new thread that runs this same runnable.
     */
    private Runnable TimingTask = new Runnable() {
        @Override
        public void run() {
            while (flag) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(UPDATE_TIMING);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void startTiming(long time) {
        // With an offset of 3,725,000, startTime is set to now minus that amount, so the next tick
        // shows at least "01:02:06".
        startTime = System.currentTimeMillis() - time;
        flag = true;
        AppApplication.isPauseTiming = false;
        new Thread(TimingTask).start();
    }

    private void stopTiming() {
        // The worker thread exits only after its current sleep, so one more UPDATE_TIMING tick can
        // still arrive after this call.
        flag = false;
        AppApplication.isPauseTiming = true;
    }

    /**
     * For example, 3,725,000 ms gives second 3725 and minute 62, then hour 1, minute 2 and second
     * 5, which formats as "01:02:05".
     */
    private String toTime(long millisecond) {
        long second = millisecond / 1000;// 秒
        long minute = second / 60;// 分钟
        long hour = minute / 60;// 小时
        minute = minute % 60;// 余分钟
        second = second % 60;// 余秒
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * This handler is built with the no-argument constructor, so it uses the looper of the thread
     * that constructs the fragment. Messages from both worker threads are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIMING:
                    endTime = System.currentTimeMillis() - startTime;
                    time = toTime(endTime);
                    // The null check guards ticks that arrive after unbind has cleared the views.
                    if (tv_time != null) {
                        tv_time.setText(time);
                    }
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_TIMING));
                    break;
                case UPDATE_PROGRESS:
                    int arg1 = msg.arg1;
                    scv_pause_btn_pregress.setPercent(arg1);
                    if (arg1 == 100) {
                        stopTiming();
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                        String[] split = time.split(":");
                        // Parses the formatted time back into milliseconds and drops the
                        // sub-second part. "01:02:05" becomes 3,600,000 + 120,000 + 5,000 =
                        // 3,725,000.
                        lastEndTime = Long.valueOf(split[0]) * 60 * 60 * 1000 + Long.valueOf(split[1]) * 60 * 1000 + Long.valueOf(split[2]) * 1000;
                        // The buttons appear 200 ms later through IS_SHOW_BTN.
                        handler.sendEmptyMessageDelayed(IS_SHOW_BTN, 200);
                    }
                    break;
                case IS_SHOW_BTN:
                    contorlBtnIsShow(true);
                    break;

            }
        }
    };

    /**
     * 控制暂停按钮显隐动画
     */
    private void contorlBtnIsShow(boolean isShow) {
        // When showing the buttons, the pause controls are hidden and the arc is reset. Complete
        // slides 80 dp left and continue slides 80 dp right over 200 ms.
        if (isShow) {
            tv_pause.setVisibility(View.GONE);
            tv_map_display.setVisibility(View.GONE);
            scv_pause_btn_pregress.setVisibility(View.GONE);
            scv_pause_btn_pregress.setPercent(0);
            tv_complete.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            ObjectAnimator complete = ObjectAnimator.ofFloat(tv_complete, "translationX", 0f, ScreenUtils.dip2px(mContext, -80));
            ObjectAnimator continue_be = ObjectAnimator.ofFloat(tv_continue, "translationX", 0F, ScreenUtils.dip2px(mContext, 80));
            complete.setDuration(200);
            continue_be.setDuration(200);
            complete.start();
            continue_be.start();
            continue_be.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the continue slide ends, one alpha animation pulses all four metric
                    // views between 1 and 0.3 every second, with no end.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3F);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setRepeatCount(Animation.INFINITE);
                    alphaAnimation.setRepeatMode(Animation.REVERSE);
                    tv_distance.startAnimation(alphaAnimation);
                    tv_unit.startAnimation(alphaAnimation);
                    tv_time.startAnimation(alphaAnimation);
                    tv_speed.startAnimation(alphaAnimation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // When hiding the buttons, they slide back from ±150 pixels to 0. Only when continue's
            // slide ends are the buttons hidden, the pause controls restored and the pulse
            // cleared.
            ObjectAnimator complete = ObjectAnimator.ofFloat(tv_complete, "translationX", -150f, 0);
            ObjectAnimator continue_be = ObjectAnimator.ofFloat(tv_continue, "translationX", 150F, 0);
            complete.setDuration(200);
            complete.setRepeatMode(ValueAnimator.REVERSE);
            continue_be.setDuration(200);
            complete.start();
            continue_be.start();
            continue_be.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tv_complete.setVisibility(View.GONE);
                    tv_continue.setVisibility(View.GONE);
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_map_display.setVisibility(View.VISIBLE);
                    scv_pause_btn_pregress.setVisibility(View.VISIBLE);
                    tv_distance.clearAnimation();
                    tv_unit.clearAnimation();
                    tv_time.clearAnimation();
                    tv_speed.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * 更新跑步界面详情
     */
    private void updateUI() {
        // A distance of 5000 shows "5.00". With an endTime of 1,800,000 the speed is 5000 × 3600 /
        // 1,800,000, which shows "10.00".
        tv_distance.setText(String.format("%.2f", distance / 1000));
        // An endTime of 0 means no tick has happened yet, and this check also avoids dividing by
        // zero.
        if (endTime == 0) {
            tv_speed.setText("0.00");
        } else {
            tv_speed.setText(String.format("%.2f", (distance * 3600 / endTime)));
        }
    }


    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so it
     * can update views directly.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case UPDATE_DISTANCE:
                // When map_select is 1, distance is not refreshed and the last value is shown
                // again.
                if (SPUtils.getInt(getActivity(), "map_select") != 1) {
                    distance = MapActivity.distance_gaode;
                }
                updateUI();
                break;
            case GPS_COUNT:
                if (SPUtils.getInt(getActivity(), "map_select") != 1) {
                    snrsum = mapActivity.snrsum;
                    gpsCount = mapActivity.gpsCount;
                }
                if (gpsCount != 0) {
                    // The cast applies to snrsum before the division, so the result is integer
                    // division. 120.7 over 5 satellites gives 120 / 5 = 24, which lights 4 dots.
                    // When gpsCount is 0, averageSnr keeps its previous value.
                    averageSnr = (int) snrsum / gpsCount;
                }

                // This zero reset runs first, and the band chain below then sets the dot count
                // from averageSnr alone.
                if (gpsCount < 3 || averageSnr < 5) {
                    setPointShow(0);
                }
                if (averageSnr >= 30) {
                    setPointShow(5);
                } else if (averageSnr >= 20) {
                    setPointShow(4);
                } else if (averageSnr >= 15) {
                    setPointShow(3);
                } else if (averageSnr >= 10) {
                    setPointShow(2);
                } else if (averageSnr >= 5) {
                    setPointShow(1);
                }
                break;
            case DEVICE_CONNECT_CHANGE:
                if (AppApplication.isConnected) {
                    // A measurement request with arguments 10 and 1 is sent only when the device
                    // reports it is connected.
                    mManager.realTimeAndOnceMeasure(10, 1);
                }
                break;
        }
    }

    private void setPointShow(int count) {
        // Lights the first count dots and dims the rest. A count of 0 dims them all, and a count
        // above the child count lights them all.
        int childCount = ll_point.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView childAt = (ImageView) ll_point.getChildAt(i);
            if (i < count) {
                childAt.setImageResource(R.drawable.gps_signal);
            } else {
                childAt.setImageResource(R.drawable.gps_unsignal);
            }
        }
    }
}
