/*
 * Groups the recharges made on one date: datetime labels the day, and purchasehistorylists holds
 * that day's entries.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

/** The recharges of one day. */
public class PurchaseHistory {

    private String datetime;
    /**
     * Stays null until it is set, so check it before iterating.
     */
    private List<PurchaseHistoryList> purchasehistorylists;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<PurchaseHistoryList> getPurchasehistorylists() {
        return purchasehistorylists;
    }

    public void setPurchasehistorylists(List<PurchaseHistoryList> purchasehistorylists) {
        this.purchasehistorylists = purchasehistorylists;
    }

    /** One recharge: amount, time and state. */
    public class PurchaseHistoryList {

        /**
         * PurchaseHistoryList is an inner, non-static class, so each instance needs an enclosing
         * PurchaseHistory (outer.new PurchaseHistoryList()). The amount is a whole int.
         */
        private int rechargeamount;
        private String rechargedate;
        private String state;

        public int getRechargeamount() {
            return rechargeamount;
        }

        public void setRechargeamount(int rechargeamount) {
            this.rechargeamount = rechargeamount;
        }

        public String getRechargedate() {
            return rechargedate;
        }

        public void setRechargedate(String rechargedate) {
            this.rechargedate = rechargedate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
