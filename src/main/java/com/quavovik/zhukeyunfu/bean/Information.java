/*
 * Holds two public strings, both empty until assigned, in a Serializable class.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class Information  implements Serializable{

    public String TITLE = ""; //帖子标题
    public String URL = "";//帖子网址

}
