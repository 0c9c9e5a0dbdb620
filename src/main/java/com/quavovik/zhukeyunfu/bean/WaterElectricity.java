/*
 * Water and electricity values and their time, kept as strings that start empty.
 */
package com.quavovik.zhukeyunfu.bean;

public class WaterElectricity {
    public String  water="";
    public String  electricity="";
    public String time="";
}
