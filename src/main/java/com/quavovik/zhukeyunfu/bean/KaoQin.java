/*
 * Month attendance: total working hours and attendance days as text, and one ListBean per working
 * day. All values are strings, so callers parse any number they need. It has getters only.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/attendanceMouth: the month's attendance. */
public class KaoQin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String workhours;
        private String attendanceDay;
        private List<ListBean> list;

        public String getWorkhours() {
            return workhours;
        }

        public String getAttendanceDay() {
            return attendanceDay;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One working day. */
        public static class ListBean {

            private String SYS_COMPANY_CODE;
            private String PEOPLENAME;
            private String workdate;
            /**
             * This is the day's own hours, separate from the month-level workhours field of
             * DataBean.
             */
            private String WORKHOURS;
            /**
             * The flag is kept as raw text; its values are not interpreted here.
             */
            private String ATTENDANCEFLAG;

            public String getSYS_COMPANY_CODE() {
                return SYS_COMPANY_CODE;
            }

            public String getPEOPLENAME() {
                return PEOPLENAME;
            }

            public String getWorkdate() {
                return workdate;
            }

            public String getWORKHOURS() {
                return WORKHOURS;
            }

            public String getATTENDANCEFLAG() {
                return ATTENDANCEFLAG;
            }
        }
    }
}
