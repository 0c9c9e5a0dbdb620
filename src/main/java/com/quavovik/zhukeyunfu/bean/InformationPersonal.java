package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

/**
 * Serializable profile with public fields that all default to "", numeric values such as age and
 * height included.
 */
public class InformationPersonal implements Serializable{

    public String PEOPLENAME = ""; //姓名
    public String GENDER = "";//性别
    public String AGE = "";//年龄
    public String WORKTYPENAME = "";//工种
    public String HEIGHT = "";//身高
    public String WEIGHT = "";//体重
    public String USERNAME = "";//电话号码
    public String EMAIL = "";//邮箱
    public String QQCODE = "";//QQ
    public String WECHAT = "";//微信
    public String CONADDRESS = "";//家庭住址
    public String RINGMACADDRESS = "";//手环mac地址

}
