/*
 * Runnable that, when run, passes the view's currently selected index to its loop listener.
 */
package com.quavovik.zhukeyunfu.pickerview.targetView;

final class LoopRunnable
  implements Runnable
{
  final TargetView targetView;

  LoopRunnable(TargetView targetView)
  {
    this.targetView = targetView;
  }

  public final void run()
  {
    this.targetView.loopListener.onItemSelect(TargetView.getSelectItem(this.targetView));
  }
}
