package com.quavovik.zhukeyunfu.pickerview.targetView;

import java.util.Timer;
import java.util.TimerTask;

//惯性滑动
final class LoopTimerTask extends TimerTask
{
  final TargetView targetView;
  final float initialVelocity;
  final Timer timer;
  float vel;  //手指离开屏幕后的初速度
  
  LoopTimerTask(TargetView targetView, float initialVelocity, Timer timer)
  {
    this.targetView = targetView;
    this.timer = timer;
    // The sentinel cannot clash with a real speed, because the first run caps vel to the range
    // -2000 to 2000.
    this.vel = Integer.MAX_VALUE;  //标记：首次运行时再取初速度
    this.initialVelocity = initialVelocity;
  }

  /**
   * Each run counts as 10 ms and vel is in pixels per second. So 2000 moves 20 px per run, and 150
   * moves 1 px after truncation. vel loses 20 per run, so a capped fling lasts about 99 runs.
   */
  public final void run()
  {
    if (vel == Integer.MAX_VALUE)
    {
      if (Math.abs(initialVelocity) > 2000.0F)
	  {
		if (initialVelocity > 0.0F)   //down
        {
          vel = 2000.0F;  // limit the maximum initial velocity
        }        	
        else                        //up
        {
          vel = -2000.0F;   // limit the maximum initial velocity
        }          
      }
	  else
        vel = initialVelocity;  //valocity of finger leaving screen      	
 	}
 	
 	/**
 	 * End the fling when the speed is close to zero.
 	 */
    if (Math.abs(vel) >= 0.0F && Math.abs(vel) <= 20.0F)
    {
      // Any speed within 20 of zero ends the fling. Cancelling stops further runs, and message
      // 2000 makes the handler call TargetView.onFlingFinished.
      timer.cancel();
      targetView.handler.sendEmptyMessage(2000);   //at the end!
      return;
    }
    
	//calculate the moving pixels in 10ms
    int pixle = (int)(vel * 10.0F / 1000.0F);
    
	//scrolling pixles
    targetView.totalScrollY = targetView.totalScrollY - pixle;
         
	//If the list does not loop, clamp it at both ends and bounce back.
    if(!targetView.isLoop)
    {
      // A positive vel lowers totalScrollY, so this is the first item's end, at -positon item
      // heights. One item height is lineSpacingMultiplier * maxTextHeight.
      if (targetView.totalScrollY <= (int)(-targetView.positon * (targetView.lineSpacingMultiplier * targetView.maxTextHeight)))  //top limit
      {        	
        // The 20 subtracted below leaves 20, so the next run ends the fling at this clamped
        // position.
        vel = 40.0F;         //set the bounce velocity to 40.0F 
        targetView.totalScrollY = ((int)(-targetView.positon * (targetView.lineSpacingMultiplier * targetView.maxTextHeight)));  //freeze
      }
	  else if (targetView.totalScrollY >= (int)((targetView.arrayList.size() - 1 - targetView.positon) * (targetView.lineSpacingMultiplier * targetView.maxTextHeight)))   //bottom limit
      {
        targetView.totalScrollY = ((int)((targetView.arrayList.size() - 1 - targetView.positon) * (targetView.lineSpacingMultiplier * targetView.maxTextHeight)));  //freeze
        // The step below turns this into -20, so the next run ends the fling at the last item.
        vel = -40.0F;        //set the bounce velocity to -40.0F
      }
	}
	
	//To change the speed(Decelerating vel in 20 per 10 milli seconds)
	if(vel < 0.0F) 
      vel += 20.0F;
    else            
      vel -= 20.0F;
        
    //redraw
    targetView.handler.sendEmptyMessage(1000);
  }
}
