/*
 * Wraps the month's sign-in data: checkdetail lists each sign-in time, checkdaynum counts the
 * days, and checkstatus and balance are strings.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/system/motiondetail: the month's sign-ins. */
public class SportSignDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CheckdetailBean> checkdetail;
        /**
         * A count held as an int, unlike the string fields beside it.
         */
        private int checkdaynum;
        private String checkstatus;
        private String balance;

        public List<CheckdetailBean> getCheckdetail() {
            return checkdetail;
        }

        public int getCheckdaynum() {
            return checkdaynum;
        }

        public String getCheckstatus() {
            return checkstatus;
        }

        public String getBalance() {
            return balance;
        }

        /** One sign-in, checktime "yyyy-MM-dd HH:mm:ss". */
        public static class CheckdetailBean {

            /**
             * Parse this with that exact pattern; a SimpleDateFormat with a different pattern
             * throws ParseException or misreads the value.
             */
            private String checktime;

            public String getChecktime() {
                return checktime;
            }
        }
    }
}
