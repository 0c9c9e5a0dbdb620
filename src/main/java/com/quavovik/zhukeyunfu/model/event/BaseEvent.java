/*
 * Carries one EventBus notification: an EventType naming what happened and an untyped payload that
 * the sender sets and receivers cast.
 */
package com.quavovik.zhukeyunfu.model.event;

/** EventBus event: a type saying what changed, and an optional payload. */
public class BaseEvent {

    public enum EventType {
        DB_CHANGE, STEP_AND_SLEEP_CHANGE, STEP_SLEEP_CHANGE, SLEEP_CHANGE, HR_CHANGE, BO_CHANGE, BP_CHANGE,
        MEASURE_FAILE, ONE_KEY_MEASURE, BAND_VERSION_GOT, UNBIND_DEVICE, DEVICE_CONNECT_CHANGE, SYNCING_DATA,
        CLEAR_DATA_SUCCESS, RUN_RECORD, RUN_TIMING, PAUSE_OR_CONTINUE, UPDATE_DISTANCE, GPS_COUNT
    }

    private EventType mEventType;
    /**
     * Typed as Object, so each receiver must know which class goes with each event type; it stays
     * null unless setmObject is called.
     */
    private Object mObject;

    public BaseEvent() {
    }

    public BaseEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Object getmObject() {
        return mObject;
    }

    public void setmObject(Object object) {
        mObject = object;
    }
}
