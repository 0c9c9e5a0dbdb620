package com.fenvetix.platform.watch.listener;

import com.fenvetix.platform.watch.bean.LKLDecodeResult;

/**
 * Reports device and card-swipe state changes. The methods match WatchControllerListener but leave
 * out that interface's EMV requests and otherError.
 */
public interface WatchControllerStateChangedListener {

    /**
     * 当等待设备接入时被调用
     */
    void onWaitingForDevice();

    /**
     * 当未检测到设备时被调用
     */
    void onNoDeviceDetected();

    /**
     * 当设备已经插入时被调用
     */
    void onDevicePlugged();

    /**
     * 当设备已经连接后被调用
     */
    void onDeviceConnected();

    /**
     * 当等待刷卡时被调用
     */
    void onWaitingForCardSwipe();

    /**
     * 当开始解码时被调用
     */
    void onDecodingStart();

    /**
     * 当等待输入密码时被调用
     */
    void onWaitingForPinEnter();

    /**
     * 当发生错误时被调用
     * @param errorMessage 错误描述
     */
    void onError(String errorMessage);

    /**
     * 当卡片解码完成后被调用
     * @param formatID 卡信息交换格式
     * @param maskedPAN 脱敏卡号
     * @param expirationDate 有效期
     * @param track1Length 磁道1数据长度
     * @param track2Length 磁道2数据长度
     * @param track3Length 磁道3数据长度
     * @param cardSerialNo 卡片序号
     * @param encTrack1 加密磁道1数据
     * @param encTrack2 加密磁道2数据
     * @param encTrack3 加密磁道3数据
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

    /**
     * 当检测到刷卡时被调用
     */
    void onCardSwipeDetected();

    /**
     * 当解码出错时被调用
     * @param error 错误位信息
     */
    void onDecodeError(LKLDecodeResult error);

    /**
     * 当中断发生时被调用
     */
    void onInterrupted();

    /**
     * 当通讯超时时被调用
     */
    void onTimeout();

    /**
     * 当设备断开时被调用
     */
    void onDeviceDisconnected();

    /**
     * 当设备已拔开时被调用
     */
    void onDeviceUnplugged();

    /**
     * 当返回密码时被调用
     * @param encPinString 加密密码数据
     * @param ksnString ksn
     * @param pinByteCount pin输入的长度
     */
    void onPinInputCompleted(String encPinString, String ksnString, int pinByteCount);
}
