/*
 * The place name and inspection time as text, plus the list of pictures taken at that point; it
 * has getters only.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** One inspected point of rest/home/getInspectInfo. */
public class InspectionPlanDetails {

    private String PLACENAME;
    private String INSPECTTIME;
    private List<ImageUrlList> IMAGELIST;

    public String getPLACENAME() {
        return PLACENAME;
    }

    public String getINSPECTTIME() {
        return INSPECTTIME;
    }

    public List<ImageUrlList> getIMAGELIST() {
        return IMAGELIST;
    }
}
