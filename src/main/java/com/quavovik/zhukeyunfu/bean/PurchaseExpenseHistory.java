/*
 * Holds a balance string plus a list of consumption entries, each with an amount, a time, a
 * balance, a canteen name and a row number, all as strings. Every field starts empty and is
 * reached through getters and setters. The list starts as an empty ArrayList, so its getter
 * returns an empty list rather than null unless a setter stores null.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.ArrayList;
import java.util.List;

public class PurchaseExpenseHistory {

    private String CSPTIONBALANCE="";
    private List<ConsumptionList> CONSUMPTIONLIST=new ArrayList<>();

    public String getCSPTIONBALANCE() {
        return CSPTIONBALANCE;
    }

    public void setCSPTIONBALANCE(String CSPTIONBALANCE) {
        this.CSPTIONBALANCE = CSPTIONBALANCE;
    }

    public List<ConsumptionList> getCONSUMPTIONLIST() {
        // Returns the stored list itself, not a copy, so a caller that adds to it changes this
        // object.
        return CONSUMPTIONLIST;
    }

    public void setCONSUMPTIONLIST(List<ConsumptionList> CONSUMPTIONLIST) {
        this.CONSUMPTIONLIST = CONSUMPTIONLIST;
    }

    /**
     * ConsumptionList is a non-static inner class, so each instance holds a reference to an
     * enclosing PurchaseExpenseHistory and, outside it, has to be created as outer.new
     * ConsumptionList().
     */
    public class ConsumptionList{

        private String CSPTIONAMOUNT="";
        private String CSPTIONTIME="";
        /**
         * This per-entry balance is separate from the outer class's field of the same name.
         */
        private String CSPTIONBALANCE="";
        private String CANTEENNAME="";
        private String ROWNUM_="";

        public String getCSPTIONAMOUNT() {
            return CSPTIONAMOUNT;
        }

        public void setCSPTIONAMOUNT(String CSPTIONAMOUNT) {
            this.CSPTIONAMOUNT = CSPTIONAMOUNT;
        }

        public String getCSPTIONTIME() {
            return CSPTIONTIME;
        }

        public void setCSPTIONTIME(String CSPTIONTIME) {
            this.CSPTIONTIME = CSPTIONTIME;
        }

        public String getCSPTIONBALANCE() {
            return CSPTIONBALANCE;
        }

        public void setCSPTIONBALANCE(String CSPTIONBALANCE) {
            this.CSPTIONBALANCE = CSPTIONBALANCE;
        }

        public String getCANTEENNAME() {
            return CANTEENNAME;
        }

        public void setCANTEENNAME(String CANTEENNAME) {
            this.CANTEENNAME = CANTEENNAME;
        }

        public String getROWNUM_() {
            return ROWNUM_;
        }

        public void setROWNUM_(String ROWNUM_) {
            this.ROWNUM_ = ROWNUM_;
        }
    }

}
