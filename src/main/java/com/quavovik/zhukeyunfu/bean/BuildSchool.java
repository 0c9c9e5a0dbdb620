/*
 * Holds an ID and a MOLDNAME string behind getter and setter pairs. Both start as null, because
 * the fields have no initializers.
 */
package com.quavovik.zhukeyunfu.bean;

public class BuildSchool {
    private String ID;
    private String MOLDNAME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMOLDNAME() {
        return MOLDNAME;
    }

    public void setMOLDNAME(String MOLDNAME) {
        this.MOLDNAME = MOLDNAME;
    }
}
