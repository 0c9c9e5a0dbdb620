/*
 * Receives the outcome of a device connection attempt and its code.
 */
package com.fenvetix.platform.watch.listener;

/**
 * description:设备连接回调接口
 */

public interface LKLDeviceConnectListener {
    void connectResult(boolean isSuccess,int code);
}
