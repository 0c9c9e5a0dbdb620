package com.quavovik.zhukeyunfu.pickerview.targetView;

final class LoopRunnable
  implements Runnable
{
  final TargetView targetView;

  LoopRunnable(TargetView paramTargetView)
  {
    this.targetView = paramTargetView;
  }

  public final void run()
  {
    this.targetView.loopListener.onItemSelect(TargetView.getSelectItem(this.targetView));
  }
}
