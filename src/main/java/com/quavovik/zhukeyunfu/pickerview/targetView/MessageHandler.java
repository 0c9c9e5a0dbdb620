/*
 * Turns codes posted by the scroll timer tasks into work on this handler's thread: 1000 redraws,
 * 2000 ends a fling and 3000 ends a settle.
 */
package com.quavovik.zhukeyunfu.pickerview.targetView;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
  final TargetView targetView;

  MessageHandler(TargetView targetView)
  {
    this.targetView = targetView;
  }

  public final void handleMessage(Message msg)
  {
    // redraw
    if (msg.what == 1000)
      targetView.invalidate();

    // 惯性滑动结束，修正位置, 触发滚动停止事件
    if (msg.what == 2000)
      TargetView.onFlingFinished(targetView);
	// 微量移动结束，触发滚动停止事件
    else if (msg.what == 3000)
      targetView.onScrollFinished();
	
    super.handleMessage(msg);
  }
}
