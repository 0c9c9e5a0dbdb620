/*
 * Timer task that scrolls the picker to a fixed index, 10 pixels per run. When it arrives, it
 * cancels its timer and sends message 2000.
 */
package com.quavovik.zhukeyunfu.pickerview.targetView;

import java.util.Timer;
import java.util.TimerTask;

//快速滚动
final class MyTimerTask extends TimerTask
{
  float distance;          //小于1时TimerTask退出
  float speed;  //speed sign  "+"<->"-" different direction
  final int position;    //在哪里停留
  final Timer timer;
  final TargetView targetView;

  MyTimerTask(TargetView targetView, int position, Timer timer)
  {
    this.targetView = targetView;
    this.position = position;
    this.timer = timer;
    this.distance = Integer.MAX_VALUE;
    this.speed = 0.0F;
  }

  public final void run()
  {
    if (this.distance == Integer.MAX_VALUE)
    {
      // Example: target 5, selected 2 and an item height of 40 (spacing times text height) give
      // distance 120 and speed -1000. Each run then adds 10 to totalScrollY until distance reaches
      // 0.
      this.distance = (this.position - TargetView.getSelectItem(targetView)) * targetView.lineSpacingMultiplier * targetView.maxTextHeight;      
      if(this.position > TargetView.getSelectItem(targetView))
      {
        this.speed = -1000.0F;
      }
      else
        this.speed = 1000.0F;
    }
    
    if (Math.abs(this.distance) < 1.0F)
    {
      timer.cancel();
      this.targetView.handler.sendEmptyMessage(2000);
      return;
    }

    //10ms滚动的像素 10.0F调节滚动的速度
    int move = (int)(this.speed * 10.0F / 1000.0F);  
    // Shortens the last step so the scroll lands exactly on the target instead of overshooting it.
    if (Math.abs(this.distance) < Math.abs(move))
      move = (int)(-this.distance);    
    this.targetView.totalScrollY = this.targetView.totalScrollY - move;

    this.distance = this.distance + move;    
    this.targetView.handler.sendEmptyMessage(1000);
  }
}
