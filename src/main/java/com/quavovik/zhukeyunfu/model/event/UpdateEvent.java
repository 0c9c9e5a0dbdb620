/*
 * Event tagged with one EventType kind and an optional boolean flag that receivers read through
 * isMsg. It does not extend BaseEvent, so a receiver cannot handle it as one.
 */
package com.quavovik.zhukeyunfu.model.event;

/**
 * 更新的事件
 */

public class UpdateEvent {
    private EventType mEventType;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean msg = false;

    public enum EventType {
        APPUPDATE, OTAUPDATE, BAND_BATTERY, DEVICE_CONNECT_CHANGE, BAND_VERSION_GOT
    }

    public UpdateEvent(EventType type){
        this.mEventType = type;
    }

    public UpdateEvent(EventType type, boolean msg){

        this.msg = msg;
        this.mEventType = type;
    }

    public EventType getEventType(){
        return mEventType;
    }

    public boolean isMsg() {
        return msg;
    }
}
