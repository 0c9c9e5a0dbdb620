/*
 * Wraps one message in data. Unlike the other beans, its fields are public, so they can be set
 * directly as well as read through the getters. Field names mix upper case (ID, TITLE) and lower
 * case (describe, create_date) and must be used as they stand.
 */
package com.quavovik.zhukeyunfu.bean;

/** A pushed notification (rest/home/sendnews), also a row of the local notification table. */
public class NotificationMessage {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String ID;
        public String TITLE;
        public String describe;
        public String create_date;

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
