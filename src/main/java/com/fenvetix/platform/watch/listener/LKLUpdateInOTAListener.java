/*
 * Receives completion, byte-level progress and error codes from an OTA distribution run.
 */
package com.fenvetix.platform.watch.listener;

/**
 * description:分发下载流程各种回调接口
 */

public interface LKLUpdateInOTAListener {
    /**
     * 分发流程成功后回调
     */
    void onOTACompleted();
    /**
     * 分发进度回调
     */
    void onOTAProgress(int allbytes,int readbytes,int percent);
    void onOTAError(int errorCode);
}
