package com.quavovik.zhukeyunfu.bean;

/** EventBus 3 event telling the maintenance and work-order lists to reload: action 1 work orders, 2 installs, 3 repairs and maintenance. */
public class Event {

    /**
     * 0 until set, which matches none of the actions.
     */
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
