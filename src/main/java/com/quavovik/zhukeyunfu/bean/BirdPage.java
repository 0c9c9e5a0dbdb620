package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/professionalism: the 知鸟 articles. */
public class BirdPage {

    /**
     * Stays null unless the reply carries data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One article: ID, TITLE and its picture IMGURL. */
    public static class DataBean {

        /**
         * The names follow the reply's keys, so renaming a field loses its value.
         */
        private String ID;
        private String TITLE;
        private String IMGURL;

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getIMGURL() {
            return IMGURL;
        }
    }
}
