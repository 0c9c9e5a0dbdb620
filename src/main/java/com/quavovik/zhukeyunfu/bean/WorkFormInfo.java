/*
 * Wraps a TYPE string and a list of WorkFormBean dispatch orders. Both start null and are reached
 * only through getters and setters.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/**
 * description:派工单信息
 */
public class WorkFormInfo {
    private String TYPE;
    private List<WorkFormBean> ASSIGNMENT;

    public List<WorkFormBean> getASSIGNMENT() {
        return ASSIGNMENT;
    }

    public void setASSIGNMENT(List<WorkFormBean> ASSIGNMENT) {
        this.ASSIGNMENT = ASSIGNMENT;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
