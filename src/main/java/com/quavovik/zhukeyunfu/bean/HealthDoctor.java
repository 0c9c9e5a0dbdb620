/*
 * A list of article categories, each with an ID and a MODELNAME. There are no setters, so the
 * objects are read-only once filled.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** Reply of rest/home/gethealthtype: the article categories. */
public class HealthDoctor {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ID;
        private String MODELNAME;

        public String getID() {
            return ID;
        }

        public String getMODELNAME() {
            return MODELNAME;
        }
    }
}
