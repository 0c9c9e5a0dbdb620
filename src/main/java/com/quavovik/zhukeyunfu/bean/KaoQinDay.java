/*
 * One day's attendance flag and working hours as text, plus the list of card swipes. Each swipe
 * has an entry or leave type, a company code, a time and FIMEI. It has getters only.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/attendanceday: one day's attendance and card swipes. */
public class KaoQinDay {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String attendanceflag;
        private String workhours;
        private List<ListBean> list;

        public String getAttendanceflag() {
            return attendanceflag;
        }

        public String getWorkhours() {
            return workhours;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One card swipe. */
        public static class ListBean {

            /**
             * The type is kept as raw text; its values are not interpreted here.
             */
            private String ENTERLEAVETYPE;
            private String SYS_COMPANY_CODE;
            private String CARDDATE;
            private String FIMEI;

            public String getENTERLEAVETYPE() {
                return ENTERLEAVETYPE;
            }

            public String getSYS_COMPANY_CODE() {
                return SYS_COMPANY_CODE;
            }

            public String getCARDDATE() {
                return CARDDATE;
            }

            public String getFIMEI() {
                return FIMEI;
            }
        }
    }
}
