/*
 * Drives the inertial scroll of a LoopView after a fling, run repeatedly on a Timer. Each tick
 * moves totalScrollY by a step taken from the current velocity and clamps it to the list ends when
 * looping is off. It then slows the velocity by 20 and posts message 1000 so the view redraws.
 * Once the speed falls to 20 or less, it cancels the timer and posts 2000.
 */
package com.quavovik.zhukeyunfu.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/*
    LoopView 触摸后定时回弹定时器
 */
final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float initialVelocity;//速度
    final Timer timer;
    float scrollVelocity;

    LoopTimerTask(LoopView loopView, float initialVelocity, Timer timer)
    {
        super();
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // Marker meaning the velocity has not yet been taken from initialVelocity; the first run
        // replaces it.
        scrollVelocity = 2.147484E09F;
    }

    @Override
    public final void run()
    {
        if (scrollVelocity == 2.147484E09F)
        {
            // Fling speed is capped at 2000 in either direction, e.g. -3500 becomes -2000 while
            // 1500 is kept.
            if (Math.abs(initialVelocity) > 2000F)
            {
                if (initialVelocity > 0.0F)
                {
                    scrollVelocity = 2000F;
                } else
                {
                    scrollVelocity = -2000F;
                }
            } else
            {
                scrollVelocity = initialVelocity;
            }
        }
        if (Math.abs(scrollVelocity) >= 0.0F && Math.abs(scrollVelocity) <= 20F)
        {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Step in pixels per tick. The int cast truncates, e.g. 2000 gives 20, but any speed below
        // 100 gives 0, so the last ticks before stopping only decay the speed.
        int i = (int)((10F * scrollVelocity) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop)
        {
            // Reaching either end pins totalScrollY to that boundary and sets the speed to 40 or
            // -40. That speed decays to magnitude 20 on the next tick, and the tick after that
            // ends the scroll.
            if (loopView.totalScrollY <= (int)((float)(-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)))
            {
                scrollVelocity = 40F;
                loopView.totalScrollY = (int)(-loopView.positon * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
            } else
            if (loopView.totalScrollY >= (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)))
            {
                loopView.totalScrollY = (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
                scrollVelocity = -40F;
            }
        }
        if (scrollVelocity < 0.0F)
        {
            scrollVelocity = scrollVelocity + 20F;
        } else
        {
            scrollVelocity = scrollVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
