/*
 * Carries out LoopView's scroll updates on the handler's thread: 1000 redraws the view, 2000 calls
 * LoopView.onScrollFinished, and 3000 calls onScrollStop. The timer tasks post these codes rather
 * than invalidating the view themselves.
 */
package com.quavovik.zhukeyunfu.pickerview;

import android.os.Handler;
import android.os.Message;

/*
    LoopView 滚动消息处理
 */
final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopView)
    {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so that
        // thread is where these messages run.
        super();
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == 1000)
        {
            loopView.invalidate();
        }
        if (message.what == 2000)
        {
            LoopView.onScrollFinished(loopView);
        } else
        if (message.what == 3000)
        {
            loopView.onScrollStop();
        }
        super.handleMessage(message);
    }
}
