/*
 * Event that carries a heartbeat result as an untyped payload set through setObject.
 */
package com.quavovik.zhukeyunfu.model.event;

/**
 * 心跳数据结果事件
 *
 */
public class HeartPressureEvent extends BaseEvent {

    public Object object;

    public void setObject(Object object) {
        this.object = object;
    }
}
