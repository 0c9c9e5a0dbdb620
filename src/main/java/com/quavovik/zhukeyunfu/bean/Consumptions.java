/*
 * Groups a month string with a list of Consumption entries. The list has no initializer, so it
 * stays null until assigned.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.List;

public class Consumptions {
    public String month = "";
    public List<Consumption> list;

    public class Consumption {
        public int amount = 0;
        public int balance = 0;
        public String time = "";
        public int day = 0;
        public String week = "";
    }
}
