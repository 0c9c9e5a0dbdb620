/*
 * Callback interface for a watch controller. It reports device lifecycle notices (waiting,
 * plugged, connected, disconnected, unplugged), the card swipe and PIN steps, errors and timeouts.
 * It also reports the EMV steps, and any of those EMV callbacks may throw. Magnetic-stripe results
 * arrive through onDecodeCompleted or onDecodeError, and IC-card results through onRequestOnline
 * and onEmvFinished with an LKLICCardInfo.
 */
package com.fenvetix.platform.watch.listener;

import com.fenvetix.platform.watch.bean.LKLDecodeResult;
import com.fenvetix.platform.watch.bean.LKLICCardInfo;

/**
 * 设备控制器控制流程回调及事件通知接口
 */
public interface WatchControllerListener {

    // 等待设备
    void onWaitingForDevice();
    // 找不到设备
    void onNoDeviceDetected();
    // 设备已插入
    void onDevicePlugged();
    // 设备已连接
    void onDeviceConnected();
    // 等待刷卡
    void onWaitingForCardSwipe();
    // 开始解码
    void onDecodingStart();
    // 等待输入密码
    void onWaitingForPinEnter();
    // 设备通讯错误
    void onError(String errorMessage);

    /**
     * Delivers a decoded swipe: the masked card number and expiry, the three tracks as encTrack
     * strings, and each track's length as a separate int.
     */
    void onDecodeCompleted(
            String formatID,
            String maskedPAN,
            String expirationDate,
            int track1Length,
            int track2Length,
            int track3Length,
            String cardSerialNo,
            String encTrack1,
            String encTrack2,
            String encTrack3
    );

    // 检测到刷卡
    void onCardSwipeDetected();
    // 解码失败
    void onDecodeError(LKLDecodeResult error);
    // 刷卡被中断
    void onInterrupted();
    // 设备错误
    void otherError(int errorState,String message);
    // 超时
    void onTimeout();
    // 设备已断开
    void onDeviceDisconnected();
    // 设备已拔开
    void onDeviceUnplugged();
    // PIN输入完成
    void onPinInputCompleted(String encPinString, String ksnString, int pinByteCount);
    // 请求选择应用
    void onRequestSelectApplication() throws Exception;
    // 请求二次确认
    void onRequestTransferConfirm() throws Exception;
    // 请求输入PIN
    void onRequestPinEntry() throws Exception;
    // 请求联机
    void onRequestOnline(LKLICCardInfo cardInfo) throws Exception;
    // 请求降级
    void onFallback() throws Exception;
    // 完成EMV流程(成功或者失败)
    void onEmvFinished(boolean approved, LKLICCardInfo cardInfo) throws Exception;
}
