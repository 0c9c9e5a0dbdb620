/*
 * Event that carries a mood result as an untyped payload set through setObject.
 */
package com.quavovik.zhukeyunfu.model.event;

public class MoodEvent extends BaseEvent {
    public Object object;

    public void setObject(Object object) {
        this.object = object;
    }
}
