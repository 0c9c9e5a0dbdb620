package com.quavovik.zhukeyunfu.bean;

/** One measurement row shown on a measure screen: the value text, the time text and whether it is private. */
public class BloodBen {

    /**
     * data holds the value text and date the time text; both stay null until set.
     */
    private String data;
    private String date;

    private boolean isPrivate;

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
