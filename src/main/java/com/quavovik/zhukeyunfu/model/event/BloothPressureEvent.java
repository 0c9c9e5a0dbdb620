/*
 * Event that carries a blood pressure result as an untyped payload set through setObject.
 */
package com.quavovik.zhukeyunfu.model.event;

/**
 * 血压数据结果事件
 *
 */
public class BloothPressureEvent extends BaseEvent {
    public Object object;

    public void setObject(Object object) {
        this.object = object;
    }
}
