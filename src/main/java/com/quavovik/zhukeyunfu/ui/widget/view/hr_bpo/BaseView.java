/*
 * Abstract view that animates two values toward targets. setDelayEnd parses a "/"-separated
 * string, clears pending steps, zeroes both counters and posts message 0. The Handler then queues
 * one step every 10 ms for each target, and each step raises its count by 1 and passes it to the
 * subclass through setEndA or setEndB.
 */
package com.quavovik.zhukeyunfu.ui.widget.view.hr_bpo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseView extends View {
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setEndA(float endA);

    public abstract void setEndB(float endB );

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // For a positive target the step count is its ceiling. Example: "120/80" takes
                    // A to 120 in about 1.19 s and B to 80. Parts after the second are parsed but
                    // not animated.
                    for (int i = 0; i < ends[0]; i++) {
                        sendEmptyMessageDelayed(1, i * 10);
                    }
                    if(ends.length>1) {
                        for (int j = 0; j < ends[1]; j++) {
                            sendEmptyMessageDelayed(2, j * 10);
                        }
                    }
                    break;
                case 1:
                    // enda and endb are reset by setDelayEnd, so each run counts up from 0.
                    enda++;
                    setEndA(enda);
                    break;
                case 2:
                    endb++;
                    setEndB(endb);
                    break;
            }
        }
    };

    private float enda = 0;
    private float endb = 0;

    // target values parsed from a "/"-separated string
    private float[] ends;

    /**
     * Throws NumberFormatException if a part is not a number; a single value animates only A.
     */
    public void setDelayEnd(String datas) {
        String[] data = datas.split("/");
        ends = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            ends[i] = Float.parseFloat(data[i]);
        }
        // Clearing queued steps before the reset lets a new call restart cleanly instead of mixing
        // with an earlier run.
        handler.removeCallbacksAndMessages(null);
        enda = 0;
        endb = 0;
        handler.sendEmptyMessage(0);
    }
}
