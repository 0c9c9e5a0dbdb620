/*
 * Scrolls a LoopView to a given item index on a repeating Timer, moving 10 pixels per tick and
 * posting 1000 to redraw. Once the target is reached, it cancels the timer and posts 2000.
 */
package com.quavovik.zhukeyunfu.pickerview;

import java.util.Timer;
import java.util.TimerTask;

/*
    LoopView 滚动到指定项的定时器
 */
final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float remainingDistance;
    float scrollSpeed;

    MyTimerTask(LoopView loopView, int targetIndex, Timer timer) {
        super();
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        remainingDistance = 2.147484E09F;
        scrollSpeed = 0.0F;
    }

    @Override
    public final void run() {
        if (remainingDistance == 2.147484E09F) {
            // Computed on the first run only: the number of items between the target and the
            // current selection times the item height. For example, target 3, selection 1 and
            // height 40 give 80, covered in eight steps of 10.
            remainingDistance = (float)(targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (targetIndex > LoopView.getSelectItem(loopView)) {
                scrollSpeed = -1000F;
            } else {
                scrollSpeed = 1000F;
            }
        }
        if ((double)Math.abs(remainingDistance) < 1.0D) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int)((10F * scrollSpeed) / 1000F);
        // Shortens the last step to what remains, e.g. 5.5 left gives a step of 5 and leaves 0.5,
        // which is under 1 and ends the scroll.
        if (Math.abs(remainingDistance) < (float)Math.abs(i)) {
            i = (int)(-remainingDistance);
        }
        loopView.totalScrollY = loopView.totalScrollY - i;
        remainingDistance = remainingDistance + i;
        loopView.handler.sendEmptyMessage(1000);
    }
}
