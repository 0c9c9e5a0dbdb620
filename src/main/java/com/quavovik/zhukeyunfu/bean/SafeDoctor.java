/*
 * Holds the article list as data; each DataBean gives the id, title, author, picture URL and body
 * text as strings.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/gethealthlist and gethealthinfo: health articles. */
public class SafeDoctor {

    /**
     * Null until filled, so check it before reading an element.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ID;
        private String TITLE;
        private String AUTHOR;
        private String IMAGEURL;
        private String CONTENT;

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getAUTHOR() {
            return AUTHOR;
        }

        public String getIMAGEURL() {
            return IMAGEURL;
        }

        public String getCONTENT() {
            return CONTENT;
        }
    }
}
