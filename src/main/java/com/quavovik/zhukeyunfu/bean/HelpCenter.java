package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/center: the help entries under data.list. */
public class HelpCenter {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null when the reply has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One entry: TITLE, DESCRIBE and the page URL PARAM1. */
        public static class ListBean {

            /**
             * The upper-case names follow the reply's keys; renaming a field leaves it null after
             * parsing.
             */
            private String TITLE;
            private String DESCRIBE;
            private String PARAM1;

            public String getTITLE() {
                return TITLE;
            }

            public String getDESCRIBE() {
                return DESCRIBE;
            }

            public String getPARAM1() {
                return PARAM1;
            }
        }
    }
}
