package com.quavovik.zhukeyunfu.pickerview.targetView;

import java.util.Timer;
import java.util.TimerTask;

final class MTimer extends TimerTask
{
  int realTotalOffset;  //bounce distance remain
  int realOffset;       //bounce distance per 10 milliseconds
  final TargetView targetView;  
  final int offset;     //distance to be borne
  final Timer timer;

  MTimer(TargetView targetView, int offset, Timer timer)
  {
    this.targetView = targetView;
    this.offset = offset;    //distance to be borne 
    this.timer = timer;
    this.realTotalOffset = Integer.MAX_VALUE;
    this.realOffset = 0;
  }

  public final void run()
  {
    /**
     * calculate the total distance to be borne
     * If the absolute value of "offset" > 50% of one item, the total distance = selected distance - offset
     * The divisor 2.0F sets the bounce sensitivity, current is 50%(1/2)
     */
	if (realTotalOffset == Integer.MAX_VALUE)  //force this to be executed when the first time
    {
      // offset is the distance from the selected item's rest position. Past half an item the view
      // snaps to the neighbour, otherwise it returns. With 60 px items, offset 40 gives 20, offset
      // 10 gives -10, and offset -40 gives -20.
      if(offset < 0)
	  {
        if(-offset > (targetView.lineSpacingMultiplier * targetView.maxTextHeight) / 2.0F)
		{
          realTotalOffset = (int)(-targetView.lineSpacingMultiplier * targetView.maxTextHeight - offset);
        }
		else
          realTotalOffset = -offset;
      }
	  else
	  {
        if(offset > (targetView.lineSpacingMultiplier * targetView.maxTextHeight) / 2.0F)
		{
          realTotalOffset = (int)(targetView.lineSpacingMultiplier * targetView.maxTextHeight - offset);
        }
		else
          realTotalOffset = -offset;
      }
    }    	

	//10% of total bounce distance move per 10 milliseconds
    realOffset = (int)((float)realTotalOffset * 0.1F); 

	//When the bounce distance of each 10ms is lesss than 1.
	//At least one pixels of sliding gives this lasts
    if(realOffset == 0)
	{
      // Each step is 10% of the remainder but never less than 1 px and never more than the
      // remainder, so the remainder reaches exactly 0.
      if(realTotalOffset < 0)  
        realOffset = -1;
      else
        realOffset = 1;      	
    }         

    //cancel the borne task
   //end while no bounce distance remains
    if(Math.abs(realTotalOffset) <= 0)
	{
      // Message 3000 makes the handler call onScrollFinished once the whole distance has been
      // moved.
      timer.cancel();
      targetView.handler.sendEmptyMessage(3000);   // at the end!!!
      return;
    }
    
	//record the offset at present
     targetView.totalScrollY = this.targetView.totalScrollY + realOffset;

    //redraw
    this.targetView.handler.sendEmptyMessage(1000);
       
	//calculate the bounce distance remain
    realTotalOffset = realTotalOffset - realOffset;
  }
}
