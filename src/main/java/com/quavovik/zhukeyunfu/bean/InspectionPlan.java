/*
 * Holds an inspection plan's identifier, time and status as strings, the same three fields as
 * Inspection.BeforeTime but in a top-level class. All three are null until set.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class InspectionPlan implements Serializable {

    private String ID;
    private String INSPECTIONTIME;
    private String STATUS;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getINSPECTIONTIME() {
        return INSPECTIONTIME;
    }

    public void setINSPECTIONTIME(String INSPECTIONTIME) {
        this.INSPECTIONTIME = INSPECTIONTIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
