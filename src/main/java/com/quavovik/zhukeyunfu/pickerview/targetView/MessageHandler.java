package com.quavovik.zhukeyunfu.pickerview.targetView;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
  final TargetView targetView;

  MessageHandler(TargetView paramTargetView)
  {
    this.targetView = paramTargetView;
  }

  public final void handleMessage(Message paramMessage)
  {
    // redraw
    if (paramMessage.what == 1000)
      targetView.invalidate();

    // 惯性滑动结束，修正位置, 触发滚动停止事件
    if (paramMessage.what == 2000)
      TargetView.onFlingFinished(targetView);
	// 微量移动结束，触发滚动停止事件
    else if (paramMessage.what == 3000)
      targetView.onScrollFinished();
	
    super.handleMessage(paramMessage);
  }
}
