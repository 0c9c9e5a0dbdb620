/*
 * Holds one recharge record. Unlike the other beans here it is not Serializable, and it stores the
 * amount as a whole int.
 */
package com.quavovik.zhukeyunfu.bean;

public class IcCard {
    public String rechargedate = ""; //充值日期
    public String time = ""; //充值时间
    public int rechargeamount = 0; //充值金额

    public IcCard() {
    }

    public IcCard(String rechargedate, String time, int rechargeamount) {
        this.rechargedate = rechargedate;
        this.time = time;
        this.rechargeamount = rechargeamount;
    }
}
