package com.quavovik.zhukeyunfu.model.event;

/**
 * Ble连接成功事件
 *
 */

public class BleConnectEvent extends BaseEvent {

}
