/*
 * Animates its own scale and alpha together over 300 ms. transformIn grows from half size and
 * fades from transparent to fully shown. transformOut shrinks to half size and fades out, starting
 * from the current scale and alpha. When either run ends, the registered listener is told which of
 * the two mode constants finished.
 */
package com.quavovik.zhukeyunfu.ui.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that zooms and fades in when shown and out when closed.
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    private TransformListener mListener;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTransformListener(TransformListener listener) {
        mListener = listener;
    }

    public void transformIn() {
        animateTo(0.5f, 1f, 0f, 1f, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        // Starting from the current scale and alpha lets a close that begins partway through an
        // opening carry on without a jump.
        animateTo(getScaleX(), 0.5f, getAlpha(), 0f, STATE_TRANSFORM_OUT);
    }

    private void animateTo(float fromScale, float toScale, float fromAlpha, float toAlpha, final int mode) {
        AnimatorSet set = new AnimatorSet();
        // ObjectAnimator reaches these properties by name, through the View setters setScaleX,
        // setScaleY and setAlpha.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale),
                ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale),
                ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read only when the run ends, so a listener set after the start
                // still gets the callback; with none set, nothing is called.
                if (mListener != null) {
                    mListener.onTransformComplete(mode);
                }
            }
        });
        set.start();
    }
}
