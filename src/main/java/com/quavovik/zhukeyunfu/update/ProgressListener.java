/*
 * Callback interface that reports download progress as the amount done, the total and a float
 * value p.
 */
package com.quavovik.zhukeyunfu.update;

/**
 * 下载进度监听
 */

public interface ProgressListener {

    void onProgressChange(long progress, long total,float p);

}
