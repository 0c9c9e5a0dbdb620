/*
 * Groups three String values, INSTALLES, REPAIR and MAINTAIN, with a list of ProjectBean entries
 * under ORGLIST. It has no logic, and unlike the list fields of MaintainDetailsBean, ORGLIST
 * starts as null rather than empty.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

public class MaintainBean {

    private String INSTALLES;
    private String REPAIR;
    private String MAINTAIN;
    private List<ProjectBean> ORGLIST;

    public String getINSTALLES() {
        return INSTALLES;
    }

    public void setINSTALLES(String INSTALLES) {
        this.INSTALLES = INSTALLES;
    }

    public String getREPAIR() {
        return REPAIR;
    }

    public void setREPAIR(String REPAIR) {
        this.REPAIR = REPAIR;
    }

    public String getMAINTAIN() {
        return MAINTAIN;
    }

    public void setMAINTAIN(String MAINTAIN) {
        this.MAINTAIN = MAINTAIN;
    }

    public List<ProjectBean> getORGLIST() {
        return ORGLIST;
    }

    public void setORGLIST(List<ProjectBean> ORGLIST) {
        this.ORGLIST = ORGLIST;
    }


}
