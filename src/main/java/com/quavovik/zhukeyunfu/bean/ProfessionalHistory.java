/*
 * Carries one work-history entry as strings that all start empty: join and leave dates,
 * organisation and labour-group ids and names, work type, address and years. Because it is
 * Serializable, whole instances can go through Java serialization, for example as an Intent extra.
 * toString lists every field.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class ProfessionalHistory implements Serializable {
     public   String JOINPROJECTDATE="";
    public   String LEAVEPROJECTDATE="";
    public   String ORGID="";
    public   String ORGNAME="";
    public   String LABORGROUPID="";
    public   String LABORGROUPNAME="";
    public   String WORKTYPE="";
    public   String ADDRESS="";
    public   String years="";

    @Override
    public String toString() {
        return "ProfessionalHistory{" +
                "JOINPROJECTDATE='" + JOINPROJECTDATE + '\'' +
                ", LEAVEPROJECTDATE='" + LEAVEPROJECTDATE + '\'' +
                ", ORGID='" + ORGID + '\'' +
                ", ORGNAME='" + ORGNAME + '\'' +
                ", LABORGROUPID='" + LABORGROUPID + '\'' +
                ", LABORGROUPNAME='" + LABORGROUPNAME + '\'' +
                ", WORKTYPE='" + WORKTYPE + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", years='" + years + '\'' +
                '}';
    }
}
